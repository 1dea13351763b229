/*
 * Reads and updates rows of a subscription master table whose name is chosen from the table type
 * given at construction, attaches child lists to those rows, and invokes stored procedures whose
 * count and error text are read back. The query methods build a BML condition, run a named or
 * generic select through BaseDao, then pass the list to fillSubscribeSubAll. That method opens
 * sibling DAOs on the same DB bean and loads each child list only when both the caller's flag and
 * the row's own tags allow it. The query-and-fill methods save the auto-clean flag, clear it, and
 * restore it in finally before cleanDBBeanIfNeed. The stored-procedure methods instead init a
 * bean, call the procedure, and always clean the bean afterwards.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dao.SqlManager;
import com.valvalio.util.dbutil.DBBean;
import com.valvalio.util.dbutil.DBConfigInfo;

import java.sql.CallableStatement;
import java.sql.Types;
import java.util.List;

/**
 * Extends BaseDao, whose select, queryVoList, update and DB-bean methods run the actual SQL; this
 * class supplies the table name, SQL keys and condition values.
 */
public class SubscribeDao extends BaseDao{

	/**
	 * Kept so that fillSubscribeSubAll can hand the same type to the child DAOs it builds.
	 */
	public String tableType = null;
	/**
	 * Set by initTableName and read by every select, update and SqlManager lookup in this class.
	 */
	public String tableName = null;
	/**
	 * Fixed history table name, the same for every table type.
	 */
	public String tableNameHis = null;
	
	
	/**
	 * Maps the type code to a table name: "1" gives TI_C_SUBSCRIBE_GREEN, "2" gives
	 * TI_C_SUBSCRIBE_LPF, and any other value falls through to the last argument, TI_C_SUBSCRIBE.
	 */
	private void initTableName(String tableType){
		this.tableName = StringTools.decode(tableType, "1", "TI_C_SUBSCRIBE_GREEN", "2", "TI_C_SUBSCRIBE_LPF","TI_C_SUBSCRIBE");
		this.tableNameHis = "TI_CH_SUBSCRIBE";
	}
	
	/**
	 * Each constructor records the type and resolves the table names; they differ only in how the
	 * DB bean or its config reaches BaseDao.
	 */
	public SubscribeDao(String tableType, DBBean dbBean) {
		super(dbBean);
		this.tableType = tableType;
		initTableName(tableType);
	}
	
	/**
	 * The isTransaction flag goes straight to BaseDao; fillSubscribeSubAll builds its child DAOs
	 * through constructors of this same shape, passing false.
	 */
	public SubscribeDao(String tableType, DBBean dbBean, boolean isTransaction) {
		super(dbBean, isTransaction);
		this.tableType = tableType;
		initTableName(tableType);
	}
	
	/**
	 * No bean or config is given, so BaseDao's no-argument constructor runs; fillSubscribeSubAll
	 * calls initDbBean itself when getDbBean returns null.
	 */
	public SubscribeDao(String tableType) {
		this.tableType = tableType;
		initTableName(tableType);
	}
	
	public SubscribeDao(String tableType, DBConfigInfo dbConfigInfo){
		super(dbConfigInfo);
		this.tableType = tableType;
		initTableName(tableType);
	}
	
	
	/**
	 * Runs the queryForPbossImport statement stored under the current table name, with no bound
	 * values, then fills whichever child lists the seven flags request.
	 */
	public List<SubscribeVo> selectSubsVoListForPbossImport(
			boolean resultInclude, boolean execInclude,
			boolean modeInclude, boolean paramInclude,
			boolean paramRsltInclude, boolean relationInclude,
			boolean userSvcInclude) throws Exception {
		
		List<SubscribeVo> subsVoList = null;
		// Auto-clean is off across the query and the fill, and the caller's value is restored in
		// finally even on failure. The fill's own cleanDBBeanIfNeed therefore runs while the flag
		// is still false, and only the call here runs under the caller's setting.
		boolean bakAutoClean = isAutoClean();
		setAutoClean(false);
		try{
			String sql = SqlManager.getSqlStmtDirect( tableName, "queryForPbossImport" );
			subsVoList = this.queryVoList(sql, SubscribeVo.class);
			fillSubscribeSubAll(
					subsVoList, resultInclude, execInclude, modeInclude, paramInclude, paramRsltInclude, relationInclude, userSvcInclude);
						
		}finally{
			setAutoClean(bakAutoClean);
			cleanDBBeanIfNeed();
		}
		return subsVoList;
	}
	
