/*
 * Data access for the flow-switch table: runs caller-supplied SQL to read counts or switch rows,
 * and writes a switch row whose on/off tag comes from comparing a current value to a limit.
 * FlowSwitchManager reads the same table through the tableName constant.
 */
package com.valvalio.ngpf.bean.flowswitch;

import com.valvalio.ngpf.vo.flowswitch.FlowSwitchVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;

import java.util.List;

public class FlowSwitchDao extends BaseDao {
	//对应的表名
	public static final String tableName ="TD_M_FLOWSWITCH";
    
    public FlowSwitchDao() throws Exception 
    {
    }
    
    /**
     * 执行sql查询
     * @param sql
     * @return BML
     * @throws Exception
     */
    public BML queryFlowCountBySql(String sql) throws Exception{
    	return super.queryBML(sql);
    }
    
    /**
     * 执行sql查询
     * @param sql
     * @return List<FlowSwitchVo>
     * @throws Exception
     */
    public List<FlowSwitchVo> queryFlowSwitchVOListBySql(String sql,String tablename) throws Exception{
        BML dbind = new BML();
        // The table name goes in as the single bind value named TABLE_NAME for the caller's query.
        dbind.Bappend("TABLE_NAME", tablename);
        return super.queryVoList(sql, dbind, FlowSwitchVo.class);
    }
    
    /**
     * 按当前值与阈值更新开关，当前值超过阈值时打开开关
     * @return 更新的行数
     * @throws Exception
     */
    public int updateFlowSwitchVO(String tableName, int currentValue, int limitValue, String sql) throws Exception{
    	FlowSwitchVo vo = new FlowSwitchVo();
    	vo.setTable_name(tableName);
    	vo.setCurrent_value(currentValue);
    	vo.setLimit_value(limitValue);
    	// The comparison is strict: current 100 with limit 100 stays off, while 101 turns the
    	// switch on.
    	vo.setSwitch_tag(currentValue>limitValue ? FlowSwitchManager.Switch_On : FlowSwitchManager.Switch_Off);
        return super.executeUpdateVo(sql, vo);
    }



	
}
