/*
 * Holds six String fields about a job, with a getter and setter for each and a toString that
 * prints them in declaration order.
 */
package com.valvalio.ngpf.vo.common;

public class TimerVO {
	/**
	 * The fields are public, so code can read or write them directly and bypass the getters and
	 * setters; both routes reach the same value.
	 */
	public String job_name; 
	public String job_desc;
	public String job_cron;
	/**
	 * Fire times are kept as text. This class neither parses nor formats them, so their layout is
	 * whatever the caller set.
	 */
	public String job_preFireTime;
	public String job_nextFireTime;
	public String job_valid;
	public String getJob_name() {
		return job_name;
	}
	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}
	public String getJob_desc() {
		return job_desc;
	}
	public void setJob_desc(String job_desc) {
		this.job_desc = job_desc;
	}
	public String getJob_cron() {
		return job_cron;
	}
	public void setJob_cron(String job_cron) {
		this.job_cron = job_cron;
	}
	public String getJob_preFireTime() {
		return job_preFireTime;
	}
	public void setJob_preFireTime(String job_preFireTime) {
		this.job_preFireTime = job_preFireTime;
	}
	public String getJob_nextFireTime() {
		return job_nextFireTime;
	}
	public void setJob_nextFireTime(String job_nextFireTime) {
		this.job_nextFireTime = job_nextFireTime;
	}
	public String getJob_valid() {
		return job_valid;
	}
	public void setJob_valid(String job_valid) {
		this.job_valid = job_valid;
	}
	/**
	 * Unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "TimerVO [job_name=" + job_name + ", job_desc=" + job_desc
				+ ", job_cron=" + job_cron + ", job_preFireTime="
				+ job_preFireTime + ", job_nextFireTime=" + job_nextFireTime
				+ ", job_valid=" + job_valid + "]";
	}
	
}
