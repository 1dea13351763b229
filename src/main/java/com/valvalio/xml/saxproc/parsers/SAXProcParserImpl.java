package com.valvalio.xml.saxproc.parsers;

import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.xml.saxproc.sax.SAXNodeTree;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Description :SAX解析器实现方法，SAX处理方法继承自该类<br>
 */

public abstract class SAXProcParserImpl
    extends XMLFilterImpl
    implements SAXProcParser
{

    Logger logger = UIPLogger.getLogger(this.getClass());
    /**
     * SAX节点树对象
     */
    protected SAXNodeTree saxNodeTree = null;

    /**
     * 构造函数,初始化SAX节点树与解析器类
     */
    public SAXProcParserImpl()
    {
        super();
        init();
    }

    /**
     * 初始化标准的配置解析器对象<br>
     */
    private void init()
    {
        saxNodeTree = new SAXNodeTree();
        ConfigManager cfg = ConfigManager.getInstance();
        // The reader class can be set in the SAXConfig/SAXParserImpl setting; a blank value falls
        // back to the Xerces SAX parser.
        String parserClass = cfg.getParamValue("SAXConfig", "SAXParserImpl");
        if( (parserClass == null) || (parserClass.trim().length() == 0))
        {
            parserClass = "org.apache.xerces.parsers.SAXParser";
        }
        try
        {
            // If this fails the stack trace is printed and the parent stays null, so
            // validateParser reports false and parse throws.
            setParent(parserClass);
        }
        catch (Exception ex)
        {
            // This constructor does not create saxNodeTree, so getSAXNodeTree returns null until a
            // parse starts.
            ex.printStackTrace();
        }
    }

    /**
     * 构造函数,初始化解析器类
     * @param paserClass String 指定设置解析器空,如果为空系统默认指定org.apache.xerces.parsers.SAXParser
     */
    public SAXProcParserImpl(String paserClass)
    {
        super();
        String parserClass = paserClass;
        if( (parserClass == null) || (parserClass.trim().length() == 0))
        {
            parserClass = "org.apache.xerces.parsers.SAXParser";
        }
        try
        {
            setParent(parserClass);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * 根据字符串设置解析器类型
     * @param parser String
     * @exception Exception
     */
    public void setParent(String parser)
        throws Exception
    {
        XMLReader xmlReader = null;
        try
        {
            // If the named class cannot be loaded, the platform default XMLReader is tried before
            // giving up.
            xmlReader = (XMLReader) ClassLoaderCache.getObjectByName(parser);
        }
        catch (Exception ex)
        { //指定解析器不存在,使用系统默认解析器
            logger.error("--Paser Name:"+parser ,ex);
            try
            {
                xmlReader = XMLReaderFactory.createXMLReader();
            }
            catch (org.xml.sax.SAXException ex1)
            { // 系统默认的解析器也不存在,抛异常
                logger.error("Can NOT find SAX parser:" + parser,ex);
                throw new Exception("Can NOT find SAX parser:" + parser + ex1.getMessage());
            }
        }
        setParent(xmlReader);
    }

    /**
     * 设置解析器启动时参数信息：验证SAX解析器，XSD等<BR/>
     * @param parent XMLReader 解析器
     */
    public void setParent(XMLReader parent)
    {
        try
        {
            // Turning validation on routes errors to error(), which throws, so any document that
            // breaks its schema aborts the parse.
            parent.setFeature("http://xml.org/sax/features/validation", true);

            // 启用XSD校验功能
            parent.setFeature("http://apache.org/xml/features/validation/dynamic", true);
            parent.setFeature("http://apache.org/xml/features/validation/schema", true);
            //表示某一个feature,其有效值为true意味着解析必须赋予该feature以其识知的值;
            //有效值为false则意味着解析识知该feature但必须不赋以特别的值。
            //该特性的值只能在解析器不处于读取状态时进行更改。在设置时，如果解析器里实现进行了验证，那么就进行更改操作。
            // 否则，在更改时解析器要赋予该feature的值不起作用。
        }
        catch (org.xml.sax.SAXNotSupportedException ex)
        {
            logger.error("Warning:Unsupported Feature!");
        }
        catch (org.xml.sax.SAXNotRecognizedException ex)
        {
            logger.error("Warning:Can NOT operate Feature!");
        }
        // 禁止解析外部实体
        try
        {
            // These features are set in a separate try, so a reader that rejects the validation
            // features still gets external entities turned off.
            parent.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parent.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException ex)
        {
            logger.error("Warning:Can NOT disable external entities!");
        }
        // The parent is registered only after its features are set, because features should not
        // change while a parse is running.
        super.setParent(parent);
    }

    /**
     * 设置该解析器XSD验证文件完整路径名称<br>
     * @param schemaPath String XSD文件完整路径
     * @param parent XMLReader SAX解析器
     */
    public void setCheckSchemaName(String schemaPath, XMLReader parent)
    {
        if (parent == null)
        {
            return;
        }
        File f = new File(schemaPath);

        // Set the schema file
        if ( (schemaPath != null) && (schemaPath.length() > 0) && f.exists())
        {
            try
            {
                // if parent is a SAX2 XMLReader, then use properties to set.
                // 外部XSD文件名称
                parent.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
                                   schemaPath);
            }
            catch (org.xml.sax.SAXNotSupportedException ex)
            {
                logger.error("setProperty\u8bbe\u7f6eSchema\u9a8c\u8bc1\u65f6\u5931\u8d25");
            }
            catch (org.xml.sax.SAXNotRecognizedException ex)
            {
                logger.error("setProperty\u8bbe\u7f6eSchema\u9a8c\u8bc1\u65f6\u5931\u8d25");
            }
        }
    }

    /**
     * 解析器SchemaCheck方法，子类维护相应的配置信息，使用本方法<BR/>
     * 设置Schema校验文件名<BR/>
     *
     */
    public abstract void setSchemaCheck();

    /**
     * 验证当前SAX解析器是否有效方法
     * @return boolean
     */
    public boolean validateParser()
    {
        if (getParent() == null)
        {
            return false;
        }
        return true;
    }

    /**
     * 实现接口方法,4个方法很重要
     * 流对象解析
     * @param input InputSource
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parse(InputSource input)
        throws IOException, SAXException
    {
        // The parse fails fast when no underlying reader was set up.
        if (!validateParser())
        {
            throw new SAXException("SAX Parser \u4e0d\u53ef\u7528.");
        }
        super.parse(input);
    }

    /**
     * 按系统标识解析文档
     * @param systemId String
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parse(String systemId)
        throws IOException, SAXException
    {
        if (!validateParser())
        {
            throw new SAXException("SAX Parser \u4e0d\u53ef\u7528.");
        }
        super.parse(systemId);
    }

    /**
     * 解析字符串内容
     * @param svcCont String
     * @param charSet String 字符集,取值见java字符集规范，例如UTF-8/GBK/ISO8859-1
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parseStrCont(String svcCont, String charSet)
        throws IOException, SAXException
    {
        if (!validateParser())
        {
            throw new SAXException("SAX Parser \u4e0d\u53ef\u7528.");
        }
        InputStream is = null;
        try
        {
            is = new ByteArrayInputStream(svcCont.getBytes(charSet));

        }
        catch (Exception ex)
        {
        }
        parseStrCont( is, charSet);

    }

    /**
     * 解析字符串内容，字符集默认为UTF-8
     * @param svcCont String
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parseStrCont(String svcCont)
        throws IOException, SAXException
    {
        parseStrCont(svcCont, "UTF-8");
    }

    /**
     * 根据流信息获取字符串内容
     * @param is InputStream
     * @param charSet String
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parseStrCont(InputStream is, String charSet)
        throws IOException, SAXException
    {
        // The declared encoding is a hint to the reader; the bytes must really use charSet for
        // text to decode correctly.
        InputSource inputXml = new InputSource(is);
        inputXml.setEncoding(charSet);

        // This calls the parent's parse directly, so the validateParser check is skipped when a
        // caller passes a stream.
        super.parse(inputXml);

    }

    /**
     * 根据流信息获取字符串内容，字符集默认为UTF-8
     * @param is InputStream
     * @throws IOException 解析异常时抛出
     * @throws SAXException 解析异常时抛出
     */
    public void parseStrCont(InputStream is)
        throws IOException, SAXException
    {
        parseStrCont(is, "UTF-8");
    }

    /**
     * 取得SAX节点树对象
     * @return SAXNodeTree
     */
    public SAXNodeTree getSAXNodeTree()
    {
        return saxNodeTree;
    }

    /**
     * 当 SAX 解析器进行解析过程中解析到源文档的字符数据时的动作(org.xml.sax.ContentHandler定义的方法)<BR/>
     * 注意：根据SAX规范,该方法可能被多次处理,因此不能每次addNodeCont<BR/>
     * characters = Receive notification of character data.<BR/>
     * The Parser will call this method to report each chunk of character data.  SAX parsers may return all contiguous character data in a single chunk, or they may split it into several chunks; however, all of the characters in any single event must come from the same external entity, so that the Locator provides useful information.
     * @param ch char[]
     * @param start int
     * @param length int
     */
    public void characters(char[] ch, int start, int length)
        throws SAXException
    {
        // Text arrives in chunks, so it is collected in sb and the whole text so far replaces the
        // node value each time, rather than being added as a new value per chunk.
        String str = new String(ch, start, length);
        //将取到的值追加到前后缓存中
        //根据SAX规范,characters()元素可能被多次处理,因此不能每次addNodeCont
        sb.append(str);
        // Whitespace-only chunks are still buffered but do not update the value, so indentation
        // between tags does not overwrite a value.
        if (str.trim().length() != 0)
        {
            saxNodeTree.setCurrentNodeValue(sb.toString());
        }
    }

    /**
     * 当读到一个节点标签的结尾的时候，会触发这个事件(org.xml.sax.ContentHandler定义的方法)<BR/>
     * SAX 解析器遇到结点的结束标记时
     * @param namespaceURI String
     * @param localName String
     * @param qName String
     */
    public void endElement(String namespaceURI, String localName, String qName)
        throws SAXException
    {
        //将SAX解析器的指针移到该方法中的第2个参数指定的节点
        // 该节点是SAX解析器结束访问的节点树中的节点.
        saxNodeTree.closeElement(namespaceURI, localName);
        // The buffer is cleared on every end tag, so text after a child's end tag starts a new
        // buffer for the parent.
        sb.setLength(0);
    }

    /**
     * 直到遇到一个起始标签的时候，才触发这个startElement，
     * 那么我们就需要在构造函数初始化这个类的时候同时把这几个字段设为空。<BR/>
     * 然后我再在characters函数里进行字符串缓存        (org.xml.sax.ContentHandler定义的方法)<BR/>
     * 当SAX 解析器遇到节点的开始标记时
     * @param namespaceURI String
     * @param localName String
     * @param qName String
     * @param atts Attributes
     */
    StringBuffer sb = null;


    public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
        throws SAXException
    {
        // A fresh buffer is started on every start tag; characters() relies on this, because sb is
        // null before the first element.
        sb = new StringBuffer();

        saxNodeTree.openElementAdd(namespaceURI, localName, atts);

    }

    /**
     * 这个事件在文档(Node树)处理完毕后触发
     * 当SAX 解析器遇到一个文档的结束时
     * @throws SAXException SAXException
     */
    public void endDocument()
        throws SAXException
    {
    }

    /**
     * 当解析错误时触发
     * SAX 解析器分析XML文档发生错误而函后需要执行的动作
     * @param exception SAXParseException
     */
    public void error(SAXParseException exception)
        throws SAXException
    {
         if ((saxNodeTree != null) &&
             (saxNodeTree.currentNode != null))
         {
             // Before rethrowing, the current node is marked "ErrorValue" so that a partial tree
             // does not carry a half-read value.
             saxNodeTree.currentNode.setNodeValue("ErrorValue");
         }
         if (sb != null)
         {
             sb.setLength(0);
         }
         //抛出该异常
         throw exception;
    }

    /**
     * SAX 解析器遇到无法恢复的错误时的动作
     * @param exception SAXParseException
     */
    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        // Fatal errors end the parse at once.
        throw exception;
    }

    /**
     * SAX 解析器遇到某个不严重, 在错误处理领域并不属于错误的错误后所采取的动作
     * @param exception SAXParseException
     */
    public void warning(SAXParseException exception)
        throws SAXException
    {
        // Warnings are also thrown, so any warning the reader reports ends the parse like an
        // error.
        throw exception;
    }

    /**
     * 设置SAX节点树对象<br>
     * @param sax SAXNodeTree
     */
    public void setSAXNodeTree(SAXNodeTree sax)
    {
        saxNodeTree = sax;
    }

    /**
     * 在处理XML文档开始的时候触发
     * 当SAX 解析器遇到一个文档的开始时
     * @throws SAXException
     */
    public void startDocument()
        throws SAXException
    {
        //初始化SAX节点树
        saxNodeTree = new SAXNodeTree();
    }

}
