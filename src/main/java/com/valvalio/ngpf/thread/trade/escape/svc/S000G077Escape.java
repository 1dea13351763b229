/*
 * Builds one routing string for the current trade and writes it into the BML buffer named by the
 * parameter definition. It reads user services, trade services, platform services, users and UU
 * relations from the DataContext, and the trade type, user id and switch type code from the
 * variable map. It then fills up to fourteen string parts in a fixed order, choosing each by the
 * switch type code "20", "30" or "60". Most parts get a leading comma only when the parts built
 * before them are non-empty. Parts 0 to 8 and 11 to 13 form the front of the result, and parts 9
 * and 10 follow a "-" separator, so the order of the steps must be kept.
 */
package com.valvalio.ngpf.thread.trade.escape.svc;

import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.ngpf.vo.trade.RelationUUVo;
import com.valvalio.ngpf.vo.trade.TradePlatSvcVo;
import com.valvalio.ngpf.vo.trade.TradeRelationVo;
import com.valvalio.ngpf.vo.trade.TradeSvcVo;
import com.valvalio.ngpf.vo.trade.UserStateVo;
import com.valvalio.ngpf.vo.trade.UserVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.dao.DBCacheManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

/**
 * 此路由路由字符串只有传入且不为空的才需要加，否则加“NULL”
 *
 */
public class S000G077Escape implements CommonEscape
{

