package com.valvalio.util.dao;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.common.data.impl.DatasetList;
import com.valvalio.uip.data.BasePair;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.DataConvertTools;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.common.TimeProcessor;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;
import com.valvalio.util.dbutil.DBConfigInfo;
import com.valvalio.util.dbutil.DBConfigQueue;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *
 * Dao基类，封装常规的与数据库资源打交道的操作
 * 在实际使用中，建议数据访问类继承该类
 *
 */
public class BaseDao {

    /**日志*/
    protected static final Logger logger = UIPLogger.getLogger(BaseDao.class);

    /**
     * 默认dbconfig配置信息，优先级最高
     */
    private DBConfigInfo dbConfig = null;

    /**
     * 默认连接信息
     */
    private DBBean dbBean = null;

    /**
     * 资源回收标示
     */
    private boolean autoClean = true;

    // =========================
    // 构造方法
    // =========================

    /**
     * 构造方法
     * 使用默认的数据库连接方式
     */
    public BaseDao() {
    }

    /**
     * 构造方法
     * 使用默认的数据库连接方式
     *
     * @param autoClean 资源回收标示
     */
    public BaseDao(boolean autoClean) {
        this.autoClean = autoClean;
    }

    /**
     * 构造方法
     *
     * @param dbConfigName 数据库配置信息EPARCHY_NAME的名称
     */
    public BaseDao(String dbConfigName) {

        dbConfig = DBConfigQueue.getFirstEparchyConfig(dbConfigName);

        if (dbConfig == null) {
            throw new IllegalArgumentException("can't find dbconfigname:"
                    + dbConfigName);
        }

    }

    /**
     * 构造方法
     *
     * @param dbConfigName 数据库配置信息EPARCHY_NAME的名称
     * @param autoClean   是否回收数据库资源标示
     */
    public BaseDao(String dbConfigName, boolean autoClean) {

        dbConfig = DBConfigQueue.getFirstEparchyConfig(dbConfigName);

        if (dbConfig == null) {
            throw new IllegalArgumentException("can't find dbconfigname:"
                    + dbConfigName);
        }

        this.autoClean = autoClean;
    }

    /**
     * 构造方法
     *
     * @param dbConfigName 数据库配置信息EPARCHY_NAME的名称
     * @param dbCodeName   数据库配置信息EPARCHY_CODE的名称
     */
    public BaseDao(String dbConfigName, String dbCodeName) {

        dbConfig = DBConfigQueue.getEparchyConfig(dbConfigName,
                dbCodeName);

        if (dbConfig == null) {
            throw new IllegalArgumentException("can't find dbconfigname:"
                    + dbConfigName + " dbcodename:" + dbCodeName);
        }

    }

    /**
     * 构造方法
     *
     * @param dbConfigName 数据库配置信息EPARCHY_NAME的名称
     * @param dbCodeName   数据库配置信息EPARCHY_CODE的名称
     * @param autoClean   是否回收数据库资源标示
     */
    public BaseDao(String dbConfigName, String dbCodeName, boolean autoClean) {

        dbConfig = DBConfigQueue.getEparchyConfig(dbConfigName,
                dbCodeName);

        if (dbConfig == null) {
            throw new IllegalArgumentException("can't find dbconfigname:"
                    + dbConfigName + " dbcodename:" + dbCodeName);
        }

        this.autoClean = autoClean;

    }

    /**
     * 构造方法
     * @param dbConfig
     */
    public BaseDao(DBConfigInfo dbConfig) {
        if (dbConfig != null) {
            this.dbConfig = dbConfig;
        }
        else {
            throw new IllegalArgumentException("dbconfig can't be null");
        }
    }

    /**
     * 构造方法
     * @param dbConfig
     * @param autoClean 是否回收数据库资源标示
     */
    public BaseDao(DBConfigInfo dbConfig, boolean autoClean) {
        if (dbConfig != null) {
            this.dbConfig = dbConfig;
            this.autoClean = autoClean;
        }
        else {
            throw new IllegalArgumentException("dbconfig can't be null");
        }
    }

    /**
     * 构造方法
     *
     * @param dbBean
     */
    public BaseDao(DBBean dbBean) {
        this.dbBean = dbBean;
    }


    /**
     * 构造方法
     *
     * @param dbBean
     * @param autoClean 是否回收数据库资源标示
     */
    public BaseDao(DBBean dbBean, boolean autoClean) {
        this.dbBean = dbBean;
        this.autoClean = autoClean;
    }


    /**
     * 构造方法
     *
     * @param con 实际连接
     */
    public BaseDao(Connection con) {
        if (con != null) {
            dbBean = DBBeanFactory.getDBBean(con);
        }
    }


    /**
     * 构造方法
     *
     * @param con 实际连接
     * @param autoClean 是否回收数据库资源标示
     */
    public BaseDao(Connection con, boolean autoClean) {
        if (con != null) {
            dbBean = DBBeanFactory.getDBBean(con);
        }
        this.autoClean = autoClean;
    }


    /**
     * 构造方法,用于传参
     *
     * @param dao
     */
    public BaseDao(BaseDao dao) throws Exception {
        if (dao != null) {
            this.dbConfig = dao.dbConfig;
            this.dbBean = dao.dbBean;
            this.autoClean = dao.autoClean;
        }

    }

    // =========================
    // 数据库资源处理
    // =========================


    /**
     * 获取连接信息
     *
     * @return
     */
    public DBBean initDbBean() throws Exception {
        if ((dbBean == null) || (dbBean.getConnection() == null)) {
            // 默认信息
            dbConfig = dbConfig == null ? DBBeanFactory.getDefaultDBConfig()
                    : dbConfig;
            // 初始化连接
            dbBean = DBBeanFactory.getDBBeanByConfig(dbConfig);

        }
        return dbBean;
    }


    /**
     * 获取连接信息，不抛异常
     *
     */
    public DBBean getDbBean() {
    	return dbBean;
    }


    /**
     * 设置连接信息
     *
     * @param dbBean
     */
    public void setDbBean(DBBean dbBean) {
        this.dbBean = dbBean;
    }


    /**
     * 设置连接信息。
     *
     * @param dbConfig
     */
    public void setDbConfig(DBConfigInfo dbConfig) {
        this.dbConfig = dbConfig;
    }


    /**
     * 获取连接配置信息
     *
     * @return
     */
    public DBConfigInfo getDbConfig() {
        return dbConfig;
    }


    /**
     * 获取自动清除资源标志
     *
     * @return
     */
    public boolean isAutoClean() {
        return autoClean;
    }


    /**
     * 设置自动清除资源标志
     *
     * @param autoClean
     */
    public void setAutoClean(boolean autoClean) {
        this.autoClean = autoClean;
    }


    /**
     * 设置自动提交标志
     *
     * @param flag
     */
    public void setAutoCommit(boolean flag) throws Exception {
        initDbBean();
        dbBean.setAutoCommit(flag);
    }


    /**
     * 获取自动提交标志
     *
     * @return
     */
    public boolean getAutoCommit() throws Exception {
        initDbBean();
        return dbBean.getAutoCommit();
    }


    /**
     * 对连接对象执行commit
     */
    public void commit() throws Exception{
    	dbBean.commit();
    }


    /**
     * 对连接对象执行rollback
     */
    public void rollback() {

        if (dbBean != null) {

            try {
                dbBean.rollback();
            }
            catch (Exception e) {
                logger.error("[rollback] 回滚数据出错.", e);
            }
        }

    }

    // =========================
    // 资源回收处理
    // =========================

    /**
     * 清理ResultSet对象
     */
    public void cleanRs(ResultSet rs) {

        try {
            if (rs != null) {
                rs.close();
            }
        }
        catch (Exception e) {
            logger.error("[release] 释放资源出错 ResultSet.", e);
        }

        rs = null;
    }

    /**
     * 清理PreparedStatement对象
     */
    public void cleanPs(PreparedStatement pstmt) {

        try {
            if (pstmt != null) {
                pstmt.close();
            }
        }
        catch (Exception e) {
            logger.error("[release] 释放资源出错 PreparedStatement.", e);
        }

        pstmt = null;
    }

