/*
 * Hands out six-digit sequence numbers per key name from an in-memory block that is refilled from
 * a database counter. getInstance keeps one generator per key in a shared table. getNextSeq serves
 * numbers from the buffer; when it is empty, it reads the stored counter, buffers the next
 * poolsize numbers and writes back the value after them. readFromDB creates the counter row at 1
 * when none exists, and finalize returns the first unused buffered number when the generator is no
 * longer registered.
 */
package com.valvalio.util.common;

import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBBeanFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 生成全局唯一的流水号，前提是确保生成流水号类的SeqNum对象在容器中只产生一次。
 * <p>
 * 修改说明：采用单例模式，保证缓存仅加载一次
 */

public class SequencerGenerator {
	/**
	 * Shared across all keys; additions go through the synchronized getInstance.
	 */
	private static Hashtable SeqGens = new Hashtable();

	/**
	 * Number of values reserved per refill; setPoolSize affects only later refills.
	 */
	private int poolsize = 10;

	private ArrayList SeqBuff = new ArrayList();

	String keyName = null;

	private SequencerGenerator(String keyName){
		this.keyName = keyName;
	}

	/**
	 * Synchronized on the class so two threads asking for the same new key cannot create two
	 * generators for it.
	 */
	public synchronized static SequencerGenerator getInstance(String keyName){
		SequencerGenerator SeqGen = null;
		if(SeqGens.containsKey(keyName)){
			SeqGen = (SequencerGenerator)SeqGens.get(keyName);
		}
		else{
			SeqGen = new SequencerGenerator(keyName);
			SeqGens.put(keyName, SeqGen);
		}

		return SeqGen;
	}

	/**
	 * 将整数按指定长度前补零成字符串
	 * 
	 * @param num
	 * @param len
	 * 
	 */
	public static String forMatNumber(int num, int len){
		// For example, 123 with length 6 gives "000123"; a number already len digits or longer is
		// returned unchanged.
		String str = Integer.toString(num);
		while (str.length() < len){
			str = "0" + str;
		}
		return str;
	}

	/**
	 * 获取下一个序列
	 */
	public synchronized String getNextSeq() throws Exception{
		// When the buffer is empty, it reads the stored value v, buffers v+1..v+poolsize, and
		// stores v+poolsize+1, the next value nobody holds. With the default 10 and v=100 it
		// returns 100, buffers 101..110 and stores 111.
		int next = 0;
		if(SeqBuff.size() > 0){
			next = (Integer)SeqBuff.remove(0);
		}
		else{
			next = readFromDB();
			int max = addSeqBuff(next);
			UpdateFromDB(max + 1);
		}

		return forMatNumber(next, 6);
	}

	/**
	 * 析构函数,该函数是要将无用的序列返回数据库中
	 */
	public void finalize(){
		// 流水号管理类的对象不会总存在，所以找到对象不在时与数据库进行同步是必要的.

		if(SeqGens != null && SeqGens.get(keyName) == null && SeqBuff.size() > 0){ // 如果流水号管理类中对象将不复存在的情况下，将缓存号码中的第一个还原到数据库中
			// Writes back the first unused number so the next read resumes there.
			int pdata = ((Integer)SeqBuff.get(0)).intValue();
			try{
				UpdateFromDB(pdata);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将序列号加入存贮区中
	 * 
	 */
	public int addSeqBuff(int seq){
		int pData = 0;
		// Appends seq+1 through seq+poolsize and returns the last one. With a poolsize of zero or
		// less, nothing is added and 0 is returned.
		for(int i = 1; i < poolsize + 1; i++){
			pData = seq + i;
			SeqBuff.add(new Integer(pData));
		}
		return pData;
	}

	/**
	 * 读取数据库中相应的流水号，当表中没有该流水号时，
	 * 则首先在流水号表中加入相关流水号的信息{统一初始化为1}
	 */

	public int readFromDB() throws Exception{
		String sql_qry = SqlManager.getSqlStmtDirect("TD_B_COMMFLAG", "SequencerGenerator-readFromDB-sql_qry");
        
		String sql_Insert = SqlManager.getSqlStmtDirect("TD_B_COMMFLAG", "SequencerGenerator-readFromDB-sql_Insert");
		DBBean oraBean = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt2 = null;
		ResultSet rs = null;
		// -1 marks "no row", so a stored value of -1 is also treated as missing and triggers the
		// insert.
		int id = -1;
		try{
			oraBean = DBBeanFactory.getDBBeanThroghJndi();
			pstmt = oraBean.getPreparedStatement(sql_qry);
			pstmt.setString(1, keyName);
			rs = pstmt.executeQuery();
			if (rs.next()){
				id = rs.getInt(1);
			}

			if(id == -1){ // 如没数据进行初始化
				id = 1;
				pstmt2 = oraBean.getPreparedStatement(sql_Insert);
				pstmt2.setString(1, keyName);
				pstmt2.setInt(2, id);
				pstmt2.execute();
			}
		}
		catch (Exception e){
			// Errors are rethrown after cleanup, so getNextSeq fails rather than handing out a
			// number.
			throw e;
		}
		finally{
			try{
				if(null != rs)
					rs.close();
				rs = null;
			}
			catch (Exception ex){}
			if(pstmt != null){
				try{
					pstmt.close();
				}
				catch (Exception e){}
				;
			}
			pstmt = null;
			if(pstmt2 != null){
				try{
					pstmt2.close();
				}
				catch (Exception e){}
				;
			}
			pstmt2 = null;
			if(oraBean != null){
				oraBean.clean();
				oraBean = null;
			}
		}
		return id;
	}

	/**
	 * 更新数据库中的流水号数值
	 * 
	 * @param pData
	 * @throws Exception
	 */
	public void UpdateFromDB(int pData) throws Exception{

		String update_sql = SqlManager.getSqlStmtDirect("TD_B_COMMFLAG", "SequencerGenerator-UpdateFromDB-update_sql");
		
		DBBean oraBean = null;
		PreparedStatement pstmt = null;
		try{
			oraBean = DBBeanFactory.getDBBeanThroghJndi();
			pstmt = oraBean.getPreparedStatement(update_sql);
			// The new value is bound as the first parameter and the key name as the second.
			pstmt.setInt(1, pData);
			pstmt.setString(2, keyName);
			pstmt.execute();
		}
		catch (Exception e){
			throw e;
		}
		finally{
			if(pstmt != null){
				try{
					pstmt.close();
				}
				catch (Exception e){}
				;
			}
			pstmt = null;
			if(oraBean != null)
				oraBean.clean();
			oraBean = null;
		}
	}

	/**
	 * 设置缓存池大小
	 * 
	 * @param poolsize
	 */

	public void setPoolSize(int poolsize){
		this.poolsize = poolsize;
	}

	/**
	 * 打印缓存中的序列
	 * 
	 */
	public void printBufSeqs(){
		// Prints the buffered numbers in the order getNextSeq will hand them out.
		System.out.println("\n<-------序列开始------------->");
		for(int i = 0; i < SeqBuff.size(); i++){
			System.out.println(SeqBuff.get(i));
		}
		System.out.println("\n<-------序列结束------------->");
	}

	// test
	public static void main(String[] args){
		System.out.println(SequencerGenerator.forMatNumber(123, 6));
	}
}
