/*
 * Splits one trade into network-command orders, one per user, and inserts them into
 * TI_C_OLCOMORDER. execute groups the trade's services, resources and user services by user id,
 * and prepareParams builds the parameter tree and the per-user switch and IMSI lookup.
 * generateOlcomOrder then matches command service codes, applies the binding rules in
 * bindOlcomServProc and fills the parameters, and makeOlcomOrder stamps the header fields and an
 * MD5 fingerprint. On reruns dealReWork drops orders whose fingerprint already exists, and
 * sortMutiOrder moves configured services to the front or back before order ids are drawn. The
 * helpers read the trade, cancel tag and parameters from fields set at the start of execute, so
 * they only work inside that call.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.ngpf.bean.work.OlcomOrderDao;
import com.valvalio.ngpf.config.NGPFConfigManager;
import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.OlcomServBindTagVo;
import com.valvalio.ngpf.vo.param.OlcomServBindVo;
import com.valvalio.ngpf.vo.param.OlcomServParamVo;
import com.valvalio.ngpf.vo.param.OlcomServVo;
import com.valvalio.ngpf.vo.param.SvcOlcomServVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcResVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.subs.UserSvcVo;
import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.MD5Util;
import com.valvalio.util.common.ScriptTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 联指工单拆分 拆分规则：同一个角色（用户、号码、SVC、RES）在一个联指模板下，拆分为一单。
 */
public class OlcomProc implements IBaseNode {
	private static final Logger logger = UIPLogger.getLogger(OlcomProc.class);
	private DataContext dc = null;
	/**
	 * Copied into every generated order as its channel tag.
	 */
	private String tableType = null;
	/** 业务表单 */
	private SubscribeVo sv = null;
	/** 流程节点实例 */
	private FlowNodeVo fnv = null;
	/** 流程节点状态 */
	private String nodeStatus;
	/** 实际需要处理的业务表中的cancel_tag */
	private String cancelTag;
	/** fnv中的OC_Tag */
	private String ocTag;
	/** 参数 */
	private BML params;
	/** 业务表单中原始cancel_tag */
	private String orgCancelTag;
	// 按用户存放号码、交换机、IMSI等联指参数
	private BML olcomBml;
	// 节点下参数范围用
	private String flow_id;
	// 节点下参数范围用
	private String node_code;
	/**
	 * Copied into each order; flow_id and node_code also narrow the removal lookup in
	 * removeOlcomServCodeBySvcModifyTag.
	 */
	private int node_seq;
	/**
	 * Shared by all instances; null until first use or the first config reload, and replaced as a
	 * whole list rather than edited in place.
	 */
	static List<BaseTriple<String, String, String>> MUTIORDER_SORT = null;// 多元化工单排序

