/*
 * Gathers the string keys, names and short codes that the trade threads use, and holds no state or
 * logic of its own. Most name-like constants carry their own name as their value, so a key written
 * as the literal string matches one written through the constant. Flag and code constants are one-
 * to three-character strings such as "0", "1", "A" or "000", and many unrelated constants share a
 * value, so the constant chosen records only the intent. The two long values are millisecond
 * offsets.
 */
package com.valvalio.ngpf.thread.trade;

/**
 * Every member is a public static final field. Each String field is set from a literal, so it is a
 * compile-time constant that javac copies into the classes using it, and those classes must be
 * recompiled after any value here changes.
 */
public class TradeConstant
{
  // main 缓冲池
  public static final String TF_B_TRADE = "TF_B_TRADE"; // 基础

  // his 缓冲池
  public static final String TF_BH_TRADE = "TF_BH_TRADE"; // 基础
  // err 缓冲池
  public static final String TF_B_TRADE_ERR = "TF_B_TRADE_ERR"; // 基础
  /**
   * Six groups sit here: SUBSCRIBE, SVC, RESOURCE, MANUAL, PARAM and RELATION. Each has a base
   * TI_C_ name, an _LPF name, an _ERR name and a TI_CH_ history name, and every value equals its
   * constant's name.
   */
  public static final String TI_C_SUBSCRIBE = "TI_C_SUBSCRIBE";// 产品
  public static final String TI_C_SUBSCRIBE_LPF = "TI_C_SUBSCRIBE_LPF";// 产品
  public static final String TI_C_SUBSCRIBE_ERR = "TI_C_SUBSCRIBE_ERR";// 产品
  public static final String TI_CH_SUBSCRIBE = "TI_CH_SUBSCRIBE";// 产品 历史表
  public static final String TI_C_SVC = "TI_C_SVC";// 服务
  public static final String TI_C_SVC_LPF = "TI_C_SVC_LPF";// 服务
  public static final String TI_C_SVC_ERR = "TI_C_SVC_ERR";// 服务
  public static final String TI_CH_SVC = "TI_CH_SVC";// 服务 历史表
  public static final String TI_C_RESOURCE = "TI_C_RESOURCE";// 资源
  public static final String TI_C_RESOURCE_LPF = "TI_C_RESOURCE_LPF";// 资源
  public static final String TI_C_RESOURCE_ERR = "TI_C_RESOURCE_ERR";// 资源
  public static final String TI_CH_RESOURCE = "TI_CH_RESOURCE";// 资源 历史表
  public static final String TI_C_MANUAL = "TI_C_MANUAL";// 手工服务
  public static final String TI_C_MANUAL_LPF = "TI_C_MANUAL_LPF";// 手工服务
  public static final String TI_C_MANUAL_ERR = "TI_C_MANUAL_ERR";// 手工服务
  public static final String TI_CH_MANUAL = "TI_CH_MANUAL";// 手工服务 历史表
  public static final String TI_C_PARAM = "TI_C_PARAM";// 参数
  public static final String TI_C_PARAM_LPF = "TI_C_PARAM_LPF";// 参数
  public static final String TI_C_PARAM_ERR = "TI_C_PARAM_ERR";// 参数
  public static final String TI_CH_PARAM = "TI_CH_PARAM";// 参数 历史表
  public static final String TI_C_RELATION = "TI_C_RELATION";// 关系
  public static final String TI_C_RELATION_LPF = "TI_C_RELATION_LPF";// 关系
  public static final String TI_C_RELATION_ERR = "TI_C_RELATION_ERR";// 关系
  public static final String TI_CH_RELATION = "TI_CH_RELATION";// 关系 历史表

  /**
   * There is one GREEN name for each of the six groups above, and no GREEN form for their _LPF,
   * _ERR or history names.
   */
  public static final String TI_C_SUBSCRIBE_GREEN = "TI_C_SUBSCRIBE_GREEN";// 产品GREEN表
  public static final String TI_C_SVC_GREEN = "TI_C_SVC_GREEN";// 服务GREEN表
  public static final String TI_C_RESOURCE_GREEN = "TI_C_RESOURCE_GREEN";// 资源GREEN表
  public static final String TI_C_MANUAL_GREEN = "TI_C_MANUAL_GREEN";// 手工服务GREEN表
  public static final String TI_C_PARAM_GREEN = "TI_C_PARAM_GREEN";// 参数GREEN表
  public static final String TI_C_RELATION_GREEN = "TI_C_RELATION_GREEN";// 关系GREEN表

