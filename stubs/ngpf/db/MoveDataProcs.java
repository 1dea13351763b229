/*
 * Stand-in for the database's stored procedures: the move procedures that the movedata threads call
 * through the SQL of TD_M_IFSQLCODE ({call P(?,?,?,?,?)} or {call P(?,?,?)}), created as H2 aliases
 * in conf/db/schema.sql. IN values come first; the two OUT values (rows moved, error text) are the
 * last two columns of the one-row result, which is how H2 hands OUT parameters back. Not the real
 * database code.
 */
package ngpf.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.h2.tools.SimpleResultSet;

public class MoveDataProcs {

	private MoveDataProcs() {
	}

	/**
	 * Answered trades of this channel (mod(TRADE_ID, channelCount) = channelId) with their subscribe
	 * rows: STATUS 5 to TF_BH_TRADE / TI_CH_SUBSCRIBE, STATUS 9 to TF_B_TRADE_ERR / TI_C_SUBSCRIBE_ERR.
	 */
	public static ResultSet moveTradeSubs2HisOrErr(Connection con, int channelCount, int channelId, int maxCount,
			Object count, Object error) throws SQLException {
		if (isColumnList(con)) {
			return result(3);
		}
		int moved = 0;
		for (Object[] trade : rows(con, "select rowid, trade_id, status from tf_b_trade where status in ('5','9')"
				+ " and mod(trade_id, ?) = ? and rownum <= ?", channelCount, channelId, maxCount)) {
			boolean ok = "5".equals(trade[2]);
			moveRows(con, "TI_C_SUBSCRIBE", ok ? "TI_CH_SUBSCRIBE" : "TI_C_SUBSCRIBE_ERR", "subscribe_id = ?",
					String.valueOf(trade[1]));
			moveRows(con, "TF_B_TRADE", ok ? "TF_BH_TRADE" : "TF_B_TRADE_ERR", "rowid = ?", trade[0]);
			moved++;
		}
		return result(3, channelCount, channelId, maxCount, moved);
	}

	/**
	 * Failed trades of this channel that a later cancel took over (STATUS 8 in TF_B_TRADE_ERR), with
	 * their TI_C_SUBSCRIBE_ERR rows, to TF_BH_TRADE / TI_CH_SUBSCRIBE.
	 */
	public static ResultSet moveTradeSubsErr2His(Connection con, int channelCount, int channelId, int maxCount,
			Object count, Object error) throws SQLException {
		if (isColumnList(con)) {
			return result(3);
		}
		int moved = 0;
		for (Object[] trade : rows(con, "select rowid, trade_id from tf_b_trade_err where status = '8'"
				+ " and mod(trade_id, ?) = ? and rownum <= ?", channelCount, channelId, maxCount)) {
			moveRows(con, "TI_C_SUBSCRIBE_ERR", "TI_CH_SUBSCRIBE", "subscribe_id = ?", String.valueOf(trade[1]));
			moveRows(con, "TF_B_TRADE_ERR", "TF_BH_TRADE", "rowid = ?", trade[0]);
			moved++;
		}
		return result(3, channelCount, channelId, maxCount, moved);
	}

	/**
	 * Work orders of this channel (mod(USER_ID, channelCount) = channelId) whose reply is handled:
	 * TI_C_OLCOMORDER with RETDEAL_FLAG 1 to TI_CH_OLCOMORDER, TL_B_IBPLAT_SYN in DEAL_STATE 30/40 with
	 * their attributes to the TL_BH_ tables. The count is the rows of both.
	 */
	public static ResultSet moveOlcomSyn2His(Connection con, int channelCount, int channelId, int maxCount,
			Object count, Object error) throws SQLException {
		if (isColumnList(con)) {
			return result(3);
		}
		int moved = 0;
		for (Object[] order : rows(con, "select rowid from ti_c_olcomorder where retdeal_flag = '1'"
				+ " and mod(user_id, ?) = ? and rownum <= ?", channelCount, channelId, maxCount)) {
			moved += moveRows(con, "TI_C_OLCOMORDER", "TI_CH_OLCOMORDER", "rowid = ?", order[0]);
		}
		for (Object[] syn : rows(con, "select rowid, plat_syn_id from tl_b_ibplat_syn where deal_state in ('30','40')"
				+ " and mod(user_id, ?) = ? and rownum <= ?", channelCount, channelId, maxCount)) {
			moved += moveSyn(con, syn);
		}
		return result(3, channelCount, channelId, maxCount, moved);
	}

