/*
 * Holds one parameter definition row plus an optional FunctionTree. Every field is public and also
 * exposed through getter and setter pairs that return or assign it unchanged. Writing a field
 * directly and calling its setter therefore have the same effect. toString prints every field
 * except ft.
 */
package com.valvalio.ngpf.vo.trade;

import com.valvalio.util.expression.FunctionTree;

public class ParamDefinitionVo {

	/**
	 * This is public like every field here, so code can assign it directly and skip
	 * setDefinition_id with the same result.
	 */
	public String definition_id;
	 /**
     * stf:流程数据,trd:用户数据,mid:中间变量数据
     */
	public String buffer_name;
	
	/**
	 * seq and childseq are ints that default to 0, with no check on order or uniqueness across
	 * definitions.
	 */
	public int seq;
	
	/**
	 * is_root, is_multi, is_must and is_create hold flag-like values as String, so any text is
	 * accepted.
	 */
	public String is_root;
	
	public int childseq;
	
	public String is_multi;
	 /**
     * 强制性 
     */
	public String is_must;
	 /**
     * 是否需要创建
     */
	public String is_create;
	 /**
     * 前缀
     */
	public String pre_tag;
	 /**
     * 表名列表
     */
	public String table_name_list;
	 /**
     * 表名列
     */
	public String table_column;
	 /**
     * 数据类型
     */
	public String trans_type;
	 /**
     * 转换ID
     */
	public String escp_id;
	 /**
     * 备注
     */
	public String remark;
	/**
	 * This is the only field left out of toString, so a FunctionTree set here never shows in that
	 * output.
	 */
	public FunctionTree ft;
	public String getDefinition_id() {
		return definition_id;
	}
	public void setDefinition_id(String definition_id) {
		// Setters here use this. because each parameter has the field's own name. Without it, the
		// parameter would be assigned to itself and the field left unchanged.
		this.definition_id = definition_id;
	}
	public String getBuffer_name() {
		return buffer_name;
	}
	public void setBuffer_name(String buffer_name) {
		this.buffer_name = buffer_name;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getIs_root() {
		return is_root;
	}
	public void setIs_root(String is_root) {
		this.is_root = is_root;
	}
	public int getChildseq() {
		return childseq;
	}
	public void setChildseq(int childseq) {
		this.childseq = childseq;
	}
	public String getIs_multi() {
		return is_multi;
	}
	public void setIs_multi(String is_multi) {
		this.is_multi = is_multi;
	}
	public String getIs_must() {
		return is_must;
	}
	public void setIs_must(String is_must) {
		this.is_must = is_must;
	}
	public String getIs_create() {
		return is_create;
	}
	public void setIs_create(String is_create) {
		this.is_create = is_create;
	}
	public String getPre_tag() {
		return pre_tag;
	}
	public void setPre_tag(String pre_tag) {
		this.pre_tag = pre_tag;
	}
	public String getTable_name_list() {
		return table_name_list;
	}
	public void setTable_name_list(String table_name_list) {
		this.table_name_list = table_name_list;
	}
	public String getTable_column() {
		return table_column;
	}
	public void setTable_column(String table_column) {
		this.table_column = table_column;
	}
	public String getTrans_type() {
		return trans_type;
	}
	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}
	public String getEscp_id() {
		return escp_id;
	}
	public void setEscp_id(String escp_id) {
		this.escp_id = escp_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public FunctionTree getFt() {
		return ft;
	}
	public void setFt(FunctionTree ft) {
		this.ft = ft;
	}
	@Override
	public String toString() {
		// Fields print in declaration order, except ft. A new instance gives seq=0, childseq=0 and
		// null for every String.
		return "ParamDefinitionVo [definition_id=" + definition_id + ", buffer_name=" + buffer_name + ", seq=" + seq
				+ ", is_root=" + is_root + ", childseq=" + childseq + ", is_multi=" + is_multi + ", is_must=" + is_must
				+ ", is_create=" + is_create + ", pre_tag=" + pre_tag + ", table_name_list=" + table_name_list
				+ ", table_column=" + table_column + ", trans_type=" + trans_type + ", escp_id=" + escp_id + ", remark="
				+ remark + "]";
	}

	
   
}
