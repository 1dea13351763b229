/*
 * Shared string constants for the work-order code. They cover response field keys, response type
 * and code values, interface and cancel tags, interface service names, receive types, batch on/off
 * tags and parameter keys. Every member is a public static final String. That makes each one a
 * compile-time constant that the compiler copies into every class using it, so changing a value
 * means recompiling those classes too. The class has no methods and holds no state.
 */
package com.valvalio.ngpf.common;

/**
 * 公共参数的声明、定义
 * 
 * 
 */
public class Constants {
    /**
     * Two parallel sets of response keys: X_RSP* for regular interfaces and X_RESULT* for the
     * others. Each value equals its constant's name, so the text can be used directly as a map
     * key.
     */
    public final static String X_RSPCODE = "X_RSPCODE"; // 返回码
    public final static String X_RSPDESC = "X_RSPDESC"; // 返回描述 常规接口使用
    public final static String X_RSPTYPE = "X_RSPTYPE"; // 返回类型
    public final static String X_RESULTTYPE = "X_RESULTTYPE"; // 返回类型 其它接口使用
    public final static String X_RESULTCODE = "X_RESULTCODE"; // 返回码
    public final static String X_RESULTINFO = "X_RESULTINFO"; // 返回描述

    /**
     * Tags are single-character strings, so compare them with equals rather than parsing them as
     * numbers.
     */
    public final static String INTF_TAG_NORMAL = "0"; // 工单接口标识：正常
    public final static String INTF_TAG_MODIFY = "1"; // 工单接口标识：修改
    public final static String INTF_TAG_CANCEL = "2"; // 工单接口标识：撤单
    public final static String INTF_TAG_SCHEDULE = "3"; // 工单接口标识：预受理

    /**
     * Values such as 0 and 1 recur across these groups, so a value only has meaning together with
     * the field it was read from.
     */
    public final static String SCHEDULE_NOT = "0"; // 非预受理工单
    public final static String SCHEDULE_IS = "1"; // 预受理工单

    /**
     * The numeric cancel tags run from 0 to 7 and are declared out of numeric order. CANCELTAG_ANY
     * is the only letter, so it can never clash with a real state value.
     */
    public final static String CANCELTAG_NORMAL = "0"; // 工单正常
    public final static String CANCELTAG_CANCELED = "1"; // 工单撤单完成
    public final static String CANCELTAG_CANCEL = "2"; // 工单撤单中
    public final static String CANCELTAG_COMCANCEL = "7"; // 工单到达竣工环节的撤单
    public final static String CANCELTAG_REMOVE = "4"; // 工单摘单中
    public final static String CANCELTAG_REWORK = "5"; // 工单退单中
    public final static String CANCELTAG_CANCEL_REWORK = "6"; // 工单撤单中时退单
    public final static String CANCELTAG_ANY = "Z"; // 工单任意状态

    /**
     * RSPTYPE values reuse the same 0, 1 and 2 strings as the interface tags; the field they come
     * from tells them apart.
     */
    public final static String RSPTYPE_SUCESS = "0"; // 返回正确
    public final static String RSPTYPE_ERROR = "1"; // 返回错误
    public final static String RSPTYPE_FAIL = "2"; // 返回失败

    /**
     * Every response code is a four-character string. FFIN and WAIT are letters while the rest are
     * digits, so parsing these codes as integers would fail on those two.
     */
    public final static String RSPCODE_SUCESS = "0000"; // 接收成功
    public final static String RSPCODE_DUPLICATE = "1103"; // 接收到重复工单
    public final static String RSPCODE_WRONGDATA = "1105"; // 接收错误数据
    public final static String RSPCODE_DISPATCH_ERROR = "2001"; // 发送工单错误
    public final static String RSPCODE_DISPATCH_RSPERROR = "2002"; // 工单响应错误
    public final static String RSPCODE_DISPATCH_EXRSPERROR = "2003"; // 外围单响应结果错误
                                                                     // 不影响业务单的结果
    public final static String RSPCODE_DISPATCH_RELAERROR = "2004"; // 关联单响应结果错误
    public final static String RSPCODE_ERROR_2020 = "2020"; // 工单撤单失败
    public final static String RSPCODE_ERROR_2102 = "2102"; // 终端串号未找到
    public final static String RSPCODE_DISPATCH_CANCEL = "2201"; // 工单撤单通知
    public final static String RSPCODE_DISPATCH_EXCANCEL = "2202"; // 工单CBS撤单通知
    public final static String RSPCODE_SYSTEM_WRONG = "2998"; // 系统错误
    public final static String RSPCODE_SYSTEM_ERROR = "9999"; // 系统错误
    public final static String RSPCODE_FORCE_FININSH = "FFIN"; // 受理端异常强制操作工单竣工
    public final static String RSPCODE_WAIT_TAG = "WAIT"; // 工单无需发送标记

