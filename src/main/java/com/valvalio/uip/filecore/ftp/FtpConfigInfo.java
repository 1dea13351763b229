/*
 * Builds one FTP endpoint's settings from ConfigManager, reading each parameter under the section
 * named by ftpConfigName. The constructor does all the work. It appends a separator to the remote
 * and local paths and substitutes map values into them, creates the local directory, decrypts the
 * password, and checks that the upload temp-file expression parses, throwing
 * ExpressionParseException if it does not. Afterwards the object is a holder read through getters,
 * and toString prints every setting with the password and passphrase masked.
 */
package com.valvalio.uip.filecore.ftp;

import com.valvalio.uip.common.exception.ExpressionParseException;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.Encryptor;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.ExpressionParser;
import com.valvalio.util.file.FileTools;

import java.util.Map;

/**
 * FTP配置信息实体，从本地配置文件中读取指定FTP配置名下的配置信息
 */
public class FtpConfigInfo {

    // FTP服务端在本地配置文件中配置的名称
    private String ftpConfigName = null;
    // 用于路径表达式替换的映射
    private Map map = null;
    // FTP文件服务器IP地址
    private String remoteIP = null;
    // FTP文件服务器端口
    private int remotePort = 21;
    // 远程文件所在路径
    private String[] remotePaths = null;
    // 远程文件下载保存路径（服务端）
    private String localPath = null;
    // 用户名
    private String user = null;
    // 密码
    private String password = null;
    // 下载成功后是否删除远程的文件
    private boolean needDelete = false;
    // FTP类型,不配置按FTP方式处理
    private String ftpType = "FTP";
    // 私钥文件名
    private String keyFile = null;
    // 私钥密码
    private String passPhrase = null;
    // FTP上传过程中使用的临时文件命名表达式
    private String uploadTmpFileExpression = null;
    // 测试方式
    private String testMode = null;

    /**
     * Constructor: Ftp配置信息实体
     * 
     * @param ftpConfigName
     *            FTP服务端在本地配置文件中配置的名称
     * @param map
     *            用于路径表达式替换的映射
     * @throws ExpressionParseException
     *             表达式有错误
     */
    public FtpConfigInfo(String ftpConfigName, Map<String, Object> map) throws ExpressionParseException {
        // Every lookup below uses ftpConfigName as the section and a fixed parameter name as the
        // key.
        ConfigManager config = ConfigManager.getInstance();
        this.ftpConfigName = ftpConfigName;
        this.map = map;
        this.remoteIP = config.getParamValue(ftpConfigName, "RemoteIp");
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing or bad RemotePort keeps the default 21.
            this.remotePort = Integer.parseInt(config.getParamValue(ftpConfigName, "RemotePort"));
        } catch (java.lang.NumberFormatException e) {
            // 端口配置无效时使用默认端口
        }

        // Each path is changed in place in the returned array, and only entries that
        // StringTools.isValid accepts are changed. The separator is appended before the
        // substitution, so it is added to the raw configured text rather than to the substituted
        // value.
        this.remotePaths = config.getParamValues(ftpConfigName, "RemotePaths");
        for (int i = 0; i < remotePaths.length; i++) {
            if (StringTools.isValid(remotePaths[i])) {
                remotePaths[i] = FileTools.addPathSeparatorByString(remotePaths[i]);
                remotePaths[i] = FilecoreCommonTools.simpleExpressReplace(remotePaths[i], map);
            }
        }

        // Only a valid LocalPath is normalised, substituted and created, and an absent one leaves
        // localPath as returned by the config.
        this.localPath = config.getParamValue(ftpConfigName, "LocalPath");
        if (StringTools.isValid(localPath)) {
            this.localPath = FileTools.addPathSeparatorByString(localPath);
            this.localPath = FilecoreCommonTools.simpleExpressReplace(localPath, map);
            // The directory is created here, at construction time, so it already exists before any
            // download writes into it.
            FileTools.mkdirs(localPath);
        }
        this.user = config.getParamValue(ftpConfigName, "User");
        // The field holds whatever Encryptor.decryptGetPassword returns for the configured value,
        // not the configured text itself.
        this.password = Encryptor.decryptGetPassword(config.getParamValue(ftpConfigName, "Password"));
        // Boolean.valueOf(String) is true only for "true" in any case, so a missing or misspelt
        // NeedDelete means false.
        this.needDelete = Boolean.valueOf(config.getParamValue(ftpConfigName, "NeedDelete")).booleanValue();
        // The field falls back to "FTP" when nvl finds no configured FtpType.
        this.ftpType = StringTools.nvl(config.getParamValue(ftpConfigName, "FtpType"), "FTP");
        this.keyFile = config.getParamValue(ftpConfigName, "KeyFile");
        this.passPhrase = config.getParamValue(ftpConfigName, "PassPhrase");
        this.uploadTmpFileExpression = config.getParamValue(ftpConfigName, "UploadTmpFileExpression");

