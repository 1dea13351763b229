/*
 * Writes flow log records, one or a list, to TL_B_FLOW_LOG through the inherited insert, using the
 * public tableName field of this instance.
 */
package com.valvalio.ngpf.bean.logger;

import com.valvalio.ngpf.vo.common.FlowLogVO;
import com.valvalio.util.dao.BaseDao;

import java.util.List;

public class FlowLogDao extends BaseDao {
    public String tableName = "TL_B_FLOW_LOG";

    public void insert(FlowLogVO vo) throws Exception {
        insert(tableName, vo);
    }
    
    public void insert(List<FlowLogVO> voList) throws Exception {
        insert(tableName, voList);
    }
}