  /**
   * These LIST_ keys are formed by putting LIST_ before an existing name. For example,
   * LIST_TF_B_TRADE is "LIST_" + "TF_B_TRADE".
   */
  public static final String LIST_TF_B_TRADE = "LIST_TF_B_TRADE";
  public static final String LIST_TI_C_SUBSCRIBE = "LIST_TI_C_SUBSCRIBE";
  public static final String LIST_TI_C_RELATION = "LIST_TI_C_RELATION";


  /**
   * These are names in the TF_B_TRADE_ family, each equal to its own constant name.
   * TF_B_TRACE_TRADE does not follow the TF_B_TRADE_ prefix, so code that filters on that prefix
   * would not match it.
   */
  public static final String TF_B_TRADE_SVC = "TF_B_TRADE_SVC";
  public static final String TF_B_TRADE_OTHER = "TF_B_TRADE_OTHER";
  public static final String TF_B_TRADE_PLATSVC = "TF_B_TRADE_PLATSVC";
  public static final String TF_B_TRADE_GRP_PLATSVC = "TF_B_TRADE_GRP_PLATSVC";
  public static final String TF_B_TRADE_BLACKWHITE = "TF_B_TRADE_BLACKWHITE";
  public static final String TF_B_TRADE_SVCSTATE = "TF_B_TRADE_SVCSTATE";
  public static final String TF_B_TRADE_RES = "TF_B_TRADE_RES";
  public static final String TF_B_TRADE_RATE = "TF_B_TRADE_RATE";
  public static final String TF_B_TRADE_WIDENET = "TF_B_TRADE_WIDENET";
  public static final String TF_B_TRADE_ADDR = "TF_B_TRADE_ADDR";
  public static final String TF_B_TRADE_TELEPHONE = "TF_B_TRADE_TELEPHONE";
  public static final String TF_B_TRACE_TRADE = "TF_B_TRACE_TRADE";
  public static final String TF_B_TRADE_ATTR = "TF_B_TRADE_ATTR";
  public static final String TF_B_TRADE_PRODUCT = "TF_B_TRADE_PRODUCT";
  public static final String TF_B_TRADE_IMPU = "TF_B_TRADE_IMPU";

  /**
   * Among the TF_F_ and TF_FH_ names, only USER_SVC and USER_SVCSTATE have both a history (TF_FH_)
   * and an _ERR form here.
   */
  public static final String TF_F_RELATION_UU = "TF_F_RELATION_UU";
  public static final String TF_F_USER_ATTR = "TF_F_USER_ATTR";
  public static final String TF_F_USER_IMPU = "TF_F_USER_IMPU";
  public static final String TF_F_USER_RES = "TF_F_USER_RES";
  public static final String TF_F_USER_SVC = "TF_F_USER_SVC";
  public static final String TF_F_USER_SVCSTATE = "TF_F_USER_SVCSTATE";
  public static final String TF_FH_USER_SVC = "TF_FH_USER_SVC";// 用户服务 历史表
  public static final String TF_FH_USER_SVCSTATE = "TF_FH_USER_SVCSTATE";// 用户状态 历史表
  public static final String TF_F_USER_SVC_ERR = "TF_F_USER_SVC_ERR";// 用户服务
  public static final String TF_F_USER_SVCSTATE_ERR = "TF_F_USER_SVCSTATE_ERR";// 用户状态
  public static final String TF_F_USER_WIDENET = "TF_F_USER_WIDENET";
  public static final String TF_F_USER_TELEPHONE = "TF_F_USER_TELEPHONE";
  public static final String TF_F_CUST_PERSON = "TF_F_CUST_PERSON";
  public static final String TF_F_USER_OTHER = "TF_F_USER_OTHER";
  public static final String TF_F_USER_PLATSVC = "TF_F_USER_PLATSVC";

