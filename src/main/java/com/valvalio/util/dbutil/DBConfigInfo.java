/*
 * Holds one database connection setting: a type tag plus JNDI or JDBC-style fields, filled through
 * setters and read through getters, and built per configured entry by DBConfigQueue. The type
 * string decides which fields matter, because toString, equals and hashCode each branch on it
 * case-insensitively and look only at that type's fields. JDBC and DBCP instances compare by code,
 * URL and user, JNDI and BESJNDI by code, provider and name, and any other type falls back to
 * Object identity. toString shows the password only through its length handed to StringTools,
 * while configMsg prints every field as stored.
 */
package com.valvalio.util.dbutil;

import com.valvalio.util.common.StringTools;

public class DBConfigInfo
{
	/**
	 * Every comparison against these tags uses equalsIgnoreCase, so a value such as "jdbc" read
	 * from configuration selects the same branch as "JDBC".
	 */
	public final static String CONFIG_TYPE_JNDI = "JNDI";
	public final static String CONFIG_TYPE_JDBC = "JDBC";
	public final static String CONFIG_TYPE_DBCP = "DBCP";
	/**
	 * No branch in toString, equals or hashCode tests BOCP, so a BOCP instance prints with the
	 * default layout and compares and hashes by identity.
	 */
	public final static String CONFIG_TYPE_BOCP = "BOCP";
	public final static String CONFIG_TYPE_BESJNDI = "BESJNDI";

	private String configType;

	private String dataBaseID;

	private String databaseCode;

	private String databaseDesc;

	private String jndiPorvider;

	private String jndiName;

	private String jdbcUrl;

	private String userName;

	private String passwd;
	
	private String extraInfo;// 附加信息

	public DBConfigInfo()
	{
		super();
		// "UNKNOWN" matches none of the type constants, so an instance whose type is never set
		// takes the fallback branch in toString, equals and hashCode.
		configType = "UNKNOWN";
		// "000" stays as the ID whenever the loader skips setDataBaseID.
		dataBaseID = "000";
		databaseCode = null;
		databaseDesc = null;
		jndiPorvider = null;
		jndiName = null;
		jdbcUrl = null;
		userName = null;
		passwd = null;
		extraInfo =null;
	}

	public String getConfigType()
	{
		return configType;
	}

	public String getDatabaseCode()
	{
		return databaseCode;
	}

	public String getJdbcUrl()
	{
		return jdbcUrl;
	}

	public String getJndiName()
	{
		return jndiName;
	}