    /**
     * 清理资源，连接对象会被释放，因此重新开始数据库操作的话需要重新初始化连接
     */
    public void cleanDBBean() {

        try {
            if (dbBean != null) {
                dbBean.clean();
            }
        }
        catch (Exception e) {
            logger.error("[release] 释放资源出错 DBBean.", e);
        }

        dbBean = null;
    }

    /**
     * 根据配置清理资源
     */
    public void cleanDBBeanIfNeed() {
        if (autoClean) {
            cleanDBBean();
        }
    }


    // =========================
    // 封装语句执行
    // =========================


    /**
     * 给PreparedStatement设置参数
     * 参数设置方法1
     * 参数数据中没有值的，按照默认值设置
     *
     *
     * @param pstmt PreparedStatement
     * @param names 连接参数列表
     * @param param 参数数据
     * @param plus 默认值
     * @throws Exception
     */
    public void setParameter(PreparedStatement pstmt,
                             String[] names,
                             IData param,
                             Map<String,Object> plus)
            throws Exception {
        setParameter(pstmt, names, DataConvertTools.toBML(param), 0, plus);
    }


    /**
     * 给PreparedStatement设置参数
     * 参数设置方法2
     *
     * @param pstmt PreparedStatement
     * @param names 连接参数列表
     * @param bml   参数数据
     * @param index 参数数据次序
     * @param plus  默认值
     * @throws Exception
     */
    public void setParameter(PreparedStatement pstmt,
                             String[] names,
                             BML bml,
                             int index,
                             Map<String,Object> plus)
            throws Exception {

        Object value = null;

        for (int i = 0; i < names.length; i++) {

            value = bml == null ? null : bml.BgetObject(names[i], index);
            pstmt.setObject(i + 1, value == null ? ((plus == null) ? null
                    : (plus.get(names[i]))) : value);
        }

    }


    /**
     *
     * 给PreparedStatement设置参数
     * 参数设置方法3，按参数值出现次数逐次加入批处理
     *
     *
     * @param pstmt PreparedStatement
     * @param names 连接参数列表
     * @param bml   参数数据
     * @param plus  默认值
     * @throws Exception
     */
    public void setParameters(PreparedStatement pstmt,
                              String[] names,
                              BML bml,
                              Map<String,Object> plus)
            throws Exception {

        int maxOcc = getBMLMaxOcc(bml, names);

        // 补充长度，使至少做一次
        if (maxOcc == 0 && names.length > 0) {
            maxOcc = 1;
        }

        for (int i = 0; i < maxOcc; i++) {
            setParameter(pstmt, names, bml, i, plus);
            pstmt.addBatch();
        }
    }

    /**
     * 根据SQL_CODE，获取SQL语句
     * @param tableName
     * @param sqlTag
     * @return
     */
    public String getSqlFromSqlCode(String tableName, String sqlTag) {
        return SqlManager.getSqlStmtDirect(tableName, sqlTag);
    }

    // =========================
    // SQL 更新方法
    // =========================


    /**
     * 更新方法。BML方式
     *
     * @param sql SQL语句
     * @param data 参数数据
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String sql, BML data) throws Exception {

        BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser
                .getParsedSqlPlusDirect(sql, data);
        PreparedStatement pstmt = null;
        int ret = 0;

        try {
            initDbBean();

            pstmt = dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            if (sqlTriple.getValue2().length > 0) {
                setParameter(pstmt, sqlTriple.getValue2(),
                        upper(data), 0, sqlTriple.getValue3());
            }

            ret = pstmt.executeUpdate();

            return ret;
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            // 释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 更新方法，BML方式。
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param data 参数数据
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String tableName, String sqlTag, BML data)
            throws Exception {
        return executeUpdate(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     * 更新方法，IData方式。
     *
     * @param sql SQL语句
     * @param data 参数数据
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String sql, IData data) throws Exception {
        return executeUpdate(sql, DataConvertTools.toBML(data));
    }


    /**
     * 更新方法，IData方式。
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param data 参数数据
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String tableName, String sqlTag, IData data)
            throws Exception {
        return executeUpdate(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     * 更新方法
     *
     * @param sql SQL语句
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String sql) throws Exception {
        return executeUpdate(sql, new BML());
    }


    /**
     * 更新方法
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdate(String tableName, String sqlTag) throws Exception {
        return executeUpdate(getSqlFromSqlCode(tableName, sqlTag));
    }


    /**
     * 批量更新方法。BML方式。
     *
     * <p>
     * 按照BML参数值出现次数批量执行
     * <p>
     * 如果BML为空，直接返回0
     *
     * @param sql SQL语句
     * @param data 参数数据
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateBatch(String sql, BML data) throws Exception {

        if ((data == null) || (data.Bcount() == 0)) {
            return 0;
        }

        BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser
                .getParsedSqlPlusDirect(sql, data);
        PreparedStatement pstmt = null;
        int[] ints = null;
        int ret = 0;
        boolean tmp = false;

        try {
            initDbBean();

            tmp = dbBean.getAutoCommit();

            if (tmp) {
                dbBean.setAutoCommit(false);
            }

            pstmt = dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            if (sqlTriple.getValue2().length > 0) {
                setParameters(pstmt, sqlTriple.getValue2(),
                        upper(data), sqlTriple.getValue3());
            }

            ints = pstmt.executeBatch();

            if (ints != null) {
                for (int i : ints) {
                    ret += i;
                }
            }

            if (tmp) {
                dbBean.commit();
            }

            return ret;
        }
        catch (Exception e) {
            // 异常回滚
            if (tmp) {
                try {
                    dbBean.rollback();
                }
                catch (Exception ignore) {
                }
            }

            throw e;
        }
        finally {
            // 恢复自动提交标志
            if (tmp) {
            	setAutoCommit(tmp);
            }

            // 释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }
    }


    /**
     * 批量更新方法。BML方式。
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param data 参数数据
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateBatch(String tableName, String sqlTag, BML data)
            throws Exception {
        return executeUpdateBatch(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     * 批量更新方法。IDataset方式。
     *
     * @param sql SQL语句
     * @param data 参数数据
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateBatch(String sql, IDataset data) throws Exception {
        return executeUpdateBatch(sql, DataConvertTools.toBML(data));
    }


    /**
     * 批量更新方法。IDataset方式。
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param data 参数数据
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateBatch(String tableName,
                                  String sqlTag,
                                  IDataset data)
            throws Exception {
        return executeUpdateBatch(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     * 批量更新方法。List方式。
     * 使用List中VO的字段填充参数数据进行更新
     *
     * @param sql SQL语句
     * @param list VO组成的LIST
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateVo(String sql, List<?> list) throws Exception {

        if ((list == null) || (list.size() == 0)) {
            return 0;
        }

        BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser
                .getParsedSqlPlusDirect(sql, null);

        PreparedStatement pstmt = null;
        int[] ints = null;
        int ret = 0;
        boolean tmp = false;

        try {
            initDbBean();

            tmp = dbBean.getAutoCommit();

            if (tmp) {
                dbBean.setAutoCommit(false);
            }

            pstmt = dbBean.getDebugPreparedStatement(sqlTriple.getValue1());
            setParameters(pstmt, sqlTriple.getValue2(), list,
                    sqlTriple.getValue3());

            ints = pstmt.executeBatch();

            if (ints != null) {
                for (int i : ints) {
                    ret += i;
                }
            }

            if (tmp) {
                commit();
            }

            return ret;
        }
        catch (Exception e) {
            // 异常回滚
            if (tmp) {
                rollback();
            }

            throw e;
        }
        finally {
            // 恢复自动提交标志
            if (tmp) {
                setAutoCommit(tmp);
            }

            // 释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }
    }


    /**
     * 批量更新方法。List方式。
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param list VO组成的LIST
     * @return 更新影响的总记录数
     * @throws Exception
     */
    public int executeUpdateVo(String tableName, String sqlTag, List<?> list)
            throws Exception {
        return executeUpdateVo(getSqlFromSqlCode(tableName, sqlTag), list);
    }


