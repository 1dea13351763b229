/*
 * Reads XML from files or strings into a SAXNodeTree through NGIXmlParer, turns nodes back into
 * text through NGINodeTreeHelper, removes nodes from trees, and renames or moves files on disk.
 * File content is read line by line, joined, and encoded as UTF-8 before parsing, and UTF-8 is
 * also the charset passed to the parser. Node deletion edits the parent's child list and child
 * count in place, so callers keep working with the same, now changed, tree. Listing files needs an
 * instance because the name filter is a non-static inner class.
 */
package com.valvalio.util.common;

import com.valvalio.util.logger.FileWriter;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.xml.saxproc.assit.NGINodeTreeHelper;
import com.valvalio.xml.saxproc.parsers.NGIXmlParer;
import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 此类用于处理xml文件或者xml数据的读入、更新（增加、修改、删除）、读出
 */
public class XmlNodeManager {

	/**
	 * One logger is shared by all static and instance methods of the class.
	 */
	static Logger logger = UIPLogger.getLogger(XmlNodeManager.class);

	/**
	 * 将传入的xml数据写入到文件中
	 * 
	 * @param xmlData
	 *            xml数据内容
	 * @param filePathName
	 *            指定写入的文件名，全路径
	 */
	public static void writeFile(String xmlData, String filePathName) {
		try {
			// 调用文件写入函数
			FileWriter fileWriter = new FileWriter();
			// Write errors are logged and not rethrown, and the debug line after the try block is
			// written even when the write failed.
			fileWriter.recordXmlData(filePathName, xmlData);

		} catch (Exception e) {
			logger.error("[XmlNodeManager]将数据写入文件出错:", e);
		}
		logger.debug("[XmlNodeManager]生成文件:" + filePathName);
	}

	public static void moveFile(String sourceFilePath, String destFilePath,
			String oldFileName, String newFileName) throws Exception {

		// Checks run in order: source folder exists, destination folder exists or is created,
		// destination is writable, then the rename. renameTo reports failure only as false, which
		// is turned into an exception.
		File sourceFile = new File(sourceFilePath);

		File destFile = new File(destFilePath);

		// 判断源文件夹是否存在
		boolean fileExist = sourceFile.exists() && sourceFile.isDirectory();
		if (fileExist == false) {
			throw new FileNotFoundException(
					"[XmlNodeManager]源文件夹不存在!" + sourceFilePath);
		}

		// 判断目标路径是否存在，如果不存在，自动创建
		if ((destFile.exists() == false) && (destFile.mkdirs() == false))
			throw new FileNotFoundException(
					"[XmlNodeManager]目标文件夹不存在并且创建失败!" + destFilePath);

		// 判断目标文件是否可写
		if (destFile.canWrite() == false) {
			throw new Exception("[XmlNodeManager]目标文件夹不可写!" + destFilePath);
		}

		String sourceFileStr = sourceFilePath + java.io.File.separator
				+ oldFileName;
		String destFileStr = destFilePath + java.io.File.separator
				+ newFileName;

		File sourceFileName = new File(sourceFileStr);
		File destFileName = new File(destFileStr);

		if (sourceFileName.renameTo(destFileName) == false) {
			throw new Exception("[XmlNodeManager]移动文件失败!" + sourceFileStr);
		}

		logger.debug("[XmlNodeManager] " + sourceFileStr + "文件重命名为："
				+ destFileStr);

	}

	public static void renameFileNow(String filePathName) throws Exception {
		if (filePathName == null) {
			throw new Exception("[XmlNodeManager] 重命名的文件全路径名不能为null");
		}

		// 根据文件的分隔符，进行转换
		// Windows 下的 File.separator为"\"
		// java底下IO的操作可以直接使用"/"来进行读/写
		// 但要进行文件操作，就必须转成File.separator的符号
		if (filePathName.indexOf("/") > -1) {
			// On a platform whose separator is '\', every '/' becomes '\' so the lastIndexOf below
			// finds the folder boundary.
			filePathName = replaceSubString(filePathName, "/",
					java.io.File.separator);
		}

		if (filePathName.indexOf("\\") > -1) {
			filePathName = replaceSubString(filePathName, "\\\\",
					java.io.File.separator);
		}

		// The path must contain a separator; with none, index is -1 and substring throws
		// StringIndexOutOfBoundsException.
		int index = filePathName.lastIndexOf(java.io.File.separator);
		String sourceFilePath = filePathName.substring(0, index);
		String destFilePath = sourceFilePath;
		String oldFileName = filePathName.substring(index + 1);
		// The file keeps its folder and gains a millisecond timestamp suffix, for example "a.xml"
		// becomes "a.xml." followed by 17 digits.
		String newFileName = oldFileName + "."
				+ TimeProcessor.getCurrentTime("yyyyMMddHHmmssSSS");
		moveFile(sourceFilePath, destFilePath, oldFileName, newFileName);
	}

