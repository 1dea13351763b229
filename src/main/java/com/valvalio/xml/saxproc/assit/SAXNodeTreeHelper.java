/*
 * Turns a parsed SAX node tree, or a single node, into indented XML text. The produce methods
 * write an optional XML declaration and then call getNodeCont on the root. getNodeCont recurses
 * through the child lists, indenting four spaces per depth level and building tags with
 * getContTagAdd. Text nodes go through getTextNodeCont. The tree is held in a field set by the
 * constructor or setSaxNodeTree, and if it is unset the whole-tree methods write an Empty element.
 */
package com.valvalio.xml.saxproc.assit;

import com.valvalio.xml.saxproc.sax.Node;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Description :SAX节点数辅助类,提供产生基于SAX节点数的XML字符串方法<br>
 */

public class SAXNodeTreeHelper
{

    /**
     * 构造函数
     */
    public SAXNodeTreeHelper()
    {
    }

    /**
     * 构造函数,同时设置需要转换的SAX节点树对象
     * @param _saxNodeTree SAXNodeTree
     */
    public SAXNodeTreeHelper(SAXNodeTree _saxNodeTree)
    {
        saxNodeTree = _saxNodeTree;
    }

    /**
     * 将SAX节点数转换为XML字符串
     * @return String 返回xml字符串
     */
    public String produceXMLContent()
    {
        StringBuffer sb = new StringBuffer();
        // 增加XML头声明字段
        sb.append(getXmlDeclaration());
        // A missing tree still yields a well-formed document: the declaration followed by an empty
        // Empty element.
        if (saxNodeTree == null)
        { // 空SAX节点树,输入Empty内容
            sb.append("<Empty></Empty>");
        }
        else if ("X_LINE_INFO".equalsIgnoreCase(saxNodeTree.rootNode.getNodeName()))
        {// 线程信息,不需要转这样
            // A root named X_LINE_INFO, in any letter case, is not written as XML: its children's
            // values are joined and wrapped in SOCKET markers, still after the XML declaration.
            sb.append(getNodeContLineInfo(saxNodeTree.rootNode));
        }
        else
        {
            // Normal trees start at depth 0, so the root tag has no leading spaces.
            sb.append(getNodeCont(saxNodeTree.rootNode, 0));
        }
        return sb.toString();
    }

    /**
     * 将SAX节点数转换为XML字符串,GBK编码格式
     * @return String 返回xml字符串,GBK编码格式
     */
    public String produceGBKXMLContent()
    {
        // Same flow as produceXMLContent(), differing only in the declaration, which names GBK
        // instead of the encode field.
        StringBuffer sb = new StringBuffer();
        // 增加XML头声明字段
        sb.append(getGBKXmlDeclaration());
        if (saxNodeTree == null)
        { // 空SAX节点树,输入Empty内容
            sb.append("<Empty></Empty>");
        }
        else if ("X_LINE_INFO".equalsIgnoreCase(saxNodeTree.rootNode.getNodeName()))
        {// 线程信息,不需要转这样
            sb.append(getNodeContLineInfo(saxNodeTree.rootNode));
        }
        else
        {
            sb.append(getNodeCont(saxNodeTree.rootNode, 0));
        }
        return sb.toString();
    }

    /**
     * 将SAX节点转换为XML字符串(不先是XML声明字段)
     * @param node Node
     * @return String 返回xml字符串
     */
    public String produceXMLContent(Node node)
    {
        return produceXMLContent(node, false);
    }

    /**
     * 将SAX节点转换为XML字符串
     * @param node Node
     * @param isContailXmlHeader boolean 输出字符串是否需要XML声明字段
     * @return String 返回xml字符串
     */
    public String produceXMLContent(Node node, boolean isContailXmlHeader)
    {
        StringBuffer sb = new StringBuffer();
        // The one-argument overload passes false here, so single-node output has no declaration
        // and can be embedded in other text.
        if (isContailXmlHeader)
        {
            sb.append(getXmlDeclaration());
        }
        String s = null;
        // A node without a name is treated like a null node, since no tag could be built for it.
        if ( (node == null) || (node.getNodeName() == null))
        { // 空SAX节点树,输入Empty内容
            s = "<Empty></Empty>";
        }
        else
        {
            s = getNodeCont(node, 0);
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * 输出线程信息
     * @param node Node
     * @return String
     */
    private String getNodeContLineInfo(Node node)
    {
        StringBuffer lineInfo = new StringBuffer();
        if (node == null)
        {
            return "";
        }
        ArrayList list = node.getChildList();

        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                Node tempNode = (Node) list.get(i);
                // Only each child's value is taken, in list order, with no tags, separators or
                // indentation.
                lineInfo.append(tempNode.getNodeValue());
            }
        }
        // For children with values a and b the result is [-SOCKET-]ab[-SOCKET-]; with no children
        // the two markers sit side by side.
        return "[-SOCKET-]" + lineInfo.toString() + "[-SOCKET-]";
    }

