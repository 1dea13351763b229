/*
 * Packs numbers and strings into byte arrays and ByteArrayOutputStreams and reads them back, for
 * fixed-layout binary messages. Most helpers use big-endian order: 4-byte ints, 2-byte values, and
 * zero-padded fixed-length fields. The 8-byte pair writeDD and bytes8ToLong instead uses
 * little-endian order, so match reader to writer. Hex helpers turn bytes into uppercase two-digit
 * text and back. The class keeps no state, so one instance can serve any number of calls.
 */
package com.valvalio.util.common;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class ByteOperateHelper {
    public int bytes4ToInt(byte[] mybytes) {
        return bytes4ToInt(mybytes, 0);
    }

    public int bytes4ToInt(byte[] mybytes, int offset) {
        // Big-endian: bytes 01 02 03 04 at offset give 0x01020304. The 0xff masks stop sign
        // extension of negative bytes. Needs offset+3 inside the array.
        return (0xff & mybytes[0 + offset]) << 24 | (0xff & mybytes[1 + offset]) << 16 | (0xff & mybytes[2 + offset]) << 8 | (0xff & mybytes[3 + offset]);
    }

    public int bytesToInt(byte[] mybytes, int offset, int size) {
        int tmp = 0;
        // Shifting starts at the top byte of a size-byte value, e.g. size 2 with bytes 12 34 gives
        // 0x1234.
        int sw = 8 * (size - 1);
        for (int i = 0; i < size; i++) {
            tmp |= (mybytes[offset + i] & 0xFF) << (sw);
            sw -= 8;
        }
        return tmp;
    }

    public long bytes8ToLong(byte[] mybytes, int offset) {
        // Little-endian, the order writeDD writes: bytes 01 00 00 00 00 00 00 00 give 1.
        long tmp1 = (0xff & mybytes[3 + offset]) << 24 | (0xff & mybytes[2 + offset]) << 16 | (0xff & mybytes[1 + offset]) << 8 | (0xff & mybytes[0 + offset]);
        long tmp2 = (0xff & mybytes[7 + offset]) << 24 | (0xff & mybytes[6 + offset]) << 16 | (0xff & mybytes[5 + offset]) << 8 | (0xff & mybytes[4 + offset]);
        // Masking with 0xFFFFFFFFL keeps the low word from sign-extending into the high half
        // before the two halves are added.
        return (tmp2 << 32 & 0xFFFFFFFF00000000L) + (tmp1 & 0xFFFFFFFFL);
    }

    /**
     * Reads a fixed-width field and stops at the first zero byte; for bytes "AB", 0, "C" and size
     * 4 the result is "AB". It decodes with the platform default charset.
     */
    public String bytesToString(byte[] mybytes, int offset, int size) {
        byte[] sbytes = new byte[size];
        int slen = -1;
        for (int i = 0; i < size; i++) {
            sbytes[i] = mybytes[offset + i];
            if (sbytes[i] == 0) {
                slen = i;
                break;
            }
        }
        slen = slen == -1 ? size : slen;
        return new String(sbytes, 0, slen);
    }

    /**
     * Writes the low byte first, eight bytes in all, matching bytes8ToLong.
     */
    public void writeDD(ByteArrayOutputStream bos, long value) {
        bos.write((int) ((value) & 0xFF));
        bos.write((int) ((value >> 8) & 0xFF));
        bos.write((int) ((value >> 16) & 0xFF));
        bos.write((int) ((value >> 24) & 0xFF));
        bos.write((int) ((value >> 32) & 0xFF));
        bos.write((int) ((value >> 40) & 0xFF));
        bos.write((int) ((value >> 48) & 0xFF));
        bos.write((int) ((value >> 56) & 0xFF));
    }

    /**
     * Writes the high byte first, the inverse of bytes4ToInt.
     */
    public void writeD(ByteArrayOutputStream bos, int value) {
        bos.write((value >> 24) & 0xFF);
        bos.write((value >> 16) & 0xFF);
        bos.write((value >> 8) & 0xFF);
        bos.write(value & 0xFF);
    }

    public void writeH(ByteArrayOutputStream bos, int value) {
        bos.write((value >> 8) & 0xFF);
    	bos.write(value & 0xFF);
    }

    public void writeC(ByteArrayOutputStream bos, int value) {
        bos.write(value & 0xFF);
    }

    /**
     * Always writes exactly len bytes. Longer strings are cut, shorter ones are padded with zeros,
     * and a null string becomes len zero bytes. Encoding uses the platform default charset.
     */
    public void writeS(ByteArrayOutputStream bos, String s, int len) {
        s = s == null ? "" : s;
        byte[] tb = new byte[len];
        byte[] sb = s.getBytes();
        for (int i = 0; i < len; i++) {
            if (i < sb.length) {
                tb[i] = sb[i];
            } else {
                tb[i] = 0;
            }
            bos.write(tb[i]);
        }
    }

    public void writeBytes(ByteArrayOutputStream bos, byte[] bytes, int len) {
        // 长度不到Len以空字节补齐，超过Len则截取
        for (int i = 0; i < len; i++) {
            if (bytes == null || i >= bytes.length) {
                bos.write(0);
            } else {
                bos.write(bytes[i]&0xff);
            }
        }
    }

    // 将整形转换为高字节在前的字节数组
    public byte[] int2Byte(int intValue) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (intValue >> (8 * (3 - i)) & 0xFF);
        }
        return b;
    }

    // 将整形的低两字节转换为高字节在前的字节数组
    public byte[] int2Byte2(int intValue) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) (intValue >> (8 * (1 - i)) & 0xFF);
        }
        return b;
    }

    /**
     * The first byte is treated as the top byte of an int, so a 2-byte array {01,02} gives
     * 0x01020000, not 0x0102.
     */
    public int byte2Int(byte[] b) {
        int intValue = 0;
        for (int i = 0; i < b.length; i++) {
            intValue += (b[i] & 0xFF) << (8 * (3 - i));
        }
        return intValue;
    }

    /**
     * Inverse of int2Byte2 for two-byte arrays: {01,02} gives 0x0102.
     */
    public int byte2Int2(byte[] b) {
        int intValue = 0;
        for (int i = 0; i < b.length; i++) {
            intValue += (b[i] & 0xFF) << (8 * (1 - i));
        }
        return intValue;
    }

    /**
     * Produces the same two bytes as int2Byte2.
     */
    public byte[] short2Byte(int intValue) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = (byte) (intValue >> (8 * (1 - i)) & 0xff);
        }
        return b;
    }

    public int byte2Short(byte[] b) {
        int intValue = 0;
        for (int i = 0; i < b.length; i++) {
            intValue += (b[i] & 0xff) << (8 * (1 - i));
        }
        return intValue;
    }

    
    
    /**
     * Each byte becomes two hex digits, padded with a leading zero, and the result is uppercased:
     * {0x0A,0xFF} gives "0AFF".
     */
    public String byteToHexString(byte[] b) {
        String hs = "";
        String stmp = "";

        for (int i = 0; i < b.length; i++) {
          stmp = Integer.toHexString(b[i] & 0xFF);
          if (stmp.length() == 1) {
            hs = hs + "0" + stmp;
          } else {
            hs = hs + stmp;
          }
          if (i < b.length - 1)
          hs = hs + "";
        }
        return hs.toUpperCase();
    }
    
    /**
     * Reads two characters at a time from the start, so "0AFF" gives bytes 0x0A and 0xFF.
     */
    public byte[] hexString2Byte(String str){
        if(str==null){
            return null;
        }
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        int len=str.length();
        String stmp="";
        for(int i=len;i>0;i-=2){
            stmp=str.substring(len-i,len-i+2);
            bos.write(Integer.parseInt(stmp, 16)&0xff);
        }
        return bos.toByteArray();
    }
    
    /**
     * Parses pairs the same way as hexString2Byte but writes each byte straight into the stream.
     */
    public void writeHexString(ByteArrayOutputStream bos,String str){
        if(str==null){
            return;
        }
        int len=str.length();
        String stmp="";
        for(int i=0;i<len;i+=2){
            stmp=str.substring(i,i+2);
            writeC(bos,Integer.parseInt(stmp, 16));
        }        
    }
    
    /**
     *
     * 功能: 根据已知的ByteArr，获取数据根据起始和结束位置，获取byte[]
     * @param byteArray
     * @param startIndex --起始位置
     * @param endIndex --结束位置
     * @return
     */

    public  byte[] getSubByte(byte[] byteArray,int startIndex,int endIndex){

        // endIndex is exclusive: (arr,2,5) copies arr[2], arr[3] and arr[4].
        byte[] newArray=new byte[endIndex-startIndex];

        for(int index=0;index < endIndex-startIndex;index++){
        newArray[index]=byteArray[startIndex + index];

        }
        return newArray;
    }
    /**
     * Prints the hex of the UTF-8 bytes of a sample string.
     */
    public static void main(String s[]){
        ByteOperateHelper h = new ByteOperateHelper();
        String msgtemp  = "0\32";

        try {
            byte[] temp = msgtemp.getBytes("UTF-8");
            System.out.println(h.byteToHexString(temp));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
