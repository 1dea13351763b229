/*
 * Downloads from each configured FTP source the files whose names a database table lists with
 * status 4, then marks the rows of the downloaded files as status 5. getFileNameList does both
 * database jobs in one call: it reads the status-4 names and then batch-updates the rows of the
 * files it is given. That is why collect calls it first with an empty list and again with the
 * downloaded files. Failing sources are logged and skipped, and the downloaded files become the
 * context's file list.
 */
package com.valvalio.uip.filecore.collector;

import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.uip.filecore.ftp.FtpConfigInfo;
import com.valvalio.uip.filecore.ftp.FtpTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.tt.TTException;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ftp的文件采集，按照数据库记录中给出的文件名列表，从ftp中下载符合要求的文件。 下载文件的配置需要在业务类型BUSI_TYPE下配置，如CollectSource=myFtp
 * 同时业务类型（或者其父类型）下配置有myFtp相关的配置项，开头要有myFtp.User、
 * myFtp.Password、myFtp.Host、myFtp.Port、myFtp.RemotePath、 myFtp.LocalPath.
 * 
 */

public class FtpFileByNameCollector extends DefaultFileCollector {
	
	@Override
	public void collect(FilecoreContext filecoreContext) throws Exception {
		List<FilePlusVo> fileList = new ArrayList<FilePlusVo>();
		String busiType = filecoreContext.getBusiType();
		String[] collectSource = getCollectSource(busiType);
		// At least one source must be configured; an empty array stops collection before any
		// database access.
		if (collectSource.length == 0) {
			throw new Exception("[LocalFileCollector]获取采集文件配置失败");
		}
		String ftpConfig = null;
		FtpConfigInfo ftpConfigInfo = null;
		List<String> fileNameList = null;
		// Names are read once before any source is tried, so the same names are used for every FTP source.
		fileNameList = getFileNameList(filecoreContext, new ArrayList<FilePlusVo>());
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("context", filecoreContext);
		for (int i = 0; i < collectSource.length; i++) {
			ftpConfig = collectSource[i];
			try {
				if (!StringTools.isValid(ftpConfig)) {
					log.error("[FtpFileCollector]获取下载文件配置失败---" + i);
					continue;
				}
				ftpConfigInfo = new FtpConfigInfo(ftpConfig,map);
				
				fileList.addAll(FtpTools.downLoadFileByName(ftpConfigInfo,fileNameList));
				
			} catch (Exception e) {
				// A failed source does not stop the loop; its files are missing from fileList, so
				// their rows keep status 4.
				log.error("[FtpFileCollector]采集文件失败---" + ftpConfig, e);
			}
		}
		map.clear();
		// Only the rows of the fetched files go to "5"; the others stay in "4" for the next run.
		getFileNameList(filecoreContext, fileList);
		filecoreContext.setFileList(fileList);
	}
	
	/**
	 * Returns the names in status 4 and moves each file in fetched from 4 to 5, committing both in
	 * one transaction. Database settings come in two steps: DBCONF under the business type names a
	 * config, whose URL and data source name must both be set, or a TTException with code -4 or -5
	 * is thrown. Errors inside the transaction are only logged, so collect goes on with the names
	 * read so far, possibly none.
	 */
	private List<String> getFileNameList(FilecoreContext filecoreContext, List<FilePlusVo> fetched) throws Exception{
		
		List<String> fileNameList = new ArrayList<String>();
		
		DBBean dbBean = null;
		PreparedStatement ps = null;
		PreparedStatement psUpdate = null;
		String dbConf = null;
		String url = null;
		String jndi = null;
		String sqlQuery = "";
		String sqlUpdate = "";
		ResultSet rs = null;
		
		String procType = filecoreContext.getBusiType();

		ConfigManager config = ConfigManager.getInstance();
		dbConf = config.getParamValue(procType, "DBCONF");
		url = config.getParamValue(dbConf, "DEFAULT_PROVIEDE_URL");
		if (!StringTools.isValid(url)) {
			throw new TTException("缺少数据库" + dbConf
					+ "的T3数据源URL配置，请修正后再试！", -4);
		}
		jndi = config.getParamValue(dbConf, "DEFAULT_DS_NAME");
		if (!StringTools.isValid(jndi)) {

			throw new TTException("缺少数据库" + dbConf
					+ "的T3数据源名配置，请修正后再试！", -5);
		}
		sqlQuery = SqlManager.getSqlStmtDirect("TI_B_BBOSS","QUERY_TI_B_BBOSS_FILENAME");
		log.debug("sqlQuery :"+ sqlQuery);
		sqlUpdate = SqlManager.getSqlStmtDirect("TI_B_BBOSS","UPDATE_TI_B_BBOSS_STATUS");
		log.debug("sqlUpdate :"+ sqlUpdate);
		
		try {
			dbBean = DBBeanFactory.getDBBeanThroghJndi(url, jndi, null, null);

			// Manual commit, so the batched updates take effect together at the commit below.
			dbBean.setAutoCommit(false);
			//1.查找状态为"4"的记录的文件名
			ps = dbBean.getPreparedStatement(sqlQuery);
			ps.setString(1, "4");
			rs = ps.executeQuery();
			while(rs.next()){
				String fileName = rs.getString("FILE_NAME");
				fileNameList.add(fileName);
			}
			
			//2.将已下载文件的状态"4"更新为"5"
			psUpdate = dbBean.getPreparedStatement(sqlUpdate);
			for (FilePlusVo vo : fetched) {
				psUpdate.setString(1, "5");
				psUpdate.setString(2, "4");
				psUpdate.setString(3, new File(vo.getFileLocalInfo()).getName());
				psUpdate.addBatch();
			}
			psUpdate.executeBatch();
			dbBean.commit();
		} catch (Exception e) {
			log.error("一点支付获取需要下载的文件名列表反馈异常：",e);
		} finally {
			
			try {
				if(ps!=null){
				    ps.close();
				}
				psUpdate.close();
			} catch (Exception e) {
				ps=null;
			}

			try {
				if(rs!=null){
					rs.close();
				}
			} catch (Exception e2) {
				rs=null;
			}
			
			try {
				if(dbBean!=null){
					dbBean.clean();
				}
			} catch (Exception e) {
				dbBean=null;
			}
		}
		
		return fileNameList;
	}
}
