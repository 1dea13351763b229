package com.valvalio.util.configmanager;

import java.util.Date;

/**
 * 实现可重复加载的内容
 */
public abstract class Reloadable {

	/**
	 * 加载次数
	 */
	protected int loadCount = 0;
	/**
	 * 第一次加载时间
	 */
	protected final Date firstLoadDate = new Date();
	/**
	 * 最后加载时间(自首次加载未被修改过，与首次或加载时间相同)
	 */
	protected Date lastLoadDate = new Date();

	/**
	 * 重载方法
	 * @return 重载是否成功
	 */
	protected abstract boolean reloading();

	/**
	 * 获取数量
	 * @return 数量
	 */
	public abstract int getSize();

	/**
	 * 重载前事件
	 */
	protected void reloadStart() {

	}

	/**
	 * 重载后事件
	 */
	protected void reloadEnd() {
		//统计重载次数
		loadCount++;
		//修改最后加载时间
		lastLoadDate = new Date();
	}

	/**
	 * 重载
	 * @return 重载是否成功
	 */
	public final synchronized boolean reload() {
		// Runs under the instance lock, so two reloads never interleave; reloadEnd runs only on
		// success, so a failed reload leaves the count and last load time unchanged.
		reloadStart();
		boolean succ = reloading();
		if (succ) {
			reloadEnd();
		}
		return succ;
	}

	/**
	 * 获取第一次加载时间
	 * @return 第一次加载时间
	 */
	public Date getFirstLoadDate() {
		// Returns the internal Date itself; a caller that mutates it changes this object's record.
		return firstLoadDate;
	}

	/**
	 * 获取最后加载时间
	 * @return 最后加载时间
	 */
	public Date getLastLoadDate() {
		return lastLoadDate;
	}

	/**
	 * 获取加载次数
	 * @return 加载次数
	 */
	public int getLoadCount() {
		return loadCount;
	}

}
