/*
 * General-purpose parser whose only added behaviour is pointing validation at an XSD file by full
 * path. The no-argument setSchemaCheck does nothing and getBusiVO returns null, so callers read
 * results from the inherited node tree.
 */
package com.valvalio.xml.saxproc.parsers;

import com.valvalio.util.logger.UIPLogger;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Description :SAX解析器通用对象。</br>
 */

public class CommonParser
    extends SAXProcParserImpl
{
    Logger logger = UIPLogger.getLogger(this.getClass());

    /**
     * 构造函数,默认调用父类设置方法
     */
    public CommonParser()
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
    }

    /**
     * 通过XSD文件完整路径信息设置Schema校验文件<br>
     */
    public void setSchemaCheck(String schemaName)
    {
        // Null or blank names are ignored silently. A name that is an existing regular file goes
        // to the inherited setCheckSchemaName with the current parent reader; otherwise an error
        // is logged and no schema is set.
        if (schemaName != null && schemaName.trim().length() > 0)
        {
            File xsdFile = new File(schemaName);
            if (xsdFile.exists() && xsdFile.isFile())
            {
                //setProperty
                setCheckSchemaName(schemaName, getParent());
            }
            else
            {
                logger.error("XSD File Path Does Not Exist ! File Name:" + schemaName);
            }
        }
    }

    /**
     * 获得Java解析对象
     * @return Object 返回业务对象
     * @throws Exception
     */
    public Object getBusiVO()
        throws Exception
    {
        return null;
    }

}
