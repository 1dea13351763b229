/*
 * Static file helpers: moving files, slicing path strings with regexes, cutting a file into
 * line-aligned byte ranges, prepending a header, text and serialized-object I/O, recursive delete
 * and XML parsing. writeToFileHead is built on getFilePathByString, moveFileWithTimestamp and
 * writeToFile, and both move methods call mkdirs before renaming. The path-string helpers return
 * null or invalid input unchanged, as judged by StringTools.isValid. Failures are reported in
 * mixed ways: some methods throw, others log and return false, null or an empty result.
 */
package com.valvalio.util.file;

import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.xml.saxproc.parsers.NGIXmlParer;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * 文件操作类
 */
public class FileTools
{
	private static Logger logger = UIPLogger.getLogger(FileTools.class);

	/**
	 * 移动文件，并使用时间戳作为文件新的结尾
	 * 
	 * @param from
	 *            原文件绝对路径
	 * @param to
	 *            目标文件夹路径，如果不存在会自动新建
	 * @param divide
	 *            原文件名与时间戳分割符
	 * @return String 移动后的文件名字，移动失败时抛出IllegalStateException
	 */
	public static String moveFileWithTimestamp(String from, String to,
			String divide)
	{
		File fileFrom = new File(from);
		FileTools.mkdirs(to);

		// The directory string, file name, divider and a 17-digit yyyyMMddHHmmssSSS stamp are
		// joined with nothing added, e.g. from "/in/a.txt", to "/bak/" and divide "_" give
		// "/bak/a.txt_" plus the stamp.
		String ret = to + fileFrom.getName() + divide
				+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS");
		File fileTo = new File(ret);
		// renameTo signals failure only by returning false, so it is turned into an exception here
		// and a returned path always names the moved file.
		if (!fileFrom.renameTo(fileTo))
		{
			throw new IllegalStateException("移动文件失败: " + from + " -> " + ret);
		}
		return ret;
	}

	/**
	 * 移动文件
	 * 
	 * @param from
	 *            原文件绝对路径
	 * @param to
	 *            目标文件夹路径
	 * @return String 移动后的文件名字，移动失败时抛出IllegalStateException
	 */
	public static String moveFile(String from, String to)
	{
		File fileFrom = new File(from);
		FileTools.mkdirs(to);

		// As in moveFileWithTimestamp, "to" must end with a separator.
		String ret = to + fileFrom.getName();
		File fileTo = new File(ret);
		if (!fileFrom.renameTo(fileTo))
		{
			throw new IllegalStateException("移动文件失败: " + from + " -> " + ret);
		}
		return ret;
	}

	/**
	 * 执行mkdirs，创建目录
	 * 
	 * @param filePath
	 */
	public static void mkdirs(String filePath)
	{
		// Invalid paths are ignored and the result of File.mkdirs is not checked, so a failed
		// creation shows up only when the later rename fails.
		if (!StringTools.isValid(filePath))
		{
			return;
		}
		File file = new File(filePath);
		if (!file.exists())
		{
			file.mkdirs();
		}
	}

