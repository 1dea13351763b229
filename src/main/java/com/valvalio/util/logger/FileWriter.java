/*
 * Writes a string to a named file, replacing any earlier content, and reports the result as a
 * boolean instead of throwing; failures are logged through a logger from UIPLogger.
 */
package com.valvalio.util.logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class FileWriter
{

	Logger logger = UIPLogger.getLogger(getClass());

	/**
	 * 将xml字符串数据输出到文件
	 * 
	 * @param fileName
	 *            输出文件
	 * @param data
	 *            数据
	 * @return 写入成功返回true,否则返回false
	 */
	public boolean recordXmlData(String fileName, String data)
	{
		if (data == null || fileName == null)
		{
			return false;
		}

		BufferedOutputStream fos = null;
		try
		{
			fos = new BufferedOutputStream(new FileOutputStream(fileName));
			// The bytes use the platform default charset.
			fos.write(data.getBytes());
			fos.flush();
		} catch (Exception e)
		{
			logger.info("记录文件出错.", e);
			return false;
		} finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				} catch (IOException e)
				{
					// A failed close is ignored, so the method still returns true once the write
					// and flush succeeded.
					fos = null;
				}
			}
		}

		return true;
	}

}