  /**
   * Not every LIST_TF_B_TRADE_ key has a bare name above. For example, there is no
   * TF_B_TRADE_DISCNT or TF_B_TRADE_CUST_PERSON constant, so the LIST_ key is the only string
   * defined for those.
   */
  public static final String LIST_TF_B_TRADE_SVC = "LIST_TF_B_TRADE_SVC";
  public static final String LIST_TF_B_TRADE_OTHER = "LIST_TF_B_TRADE_OTHER";
  public static final String LIST_TF_B_TRADE_PLATSVC = "LIST_TF_B_TRADE_PLATSVC";
  public static final String LIST_TF_B_TRADE_GRP_PLATSVC = "LIST_TF_B_TRADE_GRP_PLATSVC";
  public static final String LIST_TF_B_TRADE_BLACKWHITE = "LIST_TF_B_TRADE_BLACKWHITE";
  public static final String LIST_TF_B_TRADE_SVCSTATE = "LIST_TF_B_TRADE_SVCSTATE";
  public static final String LIST_TF_B_TRADE_RES = "LIST_TF_B_TRADE_RES";
  public static final String LIST_TF_B_TRADE_RATE = "LIST_TF_B_TRADE_RATE";
  public static final String LIST_TF_B_TRADE_WIDENET = "LIST_TF_B_TRADE_WIDENET";
  public static final String LIST_TF_B_TRADE_ADDR = "LIST_TF_B_TRADE_ADDR";
  public static final String LIST_TF_B_TRADE_TELEPHONE = "LIST_TF_B_TRADE_TELEPHONE";
  public static final String LIST_TF_B_TRADE_CUST_PERSON = "LIST_TF_B_TRADE_CUST_PERSON";

  public static final String LIST_TF_B_TRADE_USER = "LIST_TF_B_TRADE_USER";

  public static final String LIST_TF_B_TRADE_ATTR = "LIST_TF_B_TRADE_ATTR";
  public static final String LIST_TF_B_TRADE_PRODUCT = "LIST_TF_B_TRADE_PRODUCT";
  public static final String LIST_TF_B_TRADE_DISCNT = "LIST_TF_B_TRADE_DISCNT";
  public static final String LIST_TF_B_TRADE_IMPU = "LIST_TF_B_TRADE_IMPU";

  public static final String LIST_TF_B_TRADE_GRP_MERCHP = "LIST_TF_B_TRADE_GRP_MERCHP";
  public static final String LIST_TF_B_TRADE_GRP_MERCHP_DISCNT = "LIST_TF_B_TRADE_GRP_MERCHP_DISCNT";
  public static final String LIST_TF_B_TRADE_GRP_MERCH_DISCNT = "LIST_TF_B_TRADE_GRP_MERCH_DISCNT";
  public static final String LIST_TF_B_TRADE_RELATION = "LIST_TF_B_TRADE_RELATION";
  public static final String LIST_TF_B_TRADE_VPN = "LIST_TF_B_TRADE_VPN";
  public static final String LIST_TF_B_TRADE_VPN_MEB = "LIST_TF_B_TRADE_VPN_MEB";

  /**
   * These LIST_TF_F_ keys cover user-side names. Several of them, such as LIST_TF_F_USER_DISCNT
   * and LIST_TF_F_USER_PRODUCT, have no matching TF_F_ constant in this class.
   */
  public static final String LIST_TF_F_USER = "LIST_TF_F_USER";
  public static final String LIST_TF_F_USER_ATTR = "LIST_TF_F_USER_ATTR";
  public static final String LIST_TF_F_USER_DISCNT = "LIST_TF_F_USER_DISCNT";
  public static final String LIST_TF_F_USER_IMPU = "LIST_TF_F_USER_IMPU";
  public static final String LIST_TF_F_USER_RES = "LIST_TF_F_USER_RES";
  public static final String LIST_TF_F_USER_WIDENET = "LIST_TF_F_USER_WIDENET";
  public static final String LIST_TF_F_USER_OTHER = "LIST_TF_F_USER_OTHER";
  public static final String LIST_TF_F_USER_SVC = "LIST_TF_F_USER_SVC";
  public static final String LIST_TF_F_RELATION_UU = "LIST_TF_F_RELATION_UU";
  public static final String LIST_TF_F_USER_PRODUCT = "LIST_TF_F_USER_PRODUCT";
  public static final String LIST_TF_F_USER_VPN = "LIST_TF_F_USER_VPN";
  public static final String LIST_TF_F_USER_VPN_MEB = "LIST_TF_F_USER_VPN_MEB";

