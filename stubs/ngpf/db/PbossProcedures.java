/*
 * Stand-in for the database's stored procedure behind the SQL "TI_C_SUBSCRIBE_LPF|MovePbossData2His"
 * (SubscribeDao.excutePbossWorkformRedoMoveData, OrderReceiver.orderRedo): before a PBOSS order is run
 * again, its work forms and its subscribe rows go to the history tables. Not program code: on Oracle
 * this is PL/SQL; here it is the H2 alias P_NGPF_MOVE_PBOSSDATA (conf/db/schema.sql) of this static
 * method. IN the subscribe id; the two OUT values (rows moved, error text) are the columns 2 and 3 of
 * the one-row result, which is how H2 hands OUT parameters back.
 */
package ngpf.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public class PbossProcedures {

	/**
	 * P_NGPF_MOVE_PBOSSDATA(IN subscribeId, OUT count, OUT error): TF_F_WORKFORM to TF_FH_WORKFORM and
	 * TI_C_SUBSCRIBE_LPF to TI_CH_SUBSCRIBE, the rows of the subscribe id; count is the work forms moved.
	 */
	public static ResultSet movePbossData2His(Connection con, String subscribeId, Object count, Object error)
			throws SQLException {
		if (MoveDataProcs.isColumnList(con)) {
			return result(null);
		}
		try {
			int moved = MoveDataProcs.moveRows(con, "TF_F_WORKFORM", "TF_FH_WORKFORM", "subscribe_id = ?", subscribeId);
			MoveDataProcs.moveRows(con, "TI_C_SUBSCRIBE_LPF", "TI_CH_SUBSCRIBE", "subscribe_id = ?", subscribeId);
			return result(new Object[] { subscribeId, moved, "" });
		} catch (SQLException e) {
			return result(new Object[] { subscribeId, 0, e.getMessage() });
		}
	}

	/** The IN subscribe id is text, unlike the numeric IN values of MoveDataProcs.result. */
	private static ResultSet result(Object[] row) {
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("SUBSCRIBE_ID", Types.VARCHAR, 100, 0);
		rs.addColumn("RET_COUNT", Types.NUMERIC, 10, 0);
		rs.addColumn("RET_ERROR", Types.VARCHAR, 4000, 0);
		if (row != null) {
			rs.addRow(row);
		}
		return rs;
	}
}
