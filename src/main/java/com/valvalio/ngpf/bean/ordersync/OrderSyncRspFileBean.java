/*
 * Writes the response file for one received order file, as a ".temp" file in the directory
 * configured for the business type. The constructor fixes the path and encoding. writeHead or
 * writeErrHead then opens an append stream and writes the head line only when the file did not
 * exist before. writeDivide and writeErrData append body parts to that stream and do nothing until
 * it is open, and closeAll releases it. A head is the current time, "_", a code and the separator
 * byte 1.
 */
package com.valvalio.ngpf.bean.ordersync;

import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class OrderSyncRspFileBean
{

    private String busiType; // 业务类型

    private String errFilePath = null; // 错误文件路径

    private String errFileName = null; // 错误文件名称

    private String charSet = "GB2312"; // 默认编码

    /**
     * Code that writeErrHead puts in the head in place of a line count.
     */
    private static final String ERRCODE_SYSERR = "-1";

    private FileOutputStream fos = null;

    private OutputStreamWriter osw = null;

    public OrderSyncRspFileBean(String busiType, String orgFileName) throws Exception
    {
        this.busiType = busiType;
        // For example, an original name "ORD001" gives "ORD001_RSP.temp".
        this.errFileName = orgFileName + "_RSP" + ".temp";

        ConfigManager cm = ConfigManager.getInstance();
        // The directory comes from the OrderRspFilePath parameter of the business type, and a path
        // separator is added before the file name.
        String path = cm.getParamValue(this.busiType, "OrderRspFilePath");
        this.errFilePath = FileTools.addPathSeparatorByString(path) + this.errFileName;

        // 获取编码
        String charset = cm.getParamValue(busiType, "charSet");
        // The configured charSet replaces GB2312 only when StringTools accepts it as valid.
        if (StringTools.isValid(charset))
        {
            this.charSet = charset;
        }
    }

    /**
     * Closes the writer before the underlying stream, ignores close failures and nulls both
     * fields, so later writeDivide and writeErrData calls return without writing.
     */
    public void closeAll()
    {
        try
        {
            if (osw != null)
            {
                osw.close();
            }
        }
        catch (IOException e)
        {

        }

        try
        {
            if (fos != null)
            {
                fos.close();
            }
        }
        catch (IOException e)
        {

        }
        osw = null;
        fos = null;
    }

    /**
     * 写头行 如果已经存在头行就不再进行添加 如果之前没有存在头行 那么就添加一行
     * 
     * @param totalline
     * @throws Exception
     */
    public void writeHead(long totalline) throws Exception
    {
        boolean notExistsFile = true;
        // Existence is checked before the stream is opened because opening in append mode creates
        // the file, so a later check would always find it.
        if (FileTools.isExists(this.errFilePath))
        {
            notExistsFile = false;
        }

        String head = this.makeHead(totalline);
        // Append mode keeps content from earlier runs, so reopening an existing file adds body
        // data below the single head already there.
        fos = new FileOutputStream(errFilePath, true);
        osw = new OutputStreamWriter(fos, this.charSet);
        // A head is written only for a new file, which keeps an existing file from getting a
        // second head.
        if (notExistsFile) // 之前不存在
        {
            // 写头
            osw.write(head);
            osw.flush();
        }
    }

    /**
     * 写错误头文件
     * 
     * @throws Exception
     */
    public void writeErrHead() throws Exception
    {
        boolean notExistsFile = true;
        if (FileTools.isExists(this.errFilePath))
        {
            notExistsFile = false;
        }

        String head = this.makeErrHead(ERRCODE_SYSERR);
        fos = new FileOutputStream(errFilePath, true);
        osw = new OutputStreamWriter(fos, this.charSet);
        if (notExistsFile) // 之前不存在
        {
            // 写头
            osw.write(head);
            osw.flush();

        }
    }

    /**
     * 写分界
     * 
     * @throws Exception
     */
    public void writeDivide() throws Exception
    {
        if (osw == null)
        {
            return;
        }
        // Writes one separator character, made from the byte value 1, to mark a boundary between
        // body parts.
        osw.write(new String(new byte[] {OrderSyncFileDao.DIVIDE_ORDER_FILE_BODY}));
        osw.flush();
    }

    /**
     * 写错误数据 如果参数错误就直接返回
     * 
     * @param data
     * @throws Exception
     */
    public void writeErrData(BML data) throws Exception
    {
        if (osw == null)
        {
            return;
        }
        // Each record is written as the separator followed by the BML converted through
        // DataConvertTools, and flushed right away.
        osw.write(new String(new byte[] {OrderSyncFileDao.DIVIDE_ORDER_FILE_BODY}) + DataConvertTools.toIData(data).toString());
        osw.flush();
    }

    /**
     * 根据内容造成下行文件头行
     * 
     * @param code
     * @return
     */
    public String makeHead(long code)
    {
        // For example, totalline 25 gives the current time, then "_25", then the separator
        // character.
        return TimeProcessor.getCurrentTime() + "_" + String.valueOf(code) + new String(new byte[] {OrderSyncFileDao.DIVIDE_ORDER_FILE_BODY});
    }

    /**
     * 根据内容造成下行文件头行(错误)
     * 
     * @param code
     * @return
     */
    public String makeErrHead(String code)
    {
        // With ERRCODE_SYSERR the code part becomes "_-1".
        return TimeProcessor.getCurrentTime() + "_" + code + new String(new byte[] {OrderSyncFileDao.DIVIDE_ORDER_FILE_BODY});
    }

    public String getErrFilePath()
    {
        return errFilePath;
    }

    public void setErrFilePath(String errFilePath)
    {
        this.errFilePath = errFilePath;
    }

    public String getErrFileName()
    {
        return errFileName;
    }

    public void setErrFileName(String errFileName)
    {
        this.errFileName = errFileName;
    }

}