	/**
	 * 解析properties配置文件
	 * 
	 * @param propFile
	 * @return Properties
	 */
	public static Properties parsePropertyFile(String propFile)
			throws Exception
	{
		Properties prop = new Properties();
		InputStream is = null;
		try
		{
			is = new FileInputStream(propFile);
			prop.load(is);
		}
		catch (Exception e)
		{
			// Any failure, including a missing file, is rethrown with the path; the finally block
			// closes the stream and ignores close errors.
			throw new Exception("解析property文件失败:" + propFile, e);
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return prop;
	}

	/**
	 * 截取文件名
	 * 
	 * @param fileFullName
	 *            全文件名
	 * @return String 文件名
	 */
	public static String getFileNameByString(String fileFullName)
	{
		if (!StringTools.isValid(fileFullName))
		{
			return fileFullName;
		}

		String fileName = fileFullName;
		// Takes the last path segment, allowing one trailing separator: "/a/b/c.txt" gives "c.txt"
		// and "/a/b/" gives "b". The segment must follow a slash or backslash, so a bare name
		// finds no match and is returned whole.
		Matcher matcher = Pattern.compile(
				"(?<=[/\\\\])[^/\\\\]*(?=[/\\\\]?$)").matcher(fileFullName);
		if (matcher.find())
		{
			fileName = matcher.group();
		}
		return fileName;
	}

	/**
	 * 截取文件所在目录
	 * 
	 * @param fileFullName
	 *            文件全路径
	 * @return String 文件所在目录
	 */
	public static String getFilePathByString(String fileFullName)
	{
		if (!StringTools.isValid(fileFullName))
		{
			return fileFullName;
		}

		String fileName = fileFullName;
		// Greedy match up to the last separator, keeping it: "/a/b/c.txt" gives "/a/b/", and
		// "/a/b/" gives itself.
		Matcher matcher = Pattern.compile(".*[/\\\\](?=[^/\\\\]*$)").matcher(
				fileFullName);
		if (matcher.find())
		{
			fileName = matcher.group();
		}
		return fileName;
	}

	/**
	 * 截取父级文件所在目录
	 * 
	 * @param fileFullName
	 *            文件全路径
	 * @return String 父级目录
	 */
	public static String getParentFilePathByString(String fileFullName)
	{
		if (!StringTools.isValid(fileFullName))
		{
			return fileFullName;
		}

		String fileName = fileFullName;
		// The lookahead accepts a final name, or a name plus one trailing separator, so
		// "/a/b/c.txt" gives "/a/b/" while "/a/b/" fails at its last slash and backtracks to give
		// "/a/".
		Matcher matcher = Pattern.compile(
				".*[/\\\\](?=(?:[^/\\\\]+|[^/\\\\]*[/\\\\])$)").matcher(
				fileFullName);
		if (matcher.find())
		{
			fileName = matcher.group();
		}
		return fileName;
	}

	/**
	 * 为文件目录末尾加上文件分隔符
	 * 
	 * @param filePath
	 *            文件目录
	 * @return String 增加分隔符后的文件目录
	 */
	public static String addPathSeparatorByString(String filePath)
	{
		if (!StringTools.isValid(filePath))
		{
			return filePath;
		}

		// Either separator counts as present; otherwise the platform separator is appended.
		return filePath = filePath.endsWith("/") || filePath.endsWith("\\") ? filePath
				: filePath + File.separator;
	}

	/**
	 * 取得文件大小
	 * 
	 * @param fileName
	 * @return long 不存在或是目录时返回-1
	 */
	public static long getFileLength(String fileName)
	{
		// -1 covers an invalid name, a missing file and a directory; an existing empty file gives
		// 0.
		if (!StringTools.isValid(fileName))
		{
			return -1;
		}
		File file = new File(fileName);
		if (file.exists() && !file.isDirectory())
		{
			return file.length();
		}
		else
		{
			return -1;
		}
	}

	/**
	 * 拆分文件
	 * 
	 * @param fileName
	 *            文件名
	 * @param splitNum
	 *            拆分数目
	 * @param headLength
	 *            文件头行数
	 * @return FileSplitContent 文件头及各部分位置
	 * @throws Exception
	 */
	public static FileSplitContent getFileSplitContent(String fileName,
			int splitNum, int headLength) throws Exception
	{
		// Only computes split points and writes nothing: header lines are read off, then the body
		// is cut into at most splitNum inclusive byte ranges, each ending at a line end or at the
		// file's last byte.
		File file = new File(fileName);

		if (!(file.exists() && !file.isDirectory()))
		{
			throw new Exception("不存在或者是目录---" + fileName);
		}

		if (splitNum < 1)
		{
			throw new Exception("非法的划分数目---" + splitNum);
		}

		if (headLength < 0)
		{
			throw new Exception("非法的文件头长度---" + headLength);
		}

		FileSplitContent content = new FileSplitContent();
		List<String> headList = new ArrayList<String>();
		List<FilePosition> posList = new ArrayList<FilePosition>();

		// 读源文件
		RandomAccessFile raf = null;
		try
		{
			// 读取文件头和尾部位置
			raf = new RandomAccessFile(file, "r");
			String tmp = null;
			// Stops at headLength lines or end of file, whichever comes first;
			// RandomAccessFile.readLine maps each byte to one char without a charset.
			for (int i = 0; i < headLength && (tmp = raf.readLine()) != null; i++)
			{
				headList.add(tmp);
			}

			long fileLen = raf.length();
			// 去掉文件头的长度
			long fileLenCal = raf.length() - raf.getFilePointer();
			// Body length divided by splitNum, raised to 1 when the body is shorter than splitNum
			// so the cursor still advances; e.g. 3 bytes and 5 parts give 1, 9 bytes and 3 parts
			// give 3.
			long singleFileLen = (fileLenCal * 1.0 / splitNum) > 0.0
					&& (fileLenCal * 1.0 / splitNum) < 1.0 ? 1
					: (fileLenCal / splitNum);
			// Both cursors start one byte before the body so that thispos + 1 is the first body
			// byte on the first pass.
			long lastPos = raf.getFilePointer() - 1;
			long thispos = raf.getFilePointer() - 1;
			FilePosition pos = null;

			// 如果除去头文件后，长度大于0
			if (fileLenCal > 0)
			{
				// 循环设置每个部分的开头和结尾位置
				for (int i = 0; i < splitNum; i++)
				{
					// The part starts just after the previous end; thispos then jumps one nominal
					// size ahead as a tentative end.
					lastPos = thispos + 1;
					thispos = thispos + singleFileLen;
					// Reaching the last byte or the final requested part ends the part at end of
					// file and stops the loop, so fewer than splitNum parts can result.
					if (thispos >= fileLen - 1 || i == splitNum - 1)
					{
						pos = new FilePosition(i, lastPos, fileLen - 1);
						posList.add(pos);
						break;
					}
					// Reading one line from the tentative end moves past the next line terminator.
					// Body "aa\nbb\ncc\n", no header, splitNum 3: size 3, part 0 seeks byte 2
					// ('\n'), pointer lands at 3, range 0..2; then 3..5 and 6..8.
					raf.seek(thispos);
					raf.readLine(); // 定位到一行的结尾
					thispos = raf.getFilePointer() - 1;
					if (thispos == fileLen - 1)
					{
						pos = new FilePosition(i, lastPos, fileLen - 1);
						posList.add(pos);
						break;
					}

					// The last loop pass always ends at end of file, so every body byte is covered
					// by a position.
					pos = new FilePosition(i, lastPos, thispos);
					posList.add(pos);
				}
			}
		}
		catch (Exception e)
		{
			throw new Exception("划分文件失败", e);
		}
		finally
		{
			try
			{
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// An empty body leaves the position list empty while the header list still holds the lines
		// read.
		content.setFileHeadList(headList);
		content.setFilePositionList(posList);

		return content;
	}

	/**
	 * 向文件头加入内容
	 * 
	 * @param filePath
	 *            文件路径
	 * @param head
	 *            文件头
	 * @param fileEncode
	 *            文件编码
	 * @throws IOException
	 */
	public static void writeToFileHead(String filePath, String head,
			String fileEncode) throws IOException
	{
		// 源文件
		File sourceFile = new File(filePath);

		// 如果文件不存在， 则新建并加入文件头
		if (!sourceFile.exists())
		{
			writeToFile(filePath, head, fileEncode, false);
			return;
		}

		// The source is renamed aside in its own directory with a "." and timestamp suffix and
		// serves as the backup while the original path is rewritten as head plus old content.
		String toPath = FileTools.getFilePathByString(filePath);
		// 临时文件, 是源文件的重命名
		String tmpFileStr = FileTools.moveFileWithTimestamp(filePath, toPath,
				".");

		File tmpFile = new File(tmpFileStr);

		// Without the check the reader below would fail after the source had been truncated.
		if (!tmpFile.exists())
		{
			throw new FileNotFoundException("create tmp file error: "
					+ tmpFileStr);
		}

		BufferedReader reader = null;
		Writer writer = null;
		char[] byteBuff = new char[1000];
		int count = 0;
		boolean isError = false;
		try
		{
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(tmpFileStr), fileEncode));
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(filePath, false), fileEncode));

			// 2 写文件头
			writer.write(head);

			// 3 写内容
			while ((count = reader.read(byteBuff)) > 0)
			{
				// Old content is decoded and re-encoded with fileEncode, in 1000-char blocks.
				writer.write(byteBuff, 0, count);
			}
		}
		catch (IOException e)
		{
			isError = true;
			throw e;
		}
		finally
		{
			try
			{
				if (reader != null)
					reader.close();
			}
			catch (IOException e)
			{
				logger.error("[writeToFileHead] 关闭读文件出错");
			}
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (IOException e)
			{
				logger.error("[writeToFileHead] 关闭写文件出错");
			}

			// 出错时用临时文件还原源文件
			if (isError)
			{
				// After an IOException the partial file is removed and the backup renamed back; on
				// success the backup is deleted.
				sourceFile.delete();
				tmpFile.renameTo(sourceFile);
			}
			else
			{
				tmpFile.delete();
			}
		}
	}

	/**
	 * 写入内容
	 * 
	 * @param filePath
	 *            文件路径
	 * @param body
	 *            文件体
	 * @param fileEncode
	 *            文件编码
	 * @param isAppend
	 *            是否附加 true为在末尾追加， false为覆盖
	 * @throws IOException
	 */
	public static void writeToFile(String filePath, String body,
			String fileEncode, boolean isAppend) throws IOException
	{
		Writer writer = null;
		try
		{
			// Append or replace per isAppend; a missing file is created. Open and write failures
			// propagate, while close failures are only logged.
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(filePath, isAppend), fileEncode));
			writer.write(body);
		}
		finally
		{
			try
			{
				if (writer != null)
					writer.close();
			}
			catch (IOException e)
			{
				logger.error("[writeToFile] 关闭读文件出错");
			}

		}

	}

	/**
	 * 将\\或者/统一转为'/'，连续的分隔符合并为一个
	 * 
	 * @param fileName
	 *            文件名
	 * @return String
	 */
	public static String formatFileSeparator(String fileName)
	{
		if (!StringTools.isValid(fileName))
		{
			return fileName;
		}

		// Mixed runs of slashes and backslashes collapse to one '/', e.g. "C:\dir\\file" becomes
		// "C:/dir/file".
		StringBuffer sb = new StringBuffer();
		char[] chs = fileName.toCharArray();
		boolean separator = false;

		for (char ch : chs)
		{
			if (ch == '\\' || ch == '/')
			{
				if (!separator)
				{
					sb.append('/');
				}
				separator = true;
			}
			else
			{
				sb.append(ch);
				separator = false;
			}
		}

		return sb.toString();
	}

	/**
	 * 删除单个文件或者目录下所有文件
	 * 
	 * @param file
	 * @return true/false
	 */
	public static boolean deleteAll(File file)
	{
		boolean succ = false;
		if (!file.exists())
		{
			succ = false;
		}
		else
		{
			if (file.isDirectory())
			{
				// Children go depth-first; the first failure stops the loop, yet the directory
				// delete is still tried and its result, false if it is non-empty, is returned.
				for (File f : file.listFiles())
				{
					succ = deleteAll(f);
					if (!succ)
					{
						break;
					}
				}

				succ = file.delete();
			}
			else
			{
				succ = file.delete();
			}
		}
		return succ;
	}

	/**
	 * 删除单个文件或者目录下所有文件
	 * 
	 * @param fileName
	 *            文件路径
	 * @return true/false
	 */
	public static boolean deleteAll(String fileName)
	{
		return deleteAll(new File(fileName));
	}

	/**
	 * 解析xml文件
	 * 
	 * @param filePath
	 *            文件路径
	 * @param encoding
	 *            编码，为空时使用UTF-8
	 * @return SAXNodeTree 节点树，解析失败时返回空树
	 * 
	 */
	public static SAXNodeTree parseXmlFile(String filePath, String encoding)
			throws IOException
	{
		// Any read or parse failure after the existence check returns this fresh tree instead of
		// throwing.
		SAXNodeTree nodeTree = new SAXNodeTree();

		File file = new File(filePath);
		if (!file.exists())
		{
			throw new FileNotFoundException(filePath + " 指定的文件不存在");
		}

		NGIXmlParer paser = new NGIXmlParer();
		InputSource is = new InputSource();

		InputStreamReader reader = null;
		try
		{
			reader = new InputStreamReader(
					new FileInputStream(filePath), encoding != null ? encoding : "UTF-8");
			
			// The declared encoding goes on the InputSource, and the reader itself decodes with
			// the same charset.
			if (encoding != null)
			{
				is.setEncoding(encoding);
			}
			else
			{
				is.setEncoding("UTF-8");
			}
			is.setCharacterStream(reader);

			paser.parse(is);
			nodeTree = paser.getSAXNodeTree();
		}
		catch (Exception e)
		{
			return nodeTree;
		}
		finally
		{
			if (reader != null)
			{
				reader.close();
			}
		}
		return nodeTree;
	}

	/**
	 * @param file
	 * @return
	 */
	public static boolean isExists(File file)
	{
		return file.exists();
	}

	/**
	 * @param fileName
	 * @return
	 */
	public static boolean isExists(String fileName)
	{
		File file = new File(fileName);
		return isExists(file);
	}

	/**
	 * @param fileName
	 * @return
	 */

	public static ArrayList<File> listFile(String fileName)
	{
		File file = new File(fileName);
		return listFile(file);
	}

	/**
	 * @param file
	 * @return
	 */
	public static ArrayList<File> listFile(File file)
	{

		ArrayList<File> fileList = new ArrayList<File>();
		// Only direct children are listed; a missing path or a plain file yields an empty list.
		if (isExists(file))
		{
			if (file.isDirectory())
			{
				// 如果是文件夹
				File[] files = file.listFiles();
				List<File> list = Arrays.asList(files);
				fileList.addAll(list);
			}
		}

		return fileList;
	}

	/**
	 * 将内容写入到文件中
	 * 
	 * @param fileName
	 * @param content
	 * 
	 */
	public static boolean writeStringToFile(String fileName, String content)
	{
		return writeStringToFile(new File(fileName), content);
	}

	/**
	 * 将内容写入到文件中
	 * 
	 * @param file
	 * @param content
	 * 
	 */
	public static boolean writeStringToFile(File file, String content)
	{
		boolean isSucc = false;
		FileWriter fileWriter = null;
		// 将文件生成字符流
		try
		{
			// Appends using the platform default charset; any failure is logged and reported as
			// false.
			fileWriter = new FileWriter(file, true);
			fileWriter.write(content);
			isSucc = true;

		}
		catch (Exception e)
		{
			UIPLogger.getLogger(FileTools.class).error(
					"[writeStringToFile] 写入失败！fileName:"
							+ file.getAbsolutePath(), e);
			return isSucc;
		}
		finally
		{
			if (fileWriter != null)
			{
				try
				{
					fileWriter.close();
				}
				catch (Exception e)
				{
					UIPLogger.getLogger(FileTools.class).error(
							"[writeStringToFile] 读取失败！fileName:"
									+ file.getAbsolutePath(), e);
				}
			}
			fileWriter = null;
		}
		return isSucc;
	}

	/**
	 * 从文件读取内容
	 * 
	 * @param fileName
	 * @return String
	 */
	public static String readStringFromFile(String fileName)
	{
		return readStringFromFile(new File(fileName));
	}

	/**
	 * 从文件读取内容
	 * 
	 * @param file
	 * @return String
	 */
	public static String readStringFromFile(File file)
	{
		StringBuffer rtnStr = new StringBuffer("");
		String st = null;
		// Missing paths and directories give "". Each line gets "\n", so "\r\n" endings become
		// "\n" and a final newline is always added; text uses the default charset.
		if (file.exists() && file.isFile())
		{
			BufferedReader br = null;
			try
			{
				br = new BufferedReader(new FileReader(file));
				while ((st = br.readLine()) != null)
				{
					rtnStr.append(st).append("\n");
				}

				br.close();
			}
			catch (Exception e)
			{
				UIPLogger.getLogger(FileTools.class).error(
						"[readStringFromFile] 读取失败！fileName:"
								+ file.getAbsolutePath(), e);
			}
			finally
			{
				if (br != null)
					try
					{
						br.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				br = null;
			}
		}
		return rtnStr.toString();
	}

	/**
	 * 将对象写入到文件中
	 * 
	 * @param fileName
	 * @param o
	 * @return boolean
	 */
	public static boolean writeObjectToFile(String fileName, Object o)
	{
		return writeObjectToFile(new File(fileName), o);

	}

	/**
	 * 将对象写入到文件中
	 * 
	 * @param file
	 * @param o
	 * @return boolean
	 */
	public static boolean writeObjectToFile(File file, Object o)
	{
		boolean isSucc = false;
		ObjectOutputStream oos = null;
		// 将文件生成对象输出流
		try
		{
			// Overwrites the file with one serialized object; a non-Serializable graph makes the
			// write fail, logged as false.
			oos = new ObjectOutputStream(new FileOutputStream(file, false));
			oos.writeObject(o);
			isSucc = true;
		}
		catch (Exception e)
		{
			UIPLogger.getLogger(FileTools.class).error(
					"[writeObjectToFile] 写入失败！fileName:"
							+ file.getAbsolutePath(), e);
			return isSucc;
		}
		finally
		{
			if (oos != null)
			{
				try
				{
					oos.close();
				}
				catch (Exception e)
				{
					UIPLogger.getLogger(FileTools.class).error(
							"[writeObjectToFile] 释放失败！fileName:"
									+ file.getAbsolutePath(), e);
				}
				oos = null;
			}
		}
		return isSucc;
	}

	/**
	 * 从文件中读取对象
	 * 
	 * @param fileName
	 * @return Object
	 */
	public static Object readObjectFromFile(String fileName)
	{
		return readObjectFromFile(new File(fileName));
	}

	/**
	 * 从文件中读取对象
	 * 
	 * @param file
	 * @return Object
	 */
	public static Object readObjectFromFile(File file)
	{
		Object o = null;
		ObjectInputStream ois = null;
		try
		{
			// Null on any failure, so a stored null cannot be told apart from an error.
			ois = new ObjectInputStream(new FileInputStream(file));
			o = ois.readObject();
		}
		catch (Exception e)
		{
			UIPLogger.getLogger(FileTools.class).error(
					"[readObjectFromFile] 读取失败！fileName:"
							+ file.getAbsolutePath(), e);
			return o;
		}
		finally
		{
			if (ois != null)
			{
				try
				{
					ois.close();
				}
				catch (java.io.IOException e)
				{
					UIPLogger.getLogger(FileTools.class).error(
							"[readObjectFromFile] 释放失败！fileName:"
									+ file.getAbsolutePath(), e);
				}
				ois = null;
			}
		}
		return o;

	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 * @return boolean
	 */
	public static boolean deleteFile(String fileName)
	{
		return deleteFile(new File(fileName));
	}

	/**
	 * 删除文件
	 * 
	 * @param file
	 * @return boolean
	 */
	public static boolean deleteFile(File file)
	{
		boolean isSucc = true;
		try
		{

			file.delete();

		}
		catch (Exception e)
		{
			isSucc = false;
			UIPLogger.getLogger(FileTools.class).error(
					"[deleteFile] 执行失败！fileName:" + file.getAbsolutePath(), e);
		}
		return isSucc;

	}
}
