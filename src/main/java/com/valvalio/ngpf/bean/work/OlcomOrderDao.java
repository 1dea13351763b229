/*
 * Reads and inserts rows of TI_C_OLCOMORDER, stamping each new row with an order id drawn from
 * SEQ_OLCOMORDER_ID.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.ngpf.vo.work.OlcomOrderVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class OlcomOrderDao extends BaseDao {
	
	public static final String tableName = "TI_C_OLCOMORDER";
	public static final String seqName="SEQ_OLCOMORDER_ID";
	
	public OlcomOrderDao() throws Exception {
		super();
	}
	
	/**
	 * With a caller's bean, auto clean and auto commit are turned off so inserts join the caller's
	 * transaction and the bean stays open; committing is left to the caller.
	 */
	public OlcomOrderDao(DBBean dbBean) throws Exception {
		super(dbBean);
		setAutoClean(false);
		setAutoCommit(false);
	}
	/**
	 * 获取联指流水号
	 * @return
	 */
	public String getSeq(){
		return getSequence(seqName);
	}
	
	/**
	 * 根据订购关系编号trade_id和deal_seq获取联指工单表
	 * @param subscribeId
	 * @param dealSeq
	 * @param execMonth
	 * @return
	 * @throws Exception
	 */
	public List<OlcomOrderVo> queryOlcomOrdersBySubsPK(String subscribeId,String dealSeq,int execMonth)throws Exception{
		
		// Auto clean is suspended around the select and restored in finally, then the bean is
		// cleaned if needed.
		boolean tmp = isAutoClean();
        setAutoClean(false);
        
        BML bml=new BML();
        // Filter keys are given in lower case, unlike the upper-case keys the other DAOs use.
        bml.Bchg("trade_id", 0, subscribeId);
        bml.Bchg("deal_seq", 0, dealSeq);
        bml.Bchg("exec_month", 0, execMonth);
        
        List<OlcomOrderVo> voList = null;
        try{
        	voList = this.select(tableName, null, bml, null, null, OlcomOrderVo.class);
        }finally{
        	setAutoClean(tmp);
        	cleanDBBeanIfNeed();
        }
        return voList;
	}
	/**
	 * 插入联指工单表
	 * @param voList
	 * @throws Exception
	 */
	public void insert(List<OlcomOrderVo> voList) throws Exception {
		// Null or empty lists do nothing; otherwise every VO's order id is overwritten with a new
		// sequence value, one sequence call per row, before the batch insert.
		if(voList==null || voList.isEmpty())
			return ;
		for(OlcomOrderVo olcomVo : voList){
			olcomVo.setOrder_id(getSeq());
		}
		this.insert(tableName, voList);
	}
}
