/*
 * Writes gzip files from a string and converts files to and from gzip, optionally moving the
 * source file into a backup directory once the copy completes.
 */
package com.valvalio.util.common;

import com.valvalio.util.file.FileTools;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/*
 * @功能描述: 加、解gzip
 */
public class GZiper
{
    public void zip( String fileName, String charSet, String fileCont )
            throws Exception
    {
        try
        {
            FileOutputStream fout = new FileOutputStream(fileName);
            GZIPOutputStream gzout = new GZIPOutputStream(fout);
            // The text is encoded with charSet, and closing the writer closes the whole chain,
            // which finishes the gzip stream and the file.
            BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(gzout, charSet));

            bfw.write(fileCont);
            bfw.close();
        }
        catch ( Exception e )
        {
            throw e;
        }
    }
    /*
     * 解压已知文件
     */
    public static void unzipByFile(String orgFile, String destFile, String backupPath) throws Exception
    {
        FileInputStream fin = new FileInputStream(orgFile);
        GZIPInputStream gzin = new GZIPInputStream(fin);
        FileOutputStream fout = new FileOutputStream(destFile);
        
        int num = 0;
        byte[] buf = new byte[1024];
        try
        {
	        // Copies in 1024-byte chunks until read returns -1; the source is moved to backupPath
	        // only after the full copy, and only when backupPath passes isValid.
	        while( (num = gzin.read(buf,0,buf.length) ) != -1)
	        {
	            fout.write(buf,0,num);
	        }
	        if(StringTools.isValid(backupPath))
	        {
	        	FileTools.moveFileWithTimestamp(orgFile, backupPath, ".");
	        }
        }
        catch(Exception e)
        {
        	throw e;
        }
        finally
        {
	        // All three streams are closed whether or not the copy or the move failed, and any
	        // exception is rethrown.
	        gzin.close();
	        fout.close();
	        fin.close();
        }

    }
    /*
     * 压缩已知文件
     */
    public static void zipByFile(String orgFile, String destFile, String backupPath) throws Exception
    {
        FileInputStream fin = new FileInputStream(orgFile);
        FileOutputStream fout = new FileOutputStream(destFile);
        GZIPOutputStream gzout = new GZIPOutputStream(fout);
        
        int num = 0;
        byte[] buf = new byte[1024];
        try
        {
	        while( (num = fin.read(buf) ) != -1)
	        {
	        	gzout.write(buf, 0, num);
	        }
	        if(StringTools.isValid(backupPath))
	        {
	        	FileTools.moveFileWithTimestamp(orgFile, backupPath, ".");
	        }
        }
        catch(Exception e)
        {
        	throw e;
        }
        finally
        {
	        // The gzip stream is closed before the file stream so that its trailer is written into
	        // the file while the file is still open.
	        gzout.close();
	        fout.close();
	        fin.close();
        }

    }
}
