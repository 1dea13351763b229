/*
 * Stand-in for the database's function behind the SQL "DUAL|Sequencer-getSequence-sql" (BaseDao and
 * Sequencer.getSequence): the next value of the sequence named by its argument. Not program code:
 * on Oracle this is a PL/SQL function; here it is the H2 alias F_SYS_GETSEQID (conf/db/schema.sql)
 * of this static method.
 */
package ngpf.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SequenceFunctions {

	/**
	 * F_SYS_GETSEQID(name): the next value of sequence name, which must be a plain identifier.
	 */
	public static String nextval(Connection con, String name) throws SQLException {
		if (!name.matches("[A-Za-z_][A-Za-z0-9_$]*")) {
			throw new SQLException("not a sequence name: " + name);
		}
		Statement st = con.createStatement();
		try {
			ResultSet rs = st.executeQuery("SELECT " + name + ".NEXTVAL FROM DUAL");
			rs.next();
			return rs.getString(1);
		} finally {
			st.close();
		}
	}
}
