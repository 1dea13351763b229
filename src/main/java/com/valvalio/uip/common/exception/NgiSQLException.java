/*
 * SQLException whose message is taken from a temporary NgiBusiException, so it starts with the
 * <NGI-code> tag, then " SQL语句异常:" and the text, and the code defaults to B100008. The code is not
 * kept: the SQL state and vendor code keep SQLException's defaults.
 */
package com.valvalio.uip.common.exception;

import java.sql.SQLException;

/**
 * SQl语句执行异常类
 *
 */
public class NgiSQLException extends SQLException {
	private static final long serialVersionUID = 8262976877967348511L;

	public NgiSQLException(String msg) {
        super(new NgiBusiException(
                "B100008", " SQL语句异常:" + msg).getMessage());
	}

    public NgiSQLException(String errcode, String msg) {
    	super(new NgiBusiException(errcode, " SQL语句异常:" + msg).getMessage());
    }

    public NgiSQLException(String msg, Throwable cause) {
        super(new NgiBusiException(
                "B100008", " SQL语句异常:" + msg, cause).getMessage(), cause);
	}

    public NgiSQLException(String errcode, String msg, Throwable cause) {
    	super(new NgiBusiException(errcode, " SQL语句异常:" + msg, cause).getMessage(), cause);
	}
}