    /**
     * The method returns nothing; its only output is the Bchg call at the end, which writes the
     * assembled string into param.buffer_name at index 0.
     */
    @Override
    public void escape(BML bml, ParamDefinitionVo param, DataContext dc, VariableMap vars) throws Exception
    {
        // 从tf_f_user_svc中获取（tf_b_trade_svc中有变更的内容才需要判断）
        int userSvcInfosCount22 = 0;
        // Counts rows in LIST_TF_B_TRADE_SVC for service 22. The part0 conditions read the
        // matching modify tag only after checking that this count is above zero.
        int tradeSvcInfosCount22 = 0;

        // The user count only includes services whose end date is after the database time; the
        // trade count includes every row of service 3006 in the trade list.
        int userSvcInfosCount3006 = 0;
        int tradeSvcInfosCount3006 = 0;

        // Each holds the modify tag of the last row seen for that service in LIST_TF_B_TRADE_SVC,
        // so with duplicate rows only the last tag counts. Null means the trade has no row for
        // that service, which the 960, 9762 and 171718 branches use to tell an ordering ("0") or
        // cancellation ("1") apart from a standing subscription.
        String tradeSvcModifyTag22 = null;
        String tradeSvcModifyTag3006 = null;
        String tradeSvcModifyTag960 = null;
        String tradeSvcModifyTag9762 = null;
        String tradeSvcModifyTag171718 = null;

        // 获取交易级别的网间结算方式
        String switchTypeCode = null;
        String tradeRelationModifyTag = null;

        int tradeSvcInfosCount860 = 0;

        // 定义一个判断是否存在99业务类型
        String bizTypeCode99 = null;
        // 定义一个判断是否存在39业务类型
        String bizTypeCode39 = null;
        // 定义一个判断是否存在03业务类型
        String bizTypeCode03 = null;

        // 判断是否存在BlackBerry服务
        int serviceIdBb = 0;
        // 判断是否存在9762服务
        int serviceIdPpo = 0;
        // 判断是否存在171718服务
        int serviceIdCmpay = 0;

        // -1 marks that no user_id_a has been found yet; the fallback below treats 0 the same way.
        long trade_svc_user_id_a = -1;

        // Every part starts as "" so that concatenating an unset part adds nothing. The final
        // string is part0 to part8, then part11, part12 and part13, then "-", then part9 and
        // part10.
        String part0 = "";   // 22服务相关
        String part1 = "";   // 3006服务相关
        String part2 = "";   // 产品不为22000053时，按user_id_a用户的网间结算方式
        String part3 = "";   // 关系类型为23的按关系用户网间结算方式结算
        String part4 = "";   // 关系类型为26的按关系用户网间结算方式结算
        String part5 = "";   // 关系类型为95的按关系用户网间结算方式结算
        String part6 = "";   // 关系类型为96的按关系用户网间结算方式结算，否则按960服务
        String part7 = "";   // 关系类型为78的按关系用户网间结算方式结算
        String part8 = "";   // 关系类型为88的按关系用户网间结算方式结算
        String part9 = "";   // 产品为22000053时，按user_id_a用户的网间结算方式
        String part10 = "";   // 关系类型为85的按关系用户网间结算方式结算
        String part11 = "";  // 9762服务
        String part12 = "";  // 03业务类型
        String part13 = "";  // 171718服务

        // Each list is read by key from the DataContext and may be null; every loop below tests
        // its list for null before iterating.
        List<TradeRelationVo> tradeRelationVoList = (List<TradeRelationVo>) dc.get("LIST_TF_B_TRADE_RELATION");

        List<RelationUUVo> relationUUVoList = (List<RelationUUVo>) dc.get("LIST_TF_F_RELATION_UU");

        // Users serve two lookups: the user whose id is trade_svc_user_id_a, and the user on the A
        // side of each UU relation.
        List<UserVo> userVoList = (List<UserVo>) dc.get("LIST_TF_F_USER");
        // Platform service rows only supply the biz type codes checked for the "99", "39" and "03"
        // cases.
        List<TradePlatSvcVo> tradePlatSvcVoList = (List<TradePlatSvcVo>) dc.get("LIST_TF_B_TRADE_PLATSVC");
        // Under the key TF_F_USER_SVC the rows are UserStateVo, supplying service id, end date,
        // user_id_a and product id for the user's services.
        List<UserStateVo> userSvcVoList = (List<UserStateVo>) dc.get("TF_F_USER_SVC");

        // Database time as a Timestamp; a user service counts as active only while this time is
        // strictly before its end date.
        Timestamp sysdate = new Timestamp(DBCacheManager.getSysdateDirect());
        FunctionAssist functionAssist = new FunctionAssist();
        // Trade type "142" is special in the 960, 9762 and 171718 branches: with it, an active
        // user service is enough to add the value, without a trade row tagged "0".
        String trade_type_code = functionAssist.toString(vars.get("TAB_TRADE_TYPE_CODE"));
        // Compared as a string against Long.toString of each relation's user_id_b, so a match
        // needs the plain decimal form, e.g. "1234567" with no padding.
        String user_id = functionAssist.toString(vars.get("TAB_USER_ID"));
        // Stays "" unless product 22000053 is found; the result then chooses between part9 (that
        // product) and part2 (any other product).
        String product_id = "";

        // Picks which user field feeds the routing parts: "60" uses rsrv_str7, "30" uses rsrv_str9
        // and "20" uses rsrv_str6 wrapped as " \$ value 4". With any other code every part stays
        // empty and the result is just "-".
        switchTypeCode = functionAssist.toString(vars.get("TAB_SWITCH_TYPE_CODE"));

        if (null != userSvcVoList)
        {
            for (UserStateVo userSvcVo : userSvcVoList)
            {
                // Null entries are skipped here.
                if (null != userSvcVo)
                {
                    // Services whose end date is not after the database time are ignored, so
                    // expired services neither count nor set a flag.
                    if (sysdate.before(userSvcVo.getEnd_date()))
                    {
                        // Services 22 and 3006 are counted, while 960, 9762 and 171718 only set a
                        // flag equal to their own id. Later branches compare each flag against
                        // that same id, and a flag stays 0 when the service is not active.
                        if (userSvcVo.getService_id() == 22)
                        {
                            userSvcInfosCount22++;
                        }
                        else if (userSvcVo.getService_id() == 3006)
                        {
                            userSvcInfosCount3006++;
                        }
                        else if (userSvcVo.getService_id() == 960)
                        {
                            serviceIdBb = 960;
                        }
                        else if (userSvcVo.getService_id() == 9762)
                        {
                            serviceIdPpo = 9762;
                        }
                        else if (userSvcVo.getService_id() == 171718)
                        {
                            serviceIdCmpay = 171718;
                        }
                    }
                }

            }
        }

        // Platform services are scanned without an end-date check; for each of the three service
        // ids, the biz type code of the last matching row wins.
        if (null != tradePlatSvcVoList)
        {
            for (TradePlatSvcVo tradePlatSvcVo : tradePlatSvcVoList)
            {
                if (tradePlatSvcVo.getService_id() == 98009902)
                {
                    bizTypeCode99 = tradePlatSvcVo.getBiz_type_code();
                }
                else if (tradePlatSvcVo.getService_id() == 99229590)
                {
                    bizTypeCode39 = tradePlatSvcVo.getBiz_type_code();
                }
                else if (tradePlatSvcVo.getService_id() == 99678596)
                {
                    bizTypeCode03 = tradePlatSvcVo.getBiz_type_code();
                }
            }
        }

        // 取user_id_a：先从台账服务中取，取不到再从用户601/603/606服务中取
        List<TradeSvcVo> mTradeSvcVoList = (List<TradeSvcVo>) dc.get("TF_B_TRADE_SVC");
        // This key, TF_B_TRADE_SVC, is separate from LIST_TF_B_TRADE_SVC read later. Only its
        // first row is used, as the first source of user_id_a and product id; a 0 user_id_a there
        // leaves the -1 marker in place.
        if (mTradeSvcVoList != null && mTradeSvcVoList.size() > 0)
        {
            TradeSvcVo mTradeSvcVo = mTradeSvcVoList.get(0);
            if (mTradeSvcVo.getUser_id_a() != 0)
            {
                trade_svc_user_id_a = mTradeSvcVo.getUser_id_a();
            }
        }
        // Fallback: the user_id_a of the first user service, in list order, whose service is 601,
        // 603 or 606 and whose user_id_a is neither 0 nor -1. This scan ignores end dates.
        // Example: rows (603, user_id_a 0) then (606, user_id_a 88) give 88.
        if (trade_svc_user_id_a == 0 || trade_svc_user_id_a == -1)
        {
            if (userSvcVoList != null)
            {
                for (Iterator iterator = userSvcVoList.iterator(); iterator.hasNext(); )
                {
                    UserStateVo userSvcVo = (UserStateVo)iterator.next();
                    if (userSvcVo.getUser_id_a() != 0 && userSvcVo.getUser_id_a() != -1)
                    {
                        if (userSvcVo.getService_id() == 601 || userSvcVo.getService_id() == 603 || userSvcVo.getService_id() == 606)
                        {
                            trade_svc_user_id_a = userSvcVo.getUser_id_a();
                            break;
                        }
                    }
                }
            }
        }

        // 服务变更涉及产品变更需处理
        if (null != mTradeSvcVoList && mTradeSvcVoList.size() > 0)
        {
            // The first trade service row supplies the product only when it is exactly 22000053;
            // any other product there is ignored and the user services are searched instead.
            TradeSvcVo mTradeSvcVo = mTradeSvcVoList.get(0);
            if (mTradeSvcVo.getProduct_id() == 22000053)
            {
                product_id = Integer.toString(mTradeSvcVo.getProduct_id());
            }
        }
        // After this block product_id is either "" or "22000053", so the later checks reduce to
        // that product versus any other.
        if (null == product_id || product_id.equals(""))
        {
            if (null != userSvcVoList)
            {
                for (Iterator iterator = userSvcVoList.iterator(); iterator.hasNext(); )
                {
                    UserStateVo userSvcVo = (UserStateVo)iterator.next();

                    if (userSvcVo.getProduct_id() == 22000053)
                    {
                        product_id = Integer.toString(userSvcVo.getProduct_id());
                        break;
                    }

                }
            }
        }

        // Full trade service list for this trade. Unlike the user service scan, it has no end-date
        // filter.
        List<TradeSvcVo> tradeSvcVoList = (List<TradeSvcVo>) dc.get("LIST_TF_B_TRADE_SVC");

        if (null != tradeSvcVoList)
        {
            for (TradeSvcVo tradeSvcVo : tradeSvcVoList)
            {
                // Each row updates the count and/or the modify tag for its service id. Because the
                // tag is overwritten, the last row of a service decides it.
                if (tradeSvcVo.getService_id() == 860)
                {
                    tradeSvcInfosCount860++;
                }
                else if (tradeSvcVo.getService_id() == 22)
                {
                    tradeSvcInfosCount22++;
                    tradeSvcModifyTag22 = tradeSvcVo.getModify_tag();
                }
                else if (tradeSvcVo.getService_id() == 3006)
                {
                    tradeSvcInfosCount3006++;
                    tradeSvcModifyTag3006 = tradeSvcVo.getModify_tag();
                }
                else if (tradeSvcVo.getService_id() == 960)
                {
                    tradeSvcModifyTag960 = tradeSvcVo.getModify_tag();
                }
                else if (tradeSvcVo.getService_id() == 9762)
                {
                    tradeSvcModifyTag9762 = tradeSvcVo.getModify_tag();
                }
                else if (tradeSvcVo.getService_id() == 171718)
                {
                    tradeSvcModifyTag171718 = tradeSvcVo.getModify_tag();
                }
            }
        }

        // part0 for service 22. Since && binds tighter than ||, each branch reads: (active service
        // 22 and switch X) or (trade tag "0" or "2" and switch X), and the result is then rejected
        // if the trade tags 22 with "1". The three branches differ only in switch code "20", "60"
        // or "30", each giving a fixed literal. Example: active 22, no trade row and switch "30"
        // give the third literal.
        if (((userSvcInfosCount22 > 0) && switchTypeCode.equals("20") || ((tradeSvcInfosCount22 > 0 && (tradeSvcModifyTag22.equals("0") || tradeSvcModifyTag22.equals("2")) && switchTypeCode.equals("20")))) && !(tradeSvcInfosCount22 > 0 && tradeSvcModifyTag22.equals("1")))
        {
            part0 = "MOT2 1 \\$ MOT3 2";
        }
        else if (((userSvcInfosCount22 > 0) && switchTypeCode.equals("60") || ((tradeSvcInfosCount22 > 0 && (tradeSvcModifyTag22.equals("0") || tradeSvcModifyTag22.equals("2")) && switchTypeCode.equals("60")))) && !(tradeSvcInfosCount22 > 0 && tradeSvcModifyTag22.equals("1")))
        {
            part0 = "1234,1235,1352,1376";
        }
        else if (((userSvcInfosCount22 > 0) && switchTypeCode.equals("30") || ((tradeSvcInfosCount22 > 0 && (tradeSvcModifyTag22.equals("0") || tradeSvcModifyTag22.equals("2")) && switchTypeCode.equals("30")))) && !(tradeSvcInfosCount22 > 0 && tradeSvcModifyTag22.equals("1")))
        {
            part0 = "CMNET,CMWAP,CMDM,CMMM";
        }

        // part1 for service 3006 follows the same pattern as part0, but only trade tag "0"
        // qualifies (not "2") and only switches "30" and "60" apply. Example: switch "60" with
        // part0 already set gives ",1333", appended directly after part0.
        if (((userSvcInfosCount3006 > 0) && switchTypeCode.equals("30") || ((tradeSvcInfosCount3006 > 0 && tradeSvcModifyTag3006.equals("0") && switchTypeCode.equals("30")))) && !(tradeSvcInfosCount3006 > 0 && tradeSvcModifyTag3006.equals("1")))
        {
            if (StringTools.isValid(part0))
            {
                part1 = ",CMSIP";
            }
            else
            {
                part1 = "CMSIP";
            }
        }
        else if (((userSvcInfosCount3006 > 0) && switchTypeCode.equals("60") || ((tradeSvcInfosCount3006 > 0 && tradeSvcModifyTag3006.equals("0") && switchTypeCode.equals("60")))) && !(tradeSvcInfosCount3006 > 0 && tradeSvcModifyTag3006.equals("1")))
        {
            if (StringTools.isValid(part0))
            {
                part1 = ",1333";
            }
            else
            {
                part1 = "1333";
            }
        }
        if ((null != tradeRelationVoList) && tradeRelationVoList.size() > 0)
        {
            tradeRelationModifyTag = tradeRelationVoList.get(0).getModify_tag();
        }
        // The user whose user_id equals trade_svc_user_id_a. If none matches, including when the
        // id is still -1, userVo stays null and both part2 and part9 remain empty.
        UserVo userVo = null;
        if ((null != userVoList) && userVoList.size() > 0)
        {
            for (Iterator iterator = userVoList.iterator(); iterator.hasNext(); )
            {
                UserVo mUserVo = (UserVo)iterator.next();
                if (mUserVo.getUser_id() == trade_svc_user_id_a)
                {
                    userVo = mUserVo;
                    break;
                }
            }
        }
        // For product 22000053 the user's field goes to part9, after the "-" separator, with no
        // comma before it. Only the field paired with the switch code can be used, e.g. switch
        // "20" with rsrv_str6 "X" gives " \$ X 4" even when rsrv_str7 is set.
        if (userVo != null && null != product_id && product_id.equals("22000053"))
        {
            String user_rsrv_str7 = userVo.getRsrv_str7();
            String user_rsrv_str9 = userVo.getRsrv_str9();
            String user_rsrv_str6 = userVo.getRsrv_str6();
            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
            {
                part9 = user_rsrv_str7;
            }
            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
            {
                part9 = user_rsrv_str9;
            }
            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
            {
                part9 = " \\$ " + user_rsrv_str6 + " 4";
            }
        }
        // For any other product the same field goes to part2. It gets a leading comma when
        // part0+part1 is non-empty; the "20" form never takes a comma.
        if (userVo != null && null != product_id && !product_id.equals("22000053"))
        {
            String user_rsrv_str7 = userVo.getRsrv_str7();
            String user_rsrv_str9 = userVo.getRsrv_str9();
            String user_rsrv_str6 = userVo.getRsrv_str6();
            String tmp = part0 + part1;
            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
            {
                if (StringTools.isValid(tmp))
                {
                    part2 = "," + user_rsrv_str7;
                }
                else
                {
                    part2 = user_rsrv_str7;
                }
            }
            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
            {
                if (StringTools.isValid(tmp))
                {
                    part2 = "," + user_rsrv_str9;
                }
                else
                {
                    part2 = user_rsrv_str9;
                }
            }
            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
            {
                part2 = " \\$ " + user_rsrv_str6 + " 4";
            }

        }
        // Relation type "23" lookup for part3. The outer loop looks for relation rows where the
        // current user is user_id_b, user_id_a differs from trade_svc_user_id_a and the type is
        // "23". The inner loop then finds that user_id_a among the users, and the first such pair
        // wins.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("23"))
                {
                    for (Iterator iterator1 = userVoList.iterator(); iterator1.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator1.next();
                        // A user matches only when its user_id equals the relation's user_id_a,
                        // its partition_id equals user_id_a modulo 10000 and remove_tag is "0".
                        // Example: user_id_a 3100123456789 needs partition_id 6789.
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            // The comma decision sees part0 to part2 only, because part3 and the
                            // later parts are filled after this point.
                            String tmp = part0 + part1 + part2;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part3 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part3 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part3 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part3 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part3 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            // Leaves the inner loop at the first matching user; isCheck then also
                            // ends the outer loop, so later relation rows of the same type are not
                            // used.
                            break;
                        }
                    }
                }
                // isCheck is reset for each relation row and set only when a matching live user
                // was found. A qualifying relation without such a user lets the scan move on to
                // the next relation row.
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Same lookup for relation type "26", filling part4; its comma check now also includes
        // part3.
        if (relationUUVoList != null && userVoList != null)
        {

            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("26"))
                {
                    for (Iterator iterator2 = userVoList.iterator(); iterator2.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator2.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            String tmp = part0 + part1 + part2 + part3;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part4 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part4 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part4 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part4 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part4 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Same lookup for relation type "95", filling part5, with a comma check over part0 to
        // part4.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("95"))
                {
                    for (Iterator iterator3 = userVoList.iterator(); iterator3.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator3.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            String tmp = part0 + part1 + part2 + part3 + part4;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part5 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part5 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part5 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part5 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part5 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Same lookup for relation type "96", filling part6. A value found here stops the 960
        // block below from running.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("96"))
                {
                    for (Iterator iterator4 = userVoList.iterator(); iterator4.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator4.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            String tmp = part0 + part1 + part2 + part3 + part4 + part5;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part6 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part6 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part6 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part6 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part6 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // blackberry业务逻辑
        if (StringTools.isValid(part6) == false)
        {
            // part6 is empty here, so tmp covers exactly the parts before it.
            String tmp = part0 + part1 + part2 + part3 + part4 + part5;
            // 订购叠加包时生效
            if (switchTypeCode.equals("60") && (bizTypeCode99 != null && bizTypeCode99.equals("99") && tradeSvcModifyTag960 != null && tradeSvcModifyTag960.equals("0") || trade_type_code.equals("142") && serviceIdBb == 960))
            {
                // Reached for switch "60" when platform service 98009902 has biz type "99" and the
                // trade tags 960 with "0", or when the trade type is "142" and the user has an
                // active 960. The file's comment calls this ordering the add-on package.
                if (StringTools.isValid(tmp))
                {
                    part6 = ",1257";
                }
                else
                {
                    part6 = "1257";
                }
            }
            // 取消叠加包时生效
            else if (switchTypeCode.equals("60") && tradeSvcModifyTag960 != null && tradeSvcModifyTag960.equals("1") && serviceIdBb == 960)
            {
                // When the trade tags 960 with "1" while the user service is still active, part6
                // becomes a single space rather than staying empty.
                part6 = " ";
            }
            else if (switchTypeCode.equals("60") && serviceIdBb == 960)
            {
                // An active 960 with a trade row whose tag passes StringTools.isValid (a tag other
                // than "0" or "1") also yields a space. Only when the trade has no 960 row is the
                // value kept.
                if (StringTools.isValid(tradeSvcModifyTag960))
                {
                    part6 = " ";
                }
                else
                {
                    if (StringTools.isValid(tmp))
                    {
                        part6 = ",1257";
                    }
                    else
                    {
                        part6 = "1257";
                    }
                }
            }
            else if (switchTypeCode.equals("30") && (bizTypeCode99 != null && bizTypeCode99.equals("99") && tradeSvcModifyTag960 != null && tradeSvcModifyTag960.equals("0") || trade_type_code.equals("142") && serviceIdBb == 960))
            {
                // Same ordering rule as the "60" case, for switch "30" with a different literal.
                if (StringTools.isValid(tmp))
                {
                    part6 = ",BLACKBERRY.NET";
                }
                else
                {
                    part6 = "BLACKBERRY.NET";
                }
            }
            // 取消订购此包
            else if (switchTypeCode.equals("30") && tradeSvcModifyTag960 != null && tradeSvcModifyTag960.equals("1") && serviceIdBb == 960)
            {
                // Cancellation under switch "30": part6 becomes a single space, as in the "60"
                // branch.
                part6 = " ";
            }
            else if (switchTypeCode.equals("30") && serviceIdBb == 960)
            {
                // Same rule as the "60" case: an active 960 with a tagged trade row gives a space,
                // and with no trade row the value is kept.
                if (StringTools.isValid(tradeSvcModifyTag960))
                {
                    part6 = " ";
                }
                else
                {
                    if (StringTools.isValid(tmp))
                    {
                        part6 = ",BLACKBERRY.NET";
                    }
                    else
                    {
                        part6 = "BLACKBERRY.NET";
                    }
                }
            }
        }

        // Relation type "78" lookup filling part7; its comma check includes part6, so it must run
        // after the 960 block.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("78"))
                {
                    for (Iterator iterator5 = userVoList.iterator(); iterator5.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator5.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            String tmp = part0 + part1 + part2 + part3 + part4 + part5 + part6;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part7 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part7 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part7 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part7 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part7 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Relation type "88" lookup filling part8, with a comma check over part0 to part7.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("88"))
                {
                    for (Iterator iterator6 = userVoList.iterator(); iterator6.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator6.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            String tmp = part0 + part1 + part2 + part3 + part4 + part5 + part6 + part7;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part8 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part8 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part8 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part8 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part8 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Relation type "85" lookup filling part10, which is placed after the "-" separator next
        // to part9.
        if (relationUUVoList != null && userVoList != null)
        {
            for (Iterator iterator = relationUUVoList.iterator(); iterator.hasNext(); )
            {
                RelationUUVo relationUUVo = (RelationUUVo)iterator.next();
                boolean isCheck = false;
                if ((Long.toString(relationUUVo.getUser_id_b()).equals(user_id)) && !(trade_svc_user_id_a == relationUUVo.getUser_id_a()) && relationUUVo.getRelation_type_code().equals("85"))
                {
                    for (Iterator iterator7 = userVoList.iterator(); iterator7.hasNext(); )
                    {
                        UserVo mUserVo = (UserVo)iterator7.next();
                        if ((mUserVo.getUser_id() == relationUUVo.getUser_id_a()) && (relationUUVo.getUser_id_a() % 10000 == mUserVo.getPartition_id()) && (mUserVo.getRemove_tag().equals("0")))
                        {
                            isCheck = true;
                            String user_rsrv_str7 = mUserVo.getRsrv_str7();
                            String user_rsrv_str9 = mUserVo.getRsrv_str9();
                            String user_rsrv_str6 = mUserVo.getRsrv_str6();
                            // Only part9 precedes part10 after the separator, so the comma depends
                            // on part9 alone. Example: switch "60" with rsrv_str7 "A" gives "-A"
                            // when part9 is empty and "-B,A" when part9 is "B".
                            String tmp = part9;
                            if (StringTools.isValid(user_rsrv_str7) && switchTypeCode.equals("60"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part10 = "," + user_rsrv_str7;
                                }
                                else
                                {
                                    part10 = user_rsrv_str7;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str9) && switchTypeCode.equals("30"))
                            {
                                if (StringTools.isValid(tmp))
                                {
                                    part10 = "," + user_rsrv_str9;
                                }
                                else
                                {
                                    part10 = user_rsrv_str9;
                                }
                            }
                            else if (StringTools.isValid(user_rsrv_str6) && switchTypeCode.equals("20"))
                            {
                                part10 = " \\$ " + user_rsrv_str6 + " 4";
                            }
                            break;
                        }
                    }
                }
                if (isCheck)
                {
                    break;
                }
            }
        }
        // Front of the result so far. The 9762, 03 and 171718 parts are each appended to tmp in
        // turn, so every comma check sees all the parts before it.
        String tmp = part0 + part1 + part2 + part3 + part4 + part5 + part6 + part7 + part8;

        // 9762服务
        if (switchTypeCode.equals("60") && (bizTypeCode39 != null && bizTypeCode39.equals("39") && tradeSvcModifyTag9762 != null && tradeSvcModifyTag9762.equals("0") || trade_type_code.equals("142") && serviceIdPpo == 9762))
        {
            // Same pattern as the 960 block for service 9762: biz type "39" on platform service
            // 99229590 with trade tag "0", or trade type "142" with an active 9762, adds the
            // value.
            if (StringTools.isValid(tmp))
            {
                part11 = ",1333";
            }
            else
            {
                part11 = "1333";
            }
        }
        else if (switchTypeCode.equals("60") && tradeSvcModifyTag9762 != null && tradeSvcModifyTag9762.equals("1") && serviceIdPpo == 9762)
        {
            // When the trade tags 9762 with "1" while the service is active, part11 becomes a
            // single space.
            part11 = " ";
        }
        else if (switchTypeCode.equals("60") && serviceIdPpo == 9762)
        {
            // An active 9762 with a tagged trade row gives a space; with no 9762 trade row the
            // value is kept.
            if (StringTools.isValid(tradeSvcModifyTag9762))
            {
                part11 = " ";
            }
            else
            {
                if (StringTools.isValid(tmp))
                {
                    part11 = ",1333";
                }
                else
                {
                    part11 = "1333";
                }
            }
        }
        else if (switchTypeCode.equals("30") && (bizTypeCode39 != null && bizTypeCode39.equals("39") && tradeSvcModifyTag9762 != null && tradeSvcModifyTag9762.equals("0") || trade_type_code.equals("142") && serviceIdPpo == 9762))
        {
            if (StringTools.isValid(tmp))
            {
                part11 = ",CMSIP";
            }
            else
            {
                part11 = "CMSIP";
            }
        }
        else if (switchTypeCode.equals("30") && tradeSvcModifyTag9762 != null && tradeSvcModifyTag9762.equals("1") && serviceIdPpo == 9762)
        {
            // Cancellation under switch "30", with the same single-space result as under "60".
            part11 = " ";
        }
        else if (switchTypeCode.equals("30") && serviceIdPpo == 9762)
        {
            // Under switch "30", an active 9762 with a tagged trade row also gives a space; with
            // no trade row "CMSIP" is kept, with a comma only when tmp is non-empty.
            if (StringTools.isValid(tradeSvcModifyTag9762))
            {
                part11 = " ";
            }
            else
            {
                if (StringTools.isValid(tmp))
                {
                    part11 = ",CMSIP";
                }
                else
                {
                    part11 = "CMSIP";
                }
            }
        }
        // part11 must be added before the 03 check so that its comma decision sees it.
        tmp = tmp + part11;

        // 03业务类型
        if (switchTypeCode.equals("30") && bizTypeCode03 != null && bizTypeCode03.equals("03"))
        {
            // The 03 case depends only on biz type "03" of platform service 99678596; it is not
            // tied to any user or trade service and has no removal branch.
            if (StringTools.isValid(tmp))
            {
                part12 = ",CMWW";
            }
            else
            {
                part12 = "CMWW";
            }
        }
        else if (switchTypeCode.equals("60") && bizTypeCode03 != null && bizTypeCode03.equals("03"))
        {
            if (StringTools.isValid(tmp))
            {
                part12 = ",1234";
            }
            else
            {
                part12 = "1234";
            }
        }
        // part12 is folded in before the 171718 check for the same comma reason.
        tmp = tmp + part12;

        // 171718服务
        if (switchTypeCode.equals("60") && serviceIdCmpay == 171718 && (tradeSvcModifyTag171718 != null && tradeSvcModifyTag171718.equals("0") || trade_type_code.equals("142")))
        {
            // Needs an active 171718 user service plus either trade tag "0" or trade type "142";
            // unlike 960 and 9762, no biz type is checked. Under trade type "142" this branch wins
            // even when the trade tags the service "1".
            if (StringTools.isValid(tmp))
            {
                part13 = ",1404";
            }
            else
            {
                part13 = "1404";
            }
        }
        // 退出
        else if (switchTypeCode.equals("60") && tradeSvcModifyTag171718 != null && tradeSvcModifyTag171718.equals("1") && serviceIdCmpay == 171718)
        {
            // Exit: trade tag "1" on an active service outside trade type "142" gives a single
            // space.
            part13 = " ";
        }
        else if (switchTypeCode.equals("60") && serviceIdCmpay == 171718)
        {
            // An active 171718 with a trade tag other than "0" or "1" gives a space; with no trade
            // row the value is kept.
            if (StringTools.isValid(tradeSvcModifyTag171718))
            {
                part13 = " ";
            }
            else
            {
                // Like the other keep branches, the comma is only added when an earlier part is
                // non-empty.
                if (StringTools.isValid(tmp))
                {
                    part13 = ",1404";
                }
                else
                {
                    part13 = "1404";
                }
            }
        }
        tmp = tmp + part13;

        // The "-" is appended unconditionally, even when part9 and part10 are empty. Example: a
        // front of "1234" with nothing after gives "1234-", and with every part empty the result
        // is "-".
        tmp += "-" + part9 + part10;

        if (StringTools.isValid(tmp))
        {
            // Writes the assembled string into param.buffer_name at index 0.
            bml.Bchg(param.buffer_name, 0, tmp);
        }
        else
        {
            bml.Bchg(param.buffer_name, 0, "NULL");
        }

    }
}
