/*
 * Fills broadband address fields on the outgoing message by looking up installation address codes
 * through a resource interface. escape reads the current and previous address codes from the
 * message, falling back to the variable map, and queries the previous one only when present and
 * not "0". It then queries the current one, which must be present, and copies names into fields by
 * REGION_LEVEL. The area code and converted eparchy gathered in that loop go to getIPNEEparchy,
 * which writes four city fields. One StringBuffer gathers a trace of every value set and is logged
 * once, at the end of a successful current-address lookup.
 */
package com.valvalio.ngpf.thread.trade.escape.pbss;

import com.valvalio.ngpf.param.PbossAreaManager;
import com.valvalio.ngpf.thread.trade.escape.CommonEscape;
import com.valvalio.ngpf.vo.param.AreaVo;
import com.valvalio.ngpf.vo.param.PbossAreaVo;
import com.valvalio.ngpf.vo.trade.ParamDefinitionVo;
import com.valvalio.uip.common.exception.NgiBusiException;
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
 * 
 * 宽带地址信息转换：
 * 
 * 原装机地址编码（TAB_OLD_INSTALL_ADDR_CODE，为空时取OLD_STAND_ADDRESS_CODE）不为空且不为0时调用资源接口查询，
 * 取REGION_LEVEL为40或6的记录的ADDRESS_NAME设置BR_OLD_CELLNAME。
 * 
 * 装机地址编码（TAB_INSTALL_ADDR_CODE，为空时取STAND_ADDRESS_CODE）为空或为0时抛错，否则调用资源接口查询：
 * REGION_ID等于装机地址编码的记录设置BR_DEVICE_ADDR，
 * REGION_LEVEL为20或2设置BR_REGION，为30或3设置BR_COUNTRY，为40或6设置BR_CELL_NAME，
 * 最后根据地区编码设置地市信息。
 * 
 */
public class ResAddrInfoEscape implements CommonEscape
{
    private static final Logger logger = UIPLogger
            .getLogger(ResAddrInfoEscape.class);

