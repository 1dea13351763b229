/*
 * Fetches user service-state rows for one subscription by running the named statement
 * TF_F_USER_SVCSTATE-FetchBySubs through BaseDao.queryVoList.
 */
package com.valvalio.ngpf.bean.subs;

import com.valvalio.ngpf.vo.subs.SubscribeVo;
import com.valvalio.ngpf.vo.subs.UserSvcVo;
import com.valvalio.util.bml.BML;
import com.valvalio.util.dao.BaseDao;
import com.valvalio.util.dbutil.DBBean;

import java.util.List;

public class UserSvcDao extends BaseDao {

    public UserSvcDao() {

        super();
    }

    public UserSvcDao(boolean autoClean) {

        super(autoClean);
    }

    public UserSvcDao(DBBean dbBean) {

        super(dbBean);
    }

    public UserSvcDao(DBBean dbBean, boolean autoClean) {
        super(dbBean, autoClean);
    }

    public final static String tableName = "TF_F_USER_SVCSTATE";

    /**
     * sv must not be null, since its getters are called directly; SUBSCRIBE_ID and INTF_TAG are
     * passed as the statement's parameters.
     */
    public List<UserSvcVo> queryUserSvcVoList(SubscribeVo sv) throws Exception {
        BML bml = new BML();
        bml.Bappend("SUBSCRIBE_ID", sv.getSubscribe_id());
        bml.Bappend("INTF_TAG", sv.getIntf_tag());
        return queryVoList(tableName, tableName + "-FetchBySubs", bml, UserSvcVo.class);
    }
}