    /**
     * 更新方法。对象方式。
     * 使用对象的字段填充参数数据进行更新
     *
     * @param sql SQL语句
     * @param obj VO对象
     * @return 更新影响的记录数
     * @throws Exception
     */
    public int executeUpdateVo(String sql, Object obj) throws Exception {

        if (obj == null) {
            return 0;
        }

        BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser
                .getParsedSqlPlusDirect(sql, null);

        PreparedStatement pstmt = null;
        int ret = 0;

        try {
            initDbBean();
            pstmt = dbBean.getDebugPreparedStatement(sqlTriple.getValue1());
            setParameter(pstmt, sqlTriple.getValue2(), obj, sqlTriple
                    .getValue3());

            ret = pstmt.executeUpdate();

            return ret;
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            // 释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 更新方法。对象方式。
     * 使用对象的字段填充参数数据进行更新
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName SQL_CODE中SQL_REF_TABLE的名称
     * @param sqlTag SQL_CODE中SQL_TAG的名称
     * @param obj VO对象
     * @throws Exception
     */
    public int executeUpdateVo(String tableName, String sqlTag, Object obj)
            throws Exception {
        return executeUpdateVo(getSqlFromSqlCode(tableName, sqlTag), obj);
    }




    // =========================
    // SQL查询方法
    // =========================


    /**
     *  查询方法。BML方式。
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @return 结果以BML返回
     *  @throws Exception
     */
	public BML queryBML(String sql, BML data) throws Exception {

        BaseTriple<String,String[],Map<String,Object>> sqlTriple =
           SqlParser.getParsedSqlPlusDirect(sql, data);

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // 获取连接对象
            initDbBean();

            //获取语句对象
            pstmt =
                dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            //设置参数
            if (sqlTriple.getValue2().length > 0) {
                setParameter(pstmt,sqlTriple.getValue2(),
                        upper(data),0,sqlTriple.getValue3());
            }

            //执行查询
            rs= pstmt.executeQuery();

            //结果集处理为BML
            return rsSetToBml(rs);
        }
        catch (Exception e) {
        	throw e;
        }finally {
        	cleanRs(rs);
            //释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }

	}


    /**
     *  查询方法。BML方式。
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String tableName, String sqlTag, BML data)
    		throws Exception {
        return queryBML(getSqlFromSqlCode(tableName,sqlTag), data);
    }


    /**
     *  查询方法
     *
     *  @param sql SQL语句
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String sql) throws Exception {
    	return queryBML(sql, new BML());
    }


    /**
     *  查询方法
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String tableName, String sqlTag) throws Exception {
    	return queryBML(getSqlFromSqlCode(tableName, sqlTag));
    }


    /**
     *  查询方法。BML方式。
     *  分页处理
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String sql,BML data,
    		int pageSize,int pagePos,boolean needCount) throws Exception {

        BML bml = new BML();

        if (needCount) {
            bml.Bchg("ROWCOUNT__", 0, 0);
        }

        if ((pageSize > 0) && (pagePos > 0)) {

            long count = 0;

            if (needCount) {
                //查询总数
                count = queryCount(sql,data);
            }

            if ((!needCount) || (count > 0)) {
                // 设置分页查询参数
                data.Bchg("", 0, pageSize * (pagePos - 1));
                data.Bchg("", 0, pageSize * pagePos);

                // 设置语句
                BML b = queryBML(genPaginationSql(sql),data);
                if (needCount) {
                	b.Bchg("ROWCOUNT__", 0, count);
                }
                b.BdeleteField("ROWNUM__");

                // 清理参数
                data.Bdelete("",0);
                data.Bdelete("",0);

                return b;
            }

        }

        return bml;

    }



    /**
     *  查询方法。BML方式。
     *  分页处理。直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String tableName, String sqlTag, BML data,
                        int pageSize, int pagePos,
                        boolean needCount) throws Exception {
        return queryBML(getSqlFromSqlCode(tableName, sqlTag), data, pageSize,
                        pagePos, needCount);
    }


    /**
     *  查询方法。BML方式。
     *  分页处理。直接从SQL_CODE中获取语句
     *
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String tableName, String sqlTag,
                        int pageSize, int pagePos,
                        boolean needCount) throws Exception {
        return queryBML(tableName, sqlTag, new BML(), pageSize, pagePos,
                        needCount);
    }


    /**
     *  查询方法。BML方式。
     *  分页处理
     *
     *  @param sql SQL语句
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBML(String sql, int pageSize,
                        int pagePos, boolean needCount) throws Exception {
        return queryBML(sql, new BML(), pageSize, pagePos, needCount);
    }





    /**
     *  批量查询方法。BML方式。
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBMLBatch(String sql,BML data) throws Exception {

        BaseTriple<String,String[],Map<String,Object>> sqlTriple =
           SqlParser.getParsedSqlPlusDirect(sql, data);

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        BML bml =null;

        try {
            // 获取连接对象
            initDbBean();

            //获取语句对象
            pstmt =
                dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            bml = new BML();

            int index = 0;

            // 有参数,按每个次序的值执行一次查询
            if (sqlTriple.getValue2().length > 0) {

                // 预处理
            	data = upper(data);

                // 获取批次次数
                int maxOcc = this.getBMLMaxOcc(data,sqlTriple.getValue2());

                //补充长度，使至少做一次
                if (maxOcc == 0) {
                    maxOcc = 1;
                }

                for (int i = 0; i < maxOcc; i++) {
                    setParameter(pstmt, sqlTriple.getValue2(),
                            data, i, sqlTriple.getValue3());

                    //执行查询
                    rs= pstmt.executeQuery();

                    //结果集处理为BML,逐次递增处理
                    index = rsAddToBml(bml,index,rs);

                }

            }
            else{

                //执行查询
                rs= pstmt.executeQuery();

                //结果集处理为BML
                rsAddToBml(bml,index,rs);

            }


            return bml;
        }
        catch (Exception e) {
        	throw e;
        }finally {
        	cleanRs(rs);
            //释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }
    }



    /**
     *  批量查询方法。BML方式。
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBMLBatch(String tableName,String sqlTag, BML data)
    		throws Exception {
        return queryBMLBatch(getSqlFromSqlCode(tableName,sqlTag), data);
    }


    /**
     *  批量查询方法。BML方式。
     *  分页处理
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBMLBatch(String sql,BML data,
    		int pageSize,int pagePos,boolean needCount) throws Exception {

        BML bml = new BML();

        if (needCount) {
            bml.Bchg("ROWCOUNT__", 0, 0);
        }

        if ((pageSize > 0) && (pagePos > 0)) {

            long count = 0;

            if (needCount) {
                //查询总数
                count = queryCountBatch(sql,data);
            }

            if ((!needCount) || (count > 0)) {
                // 设置分页查询参数
                data.Bchg("", 0, pageSize * (pagePos - 1));
                data.Bchg("", 0, pageSize * pagePos);

                // 设置语句
                BML b = queryBMLBatch(genPaginationSql(sql),data);
                if (needCount) {
                	b.Bchg("ROWCOUNT__", 0, count);
                }
                b.BdeleteField("ROWNUM__");

                // 清理参数
                data.Bdelete("",0);
                data.Bdelete("",0);

                return b;
            }

        }

        return bml;

    }


    /**
     *  批量查询方法。BML方式。
     *  分页处理。直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以BML返回
     *  @throws Exception
     */
    public BML queryBMLBatch(String tableName, String sqlTag, BML data,
                             int pageSize, int pagePos,
                             boolean needCount) throws Exception {
        return queryBMLBatch(getSqlFromSqlCode(tableName, sqlTag), data,
                             pageSize, pagePos, needCount);
    }




    /**
     *  数据库总数查询
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @return 总数
     *  @throws Exception
     */
    public long queryCount(String sql,BML data) throws Exception {
        BML bml = queryBML(genCountSql(sql),data);

        long count = 0;

        try {
            count =Long.parseLong(bml.Bget("ROWCOUNT__", 0));
        }
        catch (Exception e) {
        }

        return count;
    }


    /**
     *  数据库总数查询
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @return 总数
     *  @throws Exception
     */
    public long queryCount(String tableName, String sqlTag, BML data) throws Exception {
        return queryCount(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     *  数据库总数查询
     *
     *  @param sql SQL语句
     *  @return 总数
     *  @throws Exception
     */
    public long queryCount(String sql) throws Exception {
    	return queryCount(sql, new BML());
    }


    /**
     *  数据库总数查询
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @return 总数
     *  @throws Exception
     */
    public long queryCount(String tableName, String sqlTag) throws Exception {
        return queryCount(getSqlFromSqlCode(tableName, sqlTag));
    }


    /**
     *  批量查询数据库总数
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @return 总数
     *  @throws Exception
     */
    public long queryCountBatch(String sql,BML data) throws Exception {
        BML bml = queryBMLBatch(genCountSql(sql),data);

        long count = 0;

        try {

            int occ = bml.Boccur("ROWCOUNT__");
            for (int i = 0;i<occ;i++) {
                count +=Long.parseLong(bml.Bget("ROWCOUNT__", i));
            }

        }
        catch (Exception e) {
            count = 0;
        }

        return count;
    }


    /**
     *  批量查询数据库总数
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @return 总数
     *  @throws Exception
     */
    public long queryCountBatch(String tableName,String sqlTag, BML data)
    		throws Exception {
        return queryCountBatch(getSqlFromSqlCode(tableName,sqlTag), data);
    }



    /**
     *  查询方法。IDataset方式。
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String sql,IData data) throws Exception {
        return DataConvertTools
                .toIDataset(queryBML(sql, DataConvertTools.toBML(data)));
    }


    /**
     *  查询方法。IDataset方式。
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String tableName, String sqlTag, IData data)
    		throws Exception {
        return queryList(getSqlFromSqlCode(tableName, sqlTag), data);
    }


    /**
     *  查询方法。IDataset方式。
     *
     *  @param sql SQL语句
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String sql) throws Exception {
        return DataConvertTools.toIDataset(queryBML(sql));
    }


    /**
     *  查询方法。IDataset方式。
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String tableName,String sqlTag) throws Exception {
    	return queryList(getSqlFromSqlCode(tableName, sqlTag));
    }


    /**
     *  查询方法。IDataset方式。
     *  分页处理
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String sql,IData data,
    		int pageSize,int pagePos,boolean needCount) throws Exception {

    	return DataConvertTools.toIDataset(
    			queryBML(sql, DataConvertTools.toBML(data),
        					pageSize, pagePos, needCount));

    }


    /**
     *  查询方法。IDataset方式。
     *  分页处理
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String tableName, String sqlTag,
    		IData data,int pageSize,int pagePos,boolean needCount)
    		throws Exception {
    	return queryList(getSqlFromSqlCode(tableName, sqlTag), data,
                         pageSize, pagePos, needCount);
    }


    /**
     *  查询方法。IDataset方式。
     *  分页处理
     *
     *  @param sql SQL语句
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String sql, int pageSize, int pagePos,
                              boolean needCount) throws Exception {

        return DataConvertTools.toIDataset(
                                    queryBML(sql, pageSize, pagePos, needCount));
    }


    /**
     *  查询方法。IDataset方式。
     *  直接从SQL_CODE中获取语句
     *
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param pageSize 每页数据量
     *  @param pagePos 选取页数据的位置
     *  @param needCount 是否需要计算总数
     *  @return 结果以IDataset返回
     *  @throws Exception
     */
    public IDataset queryList(String tableName, String sqlTag,
                              int pageSize, int pagePos,
                              boolean needCount) throws Exception {
        return queryList(getSqlFromSqlCode(tableName, sqlTag), pageSize,
                         pagePos,
                         needCount);
    }





    /**
     *  查询方法。对象方式。
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
    public <T> List<T> queryVoList(String sql, BML data, Class<T> clazz)
    		throws Exception {

        BaseTriple<String,String[],Map<String,Object>> sqlTriple =
           SqlParser.getParsedSqlPlusDirect(sql, data);

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // 获取连接对象
            initDbBean();

            //获取语句对象
            pstmt =
                dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            //设置参数
            if (sqlTriple.getValue2().length > 0) {
                setParameter(pstmt,sqlTriple.getValue2(),upper(data),0,
                		sqlTriple.getValue3());
            }

            //执行查询
            rs= pstmt.executeQuery();

            //结果集处理为List
            return rsSetToVoList(rs, clazz);
        }
        catch (Exception e) {
        	throw e;
        }finally {
        	cleanRs(rs);
            //释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }
    }


    /**
     *  查询方法。对象方式。
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
	public <T> List<T> queryVoList(String tableName, String sqlTag,
			BML data, Class<T> clazz) throws Exception {
		return queryVoList(getSqlFromSqlCode(tableName, sqlTag), data, clazz);
	}


    /**
     *  查询方法。对象方式。
     *
     *  @param sql SQL语句
     *  @param data 参数数据
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
    public <T> List<T> queryVoList(String sql, IData data, Class<T> clazz)
    		throws Exception {
        return queryVoList(sql, DataConvertTools.toBML(data), clazz);
    }


    /**
     *  查询方法。对象方式。
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param data 参数数据
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
    public <T> List<T> queryVoList(String tableName, String sqlTag,
                                   IData data, Class<T> clazz)throws Exception {
        return queryVoList(getSqlFromSqlCode(tableName, sqlTag),
                           DataConvertTools.toBML(data), clazz);
    }


    /**
     *  查询方法。对象方式。
     *
     *  @param sql SQL语句
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
    public <T> List<T> queryVoList(String sql, Class<T> clazz)
    		throws Exception {
    	return queryVoList(sql, new BML(), clazz);
    }



    /**
     *  查询方法。对象方式。
     *  直接从SQL_CODE中获取语句
     *
     *  @param tableName SQL_CODE中SQL_REF_TABLE的名称
     *  @param sqlTag SQL_CODE中SQL_TAG的名称
     *  @param clazz VO
     *  @return 结果以VO组成的LIST返回
     *  @throws Exception
     */
    public <T> List<T> queryVoList(String tableName, String sqlTag, Class<T> clazz)
            throws Exception {

        return queryVoList(getSqlFromSqlCode(tableName, sqlTag), clazz);
    }



    /**
     * 批量查询方法。对象方式。
     * 按照bml参数值的次序逐次查询
     *
     * @param sql
     * @param data
     * @param clazz
     * @return
     * @throws Exception
     */
    public <T> List<T> queryVoListBatch(String sql, BML data, Class<T> clazz) throws
            Exception {

        BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.
                getParsedSqlPlusDirect(sql, data);

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List<T> retList = null;

        try {
            //获取连接对象
            initDbBean();

            //获取语句对象
            pstmt = dbBean.getDebugPreparedStatement(sqlTriple.getValue1());

            retList = new ArrayList<T>();

            //有参数,按每个次序的值执行一次查询
            if (sqlTriple.getValue2().length > 0) {

                //预处理
            	data = upper(data);

                //获取批次次数
                int maxOcc = this.getBMLMaxOcc(data, sqlTriple.getValue2());

                //补充长度，使至少做一次
                if (maxOcc == 0) {
                    maxOcc = 1;
                }


                for (int i = 0; i < maxOcc; i++) {
                    setParameter(pstmt, sqlTriple.getValue2(), data, i,
                                 sqlTriple.getValue3());

                    //执行查询
                    rs = pstmt.executeQuery();

                    //结果集处理为List
                    rsAddToVoList(retList, rs, clazz);

                }

            }
            else {

                //执行查询
                rs = pstmt.executeQuery();

                //结果集处理为List
                rsAddToVoList(retList, rs, clazz);

            }

            return retList;
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanRs(rs);
            //释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量查询方法。对象方式。
     * 按照bml参数值的次序逐次查询
     * 直接从SQL_CODE中获取语句
     *
     * @param tableName
     * @param sqlTag
     * @param data
     * @param clazz
     * @return
     * @throws Exception
     */
    public <T> List<T> queryVoListBatch(String tableName, String sqlTag, BML data,
                                        Class<T> clazz) throws Exception {
        return queryVoListBatch(getSqlFromSqlCode(tableName, sqlTag), data, clazz);

    }


    /**
     * 结果集处理
     *
     * @param rs
     * @return
     * @throws Exception
     */
    protected BML rsSetToBml(ResultSet rs) throws Exception {
        BML bmlRows = new BML();
        int j = 0;

        while (rs.next()) {

            ResultSetMetaData rsmd = rs.getMetaData();

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i).toUpperCase();
                bmlRows.Bchg(name, j, rs.getObject(name));
            }

            j++;
        }

        return bmlRows;

    }


    /**
     * 结果集处理，以递增长度存入BML
     *
     * @param bmlRows
     * @param index
     * @param rs
     * @return
     * @throws Exception
     */
    protected int rsAddToBml(BML bmlRows, int index, ResultSet rs) throws
            Exception {

        while (rs.next()) {

            ResultSetMetaData rsmd = rs.getMetaData();

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i).toUpperCase();
                bmlRows.Bchg(name, index, rs.getObject(name));
            }

            index++;
        }

        return index;

    }


    /**
     * 结果集处理为IDataset
     * @param rs
     * @return
     * @throws Exception
     */
    protected IDataset rsSetToIDataset(ResultSet rs) throws Exception {
        IDataset dataset = new DatasetList();

        while (rs.next()) {

            ResultSetMetaData rsmd = rs.getMetaData();
            IData data = new DataMap();

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i).toUpperCase();
                data.put(name, rs.getObject(name));
            }

            dataset.add(data);
        }

        return dataset;

    }