	/**
	 * 根据SubscribId、dealSeq和execMonth查询总表
	 * @param subscribeId
	 * @param dealSeq
	 * @param execMonth
	 * @return subscribeVo
	 * @throws Exception
	 */
	public SubscribeVo selectSubscribeBySubscribeId(String subscribeId, String dealSeq, int execMonth, boolean resultInclude, boolean execInclude,
			boolean modeInclude, boolean paramInclude,
			boolean paramRsltInclude, boolean relationInclude,
			boolean userSvcInclude)throws Exception{	
		boolean bakAutoClean = isAutoClean();
		setAutoClean(false);
		// Three equality conditions are bound at index 0; execMonth goes in as an int, the other
		// two as strings.
		BML bml = new BML();
		bml.Bchg("subscribe_id", 0, subscribeId);
		bml.Bchg("deal_seq", 0, dealSeq);
		bml.Bchg("exec_month", 0, execMonth);
		List<SubscribeVo> subsVoList = null;
		try{
			// Null columns and null ordering make this a generic select; if several rows match,
			// all of them are filled but only the first is returned.
			subsVoList = this.select(tableName, null, bml, null, null, SubscribeVo.class);
			fillSubscribeSubAll(
					subsVoList, resultInclude, execInclude, modeInclude, paramInclude, paramRsltInclude, relationInclude, userSvcInclude);
		}finally{
			setAutoClean(bakAutoClean);
			cleanDBBeanIfNeed();
		}
		
		// An empty result yields null rather than an exception, so callers must check for null.
		if (subsVoList.size() == 0) {
			return null;
		}
		return subsVoList.get(0);
		
	}
	
	
	/**
	 * 根据subscribeStatus,data_type,flow_state等条件查找出所有相应的
	 * subscribeVo
	 * @param status
	 * @return
	 * @throws Exception
	 */
	public List<SubscribeVo> selectSubscribeListByStatus(String status,String dataType,int tmpChannelCount,List<Integer>tmpChannelList, boolean resultInclude, boolean execInclude,
			boolean modeInclude, boolean paramInclude,
			boolean paramRsltInclude, boolean relationInclude,
			boolean userSvcInclude)throws Exception{
		boolean bakAutoClean = isAutoClean();
		setAutoClean(false);
		BML bml = new BML();
		bml.Bchg("status", 0 , status);
		bml.Bchg("data_type", 0, dataType);
		// flow_state is always bound to "0", whatever the arguments are.
		bml.Bchg("flow_state", 0, "0");
		// CHANNEL_COUNT and CHANNEL_LIST carry the channel split into the named statement
		// selectSubscribeListByStatus02.
		bml.Bchg("CHANNEL_COUNT", 0, tmpChannelCount);
		bml.Bchg("CHANNEL_LIST", 0, tmpChannelList);
		List<SubscribeVo> subscribeVolist  = null;
		try {
			subscribeVolist = this.queryVoList(tableName,
					"selectSubscribeListByStatus02", bml, SubscribeVo.class);
			fillSubscribeSubAll(
					subscribeVolist, resultInclude, execInclude, modeInclude, paramInclude, paramRsltInclude, relationInclude, userSvcInclude);
		} finally {
			setAutoClean(bakAutoClean);
			cleanDBBeanIfNeed();
		}
		return subscribeVolist;
	}
	