	/**
	 * Work orders set aside: TI_C_OLCOMORDER in STATE 8 and TL_B_IBPLAT_SYN in DEAL_STATE 88, to history.
	 */
	public static ResultSet moveErrorData2His(Connection con, int maxCount, Object count, Object error)
			throws SQLException {
		if (isColumnList(con)) {
			return result(1);
		}
		int moved = 0;
		for (Object[] order : rows(con, "select rowid from ti_c_olcomorder where state = '8' and rownum <= ?",
				maxCount)) {
			moved += moveRows(con, "TI_C_OLCOMORDER", "TI_CH_OLCOMORDER", "rowid = ?", order[0]);
		}
		for (Object[] syn : rows(con, "select rowid, plat_syn_id from tl_b_ibplat_syn where deal_state = '88'"
				+ " and rownum <= ?", maxCount)) {
			moved += moveSyn(con, syn);
		}
		return result(1, maxCount, moved);
	}

	/**
	 * Answered subscribe rows (STATUS 5 or 9) of the special channels, TI_C_SUBSCRIBE_GREEN and
	 * TI_C_SUBSCRIBE_LPF, to TI_CH_SUBSCRIBE.
	 */
	public static ResultSet moveSpecialSubs2His(Connection con, int maxCount, Object count, Object error)
			throws SQLException {
		if (isColumnList(con)) {
			return result(1);
		}
		int moved = 0;
		for (String table : new String[] { "TI_C_SUBSCRIBE_GREEN", "TI_C_SUBSCRIBE_LPF" }) {
			for (Object[] subs : rows(con, "select rowid from " + table + " where status in ('5','9') and rownum <= ?",
					maxCount - moved)) {
				moved += moveRows(con, table, "TI_CH_SUBSCRIBE", "rowid = ?", subs[0]);
			}
		}
		return result(1, maxCount, moved);
	}

	/**
	 * Order files that are over (STATE 2 done, 3 partly failed, 4 error) to TF_BH_ORDERFILE.
	 */
	public static ResultSet moveOrderFile2His(Connection con, int maxCount, Object count, Object error)
			throws SQLException {
		if (isColumnList(con)) {
			return result(1);
		}
		int moved = 0;
		for (Object[] file : rows(con, "select rowid from tf_b_orderfile where state in ('2','3','4') and rownum <= ?",
				maxCount)) {
			moved += moveRows(con, "TF_B_ORDERFILE", "TF_BH_ORDERFILE", "rowid = ?", file[0]);
		}
		return result(1, maxCount, moved);
	}

	private static int moveSyn(Connection con, Object[] syn) throws SQLException {
		moveRows(con, "TL_B_IBPLAT_SYN_SUB", "TL_BH_IBPLAT_SYN_SUB", "plat_syn_id = ?", syn[1]);
		moveRows(con, "TL_B_IBPLAT_SYN_RSLT_SUB", "TL_BH_IBPLAT_SYN_RSLT_SUB", "plat_syn_id = ?", syn[1]);
		return moveRows(con, "TL_B_IBPLAT_SYN", "TL_BH_IBPLAT_SYN", "rowid = ?", syn[0]);
	}

	/** Copies the rows by the columns both tables have, then deletes them; returns the rows moved. */
	static int moveRows(Connection con, String from, String to, String where, Object value) throws SQLException {
		List<String> columns = columns(con, from);
		columns.retainAll(columns(con, to));
		StringBuilder list = new StringBuilder();
		for (String c : columns) {
			list.append(list.length() == 0 ? "" : ", ").append('"').append(c).append('"');
		}
		update(con, "insert into " + to + " (" + list + ") select " + list + " from " + from + " where " + where, value);
		return update(con, "delete from " + from + " where " + where, value);
	}

	private static List<String> columns(Connection con, String table) throws SQLException {
		List<String> columns = new ArrayList<String>();
		ResultSet rs = con.getMetaData().getColumns(null, con.getSchema(), table, null);
		try {
			while (rs.next()) {
				columns.add(rs.getString("COLUMN_NAME"));
			}
		} finally {
			rs.close();
		}
		return columns;
	}

	private static int update(Connection con, String sql, Object... values) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	private static List<Object[]> rows(Connection con, String sql, Object... values) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			rs.close();
		} finally {
			ps.close();
		}
		return rows;
	}

	/** H2 first calls an alias with this URL only to learn the result's columns. */
	static boolean isColumnList(Connection con) throws SQLException {
		return con.getMetaData().getURL().startsWith("jdbc:columnlist:");
	}

	/**
	 * The one-row result: the IN values (numbers), then the OUT count and error text (null unless
	 * given). With no values (the column-list call) the result has the columns only.
	 */
	static SimpleResultSet result(int inCount, Object... values) {
		SimpleResultSet rs = new SimpleResultSet();
		for (int i = 1; i <= inCount; i++) {
			rs.addColumn("IN" + i, Types.NUMERIC, 10, 0);
		}
		rs.addColumn("RET_COUNT", Types.NUMERIC, 10, 0);
		rs.addColumn("RET_ERROR", Types.VARCHAR, 4000, 0);
		if (values.length > 0) {
			Object[] row = new Object[inCount + 2];
			System.arraycopy(values, 0, row, 0, values.length);
			rs.addRow(row);
		}
		return rs;
	}
}
