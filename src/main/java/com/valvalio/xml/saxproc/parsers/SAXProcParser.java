package com.valvalio.xml.saxproc.parsers;

import com.valvalio.xml.saxproc.sax.SAXNodeTree;

/**
 * Description :SAX解析器接口<br>
 */
public interface SAXProcParser
{
    /**
     * 取得SAX节点树对象
     * @return SAXNodeTree 返回SAX节点树对象
     */
    public SAXNodeTree getSAXNodeTree();

    /**
     * 设置SAX节点树对象
     * @param sax SAXNodeTree
     */
    public void setSAXNodeTree(SAXNodeTree sax);

    /**
     * 获得Java解析对象
     * @return Object 返回业务对象
     * @throws Exception
     */
    public Object getBusiVO() throws Exception;

}