	static {
		// Each config reload rebuilds the position rules and swaps in the new list; a failed
		// reload prints the stack trace and keeps the previous list.
		ConfigManager.registerReloadHookDirect(new Thread() {
			public void run() {
				try {
					List<BaseTriple<String, String, String>> list = loadMutiSort();
					if (MUTIORDER_SORT != null) {
						synchronized (MUTIORDER_SORT) {
							MUTIORDER_SORT = list;
						}
					}
					else {
						MUTIORDER_SORT = list;
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public int execute(DataContext context) throws Exception {
		// begintime times the whole run, while start is reset after each logged phase.
		long begintime = System.currentTimeMillis();
		long start = System.currentTimeMillis();
		if (context == null) {
			throw new IllegalArgumentException("[OlcomProc] DataContext is null");
		}
		// The node keeps per-trade state in fields, so one instance handles one trade at a time;
		// userSRMap is emptied at the start and end of each run.
		userSRMap.clear();
		this.dc = context;
		tableType = (String) dc.get("TABLETYPE");
		this.sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		this.fnv = (FlowNodeVo) dc.get("FLOWNODEVO");
		dboc = (DBOperCacher) dc.get("DBOPER_CACHE");
		nodeStatus = (String) dc.get("FLOWNODE_STATUS");
		// The DataContext must carry the trade, the flow node and the DB cache; a missing one
		// stops the node before any order is built.
		if (sv == null || dboc == null || fnv == null) {
			throw new IllegalArgumentException("[OlcomProc] SubscribeVo or FlowNodeVo is null or DBOperCacher is null");
		}
		
		orgCancelTag = sv.getCancel_tag();// 在cancel_tag变化前保存原始值
		// Example: BUSI_CANCELTAG "2" forces "2"; otherwise an original tag of "5" becomes "0",
		// "6" becomes "2", and any other value is used as is. This derived tag, not the original,
		// drives code matching, parameter filtering and each order's cancel tag.
		if ("2".equals((String) dc.get("BUSI_CANCELTAG"))) {
			// 单节点返销或全局返销
			cancelTag = "2";
		} else if ("5".equals(orgCancelTag)) { // 自动重办模式
			cancelTag = "0";
		} else if ("6".equals(orgCancelTag)) {
			// 自动返销模式
			cancelTag = "2";
		}else {
			cancelTag = sv.getCancel_tag();
		}
		// Concatenating with an empty string turns the node's OC tag into its text form, whatever
		// its type.
		ocTag = fnv.getNode_octag() + "";
		// Concatenation of subscribe id and deal seq; it is the key of the trade-level parameter
		// block in params.
		pub_ibsys_id = sv.getSubscribe_id() + sv.getDeal_seq();
		flow_id = fnv.getFlow_id();
		node_code = fnv.getNode_code();
		node_seq = fnv.getNode_seq();
		StringBuilder detail = new StringBuilder();
		// Must run before generateOlcomOrder and makeOlcomOrder: it also fills olcomBml, which
		// makeOlcomOrder reads for switch and IMSI values.
		params = prepareParams();

		List<SvcVo> svList = sv.getSvcVolist();
		List<ResourceVo> rvList = sv.getResVolist();
		List<UserSvcVo> usvList = sv.getUserSvcVoList();
		SvcResVo uSR = null;
		// Only services flagged "1" for splitting are grouped, while every resource and user
		// service is grouped. A user who only has user services still gets an entry, but
		// generateOlcomOrder gives that user an order only if codes match.
		if (svList != null) {
			for (SvcVo svcVo : svList) {
				if (!"1".equals(svcVo.getIs_need_pf())) {// 无需拆分联指工单的服务跳过
					continue;
				}
				uSR = userSRMap.get(svcVo.getUser_id());
				if (uSR == null) {
					uSR = new SvcResVo();
					userSRMap.put(svcVo.getUser_id(), uSR);
				}
				uSR.getSvList().add(svcVo);
			}
		}

		if (rvList != null) {
			for (ResourceVo resVo : rvList) {
				uSR = userSRMap.get(resVo.getUser_id());
				if (uSR == null) {
					uSR = new SvcResVo();
					userSRMap.put(resVo.getUser_id(), uSR);
				}
				uSR.getRvList().add(resVo);
			}
		}
		if (usvList != null) {
			for (UserSvcVo usVo : usvList) {
				uSR = userSRMap.get(usVo.getUser_id());
				if (uSR == null) {
					uSR = new SvcResVo();
					userSRMap.put(usVo.getUser_id(), uSR);
				}
				uSR.getUsvList().add(usVo);
			}
		}

		// May throw when mandatory command parameters are missing, before anything is written.
		List<OlcomOrderVo> olcomOrderList = generateOlcomOrder(sv);

		if (olcomOrderList != null) {
			// Fingerprints are set here, so this has to come before dealReWork, which compares
			// them.
			for (OlcomOrderVo e : olcomOrderList) {
				makeOlcomOrder(e);
			}
		}
		// A missing or non-numeric BUSI_REDO_FLAG leaves -1, which does not trigger rerun
		// handling.
		int redoFlag = -1;
		try {
			redoFlag = Integer.parseInt((String) dc.get("BUSI_REDO_FLAG"));
		} catch (Exception e) {
		}
		// Rerun handling applies for node status "4" or "1", an original cancel tag of "5" or "6",
		// or a positive redo flag.
		if ("4".equals(nodeStatus) || "1".equals(nodeStatus)
				|| "5".equals(orgCancelTag) || "6".equals(orgCancelTag) || redoFlag > 0) {
			int ocount = olcomOrderList == null ? 0 : olcomOrderList.size();
			// dealReWork returns a new list and empties the one passed in.
			olcomOrderList = dealReWork(olcomOrderList);// 过滤已存在的工单
			detail.append("重跑处理-" + ocount + "->" + olcomOrderList.size() + ",");
			UIPLogger.logExecuteTime(logger, start, "[OlcomProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq()
					+ "," + node_code + "]重跑处理");
			start = System.currentTimeMillis();
		}
		// Sorting precedes id assignment so sequence values follow the final order.
		sortMutiOrder(olcomOrderList);// 多元化工单排序
		if (olcomOrderList != null) {
			for (OlcomOrderVo e : olcomOrderList) {
				// Ids are drawn only after rerun filtering, so dropped orders use no sequence
				// values.
				fillOlcomOrderId(e);// 生成工单ORDER_ID
			}
		}
		if (!olcomOrderList.isEmpty()) {
			dboc.insert("TI_C_OLCOMORDER", olcomOrderList);
		}
		userSRMap.clear();
		detail.append("联指工单拆分-" + olcomOrderList.size());
		dc.put("FLOW_DEAL_DETAIL", detail.toString());
		UIPLogger.logExecuteTime(logger, begintime, "[OlcomProc][" + sv.getSubscribe_id() + "," + sv.getDeal_seq()
				+ "," + node_code + "]" + "联指工单拆分-" + olcomOrderList.size());
		// The count reported to the flow is the new orders plus the fingerprint matches counted in
		// dealReWork.
		return olcomOrderList.size() + oldOlcomNum;
	}

	/**
	 * 多元化工单跳转配置：【OlcomProc】MutiOrderSort={格式为：SERV=服务代码,POS=FIRST|LAST} 如 {SERV=9900,POS=FIRST}
	 * 
	 * @return
	 * @throws Exception
	 */
	private static List<BaseTriple<String, String, String>> loadMutiSort() throws Exception {
		// Each config value is split on commas, and each item on its first '='. Example:
		// "SERV=9900,POS=LAST" gives (SERV, 9900, LAST). "SERV=9900" has a single item and is
		// skipped, and "SERV=9900,X=1" has no POS, so the validity check drops it. A POS other
		// than FIRST or LAST passes here but moves nothing in sortMutiOrder.
		List<BaseTriple<String, String, String>> list = new ArrayList<BaseTriple<String, String, String>>();
		String[] sortConf = ConfigManager.getInstance().getParamValues(OlcomProc.class.getSimpleName(),
				"MutiOrderSort");
		if (sortConf != null) {
			for (String str : sortConf) {
				String[] items = str.split(",");
				if (items == null || items.length <= 1) {
					continue;
				}
				BaseTriple<String, String, String> bt = new BaseTriple<String, String, String>();
				for (String item : items) {
					String[] kv = item.split("=", 2);
					if (kv != null && kv.length > 1) {
						if ("SERV".equals(kv[0])) {
							bt.setValue1("SERV");
							bt.setValue2(kv[1]);
						}
						else if ("POS".equals(kv[0])) {
							bt.setValue3(kv[1]);
						}
					}
				}
				if (!StringTools.isValid(bt.getValue1()) || !StringTools.isValid(bt.getValue2())
						|| !StringTools.isValid(bt.getValue3())) {
					continue;
				}
				list.add(bt);
			}
		}
		logger.debug("MUTIORDER_SORT reload success.");
		return list;
	}

	/**
	 * Rules apply in config order and each moved order leaves the list, so an order matching
	 * several rules goes where the first match sends it. Example: list [A,B,C] with rules FIRST
	 * for C's code and then FIRST for A's code gives [C,A,B]. Orders matched by a LAST rule are
	 * appended in the same rule order.
	 */
	private void sortMutiOrder(List<OlcomOrderVo> list) throws Exception {
		if (list == null || list.size() <= 1) {
			return;
		}
		// First use loads the rules lazily if no reload has populated them yet.
		if (MUTIORDER_SORT == null) {
			MUTIORDER_SORT = loadMutiSort();
		}
		if (MUTIORDER_SORT.isEmpty()) {
			return;
		}
		List<OlcomOrderVo> topVo = new ArrayList<OlcomOrderVo>();
		List<OlcomOrderVo> bottomVo = new ArrayList<OlcomOrderVo>();
		for (BaseTriple<String, String, String> bt : MUTIORDER_SORT) {
			Iterator<OlcomOrderVo> it = list.iterator();
			while (it.hasNext()) {
				OlcomOrderVo vo = it.next();
				if ("SERV".equals(bt.getValue1())) {
					if (vo.getServlist().contains(bt.getValue2())) {
						if ("FIRST".equals(bt.getValue3())) {
							topVo.add(vo);
							it.remove();
						}
						else if ("LAST".equals(bt.getValue3())) {
							bottomVo.add(vo);
							it.remove();
						}
					}
				}
			}
		}
		if (!topVo.isEmpty()) {
			list.addAll(0, topVo);
		}
		if (!bottomVo.isEmpty()) {
			list.addAll(bottomVo);
		}
	}

	private void fillOlcomOrderId(OlcomOrderVo vo) throws Exception {
		// Draws the next value of the order-id sequence, formatted to width 8, from the shared DB
		// cache.
		String order_id = DBCacheManager.nextFormatVal1Direct("SEQ_OLCOMORDER_ID", 8);
		vo.setOrder_id(order_id);
	}

	/*
	 * 重办对同一个用户、服务、资源、用户服务不能再生成拆分工单。
	 */
	private List<OlcomOrderVo> dealReWork(List<OlcomOrderVo> oovList) throws Exception {
		// Nothing to filter: an empty list comes back and no history query is made.
		if (oovList == null || oovList.size() == 0) {
			return new ArrayList<OlcomOrderVo>();
		}

		// Maps fingerprint to a history order that still counts as existing for this trade.
		Map<String, OlcomOrderVo> md5Map = new HashMap<String, OlcomOrderVo>();
		List<OlcomOrderVo> tmpList = new ArrayList<OlcomOrderVo>();
		OlcomOrderDao dao = new OlcomOrderDao();
		List<OlcomOrderVo> failOlcomDelList = new ArrayList<OlcomOrderVo>();	//状态不是0/1/3的历史工单，处理时置位retdeal_flag为1
		try {
			// With auto-commit on and auto-clean off, the DAO is released explicitly in the
			// finally block even when the query throws.
			dao.setAutoClean(false);
			dao.setAutoCommit(true);

			// History is read by trade id, deal seq and exec month, so it covers orders from every
			// node of this trade.
			List<OlcomOrderVo> oovL1 = dao.queryOlcomOrdersBySubsPK(sv.getSubscribe_id(), sv.getDeal_seq(),
					sv.getExec_month());
			if (oovL1 != null && oovL1.size() > 0) {
				for (OlcomOrderVo o : oovL1) {
					// A history order that is not in the not-started, doing or success state is
					// marked for manual handling: remark3 gets a STATECHG note (cut to 1024
					// bytes), state becomes "8" and retdeal_flag "1". Its fingerprint is removed
					// from md5Map so an equal new order is generated again, but a later history
					// row with the same fingerprint and an accepted state puts it back.
					if (!String.valueOf(OlcomOrderVo.OLCOM_STATE_NOTSTART).equals(o.getState())
							&& !String.valueOf(OlcomOrderVo.OLCOM_STATE_DOING).equals(o.getState())
							&& !String.valueOf(OlcomOrderVo.OLCOM_STATE_SUCESS).equals(o.getState())) {
						o.setRemark3(StringTools.subStringByByteLength((StringTools.isValid(o.getRemark3())
								? o.getRemark3() + "\n" : "")
								+ "STATECHG:"
								+ o.getState()
								+ "->"
								+ OlcomOrderVo.OLCOM_STATE_MANUAL, 1024));
						o.setState("8");
						o.setRetdeal_flag("1");
						failOlcomDelList.add(o);
						md5Map.remove(o.getMd5_check());
						continue;
					}

					// Only the first accepted history row per fingerprint is kept.
					if (!md5Map.containsKey(o.getMd5_check())) {
						md5Map.put(o.getMd5_check(), o);
						continue;
					}
				}

			}
			// A new order survives only if no accepted history order shares its fingerprint.
			// Dropped duplicates whose state equals the success constant are added to oldOlcomNum,
			// which execute adds to its return value.
			for (OlcomOrderVo e : oovList) {
				String md5 = e.getMd5_check();
				if (!md5Map.containsKey(md5)) {
					tmpList.add(e);
				}
				else {
					if (String.valueOf(OlcomOrderVo.OLCOM_STATE_SUCESS).equals(e.getState()))
						oldOlcomNum++;
				}
			}
			md5Map.clear();
			oovList.clear();

			//更新历史工单的REMARK3与STATE
			if(failOlcomDelList.size()>0 && tmpList.size()>0){
				dboc.update("TI_C_OLCOMORDER", new String[] { "REMARK3", "STATE" }, null, failOlcomDelList);
			}
			logger.debug("[OlcomProc]Redo:[trade:" + sv.getSubscribe_id() + ",dealseq:" + sv.getDeal_seq() + ","
					+ node_code + "]OldToHis=" + failOlcomDelList.size() + ",New=" + tmpList.size());
		} finally {
			dao.cleanDBBean();
		}
		return tmpList;
	}

	private void makeOlcomOrder(OlcomOrderVo oov) throws Exception {
		long user_id = oov.getUser_id();
		// Reads the first value stored under "userId&TAB_..." in olcomBml; prepareParams stores
		// trade-level values for the main user before service and resource values.
		String imsi = olcomBml.Bget(user_id + "&" + "TAB_IMSI", 0);
		String switch_id = olcomBml.Bget(user_id + "&" + "TAB_SWITCH_ID", 0);
		String switch_type_code = olcomBml.Bget(user_id + "&" + "TAB_SWITCH_TYPE_CODE", 0);
		// Header fields come from the trade and the node, so every order of one trade shares them
		// except user, codes, variables, switch and IMSI.
		oov.setTrade_id(sv.getSubscribe_id());
		oov.setDeal_seq(sv.getDeal_seq());
		oov.setFlow_id(sv.getFlow_id());
		oov.setFlow_instance_id(sv.getFlow_instance_id());
		oov.setOc_tag(ocTag);
		oov.setChannel_tag(tableType);
		oov.setCancel_tag(cancelTag);
		oov.setSwitch_id(switch_id);
		oov.setSwitch_type_code(switch_type_code);
		oov.setTrade_type_code(sv.getSubscribe_type());
		oov.setNet_type_code(sv.getNet_type_code());
		oov.setProduct_id(sv.getProd_spec_id());
		oov.setUser_id(user_id);
		oov.setSerial_number(sv.getSerial_number());
		oov.setImsi(imsi);
		// servlist and varlist are flattened from the code and parameter lists that
		// generateOlcomOrder filled.
		oov.setServlist(getServlist(oov.getOsvList()));
		oov.setVarlist(getVarlist(oov.getOspvList()));
		// The refer time is the database time when the order is built, not the trade's own time.
		oov.setRefer_time(new Timestamp(DBCacheManager.getSysdateDirect()));	//把发单时间修改为当前时间
		oov.setRefer_staff_id(sv.getTrade_staff_id());
		oov.setRefer_depart_id(sv.getTrade_depart_id());
		oov.setReparchy_code(sv.getEparchy_code());
		oov.setExec_time(sv.getExec_time());
		oov.setExec_month(sv.getExec_month());
		oov.setPriority(sv.getPriority());
		oov.setNode_seq(node_seq);
		oov.setNode_templet_id(node_code);
		// New orders always start as not started with retdeal_flag "0"; dealReWork tests the state
		// set here.
		oov.setRetdeal_flag("0");
		oov.setState(String.valueOf(OlcomOrderVo.OLCOM_STATE_NOTSTART));
		String md5String = "";
		try {
			// The fingerprint covers the fields set above via toMD5String; a hashing failure is
			// swallowed and leaves the fingerprint empty.
			md5String = MD5Util.getEncryptedPwd(oov.toMD5String());
		} catch (Exception e) {
		}
		oov.setMd5_check(md5String);
		// These fields are set after the fingerprint is taken.
		oov.setTrade_type(sv.getSubscribe_type());
		oov.setProduct(sv.getProd_spec_id());
		oov.setBatchsequence(sv.getSubscribe_id());
	}

	/**
	 * 将服务代码按照服务序列升序排列，去重后用英文逗号分隔
	 * 
	 * @param osvList
	 * @return
	 */
	private String getServlist(List<OlcomServVo> osvList) {
		// Insertion sort on serv_order: a code goes before the first entry with a strictly greater
		// order, so equal orders keep arrival order. Duplicates are then dropped by the converted
		// code (or the plain code when none). Example: B(1), A(3), C(3), B(1) sorts to B, B, A, C
		// and joins as "B,A,C". An empty or null list gives null.
		String ret = null;
		LinkedList<OlcomServVo> link = new LinkedList<OlcomServVo>();
		if (osvList != null) {
			for (OlcomServVo o : osvList) {
				boolean inserted = false;
				int index = 0;
				Iterator<OlcomServVo> linkIt = link.iterator();
				while (linkIt.hasNext()) {
					if (linkIt.next().getServ_order() > o.getServ_order()) {
						link.add(index, o);
						inserted = true;
						break;
					}
					index++;
				}
				if (!inserted) {
					link.add(link.size(), o);
				}
			}
		}
		List<OlcomServVo> osvL = new ArrayList<OlcomServVo>();
		List<String> sL = new ArrayList<String>();
		for (OlcomServVo osv : link) {
			String s = StringTools.isValid(osv.getOlcom_serv_code_cnv()) ? osv.getOlcom_serv_code_cnv() : osv
					.getOlcom_serv_code();
			if (!sL.contains(s)) {
				sL.add(s);
				osvL.add(osv);
			}
		}
		for (OlcomServVo r : osvL) {
			String s = StringTools.isValid(r.getOlcom_serv_code_cnv()) ? r.getOlcom_serv_code_cnv() : r
					.getOlcom_serv_code();
			if (ret == null) {
				ret = s;
				ret.trim();
			}
			else {
				ret = ret + ',' + s;
				ret.trim();
			}
		}
		return ret;
	}

	/**
	 * Joins "varCode=value" pairs with the 0x01 control character, skipping variables with no
	 * value. Example: X=1 and Y=2 give "X=1", 0x01, "Y=2". With no valued variable the result is
	 * null.
	 */
	private String getVarlist(List<OlcomServParamVo> ospvList) {
		String ret = null;
		if (ospvList != null) {
			for (OlcomServParamVo ov : ospvList) {
				if (ov.getVar_value() == null) {
					continue;
				}
				if (ret == null) {
					ret = ov.getOlcom_var_code() + "=" + ov.getVar_value();
				}
				else {
					ret = ret + (char) 0x01 + ov.getOlcom_var_code() + "=" + ov.getVar_value();
				}
			}
		}
		return ret;
	}

	/**
	 * 生成联指工单 ,同一用户、同一域多个服务代码之间逗号分开 一个用户对应一条工单 主号码
	 * 
	 * @param sv
	 * @return 联指工单列表，主用户的工单排在首位
	 * @throws Exception
	 */
	private List<OlcomOrderVo> generateOlcomOrder(SubscribeVo sv) throws Exception {
		// Orders are keyed by user id, so each user gets at most one order however many services
		// and resources they have.
		HashMap<Long, OlcomOrderVo> olcomOrderMap = new HashMap<Long, OlcomOrderVo>();
		List<OlcomOrderVo> olcomOrderList = new ArrayList<OlcomOrderVo>();
		OlcomOrderVo oov = null;
		// The main user's order is created first and gets the codes matched on the trade itself.
		oov = olcomOrderMap.get(sv.getUser_id());
		if (oov == null) {
			oov = new OlcomOrderVo();
			oov.setUser_id(sv.getUser_id());
			olcomOrderMap.put(sv.getUser_id(), oov);
		}
		oov.getOsvList().addAll(ngpfcm.matchOlcomServCodeListByTrade(sv, cancelTag, fnv));
		// Each grouped user adds the codes matched for their services and resources; user services
		// feed only the binding checks in bindOlcomServProc.
		for (Map.Entry<Long, SvcResVo> e : userSRMap.entrySet()) {
			long userid = e.getKey();
			SvcResVo srv = e.getValue();
			oov = olcomOrderMap.get(userid);
			if (oov == null) {
				oov = new OlcomOrderVo();
				oov.setUser_id(userid);
				olcomOrderMap.put(userid, oov);
			}
			List<SvcVo> svList = srv.getSvList();
			if (svList != null) {
				for (SvcVo svcVo : svList) {
					oov.getOsvList().addAll(ngpfcm.matchOlcomServCodeBySvc(svcVo, cancelTag, fnv));
				}
			}
			List<ResourceVo> rvList = srv.getRvList();
			if (rvList != null) {
				for (ResourceVo resVo : rvList) {
					oov.getOsvList().addAll(ngpfcm.matchOlcomServCodeByRes(resVo, cancelTag, fnv));
				}
			}
		}
		// 开始处理工单中需要改变的服务代码
		for (Map.Entry<Long, OlcomOrderVo> e : olcomOrderMap.entrySet()) {
			List<OlcomServVo> l = e.getValue().getOsvList();
			if (l == null || l.size() == 0) {
				continue;
			}
			List<OlcomServVo> osv = bindOlcomServProc(l);
			e.getValue().setOsvList(osv);
			if (osv != null && !osv.isEmpty()) {
				olcomOrderList.add(e.getValue());
			}
		}

		// HashMap iteration order is arbitrary, so the main user's order is moved to the front
		// explicitly.
		if (olcomOrderList.size() > 1) {
			OlcomOrderVo mainUserOrder = null;
			int pos = 0;
			for (OlcomOrderVo v : olcomOrderList) {
				if (v.getUser_id() == sv.getUser_id()) {
					mainUserOrder = v;
					break;
				}
				pos++;
			}
			if (mainUserOrder != null) {
				olcomOrderList.remove(pos);
				olcomOrderList.add(0, mainUserOrder);
			}
		}

		Map<Long, Map<String, List<String>>> must_vars = new HashMap<Long, Map<String, List<String>>>();
		for (OlcomOrderVo e : olcomOrderList) {
			// Parameter definitions are attached per order, merged across the order's codes by
			// getOlcomVars.
			e.getOspvList().addAll(getOlcomVars(e.getOsvList()));
			Map<String, List<String>> m = new HashMap<String, List<String>>();
			if (e.getOspvList() != null) {
				for (OlcomServParamVo ospv : e.getOspvList()) {
					// A value is looked up first in the block of the service that brought the
					// code, then in the trade-level block. A valid value is stored on the
					// parameter; an empty one on a mandatory parameter is recorded under
					// "[svc:ibsysid,code:code]".
					BML param = params.BgetBML(ospv.getSvc_ibsys_id(), 0);
					BML pubParam = params.BgetBML(pub_ibsys_id, 0);
					String tmpVal = null;
					if (param != null) {
						tmpVal = param.Bget(ospv.getParam_code(), 0);
					}
					if (!StringTools.isValid(tmpVal) && pubParam != null) {
						tmpVal = pubParam.Bget(ospv.getParam_code(), 0);
					}
					if (!StringTools.isValid(tmpVal) && ospv.getMust_tag().equals("1")) {
						List<String> vars = m.get("[svc:" + ospv.getSvc_ibsys_id() + ",code:"
								+ ospv.getOlcom_serv_code() + "]");
						if (vars == null) {
							vars = new ArrayList<String>();
							m.put("[svc:" + ospv.getSvc_ibsys_id() + ",code:" + ospv.getOlcom_serv_code() + "]", vars);
						}
						vars.add(ospv.getParam_code());
					}
					else if (StringTools.isValid(tmpVal)) {
						ospv.setVar_value(tmpVal);
					}
				}
			}
			if (m.size() > 0) {
				must_vars.put(e.getUser_id(), m);
			}
		}
		StringBuffer ret = new StringBuffer();
		// All missing mandatory parameters are reported together in one exception. Example:
		// "[trade:T]<[user:U]{[svc:S,code:C][param:P1,P2]}>|<[user:V]{...}>", with users separated
		// by "|".
		if (must_vars.size() > 0) {
			int i = 0;
			ret.append("[trade:" + sv.getSubscribe_id() + "]");
			for (Map.Entry<Long, Map<String, List<String>>> e : must_vars.entrySet()) {
				ret.append("<[user:" + e.getKey() + "]{");
				for (Map.Entry<String, List<String>> m : e.getValue().entrySet()) {
					ret.append(m.getKey());
					ret.append("[param:");
					int n = 0;
					for (String s : m.getValue()) {
						if (n > 0) {
							ret.append(",").append(s);
						}
						else {
							ret.append(s);
						}
						n++;
					}
					ret.append("]");
				}
				ret.append("}>");
				i++;
				if (i < must_vars.size()) {
					ret.append("|");
				}
			}
			throw new IllegalArgumentException("Olcom Must Params:" + ret.toString());
		}
		return olcomOrderList;
	}

	/**
	 * The same BML is reused across rules, so keys are overwritten each time, and values copied
	 * from an earlier service's block stay unless replaced. The service's own parameters are
	 * copied only when it has its own ibsys id.
	 */
	private BML makeBindParam(BML bml, int svc_id, String svc_state, String olcom_serv_code,
			String bind_olcom_serv_code, String svc_ibsys_id) {
		if (bml == null) {
			bml = new BML();
		}
		bml.Bchg("SERVICE_ID", 0, svc_id);
		bml.Bchg("SVC_STATE", 0, svc_state);
		bml.Bchg("OLCOM_SERV_CODE", 0, olcom_serv_code);
		bml.Bchg("BIND_OLCOM_SERV_CODE", 0, bind_olcom_serv_code);
		bml.Bchg("SVC_IBSYS_ID", 0, svc_ibsys_id);
		if (!svc_ibsys_id.equals(pub_ibsys_id)) {
			BML.copyValue(params.BgetBML(svc_ibsys_id, 0), bml);
		}
		return bml;
	}

	// 按绑定关系增删工单中的联指服务代码
	private List<OlcomServVo> bindOlcomServProc(List<OlcomServVo> osvList) throws Exception {
		// Works on a copy and returns it. The loop walks the original list, so codes added by a
		// rule get no binding rules of their own.
		List<OlcomServVo> ol_serv_list = new ArrayList<OlcomServVo>();
		ol_serv_list.addAll(osvList);
		List<SvcVo> ti_c_svc = sv.getSvcVolist();
		List<UserSvcVo> user_svc_list = null;
		SvcResVo uSR = null;
		// Scripts see the trade-level parameters, the trade, the live code list and the trade's
		// services, and per service the current code and that user's user services.
		BML bml = new BML();
		BML.copyValue(params.BgetBML(pub_ibsys_id, 0), bml);

		bml.Bchg("SUBSCRIBEVO", 0, sv);
		bml.Bchg("OLCOMSERVLIST", 0, ol_serv_list);
		bml.Bchg("TI_C_SVC", 0, ti_c_svc);
		if (osvList != null) {
			for (OlcomServVo osv : osvList) {
				bml.Bchg("OLCOMSERVVO", 0, osv);
				uSR = userSRMap.get(osv.getUser_id());
				if (uSR != null) {
					user_svc_list = uSR.getUsvList();
					bml.Bchg("USER_SVC_LIST", 0, user_svc_list);
				}
				if (osv != null) {
					// Rules of one service run in list order; needBreak stops the remaining rules
					// once the current code has been removed or replaced.
					if (osv.getOlcomServBindVoList() == null || osv.getOlcomServBindVoList().isEmpty())
						continue;
					String modify_tag = "-1";
					List<OlcomServBindVo> bvList = osv.getOlcomServBindVoList();
					for (OlcomServBindVo osbv : bvList) {
						boolean needBreak = false;
						OlcomServBindTagVo osbtv = osbv.getOlcomServBindTagVo();
						String bind_id = osbv.getBind_id();
						String bind_tag = null;
						String bind_mode = null;
						String script = null;
						if (osbtv != null) {
							bind_tag = osbtv.getBind_tag();
							bind_mode = osbtv.getBind_mode();
							script = osbtv.getScript();
						}
						int svc_id = osbv.getService_id();
						String svc_state = osbv.getSvc_state();
						String olcom_serv_code = osbv.getOlcom_serv_code();
						String bind_olcom_serv_code = osbv.getBind_olcom_serv_code();
						String svc_ibsys_id = osv.getSvc_ibsys_id();
						// A rule with neither bind id nor bind tag ends the whole binding pass and
						// returns the list as it stands.
						if (!StringTools.isValid(bind_id) && !StringTools.isValid(bind_tag)) {
							return ol_serv_list;
						}
						// With cancel tag "2" the modify tag is "1", otherwise "0". The code
						// mapped to that service is removed, and the bound code is added only if
						// the user lacks the service, the trade lacks it with that modify tag, and
						// the code is not already present.
						if ("0".equals(bind_id)) {// 服务订购，取反逻辑
							modify_tag = "2".equals(cancelTag) ? "1" : "0";
							removeOlcomServCodeBySvcModifyTag(ol_serv_list, svc_id, cancelTag, modify_tag);
							if (existUserSvcId(user_svc_list, svc_id)) {
								continue;
							}
							if (existSVCInfo(ti_c_svc, svc_id, modify_tag)) {
								continue;
							}
							if (existOlcomServCode(ol_serv_list, bind_olcom_serv_code)) {
								continue;
							}
							addOlcomServCode(ol_serv_list, bind_olcom_serv_code, osv);
							continue;
						}
						else if ("1".equals(bind_id)) {// 用户必须有该服务
							// Adds the bound code when the user has the service and the trade does
							// not carry it with the modify tag ("0" for cancel tag "2", else "1").
							// It then removes the mapped code, and stops if that was the current
							// code.
							modify_tag = "2".equals(cancelTag) ? "0" : "1";
							if (!existUserSvcId(user_svc_list, svc_id)) {
								continue;
							}
							if (existSVCInfo(ti_c_svc, svc_id, modify_tag)) {
								continue;
							}
							if (existOlcomServCode(ol_serv_list, bind_olcom_serv_code)) {
								continue;
							}
							addOlcomServCode(ol_serv_list, bind_olcom_serv_code, osv);
							String code = removeOlcomServCodeBySvcModifyTag(ol_serv_list, svc_id, cancelTag, modify_tag);
							if (olcom_serv_code.equals(code)
									|| (StringTools.isValid(osv.getOlcom_serv_code_cnv()) && osv
											.getOlcom_serv_code_cnv().equals(code))) {
								needBreak = true;
							}
						}
						else if ("2".equals(bind_id)) {// 满足条件时用绑定的联指服务代码替换当前服务代码
							modify_tag = "2".equals(cancelTag) ? "0" : "1";
							String modify_tag2 = "0".equals(modify_tag) ? "1" : "0";
							// Replaces the current code with the bound one when the trade lacks
							// the service with modify tag and the user has it (or the trade has it
							// with the opposite tag). With cancel tag "2" it also replaces when
							// both trade and user have it. Either way the bound code must be
							// absent.
							boolean replace = (!existSVCInfo(sv.getSvcVolist(), svc_id, modify_tag)
									&& (existUserSvcId(user_svc_list, svc_id) || existSVCInfo(ti_c_svc, svc_id,
											modify_tag2)) && !existOlcomServCode(ol_serv_list, bind_olcom_serv_code))
									|| ("2".equals(cancelTag) && existSVCInfo(ti_c_svc, svc_id, modify_tag)
											&& existUserSvcId(user_svc_list, svc_id) && !existOlcomServCode(
											ol_serv_list, bind_olcom_serv_code));
							if (!replace) {
								continue;
							}
							removeOlcomServCode(ol_serv_list, olcom_serv_code);
							addOlcomServCode(ol_serv_list, bind_olcom_serv_code, osv);
							needBreak = true;
						}
						else if ("3".equals(bind_id)) {// 用户必须有该服务
							// Same tests as bind id 1 but only adds, leaving existing codes and
							// later rules in place.
							modify_tag = "2".equals(cancelTag) ? "0" : "1";
							if (!existUserSvcId(user_svc_list, svc_id)) {
								continue;
							}
							if (existSVCInfo(ti_c_svc, svc_id, modify_tag)) {
								continue;
							}
							if (existOlcomServCode(ol_serv_list, bind_olcom_serv_code)) {
								continue;
							}
							addOlcomServCode(ol_serv_list, bind_olcom_serv_code, osv);
							continue;
						}
						else if ("6".equals(bind_id)) {
							// Removes the bound code unconditionally, and stops this service's
							// rules if it is the current code (plain or converted).
							removeOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code());
							if (osv.getOlcom_serv_code().equals(osbv.getBind_olcom_serv_code())
									|| (StringTools.isValid(osv.getOlcom_serv_code_cnv()) && osv
											.getOlcom_serv_code_cnv().equals(osbv.getBind_olcom_serv_code()))) {
								needBreak = true;
							}
						}
						else if ("7".equals(bind_id)) {
							// Adds the bound code unconditionally; addOlcomServCode skips it if
							// present.
							addOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code(), osv);
							continue;
						}
						else if ("IK".equals(bind_tag)) {
							bml = makeBindParam(bml, svc_id, svc_state, olcom_serv_code, bind_olcom_serv_code,
									svc_ibsys_id);
							boolean bl = ScriptTools.judgeByExpression(script, bml, null, false);
							if (bl) {
								boolean exist = existOlcomServCode(ol_serv_list, bind_olcom_serv_code);
								if (!exist && "1".equals(bind_mode)) {
									addOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code(), osv);
								}
								else if ("2".equals(bind_mode)) {
									removeOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code());
									if (osv.getOlcom_serv_code().equals(osbv.getBind_olcom_serv_code())
											|| (StringTools.isValid(osv.getOlcom_serv_code_cnv()) && osv
													.getOlcom_serv_code_cnv().equals(osbv.getBind_olcom_serv_code()))) {
										needBreak = true;
									}
								}
								else if ("3".equals(bind_mode)) {
									addOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code(), osv);
									removeOlcomServCode(ol_serv_list, osbv.getOlcom_serv_code());
									needBreak = true;
								}
								else {
									needBreak = true;
								}
							}
						}
						else if ("JS".equals(bind_tag)) {
							bml = makeBindParam(bml, svc_id, svc_state, olcom_serv_code, bind_olcom_serv_code,
									svc_ibsys_id);
							boolean bl = ScriptTools.judgeByJavaScript(script, bml);
							if (bl) {
								boolean exist = existOlcomServCode(ol_serv_list, bind_olcom_serv_code);
								if (!exist && "1".equals(bind_mode)) {
									addOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code(), osv);
								}
								else if ("2".equals(bind_mode)) {
									removeOlcomServCode(ol_serv_list, osbv.getOlcom_serv_code());
									needBreak = true;
								}
								else if (!exist && "3".equals(bind_mode)) {
									addOlcomServCode(ol_serv_list, osbv.getBind_olcom_serv_code(), osv);
									removeOlcomServCode(ol_serv_list, osbv.getOlcom_serv_code());
									needBreak = true;
								}
							}
						}
						if (needBreak) {
							break;
						}
					}
				}
			}
		}
		return ol_serv_list;
	}

