/*
 * Checks that a BaseDao built from another BaseDao holds the same database bean and opens no extra
 * database session, measured by counting the rows of information_schema.sessions before and after
 * the copy.
 */
package com.valvalio.util.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import com.valvalio.TestHome;

/**
 * A DAO built from another works on that DAO's connection.
 */
public class BaseDaoTest {

	private static int sessions(Connection con) throws Exception {
		try (ResultSet rs = con.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void aDaoFromAnotherSharesItsConnectionAndOpensNone() throws Exception {
		try (Connection con = TestHome.connect()) {
			BaseDao dao = new BaseDao(con);
			// The count is taken after the first DAO exists, so any change can only come from the
			// copy constructor.
			int before = sessions(con);
			BaseDao copy = new BaseDao(dao);
			assertSame(dao.getDbBean(), copy.getDbBean());
			assertEquals(before, sessions(con));
		}
	}
}