	public String getPasswd()
	{
		return passwd;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getDatabaseDesc()
	{
		return databaseDesc;
	}

	public String getJndiPorvider()
	{
		return jndiPorvider;
	}

	public String getDataBaseID()
	{
		return dataBaseID;
	}

	public void setConfigType(String configType)
	{
		this.configType = configType;
	}

	public void setDatabaseCode(String databaseCode)
	{
		this.databaseCode = databaseCode;
	}

	public void setDatabaseDesc(String databaseDesc)
	{
		this.databaseDesc = databaseDesc;
	}

	public void setJdbcUrl(String jdbcUrl)
	{
		this.jdbcUrl = jdbcUrl;
	}

	public void setJndiName(String jndiName)
	{
		this.jndiName = jndiName;
	}

	public void setJndiPorvider(String jndiPorvider)
	{
		this.jndiPorvider = jndiPorvider;
	}

	public void setPasswd(String passwd)
	{
		this.passwd = passwd;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setDataBaseID(String dataBaseID)
	{
		this.dataBaseID = dataBaseID;
	}

	/**
	 * @return the extraInfo
	 */
	public String getExtraInfo()
	{
		return extraInfo;
	}

	/**
	 * @param extraInfo
	 *            the extraInfo to set
	 */
	public void setExtraInfo(String extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Each branch starts with ID, type, code and description, then adds its own type's fields,
		// and none ends with a newline; DBConfigQueue.toString appends one after each entry.
		if (CONFIG_TYPE_JNDI.equalsIgnoreCase(configType))
		{
			sb.append("    [-] DataBaseID   : ").append(dataBaseID).append("\n").append("    [-] ConfigType   : ")
					.append(configType).append("\n").append("    [-] DataBaseCode : ").append(databaseCode).append(
							"\n").append("    [-] DataBaseDesc : ").append(databaseDesc).append("\n").append(
							"    [-] JNDIProvider : ").append(jndiPorvider).append("\n").append(
							"    [-] JNDIName     : ").append(jndiName);
		}
		else if (CONFIG_TYPE_JDBC.equalsIgnoreCase(configType))
		{
			// Only the password length (0 when null) reaches StringTools.productDupString with
			// "*", so the printed line depends on that length and never on the password
			// characters.
			sb.append("    [-] DataBaseID   : ").append(dataBaseID).append("\n").append("    [-] ConfigType   : ")
					.append(configType).append("\n").append("    [-] DataBaseCode : ").append(databaseCode).append(
							"\n").append("    [-] DataBaseDesc : ").append(databaseDesc).append("\n").append(
							"    [-] JDBCUrl      : ").append(jdbcUrl).append("\n").append("    [-] JDBCUserName : ")
					.append(userName).append("\n").append("    [-] JDBCPassword : ").append(
							StringTools.productDupString("*", "", passwd == null ? 0 : passwd.length(), false));
		}
		else if (CONFIG_TYPE_DBCP.equalsIgnoreCase(configType))
		{
			// DBCP uses the JDBC layout plus a final ExtraInfo line, which prints "null" when no
			// seventh value was loaded.
			sb.append("    [-] DataBaseID   : ").append(dataBaseID).append("\n").append("    [-] ConfigType   : ")
					.append(configType).append("\n").append("    [-] DataBaseCode : ").append(databaseCode).append(
							"\n").append("    [-] DataBaseDesc : ").append(databaseDesc).append("\n").append(
							"    [-] DBCPUrl      : ").append(jdbcUrl).append("\n").append("    [-] JDBCUserName : ")
					.append(userName).append("\n").append("    [-] JDBCPassword : ").append(
							StringTools.productDupString("*", "", passwd == null ? 0 : passwd.length(), false))
					.append("\n").append("    [-] ExtraInfo : ").append(extraInfo);
		}
		else if (CONFIG_TYPE_BESJNDI.equalsIgnoreCase(configType))
		{
			sb.append("    [-] DataBaseID   : ").append(dataBaseID).append("\n").append("    [-] ConfigType   : ")
					.append(configType).append("\n").append("    [-] DataBaseCode : ").append(databaseCode).append(
							"\n").append("    [-] DataBaseDesc : ").append(databaseDesc).append("\n").append(
							"    [-] JNDIProvider : ").append(jndiPorvider).append("\n").append(
							"    [-] JNDIName     : ").append(jndiName);
		}
		else
		{
			// The fallback prints both the JNDI and the JDBC fields, since for an unknown type it
			// cannot tell which ones apply, but it leaves out extraInfo.
			sb.append("    [-] DataBaseID   : ").append(dataBaseID).append("\n").append("    [-] ConfigType   : ")
					.append(configType).append("\n").append("    [-] DataBaseCode : ").append(databaseCode).append(
							"\n").append("    [-] DataBaseDesc : ").append(databaseDesc).append("\n").append(
							"    [-] JNDIProvider : ").append(jndiPorvider).append("\n").append(
							"    [-] JNDIName     : ").append(jndiName).append("\n").append("    [-] JDBCUrl      : ")
					.append(jdbcUrl).append("\n").append("    [-] JDBCUserName : ").append(userName).append("\n")
					.append("    [-] JDBCPassword : ").append(
							StringTools.productDupString("*", "", passwd == null ? 0 : passwd.length(), false));
		}
		return sb.toString();
	}

	/**
	 * Unlike toString, this lists all ten fields whatever the type, with passwd written as stored.
	 */
	public String configMsg()
	{
		return "DBConfigInfo [configType=" + configType + ", dataBaseID=" + dataBaseID + ", databaseCode="
				+ databaseCode + ", databaseDesc=" + databaseDesc + ", jndiPorvider=" + jndiPorvider + ", jndiName="
				+ jndiName + ", jdbcUrl=" + jdbcUrl + ", userName=" + userName + ", passwd=" + passwd + ", extraInfo="
				+ extraInfo + "]";
	}
	
	/**
	 * The branch is chosen by this object's type, and the other object must carry the same type
	 * ignoring case. Description, ID, password and extraInfo never take part, so two JDBC entries
	 * that differ only in password are equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DBConfigInfo))
		{
			return false;
		}

		DBConfigInfo dbConfig = (DBConfigInfo) obj;
		if (CONFIG_TYPE_JNDI.equalsIgnoreCase(configType))
		{
			// JNDI 数据库查看 数据库编码 [Cfg编码] ，jndi[jndi].
			return CONFIG_TYPE_JNDI.equalsIgnoreCase(dbConfig.configType)
					&& StringTools.equals(databaseCode, dbConfig.databaseCode)
					&& StringTools.equals(jndiPorvider, dbConfig.jndiPorvider)
					&& StringTools.equals(jndiName, dbConfig.jndiName);
		}
		else if (CONFIG_TYPE_JDBC.equalsIgnoreCase(configType))
		{
			// JDBC 数据库查看 数据库编码 [Cfg编码] ，URl， 用户.
			return CONFIG_TYPE_JDBC.equalsIgnoreCase(dbConfig.configType)
					&& StringTools.equals(databaseCode, dbConfig.databaseCode)
					&& StringTools.equals(jdbcUrl, dbConfig.jdbcUrl)
					&& StringTools.equals(userName, dbConfig.userName);
		}
		else if (CONFIG_TYPE_DBCP.equalsIgnoreCase(configType))
		{
			// DBCP 数据库查看 数据库编码 [Cfg编码] ，URl， 用户.
			return CONFIG_TYPE_DBCP.equalsIgnoreCase(dbConfig.configType)
					&& StringTools.equals(databaseCode, dbConfig.databaseCode)
					&& StringTools.equals(jdbcUrl, dbConfig.jdbcUrl)
					&& StringTools.equals(userName, dbConfig.userName);
		}
		else if (CONFIG_TYPE_BESJNDI.equalsIgnoreCase(configType))
		{
			// BESJNDI 数据库查看 数据库编码 [Cfg编码] ，jndi[jndi]
			return CONFIG_TYPE_BESJNDI.equalsIgnoreCase(dbConfig.configType)
					&& StringTools.equals(databaseCode, dbConfig.databaseCode)
					&& StringTools.equals(jndiPorvider, dbConfig.jndiPorvider)
					&& StringTools.equals(jndiName, dbConfig.jndiName);
		}

		// DBConfigInfo extends Object directly, so for types outside the four tested ones this is
		// identity: an object equals only itself.
		return super.equals(obj);
	}

	/**
	 * Each branch mixes in the constant's hash rather than configType's, so "jdbc" and "JDBC" hash
	 * the same, matching equals. Null fields add 0. For example, a JDBC instance with null code,
	 * URL and user yields (((19*31 + h)*31)*31)*31, where h is the hash of "JDBC".
	 */
	public int hashCode()
	{
		int hash = 19;
		if (CONFIG_TYPE_JNDI.equalsIgnoreCase(configType))
		{
			// JNDI 数据库查看 数据库编码 [Cfg编码] ，jndi[jndi].
			hash = hash * 31 + CONFIG_TYPE_JNDI.hashCode();
			hash = hash * 31 + (databaseCode == null ? 0 : databaseCode.hashCode());
			hash = hash * 31 + (jndiPorvider == null ? 0 : jndiPorvider.hashCode());
			hash = hash * 31 + (jndiName == null ? 0 : jndiName.hashCode());
		}
		else if (CONFIG_TYPE_JDBC.equalsIgnoreCase(configType))
		{
			// JDBC 数据库查看 数据库编码 [Cfg编码] ，URl， 用户.
			hash = hash * 31 + CONFIG_TYPE_JDBC.hashCode();
			hash = hash * 31 + (databaseCode == null ? 0 : databaseCode.hashCode());
			hash = hash * 31 + (jdbcUrl == null ? 0 : jdbcUrl.hashCode());
			hash = hash * 31 + (userName == null ? 0 : userName.hashCode());
		}
		else if (CONFIG_TYPE_DBCP.equalsIgnoreCase(configType))
		{
			// DBCP 数据库查看 数据库编码 [Cfg编码] ，URl， 用户.
			hash = hash * 31 + CONFIG_TYPE_DBCP.hashCode();
			hash = hash * 31 + (databaseCode == null ? 0 : databaseCode.hashCode());
			hash = hash * 31 + (jdbcUrl == null ? 0 : jdbcUrl.hashCode());
			hash = hash * 31 + (userName == null ? 0 : userName.hashCode());
		}
		else if (CONFIG_TYPE_BESJNDI.equalsIgnoreCase(configType))
		{
			// BESJNDI 数据库查看 数据库编码 [Cfg编码] ，jndi[jndi]
			hash = hash * 31 + CONFIG_TYPE_BESJNDI.hashCode();
			hash = hash * 31 + (databaseCode == null ? 0 : databaseCode.hashCode());
			hash = hash * 31 + (jndiPorvider == null ? 0 : jndiPorvider.hashCode());
			hash = hash * 31 + (jndiName == null ? 0 : jndiName.hashCode());
		}
		else
		{
			// Identity hash, consistent with the identity equals used for these types.
			hash = super.hashCode();
		}
		return hash;
	}
}
