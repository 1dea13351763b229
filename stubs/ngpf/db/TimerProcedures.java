/*
 * Stand-in for the database's stored procedures that the timer jobs call (SubsSupplementProcess
 * through SubscribeDao; AutoMoveErrorDataProcess calls P_NGPF_MOVE_ERRORDATA of MoveDataProcs).
 * Not program code: on Oracle these are PL/SQL; here they are H2 aliases (conf/db/schema.sql) of
 * these static methods. Each takes IN the most rows to handle and hands back OUT the count handled
 * and an error text, as the columns 2 and 3 of a one-row result set (H2 returns OUT parameters that
 * way).
 */
package ngpf.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TimerProcedures {

	/**
	 * P_NGPF_SUBS_SUPPLEMENT(IN maxCount, OUT count, OUT error): puts at most maxCount failed
	 * subscribe rows marked for a supplementary run (TI_C_SUBSCRIBE status 3 with error code 2002)
	 * back to status 0, so the dispatcher takes them again.
	 */
	public static ResultSet subsSupplement(Connection con, int maxCount, Object count, Object error) throws SQLException {
		if (MoveDataProcs.isColumnList(con)) {
			return MoveDataProcs.result(1);
		}
		PreparedStatement upd = con.prepareStatement("update ti_c_subscribe set status='0'"
				+ " where status='3' and error_code='2002' and rownum<=?");
		try {
			upd.setInt(1, maxCount);
			return MoveDataProcs.result(1, maxCount, upd.executeUpdate(), "");
		} catch (SQLException e) {
			return MoveDataProcs.result(1, maxCount, 0, e.getMessage());
		} finally {
			upd.close();
		}
	}
}
