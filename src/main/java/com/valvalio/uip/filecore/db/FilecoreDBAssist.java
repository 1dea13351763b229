/*
 * Static JDBC helpers for the file-processing core. They check whether a file is a duplicate,
 * write and update a file trade log with its per-file detail rows, and read the database clock.
 * They also run a configured update, bulk-insert parsed records with their error rows, and load
 * office number ranges. Statements come from SqlManager by table and key, and connections come
 * from DBBeanFactory, mostly through JNDI. Methods that open their own DBBean clean it in finally,
 * while insertTrade and insertError work on a DBBean the caller owns and leave it open. Most
 * failures are logged and turned into a return value; executeUpdateSql and getMofficeList throw
 * instead.
 */
package com.valvalio.uip.filecore.db;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.uip.filecore.data.FilecoreContext;
import com.valvalio.uip.filecore.data.MofficeVo;
import com.valvalio.uip.filecore.file.FilePlusVo;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.configmanager.ConfigManager;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FilecoreDBAssist
{
    private static Logger log = UIPLogger.getLogger(FilecoreDBAssist.class);

    /**
     * Returns false only when the count query ran and its first column read 0. An exception, an
     * empty result or a positive count all leave isDup true, so a database error makes the file
     * look like a duplicate.
     */
    public static boolean selectIsDupFile(String busiType, String fileName)
    {
        String selectIsDupFile = SqlManager.getSqlStmtDirect("TL_B_IBFILETRADE", "IS_DUP_FILE");
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        boolean isDup = true;
        int count = -1;
        int index = 1;
        // DBDealTagMatch holds two comma lists split by "|": main-table tags first, then
        // detail-table tags. For example "10,20|30" gives main ["10","20"] and plus ["30"], so the
        // query binds busiType, 10, 20, the file name and 30, in that order.
        String dbDealTagMatch = ConfigManager.getParamValueDirect(busiType,"DBDealTagMatch");
        String[] tmpStr = null;
        String[] mainDealTag = null;
        String[] plusDealTag = null;

        if (StringTools.isValid(dbDealTagMatch))
        {
            tmpStr = dbDealTagMatch.split("\\|");
            if (tmpStr.length > 0)
            {
                mainDealTag = tmpStr[0].split(",");
            }
            if (tmpStr.length > 1)
            {
                plusDealTag = tmpStr[1].split(",");
            }
        }

        // The "50" default applies only when a part is absent: "10,20" and "10,20|" both leave
        // plus null. An empty leading part such as "|30" gives main [""], a single empty tag,
        // because splitting "" on "," yields one element.
        if (mainDealTag == null || mainDealTag.length == 0)
        {
            mainDealTag = new String[]
                            {
                                "50",
                            };
        }
        if (plusDealTag == null || plusDealTag.length == 0)
        {
            plusDealTag = new String[]
                            {
                                "50",
                            };
        }

        // Each marker expands to tag-count "?" placeholders joined by ",", so the placeholder
        // count matches the binding loops below. The last argument is a pattern for single-quoted
        // literals.
        selectIsDupFile = StringTools.replaceAllString(selectIsDupFile, "#FILE_DEALTAG", StringTools.productDupString("?", ",", mainDealTag.length, false), "\'[^\']*\'");

        selectIsDupFile = StringTools.replaceAllString(selectIsDupFile, "#FILE_PLUS_DEALTAG", StringTools.productDupString("?", ",", plusDealTag.length, false), "\'[^\']*\'");

        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            pstmt = dbBean.getPreparedStatement(selectIsDupFile);
            // Binding order must follow the marker order in IS_DUP_FILE: business type, main tags,
            // file name, detail tags.
            pstmt.setString(index++, busiType);
            for (int i = 0; i < mainDealTag.length; i++)
            {
                pstmt.setString(index++, mainDealTag[i]);
            }
            // Compares the name FileTools.getFileNameByString extracts. insertFileLog stores a
            // detail row's file name with that same call.
            pstmt.setString(index++, FileTools.getFileNameByString(fileName));
            for (int i = 0; i < plusDealTag.length; i++)
            {
                pstmt.setString(index++, plusDealTag[i]);
            }

            rs = pstmt.executeQuery();
            if (rs.next())
            {
                count = rs.getInt(1);
            }

            // Only an exact zero clears the flag; count stays -1 when no row comes back.
            if (count == 0)
            {
                isDup = false;
            }
        }
        catch (Exception ex)
        {
            log.error("[selectIsDupFile] 查找数据出错", ex);
        }
        finally
        {
            // Each resource is closed in its own try, so a failure on one still releases the rest.
            // The order is result set, then statement, then connection.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                log.error("[selectIsDupFile] 查找数据释放资源出错1", e);
            }
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[selectIsDupFile] 查找数据释放资源出错2", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[selectIsDupFile] 查找数据释放资源出错3", e);
            }
            rs = null;
            pstmt = null;
            dbBean = null;
        }
        return isDup;
    }

    /**
     * Writes one main row, plus one detail row per non-null FilePlusVo, in a single transaction.
     * Returns true only after commit; any failure rolls back both tables and returns false.
     */
    public static boolean insertFileLog(FilecoreContext filecoreContext)
    {
        // 参数校验
        if (filecoreContext == null)
        {
            log.error("[insertFileLog] 无效的输入参数filecoreContext");
            return false;
        }
        // printSql holds the statement being run, so the error log names which insert failed.
        String printSql = "";
        String insertFileLog = SqlManager.getSqlStmtDirect("TL_B_IBFILETRADE", "INSERT_FILECORE");
        String insertFileLogPlus = SqlManager.getSqlStmtDirect("TL_B_IBFILETRADE_PLUS", "INSERT_FILECORE_PLUS");
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        int index = 1;
        FilePlusVo vo = null;

        boolean succ = false;

        // 提取相关信息
        String busiDir = filecoreContext.getBusiDir();
        List<FilePlusVo> fileList = filecoreContext.getFileList();
        // Direction is stored as a code: "ORIG" becomes "0", "HOME" becomes "1", and anything
        // else, null included, becomes "2".
        if("ORIG".equals(busiDir))
        {
            busiDir="0";
        }
        else if("HOME".equals(busiDir))
        {
            busiDir="1";
        }
        else
        {
            busiDir="2";
        }
        
        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            // With auto-commit off, the main and detail inserts stay uncommitted together until
            // commit.
            dbBean.setAutoCommit(false);
            
            // 插主表
            printSql = insertFileLog;
            pstmt = dbBean.getPreparedStatement(insertFileLog);
            pstmt.setString(index++, filecoreContext.getUipSysId());
            pstmt.setString(index++, filecoreContext.getBusiType());
            pstmt.setString(index++, busiDir);
            pstmt.setString(index++, filecoreContext.getDealTag());
            // Deal info is cut by subStringByByteLength at 90. Every insert and update in this
            // class uses the same limit.
            pstmt.setString(index++, StringTools.subStringByByteLength(filecoreContext.getDealInfo(), 90));

            pstmt.executeUpdate();
            // pstmt is closed and nulled before the detail statement reuses it, so finally closes
            // only the statement still open.
            pstmt.close();
            pstmt = null;

            // getCollectionSize covers a null or empty list; in that case only the main row is
            // written.
            if (FilecoreCommonTools.getCollectionSize(fileList) > 0)
            {
                // 插详单表
                printSql = insertFileLogPlus;
                pstmt = dbBean.getPreparedStatement(insertFileLogPlus);

                // Null entries are skipped rather than failing the batch. updateFileLog later
                // finds each detail row by this same system id and seq pair.
                for (int i = 0; i < fileList.size(); i++)
                {
                    index = 1;
                    vo = fileList.get(i);
                    if (vo != null)
                    {
                        pstmt.setString(index++, filecoreContext.getUipSysId());
                        pstmt.setInt(index++, vo.getSeq());
                        pstmt.setString(index++, FileTools.getFileNameByString(vo.getFileLocalInfo()));
                        // The file length is read from the local file at insert time and stored as
                        // text.
                        pstmt.setString(index++, FileTools.getFileLength(vo.getFileLocalInfo()) + "");
                        pstmt.setString(index++, vo.getFileLocalInfo());
                        pstmt.setString(index++, vo.getFileCollectInfo());
                        pstmt.setDouble(index++, vo.getFileAmount());
                        pstmt.setString(index++, vo.getDealTag());
                        pstmt.setString(index++, StringTools.subStringByByteLength(vo.getDealInfo(), 90));

                        pstmt.executeUpdate();
                    }
                }
            }

            dbBean.commit();
            succ = true;
        }
        catch (Exception e)
        {
            // Rollback undoes the main row too if a detail insert fails.
            log.error("[insertFileLog] 修改数据出错. SQL:" + printSql, e);
            try
            {
                if (dbBean != null)
                {
                    dbBean.rollback();
                }
            }
            catch (Exception ex)
            {
                log.error("[insertFileLog] 修改数据回退出错1", ex);
            }
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[insertFileLog] 修改数据释放资源出错2", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[insertFileLog] 修改数据释放资源出错3", e);
            }
            pstmt = null;
            dbBean = null;
        }
        return succ;
    }

    /**
     * Mirrors insertFileLog. It updates the main row's deal tag and info, then each non-null
     * detail row, in one transaction, and returns true only after commit.
     */
    public static boolean updateFileLog(FilecoreContext filecoreContext)
    {
        // 参数校验
        if (filecoreContext == null)
        {
            log.error("[updateFileLog] 无效的输入参数filecoreContext");
            return false;
        }
        String printSql = "";
        String updateFileLog = SqlManager.getSqlStmtDirect("TL_B_IBFILETRADE", "UPDATE_FILECORE");
        String updateFileLogPlus = SqlManager.getSqlStmtDirect("TL_B_IBFILETRADE_PLUS", "UPDATE_FILECORE_PLUS");
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        int index = 1;
        FilePlusVo vo = null;

        boolean succ = false;

        // 提取相关信息
        List<FilePlusVo> fileList = filecoreContext.getFileList();
        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            dbBean.setAutoCommit(false);

            // 更新主表
            printSql = updateFileLog;
            pstmt = dbBean.getPreparedStatement(updateFileLog);
            pstmt.setString(index++, filecoreContext.getDealTag());
            pstmt.setString(index++, StringTools.subStringByByteLength(filecoreContext.getDealInfo(), 90));
            // The system id is bound after the new values, matching its position in
            // UPDATE_FILECORE.
            pstmt.setString(index++, filecoreContext.getUipSysId());

            pstmt.executeUpdate();
            pstmt.close();
            pstmt = null;

            if (FilecoreCommonTools.getCollectionSize(fileList) > 0)
            {
                // 更新详单表
                printSql = updateFileLogPlus;
                pstmt = dbBean.getPreparedStatement(updateFileLogPlus);

                for (int i = 0; i < fileList.size(); i++)
                {
                    index = 1;
                    vo = fileList.get(i);
                    if (vo != null)
                    {
                        // This update writes the distribute info, whereas insert wrote the collect
                        // info. The last two parameters, system id and seq, select the row that
                        // insertFileLog wrote.
                        pstmt.setString(index++, vo.getFileLocalInfo());
                        pstmt.setString(index++, vo.getFileDistributeInfo());
                        pstmt.setDouble(index++, vo.getFileAmount());
                        pstmt.setString(index++, vo.getDealTag());
                        pstmt.setString(index++, StringTools.subStringByByteLength(vo.getDealInfo(), 90));

                        pstmt.setString(index++, filecoreContext.getUipSysId());
                        pstmt.setInt(index++, vo.getSeq());

                        pstmt.executeUpdate();
                    }
                }
            }

            dbBean.commit();
            succ = true;
        }
        catch (Exception e)
        {
            log.error("[updateFileLog] 修改数据出错 SQL:" + printSql, e);
            try
            {
                if (dbBean != null)
                {
                    dbBean.rollback();
                }
            }
            catch (Exception ex)
            {
                log.error("[updateFileLog] 修改数据回退出错1", ex);
            }
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[updateFileLog] 修改数据释放资源出错2", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[updateFileLog] 修改数据释放资源出错3", e);
            }
            pstmt = null;
            dbBean = null;
        }
        return succ;
    }

    /**
     * Reads the database's timestamp as a yyyyMMddHHmmssSSS string and parses it. Returns null
     * when no row comes back or on any error, a parse failure included.
     */
    public static Date getDBDate()
    {
        String getDBTimestamp = SqlManager.getSqlStmtDirect("DUAL", "GET_TIMESTAMP");
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Date dbDate = null;

        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            pstmt = dbBean.getPreparedStatement(getDBTimestamp);
            rs = pstmt.executeQuery();

            if (rs.next())
            {
                dbDate = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(rs.getString(1));
            }
        }
        catch (Exception ex)
        {
            log.error("[getDBDate] 查找数据出错", ex);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                log.error("[getDBDate] 查找数据释放资源出错1", e);
            }
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[getDBDate] 查找数据释放资源出错2", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[getDBDate] 查找数据释放资源出错3", e);
            }
            rs = null;
            pstmt = null;
            dbBean = null;
        }
        return dbDate;
    }
    
    
    
    
    /**
     * Runs one parameterized update described by map. "_SQL" holds the statement with ":NAME"
     * markers, and the other keys supply the marker values.
     */
    public static void executeUpdateSql(DBConfigInfo dbConfig,Map<String,String> map) throws Exception
    {
        // 参数校验
        if (map == null || dbConfig==null)
        {
            throw new Exception("无效的输入参数:dbConfig,map");
        }
        String updateSql = map.get("_SQL");
        // Boolean.valueOf gives true only for "true", in any case. When "_HAVERLT" is missing,
        // zero affected rows is accepted.
        boolean haveRlt=Boolean.valueOf(map.get("_HAVERLT"));
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        int index = 1;
        int count=0;
        if(!StringTools.isValid(updateSql))
        {
            throw new Exception("无效的SQL");
        }
        // SqlParser replaces each ":NAME" with "?" and lists the names in order. A name used twice
        // is bound twice from the same key.
        SqlParser sqlParser=new SqlParser(updateSql);
        updateSql=sqlParser.getParsedSql();
        String[] names=sqlParser.getNames();

        try
        {
        	// Uses the given connection config rather than JNDI, so the statement can target a
        	// different database.
        	dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);
            pstmt = dbBean.getPreparedStatement(updateSql);
            for(int i=0;i<names.length;i++)
            {
            	pstmt.setString(index++, map.get(names[i]));
            }
            count=pstmt.executeUpdate();
            // With _HAVERLT true, an update that touches no row fails. This exception is caught
            // just below and rethrown, wrapped, as its cause.
            if(count==0&&haveRlt)//没影响到任何数据
            {
            	throw new Exception("[executeUpdateSql]校验未通过");
            }
        }
        catch (Exception e)
        {
            // Every failure, the result check included, leaves as one wrapped exception; finally
            // still releases the statement and connection.
            throw new Exception("[executeUpdateSql]执行失败",e);
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[executeUpdateSql] 修改数据释放资源出错1", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[executeUpdateSql] 修改数据释放资源出错2", e);
            }
            pstmt = null;
            dbBean = null;
        }
    }
    
    
    /**
     * @param dbBean db连接实例
     * @param list insert数据集
     * @param insertSqlPaser insert语句解析器
     * @return
     */
    public static List<Map<String,String>> insertTrade(DBBean dbBean,List<Map<String,String>> list, SqlParser insertSqlPaser)
    {
    	// Inserts each map with one prepared statement, binding values by the parser's names, and
    	// returns the rows that failed. A row that fails by itself is logged and collected while
    	// the loop continues, so the remaining rows are still committed.
    	List<Map<String,String>> errList=new ArrayList<Map<String,String>>();
        // 参数校验
        if (FilecoreCommonTools.getCollectionSize(list) == 0|| dbBean == null|| insertSqlPaser == null)
        {
            log.error("[insertTrade] 无效的输入参数:dbBean,list,insertSqlPaser");
            // On bad input, the whole input comes back as the failure list.
            errList.addAll(list);
            return errList;
        }
        
        PreparedStatement pstmt = null;
        int index = 1;
        Map<String, String> dataMap = null;
        String insertSql=insertSqlPaser.getParsedSql();
        String[] names=insertSqlPaser.getNames();
        
       
        try
        {
            // dbBean belongs to the caller. Only auto-commit is changed here, finally sets it back
            // to true, and the connection is not cleaned.
            dbBean.setAutoCommit(false);
            pstmt = dbBean.getPreparedStatement(insertSql);
            
            for (int i = 0; i < list.size(); i++)
            {
            	dataMap=list.get(i);
            	index = 1;
            	for(int j=0;j<names.length;j++)
            	{
            		pstmt.setString(index++, dataMap.get(names[j]));
            	}
            	
            	try
            	{
            		pstmt.executeUpdate();
            	}
            	catch(Exception e)
            	{
                    // "_LINE" is the same field insertError stores for each failed row.
                    log.error("[insertTrade] 数据入库出错---"+dataMap.get("_LINE"),e);
            		errList.add(dataMap);
            	}
            }
            
            dbBean.commit();
        }
        catch (Exception e)
        {
            log.error("[insertTrade] 数据入库出错",e);
            // An error outside a single row's execute, such as preparing the statement or the
            // commit, replaces the partial list with the whole input and rolls back.
            errList.clear();
            errList.addAll(list);
            try
            {
                if (dbBean != null)
                {
                	dbBean.rollback();
                }
            }
            catch (Exception ex)
            {
                log.error("[insertTrade] 修改数据回退出错",ex);
            }
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[insertTrade] 数据入库释放资源出错", e);
            }
            try
            {
                if (dbBean != null)
                {
                	dbBean.setAutoCommit(true);
                }
            }
            catch (Exception e)
            {
                log.error("[insertTrade] 修改自动提交状态失败", e);
            }
            pstmt = null;
        }
        return errList;
    }
    
    
    /**
     * @param dbBean db连接实例
     * @param busiType 业务编码
     * @param fileName 文件名
     * @param list 错误记录集
     * @return
     */
    public static boolean insertError(DBBean dbBean,String busiType,String fileName,List<Map<String,String>> list)
    {
        // 参数校验
        if (FilecoreCommonTools.getCollectionSize(list) == 0)
        {
            // An empty or null list means there is nothing to record, so it counts as success.
            log.error("[insertError] 输入list为空");
            return true;
        }
        
        PreparedStatement pstmt = null;
        int index = 1;
        Map<String, String> dataMap = null;
        boolean succ = false;
        // Each failed row becomes one TL_B_IBFILERECORD_ERR row holding the business type, the
        // extracted file name, the row's "_LINE" text and the constant "00".
        String insertSql = SqlManager.getSqlStmtDirect("TL_B_IBFILERECORD_ERR", "INSERT");

        try
        {
            // All error rows commit together or roll back together. As in insertTrade, the
            // caller's connection is used and only the statement is closed, but auto-commit is not
            // switched back here.
            dbBean.setAutoCommit(false);
            pstmt = dbBean.getPreparedStatement(insertSql);
            
            for (int i = 0; i < list.size(); i++)
            {
            	dataMap=list.get(i);
            	index = 1;
            	pstmt.setString(index++, busiType);
            	pstmt.setString(index++, FileTools.getFileNameByString(fileName));
            	pstmt.setString(index++, dataMap.get("_LINE"));
            	pstmt.setString(index++, "00");
            	pstmt.executeUpdate();
            }
            
            dbBean.commit();
            succ=true;
        }
        catch (Exception e)
        {
            log.error("[insertError] 数据入库出错",e);
            try
            {
                if (dbBean != null)
                {
                	dbBean.rollback();
                }
            }
            catch (Exception ex)
            {
                log.error("[insertError] 修改数据回退出错",ex);
            }
        }
        finally
        {
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[insertError] 数据入库释放资源出错1", e);
            }
            pstmt = null;
        }
        return succ;
    }
    
    
    public static List<MofficeVo> getMofficeList() throws Exception
    {
        // Loads each office number range the query returns and tags it with the database to use
        // for its eparchy code. Errors are thrown, not logged.
        String getMofficeList = SqlManager.getSqlStmtDirect("TD_M_MOFFICE", "GET_MOFFICELIST");
        DBBean dbBean = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<MofficeVo> mofficeList=new ArrayList<MofficeVo>();
        MofficeVo vo=null;
        int index = 1;

        //获取EPARCHY_CODE和数据库标志映射
        Map<String,String> eparchyMap=FilecoreCommonTools.parseString2Map(ConfigManager.getParamValueDirect("EparchyCodeDBInfo","CRM"),"\\|", ":", ",", false);

        // The config value is already parsed into a map from eparchy code to database tag before
        // the query runs.
        try
        {
            dbBean = DBBeanFactory.getDBBeanThroghJndi();
            pstmt = dbBean.getPreparedStatement(getMofficeList);
            rs = pstmt.executeQuery();

            while (rs.next())
            {
                index = 1;
                vo=new MofficeVo();
                // Columns are read by position, so the select list must keep this order: eparchy
                // code, moffice id, switch id, serial start and end as longs, then IMSI start and
                // end.
                vo.setEparchyCode(rs.getString(index++));
                vo.setMofficeId(rs.getString(index++));
                vo.setSwitchId(rs.getString(index++));
                vo.setSerialNumberS(rs.getLong(index++));
                vo.setSerialNumberE(rs.getLong(index++));
                vo.setImsiS(rs.getString(index++));
                vo.setImsiE(rs.getString(index++));
                
                vo.setDbTag(eparchyMap.get(vo.getEparchyCode()));
                // An eparchy code with no mapped tag, or with a blank one, falls back to
                // "DEFAULT_INS".
                vo.setDbTag(StringTools.isValid(vo.getDbTag())?vo.getDbTag():"DEFAULT_INS");
                
                mofficeList.add(vo);
            }
        }
        catch (Exception ex)
        {
            // The cause is kept so the caller sees the original database error.
            throw new Exception("[getMofficeList] 查找数据出错", ex);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                log.error("[getMofficeList] 查找数据释放资源出错1", e);
            }
            try
            {
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
                log.error("[getMofficeList] 查找数据释放资源出错2", e);
            }
            try
            {
                if (dbBean != null)
                {
                    dbBean.clean();
                }
            }
            catch (Exception e)
            {
                log.error("[getMofficeList] 查找数据释放资源出错3", e);
            }
            rs = null;
            pstmt = null;
            dbBean = null;
        }
        return mofficeList;
    }
}
