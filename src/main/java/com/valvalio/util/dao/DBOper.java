/*
 * Describes one database operation as data: an int code chosen from the constants below, its
 * argument array, and an optional DBConfigInfo for the database to use, with getters, setters and
 * a null-safe toString for logging.
 */
package com.valvalio.util.dao;

import com.valvalio.util.dbutil.DBConfigInfo;

import java.util.Arrays;

public class DBOper {
	
	public static final int EXECUTEUPDATE_SB;
	public static final int EXECUTEUPDATE_SSB;
	public static final int EXECUTEUPDATE_SI;
	public static final int EXECUTEUPDATE_SSI;
	public static final int EXECUTEUPDATE_S;
	public static final int EXECUTEUPDATE_SS;
	public static final int EXECUTEUPDATEBATCH_SB;
	public static final int EXECUTEUPDATEBATCH_SSB;
	public static final int EXECUTEUPDATEBATCH_SI;
	public static final int EXECUTEUPDATEBATCH_SSI;
	public static final int EXECUTEUPDATEVO_SL;
	public static final int EXECUTEUPDATEVO_SSL;
	public static final int EXECUTEUPDATEVO_SO;
	public static final int EXECUTEUPDATEVO_SSO;
	public static final int INSERT_SSL;
	public static final int INSERT_SL;
	public static final int INSERT_SSO;
	public static final int INSERT_SO;
	public static final int INSERT_SB;
	public static final int INSERTBATCH_SB;
	public static final int UPDATE_SBB;
	public static final int UPDATEBATCH_SBB;
	public static final int UPDATE_SSSL;
	public static final int UPDATE_SSSO;
	public static final int DELETE_SB;
	public static final int DELETEBATCH_SB;
	public static final int DELETE_SSL;
	public static final int DELETE_SSO;
	
	/**
	 * Counter for the static block: codes are assigned 1 to 28 in the block's order, so inserting
	 * a line shifts every later code.
	 */
	private static int idx=1;
	static{
		EXECUTEUPDATE_SB=idx++;
		EXECUTEUPDATE_SSB=idx++;
		EXECUTEUPDATE_SI=idx++;
		EXECUTEUPDATE_SSI=idx++;
		EXECUTEUPDATE_S=idx++;
		EXECUTEUPDATE_SS=idx++;
		
		EXECUTEUPDATEBATCH_SB=idx++;
		EXECUTEUPDATEBATCH_SSB=idx++;
		EXECUTEUPDATEBATCH_SI=idx++;
		EXECUTEUPDATEBATCH_SSI=idx++;
		
		EXECUTEUPDATEVO_SL=idx++;
		EXECUTEUPDATEVO_SSL=idx++;
		EXECUTEUPDATEVO_SO=idx++;
		EXECUTEUPDATEVO_SSO=idx++;
		
		INSERT_SSL=idx++;
		INSERT_SL=idx++;
		INSERT_SSO=idx++;
		INSERT_SO=idx++;
		INSERT_SB=idx++;
		INSERTBATCH_SB=idx++;
		
		UPDATE_SBB=idx++;
		UPDATEBATCH_SBB=idx++;
		UPDATE_SSSL=idx++;
		UPDATE_SSSO=idx++;
		
		DELETE_SB=idx++;
		DELETEBATCH_SB=idx++;
		DELETE_SSL=idx++;
		DELETE_SSO=idx++;
	}

	/**
	 * 0 matches no constant until a code is set.
	 */
	private int methodType=0;
	private Object[] params=new Object[]{};
	/**
	 * Stays null when built with the first constructor.
	 */
	private DBConfigInfo dbConfig=null;
	
	/**
	 * The varargs array is stored as passed, so an array given directly is shared with the caller.
	 */
	public DBOper(int methodType, Object... params) {
		super();
		this.methodType = methodType;
		this.params = params;
	}
	/**
	 * When the second argument is a DBConfigInfo, Java picks this overload as the more specific
	 * one, so the config does not go into params.
	 */
	public DBOper(int methodType, DBConfigInfo dbConfig,Object... params) {
		super();
		this.methodType = methodType;
		this.params = params;
		this.dbConfig = dbConfig;
	}
	public int getMethodType() {
		return methodType;
	}
	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}
	public Object[] getParams() {
		return params;
	}
	public void setParams(Object... params) {
		this.params = params;
	}
	public DBConfigInfo getDbConfig() {
		return dbConfig;
	}
	public void setDbConfig(DBConfigInfo dbConfig) {
		this.dbConfig = dbConfig;
	}
	@Override
	public String toString() {
		// Handles null params or dbConfig, and prints dbConfig through configMsg rather than its
		// own toString.
		return "DBOper [methodType=" + methodType + ", params="
				+ (params==null?null:Arrays.toString(params))
				+ ", dbConfig=" + (dbConfig==null?null:dbConfig.configMsg())
				+ "]";
	}

	
}
