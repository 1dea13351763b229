/*
 * Data access for the order-file table TF_B_ORDERFILE, built on BaseDao. It allocates row ids from
 * SEQ_ORDERSYNCFILE_ID, inserts and updates rows from OrderFileVo, and runs named SQL lookups:
 * unfinished records, duplicate file names, a count comparison, the number of rows already loaded
 * and a status check. The STATE_* codes mark a record's processing state, and queryNotFinish
 * filters on the first two of them. The two DIVIDE_* delimiters are shared with the response-file
 * writer, which uses byte value 1 to separate the parts of a file.
 */
package com.valvalio.ngpf.bean.ordersync;

import com.valvalio.ngpf.vo.file.OrderFileVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class OrderSyncFileDao extends BaseDao
{	
	public static final String STATE_NOT_START = "0";

	public static final String STATE_DOING = "1";

	public static final String STATE_SUCESS = "2";

	public static final String STATE_FAIL = "3";

	public static final String STATE_ERROR = "4";
	
	// 文件体部分隔标识
    public static final byte DIVIDE_ORDER_FILE_BODY = 1;

    // 文件头部分隔标识
    public static final char DIVIDE_ORDER_FILE_HEAD = '_';
    
	/** 序列名称 */
	public static final String seqName = "SEQ_ORDERSYNCFILE_ID";

	/** 表名称 */
	public static final String tableName = "TF_B_ORDERFILE";

	/**
	 * The default constructor turns automatic cleanup off, as the DBBean constructor does; only
	 * the boolean constructor lets the caller choose.
	 */
	public OrderSyncFileDao()
	{
		//关闭自动清理
		super.setAutoClean(false);		
	}

	public OrderSyncFileDao(boolean autoclean)
	{
		super.setAutoClean(autoclean);
	}

	public OrderSyncFileDao(DBBean bean)
	{
		super(bean);
		//关闭自动清理
		super.setAutoClean(false);
	}

	/**
	 * Returns the next value of this table's own sequence, for use as the key of a new row.
	 */
	public String getSequence()
	{
		return this.getSequence(seqName);
	}
	
    public void insert(OrderFileVo vo) throws Exception
    {
        this.insert(tableName, vo);
    }
    
    /**
     * Updates the row matching the value object's primary key through the SQL registered under the
     * tag TF_B_ORDERFILE-UpdateByPK.
     */
    public void save(OrderFileVo ofv) throws Exception {
		executeUpdateVo(tableName, "TF_B_ORDERFILE-UpdateByPK", ofv);
	}
    
    public void updateByVo(OrderFileVo ofv) throws Exception
    {
    	// A null object is rejected with an exception before any SQL runs.
    	if (ofv == null)
    	{
    		throw new Exception("OrderFileVo为空");
    	}
    	else
    	{
    		this.save(ofv);
    	}
    }
	
	/**
	 * 查询未完成的工单处理记录信息
	 * @return
	 * @throws Exception
	 */
	
	public List<OrderFileVo>  queryNotFinish() throws Exception {
		BML bml = new BML();
		// STATE is appended twice, with "0" (not started) and "1" (in progress), matching
		// STATE_NOT_START and STATE_DOING.
		bml.Bappend("STATE","0");	//0未开始，1进行中
		bml.Bappend("STATE","1");
		return select(tableName, null, bml, new String[]{"IBSYSID"}, null,OrderFileVo.class);
	}
	
	/**
     * 获取文件是否重复： 返回是否存在重复文件
     * @param fileName
     * @return
     * @throws Exception
     */
    public boolean queryIsDupFile(String fileName) throws Exception
    {    
        BML param = new BML();
        param.Bappend("FILE_NAME", fileName);
        BML result = this.queryBML(tableName, "TF_B_ORDERFILE-IsDupFile", param);
        int num = 0;
        // With no rows, or with a CNT that does not parse, num stays 0 and the method returns
        // false; a parse failure is logged, not thrown.
        if (result.Bcount() > 0)
        {
            try
            {
                num = Integer.parseInt(result.Bget("CNT", 0));
            }
            catch (Exception e)
            {
                logger.error("获取文件是否重复:数量转换出错,NUM=" + result.Bget("CNT", 0), e);
            }
        }
        return (num > 0);
    }
    
    public boolean compareNum() throws Exception {
        BML bml = this.queryBML(tableName, "TF_B_ORDERFILE-compareNum");       
		// Reads column "1" of the first result row; the method returns true only when that value
		// is exactly "1".
		String value = bml.Bget("1",0);	
		if(value.equals("1")){
			return true;
		}
		return false;
    }
    
    /**获取当前文件解析入库的条数
     * @param fileName 文件名称
     * @return 
     * @throws Exception 
     */
    public String  queryDoneNum(String fileName) throws Exception{
    	BML paramB = new BML();
    	paramB.Bappend("FILE_NAME", fileName);
		BML resultB = queryBML(tableName, "OrderSyncFileDao-selectDoneNum",
				paramB);
		// Returns DONE_NUM from the first row as the raw string, without parsing it.
		String doneNumS = resultB.Bget("DONE_NUM",0);	 
		return doneNumS;
    }
    
    /**
     * 校验数据库的协同状态
     * @param fileName
     * @param status
     * @return
     * @throws Exception
     */
    public Boolean checkDataExist(String fileName, String status) throws Exception
    {
    	BML bml = new BML();
    	bml.Bappend("STATUS", status);
    	bml.Bappend("FILE_NAME", fileName);
    	BML result = this.queryBML(tableName, "OrderSyncFileDao-select1", bml);
    	int count = result.Bcount("1");
    	// Returns true only when the result's count for column "1" is positive.
    	if(count>0){
    		return true;
    	}else{
    		return false;
    	}
    }

}
