/*
 * Shares one configuration handle and reads the EmptyNotToDb flag from the global FilecoreConfig
 * domain or from a business-type domain.
 */
package com.valvalio.uip.filecore.common;

import com.valvalio.util.configmanager.ConfigManager;

/**
 * 读取UIP配置文件的内容，供全局静态使用<br/>
 */
public class FilecoreConfig {
    // 默认配置域
    public static final String FilecoreConfig = "FilecoreConfig";

    public static final ConfigManager config = ConfigManager.getInstance();

    public static boolean isFileListEmptyNotToDb(String busiType) {
        String paramName = "EmptyNotToDb";
        // Either domain set to "true" in any case wins; a missing value parses as false.
        return Boolean.parseBoolean(config.getParamValue(
                FilecoreConfig, paramName)) || Boolean.parseBoolean(config.getParamValue(
                busiType, paramName));
    }
}
