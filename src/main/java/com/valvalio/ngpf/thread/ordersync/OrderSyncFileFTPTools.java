/*
 * Finds and downloads, from one FTP source, the matching file whose name carries the lowest
 * sequence number. getMatcherFilenames logs in if needed and lists every configured remote path.
 * It keeps names that fit the RegExpMatch pattern and are not yet recorded in the database, sorts
 * them with OrderFileComparator and returns the first. downloadOrderSyncFile calls it, lists the
 * paths again, fetches that name into the local path, deletes it remotely when configured and
 * returns one record per fetch. prefix, used in log lines, is set by getMatcherFilenames, so that
 * method has to run before any download logging.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.ngpf.bean.ordersync.OrderSyncFileDao;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.db.FilecoreDBAssist;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.uip.filecore.ftp.FtpTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Each instance serves one FTP source; its file-name and result lists are refilled and the connection is reopened on every call.
 */
public class OrderSyncFileFTPTools {
	//ftp下载日志
	private Logger log = UIPLogger.getLogger(FilecoreDBAssist.class);	
	public FTPClient ftpClient =  null;

	private String busiType = "";
	private FtpConfigInfo ftpConfigInfo = null;
	private List<String> preFileNames = null;
	private List<OrderFileVo>  orderFileVoList= null;
	private String prefix = null;
	public OrderSyncFileFTPTools(String busiType ,FtpConfigInfo ftpConfigInfo) throws Exception{
		// A null config is rejected at construction, so the methods below use it without checks.
		if (ftpConfigInfo == null) {
			throw new Exception("ftp\u914d\u7f6eftpConfigInfo\u4e0d\u80fd\u4e3a\u7a7a");
		}
		this.busiType = busiType;
		this.ftpConfigInfo = ftpConfigInfo;
	}
	
	
	public String getMatcherFilenames() throws Exception{
		prefix = "[FtpTools][download]["+busiType+"]["+ftpConfigInfo.getFtpType()+"]---";
		if (ftpConfigInfo.getRemotePaths()==null || ftpConfigInfo.getRemotePaths().length<0) {
			throw new Exception(prefix+"\u4e0b\u8f7d\u6587\u4ef6\u8fdc\u7a0b\u8def\u5f84\u4e3a\u7a7a");
		}else{
			try{
				// The client is created, logged in and set to binary only when none is open;
				// otherwise the open client is reused.
				if(ftpClient==null){
					ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(),ftpConfigInfo.getRemotePort());
					ftpClient.login(ftpConfigInfo.getUser(),ftpConfigInfo.getPassword());
					ftpClient.setType(FTPTransferType.BINARY);
				}
				// The list is refilled on every call, so only names found now are candidates.
				if(preFileNames==null){
					preFileNames = new ArrayList<String>();
				}else{
					preFileNames.clear();
				}
				for(int i=0;i<ftpConfigInfo.getRemotePaths().length;i++){
					String remotePath = ftpConfigInfo.getRemotePaths()[i];
					// Both methods resolve each remote path through simpleExpressReplace in the
					// same way, so listing and download point at the same directory.
					remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);
					//判断目录是否存在
					if(!FtpTools.checkFolderIsExist(ftpClient, remotePath)){
						log.error(prefix+"\u6307\u5b9a\u76ee\u5f55\u4e0d\u5b58\u5728\uff0cFTP\u5931\u8d25---"+remotePath);
						continue;
					}else{
						//use remote path
						ftpClient.chdir(remotePath);
						String fileNames[] = ftpClient.dir();
						//配置单一文件名或者正则表达式，满足要求的取出
						for (int j = 0; j < fileNames.length; j++) {
							// match also queries the database, so each name that passes the
							// pattern costs one lookup.
							if( match(fileNames[j])){
								preFileNames.add(fileNames[j]);
							}
						}
					}
				}	
			}catch(Exception e){
				// Any login, listing or match failure is wrapped with the prefix and rethrown.
				throw new Exception(prefix+"\u83b7\u53d6\u6587\u4ef6\u540d\u5931\u8d25", e);
			}
		}
		if(preFileNames!=null && !preFileNames.isEmpty()){
			// Sorting in ascending order of sequence puts the oldest file first. For example, with
			// a_7.zip and a_3.zip both new, a_3.zip is returned.
			Collections.sort(preFileNames,new OrderFileComparator());
			return preFileNames.get(0);
		}else{
			return null;	
		}

	}
	
	/**
	 * 下载排序后的第一个匹配文件
	 * @return 下载的文件记录，没有匹配文件时返回null
	 * @throws Exception
	 */
	public List<OrderFileVo> downloadOrderSyncFile() throws Exception{
		// A fresh list on each call; it holds at most one record per remote path that contains the
		// chosen name.
		orderFileVoList = new ArrayList<OrderFileVo>();
		try{
			//文件名已经排序(只取一个对象）,文件存储到配置路径localPath下面
			String preFileName = getMatcherFilenames();
			// No candidate gives null rather than an empty list; collect treats both as nothing
			// from this source.
			if(preFileName==null){
				return null;
			}
			//download
			if(ftpClient==null){
				ftpClient = new FTPClient(ftpConfigInfo.getRemoteIP(),ftpConfigInfo.getRemotePort());
				ftpClient.login(ftpConfigInfo.getUser(),ftpConfigInfo.getPassword());
				ftpClient.setType(FTPTransferType.BINARY);
			}
			for(int i=0;i<ftpConfigInfo.getRemotePaths().length;i++){
				String remotePath = ftpConfigInfo.getRemotePaths()[i];
				remotePath = FilecoreCommonTools.simpleExpressReplace(remotePath, null);

				//判断目录是否存在
				if(!FtpTools.checkFolderIsExist(ftpClient, remotePath)){
					log.error(prefix+"\u6307\u5b9a\u76ee\u5f55\u4e0d\u5b58\u5728\uff0cFTP\u5931\u8d25---"+remotePath);
					continue;
				}else{
					//use remote path
					ftpClient.chdir(remotePath);
					String fileNames[] = ftpClient.dir();
					//找到待下载的文件
					for (int j = 0; j < fileNames.length; j++) {
						String fileName = fileNames[j];
						// Only the exact chosen name is fetched; the rest of the listing stays on
						// the server for later calls.
						if(!fileName.equals(preFileName)){
							continue;
						}
						//下载
						String remotefile = remotePath + fileName;
						//接口文件下载存放路径
						String localFile = ftpConfigInfo.getLocalPath() + preFileName; 
						log.debug(prefix+"\u51c6\u5907\u4e0b\u8f7d\u6587\u4ef6---"+remotefile);
						// The download uses the bare name and relies on the chdir above;
						// remotefile is used only for logging and deletion.
						ftpClient.get(localFile, preFileName);
	
						log.debug(prefix+"\u4e0b\u8f7d\u6587\u4ef6\u5b8c\u6210---"+remotefile);
						//删除服务器文件
						if (ftpConfigInfo.isNeedDelete()) {							
							ftpClient.delete(remotefile);
							log.debug(prefix+"\u5220\u9664\u6587\u4ef6\u5b8c\u6210---"+remotefile);
						}
						String s = preFileName;
						// A .ZIP suffix in any case is cut off for the record name, the same cut
						// selectIsDupFile makes before its lookup; eom_X_123.ZIP becomes
						// eom_X_123, and a name that is only .zip stays whole.
						if(preFileName.toUpperCase().lastIndexOf(".ZIP")>0){
							s = preFileName.substring(0, preFileName.toUpperCase().lastIndexOf(".ZIP"));
						}
						OrderFileVo ofv = new OrderFileVo(s,localFile,"0","FTP\u91c7\u96c6\u6210\u529f");
						orderFileVoList.add(ofv);
						break;
					}
				} 
			}
		}catch(Exception e){
			// Any failure is wrapped with the prefix; the finally block still closes the client.
			throw new Exception(prefix+"\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25", e);
		}finally{
			try{
				if(ftpClient!=null){
					// The connection is closed after every download and the field is reset, so a
					// later call on this instance opens a new client.
					ftpClient.quit();
				}			
			}catch(Exception e){
				log.error(prefix+"\u4e0b\u8f7d\u5173\u95edFTP\u5931\u8d25",e);
			}
			ftpClient = null;
		}
		return orderFileVoList;
	}

	public boolean selectIsDupFile(String fileName) throws Exception{
		try{
			// A new DAO is made per call. The name is cut at .ZIP before the lookup, so A_1.zip is
			// looked up as A_1.
			OrderSyncFileDao dao = new OrderSyncFileDao(true);
			if(StringTools.isValid(fileName) && fileName.toUpperCase().lastIndexOf(".ZIP")>0){
				fileName = fileName.substring(0, fileName.toUpperCase().lastIndexOf(".ZIP"));				
			}			
			return dao.queryIsDupFile(fileName);
		}catch(Exception e){
			throw e;
		}
	}

	/**
	 * 判断文件名是否匹配要求且未重复
	 * @throws Exception
	 */
  	public  boolean match(String fileName) throws Exception{
  		if(fileName==null){
  			return false;
  		}
		String fName = FileTools.getFileNameByString(fileName);
		// The pattern is read from configuration on every call, so a change takes effect on the
		// next listing; an empty value accepts every name.
		String regex = ConfigManager.getParamValueDirect(busiType, "RegExpMatch");
		if(!"".equals(regex)){
			regex = FilecoreCommonTools.simpleExpressReplace(regex, null);
		}
		boolean isMatch = true;
		try{
			// A name that fits is still rejected when the database already has it; a name that
			// does not fit is rejected without a lookup.
			if("".equals(regex) || fName.matches(regex)){
				if(selectIsDupFile(fName)){
					isMatch = false;
				}
			}else{
				isMatch = false;
			}
		}catch (Exception e) {
			// Logged and rethrown, so getMatcherFilenames wraps it and the listing fails.
			log.error("\u5224\u5b9a\u6587\u4ef6\u662f\u5426\u91cd\u590d\u65f6\u51fa\u9519", e);
			throw e;
		}
		return isMatch;
  	}
}
