/*
 * Sends SMS messages by writing rows into an SMS interface table, taking the text either from the
 * caller or from a template matched against the context. A request enters through sender, which
 * allows only the DB send type, then goes to sender4DBSingle. When no text is given, matchTemplet
 * picks a match row through matchTempletMatchVo, loads that template's text, and fills it from the
 * context. The recipients are then chosen by staff, by role or by serial number. sender2DbSingle
 * builds one BML row per segment cut by toStringList, and sender2DbBatch inserts them into
 * TI_O_SMS. The caller's context map is changed in place: _RSMS_TEMPLET_ID, _RSMS_CONTENT and
 * _RSMS_SERIAL_NUMBER are written into it along the way.
 */
package com.valvalio.ngpf.common;

import com.valvalio.ngpf.vo.smstemplate.SMSTempletVo;
import com.valvalio.ngpf.vo.smstemplate.SmsTempletMatchVo;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.Sequencer;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.telnet.TelnetAssist;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmsUtil {
	static Logger logger = UIPLogger.getLogger(SmsUtil.class);
	
	/**
	 * 根据传入的DataContext匹配短信模板ID和模板内容
	 * @param context 上下文
	 * @return BasePair对象，value1：模板ID， value2：模板内容
	 */
	public static BasePair<String, String> matchTemplet(DataContext context) {
		
		logger.debug("匹配模板 开始");
		
		// Stays null unless a template row is found, so every failure path, including exceptions
		// caught below, gives null to the caller.
		BasePair<String, String> ret = null;
		DBBean dbBean = null;
		
		if (context == null) {
			return null;
		}
		
		BaseDao dao = new BaseDao();
		List<SMSTempletVo> templetList = null;
		try {
			// The match row only supplies a template id; the text is read from a separate template
			// table in a second lookup.
			SmsTempletMatchVo vo = matchTempletMatchVo(context);
			
			if (vo == null) {
				logger.debug("未找到匹配模板VO");
				return null;
			}
			
			BML bml = new BML();
			bml.Bchg("TEMPLET_CODE", 0, vo.getTemplet_id());
			
			// For this PROVINCE value the template is read from TD_B_SMS_TEMPLET over a connection
			// from the CenDbConf JNDI entry. Every other value uses the DAO's default connection
			// and TD_M_SMS_TEMPLET.
			if ("SHXI".equals(context.get("PROVINCE"))) {
				try {
					if (dbBean == null) {
						dbBean = DBBeanFactory.getDBBeanThroghJndi("CenDbConf");
					}
					dao.setDbBean(dbBean);
					dao.setAutoClean(false);
					
					templetList = dao.select("TD_B_SMS_TEMPLET", null, bml, null, null, SMSTempletVo.class);
				} catch (Exception e) {
					logger.error("[短信发送提示] 发送短信失败", e);
					throw e;
				} finally {
					// The connection is cleaned whether or not the select failed, because
					// auto-clean was turned off above. A failing clean only drops the reference.
					try {
						dbBean.clean();
					} catch (RuntimeException e) {
						dbBean = null;
					}
				}
			}
			else {
				templetList = dao.select("TD_M_SMS_TEMPLET", null, bml, null, null, SMSTempletVo.class);
			}
			
			// Only the first returned row is used, so duplicate rows for one template id are
			// ignored.
			if (templetList == null || templetList.size() == 0) {
				logger.debug("匹配模板 根据匹配到的模板ID："  + vo.getTemplet_id() + " 未找到模板内容");
			}
			else {
				ret = new BasePair<String, String>();
				ret.setValue1(vo.getTemplet_id());
				ret.setValue2(templetList.get(0).getTemplet_content());
				
				logger.debug("匹配模板 成功");
			}
		} catch (Exception e) {
			logger.error("匹配模板失败", e);
		}
		return ret;
	}
	
	/**
	 * 根据传入的context匹配短信模板VO
	 * @param context 上下文
	 * @return SmsTempletMatchVo对象
	 */
	public static SmsTempletMatchVo matchTempletMatchVo(DataContext context) {
		
		logger.debug("匹配模板VO 开始");
		logger.debug("context的内容：" + context);
		
		SmsTempletMatchVo ret = null;
		
		if (context == null) {
			return ret;
		}
		
		BaseDao dao = new BaseDao();
		List<SmsTempletMatchVo> list = null;
		try {
			// Rows are read in SEQ order and the loop returns at the first match. A more specific
			// row must therefore come before a wildcard row that would also match.
			list = dao.select("TD_M_SMS_TEMPLET_MATCH", null, (BML)null, 
					new String[] {"SEQ"}, null, SmsTempletMatchVo.class);
			
			// A null list or a null field in a row raises an exception, which is logged below, and
			// null is returned as for "no match".
			for (SmsTempletMatchVo vo : list) {
				logger.info("短信模版列表："+vo.getNode_code()+"==?===" + context.get("NODE_CODE"));
				logger.info("比对结果："+(vo.getNode_code().equals(context.get("NODE_CODE")) || "Z".equals(vo.getNode_code())));
				// 各字段与上下文相等或为通配值"Z"时才算匹配
				if ((vo.getFlow_id().equals(context.get("FLOW_ID")) || "Z".equals(vo.getFlow_id()))
						&& (vo.getNode_code().equals(context.get("NODE_CODE")) || "Z".equals(vo.getNode_code()))
						&& (vo.getSms_group().equals(context.get("SMS_GROUP")) || "Z".equals(vo.getSms_group()))
						&& (vo.getSms_type().equals(context.get("SMS_TYPE")) || "Z".equals(vo.getSms_type()))
						&& (vo.getObject_type().equals(context.get("OBJECT_TYPE")) || "Z".equals(vo.getObject_type()))
						&& (vo.getNet_type_code().equals(context.get("NET_TYPE_CODE")) || "Z".equals(vo.getNet_type_code()))
						&& (vo.getTrade_type_code().equals(context.get("TRADE_TYPE_CODE")) || "Z".equals(vo.getTrade_type_code()))
						&& (vo.getArea_code().equals(context.get("AREA_CODE")) || "Z".equals(vo.getArea_code()))
						&& (vo.getRole_id().equals(context.get("ROLE_ID")) || "Z".equals(vo.getRole_id()))){
					ret = vo;
					
					logger.debug("匹配模板VO成功");
					return ret;
				}
			}
		} catch (Exception e) {
			logger.error("匹配模板VO失败",e);
		}
		return ret;
	}
	
	/**
	 * 根据传入的Map匹配短信模板VO
	 * @param map 参数Map
	 * @return SmsTempletMatchVo对象
	 */
	public static SmsTempletMatchVo matchTempletMatchVo(Map<String, Object> map) {
		
		// Copies the map into a fresh DataContext, so changes made during matching do not reach
		// the caller's map.
		DataContext context = new DataContext();
		context.putAll(map);
		
		return matchTempletMatchVo(context);
	}
	
	/**
	 * 默认按数据库插入方式发送短信
	 * @param context 上下文
	 * @throws Exception
	 */
	public static void sender(DataContext context) throws Exception {
		
		logger.debug("发送短信");
		
		if (context == null) {
			throw new Exception("发送短信失败：传入参数为null");
		}

		// A missing or empty SMS_SENDER_TYPE counts as DB. Any other value is refused before
		// anything is written.
		if (StringTools.isValid((String)context.get("SMS_SENDER_TYPE")) && !"DB".equals(context.get("SMS_SENDER_TYPE"))) {
			throw new Exception("发送短信失败：指定短信发送类型SMS_SENDER_TYPE:" + (String)context.get("SMS_SENDER_TYPE") + "暂未实现");
		}
	
		sender4DBSingle(context);
	}
	
	/**
	 * 默认按数据库插入方式发送短信
	 * @param map 参数Map
	 * @throws Exception
	 */
	public static void sender(Map<String, Object> map) throws Exception {
		
		DataContext context = new DataContext();
		context.putAll(map);
		
		sender(context);
	}
	
	/**
	 * 插入短信接口表，未指定短信内容时通过模板匹配生成
	 * @param context 上下文
	 * @throws Exception
	 */
	public static void sender4DBSingle(DataContext context) throws Exception {
		
		logger.debug("插入短信接口表");
		
		if (context == null) {
			throw new Exception("发送短信失败：传入参数为null");
		}
		
		String templetId = null;
		// When the caller supplies _RSMS_CONTENT, template matching is skipped entirely and REVC3
		// stays empty unless _RSMS_TEMPLET_ID was already set.
		String smsContent = (String) context.get("_RSMS_CONTENT");
		
		if (!StringTools.isValid(smsContent)) {
			logger.info("发送短信：未指定短信短信内容_RSMS_CONTENT，将通过模板匹配短信内容");
			
			BasePair<String, String> templet = matchTemplet(context);
			
			if (templet == null) {
				throw new Exception("发送短信失败：未匹配到短信模板");
			}
			
			templetId = templet.getValue1();
			// Kept in the context so that sender2DbSingle can store it in the REVC3 column.
			context.put("_RSMS_TEMPLET_ID", templetId);
			
			// Fills the template's variables from the context. The result is written back so that
			// sender2DbSingle reads it as _RSMS_CONTENT.
			smsContent = TelnetAssist.varReplace(templet.getValue2(), context, "");
			context.put("_RSMS_CONTENT", smsContent);
		}
		
		// _RSMS_TYPE picks the recipients: STAFF_ID sends to one staff member's phone, ROLE_ID
		// sends to every number returned for the role, and anything else sends to a single serial
		// number.
		if ("STAFF_ID".equals((String) context.get("_RSMS_TYPE"))) {
			String staffId = (String) context.get("_RSMS_STAFF_ID");
			if (!StringTools.isValid(staffId)) {
				staffId = (String) context.get("STAFF_ID");
			}
			sender2DbSingleByStaff(staffId, context);
		}
		else if ("ROLE_ID".equals((String) context.get("_RSMS_TYPE"))) {
			String roleId = (String) context.get("_RSMS_ROLE_ID");
			String areaCode = (String) context.get("_RSMS_AREA_CODE");
			if (!StringTools.isValid(roleId)) {
				roleId = (String) context.get("ROLE_ID");
			}
			// The area-aware role lookup is used only when _RSMS_AREA_CODE is present. Its area
			// type defaults to "B".
			if (StringTools.isValid(areaCode)) {
				String areaType = (String) context.get("_RSMS_AREA_TYPE");
				if (!StringTools.isValid(areaType)) {
					areaType = "B";
				}
				sender2DbSingleByRole(roleId, areaCode, areaType, context);
			}
			else {
				sender2DbSingleByRole(roleId, context);
			}
		}
		else {
			String serialNumber = (String) context.get("_RSMS_SERIAL_NUMBER");
			if (!StringTools.isValid(serialNumber)) {
				serialNumber = (String) context.get("SERIAL_NUMBER");
				// Written back because sender2DbSingle reads only _RSMS_SERIAL_NUMBER and never
				// falls back to SERIAL_NUMBER itself.
				context.put("_RSMS_SERIAL_NUMBER", serialNumber);
			}
			sender2DbSingle(context);
		}
	}
	
	/**
	 * 以WEBSERVICE的方式发送短信，未实现
	 * @param context
	 * @throws Exception
	 */
	public static void sender4Ws(DataContext context) throws Exception {
		logger.debug("通过WebService发送短信，暂未实现");
	}
	
	/**
	 * 以发HTTP的方式发送短信，未实现
	 * @param context
	 * @throws Exception
	 */
	public static void sender4Http(DataContext context) throws Exception {
		logger.debug("通过Http发送短信，暂未实现");
	}
	
	/**
	 * Uses a connection from the SmsDataBaseConf entry and cleans it after the insert.
	 */
	public static boolean sender2DbBatch(BML bml)
    throws Exception
	{
		return sender2DbBatch(bml, (DBBean)null, true);
	}
	
	/**
     * 批量发送短信
     *
     * @param bml
     * 需要插短信表的bml
     * @throws Exception
     */
	public static boolean sender2DbBatch(BML bml, DBBean dbBean, boolean isClose) throws Exception {

		boolean rtn = false;

		if (null == bml)
		{
			throw new Exception("[短信发送提示] 数据为空 ");
		}

		// Each occurrence of RECV_OBJECT is one row to insert. An empty batch is refused before
		// any connection is taken.
		int count = bml.Boccur("RECV_OBJECT");

		if (0 == count)
		{
			throw new Exception("[短信发送提示] 手机号码为空 ");
		}

		BaseDao dao = new BaseDao();
		try {
			// A connection opened here is always owned here: isClose is forced to true so it is
			// cleaned in finally, whatever the caller passed.
			if(dbBean == null){
				dbBean = DBBeanFactory.getDBBeanThroghJndi("SmsDataBaseConf");
				isClose = true;
			}
			dao.setDbBean(dbBean);
			dao.setAutoClean(false);

			dao.insertBatch("TI_O_SMS", bml);
			rtn = true;
		} catch (Exception e) {
			logger.error("[短信发送提示] 发送短信失败", e);
			throw e;
		} finally {
			// When the caller supplied the connection and isClose is false, it stays open for the
			// caller to use and clean. Clean errors are swallowed so they cannot hide the insert's
			// outcome.
			if(isClose){
				try {
					dbBean.clean();
				} catch (RuntimeException e) {}
				dbBean = null;
			}

		}
		return rtn;
	}

	/**
	 * Uses the default SMS connection and closes it after the insert.
	 */
	public static boolean sender2DbSingle(Map map)
    throws Exception
	{
		return sender2DbSingle((DBBean)null, true, map);
	}
	
	/**
     * 插入发送短信表
     *
     * @param dbBean
     * 数据库连接，为null时自动获取
     * @param isClose
     * 发送后是否关闭连接
     * @param map
     * 号码、短信内容等参数
     * @throws Exception
     * Exception
     */
	public static boolean sender2DbSingle(DBBean dbBean, boolean isClose, Map map) throws Exception {
		
		// Treats a null map as empty, so the caller gets the missing-number exception rather than
		// a NullPointerException.
		if (map == null) {
			map = new HashMap();
		}

		String phoneNum = (String) map.get("_RSMS_SERIAL_NUMBER");

		if (phoneNum == null) {
			throw new Exception("[短信发送提示] 需要发送短信的号码为空 ");
		}
		// The number must have exactly 11 characters; its content is not checked.
		if (phoneNum.length() != 11) {
			throw new Exception("[短信发送提示] " + phoneNum + " 发送短信的号码长度不是11位");
		}

		String smsInfo = (String) map.get("_RSMS_CONTENT");

		if (!StringTools.isValid(smsInfo)) {
			throw new Exception("[短信发送提示] 短信内容为空 ");
		}

		SimpleDateFormat SysDate = new SimpleDateFormat("yyyyMMdd");
		// The yyyyMMdd string gives the month at positions 4–5 and the day at positions 6–7, and
		// each is stored on every row.
		String month = (String) SysDate.format(new Date()).toString().subSequence(4, 6);
		String day = (String) SysDate.format(new Date()).toString().subSequence(6, 8);
		String staffid = ConfigManager.getParamValueDirect("SmsConfig", "StaffId");
		if(!StringTools.isValid(staffid)){
		    staffid = "IBOSS000";
		}
		String departid = ConfigManager.getParamValueDirect("SmsConfig", "DepartId");
		if(!StringTools.isValid(departid)){
		    departid = "00309";
		}
		
		String maxLengthstr = ConfigManager.getParamValueDirect("SmsConfig", "MAX_LENGTH");
		int maxlength = 500;
		// A non-numeric MAX_LENGTH keeps the 500-byte default, because the parse exception is
		// swallowed. A null value ends the same way: parseInt(null) throws NumberFormatException,
		// which is a RuntimeException.
		if (!"".equals(maxLengthstr)) {
			try {
				maxlength = Integer.parseInt(maxLengthstr);
			} catch (RuntimeException e) {}
		}

		BML bml = new BML();
		List<String> msg = toStringList(smsInfo, maxlength);
		// One BML occurrence q per text segment. Each segment gets its own sequence id, and its
		// partition is that id modulo 1000, so id 123456789 gives partition 789.
		String smsNoticeId; Long partitionid; for(int q = 0 ; q<msg.size();q++){
		    String content = msg.get(q);
		    smsNoticeId = Sequencer.getSequence("seq_smssend_id");
		    partitionid = (new Long(smsNoticeId)) % 1000L;
		    bml.Bchg("RECV_OBJECT", q, phoneNum);
		    bml.Bchg("NOTICE_CONTENT", q, content);
		    
		    bml.Bchg("SMS_NOTICE_ID", q, smsNoticeId);
		    bml.Bchg("PARTITION_ID",q, String.valueOf(partitionid));
		    // Every column below takes the map's value when present, else a fixed default. Only a
		    // null counts as absent, so an empty string in the map is stored as is.
		    bml.Bchg("EPARCHY_CODE",q,null==map.get("EPARCHY_CODE")?"ZZZZ":(String)map.get("EPARCHY_CODE"));
		    bml.Bchg("BRAND_CODE",q,null==map.get("BRAND_CODE")?"ZZ":(String)map.get("BRAND_CODE"));
		    bml.Bchg("IN_MODE_CODE",q,null==map.get("IN_MODE_CODE")?"F":(String)map.get("IN_MODE_CODE"));
		    bml.Bchg("CHAN_ID",q,null==map.get("CHAN_ID")?"C008":(String)map.get("CHAN_ID"));
		    bml.Bchg("SEND_OBJECT_CODE",q,null==map.get("SEND_OBJECT_CODE")?"6":(String)map.get("SEND_OBJECT_CODE"));
		    
		    bml.Bchg("SEND_TIME_CODE",q,null==map.get("SEND_TIME_CODE")?"1":(String)map.get("SEND_TIME_CODE"));
		    bml.Bchg("SEND_COUNT_CODE",q,null==map.get("SEND_COUNT_CODE")?"1":(String)map.get("SEND_COUNT_CODE"));
		    bml.Bchg("RECV_OBJECT_TYPE",q,null==map.get("RECV_OBJECT_TYPE")?"00":(String)map.get("RECV_OBJECT_TYPE"));
		    bml.Bchg("RECV_ID",q,null==map.get("RECV_ID")?"00":(String)map.get("RECV_ID"));
		    bml.Bchg("SMS_NET_TAG",q,null==map.get("SMS_NET_TAG")?"0":(String)map.get("SMS_NET_TAG"));//短信网络标识
		    
		    bml.Bchg("SMS_TYPE_CODE",q,null==map.get("SMS_TYPE_CODE")?"W0":(String)map.get("SMS_TYPE_CODE"));//短信类型
		    bml.Bchg("SMS_KIND_CODE",q,null==map.get("SMS_KIND_CODE")?"02":(String)map.get("SMS_KIND_CODE"));//短信种类
		    bml.Bchg("NOTICE_CONTENT_TYPE",q,null==map.get("NOTICE_CONTENT_TYPE")?"0":(String)map.get("NOTICE_CONTENT_TYPE"));//短信内容格式
		    bml.Bchg("REFERED_COUNT",q,null==map.get("REFERED_COUNT")?"0":(String)map.get("REFERED_COUNT"));
		    
		    bml.Bchg("FORCE_REFER_COUNT",q,null==map.get("FORCE_REFER_COUNT")?"1":(String)map.get("FORCE_REFER_COUNT"));
		    bml.Bchg("FORCE_OBJECT",q,null==map.get("FORCE_OBJECT")?"":(String)map.get("FORCE_OBJECT"));
		    // Time columns default to the current time, except FORCE_END_TIME, which defaults to
		    // getTommrowday. All of them are converted to SQL dates before storing.
		    bml.Bchg("FORCE_START_TIME",q,TimeProcessor.string2SQLDate(null==map.get("FORCE_START_TIME")?TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"):(String)map.get("FORCE_START_TIME")));
		    bml.Bchg("FORCE_END_TIME",q,TimeProcessor.string2SQLDate(null==map.get("FORCE_END_TIME")?TimeProcessor.getTommrowday("yyyy-MM-dd HH:mm:ss"):(String)map.get("FORCE_END_TIME")));
		    bml.Bchg("SMS_PRIORITY",q,null==map.get("SMS_PRIORITY")?"1000":(String)map.get("SMS_PRIORITY"));
		    bml.Bchg("REFER_TIME",q,TimeProcessor.string2SQLDate(null==map.get("REFER_TIME")?TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"):(String)map.get("REFER_TIME")));
		    
		    bml.Bchg("REFER_STAFF_ID",q,null==map.get("REFER_STAFF_ID")?staffid:(String)map.get("REFER_STAFF_ID"));
		    bml.Bchg("REFER_DEPART_ID",q,null==map.get("REFER_DEPART_ID")?departid:(String)map.get("REFER_DEPART_ID"));
		    bml.Bchg("DEAL_STAFFID",q,null==map.get("DEAL_STAFFID")?staffid:(String)map.get("DEAL_STAFFID"));
		    bml.Bchg("DEAL_DEPARTID",q,null==map.get("DEAL_DEPARTID")?departid:(String)map.get("DEAL_DEPARTID"));
		    bml.Bchg("DEAL_TIME",q,TimeProcessor.string2SQLDate(null==map.get("DEAL_TIME")?TimeProcessor.getCurrentTime("yyyy-MM-dd HH:mm:ss"):(String)map.get("DEAL_TIME")));
		    
		    bml.Bchg("REVC1",q,null==map.get("REVC1")?"":(String)map.get("REVC1"));
		    bml.Bchg("REVC2",q,null==map.get("REVC2")?"":(String)map.get("REVC2"));
		    // REVC3 holds the template id set by sender4DBSingle, or an empty string when the text
		    // came from the caller.
		    bml.Bchg("REVC3",q,map.get("_RSMS_TEMPLET_ID")==null?"":(String)map.get("_RSMS_TEMPLET_ID"));
		    bml.Bchg("REVC4",q,null==map.get("REVC4")?"":(String)map.get("REVC4"));
		    bml.Bchg("REMARK",q,null==map.get("_RSMS_REMARK")?"":(String)map.get("_RSMS_REMARK"));
		    
		    bml.Bchg("MONTH",q,month);
		    bml.Bchg("DAY",q,day);
		    bml.Bchg("DEAL_STATE",q,"15");	    
		}
		logger.error("===发送短信："+bml);
		// All segments of one message go in a single batch insert, under the same connection and
		// close rules as the caller passed.
		return sender2DbBatch(bml, dbBean, isClose);
	}

	/**
	 * When the staff lookup gives no number, the fixed fallback still has 11 characters, so it
	 * passes the length check in sender2DbSingle.
	 */
	public static boolean sender2DbSingleByStaff(String staffId, Map map) throws Exception {
		
		String phoneNum = getPhoneNumByStaff(staffId);
		
		if(!StringTools.isValid(phoneNum)){
			phoneNum = "11111111111";
		}
		
		map.put("_RSMS_SERIAL_NUMBER", phoneNum);
		
		return sender2DbSingle(map);
	}
	
	public static void sender2DbSingleByRole(String roleId, Map map) throws Exception {
		
		BML staffBml = getPhoneNumByRole(roleId);
		
		int occ = staffBml.Bcount("SERIAL_NUMBER1");
		
		// One separate insert per number returned for the role. The same map is reused, and
		// _RSMS_SERIAL_NUMBER is overwritten before each call, so after the loop it holds the last
		// number.
		for(int i=0; i<occ; i++) {
			map.put("_RSMS_SERIAL_NUMBER", staffBml.Bget("SERIAL_NUMBER1", i));
			sender2DbSingle(map);
		}
	}
	
	public static void sender2DbSingleByRole(String roleId, String areaCode, String areaType, Map map) throws Exception {
		
		BML staffBml = getPhoneNumByRole(roleId, areaCode, areaType);
		
		int occ = staffBml.Bcount("SERIAL_NUMBER1");
		
		for(int i=0; i<occ; i++) {
			map.put("_RSMS_SERIAL_NUMBER", staffBml.Bget("SERIAL_NUMBER1", i));
			sender2DbSingle(map);
		}
	}

	public static String getPhoneNumByStaff(String staffId) throws Exception {
		
		BML reqBml = new BML();
		reqBml.Bchg("STAFF_ID", 0, staffId);
		
		FunctionAssist fa = new FunctionAssist();
		// Calls StaffInfoHelper.getStaffInfoById by reflection through FunctionAssist and returns
		// the first SERIAL_NUMBER in the reply.
		BML rspBml = (BML)fa.invokem(ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.StaffInfoHelper"), 
						"getStaffInfoById",
						reqBml);
		
		return rspBml.Bget("SERIAL_NUMBER", 0);
	}
	
	public static BML getPhoneNumByRole(String roleId) {
		
		return null;
	}
	
	public static BML getPhoneNumByRole(String roleId, String areaCode, String areaType) throws Exception {
		
		BML reqBml = new BML();
		
		// Fixed routing fields go first, and the role and area are added after them. The role
		// senders read the reply's SERIAL_NUMBER1 occurrences as phone numbers.
		reqBml.Bchg("BIPCODE", 0, "IOM1B012");
		reqBml.Bchg("ACTIVITYCODE", 0, "T1011012");
		reqBml.Bchg("ORIG_DOMAIN", 0, "PBOS");
		reqBml.Bchg("HOME_DOMAIN", 0, "PSYS");
		
		reqBml.Bchg("ROLE_ID", 0, roleId);
		reqBml.Bchg("AREA_TYPE", 0, areaType);
		reqBml.Bchg("AREA_CODE", 0, areaCode);
		
		FunctionAssist fa = new FunctionAssist();
		// Runs ResInvokeEntryCMD.execute by reflection and returns its BML reply unchanged.
		return (BML)fa.invokem(ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResInvokeEntryCMD"), 
						"execute",
						reqBml);
	}
	
	 /**
     * 短信内容不能超出指定字节，将超过部分生成另一条
     * 
     * @param str
     *            字符串
     * @param length
     *            每条短信允许的最大字节数
     */
    public static List<String> toStringList(String str, int length) {

	// Splits by byte count in the platform's default encoding, not by characters.
	List<String> msg = new ArrayList<String>();
	
	// Cuts a prefix of at most length bytes, then keeps the part of str whose byte count equals
	// what remains. With a 1200-byte text and length 500, this gives segments of 500, 500 and 200
	// bytes when each cut takes exactly 500.
	while (str.getBytes().length > length) {
	    String temp = StringTools.subStringByByteLength(str, length);
	    msg.add(temp);
	    str = StringTools.subStringByByteLength(str, str.getBytes().length
		    - temp.getBytes().length, false, false);
	}
	// An empty remainder adds no segment, so an empty input gives an empty list.
	if(StringTools.isValid(str)) {
	    msg.add(str); 
	}
	return msg;

    }
}
