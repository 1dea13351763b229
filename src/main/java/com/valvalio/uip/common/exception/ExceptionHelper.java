/*
 * Holds error codes and their description texts as static strings. Each code is public and each
 * description is protected and starts with a space, so it can be appended after a name or message.
 * Several exception classes repeat these codes and texts as literals and do not read these
 * constants, so a change here does not change what they report.
 */
package com.valvalio.uip.common.exception;

public class ExceptionHelper {
	// 域或字段不存在
	public static final String FieldNotFound_code = "B100001";

	/**
	 * FieldNotFoundException appends this same text to the field name and uses B100001 as its
	 * default code, both as literals.
	 */
	protected static final String FieldNotFound_desc = " 域或字段找不到";
	// 类找不到
	public static final String ClassNotFound_code = "B100002";

	protected static final String ClassNotFound_desc = " 类找不到";

	// 没有此方法
	public static final String NoSuchMethod_code = "B100004";

	protected static final String NoSuchMethod_desc = " 没有此方法";

	// Io异常
	public static final String IO_code = "B100005";

	protected static String IO_desc = " IO异常";

	// 数据格式错误
	public static final String DataFormat_code = "B100006";

	protected static final String DataFormat_desc = " 数据格式错误";

	// SaxParse Xml异常
	public static final String SAXParseXml_code = "B100007";

	protected static final String SAXParseXml_desc = " XML解析异常";
	// SQL语句异常
	public static final String SQL_code = "B100008";

	/**
	 * NgiSQLException uses this text plus a colon, with B100008 as its default code.
	 */
	protected static final String SQL_desc = " SQL语句异常";
	// convXmlHeader
	public static final String convXmlHeader_code = "B100009";

	protected static final String convXmlHeader = " 转换报文头";
	// convXmlCont
	public static final String convXmlCont_code = "B100010";

	protected final static String convXmlCont_desc = " 转换报文体";

	// 用户密码不正确
	public static final String Password_code = "B110001";

	protected static final String Password_desc = " 密码不正确";
	// 用户未订购
	public static final String NotSubscribe_code = "B110002";

	protected static final String NotSubscribe_desc = " 用户未订购";
	// 用户已订购
	public static final String HasSubscrible_code = "B110003";

	protected static final String HasSubscrible_desc = " 用户已订购";

	// 用户未注册
	public static final String NotRegiste_code = "B110004";

	protected static final String NotRegiste_desc = " 用户未注册";
	// 用户已注册
	public static final String HasRegiste_code = "B110005";

	protected static final String HasRegiste_desc = " 用户已注册";
	// 文件找不到
	public static final String FileNotFound_code = "S100001";

	protected static final String FileNotFound_desc = " 文件找不到";

	// 空指针异常
	public static final String NullPointer_code = "S100002";

	protected static final String NullPointer_desc = " 空指针异常";

	// 类转换异常
	public static final String ClassCast_code = "S100003";

	protected static final String ClassCast_desc = " 类转换异常";

	// 索引越界
	public static final String IndexOutOfBounds_code = "S100004";

	protected static final String IndexOutOfBounds_desc = " 索引越界";

	// 不支持的操作
	public static final String UnsupportedOperation_code = "S100005";

	protected static final String UnsupportedOperation_desc = " 不支持的操作";

	// EJB访问
	public static final String EJBAccess_code = "S200003";

	protected static final String EJBAccess_desc = " EJB访问异常";

	// tuxedo调用异常
	public static final String TuxedoCall_code = "S200004";

	protected static final String TuxedoCall_desc = " Tuxedo调用异常";

	// 超时
	public static final String TimeOut_code = "B200005";

	/**
	 * HttpReadTimeOutException uses this word plus a colon, with B200005 as its default code.
	 */
	protected static final String TimeOut_desc = " 超时";

	// 数据库访问异常
	public static final String DBAccess_code = "S200002";

	/**
	 * NgiDBException uses this text plus a colon, with S200002 as its default code.
	 */
	protected static final String DBAccess_desc = " 数据库访问异常";

}
