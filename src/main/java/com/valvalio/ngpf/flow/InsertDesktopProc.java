/*
 * A flow node that sends a create-task request to the ESOP workbench through EsopDataSender. The
 * province NamePY setting picks the path: "HNAN" uses insDesktop, and any other value uses the
 * body of execute. Both paths merge the subscription's ParamVo entries whose ibsysid equals
 * subscribe id plus deal seq into one BML. They map service and sheet type codes to display text,
 * then build a request with a URL, a title and one staff entry, and send it. insDesktop first
 * skips the send when a record for the package sequence already exists; after sending, it marks
 * RSRV_STR3 "0" on the subscription row. Every path that returns gives 0.
 */
package com.valvalio.ngpf.flow;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.impl.EsopDataSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.DBOperCacher;
import com.valvalio.util.logger.UIPLogger;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * @ClassName:InsertDesktopProc.java
 * @Description: EOMS流程节点实现--调转单
 */
public class InsertDesktopProc implements IBaseNode {
	private static final Logger logger = UIPLogger.getLogger(InsertDesktopProc.class);

	@Override
	public int execute(DataContext dc) throws Exception {
		// equalsIgnoreCase also matches "hnan"; a null setting falls through to the generic path.
		if("HNAN".equalsIgnoreCase(ConfigManager.getParamValueDirect("ProvinceInfo", "NamePY")))
			return insDesktop(dc);

		SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		if (sv == null) {
			throw new Exception("[InsertDesktopProc] SubscribeVo is null");
		}
		BML pubBml = new BML();
		List<ParamVo> paramList = sv.getParamVoList();
		if (paramList != null) {
			// The key is a plain concatenation, e.g. subscribe id "S100" and deal seq "7" give
			// "S1007".
			String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
			for (ParamVo pv : paramList) {
				// Each ParamVo with that key is passed to BML.copyValue with pubBml as the target,
				// in list order.
				if (pv.getIbsysid().equals(pubIbsysId)) {
					BML.copyValue(pv.getBml_value(), pubBml);
				}
			}
		}
		// 获取url
		String url = ConvertManager.convertDirect("ESOP_WORKTABLE_URL",
				"renewWorkSheet");
		url = url + "&amp;cond_PKGSEQ=" + pubBml.Bget("EOMS_SERIALNO", 0);

		// 调转单
		EsopDataSender sender = new EsopDataSender();
		IData bodyData = new DataMap();
		String custOmName = pubBml.Bget("EOMS_CUSTOMNAME", 0);
		String productName = pubBml.Bget("EOMS_PRODUCTNAME", 0);

		String serviceType = pubBml.Bget("EOMS_SERVICETYPE", 0);
		// Codes outside 1 to 4 pass through unchanged, e.g. "9" stays "9".
		if ("4".equals(serviceType)) {
			serviceType = "传输专线";
		} else if ("1".equals(serviceType)) {
			serviceType = "GPRS";
		} else if ("3".equals(serviceType)) {
			serviceType = "短信";
		} else if ("2".equals(serviceType)) {
			serviceType = "彩信";
		}

		String sheetType = pubBml.Bget("EOMS_SHEETTYPE", 0);
		// Sheet codes other than 32, 33 and 34 are kept as they are.
		if ("32".equals(sheetType)) {
			sheetType = "订单开通";
		} else if ("33".equals(sheetType)) {
			sheetType = "订单变更";
		} else if ("34".equals(sheetType)) {
			sheetType = "订单拆除";
		}
		bodyData.put("X_TRANS_TYPE", "WS");
		bodyData.put("ROUTE_EPARCHY_CODE", "0022");
		bodyData.put("X_TRANS_CODE", "QCS_UpdateWorkInfo");
		IData req = new DataMap();
		IDataset reqSet = new DatasetList();
		IData req2 = new DataMap();
		req.put("X_TRANS_CODE", "WF_MO_CreateTaskIntf");
		req.put("LOGIC_NAME", "WF_MO_CreateTaskIntf");
		req.put("BUSI_SIGN", "EOS2D011_T2011010_0_0");
		req.put("SUBSCRIBE_ID", pubBml.Bget("EOMS_ESOP_SUBSCRIBE_ID", 0));
		req.put("URL", url);
		req.put("OPERATE_TYPE", "CREATE");
		// customer "A", product "B" and sheet "32" give "A_B_订单开通_重派单"; a non-empty
		// EOMS_PORTZDETAILADD "Z" gives "A_B_Z_订单开通_重派单".
		String infoTitle = custOmName + "_" + productName + "_" + sheetType
				+ "_重派单";
		if (StringTools.isValid(pubBml.Bget("EOMS_PORTZDETAILADD", 0))) {
			infoTitle = custOmName + "_" + productName + "_"
					+ pubBml.Bget("EOMS_PORTZDETAILADD", 0) + "_" + sheetType
					+ "_重派单";
		}
		// The same text serves as both title and content.
		req.put("INFO_TITLE", infoTitle);
		req.put("INFO_CONTENT", infoTitle);
		req2.put("STAFF_ID", pubBml.Bget("EOMS_DO_STAFF_ID", 0));
		req2.put("STAFF_NAME", pubBml.Bget("EOMS_OPPERSON", 0));
		req2.put("STAFF_PHONE", pubBml.Bget("EOMS_OPCONTACT", 0));
		req2.put("EPARCHY_CODE",
				ConfigManager.getParamValueDirect("ProvinceInfo","ProvinceCode0"));
		reqSet.add(req2);
		// Exactly one staff entry is sent, in a list under STAFF.
		req.put("STAFF", reqSet);

		// A fresh context carries only the request body, apart from the flow's dc.
		DataContext context = new DataContext();
		context.put("REQUEST_IDATA_BODY", req);
		logger.debug("--subscribe_id:" + pubBml.Bget("EOMS_SERIALNO", 0)
				+ "---------------调ESOP发工作台 begin:-------");
		sender.sendRequestData(context);
		logger.debug("-----------调ESOP发工作台 end------------");
		// 0 is not positive, so FlowNodeThd sets no wait flag for this node.
		return 0;
	}