        // The built-in default is used only for the syntax check below. The field
        // uploadTmpFileExpression keeps the raw configured value, which may be null.
        String expression = StringTools.nvl(uploadTmpFileExpression,
                "_LONGFILENAME_R+\".\"+tochar(sysdate,'yyyyMMddHHmmss')+\".ftptempfile\"");

        // 检查表达式的合法性，有误抛出解析错误
        ExpressionParser.getFunctionTreeDirect(expression);
        // TestMode is read only after the expression check, which throws on a bad expression
        // before this line runs.
        this.testMode = config.getParamValue(ftpConfigName, "TestMode");
    }

    /**
     * 返回FTP服务端配置名
     */
    public String getFtpConfigName() {
        return ftpConfigName;
    }

    /**
     * 返回用于路径表达式替换的映射
     */
    public java.util.Map getMap() {
        // Returns the same map passed to the constructor, the one already used for path
        // substitution.
        return map;
    }

    /**
     * 返回远程文件下载保存路径
     */
    public String getLocalPath() {
        return localPath;
    }

    /**
     * 返回密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 返回FTP文件服务器IP地址
     */
    public String getRemoteIP() {
        return remoteIP;
    }

    /**
     * 返回远程文件所在路径
     */
    public String[] getRemotePaths() {
        // Returns the internal array itself, so a caller that changes an element also changes this
        // object's paths.
        return remotePaths;
    }

    /**
     * 返回用户名
     */
    public String getUser() {
        return user;
    }

    /**
     * 返回下载成功后是否删除远程的文件
     */
    public boolean isNeedDelete() {
        return needDelete;
    }

    /**
     * 返回FTP文件服务器端口
     */
    public int getRemotePort() {
        return remotePort;
    }

    public String getTestMode() {
        return testMode;
    }

    public void setTestMode(String testMode) {
        this.testMode = testMode;
    }

    public String getFtpType() {
        return ftpType;
    }

    public void setFtpType(String ftpType) {
        this.ftpType = ftpType;
    }

    public String getKeyFile() {
        return keyFile;
    }

    public void setKeyFile(String keyFile) {
        this.keyFile = keyFile;
    }

    public String getPassPhrase() {
        return passPhrase;
    }

    public void setPassPhrase(String passPhrase) {
        this.passPhrase = passPhrase;
    }

    /**
     * @return 返回 uploadTmpFileExpression。
     */
    public String getUploadTmpFileExpression() {
        return uploadTmpFileExpression;
    }

    /**
     * @param uploadTmpFileExpression 要设置的 uploadTmpFileExpression。
     */
    public void setUploadTmpFileExpression(String uploadTmpFileExpression) {
        this.uploadTmpFileExpression = uploadTmpFileExpression;
    }

    /**
     * 返回类中所有属性的信息，密码类属性以*号代替
     */
    @Override
    public String toString() {
        // Builds one line per setting, each line after the first starting with a newline.
        StringBuffer sb = new StringBuffer();
        sb.append("FtpConfigName = ").append(ftpConfigName).append("\nRemoteIP = ").append(remoteIP).append(
                "\nRemotePort = ").append(remotePort);
        // A null or empty path array prints a single "RemotePaths = EMPTY" line, and otherwise
        // each path is printed with its index.
        if ((remotePaths != null) && (remotePaths.length > 0)) {
            for (int i = 0; i < remotePaths.length; i++) {
                sb.append("\nRemotePaths_").append(i).append(" = ").append(remotePaths[i]);
            }
        } else {
            sb.append("\nRemotePaths").append(" = EMPTY");
        }
        // Each secret's length is passed as the count of "*" to produce, with null counting as 0.
        // The output therefore shows only how long the password and passphrase are.
        sb
                .append("\nLocalPath = ").append(localPath).append("\nUser = ").append(user).append("\nPassword = ")
                .append(StringTools.productDupString("*", "", password == null ? 0 : password.length(), false))
                .append("\nNeedDelete = ").append(needDelete).append("\nFtpType = ").append(ftpType).append(
                        "\nKeyFile = ").append(keyFile).append("\nPassPhrase = ").append(
                        StringTools.productDupString("*", "", passPhrase == null ? 0 : passPhrase.length(), false))
                .append("\nUploadTmpFileExpression = ").append(uploadTmpFileExpression);

        return sb.toString();
    }
}
