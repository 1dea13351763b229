/*
 * Fills the product occurrences of an outbound BML message for one trade, then attaches each
 * product's attribute block. escape reads the trade type and trade id from vars, picks a pair of
 * named TF_B_TRADE_PRODUCT queries by trade type, and writes the rows of the first query and then
 * the second into parallel PBSS_PROD_* fields. The second phase reads PBSS_PROD_ID back from bml,
 * so it must run after the product phase. For each product it looks up services in TD_S_COMMPARA
 * and finds each service's instance id in the trade-service list from the data context, or else
 * the user-service list. It then collects the trade attributes, or else the user attributes, tied
 * to that instance into a nested BML stored under PBSS_PROD_PRODAI.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss.shxi;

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
 * PBSS产品及产品属性转义，产品数据从TF_B_TRADE_PRODUCT取，属性数据从数据上下文取
 */
public class PbssProdIdEscape implements CommonEscape {

	/**
	 * Writes into bml in place. vars must supply TAB_TRADE_TYPE_CODE and TAB_TRADE_ID, and equals
	 * is called directly on the converted type code. Any of the four context lists may be absent,
	 * and each use of them is guarded by a null check.
	 */
	@Override
	public void escape(BML bml, ParamDefinitionVo paramDefinition, DataContext dc, VariableMap vars) throws Exception {
		///////////////////////////////////////////////////////////////////////////////
		// 获取主数据
		BaseDao bd = new BaseDao();
		FunctionAssist fa = new FunctionAssist();

		String tab_trade_type_code = fa.toString(vars.get("TAB_TRADE_TYPE_CODE"));
		String tab_trade_id = fa.toString(vars.get("TAB_TRADE_ID"));

		// These seven trade types share queryId_0/_1, and the same test later picks the
		// "0"+(tag+1) attribute operation type.
		if(tab_trade_type_code.equals("6114")||tab_trade_type_code.equals("6115")||tab_trade_type_code.equals("6117")
				||tab_trade_type_code.equals("6110")||tab_trade_type_code.equals("6111")
				||tab_trade_type_code.equals("6113")||tab_trade_type_code.equals("273")){
			BML param = new BML();
			param.Bappend("TRADE_ID", tab_trade_id);
			// Both queries take the same TRADE_ID. Their rows are concatenated: those of the
			// second query follow those of the first.
			BML result = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_0", param);
			BML result1 = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_1", param);

			// Row counts are taken from PRODUCT_CODE. The other columns are read at the same
			// index, so each row is expected to carry all of them.
			int count = result.Boccur("PRODUCT_CODE");
			int count1 = result1.Boccur("PRODUCT_CODE");

			for (int i = 0; i < count; i++) {
				// Occurrence i of each PBSS_PROD_* field is written from row i, which keeps the
				// fields aligned by index.
				bml.Bchg("PBSS_PROD_ID", i, result.Bget("PRODUCT_CODE", i));
				bml.Bchg("PBSS_PROD_PKGID", i, result.Bget("PACKAGE_ID", i));
				bml.Bchg("PBSS_PROD_INSTID", i, result.Bget("PRODUCT_INST_ID", i));
				bml.Bchg("PBSS_PROD_EFFTIME", i, result.Bget("START_DATE", i));
				bml.Bchg("PBSS_PROD_EXPTIME", i, result.Bget("END_DATE", i));
				// 操作类型 01 02 03
				String tag = result.Bget("MODIFY_TAG", i);
				// Maps tag "0" to "01", "1" to "02" and "2" to "03". The trailing argument returns
				// any other tag unchanged, so "5" stays "5".
				tag = StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
				bml.Bchg("PBSS_PROD_OPRTYPE", i, tag);
				bml.Bchg("PPSS_RROD_SUBSID", i, result.Bget("SUBS_ID", i));
			}
			for (int i = 0; i < count1; i++) {
				// Offsetting by count places the second query's rows after the first: with count 3
				// and count1 2 they land at occurrences 3 and 4.
				bml.Bchg("PBSS_PROD_ID", count + i, result1.Bget("PRODUCT_CODE", i));
				bml.Bchg("PBSS_PROD_PKGID", count + i, result1.Bget("PACKAGE_ID", i));
				bml.Bchg("PBSS_PROD_INSTID", count + i, result1.Bget("PRODUCT_INST_ID", i));
				bml.Bchg("PBSS_PROD_EFFTIME", count + i, result1.Bget("START_DATE", i));
				bml.Bchg("PBSS_PROD_EXPTIME", count + i, result1.Bget("END_DATE", i));

				String tag = result1.Bget("MODIFY_TAG", i);
				tag = StringTools.decode(tag, "0", "01", "1", "02", "2", "03", tag);
				bml.Bchg("PBSS_PROD_OPRTYPE", count + i, tag);
				bml.Bchg("PPSS_RROD_SUBSID", count + i, result1.Bget("SUBS_ID", i));
			}

		// 将过户的modify_tag带入
		} else if(tab_trade_type_code.equals("272")){
			BML param = new BML();
			param.Bappend("TRADE_ID", tab_trade_id);
			// Trade type 272 reads its products through queryId_2/_3 and otherwise fills the
			// fields exactly as the branch above does.
			BML result = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2", param);
			BML result1 = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3", param);

			int count = result.Boccur("PRODUCT_CODE");
			int count1 = result1.Boccur("PRODUCT_CODE");

			for (int i = 0; i < count; i++) {
				String code1=result.Bget("PRODUCT_CODE", i);
				bml.Bchg("PBSS_PROD_ID", i, code1);
				String code2=result.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", i, code2);
				String code3=result.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", i, code3);
				String code4=result.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
				String code5=result.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", i,code5 );
				// 操作类型 01 02 03
				String code6=result.Bget("MODIFY_TAG", i);
				code6 = StringTools.decode(code6, "0", "01", "1", "02", "2", "03", code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", i,code6 );
				String code7=result.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", i, code7);
			}
			for (int i = 0; i < count1; i++) {
				String code1=result1.Bget("PRODUCT_CODE", i);
				bml.Bchg("PBSS_PROD_ID", count+i, code1);
				String code2=result1.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", count+i, code2);
				String code3=result1.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", count+i, code3);
				String code4=result1.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", count+i,code4);
				String code5=result1.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", count+i,code5);

				String code6=result1.Bget("MODIFY_TAG", i);
				code6=StringTools.decode(code6, "0", "01", "1", "02", "2", "03",code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", count+i,code6);
				String code7=result1.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", count+i,code7);
			}
		}else if(tab_trade_type_code.equals("110")){
			BML param = new BML();
			param.Bappend("TRADE_ID", tab_trade_id);
			// Trade type 110 uses queryId_2_1/_3_1 with the same field layout.
			BML result = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_2_1", param);
			BML result1 = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_3_1", param);

			int count = result.Boccur("PRODUCT_CODE");
			int count1 = result1.Boccur("PRODUCT_CODE");

			for (int i = 0; i < count; i++) {
				String code1 = result.Bget("PRODUCT_CODE", i);
				bml.Bchg("PBSS_PROD_ID", i, code1);
				String code2 = result.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", i, code2);
				String code3 = result.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", i, code3);
				String code4 = result.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
				String code5 = result.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", i, code5);
				// 操作类型 01 02 03
				String code6 = result.Bget("MODIFY_TAG", i);
				code6 = StringTools.decode(code6, "0", "01", "1", "02", "2", "03", code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", i, code6);
				String code7 = result.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", i, code7);
			}
			for (int i = 0; i < count1; i++) {
				String code1 = result1.Bget("PRODUCT_CODE", i);
				bml.Bchg("PBSS_PROD_ID", count + i, code1);
				String code2 = result1.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", count + i, code2);
				String code3 = result1.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", count + i, code3);
				String code4 = result1.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", count + i, code4);
				String code5 = result1.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", count + i, code5);

				String code6 = result1.Bget("MODIFY_TAG", i);
				code6 = StringTools.decode(code6, "0", "01", "1", "02", "2", "03", code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", count + i, code6);
				String code7 = result1.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", count + i, code7);
			}
		}
		else{
			BML param = new BML();
			param.Bappend("TRADE_ID", tab_trade_id);
			// Every other trade type uses queryId_4/_5. Only this branch filters duplicate product
			// codes from its second query.
			BML result = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_4", param);
			BML result1 = bd.queryBML("TF_B_TRADE_PRODUCT", "PbssProdIdEscape-queryId_5", param);

			int count = result.Boccur("PRODUCT_CODE");
			int count1 = result1.Boccur("PRODUCT_CODE");

			for (int i = 0; i < count; i++) {
				String code1 = result.Bget("PRODUCT_CODE", i);
				bml.Bchg("PBSS_PROD_ID", i, code1);
				String code2 = result.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", i, code2);
				String code3 = result.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", i, code3);
				String code4 = result.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", i, code4);
				String code5 = result.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", i, code5);
				// 操作类型 01 02 03
				String code6 = result.Bget("MODIFY_TAG", i);
				code6 = StringTools.decode(code6, "0", "01", "1", "02", "2", "03", code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", i, code6);
				String code7 = result.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", i, code7);
			}
			// map records the PRODUCT_CODEs already written from the second query, and j counts
			// the rows written. Rows stay contiguous after a skip: codes A, A, B are written at
			// count and count+1.
			Map<String,Boolean> map=new HashMap<String,Boolean>();
			int j=0;
			for (int i = 0; i < count1; i++) {
				String code1 = result1.Bget("PRODUCT_CODE", i);
				// Only true is ever stored, so the test passes exactly when the code has not been
				// seen. Codes from the first query are not checked.
				if(map.get(code1)==null||!map.get(code1)){
					map.put(code1, true);
				bml.Bchg("PBSS_PROD_ID", count + j, code1);
				String code2 = result1.Bget("PACKAGE_ID", i);
				bml.Bchg("PBSS_PROD_PKGID", count + j, code2);
				String code3 = result1.Bget("PRODUCT_INST_ID", i);
				bml.Bchg("PBSS_PROD_INSTID", count + j, code3);
				String code4 = result1.Bget("START_DATE", i);
				bml.Bchg("PBSS_PROD_EFFTIME", count + j, code4);
				String code5 = result1.Bget("END_DATE", i);
				bml.Bchg("PBSS_PROD_EXPTIME", count + j, code5);

				String code6 = result1.Bget("MODIFY_TAG", i);
				code6 = StringTools.decode(code6, "0", "01", "1", "02", "2", "03", code6);
				bml.Bchg("PBSS_PROD_OPRTYPE", count + j, code6);
				String code7 = result1.Bget("SUBS_ID", i);
				bml.Bchg("PPSS_RROD_SUBSID", count + j, code7);
				j++;
				}
			}
		}

		/**********************************从数据上下文获取一些主数据**************************************/
		List<TradeAttrVo> listAttr = (List<TradeAttrVo>) dc.get("LIST_TF_B_TRADE_ATTR");
		// The unchecked casts assume these context keys hold lists of the stated types. Null is
		// handled at each use below.
		List<UserAttrVo> listUserAttr = (List<UserAttrVo>) dc.get("LIST_TF_F_USER_ATTR");

		List<TradeSvcVo> listSvc = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");
		List<UserStateVo> listUserSvc = (List<UserStateVo>) dc.get("LIST_TF_F_USER_SVC");

		// Scratch buffers reused across products and services. Each is cleared only after its
		// entries have been appended.
		List<TradeAttrVo> listTemp = new ArrayList<TradeAttrVo>();
		List<UserAttrVo> listAttrTemp = new ArrayList<UserAttrVo>();

		// Counts every PBSS_PROD_ID occurrence now in bml, including the ones just written, and
		// attributes go to the matching index.
		int prodCount = bml.Boccur("PBSS_PROD_ID");
		for (int i = 0; i < prodCount; i++) {
			// 取到产品ID
			String prodCode = bml.Bget("PBSS_PROD_ID", i);

			// 查配置表
			BML param = new BML();
			param.Bappend("PARA_CODE1", prodCode);
			// Each config row matched by PARA_CODE1 names a service: PARAM_CODE is matched against
			// service ids, and PARA_CODE3 is the service id written with its attributes.
			BML result = bd.queryBML("TD_S_COMMPARA", "PbssProdIdEscape-query_code", param);
			// 可能配置了多个原子服务
			int paramCodeNum = result.Boccur("PARAM_CODE");
			// Created once per product, so attributes from all of that product's services append
			// to the same block.
			BML prodBml = new BML();

			for (int j = 0; j < paramCodeNum; j++) {
				// 开始处理某个serviceID的属性

				// 原子服务ID
				String svcId = result.Bget("PARAM_CODE", j);

				// 定位原子服务的inst_id
				long instId = 0;
				// Integer.parseInt throws if PARAM_CODE is not numeric. A matching service whose
				// inst_id is 0 does not end the search.
				if (listSvc != null) {
					for (TradeSvcVo svcVo : listSvc) {
						if (svcVo.getService_id() == Integer.parseInt(svcId)) {
							instId = svcVo.getInst_id();
							if (instId != 0) {
								break;
							}
						}
					}
				}
				// User services are searched only when the trade services gave no nonzero inst_id.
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
				// 本属性是否删除/添加了
				boolean isModify = false;
				// 有了inst_id,定位到TFBTradeAttr
				if (instId != 0 && listAttr != null) {
					// mtag concatenates the modify tags of the matching attributes in list order.
					// "10" or "01" means exactly two matches, one tagged 1 and one tagged 0.
					String mtag = "";
					for (TradeAttrVo attrvo : listAttr) {
						if (attrvo.getRela_inst_id() == instId) {
							listTemp.add(attrvo);
							mtag = mtag + attrvo.getModify_tag();
						}
					}
					// 需要判断操作类型，如果是新增并删除，需要过滤
					if ("10".equals(mtag) || "01".equals(mtag)) {
						isModify = true;
					}
				}
				
				//定位TF_F_USER_ATTR
				if(listTemp.size()<=0){
					// User attributes are gathered only when no trade attribute matched this
					// instance.
					if (instId != 0 && listUserAttr != null) {
						for (UserAttrVo attrvo : listUserAttr) {
							if (attrvo.getRela_inst_id() == instId) {
								listAttrTemp.add(attrvo);						}
						}
					}
				}

				if (listTemp.size() > 0) {

					// Reads the service id for config row j, the same row whose PARAM_CODE located
					// the instance.
					String attrSvcId = result.Bget("PARA_CODE3", j);

					// newBml aliases prodBml, so appends here extend the product's shared block.
					BML newBml = prodBml;
					for (int k = 0; k < listTemp.size(); k++) {
						TradeAttrVo tempvo = listTemp.get(k);
						String modifyTag = "";

						if(tab_trade_type_code.equals("6114")||tab_trade_type_code.equals("6115")||tab_trade_type_code.equals("6117")
								||tab_trade_type_code.equals("6110")||tab_trade_type_code.equals("6111")
								||tab_trade_type_code.equals("6113")||tab_trade_type_code.equals("273")){
							// Shifts the numeric tag up by one with a leading zero: "0" gives
							// "01", "2" gives "03", and "9" would give "010". Integer.valueOf
							// throws on a non-numeric tag.
							modifyTag="0"+String.valueOf(Integer.valueOf(tempvo.getModify_tag())+1);
						}else{
							// 先判断属性是否同时新增并删除
							if (isModify) {
								// 只取新增的
								if ("0".equals(tempvo.getModify_tag())) {
									// With mtag "10", the tag-0 entry is kept as "2" and the tag-1
									// entry is skipped, so one entry goes out.
									modifyTag = "2";
								}else{
									// Skips only this attribute; the rest of listTemp is still
									// processed.
									continue;
								}
							} else {
								// 新增与删除标记互换，其余原样
								modifyTag = "0".equals(tempvo.getModify_tag()) ? "1"
										: "1".equals(tempvo.getModify_tag()) ? "0" : tempvo
												.getModify_tag();
							}
						}

						// Bappend adds one occurrence to each of the four fields, so each index
						// describes one attribute.
						newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
						newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
						newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
						newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);

					}
					
					// The attributes of every matching service for product i are collected into
					// one block written to occurrence i.
					bml.Bchg("PBSS_PROD_PRODAI", i,newBml);
					
					//清空缓存
					listTemp.clear();
				}
				//user_attr
				if (listAttrTemp.size() > 0) {

					// Uses the same PARA_CODE3 as the trade-attribute path for this service.
					String attrSvcId = result.Bget("PARA_CODE3", j);

					// Same shared block as the trade path, so user attributes append after any
					// entries already there.
					BML newBml = prodBml;
					for (int k = 0; k < listAttrTemp.size(); k++) {
						UserAttrVo tempvo = listAttrTemp.get(k);
						String modifyTag = "";

						if(tab_trade_type_code.equals("6114")||tab_trade_type_code.equals("6115")||tab_trade_type_code.equals("6117")
								||tab_trade_type_code.equals("6110")||tab_trade_type_code.equals("6111")
								||tab_trade_type_code.equals("6113")||tab_trade_type_code.equals("273")){
							// User attributes carry a fixed operation type, chosen by the same
							// trade-type test used at the top: "03" for these types and "2" for
							// all others.
							modifyTag="03";
						}else{
							modifyTag="2";
						}

						newBml.Bappend("PBSS_PROD_SERVICEID", attrSvcId);
						newBml.Bappend("PBSS_PROD_ATTRKEY", tempvo.getAttr_code());
						newBml.Bappend("PBSS_PROD_ATTRVALUE", tempvo.getAttr_value());
						newBml.Bappend("PPSS_RROD_ATTROPRTYPE", modifyTag);

					}

					// This shares occurrence i and the same block with the trade-attribute
					// entries above.
					bml.Bchg("PBSS_PROD_PRODAI", i,newBml);

					//清空缓存
					listAttrTemp.clear();
				}

			}
		}

	}
}
