/*
 * Loads each registered parameter table from the database into a per-class map keyed by primary
 * key, then groups those rows into lookup indexes and wires data-service, olcom-service and
 * work-service objects into trees with their parameter, conversion and bind lists. reloading()
 * runs the steps in a fixed order: tables, then indexes (loadIDX), then trees (loadTree, which
 * reads the indexes), then the forward/reverse data-service pairing (loadReverseTree, which calls
 * the match methods that read the indexes). The single instance is built in the static block, and
 * every public reader and the reload share its monitor. The match methods select indexed rows
 * whose columns equal the request's values, with a stored "Z" matching any value.
 */
package com.valvalio.ngpf.config;

import com.valvalio.ngpf.vo.flowtemplate.FlowNodeVo;
import com.valvalio.ngpf.vo.param.DataServBindVo;
import com.valvalio.ngpf.vo.param.DataServParamCvtVo;
import com.valvalio.ngpf.vo.param.DataServParamVo;
import com.valvalio.ngpf.vo.param.DataServVo;
import com.valvalio.ngpf.vo.param.IParamVo;
import com.valvalio.ngpf.vo.param.ManualWorkServVo;
import com.valvalio.ngpf.vo.param.OlcomServBindTagVo;
import com.valvalio.ngpf.vo.param.OlcomServBindVo;
import com.valvalio.ngpf.vo.param.OlcomServParamVo;
import com.valvalio.ngpf.vo.param.OlcomServVo;
import com.valvalio.ngpf.vo.param.PlatSvcDataServVo;
import com.valvalio.ngpf.vo.param.PlatSvcWorkServVo;
import com.valvalio.ngpf.vo.param.ResOlcomServVo;
import com.valvalio.ngpf.vo.param.SvcDataServVo;
import com.valvalio.ngpf.vo.param.SvcOlcomServVo;
import com.valvalio.ngpf.vo.param.SvcWorkServVo;
import com.valvalio.ngpf.vo.param.TradeDataServVo;
import com.valvalio.ngpf.vo.param.TradeOlcomServVo;
import com.valvalio.ngpf.vo.param.WorkServBindVo;
import com.valvalio.ngpf.vo.param.WorkServParamCvtVo;
import com.valvalio.ngpf.vo.param.WorkServParamVo;
import com.valvalio.ngpf.vo.param.WorkServVo;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.Reloadable;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.logger.UIPLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class NGPFConfigManager extends Reloadable {
	/**
	 * Names of the paramIDX entries; each is filled by exactly one block in loadIDX and read by
	 * the matching lookup methods.
	 */
	private static String TradeDataServVoIDX1 = "TradeDataServVoIDX1";
	private static String SvcDataServVoIDX1 = "SvcDataServVoIDX1";
	private static String PlatSvcDataServVoIDX1 = "PlatSvcDataServVoIDX1";
	private static String DataServParamVoIDX1 = "DataServParamVoIDX1";
	private static String DataServParamCvtVoIDX1 = "DataServParamCvtVoIDX1";
	private static String DataServBindVoIDX1 = "DataServBindVoIDX1";
	private static String TradeOlcomServVoIDX1 = "TradeOlcomServVoIDX1";
	private static String SvcOlcomServVoIDX1 = "SvcOlcomServVoIDX1";
    private static String ResOlcomServVoIDX1 = "ResOlcomServVoIDX1";
	private static String OlcomServParamVoIDX1 = "OlcomServParamVoIDX1";
	private static String OlcomServBindVoIDX1 = "OlcomServBindVoIDX1";
	private static String ManualWorkServVoIDX1 = "ManualWorkServVoIDX1";
	private static String SvcWorkServVoIDX1 = "SvcWorkServVoIDX1";
	private static String PlatSvcWorkServVoIDX1 = "PlatSvcWorkServVoIDX1";
	private static String WorkServParamVoIDX1 = "WorkServParamVoIDX1";
	private static String WorkServParamCvtVoIDX1 = "WorkServParamCvtVoIDX1";
	private static String WorkServBindVoIDX1 = "WorkServBindVoIDX1";

	private final static Logger logger = UIPLogger.getLogger(NGPFConfigManager.class);

	/**
	 * Fully qualified class names of the tables to load, in load order; reloading() walks this
	 * list, and loadIDX/loadTree expect an entry in paramPK for each class they read.
	 */
	private final static List<String> regClass = new ArrayList<String>();
	/**
	 * Eagerly created at the end of the static block and never reassigned afterwards.
	 */
	private static NGPFConfigManager single;

	/**
	 * Returns the instance built during class initialization; there is no lazy creation here.
	 */
	public static synchronized NGPFConfigManager getInstance() {
		return single;
	}

	// 表主键 Map<类名, Map<主键, Vo>>
	private HashMap<String, TreeMap<String, IParamVo>> paramPK = new HashMap<String, TreeMap<String, IParamVo>>();
	// 查询索引 Map<索引名, Map<索引键, List<Vo>>>
	private HashMap<String, HashMap<String, List<IParamVo>>> paramIDX = new HashMap<String, HashMap<String, List<IParamVo>>>();
	// 数据服务树
	private HashMap<String, DataServVo> dataServTree = new HashMap<String, DataServVo>();
	// 外部账务服务树
	private HashMap<String, OlcomServVo> olcomServTree = new HashMap<String, OlcomServVo>();
	// 实体作业服务树
	private HashMap<String, WorkServVo> workServTree = new HashMap<String, WorkServVo>();
	// 正向数据服务与逆向数据服务映射表
	private HashMap<String, String> dataServReversePair = new HashMap<String, String>();

	static {
		// Each registration adds one table that reloading() loads; a class used by loadIDX or
		// loadTree but missing here would have no paramPK entry.
		regClass.add(TradeDataServVo.class.getName());// 服开触发数据服务
		regClass.add(SvcDataServVo.class.getName());// 业务触发数据服务
		regClass.add(PlatSvcDataServVo.class.getName());// 平台业务触发数据服务
		regClass.add(DataServVo.class.getName());// 数据服务信息
		regClass.add(DataServParamVo.class.getName());// 数据服务入参配置
		regClass.add(DataServParamCvtVo.class.getName());// 数据服务参数转换
		regClass.add(DataServBindVo.class.getName());// 数据服务绑定
		regClass.add(SvcOlcomServVo.class.getName());// 外部账务业务触发
		regClass.add(ResOlcomServVo.class.getName());// 外部账务资源触发
		regClass.add(TradeOlcomServVo.class.getName());// 外部账务服开触发
		regClass.add(OlcomServVo.class.getName());// 外部账务信息
		regClass.add(OlcomServParamVo.class.getName());// 外部账务入参配置
		regClass.add(OlcomServBindVo.class.getName());// 外部账务服务绑定
		regClass.add(OlcomServBindTagVo.class.getName());// 外部账务服务绑定标签
		regClass.add(ManualWorkServVo.class.getName());// 人工提单触发
		regClass.add(SvcWorkServVo.class.getName());// 业务触发服务
		regClass.add(PlatSvcWorkServVo.class.getName());// 平台业务触发服务
		regClass.add(WorkServVo.class.getName());// 实体作业信息
		regClass.add(WorkServParamVo.class.getName());// 实体作业入参配置
		regClass.add(WorkServParamCvtVo.class.getName());// 实体作业参数转换
		regClass.add(WorkServBindVo.class.getName());// 实体作业关联服务

		// Created only after every class is registered, so the load triggered from the constructor
		// sees the complete regClass list.
		single = new NGPFConfigManager();
	}

	/**
	 * Instance field initializers run before this body, so paramPK, paramIDX and the tree maps
	 * already exist when reload() is invoked.
	 */
	private NGPFConfigManager() {
		reload();
	}

	@Override
	// 重新加载数据
	protected synchronized boolean reloading() {
		// Turns false if any single table fails, but loading continues so that the other tables
		// are still refreshed.
		boolean succ = true;
		List<String> info = new ArrayList<String>();
		logger.info("[NGPFConfigManager] 从数据库加载配置---Start---");
		for (String cname : regClass) {
			try {
				// Replaces the previous map for this class; readers hold the same lock, so they
				// never see a half-built map.
				paramPK.put(cname, loadFromDB(cname));
			} catch (Exception e) {
				// A failed table is stored as an empty map rather than left absent, so the later
				// index and tree builders always find a non-null map for every registered class.
				paramPK.put(cname, new TreeMap<String, IParamVo>());
				succ = false;
				logger.error("[NGPFConfigManger] 从数据库加载配置 " + cname + " 失败", e);
			}
			// Collects entries such as "<class name>=12" for the summary logged at the end,
			// including a 0 for failed tables.
			info.add(cname + "=" + paramPK.get(cname).size());
		}
		// 装载Vo数据至Map中
		loadIDX();
		// 装载参数Vo
		loadTree();
		// 装载参数Vo双向关系
		loadReverseTree();
		// Index, tree and reverse-pair building all ran above on the freshly loaded tables; their
		// order matters because each step reads the result of the previous one.
		logger.info("[NGPFConfigManager] 从数据库加载配置---End---" + info);
		return succ;
	}

	@Override
	public synchronized int getSize() {
		// Sums the row counts of all registered tables; the null check covers classes with no
		// entry yet in paramPK.
		TreeMap<String, IParamVo> tm = null;
		int size = 0;
		for (String cname : regClass) {
			tm = paramPK.get(cname);
			if (tm != null) {
				size += tm.size();
			}
		}
		return size;
	}

	/**
	 * Instantiates the VO class reflectively only to ask it for its table name, so each registered
	 * class needs an accessible no-argument constructor.
	 */
	private TreeMap<String, IParamVo> loadFromDB(String cname) throws Exception {
		Class<?> c = ClassLoaderCache.getClassByName(cname);
		Object obj = c.newInstance();
		TreeMap<String, IParamVo> map = new TreeMap<String, IParamVo>();
		// A class that does not implement IParamVo yields an empty map instead of an error.
		if (obj instanceof IParamVo) {
			IParamVo vo = (IParamVo) obj;
			BaseDao dao = new BaseDao();
			// Reads the whole table with no filter; every row becomes one VO of the same class.
			List<IParamVo> list = dao.queryVoList("select * from " + vo.getTableName(), (Class<IParamVo>) c);
			for (IParamVo vo1 : list) {
				// Rows are keyed by their getPK(); two rows with the same key leave only the later
				// one. The TreeMap keeps rows in ascending key order, which fixes the order of
				// every list built from them later.
				map.put(vo1.getPK(), vo1);
			}
			// The query result list is no longer needed once its rows have been moved into the
			// map.
			list.clear();
		}
		return map;
	}

	// 建立各配置的查询索引
	private void loadIDX() {
		// Each block below groups one table's rows into lists under a key built from one or more
		// columns joined by "&"; the key layout must match the one the corresponding match method
		// builds. Rows are appended in primary-key order because they come from a TreeMap.
		TreeMap<String, IParamVo> tm1 = this.getConfigMap(TradeDataServVo.class.getName());
		HashMap<String, List<IParamVo>> tm2 = new HashMap<String, List<IParamVo>>();
		List<IParamVo> list = null;
		TradeDataServVo tdsv = null;
		for (IParamVo vo : tm1.values()) {
			tdsv = (TradeDataServVo) vo;
			// Trade-triggered data services are bucketed only by subscribe type; the remaining
			// columns are checked row by row in matchDataservCodeListByTrade.
			list = tm2.get(tdsv.getSubscribe_type());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(tdsv.getSubscribe_type(), list);
			}
			list.add(tdsv);
		}
		paramIDX.put(TradeDataServVoIDX1, tm2);

		tm1 = this.getConfigMap(SvcDataServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		SvcDataServVo sdsv = null;
		String key = null;
		for (IParamVo vo : tm1.values()) {
			sdsv = (SvcDataServVo) vo;
			// Key is service id and modify tag, e.g. service 100 with tag "0" goes under "100&0",
			// the same string matchDataservCodeBySvc builds.
			key = sdsv.getService_id() + "&" + sdsv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(sdsv);
		}
		paramIDX.put(SvcDataServVoIDX1, tm2);

		tm1 = this.getConfigMap(PlatSvcDataServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		PlatSvcDataServVo psdsv = null;
		for (IParamVo vo : tm1.values()) {
			psdsv = (PlatSvcDataServVo) vo;
			// Key is plat code, serv type and modify tag, e.g. "P1&0&1"; the stored serv type is
			// used as-is, while the lookup side passes its serv type through StringTools.decode
			// first.
			key = psdsv.getPlat_code() + "&" + psdsv.getServ_type() + "&" + psdsv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(psdsv);
		}
		paramIDX.put(PlatSvcDataServVoIDX1, tm2);

		tm1 = this.getConfigMap(DataServParamVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		DataServParamVo dspv = null;
		for (IParamVo vo : tm1.values()) {
			dspv = (DataServParamVo) vo;
			// Parameter rows are grouped by data-service code; loadTree and initDataServParam read
			// this index to build each service's parameter lists.
			list = tm2.get(dspv.getDataserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(dspv.getDataserv_code(), list);
			}
			list.add(dspv);
		}
		paramIDX.put(DataServParamVoIDX1, tm2);

		tm1 = this.getConfigMap(DataServParamCvtVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		DataServParamCvtVo dspcv = null;
		for (IParamVo vo : tm1.values()) {
			dspcv = (DataServParamCvtVo) vo;
			// Conversion rows are grouped by their dataserv_code column; loadTree looks them up
			// both by a service's own code and by its plat code.
			list = tm2.get(dspcv.getDataserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(dspcv.getDataserv_code(), list);
			}
			list.add(dspcv);
		}
		paramIDX.put(DataServParamCvtVoIDX1, tm2);

		tm1 = this.getConfigMap(DataServBindVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		DataServBindVo dsbv = null;
		for (IParamVo vo : tm1.values()) {
			dsbv = (DataServBindVo) vo;
			list = tm2.get(dsbv.getDataserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(dsbv.getDataserv_code(), list);
			}
			list.add(dsbv);
		}
		paramIDX.put(DataServBindVoIDX1, tm2);

		tm1 = this.getConfigMap(TradeOlcomServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		list = null;
		TradeOlcomServVo tosv = null;
		for (IParamVo vo : tm1.values()) {
			tosv = (TradeOlcomServVo) vo;
			// Trade-triggered olcom services are bucketed by subscribe type, as the
			// trade-triggered data services are above.
			list = tm2.get(tosv.getSubscribe_type());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(tosv.getSubscribe_type(), list);
			}
			list.add(tosv);
		}
		paramIDX.put(TradeOlcomServVoIDX1, tm2);

		tm1 = this.getConfigMap(SvcOlcomServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		SvcOlcomServVo sosv = null;
		for (IParamVo vo : tm1.values()) {
			sosv = (SvcOlcomServVo) vo;
			key = sosv.getService_id() + "&" + sosv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(sosv);
		}
		paramIDX.put(SvcOlcomServVoIDX1, tm2);

        tm1 = this.getConfigMap(ResOlcomServVo.class.getName());
        tm2 = new HashMap<String, List<IParamVo>>();
        ResOlcomServVo rosv = null;
        for (IParamVo vo : tm1.values()) {
            rosv = (ResOlcomServVo) vo;
            // Key is resource type code and modify tag, matching the key built in
            // matchOlcomServCodeByRes.
            key = rosv.getRes_type_code() + "&" + rosv.getModify_tag();
            list = tm2.get(key);
            if (list == null) {
                list = new ArrayList<IParamVo>();
                tm2.put(key, list);
            }
            list.add(rosv);
        }
        paramIDX.put(ResOlcomServVoIDX1, tm2);
		
		tm1 = this.getConfigMap(OlcomServParamVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		OlcomServParamVo ospv = null;
		for (IParamVo vo : tm1.values()) {
			ospv = (OlcomServParamVo) vo;
			list = tm2.get(ospv.getOlcom_serv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(ospv.getOlcom_serv_code(), list);
			}
			list.add(ospv);
		}
		paramIDX.put(OlcomServParamVoIDX1, tm2);

		tm1 = this.getConfigMap(OlcomServBindVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		OlcomServBindVo osbv = null;
		for (IParamVo vo : tm1.values()) {
			osbv = (OlcomServBindVo) vo;
			list = tm2.get(osbv.getOlcom_serv_code());
			if (list == null) {
				// A LinkedList is used here because sortAddOlcomBind inserts rows by position to
				// keep each list ordered by bind sequence.
				list = new LinkedList<IParamVo>();
				tm2.put(osbv.getOlcom_serv_code(), list);
			}
			// Unlike the other indexes, rows are not simply appended but placed by bind_seq.
			sortAddOlcomBind(list, osbv);
		}
		paramIDX.put(OlcomServBindVoIDX1, tm2);

		tm1 = this.getConfigMap(ManualWorkServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		ManualWorkServVo mwsv = null;
		for (IParamVo vo : tm1.values()) {
			mwsv = (ManualWorkServVo) vo;
			// Key has four parts: subscribe type, area type, business type and modify tag.
			// matchWorkservCodeListByManaul looks up area types "N", "A" and "B" under this
			// layout.
			key = mwsv.getSubscribe_type() + "&" + mwsv.getArea_type() + "&" + mwsv.getBusiness_type() + "&" + mwsv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(mwsv);
		}
		paramIDX.put(ManualWorkServVoIDX1, tm2);

		tm1 = this.getConfigMap(SvcWorkServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		SvcWorkServVo swsv = null;
		for (IParamVo vo : tm1.values()) {
			swsv = (SvcWorkServVo) vo;
			key = swsv.getService_id() + "&" + swsv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(swsv);
		}
		paramIDX.put(SvcWorkServVoIDX1, tm2);

		tm1 = this.getConfigMap(PlatSvcWorkServVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		PlatSvcWorkServVo pswsv = null;
		for (IParamVo vo : tm1.values()) {
			pswsv = (PlatSvcWorkServVo) vo;
			// Same plat/serv-type/modify-tag key layout as the platform data-service index.
			key = pswsv.getPlat_code() + "&" + pswsv.getServ_type() + "&" + pswsv.getModify_tag();
			list = tm2.get(key);
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(key, list);
			}
			list.add(pswsv);
		}
		paramIDX.put(PlatSvcWorkServVoIDX1, tm2);

		tm1 = this.getConfigMap(WorkServParamVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		WorkServParamVo wspv = null;
		for (IParamVo vo : tm1.values()) {
			wspv = (WorkServParamVo) vo;
			// Work-service parameter, conversion and bind rows are grouped by work-service code,
			// mirroring the data-service indexes.
			list = tm2.get(wspv.getWorkserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(wspv.getWorkserv_code(), list);
			}
			list.add(wspv);
		}
		paramIDX.put(WorkServParamVoIDX1, tm2);

		tm1 = this.getConfigMap(WorkServParamCvtVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		WorkServParamCvtVo wspcv = null;
		for (IParamVo vo : tm1.values()) {
			wspcv = (WorkServParamCvtVo) vo;
			list = tm2.get(wspcv.getWorkserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(wspcv.getWorkserv_code(), list);
			}
			list.add(wspcv);
		}
		paramIDX.put(WorkServParamCvtVoIDX1, tm2);

		tm1 = this.getConfigMap(WorkServBindVo.class.getName());
		tm2 = new HashMap<String, List<IParamVo>>();
		WorkServBindVo wsbv = null;
		for (IParamVo vo : tm1.values()) {
			wsbv = (WorkServBindVo) vo;
			list = tm2.get(wsbv.getWorkserv_code());
			if (list == null) {
				list = new ArrayList<IParamVo>();
				tm2.put(wsbv.getWorkserv_code(), list);
			}
			list.add(wsbv);
		}
		paramIDX.put(WorkServBindVoIDX1, tm2);
	}

	// 装载数据服务、外部账务服务、实体作业服务树
	private void loadTree() {
		TreeMap<String, IParamVo> tm1 = null;
		HashMap<String, List<IParamVo>> tm2 = null;
		HashMap<String, List<IParamVo>> tm3 = null;
		HashMap<String, List<IParamVo>> tm4 = null;
		// 数据服务
		tm1 = this.getConfigMap(DataServVo.class.getName());
		// These indexes must already be rebuilt by loadIDX; loadTree reads them and never touches
		// the raw tables for parameters.
		tm2 = paramIDX.get(DataServParamVoIDX1);
		tm3 = paramIDX.get(DataServParamCvtVoIDX1);
		tm4 = paramIDX.get(DataServBindVoIDX1);
		HashMap<String, DataServVo> tm5 = new HashMap<String, DataServVo>();
		DataServVo dsv = null;
		DataServParamCvtVo dspcv = null;
		DataServBindVo dsbv = null;
		List<DataServParamVo> dataServParamVoList = null;
		List<DataServParamVo> dataServParamVoRslt7List = null;
		List<DataServParamVo> dataServParamVoRslt8List = null;
		List<DataServParamCvtVo> dataServParamCvtVoList = null;
		List<DataServParamCvtVo> dataServParamCvtVoRslt7List = null;
		List<DataServParamCvtVo> dataServParamCvtVoRslt8List = null;
		List<DataServBindVo> dataServBindVoList = null;
		List<IParamVo> list = null;

		// Scratch sets passed down to initDataServParam: status holds service codes already
		// expanded, name holds "param_code&in_source" keys already added. Both are cleared after
		// each service, so de-duplication is per service.
		Set<String> status = new HashSet<String>();
		Set<String> name = new HashSet<String>();

		for (IParamVo vo : tm1.values()) {

			dsv = (DataServVo) vo;
			// The tree is keyed by data-service code; a code present twice in the table keeps the
			// later VO.
			tm5.put(dsv.getDataserv_code(), dsv);

			// Fresh lists for every service, so services never share list objects even when they
			// resolve to the same parameter rows.
			dataServParamVoList = new ArrayList<DataServParamVo>();
			dataServParamVoRslt7List = new ArrayList<DataServParamVo>();
			dataServParamVoRslt8List = new ArrayList<DataServParamVo>();

			dataServParamCvtVoList = new ArrayList<DataServParamCvtVo>();
			dataServParamCvtVoRslt7List = new ArrayList<DataServParamCvtVo>();
			dataServParamCvtVoRslt8List = new ArrayList<DataServParamCvtVo>();
			dataServBindVoList = new ArrayList<DataServBindVo>();

			// Fills the three parameter lists, following "@" references into other services'
			// parameter rows.
			initDataServParam(dsv.getDataserv_code(), tm2, dataServParamVoList, dataServParamVoRslt7List, dataServParamVoRslt8List, name, status);

			name.clear();
			status.clear();

			dsv.setDataServParamVoList(dataServParamVoList);
			dsv.setDataServParamVoRslt7List(dataServParamVoRslt7List);
			dsv.setDataServParamVoRslt8List(dataServParamVoRslt8List);

			list = tm3.get(dsv.getDataserv_code());
			if (list != null) {
				for (IParamVo vo1 : list) {
					dspcv = (DataServParamCvtVo) vo1;
					// Conversion rows are split three ways by in_source: "7", "8", and all other
					// values.
					if ("7".equals(dspcv.getIn_source())) {
						dataServParamCvtVoRslt7List.add(dspcv);
					} else if ("8".equals(dspcv.getIn_source())) {
						dataServParamCvtVoRslt8List.add(dspcv);
					} else {
						dataServParamCvtVoList.add(dspcv);
					}
				}
			}

			// Second pass over conversion rows stored under the service's plat code, so a
			// conversion row whose dataserv_code equals a plat code is attached to every data
			// service of that plat, after the service's own rows.
			list = tm3.get(dsv.getPlat_code());
			if (list != null) {
				for (IParamVo vo1 : list) {
					dspcv = (DataServParamCvtVo) vo1;
					if ("7".equals(dspcv.getIn_source())) {
						dataServParamCvtVoRslt7List.add(dspcv);
					} else if ("8".equals(dspcv.getIn_source())) {
						dataServParamCvtVoRslt8List.add(dspcv);
					} else {
						dataServParamCvtVoList.add(dspcv);
					}
				}
			}
			dsv.setDataServParamCvtVoList(dataServParamCvtVoList);
			dsv.setDataServParamCvtVoRslt7List(dataServParamCvtVoRslt7List);
			dsv.setDataServParamCvtVoRslt8List(dataServParamCvtVoRslt8List);

			// Bind rows are attached in the primary-key order they have in the index.
			list = tm4.get(dsv.getDataserv_code());
			if (list != null) {
				for (IParamVo vo1 : list) {
					dsbv = (DataServBindVo) vo1;
					dataServBindVoList.add(dsbv);
				}
			}
			dsv.setDataServBindVoList(dataServBindVoList);
		}

		// The whole map is replaced, so a service removed from the table disappears from lookups
		// after a reload.
		dataServTree = tm5;

		// 外部账务服务
		tm1 = this.getConfigMap(OlcomServVo.class.getName());
		tm2 = paramIDX.get(OlcomServParamVoIDX1);
		tm4 = paramIDX.get(OlcomServBindVoIDX1);
		HashMap<String, OlcomServVo> tm6 = new HashMap<String, OlcomServVo>();
		OlcomServVo osv = null;
		OlcomServBindVo osbv = null;
		List<OlcomServParamVo> olcomServParamVoList = null;
		List<OlcomServBindVo> olcomServBindVoList = null;
		TreeMap<String, IParamVo> tm9 = this.getConfigMap(OlcomServBindTagVo.class.getName());
		for (IParamVo vo : tm1.values()) {
			osv = (OlcomServVo) vo;
			// Parameters and binds are looked up under the converted code when one is set, e.g. a
			// service "A" with converted code "B" receives B's parameter and bind rows while still
			// being stored under "A".
			String olcom_serv_code = StringTools.isValid(osv.getOlcom_serv_code_cnv()) ? osv.getOlcom_serv_code_cnv() : osv.getOlcom_serv_code();
			tm6.put(osv.getOlcom_serv_code(), osv);

			olcomServParamVoList = new ArrayList<OlcomServParamVo>();
			olcomServBindVoList = new ArrayList<OlcomServBindVo>();

			// The lookup code may come from olcom_serv_code_cnv, but the tree key stays the
			// service's own olcom_serv_code.
			list = tm2.get(olcom_serv_code);
			if (list != null) {
				for (IParamVo iv : list) {
					olcomServParamVoList.add((OlcomServParamVo) iv);
				}
			}
			osv.setOlcomServParamVoList(olcomServParamVoList);
			list = tm4.get(olcom_serv_code);
			if (list != null) {
				for (IParamVo vo1 : list) {
					osbv = (OlcomServBindVo) vo1;
					olcomServBindVoList.add(osbv);
					// Each bind gets the tag row whose primary key equals its bind_id, or null
					// when there is none; the bind VOs themselves are the objects held in the
					// index.
					osbv.setOlcomServBindTagVo((OlcomServBindTagVo) tm9.get(osbv.getBind_id()));
				}
			}
			osv.setOlcomServBindVoList(olcomServBindVoList);
		}
		// Replaced wholesale, like dataServTree.
		olcomServTree = tm6;

		// 实体作业服务
		tm1 = this.getConfigMap(WorkServVo.class.getName());
		tm2 = paramIDX.get(WorkServParamVoIDX1);
		tm3 = paramIDX.get(WorkServParamCvtVoIDX1);
		tm4 = paramIDX.get(WorkServBindVoIDX1);
		HashMap<String, WorkServVo> tm7 = new HashMap<String, WorkServVo>();
		WorkServVo wsv = null;
		WorkServParamCvtVo wspcv = null;
		WorkServBindVo wsbv = null;
		List<WorkServParamVo> workServParamVoList = null;
		List<WorkServParamVo> workServParamVoRslt7List = null;
		List<WorkServParamVo> workServParamVoRslt8List = null;
		List<WorkServParamCvtVo> workServParamCvtVoList = null;
		List<WorkServParamCvtVo> workServParamCvtVoRslt7List = null;
		List<WorkServParamCvtVo> workServParamCvtVoRslt8List = null;
		List<WorkServBindVo> workServBindVoList = null;

		// Reset before the work-service loop because the same sets were last used by the
		// data-service loop.
		name.clear();
		status.clear();

		for (IParamVo vo : tm1.values()) {

			wsv = (WorkServVo) vo;
			tm7.put(wsv.getWorkserv_code(), wsv);
			workServParamVoList = new ArrayList<WorkServParamVo>();
			workServParamVoRslt7List = new ArrayList<WorkServParamVo>();
			workServParamVoRslt8List = new ArrayList<WorkServParamVo>();

			workServParamCvtVoList = new ArrayList<WorkServParamCvtVo>();
			workServParamCvtVoRslt7List = new ArrayList<WorkServParamCvtVo>();
			workServParamCvtVoRslt8List = new ArrayList<WorkServParamCvtVo>();
			workServBindVoList = new ArrayList<WorkServBindVo>();

			// Same recursive expansion and de-duplication as for data services, using the
			// work-service parameter index.
			initWorkServParam(wsv.getWorkserv_code(), tm2, workServParamVoList, workServParamVoRslt7List, workServParamVoRslt8List, name, status);

			name.clear();
			status.clear();

			wsv.setWorkServParamVoList(workServParamVoList);
			wsv.setWorkServParamVoRslt7List(workServParamVoRslt7List);
			wsv.setWorkServParamVoRslt8List(workServParamVoRslt8List);

			list = tm3.get(wsv.getWorkserv_code());
			if (list != null) {
				for (IParamVo vo1 : list) {
					wspcv = (WorkServParamCvtVo) vo1;
					if ("7".equals(wspcv.getIn_source())) {
						workServParamCvtVoRslt7List.add(wspcv);
					} else if ("8".equals(wspcv.getIn_source())) {
						workServParamCvtVoRslt8List.add(wspcv);
					} else {
						workServParamCvtVoList.add(wspcv);
					}
				}
			}

			// Second pass uses the service's busi_sign rather than a plat code, so conversion rows
			// stored under a busi_sign value apply to every work service carrying it.
			list = tm3.get(wsv.getBusi_sign());
			if (list != null) {
				for (IParamVo vo1 : list) {
					wspcv = (WorkServParamCvtVo) vo1;
					if ("7".equals(wspcv.getIn_source())) {
						workServParamCvtVoRslt7List.add(wspcv);
					} else if ("8".equals(wspcv.getIn_source())) {
						workServParamCvtVoRslt8List.add(wspcv);
					} else {
						workServParamCvtVoList.add(wspcv);
					}
				}
			}
			wsv.setWorkServParamCvtVoList(workServParamCvtVoList);
			wsv.setWorkServParamCvtVoRslt7List(workServParamCvtVoRslt7List);
			wsv.setWorkServParamCvtVoRslt8List(workServParamCvtVoRslt8List);

			list = tm4.get(wsv.getWorkserv_code());
			if (list != null) {
				for (IParamVo vo1 : list) {
					wsbv = (WorkServBindVo) vo1;
					workServBindVoList.add(wsbv);
				}
			}
			wsv.setWorkServBindVoList(workServBindVoList);
		}

		// Replaced wholesale; lookups after a reload see only current work services.
		workServTree = tm7;
	}

	// 装载参数VO双向关系
	private void loadReverseTree() {
		// Built into a new map and published at the end, so lookups keep the previous pairs until
		// the new ones are complete.
		HashMap<String, String> tm2 = new HashMap<String, String>();
		TreeMap<String, IParamVo> tm1 = this.getConfigMap(DataServVo.class.getName());

		DataServVo dsv = null;
		Set<String> unMatchSet = new HashSet<String>();

		// 数据服务一对一匹配
		for (IParamVo vo : tm1.values()) {
			dsv = (DataServVo) vo;
			// 逆向数据服务配置时跳过此条
			if (dsv.getDataserv_code().toUpperCase().startsWith("ERR")) {
				continue;
			}
			// An explicit reverse code is recorded in both directions, e.g. "D1" with reverse "R1"
			// gives D1→R1 and R1→D1.
			if (StringTools.isValid(dsv.getRdataserv_code())) {
				tm2.put(dsv.getDataserv_code(), dsv.getRdataserv_code());
				tm2.put(dsv.getRdataserv_code(), dsv.getDataserv_code());
			} else {
				// Kept for the warning at the end unless a later pass pairs it.
				unMatchSet.add(dsv.getDataserv_code());
			}
		}

		tm1 = this.getConfigMap(TradeDataServVo.class.getName());
		TradeDataServVo tdsv = null;
		List<String> list = null;
		for (IParamVo vo : tm1.values()) {
			tdsv = (TradeDataServVo) vo;
			// Codes already paired, explicitly or by an earlier row, are not matched again.
			if (tdsv.getDataserv_code().toUpperCase().startsWith("ERR") || tm2.containsKey(tdsv.getDataserv_code())) {
				continue;
			}
			// Searches the trade index with this row's own attributes, except that the cancel tag
			// is passed through StringTools.decode; this runs under the lock reloading() already
			// holds, which the synchronized match methods can re-enter.
			list = matchDataservCodeListByTrade(tdsv.getSubscribe_type(), tdsv.getNet_type_code(), tdsv.getBrand_code(), tdsv.getProd_spec_id(),
					tdsv.getIn_mode_code(), tdsv.getSrc_type(), StringTools.decode(tdsv.getCancel_tag(), "2", "0", "0", "2", "Z"), tdsv.getFlow_id(),
					tdsv.getNode_code());
			// A pair is recorded only when exactly one code matches; zero or several candidates
			// leave the code unpaired.
			if (list.size() == 1) {
				tm2.put(list.get(0), tdsv.getDataserv_code());
				tm2.put(tdsv.getDataserv_code(), list.get(0));
			} else {
				unMatchSet.add(tdsv.getDataserv_code());
			}
		}

		tm1 = this.getConfigMap(SvcDataServVo.class.getName());
		SvcDataServVo sdsv = null;
		for (IParamVo vo : tm1.values()) {
			sdsv = (SvcDataServVo) vo;
			if (sdsv.getDataserv_code().toUpperCase().startsWith("ERR") || tm2.containsKey(sdsv.getDataserv_code())) {
				continue;
			}
			// Same one-match rule for service-triggered rows, using the service id, modify tag and
			// the decoded cancel tag.
			list = matchDataservCodeBySvc(sdsv.getService_id(), sdsv.getModify_tag(), StringTools.decode(sdsv.getCancel_tag(), "2", "0", "0", "2", "Z"),
					sdsv.getFlow_id(), sdsv.getNode_code());
			if (list.size() == 1) {
				tm2.put(list.get(0), sdsv.getDataserv_code());
				tm2.put(sdsv.getDataserv_code(), list.get(0));
			} else {
				unMatchSet.add(sdsv.getDataserv_code());
			}
		}

		tm1 = this.getConfigMap(PlatSvcDataServVo.class.getName());
		PlatSvcDataServVo psdsv = null;
		for (IParamVo vo : tm1.values()) {
			psdsv = (PlatSvcDataServVo) vo;
			if (psdsv.getDataserv_code().toUpperCase().startsWith("ERR") || tm2.containsKey(psdsv.getDataserv_code())) {
				continue;
			}
			// Same rule for platform-service rows; the match method also returns nothing for an
			// invalid plat code.
			list = matchDataservCodeByPlatSvc(psdsv.getPlat_code(), psdsv.getServ_type(), psdsv.getModify_tag(),
					StringTools.decode(psdsv.getCancel_tag(), "2", "0", "0", "2", "Z"), psdsv.getFlow_id(), psdsv.getNode_code());
			if (list.size() == 1) {
				tm2.put(list.get(0), psdsv.getDataserv_code());
				tm2.put(psdsv.getDataserv_code(), list.get(0));
			} else {
				unMatchSet.add(psdsv.getDataserv_code());
			}
		}

		// Drops codes that became paired later in the passes (for example as the partner of
		// another row), so only codes that never got a partner are logged.
		if (unMatchSet.size() > 0) {
			Iterator<String> it = unMatchSet.iterator();
			String str = null;
			while (it.hasNext()) {
				str = it.next();
				if (tm2.containsKey(str)) {
					it.remove();
				}
			}
			if (unMatchSet.size() > 0) {
				logger.warn("unmatched reverse dataservcode : " + unMatchSet);
				unMatchSet.clear();
			}
		}
		dataServReversePair = tm2;
	}

	// 按绑定顺序插入配置
	private void sortAddOlcomBind(List<IParamVo> list, OlcomServBindVo vo) {
		// The caller always passes the index's existing list, so reassigning the local parameter
		// here has no effect outside this method.
		if (list == null) {
			list = new LinkedList<IParamVo>();
		}
		Iterator<IParamVo> k = list.iterator();
		boolean inserted = false;
		int offset = 0;
		while (k.hasNext()) {
			// Inserts before the first element with a strictly greater bind_seq, so equal
			// sequences keep their arrival order. Example: sequences [1,3,5] and a new 3 give
			// [1,3,3,5]; a new 9 is appended at index 3.
			if (((OlcomServBindVo) k.next()).getBind_seq() > vo.getBind_seq()) {
				list.add(offset, vo);
				inserted = true;
				// Leaves the loop right after the insertion so the iterator, which no longer
				// reflects the list, is not advanced again.
				break;
			}
			offset++;
		}
		// No larger sequence was found (or the list was empty), so offset equals the list size and
		// the row goes at the end.
		if (!inserted) {
			list.add(offset, vo);
		}
	}

	/**
	 * 加载入参信息，处理递归，处理无效入参
	 * 
	 */
	private void initDataServParam(String dataservCode, HashMap<String, List<IParamVo>> tm2, List<DataServParamVo> dataServParamVoList,
			List<DataServParamVo> dataServParamVoRslt7List, List<DataServParamVo> dataServParamVoRslt8List, Set<String> name, Set<String> status) {

		// status marks services already expanded for the current top-level service, which stops
		// cycles such as A→@B→@A and ignores a second reference to the same service.
		if (status.contains(dataservCode)) {
			return;
		}
		status.add(dataservCode);

		String atDspv = null;
		DataServParamVo dspv = null;
		List<IParamVo> list = tm2.get(dataservCode);

		if (list != null) {
			for (IParamVo vo1 : list) {
				dspv = (DataServParamVo) vo1;
				// A param_code of the form "@X" is not a parameter itself; it includes all of
				// service X's parameter rows at this position.
				if (dspv.getParam_code().startsWith("@")) {
					atDspv = dspv.getParam_code().substring(1);
					initDataServParam(atDspv, tm2, dataServParamVoList, dataServParamVoRslt7List, dataServParamVoRslt8List, name, status);
				} else {
					// The first row for a given param_code and in_source wins. Example: if A's
					// rows are [@B, p1/"1"] and B has p1/"1", B's row is kept and A's own p1 is
					// dropped; with A's own row listed first, A's would be kept.
					if (!name.contains(dspv.getParam_code() + "&" + dspv.getIn_source())) {
						// Rows are sorted into three lists by in_source: "7", "8", and everything
						// else.
						if ("7".equals(dspv.getIn_source())) {
							dataServParamVoRslt7List.add(dspv);
						} else if ("8".equals(dspv.getIn_source())) {
							dataServParamVoRslt8List.add(dspv);
						} else {
							dataServParamVoList.add(dspv);
						}
						name.add(dspv.getParam_code() + "&" + dspv.getIn_source());
					}
				}
			}
		}
	}

	/**
	 * 实体作业服务加载入参信息，处理递归，处理无效入参
	 * 
	 */
	private void initWorkServParam(String workservCode, HashMap<String, List<IParamVo>> tm2, List<WorkServParamVo> workServParamVoList,
			List<WorkServParamVo> workServParamVoRslt7List, List<WorkServParamVo> workServParamVoRslt8List, Set<String> name, Set<String> status) {

		// Same cycle and repeat guard as initDataServParam, applied to work-service codes.
		if (status.contains(workservCode)) {
			return;
		}
		status.add(workservCode);

		String atWspv = null;
		WorkServParamVo wspv = null;
		List<IParamVo> list = tm2.get(workservCode);

		if (list != null) {
			for (IParamVo vo1 : list) {
				wspv = (WorkServParamVo) vo1;
				// "@X" includes the parameter rows of work service X in place of this row.
				if (wspv.getParam_code().startsWith("@")) {
					atWspv = wspv.getParam_code().substring(1);
					initWorkServParam(atWspv, tm2, workServParamVoList, workServParamVoRslt7List, workServParamVoRslt8List, name, status);
				} else {
					// First row per param_code and in_source wins, in the same traversal order as
					// the data-service version.
					if (!name.contains(wspv.getParam_code() + "&" + wspv.getIn_source())) {
						if ("7".equals(wspv.getIn_source())) {
							workServParamVoRslt7List.add(wspv);
						} else if ("8".equals(wspv.getIn_source())) {
							workServParamVoRslt8List.add(wspv);
						} else {
							workServParamVoList.add(wspv);
						}
						name.add(wspv.getParam_code() + "&" + wspv.getIn_source());
					}
				}
			}
		}
	}

	/**
	 * Keys come from paramPK's HashMap, so the order is not the registration order; tables that
	 * failed to load are still listed.
	 */
	public synchronized String[] getConfigNames() {
		return paramPK.keySet().toArray(new String[0]);
	}

	// 根据类名获取配置表数据
	private TreeMap<String, IParamVo> getConfigMap(String name) {
		// Unsynchronized; every caller either holds the lock already or is itself synchronized.
		return paramPK.get(name);
	}

	// 根据类名、主键获取Vo
	public synchronized IParamVo getParamVoByPK(String name, String pk) {
		// name must be one of the registered class names, and pk the value that row's getPK()
		// returned.
		TreeMap<String, IParamVo> tmap = getConfigMap(name);
		return tmap.get(pk);
	}

	// 根据数据服务编码获取数据服务Vo
	public synchronized DataServVo getDataServVo(String dataServCode) {
		// Returns the shared tree VO with its parameter, conversion and bind lists attached by
		// loadTree; null for an unknown code.
		return dataServTree.get(dataServCode);
	}

	// 根据受理Vo与流程节点Vo获取数据服务编码
	public List<String> matchDataservCodeListByTrade(SubscribeVo sv, String cancelTag, FlowNodeVo fnv) {

		// A null subscribe VO yields an empty list; a null flow node passes null flow id and node
		// code, so only rows storing "Z" in those columns can match.
		if (sv != null) {
			return matchDataservCodeListByTrade(sv.getSubscribe_type(), sv.getNet_type_code(), sv.getBrand_code(), sv.getProd_spec_id(),
					sv.getIn_mode_code(), sv.getSrc_type(), cancelTag, (null == fnv ? null : fnv.getFlow_id()),
					(null == fnv ? null : fnv.getNode_code()));
		}

		return new ArrayList<String>();
	}

	public synchronized List<String> matchDataservCodeListByTrade(String subscribeType, String netTypeCode, String brandCode, String prodSpecId, String inModeCode,
			String srcType, String cancelTag, String flowId, String nodeCode) {

		List<String> list = new ArrayList<String>();

		// Narrows the search to rows with the same subscribe type, then checks every other column:
		// each must equal the request value or be "Z". For example, a row with net type "Z" and
		// brand "B1" matches a request with net type "N2" and brand "B1".
		HashMap<String, List<IParamVo>> hm = paramIDX.get(TradeDataServVoIDX1);
		List<IParamVo> ll = hm.get(subscribeType);
		TradeDataServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (TradeDataServVo) vo;
				if ((vo1.getNet_type_code().equals(netTypeCode) || vo1.getNet_type_code().equals("Z"))
						&& (vo1.getBrand_code().equals(brandCode) || vo1.getBrand_code().equals("Z"))
						&& (vo1.getProd_spec_id().equals(prodSpecId) || vo1.getProd_spec_id().equals("Z"))
						&& (vo1.getIn_mode_code().equals(inModeCode) || vo1.getIn_mode_code().equals("Z"))
						&& (vo1.getSrc_type().equals(srcType) || vo1.getSrc_type().equals("Z"))
						&& (vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
						&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
						&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

					// Every matching row contributes its code, in primary-key order; several rows
					// and repeated codes are possible, which loadReverseTree relies on when it
					// counts candidates.
					list.add(vo1.getDataserv_code());
				}
			}
		}
		return list;
	}

	// 根据业务Vo与流程节点Vo获取数据服务编码
	public List<String> matchDataservCodeBySvc(SvcVo sv, String cancelTag, FlowNodeVo fnv) {

		// Null SvcVo gives an empty list; a null flow node leaves only "Z" flow and node rows able
		// to match.
		if (sv != null) {
			return matchDataservCodeBySvc(sv.getService_id(), sv.getModify_tag(), cancelTag, (null == fnv ? null : fnv.getFlow_id()),
					(null == fnv ? null : fnv.getNode_code()));
		}

		return new ArrayList<String>();
	}

	public synchronized List<String> matchDataservCodeBySvc(int service_id, String modifyTag, String cancelTag, String flowId, String nodeCode) {

		List<String> list = new ArrayList<String>();

		HashMap<String, List<IParamVo>> hm = paramIDX.get(SvcDataServVoIDX1);
		// The int service id is concatenated into the same "id&modifyTag" key loadIDX built, e.g.
		// "100&0".
		List<IParamVo> ll = hm.get(service_id + "&" + modifyTag);
		SvcDataServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (SvcDataServVo) vo;
				// Only cancel tag, flow id and node code are compared here; the other attributes
				// are already fixed by the bucket key.
				if ((vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
						&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
						&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

					list.add(vo1.getDataserv_code());
				}
			}
		}
		return list;
	}

	// 根据平台业务Vo与流程节点Vo获取数据服务编码
	public List<String> matchDataservCodeByPlatSvc(SvcVo sv, String cancelTag, FlowNodeVo fnv) {

		if (sv != null) {
			return matchDataservCodeByPlatSvc(sv.getPlat_code(), sv.getServ_type(), sv.getModify_tag(), cancelTag, (null == fnv ? null : fnv.getFlow_id()),
					(null == fnv ? null : fnv.getNode_code()));
		}

		return new ArrayList<String>();
	}

	public synchronized List<String> matchDataservCodeByPlatSvc(String platCode, String servType, String modifyTag, String cancelTag, String flowId, String nodeCode) {

		List<String> list = new ArrayList<String>();

		HashMap<String, List<IParamVo>> hm = paramIDX.get(PlatSvcDataServVoIDX1);

		// A plat code that StringTools.isValid rejects returns the empty list before any lookup.
		if (!StringTools.isValid(platCode)) {
			return list;
		}

		// The serv type is passed through StringTools.decode before the key is built; the stored
		// rows were indexed with their own serv type unchanged, so both must use the same form to
		// meet.
		servType = StringTools.decode(servType, "1", "0", null, "0", "", "0", servType);

		// Key layout plat&servType&modifyTag, as built in loadIDX for this index.
		List<IParamVo> ll = hm.get(platCode + "&" + servType + "&" + modifyTag);
		PlatSvcDataServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (PlatSvcDataServVo) vo;
				if ((vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
						&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
						&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

					list.add(vo1.getDataserv_code());
				}
			}
		}
		return list;
	}

	/**
	 * Returns the partner code recorded by loadReverseTree, in either direction, or null when the
	 * code was never paired.
	 */
	public synchronized String matchReverseDataservCode(String dataServCode) {
		return dataServReversePair.get(dataServCode);
	}

	// 根据外部账务服务编码获取外部账务服务Vo
	public synchronized OlcomServVo getOlcomServVo(String olcomServCode) {
		// Keyed by the service's own olcom_serv_code, even when its parameters were taken from a
		// converted code.
		return olcomServTree.get(olcomServCode);
	}

	// 根据受理Vo与流程节点Vo获取外部账务服务编码List
	public synchronized List<OlcomServVo> matchOlcomServCodeListByTrade(SubscribeVo sv, String cancel_tag, FlowNodeVo fnv) {

		List<OlcomServVo> list = new ArrayList<OlcomServVo>();
		if (sv == null) {
			return list;
		}

		// Bucketed by subscribe type; unlike the data-service match, eparchy code is also compared
		// and the Z-or-equal tests are written with "Z" first.
		HashMap<String, List<IParamVo>> hm = paramIDX.get(TradeOlcomServVoIDX1);

		List<IParamVo> ll = hm.get(sv.getSubscribe_type());
		TradeOlcomServVo tov = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				tov = (TradeOlcomServVo) vo;
				if ((tov.getNet_type_code().equals("Z") || tov.getNet_type_code().equals(sv.getNet_type_code()))
						&& (tov.getBrand_code().equals("Z") || tov.getBrand_code().equals(sv.getBrand_code()))
						&& (tov.getProd_spec_id().equals("Z") || tov.getProd_spec_id().equals(sv.getProd_spec_id()))
						&& (tov.getEparchy_code().equals("Z") || tov.getEparchy_code().equals(sv.getEparchy_code()))
						&& (tov.getCancel_tag().equals("Z") || tov.getCancel_tag().equals(cancel_tag))
						&& (tov.getFlow_id().equals("Z") || (null != fnv && tov.getFlow_id().equals(fnv.getFlow_id())))
						&& (tov.getNode_code().equals("Z") || (null != fnv && tov.getNode_code().equals(fnv.getNode_code())))) {

					// Rows pointing at an olcom service code absent from the tree are silently
					// skipped.
					OlcomServVo osvTmp = getOlcomServVo(tov.getOlcom_serv_code());
					if (null != osvTmp) {
						// Per-request ids are set on a new OlcomServVo built from the cached tree
						// entry rather than on the entry itself, which is shared by all callers.
						OlcomServVo osv = new OlcomServVo(osvTmp);
						// The id is built from the subscribe id and deal sequence of this request.
						osv.setSvc_ibsys_id(sv.getSubscribe_id() + sv.getDeal_seq());
						osv.setUser_id(sv.getUser_id());

						list.add(osv);
					}
				}
			}
		}

		return list;
	}

	// 根据业务Vo与流程节点Vo获取外部账务服务
	public synchronized List<OlcomServVo> matchOlcomServCodeBySvc(SvcVo svc, String cancel_tag, FlowNodeVo fnv) {

		List<OlcomServVo> list = new ArrayList<OlcomServVo>();
		if (svc == null) {
			return list;
		}

		HashMap<String, List<IParamVo>> hm = paramIDX.get(SvcOlcomServVoIDX1);

		// Same "service_id&modify_tag" key as the data-service and work-service indexes for
		// services.
		List<IParamVo> ll = hm.get(svc.getService_id() + "&" + svc.getModify_tag());
		SvcOlcomServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (SvcOlcomServVo) vo;
				// && binds tighter than ||, so each flow and node test reads as (flow node present
				// and equal) or stored "Z".
				if ((vo1.getCancel_tag().equals(cancel_tag) || vo1.getCancel_tag().equals("Z"))
						&& (null != fnv && vo1.getFlow_id().equals(fnv.getFlow_id()) || vo1.getFlow_id().equals("Z"))
						&& (null != fnv && vo1.getNode_code().equals(fnv.getNode_code()) || vo1.getNode_code().equals("Z"))) {

					OlcomServVo osvTmp = getOlcomServVo(vo1.getOlcom_serv_code());
					if (null != osvTmp) {
						OlcomServVo osv = new OlcomServVo(osvTmp);
						// Stamps the new copy with the service's ibsysid and user id.
						osv.setSvc_ibsys_id(svc.getIbsysid());
						osv.setUser_id(svc.getUser_id());

						list.add(osv);
					}
				}

			}
		}

		return list;
	}

	// 根据资源编码获取外部账务服务编码
		public synchronized List<OlcomServVo> matchOlcomServCodeByRes(ResourceVo rv, String cancel_tag, FlowNodeVo fnv) {

			List<OlcomServVo> list = new ArrayList<OlcomServVo>();
			if (rv == null) {
				return list;
			}

			HashMap<String, List<IParamVo>> hm = paramIDX.get(ResOlcomServVoIDX1);

			// Key layout res_type_code&modify_tag, as built in loadIDX.
			List<IParamVo> ll = hm.get(rv.getRes_type_code() + "&" + rv.getModify_tag());
			ResOlcomServVo vo1 = null;
			if (ll != null) {
				for (IParamVo vo : ll) {
					vo1 = (ResOlcomServVo) vo;
					// Same cancel, flow and node rules as matchOlcomServCodeBySvc.
					if ((vo1.getCancel_tag().equals(cancel_tag) || vo1.getCancel_tag().equals("Z"))
							&& (null != fnv && vo1.getFlow_id().equals(fnv.getFlow_id()) || vo1.getFlow_id().equals("Z"))
							&& (null != fnv && vo1.getNode_code().equals(fnv.getNode_code()) || vo1.getNode_code().equals("Z"))) {

						OlcomServVo osvTmp = getOlcomServVo(vo1.getOlcom_serv_code());
						if (null != osvTmp) {
							OlcomServVo osv = new OlcomServVo(osvTmp);
							osv.setSvc_ibsys_id(rv.getIbsysid());
							osv.setUser_id(rv.getUser_id());

							list.add(osv);
						}
					}

				}
			}

			return list;
		}
	
	// 获取实体作业信息Vo
	public synchronized WorkServVo getWorkServVo(String workServCode) {
		// Returns the shared tree VO or null for an unknown code.
		return workServTree.get(workServCode);
	}

	// 根据提单信息获取工单处理编码
	public List<ManualWorkServVo> matchWorkservCodeListByManaul(SubscribeVo sv, ManualVo mv, String cancelTag, FlowNodeVo fnv) {

		if (null != sv) {
			// Without a ManualVo, both area lists and the modify tag become "N", which sends the
			// lookup to the "N" branch below; without a flow node only "Z" flow and node rows
			// match.
			return matchWorkservCodeListByManaul(sv.getSubscribe_type(), sv.getNet_type_code(), (mv == null ? "N" : mv.getArea_id_list_a()), (mv == null ? "N"
					: mv.getArea_id_list_b()), sv.getBrand_code(), sv.getProd_spec_id(), sv.getIn_mode_code(), sv.getSrc_type(), cancelTag,
					sv.getBusiness_type(), (mv == null ? "N" : mv.getModify_tag()), (null == fnv ? null : fnv.getFlow_id()), (null == fnv ? null : fnv
							.getNode_code()));
		}

		return new ArrayList<ManualWorkServVo>();
	}

	public synchronized List<ManualWorkServVo> matchWorkservCodeListByManaul(String subscribeType, String netTypeCode, String areaIdListA, String areaIdListB,
			String brandCode, String prodSpecId, String inModeCode, String srcType, String cancelTag, String businessType, String modifyTag, String flowId,
			String nodeCode) {

		List<ManualWorkServVo> list = new ArrayList<ManualWorkServVo>();

		HashMap<String, List<IParamVo>> hm = paramIDX.get(ManualWorkServVoIDX1);
		List<IParamVo> ll = null;
		ManualWorkServVo vo1 = null;
		// All three values "N" select the "N" bucket, require area_id "N" and return every
		// matching row; otherwise the "A" and "B" buckets for the given modify tag are each
		// searched for at most one row.
		if ("N".equals(areaIdListA) && "N".equals(areaIdListB) && "N".equals(modifyTag)) {
			ll = hm.get(subscribeType + "&N&" + businessType + "&N");
			if (ll != null) {
				for (IParamVo vo : ll) {
					vo1 = (ManualWorkServVo) vo;
					if (vo1.getArea_id().equals("N") && (vo1.getNet_type_code().equals(netTypeCode) || vo1.getNet_type_code().equals("Z"))
							&& (vo1.getBrand_code().equals(brandCode) || vo1.getBrand_code().equals("Z"))
							&& (vo1.getProd_spec_id().equals(prodSpecId) || vo1.getProd_spec_id().equals("Z"))
							&& (vo1.getIn_mode_code().equals(inModeCode) || vo1.getIn_mode_code().equals("Z"))
							&& (vo1.getSrc_type().equals(srcType) || vo1.getSrc_type().equals("Z"))
							&& (vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
							&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
							&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

						list.add(vo1);
					}
				}
			}
		} else {
			ll = hm.get(subscribeType + "&A&" + businessType + "&" + modifyTag);
			if (ll != null) {

				// An invalid A-side list is replaced by a single "Z", so only rows whose area_id
				// is "Z" can match.
				String[] strs = (StringTools.isValid(areaIdListA) ? areaIdListA.split("/") : new String[] { "Z" });
				// A 端只取第一条匹配项
				areaLoop:
				for (int i = (strs.length - 1); i >= 0; i--) {
					if (!StringTools.isValid(strs[i])) {
						continue;
					}

					for (IParamVo vo : ll) {
						vo1 = (ManualWorkServVo) vo;
						if ((vo1.getNet_type_code().equals(netTypeCode) || vo1.getNet_type_code().equals("Z"))
								&& (vo1.getBrand_code().equals(brandCode) || vo1.getBrand_code().equals("Z"))
								&& (vo1.getProd_spec_id().equals(prodSpecId) || vo1.getProd_spec_id().equals("Z"))
								&& (vo1.getIn_mode_code().equals(inModeCode) || vo1.getIn_mode_code().equals("Z"))
								&& (vo1.getSrc_type().equals(srcType) || vo1.getSrc_type().equals("Z"))
								&& (vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
								&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
								&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))
								&& (vo1.getArea_id().equals(strs[i]) || vo1.getArea_id().equals("Z"))) {

							list.add(vo1);
							// Stops both loops at the first matching row, so at most one A-side
							// row is added, and the later area ids are not tried once an earlier
							// one matched.
							break areaLoop;
						}
					}
				}
			}

			// The B side is searched even when the A side matched nothing.
			ll = hm.get(subscribeType + "&B&" + businessType + "&" + modifyTag);
			if (ll != null) {

				// Same reverse walk over the B-side list; an invalid list falls back to "Z" alone.
				String[] strs = (StringTools.isValid(areaIdListB) ? areaIdListB.split("/") : new String[] { "Z" });
				for (int i = (strs.length - 1); i >= 0; i--) {
					if (!StringTools.isValid(strs[i])) {
						continue;
					}

					for (IParamVo vo : ll) {
						vo1 = (ManualWorkServVo) vo;
						if ((vo1.getNet_type_code().equals(netTypeCode) || vo1.getNet_type_code().equals("Z"))
								&& (vo1.getBrand_code().equals(brandCode) || vo1.getBrand_code().equals("Z"))
								&& (vo1.getProd_spec_id().equals(prodSpecId) || vo1.getProd_spec_id().equals("Z"))
								&& (vo1.getIn_mode_code().equals(inModeCode) || vo1.getIn_mode_code().equals("Z"))
								&& (vo1.getSrc_type().equals(srcType) || vo1.getSrc_type().equals("Z"))
								&& (vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
								&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
								&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))
								&& (vo1.getArea_id().equals(strs[i]) || vo1.getArea_id().equals("Z"))) {

							list.add(vo1);
							// Returns straight away after the first B-side match, so the result
							// holds at most one A row followed by at most one B row.
							return list;
						}
					}
				}
			}
		}

		return list;
	}

	// 根据业务Vo与流程节点Vo获取实体作业处理编码
	public List<String> matchWorkservCodeBySvc(SvcVo sv, String cancelTag, FlowNodeVo fnv) {

		if (sv != null) {
			// Null SvcVo gives an empty list; a null flow node lets only "Z" flow and node rows
			// match.
			return matchWorkservCodeBySvc(sv.getService_id(), sv.getModify_tag(), cancelTag, (null == fnv ? null : fnv.getFlow_id()),
					(null == fnv ? null : fnv.getNode_code()));
		}

		return new ArrayList<String>();
	}

	public synchronized List<String> matchWorkservCodeBySvc(int service_id, String modifyTag, String cancelTag, String flowId, String nodeCode) {

		List<String> list = new ArrayList<String>();

		HashMap<String, List<IParamVo>> hm = paramIDX.get(SvcWorkServVoIDX1);
		// Key "service_id&modify_tag", built the same way as in loadIDX for this index.
		List<IParamVo> ll = hm.get(service_id + "&" + modifyTag);
		SvcWorkServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (SvcWorkServVo) vo;
				if ((vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
						&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
						&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

					// All matching work-service codes are returned in primary-key order, possibly
					// more than one.
					list.add(vo1.getWorkserv_code());
				}
			}
		}
		return list;
	}

	// 根据平台业务Vo与流程节点Vo获取实体作业处理编码
	public List<String> matchWorkservCodeByPlatSvc(SvcVo sv, String cancelTag, FlowNodeVo fnv) {

		if (sv != null) {
			// Null SvcVo gives an empty list; otherwise plat code, serv type and modify tag are
			// taken from it.
			return matchWorkservCodeByPlatSvc(sv.getPlat_code(), sv.getServ_type(), sv.getModify_tag(), cancelTag, (null == fnv ? null : fnv.getFlow_id()),
					(null == fnv ? null : fnv.getNode_code()));
		}

		return new ArrayList<String>();
	}

	public synchronized List<String> matchWorkservCodeByPlatSvc(String platCode, String servType, String modifyTag, String cancelTag, String flowId, String nodeCode) {

		List<String> list = new ArrayList<String>();

		HashMap<String, List<IParamVo>> hm = paramIDX.get(PlatSvcWorkServVoIDX1);

		// An invalid plat code returns the empty list before the index is consulted.
		if (!StringTools.isValid(platCode)) {
			return list;
		}

		// Serv type is passed through StringTools.decode here just as in
		// matchDataservCodeByPlatSvc, so both platform lookups build keys the same way.
		servType = StringTools.decode(servType, "1", "0", null, "0", "", "0", servType);

		List<IParamVo> ll = hm.get(platCode + "&" + servType + "&" + modifyTag);
		PlatSvcWorkServVo vo1 = null;
		if (ll != null) {
			for (IParamVo vo : ll) {
				vo1 = (PlatSvcWorkServVo) vo;
				// Cancel tag, flow id and node code must each equal the request value or be "Z".
				if ((vo1.getCancel_tag().equals(cancelTag) || vo1.getCancel_tag().equals("Z"))
						&& (vo1.getFlow_id().equals(flowId) || vo1.getFlow_id().equals("Z"))
						&& (vo1.getNode_code().equals(nodeCode) || vo1.getNode_code().equals("Z"))) {

					list.add(vo1.getWorkserv_code());
				}
			}
		}
		return list;
	}

}