	/**
	 * 返回所在节点树的内容
	 * 
	 * @param xmlNode
	 * @return
	 * @throws Exception
	 */
	public static String getXmlData(Node xmlNode) throws Exception {
		if (xmlNode == null) {
			throw new Exception("[XmlNodeManager] 节点为null");
		}
		NGINodeTreeHelper ibossNodeTreeHelper = new NGINodeTreeHelper();
		String xmlData = ibossNodeTreeHelper.produceXMLContent(xmlNode, true);
		return xmlData;
	}

	/**
	 * 返回所在节点树的内容
	 * 
	 * @param saxNodeTree
	 * @return
	 * @throws Exception
	 */
	public static String getXmlData(SAXNodeTree saxNodeTree) throws Exception {
		// The tree is serialised starting from its root node, using the Node overload.
		if (saxNodeTree == null) {
			throw new Exception("[XmlNodeManager] 节点树为null");
		}
		Node rootNode = saxNodeTree.getRootNode();
		return getXmlData(rootNode);
	}

	/**
	 * 删除childNode
	 * 
	 * @param childNode
	 *            子节点
	 * @throws Exception
	 */
	public static Node delChildNode(Node childNode) throws Exception {
		// Finds childNode's place among same-named siblings by identity, for example siblings a,
		// b, a where the second a is the target give index 1. Without a parent the index stays 0
		// and the overload returns null.
		int index = 0;
		Node parentNode = childNode.getParent();
		if (parentNode != null) {
			for (Object o : parentNode.getChildList()) {
				if (o == childNode)
					break;
				if (((Node) o).getNodeName().equals(childNode.getNodeName()))
					index++;
			}
		}
		return delChildNode(childNode, index);
	}

	/**
	 * 删除childNode
	 * 
	 * @param childNode
	 *            子节点
	 * @param index
	 *            下标，同级第几个元素
	 * @throws Exception
	 */
	public static Node delChildNode(Node childNode, int index)
			throws Exception {
		// Removes the index-th child whose name equals childNode's, which may be a different
		// object than childNode itself, and lowers the parent's child count to match. After a
		// removal idx moves past index, so at most one child is removed.
		int idx = 0; // 记录同名节点下标...
		Node parentNode = childNode.getParent();
		if (parentNode == null)
			return null;

		ArrayList al = parentNode.getChildList();
		// 循环该List 查找名为nodeName的节点
		for (int i = 0; i < al.size(); i++) {
			if (((Node) al.get(i)).getNodeName().equals(
					childNode.getNodeName())) {

				if (idx == index) {
					al.remove(i);
					parentNode.setChildCount(parentNode.getChildCount() - 1);
				}
				idx++;
			}
		}
		return parentNode;
	}

	public static InputStream getXmlDataFromFile(String filePathName)
			throws Exception { // 根据路径读取文件数据
		File file = new File(filePathName);
		InputStream is = null;
		StringBuffer sb = null; // 文件读入缓冲区
		// A missing path or a directory returns null without throwing.
		if (file.exists() && file.isFile()) {

			// InputStreamReader without a charset decodes with the platform default charset, and
			// readLine drops line breaks, so text that spanned lines is joined without a
			// separator.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String str = null; // 读入缓冲区
			sb = new StringBuffer();
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			is = new ByteArrayInputStream(sb.toString().getBytes("UTF-8"));
			
			br.close();
		}

		return is;
	}

	/**
	 * 将InputStream中的xml数据解析为节点树
	 * 
	 * @param is
	 * @param charSet
	 *            字符集
	 * @return
	 * @throws Exception
	 */
	public static SAXNodeTree getSAXNodeTreeFromXML(InputStream is,
			String charSet) throws Exception {

		SAXNodeTree saxNodeTree = null;

		// The parser builds the tree during parseStrCont, so getSAXNodeTree must be called after
		// it.
		NGIXmlParer parser = new NGIXmlParer();
		parser.parseStrCont(is, charSet);
		saxNodeTree = parser.getSAXNodeTree();
		return saxNodeTree;

	}

	public static SAXNodeTree getSAXNodeTreeFromFile(String filePathName)
			throws Exception {

		// The bytes were re-encoded as UTF-8 by getXmlDataFromFile, which is why UTF-8 is passed
		// to the parser here.
		InputStream is = getXmlDataFromFile(filePathName);
		return getSAXNodeTreeFromXML(is, "UTF-8");
	}

	/**
	 * 将InputStream中的xml数据解析后返回根节点
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public static Node getNodeFromXML(InputStream is) throws Exception {
		Node rootNode = null;
		SAXNodeTree saxNodeTree = getSAXNodeTreeFromXML(is, "UTF-8");
		rootNode = saxNodeTree.getRootNode();
		return rootNode;
	}

	/**
	 * 将xml字符串解析后返回根节点
	 * 
	 * @param xmlData
	 * @return
	 * @throws Exception
	 */
	public static Node getNodeFromXML(String xmlData) throws Exception {
		// Encoded as UTF-8 to match the charset getNodeFromXML(InputStream) hands to the parser.
		InputStream is = new ByteArrayInputStream(xmlData.getBytes("UTF-8"));
		return getNodeFromXML(is);
	}

