/*
 * Fills broadband address fields in the request BML from a resource address service, then adds
 * per-city key, short account and city name fields. The install and old install address codes are
 * read from the BML, or from the product variables when the BML has none. For the old code, the
 * service is called and the cell-level name is copied. For the new code, the device address, city,
 * county and cell names are copied, and an authentication city code is derived by conversion.
 * getIPNEEparchy then resolves the area frame through PbossAreaManager, matches prefixes to a city
 * and writes the results into the same BML, while a "|"-separated summary is logged once at the
 * end.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.param.PbossAreaManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.AreaVo;
import com.valvalio.ngpf.vo.param.PbossAreaVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.data.DataContext;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.ClassLoaderCache;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.convert.ConvertManager;
import com.valvalio.util.expression.FunctionAssist;
import com.valvalio.util.expression.VariableMap;
import com.valvalio.util.logger.UIPLogger;

import org.apache.log4j.Logger;

/**
 * 根据标准地址编码获取宽带地址信息及密钥,短帐号,网元三员信息
 */
public class ResAddrInfoIgnoreEscape implements CommonEscape
{
    /**
     * Shared by all instances; records lookup failures and the final summary line.
     */
    private static final Logger logger = UIPLogger
            .getLogger(ResAddrInfoIgnoreEscape.class);

