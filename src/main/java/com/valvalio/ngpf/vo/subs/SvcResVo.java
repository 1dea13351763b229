/*
 * Groups three lists of service, resource and user-service value objects, each starting as an
 * empty ArrayList, so getters return a non-null list unless a setter stored null; setters replace
 * the list reference.
 */
package com.valvalio.ngpf.vo.subs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SvcResVo implements Serializable{

	private static final long serialVersionUID = -7093692845158147078L;


	private List<SvcVo> svList=new ArrayList<SvcVo>();
	private List<ResourceVo> rvList=new ArrayList<ResourceVo>();
	private List<UserSvcVo> usvList=new ArrayList<UserSvcVo>();
	
	public List<SvcVo> getSvList() {
		return svList;
	}
	public void setSvList(List<SvcVo> svList) {
		this.svList = svList;
	}
	public List<ResourceVo> getRvList() {
		return rvList;
	}
	public void setRvList(List<ResourceVo> rvList) {
		this.rvList = rvList;
	}
	public List<UserSvcVo> getUsvList() {
		return usvList;
	}
	public void setUsvList(List<UserSvcVo> usvList) {
		this.usvList = usvList;
	}
}