	/**
	 * 替换主串mainString中所有的子串oldString为新的子串newString
	 * 
	 * @param mainString
	 * @param oldString
	 * @param newString
	 * @return
	 */
	public static String replaceSubString(String mainString, String oldString,
			String newString) {

		if (mainString == null) {
			return null;
		}

		if (newString == null) {
			return mainString;
		}

		// Matches are found in the original string from the last one backwards and replaced in the
		// buffer from right to left, so earlier offsets stay valid. For example "a/b/c" with "/"
		// is changed at offset 3, then at offset 1.
		int i = mainString.lastIndexOf(oldString);
		if (i < 0)
			return mainString;

		StringBuffer mainSb = new StringBuffer(mainString);
		while (i >= 0) {
			mainSb.replace(i, (i + oldString.length()), newString);
			i = mainString.lastIndexOf(oldString, i - 1);
		}

		return mainSb.toString();
	}

	public String[] listFiles(String pathName, String filter) throws Exception {
		String[] fileList = null;
		File path = new File(pathName);
		if (path.exists()) {
			// File.list returns null when the path is not a directory; the filter keeps names
			// containing the text anywhere, not only at the end.
			fileList = path.list(new ChkDirFilter(filter));
		}
		return fileList;
	}

	public ArrayList filterFilesEndwith(String pathName, String filter)
			throws Exception {
		String[] fileList = listFiles(pathName, filter);
		ArrayList<String> filterList = new ArrayList<String>();
		// A missing folder gives an empty list rather than null.
		if (fileList == null) {
			return filterList;
		}
		for (String fileName : fileList) {
			// This narrows the substring match from listFiles to names that end with the filter
			// text, for example ".xml".
			if (fileName.endsWith(filter)) {
				filterList.add(fileName);

			}
		}

		return filterList;
	}

	/**
	 * As a non-static inner class it needs an enclosing XmlNodeManager instance; getName strips
	 * any folder part before matching.
	 */
	class ChkDirFilter implements FilenameFilter {
		String afn;

		public ChkDirFilter(String afn) {
			this.afn = afn;
		}

		@Override
		public boolean accept(File dir, String name) {
			String fileName = new File(name).getName();
			return fileName.indexOf(afn) != -1;
		}

	}

	/**
	 * 删除值为null和""的叶子结点
	 * 
	 * @param srcNode
	 *            根结点
	 * @return
	 */
	public static boolean deleteEmptyNode(Node srcNode) {

		// Returns true only when srcNode itself was removed from its parent, so the caller's loop
		// can step back over the freed place.
		boolean result = false; // 是否删除了该结点
		Node node = null;
		if (srcNode == null) {
			return false;

		}

		if (srcNode.getNodeType() == Node.NODE_TYPE_TEXT) {

			// Only text nodes with a null or empty value are removed; text nodes with content and
			// nodes of other types are kept.
			if (srcNode.getNodeValue() == null
					|| srcNode.getNodeValue().length() == 0) {

				try {
					
					// delChildNode counts siblings of the same name, so srcNode's own place among
					// them is passed.
					int index = 0;
					if (srcNode.getParent() != null) {
						for (Object o : srcNode.getParent().getChildList()) {
							if (o == srcNode)
								break;
							if (((Node) o).getNodeName().equals(srcNode.getNodeName()))
								index++;
						}
					}
					delChildNode(srcNode, index);
					result = true;
				} catch (Exception e) {
					logger.error(
							"删除节点[" + srcNode.getNodeName() + "]异常:", e);
				}
			}
		} else if (srcNode.getNodeType() == Node.NODE_TYPE_ELEMENT) {

			ArrayList list = srcNode.getChildList();
			// count is cached, so it has to be lowered whenever a child is removed to stay equal
			// to the list size.
			int count = list.size();
			for (int i = 0; i < count; i++) {
				node = (Node) list.get(i);

				if (deleteEmptyNode(node)) {
					i--;
					count--;
				}
				// 删除节点后，由于list每删除一个节点，会将后面所有节点前移，同时移位list节点个数减小，数组长度不发生改变。
				// 例如有三个节点，下标是从0-2，删除下标为0的节点，list长度为2，list[0]=list[1]，list下标0，1，因为list[1]要移位到list[0]，
				// 所以删除后，需要
				// i--，因为删除、移位后，被删除节点的后面节点需要重新计算;而每删除一个节点，list长度即count会减一,所以
				// count--，数组计算始终==EndIndex+1
				if (srcNode.getChildList().size() == 0) {
					// An element with no children left is reset to an empty value and deleted in
					// turn; the caller is told, so its own loop skips the removed place.
					srcNode.setChildCount(0);
					srcNode.setNodeValue("");
					try {
						result = deleteEmptyNode(srcNode);
					} catch (Exception e) {
						logger.error("删除空节点["+ srcNode.getNodeName()+"]异常:",e);
					}
				}
			}
		}

		return result;
	}

	public static SAXNodeTree deleteEmptyNode(SAXNodeTree saxNodeTree) {

		Node rootNode = saxNodeTree.getRootNode();
		deleteEmptyNode(rootNode); // 处理后的节点会被修改，所以不需要返回值

		saxNodeTree.setRootNode(rootNode);
		return saxNodeTree;

	}

}
