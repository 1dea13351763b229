/*
 * Holds one row of TD_O_OLCOMSERV_BIND_TAG: a bind id, bind tag, bind mode, script and remark,
 * plus two reserved strings. The MODE_* constants name the three bind_mode codes listed in the
 * field comments. The copy constructor is what OlcomServBindVo uses to duplicate the tag object it
 * refers to.
 */
package com.valvalio.ngpf.vo.param;

/**
 * 公共业务服务绑定标识参数表
 * 
 */
public class OlcomServBindTagVo implements IParamVo {
	
	/*
	 * 公共服务业务服务绑定类型:1新增,2删除,3迁移
	 */
	public static final String MODE_ADD = "1";
	public static final String MODE_DEL = "2";
	public static final String MODE_TRANS = "3";
	
	/**
	 * 服务绑定ID
	 */
	private String bind_id;

	/**
	 * 服务绑定标识
	 */
	private String bind_tag;

	/**
	 * 服务绑定类型:1新增,2删除,3迁移
	 */
	private String bind_mode;

	/**
	 * 脚本
	 */
	private String script;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 预留字符串
	 */
	private String rsrv_str1;

	/**
	 * 预留字符串2
	 */
	private String rsrv_str2;

	/**
	 * 定义表名
	 */
	private static final String TABLE_NAME = "TD_O_OLCOMSERV_BIND_TAG";
	
	
	public OlcomServBindTagVo() {
		
	}
	
	/**
	 * Copies every instance field from osbtv. A null source returns early and leaves all fields
	 * null, which is the same result as the no-arg constructor.
	 */
	public OlcomServBindTagVo(OlcomServBindTagVo osbtv) {
		if (osbtv == null) {
			return;
		}
		this.bind_id = osbtv.getBind_id();
		this.bind_tag = osbtv.getBind_tag();
		this.bind_mode = osbtv.getBind_mode();
		this.script = osbtv.getScript();
		this.remark = osbtv.getRemark();
		this.rsrv_str1 = osbtv.getRsrv_str1();
		this.rsrv_str2 = osbtv.getRsrv_str2();
	}

	public String getBind_id() {
		return bind_id;
	}

	public void setBind_id(String bind_id) {
		this.bind_id = bind_id;
	}

	public String getBind_tag() {
		return bind_tag;
	}

	public void setBind_tag(String bind_tag) {
		this.bind_tag = bind_tag;
	}

	public String getBind_mode() {
		return bind_mode;
	}

	/**
	 * Stores any string as given; nothing in this class compares bind_mode with MODE_ADD, MODE_DEL
	 * or MODE_TRANS.
	 */
	public void setBind_mode(String bind_mode) {
		this.bind_mode = bind_mode;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRsrv_str1() {
		return rsrv_str1;
	}

	public void setRsrv_str1(String rsrv_str1) {
		this.rsrv_str1 = rsrv_str1;
	}

	public String getRsrv_str2() {
		return rsrv_str2;
	}

	public void setRsrv_str2(String rsrv_str2) {
		this.rsrv_str2 = rsrv_str2;
	}

	@Override
	public String toString() {
		return "OlcomServBindTagVo [bind_id=" + bind_id + ", bind_tag="
				+ bind_tag + ", bind_mode=" + bind_mode + ", script=" + script
				+ ", remark=" + remark + ", rsrv_str1=" + rsrv_str1
				+ ", rsrv_str2=" + rsrv_str2 + "]";
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String getPK() {
		// The key is bind_id alone, so it is null until setBind_id is called.
		return bind_id;
	}
}
