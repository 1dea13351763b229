/*
 * Holds one TD_M_IFRELOAD row as a bean. It also keeps sysset, the comma-separated syslist split
 * into a set, which ReloadManager checks to decide whether this system loads the config.
 */
package com.valvalio.util.configmanager;

import com.valvalio.util.common.StringTools;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 属地自动更新配置表对应vo类
 */
public class ReloadVo {

	private String configname;       //配置名称
	private int seq; 
	private String configdesc; 
	private String classname; 
	private String instance; 
	private String syslist; 
	private String version; 
	private String visible; 
	private Timestamp updatetime; 
	private String rsrv_str1; 
	private String rsrv_str2; 
	private String rsrv_str3; 
	
	/**
	 * Null until setSyslist runs. setSysset replaces the set without touching syslist, so the two
	 * can then disagree.
	 */
	private Set<String> sysset; 
	
	public String getConfigname() {
		return configname;
	}
	public void setConfigname(String configname) {
		this.configname = configname;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public String getConfigdesc() {
		return configdesc;
	}
	public void setConfigdesc(String configdesc) {
		this.configdesc = configdesc;
	}
	public String getClassname() {
		return classname;
	}
	public void setClassname(String classname) {
		this.classname = classname;
	}
	public String getInstance() {
		return instance;
	}
	public void setInstance(String instance) {
		this.instance = instance;
	}
	public String getSyslist() {
		return syslist;
	}
	public void setSyslist(String syslist) {
		// Each call builds a fresh set, so sysset is empty rather than null when syslist is not
		// valid. Duplicates collapse, so "PUBLIC,ABC,ABC" gives {PUBLIC, ABC}. Entries are not
		// trimmed, so "PUBLIC, ABC" keeps the leading space in " ABC".
		this.sysset = new HashSet<String>();
		if (StringTools.isValid(syslist)) {
			String[] strs = syslist.split(",");
			for (String str : strs) {
				if (StringTools.isValid(str))
					sysset.add(str);
			}
		}
		this.syslist = syslist;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVisible() {
		return visible;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	public Timestamp getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(Timestamp updatetime) {
		this.updatetime = updatetime;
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
	public String getRsrv_str3() {
		return rsrv_str3;
	}
	public void setRsrv_str3(String rsrv_str3) {
		this.rsrv_str3 = rsrv_str3;
	}
	public Set<String> getSysset() {
		return sysset;
	}
	public void setSysset(Set<String> sysset) {
		this.sysset = sysset;
	}
	@Override
	public String toString() {
		// sysset is not printed; syslist shows the same entries in their raw form.
		return "ReloadVo [configname=" + configname + ", seq=" + seq + ", configdesc=" + configdesc + ", classname="
				+ classname + ", instance=" + instance + ", syslist=" + syslist + ", version=" + version + ", visible="
				+ visible + ", updatetime=" + updatetime + ", rsrv_str1=" + rsrv_str1 + ", rsrv_str2=" + rsrv_str2
				+ ", rsrv_str3=" + rsrv_str3 + "]";
	}

	
}
