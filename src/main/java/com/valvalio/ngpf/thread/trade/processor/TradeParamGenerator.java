/*
 * Fills a BML message with parameter values worked out from a list of parameter definitions and
 * the trade data held in a DataContext. genBML first builds a VariableMap through
 * prepareVariableMap: the main trade, common switch data, the service, resource and manual lists,
 * customer input parameters, and per-table row lists filtered to the current user or item. It then
 * walks the root definitions. Each root is either computed straight into the BML by
 * getTailBmlValue, or built as a nested BML from its child level. getTailBmlValue chooses between
 * constant, table-field, expression and escape-class handling by trans_type, and writes each
 * result both into the BML and into the VariableMap. Because each result goes into the
 * VariableMap, definitions evaluated later can use values produced earlier.
 */
package com.valvalio.ngpf.thread.trade.processor;

import com.valvalio.ngpf.thread.trade.TradeAssist;
import com.valvalio.ngpf.thread.trade.convert.CommonParam;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.subs.ManualVo;
import com.valvalio.ngpf.vo.subs.ParamVo;
import com.valvalio.ngpf.vo.subs.ResourceVo;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.SvcVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.TradeAbstractVo;
import com.valvalio.ngpf.vo.trade.TradeAttrVo;
import com.valvalio.ngpf.vo.trade.TradeVo;
import com.valvalio.ngpf.vo.trade.UserAttrVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TradeParamGenerator {
	private final static Logger logger = UIPLogger.getLogger(TradeParamGenerator.class);
	/**
	 * Parameter definitions; every lookup (roots, same-level and child-level entries, tables in
	 * use) scans this whole list, so it must be set before genBML runs.
	 */
	public List<ParamDefinitionVo> list;
	/**
	 * Business kind: "1" subscription, "2"/"3" service, "4" resource, "5" one-time fee; it decides
	 * which item fills the TAB_ variables and how the table rows are filtered.
	 */
	public String busiType;
	
	/**
	 * The incoming bml is changed in place and also returned; svcvo, resvo and mvo are only used
	 * when busiType picks them.
	 */
	public BML genBML(BML bml, DataContext dc,SvcVo svcvo,ResourceVo resvo,ManualVo mvo) throws Exception {
		if(busiType==null){
			busiType="";
		}
		VariableMap vars = new VariableMap();
		this.prepareVariableMap(vars,dc,busiType,svcvo,resvo,mvo);
		// Roots are keyed by seq, so of two roots with the same seq only the later one in the list
		// is kept; HashMap order also means roots are not processed in list order.
		Map<Integer,ParamDefinitionVo> rootParamlist=new HashMap<Integer,ParamDefinitionVo>();
		for(int i=0;i<list.size();i++){
			if(list.get(i).is_root.equals("1")){
				rootParamlist.put(list.get(i).seq, list.get(i));
			}
		}
		Iterator<ParamDefinitionVo> it=rootParamlist.values().iterator();
		while(it.hasNext()){
			ParamDefinitionVo p=it.next();
			// childseq 0 marks a leaf root written directly into bml; any other value makes the
			// root a container whose nested BML is stored as occurrence 0 of its buffer_name.
			if(p.childseq==0){
				getTailBmlValue(vars,bml,p,dc);
				
			}else{
				bml.Bchg(p.buffer_name, 0, getChildBmlValue(vars,p,dc));
			}
		}
		return bml;
	}
	/**
	 * 组装子层次参数为一个BML
	 * @param p
	 * @return
	 * @throws Exception 
	 */
	private BML getChildBmlValue(VariableMap vars, ParamDefinitionVo p,DataContext dc) throws Exception {
		BML bml=new BML();
		// Only one nesting level is built: for each definition sharing p's seq, the definitions
		// whose seq equals its childseq are taken, and of those only the ones with childseq -1 are
		// computed into the new BML.
		List<ParamDefinitionVo> samelevellist = getSameLevel(p);
		for(int i=0;i<samelevellist.size();i++){
			ParamDefinitionVo pdvo=samelevellist.get(i);
			List<ParamDefinitionVo> childlevellist=getChildLevel(pdvo);
			for(int j=0;j<childlevellist.size();j++){
				ParamDefinitionVo childvo=childlevellist.get(j);
				if(childvo.childseq==-1){
					getTailBmlValue(vars,bml,childvo,dc);			
				}
			}		
		}
		return bml;
	}

	/**
	 * 按trans_type计算参数值并写入bml和vars
	 * @param p
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private void getTailBmlValue(VariableMap vars, BML bml,ParamDefinitionVo p,DataContext dc) throws Exception {
		String trans_type=p.getTrans_type();
		// Any earlier occurrences of this buffer are removed first, so rerunning a definition
		// replaces its values instead of adding to them.
		if(bml.Bcount(p.buffer_name)>0){
			bml.BdeleteField(p.buffer_name);
		}
		if(trans_type.equals("1")){//常量配置
			// For a constant, escp_id holds the value itself; it reaches vars even when is_create
			// is not "1", so hidden constants can still feed expressions.
			if(StringTools.isValid(p.getEscp_id())&&p.is_create.equals("1")){
				bml.Bchg(p.buffer_name,0, p.getEscp_id());
			}
			if(StringTools.isValid(p.getEscp_id())){
				vars.put(p.buffer_name,p.getEscp_id());
			}
		
		}else if(trans_type.equals("0")){//取表字段
			// Only the first comma-separated table name is used, and an "O_" prefix is stripped;
			// for example " o_tf_b_trade_attr,x" becomes "TF_B_TRADE_ATTR".
			String tableName=p.getTable_name_list().split(",")[0].trim().toUpperCase();
			if(!StringTools.isValid(tableName)){
				throw new Exception("trans_type=0但表名未配"+p.toString());
			}else{
				if(tableName.startsWith("O_")){
					tableName=tableName.substring(2);
				}
			}
			List<TradeAbstractVo> volist=new ArrayList<TradeAbstractVo>();
			// The main trade is stored in dc as a single object, not a list, so it is wrapped in a
			// one-element list here.
			if(tableName.equals("TF_B_TRADE")){
				volist.add((TradeAbstractVo)dc.get("TF_B_TRADE"));
			}else {
				volist=(List<TradeAbstractVo>)dc.get(tableName);
			}
			if(volist==null||volist.size()<=0){
				//没有数据时不报错
			}else{
				for(int i=0;i<volist.size();i++){
					String value=getBmlValueFromVo(volist.get(i),p);
					// Row i is written at occurrence i; only the first row's value goes into vars,
					// and without is_multi "1" the loop stops after row 0.
					if(StringTools.isValid(value)&&p.is_create.equals("1")){
						bml.Bchg(p.buffer_name,i, value);
					}
					if(StringTools.isValid(value)&&i==0){
						vars.put(p.buffer_name,value);
					}
					if(!p.is_multi.equals("1")){
						break;
					}
				}
			}
		}else if(trans_type.equals("2")){//逻辑计算
			//表达式可任意使用变量本质一样不用过滤
			String tablenames=p.getTable_name_list();
			//如果未配置表名则默认主订单.
			if(!StringTools.isValid(tablenames)){
				// The default table only matters for the is_multi branch, where it decides which
				// rows the expression runs over.
				tablenames="TF_B_TRADE";
			}
			if(!"1".equals(p.is_multi)){//非多对多关系的表达式.
				ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
				// The current BML is exposed to the expression under the name "bml", so a formula
				// can read fields already written.
				vars.put("bml", bml);
				Object result = null;
				try{
					result = evaluator.evaluate(p.ft, vars);
				}catch(Exception e){
						throw new Exception("生成Param出错 definition_id="+p.definition_id+" buffername="+p.buffer_name+
								" " +e.getMessage(),e);
				}
				// A list result gives one occurrence per valid element at consecutive indices;
				// vars takes element 0 even when it is empty.
				if(result != null && result instanceof List){
					List<?> list = (List<?>)result;
					int index=0;
					if(list.size() > 0){
						for(int j=0;j<list.size();j++) {
							Object o1 = list.get(j);
							String value = new FunctionAssist().toString(o1);
							if(StringTools.isValid(value)&&p.is_create.equals("1")){
								bml.Bchg(p.buffer_name,index++, value);
							}
							if(j==0){
								vars.put(p.buffer_name,value);
							}
						}
					}
				}else{
					String value = new FunctionAssist().toString(result);
					if(StringTools.isValid(value)&&p.is_create.equals("1")){
						bml.Bchg(p.buffer_name,0, value);
					}
					// A scalar result is stored in vars unconditionally, including an empty or
					// null string, which clears any older value under this buffer name.
					vars.put(p.buffer_name,value);
				}
			}
			if("1".equals(p.is_multi)){
				//先遍历表,再遍历内存
				String[] tablenamelist=tablenames.split(";");
				String tableName = tablenamelist[0].trim().toUpperCase();
				if (tableName.startsWith("O_")) {
					tableName = tableName.substring(2);
				}
				List<TradeAbstractVo> volist=new ArrayList<TradeAbstractVo>();
				if(tableName.equals("TF_B_TRADE")){
					volist.add((TradeAbstractVo)dc.get("TF_B_TRADE"));
				}else if(tableName.equals("TF_B_TRADE_OTHER")) {
					volist=(List<TradeAbstractVo>)dc.get("LIST_"+tableName);
				}else{
					volist=(List<TradeAbstractVo>)dc.get(tableName);
				}
				// With no rows, the expression still runs once, against the main trade.
				if(volist==null||volist.size()<1){
					volist=new ArrayList<TradeAbstractVo>();
					volist.add((TradeAbstractVo)dc.get("TF_B_TRADE"));
				}
				if(volist!=null&&volist.size()>0){
					ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
					vars.put("bml", bml);
					int index=0;
					// index is shared across rows, so values follow one another: two rows each
					// returning a two-element list fill occurrences 0 to 3.
					for(int i=0;i<volist.size();i++){
						List<TradeAbstractVo> templist=new ArrayList<TradeAbstractVo>();
						templist.add(volist.get(i));
						//copy map.
						VariableMap newvars=(VariableMap)vars.clone();
						newvars.put(tableName, templist);
						Object result = null;
						try{
							result = evaluator.evaluate(p.ft, newvars);
						}catch(Exception e){
								throw new Exception("生成Param出错 definition_id="+p.definition_id+" buffername="+p.buffer_name+
										" " +e.getMessage(),e);
						}
						if(result != null && result instanceof List){
							List<?> list = (List<?>)result;
							if(list.size() > 0){
								for(int j=0;j<list.size();j++) {
									Object o1 = list.get(j);
									String value = new FunctionAssist().toString(o1);
									if(StringTools.isValid(value)&&p.is_create.equals("1")){
										bml.Bchg(p.buffer_name,index++, value);
									}
									if(j==0){
										// The write goes to the shared vars, not the copy, so
										// after the loop the buffer holds the last row's first
										// value, and later rows' copies can see earlier rows'
										// results.
										vars.put(p.buffer_name,value);
									}
								}
							}
						}else{
							String value = new FunctionAssist().toString(result);
							if(StringTools.isValid(value)&&p.is_create.equals("1")){
								bml.Bchg(p.buffer_name,index++, value);
							}
							vars.put(p.buffer_name,value);
						}
					}
				}
			}
		}else if(trans_type.equals("3")){//转义
			// For escapes, escp_id holds the class name of a CommonEscape implementation, which
			// receives bml, the definition, dc and vars and does all the writing itself.
			String class_name = p.escp_id;
			CommonEscape ce = (CommonEscape) ClassLoaderCache.getObjectByName(class_name);
			ce.escape(bml, p, dc, vars);
		}
	}

	private void prepareVariableMap(VariableMap vars,DataContext dc,String busiType,SvcVo svcvo,ResourceVo resvo,ManualVo mvo) throws Exception {
		TradeVo tradevo=(TradeVo)dc.get("TF_B_TRADE");
		List<TradeAbstractVo> tradelist=new ArrayList<TradeAbstractVo>();
		tradelist.add(tradevo);
		// The main trade is exposed as a one-element list under its table name, matching the list
		// shape expressions use for other tables.
		vars.put("TF_B_TRADE",tradelist);
		TradeAssist.putParamFromVo(tradevo,vars,"TAB_");
		@SuppressWarnings("unchecked")
		Map<Long,CommonParam> map=(Map<Long,CommonParam>)dc.get("COMMON_PARAM");
		if(map!=null&&map.size()>0){
			// Switch id, switch type and IMSI are looked up by the main trade's user id.
			CommonParam cp=map.get(tradevo.getUser_id());
			if(cp!=null){
				vars.put("TAB_SWITCH_ID", cp.switch_id);
				vars.put("TAB_SWITCH_TYPE_CODE", cp.switch_type_code);
				vars.put("TAB_IMSI", cp.imsi);
			}
		}
		SubscribeVo subsvo=(SubscribeVo)dc.get("TI_C_SUBSCRIBE");
		@SuppressWarnings("unchecked")
		List<SvcVo> svclist=(List<SvcVo>)dc.get("SVC_LIST");
		@SuppressWarnings("unchecked")
		List<ResourceVo> reslist=(List<ResourceVo>)dc.get("RES_LIST");
		@SuppressWarnings("unchecked")
		List<ManualVo> manuallist=(List<ManualVo>)dc.get("MANUAL_LIST");
		@SuppressWarnings("unchecked")
		List<ParamVo> paramlist=(List<ParamVo>)dc.get("RARAM_LIST");
		vars.put("SVC_LIST", svclist);
		vars.put("RES_LIST", reslist);
		vars.put("MANUAL_LIST", manuallist);
		String preTag=(String)dc.get("PRE_TAG");
		if(StringTools.isValid(preTag)){
			vars.put("PRE_TAG", preTag);
		}
		String ibsysid=null;
		// The chosen item's fields are added with the TAB_ prefix, T_N is set to the table it came
		// from, and its ibsysid selects the customer input parameters below.
		if(busiType!=null&&(busiType.equals("2")||busiType.equals("3"))&&svcvo!=null){//普通服务所用,将其插入变量中
			TradeAssist.putParamFromVo(svcvo,vars,"TAB_");
			vars.put("T_N", svcvo.getCome_from());
			ibsysid=svcvo.getIbsysid();
		}else if(busiType!=null&&busiType.equals("4")&&resvo!=null){//资源所用,将其插入变量中
			TradeAssist.putParamFromVo(resvo,vars,"TAB_");
			vars.put("T_N", resvo.getCome_from());
			ibsysid=resvo.getIbsysid();
		}else if(busiType!=null&&busiType.equals("5")&&mvo!=null){//一次性费用所用,将其插入变量中
			TradeAssist.putParamFromVo(mvo,vars,"TAB_");
			vars.put("T_N", mvo.getCome_from());
			ibsysid=mvo.getIbsysid();
		}else if(busiType!=null&&busiType.equals("1")&&subsvo!=null){//订购所用,取订购流水
			// For a subscription, the key is built from the subscribe id and the deal sequence.
			ibsysid=subsvo.getSubscribe_id()+subsvo.getDeal_seq();
		}
		// 写入客户入参
		if(ibsysid!=null&&paramlist!=null&&paramlist.size()>0){
			BML b=null;
			ArrayList<String> names=null;
			String value=null;
			// Every ParamVo with a matching ibsysid adds occurrence 0 of each of its fields as a
			// plain variable; a later match with the same field name overwrites an earlier one.
			for(ParamVo pv:paramlist){
				if(ibsysid.equals(pv.getIbsysid())){
					b=pv.getBml_value();
					if(b!=null&&b.Bcount()>0){
						names=b.fetchNames();
						for(String name:names){
							value=b.Bget(name, 0);
							if(StringTools.isValid(value)){
								vars.put(name, value);
							}
						}
					}
				}
			}
		}
		//inst表处理.
		HashSet<String> tableset=new HashSet<String>();//表名放入,计算用了哪些表.
		// Collects every table named by any definition so that only tables in use get filtered row
		// lists; TF_B_TRADE is left out because it was bound above.
		for(ParamDefinitionVo vo:list){
			String s=vo.getTable_name_list();
			if(s!=null){
				String[] ss=s.split(";");
				for(String tablename:ss){
					tablename=tablename.trim().toUpperCase();
					if(tablename.startsWith("O_")){
						tablename=tablename.substring(2);
					}
					if(StringTools.isValid(tablename)&&!tablename.equals("TF_B_TRADE")){//单表不管.
						tableset.add(tablename);
					}
				}
			}
		}
		List<String> subtablenames=TradeAssist.getSvcTables();
		Iterator<String> it=tableset.iterator();
		String tablename=null;
		while(it.hasNext()){
			tablename=it.next();
			// The full, unfiltered rows stay reachable as "O_"+table in both vars and dc, while
			// the plain table name receives the filtered view below.
			List<TradeAbstractVo> origList=(List<TradeAbstractVo>) dc.get("LIST_"+tablename);
			vars.put("O_"+tablename, origList);
			//此处理解说明,所有的子订单都存储一份收集范围内的原始数据,以后操作逻辑不管哪个子订单过来,取到的数据都是一样的.
			//也就是可以把子订单处理内容看做一种中间值来看待,因为子订单处理不处理都不影响主订单(因为没有别的订单会依赖订单).
			//也就是这里查到内存中的子订单,关于没有处理的,处理了回单恢复过的业务类型,就不影响参数组装.
			dc.put("O_"+tablename, origList);
			if(busiType!=null&&busiType.equals("1")){//订购所用
				this.filtByUserid(dc,tablename,vars,tradevo,null,null,null);//过滤不是本人user的所有的子订单
			}
			if(busiType!=null&&(busiType.equals("2")||busiType.equals("3"))){
				//先替换自己为过滤后的记录.然后再去过滤不相关的.
				if(subtablenames.contains(tablename)&&svcvo.getCome_from().equals(tablename)){
					List<TradeAbstractVo> tmplist=new ArrayList<TradeAbstractVo>();
					tmplist.add(origList.get(svcvo.index));
					vars.put(tablename, tmplist);
					dc.put(tablename, tmplist);
				}else{
					this.filtByUserid(dc,tablename,vars,tradevo,svcvo,null,null);//过滤不是本人user的所有的子订单
				}
			}
			if(busiType!=null&&busiType.equals("4")){
				//先替换自己为过滤后的记录.然后再去过滤不相关的.
				if(subtablenames.contains(tablename)&&resvo.getCome_from().equals(tablename)){
					List<TradeAbstractVo> tmplist=new ArrayList<TradeAbstractVo>();
					tmplist.add(origList.get(resvo.index));
					vars.put(tablename, tmplist);
					dc.put(tablename, tmplist);
				}else{
					this.filtByUserid(dc,tablename,vars,tradevo,null,resvo,null);//过滤不是本人user的所有的子订单
				}
			}
			if(busiType!=null&&busiType.equals("5")){//一次性费用所用
				this.filtByUserid(dc,tablename,vars,tradevo,null,null,mvo);//过滤不是本人user的所有的子订单
			}
		}
	}
	
	/*
	 * 过滤不是本人user的所有的子订单
	 * 向vars,dc中塞入过滤后的集合
	 */
	@SuppressWarnings("unchecked")
	private void filtByUserid(DataContext dc,String tablename,VariableMap vars,TradeVo tradevo,
			SvcVo svcvo,ResourceVo resvo,ManualVo mvo){
		String othername="";
		if(svcvo!=null){
			othername=svcvo.getCome_from();
		}else if(resvo!=null){
			othername=resvo.getCome_from();
		}else if (mvo!=null){
			othername=mvo.getCome_from();
		}
		// Attribute tables for a service or resource are narrowed by instance id through the
		// INST_TRADE_ATTR or INST_USER_ATTR maps, unless the item came from TF_B_TRADE_OTHER.
		if(tablename.equals("TF_B_TRADE_ATTR")&&(svcvo!=null||resvo!=null)&&!othername.equals("TF_B_TRADE_OTHER")){	
			long inst_id=0L;
			if(svcvo!=null){
				inst_id=svcvo.getInst_id();
			}else if(resvo!=null){
				inst_id=resvo.getInst_id();
			}else if(mvo!=null){
				inst_id=mvo.getInst_id();
			}
			Map<Long,List<TradeAttrVo>> map=(Map<Long,List<TradeAttrVo>>)dc.get("INST_TRADE_ATTR");
			if(map!=null){
				List<TradeAttrVo> templist=map.get(inst_id);
				// With no rows for this instance, nothing is bound, so any earlier binding of the
				// table name stays in place.
				if(templist!=null&&templist.size()>0){
					vars.put(tablename, templist);
					dc.put(tablename, templist);
				}
			}
		}else if(tablename.equals("TF_F_USER_ATTR")&&(svcvo!=null||resvo!=null)&&!othername.equals("TF_B_TRADE_OTHER")){	
			long inst_id=0L;
			if(svcvo!=null){
				inst_id=svcvo.getInst_id();
			}else if(resvo!=null){
				inst_id=resvo.getInst_id();
			}else if(mvo!=null){
				inst_id=mvo.getInst_id();
			}
			Map<Long,List<UserAttrVo>> map=(Map<Long,List<UserAttrVo>>)dc.get("INST_USER_ATTR");
			if(map!=null){
				List<UserAttrVo> templist=map.get(inst_id);
				if(templist!=null&&templist.size()>0){
					vars.put(tablename, templist);
					dc.put(tablename, templist);
				}
			}
		}else{
			// The general case keeps rows whose user_id is missing or equals the main trade's user
			// id; a row with user id 12 is dropped when the trade belongs to user 15.
			ArrayList<TradeAbstractVo> templist=new ArrayList<TradeAbstractVo>();
			List<TradeAbstractVo> tvolist=(List<TradeAbstractVo>) dc.get("LIST_"+tablename);
			if(tvolist!=null&&tvolist.size()>0){
				String temp_user_id=null;
				for(TradeAbstractVo tvo:tvolist){
					temp_user_id=TradeAssist.getParam(tvo, "user_id");
					if (temp_user_id==null||temp_user_id.equals(Long.toString(tradevo.getUser_id()))) templist.add(tvo);
				}
				vars.put(tablename, templist);
				dc.put(tablename, templist);//一般TF_B_TRADE_OTHER 需要改变下
			}
		}
	}
	/**
	 * 通过反射取vo中table_column对应字段的值,取不到则报错
	 * @param vo
	 * @param p
	 * @return
	 * @throws Exception
	 */
	private String getBmlValueFromVo(TradeAbstractVo vo,ParamDefinitionVo p) throws Exception {
		String value=null;
		try{
			// The column name is lowercased and looked up among the fields declared on the
			// object's own class, so fields inherited from a superclass are not found.
			Field f = vo.getClass().getDeclaredField(p.table_column.toLowerCase());
			f.setAccessible(true);
			value = new FunctionAssist().toString(f.get(vo));
			return value;
		}catch(Exception e){
			logger.error("TD_M_PARAM_DEFINITION配置有误"+e);
			throw new Exception("TD_M_PARAM_DEFINITION配置有误"+p.toString());
		}	
	}
	
	/**
	 * 返回同层次的所有对象
	 * @param p
	 * @return
	 */
	private List<ParamDefinitionVo> getSameLevel(
			ParamDefinitionVo p) {
		List<ParamDefinitionVo> samelevellist=new ArrayList<ParamDefinitionVo>();
		// Includes p itself, since p's seq always matches its own.
		for(int i=0;i<list.size();i++){
			if(p.seq==list.get(i).seq){
				samelevellist.add(list.get(i));
			}
		}
		return samelevellist;
	}


	
	/**
	 * 返回下一层次的所有对象
	 * @param p
	 * @return
	 */
	
	private List<ParamDefinitionVo> getChildLevel(
			ParamDefinitionVo p) {
		List<ParamDefinitionVo> childlevellist=new ArrayList<ParamDefinitionVo>();
		for(int i=0;i<list.size();i++){
			// Child entries are those whose seq equals p's childseq; the childseq markers 0 and -1
			// are also compared as ordinary seq values here.
			if(p.childseq==list.get(i).seq){
				childlevellist.add(list.get(i));
			}
		}
		return childlevellist;
	}
	public TradeParamGenerator(List<ParamDefinitionVo> list, String busiType) {
		super();
		this.list = list;
		this.busiType = busiType;
	}

	public List<ParamDefinitionVo> getList() {
		return list;
	}
	public void setList(List<ParamDefinitionVo> list) {
		this.list = list;
	}

}
