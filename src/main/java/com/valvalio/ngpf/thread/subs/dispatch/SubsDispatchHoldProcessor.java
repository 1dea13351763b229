/*
 * Scans subscription records of the configured table and data type in status H or h with flow
 * state 0, and marks each one failed with status 2, error type 2 and code 2201. process checks the
 * pool, runs CancelSubscribe and logs the count in debug mode. CancelSubscribe binds its filters,
 * runs the stored query selectSubscribeListByStatusHold, maps each row onto a SubscribeVo by
 * column name and writes the rows back in batches of the pool's insert size. The owning job thread
 * supplies the exit flag checked between rows and the monitor used for the pause after each batch.
 */
package com.valvalio.ngpf.thread.subs.dispatch;

import com.valvalio.ngpf.bean.subs.SubscribeDao;
import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.uip.data.BaseTriple;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.FieldManager;
import com.valvalio.util.dao.SqlParser;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.logger.UIPLogger;
import com.valvalio.util.thread.ThdProcessImpl;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 高度多进程扫描处理任务
 * 
 */
public class SubsDispatchHoldProcessor extends ThdProcessImpl{
	private static final long serialVersionUID = 3471044982115173973L;
	private static final Logger logger = UIPLogger
			.getLogger(SubsDispatchHoldProcessor.class);
	/**
	 * Source of the channel list, channel count, scan size, insert size and debug switches, all
	 * read again on each run.
	 */
	private SubscribePool subscribePool = null;
	private String tableType = null;
	private String dataType = null;
	private String info = null;

	public SubsDispatchHoldProcessor(SubscribePool subscribePool, String tableType, String dataType) {
		this.subscribePool = subscribePool;
		this.tableType = tableType;
		this.dataType = dataType;
		// Log prefix fixed at construction; building it reads the channel list, so a null pool
		// fails here before process can check it.
		this.info = "[SubsDispatchHoldProcessor]["+this.tableType+","+this.dataType+"]"+subscribePool.getChannelList();
	}

	@Override
	public void process() throws Exception {
		if (subscribePool==null){
			throw new Exception("SubsDispatchHoldProcessor initail fail");
		}
		//处理
		int count = CancelSubscribe();
		//后续处理，在debug模式下记录本次执行过后的表内数据情况
		if((subscribePool.isDebug(1) && count>0) || subscribePool.isDebug(2)){
			logger.debug(info+"cancel hold total-"+count+"-"+subscribePool.debugMsg());			
		}
	}

	private int CancelSubscribe() throws Exception{
		SubscribeDao dao = new SubscribeDao(tableType);
		BML bml = new BML();
		// Index 1 adds a second STATUS value, so both H and h are bound; ROWNUM is bound to the
		// pool's scan size.
		bml.Bchg("STATUS", 0, "H");
		bml.Bchg("STATUS", 1, "h");
		bml.Bchg("FLOW_STATE", 0, "0");
		bml.Bchg("DATA_TYPE", 0, this.dataType);
		bml.Bchg(SqlParser.PARAM_CHANNAL_COUNT, 0, subscribePool.getChannelCount());
		bml.Bchg(SqlParser.PARAM_CHANNAL_LIST, 0, subscribePool.getChannelList());
		bml.Bchg("ROWNUM", 0, subscribePool.getScanSize());
		// The SQL text is looked up by code for this dao's table, and the parser returns the
		// statement plus the parameter data that setParameter binds from bml.
		BaseTriple<String, String[], Map<String, Object>> sqlTriple = SqlParser.getParsedSqlPlusDirect(dao.getSqlFromSqlCode(dao.tableName,"selectSubscribeListByStatusHold"), bml);	
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        long begin = System.currentTimeMillis();
        int count = 0;
        try {
			dao.initDbBean();
			pstmt = dao.getDbBean().getDebugPreparedStatement(sqlTriple.getValue1());
			if(bml != null && bml.Bcount() > 0){
                dao.setParameter(pstmt, sqlTriple.getValue2(), bml, 0, sqlTriple.getValue3());
            }
			rs = pstmt.executeQuery();
			List<SubscribeVo> subscribeVoList=new ArrayList<SubscribeVo>();
			SubscribeVo sv=null;
			String name=null;
			Field f=null;
			FunctionAssist fa = new FunctionAssist();
			final Map<String,Field> map =   FieldManager.getFieldMapDirect(SubscribeVo.class);
			// count includes every row read, even one read just before an exit is seen; on exit
			// the method returns at once and rows buffered since the last write are not written.
			while(rs.next()){
				count++;
				if(this.getMultiIDoJobThd().getIsExit()) return count;
				sv =  SubscribeVo.class.newInstance();
				ResultSetMetaData rsmd = rs.getMetaData();
				// Columns match SubscribeVo fields by upper-cased name; columns with no field are
				// skipped, and values are converted to the field's type by toTryToFit.
				for(int i = 1; i <= rsmd.getColumnCount(); i++){
                    name = rsmd.getColumnName(i).toUpperCase();
                    if((f=map.get(name) )!= null)
                    	f.set(sv, fa.toTryToFit(rs.getObject(name),f.getType()));
                }
				// Every selected row gets this same outcome, whatever status was mapped from the
				// query.
				sv.setStatus("2");
				sv.setError_type("2");
				sv.setError_code("2201");
				sv.setError_desc("H or h status hold over one month,notify CRM cancel.");
				subscribeVoList.add(sv);
				//每当缓存中得数据超过插入量时插入一次
				if(subscribeVoList.size()==this.subscribePool.getInsertSize()){
					// Written through a new SubscribeDao instance, not the dao holding the open
					// query. The 100 ms wait on the job thread's monitor pauses between batches
					// and can end early if that object is notified.
					new SubscribeDao(tableType).updateSubscribe(subscribeVoList);
					synchronized(this.getMultiIDoJobThd()){//sleep..
						this.getMultiIDoJobThd().wait(100);
					}
					if(this.getMultiIDoJobThd().getIsExit()) return count;
					//执行时间
					if(this.subscribePool.isDebug(1)){
						UIPLogger.logExecuteTime(logger,begin,info+"cancel hold-"+subscribeVoList.size());		
					}
					subscribeVoList.clear();
					// Restarting the clock makes each logged time cover one batch: reading,
					// writing and the pause.
					begin = System.currentTimeMillis();
				}
			}
			//最后剩下的插入,其实只会执行一次
			if(subscribeVoList.size()!=0){
				// Here the time is logged before the write, so it covers only reading the last
				// rows.
				if(this.subscribePool.isDebug(1)){
					UIPLogger.logExecuteTime(logger,begin,info+"cancel hold-"+subscribeVoList.size());			
				}
				new SubscribeDao(tableType).updateSubscribe(subscribeVoList);
				subscribeVoList.clear();
			}
		} catch (Exception e) {
        	logger.error("CancelSubscribe error",e);
        	throw e;
        } finally {
        	// Cleanup runs on success, on exception and on early exit alike.
        	dao.cleanRs(rs);
        	dao.cleanPs(pstmt);
        	dao.cleanDBBean();
        }
        return count;
	}
}
