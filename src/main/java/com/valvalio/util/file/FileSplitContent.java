/*
 * Holds the result of splitting a file: the header lines read from its start and the inclusive
 * byte ranges of the body parts. Either list may be left null, in which case the size getters
 * report 0 rather than failing.
 */
package com.valvalio.util.file;

import java.util.List;

/**
 * 文件拆分信息
 */
public class FileSplitContent
{

	private List<String> fileHeadList = null;
	private List<FilePosition> filePositionList = null;

	/**
	 * 取得文件头列表
	 * @return List<String>
	 */
	public List<String> getFileHeadList()
	{
		return fileHeadList;
	}

	/**
	 * 设置文件头列表
	 * @param fileHeadList
	 */
	public void setFileHeadList(List<String> fileHeadList)
	{
		this.fileHeadList = fileHeadList;
	}

	/**
	 * 取得文件位置列表
	 * @return List<FilePosition>
	 */
	public List<FilePosition> getFilePositionList()
	{
		return filePositionList;
	}

	/**
	 * 设置文件位置列表
	 * @param filePositionList
	 */
	public void setFilePositionList(List<FilePosition> filePositionList)
	{
		this.filePositionList = filePositionList;
	}

	/**
	 * 取得头列表长度
	 * @return int
	 */
	public int getHeadListSize()
	{
		return fileHeadList == null ? 0 : fileHeadList.size();
	}

	/**
	 * 取得文件位置列表长度
	 * @return int
	 */
	public int getPositionListSize()
	{
		return filePositionList == null ? 0 : filePositionList.size();
	}

}