	/**
	 * The code to remove is looked up by "svc&modify&cancel&flow&node", then with flow "Z", then
	 * with flow and node "Z". Example: service 1001 tries "1001&0&0&F1&N1", "1001&0&0&Z&N1",
	 * "1001&0&0&Z&Z". On no match it logs, removes nothing and returns an empty string.
	 */
	private String removeOlcomServCodeBySvcModifyTag(List<OlcomServVo> ol_serv_list, int svc_id, String cancel_tag,
			String modify_tag) throws Exception {
		SvcOlcomServVo serv_code = null;
		if ((serv_code = (SvcOlcomServVo) ngpfcm.getParamVoByPK(SvcOlcomServVo.class.getName(), svc_id + "&"
				+ modify_tag + "&" + cancel_tag + "&" + flow_id + "&" + node_code)) == null
				&& (serv_code = (SvcOlcomServVo) ngpfcm.getParamVoByPK(SvcOlcomServVo.class.getName(), svc_id + "&"
						+ modify_tag + "&" + cancel_tag + "&" + "Z" + "&" + node_code)) == null
				&& (serv_code = (SvcOlcomServVo) ngpfcm.getParamVoByPK(SvcOlcomServVo.class.getName(), svc_id + "&"
						+ modify_tag + "&" + cancel_tag + "&" + "Z" + "&" + "Z")) == null) {
			logger.error("[OlcomProc]NoMatchRemoveOlcomServ:[" + sv.getSubscribe_id() + "," + sv.getDeal_seq() + ","
					+ node_code + "]svc_id=" + svc_id + ", cancel_tag=" + cancel_tag + ", modify_tag=" + modify_tag);
			return "";
		}
		String code = serv_code.getOlcom_serv_code();
		removeOlcomServCode(ol_serv_list, code);
		return code;
	}

