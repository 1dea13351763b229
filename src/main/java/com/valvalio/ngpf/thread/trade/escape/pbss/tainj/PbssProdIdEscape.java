/*
 * Fills the outgoing BML message's repeated PBSS product fields for one trade, then attaches
 * service attribute groups to each product. The trade type code taken from vmap picks one of four
 * pairs of named TF_B_TRADE_PRODUCT queries keyed on the trade id. Rows of the first result take
 * indices 0 to count-1, and rows of the second follow from count on. For each product written, a
 * TD_S_COMMPARA query lists its services. Each service's instance id is looked up in the trade
 * service list, then in the user service list, from the DataContext. Attributes bound to that
 * instance are appended to a per-product group stored under PBSS_PROD_PRODAI.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss.tainj;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class has no fields, and each call builds its own dao and helper, so no data carries over
 * between calls.
 */
public class PbssProdIdEscape implements CommonEscape {
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDefinitionVo, DataContext dataContext, VariableMap vmap) throws Exception {
		BaseDao bd=new BaseDao();
		FunctionAssist fa=new FunctionAssist();
		// The type code decides both which queries run here and how attribute modify tags are
		// mapped later.
		String tab_trade_type_code=fa.toString(vmap.get("TAB_TRADE_TYPE_CODE"));
		String tab_trade_id=fa.toString(vmap.get("TAB_TRADE_ID"));
			// Trade types 6110, 6111, 6113, 6114, 6115, 6117 and 273 use queries 0 and 1. The same
			// set is tested twice more in the attribute section, so all three lists must change
			// together.
			if(tab_trade_type_code.equals("6114") || tab_trade_type_code.equals("6115") || tab_trade_type_code.equals("6117")
				|| tab_trade_type_code.equals("6110") || tab_trade_type_code.equals("6111") || tab_trade_type_code.equals("6113")
				|| tab_trade_type_code.equals("273")){
				BML param=new BML();
				param.Bappend("TRADE_ID", tab_trade_id);
				// Both queries share the one TRADE_ID parameter. Only the first result's row count
				// decides where the second result's rows start.
				BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_0", param);
				BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_1", param);			
				int count=result.Boccur("PRODUCT_CODE");
				int count1=result1.Boccur("PRODUCT_CODE");
				// Every field is written at the same index i, so the seven repeated PBSS fields
				// stay aligned row by row.
				for(int i=0;i<count;i++){
					bml.Bchg("PBSS_PROD_ID", i, result.Bget("PRODUCT_CODE", i));
					bml.Bchg("PBSS_PROD_PKGID", i, result.Bget("PACKAGE_ID", i));
					bml.Bchg("PBSS_PROD_INSTID", i, result.Bget("PRODUCT_INST_ID", i));
					bml.Bchg("PBSS_PROD_EFFTIME", i, result.Bget("START_DATE", i));
					bml.Bchg("PBSS_PROD_EXPTIME", i, result.Bget("END_DATE", i));
					String tag=result.Bget("MODIFY_TAG", i);
					// The argument pairs list 0 with 01, 1 with 02 and 2 with 03, with the tag
					// itself as the last argument. This is the same two-digit form the attribute
					// section builds for these trade types by adding one.
					tag=StringTools.decode(tag, "0","01","1","02","2","03",tag);
					bml.Bchg("PBSS_PROD_OPRTYPE", i, tag);
					bml.Bchg("PPSS_RROD_SUBSID", i, result.Bget("SUBS_ID", i));
				}				
				for(int i=0;i<count1;i++){
					// Offsetting by count appends after the first result: with count 3, the second
					// result's row 0 lands at index 3.
					bml.Bchg("PBSS_PROD_ID", count+i, result1.Bget("PRODUCT_CODE", i));
					bml.Bchg("PBSS_PROD_PKGID", count+i, result1.Bget("PACKAGE_ID", i));
					bml.Bchg("PBSS_PROD_INSTID", count+i, result1.Bget("PRODUCT_INST_ID", i));
					bml.Bchg("PBSS_PROD_EFFTIME", count+i, result1.Bget("START_DATE", i));
					bml.Bchg("PBSS_PROD_EXPTIME", count+i, result1.Bget("END_DATE", i));
					String tag=result1.Bget("MODIFY_TAG", i);
					tag=StringTools.decode(tag, "0","01","1","02","2","03",tag);
					bml.Bchg("PBSS_PROD_OPRTYPE", count+i, tag);
					bml.Bchg("PPSS_RROD_SUBSID", count+i, result1.Bget("SUBS_ID", i));
				}
			}else if(tab_trade_type_code.equals("272")){
				BML param=new BML();
				param.Bappend("TRADE_ID", tab_trade_id);
				BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2", param);
				BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3", param);
				int count=result.Boccur("PRODUCT_CODE");
				int count1=result1.Boccur("PRODUCT_CODE");
				for(int i=0;i<count;i++){
					String code1=result.Bget("PRODUCT_CODE", i);
					bml.Bchg("PBSS_PROD_ID", i, code1);
					String code2=result.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", i, code2);
					String code3=result.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", i, code3);
					String code4=result.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
					String code5=result.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", i, code5);
					String code6=result.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", i, code6);
					String code7=result.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", i, code7);
				}
				for(int i=0;i<count1;i++){
					String code1=result1.Bget("PRODUCT_CODE", i);
					bml.Bchg("PBSS_PROD_ID", (count+i), code1);
					String code2=result1.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", (count+i), code2);
					String code3=result1.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", (count+i), code3);
					String code4=result1.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", (count+i), code4);
					String code5=result1.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", (count+i), code5);
					String code6=result1.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", (count+i), code6);
					String code7=result1.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", (count+i), code7);
				}
			}else if(tab_trade_type_code.equals("110")){
				BML param=new BML();
				param.Bappend("TRADE_ID", tab_trade_id);
				BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2_1", param);
				BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3", param);
				int count=result.Boccur("PRODUCT_CODE");
				int count1=result1.Boccur("PRODUCT_CODE");
				for(int i=0;i<count;i++){
					String code1=result.Bget("PRODUCT_CODE", i);
					bml.Bchg("PBSS_PROD_ID", i, code1);
					String code2=result.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", i, code2);
					String code3=result.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", i, code3);
					String code4=result.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
					String code5=result.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", i, code5);
					String code6=result.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", i, code6);
					String code7=result.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", i, code7);
				}
				for(int i=0;i<count1;i++){
					String code1=result1.Bget("PRODUCT_CODE", i);
					bml.Bchg("PBSS_PROD_ID", (count+i), code1);
					String code2=result1.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", (count+i), code2);
					String code3=result1.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", (count+i), code3);
					String code4=result1.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", (count+i), code4);
					String code5=result1.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", (count+i), code5);
					String code6=result1.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", (count+i), code6);
					String code7=result1.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", (count+i), code7);
				}
			}else{
				BML param=new BML();
				param.Bappend("TRADE_ID", tab_trade_id);
				BML result=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_4", param);
				BML result1=bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_5", param);
				int count=result.Boccur("PRODUCT_CODE");
				int count1=result1.Boccur("PRODUCT_CODE");
				for(int i=0;i<count;i++){
					String code1=result.Bget("PRODUCT_CODE", i);
					bml.Bchg("PBSS_PROD_ID", i, code1);
					String code2=result.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", i, code2);
					String code3=result.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", i, code3);
					String code4=result.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
					String code5=result.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", i, code5);
					String code6=result.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", i, code6);
					String code7=result.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", i, code7);
				}
				// skip product codes that were already appended
				Map<String,Boolean> map=new HashMap<String,Boolean>();
				// j counts kept rows, so indices stay contiguous despite skipped rows. With count
				// 2 and second-result codes A, A, B, rows are written at 2 and 3, and the second A
				// is dropped.
				int j=0;
				for(int i=0;i<count1;i++){
					String code1=result1.Bget("PRODUCT_CODE", i);
					// The map only ever holds codes from the second result, so a code that also
					// appears in the first result is still written.
					if(map.get(code1) != null && map.get(code1)){
						continue;
					}else{
						map.put(code1, true);
					}
					j++;
					bml.Bchg("PBSS_PROD_ID", (count+(j-1)), code1);
					String code2=result1.Bget("PACKAGE_ID", i);
					bml.Bchg("PBSS_PROD_PKGID", (count+(j-1)), code2);
					String code3=result1.Bget("PRODUCT_INST_ID", i);
					bml.Bchg("PBSS_PROD_INSTID", (count+(j-1)), code3);
					String code4=result1.Bget("START_DATE", i);
					bml.Bchg("PBSS_PROD_EFFTIME", (count+(j-1)), code4);
					String code5=result1.Bget("END_DATE", i);
					bml.Bchg("PBSS_PROD_EXPTIME", (count+(j-1)), code5);
					String code6=result1.Bget("MODIFY_TAG", i);
					code6=StringTools.decode(code6, "0","01","1","02","2","03",code6);
					bml.Bchg("PBSS_PROD_OPRTYPE", (count+(j-1)), code6);
					String code7=result1.Bget("SUBS_ID", i);
					bml.Bchg("PPSS_RROD_SUBSID", (count+(j-1)), code7);
				}
			}
			
			/*添加产品下挂服务的服务属性信息*/
			List<TradeAttrVo> listAttr=(List<TradeAttrVo>) dataContext.get("LIST_TF_B_TRADE_ATTR");
			List<UserAttrVo> listUserAttr=(List<UserAttrVo>) dataContext.get("LIST_TF_F_USER_ATTR");
			List<TradeSvcVo> listSvc=(List<TradeSvcVo>) dataContext.get("LIST_TF_B_TRADE_SVC");
			List<UserStateVo> listUserSvc=(List<UserStateVo>) dataContext.get("LIST_TF_F_USER_SVC");
			// Both buffers are reused across all services and products. Each is cleared only after
			// its contents are appended, which keeps it empty at the start of every service.
			List<TradeAttrVo> listTemp=new ArrayList<TradeAttrVo>();
			List<UserAttrVo> listAttrTemp=new ArrayList<UserAttrVo>();
			// Counting after the branches means products from both queries get attribute groups,
			// after any duplicates were dropped.
			int prodCount=bml.Boccur("PBSS_PROD_ID");
			for(int i=0;i<prodCount;i++){
				String prodCode=bml.Bget("PBSS_PROD_ID", i);
				BML param=new BML();
				param.Bappend("PARA_CODE1", prodCode);
				// PARAM_CODE rows give the service ids tied to this product, and PARA_CODE3 gives
				// the service id written to the message. A product with no rows gets no PRODAI
				// entry.
				BML result=bd.queryBML("TD_S_COMMPARA", "PbssProdIdEscape-query_code", param);
				int paramCodeNum=result.Boccur("PARAM_CODE");
				// One group per product: every service of this product appends into it through the
				// aliases below.
				BML prodBml=new BML();
				for(int j=0;j<paramCodeNum;j++){
					String svcId=result.Bget("PARAM_CODE", j);
					// Zero means not found. Trade services are searched first, and user services
					// only as a fallback.
					long instId=0L;
					if(listSvc != null){
						for(TradeSvcVo svcvo:listSvc){
							// parseInt throws NumberFormatException for a non-numeric PARAM_CODE,
							// which aborts the whole escape. A match whose inst id is 0 does not
							// stop the search, so the first nonzero match wins.
							if(svcvo.getService_id() == Integer.parseInt(svcId)){
								instId=svcvo.getInst_id();
								if(instId != 0l)
									break;
							}
						}
					}
					if(instId == 0l){
						if(listUserSvc != null){
							for(UserStateVo svcvo:listUserSvc){
								if(svcvo.getService_id() == Integer.parseInt(svcId)){
									instId=svcvo.getInst_id();
									if(instId != 0l)
										break;
								}
							}
						}
					}
					// Attributes are matched on rela_inst_id equal to the instance id found above.
					if(instId != 0l){
						if(listAttr != null){
							for(TradeAttrVo attrvo:listAttr){
								if(attrvo.getRela_inst_id() == instId){
									listTemp.add(attrvo);
								}
							}
						}
						// User attributes are gathered only when the trade holds no attribute for
						// this instance, so one service never mixes the two sources.
						if(listTemp.size()<=0 && instId != 0l)
							if(listUserAttr != null){
								for(UserAttrVo attrvo:listUserAttr){
									if(attrvo.getRela_inst_id() == instId){
										listAttrTemp.add(attrvo);
									}
								}
							}
					}
					if(listTemp.size()>0){
						String attrSvcId=result.Bget("PARA_CODE3", j);
						// newBml refers to the same object as prodBml, not a copy, so appends from
						// successive services accumulate in one group.
						BML newBml=prodBml;
						for(int k=0;k<listTemp.size();k++){
							TradeAttrVo tempvo=listTemp.get(k);
							String modifyTag="";
							if(tab_trade_type_code.equals("6114") || tab_trade_type_code.equals("6115") || tab_trade_type_code.equals("6117")
									|| tab_trade_type_code.equals("6110") || tab_trade_type_code.equals("6111") || tab_trade_type_code.equals("6113")
									|| tab_trade_type_code.equals("273")){
								// The tag becomes two digits by adding one to its numeric value:
								// tag 0 gives 01, and tag 2 gives 03.
								modifyTag="0"+String.valueOf((Integer.valueOf(tempvo.getModify_tag())+1));
							}else{
								// Other trade types swap 0 and 1 and keep any other tag as it is.
								modifyTag="0".equals(tempvo.getModify_tag()) ? "1" : 
								"1".equals(tempvo.getModify_tag()) ? "0" : tempvo.getModify_tag();
							}
							// The four fields are appended together for each attribute, so they
							// stay aligned inside the group.
							newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
							newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
							newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
							newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);
						}
						// This writes at product index i; the attributes of every service of the
						// product are collected into the same group.
						bml.Bchg("PBSS_PROD_PRODAI", i, newBml);					
						listTemp.clear();
					}

					
					if(listAttrTemp.size()>0){
						String attrSvcId=result.Bget("PARA_CODE3", j);
						BML newBml=prodBml;
						for(int k=0;k<listAttrTemp.size();k++){
							UserAttrVo tempvo=listAttrTemp.get(k);
							String modifyTag="";
							if(tab_trade_type_code.equals("6114") || tab_trade_type_code.equals("6115") || tab_trade_type_code.equals("6117")
									|| tab_trade_type_code.equals("6110") || tab_trade_type_code.equals("6111") || tab_trade_type_code.equals("6113")
									|| tab_trade_type_code.equals("273")){
								// User attributes get a fixed tag rather than one from the record:
								// 03 for the listed trade types and 2 otherwise.
								modifyTag="03";
							}else{
								modifyTag="2";
							}
							newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
							newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
							newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
							newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);
						}
						// This shares the PBSS_PROD_PRODAI slot and group with the trade attribute
						// entries.
						bml.Bchg("PBSS_PROD_PRODAI", i, newBml);					
						listAttrTemp.clear();
					}
				}
			}
	}
}
