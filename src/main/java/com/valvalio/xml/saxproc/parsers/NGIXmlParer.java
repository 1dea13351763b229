/*
 * Parser that takes its XSD from configuration by business name and direction.
 * setSchemaCheck(busiName, busiDirection) reads the schema folder and the file name from
 * configuration and joins them after ConfigManager.INTF_WLS_HOME. It installs the file on the
 * parent reader only if the file exists. getBusiVO returns null, so results are read from the
 * inherited node tree.
 */
package com.valvalio.xml.saxproc.parsers;

import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * @file: NGIXmlParer.java
 * @description: NGI接口使用XSD校验使用的XML解析器.<br>
 */
public class NGIXmlParer extends SAXProcParserImpl
{

    Logger logger = UIPLogger.getLogger(this.getClass());
    
    /**
     * 构造函数,默认调用父类设置方法
     */
    public NGIXmlParer()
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
     * 根据模块名与流向设置XSD文件名称
     * @param busiName
     * @param busiDirection
     * @return 是否成功设置XSD文件
     */
    public boolean setSchemaCheck(String busiName,String busiDirection)
    {
        ConfigManager configManager=ConfigManager.getInstance();
        //xsd存放路径
        String xsdPath=configManager.getParamValue("IBOSSSchemaCheck","SchemaPath");
        //xsd名称
        String xsdName=configManager.getParamValue(busiName, busiDirection);
        String schemaFullName=null;
        boolean ret=false;
        // A missing or blank value, or NO in any letter case, means no validation for this flow;
        // the method then logs at info level and returns false.
        if(xsdName!=null&&xsdName.trim().length()>0&&!xsdName.equalsIgnoreCase("NO"))
        {
            // For example, a home of H, a path of /xsd and a name of a.xsd give H/xsd/a.xsd.
            schemaFullName = new StringBuffer().append(ConfigManager.INTF_WLS_HOME).
                         append(xsdPath).append("/").append(xsdName).toString();
       File xsdFile=new File(schemaFullName);
            if (xsdFile.exists()&&xsdFile.isFile())
            {
                logger.info("Set Xsd File For "+busiName+"_"+busiDirection+":"+schemaFullName);
                setCheckSchemaName(schemaFullName, getParent());
                ret=true;
            }
            else
            {
                logger.error("Xsd File Path Does Not Exist For "+busiName+"_"+busiDirection+":"+schemaFullName);
            }
        }
        else
        {
            logger.info("No Xsd Config  For "+busiName+"_"+busiDirection);
        }
        // True means only that the file was found and handed to setCheckSchemaName; that method
        // logs any failure to set the property instead of throwing, so acceptance by the reader is
        // not reported here.
        return ret;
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