	/**
	 * 根据subscribeStatus,data_type,flow_state,error_code等条件查找出所有相应的
	 * subscribeVo
	 * @param status
	 * @param num
	 * @return
	 * @throws Exception
	 */
	public List<SubscribeVo> selectSubscribeListByStatus(String status,String dataType,int tmpChannelCount,int num,List<Integer>tmpChannelList, boolean resultInclude, boolean execInclude,
			boolean modeInclude, boolean paramInclude,
			boolean paramRsltInclude, boolean relationInclude,
			boolean userSvcInclude)throws Exception{
		boolean bakAutoClean = isAutoClean();
		setAutoClean(false);
		BML bml = new BML();
		bml.Bchg("status", 0 , status);
		bml.Bchg("flow_state", 0, "0");
		bml.Bchg("data_type", 0, dataType);
		// Compared with the overload above, this one also binds error_code "2002" and a rownum
		// limit of num, and it picks its SQL name from the status.
		bml.Bchg("error_code", 0, "2002");
		bml.Bchg("CHANNEL_COUNT", 0, tmpChannelCount);
		bml.Bchg("CHANNEL_LIST", 0, tmpChannelList);
		bml.Bchg("rownum", 0, num);
		List<SubscribeVo> subscribeVolist  = null;
		try {
			// 按状态选择对应的SQL：0 -> 03，6 -> 04
			String sql = StringTools.decode(status, "0", "selectSubscribeListByStatus03", "6",
					"selectSubscribeListByStatus04", "");
			// Any status other than "0" or "6" yields an empty SQL name, which is passed to
			// queryVoList unchanged.
			subscribeVolist = this.queryVoList(tableName, sql, bml, SubscribeVo.class);
			fillSubscribeSubAll(
					subscribeVolist, resultInclude, execInclude, modeInclude, paramInclude, paramRsltInclude, relationInclude, userSvcInclude);
		} finally {
			setAutoClean(bakAutoClean);
			cleanDBBeanIfNeed();
		}
		return subscribeVolist;
	}
	
