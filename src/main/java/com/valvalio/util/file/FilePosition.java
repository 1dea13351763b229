package com.valvalio.util.file;

/**
 * 文件位置信息
 */
public class FilePosition
{
	/*编号*/
	private int id = 0;
	/*记录开始位置*/
	private long recordBegin = 0;
	/*记录结束位置*/
	private long recordEnd = 0;

	/**
	 * 构造函数
	 * @param id id
	 * @param recordBegin 开始位置
	 * @param recordEnd 结束位置
	 */
	public FilePosition(int id, long recordBegin, long recordEnd)
	{
		// Both offsets are inclusive byte positions; getFileSplitContent sets recordEnd to the
		// last byte of a part, for example fileLen - 1 for the final one.
		this.id = id;
		// The begin offset is the end of the previous part plus one, so adjacent parts neither
		// overlap nor leave gaps.
		this.recordBegin = recordBegin;
		this.recordEnd = recordEnd;
	}

	/**
	 * 取得编号
	 * @return int
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * 设置编号
	 * @param id id
	 */
	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * 取得开始位置
	 * @return long
	 */
	public long getRecordBegin()
	{
		return recordBegin;
	}

	/**
	 * 设置开始位置
	 * @param recordBegin 开始位置
	 */
	public void setRecordBegin(long recordBegin)
	{
		this.recordBegin = recordBegin;
	}

	/**
	 * 取得结束位置
	 * @return long
	 */
	public long getRecordEnd()
	{
		return recordEnd;
	}

	/**
	 * 设置结束位置
	 * @param recordEnd 结束位置
	 */
	public void setRecordEnd(long recordEnd)
	{
		this.recordEnd = recordEnd;
	}

}
