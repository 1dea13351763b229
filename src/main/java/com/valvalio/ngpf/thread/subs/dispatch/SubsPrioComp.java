/*
 * Orders entries with nulls last, then by lower priority number, earlier exec_time, subscirbe_id
 * and deal_seq as strings.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import java.util.Comparator;

public class SubsPrioComp implements Comparator<SubsPriority>{
	//数字越小优先级越高
	@Override
	public int compare(SubsPriority o1, SubsPriority o2) {
		if(o1==o2) return 0;
		if(o1 == null) return 1;
		if(o2 == null) return -1;
		int rslt;
		//优先级
		rslt = o1.getPriority()-o2.getPriority();
		if(rslt < 0) return -1;
		if(rslt > 0) return 1;
		//执行时间
		rslt =  o1.getExec_time().compareTo(o2.getExec_time());
		if(rslt < 0) return -1;
		if(rslt > 0) return 1;
		rslt =  o1.getSubscirbe_id().compareTo(o2.getSubscirbe_id());
		if(rslt < 0) return -1;
		if(rslt > 0) return 1;
		//交易号
		rslt =  o1.getDeal_seq().compareTo(o2.getDeal_seq());
		if(rslt < 0) return -1;
		if(rslt > 0) return 1;
		return 0;
	}
}