	/**
	 * Loads child lists into each VO in place. Each list is fetched only when its caller flag is
	 * set and the row allows it: the first four by positions 0 to 3 of sub_tag, parameter results
	 * by result_tag "1", relations by relation_id, and user services by the flag alone.
	 */
	public void fillSubscribeSubAll(List<SubscribeVo> subscribeVoList,
			boolean resultInclude, boolean execInclude, boolean modeInclude,
			boolean paramInclude, boolean paramRsltInclude, boolean relationInclude, 
			boolean userSvcInclude) throws Exception {
		// With all seven flags false, the method returns without building child DAOs or touching
		// the bean.
		if (resultInclude || execInclude || paramRsltInclude 
				|| modeInclude || paramInclude || relationInclude ||
				userSvcInclude) {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			try {
				// The child DAOs take the bean directly, so it must exist first; a DAO made by the
				// type-only constructor gets its bean here.
				if (this.getDbBean() == null) {
					this.initDbBean();
				}
				// The seven child DAOs are built once per call, not once per row, and all of them
				// share this bean; UserSvcDao takes no table type.
				SvcDao svcDao = new SvcDao(this.tableType, this.getDbBean(), false);
				ResourceDao resourceDao = new ResourceDao(this.tableType, this.getDbBean(), false);
				ManualDao manualDao = new ManualDao(this.tableType, this.getDbBean(), false);
				ParamDao paramDao = new ParamDao(this.tableType, this.getDbBean(), false);
				ParamRsltDao paramRsltDao = new ParamRsltDao(this.tableType, this.getDbBean(), false);
				RelationDao relationDao = new RelationDao(this.tableType, this.getDbBean(), false);
				UserSvcDao userSvcDao = new UserSvcDao(this.getDbBean(), false);
				for (SubscribeVo subscribeVo : subscribeVoList) {
					// A null sub_tag is treated as empty before it is passed to addSingleStr with
					// "1" and 4. The resulting chars are read at indexes 0 to 3, so the padded
					// value must be at least four characters long.
					String subTagFill = StringTools.addSingleStr((subscribeVo.getSub_tag() == null ? "" : subscribeVo.getSub_tag()), "1", 4, false);
					char [] subsTagArray =subTagFill.toCharArray();
					// Example: with sub_tag "1010" and both resultInclude and execInclude true,
					// index 0 is '1', so service rows load. Index 1 is '0', so resources are
					// skipped even though execInclude is set.
					if (resultInclude && subsTagArray[0] == '1') {
						subscribeVo.setSvcVolist(svcDao.getVoListByVo(subscribeVo));
					}
					if (execInclude && subsTagArray[1] == '1') {
						subscribeVo.setResVolist(resourceDao.getVoListByVo(subscribeVo));
					}
					if (modeInclude && subsTagArray[2] == '1') {
						subscribeVo.setManaulVoList(manualDao.getVoListByVo(subscribeVo));
					}
					if (paramInclude && subsTagArray[3] == '1') {
						subscribeVo.setParamVoList(paramDao
								.getVoListByVo(subscribeVo));
					}
					
					// Parameter results ignore sub_tag and depend only on result_tag being exactly
					// "1".
					if (paramRsltInclude && "1".equals(subscribeVo.getResult_tag())) {
						subscribeVo.setParamRsltVoList(paramRsltDao
								.getVoListByVo(subscribeVo));
					}
					
					// Only an exact empty string skips this lookup; a null relation_id is not
					// equal to "" and still queries relations.
					if (relationInclude && !"".equals(subscribeVo.getRelation_id())) {
						subscribeVo.setRelationVoList(relationDao
								.getVoListByVo(subscribeVo));
					}
					
					// User services have no per-row gate, so with the flag set every VO triggers a
					// query.
					if (userSvcInclude) {
						subscribeVo.setUserSvcVoList(userSvcDao.queryUserSvcVoList(subscribeVo));
					}
				}
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
		}
	}
	
	public void fillSubscribeSubAllDispatch(List<SubscribeVo> subscribeVoList,
			boolean resultInclude, boolean execInclude, boolean modeInclude,
			boolean paramInclude, boolean paramRsltInclude, boolean relationInclude, 
			boolean userSvcInclude) throws Exception {
		if (resultInclude || execInclude || paramRsltInclude 
				|| paramInclude || relationInclude ||userSvcInclude) {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			try {
				if (this.getDbBean() == null) {
					this.initDbBean();
				}
				SvcDao svcDao = new SvcDao(this.tableType, this.getDbBean(), false);
				ResourceDao resourceDao = new ResourceDao(this.tableType, this.getDbBean(), false);
				ManualDao manualDao = new ManualDao(this.tableType, this.getDbBean(), false);
				ParamDao paramDao = new ParamDao(this.tableType, this.getDbBean(), false);
				ParamRsltDao paramRsltDao = new ParamRsltDao(this.tableType, this.getDbBean(), false);
				RelationDao relationDao = new RelationDao(this.tableType, this.getDbBean(), false);
				UserSvcDao userSvcDao = new UserSvcDao(this.getDbBean(), false);
				// Skipped VOs stay in the list with no child lists loaded. Example: status "7",
				// error_code "2002", node_state "3" and next_node_state "4" is skipped, while the
				// same row with both node states "3" is filled.
				for (SubscribeVo subscribeVo : subscribeVoList) {
					// 跳过等待状态(w/W)，以及2002错误且状态为7、节点未推进的记录
					if ("w".equals(subscribeVo.getStatus()) ||
							"W".equals(subscribeVo.getStatus()) ||
							("2002".equals(subscribeVo.getError_code()) && 
								"7".equals(subscribeVo.getStatus()) && 
								!StringTools.equals(subscribeVo.getNode_state(), subscribeVo.getNext_node_state()))) {
						continue;
					}
					// Tag handling from here on matches fillSubscribeSubAll, so a change to the
					// tag positions has to be made in both methods.
					String subTagFill = StringTools.addSingleStr((subscribeVo.getSub_tag() == null ? "" : subscribeVo.getSub_tag()), "1", 4, false);
					char [] subsTagArray =subTagFill.toCharArray();
					if (resultInclude && subsTagArray[0] == '1') {
						subscribeVo.setSvcVolist(svcDao.getVoListByVo(subscribeVo));
					}
					if (execInclude && subsTagArray[1] == '1') {
						subscribeVo.setResVolist(resourceDao.getVoListByVo(subscribeVo));
					}
					if (modeInclude && subsTagArray[2] == '1') {
						subscribeVo.setManaulVoList(manualDao.getVoListByVo(subscribeVo));
					}
					if (paramInclude && subsTagArray[3] == '1') {
						subscribeVo.setParamVoList(paramDao
								.getVoListByVo(subscribeVo));
					}
					
					if (paramRsltInclude && "1".equals(subscribeVo.getResult_tag())) {
						subscribeVo.setParamRsltVoList(paramRsltDao
								.getVoListByVo(subscribeVo));
					}
					
					if (relationInclude && !"".equals(subscribeVo.getRelation_id())) {
						subscribeVo.setRelationVoList(relationDao
								.getVoListByVo(subscribeVo));
					}
					
					if (userSvcInclude) {
						subscribeVo.setUserSvcVoList(userSvcDao.queryUserSvcVoList(subscribeVo));
					}
					
					
				}
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
		}
	}
	
	
	
	/**
	 * 根据传过来的Vo列表动态更新数据库的记录
	 * @param subscribeVoList
	 * @throws Exception
	 */
	public void updateSubscribe(List<SubscribeVo> subscribeVoList)throws Exception{
		// ERROR_DESC is cut to at most 1000 bytes on each VO before the batch update, which also
		// changes the caller's objects.
		for (SubscribeVo subscribeVo : subscribeVoList) {
			subscribeVo.setError_desc(StringTools.subStringByByteLength(subscribeVo.getError_desc(), 1000));
		}
		// Only STATUS, ERROR_TYPE, ERROR_CODE and ERROR_DESC are written; the null argument leaves
		// row matching to BaseDao.update.
		this.update(tableName, new String[] { "STATUS", "ERROR_TYPE", "ERROR_CODE", "ERROR_DESC" }, null, subscribeVoList);
	}
	
	
	/**
	 * Single-row form of the method above, with the same 1000-byte cut on ERROR_DESC.
	 */
	public void updateSubscribe(SubscribeVo subscribeVo) throws Exception{
		subscribeVo.setError_desc(StringTools.subStringByByteLength(subscribeVo.getError_desc(), 1000));
		this.update(tableName, new String[] { "STATUS", "ERROR_TYPE", "ERROR_CODE", "ERROR_DESC" }, null, subscribeVo);		
	}
	
	/**
	 * Writes STATUS only, with no truncation step.
	 */
	public void updateSubscribeStatus(List<SubscribeVo> subscribeVoList) throws Exception {
		this.update(tableName, new String[] { "STATUS"}, null, subscribeVoList);
	}
	
	/**
	 * Writes NODE_STATE and NEXT_NODE_STATE, the pair that fillSubscribeSubAllDispatch compares
	 * when it decides whether to skip status-7 rows with error 2002.
	 */
	public void updateSubscribeNodeState(SubscribeVo subscribeVo) throws Exception {
		this.update(tableName, new String[] { "NODE_STATE", "NEXT_NODE_STATE" }, null, subscribeVo);
	}
	
	
	/**
	 * 调用交易流水数据迁移到历史表或错误表的存储过程
	 * @param channelCount 总共的通道个数
	 * @param channelId 当前应用的通道号
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveTradeSubsData(int channelCount, int channelId, int maxcount) throws Exception{
		// Parameters 1 to 3 are channel count, channel id and batch size. Parameter 4 returns the
		// count as NUMERIC and parameter 5 an error text as VARCHAR; both are read only after
		// executeUpdate.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName,"MoveTradeSubsData2HisOrErr" );
		int retCount = 0;
		String retError = "";
		
		try{
			// Unlike the query methods, this one always inits a bean and calls cleanDBBean in
			// finally, so the call ends with the bean cleaned whatever auto-clean is set to.
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, channelCount);
			statement.setInt(2, channelId);
			statement.setInt(3, maxcount);
			statement.registerOutParameter(4, Types.NUMERIC);
			statement.registerOutParameter(5, Types.VARCHAR);	
			statement.executeUpdate();
			retCount = statement.getInt(4);
			retError = statement.getString(5);
		}finally{
			this.cleanDBBean();
			// A non-empty error text is only logged at debug level, not thrown, and the count is
			// still returned. If the call fails earlier, retError stays "" and the exception
			// propagates.
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	
	
	/**
	 * 调用流程日志表数据的归档储存过程
	 * @param channelCount  总共的通道个数
	 * @param channelId 当前应用的通道号
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveOlcomSynData(int channelCount, int channelId, int maxcount) throws Exception{
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "MoveOlcomSynData2His" );
		int retCount = 0;
		String retError = "";
		// The statement form is chosen by counting "?" in the SQL text: exactly five means the
		// channel-aware form, and any other count means the three-parameter form.
		boolean newVersion = StringTools.countStr(sql,"?")==5;
		// The older form has no channel parameters, so it is refused for channelCount above 1
		// before any bean is opened. With three placeholders, channelCount 2 throws, while
		// channelCount 1 runs with only maxcount bound and channelId ignored.
		if( !newVersion && channelCount > 1 ){
			throw new Exception("old version channelcount="+channelCount+" can't >1 ");
		}
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			if( newVersion ){
				statement.setInt(1, channelCount);
				statement.setInt(2, channelId);
				statement.setInt(3, maxcount);
				statement.registerOutParameter(4, Types.NUMERIC);
				statement.registerOutParameter(5, Types.VARCHAR);
				statement.executeUpdate();
				//取参数
				retCount = statement.getInt(4);
				retError = statement.getString(5);
			}else{
				// Old form: parameter 1 is the batch size, 2 the count and 3 the error text.
				statement.setInt(1, maxcount);
				statement.registerOutParameter(2, Types.NUMERIC);
				statement.registerOutParameter(3, Types.VARCHAR);
				statement.executeUpdate();
				//取参数
				retCount = statement.getInt(2);
				retError = statement.getString(3);
			}
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	
	/**
	 * 调用错误数据自动迁移到历史表的存储过程
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveOlcomSynControlData(int maxcount) throws Exception{
		// Batch size goes in, count and error text come out; bean handling and debug logging match
		// the channel-aware moves.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName,"AutoMoveErrorData2His" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, maxcount);
			statement.registerOutParameter(2, Types.NUMERIC);
			statement.registerOutParameter(3, Types.VARCHAR);	
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(2);
			retError = statement.getString(3);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}	
	
	
	/**
	 * 调用流水补充数据的存储过程
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int subsSupplement(int maxcount) throws Exception{
		// Same call shape, but the SQL key is SubsSupplement and the debug log is labelled
		// subsSupplement.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "SubsSupplement" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, maxcount);
			statement.registerOutParameter(2, Types.NUMERIC);
			statement.registerOutParameter(3, Types.VARCHAR);
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(2);
			retError = statement.getString(3);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("subsSupplement error:" + retError);
		}
		
		return retCount;
	}
	
	
	/**
	 * 调用特殊流水数据迁移到历史表的存储过程
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveSpecialSubsData(int maxcount) throws Exception{
		// Same three-parameter shape under the key MoveSpecialSubsData2His.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "MoveSpecialSubsData2His" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, maxcount);
			statement.registerOutParameter(2, Types.NUMERIC);
			statement.registerOutParameter(3, Types.VARCHAR);	
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(2);
			retError = statement.getString(3);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	
	/**
	 * 调用订单文件数据迁移到历史表的存储过程
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveOrderFileData(int maxcount) throws Exception{
		// Same three-parameter shape under the key MoveOrderFileData2His.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "MoveOrderFileData2His" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, maxcount);
			statement.registerOutParameter(2, Types.NUMERIC);
			statement.registerOutParameter(3, Types.VARCHAR);	
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(2);
			retError = statement.getString(3);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	

	/**
	 * 调用交易错误流水迁移到历史表的存储过程
	 * @param channelCount  总共的通道个数
	 * @param channelId 当前应用的通道号
	 * @param maxcount 一次抓取的最大量
	 * @return 
	 * @throws Exception
	 */
	public int excuteMoveTradeErr2HisData(int channelCount, int channelId, int maxcount) throws Exception{
		// Same five-parameter layout as excuteMoveTradeSubsData, under the SQL key
		// MoveTradeSubsDataErr2His.
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "MoveTradeSubsDataErr2His" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			statement.setInt(1, channelCount);
			statement.setInt(2, channelId);
			statement.setInt(3, maxcount);
			statement.registerOutParameter(4, Types.NUMERIC);
			statement.registerOutParameter(5, Types.VARCHAR);	
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(4);
			retError = statement.getString(5);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	
	
	
	/**
	 * 根据条件限定条数从数据库直接 查出VO列表
	*/
	public List<SubscribeVo> selectSubscribeListByStatus(final int num,
			final int threadCount, final List<Integer> threadList) throws Exception {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			// Binds only the channel split and a row limit; any other filters are inside
			// SubscribeDao_selectByStatus02.
			BML bml = new BML();
			bml.Bchg("CHANNEL_COUNT", 0, threadCount);
			bml.Bchg("CHANNEL_LIST", 0, threadList);
			bml.Bchg("rownum", 0, num);
			List<SubscribeVo> subscribeVolist  = null;
			try {
				subscribeVolist = this.queryVoList(tableName, "SubscribeDao_selectByStatus02",
						bml, SubscribeVo.class);
				// Only the fifth flag is true, so each row with result_tag "1" gets its parameter
				// results and nothing else is loaded.
				fillSubscribeSubAll(
						subscribeVolist, false, false, false, false, true, false, false);
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
			return subscribeVolist;
		}
	
	/**
	 * 根据条件限定条数从数据库直接 查出VO列表
	*/
	public List<SubscribeVo> selectSubscribeListByStatus(final int num) throws Exception {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			BML bml = new BML();
			// The row limit is the only bound value.
			bml.Bchg("rownum", 0, num);
			List<SubscribeVo> subscribeVolist  = null;
			try {
				subscribeVolist = this.queryVoList(tableName, "SubscribeDao_selectByStatus03", bml, SubscribeVo.class);
				fillSubscribeSubAll(
						subscribeVolist, false, false, false, false, true, false, false);
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
			return subscribeVolist;
		} 
	
	/**
	 * 根据条件限定条数从数据库直接 查出VO列表
	*/
	public List<SubscribeVo> selectSubscribeVo(final int num,
			int threadCount, int threadNum) throws Exception {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			BML bml = new BML();
			// Values are added with Bappend under upper-case names, unlike the Bchg calls above;
			// the names have to match the statement SubscribeDao_selectByStatus01Test.
			bml.Bappend("THREADCOUNT", threadCount);
			bml.Bappend("THREADNUM", threadNum);
			bml.Bappend("ROWNUM",num); 
			List<SubscribeVo> subscribeVolist  = null;
			try {
				subscribeVolist = this.queryVoList(tableName, "SubscribeDao_selectByStatus01Test", bml, SubscribeVo.class);
				fillSubscribeSubAll(
						subscribeVolist, false, false, false, false, true, false, false);
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
			return subscribeVolist;
		} 
	
	/**
	 * 根据条件限定条数从数据库直接 查出VO列表
	*/
	public List<SubscribeVo> selectSubscribeVoFinish01(String subscribe_id,String intf_tag,String deal_seq,
			int user_partition) throws Exception {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			BML bml = new BML();
			// Binds subscribe id, interface tag, deal sequence and user partition for
			// SubscribeDao_selectByDealSeq01.
			bml.Bappend("SUBSCRIBE_ID", subscribe_id);
			bml.Bappend("INTF_TAG", intf_tag);
			bml.Bappend("DEAL_SEQ",deal_seq); 
			bml.Bappend("USER_PARTITION",user_partition);
			List<SubscribeVo> subscribeVolist  = null;
			try {
				subscribeVolist = this.queryVoList(tableName, "SubscribeDao_selectByDealSeq01",
						bml, SubscribeVo.class);
				fillSubscribeSubAll(
						subscribeVolist, false, false, false, false, true, false, false);
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
			return subscribeVolist;
		} 
	
	

	/**
	 * 根据条件限定条数从数据库直接 查出VO列表
	*/
	public List<SubscribeVo> selectSubscribeVoFinish02(String subscribe_id,String intf_tag,
			int user_partition) throws Exception {
			boolean bakAutoClean = isAutoClean();
			setAutoClean(false);
			BML bml = new BML();
			// Same as the previous method without the deal sequence, using
			// SubscribeDao_selectByDealSeq02.
			bml.Bappend("SUBSCRIBE_ID", subscribe_id);
			bml.Bappend("INTF_TAG", intf_tag);
			bml.Bappend("USER_PARTITION",user_partition);
			List<SubscribeVo> subscribeVolist  = null;
			try {
				subscribeVolist = this.queryVoList(tableName,  "SubscribeDao_selectByDealSeq02",
						bml, SubscribeVo.class);
				fillSubscribeSubAll(
						subscribeVolist, false, false, false, false, true, false, false);
			} finally {
				setAutoClean(bakAutoClean);
				cleanDBBeanIfNeed();
			}
			return subscribeVolist;
		} 
	
	
	
	/**
	 * 更新STATUS和FINISH_TIME
	 * @param subscribeVolist 
	*/  
	public int updateVoList(List<SubscribeVo> subscribeVolist)
			throws Exception { 
		 // Writes STATUS and FINISH_TIME for each VO and returns BaseDao.update's result.
		 return this.update(tableName, new String[] { "STATUS", "FINISH_TIME" }, null,
					subscribeVolist); 
	}
	
	/**
	 * 根据subscribeId更新总表的flowState标识，
	 * 传了intfTag时只更新该intfTag下的记录
	 * @param flowState
	 * @param subscribeId
	 * @param intfTag
	 * @return
	 * @throws Exception
	 */
	public int updateFlowState(String flowState, long subscribeId,
			String intfTag) throws Exception {		
		BML setBML = new BML();
		setBML.Bappend("FLOW_STATE", flowState);
		BML conditionBML = new BML();
		// The id is bound as a string. Without a valid intfTag, every row with that subscribe id
		// gets the new flow state; with one, only rows under that tag are updated.
		conditionBML.Bappend("SUBSCRIBE_ID", String.valueOf(subscribeId));
		if (StringTools.isValid(intfTag)) {
			conditionBML.Bappend("INTF_TAG", intfTag);
		}
		return update(tableName, setBML, conditionBML);
	}

	/**
	 * 调用PBOSS竣单重做数据的迁移储存过程
	 * @return 
	 * @throws Exception
	 */
	public int excutePbossWorkformRedoMoveData(String subscribe_id) throws Exception{
		CallableStatement statement = null;
		String sql = SqlManager.getSqlStmtDirect( tableName, "MovePbossData2His" );
		int retCount = 0;
		String retError = "";
		
		try{
			this.initDbBean();
			statement = this.getDbBean().getConnection().prepareCall(sql);
			// Unlike the other procedures, the single input is a subscribe id bound as a string.
			statement.setString(1, subscribe_id);
			statement.registerOutParameter(2, Types.NUMERIC);
			statement.registerOutParameter(3, Types.VARCHAR);	
			statement.executeUpdate();
			//取参数
			retCount = statement.getInt(2);
			retError = statement.getString(3);
		}finally{
			this.cleanDBBean();
			if (StringTools.isValid(retError))
				this.logger.debug("move data error:" + retError);
		}
		
		return retCount;
	}
	
	/**
	 * 按指定列、条件和排序查询总表，结果以BML返回
	 */
	public BML selectSubscribeVoListBML(String[] columns, BML condition,
			String[] orderByColumns, Boolean[] orderByTypes) throws Exception {
		// Passes straight to BaseDao.selectBML with the resolved table name, with no auto-clean
		// handling and no child filling.
		return this.selectBML(tableName, columns, condition, orderByColumns,
				orderByTypes);
	}
	
	/**
	 * 按指定列、条件和排序查询总表，结果以VO列表返回
	 */
	public List<SubscribeVo> selectSubscribeVoList(String[] columns,
			BML condition, String[] orderByColumns, Boolean[] orderByTypes)
			throws Exception {
		// Same as above but mapped to VOs; child lists are not loaded.
		return this.select(tableName, columns, condition, orderByColumns,
				orderByTypes, SubscribeVo.class);
	}
	/**
	 * 根据subscribe_id查询第一条记录，没有则返回null
	 * @param subscrideid
	 * @return
	 * @throws Exception
	 */
	public SubscribeVo queryBySubscrideid(String subscrideid) throws Exception {
		BML conditionBML = new BML();
		conditionBML.Bchg("SUBSCRIBE_ID", 0, subscrideid);
		// No ordering is given, so with several matches the row returned is whichever comes first
		// from the select.
		List<SubscribeVo> svl = this.select(tableName, null, conditionBML, null, null, SubscribeVo.class);
		// Handles both a null and an empty list by returning null.
		if(svl!=null && svl.size()>0)
		return svl.get(0);	
		
		return null;
	}


}