  public static final String LIST_TF_F_USER_TELEPHONE = "LIST_TF_F_USER_TELEPHONE";
  public static final String LIST_TF_F_CUST_PERSON = "LIST_TF_F_CUST_PERSON";
  public static final String LIST_TF_B_TRACE_TRADE = "LIST_TF_B_TRACE_TRADE";
  public static final String LIST_TF_B_TRADE_WIDENET_ACT = "LIST_TF_B_TRADE_WIDENET_ACT";
  public static final String LIST_TF_F_USER_WIDENET_ACT = "LIST_TF_F_USER_WIDENET_ACT";

  // 重点参数
  public static final String SUBS_LIST = "SUBS_LIST";// 产品列表
  public static final String SVC_LIST = "SVC_LIST";// 服务列表
  public static final String RES_LIST = "RES_LIST";// 资源列表
  public static final String PARAM_LIST = "RARAM_LIST";// 参数列表
  public static final String RELATION_LIST = "RELATION_LIST";// 关系列表
  public static final String MANUAL_LIST = "MANUAL_LIST";// 手工服务列表

  // 多标志位表
  // 是否根
  public static final String IS_ROOT = "1";
  // 是否多发
  public static final String IS_MULTI = "1";
  // 是否强制
  public static final String IS_MUST = "1";
  // 是否新建
  public static final String IS_CREATE = "1";
  // 操作类型NONE
  public static final String TRANS_TYPE_0 = "0";
  // 操作类型ADD
  public static final String TRANS_TYPE_1 = "1";
  // 操作类型MOD
  public static final String TRANS_TYPE_2 = "2";
  // 操作类型DEL
  public static final String TRANS_TYPE_3 = "3";

  // 对象服务表表类型1：现在表
  public static final String TABLE_TYPE_1 = "1";
  // 对象服务表表类型2：历史表
  public static final String TABLE_TYPE_2 = "2";
  /**
   * ORIG_TABLE_TYPE is a key string, separate from the code values TABLE_TYPE_1 and TABLE_TYPE_2
   * above.
   */
  public static final String ORIG_TABLE_TYPE = "ORIG_TABLE_TYPE";

  /**
   * The kind codes run "1" to "5" across SUBS_TYPE, SVC_TYPE, PLAT_TYPE, RES_TYPE and MANUAL_TYPE,
   * and each differs from the others. They reuse the same strings as TRANS_TYPE_1 to TRANS_TYPE_3
   * and the IS_ flags, so a value on its own does not show which field it came from.
   */
  public static final String SUBS_TYPE = "1";

  public static final String SVC_TYPE = "2";

  public static final String PLAT_TYPE = "3";

  public static final String RES_TYPE = "4";

  public static final String MANUAL_TYPE = "5";

  /**
   * PARAM_TRADE, PARAM_SVC, PARAM_RES and PARAM_MANUAL are single uppercase letters, all different
   * from one another. A lowercase "t" would match none of them under String.equals.
   */
  public static final String PARAM_TRADE = "T";

  public static final String PARAM_SVC = "S";

  public static final String PARAM_RES = "R";

  public static final String PARAM_MANUAL = "M";

  /**
   * INTF_NORMAL, INTF_CHANGE and INTF_CANCEL are the digit codes "0", "1" and "2". INTF_TAG is a
   * key name, and INTF_A, INTF_B and INTF_C are letter codes, so the digit and letter sets never
   * collide.
   */
  public static final String INTF_NORMAL = "0";

  public static final String INTF_CHANGE = "1";

  public static final String INTF_CANCEL = "2";

  public static final String INTF_TAG = "INTF_TAG";

  public static final String INTF_A = "A";

  public static final String INTF_B = "B";

  public static final String INTF_C = "C";
  // 关系类型
  public static final String RELATION_TYPE_0 = "0";

  public static final String RELATION_TYPE_1 = "1";

  public static final String RELATION_TYPE_2 = "2";

  /**
   * RELATION_0 and RELATION_1 hold the same strings as RELATION_TYPE_0 and RELATION_TYPE_1, so one
   * string compares equal under either constant.
   */
  public static final String RELATION_0 = "0";

  public static final String RELATION_1 = "1";

  public static final String SQ_SYS_IBSYSID = "SQ_SYS_IBSYSID";

  public static final String DBBEAN_SEL = "DBBEAN_SEL";

  public static final String RELATION_TRADE_LIST = "RELATION_TRADE_LIST";