    /**
     * 递归查找节点,组装成xml格式的字符串
     * @param node Node
     * @param indent int
     * @return String
     */
    private String getNodeCont(Node node, int indent)
    {
        StringBuffer xml = new StringBuffer();
        if (node == null)
        {
            return "";
        }
        // 剔除调无意义的换行节点
        if ( (node.getNodeType() == Node.NODE_TYPE_ELEMENT) ||
            (node.getNodeType() == Node.NODE_TYPE_MIX))
        {
            // Element and mixed nodes span several lines: an indented open tag with attributes and
            // a newline, then each child one level deeper, then the close tag at the same indent,
            // which ends in its own newline. For a root A holding a text child B with value x,
            // this gives <A>, then four spaces and <B>x</B>, then </A>, each on its own line.
            // Nodes of any other type produce an empty string and are dropped.
            putBlankByCount(indent, xml);
            xml.append(getContTagAdd(node, true)).append("\n");
            // The list is used without a null check, so element and mixed nodes must supply one,
            // possibly empty.
            ArrayList list = node.getChildList();
            // 递归查找子节点
            for (int i = 0; i < list.size(); i++)
            {
                xml.append(getNodeCont( (Node) list.get(i), indent + 1));
            }
            putBlankByCount(indent, xml);
            xml.append(getContTagAdd(node, false));
        }
        else if (node.getNodeType() == Node.NODE_TYPE_TEXT)
        {
            putBlankByCount(indent, xml);
            // A text node fits on one line: the open tag adds no newline, and the close tag from
            // getContTagAdd ends with one.
            xml.append(getTextNodeCont(node));
        }
        return xml.toString();

    }

    /**
     * 根据需要的绥进空格数BUFFER中增加空格
     * @param p int 需要建进空格数
     * @param sb StringBuffer
     */
    private void putBlankByCount(int p, StringBuffer sb)
    {
        for (int i = 0; i < p; i++)
        {
            // Each level adds four spaces, so depth 2 gives eight.
            sb.append("    ");
        }
    }

    /**
     * 查找Node子节点内容
     * @param node Node
     * @return String
     */
    public String getTextNodeCont(Node node)
    {
        if (node == null)
        {
            return "<NullNode/>\n";
        }
        // Only nodes named SvcCont or content, in any letter case, get their value wrapped in
        // CDATA; all other values are written as they are.
        boolean isCdata = node.getNodeName().equalsIgnoreCase("SvcCont");
        boolean isCdataNew = node.getNodeName().equalsIgnoreCase("content");

        StringBuffer sb = new StringBuffer();
        sb.append(getContTagAdd(node, true));
        // SvcCont与content节点内容以CDATA方式输出
        if (isCdata || isCdataNew)
        {
            sb.append("<![CDATA[");
        }
        sb.append(node.getNodeValue());
        if (isCdata || isCdataNew)
        {
            sb.append("]]>");
        }
        sb.append(getContTagAdd(node, false));
        return sb.toString();
    }

    /**
     * 组装标签
     * @param s String
     * @param isOpen boolean
     * @return String
     */
    private String getContTag(String s, boolean isOpen)
    {
        StringBuffer sb = new StringBuffer();
        if (isOpen)
        {
            // Builds tags from a bare name with no attributes, unlike getContTagAdd; the closing
            // form also ends with a newline.
            sb.append("<").append(s).append(">");
        }
        else
        {
            sb.append("</").append(s).append(">\n");
        }
        return sb.toString();
    }

    /**
     * 将标签名称与类型组装加入标签返回串
     * @param node Node
     * @param isOpen boolean
     * @return String
     */
    private String getContTagAdd(Node node, boolean isOpen)
    {
        StringBuffer sb = new StringBuffer();
        StringBuffer attrsSb = new StringBuffer();
        String s = node.getNodeName();
        if (isOpen)
        {
            // Attributes are written in the map's iteration order, each as a space, the key, an
            // equals sign and the quoted value, so a map holding id to 7 on node N yields <N
            // id="7">. Keys must be Strings because of the cast below.
            Map attrs = node.getAttributes();
            Iterator ite = attrs.keySet().iterator();
            String key = "";
            while (ite.hasNext())
            {
                key = (String) ite.next();
                attrsSb.append(" ").append(key).append("=\"").append(attrs.get(key)).append("\"");
            }
            sb.append("<").append(s + attrsSb.toString()).append(">");
        }
        else
        {
            sb.append("</").append(s).append(">\n");
        }
        return sb.toString();
    }

    public String getXmlDeclaration()
    {
        // The encoding here is only a label in the text and the returned String carries no byte
        // encoding; it defaults to UTF-8 and follows setEncode.
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").append(encode).append(
            "\"?>\n").toString();
    }

    //GBK编码
    public String getGBKXmlDeclaration()
    {
        // Always names GBK, whatever setEncode was given.
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").append(encode_gbk).
            append(
                "\"?>\n").toString();
    }

    //取得编码
    public String getEncode()
    {
        return encode;
    }

    //取得SAX节点树对象
    public SAXNodeTree getSaxNodeTree()
    {
        return saxNodeTree;
    }

    //取得缩进单位
    public int getIndentUnit()
    {
        return indentUnit;
    }

    //设置编码
    public void setEncode(String encode)
    {
        this.encode = encode;
    }

    //设置SAX节点树
    public void setSaxNodeTree(SAXNodeTree saxNodeTree)
    {
        this.saxNodeTree = saxNodeTree;
    }

    //设置缩进单位
    public void setIndentUnit(int indentUnit)
    {
        this.indentUnit = indentUnit;
    }

    private SAXNodeTree saxNodeTree = null;

    private int indentUnit = 4; //缩进空格数,4个

    private String encode = "UTF-8";

    private String encode_gbk = "GBK";
}