    /**
     * 根据标准地址编码获取地址信息及密钥,短帐号,网元三员信息
     */
    @Override
    public void escape(BML bml, ParamDefinitionVo paramDefinitionVo,
            DataContext dataContext, VariableMap vars) throws Exception
    {
        // Used both to turn variable values into strings and to call the resource service by
        // reflection.
        FunctionAssist fa = new FunctionAssist();

        // 安装地址代码
        String instAddrCode = bml.Bget("TAB_INSTALL_ADDR_CODE", 0);
        // 老用户标准地址编码
        String oldInstAddrCode = bml.Bget("TAB_OLD_INSTALL_ADDR_CODE", 0);

        // Only used later as the fallback area code in getIPNEEparchy when no response row
        // supplied an AREA_CODE.
        String cityCode = fa.toString(vars.get("CITY_CODE")); // 产品参数中地市编码

        // Collects "KEY:value|" pairs for the single info log at the end; nothing here is written
        // back to the BML.
        StringBuffer strBuffer = new StringBuffer();
        // 安装地址代码为空，根据请求参数取值
        if (instAddrCode == null || "".equals(instAddrCode))
        {
            // BML value wins; the variable is consulted only when the BML entry is null or empty.
            instAddrCode = fa.toString(vars.get("STAND_ADDRESS_CODE")); // 标准地址编码
        }

        if (oldInstAddrCode == null || "".equals(oldInstAddrCode))
        {
            // Same fallback rule as the install code, using the old standard address variable.
            oldInstAddrCode = fa.toString(vars.get("OLD_STAND_ADDRESS_CODE")); // 老用户标准地址编码
        }

        /************* 老用户标准地址编码，查询出对应的小区名称 **************/
        if (oldInstAddrCode != null && !"".equals(oldInstAddrCode)
                && !"0".equals(oldInstAddrCode))
        {
            // Reached only when the old code is non-empty and not "0"; "0" is treated the same as
            // a missing code.
            strBuffer.append("OLD_INSTALL_ADDR_CODE:");
            strBuffer.append(oldInstAddrCode);
            strBuffer.append("|");

            // 调用服务，获取标准地址信息
            BML reqBml = new BML();
            // Same fixed routing and activity values as the new-address request below; both
            // ADDRESS_CODE and ADDRESS_NAME carry the code itself.
            reqBml.Bchg("ORIG_DOMAIN", 0, "PBOS");
            reqBml.Bchg("HOME_DOMAIN", 0, "PRES");
            reqBml.Bchg("BIPCODE", 0, "IOM3B015");
            reqBml.Bchg("ACTIVITYCODE", 0, "T4033015");
            reqBml.Bchg("ADDRESS_CODE", 0, oldInstAddrCode);
            reqBml.Bchg("ADDRESS_NAME", 0, oldInstAddrCode);
            BML rspBml = null;

            try
            {
                // The caller class is looked up by name at run time and its execute method is
                // invoked reflectively; any exception is logged and swallowed, leaving rspBml null
                // so the block below is skipped and processing continues.
                rspBml = (BML) fa.invokem(
                        ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResCaller"),
                        "execute", reqBml);
            }
            catch (Exception e)
            {
                logger.error("查询地址信息失败！OLD_STAND_ADDRESS_CODE："
                        + oldInstAddrCode, e);
            }

            if (rspBml != null && !rspBml.isEmpty())
            {
                // Response fields are parallel repeated fields; row i of REGION_LEVEL,
                // ADDRESS_NAME and the others describe one address level, and the REGION_LEVEL
                // count bounds the loop.
                int count = rspBml.Bcount("REGION_LEVEL");
                String region_level = null;

                for (int i = 0; i < count; i++)
                {
                    region_level = rspBml.Bget("REGION_LEVEL", i);

                    // 取其小区级的名字
                    if ("40".equals(region_level) || "6".equals(region_level))
                    {
                        // Bchg at index 0 overwrites, so if several rows are at cell level, the
                        // last one in response order is kept.
                        bml.Bchg("BR_OLD_CELLNAME", 0,
                                rspBml.Bget("ADDRESS_NAME", i));

                        strBuffer.append("ADDRESS_NAME:"
                                + rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("|");
                    }
                }
            }
        }
        /************* END 老用户标准地址编码，查询出对应的小区名称 ***************/

        if (instAddrCode == null || "".equals(instAddrCode)
                || "0".equals(instAddrCode))
        {
            // No service call is made here, and getIPNEEparchy is not reached, so none of the BR_
            // or IPNE_ fields are set on this path.
            logger.error("标准地址编码为空，无法获取宽带地址信息！");
        }
        else
        {
            strBuffer.append("INSTALL_ADDR_CODE:" + instAddrCode);
            strBuffer.append("|");

            // 调用服务，获取标准地址信息
            BML reqBml = new BML();
            reqBml.Bchg("ORIG_DOMAIN", 0, "PBOS");
            reqBml.Bchg("HOME_DOMAIN", 0, "PRES");
            reqBml.Bchg("BIPCODE", 0, "IOM3B015");
            reqBml.Bchg("ACTIVITYCODE", 0, "T4033015");
            reqBml.Bchg("ADDRESS_CODE", 0, instAddrCode);
            reqBml.Bchg("ADDRESS_NAME", 0, instAddrCode);
            BML rspBml = null;

            try
            {
                rspBml = (BML) fa.invokem(
                        ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResCaller"),
                        "execute", reqBml);
            }
            catch (Exception e)
            {
                logger.error("查询地址信息失败！INSTALL_ADDR_CODE：" + instAddrCode, e);
            }

            if (rspBml != null && !rspBml.isEmpty())
            {
                // One row per address level; each row is checked against the exact code and then
                // against exactly one level group.
                int count = rspBml.Bcount("REGION_LEVEL");

                String region_id = null;
                String region_level = null;
                String countryName = null;
                String areaCode = null;
                // Starts null; set from the city row and possibly replaced by the cell row, then
                // passed to getIPNEEparchy.
                String radiusEparchy = null; // 通过转换获取
                for (int i = 0; i < count; i++)
                { // 循环取各级地址信息
                    region_id = rspBml.Bget("REGION_ID", i);
                    region_level = rspBml.Bget("REGION_LEVEL", i);

                    // The row whose REGION_ID equals the requested code is the installation
                    // address itself; this check is independent of its level.
                    if (instAddrCode.equals(region_id))
                    {// 安装地址名称
                        bml.Bchg("BR_DEVICE_ADDR", 0,
                                rspBml.Bget("ADDRESS_NAME", i));

                        strBuffer.append("BR_DEVICE_ADDR:"
                                + rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("|");
                    }

                    // 取其地市级的名字
                    if ("20".equals(region_level) || "2".equals(region_level))
                    {
                        bml.Bchg("BR_REGION", 0, rspBml.Bget("ADDRESS_NAME", i));

                        strBuffer.append("BR_REGION:"
                                + rspBml.Bget("ADDRESS_NAME", i));

                        // areaCode is overwritten by each city or cell row, so getIPNEEparchy
                        // receives the value from the last such row.
                        areaCode = rspBml.Bget("AREA_CODE", i); // 区域编码
                        radiusEparchy = convert("P_RADIUS_EPARCHY", areaCode);// 认证地市
                    }
                    else if ("30".equals(region_level)
                            || "3".equals(region_level))
                    {
                        // 取其区县级的名字，耀县转为耀州
                        countryName = rspBml.Bget("ADDRESS_NAME", i);
                        countryName = "耀县".equals(countryName) ? "耀州"
                                : countryName;
                        bml.Bchg("BR_COUNTRY", 0, countryName);

                        strBuffer.append("BR_COUNTRY:" + countryName);
                        strBuffer.append("|");
                    }
                    else if ("40".equals(region_level)
                            || "6".equals(region_level))
                    {
                        // 取其小区级的名字
                        bml.Bchg("BR_CELL_NAME", 0,
                                rspBml.Bget("ADDRESS_NAME", i));

                        strBuffer.append("BR_CELL_NAME:"
                                + rspBml.Bget("ADDRESS_NAME", i));

                        areaCode = rspBml.Bget("AREA_CODE", i); // 区域编码
                        // The cell result replaces the city result only when valid; e.g. city row
                        // converts to "0003" and cell row converts to null, so radiusEparchy stays
                        // "0003".
                        String eparchy = convert("P_RADIUS_EPARCHY", areaCode);// 认证地市
                        radiusEparchy = (StringTools.isValid(eparchy)) ? eparchy
                                : radiusEparchy;

                        strBuffer.append("|");
                    }

                } // end of for each

                /************** 由地市获取三员 **************/
                getIPNEEparchy("P_RADIUS_EPARCHY", areaCode, cityCode, bml,
                        radiusEparchy);

            }
        }

        // Logged whether or not either lookup succeeded; an empty summary means neither code was
        // usable.
        logger.info("获取宽带地址详细信息：" + strBuffer.toString());
    }

    /**
     * 获取IPNE地址信息 三员密钥、短帐号、EOMS地市
     */
    public void getIPNEEparchy(String convertName, String areaCode,
            String cityCode, BML paramBml, String radiusEparchy)
            throws Exception
    {

        /* 获取地市编码 */
        if (areaCode == null || areaCode.equals(""))
        {
            // With no AREA_CODE from the response, the product city code is used instead.
            areaCode = cityCode;
        }

        if (areaCode == null || areaCode.equals(""))
        {
            // With neither code, nothing is written to the BML, not even null placeholders.
            return;
        }
        String ipneEparchy = null;

        String ipneCiper = null;
        String eparchyName = null;

        // The area lookup is tried first; the PBOSS area table is consulted only when it returns
        // null.
        PbossAreaManager areaManager = PbossAreaManager.getInstance();
        AreaVo areaVo = areaManager.getArea(areaCode);
        PbossAreaVo pbossAreaVo = null;
        String areaFrame = null;

        if (areaVo == null)
        {
            if (areaCode != null && areaCode.length() < 5)
            {
                // Short codes get an "A" prefix before the PBOSS lookup; e.g. "029" (length 3)
                // becomes "A029", while a five-character code is used unchanged.
                areaCode = "A" + areaCode;
            }

            pbossAreaVo = areaManager.getPbossArea(areaCode);

            if (pbossAreaVo != null)
            {
                areaFrame = pbossAreaVo.getArea_frame();
            }
        }
        else
        {
            // A match in the plain area table skips the PBOSS lookup entirely.
            areaFrame = areaVo.getArea_frame();
        }

        // Normalised to "" so the startsWith tests below never see null; with no frame, only
        // radiusEparchy can select a city.
        areaFrame = (areaFrame == null) ? "" : areaFrame;
        // Keeps the caller's value, possibly null, for PRAD_EPARCHY_CODE before radiusEparchy is
        // blanked for matching.
        String pradEparchyCode = radiusEparchy;
        radiusEparchy = (radiusEparchy == null) ? "" : radiusEparchy;

        /* 根据地市编码取该地市的三员信息 */
        // 西安
        if (areaFrame.startsWith("SHXI0029")
                || areaFrame.startsWith("ASHXIA0029")
                || areaFrame.startsWith("BSHXIB0029")
                || areaFrame.startsWith("DISTRICT-00001-00022-00001")
                || radiusEparchy.startsWith("0001"))
        {
            // Each city block is a separate if, not else-if, so when several match, the last one
            // wins; e.g. a frame starting "SHXI0029" with radiusEparchy "0010..." ends as 榆林. In
            // each block, the four-digit code equals the radiusEparchy prefix it tests.
            eparchyName = "西安";
            ipneCiper = "xian";
            ipneEparchy = "0001";

        }

        // 宝鸡
        if (areaFrame.startsWith("SHXI0917")
                || areaFrame.startsWith("ASHXIA0917")
                || areaFrame.startsWith("BSHXIB0917")
                || areaFrame.startsWith("DISTRICT-00001-00022-00005")
                || radiusEparchy.startsWith("0002"))
        {
            // Frame prefixes follow one pattern per city: "SHXI"+code, "ASHXIA"+code,
            // "BSHXIB"+code and a DISTRICT path.
            eparchyName = "宝鸡";
            ipneCiper = "baoji";
            ipneEparchy = "0002";

        }

        // 咸阳
        if (areaFrame.startsWith("SHXI0910")
                || areaFrame.startsWith("ASHXIA0910")
                || areaFrame.startsWith("BSHXIB0910")
                || areaFrame.startsWith("DISTRICT-00001-00022-00004")
                || radiusEparchy.startsWith("0003"))
        {
            eparchyName = "咸阳";
            ipneCiper = "xianyang";
            ipneEparchy = "0003";

        }

        // 安康
        if (areaFrame.startsWith("SHXI0915")
                || areaFrame.startsWith("ASHXIA0915")
                || areaFrame.startsWith("BSHXIB0915")
                || areaFrame.startsWith("DISTRICT-00001-00022-00008")
                || radiusEparchy.startsWith("0004"))
        {
            eparchyName = "安康";
            ipneCiper = "ankang";
            ipneEparchy = "0004";

        }

        // 汉中
        if (areaFrame.startsWith("SHXI0916")
                || areaFrame.startsWith("ASHXIA0916")
                || areaFrame.startsWith("BSHXIB0916")
                || areaFrame.startsWith("DISTRICT-00001-00022-00009")
                || radiusEparchy.startsWith("0005"))
        {
            eparchyName = "汉中";
            ipneCiper = "hanzhong";
            ipneEparchy = "0005";

        }

        // 商洛
        if (areaFrame.startsWith("SHXI0914")
                || areaFrame.startsWith("ASHXIA0914")
                || areaFrame.startsWith("BSHXIB0914")
                || areaFrame.startsWith("DISTRICT-00001-00022-00010")
                || radiusEparchy.startsWith("0006"))
        {
            eparchyName = "商洛";
            ipneCiper = "shangluo";
            ipneEparchy = "0006";

        }

        // 铜川
        if (areaFrame.startsWith("SHXI0919")
                || areaFrame.startsWith("ASHXIA0919")
                || areaFrame.startsWith("BSHXIB0919")
                || areaFrame.startsWith("DISTRICT-00001-00022-00006")
                || radiusEparchy.startsWith("0007"))
        {
            eparchyName = "铜川";
            ipneCiper = "tongchuan";
            ipneEparchy = "0007";
        }

        // 渭南
        if (areaFrame.startsWith("SHXI0913")
                || areaFrame.startsWith("ASHXIA0913")
                || areaFrame.startsWith("BSHXIB0913")
                || areaFrame.startsWith("DISTRICT-00001-00022-00002")
                || radiusEparchy.startsWith("0008"))
        {
            eparchyName = "渭南";
            ipneCiper = "weinan";
            ipneEparchy = "0008";

        }

        // 延安
        if (areaFrame.startsWith("SHXI0911")
                || areaFrame.startsWith("ASHXIA0911")
                || areaFrame.startsWith("BSHXIB0911")
                || areaFrame.startsWith("DISTRICT-00001-00022-00007")
                || radiusEparchy.startsWith("0009"))
        {
            eparchyName = "延安";
            ipneCiper = "yanan";
            ipneEparchy = "0009";

        }

        // 榆林
        if (areaFrame.startsWith("SHXI0912")
                || areaFrame.startsWith("ASHXIA0912")
                || areaFrame.startsWith("BSHXIB0912")
                || areaFrame.startsWith("DISTRICT-00001-00022-00003")
                || radiusEparchy.startsWith("0010"))
        {
            eparchyName = "榆林";
            ipneCiper = "yulin";
            ipneEparchy = "0010";

        }

        // If no block matched, null is written for all three of these fields.
        paramBml.Bchg("IPNE_EPARCHY_CIPER", 0, ipneCiper); // 密钥
        paramBml.Bchg("IPNE_EPARCHY_CITY", 0, ipneEparchy);// 短帐户
        paramBml.Bchg("EOMS_EPARCHY_CITY", 0, eparchyName); // 地市名称
        // Written as passed in, so it may be null even when a city was matched through the area
        // frame.
        paramBml.Bchg("PRAD_EPARCHY_CODE", 0, pradEparchyCode);
    }

    /**
     * 按转换规则名称转换参数值
     */
    public String convert(String convertName, String convertParam)
    {

        // Delegates to the ConvertManager singleton; at cell level the caller checks the result
        // with StringTools.isValid before using it.
        return ConvertManager.getInstance().convert(convertName, convertParam);
    }
}
