/*
 * Parser for message-center sync messages that sets no schema; getBusiVO always throws, so callers
 * can use only the parsed node tree.
 */
package com.valvalio.xml.saxproc.parsers;

/**
 * Description :消息中心同步报文解析器<br>
 */

public class MessageParser
    extends SAXProcParserImpl
{
    public MessageParser()
    {
        setSchemaCheck();
    }

    /**
     * 解析器SchemaCheck方法，子类维护相应的配置信息，使用本方法<BR/>
     * 设置Schema校验文件名<BR/>
     */
    public void setSchemaCheck()
    {
        return;
    }

    /**
     * 生成同步业务VO对象，调用方<br>
     * 子类必须实现的方法<br>
     * @throws Exception
     * @return Object
     */
    public Object getBusiVO()
        throws Exception
    {
        throw new Exception("Method Not Supported:" + getClass().getName());
    }

}
