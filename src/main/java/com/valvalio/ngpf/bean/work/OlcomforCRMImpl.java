/*
 * Serves two queries over olcom order tables on a database chosen from ROUTE_EPARCHY_CODE through
 * DBRouteCfg. selectOlcomResult loads its SQL text from TD_M_IFSQLCODE, runs it with the caller's
 * filters and can run it again wrapped in a rownum page window; selectOlcomRemark3 reads rows of
 * ti_c_olcomorder by trade id. Both log the input and rethrow any failure as a new Exception whose
 * message embeds the cause.
 */
package com.valvalio.ngpf.bean.work;

import com.valvalio.common.data.IData;
import com.valvalio.common.data.IDataset;
import com.valvalio.common.data.impl.DataMap;
import com.valvalio.database.config.DBRouteCfg;
import com.valvalio.database.dao.DAOManager;
import com.valvalio.database.dao.impl.BaseDAO;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

public class OlcomforCRMImpl {
    Logger log = UIPLogger.getLogger(OlcomforCRMImpl.class);

    public IData selectOlcomResult(IData datamap) throws Exception {
        final String route = datamap.getString("ROUTE_EPARCHY_CODE");
        // Maps the eparchy code to a database route under ngpf; each call creates its own DAO on
        // that route.
        String dbroute = DBRouteCfg.getRoute("ngpf", route);
        final BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);
        DataMap param = new DataMap();
        IData resultData = null;
        try {
            IData id = new DataMap(datamap);
            String serialNumber = id.getString("SERIAL_NUMBER", "");
            // A missing trade type is bound as -1 and missing text filters as empty strings.
            int trade_type_code = id.getInt("TRADE_TYPE_CODE", -1);
            String startdate = id.getString("START_DATE", "");
            String enddate = id.getString("END_DATE", "");
            String staff_id = id.getString("STAFF_ID", "");
            String sid = null;
            IDataset dataset = null;
            // VTRADE_ID is bound as null here.
            param.put("VTRADE_ID", sid);
            param.put("VSERIAL_NUMBER", serialNumber);
            param.put("VTRADE_TYPE_CODE", trade_type_code);
            param.put("VSTART_DATE", startdate);
            param.put("VEND_DATE", enddate);
            param.put("VSTAFF_ID", staff_id);

            DataMap tempParam = new DataMap();
            tempParam.put("TABLE_NAME", "TI_CH_OLCOMORDER");
            tempParam.put("SQL_TAG", "SELECT_OLCOM_BY_COMPLEX");

            // The query text is not in this class: it is the SQL_STMT stored for table
            // TI_CH_OLCOMORDER and tag SELECT_OLCOM_BY_COMPLEX, taken from the first matching row.
            IDataset resData = dao.queryList("SELECT * FROM TD_M_IFSQLCODE WHERE TABLE_NAME = :TABLE_NAME AND SQL_TAG = :SQL_TAG",
                    tempParam);
            String sql = resData.getData(0).getString("SQL_STMT", "");
            if (dataset == null) {
                // The unpaged query runs first, and its size becomes RESULT_COUNT even when only
                // one page is returned.
                dataset = dao.queryList(sql.toString().trim(), param);
            }
            String x_page = id.getString("X_PAGE", "");
            int totalCount = dataset.size();
            // 是否进行分页
            if (StringTools.isValid(x_page)) {
                String x_page_index = id.getString("X_PAGE_INDEX", "1");
                String x_page_size = id.getString("X_PAGE_SIZE", "10");
                // Non-numeric paging values throw NumberFormatException, which the catch below
                // wraps.
                int page = Integer.parseInt(x_page);
                int page_index = Integer.parseInt(x_page_index);
                // When X_PAGE is 1, X_PAGE_INDEX decides the page: X_PAGE 1, index 3, size 10
                // selects page 3. Pages below 1 are then raised to 1.
                if (page == 1 && page_index != 1) {
                    page = page_index;
                }
                int page_size = Integer.parseInt(x_page_size);
                if (page < 1) {
                    page = 1;
                }
                // Page 3 of size 10 gives min_num 20 and max_num 30, so the Oracle rownum wrapper
                // returns rows 21 to 30 of the stored query.
                int min_num = (page - 1) * page_size;
                int max_num = page * page_size;
                sql = "select * from (select row_.*, rownum rownum_ from (" + sql + ") row_ where rownum <= " + max_num
                        + " ) where rownum_ > " + min_num;

                if (dataset != null) {
                    dataset.clear();
                }
                dataset = dao.queryList(sql.toString().trim(), param);
            }
            log.debug("联指查询接口：selectOlcomResult:" + serialNumber + "|" + trade_type_code + "|" + startdate + "|"
                    + enddate + "|是否进行分页：" + StringTools.isValid(x_page));
            // Built only for logging; RESULT_LIST holds the dataset itself, which may be empty.
            String forCrmResult = (dataset != null && dataset.size() > 0) ? dataset.toString() : null;
            log.debug("联指查询接口结果: " + forCrmResult);
            resultData = new DataMap();
            resultData.put("RESULT_LIST", dataset);
            resultData.put("RESULT_COUNT", totalCount);
        } catch (Exception e) {
            log.debug("联指查询接口datamap:" + datamap);
            log.error(e.getMessage(), e);
            // Callers receive only the wrapped message; the stack trace is in the error log.
            throw new Exception("查询出错：" + e.toString());
        }
        return resultData;
    }

    public IData selectOlcomRemark3(IData datamap) throws Exception {
        final String route = datamap.getString("ROUTE_EPARCHY_CODE");
        String dbroute = DBRouteCfg.getRoute("ngpf", route);
        final BaseDAO dao = DAOManager.createDAO(BaseDAO.class, dbroute);

        DataMap param = new DataMap();
        IData resultData = null;
        try {
            IData id = new DataMap(datamap);
            resultData = new DataMap();
            // A missing TRADE_ID is bound as an empty string.
            String tradeId = id.getString("TRADE_ID", "");
            if (tradeId == null) {
                throw new Exception("联指查询接口查询失败，没有查到到主台账ID");
            }
            param.put("VTRADE_ID", tradeId);
            IDataset resData = dao.queryList("select  t.*  from ti_c_olcomorder t where t.trade_id= :VTRADE_ID", param);
            // More than one match returns just the first row as RESULT_OLCOM, while zero or one
            // match returns the whole dataset, so callers get either a single row or a list.
            if (resData.size() > 1) {
                resultData.put("RESULT_OLCOM", resData.get(0));
            } else {
                resultData.put("RESULT_OLCOM", resData);
            }
        } catch (Exception e) {
            log.debug("联指查询接口datamap:" + datamap);
            log.error(e.getMessage(), e);
            throw new Exception("查询出错：" + e.toString());
        }
        return resultData;
    }
}
