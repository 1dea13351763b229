package com.valvalio.xml.saxproc.parsers;

/**
 * Description :IBOSS解析器对象，配置文件解析类。</br>
 */

public class ConvertConfigParser
    extends SAXProcParserImpl
{

    /**
     * 构造函数,默认调用父类设置方法
     */
    public ConvertConfigParser()
    {
    }

    /**
     * 解析器SchemaCheck方法，子类维护相应的配置信息，使用本方法<BR/>
     * 设置Schema校验文件名<BR/>
     *
     *
     */
    public void setSchemaCheck()
    {
        // This type needs no schema; the XML is parsed without a schema location.
        return;
    }

    /**
     * 获得Java解析对象
     * @return Object 返回业务对象
     * @throws Exception
     */
    public Object getBusiVO()
        throws Exception
    {
        // The configuration is read only through the node tree, so there is no business object.
        return null;
    }

}