	private boolean existUserSvcId(List<UserSvcVo> user_svc_list, int svc_id) {
		if (user_svc_list == null || user_svc_list.isEmpty()) {
			return false;
		}
		for (UserSvcVo uv : user_svc_list) {
			if (svc_id == uv.getService_id()) {
				return true;
			}
		}
		return false;
	}

	private boolean existOlcomServCode(List<OlcomServVo> ol_serv_list, String bind_olcom_serv_code) {
		if (ol_serv_list == null) {
			return false;
		}
		for (OlcomServVo osv : ol_serv_list) {
			if (bind_olcom_serv_code.equals(osv.getOlcom_serv_code())) {
				return true;
			}
		}
		return false;
	}

	// modify_tag: -1不考虑该值
	private boolean existSVCInfo(List<SvcVo> ti_c_svc, int svc_id, String modify_tag) {
		// Passing "-1" matches any modify tag; otherwise a null modify tag compares as an empty
		// one.
		if (ti_c_svc == null || ti_c_svc.size() == 0) {
			return false;
		}
		for (SvcVo svc : ti_c_svc) {
			if (svc.getService_id() == svc_id) {
				if ("-1".equals(modify_tag)
						|| StringTools.nvl(modify_tag, "").equals(StringTools.nvl(svc.getModify_tag(), ""))) {
					return true;
				}
			}
		}
		return false;
	}

