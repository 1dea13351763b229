/*
 * Wraps a native encrypt/decrypt library that is loaded once when the class initializes, and
 * offers a command-line demo.
 */
package com.valvalio.util.common;

import com.valvalio.util.configmanager.ConfigManager;

public class LCEncryptor
{
    static
    {
        // An absolute path from the LC_ENCRYPTOR/LIB_PATH setting is loaded with System.load;
        // otherwise "des" is searched on java.library.path. A load failure is thrown from class
        // initialization, before any native call.
        ConfigManager config = ConfigManager.getInstance();
        String des = config.getParamValue("LC_ENCRYPTOR", "LIB_PATH");
        if ( null != des && !"".equalsIgnoreCase(des) )
        {
            System.out.println("load libdes in set path:" + des);
            System.load(des);
        }
        else
        {
            System.out.println("load libdes in env path:" + System.getProperty("java.library.path"));
            System.loadLibrary("des");
        }
    }
    public static native String EncryptKIJAVA( String text );

    public static native String DecryptKIJAVA( String text, int isSiemens );

    public static void main( String args[] )
    {
        // Needs two arguments: the first is only printed, and a second argument of "0" sets the
        // flag passed to DecryptKIJAVA to 0, while anything else leaves it at 1.
        String sPw = "";
        sPw = args[0];
        int isSiemens = 1;
        if ( args[1].equals("0") )
        {
            isSiemens = 0;
        }
        System.out.println("sPw = " + sPw);
        System.out.print("BE909032D63195F689FA8520CA6F91A9" + " " + "示例加密");
        sPw = EncryptKIJAVA("BE909032D63195F689FA8520CA6F91A9");
        System.out.println("后的结果为" + sPw);

        System.out.print("FEEBCCAF1CC8CD773EFDA9E580FD75D1" + " " + "解密2次");
        sPw = DecryptKIJAVA("FEEBCCAF1CC8CD773EFDA9E580FD75D1", isSiemens);

        System.out.println("后的结果为:" + sPw);
    }
}