  public static final String DEAL_RESULT = "DEAL_RESULT";

  /**
   * The stored text is "RESULT_EXCEPTION", not "DEAL_EXCEPTION". Any code that matches on a
   * literal must use "RESULT_EXCEPTION".
   */
  public static final String DEAL_EXCEPTION = "RESULT_EXCEPTION";

  public static final String PF_MODIFY_TAG = "PF_MODIFY_TAG";

  /**
   * These constants form three "1"/"0" pairs: IS_SCHEDULE with IS_NORMAL, IS_SIN with IS_BATCH,
   * and NOT_BBOSS with IS_BBOSS. In the middle pair the "1" value belongs to the batch side.
   */
  public static final String IS_SCHEDULE = "1";

  public static final String IS_NORMAL = "0";

  public static final String IS_SIN = "0";

  public static final String IS_BATCH = "1";

  public static final String NOT_BBOSS = "0";

  public static final String IS_BBOSS = "1";

  /**
   * NEED_RSPCRM has three values: "1", "0" and "2". A test for "1" alone treats NEED_MID_RSPCRM
   * ("2") the same as NO_NEED_RSPCRM.
   */
  public static final String NEED_RSPCRM = "1";

  public static final String NO_NEED_RSPCRM = "0";

  public static final String NEED_MID_RSPCRM = "2";

  public static final String COMMON_PARAM = "COMMON_PARAM";

  /**
   * TABLE_TYPE_NOW, TABLE_TYPE_HIS and TABLE_TYPE_ERR are key strings, not the codes TABLE_TYPE_1
   * and TABLE_TYPE_2. Their three kinds line up with the main, his and err names at the top of the
   * class.
   */
  public static final String TABLE_TYPE_NOW = "TABLE_TYPE_NOW";

  public static final String TABLE_TYPE_HIS = "TABLE_TYPE_HIS";

  public static final String TABLE_TYPE_ERR = "TABLE_TYPE_ERR";

  /**
   * The NEED_UPDATE_ keys exist only for TRADE and SUBS, each in a plain form and an _ERR form.
   * Further down, NEED_DELETE_ comes in plain, _ERR and _HIS forms for TRADE, SUBS, SVC, RES and
   * PARAM.
   */
  public static final String NEED_UPDATE_TRADE = "NEED_UPDATE_TRADE";

  public static final String NEED_UPDATE_TRADE_ERR = "NEED_UPDATE_TRADE_ERR";

  public static final String NEED_UPDATE_SUBS = "NEED_UPDATE_SUBS";

  public static final String NEED_UPDATE_SUBS_ERR = "NEED_UPDATE_SUBS_ERR";

  public static final String NEED_DELETE_TRADE = "NEED_DELETE_TRADE";

  public static final String NEED_DELETE_TRADE_ERR = "NEED_DELETE_TRADE_ERR";

  public static final String NEED_DELETE_TRADE_HIS = "NEED_DELETE_TRADE_HIS";

  public static final String NEED_DELETE_SUBS = "NEED_DELETE_SUBS";

  public static final String NEED_DELETE_SUBS_ERR = "NEED_DELETE_SUBS_ERR";

  public static final String NEED_DELETE_SUBS_HIS = "NEED_DELETE_SUBS_HIS";

  public static final String NEED_DELETE_SVC = "NEED_DELETE_SVC";

  public static final String NEED_DELETE_SVC_ERR = "NEED_DELETE_SVC_ERR";

  public static final String NEED_DELETE_SVC_HIS = "NEED_DELETE_SVC_HIS";

  public static final String NEED_DELETE_RES = "NEED_DELETE_RES";

  public static final String NEED_DELETE_RES_ERR = "NEED_DELETE_RES_ERR";

  public static final String NEED_DELETE_RES_HIS = "NEED_DELETE_RES_HIS";

  public static final String NEED_DELETE_PARAM = "NEED_DELETE_PARAM";

  public static final String NEED_DELETE_PARAM_ERR = "NEED_DELETE_PARAM_ERR";

  public static final String NEED_DELETE_PARAM_HIS = "NEED_DELETE_PARAM_HIS";

  /**
   * The NEED_INSERT_ keys have no _ERR or _HIS forms. They cover the same entities as the delete
   * keys except TRADE, and add MANUAL, USERSVC and USERSVCSTATE.
   */
  public static final String NEED_INSERT_SUBS = "NEED_INSERT_SUBS";