	private void removeOlcomServCode(List<OlcomServVo> ol_serv_list, String olcom_serv_code) {
		if (ol_serv_list == null) {
			return;
		}
		// Walks from the end so removals do not shift entries still to be visited; every entry
		// with the code goes.
		for (int i = ol_serv_list.size() - 1; i >= 0; i--) {
			OlcomServVo osv = ol_serv_list.get(i);
			if (osv.getOlcom_serv_code().equals(olcom_serv_code)) {
				ol_serv_list.remove(osv);
			}
		}
	}

	/**
	 * Compares only plain codes, so a code already present is never added twice.
	 */
	private void addOlcomServCode(List<OlcomServVo> ol_serv_list, String bind_olcom_serv_code, OlcomServVo os) {
		if (ol_serv_list == null) {
			return;
		}
		boolean find = false;
		for (OlcomServVo osv : ol_serv_list) {
			if (bind_olcom_serv_code.equals(osv.getOlcom_serv_code())) {
				find = true;
			}
		}
		if (!find) {
			// The new entry is built from the configured code and inherits the triggering entry's
			// service ibsys id and user. A code unknown to the configuration is not added.
			OlcomServVo o = makeOlcomServInfo(bind_olcom_serv_code, -1, os);
			if (o == null) {
				return;
			}
			ol_serv_list.add(o);
		}
	}

