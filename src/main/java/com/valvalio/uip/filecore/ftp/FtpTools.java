/*
 * Moves files between a local directory and remote servers described by an FtpConfigInfo, over
 * SFTP when the type is "sftp" in any letter case and over plain binary-mode FTP otherwise. It can
 * check that files exist, find a matching name, download by matcher or by exact name, and upload
 * records. Each public operation opens its own connection, walks the configured remote paths after
 * expression substitution, and closes channel, session or client in a finally block, wrapping any
 * failure in an Exception that carries a log prefix. Downloads produce FilePlusVo records tagged
 * "20", and uploads take only records tagged "20", write each under a temporary name, rename it
 * into place and retag it "50". The folder probes change the remote working directory, and later
 * relative names such as the FTP get depend on that.
 */
package com.valvalio.uip.filecore.ftp;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.file.FileMatcher;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.expression.ExpressionEvaluator;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Stateless holder of static helpers. Every method keeps its connection in local variables, so
 * separate calls do not share a connection.
 */
public class FtpTools {

    /**
     * Shared by all helpers and by MyUserInfo.showMessage, which sends JSch server messages to
     * this log.
     */
    private static Logger log = UIPLogger.getLogger(FtpTools.class);

    /**
     * 判断远程文件是否全部存在
     * 
     * @param ftpConfigInfo
     * @param fileNameList
     * @throws Exception
     */
    public static boolean checkFilesIsExist(FtpConfigInfo ftpConfigInfo, List<String> fileNameList) throws Exception {
        // Returns true only when every name in fileNameList is present in every configured remote
        // path. For SFTP a match must also be a non-directory entry, while the FTP branch compares
        // against the plain dir() names. A missing remote directory sets the result to false, but
        // the loop still visits the remaining paths. With no remote paths, or with an empty
        // fileNameList and all directories present, the result stays true. Names are compared with
        // equals, so case and whitespace must match exactly.
        FTPClient ftpClient = null;
        Session session = null;
        ChannelSftp cSftp = null;
        String remotePath = null;
        String remotefile = null;
        String localFile = null;
        String fileName = "";
        boolean flag = true;
        List<String> fileNames = new ArrayList<String>();

        // Prefix carried into every log line and into the wrapping exception message of this call.
        String prefix = "[FtpTools][download][" + ftpConfigInfo.getFtpType() + "]---";

        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "下载文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "下载文件远程路径为空");
        }
        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());
            // The type string picks the protocol: "sftp" in any case uses JSch, and any other
            // value, including null, uses plain FTP.
            if ("sftp".equalsIgnoreCase(ftpConfigInfo.getFtpType())) {
                session = getSFtpSession(ftpConfigInfo);
                // The channel must be connected before it is used as a ChannelSftp. The session
                // from getSFtpSession is already connected.
                Channel channel = session.openChannel("sftp");
                channel.connect();
                cSftp = (ChannelSftp) channel;
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];
                    // Each configured path goes through expression substitution with a null
                    // variable map before use.
                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    // On success checkFolderIsExist has already changed into the folder, so the cd
                    // below repeats that.
                    if (checkFolderIsExist(cSftp, remotePath)) {
                        cSftp.cd(remotePath);
                        // ls returns raw objects. Entries that are not LsEntry are skipped, and
                        // directory entries never count as a match.
                        Vector fileNames1 = cSftp.ls(remotePath);
                        for (int j = 0; j < fileNameList.size(); j++) {
                            fileName = fileNameList.get(j);
                            boolean isExist = false;
                            for (Object obj : fileNames1) {
                                if (!(obj instanceof LsEntry))
                                    continue;

                                SftpATTRS arr = ((LsEntry) obj).getAttrs();
                                String preFileName = ((LsEntry) obj).getFilename();
                                if (!arr.isDir() && (fileName.equals(preFileName))) {
                                    isExist = true;
                                    arr = null;
                                    break;
                                }
                            }
                            // The first missing name ends the check for this path. The result can
                            // only go from true to false, never back.
                            if (!isExist) {
                                flag = false;
                                break;
                            }

                        }
                    } else {
                        flag = false;
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                    }
                }

                
            } else {
                // One login per call, with binary transfer type. After chdir, dir() lists the
                // names in the current directory that are compared below.
                ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
                ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
                ftpClient.setType(FTPTransferType.BINARY);
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];
                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (checkFolderIsExist(ftpClient, remotePath)) {
                        ftpClient.chdir(remotePath);
                        String[] fileNames1 = ftpClient.dir();
                        for (int j = 0; j < fileNameList.size(); j++) {
                            fileName = fileNameList.get(j);
                            boolean isExist = false;
                            for (String name : fileNames1) {
                                if (fileName.equals(name)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                flag = false;
                                break;
                            }

                        }
                    }else {
                        flag = false;
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed login or listing, is wrapped with the prefix. The
            // finally block still closes whatever was opened.
            throw new Exception(prefix + "判断文件是否存在失败", e);
        } finally {
            // Each close step has its own try, so a failure closing the FTP client does not skip
            // closing the SFTP channel or session. Close errors are only logged, never thrown.
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "判断文件是否关闭FTP失败", e);
            }
            try {
                if (cSftp != null) {
                    // The channel is quit and exited before the session is disconnected, because
                    // the channel runs over that session.
                    cSftp.quit();
                    cSftp.exit();
                }
            } catch (Exception e) {
                log.error(prefix + "判断文件是否关闭SFTP失败", e);
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception e) {
                log.error(prefix + "判断文件是否关闭SFTP session失败", e);
            }
        }
        // Reached only when no exception occurred, and reflects every path that was scanned.
        return flag;

    }

    
    /**
     * 表达式获取文件名，不下载。
     * 
     * @param busiType
     * @param ftpConfigInfo
     * @param matcher
     * @return
     * @throws Exception
     */
    public static String getMatcherFilename(String busiType, FtpConfigInfo ftpConfigInfo, FileMatcher matcher)
            throws Exception {
        // Finds a remote file name that matcher accepts, without downloading anything. Within one
        // path the scan stops at the first match, but the outer loop goes on, so a match in a
        // later path replaces an earlier one. The result is therefore the match from the last path
        // that has one. It is null when nothing matches, when every path is absent, or when
        // matcher is null.
        FTPClient ftpClient = null;
        Session session = null;
        ChannelSftp cSftp = null;
        String fileName = null;
        String remotePath = null;
        String remotefile = null;
        String localFile = null;
        List<String> fileNames = new ArrayList<String>();

        String prefix = "[FtpTools][download][" + busiType + "][" + ftpConfigInfo.getFtpType() + "]---";

        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "下载文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "下载文件远程路径为空");
        }

        // FileCollectorFileCount caps how many listing entries are inspected per directory. An
        // unset or invalid string leaves 0, which means no cap, and a non-numeric value such as
        // "abc" falls back to 100.
        String s = ConfigManager.getParamValueDirect(busiType, "FileCollectorFileCount");
        int fileCount = 0;
        if (StringTools.isValid(s)) {
            try {
                fileCount = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                fileCount = 100;
            }
        }

        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());
            if ("sftp".equalsIgnoreCase(ftpConfigInfo.getFtpType())) {
                session = getSFtpSession(ftpConfigInfo);
                Channel channel = session.openChannel("sftp");
                channel.connect();
                cSftp = (ChannelSftp) channel;
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];

                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(cSftp, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }
                    cSftp.cd(remotePath);
                    Vector fileNames1 = cSftp.ls(remotePath);

                    // Example: a count of 5 with 12 entries inspects entries 0 to 4. A count of 5
                    // with 3 entries, or a count of 0 or less, inspects all of them. The cap
                    // follows the order the server lists entries in.
                    int dirCount = fileCount;
                    if (dirCount <= 0 || dirCount >= fileNames1.size()) {
                        dirCount = fileNames1.size();
                    }

                    for (int j = 0; j < dirCount; j++) {
                        Object obj = fileNames1.get(j);
                        if (!(obj instanceof LsEntry))
                            continue;

                        SftpATTRS arr = ((LsEntry) obj).getAttrs();
                        String preFileName = ((LsEntry) obj).getFilename();
                        // The directory test comes first, so directories are never offered to the
                        // matcher.
                        if (!arr.isDir() && matcher != null && matcher.match(busiType, preFileName)) {
                            fileName = preFileName;
                            arr = null;
                            break;
                        }
                        arr = null;
                        obj = null;
                    }

                }

            } else {
                ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
                ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
                ftpClient.setType(FTPTransferType.BINARY);
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];

                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(ftpClient, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }
                    ftpClient.chdir(remotePath);
                    String[] fileNames1 = ftpClient.dir();
                    int dirCount = fileCount;
                    if (dirCount <= 0 || dirCount >= fileNames1.length) {
                        dirCount = fileNames1.length;
                    }
                    // This branch has no directory filter: every name from dir() within the cap is
                    // passed to the matcher.
                    for (int j = 0; j < dirCount; j++) {
                        if (matcher != null && matcher.match(busiType, fileNames1[j])) {
                            fileName = fileNames1[j];
                            break;
                        }
                    }

                }

            }
        } catch (Exception e) {
            throw new Exception(prefix + "获取文件名失败", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "获取文件名关闭FTP失败", e);
            }
            try {
                if (cSftp != null) {
                    cSftp.quit();
                    cSftp.exit();
                }
            } catch (Exception e) {
                log.error(prefix + "获取文件名关闭SFTP失败", e);
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception e) {
                log.error(prefix + "获取文件名关闭SFTP session失败", e);
            }
        }
        return fileName;
    }

    /**
     * 表达式下载，只下载匹配的文件。
     * 
     * @param busiType
     * @param ftpConfigInfo
     * @param matcher
     * @throws Exception
     */
    public static List<FilePlusVo> downLoadFile(String busiType, FtpConfigInfo ftpConfigInfo, FileMatcher matcher)
            throws Exception {
        // Downloads every file in each remote path whose name the matcher accepts, within the same
        // FileCollectorFileCount cap as getMatcherFilename. When needDelete is set, each remote
        // file is deleted after its copy. Returns one FilePlusVo per file, tagged "20", and an
        // empty list when nothing matched. A failure part-way stops the remaining files and
        // throws, so files already fetched, and possibly deleted remotely, appear in no returned
        // list.
        FTPClient ftpClient = null;
        Session session = null;
        ChannelSftp cSftp = null;
        String fileName = null;
        String remotePath = null;
        String remotefile = null;
        String localFile = null;
        List<FilePlusVo> list = new ArrayList<FilePlusVo>();

        String prefix = "[FtpTools][download][" + busiType + "][" + ftpConfigInfo.getFtpType() + "]---";

        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "下载文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "下载文件远程路径为空");
        }

        String s = ConfigManager.getParamValueDirect(busiType, "FileCollectorFileCount");
        int fileCount = 0;
        if (StringTools.isValid(s)) {
            try {
                fileCount = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                fileCount = 100;
            }
        }

        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());
            if ("sftp".equalsIgnoreCase(ftpConfigInfo.getFtpType())) {
                session = getSFtpSession(ftpConfigInfo);
                Channel channel = session.openChannel("sftp");
                channel.connect();
                cSftp = (ChannelSftp) channel;
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];

                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(cSftp, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }
                    cSftp.cd(remotePath);
                    Vector fileNames = cSftp.ls(remotePath);

                    int dirCount = fileCount;
                    if (dirCount <= 0 || dirCount >= fileNames.size()) {
                        dirCount = fileNames.size();
                    }
                    
                    for (int j = 0; j < dirCount; j++) {
                        Object obj = fileNames.get(j);
                        if (!(obj instanceof LsEntry))
                            continue;

                        SftpATTRS arr = ((LsEntry) obj).getAttrs();
                        String preFileName = ((LsEntry) obj).getFilename();
                        // isPlainFileName rejects ".", ".." and names that contain a slash or
                        // backslash. The local target built by concatenation therefore stays a
                        // direct child of the local path.
                        if (!arr.isDir() && matcher != null && matcher.match(busiType, preFileName)
                                && isPlainFileName(preFileName)) {
                            fileName = preFileName;
                            // Paths are joined by plain concatenation, so the remote and local
                            // paths must end with a separator. "/in/" plus "a.txt" gives
                            // "/in/a.txt", while "/in" would give "/ina.txt".
                            remotefile = remotePath + fileName;
                            localFile = ftpConfigInfo.getLocalPath() + fileName;
                            log.info(prefix + "准备下载文件---" + remotefile);
                            cSftp.get(remotefile, localFile);
                            log.info(prefix + "下载文件完成---" + remotefile);
                            // Remote deletion runs only after get has returned, so a file is
                            // removed only once its local copy has been written.
                            if (ftpConfigInfo.isNeedDelete()) {
                                cSftp.rm(remotefile);
                                log.info(prefix + "删除文件完成---" + remotefile);
                            }
                            // Each record holds the local path, the remote path, tag "20" and a
                            // message. The upload methods act only on tag "20".
                            list.add(new FilePlusVo(localFile, remotefile, "20", "FTP采集成功"));
                            arr = null;
                        }
                        obj = null;
                    }

                }

            } else {
                ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
                ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
                ftpClient.setType(FTPTransferType.BINARY);
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];

                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(ftpClient, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }
                    ftpClient.chdir(remotePath);
                    String[] fileNames = ftpClient.dir();
                    // 未配置数量或配置数量超过实际文件数时，取全部文件
                    int dirCount = fileCount;
                    if (dirCount <= 0 || dirCount >= fileNames.length) {
                        dirCount = fileNames.length;
                    }
                    for (int j = 0; j < dirCount; j++) {
                        if (matcher != null && matcher.match(busiType, fileNames[j])
                                && isPlainFileName(fileNames[j])) {
                            fileName = fileNames[j];
                            remotefile = remotePath + fileName;
                            localFile = ftpConfigInfo.getLocalPath() + fileName;
                            log.info(prefix + "准备下载文件---" + remotefile);
                            // The FTP get uses the bare name, relative to the directory entered
                            // above, while delete uses the concatenated full path. Both must point
                            // at the same file.
                            ftpClient.get(localFile, fileName);
                            log.info(prefix + "下载文件完成---" + remotefile);
                            if (ftpConfigInfo.isNeedDelete()) {
                                ftpClient.delete(remotefile);
                                log.info(prefix + "删除文件完成---" + remotefile);
                            }
                            list.add(new FilePlusVo(localFile, remotefile, "20", "FTP采集成功"));
                        }
                    }

                }

            }
        } catch (Exception e) {
            throw new Exception(prefix + "下载文件失败", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭FTP失败", e);
            }
            try {
                if (cSftp != null) {
                    cSftp.quit();
                    cSftp.exit();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭SFTP失败", e);
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭SFTP session失败", e);
            }
        }
        return list;

    }

    
    /**
     * 直接文件名下载，只下载匹配的文件。
     * 
     * @param ftpConfigInfo
     * @param fileNameList
     * @throws Exception
     */
    public static List<FilePlusVo> downLoadFileByName(FtpConfigInfo ftpConfigInfo, List<String> fileNameList)
            throws Exception {
        // For each requested name, downloads the first non-directory entry in each remote path
        // whose name equals it, optionally deleting it remotely, and returns one FilePlusVo per
        // download. Names absent from a path are skipped without error, so the list may be shorter
        // than fileNameList. No count cap and no isPlainFileName check apply here, because the
        // names come from the caller.
        FTPClient ftpClient = null;
        Session session = null;
        ChannelSftp cSftp = null;
        String remotePath = null;
        String remotefile = null;
        String localFile = null;
        String fileName = "";
        List<FilePlusVo> list = new ArrayList<FilePlusVo>();

        String prefix = "[FtpTools][download][" + ftpConfigInfo.getFtpType() + "]---";

        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "下载文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "下载文件远程路径为空");
        }
        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());
            if ("sftp".equalsIgnoreCase(ftpConfigInfo.getFtpType())) {
                session = getSFtpSession(ftpConfigInfo);
                Channel channel = session.openChannel("sftp");
                channel.connect();
                cSftp = (ChannelSftp) channel;
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];
                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(cSftp, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }

                    cSftp.cd(remotePath);
                    // The listing is read once per path and reused for every requested name.
                    Vector fileNames = cSftp.ls(remotePath);
                    for (int j = 0; j < fileNameList.size(); j++) {
                        fileName = fileNameList.get(j);
                        for (Object obj : fileNames) {
                            if (!(obj instanceof LsEntry))
                                continue;

                            SftpATTRS arr = ((LsEntry) obj).getAttrs();
                            String preFileName = ((LsEntry) obj).getFilename();
                            if (!arr.isDir() && (fileName.equals(preFileName))) {
                                remotefile = remotePath + fileName;
                                localFile = ftpConfigInfo.getLocalPath() + fileName;
                                log.info(prefix + "准备下载文件---" + remotefile);
                                cSftp.get(remotefile, localFile);
                                log.info(prefix + "下载文件完成---" + remotefile);
                                if (ftpConfigInfo.isNeedDelete()) {
                                    cSftp.rm(remotefile);
                                    log.info(prefix + "删除文件完成---" + remotefile);
                                }
                                list.add(new FilePlusVo(localFile, remotefile, "20",
                                        "FTP采集成功"));
                                arr = null;
                                // Stops at the first matching entry for this name and moves on to
                                // the next requested name.
                                break;
                            }

                        }
                    }
                }

            } else {
                ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
                ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
                ftpClient.setType(FTPTransferType.BINARY);
                for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
                    remotePath = ftpConfigInfo.getRemotePaths()[i];
                    remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
                    if (!checkFolderIsExist(ftpClient, remotePath)) {
                        log.error(prefix + "指定目录不存在，FTP失败---" + remotePath);
                        continue;
                    }
                    ftpClient.chdir(remotePath);
                    String[] fileNames = ftpClient.dir();
                    for (int j = 0; j < fileNameList.size(); j++) {
                        fileName = fileNameList.get(j);
                        for (String name : fileNames) {
                            if (fileName.equals(name)) {
                                remotefile = remotePath + fileName;
                                localFile = ftpConfigInfo.getLocalPath() + fileName;
                                log.info(prefix + "准备下载文件---" + remotefile);
                                ftpClient.get(localFile, fileName);
                                log.info(prefix + "下载文件完成---" + remotefile);
                                if (ftpConfigInfo.isNeedDelete()) {
                                    ftpClient.delete(remotefile);
                                    log.info(prefix + "删除文件完成---" + remotefile);
                                }
                                list.add(new FilePlusVo(localFile, remotefile, "20",
                                        "FTP采集成功"));
                                break;
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            throw new Exception(prefix + "下载文件失败", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭FTP失败", e);
            }
            try {
                if (cSftp != null) {
                    cSftp.quit();
                    cSftp.exit();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭SFTP失败", e);
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception e) {
                log.error(prefix + "下载关闭SFTP session失败", e);
            }
        }
        return list;

    }

    
    /**
     * 一次连接和登陆，上传全部文件
     */
    public static String uploadICSVCFile(String busiType, FtpConfigInfo ftpConfigInfo, List<FilePlusVo> upload)
            throws Exception {
        // Upload that always uses FTP over a single login, whatever the configured type. Each
        // record tagged "20" goes to its distribution path under a temporary name, is renamed into
        // place and is retagged "50". Returns the temporary name of the last file uploaded, or ""
        // when the list is empty or no record qualifies.
        FTPClient ftpClient = null;
        // The time is read once, so every temporary name in this call shares it: "/out/a.txt" is
        // first written as "/out/a.txt.<time>.ftptempfile".
        String EffetiTime = TimeProcessor.getCurrentTime();
        String tmpName = "";
        FilePlusVo vo = null;
        String remotePath = null;

        String prefix = "[FtpTools][upload][" + busiType + "]---";
        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "上传文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "上传文件远程路径为空");
        }
        // A null or empty list returns before any connection is opened.
        if ((upload == null) || (upload.isEmpty())) {
            log.info(prefix + "没有需要上传的文件");
            return "";
        }

        Map<String, Object> map = new HashMap<String, Object>();

        // 按序号存放远程路径，供路径表达式替换使用
        for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
            // Keys are the path indexes as strings: paths {"/x/", "/y/"} give "0" for "/x/" and
            // "1" for "/y/".
            map.put(i + "", ftpConfigInfo.getRemotePaths()[i]);

        }

        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());

            ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
            ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
            ftpClient.setType(FTPTransferType.BINARY);
            for (int i = 0; i < upload.size(); i++) {
                vo = upload.get(i);
                // Null records and records with any other tag are passed over unchanged.
                if (vo != null && "20".equals(vo.getDealTag())) {
                    // 表达式处理，替换发布路径中的占位符
                    if (StringTools.isValid(vo.getFileDistributeInfo())) {
                        vo.setFileDistributeInfo(FilecoreCommonTools.simpleExpressReplace(vo.getFileDistributeInfo(),
                                map));
                    } else {
                        // 未指定发布路径时，使用第一个远程路径加本地文件名
                        vo.setFileDistributeInfo(ftpConfigInfo.getRemotePaths()[0]
                                + FileTools.getFileNameByString(vo.getFileLocalInfo()));
                    }

                    // The directory part of the final path is created level by level when it is
                    // absent, and then entered.
                    remotePath = FileTools.getFilePathByString(vo.getFileDistributeInfo());
                    if (!checkFolderIsExist(ftpClient, remotePath)) {
                        // 创建多级文件夹
                        log.info(prefix + "文件夹不存在,创建文件夹---" + remotePath);
                        mkFtpdirs(ftpClient, remotePath);
                    }
                    ftpClient.chdir(remotePath);

                    log.info(prefix + "准备上传文件---" + vo.getFileDistributeInfo());
                    // Writing under a temporary name and renaming afterwards means the final name
                    // appears only once the whole file is on the server.
                    ftpClient.put(vo.getFileLocalInfo(), vo.getFileDistributeInfo() + "." + EffetiTime + "."
                            + "ftptempfile");
                    tmpName = vo.getFileDistributeInfo() + "." + EffetiTime + "." + "ftptempfile";
                    ftpClient.rename(tmpName, vo.getFileDistributeInfo());
                    log.info(prefix + "上传文件完成---" + vo.getFileDistributeInfo());
                    vo.setDealTag("50");
                    vo.setDealInfo("FTP发布成功");

                    if (ftpConfigInfo.isNeedDelete()) {
                        // The local file removed here is the one named by fileCollectInfo.
                        // fileLocalInfo is then cleared.
                        File delFile = new File(vo.getFileCollectInfo());
                        delFile.delete();
                        vo.setFileLocalInfo("");
                        log.info(prefix + "删除文件完成---" + vo.getFileCollectInfo());
                    }
                }
            }

        } catch (Exception e) {
            // A failure stops the loop. Records already processed keep tag "50" and their resolved
            // distribution path.
            throw new Exception(prefix + "上传文件失败", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "上传关闭FTP失败", e);
            }
        }
        // Holds the last temporary name assigned, even though that file has since been renamed to
        // its final name.
        return tmpName;

    }

    /**
     * 上传文件
     * 
     * @param busiType
     * @param ftpConfigInfo
     * @param upload
     * @throws Exception
     */
    public static void uploadFile(String busiType, FtpConfigInfo ftpConfigInfo, List<FilePlusVo> upload)
            throws Exception {
        // Sends each record through the single-record uploadFile over one connection chosen by
        // type. Exactly one of cSftp and ftpClient is non-null when the helper runs, and the
        // helper uses that to pick the protocol.
        FTPClient ftpClient = null;
        Session session = null;
        ChannelSftp cSftp = null;
        FilePlusVo vo = null;

        String prefix = "[FtpTools][upload][" + busiType + "][" + ftpConfigInfo.getFtpType() + "]---";
        if (ftpConfigInfo == null) {
            throw new Exception(prefix + "上传文件配置为空");
        }
        if ((ftpConfigInfo.getRemotePaths() == null) || (ftpConfigInfo.getRemotePaths().length < 0)) {
            throw new Exception(prefix + "上传文件远程路径为空");
        }
        if ((upload == null) || (upload.isEmpty())) {
            log.info(prefix + "没有需要上传的文件");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();

        // 按序号存放远程路径，供路径表达式替换使用
        for (int i = 0; i < ftpConfigInfo.getRemotePaths().length; i++) {
            map.put(i + "", ftpConfigInfo.getRemotePaths()[i]);

        }

        try {
            log.debug(prefix + "准备FTP连接\n" + ftpConfigInfo.toString());

            if ("sftp".equalsIgnoreCase(ftpConfigInfo.getFtpType())) {
                session = getSFtpSession(ftpConfigInfo);
                Channel channel = session.openChannel("sftp");
                channel.connect();
                cSftp = (ChannelSftp) channel;
                for (int i = 0; i < upload.size(); i++) {
                    vo = upload.get(i);
                    // Records are sent in list order. The first exception stops the rest and is
                    // wrapped below.
                    uploadFile(busiType, ftpConfigInfo, vo, prefix, cSftp, ftpClient, map);
                }

            } else {
                ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(), ftpConfigInfo.getRemotePort());
                ftpClient.login(ftpConfigInfo.getUser(), ftpConfigInfo.getPassword());
                ftpClient.setType(FTPTransferType.BINARY);
                for (int i = 0; i < upload.size(); i++) {
                    vo = upload.get(i);
                    uploadFile(busiType, ftpConfigInfo, vo, prefix, cSftp, ftpClient, map);

                }
            }
        } catch (Exception e) {
            throw new Exception(prefix + "上传文件失败", e);
        } finally {
            try {
                if (ftpClient != null) {
                    ftpClient.quit();
                }
            } catch (Exception e) {
                log.error(prefix + "上传关闭FTP失败", e);
            }
            try {
                if (cSftp != null) {
                    cSftp.quit();
                    cSftp.exit();
                }
            } catch (Exception e) {
                log.error(prefix + "上传关闭SFTP失败", e);
            }
            try {
                if (session != null) {
                    session.disconnect();
                }
            } catch (Exception e) {
                log.error(prefix + "上传关闭SFTP session失败", e);
            }
        }
    }

    /**
     * True for a valid name that is not "." or ".." and has no forward slash or backslash. For
     * example "a.txt" passes, while "../a.txt" and "sub/a.txt" fail.
     */
    private static boolean isPlainFileName(String name) {
        return StringTools.isValid(name) && !".".equals(name) && !"..".equals(name) && name.indexOf('/') < 0
                && name.indexOf('\\') < 0;
    }

    /**
     * Tests a folder by changing into it, so on success the channel's working directory is left at
     * that folder. A blank folder returns false without touching the channel, and any exception,
     * including a broken connection, reads as the folder not existing.
     */
    public static boolean checkFolderIsExist(ChannelSftp cSftp, String folder) {
        boolean result = false;
        if (!StringTools.isValid(folder)) {
            return result;
        }
        try {
            cSftp.cd(folder);
            result = true;
        } catch (Exception e) {
            // 无法进入目录时视为不存在
        }
        return result;
    }

    /**
     * FTP form of the same probe. On success it leaves the client's working directory at the
     * folder, and any exception counts as the folder not existing.
     */
    public static boolean checkFolderIsExist(FTPClient ftpClient, String folder) {
        boolean result = false;
        if (!StringTools.isValid(folder)) {
            return result;
        }
        try {
            ftpClient.chdir(folder);
            result = true;
        } catch (Exception e) {
            // 无法进入目录时视为不存在
        }
        return result;
    }

    /**
     * Creates a folder and its absent ancestors, parents first. For "/a/b/c" with only "/a"
     * present, and the parent helper giving "/a/b", it recurses for "/a/b", makes "/a/b", then
     * makes "/a/b/c". Recursion ends at a blank parent or one that exists, and each probe changes
     * the working directory.
     */
    private static void mkFtpdirs(FTPClient ftpClient, String folder) throws Exception {
        if (!StringTools.isValid(folder)) {
            return;
        }
        String parentFolder = FileTools.getParentFilePathByString(folder);
        if (!checkFolderIsExist(ftpClient, parentFolder)) {
            mkFtpdirs(ftpClient, parentFolder);
        }
        ftpClient.mkdir(folder);
    }

    /**
     * SFTP form with the same parent-first recursion. mkdir fails with an exception if the folder
     * cannot be created, and that aborts the upload.
     */
    public static void mkFtpdirs(ChannelSftp cSftp, String folder) throws Exception {
        if (!StringTools.isValid(folder)) {
            return;
        }
        String parentFolder = FileTools.getParentFilePathByString(folder);
        if (!checkFolderIsExist(cSftp, parentFolder)) {
            mkFtpdirs(cSftp, parentFolder);
        }
        cSftp.mkdir(folder);
    }

    /**
     * 上传单个文件
     * 
     * @param ftpConfigInfo
     * @param vo
     * @param prefix
     * @param cSftp
     * @param ftpClient
     * @param map
     * @throws Exception
     */

    public static void uploadFile(String busiType, FtpConfigInfo ftpConfigInfo, FilePlusVo vo, String prefix,
            ChannelSftp cSftp, FTPClient ftpClient, Map map) throws Exception {
        // Uploads one record over whichever connection is non-null, with cSftp taking precedence.
        // Records that are null or not tagged "20" are left untouched. The record is changed in
        // place: its distribution path is resolved, its tag becomes "50" with a message, and with
        // needDelete its local file is removed and fileLocalInfo cleared.
        String remotePath;
        if (vo != null && "20".equals(vo.getDealTag())) {
            // 表达式处理，替换发布路径中的占位符
            if (StringTools.isValid(vo.getFileDistributeInfo())) {
                vo.setFileDistributeInfo(FilecoreCommonTools.simpleExpressReplace(vo.getFileDistributeInfo(), map));
            } else {
                // 未指定发布路径时，使用第一个远程路径加本地文件名
                vo.setFileDistributeInfo(ftpConfigInfo.getRemotePaths()[0]
                        + FileTools.getFileNameByString(vo.getFileLocalInfo()));
            }

            // Directory part of the final remote file. It must exist before the temporary file is
            // written into it.
            remotePath = FileTools.getFilePathByString(vo.getFileDistributeInfo());

            if (cSftp != null) {
                if (!checkFolderIsExist(cSftp, remotePath)) {
                    // 创建多级文件夹
                    log.info(prefix + "文件夹不存在,创建文件夹---" + remotePath);
                    mkFtpdirs(cSftp, remotePath);
                }
            } else {
                if (!checkFolderIsExist(ftpClient, remotePath)) {
                    // 创建多级文件夹
                    log.info(prefix + "文件夹不存在,创建文件夹---" + remotePath);
                    mkFtpdirs(ftpClient, remotePath);
                }
                // Only the FTP branch changes into the directory explicitly.
                ftpClient.chdir(remotePath);
            }

            ExpressionEvaluator evaluator = new ExpressionEvaluator(false);
            if (evaluator != null) {
                VariableMap variables = new VariableMap();
                // Variables for the temporary-name expression: the _R names refer to the final
                // remote file and the _L names to the local file, each as a full path and as a
                // bare name, plus the business type.
                variables.put("_LONGFILENAME_R", vo.getFileDistributeInfo());
                variables.put("_FILENAME_R", FileTools.getFileNameByString(vo.getFileDistributeInfo()));
                variables.put("_LONGFILENAME_L", vo.getFileLocalInfo());
                variables.put("_FILENAME_L", FileTools.getFileNameByString(vo.getFileLocalInfo()));
                variables.put("_BUSITYPE", busiType);

                // Without a configured expression, the default appends a dot,
                // tochar(sysdate,'yyyyMMddHHmmss') and ".ftptempfile" to the full remote path. The
                // result goes through String.valueOf, so a null evaluation becomes the text
                // "null".
                String result = String
                        .valueOf(evaluator.evaluate(StringTools.nvl(ftpConfigInfo.getUploadTmpFileExpression(),
                                "_LONGFILENAME_R+\".\"+tochar(sysdate,'yyyyMMddHHmmss')+\".ftptempfile\""), variables));
                log.info(prefix + "准备上传文件---" + result);
                if (cSftp != null) {
                    cSftp.put(vo.getFileLocalInfo(), result);
                } else {
                    ftpClient.put(vo.getFileLocalInfo(), result);
                }

                log.info(prefix + "上传文件完成---" + result);
                try {
                    // 测试模式下休眠20秒后再改名，正式环境不休眠
                    if ("true".equalsIgnoreCase(ftpConfigInfo.getTestMode())) {
                        Thread.sleep(20000);
                    }
                    // The rename makes the file appear under its final name only after the full
                    // upload has finished.
                    if (cSftp != null) {
                        cSftp.rename(result, vo.getFileDistributeInfo());
                    } else {
                        ftpClient.rename(result, vo.getFileDistributeInfo());
                    }

                    log.info(prefix + "文件名修改完成---" + result + " TO " + vo.getFileDistributeInfo());
                } catch (Exception e) {
                    log.error(prefix + "文件名修改失败---" + result + " TO " + vo.getFileDistributeInfo(), e);
                    log.error(prefix + "准备删除临时文件---" + result);
                    if (cSftp != null) {
                        cSftp.rm(result);
                    } else {
                        ftpClient.delete(result);
                    }
                    log.error(prefix + "删除临时文件成功---" + result);
                    throw e;
                }
            } else {

                log.info(prefix + "准备上传文件---" + vo.getFileDistributeInfo());
                if (cSftp != null) {
                    cSftp.put(vo.getFileLocalInfo(), vo.getFileDistributeInfo());
                } else {
                    ftpClient.put(vo.getFileLocalInfo(), vo.getFileDistributeInfo());
                }

                log.info(prefix + "上传文件完成---" + vo.getFileDistributeInfo());
            }

            // Tag and message change only after upload and rename have succeeded, because any
            // earlier exception leaves the method first.
            vo.setDealTag("50");
            vo.setDealInfo("FTP发布成功");
            if (ftpConfigInfo.isNeedDelete()) {
                // Deletion uses fileLocalInfo, which is cleared afterwards so the record no longer
                // names a file that is gone.
                File delFile = new File(vo.getFileLocalInfo());
                delFile.delete();
                vo.setFileLocalInfo("");
                log.info(prefix + "删除文件完成---" + vo.getFileLocalInfo());
            }
        }
    }

    /**
     * Builds and connects a JSch session. Known hosts come from the KnownHosts parameter of the
     * configuration named by ftpConfigName, defaulting to .ssh/known_hosts under the user's home.
     * A non-blank key file selects key login with MyUserInfo attached, and otherwise the
     * configured password is used. StrictHostKeyChecking is yes, so connect fails when the
     * server's key is not already in that file. The caller owns the returned session and must
     * disconnect it.
     */
    public static Session getSFtpSession(FtpConfigInfo ftpConfigInfo) throws JSchException, Exception {
        Session session = null;
        JSch jsch = new JSch();
        jsch.setKnownHosts(ConfigManager.getInstance().getParamValue(ftpConfigInfo.getFtpConfigName(), "KnownHosts",
                System.getProperty("user.home") + "/.ssh/known_hosts"));
        if (ftpConfigInfo.getKeyFile() != null && ftpConfigInfo.getKeyFile().trim().length() > 0) {
            jsch.addIdentity(ftpConfigInfo.getKeyFile());

            session = jsch.getSession(ftpConfigInfo.getUser(), ftpConfigInfo.getRemoteIP(),
                    ftpConfigInfo.getRemotePort());
            UserInfo ui = new MyUserInfo(ftpConfigInfo.getPassPhrase());
            session.setUserInfo(ui);
        } else {
            session = jsch.getSession(ftpConfigInfo.getUser(), ftpConfigInfo.getRemoteIP(),
                    ftpConfigInfo.getRemotePort());
            session.setPassword(ftpConfigInfo.getPassword());
        }
        Properties config = new Properties();
        config.put("StrictHostKeyChecking", "yes");

        session.setConfig(config);
        session.connect();

        return session;
    }


    /**
     * Empty entry point: running the class does nothing.
     */
    public static void main(String[] args) {

    }

    /**
     * Answers JSch callbacks without user interaction. getPassphrase returns the value given at
     * construction, getPassword returns null, every prompt method returns false, and messages are
     * written to the class logger.
     */
    public static class MyUserInfo implements UserInfo {
        private String passphrase = null;

        public MyUserInfo(String passphrase) {
            this.passphrase = passphrase;
        }

        public String getPassphrase() {
            return this.passphrase;
        }

        public String getPassword() {
            return null;
        }

        public boolean promptPassphrase(String s) {
            return false;
        }

        public boolean promptPassword(String s) {
            return false;
        }

        public boolean promptYesNo(String s) {
            return false;
        }

        public void showMessage(String s) {
            log.info(s);
        }

    }

}