  public static final String NEED_INSERT_SVC = "NEED_INSERT_SVC";

  public static final String NEED_INSERT_RES = "NEED_INSERT_RES";

  public static final String NEED_INSERT_MANUAL = "NEED_INSERT_MANUAL";

  public static final String NEED_INSERT_PARAM = "NEED_INSERT_PARAM";

  public static final String NEED_INSERT_USERSVC = "NEED_INSERT_USERSVC";

  public static final String NEED_INSERT_USERSVCSTATE = "NEED_INSERT_USERSVCSTATE";

  public static final String INST_TRADE_ATTR = "INST_TRADE_ATTR";

  public static final String INST_USER_ATTR = "INST_USER_ATTR";

  /**
   * MODIFY_TAG_0 to MODIFY_TAG_2 hold the same strings as TRANS_TYPE_0 to TRANS_TYPE_2. There is
   * no MODIFY_TAG for "3".
   */
  public static final String MODIFY_TAG_0 = "0";

  public static final String MODIFY_TAG_1 = "1";

  public static final String MODIFY_TAG_2 = "2";


  public static final String TF_B_ORDER = "TF_B_ORDER";
  // for bboss
  public static final String BBOSS_ORDER_TYPE_CODE = "4600";
  /**
   * BBOSS_PKG_SUM and BBOSS_PKG_SEQ are key names whose values equal their constant names.
   */
  public static final String BBOSS_PKG_SUM = "BBOSS_PKG_SUM";
  public static final String BBOSS_PKG_SEQ = "BBOSS_PKG_SEQ";
  /**
   * C and M are the two BBOSS order-state letters defined here.
   */
  public static final String BBOSS_ORDER_STATE_C = "C";
  public static final String BBOSS_ORDER_STATE_M = "M";
  public static final String BBOSS_SPEC_TAG = "BBOSS_SPEC_TAG";
  public static final String IS_GREEN = "G";// 是否绿色通道
  /**
   * EOMS_PKG_SUM holds the same text as BBOSS_PKG_SUM, so in any map both constants address one
   * entry. The same holds for EOMS_PKG_SEQ and BBOSS_PKG_SEQ.
   */
  public static final String EOMS_PKG_SUM = "BBOSS_PKG_SUM";
  public static final String EOMS_PKG_SEQ = "BBOSS_PKG_SEQ";

  public static final String RESULT_INFO = "RESULT_INFO";
  /**
   * RESULT_SUCCESS holds "SUCCESS", not its own name. RESULT_INFO above is a key whose value
   * equals its name.
   */
  public static final String RESULT_SUCCESS = "SUCCESS";
  /**
   * DEFAULT_PARAM_TAG is the three-character string "000". A String comparison therefore finds it
   * unequal to "0" or "00".
   */
  public static final String DEFAULT_PARAM_TAG = "000";

  // 用户状态码
  public static final String BIZ_STATE_CODE_A = "A"; // 正常状态
  public static final String BIZ_STATE_CODE_E = "E"; // 终止状态

  /**
   * IS_NEED_PF and PF_WAIT are both "1", so the value alone does not tell the two flags apart.
   */
  public static final String IS_NEED_PF = "1";

  public static final String PF_WAIT = "1";

  /**
   * PRE_TAG is the key name and IS_PRE is the "1" value paired with it.
   */
  public static final String PRE_TAG = "PRE_TAG";
  public static final String IS_PRE = "1";

  public static final String PARAM_SEQ = "PARAM_SEQ";

  public static final String PARAM_ADD_BML = "PARAM_ADD_BML";

  /**
   * The cast makes 5 a long before any multiplication, so the whole product is computed in long:
   * 5*365 = 1825 days, times 86,400,000 ms per day gives 157,680,000,000 ms. Done in int, the
   * product would pass 2,147,483,647 and overflow. Leap days are not counted. NEXT_DATE below is
   * 300 * 1000 = 300,000 ms, which fits in an int before being widened to long.
   */
  public static final long END_DATE = (long) 5 * 365 * 24 * 60 * 60 * 1000;// 用户结束时间报文里不传
                                                                            // 默认传5年以后的时间
  public static final long NEXT_DATE = 300 * 1000;// 延时预约 下的定时任务在当前时间基础上再加5分钟

}