	private OlcomServVo makeOlcomServInfo(String olcom_serv_code, int svc_id, OlcomServVo os) {
		// Works on a copy of the configured entry, so the shared configuration object is not
		// changed; a copy with no code means the code is not configured.
		OlcomServVo osv = new OlcomServVo(ngpfcm.getOlcomServVo(olcom_serv_code));
		if (osv.getOlcom_serv_code() == null) {
			return null;
		}
		osv.setSvc_ibsys_id(os.getSvc_ibsys_id());
		osv.setUser_id(os.getUser_id());
		return osv;
	}

	/**
	 * Only definitions for the current cancel tag or "Z" are used, each replaced by its configured
	 * copy. Per variable code the definition with the strictly higher var_order wins. Example:
	 * existing order 1 mandatory, new order 2 optional, so the order-2 definition is kept but
	 * stays mandatory. The result follows HashMap order.
	 */
	private List<OlcomServParamVo> getOlcomVars(List<OlcomServVo> osvList) {
		Map<String, OlcomServParamVo> varMap = new HashMap<String, OlcomServParamVo>();
		if (osvList != null) {
			for (OlcomServVo osv : osvList) {
				if (osv == null) {
					continue;
				}
				for (OlcomServParamVo ospv : osv.getOlcomServParamVoList()) {
					if (cancelTag.equals(ospv.getCancel_tag()) || "Z".equals(ospv.getCancel_tag())) {
						String key = ospv.getOlcom_serv_code() + "&" + ospv.getOlcom_var_code() + "&"
								+ ospv.getCancel_tag();
						OlcomServParamVo tmpOspv = new OlcomServParamVo((OlcomServParamVo) ngpfcm.getParamVoByPK(
								OlcomServParamVo.class.getName(), key));
						OlcomServParamVo dulpOspv = varMap.get(tmpOspv.getOlcom_var_code());
						if (dulpOspv != null && tmpOspv.getVar_order() <= dulpOspv.getVar_order()) {
							continue;
						}
						tmpOspv.setSvc_ibsys_id(osv.getSvc_ibsys_id());
						if (dulpOspv != null && "0".equals(tmpOspv.getMust_tag())) {// 当两个必选与非必选参数名相同，以必选参数为准
							tmpOspv.setMust_tag(dulpOspv.getMust_tag());
						}
						varMap.put(ospv.getOlcom_var_code(), tmpOspv);
					}
				}
			}
		}
		List<OlcomServParamVo> out = new ArrayList<OlcomServParamVo>();
		for (Map.Entry<String, OlcomServParamVo> e : varMap.entrySet()) {
			out.add(e.getValue());
		}
		return out;
	}