    /**
     * Runs two lookups in a fixed order: the optional previous address first, then the required
     * current address. If the previous query fails, it throws before the current code is even
     * checked.
     */
    @Override
    public void escape(BML bml, ParamDefinitionVo p, DataContext dc,
            VariableMap vars) throws Exception
    {
        FunctionAssist fa = new FunctionAssist();

        String instAddrCode = bml.Bget("TAB_INSTALL_ADDR_CODE", 0);
        String oldInstAddrCode = bml.Bget("TAB_OLD_INSTALL_ADDR_CODE", 0);
        // The city code is used only later, as the fallback area code when no matching record
        // carried AREA_CODE.
        String cityCode = fa.toString(vars.get("CITY_CODE"));
        StringBuffer strBuffer = new StringBuffer();
        // Variable-map values are consulted only when the message field at index 0 is null or
        // empty; a non-empty message value always wins.
        if (instAddrCode == null || "".equals(instAddrCode))
        {
            instAddrCode = fa.toString(vars.get("STAND_ADDRESS_CODE"));
        }
        if (oldInstAddrCode == null || "".equals(oldInstAddrCode))
        {
            oldInstAddrCode = fa.toString(vars.get("OLD_STAND_ADDRESS_CODE"));
        }

        // A previous code of "0" is treated like a missing one, so no query is made and
        // BR_OLD_CELLNAME is left untouched.
        if (oldInstAddrCode == null || "".equals(oldInstAddrCode) || "0".equals(oldInstAddrCode))
        {

        }
        else
        {
            strBuffer.append("OLD_INSTALL_ADDR_CODE:");
            strBuffer.append(oldInstAddrCode);
            strBuffer.append("|");
            // The request has the same fixed routing and activity fields as the current-address
            // request below; only the address code differs, and it is sent as both ADDRESS_CODE
            // and ADDRESS_NAME.
            BML reqBml = new BML();
            reqBml.Bchg("ORIG_DOMAIN", 0, "PBOS");
            reqBml.Bchg("HOME_DOMAIN", 0, "PRES");
            reqBml.Bchg("BIPCODE", 0, "IOM3B015");
            reqBml.Bchg("ACTIVITYCODE", 0, "T4033015");
            reqBml.Bchg("ADDRESS_CODE", 0, oldInstAddrCode);
            reqBml.Bchg("ADDRESS_NAME", 0, oldInstAddrCode);
            BML rspBml = null;
            try
            {
                // ResCaller is resolved by class name at runtime and its execute method is invoked
                // reflectively, so this class has no compile-time dependency on it.
                rspBml = (BML) fa.invokem(ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResCaller"),
                        "execute", reqBml);
            }
            catch (Exception e)
            {
                // The cause is kept only in the log; the thrown business exception carries an
                // empty code and just the message text.
                logger.error("查询地址信息失败！OLD_STAND_ADDRESS_CODE：" + oldInstAddrCode, e);
                throw new NgiBusiException("", "查询地址信息失败！OLD_STAND_ADDRESS_CODE：" + oldInstAddrCode);
            }

            // A null or empty response is not an error; the escape simply continues without
            // setting BR_OLD_CELLNAME.
            if (rspBml != null && !rspBml.isEmpty())
            {
                // The loop length is taken from REGION_LEVEL, and ADDRESS_NAME is read at the same
                // index, so records are assumed to line up across fields.
                int count = rspBml.Bcount("REGION_LEVEL");
                String region_level = null; // 地址类型

                for (int i = 0; i < count; i++)
                {
                    region_level = rspBml.Bget("REGION_LEVEL", i);
                    // 设置BR_OLD_CELLNAME:
                    if ("40".equals(region_level) || "6".equals(region_level))
                    {
                        // Every matching record writes index 0, so when several records have level
                        // 40 or 6, the last one wins.
                        bml.Bchg("BR_OLD_CELLNAME", 0, rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("ADDRESS_NAME:" + rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("|");
                    }
                }

            }
        }
        // This check runs after the previous-address lookup, so a bad previous code can fail the
        // call even when this code is valid.
        if (instAddrCode == null || "".equals(instAddrCode) || "0".equals(instAddrCode))
        {
            throw new NgiBusiException("", "标准地址编码为空，无法获取宽带地址信息！");
        }
        else
        {
            strBuffer.append("INSTALL_ADDR_CODE:" + instAddrCode);
            strBuffer.append("|");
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
                rspBml = (BML) fa.invokem(ClassLoaderCache.getObjectByName("com.valvalio.ngpf.resintf.ResCaller"),
                        "execute", reqBml);
            }
            catch (Exception e)
            {
                logger.error("查询地址信息失败！INSTALL_ADDR_CODE：" + instAddrCode, e);
                throw new NgiBusiException("", "查询地址信息失败！INSTALL_ADDR_CODE：" + instAddrCode);
            }

            if (rspBml != null && !rspBml.isEmpty())
            {
                int count = rspBml.Bcount("REGION_LEVEL");
                String region_id = null; // 地址编码
                String region_level = null; // 地址类型
                String countryName = null; // 县名
                String areaCode = null; // 地区编码
                String radiusEparchy = null; // 电信地市编码

                // Each record is checked for BR_DEVICE_ADDR separately from the level chain, so
                // one record can set both BR_DEVICE_ADDR and a level field.
                for (int i = 0; i < count; i++)
                {
                    region_id = rspBml.Bget("REGION_ID", i);
                    region_level = rspBml.Bget("REGION_LEVEL", i);
                    // 设置BR_DEVICE_ADDR:
                    if (instAddrCode.equals(region_id))
                    {
                        bml.Bchg("BR_DEVICE_ADDR", 0, rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("BR_DEVICE_ADDR:" + rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("|");
                    }

                    // 设置BR_REGION:
                    if ("20".equals(region_level) || "2".equals(region_level))
                    {
                        bml.Bchg("BR_REGION", 0, rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("BR_REGION:" + rspBml.Bget("ADDRESS_NAME", i));
                        // A level 20/2 record always replaces both areaCode and radiusEparchy,
                        // even when the conversion returns nothing.
                        areaCode = rspBml.Bget("AREA_CODE", i);
                        radiusEparchy = convert("P_RADIUS_EPARCHY", areaCode);
                    }
                    // 设置BR_COUNTRY:
                    else if ("30".equals(region_level) || "3".equals(region_level))
                    {
                        countryName = rspBml.Bget("ADDRESS_NAME", i);
                        countryName = "耀县".equals(countryName) ? "耀州" : countryName;
                        bml.Bchg("BR_COUNTRY", 0, countryName);
                        strBuffer.append("BR_COUNTRY:" + countryName);
                        strBuffer.append("|");
                    }
                    // 设置BR_CELL_NAME:
                    else if ("40".equals(region_level) || "6".equals(region_level))
                    {
                        bml.Bchg("BR_CELL_NAME", 0, rspBml.Bget("ADDRESS_NAME", i));
                        strBuffer.append("BR_CELL_NAME:" + rspBml.Bget("ADDRESS_NAME", i));
                        // A cell record also overwrites areaCode, but keeps the earlier eparchy
                        // unless its own conversion is valid. Example: region record with area A
                        // converts to E1, then a cell record with area B converts to empty,
                        // leaving areaCode=B and radiusEparchy=E1.
                        areaCode = rspBml.Bget("AREA_CODE", i);
                        String eparchy = convert("P_RADIUS_EPARCHY", areaCode);
                        radiusEparchy = StringTools.isValid(eparchy) ? eparchy : radiusEparchy;
                        strBuffer.append("|");
                    }
                }

                // Called only for a non-empty response. areaCode holds the last value from a 20/2
                // or 40/6 record, or null if none matched, in which case cityCode is used.
                getIPNEEparchy("P_RADIUS_EPARCHY", areaCode, cityCode, bml, radiusEparchy);
            }

            logger.info("获取宽带地址详细信息：" + strBuffer.toString());
        }
    }

    /**
     * 更新地市编码
     * 
     * @param convertName
     * @param areaCode 地区编码，为空时取cityCode
     * @param cityCode
     * @param paramBml
     * @param radiusEparchy 电信地市编码
     * @throws Exception
     */
    public void getIPNEEparchy(String convertName, String areaCode, String cityCode, BML paramBml,
            String radiusEparchy) throws Exception
    {
        // An empty area code from the lookup falls back to the caller's city code. If both are
        // empty, the block below is skipped and no city fields are written.
        if (areaCode == null || areaCode.equals(""))
        {
            areaCode = cityCode;
        }
        if (areaCode != null && !areaCode.equals(""))
        {
            PbossAreaManager areaManager = PbossAreaManager.getInstance();
            // The general area table is tried first; the PBOSS table is used only when it has no
            // entry.
            AreaVo areaVo = areaManager.getArea(areaCode);
            PbossAreaVo pbossAreaVo = null;
            String areaFrame = null;
            // 不同地市编码统一
            String ipneEparchy = null;
            String ipneCiper = null;
            String eparchyName = null;
            if (areaVo == null)
            {
                // Codes shorter than five characters get an "A" prefix before the PBOSS lookup,
                // e.g. "123" becomes "A123"; longer codes are looked up unchanged.
                if (areaCode != null && areaCode.length() < 5)
                {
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
                areaFrame = areaVo.getArea_frame();
            }

            // Nulls are normalised to "" so the startsWith checks below cannot throw, and
            // PRAD_EPARCHY_CODE is written as "" rather than null.
            areaFrame = (areaFrame == null) ? "" : areaFrame;
            radiusEparchy = (radiusEparchy == null) ? "" : radiusEparchy;

            // A block matches when either the area frame or the converted eparchy has one of its
            // prefixes. The blocks are independent ifs, not else-ifs, so if several match, the
            // later block's values overwrite earlier ones.
            if (areaFrame.startsWith("SHXI0029") || areaFrame.startsWith("ASHXIA0029") || areaFrame.startsWith("BSHXIB0029") || areaFrame.startsWith("DISTRICT-00001-00022-00001") || radiusEparchy.startsWith("0001"))
            {
                eparchyName = "西安";
                ipneCiper = "xian";
                ipneEparchy = "0001";
            }

            if (areaFrame.startsWith("SHXI0917") || areaFrame.startsWith("ASHXIA0917") || areaFrame.startsWith("BSHXIB0917") || areaFrame.startsWith("DISTRICT-00001-00022-00005") || radiusEparchy.startsWith("0002"))
            {
                eparchyName = "宝鸡";
                ipneCiper = "baoji";
                ipneEparchy = "0002";
            }

            if (areaFrame.startsWith("SHXI0910") || areaFrame.startsWith("ASHXIA0910") || areaFrame.startsWith("BSHXIB0910") || areaFrame.startsWith("DISTRICT-00001-00022-00004") || radiusEparchy.startsWith("0003"))
            {
                eparchyName = "咸阳";
                ipneCiper = "xianyang";
                ipneEparchy = "0003";
            }

            if (areaFrame.startsWith("SHXI0915") || areaFrame.startsWith("ASHXIA0915") || areaFrame.startsWith("BSHXIB0915") || areaFrame.startsWith("DISTRICT-00001-00022-00008") || radiusEparchy.startsWith("0004"))
            {
                eparchyName = "安康";
                ipneCiper = "ankang";
                ipneEparchy = "0004";
            }

            if (areaFrame.startsWith("SHXI0916") || areaFrame.startsWith("ASHXIA0916") || areaFrame.startsWith("BSHXIB0916") || areaFrame.startsWith("DISTRICT-00001-00022-00009") || radiusEparchy.startsWith("0005"))
            {
                eparchyName = "汉中";
                ipneCiper = "hanzhong";
                ipneEparchy = "0005";
            }

            if (areaFrame.startsWith("SHXI0914") || areaFrame.startsWith("ASHXIA0914") || areaFrame.startsWith("BSHXIB0914") || areaFrame.startsWith("DISTRICT-00001-00022-00010") || radiusEparchy.startsWith("0006"))
            {
                eparchyName = "商洛";
                ipneCiper = "shangluo";
                ipneEparchy = "0006";
            }

            if (areaFrame.startsWith("SHXI0919") || areaFrame.startsWith("ASHXIA0919") || areaFrame.startsWith("BSHXIB0919") || areaFrame.startsWith("DISTRICT-00001-00022-00006") || radiusEparchy.startsWith("0007"))
            {
                eparchyName = "铜川";
                ipneCiper = "tongchuan";
                ipneEparchy = "0007";
            }

            if (areaFrame.startsWith("SHXI0913") || areaFrame.startsWith("ASHXIA0913") || areaFrame.startsWith("BSHXIB0913") || areaFrame.startsWith("DISTRICT-00001-00022-00002") || radiusEparchy.startsWith("0008"))
            {
                eparchyName = "渭南";
                ipneCiper = "weinan";
                ipneEparchy = "0008";
            }

            if (areaFrame.startsWith("SHXI0911") || areaFrame.startsWith("ASHXIA0911") || areaFrame.startsWith("BSHXIB0911") || areaFrame.startsWith("DISTRICT-00001-00022-00007") || radiusEparchy.startsWith("0009"))
            {
                eparchyName = "延安";
                ipneCiper = "yanan";
                ipneEparchy = "0009";
            }

            if (areaFrame.startsWith("SHXI0912") || areaFrame.startsWith("ASHXIA0912") || areaFrame.startsWith("BSHXIB0912") || areaFrame.startsWith("DISTRICT-00001-00022-00003") || radiusEparchy.startsWith("0010"))
            {
                eparchyName = "榆林";
                ipneCiper = "yulin";
                ipneEparchy = "0010";
            }

            // When no block matched, these three fields are written with null values.
            paramBml.Bchg("IPNE_EPARCHY_CIPER", 0, ipneCiper);
            paramBml.Bchg("IPNE_EPARCHY_CITY", 0, ipneEparchy);
            paramBml.Bchg("EOMS_EPARCHY_CITY", 0, eparchyName);
            paramBml.Bchg("PRAD_EPARCHY_CODE", 0, radiusEparchy);
        }
    }

    /**
     * Looks up convertParam in the named conversion table held by the ConvertManager singleton.
     * Callers above decide how an empty result is treated.
     */
    public String convert(String convertName, String convertParam)
    {
        return ConvertManager.getInstance().convert(convertName, convertParam);
    }

}
