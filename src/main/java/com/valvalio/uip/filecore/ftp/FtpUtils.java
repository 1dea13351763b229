/*
 * Copies files between a local directory and one remote directory over FTP using the
 * com.enterprisedt FTPClient. Each download or upload call opens its own connection, logs in,
 * switches to binary transfer and active mode, changes into remotePath, transfers, and quits in a
 * finally block. When fileName is set only that file moves, and otherwise every plain file in the
 * source directory moves. Paths are joined by plain string concatenation, so localPath and
 * remotePath must already end with a separator. fileName and needDelete must be set through their
 * setters before the transfer call.
 */
package com.valvalio.uip.filecore.ftp;

import com.valvalio.util.logger.UIPLogger;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPFile;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * FTP工具类
 */
public class FtpUtils {
    /**
     * A static logger is shared by all instances and used only for transfer and quit errors.
     */
    private static Logger logger = UIPLogger.getLogger(FtpUtils.class);
    // FTP文件服务器IP地址
    private String ip = null;
    // 用户名
    private String user = null;
    // 密码
    private String password = null;
    // 本地文件路径
    private String localPath = null;
    // 远程文件所在路径
    private String remotePath = null;
    // 文件名（可为空）
    private String fileName = null;
    // 下载成功后是否删除远程的文件,默认不删除
    private boolean needDelete = false;

    /**
     * 构造FtpUtils实例
     * 
     * @param ip
     *            FTP文件服务器IP
     * @param user
     *            FTP登录用户名
     * @param password
     *            FTP登录密码
     * @param localPath
     *            本地文件路径
     * @param remotePath
     *            远程文件所在目录
     */
    public FtpUtils(String ip, String user, String password, String localPath, String remotePath) {
        this.ip = ip;
        this.user = user;
        this.password = password;
        this.localPath = localPath;
        this.remotePath = remotePath;
    }

    /**
     * 下载FTP上的远程文件到本地
     * 
     * @return 下载的文件路径
     * @throws Exception
     *             FTP文件获取出错
     */
    public List<String> downLoadFile() throws Exception {
        // Collects the local path of each downloaded file, in transfer order.
        List<String> downFiles = new ArrayList<String>();
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient(this.ip);
            ftpClient.login(user, password);
            ftpClient.setType(FTPTransferType.BINARY); // 二进制传输
            ftpClient.setConnectMode(FTPConnectMode.ACTIVE);// 默认用主动模式
            ftpClient.chdir(this.remotePath);
            if (this.fileName != null) {
                // FTPClient.get takes the local target first and the remote source second.
                ftpClient.get(this.localPath + this.fileName, this.remotePath + this.fileName);
                downFiles.add(this.localPath + this.fileName);
                // The delete follows the get, so a download that throws leaves the remote file in
                // place.
                if (needDelete) {
                    ftpClient.delete(this.remotePath + this.fileName);
                }
            } else {
                // dirDetails lists the current directory, which is remotePath after the chdir above.
                // Every listed entry that is not a directory is downloaded.
                FTPFile[] remoteFiles = ftpClient.dirDetails(".");
                for (FTPFile remoteFile : remoteFiles) {
                    if (remoteFile.isDir()) {
                        continue;
                    }
                    // This local name shadows the fileName field, which is null in this branch.
                    String fileName = remoteFile.getName();
                    ftpClient.get(this.localPath + fileName, this.remotePath + fileName);
                    downFiles.add(this.localPath + fileName);
                    if (needDelete) {
                        ftpClient.delete(this.remotePath + fileName);
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged and rethrown, and the finally block still tries to close the
            // connection.
            logger.error("FTP获取文件出错", e);
            throw e;
        } finally {
            if (ftpClient != null) {
                try {
                    // A failure while quitting is also logged and rethrown.
                    ftpClient.quit();
                } catch (Exception e) {
                    logger.error("FTP连接关闭出错", e);
                    throw e;
                }
            }
        }
        // An empty directory, or one holding only subdirectories, gives an empty list.
        return downFiles;
    }

    /**
     * 上传本地文件到FTP服务器
     * 
     * @return 上传至远程的文件路径
     * @throws Exception
     *             FTP文件上传出错
     */
    public List<String> upLoadFile() throws Exception {
        // Unlike downLoadFile, this list holds remote paths.
        List<String> upFiles = new ArrayList<String>();
        FTPClient ftpClient = null;
        try {
            ftpClient = new FTPClient(this.ip);
            ftpClient.login(user, password);
            ftpClient.setType(FTPTransferType.BINARY); // 二进制传输
            ftpClient.setConnectMode(FTPConnectMode.ACTIVE);// 默认用主动模式
            ftpClient.chdir(this.remotePath);
            if (this.fileName != null) {
                // FTPClient.put takes the local source first and the remote target second.
                ftpClient.put(this.localPath + this.fileName, this.remotePath + this.fileName);
                upFiles.add(this.remotePath + this.fileName);
            } else {
                File file = new File(this.localPath);
                // With no fileName set, every file directly under localPath is uploaded; a missing
                // localPath uploads nothing.
                String[] fileNames = file.list();
                // File.list returns null when localPath is not a directory, and the empty-array
                // fallback turns that into zero uploads.
                for (String fileName : fileNames == null ? new String[0] : fileNames) {
                    // Subdirectories and anything else that is not a plain file are skipped, so
                    // the upload is not recursive.
                    if (!new File(file, fileName).isFile()) {
                        continue;
                    }
                    ftpClient.put(this.localPath + fileName, this.remotePath + fileName);
                    upFiles.add(this.remotePath + fileName);
                }
            }
        } catch (Exception e) {
            logger.error("FTP上传文件出错", e);
            throw e;
        } finally {
            if (ftpClient != null) {
                try {
                    ftpClient.quit();
                } catch (Exception e) {
                    logger.error("FTP连接关闭出错", e);
                    throw e;
                }
            }
        }
        return upFiles;
    }

    /**
     * 取下载成功后是否删除FTP服务器上的文件
     * 
     * @return 下载成功后是否删除FTP服务器上的文件
     */
    public boolean getNeedDelete() {
        return needDelete;
    }

    /**
     * 设定下载成功后是否删除FTP服务器上的文件，仅"true"（不区分大小写）为真
     * 
     * @param needDelete
     *            下载成功后是否删除FTP服务器上的文件：true，false
     */
    public void setNeedDelete(String needDelete) {
        // equalsIgnoreCase is false for null, so null, "yes" or "1" all turn deletion off.
        if ("true".equalsIgnoreCase(needDelete)) {
            this.needDelete = true;
        } else {
            this.needDelete = false;
        }
    }

    /**
     * 返回文件名
     * 
     * @return 文件名
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名
     * 
     * @param fileName
     *            文件名
     */
    public void setFileName(String fileName) {
        // Setting null switches both transfer methods back to whole-directory mode.
        this.fileName = fileName;
    }

}