	/**
	 * Taken from the context in execute; used for the insert and the history update.
	 */
	private DBOperCacher dboc = null;
	private NGPFConfigManager ngpfcm = NGPFConfigManager.getInstance();
	private String pub_ibsys_id;

	/**
	 * Set only by dealReWork and added to execute's return value.
	 */
	private int oldOlcomNum = 0;

	/**
	 * Builds a BML keyed by ibsys id. The trade id holds the trade's TAB_ fields plus trade-level
	 * parameters. Each other id gets, on first sight, the TAB_ fields of the matching service (or
	 * else resource), then its parameter values. Times are written as yyyyMMddHHmmss.
	 */
	private BML prepareParams() {
		BML m = new BML();

		// trade段---{"TAB_{member}":value}
		String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
		BML subsBml = new BML();
		if (sv == null) {
			return null;
		}
		subsBml.Bchg("TAB_SUBSCRIBE_TYPE", 0, sv.getSubscribe_type());
		subsBml.Bchg("TAB_NET_TYPE_CODE", 0, sv.getNet_type_code());
		subsBml.Bchg("TAB_BRAND_CODE", 0, sv.getBrand_code());
		subsBml.Bchg("TAB_IN_MODE_CODE", 0, sv.getIn_mode_code());
		subsBml.Bchg("TAB_PROD_SPEC_ID", 0, sv.getProd_spec_id());
		subsBml.Bchg("TAB_SERIAL_NUMBER", 0, sv.getSerial_number());
		subsBml.Bchg("TAB_SRC_TYPE", 0, sv.getSrc_type());
		subsBml.Bchg("TAB_CANCEL_TAG", 0, sv.getCancel_tag());
		subsBml.Bchg("TAB_SCHEDULE_TAG", 0, sv.getSchedule_tag());
		subsBml.Bchg("TAB_DATA_TYPE", 0, sv.getData_type());
		subsBml.Bchg("TAB_PKGSUM", 0, sv.getPkgsum());
		m.Bchg(pubIbsysId, 0, subsBml);

		if (sv.getParamVoList() != null) {
			for (ParamVo pv : sv.getParamVoList()) {
				if (pubIbsysId.equals(pv.getIbsysid())) {
					subsBml = m.BgetBML(pubIbsysId, 0);
					if (subsBml == null) {
						subsBml = new BML();
						m.Bchg(pubIbsysId, 0, subsBml);
					}
					BML.copyValue(pv.getBml_value(), subsBml);
					continue;
				}
				boolean isfind = false;
				subsBml = m.BgetBML(pv.getIbsysid(), 0);
				if (subsBml == null) {
					subsBml = new BML();
					m.Bchg(pv.getIbsysid(), 0, subsBml);

					if (!isfind && sv.getSvcVolist() != null) {
						for (SvcVo svcvo : sv.getSvcVolist()) {
							if (svcvo.getIbsysid().equals(pv.getIbsysid())) {
								subsBml.Bchg(SvcVo.TAB_SERVICE_ID, 0, svcvo.getService_id());
								subsBml.Bchg(SvcVo.TAB_MODIFY_TAG, 0, svcvo.getModify_tag());
								subsBml.Bchg(SvcVo.TAB_SERIAL_NUMBER, 0, svcvo.getSerial_number());
								subsBml.Bchg(SvcVo.TAB_SWITCH_ID, 0, svcvo.getSwitch_id());
								subsBml.Bchg(SvcVo.TAB_SWITCH_TYPE_CODE, 0, svcvo.getSwitch_type_code());
								subsBml.Bchg(SvcVo.TAB_IMSI, 0, svcvo.getImsi());
								subsBml.Bchg(
										SvcVo.TAB_START_TIME,
										0,
										svcvo.getStart_time() == null ? null : TimeProcessor.date2String(
												svcvo.getStart_time(), "yyyyMMddHHmmss"));
								subsBml.Bchg(SvcVo.TAB_END_TIME, 0,
										svcvo.getEnd_time() == null ? null : TimeProcessor.date2String(
												svcvo.getEnd_time(), "yyyyMMddHHmmss"));
								isfind = true;
								break;
							}
						}
					}
					if (!isfind && sv.getResVolist() != null) {
						for (ResourceVo resvo : sv.getResVolist()) {
							if (resvo.getIbsysid().equals(pv.getIbsysid())) {
								subsBml.Bchg(ResourceVo.TAB_RES_TYPE_CODE, 0, resvo.getRes_type_code());
								subsBml.Bchg(ResourceVo.TAB_MODIFY_TAG, 0, resvo.getModify_tag());
								subsBml.Bchg(ResourceVo.TAB_SERIAL_NUMBER, 0, resvo.getSerial_number());
								subsBml.Bchg(ResourceVo.TAB_SWITCH_ID, 0, resvo.getSwitch_id());
								subsBml.Bchg(ResourceVo.TAB_SWITCH_TYPE_CODE, 0, resvo.getSwitch_type_code());
								subsBml.Bchg(ResourceVo.TAB_IMSI, 0, resvo.getImsi());
								subsBml.Bchg(
										ResourceVo.TAB_START_TIME,
										0,
										resvo.getStart_time() == null ? null : TimeProcessor.date2String(
												resvo.getStart_time(), "yyyyMMddHHmmss"));
								subsBml.Bchg(ResourceVo.TAB_END_TIME, 0,
										resvo.getEnd_time() == null ? null : TimeProcessor.date2String(
												resvo.getEnd_time(), "yyyyMMddHHmmss"));
								isfind = true;
								break;
							}
						}
					}
				}
				BML.copyValue(pv.getBml_value(), subsBml);
			}
		}
		// Also fills olcomBml with "userId&TAB_..." keys: trade-level values for the main user
		// first, then each service's and resource's own valid values under its user.
		BML pubBml = m.BgetBML(pub_ibsys_id, 0);
		BML sBml = new BML();
		// 准备联指需要的参数
		if (StringTools.isValid(sv.getSerial_number())) {
			sBml.Bappend(sv.getUser_id() + "&" + OlcomOrderVo.TAB_SERIAL_NUMBER, sv.getSerial_number());
		}
		if (StringTools.isValid(pubBml.Bget("TAB_SWITCH_ID", 0))) {
			sBml.Bappend(sv.getUser_id() + "&" + "TAB_SWITCH_ID", pubBml.Bget("TAB_SWITCH_ID", 0));
		}
		if (StringTools.isValid(pubBml.Bget("TAB_SWITCH_TYPE_CODE", 0))) {
			sBml.Bappend(sv.getUser_id() + "&" + "TAB_SWITCH_TYPE_CODE",
					pubBml.Bget("TAB_SWITCH_TYPE_CODE", 0));
		}
		if (StringTools.isValid(pubBml.Bget("TAB_IMSI", 0))) {
			sBml.Bappend(sv.getUser_id() + "&" + "TAB_IMSI", pubBml.Bget("TAB_IMSI", 0));
		}
		if (sv.getSvcVolist() != null) {
			for (SvcVo svcvo : sv.getSvcVolist()) {
				if (StringTools.isValid(svcvo.getSerial_number())) {
					sBml.Bappend(svcvo.getUser_id() + "&" + OlcomOrderVo.TAB_SERIAL_NUMBER,
							svcvo.getSerial_number());
				}
				if (StringTools.isValid(svcvo.getSwitch_id())) {
					sBml.Bappend(svcvo.getUser_id() + "&" + "TAB_SWITCH_ID", svcvo.getSwitch_id());
				}
				if (StringTools.isValid(svcvo.getSwitch_type_code())) {
					sBml.Bappend(svcvo.getUser_id() + "&" + "TAB_SWITCH_TYPE_CODE",
							svcvo.getSwitch_type_code());
				}
				if (StringTools.isValid(svcvo.getImsi())) {
					sBml.Bappend(svcvo.getUser_id() + "&" + "TAB_IMSI", svcvo.getImsi());
				}
			}
		}
		if (sv.getResVolist() != null) {
			for (ResourceVo resvo : sv.getResVolist()) {
				if (StringTools.isValid(resvo.getSerial_number())) {
					sBml.Bappend(resvo.getUser_id() + "&" + OlcomOrderVo.TAB_SERIAL_NUMBER,
							resvo.getSerial_number());
				}
				if (StringTools.isValid(resvo.getSwitch_id())) {
					sBml.Bappend(resvo.getUser_id() + "&" + "TAB_SWITCH_ID", resvo.getSwitch_id());
				}
				if (StringTools.isValid(resvo.getSwitch_type_code())) {
					sBml.Bappend(resvo.getUser_id() + "&" + "TAB_SWITCH_TYPE_CODE",
							resvo.getSwitch_type_code());
				}
				if (StringTools.isValid(resvo.getImsi())) {
					sBml.Bappend(resvo.getUser_id() + "&" + "TAB_IMSI", resvo.getImsi());
				}
			}
		}
		olcomBml = sBml;
		return m;
	}

	/**
	 * Groups the trade's services, resources and user services by user id for one execute call;
	 * emptied at its start and end.
	 */
	HashMap<Long, SvcResVo> userSRMap = new HashMap<Long, SvcResVo>();

}
