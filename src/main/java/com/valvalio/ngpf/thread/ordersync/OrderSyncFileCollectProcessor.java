/*
 * Runs as the single collector thread that fills the shared OrderSyncFileControlThd.FILE_POOL with
 * order-file records. Each round waits while the pool still holds entries and then gathers a
 * batch. On the first round the batch is the unfinished records from the database; on later rounds
 * it is the files just downloaded from every configured FTP source and registered in the database.
 * The batch is appended under the pool's lock and every waiting thread is notified; an empty batch
 * ends the call. busiType is copied from the control thread, whose initChildThd sets it before
 * starting this thread.
 */
package com.valvalio.ngpf.thread.ordersync;

import com.valvalio.ngpf.bean.ordersync.OrderSyncFileDao;
import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OrderSyncFileCollectProcessor extends ThdProcessImpl{
	private static final long serialVersionUID = 1L;
	Logger logger = UIPLogger.getLogger(this.getClass());
	/**
	 * Cleared after the first round, so unfinished database records are loaded only once per
	 * processor instance.
	 */
	private boolean firstRun = true;
	public int getthreadNum() {
		return threadNum;
	}
	public void setthreadNum(int num) {
		this.threadNum = num;
	}	
	protected int threadNum = 0;
	private String busiType = "";
	
	/**
	 * Built from the CollectSource entries on the first collect call and reused afterwards, so
	 * later changes to that parameter are not read again.
	 */
	private ArrayList<FtpConfigInfo> ftpConfigInfoList = null;
		
	/**
	 * 以下是采集线程处理过程
	 * 1、执行文件采集并记录采集历史
	 */
	public void process() throws Exception{
		busiType = OrderSyncFileControlThd.busiType;
		try{
			ArrayList<OrderFileVo> fileList = OrderSyncFileControlThd.FILE_POOL;
			// If the static pool is null, the shared field is pointed at the new list, so the lock
			// and notify below use the same object the other threads see.
			if(fileList == null){
				fileList = new ArrayList<OrderFileVo>();
				OrderSyncFileControlThd.FILE_POOL = fileList;
			}
			//哪些文件需要被放入到FILE_PROCESSING_POOL
			//START BATCH HANDLE TO PROCESS
			while(fileList!=null){
				//SYNCHRONIZED MODE
				synchronized(fileList){
					// The wait sits in a loop on the condition because a wakeup can arrive while
					// entries remain; wait releases the lock so other threads can drain the pool
					// meanwhile.
					while(!fileList.isEmpty()){
						//如果FileProcesistingPool已经有请求在执行,则本次采集不需要再执行
						try{
							//让ProcessingPool唤醒后再采集File
							fileList.wait();
						}catch(InterruptedException ex){}
						// After each wakeup the owning thread's exit flag is checked, so a stop
						// request ends the wait without collecting.
						if(this.getMultiIDoJobThd().getIsExit()) {
							return;
						}
					}
				}
				// A new DAO is made for each round and cleaned in the finally block, even when the
				// query or the collection throws.
				OrderSyncFileDao dao = new OrderSyncFileDao();
				try{
					ArrayList<OrderFileVo> tempFileList =  new ArrayList<OrderFileVo>();	
					//未处理完成的文件
					if(firstRun){
						List<OrderFileVo> rows = dao.queryNotFinish();
						for (int i = 0; i < rows.size(); i++) {
							OrderFileVo ofv =rows.get(i);
							tempFileList.add(ofv);
						}	
						firstRun = false;
					}else{
						//FTP下来文件
						tempFileList.addAll(collectOrderFile());
					}
					//turn to sleep
					if(tempFileList.isEmpty()){
						// Returning here ends the call with nothing added; the outer loop only
						// goes round again after a non-empty batch.
						return;
					}
					logger.debug("[OrderFile][Collector]File Has Collected");
					synchronized(fileList){
						// Records are added only while holding the pool's monitor, the same one
						// the wait above uses, and notifyAll then wakes every thread waiting on
						// it.
						fileList.addAll(tempFileList);
						//通知等待文件池的线程
						fileList.notifyAll();
					}
				}catch(Exception e){
					// Rethrown so the outer handler logs it and the call ends; the DAO is still
					// cleaned up first.
					throw e;
				}finally{
					dao.cleanDBBean();
				}
			}				
		}catch(Exception e){
			// Every failure ends here: it is logged and process returns normally instead of
			// propagating the exception.
			logger.error("[OrderFile][Collect]\u8ba2\u5355\u6587\u4ef6\u91c7\u96c6\u5904\u7406\u5668\u51fa\u9519",e);
		}
	}
	
	/**
	 * 以下是采集线程获取文件过程
	 * 按配置的各FTP来源下载文件，并将文件记录登记入库
	 */
	public ArrayList<OrderFileVo> collect() throws Exception {
		ArrayList<OrderFileVo> orderfileList = new ArrayList<OrderFileVo>();
		
		try{
			//FTP来源配置
			String[] collectSource = getCollectSource(busiType);
			// An empty source list counts as a configuration error, and it is checked on every
			// call even after the FTP configs are cached.
			if(collectSource.length == 0){
				throw new Exception("[OrderFile][Collector]\u83b7\u53d6\u91c7\u96c6\u6587\u4ef6\u914d\u7f6e\u5931\u8d25");
			}
			
			String ftpConfig = null;
			
			//只获取一次
			if(ftpConfigInfoList==null){
				ftpConfigInfoList = new ArrayList<FtpConfigInfo>();
				// Each CollectSource value becomes one FtpConfigInfo, and a single blank value
				// aborts the build with an exception.
				for (int i = 0; i < collectSource.length; i++) {
					ftpConfig = collectSource[i];
					if (!StringTools.isValid(ftpConfig)) {
						logger.error("[OrderFile][Collector]\u83b7\u53d6\u4e0b\u8f7d\u6587\u4ef6\u914d\u7f6e\u5931\u8d25---0");
						throw new Exception("[OrderFile][Collector]\u83b7\u53d6\u4e0b\u8f7d\u6587\u4ef6\u914d\u7f6e\u5931\u8d25---0");
					}
					FtpConfigInfo ftpConfigInfo = new FtpConfigInfo(ftpConfig,null);//新的ftp参数配置
					ftpConfigInfoList.add(ftpConfigInfo);
				}
			}

			//采集新文件
			FtpConfigInfo ftpConfigInfo = null;
			for(int i=0; i<ftpConfigInfoList.size();i++){
				ftpConfigInfo = ftpConfigInfoList.get(i);
				// A new tool is made for each source on each call; it returns null or an empty
				// list when nothing matches, and such sources are skipped.
				OrderSyncFileFTPTools ofFtpTools = new OrderSyncFileFTPTools(busiType,ftpConfigInfo);
				List<OrderFileVo> ofvList = ofFtpTools.downloadOrderSyncFile();
				//返回NULL则跳过该来源
				if(ofvList==null || ofvList.isEmpty()){
					continue;
				}

				for (int k = 0; k < ofvList.size(); k++) {
					// Each record is inserted with auto-commit through its own DAO, so records
					// inserted before a later failure stay in the database while the exception
					// ends the whole collect.
					OrderSyncFileDao dao = new OrderSyncFileDao();
					try{
						dao.setAutoCommit(true);
						OrderFileVo ofv = ofvList.get(k);
						//从SEQUENCE中获取IBSYSID
						String ibsysId = DBCacheManager.nextFormatVal1Direct("SEQ_ORDERSYNCFILE_ID", 8);
						ofv.setIbsysid(ibsysId);
						ofv.setTotal_num(0L);
						ofv.setFinish_num(0L);
						ofv.setError_num(0L);
						ofv.setState("0");
						dao.insert(ofv);
						orderfileList.add(ofv);
					}catch(Exception e){
						throw e;
					}finally{
						dao.cleanDBBean();
					}
				}
			}
			return orderfileList;
		}catch(Exception e){
			// Logged here and rethrown to process, which logs the failure again.
			logger.error("[OrderFile][Collector]\u91c7\u96c6\u6587\u4ef6\u5931\u8d25",e);
			throw e;
		}		
	}
	
	
	/**
	 * 采集账单文件,主函数
	 */
	public ArrayList<OrderFileVo> collectOrderFile() throws Exception {
		//参数配置，BusiType
		if(!StringTools.isValid(busiType)){
			throw new Exception("[OrderFile][Collector]\u672a\u914d\u7f6ebusiType");
		}
		
		//采集文件
		return collect();
	}


	
	/**
	 * 取得文件来源
	 * @param busiType
	 */
	public String[] getCollectSource(String busiType) {
		// Returns the values of the CollectSource parameter in the section named by busiType.
		ConfigManager config = ConfigManager.getInstance();
		return config.getParamValues(busiType, "CollectSource");
	}
	
	/**
	 * 备份原压缩文件
	 * @param filePath
	 * @return 备份后的文件路径，路径为空时返回null，移动失败时抛出IllegalStateException
	 */
	public String backupFile(String filePath){
		ConfigManager config = ConfigManager.getInstance();
		String backupPath = config.getParamValue(busiType, "BackupPath");

		if(StringTools.isValid(filePath) && StringTools.isValid(backupPath)){
			// A trailing separator is added and the directory is created so the move target
			// exists.
			backupPath = FileTools.addPathSeparatorByString(backupPath);
			FileTools.mkdirs(backupPath);
			//MOVE FILE
			return FileTools.moveFileWithTimestamp(filePath, backupPath, ".");
		}else{
			logger.debug("[OrderFile][Collector]\u5907\u4efd\u539f\u538b\u7f29\u6587\u4ef6\u5931\u8d25: \u539f\u8def\u5f84\u4e3a\u7a7a");
		}
		return null;
	}
	
	/**
	 * Demonstrates the unzip-name cut. The search runs on the lower-cased name, so for
	 * Dasd.zipfaw.zIp the last .zip is the extension and the result is Dasd.zipfaw.
	 */
	public static void main(String[] args) {
		String fileFullPath = "D:/A/B/C/Dasd.zipfaw.zIp";
		String path = FileTools.getFilePathByString(fileFullPath);
		String fileName = FileTools.getFileNameByString(fileFullPath);
		String unzipFileName = fileName.substring(0, fileName.toLowerCase().lastIndexOf(".zip"));
		String unzipFilePath = path + unzipFileName;
		System.out.println("path:\t" + path + "\tfilename:\t" + fileName);
		System.out.println("unzip:" + unzipFileName + "\tunzipPath:\t" + unzipFilePath);
	}
}
