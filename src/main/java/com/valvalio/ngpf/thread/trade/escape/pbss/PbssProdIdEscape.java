/*
 * Fills the outgoing message with product rows and their attribute blocks for one trade. The trade
 * type read from the variable map picks a pair of named statements on the trade product table.
 * Rows of the first result go to indices 0 to size-1 of the PBSS_PROD_* fields, and rows of the
 * second follow on from size. A second pass reads each written product code back and looks up its
 * configured services. It finds each service's instance id in the service lists held in the
 * context. It then attaches the matching trade attributes, or user attributes when no trade
 * attribute matches, as a nested block under PBSS_PROD_PRODAI at the same index.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.CommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @explain UIP接口转义类
 */
public class PbssProdIdEscape implements CommonEscape {

    /**
     * 根据业务类型组装PBSS_PROD_*产品节点及产品属性
     */
    @SuppressWarnings("unchecked")
    @Override
    public void escape(BML bml, ParamDefinitionVo paramDefinitionVo, DataContext context, VariableMap varMap)
            throws Exception {
        // One DAO and one helper serve every query here, including the per-product configuration
        // lookups in the attribute pass.
        BaseDao bd=new BaseDao();
        FunctionAssist fa = new FunctionAssist();
    	// Both values come from the variable map as strings; every branch below compares the trade
    	// type with String.equals and binds the trade id as the TRADE_ID parameter.
    	String tab_trade_type_code=fa.toString(varMap.get("TAB_TRADE_TYPE_CODE"));
        String tab_trade_id=fa.toString(varMap.get("TAB_TRADE_ID"));
    	// The same seven trade types are tested again in the attribute pass, where they select the
    	// two-digit attribute operation format, so the two lists must change together.
    	if (tab_trade_type_code.equals("6114")||tab_trade_type_code.equals("6115")||tab_trade_type_code.equals("6117")||tab_trade_type_code.equals("6110")
    			||tab_trade_type_code.equals("6111")||tab_trade_type_code.equals("6113")||tab_trade_type_code.equals("273")){
    		BML param = new BML();
    		param.Bappend("TRADE_ID", tab_trade_id);
    		BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_0", param);
    		// For province code 731 with trade type 273, the first query's result is discarded and
    		// replaced by another statement's result; the second query is unchanged.
    		if("731".equals(CommonTools.getProvinceCode()) && "273".equals(tab_trade_type_code)){
    	    		result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_0_1", param);
    		}
    		BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_1", param);

    		// Both counts are taken on PRODUCT_CODE, and a row's other fields are read at the same
    		// index; an empty result gives 0 and its loop writes nothing.
    		int size=result.Boccur("PRODUCT_CODE");
    		int size1=result1.Boccur("PRODUCT_CODE");
    		for (int i=0;i<size;i++){
    			bml.Bchg("PBSS_PROD_ID", i, result.Bget("PRODUCT_CODE", i)); 
    			bml.Bchg("PBSS_PROD_PKGID", i, result.Bget("PACKAGE_ID", i)); 
    			bml.Bchg("PBSS_PROD_INSTID", i, result.Bget("PRODUCT_INST_ID", i)); 
    			bml.Bchg("PBSS_PROD_EFFTIME", i, result.Bget("START_DATE", i));
    			bml.Bchg("PBSS_PROD_EXPTIME", i, result.Bget("END_DATE", i));
    			String tag=result.Bget("MODIFY_TAG", i);
    			// The decode arguments pair 0, 1 and 2 with 01, 02 and 03 and pass the tag itself
    			// last as the fallback, the same two-digit form the attribute pass builds by
    			// adding one.
    			tag=StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", i, tag); 
    			bml.Bchg("PPSS_RROD_SUBSID", i, result.Bget("SUBS_ID", i)); 
    		}
    		for (int i=0;i<size1;i++){
    			// Second-result rows are offset by size so they follow the first-result rows; with
    			// size 2 and size1 3 they land at indices 2, 3 and 4.
    			bml.Bchg("PBSS_PROD_ID", size+i, result1.Bget("PRODUCT_CODE", i)); 
    			bml.Bchg("PBSS_PROD_PKGID", size+i, result1.Bget("PACKAGE_ID", i)); 
    			bml.Bchg("PBSS_PROD_INSTID", size+i, result1.Bget("PRODUCT_INST_ID", i)); 
    			bml.Bchg("PBSS_PROD_EFFTIME", size+i, result1.Bget("START_DATE", i));
    			bml.Bchg("PBSS_PROD_EXPTIME", size+i, result1.Bget("END_DATE", i));
    			String tag=result1.Bget("MODIFY_TAG", i);
    			tag=StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", size+i, tag); 
    			bml.Bchg("PPSS_RROD_SUBSID", size+i, result1.Bget("SUBS_ID", i)); 
    		}
    	}else if (tab_trade_type_code.equals("272")){
    		BML param = new BML();
    		param.Bappend("TRADE_ID", tab_trade_id);
    		
    		BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2", param);
    		BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3", param);
    		
    		int size=result.Boccur("PRODUCT_CODE");
    		int size1=result1.Boccur("PRODUCT_CODE");
    		for (int i=0;i<size;i++){
    			String product_code=result.Bget("PRODUCT_CODE", i);
    			bml.Bchg("PBSS_PROD_ID", i, product_code);	
    			String package_id=result.Bget("PACKAGE_ID", i);
    			bml.Bchg("PBSS_PROD_PKGID", i, package_id);	
    			String product_inst_id=result.Bget("PRODUCT_INST_ID", i);
    			bml.Bchg("PBSS_PROD_INSTID", i, product_inst_id);	
    			String start_date=result.Bget("START_DATE", i);
    			bml.Bchg("PBSS_PROD_EFFTIME", i, start_date);	
    			String end_date=result.Bget("END_DATE", i);
    			bml.Bchg("PBSS_PROD_EXPTIME", i, end_date);	
    			String modify_tag=result.Bget("MODIFY_TAG", i);
    			modify_tag=StringTools.decode(modify_tag, "0", "01", "1", "02", "2", "03", modify_tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", i, modify_tag);
    			String subs_id=result.Bget("SUBS_ID", i);
    			bml.Bchg("PPSS_RROD_SUBSID", i, subs_id);
    		}
    		for (int i=0;i<size1;i++){
    			String product_code=result1.Bget("PRODUCT_CODE", i);
    			bml.Bchg("PBSS_PROD_ID", size+i, product_code);	
    			String package_id=result1.Bget("PACKAGE_ID", i);
    			bml.Bchg("PBSS_PROD_PKGID", size+i, package_id);	
    			String product_inst_id=result1.Bget("PRODUCT_INST_ID", i);
    			bml.Bchg("PBSS_PROD_INSTID", size+i, product_inst_id);	
    			String start_date=result1.Bget("START_DATE", i);
    			bml.Bchg("PBSS_PROD_EFFTIME", size+i, start_date);	
    			String end_date=result1.Bget("END_DATE", i);
    			bml.Bchg("PBSS_PROD_EXPTIME", size+i, end_date);	
    			String modify_tag=result1.Bget("MODIFY_TAG", i);
    			modify_tag=StringTools.decode(modify_tag, "0", "01", "1", "02", "2", "03", modify_tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", size+i, modify_tag);
    			String subs_id=result1.Bget("SUBS_ID", i);
    			bml.Bchg("PPSS_RROD_SUBSID", size+i, subs_id);
    		}
    	}else if (tab_trade_type_code.equals("110")){
    		BML param = new BML();
    		param.Bappend("TRADE_ID", tab_trade_id);
    		BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2_1", param);
    		BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3", param);
    		int size=result.Boccur("PRODUCT_CODE");
    		int size1=result1.Boccur("PRODUCT_CODE");
    		for (int i=0;i<size;i++){
    			bml.Bchg("PBSS_PROD_ID", i, result.Bget("PRODUCT_CODE", i)); 
    			bml.Bchg("PBSS_PROD_PKGID", i, result.Bget("PACKAGE_ID", i)); 
    			bml.Bchg("PBSS_PROD_INSTID", i, result.Bget("PRODUCT_INST_ID", i)); 
    			bml.Bchg("PBSS_PROD_EFFTIME", i, result.Bget("START_DATE", i));
    			bml.Bchg("PBSS_PROD_EXPTIME", i, result.Bget("END_DATE", i));
    			String tag=result.Bget("MODIFY_TAG", i);
    			tag=StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", i, tag); 
    			bml.Bchg("PPSS_RROD_SUBSID", i, result.Bget("SUBS_ID", i));  
    		}
    		for (int i=0;i<size1;i++){
    			bml.Bchg("PBSS_PROD_ID", size+i, result1.Bget("PRODUCT_CODE", i)); 
    			bml.Bchg("PBSS_PROD_PKGID", size+i, result1.Bget("PACKAGE_ID", i)); 
    			bml.Bchg("PBSS_PROD_INSTID", size+i, result1.Bget("PRODUCT_INST_ID", i)); 
    			bml.Bchg("PBSS_PROD_EFFTIME", size+i, result1.Bget("START_DATE", i));
    			bml.Bchg("PBSS_PROD_EXPTIME", size+i, result1.Bget("END_DATE", i));
    			String tag=result1.Bget("MODIFY_TAG", i);
    			tag=StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", size+i, tag); 
    			bml.Bchg("PPSS_RROD_SUBSID", size+i, result1.Bget("SUBS_ID", i)); 
    		}
    	}else{
    		BML param = new BML();
    		param.Bappend("TRADE_ID", tab_trade_id);
    		BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_4", param);
    		BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_5", param);
    		
    		int size=result.Boccur("PRODUCT_CODE");
    		int size1=result1.Boccur("PRODUCT_CODE");
    		for (int i=0;i<size;i++){
    			String product_code=result.Bget("PRODUCT_CODE", i);
    			bml.Bchg("PBSS_PROD_ID", i, product_code);	
    			String package_id=result.Bget("PACKAGE_ID", i);
    			bml.Bchg("PBSS_PROD_PKGID", i, package_id);	
    			String product_inst_id=result.Bget("PRODUCT_INST_ID", i);
    			bml.Bchg("PBSS_PROD_INSTID", i, product_inst_id);	
    			String start_date=result.Bget("START_DATE", i);
    			bml.Bchg("PBSS_PROD_EFFTIME", i, start_date);	
    			String end_date=result.Bget("END_DATE", i);
    			bml.Bchg("PBSS_PROD_EXPTIME", i, end_date);	
    			String modify_tag=result.Bget("MODIFY_TAG", i);
    			modify_tag=StringTools.decode(modify_tag, "0", "01", "1", "02", "2", "03", modify_tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", i, modify_tag);
    			String subs_id=result.Bget("SUBS_ID", i);
    			bml.Bchg("PPSS_RROD_SUBSID", i, subs_id);
    		}
    		for (int i=0;i<size1;i++){
    			String product_code=result1.Bget("PRODUCT_CODE", i);
    			bml.Bchg("PBSS_PROD_ID", size+i, product_code);	
    			String package_id=result1.Bget("PACKAGE_ID", i);
    			bml.Bchg("PBSS_PROD_PKGID", size+i, package_id);	
    			String product_inst_id=result1.Bget("PRODUCT_INST_ID", i);
    			bml.Bchg("PBSS_PROD_INSTID", size+i, product_inst_id);	
    			String start_date=result1.Bget("START_DATE", i);
    			bml.Bchg("PBSS_PROD_EFFTIME", size+i, start_date);	
    			String end_date=result1.Bget("END_DATE", i);
    			bml.Bchg("PBSS_PROD_EXPTIME", size+i, end_date);	
    			String modify_tag=result1.Bget("MODIFY_TAG", i);
    			modify_tag=StringTools.decode(modify_tag, "0", "01", "1", "02", "2", "03", modify_tag);
    			bml.Bchg("PBSS_PROD_OPRTYPE", size+i, modify_tag);
    			String subs_id=result1.Bget("SUBS_ID", i);
    			bml.Bchg("PPSS_RROD_SUBSID", size+i, subs_id);
    		}    		
    	}

    	/**
         * 产品属性赋值：按TD_S_COMMPARA配置的服务，从台账或用户属性中取属性信息挂到PBSS_PROD_PRODAI
         */
        List<TradeAttrVo> listAttr = (List<TradeAttrVo>) context.get("LIST_TF_B_TRADE_ATTR");
        // Each context list may be absent; every use below checks for null first, so a missing
        // list just skips that lookup.
        List<UserAttrVo> listUserAttr = (List<UserAttrVo>) context.get("LIST_TF_F_USER_ATTR");
        List<TradeSvcVo> listSvc = (List<TradeSvcVo>) context.get("LIST_TF_B_TRADE_SVC");
        List<UserStateVo> listUserSvc = (List<UserStateVo>) context.get("LIST_TF_F_USER_SVC");

        // These buffers collect the attributes of one service row; each is cleared after it is
        // written, so it starts empty for the next service.
        List<TradeAttrVo> listTemp = new ArrayList<TradeAttrVo>();
        List<UserAttrVo> listAttrTemp = new ArrayList<UserAttrVo>();
        // Counted after the writes above, so the pass covers rows from both results, and also any
        // occurrences the message held before this call.
        int bmlNum = bml.Boccur("PBSS_PROD_ID");
        for (int i = 0; i < bmlNum; i++) {
            String prodCode = bml.Bget("PBSS_PROD_ID", i);
            BML param = new BML();
            param.Bappend("PARA_CODE1", prodCode);
            // Each returned configuration row names a service by PARAM_CODE and the attribute
            // service id to send in PARA_CODE3.
            BML result = bd.queryBML("TD_S_COMMPARA", "PbssProdIdEscape-query_code", param);

            int resultNum = result.Boccur("PARAM_CODE");
            // One block per product: newBml in both attribute branches is this same object, so the
            // block grows across service rows and is written again at index i each time.
            BML prodBml = new BML();
            for (int j = 0; j < resultNum; j++) {
                String svcId = result.Bget("PARAM_CODE", j);
                // Zero means no instance found; Integer.parseInt below throws
                // NumberFormatException if PARAM_CODE is not numeric, ending the whole escape.
                long instId = 0;
                // 先从台账服务中找实例ID，找不到再从用户服务中找
                if (listSvc != null) {
                    // Takes the first matching trade service with a non-zero instance id; a match
                    // whose id is 0 does not stop the scan.
                    for (TradeSvcVo svcVo : listSvc) {
                        if (svcVo.getService_id() == Integer.parseInt(svcId)) {
                            instId = svcVo.getInst_id();
                            if (instId != 0) {
                                break;
                            }
                        }
                    }
                }
                // User services are searched only when no trade service gave a non-zero id.
                if (instId == 0 && listUserSvc != null) {
                    for (UserStateVo userSvcVo : listUserSvc) {
                        if (userSvcVo.getService_id() == Integer.parseInt(svcId)) {
                            instId = userSvcVo.getInst_id();
                            if (instId != 0) {
                                break;
                            }
                        }
                    }
                }

                // Every trade attribute whose related instance equals the found id is collected,
                // in list order.
                if (instId != 0 && listAttr != null) {
                    for (TradeAttrVo attrvo : listAttr) {
                        if (attrvo.getRela_inst_id() == instId) {
                            listTemp.add(attrvo);
                        }
                    }
                }
                // 台账属性中没有时取用户属性
                if (listTemp.size() <= 0 && instId != 0 && listUserAttr != null) {
                    // Reached only when no trade attribute matched, so trade attributes take
                    // precedence for the whole service.
                    for (UserAttrVo attrvo : listUserAttr) {
                        if (attrvo.getRela_inst_id() == instId) {
                            listAttrTemp.add(attrvo);
                        }
                    }
                }

                if (listTemp.size() > 0) {
                    String attrSvcId = result.Bget("PARA_CODE3", j);
                    BML newBml = prodBml;
                    for (int k = 0; k < listTemp.size(); k++) {
                        TradeAttrVo tempvo = listTemp.get(k);
                        String modifyTag = "";
                        if (tab_trade_type_code.equals("6114") || tab_trade_type_code.equals("6115")
                                || tab_trade_type_code.equals("6117") || tab_trade_type_code.equals("6110")
                                || tab_trade_type_code.equals("6111") || tab_trade_type_code.equals("6113")
                                || tab_trade_type_code.equals("273")) {
                            // Two-digit form for the seven trade types: tag 1 becomes 1+1 = 2,
                            // giving "02"; a non-numeric tag makes Integer.valueOf throw
                            // NumberFormatException.
                            modifyTag = "0"
                                    + String.valueOf(Integer.valueOf(tempvo.getModify_tag()).intValue() + 1);
                        } else {
                            // For other trade types, tags 0 and 1 are swapped and any other tag
                            // passes unchanged, so "2" stays "2".
                            if ("0".equals(tempvo.getModify_tag())) {
                                modifyTag = "1";
                            } else if ("1".equals(tempvo.getModify_tag())) {
                                modifyTag = "0";
                            } else {
                                modifyTag = tempvo.getModify_tag();
                            }
                        }
                        // The four fields are appended together for each attribute, so occurrence
                        // k of each field describes the same attribute.
                        newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
                        newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
                        newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
                        newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);
                    }
                    // The attributes of every matching service row of the product are collected
                    // into one block written to index i.
                    bml.Bchg("PBSS_PROD_PRODAI", i, newBml);
                    // Clearing matters because the buffer is declared outside both loops; without
                    // it the next service row would resend these attributes.
                    listTemp.clear();
                }
                if (listAttrTemp.size() > 0) {
                    String attrSvcId = result.Bget("PARA_CODE3", j);
                    BML newBml = prodBml;
                    for (int k = 0; k < listAttrTemp.size(); k++) {
                        UserAttrVo tempvo = listAttrTemp.get(k);
                        String modifyTag = "";
                        if (tab_trade_type_code.equals("6114") || tab_trade_type_code.equals("6115")
                                || tab_trade_type_code.equals("6117") || tab_trade_type_code.equals("6110")
                                || tab_trade_type_code.equals("6111") || tab_trade_type_code.equals("6113")
                                || tab_trade_type_code.equals("273")) {
                            // Attributes taken from the user profile get a fixed operation type
                            // whatever tag they carry: 03 for the seven trade types, 2 otherwise.
                            modifyTag = "03";
                        } else {
                            modifyTag = "2";
                        }
                        newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
                        newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
                        newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
                        newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);
                    }
                    // Written at the same index as any trade-attribute block, and since both
                    // branches append to the same per-product object, this adds to what earlier
                    // services wrote rather than replacing it.
                    bml.Bchg("PBSS_PROD_PRODAI", i, newBml);
                    listAttrTemp.clear();
                }
            }
        }
    }

}
