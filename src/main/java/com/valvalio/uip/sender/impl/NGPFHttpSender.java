/*
 * Sends request data to a remote service by HTTP POST and stores the reply in a shared
 * DataContext. sendRequestData reads the request from one of several context keys and picks a
 * transport: raw bytes, a string, a BML object, form parameters, or the whole context as a gzipped
 * object. It then writes the reply back under a matching response key. Every send method overload
 * funnels into either the form-parameter sendDataToURL or the raw-byte sendDataToURLSerial. Each
 * call builds its own DefaultHttpClient and shuts it down in a finally block, so no connections
 * are shared between calls.
 */
package com.valvalio.uip.sender.impl;

import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseQuintuple;
import com.valvalio.uip.data.DataContext;
import com.valvalio.uip.sender.DataSender;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.compress.GzipObjectTools;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * http通信
 */
public class NGPFHttpSender extends DataSender {

    /**
     * 获取请求实体
     * 
     * @param list
     * @param charSet
     * @return
     * @throws UnsupportedEncodingException
     */
    public UrlEncodedFormEntity getFormEntity(List<BasePair<String, String>> list, String charSet)
            throws UnsupportedEncodingException {
        // Parameters keep the order of the input list, and duplicate names stay as separate pairs;
        // a null or empty list gives an empty form body.
        List<BasicNameValuePair> formParams = new ArrayList<BasicNameValuePair>();

        if (list != null && list.size() > 0) {
            for (BasePair<String, String> bp : list) {
                // getValue1 becomes the form field name and getValue2 its value.
                formParams.add(new BasicNameValuePair(bp.getValue1(), bp.getValue2()));
            }
        }
        // 构造请求实体
        return new UrlEncodedFormEntity(formParams, charSet);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,适合发送参数是多个
     * 
     * @param urlAddStr 服务端地址
     * @param list 请求参数
     * @param charSet 字符集
     * @param timeout 超时时间
     * @return 应答报文
     * @throws Exception
     */
    public String sendDataToURL(String urlAddStr, List<BasePair<String, String>> list, String charSet, int timeout)
            throws Exception {

        // With no parameters the method returns this empty string at once, without opening any
        // connection.
        String rsp = "";

        if (list == null || list.size() == 0) {
            return rsp;
        }

        HttpClient client = null;
        HttpPost httpPost = null;
        // The same charset is used for the Content-type header, for form encoding and for decoding
        // the reply, so all three agree; a value that StringTools.isValid rejects falls back to
        // UTF-8.
        charSet = StringTools.isValid(charSet) ? charSet : "UTF-8";

        try {

            // A new client is built per call and shut down in the finally block below.
            client = new DefaultHttpClient();

            // Parsing with URL makes a malformed address fail here, before any request is sent,
            // and the catch below wraps that failure.
            URL urlAddr = new URL(urlAddStr);

            // 创建HttpPost对象
            httpPost = new HttpPost(urlAddr.toString());

            // 设置字符集
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded;charset=" + charSet);

            // 请求实体
            UrlEncodedFormEntity entity = getFormEntity(list, charSet);
            httpPost.setEntity(entity);

            // 设置参数
            HttpParams hp = client.getParams();

            // 超时时间
            HttpConnectionParams.setConnectionTimeout(hp, timeout);
            // The same millisecond timeout bounds both the connection setup and each wait for
            // socket data; in this HttpClient API a value of 0 means no limit.
            HttpConnectionParams.setSoTimeout(hp, timeout);

            // 设置协议为http1.1
            HttpProtocolParams.setVersion(hp, HttpVersion.HTTP_1_1);

            // 执行POST方法
            HttpResponse response = client.execute(httpPost);

            // Only status 200 is accepted; any other code, including other 2xx codes, becomes an
            // exception that carries the code.
            if (response.getStatusLine().getStatusCode() == 200) {
                rsp = new String(EntityUtils.toByteArray(response.getEntity()), charSet);

                // The decoded reply is trimmed of leading and trailing whitespace before it is
                // returned.
                rsp = rsp == null ? "" : rsp.trim();
            } else {
                throw new Exception("HTTP状态码:" + response.getStatusLine().getStatusCode());
            }

        } catch (Exception e) {
            // Every failure, including the non-200 exception above, is rethrown with the method
            // tag prefixed and the original exception kept as the cause.
            throw new Exception("[sendDataToURL]发送报文失败:" + e.getMessage(), e);
        } finally {

            // 关闭链接
            try {

                // 关闭链接
                if (client != null) {
                    // A failure during shutdown is only logged, so it cannot replace the result or
                    // the exception already in flight.
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                logger.error("[sendDataToURL] 关闭连接失败", e);
            }
        }

        return rsp;
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,适合发送参数是多个
     * 
     * @param urlAddStr 服务端地址
     * @param list 请求参数
     * @param timeout 超时时间
     * @return 应答报文
     * @throws Exception
     */
    public String sendDataToURL(String urlAddStr, List<BasePair<String, String>> list, int timeout) throws Exception {

        // Delegates with UTF-8 as the charset.
        return sendDataToURL(urlAddStr, list, "UTF-8", timeout);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,适合发送参数是1个
     * 
     * @param urlAddStr 服务端地址
     * @param requestParamName 请求参数
     * @param requestParamValue 请求数据
     * @param charSet 字符集
     * @param timeout 超时时间
     * @return 应答报文
     * @throws Exception
     */
    public String sendDataToURL(String urlAddStr, String requestParamName, String requestParamValue, String charSet,
            int timeout) throws Exception {

        // Wraps the single name/value pair in a one-element list so the list overload does the
        // work.
        List<BasePair<String, String>> list = new ArrayList<BasePair<String, String>>();
        list.add(new BasePair<String, String>(requestParamName, requestParamValue));

        return sendDataToURL(urlAddStr, list, charSet, timeout);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,适合发送参数是1个
     * 
     * @param urlAddStr 服务端地址
     * @param requestParamName 请求参数
     * @param requestParamValue 请求数据
     * @param timeout 超时时间
     * @return 应答报文
     * @throws Exception
     */
    public String sendDataToURL(String urlAddStr, String requestParamName, String requestParamValue, int timeout)
            throws Exception {

        return sendDataToURL(urlAddStr, requestParamName, requestParamValue, "UTF-8", timeout);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,请求字符串为二进制数据
     * 
     * @param urlAddStr 服务端地址
     * @param bytes 请求数据 二进制格式
     * @param charSet 字符集
     * @param timeout 超时时间
     * @return 应答数据（二进制）
     * @throws Exception
     */
    public byte[] sendDataToURLSerial(String urlAddStr, byte[] bytes, String charSet, int timeout) throws Exception {

        // Null or empty input returns this empty array without contacting the server.
        byte[] rsp = new byte[0];

        if (bytes == null || bytes.length == 0) {
            return rsp;
        }

        charSet = StringTools.isValid(charSet) ? charSet : "UTF-8";

        HttpClient client = null;
        HttpPost httpPost = null;

        try {

            client = new DefaultHttpClient();

            URL urlAddr = new URL(urlAddStr);

            // 创建HttpPost对象
            httpPost = new HttpPost(urlAddr.toString());

            // 设置字符集
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded;charset=" + charSet);

            // 设置参数及请求实体
            HttpParams hp = client.getParams();

            // The bytes are sent exactly as given; charSet affects only the Content-type header in
            // this method.
            ByteArrayEntity bae = new ByteArrayEntity(bytes);

            httpPost.setEntity(bae);

            // 超时时间
            HttpConnectionParams.setConnectionTimeout(hp, timeout);
            HttpConnectionParams.setSoTimeout(hp, timeout);

            // 设置协议为http1.1
            HttpProtocolParams.setVersion(hp, HttpVersion.HTTP_1_1);

            // 执行POST方法
            HttpResponse response = client.execute(httpPost);

            if (response.getStatusLine().getStatusCode() == 200) {
                // The reply body is returned as raw bytes, neither decoded nor trimmed, unlike the
                // form-parameter path.
                rsp = EntityUtils.toByteArray(response.getEntity());

            } else {
                throw new Exception("HTTP状态码:" + response.getStatusLine().getStatusCode());
            }

        } catch (Exception e) {
            throw new Exception("[sendDataToURLSerial]发送报文失败:" + e.getMessage(), e);
        } finally {

            // 关闭链接
            try {

                // 关闭链接
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                logger.error("[sendDataToURLSerial] 关闭连接失败", e);
            }
        }

        return rsp;
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,请求字符串为二进制数据
     * 
     * @param urlAddStr 服务端地址
     * @param bytes 请求数据 二进制格式
     * @param timeout 超时时间
     * @return 应答数据（二进制）
     * @throws Exception
     */
    public byte[] sendDataToURLSerial(String urlAddStr, byte[] bytes, int timeout) throws Exception {
        return sendDataToURLSerial(urlAddStr, bytes, "UTF-8", timeout);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,请求字符串按字符集转为二进制发送
     * 
     * @param urlAddStr 服务端地址
     * @param data 请求数据
     * @param charSet 字符集
     * @param timeout 超时时间
     * @return 应答数据
     * @throws Exception
     */
    public String sendDataToURLSerial(String urlAddStr, String data, String charSet, int timeout) throws Exception {
        if (data == null) {
            return "";
        }
        // Encodes with charSet, sends, and decodes the reply with the same charSet. For example,
        // "" encodes to 0 bytes, the byte overload returns an empty array without sending, and the
        // result is "".
        return new String(sendDataToURLSerial(urlAddStr, data.getBytes(charSet), charSet, timeout), charSet);
    }

    /**
     * HTTP POST 发送报文到服务端获取应答,请求字符串按字符集转为二进制发送
     * 
     * @param urlAddStr 服务端地址
     * @param data 请求数据
     * @param timeout 超时时间
     * @return 应答数据
     * @throws Exception
     */
    public String sendDataToURLSerial(String urlAddStr, String data, int timeout) throws Exception {
        // Delegates with UTF-8 as the charset.
        return sendDataToURLSerial(urlAddStr, data, "UTF-8", timeout);
    }

    @Override
    public DataContext sendRequestData(DataContext context) throws Exception {

        // Start time used for the call duration shown in the debug log.
        long start = System.currentTimeMillis();

        // 请求数据
        byte[] reqbytes = (byte[]) context.get("REQUEST_BYTES");
        // The request keys are checked below in the order bytes, string, BML, parameter list, and
        // the first one present decides the transport.
        String reqStr = (String) context.get("REQUEST_STRING");
        BML reqBml = (BML) context.get("REQUEST_BML");
        List<BasePair<String, String>> paramList = (List<BasePair<String, String>>) context
                .get("REQUEST_PARAMLIST");

        // 交易码
        String xTransCode = initXTransCode(context);

        // 调用配置
        BaseQuintuple<String, String, String, String, String> bq = getInvokeConfig(context);// 5个参数

        // 超时时间（毫秒）
        int timeout = 60000;// 超时时间 毫秒

        try {
            // getValue4 holds the timeout in milliseconds; if it is null or not numeric, the 60000
            // ms default stays in effect.
            timeout = Integer.parseInt(bq.getValue4());
        } catch (Exception e) {
        }

        // 信息
        StringBuffer data = new StringBuffer();

        // 是否打印调试信息
        boolean isDebug = logger.isDebugEnabled();

        try {
            if (reqbytes != null) {// 发送和返回为二进制数据
                byte[] rspbytes = null;
                try {
                    // getValue3 of the invoke config is the target address in every branch.
                    rspbytes = sendDataToURLSerial(bq.getValue3(), reqbytes, timeout);
                    context.put("RESPONSE_BYTES", rspbytes);
                } finally {
                    if (isDebug) {
                        // Runs in finally, so the request is recorded even when sending fails; the
                        // response then appears as null.
                        data.append("请求数据:").append(reqbytes).append("\n").append("应答数据:").append(rspbytes).append("\n");
                    }
                }

            } else if (reqStr != null) {// 发送和返回为字符串
                String rspStr = null;
                try {
                    rspStr = sendDataToURLSerial(bq.getValue3(), reqStr, timeout);
                    context.put("RESPONSE_STRING", rspStr);
                } finally {
                    if (isDebug) {
                        data.append("请求数据:").append(reqStr).append("\n").append("应答数据:").append(rspStr).append("\n");
                    }
                }

            } else if (reqBml != null) {// 发送和返回为BML对象
                String rspStr = null;

                try {
                    // The BML is turned into a string for sending, and the string reply is parsed
                    // back into a BML.
                    reqStr = DataConvertTools.toString(reqBml);// bml转字符串
                    rspStr = sendDataToURLSerial(bq.getValue3(), reqStr, timeout);// 通讯

                    BML rspBml = DataConvertTools.toBML(rspStr);

                    context.put("RESPONSE_BML", rspBml);

                } finally {
                    if (isDebug) {
                        data.append("请求数据:").append(reqStr).append("\n").append("应答数据:").append(rspStr).append("\n");
                    }
                }
            } else if (paramList != null && !paramList.isEmpty()) {// 参数形式的数据发送和返回
                String rspStr = null;

                try {
                    rspStr = sendDataToURL(bq.getValue3(), paramList, timeout);

                    // A reply that StringTools.isValid rejects yields an empty BML rather than
                    // being parsed.
                    BML rspBml = StringTools.isValid(rspStr) ? DataConvertTools.toBML(rspStr) : new BML();

                    context.put("RESPONSE_BML", rspBml);

                } finally {
                    if (isDebug) {
                        data.append("请求数据:").append(paramList.toString()).append("\n").append("应答数据:")
                                .append(rspStr).append("\n");
                    }
                }
            }

            else {// 对象形式发送和返回
                Map<String, Object> map = null;
                try {
                    // A HashMap copy of the whole context is gzipped as one object, and the reply
                    // is read back as a gzipped Map.
                    reqbytes = GzipObjectTools.writeGzipObject(new HashMap<String, Object>(context));
                    byte[] rspbytes = sendDataToURLSerial(bq.getValue3(), reqbytes, timeout);
                    map = GzipObjectTools.readGzipObject(rspbytes, Map.class);
                } finally {
                    if (isDebug) {
                        data.append("请求数据:").append(context).append("\n").append("应答数据:").append(map).append("\n");
                    }
                    // map is still null if sending or reading failed, so the merge only happens on
                    // success; reply entries overwrite context entries with the same key.
                    if (map != null) {
                        context.putAll(map);
                    }
                }
            }
        } finally {

            // One log block with the transaction code, address, timeout, elapsed milliseconds and
            // the collected data; it is written even when an exception propagates.
            if (isDebug) {
                StringBuffer sb = new StringBuffer();
                sb.append("\n>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>==>>");
                sb.append("\n服务名称:").append(xTransCode).append("\n服务地址:").append(bq.getValue3()).append("\n超时时间:")
                        .append(timeout).append("\n调用时长:").append(System.currentTimeMillis() - start).append("\n")
                        .append(data);
                sb.append("<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<==<<");
                logger.debug(sb.toString());
            }
        }

        // Returns the same context instance, now holding the response entries.
        return context;
    }

}