    /**
     * 结果集处理为List
     *
     * @param rs
     * @param clazz
     * @return
     * @throws Exception
     */
    protected <T> List<T> rsSetToVoList(ResultSet rs, Class<T> clazz) throws Exception {
        List<T> voList = new ArrayList<T>();
        T obj = null;
        String name = null;
        Field f = null;

        FunctionAssist fa = new FunctionAssist();

        Map<String, Field> map = FieldManager.getFieldMapDirect(clazz);

        while (rs.next()) {

            obj = clazz.newInstance();


            ResultSetMetaData rsmd = rs.getMetaData();

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                name = rsmd.getColumnName(i).toUpperCase();

                if ((f = map.get(name)) != null) {
                    f.set(obj, fa.toTryToFit(rs.getObject(name), f.getType()));
                }

            }

            voList.add(obj);
        }

        return voList;

    }


    /**
     * 首先初始化字段配置，将递增结果集数据填充入List
     * @param voList
     * @param rs
     * @param clazz
     * @throws Exception
     */
    protected <T> void rsAddToVoList(List<T> voList, ResultSet rs, Class<T> clazz) throws Exception {
        T obj = null;
        String name = null;
        Field f = null;
        FunctionAssist fa = new FunctionAssist();


        Map<String, Field> map = FieldManager.getFieldMapDirect(clazz);

        while (rs.next()) {

            obj = clazz.newInstance();


            ResultSetMetaData rsmd = rs.getMetaData();

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                name = rsmd.getColumnName(i).toUpperCase();

                if ((f = map.get(name)) != null) {
                    f.set(obj, fa.toTryToFit(rs.getObject(name), f.getType()));
                }

            }

            voList.add(obj);
        }

    }


    /**
     * 给PreparedStatement设置参数
     * 每个VO加入一次批处理
     *
     * @param pstmt PreparedStatement
     * @param names 连接参数列表
     * @param voList   参数数据
     * @param plus  默认值
     * @throws Exception
     */
    public void setParameters(PreparedStatement pstmt,
            String[] names,
            List<?> voList,
            Map<String,Object> plus) throws Exception {

        if ((voList == null) || (voList.size() <= 0)) {
            return;
        }

        Map<String,Field> map = FieldManager
                .getFieldMapDirect(voList.get(0).getClass());

        List<BasePair<String,Field>> list = null;

        if ((!map.isEmpty()) && (names != null) && (names.length) > 0) {

            list = new ArrayList<BasePair<String,Field>>();

            Field f = null;

            for (String name : names) {

                list.add(new BasePair<String,Field>(name,map.get(name)));

            }

            Object vo = null;
            BasePair<String,Field> bs = null;

            for (int j = 0;j < voList.size();j ++) {

                vo = voList.get(j);

                for (int i = 0;i < list.size();i ++) {
                    bs = list.get(i);
                    f = bs.getValue2();
                    pstmt.setObject(i + 1, f == null ? ((plus == null) ? null
                                                        : (plus.get(bs.getValue1())))
                            : f.get(vo));
                }

                pstmt.addBatch();
            }

        }

    }


    /**
     *
     * 给PreparedStatement设置参数
     * 使用VO的字段值，没有对应字段的按照默认值设置
     *
     *
     * @param pstmt PreparedStatement
     * @param names 连接参数列表
     * @param vo   参数数据
     * @param plus  默认值
     * @throws Exception
     */
    public void setParameter(PreparedStatement pstmt,
            String[] names,Object vo,Map<String,Object> plus) throws Exception {

        if (vo == null) {
            return;
        }

        Map<String,Field> map = FieldManager
        		.getFieldMapDirect(vo.getClass());

        if ((!map.isEmpty()) && (names != null) && (names.length) > 0) {

            Field f = null;
            String name = null;

            for (int i = 0;i < names.length;i ++) {
                name = names[i];
                f = map.get(name);
                pstmt.setObject(
                        i + 1,
                        f == null ? ((plus == null) ? null : (plus.get(name)))
                                : f.get(vo));
            }

        }

    }




    /**
     * 抽取vo中的数据 组装成bml
     *
     * @param voList
     * @param cols
     * @return
     * @throws Exception
     */
    protected BML voListToBML(List<?> voList, String[] cols) throws Exception {
        BML bml = new BML();

        if ((voList == null) || (voList.size() <= 0)) {
            return bml;
        }

        Map<String, Field> map = FieldManager.getFieldMapDirect(voList.get(0).getClass());
        int count = 0;
        List<BasePair<String, Field>> list = null;

        if (!map.isEmpty()){

            if ((cols != null) && (cols.length) > 0) {

                list = new ArrayList<BasePair<String, Field>>();

                Field f = null;

                for (String col : cols) {

                    if ((f = map.get(col)) != null) {
                        list.add(new BasePair<String, Field>(col, f));
                    }

                }

            }

            if ((list != null) && (list.size()) > 0) {
                for (Object vo : voList) {
                    for (BasePair<String, Field> bs : list) {
                        bml.Bchg(bs.getValue1(), count, bs.getValue2().get(vo));
                    }
                    count++;
                }

            }

        }

        return bml;
    }



    /**
     * 抽取vo中的数据 组装成bml
     *
     * @param vo
     * @param cols
     * @return
     * @throws Exception
     */
    protected BML voToBML(Object vo, String[] cols) throws Exception {
        BML bml = new BML();

        if (vo == null) {
            return bml;
        }

        Map<String,Field> map = FieldManager
        		.getFieldMapDirect(vo.getClass());

        if ((!map.isEmpty()) && (cols != null) && (cols.length > 0)) {

            Field f = null;

            for (String col : cols) {

                if ((f = map.get(col)) != null) {
                    bml.Bchg(col, 0, f.get(vo));
                }

            }

        }

        return bml;
    }






    /**
     * 将所有内容转为大写。
     *
     * @param names
     * @return
     */
    protected String[] upper(String[] names) {

        if ((names == null) || (names.length == 0)) {
            return names;
        }

        String[] ret = new String[names.length];

        for (int i = 0;i < names.length;i ++) {
            ret[i] = names[i] == null ? null : names[i].toUpperCase();
        }

        return ret;

    }

    /**
     * 将BML字段名全部大写化
     * @param bml
     * @return
     */
    protected BML upper(BML bml) {
    	BML retBml = new BML();
    	ArrayList<String> nameAndOccs = null;

    	if ((bml == null) || (null == (nameAndOccs = bml.fetchNameAndOccs()))) {
    		return retBml;
    	}

    	for (String nameAndOcc: nameAndOccs) {
    		retBml.Bchg(nameAndOcc.toUpperCase(),bml.BgetObject(nameAndOcc));
    	}

    	return retBml;

    }


 // =========================
 // 数据库语句封装
 // =========================

    /**
     * 获取序列号
     *
     * @param sequenceName 序列号名称
     * @return
     */
    public String getSequence(String sequenceName) {

        ResultSet rs = null;
        PreparedStatement pstmt = null;
        String id = null;
        String sql = getSqlFromSqlCode("DUAL", "Sequencer-getSequence-sql");

        try {

            initDbBean();

            pstmt = dbBean.getDebugPreparedStatement(sql);
            pstmt.setString(1, sequenceName);

            rs = pstmt.executeQuery();

            if (rs.next()) {
                id = rs.getString("SEQ");
            }

        }
        catch (Exception e) {

            //获取序列出错时
            //用当前时间充当对应的sequence
            id = TimeProcessor.getCurrentTime("");

            return id;
        }
        finally {

            cleanRs(rs);
            // 释放资源
            cleanPs(pstmt);
            cleanDBBeanIfNeed();

        }

        return id;
    }


    // =========================
    // 默认数据库操作实现框架
    // =========================

    /**
     * 获取全部字段名称（大写）
     *
     * @param condi 查询条件
     * @return
     */
    protected String[] bmlToArray(BML condi) {

        List<String> list = new ArrayList<String>();

        if ((condi != null) && (condi.Bcount() > 0)) {

            for (String name : condi.fetchNames()) {
                list.add(name == null ? null : name.toUpperCase());
            }

        }

        return list.toArray(new String[0]);
    }

    /**
     * 获取全部带次序的字段名
     * 及实际的BML参数补充
     *
     * @param condi 查询条件
     * @return
     */
    public BasePair<String[],BML> bmlToArrayPlus(BML condi) {

       List<String> list = new ArrayList<String>();
       BML b = new BML();
       Object value = null;
       int count = 0;
       String str = null;

       if ((condi != null) && (condi.Bcount() > 0)) {

           for (String name : condi.fetchNames()) {
               count = condi.Boccur(name);
               for (int i = 0;i < count;i ++) {
                   value = condi.BgetObject(name,i);
                   if (name != null) {
                       str = "_" + i + "_" + name.toUpperCase();
                       list.add(str);
                       b.Bchg(str,0,value);
                   }
               }
           }

       }

       return new BasePair<String[],BML>(list.toArray(new String[0]),b);
   }


    /**
     * 批量操作获取全部字段名称,带回字段次序的值
     *
     * @param condi 查询条件
     * @return
     */
    public BasePair<String[],BML> bmlToArrayPlusBatch(BML condi) {

        List<String> list = new ArrayList<String>();
        BML b = new BML();
        Object value = null;
        int count = 0;
        String str = null;

        if ((condi != null) && (condi.Bcount() > 0)) {

            for (String name : condi.fetchNames()) {
                count = condi.Boccur(name);
                str = "_0_" + name.toUpperCase();
                list.add(str);
                for (int i = 0;i < count;i ++) {
                    value = condi.BgetObject(name,i);
                    if (name != null) {
                        b.Bchg(str,i,value);
                    }
                }
            }

        }

        return new BasePair<String[],BML>(list.toArray(new String[0]),b);
    }

    /**
     * 批量操作获取全部字段名称,带回字段次序的值
     * 实际参数的扩展
     *
     * @param condi 查询条件
     * @param names 配置内容
     * @param strict 是否严格按照字段中的配合内容
     * （严格表示仅仅按照参数内容获取，不增加余下条目）
     * @return
     */
    public BasePair<String[], BML> bmlToArrayPlusBatch(BML condi,
                                                       String[] names,
                                                       boolean strict) {

        List<String> list = new ArrayList<String>();
        BML b = new BML();
        Object value = null;
        int count = 0;
        String str = null;

        if ((condi != null) && (condi.Bcount() > 0)) {

            if ((names != null) && (names.length > 0)) {

                for (String name : names) {
                    count = condi.Boccur(name);
                    if (count == 0) {
                        break;
                    }
                    str = "_0_" + name.toUpperCase();
                    list.add(str);
                    for (int i = 0; i < count; i++) {
                        value = condi.BgetObject(name, i);
                        if (name != null) {
                            b.Bchg(str, i, value);
                        }
                    }

                }

            }

            //没有有效的输入条件
            if ((count == 0) && (!strict)) {
                for (String name : condi.fetchNames()) {
                    count = condi.Boccur(name);
                    str = "_0_" + name.toUpperCase();
                    list.add(str);
                    for (int i = 0; i < count; i++) {
                        value = condi.BgetObject(name, i);
                        if (name != null) {
                            b.Bchg(str, i, value);
                        }
                    }
                }
            }

        }

        return new BasePair<String[], BML>(list.toArray(new String[0]), b);
    }

    /**
     * 条件中有ROWID时按ROWID处理，否则从数据库表中获取主键字段
     *
     * 批量操作获取全部字段名称,带回字段次序的值
     *
     * @param tableName 表名
     * @param condi 查询条件
     * @return
     */
    public BasePair<String[],BML> bmlToArrayDBPlusBatch(String tableName,
                                                        BML condi)
    		throws Exception {

        String[] pkColumns = null;

        if (condi.Boccur("ROWID") > 0) {
            pkColumns = new String[] {"ROWID"};
        }
        else {
            initDbBean();
            TableManager tm = TableManager.getInstance();
            BasePair<LinkedHashMap<String, ColumnPropties>,
                    LinkedHashMap<String, ColumnPropties>>
                    columnInfo = tm.getTableColPari(dbBean.getConnection(),
                                                        tableName);
            pkColumns = columnInfo.getValue1().keySet().toArray(new String[0]);

        }


        return bmlToArrayPlusBatch(condi, pkColumns, false);

    }



	/**
	 * 最大值查询
	 *
	 * @param bml
	 * @param names
	 * @return
	 */
	public int getBMLMaxOcc(BML bml,String[] names) {
		if ((bml == null) || (bml.Bcount() == 0) ||
				(names == null) || (names.length == 0)) {
			return 0;
		}

		int maxOcc = 0;

		for (int i = 0;i < names.length;i ++) {
			maxOcc = Math.max(bml.Boccur(names[i]),maxOcc);
		}

		return maxOcc;

	}


    // =========================
    // 默认数据库CRUD操作
    // =========================

    /**
     * 查询数据List
     * 条件字段的每个次序的值生成一个查询条件
     *
     * @param tableName 表名
     * @param cols  字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @param clazz Java类
     * @return
     * @throws Exception
     */
    public <T> List<T> select(String tableName, String[] cols,
            BML condi, String[] orders, Boolean[] ascs,Class<T> clazz) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlus(condi);

        TableManager tm = TableManager.getInstance();
        String[] actCols = colsFilter(cols, clazz);

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, actCols,
                                          pair.getValue1(), orders, ascs);

            return queryVoList(sql, pair.getValue2(), clazz);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量查询数据List
     * 按条件字段值的次序逐次查询
     *
     * @param tableName 表名
     * @param cols 字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @param clazz Java类
     * @return
     * @throws Exception
     */
    public <T> List<T> selectBatch(String tableName,
            String[] cols, BML condi, String[] orders, Boolean[] ascs,
            Class<T> clazz) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlusBatch(condi);

        TableManager tm = TableManager.getInstance();
        String[] actCols = colsFilter(cols, clazz);

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, actCols,
                                          pair.getValue1(), orders, ascs);

            return queryVoListBatch(sql, pair.getValue2(), clazz);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     * 查询Bml列表
     *
     * @param tableName 表名
     * @param cols 字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @return
     * @throws Exception
     */
    public BML selectBML(String tableName, String[] cols, BML condi, String[] orders,
            Boolean[] ascs) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlus(condi);

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, cols,
                                          pair.getValue1(), orders, ascs);

            return queryBML(sql, pair.getValue2());
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 查询Bml列表分页查询
     *
     * @param tableName 表名
     * @param cols 字段列表，为空时查询全部字段
     * @param condi 查询条件
     * @param pageSize 每页数据量
     * @param pagePos 选取页数据的位置
     * @param needCount 是否需要计算总数
     * @return
     */
    public BML selectBML(String tableName, String[] cols, BML condi,
    		int pageSize,int pagePos,boolean needCount)
    		throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlus(condi);

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(),
            		tableName, cols == null || cols.length == 0 ?
            				new String[]{"*"} : cols, pair.getValue1(), null, null);

            return queryBML(sql, pair.getValue2(),pageSize,pagePos,needCount);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }



    /**
     * 批量获取Bml列表
     *
     * @param tableName 表名
     * @param cols 字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @return
     * @throws Exception
     */
    public BML selectBMLBatch(String tableName, String[] cols, BML condi, String[] orders,
            Boolean[] ascs) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlusBatch(condi);

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, cols,
                                          pair.getValue1(), orders, ascs);

            return queryBMLBatch(sql, pair.getValue2());
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量查询Bml列表分页方式
     *
     * @param tableName 表名
     * @param cols 字段列表，为空时查询全部字段
     * @param condi 查询条件
     * @param pageSize 每页数据量
     * @param pagePos 选取页数据的位置
     * @param needCount 是否需要计算总数
     * @return
     */
    public BML selectBMLBatch(String tableName, String[] cols, BML condi,
    		int pageSize,int pagePos,boolean needCount)
    		throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlusBatch(condi);

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(),
            		tableName, cols == null || cols.length == 0 ?
            				new String[]{"*"} : cols, pair.getValue1(), null, null);

            return queryBMLBatch(sql, pair.getValue2(),pageSize,pagePos,needCount);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }



    /**
     * 获取Dataset列表
     *
     * @param tableName 表名
     * @param cols 字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @return
     * @throws Exception
     */
    public IDataset selectList(String tableName,
    		   String[] cols, IData condi,
    		   String[] orders, Boolean[] ascs) throws Exception {

    	BasePair<String[],BML> pair =
    			bmlToArrayPlus(DataConvertTools.toBML(condi));

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, cols,
                                          pair.getValue1(), orders, ascs);

            return DataConvertTools.toIDataset(
                        queryBML(sql, pair.getValue2()));
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     * 获取Dataset列表，分页查询
     *
     * @param tableName 表名
     * @param cols 字段列表，为空时查询全部字段
     * @param condi 查询条件
     * @param pageSize 每页数据量
     * @param pagePos 选取页数据的位置
     * @param needCount 是否需要计算总数
     * @return
     */
    public IDataset selectList(String tableName,
    		   String[] cols, IData condi,int pageSize,
    		   int pagePos,boolean needCount) throws Exception {

    	BasePair<String[],BML> pair =
    			bmlToArrayPlus(DataConvertTools.toBML(condi));

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName,
            		cols != null && cols.length != 0 ?
            				cols : new String[]{"*"}, pair.getValue1(), null, null);

            return DataConvertTools.toIDataset(
                        queryBML(sql, pair.getValue2(),pageSize,pagePos,needCount));
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量获取Dataset列表
     *
     * @param tableName 表名
     * @param cols 字段列表
     * @param condi 查询条件
     * @param orders 排序列表
     * @param ascs 顺序列表
     * @return
     * @throws Exception
     */
    public IDataset selectListBatch(String tableName,
    		   String[] cols, IData condi,
    		   String[] orders, Boolean[] ascs) throws Exception {

    	BasePair<String[],BML> pair =
    			bmlToArrayPlusBatch(DataConvertTools.toBML(condi));

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName, cols,
                                          pair.getValue1(), orders, ascs);

            return DataConvertTools.toIDataset(
                        queryBMLBatch(sql, pair.getValue2()));
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量获取Dataset列表,分页处理方式
     *
     * @param tableName 表名
     * @param cols 字段列表，为空时查询全部字段
     * @param condi 查询条件
     * @param pageSize 每页数据量
     * @param pagePos 选取页数据的位置
     * @param needCount 是否需要计算总数
     * @return
     * @throws Exception
     */
    public IDataset selectListBatch(String tableName,
    		   String[] cols, IData condi,int pageSize,
    		   int pagePos,boolean needCount) throws Exception {


    	BasePair<String[],BML> pair =
    			bmlToArrayPlusBatch(DataConvertTools.toBML(condi));

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName,
            		cols != null && cols.length != 0 ?
            				cols : new String[]{"*"}, pair.getValue1(), null, null);

            return DataConvertTools.toIDataset(
                        queryBMLBatch(sql, pair.getValue2(),pageSize,pagePos,needCount));
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }



    /**
     * 获取总数
     *
     * @param tableName 表名
     * @param condi 查询条件
     *
     * @return 总数
     *
     * @throws Exception
     */
    public long selectCount(String tableName,
                            BML condi) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlus(condi);

        TableManager tm = TableManager.getInstance();

        long count = 0;

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName,
                                          new String[] {"ROWCOUNT__"},
                                          pair.getValue1(), null, null);

            BML bml = queryBML(sql, pair.getValue2());

            try {
                count = Long.parseLong(bml.Bget("ROWCOUNT__", 0));
            }
            catch (Exception e) {

            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }


        return count;
    }


    /**
     * 批量查询总数
     *
     * @param tableName
     * @param condi
     * @return
     * @throws Exception
     */
    public long selectCountBatch(String tableName,
                            BML condi) throws Exception {

        BasePair<String[],BML> pair = bmlToArrayPlusBatch(condi);

        TableManager tm = TableManager.getInstance();

        long count = 0;

        try {

            initDbBean();

            String sql = tm.getSelectSql(dbBean.getConnection(), tableName,
                                          new String[] {"ROWCOUNT__"},
                                          pair.getValue1(), null, null);

            BML bml = queryBMLBatch(sql, pair.getValue2());

            try {

                int occ = bml.Boccur("ROWCOUNT__");
                for (int i = 0;i < occ;i ++) {
                    count += Long.parseLong(bml.Bget("ROWCOUNT__", i));
                }

            }
            catch (Exception e) {
                count = 0;
            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }


        return count;

    }



    /**
     * 插入操作
     *
     * @param tableName 表名
     * @param cols 操作字段
     * @param list 实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insert(String tableName,
    		String[] cols, List<?> list) throws Exception {

        if ((list == null) || (list.size() == 0)) {
            return 0;
        }

        TableManager tm = TableManager.getInstance();

        String[] actCols = colsFilter(cols,list.get(0).getClass());

        try {

            initDbBean();

            String sql = tm.getInsertSql(dbBean.getConnection(),
            		tableName,actCols);

            return executeUpdateVo(sql,list);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


   /**
     * 插入操作
     *
     * @param tableName 表名
     * @param list 实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insert(String tableName,
    		List<?> list) throws Exception {

        return insert(tableName, null, list);

    }



    /**
     * 插入操作
     *
     * @param tableName 表名
     * @param cols 操作字段
     * @param obj 实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insert(String tableName,
    		String[] cols, Object obj) throws Exception {

        if (obj == null) {
            return 0;
        }


        TableManager tm = TableManager.getInstance();

        String[] actCols = colsFilter(cols,obj.getClass());

        try {

            initDbBean();

            String sql = tm.getInsertSql(dbBean.getConnection(),
            		tableName,actCols);

            return executeUpdateVo(sql,obj);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 插入操作
     *
     * @param tableName 表名
     * @param obj 实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insert(String tableName,
    		Object obj) throws Exception {
        return insert(tableName, null, obj);
    }


    /**
     * 插入操作
     *
     * @param tableName 表名
     * @param data 操作参数/实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insert(String tableName,
            BML data) throws Exception {

        if (data == null) {
            return 0;
        }

        String[] cols = bmlToArray(data);

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getInsertSql(dbBean.getConnection(), tableName, cols);

            return executeUpdate(sql,data);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 批量插入操作
     *
     * @param tableName 表名
     * @param data 操作参数/实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int insertBatch(String tableName,
    		BML data) throws Exception {

        if ((data == null) || (data.Bcount() == 0)) {
            return 0;
        }

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getInsertSql(dbBean.getConnection(),
            		tableName,null);

            return executeUpdateBatch(sql,data);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 修改操作
     *
     * @param tableName 表名
     * @param set 操作参数/实际数据
     * @param condi 更新条件
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int update(String tableName,
                      BML set,
                      BML condi) throws Exception {

        if ((set == null) || (set.Bcount() == 0) ||
                (condi == null) || (condi.Bcount() == 0)) {
            return 0;
        }

        String[] sets = bmlToArray(set);
        BasePair<String[], BML> pair = bmlToArrayPlus(condi);

        TableManager tm = TableManager.getInstance();

        try {
            initDbBean();

            String sql = tm.getUpdateSql(dbBean.getConnection(),
                                          tableName, sets, pair.getValue1());

            BML b = new BML();
            BML.copyValue(set,b);
            BML.copyValue(pair.getValue2(),b);

            return executeUpdate(sql, b);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     * 批量修改操作
     * 条件中有ROWID时按ROWID更新，否则按表的主键更新
     *
     * @param tableName 表名
     * @param set 操作参数/实际数据
     * @param condi
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int updateBatch(String tableName,
                           BML set,
                           BML condi) throws Exception {

        if ((set == null) || (set.Bcount() == 0) ||
                (condi == null) || (condi.Bcount() == 0)) {
            return 0;
        }

        String[] sets = bmlToArray(set);


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            BasePair<String[],BML> pair = bmlToArrayDBPlusBatch(tableName,condi);

            String sql = tm.getUpdateSql(dbBean.getConnection(),
                                          tableName, sets, pair.getValue1());

            BML b = new BML();
            BML.copyValue(pair.getValue2(),b);

            int maxOcc = getBMLMaxOcc(pair.getValue2(), pair.getValue1());

            List<String> nameList = set.fetchNames();
            List<Object> valueList = new ArrayList<Object>();

            for (String str : nameList) {
                valueList.add(set.BgetObject(str, 0));
            }


            for (int i = 0; i < maxOcc; i++) {

                for (int j = 0; j < nameList.size(); j++) {
                    b.Bchg(nameList.get(j), i, valueList.get(j));
                }

            }

            return executeUpdateBatch(sql, b);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 由List<?>方式指定更新的值
     *
     * @param tableName 表名
     * @param sets 信息列
     * @param condis 更新条件
     * @param list 更新内容vo
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int update(String tableName,
                      String[] sets,
                      String[] condis,
                      List<?> list) throws Exception {

        if ((list == null) || (list.size() == 0)) {
            return 0;
        }

        //如果list中元素的rowid有效，那么一般直接采用rowid更新
        if ((condis == null) && (rowidIsValid(list.get(0)))) {
            condis =new String[]{"ROWID"};
        }


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getUpdateSql(dbBean.getConnection(),
                                          tableName, sets, condis);

            return executeUpdateVo(sql, list);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     * 由Vo方式指定更新的值
     *
     * @param tableName 表名
     * @param sets 信息列
     * @param condis 更新条件
     * @param obj 更新内容
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int update(String tableName,
                      String[] sets,
                      String[] condis,
                      Object obj) throws Exception {

        if (obj == null) {
            return 0;
        }

        //如果对象的rowid有效，那么一般直接采用rowid更新
        if ((condis == null) && (rowidIsValid(obj))) {
            condis =new String[]{"ROWID"};
        }


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getUpdateSql(dbBean.getConnection(),
                                          tableName, sets, condis);

            return executeUpdateVo(sql, obj);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     * 删除方式1
     *
     * @param tableName 表名
     * @param condi 条件
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int delete(String tableName,
                      BML condi) throws Exception {


        BasePair<String[],BML> pair = bmlToArrayPlus(condi);


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getDeleteSql(dbBean.getConnection(),
                    tableName,pair.getValue1());

            return executeUpdate(sql,pair.getValue2());
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }


    }

    /**
     * 批量删除方式1
     * 条件中有ROWID时按ROWID删除，否则按表的主键删除
     *
     * @param tableName 表名
     * @param condi 条件
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int deleteBatch(String tableName,
                           BML condi) throws Exception {

        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            BasePair<String[],BML> pair = bmlToArrayDBPlusBatch(tableName,condi);
            String sql = tm.getDeleteSql(dbBean.getConnection(),
                    tableName,pair.getValue1());

            return executeUpdateBatch(sql,pair.getValue2());
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }


    }

    /**
     *
     * 删除方式2
     *
     * @param tableName 表名
     * @param condis 实际删除数据组成的条件
     * @param list 实际删除数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int delete(String tableName,
                      String[] condis,
                      List<?> list) throws Exception {

        if ((list == null) || (list.size() == 0)) {
            return 0;
        }

        //如果list中元素的rowid有效，那么一般直接采用rowid删除
        if ((condis == null) && (rowidIsValid(list.get(0)))) {
            condis =new String[]{"ROWID"};
        }


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getDeleteSql(dbBean.getConnection(),
                    tableName, condis);

            return executeUpdateVo(sql, list);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }

    /**
     *
     * 删除方式2
     *
     * @param tableName 表名
     * @param condis VO的检索条件
     * @param vo 实际数据
     * @return 执行的  记录数目
     * @throws Exception
     */
    public int delete(String tableName,
                      String[] condis,
                      Object vo) throws Exception {

        if (vo == null) {
            return 0;
        }

        //如果对象的rowid有效，那么一般直接采用rowid删除
        if ((condis == null) && (rowidIsValid(vo))) {
            condis =new String[]{"ROWID"};
        }


        TableManager tm = TableManager.getInstance();

        try {

            initDbBean();

            String sql = tm.getDeleteSql(dbBean.getConnection(),
                    tableName, condis);

            return executeUpdateVo(sql, vo);
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            cleanDBBeanIfNeed();
        }

    }


    /**
     * 判断VO的ROWID是否有效
     *
     * @param vo
     * @return
     */
    protected boolean rowidIsValid(Object vo) {

        boolean isValid = false;

        if (vo != null) {

            Map<String,Field> map = FieldManager.
                    getFieldMapDirect(vo.getClass());
            Field f = map.get("ROWID");

            if ((f != null)&&(f.getType()==String.class)) {

                try {
                    if (f.get(vo) != null) {
                        isValid = true;
                    }
                }
                catch(Exception e){

                }

            }

        }

        return isValid;

    }

    /**
     * 功能字段过滤
     * @param cols
     * @param clazz
     * @return
     */
    protected String[] colsFilter(String[] cols,Class<?> clazz) {
        String[] actCols = null;

        if ((cols != null) && cols.length > 0) {

            Map<String, Field> fieldMap =
                    FieldManager.getFieldMapDirect(clazz);

            List<String> colList =
                    new ArrayList<String> ();

            for (String col: cols){
                if ((col != null) && fieldMap.containsKey(col.toUpperCase())){
                    colList.add(col);
                }
            }

            actCols = colList.toArray(new String[0]);


        }
        else {
            actCols = FieldManager.getFieldArrayDirect(clazz);
        }

        return actCols;

    }

    /**
     * 生成单条记录统计sql
     * @param selectSql
     * @return
     */
    private String genCountSql(String selectSql) {
        if (!StringTools.isValid(selectSql)) {
            return selectSql;
        }

        return new StringBuffer("select count(1) ")
                .append("ROWCOUNT__").append(" from(")
                .append(selectSql).append(")").toString();
    }

    /**
     * 生成分页业务的查询sql
     * @param selectSql
     * @return
     */
    private String genPaginationSql(String selectSql) {

        if (!StringTools.isValid(selectSql)) {
            return selectSql;
        }

        return new StringBuffer("select * from (select rowtab__.*, rownum rownum__ from(")
        		.append(selectSql)
                .append(")rowtab__ where rownum<=:").append("")
                .append(")where rownum__>:").append("").toString();
    }


}