	/**
	 * HNAN variant: it sends at most once per package sequence and records the send on the
	 * subscription row.
	 */
	public  int insDesktop(DataContext dc) throws Exception {
		//取订单避免重复发工作台待办
		SubscribeVo sv = (SubscribeVo) dc.get("SUBSCRIBEVO");
		if(sv==null){
			throw new Exception("[InsertDesktopProc] insDesktop SubscribeVo is null");
		}
		BaseDao dao = new BaseDao();
		BML data = new BML();
		data.Bchg("PKGSEQ",0,sv.getPkgseq());
		BML ret = dao.queryBML("TI_C_SUBSCRIBE_LPF", "SEL_BY_PKGSEQ_STATUS", data);
		// Any returned row means the task was already sent, so the method returns 0 without
		// sending or updating.
		if( ret==null||ret.Bcount()<=0 ){
			//发工作台
		}else{
			//代表已发过工作台待办
			logger.debug("已发过工作台待办,跳过此处待办处理！"+ret);
			return 0;
		}

		BML pubBml = new BML();
		List<ParamVo> paramList = sv.getParamVoList();
		if (paramList != null) {
			String pubIbsysId = sv.getSubscribe_id() + sv.getDeal_seq();
			for (ParamVo pv : paramList) {
				if (pv.getIbsysid().equals(pubIbsysId)) {
					BML.copyValue(pv.getBml_value(), pubBml);
				}
			}
		}
		// 获取url
		String url = ConvertManager.convertDirect("ESOP_WORKTABLE_URL",
		"renewWorkSheet");
		url = url + "&amp;PKGSEQ=" + sv.getPkgseq();
		// DIRECTLINE_TYPE gets the raw service code, because it is read before the text mapping
		// below.
		url = url + "&amp;DIRECTLINE_TYPE=" + pubBml.Bget("serviceType",0);
	
		// 调转单
		EsopDataSender sender = new EsopDataSender();
		String custOmName = pubBml.Bget("customName", "0");
		String productName = pubBml.Bget("productName", "0");

		String serviceType = pubBml.Bget("serviceType", "0");
		// Codes 4 to 8 map to line types; any other code is kept unchanged.
		if ("4".equals(serviceType)) {
			serviceType = "本地数据专线";
		} else if("5".equals(serviceType)){
			serviceType = "跨本地数据专线";
		} else if("6".equals(serviceType)){
			serviceType = "互联网专线";
		} else if("7".equals(serviceType)){
			serviceType = "语音专线";
		} else if("8".equals(serviceType)){
			serviceType = "IMS语音专线";
		}

		String sheetType = pubBml.Bget("sheetType", "0");
		if ("32".equals(sheetType)) {
			sheetType = "订单开通";
		} else if ("33".equals(sheetType)) {
			sheetType = "订单变更";
		} else if ("34".equals(sheetType)) {
			sheetType = "订单拆除";
		}
		IData req = new DataMap();
		IDataset reqSet = new DatasetList();
		IData req2 = new DataMap();
		req.put("X_TRANS_CODE", "WF_MO_CreateTaskIntf");
		req.put("LOGIC_NAME", "WF_MO_CreateTaskIntf");
		req.put("BIPCODE", "EOS2D011");
		req.put("ACTIVITYCODE", "T2011010");
		req.put("SUBSCRIBE_ID", sv.getPkgseq());
		req.put("URL", url);
		req.put("OPERATE_TYPE", "CREATE");
		// Unlike execute, this title has no 重派单 suffix.
		String infoTitle = custOmName + "_" + productName + "_"+ sheetType;
		if (StringTools.isValid(pubBml.Bget("EOMS_PORTZDETAILADD", "0"))) {
			infoTitle = custOmName + "_" + productName + "_"
					+ pubBml.Bget("EOMS_PORTZDETAILADD", "0") + "_" + sheetType;
		}
		req.put("INFO_TITLE", infoTitle);
		req.put("INFO_CONTENT", infoTitle);
		// STAFF_ID and STAFF_NAME both take the opPerson value.
		req2.put("STAFF_ID", pubBml.Bget("opPerson", 0));
		req2.put("STAFF_NAME", pubBml.Bget("opPerson", 0));
		req2.put("STAFF_PHONE", pubBml.Bget("EOMS_OPCONTACT", 0));
		req2.put("EPARCHY_CODE",ConfigManager.getParamValueDirect("ProvinceInfo","ProvinceCode"));
		reqSet.add(req2);
		// This path puts the staff list under STAFFS, where execute uses STAFF.
		req.put("STAFFS", reqSet);

		DataContext context = new DataContext();
		context.put("REQUEST_IDATA_BODY", req);
		logger.debug("--subscribe_id:" + pubBml.Bget("serialNo", 0)
				+ "---------------调ESOP发工作台 begin:-------");
		sender.sendRequestData(context);
		logger.debug("-----------调ESOP发工作台 end------------");
		
		//根据是否发工作台标记,标记下是否发了工作台
		sv.setRsrv_str3("0");
		DBOperCacher dboc = (DBOperCacher)dc.get("DBOPER_CACHE");
	    if( sv!=null&&dboc!=null ){
	    	// Updates RSRV_STR3 on the row matched by SUBSCRIBE_ID, DEAL_SEQ, EXEC_MONTH and
	    	// USER_PARTITION, in the table SubscribeDao names for the context's TABLETYPE.
	    	dboc.update(
	            new SubscribeDao((String)dc.get("TABLETYPE")).tableName,
	            new String[]{"RSRV_STR3"},
	            new String[]{"SUBSCRIBE_ID","DEAL_SEQ","EXEC_MONTH","USER_PARTITION"},
	            sv );
			logger.debug("-----------更新标记成功------------");
	    }else{
	        // The request has already been sent by this point, so this exception reports that the
	        // mark was not written.
	        throw new Exception("[InsertDesktopProc] SubscribeVo or DBOperCacher is null");
	    }
		return 0;
	}
	
}
