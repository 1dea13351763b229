/*
 * Resolves a stored password spec into a password through PasswordMgr, and falls back to the input
 * itself whenever the spec cannot be resolved.
 */
package com.valvalio.util.common;

import com.valvalio.util.logger.UIPLogger;
import com.linkage.pwdmgr.PasswordMgr;

import org.apache.log4j.Logger;

/**
 * @功能描述:解密类
 */

public class Encryptor
{

    public static String decryptGetPassword( String password )
    {
        if ( !StringTools.isValid(password) )
        {
            return password;
        }
        Logger logger = UIPLogger.getLogger(Encryptor.class);
        String retStr = password;

        // Splits on colons not preceded by a backslash, into at most three parts, then unescapes
        // "\:" in each part. Because of the limit, further colons stay in the last part: "a:b:c:d"
        // gives a third part "c:d", which fails parseInt.
        String[] strs = password.split("(?<!\\\\):", 3);
        int flag = 0;
        if ( null != strs && strs.length != 0 )
        {
            for ( int i = 0; i < strs.length; i++ )
            {
                if ( StringTools.isValid(strs[i]) && strs[i].indexOf(":") > -1 )
                {
                    strs[i] = strs[i].replaceAll("\\\\:", ":");
                }
            }

            try
            {
                if ( strs.length == 1 )
                {
                    retStr = strs[0];
                }
                else if ( strs.length == 2 )
                {
                    // With two parts, flag is 1 when the first part is four dot-separated groups
                    // of one to three digits and 0 otherwise; with three parts, the third part is
                    // parsed as the flag.
                    if ( strs[0].matches("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$") )
                    {
                        flag = 1;
                    }
                    else
                    {
                        flag = 0;
                    }
                    retStr = PasswordMgr.getPassword(strs[0], strs[1], flag);
                    if ( retStr == null )
                    {
                        throw new Exception("获取密码失败1" + strs[0] + ":" + strs[1] + ":" + flag);
                    }
                }
                else
                {
                    flag = Integer.parseInt(strs[2]);
                    retStr = PasswordMgr.getPassword(strs[0], strs[1], flag);
                    if ( retStr == null )
                    {
                        throw new Exception("获取密码失败2" + strs[0] + ":" + strs[1] + ":" + flag);
                    }
                }
            }
            catch ( Exception e )
            {
                // A null result, or any parse or lookup error, is logged and the original input is
                // returned.
                logger.error("解密失败---" + password, e);
                retStr = password;
            }
        }
        return retStr;
    }

}
