/*
 * Turns a trade held in a DataContext into the subscription data that later processing uses,
 * leaving the trade-specific work to each subclass's process method. Configured convertors build
 * the service, resource and manual-task lists, and distinctSvcList and distinctResList filter
 * those lists and set their modify tags. getAllParamMatch collects the parameter matches for the
 * trade; getAllParamTable turns those matches into table names, and getAllVoList loads those
 * tables through collectors. Each getParamsByBusiId variant fills a BML through a configured
 * ParamTranslator, and convert2ParamVoList splits that BML into numbered ParamVo rows.
 * appendSubsVo and matchTemplate then fill in the SubscribeVo. All state is shared through dc
 * keys, so TI_C_SUBSCRIBE and TF_B_TRADE must already be in dc before most of these methods run.
 */
package com.valvalio.ngpf.thread.trade.processor;

import com.valvalio.ngpf.bean.trade.TradeSvcDao;
import com.valvalio.ngpf.flow.FlowMatchManager;
import com.valvalio.ngpf.param.ParamDefinitionManager;
import com.valvalio.ngpf.param.ParamMatchManager;
import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.thread.trade.collect.CommonSvcCollector;
import com.valvalio.ngpf.thread.trade.collect.SvcCollector;
import com.valvalio.ngpf.thread.trade.convert.CommonParam;
import com.valvalio.ngpf.thread.trade.convert.ManualConvertor;
import com.valvalio.ngpf.thread.trade.convert.ResConvertor;
import com.valvalio.ngpf.thread.trade.convert.SvcConvertor;
import com.valvalio.ngpf.thread.trade.translator.CommonParamTranslator;
import com.valvalio.ngpf.thread.trade.translator.ParamTranslator;
import com.valvalio.ngpf.vo.flowtemplate.FlowMatchVo;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.CustPersonVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.ParamMatchVo;
import com.valvalio.ngpf.vo.trade.TraceTradeVo;
import com.valvalio.ngpf.vo.trade.TradeCustPersonVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.TradeWidenetVo;
import com.valvalio.ngpf.vo.trade.UserWidenetVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class TradeReadyImpl   {
	
    /**
     * Logger named after the runtime subclass, so debug lines show which concrete processor wrote
     * them.
     */
    Logger logger = UIPLogger.getLogger(getClass());
   
    /**
     * Entry point each concrete processor implements; it reads and writes its state only through
     * the shared DataContext.
     */
    public abstract void process(DataContext dc) throws Exception ;
    
    /**
     * Builds the service list from configuration: the TF_B_TRADE/SVC parameter lists source table
     * names, and each table names a SvcConvertor class that appends its rows to one shared list.
     * The list keeps the configured table order, and it comes back empty when no table is
     * configured.
     */
    public List<SvcVo> convertTradeSvcInfoList(DataContext dc) throws Exception{
        List<SvcVo> svclist = new ArrayList<SvcVo>();
        ConfigManager cm = ConfigManager.getInstance();
        String[] tables = cm.getParamValues("TF_B_TRADE", "SVC");
        SvcConvertor sc;
        if(tables.length>0){
        	for(int i = 0 ; i < tables.length ; i++){
        		// Each convertor instance comes from ClassLoaderCache by the table's SVC_CONVERTOR
        		// value and writes into svclist instead of returning its own list, so later
        		// convertors add to the rows that earlier ones produced.
        		sc = (SvcConvertor)ClassLoaderCache.getObjectByName(cm.getParamValue(tables[i], "SVC_CONVERTOR"));
        		sc.convert(dc, svclist);
        	}
        }
        return svclist;
    }
    
    /**
     * Same pattern as the service list, driven by TF_B_TRADE/RES and each table's RES_CONVERTOR
     * class; all convertors append to one resource list.
     */
    public List<ResourceVo> convertTradeResourceList(DataContext dc) throws Exception{
        List<ResourceVo> resourcelist = new ArrayList<ResourceVo>();
        ConfigManager cm = ConfigManager.getInstance();
        String[] tables = cm.getParamValues("TF_B_TRADE", "RES");
        ResConvertor rc;
        if(tables.length>0){
        	for(int i = 0 ; i < tables.length ; i++){
        		rc = (ResConvertor)ClassLoaderCache.getObjectByName(cm.getParamValue(tables[i], "RES_CONVERTOR"));
        		rc.convert(dc, resourcelist);
        	}
        }
        return resourcelist;
    }
    
    /**
     * Same pattern again, driven by TF_B_TRADE/MANUAL and each table's MANUAL_CONVERTOR class,
     * producing the manual-task list.
     */
    public List<ManualVo> convertTradeManualList(DataContext dc) throws Exception{
        List<ManualVo> manuallist = new ArrayList<ManualVo>();
        ConfigManager cm = ConfigManager.getInstance();
        String[] tables = cm.getParamValues("TF_B_TRADE", "MANUAL");
        ManualConvertor mc;
        if(tables.length>0){
            for(int i = 0 ; i < tables.length ; i++){
                mc = (ManualConvertor)ClassLoaderCache.getObjectByName(cm.getParamValue(tables[i], "MANUAL_CONVERTOR"));
                mc.convert(dc, manuallist);
            }
        }
        return manuallist;
    }
    
    
    /**
     * 0：订单参数
     * 1：用户参数
     * 2：服务参数
     * 3：平台参数
     * 4：终端参数
     * 5：人工任务参数
     */
    private List<ParamVo>  convert2ParamVoList(DataContext dc,BML bml,String ibsysid,String fromType,boolean logtag){
        // Turns one item's BML into ParamVo rows tagged with fromType. It merges any extra values
        // stored for this ibsysid and drops fields that match values already passed in for the
        // same ibsysid. It then serializes the rest and splits that text into numbered pieces, and
        // the numbering carries on across calls through the PARAM_SEQ key. An empty BML left after
        // deduplication yields an empty list.
        List<ParamVo> paramlist = new ArrayList<ParamVo>();
        // 先将本次受理的附加参数 PARAM_ADD_BML 并入 bml
        BML addbml= (BML) dc.get("PARAM_ADD_BML"+ibsysid);
        if(addbml!=null){
            BML.copyValue(addbml, bml);
        }
        /**
         * 如果订单里传递过来的参数RARAM_LIST和生成的bml有相同的内容则需要去除
         */
        List<ParamVo> oparamlist = (List<ParamVo>) dc.get("RARAM_LIST");
        if(ibsysid!=null && oparamlist!=null && oparamlist.size()>0){
            BML obml = new BML();
            int count = 0;
            boolean eq = true;
            List<String> names = null;
            Object value1 = null;
            Object value2 = null;
            for(ParamVo pv : oparamlist){
                if(ibsysid.equals(pv.getIbsysid())){
                    BML.copyValue(pv.getBml_value(), obml);
                }
            }
            if(obml.Bcount()> 0){
                names = bml.fetchNames();
                // A field is removed only when it has the same number of occurrences in both BMLs
                // and every index matches. For example, bml A=[x,y] against obml A=[x,y] drops A,
                // but against obml A=[x] the counts differ and A is kept. eq is reset for each
                // name.
                for(String name : names){
                    count = bml.Boccur(name);
                    if(count==obml.Boccur(name)){
                        eq = true;
                        for(int i = 0 ; i < count ; i++){
                            value1 = bml.BgetObject(name, i);
                            value2 = obml.BgetObject(name, i);
                            // Two null values count as equal. A null in bml against a value in
                            // obml, or a value that does not equal its counterpart, marks the
                            // field as different.
                            if((value1==null && value2!=null) ||(value1!=null && !value1.equals(value2))){
                                eq = false;
                                break;
                            }
                        }
                        if(eq){
                            bml.BdeleteField(name);
                        }
                    }
                    
                }
            }
        }
        
        // Serialized after deduplication, so the debug line and the stored pieces show only the
        // parameters that remain.
        String paramvalue = DataConvertTools.toString(bml);
        SubscribeVo subsvo = (SubscribeVo)dc.get("TI_C_SUBSCRIBE");
        if(logtag){
            logger.debug("[subs_id="+subsvo.getSubscribe_id()+" seq="+subsvo.getDeal_seq()+"] bml = "+paramvalue);
        }
        if(bml.Bcount()==0){
            return paramlist;
        }
        if(StringTools.isValid(paramvalue)){
            // The text is cut by StringTools.splitStringByByteLength with a 2048 limit and the >
            // and < markers. Each piece becomes its own ParamVo, with tag 000 and the
            // subscription's id, deal sequence and exec month.
            List<String> paramvalues = StringTools.splitStringByByteLength(paramvalue, 2048, ">", "<");
            int baseSeq = 0;
            try{
                // The seq of the first row is the last stored seq for this ibsysid plus one. When
                // no seq is stored yet, unboxing the null throws, the exception is swallowed, and
                // numbering starts at 0.
                baseSeq = (Integer) dc.get("PARAM_SEQ"+ibsysid) + 1;
            }catch(Exception e){  // dc 中第一次进入编号不存在时 转换为 int型会有空指针
            }
            int i = 0;
            for(i = 0 ; i < paramvalues.size() ; i++){
                ParamVo vo = new ParamVo();
                vo.setIbsysid(ibsysid);
                // Example: a first call that yields 3 pieces uses seqs 0, 1 and 2 and stores 2; a
                // second call for the same ibsysid that yields 2 pieces starts at 3, uses 3 and 4,
                // and stores 4.
                vo.setSeq(baseSeq+i);
                vo.setExec_month(subsvo.getExec_month());
                vo.setTag("000");
                vo.setSubscribe_id(subsvo.getSubscribe_id());
                vo.setDeal_seq(subsvo.getDeal_seq());
                vo.setParam_value(paramvalues.get(i));
                vo.setFrom_type(fromType);
                // Only the first row carries the BML object itself; the later rows hold only their
                // piece of the serialized text.
                if(i==0){
                    vo.setBml_value(bml);
                }
                
                paramlist.add(vo);
            }
            if(i>0){
                // The last seq used is stored so the next call for this ibsysid carries on from it
                // instead of reusing numbers.
                dc.put("PARAM_SEQ"+ibsysid, baseSeq+i-1);
            }
        }
        return paramlist;
    }

    /**
     * Builds the trade-level parameters. Defaults come from the COMMON_PARAM entry for the
     * subscription's user. The match keyed by trade type code plus _1 then supplies a translator
     * and definition that fill or overwrite them. With rewrite set, control fields are taken out
     * of the BML and written onto the trade and subscription VOs. Rows are created with from-type
     * T.
     */
    public List<ParamVo> getParamsByBusiId(String trade_type_code,DataContext dc,boolean rewrite,boolean logtag) throws Exception{
        SubscribeVo subsvo = (SubscribeVo)dc.get("TI_C_SUBSCRIBE");
        String loginfo = "[subs_id="+subsvo.getSubscribe_id()+" seq="+subsvo.getDeal_seq()+"] ";
        if(logtag){
            logger.debug(loginfo+"prepare param ,trade_type_code="+trade_type_code);
        }
        /**
         * bml的默认值取自 COMMON_PARAM 中当前用户的公共参数
         */
        BML bml = new BML();
        @SuppressWarnings("unchecked")
        Map<Long,CommonParam> map = (Map<Long,CommonParam>) dc.get("COMMON_PARAM");
        // The four address fields and both area lists are written only when valid, so empty values
        // never reach the BML. The id, number, switch, IMSI and account fields are always written.
        // AREA_ID_LIST_B is stored without the TAB_ prefix that the other fields use.
        if(map!=null && map.size()>0){
        	CommonParam cp = map.get(subsvo.getUser_id());
        	bml.Bchg("TAB_USER_ID", 0, Long.valueOf(cp.user_id));
            bml.Bchg("TAB_SERIAL_NUMBER", 0, cp.serial_number);
            bml.Bchg("TAB_SWITCH_ID", 0, cp.switch_id);
            bml.Bchg("TAB_SWITCH_TYPE_CODE", 0, cp.switch_type_code);
            bml.Bchg("TAB_IMSI", 0, cp.imsi);
            if(StringTools.isValid(cp.area_id_list_a)){
            	bml.Bchg("TAB_AREA_ID_LIST_A", 0, cp.area_id_list_a);
            }
            if(StringTools.isValid(cp.area_id_list_b)){
                bml.Bchg("AREA_ID_LIST_B", 0, cp.area_id_list_b);
            }
            if(StringTools.isValid(cp.install_addr_code)){
            	bml.Bchg("TAB_INSTALL_ADDR_CODE", 0, cp.install_addr_code);
            }
            if(StringTools.isValid(cp.install_addr)){
            	bml.Bchg("TAB_INSTALL_ADDR", 0, cp.install_addr);
            }
            if(StringTools.isValid(cp.old_install_addr_code)){
            	bml.Bchg("TAB_OLD_INSTALL_ADDR_CODE", 0, cp.old_install_addr_code);
            }
            if(StringTools.isValid(cp.old_install_addr)){
            	bml.Bchg("TAB_OLD_INSTALL_ADDR", 0, cp.old_install_addr);
            }
            bml.Bchg("TAB_WACCTNO", 0, cp.wacctno);
            bml.Bchg("TAB_MAIN_WACCT_TAG", 0, cp.main_wacct_tag);
            
        }
        ParamMatchManager pm = ParamMatchManager.getInstance();
        // When no match exists, the BML keeps only the defaults from COMMON_PARAM.
        ParamMatchVo pmvo = pm.getParamMatcVo(trade_type_code + "_" + "1");
        if(pmvo!=null){
            String definition_id = pmvo.getDefinition_id();
            String class_name = pmvo.getClass_name();
            ParamTranslator pt;
            // If the configured translator class cannot be loaded or cast, CommonParamTranslator
            // is used instead, so a bad class name does not stop parameter preparation.
            try {
                pt = (ParamTranslator) ClassLoaderCache.getObjectByName(class_name);
            } catch (Exception e) {
                pt =  new CommonParamTranslator();
            }
            bml = pt.trans2Bml(bml, dc, definition_id, "1",null,null,null);
        }
        if(rewrite){
            TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
            FunctionAssist fa = new FunctionAssist();
            String temp = null;
            // PF_EXEC_TIME is removed from the BML whether or not it is valid, so it never becomes
            // a stored parameter. Only a valid value changes the exec time on the trade and the
            // subscription.
            if(bml.Boccur("PF_EXEC_TIME")> 0){
                temp = bml.Bget("PF_EXEC_TIME", 0);
                bml.BdeleteField("PF_EXEC_TIME");
                if(StringTools.isValid(temp)){
                    tradeVo.setExec_time(fa.toTimestamp(temp));
                    subsvo.setExec_time(tradeVo.getExec_time());
                    // The exec month is read from characters 4 and 5 of the formatted exec time
                    // and parsed as an int, so later ParamVo rows take the updated month.
                    subsvo.setExec_month(Integer.parseInt(TimeProcessor.formatDateYMDHMS(subsvo.getExec_time()
                            .toString()).substring(4, 6)));
                }
            }
            // With rewrite set, the subscription's wacctno becomes TAB_WACCTNO from the BML, or
            // the serial number when that field is missing or invalid.
            subsvo.setWacctno(StringTools.isValid(bml.Bget("TAB_WACCTNO",0)) ? bml.Bget("TAB_WACCTNO",0): subsvo.getSerial_number());
        }
        
        // The ibsysid for trade-level parameters is the subscription id joined to the deal
        // sequence.
        return convert2ParamVoList(dc,bml,subsvo.getSubscribe_id()+ subsvo.getDeal_seq(),"T",logtag);
    }


    /**
     * Builds the parameters for one service. Platform parameters come from the match keyed by plat
     * code plus _3, when there is a plat code, and service parameters come from the match keyed by
     * service id plus _2. The two BMLs are then merged so that service values replace platform
     * values with the same name and index. With rewrite set, billing and time control fields are
     * moved onto the SvcVo, and rows are created with from-type S under the service's ibsysid.
     */
    public List<ParamVo> getParamsByBusiId(DataContext dc, SvcVo svcvo,boolean rewrite,boolean logtag) throws Exception {
        SubscribeVo subsvo = (SubscribeVo)dc.get("TI_C_SUBSCRIBE");
        String loginfo = "[subs_id="+subsvo.getSubscribe_id()+" seq="+subsvo.getDeal_seq()+"] ";
         // 先读取平台参数
        BML plat_bml = new BML();
        String plat_code = svcvo.getPlat_code();
        if(logtag){
            logger.debug(loginfo+"prepare param ,plat_code="+plat_code +" service_id="+svcvo.getService_id());
        }
        if(StringTools.isValid(plat_code)){
            ParamMatchManager pm = ParamMatchManager.getInstance();
            ParamMatchVo pmvo = pm.getParamMatcVo(plat_code + "_" + "3");
            if(pmvo!=null){
                String definition_id = pmvo.getDefinition_id();
                String class_name =  pmvo.getClass_name();
                ParamTranslator pt;
                try {
                    pt = (ParamTranslator) ClassLoaderCache.getObjectByName(class_name);
                } catch (Exception e) {
                    pt =  new CommonParamTranslator();
                }
                // The translator receives the SvcVo, so platform parameters can be drawn from this
                // service's row.
                plat_bml = pt.trans2Bml(plat_bml, dc, definition_id,"3",svcvo,null,null);
            }
        }
        // 读取服务参数，现在依赖bml覆盖同名相同index的值来实现覆盖
        BML svc_bml = new BML();
        // The service match is looked up whether or not a plat code exists, so a service with no
        // platform still gets its own parameters.
        String service_id = Integer.toString(svcvo.getService_id());
        ParamMatchManager pm = ParamMatchManager.getInstance();
        ParamMatchVo pmvo = pm.getParamMatcVo(service_id + "_" + "2");
        if(pmvo!=null){
            String definition_id = pmvo.getDefinition_id();
            String class_name =  pmvo.getClass_name();
            ParamTranslator pt;
            try {
                pt = (ParamTranslator) ClassLoaderCache.getObjectByName(class_name);
            } catch (Exception e) {
                pt =  new CommonParamTranslator();
            }
            svc_bml = pt.trans2Bml(svc_bml, dc, definition_id,"2",svcvo,null,null);
        }
        
        // 合并服务参数与平台参数
        plat_bml = BML.copyValue(svc_bml, plat_bml);
        // 读取重要参数，以便于处理给服务表进行赋初值
        if(rewrite){
            // Without rewrite, PF_BILL_TYPE, PF_START_TIME and PF_END_TIME stay in the BML and are
            // stored as ordinary parameters.
            FunctionAssist fa = new FunctionAssist();
            String temp = null;
            // Each control field is deleted before its value is checked, so even an invalid value
            // is dropped from the stored parameters. Only a valid value overwrites the SvcVo
            // field, and the times are converted with FunctionAssist.toTimestamp.
            if(plat_bml.Boccur("PF_BILL_TYPE")> 0){
                temp = plat_bml.Bget("PF_BILL_TYPE", 0);
                plat_bml.BdeleteField("PF_BILL_TYPE");
                if(StringTools.isValid(temp)){
                    svcvo.setBill_type(temp);
                }
            }
            if(plat_bml.Boccur("PF_START_TIME")> 0){
                temp = plat_bml.Bget("PF_START_TIME", 0);
                plat_bml.BdeleteField("PF_START_TIME");
                if(StringTools.isValid(temp)){
                    svcvo.setStart_time(fa.toTimestamp(temp));
                }
            }
            if(plat_bml.Boccur("PF_END_TIME")> 0){
                temp = plat_bml.Bget("PF_END_TIME", 0);
                plat_bml.BdeleteField("PF_END_TIME");
                if(StringTools.isValid(temp)){
                    svcvo.setEnd_time(fa.toTimestamp(temp));
                }
            }
            
        }
        // 将参数变成参数VO
        return convert2ParamVoList(dc, plat_bml,svcvo.getIbsysid(),"S",logtag);
    }
    
    /**
     * Builds terminal-resource parameters from the match keyed by res type code plus _4, passing
     * the ResourceVo to the translator. Rows are created with from-type R under the resource's
     * ibsysid.
     */
    public List<ParamVo> getParamsByBusiId(DataContext dc, ResourceVo resvo,boolean logtag) throws Exception {
        SubscribeVo subsvo = (SubscribeVo)dc.get("TI_C_SUBSCRIBE");
        String loginfo = "[subs_id="+subsvo.getSubscribe_id()+" seq="+subsvo.getDeal_seq()+"] ";
        String res_type_code = resvo.getRes_type_code();
        if(logtag){
            logger.debug(loginfo+"prepare param ,res_type_code="+res_type_code);
        }
        BML bml = new BML();
        ParamMatchManager pm = ParamMatchManager.getInstance();
        // With no match, an empty BML is passed on and convert2ParamVoList returns an empty list.
        ParamMatchVo pmvo = pm.getParamMatcVo(res_type_code + "_" + "4");
        if(pmvo!=null){
            String definition_id = pmvo.getDefinition_id();
            String class_name =  pmvo.getClass_name();
            ParamTranslator pt;
            try {
                pt = (ParamTranslator) ClassLoaderCache.getObjectByName(class_name);
            } catch (Exception e) {
                pt =  new CommonParamTranslator();
            }
            bml = pt.trans2Bml(bml, dc, definition_id,"4",null,resvo,null);
        }
        // 将参数变成参数VO
        return convert2ParamVoList(dc, bml,resvo.getIbsysid(),"R",logtag);
    }

    /**
     * Builds manual-task parameters from the match keyed by the subscription's subscribe type plus
     * _5, passing the ManualVo to the translator. Rows are created with from-type M.
     */
    public List<ParamVo> getParamsByBusiId(DataContext dc, ManualVo mvo,boolean logtag) throws Exception {
        SubscribeVo subsvo = (SubscribeVo)dc.get("TI_C_SUBSCRIBE");
        String loginfo = "[subs_id="+subsvo.getSubscribe_id()+" seq="+subsvo.getDeal_seq()+"] ";
        String trade_type_code = subsvo.getSubscribe_type();
        if(logtag){
            logger.debug(loginfo+"prepare param ,manual_type_code="+trade_type_code);
        }
        BML bml = new BML();
        ParamMatchManager pm = ParamMatchManager.getInstance();
        ParamMatchVo pmvo = pm.getParamMatcVo(trade_type_code + "_" + "5");
        if(pmvo!=null){
            String definition_id = pmvo.getDefinition_id();
            String class_name =  pmvo.getClass_name();
            ParamTranslator pt;
            try {
                pt = (ParamTranslator) ClassLoaderCache.getObjectByName(class_name);
            } catch (Exception e) {
                pt =  new CommonParamTranslator();
            }
            bml = pt.trans2Bml(bml, dc, definition_id,"5",null,null,mvo);
        }
        @SuppressWarnings("unchecked")
        Map<Long,CommonParam> map = (Map<Long,CommonParam>) dc.get("COMMON_PARAM");
        // The task's wacctno and main account tag are copied from the user's COMMON_PARAM entry.
        // This happens after translation, so it does not depend on what the translator put into
        // the BML.
        if(map!=null && map.size()>0){
            CommonParam cp = map.get(subsvo.getUser_id());
            mvo.setWacctno(cp.wacctno);
            mvo.setMain_wacct_tag(cp.main_wacct_tag);
        }
        // 将参数变成参数VO
        return convert2ParamVoList(dc, bml,mvo.getIbsysid(),"M",logtag);
    }

    
    /**
     * Lists the tables that must be loaded for the given matches. Table names come from every
     * definition in the matches, plus the SWITCH_INFO and PF_MODIFY_TAG definitions when
     * requested. Names also returned by TradeAssist.getSvcTables are removed, and then a fixed set
     * of order, resource, widenet and telephone tables is appended.
     */
    public List<String> getAllParamTable(List<ParamMatchVo> parammatchlist,boolean switchInfo,boolean pfModifyTag,boolean trace) {
        List<String> tablelist = new ArrayList<String>();
        Set<String> tableset = new HashSet<String>();
        if(parammatchlist!=null && parammatchlist.size()>0){
            for(int i = 0 ; i < parammatchlist.size() ; i++){
                // A set is used so that several definitions naming the same table add it only
                // once.
                parseDefinitionNameList(parammatchlist.get(i).getDefinition_id(), tableset);
            }
        }
        if(switchInfo){
            parseDefinitionNameList("SWITCH_INFO", tableset);
        }
        if(pfModifyTag){
            parseDefinitionNameList("PF_MODIFY_TAG", tableset);
        }
        
        // Tables in this list are left out here, even when a definition names them.
        List<String> tablenames = TradeAssist.getSvcTables();
        if(tableset.size()>0){
            for(Iterator<String> it = tableset.iterator();it.hasNext();){
                String s = it.next();
                if(!tablenames.contains(s)){
                    tablelist.add(s);
                }
            }
        }
        // These fixed tables are added after the set's contents, so they are always present even
        // when no match or definition exists. The contains checks stop them appearing twice.
        if(!tablelist.contains("TF_B_ORDER")){
            tablelist.add("TF_B_ORDER");
        }
        if(!tablelist.contains("TF_F_USER_RES")){
            tablelist.add("TF_F_USER_RES");
        }
        
        //增加宽带号码处理相关的表
        if(!tablelist.contains("TF_B_TRADE_WIDENET")){
            tablelist.add("TF_B_TRADE_WIDENET");
        }
        if(!tablelist.contains("TF_F_USER_WIDENET")){
            tablelist.add("TF_F_USER_WIDENET");
        }
        if(!tablelist.contains("TF_B_TRADE_TELEPHONE")){
            tablelist.add("TF_B_TRADE_TELEPHONE");
        }
        if(!tablelist.contains("TF_F_USER_TELEPHONE")){
            tablelist.add("TF_F_USER_TELEPHONE");
        }
        // The trace table is added only while trace logging is on, which lets appendSubsVo read
        // trace ids from it.
        if(CommonTools.isTraceLogOn()){
            if(!tablelist.contains("TF_B_TRACE_TRADE")){
                tablelist.add("TF_B_TRACE_TRADE");
            }
        }
        return tablelist;
    }


    /**
     * Reads every definition row for definitionID and splits its semicolon-separated table list
     * into the set. Example: " O_TF_F_USER ;TF_B_TRADE_SVC" adds TF_F_USER and TF_B_TRADE_SVC.
     */
    public void parseDefinitionNameList(String definitionID, Set<String> tableset) {
        List<ParamDefinitionVo> pdlist = ParamDefinitionManager.getInstance().getParamDefinitionVoList(definitionID);
        String tablenamelist = null;
        if(pdlist!=null && pdlist.size()>0){
            for(int j=0;j<pdlist.size();j++){
                tablenamelist =  pdlist.get(j).getTable_name_list();
                if(StringTools.isValid(tablenamelist)){
                    String[] tables = tablenamelist.split(";");
                    for(String s : tables){
                        s = s.trim();
                        // The O_ prefix is stripped, so an O_ table and its plain name count as
                        // the same table.
                        if(s.startsWith("O_")){
                            s = s.substring(2);
                        }
                        if(StringTools.isValid(s)&&!tableset.contains(s)){
                            tableset.add(s.trim());
                        }
                    }
                    
                }
            }
        }
    }
    
    
    /**
     * Gathers, in a fixed order, the matches that apply to the trade: trade type code plus _1,
     * trade type code plus _5, then plat code plus _3 and service id plus _2 for each service,
     * then res type code plus _4 for each resource. Keys with no match are skipped. The same match
     * can appear more than once when items repeat, and getAllParamTable absorbs repeats through
     * its set.
     */
    public List<ParamMatchVo> getAllParamMatch(DataContext dc,SubscribeVo subsvo,List<SvcVo> tradeSvcInfolist,List<ResourceVo> tradeResourcelist ){
        List<ParamMatchVo> parammatchlist = new ArrayList<ParamMatchVo>();
        ParamMatchManager pm = ParamMatchManager.getInstance();
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        // 获取订单参数的匹配
        String subs_type_key = tradeVo.getTrade_type_code() + "_" + "1";
        ParamMatchVo pmvo = pm.getParamMatcVo(subs_type_key);
        if(pmvo!=null){
            parammatchlist.add(pmvo);
        }
        // 获取人工任务参数的匹配
        String manual_type_key = tradeVo.getTrade_type_code() + "_" + "5";
        // The manual-task match here is keyed by the trade type code, while the manual
        // getParamsByBusiId keys it by the subscription's subscribe type.
        pmvo = pm.getParamMatcVo(manual_type_key);
        if(pmvo!=null){
            parammatchlist.add(pmvo);
        }
        // 获取平台参数的匹配
        if(tradeSvcInfolist!=null && tradeSvcInfolist.size()>0){
            // The platform match is looked up only for services with a valid plat code, but the
            // service match is looked up for every service.
            for(int i = 0 ; i < tradeSvcInfolist.size() ; i++){
                SvcVo svcvo = tradeSvcInfolist.get(i);
                if(StringTools.isValid(svcvo.getPlat_code())){
                    String plat_type_key = svcvo.getPlat_code() + "_" + "3";
                    pmvo = pm.getParamMatcVo(plat_type_key);
                    if(pmvo!=null){
                        parammatchlist.add(pmvo);
                    }
                }
                // 获取服务参数的匹配
                String svc_type_key = svcvo.getService_id() + "_" + "2";
                pmvo = pm.getParamMatcVo(svc_type_key);
                if(pmvo!=null){
                    parammatchlist.add(pmvo);
                }
            }
        }
        // 获取终端参数的匹配
        if(tradeResourcelist!=null && tradeResourcelist.size()>0){
            for(int i =0 ; i < tradeResourcelist.size() ; i++){
                ResourceVo resvo = tradeResourcelist.get(i);
                String res_type_key = resvo.getRes_type_code() + "_" + "4";
                pmvo = pm.getParamMatcVo(res_type_key);
                if(pmvo!=null){
                    parammatchlist.add(pmvo);
                }
            }
        }
        return parammatchlist;
        
    }

    /**
     * Loads the requested tables into dc through collectors, but only tables that the trade lists
     * as present in its comma-separated intf_id. All tables share one query condition and one DAO.
     */
    public void getAllVoList(DataContext dc, List<String> tables) throws Exception {
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        String existTablenames = tradeVo.getIntf_id();
        Set<String> existTableList = new HashSet<String>();
        if(StringTools.isValid(existTablenames)){
            String[] existTablename = existTablenames.split(",");
            for(String s : existTablename){
                if(StringTools.isValid(s)){
                    existTableList.add(s);
                }
            }
        }
        // TF_B_ORDER counts as present even when intf_id does not list it.
        existTableList.add("TF_B_ORDER");
        BML queryConditionBml = new BML();
        // Every collector receives the same condition: trade id, intf tag, accept month and order
        // id taken from the trade.
        queryConditionBml.Bchg("trade_id", 0, Long.valueOf(tradeVo.getTrade_id()));
        queryConditionBml.Bchg("intf_tag", 0, tradeVo.getIntf_tag());
        queryConditionBml.Bchg("accept_month", 0, Integer.valueOf(tradeVo.getAccept_month()));
        queryConditionBml.Bchg("order_id", 0, Long.valueOf(tradeVo.getOrder_id()));
        try{
            DBBean dbBean = (DBBean)dc.get("DBBEAN_SEL");
            TradeSvcDao dao = new TradeSvcDao(dbBean);
            // Auto-clean is turned off on the shared DAO because one DAO serves every table in the
            // loop.
            dao.setAutoClean(false);
            ConfigManager cm = ConfigManager.getInstance();
            SvcCollector sc;
            if(tables!=null && tables.size()>0){
                for(int i = 0 ; i < tables.size() ; i++){
                    if(existTableList.contains(tables.get(i))){
                        // The collector class comes from the table's VO_COLLECTOR setting. A
                        // missing setting or a class that cannot be loaded falls back to
                        // CommonSvcCollector.
                        String classname = cm.getParamValue(tables.get(i), "VO_COLLECTOR");
                        if(!StringTools.isValid(classname)){
                            sc = new CommonSvcCollector();
                        }else{
                            try {
                                sc = (SvcCollector) ClassLoaderCache.getObjectByName(classname);
                            } catch (Exception e) {
                                sc = new CommonSvcCollector();
                            }
                        }
                        sc.collect(dc, dao, tables.get(i), queryConditionBml);
                    }
                    
                }
            }
        }catch(Exception e){
            throw e;
        }
    }

    /**
     * 过滤服务列表并补充modify_tag
     * 
     * @param dc
     * @param tradeSvcInfolist
     * @return
     * @throws Exception 
     */
    public List<SvcVo> distinctSvcList(DataContext dc, List<SvcVo> tradeSvcInfolist) throws Exception {
        // Keeps each service only if its source table is allowed by its matches and its modify tag
        // can be resolved. Services with a plat code look up the modify-tag definition by plat
        // code plus _0; other services use SVC_ plus the service id. The source-table list joins
        // the platform match's and the service match's svc_name_list values with a comma.
        List<SvcVo> newTradeSvcInfolist = new ArrayList<SvcVo>();
        if(tradeSvcInfolist!=null && tradeSvcInfolist.size()>0){
            String busiId = "";
            for (SvcVo s : tradeSvcInfolist) {
                StringBuffer tablenamebuffer = new StringBuffer();
                // busiId is overwritten on every pass, so each service uses only the key built for
                // itself.
                if(StringTools.isValid(s.getPlat_code())){
                    busiId = s.getPlat_code().concat("_0");
                    ParamMatchVo pmvo = ParamMatchManager.getInstance().getParamMatcVo(s.getPlat_code()+"_"+"3");
                    if(pmvo!=null){
                        tablenamebuffer.append(pmvo.getSvc_name_list()).append(",");
                    }
                }else{
                    //兼容仍然在使用服务表的老方法
                    busiId = "SVC_"+s.getService_id();
                } 
                ParamMatchVo pmvo = ParamMatchManager.getInstance().getParamMatcVo(s.getService_id()+"_"+"2");
                if(pmvo!=null){
                    tablenamebuffer.append(pmvo.getSvc_name_list());
                }
                // 配置了来源表时，只保留来源表在列表中的服务
				boolean tag = false;
				String tablenamelist = tablenamebuffer.toString();
				if(StringTools.isValid(tablenamelist)){
					String[] tablenames = tablenamelist.split(",");
					// A service is kept when its come_from equals one of the listed table names,
					// or when no list is configured. A string made only of commas splits into an
					// empty array, and the service is then kept as well.
					if(tablenames!=null && tablenames.length>0){
						for(String tablename : tablenames){
                            if(s.getCome_from()!=null && s.getCome_from().equals(tablename)){
                                tag = true;
                                break;
                            }
                        }
					}else{
						tag = true;
					}
				}else{
					tag = true;
				}
				if(!tag){
					continue;
				}
                
				
                // With a definition, the tag from TradeAssist.getModifyTag replaces the service's
                // modify_tag, and the service is dropped when no valid tag comes back.
                ParamDefinitionVo p = ParamDefinitionManager.getInstance().getParamDefinitionVo4ModifyTag(busiId);
                // A TF_B_TRADE_SVCSTATE service with no definition leaves modify_tag null, so it
                // is dropped. Any other service with no definition is kept unchanged.
                if (p != null || s.getCome_from().equals("TF_B_TRADE_SVCSTATE")) {
                    String modify_tag = null;
                    if(p != null){
                        modify_tag = TradeAssist.getModifyTag(dc, s.getCome_from(), s.getModify_tag(),
                            s.index, p, s, null, null);
                    }
                    
                    if (StringTools.isValid(modify_tag)) {
                        s.setModify_tag(modify_tag);
                        newTradeSvcInfolist.add(s);
                    }
                } else {
                    newTradeSvcInfolist.add(s);
                }
            }
        }
        return newTradeSvcInfolist;
    }

    /**
     * 过滤资源列表并补充modify_tag
     * @param dc
     * @param tradeResourcelist
     * @return
     * @throws Exception
     */
    public List<ResourceVo> distinctResList(DataContext dc, List<ResourceVo> tradeResourcelist) throws Exception {
        // Same rule for resources, keyed by RES_ plus the res type code: with a definition the
        // resource is kept only if a valid modify tag is resolved; without one it is kept as is.
        List<ResourceVo> newTradeResourcelist = new ArrayList<ResourceVo>();
        if(tradeResourcelist!=null && tradeResourcelist.size()>0){
            for (ResourceVo s : tradeResourcelist) {
                String busiId = "RES_" + s.getRes_type_code();
                ParamDefinitionVo p = ParamDefinitionManager.getInstance().getParamDefinitionVo4ModifyTag(busiId);
                if (p != null) {
                    String modify_tag = TradeAssist.getModifyTag(dc, s.getCome_from(), s.getModify_tag(),
                            s.index, p, null, s, null);
                    if(StringTools.isValid(modify_tag)){
                        s.setModify_tag(modify_tag);
                        newTradeResourcelist.add(s);
                    }
                } else {
                    newTradeResourcelist.add(s);
                }
            }
        }
        return newTradeResourcelist;
    }
    
    
    /**
     * Fills the remaining SubscribeVo fields from dc: serial number, package sequence and count,
     * source type, sub tag, cancel tag on redo, accept date, contact details, account number and
     * trace ids. It reads the lists that collectors and convertors left in dc, so those must have
     * run first.
     */
    public void appendSubsVo(SubscribeVo subsvo,DataContext dc)throws Exception{
        subsvo.setSerial_number(TradeAssist.getSerialNumber(dc, subsvo.getUser_id(), subsvo, subsvo.getSerial_number()));
        String pkgseq = "";
        int udsum = 0;
        @SuppressWarnings("unchecked")
        List<TradePlatSvcVo> tradeplatsvclist = (List<TradePlatSvcVo>) dc.get("LIST_TF_B_TRADE_PLATSVC");
           // The package comes from the first platform service with is_need_pf 1 and a valid
           // pkgseq, and its udsum is narrowed to int. With no such row, pkgseq stays empty and
           // the count stays 0.
           if(tradeplatsvclist!=null && tradeplatsvclist.size()>0){
               for(int i = 0 ; i< tradeplatsvclist.size() ; i++){
                   String is_need_pf = tradeplatsvclist.get(i).getIs_need_pf();
                   if(is_need_pf.equals("1")){
                       pkgseq = tradeplatsvclist.get(i).getPkgseq();
                       if(StringTools.isValid(pkgseq)){
                           udsum = (int)tradeplatsvclist.get(i).getUdsum();
                           break;
                       }
                   }
               }
            }
           subsvo.setPkgseq(pkgseq);
           subsvo.setPkgsum(udsum);
           // A valid BBOSS_PKG_SEQ in dc replaces the platform-service package, and its count is
           // parsed from BBOSS_PKG_SUM.
           pkgseq= (String) dc.get("BBOSS_PKG_SEQ");
           if(StringTools.isValid(pkgseq)){
               subsvo.setPkgseq((String) dc.get("BBOSS_PKG_SEQ"));
               subsvo.setPkgsum(Integer.parseInt((String) dc.get("BBOSS_PKG_SUM")));
            }
            pkgseq= (String) dc.get("BBOSS_PKG_SEQ");
            if(StringTools.isValid(pkgseq)){
                subsvo.setPkgseq((String) dc.get("BBOSS_PKG_SEQ"));
                subsvo.setPkgsum(Integer.parseInt((String) dc.get("BBOSS_PKG_SUM")));
             }
           
           String srctype = null;
           // The source type is looked up by subscribe type in the MCASProc-IbossStateCode
           // conversion and defaults to "0" when nothing valid comes back.
           srctype = ConvertManager.getInstance().convertRsrvstr1("MCASProc-IbossStateCode",subsvo.getSubscribe_type());
           if(!StringTools.isValid(srctype)){
               srctype="0";
           }
           subsvo.setSrc_type(srctype);
            
           /**
            * subtag 是按照0 1定义的长度为4的二进制数
            * 第一个是否有服务
            * 第二个是否有资源
            * 第三个是否有人工
            * 第四个是否调用平台
            */
           @SuppressWarnings("unchecked")
           List<SvcVo> tradeSvcInfolist = (List<SvcVo>) dc.get("SVC_LIST");
           @SuppressWarnings("unchecked")
           List<ResourceVo> tradeResourcelist = (List<ResourceVo>) dc.get("RES_LIST");
           @SuppressWarnings("unchecked")
           List<ManualVo> tradeManuallist = (List<ManualVo>) dc.get("MANUAL_LIST");
           String svctag = "0";
           String restag = "0";
           String mantag = "0";
           if(tradeSvcInfolist!=null && tradeSvcInfolist.size()>0){
                svctag = "1";
           }
           if(tradeResourcelist!=null && tradeResourcelist.size()>0){
                restag = "1";
           }
           if(tradeManuallist!=null && tradeManuallist.size()>0){
                mantag = "1";
           }
           // Four flag characters: service list present, resource list present, manual list
           // present, and a last character that is always 1. Example: services and manual tasks
           // but no resources give "1011".
           subsvo.setSub_tag(svctag+restag+mantag+"1");
           TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
          
           // 返销时，根据外部参数来标记该终态订单的状态
           String redo = tradeVo.getExec_action();
           // exec_action is compared case-insensitively, so redo, Redo and REDO all set cancel tag
           // 5.
           if(redo!=null && "REDO".equals(redo.toUpperCase())){
               subsvo.setCancel_tag("5");
           }
           // The accept date is the database system time from DBCacheManager, not the local clock.
           subsvo.setAccept_date(new Timestamp(DBCacheManager.getSysdateDirect()));
           String business_type = subsvo.getBusiness_type();
           // Contact details come from the customer-person tables for business type 3, and for
           // type 1 when the province code is "290". Otherwise types 1, 2 and 4 use the widenet
           // tables. Because the first branch is checked first, type 1 reaches the widenet branch
           // only in other provinces.
           if("3".equals(business_type)||("1".equals(business_type)&& "290".equals(CommonTools.getProvinceCode()))){
        	    @SuppressWarnings("unchecked")
        	    List<TradeCustPersonVo> tclist = (List<TradeCustPersonVo>)dc.get("LIST_TF_B_TRADE_CUST_PERSON");
        	    @SuppressWarnings("unchecked")
        	    List<CustPersonVo> custlist = (List<CustPersonVo>)dc.get("LIST_TF_F_CUST_PERSON");
        	    
        	    if(tclist!=null && tclist.size()>0){
        	    	// With several trade rows, the first row whose modify_tag is 0 supplies phone
        	    	// and contacts, and none is set if no row has that tag. A single row is used
        	    	// whatever its tag.
        	    	if(tclist.size()!=1){
        	    		for(TradeCustPersonVo tcpvo:tclist){
        	    			if("0".equals(tcpvo.getModify_tag())){
								subsvo.setPhone(tcpvo.getPhone());
								subsvo.setContact(tcpvo.getContact());
								subsvo.setContact_phone(tcpvo.getContact_phone());
								break;
							}
        	    		}
					}else{
						subsvo.setPhone(tclist.get(0).getPhone());
	     	    		subsvo.setContact(tclist.get(0).getContact());
	     	    		subsvo.setContact_phone(tclist.get(0).getContact_phone());
					}
        	    	
        	    }else if (custlist != null&& custlist.size() > 0) {
        	    	// With no trade rows, the first row of the user-level table is used instead.
        	    	subsvo.setPhone(custlist.get(0).getPhone());
					subsvo.setContact(custlist.get(0).getContact());
					subsvo.setContact_phone(custlist.get(0)
							.getContact_phone());
				}
        	    
           }else if("1".equals(business_type)||"2".equals(business_type)||"4".equals(business_type)){
               @SuppressWarnings("unchecked")
           List<TradeWidenetVo> twlist = (List<TradeWidenetVo>)dc.get("LIST_TF_B_TRADE_WIDENET");
           @SuppressWarnings("unchecked")
           List<UserWidenetVo> uwlist = (List<UserWidenetVo>)dc.get("LIST_TF_F_USER_WIDENET");
           
        	   // Same rule as the customer-person branch: first trade widenet row with modify_tag
        	   // 0 among several, the only row when there is one, otherwise the first user widenet
        	   // row.
        	   if(twlist!=null && twlist.size()>0){
        		   if(twlist.size()!=1){
        			   for(TradeWidenetVo twvo:twlist){
        				   if("0".equals(twvo.getModify_tag())){
        					   subsvo.setPhone(twvo.getPhone());
        					   subsvo.setContact(twvo.getContact());
        					   subsvo.setContact_phone(twvo.getContact_phone());
        					   break;
        				   }
        			   }
        		   }else{
           	    		subsvo.setPhone(twlist.get(0).getPhone());
           	    		subsvo.setContact(twlist.get(0).getContact());
           	    		subsvo.setContact_phone(twlist.get(0).getContact_phone());
        		   }
        	   }else if(uwlist!=null &&uwlist.size()>0){
        		   subsvo.setPhone(uwlist.get(0).getPhone());
        		   subsvo.setContact(uwlist.get(0).getContact());
        		   subsvo.setContact_phone(uwlist.get(0).getContact_phone());
        		   
        	   }
           }
           
           // Only runs when wacctno is already valid: it is then replaced by the user's
           // COMMON_PARAM wacctno, or by the serial number when that value is not valid.
           if(StringTools.isValid(subsvo.getWacctno())){
               @SuppressWarnings("unchecked")
               Map<Long, CommonParam> mapCommon = (Map<Long, CommonParam>) dc.get("COMMON_PARAM");
               if(mapCommon!=null && mapCommon.size()>0){
                  CommonParam cp = mapCommon.get(subsvo.getUser_id());
                  subsvo.setWacctno(StringTools.isValid(cp.wacctno) ? cp.wacctno: subsvo.getSerial_number());
               }
           }
           // 带上跟踪信息
           @SuppressWarnings("unchecked")
           List<TraceTradeVo> ttvl = (List<TraceTradeVo>) dc.get("LIST_TF_B_TRACE_TRADE");
           // Trace and parent trace ids come from the first trace row only.
           if(ttvl!=null && ttvl.size()>0){
               TraceTradeVo ttv = ttvl.get(0);
               subsvo.setX_trace_id(ttv.getX_trace_id());
               subsvo.setX_parent_trace_id(ttv.getX_parent_trace_id());
           }
    }
    
    /**
     * Picks the process flow for the subscription. FlowMatchManager matches eight keys and a
     * variable map built from the trade VO and its table lists. When no flow id results, the
     * default match is used, and the fixed id Quick_Parallel_ODM when there is no default.
     */
    public void matchTemplate(SubscribeVo subsvo, DataContext dc) {
        TradeVo tradeVo = (TradeVo) dc.get("TF_B_TRADE");
        String trade_type_code = "";
        try{
            // A failed conversion of the trade type code or product id leaves that key as an empty
            // string instead of stopping the match.
            trade_type_code =  Integer.toString(tradeVo.getTrade_type_code());
        }catch(Exception e){
        }
        String net_type_code = tradeVo.getNet_type_code();
        String brand_code = tradeVo.getBrand_code();
        String proc_spec_id = "";
        try{
            proc_spec_id =  Integer.toString(tradeVo.getProduct_id());
        }catch(Exception e){
        }
        String in_mode_code = tradeVo.getIn_mode_code();
        String cancel_tag = subsvo.getCancel_tag();
        String schedule_tag = subsvo.getSchedule_tag();
        String data_type = subsvo.getData_type();
        // The position of each value in this array is what the matcher compares, so keys must stay
        // in this order.
        String[] keys = {"","","","","","","",""};
        keys[0] = trade_type_code;
        keys[1] = net_type_code;
        keys[2] = brand_code;
        keys[3] = proc_spec_id;
        keys[4] = in_mode_code;
        keys[5] = cancel_tag;
        keys[6] = schedule_tag;
        keys[7] = data_type;

        String flowid = "";
        VariableMap vars = new VariableMap();
        // 导入数据
        try {
            // Failures while copying trade fields are ignored, so matching still runs with
            // whatever variables were set.
            TradeAssist.putParamFromVo(tradeVo, vars, "");
        } catch (Exception e) {}
        vars.put("TF_B_TRADE_SVC", dc.get("LIST_TF_B_TRADE_SVC"));
        vars.put("TF_B_TRADE_PLATSVC", dc.get("LIST_TF_B_TRADE_PLATSVC"));
        vars.put("TF_B_TRADE_GRP_PLATSVC", dc.get("LIST_TF_B_TRADE_GRP_PLATSVC"));
        vars.put("TF_B_TRADE_BLACKWHITE", dc.get("LIST_TF_B_TRADE_BLACKWHITE"));
        vars.put("TF_B_TRADE_OTHER", dc.get("LIST_TF_B_TRADE_OTHER"));
        vars.put("TF_B_TRADE_SVCSTATE", dc.get("LIST_TF_B_TRADE_SVCSTATE"));
        vars.put("TF_B_TRADE_RES", dc.get("LIST_TF_B_TRADE_RES"));
        
        vars.put("TF_B_TRADE_WIDENET",dc.get("LIST_TF_B_TRADE_WIDENET"));
        vars.put("TF_F_USER_WIDENET",dc.get("LIST_TF_F_USER_WIDENET"));

        // Flow rules can test the trade's service, platform, black-white, other, state, resource
        // and widenet lists through these variable names; a list missing from dc is put in as
        // null.
        FlowMatchVo fm = FlowMatchManager.getInstance().getFlowMatch(keys, vars);
        if (fm != null) {
            flowid = fm.getFlow_id();
        }
        if(!StringTools.isValid(flowid)){
            FlowMatchVo defaultFmVo = FlowMatchManager.getInstance().getDefaultFlowMatch();
            if(defaultFmVo!=null){
                flowid = defaultFmVo.getFlow_id();
            }else{
                flowid = "Quick_Parallel_ODM";
            }
        }
        subsvo.setFlow_id(flowid);
    }
    
    /**
     * 查询旧订单
     * @param vo 服务VO
     * @param tabletype 是否白名单0 否 1 是
     * @return 旧订单列表
     * @throws Exception 
     */
    @Deprecated
    public List<SubscribeVo> getOldSubsList(DataContext dc,SvcVo vo,String tabletype) throws Exception{
        // Finds earlier subscriptions for the same user and service. The subscribe id of the first
        // matching TI_C_SVC row is used to query TI_C_SUBSCRIBE_GREEN when tabletype is 1,
        // otherwise TI_C_SUBSCRIBE, with status 0.
        List<SubscribeVo> oldList = null;
        List<SvcVo> samelist = null;
        String tradeid = null;
        BML queryConditionBml = new BML();
        queryConditionBml.Bchg("user_id", 0, Long.valueOf(vo.getUser_id()));
        queryConditionBml.Bchg("service_id", 0, Integer.valueOf(vo.getService_id()));
        DBBean dbBean = (DBBean) dc.get("DBBEAN_SEL");
        TradeSvcDao dao = new TradeSvcDao(dbBean);
        dao.setAutoClean(false);
        dao.setTableName("TI_C_SVC");
        samelist = dao.selectSameSvcList(queryConditionBml);
        if(samelist!=null && samelist.size()>0){
            tradeid = samelist.get(0).getSubscribe_id();
        }
        
        queryConditionBml = new BML();
        queryConditionBml.Bchg("tradeid", 0, tradeid);
        queryConditionBml.Bchg("status", 0, "0");
        // One DAO is reused for both queries, and setTableName switches which table each select
        // reads.
        if(tabletype.equals("1")){
            dao.setTableName("TI_C_SUBSCRIBE_GREEN");
        }else{
            dao.setTableName("TI_C_SUBSCRIBE");
        }
        oldList = dao.selectOldSubsList(queryConditionBml);
        return oldList;
    }


    @Deprecated
    public boolean needWriteModifyTag(String busiId, String busiType) {
        // Returns true when any definition row behind the match for busiId plus _ plus busiType
        // has the buffer name PF_MODIFY_TAG. It returns false when there is no match or no
        // definition rows.
        boolean need = false;
        ParamMatchVo pmvo = ParamMatchManager.getInstance().getParamMatcVo(busiId+"_"+busiType);
        if(pmvo!=null){
            String definition_id = ParamMatchManager.getInstance().getParamMatcVo(busiId+"_"+busiType).getDefinition_id();
            List<ParamDefinitionVo> pdlist = ParamDefinitionManager.getInstance().getParamDefinitionVoList(definition_id);
            if(pdlist!=null && pdlist.size()>0){
                for(ParamDefinitionVo pdvo : pdlist){
                    if(pdvo.getBuffer_name().equals("PF_MODIFY_TAG")){
                        need = true;
                        break;
                    }
                }
            }
        }
        return need;
    }
}