    /**
     * The constant name is not always its value with the prefix removed. For example,
     * CRMINF_PF_ESOP_APPLY holds PF_EOSP_APPLY_QUERY and PFINF_ORDER_SYNC_BATCH holds
     * PF_ORDER_SYNC_BATCH. When tracing an interface, search for the value string.
     */
    public final static String PFINF_PF_ORDER_SYNC = "PF_ORDER_SYNC";// 工单同步
    public final static String PFINF_PF_ORDER_MODIFY = "PF_ORDER_MODIFY";// 工单变更
    public final static String PFINF_PF_ORDER_CANCEL = "PF_ORDER_CANCEL";// 工单撤单
    public final static String PFINF_PF_ORDER_SCHEDULE = "PF_ORDER_SCHEDULE";// 预受理
    public final static String PFINF_ORDER_SYNC_BATCH = "PF_ORDER_SYNC_BATCH"; // 批量受理工单同步

    public final static String CRMINF_PF_ORDER_ARCHIVE = "PF_ORDER_ARCHIVE"; // 工单归档接口
    public final static String CRMINF_PF_ESOP_APPLY = "PF_EOSP_APPLY_QUERY";// 工号权限查询
    public final static String CRMINF_PF_LINE_CANCEL = "PF_LINE_CANCEL";// 路由取消
    public final static String SYSINF_PF_STAFFINFO_QUERY = "PF_STAFFINFO_QUERY";// 详细工号信息查询
    public final static String CRMINF_PF_USER_STATE = "PF_USER_STATE";// 用户产品变化接口
    public final static String CRMINF_PF_PRODUCT_SYNC = "PF_PRODUCT_SYNC";// 产品订购关系同步
    public final static String CRMINF_PF_DISCNT_SYNC = "PF_DISCNT_SYNC";// 优惠订购关系同步
    public final static String CRMINF_PF_PLATSVC_SYNC = "PF_PLATSVC_SYNC";// 服务订购关系同步
    public final static String CRMINF_PF_MOFFICE_SYNC = "PF_MOFFICE_SYNC";// IBOSS工单同步接口
    public final static String DCINF_PF_DATASERV_HTTP = "PF_DATASERV_HTTP"; // dwh接口中心

    /**
     * Receive type and the batch open/close tag also reuse 0 and 1; note that open is 1 and close
     * is 0.
     */
    public final static String RECEIVE_TYPE_BY_HESN = "0"; // 工单接收方式--IBOSS申请
    public final static String RECEIVE_TYPE_BY_FTP = "1"; // 工单接收方式--下发文件

    public final static String OC_TAG_OPEN = "1"; // 批量开机
    public final static String OC_TAG_CLOSE = "0"; // 批量关机

    // 参数名
    public final static String SUBS_RESULT_TAG = "SUBS_RESULT_TAG";
    /**
     * Like the X_ response keys, each parameter key's value equals its own name.
     */
    public final static String SVC_INVOKE_NODE = "SVC_INVOKE_NODE";
    public final static String SVC_REFRESH_SUBS = "SVC_REFRESH_SUBS";
    public final static String SVC_SEND_SMS = "SVC_SEND_SMS";
    public final static String SVC_INVOKE_PROC = "SVC_INVOKE_PROC";
    public final static String SPARAM_ARRAY = "SPARAM_ARRAY";
    public final static String REMOTE_CLIENT_IP= "REMOTE_CLIENT_IP";

    
    // TRACE_SNAME
    public final static String TRACE_SNANE_PF_DISPATCH_DISPATCH = "PF.SubsDispatch.dispatch";

}
