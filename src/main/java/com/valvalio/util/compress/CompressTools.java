/*
 * Lists, reads, extracts and builds zip, jar, war, ear and tar archives, and reaches entries
 * inside nested archives through paths joined by "!/", such as "D:/a.zip!/lib/b.jar!/x.txt". Each
 * private worker splits off the part before the first "!/". It opens that part as a file, or, when
 * called recursively, reads it from the parent's archive reader positioned on the matching entry,
 * and picks the reader type from the name's suffix. Public methods normalise separators and
 * delegate with no parent stream. Building walks a change list backwards and copies disk files and
 * entries of existing archives into one output stream, sharing a set of written names so the first
 * copy of a name wins.
 */
package com.valvalio.util.compress;

import com.valvalio.uip.filecore.common.FilecoreCommonTools;
import com.valvalio.util.common.StringTools;
import com.valvalio.util.file.FileTools;
import com.valvalio.util.logger.UIPLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.jar.JarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.log4j.Logger;

/**
 * 压缩解压工具类
 */
public class CompressTools
{

    /**
     * Receives close failures; every close below logs its exception instead of throwing, so a
     * close error does not replace the result or the exception already in flight.
     */
    private static final Logger logger = UIPLogger.getLogger(CompressTools.class);

    /**
     * Type names returned by getCompressTypeBySuffix; the same strings are the endings tested
     * there, with "war" and "ear" also mapped to JAR.
     */
    public static final String ZIP = "zip";
    public static final String JAR = "jar";
    public static final String TAR = "tar";

    /**
     * 查找压缩包中的文件名称
     * @param fileFullName 文件绝路径名称（文件绝对路径名称！路径名称！）
     * @param fileNameRegex 搜索的文件名称（正则表达式）
     * @param includeFile 是否包括文件
     * @param includePath 是否包括目录
     * @return
     * @throws Exception
     */
    public static List<ArchiveVo> listArchive(String fileFullName, String fileNameRegex,
            boolean includeFile, boolean includePath) throws Exception
    {
        List<ArchiveVo> avList = new ArrayList<ArchiveVo>();
        // Nothing can match when both kinds are excluded, so the archive is never opened.
        if (!includeFile && !includePath)
        {
            return avList;
        }
        // Called only for its check: the whole path must end in a supported suffix, so the last
        // link of a nested path must itself be an archive, and a wrong suffix throws
        // IllegalArgumentException before any file is opened.
        getCompressTypeBySuffix(fileFullName);

        // Yields the entries of the innermost archive named: for "a.zip!/lib/b.jar" these are the
        // entries of b.jar, not of a.zip.
        List<ArchiveEntry> aeList = listArchive(FileTools.formatFileSeparator(fileFullName), null);

        ArchiveVo vo = null;
        for (ArchiveEntry ae : aeList)
        {
            // Kind filter first, then name filter; String.matches must match the whole entry name,
            // so "lib/.*\\.class" matches "lib/X.class" while ".class" matches nothing, and a
            // regex that StringTools.isValid rejects turns name filtering off.
            if (((includeFile && !ae.isDirectory()) || (includePath && ae.isDirectory()))
                    && (
                      (!StringTools.isValid(fileNameRegex)
                      || (StringTools.isValid(fileNameRegex)
                      && ae.getName().matches(fileNameRegex)))))
            {
                vo = new ArchiveVo();
                vo.setName(ae.getName());
                vo.setDirectory(ae.isDirectory());
                vo.setLastModifiedDate(ae.getLastModifiedDate());
                avList.add(vo);
            }
        }
        aeList.clear();

        return avList;
    }

    /**
     * 查找压缩包中的文件名称
     * @param fileFullName 文件绝路径名称（文件绝对路径名称！路径名称！）
     * @param fileNameContain 文件中包含的字符串
     * @param ignoreCase 是否忽略大小写
     * @param includeFile 是否包括文件
     * @param includePath 是否包括目录
     * @return
     * @throws Exception
     */
    public static List<ArchiveVo> listArchive(String fileFullName, String fileNameContain, boolean ignoreCase,
            boolean includeFile, boolean includePath) throws Exception
    {
        List<ArchiveVo> avList = new ArrayList<ArchiveVo>();
        if (!includeFile && !includePath)
        {
            return avList;
        }
        getCompressTypeBySuffix(fileFullName);

        List<ArchiveEntry> aeList = listArchive(FileTools.formatFileSeparator(fileFullName), null);

        ArchiveVo vo = null;
        for (ArchiveEntry ae : aeList)
        {
            // Substring test: with ignoreCase false, "Util" matches "com/Util.class" but not
            // "com/util.class"; with it true both match, because name and pattern are lower-cased
            // before contains.
            if (((includeFile && !ae.isDirectory()) || (includePath && ae.isDirectory()))
                    && (!StringTools.isValid(fileNameContain)
                    || (!ignoreCase && ae.getName().contains(fileNameContain))
                    || (ignoreCase && ae.getName().toLowerCase().contains(fileNameContain.toLowerCase()))))
            {
                vo = new ArchiveVo();
                vo.setName(ae.getName());
                vo.setDirectory(ae.isDirectory());
                vo.setLastModifiedDate(ae.getLastModifiedDate());
                avList.add(vo);
            }
        }
        aeList.clear();

        return avList;
    }

    /**
     * Recursive walk down a "!/" chain that returns the raw entries of the last archive in the
     * chain, or an empty list when some link is not found.
     */
    private static List<ArchiveEntry> listArchive(String fileName, InputStream lastInput) throws Exception
    {
        List<ArchiveEntry> list = new ArrayList<ArchiveEntry>();
        // Limit 2 splits at the first "!/" only: "a.zip!/lib/b.jar!/x" gives "a.zip" and
        // "lib/b.jar!/x", so each recursion level peels off one archive.
        String[] strs = fileName.split("!/", 2);
        if (strs.length == 0)
        {
            throw new IllegalArgumentException("split error :" + fileName);
        }
        ArchiveInputStream input = null;
        InputStream oinput = null;

        try
        {
            // At the top level the outer file is opened here; in recursion lastInput is the
            // parent's archive reader sitting on the nested entry, so reads return only that
            // entry's bytes.
            oinput = (lastInput == null ? new FileInputStream(strs[0]) : lastInput);

            // The reader type follows strs[0]'s suffix, so nested archive entry names must also
            // end in a supported suffix or the call throws.
            input = getArchiveInputStreamBySuffix(strs[0], oinput);
            ArchiveEntry ae = null;
            if (strs.length == 1)
            { // 列出压缩文件列表
                while ((ae = input.getNextEntry()) != null)
                { // data end skip
                    list.add(ae);
                }
            }
            else
            { // 先定位到指定文件
                // Advances to the first non-directory entry that is the next link of the chain:
                // for remainder "lib/b.jar!/x" an entry "lib/b.jar" qualifies through the "!/"
                // prefix, and for remainder "lib/b.jar" through equality.
                while (!((ae = input.getNextEntry()) == null)
                        && (ae.isDirectory() || !(strs[1].startsWith(ae.getName() + "!/")
                        || strs[1].equals(ae.getName()))))
                    ; // skip non-zip or directory
                // A missing nested archive is not an error here; the empty list reaches the public
                // caller, which returns an empty result.
                if (ae == null)
                {
                    return list;
                }
                // Entries whose data the reader reports it cannot decode are reported as an error
                // instead of being opened as a nested archive.
                if (input.canReadEntryData(ae))
                {
                    list.addAll(listArchive(strs[1], input));
                }
                else
                {
                    throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                }
            }
        }
        catch (Exception e)
        {
            // Each level wraps the failure with its own archive name, so the outermost exception
            // names the outer file and its cause chain names each nested archive in turn.
            throw new Exception("list error:" + strs[0], e);
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (Exception e)
            {
                logger.error("list close input error:" + strs[0], e);
            }
            try
            {
                // The file stream is closed only when this call opened it.
                if (lastInput == null && oinput != null)
                {
                    oinput.close();
                }
            }
            catch (Exception e)
            {
                logger.error("list close oinput error:" + strs[0], e);
            }
        }
        return list;
    }

    /**
     * 根据文件后缀取得压缩类型
     * @param fileName
     * @return
     */
    private static String getCompressTypeBySuffix(String fileName)
    {
        // Matching is on the lower-cased bare ending, not on a dotted extension: "A.ZIP" is ZIP,
        // "lib/b.WAR" is JAR, and "x.tar.gz" throws.
        if (!StringTools.isValid(fileName))
        {
            throw new IllegalArgumentException("invalid filename:" + fileName);
        }
        if (fileName.toLowerCase().endsWith(ZIP))
        {
            return ZIP;
        }
        else if (fileName.toLowerCase().endsWith(JAR)
                || fileName.toLowerCase().endsWith("war")
                || fileName.toLowerCase().endsWith("ear"))
        {
            return JAR;
        }
        else if (fileName.toLowerCase().endsWith(TAR))
        {
            return TAR;
        }
        else
        {
            throw new IllegalArgumentException("unknow compress type" + fileName);
        }
    }

    private static ArchiveInputStream getArchiveInputStreamBySuffix(String fileName, InputStream oinput)
            throws Exception
    {
        String fileType = getCompressTypeBySuffix(fileName);
        ArchiveInputStream input = null;
        if (TAR.equals(fileType))
        {
            input = new TarArchiveInputStream(oinput);
        }
        else if (JAR.equals(fileType))
        {
            input = new JarArchiveInputStream(oinput);
        }
        else
        {
            // Zip entry names are decoded as GB2312 and the Unicode extra field is not consulted;
            // jar and tar readers use the library defaults.
            input = new ZipArchiveInputStream(oinput, "GB2312", false);

        }
        return input;
    }

    /**
     * 读取压缩包中指定的文件
     * @param fileFullName 文件绝路径名称（文件绝对路径名称！路径名称！）
     * @param fileEncode 文件编码
     * @param maxSize 文件最大读取大小
     * @return
     * @throws Exception
     */
    public static String readArchive(String fileFullName, String fileEncode, int maxSize) throws Exception
    {
        // A null result means some link of the path was not found, which this overload turns into
        // FileNotFoundException; no suffix check runs, so a path without "!/" reads that plain
        // file as text.
        String ret = readArchive(FileTools.formatFileSeparator(fileFullName), fileEncode, maxSize, null);
        if (ret == null)
        {
            throw new FileNotFoundException("can't find file " + fileFullName);
        }
        return ret;
    }

    /**
     * 读取压缩包中指定的文件
     * @param fileFullName 文件绝路径名称（文件绝对路径名称！路径名称！）
     * @param fileEncode 文件编码
     * @return
     * @throws Exception
     */
    public static String readArchive(String fileFullName, String fileEncode) throws Exception
    {
        // -1 disables the size limit; a missing entry returns null instead of throwing.
        return readArchive(FileTools.formatFileSeparator(fileFullName), fileEncode, -1, null);
    }

    /**
     * 读取压缩包中指定的文件
     */
    private static String readArchive(String fileName, String fileEncode, int maxSize,
            InputStream lastInput) throws Exception
    {
        // Same "!/" peeling as listing, but the last link is read as text instead of being opened
        // as an archive.
        String[] strs = fileName.split("!/", 2);
        ArchiveInputStream input = null;
        InputStream oinput = null;
        BufferedReader br = null;
        String ret = null;
        if (strs.length == 0)
        {
            throw new IllegalArgumentException("split error :" + fileName);
        }

        try
        {
            // When a chain ends, oinput is the parent's archive reader, whose reads stop at the
            // end of the current entry, so only that entry's text is read.
            oinput = (lastInput == null ? new FileInputStream(strs[0]) : lastInput);

            if (strs.length == 1)
            {
                // 读取文件内容
                br = new BufferedReader(new InputStreamReader(oinput, fileEncode));
                StringBuffer sb = new StringBuffer();
                // With a limit, the buffer splits maxSize into near-equal chunks of at least 512
                // chars: 1500 gives floor(1500/512)=2 chunks of ceil(750)=750; 1024 gives 2 of
                // 512; 300 gives 0 chunks, so the buffer is 300.
                int baseSize = 512;
                if (maxSize > 0)
                {
                    int baseCount = (int) Math.floor((float) maxSize / (float) baseSize);
                    baseSize = baseCount == 0 ? maxSize : (int) Math
                            .ceil((float) maxSize / (float) baseCount);
                }
                char[] cbuf = new char[baseSize];
                int count = 0;
                int readCount = 0;
                // The limit is tested after each read, so one more chunk is read and dropped
                // before stopping: with 1500 and 750-char chunks, the third read happens before
                // the break; end of stream also ends the loop.
                while ((readCount = br.read(cbuf)) > 0)
                {
                    if (maxSize <= 0 || (maxSize > 0 && count < maxSize))
                    {
                        count += readCount;
                        sb.append(cbuf, 0, readCount);
                    }
                    else
                    {
                        break;
                    }
                }

                // read may return fewer chars than the buffer, so the total can overshoot: chunks
                // of 750, 400 and 750 against 1500 give 1900 chars, cut here to 1500.
                if (maxSize > 0 && sb.length() > maxSize)
                {
                    ret = sb.substring(0, maxSize);
                }
                else
                {
                    ret = sb.toString();
                }
            }
            else
            {
                // The path still has a link, so strs[0] must be an archive; the loop below
                // positions its reader on the next link.
                input = getArchiveInputStreamBySuffix(strs[0], oinput);
                ArchiveEntry ae = null;
                while (!((ae = input.getNextEntry()) == null)
                        && (ae.isDirectory() || !(strs[1].startsWith(ae.getName() + "!/")
                        || strs[1].equals(ae.getName()))))
                    ; // skip non-zip or directory
                // A link that is not found returns null, which the limited public overload reports
                // as a missing file.
                if (ae == null)
                {
                    return ret;
                }
                if (input.canReadEntryData(ae))
                {
                    // This reader is the recursion's source, so the next level reads only the
                    // matched entry's bytes.
                    ret = readArchive(strs[1], fileEncode, maxSize, input);
                }
                else
                {
                    throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                }
            }
        }
        catch (Exception e)
        {
            throw new Exception("read error:" + strs[0], e);
        }
        finally
        {
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (Exception e)
            {
                logger.error("read close input error:" + strs[0], e);
            }
            try
            {
                if (br != null)
                {
                    br.close();
                }
            }
            catch (Exception e)
            {
                logger.error("read close br error:" + strs[0], e);
            }
            try
            {
                if (lastInput == null && oinput != null)
                {
                    oinput.close();
                }
            }
            catch (Exception e)
            {
                logger.error("read close oinput error:" + strs[0], e);
            }
        }

        return ret;
    }

    /**
     * 解压缩压缩文件中的指定文件（缩包文件和解压缩文件均为文件绝路径名称！路径名称！）
     * @param fileFullName 文件绝路径名称（文件绝对路径名称！路径名称！）
     * @param extractPath 解压缩文件路径
     * @param overwrite 覆写模式
     * @param extractFile 要产生的文件列表{"/D:/bb/bb.jar!/cc.src", "b/bb/b.jar!/c/cc.class"}
     * @return 产生的所有文件
     * @throws Exception
     */
    public static List<String> extractArchive(String fileFullName, String extractPath, boolean overwrite,
            List<String> extractFile) throws Exception
    {

        // Only the suffix of the whole path is checked, so its last link must be an archive; this
        // and the extract path check run before anything is opened.
        getCompressTypeBySuffix(fileFullName);

        if (!StringTools.isValid(extractPath))
        {
            throw new IllegalArgumentException("invalid extractpath :" + extractPath);
        }
        // A null list means extract everything; an empty list requests nothing, so the archive is
        // not opened and an empty list is returned.
        if (extractFile != null && extractFile.size() == 0)
        {
            return new ArrayList<String>();
        }
        fileFullName = FileTools.formatFileSeparator(fileFullName);
        extractPath = FileTools.formatFileSeparator(extractPath);
        // Entry names are appended straight to extractPath, so it must end in a slash: "/out" plus
        // "a.txt" would give "/outa.txt".
        if (!extractPath.endsWith("/"))
        {
            extractPath = extractPath + "/";
        }

        List<String> extractFileFormat = null;
        List<String> retList = null;
        if (extractFile != null)
        {
            extractFileFormat = new ArrayList<String>();
            for (String str : extractFile)
            {
                // Items may carry the archive path or be relative: for archive "/D:/bb/bb.jar",
                // both "/D:/bb/bb.jar!/cc.src" and "cc.src" become "cc.src"; a null from
                // formatting becomes empty, which the worker reads as extract everything.
                str = StringTools.nvl(FileTools.formatFileSeparator(str), "");
                if (str.startsWith(fileFullName + "!/"))
                {
                    str = str.substring(fileFullName.length() + 2);
                }
                extractFileFormat.add(str);
            }
        }
        try
        {
            retList = extractArchive(fileFullName, extractPath, overwrite, extractFileFormat, null);
        }
        finally
        {
            if (extractFileFormat != null)
            {
                extractFileFormat.clear();
            }
        }
        return retList;
    }

    /**
     * Recursive extractor: follows the "!/" chain as listing does, then at the last link writes
     * the requested entries under extractPath and descends into requested nested archives, each
     * extracted into a folder named after its entry.
     */
    private static List<String> extractArchive(String fileName, String extractPath, boolean overwrite,
            List<String> extractFile, InputStream lastInput) throws Exception
    {
        String[] strs = fileName.split("!/", 2);
        ArchiveInputStream input = null;
        InputStream oinput = null;
        if (strs.length == 0)
        {
            throw new IllegalArgumentException("split error :" + fileName);
        }

        List<String> retList = new ArrayList<String>();
        // archiveList holds plain names or directory prefixes to write; checkSet holds those not
        // matched yet, for the final missing-name check; archivePathMap maps a nested archive
        // entry to the names wanted inside it, a null list meaning all of it.
        List<String> archiveList = new ArrayList<String>();
        Set<String> checkSet = new HashSet<String>();

        Map<String, List<String>> archivePathMap = new HashMap<String, List<String>>();
        String str = null;
        String[] strs1 = null;
        List<String> list = null;
        try
        {
            oinput = (lastInput == null ? new FileInputStream(strs[0]) : lastInput);

            if (strs.length == 1)
            { // 解压缩指定的文件
                for (int i = 0; i < FilecoreCommonTools.getCollectionSize(extractFile); i++)
                {
                    str = extractFile.get(i);
                    // An empty item anywhere switches to extracting everything and skips the
                    // missing-name checks at the end; nested archive requests parsed before it are
                    // then written as plain files.
                    if (!StringTools.isValid(str))
                    {
                        extractFile = null;
                        break;
                    }
                    strs1 = str.split("!/", 2);
                    if (strs1.length == 0)
                    {
                        throw new IllegalArgumentException("extractFile split error :" + str);
                    }
                    if (strs1.length == 1)
                    {
                        archiveList.add(strs1[0]);
                        checkSet.add(strs1[0]);
                    }
                    else if (!StringTools.isValid(strs1[1]))
                    {
                        // "lib/b.jar!/" asks for the whole nested archive: the null list replaces
                        // any names already collected for that key, and later names are dropped by
                        // the null check below, so the whole-archive request wins in either order.
                        archivePathMap.put(strs1[0], null);
                    }
                    else
                    {
                        // Names for the same nested archive are grouped, so "b.jar!/x" and
                        // "b.jar!/y" become one key with ["x", "y"] and b.jar is read once; a
                        // remainder may hold further "!/" links, which the recursion parses the
                        // same way.
                        if (archivePathMap.containsKey(strs1[0]))
                        {
                            list = archivePathMap.get(strs1[0]);
                            if (list != null)
                            {
                                list.add(strs1[1]);
                            }
                        }
                        else
                        {
                            list = new ArrayList<String>();
                            archivePathMap.put(strs1[0], list);
                            list.add(strs1[1]);
                        }
                    }
                }

                input = getArchiveInputStreamBySuffix(strs[0], oinput);
                ArchiveEntry ae = null;
                String tagetName = null;
                while (!((ae = input.getNextEntry()) == null))
                { // data end skip
                    // Directory entries are never written as such; only file entries produce
                    // output.
                    if (ae.isDirectory())
                    {
                        continue;
                    }
                    if (extractFile == null)
                    { // read all
                        // resolveEntryPath rejects an entry name that would land outside
                        // extractPath, which aborts the whole extraction.
                        tagetName = resolveEntryPath(extractPath, ae.getName());
                        writeToFile(tagetName, input, overwrite);
                        retList.add(tagetName);
                        continue;
                    }

                    // A nested archive request takes precedence over name matching for the same
                    // entry, and the archive itself is not written as a file.
                    if (archivePathMap.containsKey(ae.getName()))
                    {
                        if (input.canReadEntryData(ae))
                        {
                            list = archivePathMap.get(ae.getName());
                            // Nested contents go into a folder named like the entry: extractPath
                            // "/out/" and entry "lib/b.jar" send them under "/out/lib/b.jar/";
                            // passing this reader as the source limits the recursion to that
                            // entry's bytes.
                            retList.addAll(extractArchive(ae.getName(), resolveEntryPath(extractPath, ae.getName()) + "/",
                                    overwrite, list, input));
                            if (list != null)
                            {
                                list.clear();
                            }
                            // Removing the key marks the nested archive as found; keys left after
                            // the scan raise the error below.
                            archivePathMap.remove(ae.getName());
                        }
                        else
                        {
                            throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                        }
                        continue;
                    }
                    // The slash boundary keeps prefix "conf" from matching "config.xml" while
                    // still matching "conf/a.xml"; the first matching item writes the entry, and
                    // its first match removes it from checkSet.
                    for (int i = 0; i < archiveList.size(); i++)
                    {
                        str = archiveList.get(i);
                        // file or prefix of directory
                        if (ae.getName().startsWith(str.endsWith("/") ? str : str + "/") || str.equals(ae.getName()))
                        {
                            tagetName = resolveEntryPath(extractPath, ae.getName());
                            writeToFile(tagetName, input, overwrite);
                            retList.add(tagetName);
                            if (checkSet.contains(str))
                            {
                                checkSet.remove(str);
                            }
                            break;
                        }
                    }
                }
                // Missing-name checks apply only to explicit requests; a directory prefix counts
                // as found once any file below it has been written.
                if (extractFile != null)
                {
                    if (!archivePathMap.isEmpty())
                    { // error
                        throw new Exception("some archive path can't find : " + archivePathMap.keySet());
                    }
                    if (!checkSet.isEmpty())
                    { // error
                        throw new Exception("some archive can't find : " + checkSet);
                    }
                }
            }
            else
            { // 先定位到指定文件
                // Intermediate link: locate the nested archive and recurse with the same request
                // list, whose names are relative to the innermost archive.
                input = getArchiveInputStreamBySuffix(strs[0], oinput);
                ArchiveEntry ae = null;
                while (!((ae = input.getNextEntry()) == null)
                        && (ae.isDirectory() || !(strs[1].startsWith(ae.getName() + "!/")
                        || strs[1].equals(ae.getName()))))
                    ; // skip non-zip or directory
                // A missing intermediate archive yields an empty result instead of an error.
                if (ae == null)
                {
                    return retList;
                }
                if (input.canReadEntryData(ae))
                {
                    retList.addAll(extractArchive(strs[1], extractPath, overwrite, extractFile, input));
                }
                else
                {
                    throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                }
            }
        }
        catch (Exception e)
        {
            throw new Exception("extract error:" + strs[0], e);
        }
        finally
        {
            try
            {
                // An archive stream over a caller's stream is left open, since closing it would
                // close the caller's stream.
                if (lastInput == null && input != null)
                {
                    input.close();
                }
            }
            catch (Exception e)
            {
                logger.error("extract close input error:" + strs[0], e);
            }

            try
            {
                if (lastInput == null && oinput != null)
                {
                    oinput.close();
                }
            }
            catch (Exception e)
            {
                logger.error("extract close oinput error:" + strs[0], e);
            }
            archiveList.clear();
            archivePathMap.clear();
            checkSet.clear();
        }
        return retList;
    }

    /**
     * 拼接解压目标路径，并确认其位于解压目录之内
     */
    private static String resolveEntryPath(String extractPath, String entryName) throws IOException
    {
        // Canonical paths resolve "." and ".." before the containment test: base "/out/" with
        // entry "../etc/x" resolves to "/etc/x" and throws; comparing against the base plus a
        // separator stops "/out2/x" from passing as inside "/out".
        String targetName = extractPath + entryName;
        String basePath = new File(extractPath).getCanonicalPath();
        String targetPath = new File(targetName).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix))
        {
            throw new IOException("entry is outside of extract path :" + entryName);
        }
        return targetName;
    }

    /**
     * 写文件
     */
    private static void writeToFile(String fileName, InputStream input, boolean overwrite) throws Exception
    {
        File file = new File(fileName);
        // With overwrite set, whatever is at the path is deleted first, including a directory
        // tree.
        // Without overwrite, an existing path is left as it is.
        if (file.exists())
        {
            if (!overwrite)
            {
                return;
            }
            FileTools.deleteAll(file);
        }

        byte[] buf = new byte[1024];
        BufferedOutputStream out = null;
        int len = 0;
        try
        {
            FileTools.mkdirs(FileTools.getFilePathByString(fileName));
            out = new BufferedOutputStream(new FileOutputStream(file));
            // On an archive reader, read returns -1 at the end of the current entry, so exactly
            // one entry is copied; input is not closed because the caller reads further entries
            // from it.
            while ((len = input.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

        }
        catch (Exception e)
        {
            throw new Exception("write to file error :" + fileName, e);
        }
        finally
        {
            try
            {
                if (out != null)
                {
                    out.close();
                }
            }
            catch (Exception e)
            {
                logger.error("write to file close error :" + fileName, e);
            }
        }
    }

    /**
     * 创建压缩包（支持修改压缩包中文件）
     * @param targetFileName 生成的目标文件
     * @param changeList 文件列表
     * @throws Exception
     */
    public static void createArchive(String targetFileName, List<ArchiveChange> changeList) throws Exception
    {
        // The target's suffix picks the writer and the entry type for everything added; a tar
        // target accepts disk files, but copying entries out of existing archives into it throws
        // in newArchiveEntryByType.
        String fileType = getCompressTypeBySuffix(targetFileName);
        OutputStream ooutput = null;
        ArchiveOutputStream output = null;

        // excludeList gathers deleted disk paths seen so far; ex holds, for one add, the excluded
        // paths that start with the added path.
        List<String> excludeList = new ArrayList<String>();
        List<String> ex = new ArrayList<String>();

        // 记录已经写入压缩包的条目，避免重复
        Set<String> alreadySet = new HashSet<String>();
        // Groups changes aimed inside existing archives by archive file path, in first-seen order,
        // until they are flushed by dealArchiveMap.
        Map<String, List<ArchiveChange>> sortMap = new LinkedHashMap<String, List<ArchiveChange>>();
        List<ArchiveChange> acList = null;
        try
        {
            ooutput = new FileOutputStream(targetFileName);

            output = getArchiveOutStreamBySuffix(targetFileName, ooutput);

            String[] strs = null;
            ArchiveChange ac = null;
            String name = null;
            // Archive path of the previous change when it pointed inside an archive, null after a
            // disk-path change; it marks where a run of changes for one archive ends.
            String lastFile = null;
            // 遍历从后往前
            for (int i = FilecoreCommonTools.getCollectionSize(changeList) - 1; i >= 0; i--)
            {
                // Because the walk runs backwards and alreadySet keeps the first name written, a
                // later change in the list overrides an earlier one for the same entry name, and a
                // delete screens only the adds listed before it.
                ac = changeList.get(i);
                name = StringTools.nvl(FileTools.formatFileSeparator(ac.getFilename()), "");
                strs = name.split("!/", 2);
                if (strs.length == 0)
                {
                    throw new IllegalArgumentException("split error :" + ac.getFilename());
                }
                if (strs.length == 1)
                {
                    // A disk-path change ends any run of in-archive changes, so those collected
                    // are written before this change is handled.
                    if (lastFile != null && !sortMap.isEmpty())
                    {
                        // 处理之前收集的压缩包内文件
                        dealArchiveMap(sortMap, output, fileType, alreadySet);
                    }
                    File file = new File(name);
                    if (ArchiveChange.TYPE_DELETE == ac.getType())
                    { // 收集排除的
                        excludeList.add(name);
                    }
                    else if (ArchiveChange.TYPE_ADD == ac.getType())
                    { // 需要导入该文件
                        // A delete of exactly this path drops the whole add; deletes of paths
                        // starting with it are kept in ex for this add only.
                        for (String str : excludeList)
                        {
                            if (str.equals(name))
                            { // 文件过滤掉
                                file = null;
                                continue;
                            }
                            if (str.startsWith(name))
                            { // 文件路径过滤掉（父路径）
                                ex.add(str);
                            }
                        }
                        if (file != null)
                        {
                            // A directory add contributes its children, not an entry for the
                            // directory itself: adding "/src" with archive name "app" writes
                            // "/src/Main.java" as "app/Main.java"; the recursive walk tests each
                            // child of every subdirectory it enters against ex.
                            if (file.isDirectory())
                            {
                                File[] files = file.listFiles();
                                String[] strs2 = file.list();
                                for (int j = 0; j < files.length; j++)
                                {
                                    // 递归创建
                                    createArchive(files[j], archiveName2Path(ac.getArchiveName()) + strs2[j],
                                            output, fileType, ex, alreadySet);
                                }
                            }
                            else
                            {
                                // A single file takes archiveName as its exact entry name, unless
                                // the name is empty or ends in "/", in which case the file's own
                                // name is appended to it.
                                createArchive(file, FileTools.formatFileSeparator(ac.getArchiveName()), output,
                                        fileType, ex, alreadySet);
                            }
                        }
                        // ex belongs to one add, so it is emptied before the next change.
                        ex.clear();
                    }
                    lastFile = null;
                }
                else
                {
                    // Reaching a different archive than the previous change flushes what was
                    // collected, so an archive's adds are written where its run of changes ends.
                    if (!strs[0].equals(lastFile))
                    {
                        dealArchiveMap(sortMap, output, fileType, alreadySet);
                    }
                    if (sortMap.containsKey(strs[0]))
                    {
                        acList = sortMap.get(strs[0]);
                    }
                    else
                    {
                        acList = new ArrayList<ArchiveChange>();
                        sortMap.put(strs[0], acList);
                    }
                    // The archive part is stripped, so "/x/old.jar!/lib/" is stored as "lib/"
                    // under the key "/x/old.jar".
                    String str = name;
                    if (str.startsWith(strs[0] + "!/"))
                    {
                        str = str.substring(strs[0].length() + 2);
                    }
                    acList.add(new ArchiveChange(str, FileTools.formatFileSeparator(
                            ac.getArchiveName()), ac.getType()));
                    lastFile = strs[0];
                }
            }
            // 处理剩余
            dealArchiveMap(sortMap, output, fileType, alreadySet);
        }
        finally
        {
            try
            {
                // The archive writer is closed before the file stream so it can write its trailing
                // structures, such as the zip central directory, into the file first.
                if (output != null)
                {
                    output.close();
                }
            }
            catch (Exception e)
            {
                logger.error("create close output error:" + targetFileName, e);
            }
            try
            {
                if (ooutput != null)
                {
                    ooutput.close();
                }
            }
            catch (Exception e)
            {
                logger.error("create close ooutput error:" + targetFileName, e);
            }
            excludeList.clear();
            ex.clear();
            sortMap.clear();
            alreadySet.clear();
        }
    }

    /**
     * 将收集的压缩包内文件写入目标压缩流，并移除已导入的条目
     * @param sortMap
     * @param output
     * @param fileType
     * @param alreadySet
     * @throws Exception
     */
    private static void dealArchiveMap(Map<String, List<ArchiveChange>> sortMap,
            ArchiveOutputStream output, String fileType, Set<String> alreadySet)
            throws Exception
    {
        // Only archives with at least one pending add are opened; a list holding only deletes
        // would write nothing, so that archive is not read.
        if (!sortMap.isEmpty())
        {
            List<ArchiveChange> acList = null;
            Iterator<String> it = sortMap.keySet().iterator();
            String key = null;
            ArchiveChange ac = null;
            boolean deal = false;
            while (it.hasNext())
            {
                key = it.next();
                acList = sortMap.get(key);
                deal = false;
                for (int i = 0; i < acList.size(); i++)
                {
                    ac = acList.get(i);
                    if (ac.getType() == ArchiveChange.TYPE_ADD)
                    {
                        deal = true;
                        break;
                    }
                }
                if (deal)
                { // 处理引用文件列表
                    // The key is a disk path, so the worker opens the file itself; deletes in
                    // acList screen the entries they match.
                    createArchive(key, acList, null, output, fileType, alreadySet);
                    // 移除已经处理的
                    for (int i = 0; i < acList.size(); i++)
                    {
                        // Adds are dropped once written, but deletes and the key stay, so later
                        // changes for the same archive are appended after these deletes and are
                        // still screened by them.
                        ac = acList.get(i);
                        if (ac.getType() == ArchiveChange.TYPE_ADD)
                        {
                            acList.remove(i);
                            // Stepping back after remove keeps the next element from being
                            // skipped: removing index 1 of [D, A, A] moves the second A into index
                            // 1.
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据文件后缀创建压缩输出流
     * @param fileName
     * @param ooutput
     * @return
     * @throws Exception
     */
    private static ArchiveOutputStream getArchiveOutStreamBySuffix(String fileName, OutputStream ooutput)
            throws Exception
    {
        String fileType = getCompressTypeBySuffix(fileName);
        ArchiveOutputStream output = null;
        if (TAR.equals(fileType))
        {
            output = new TarArchiveOutputStream(ooutput);
        }
        else if (JAR.equals(fileType))
        {
            // Jar targets store names as UTF-8 and zip targets as GB2312, matching the zip
            // reader's decoding; with the language encoding flag off, entries are not marked as
            // UTF-8 named.
            ZipArchiveOutputStream out = new ZipArchiveOutputStream(ooutput);
            out.setEncoding("UTF-8");
            out.setUseLanguageEncodingFlag(false);
            output = out;
        }
        else
        {
            ZipArchiveOutputStream out = new ZipArchiveOutputStream(ooutput);
            out.setEncoding("GB2312");
            out.setUseLanguageEncodingFlag(false);
            output = out;
        }
        return output;
    }

    /**
     * 创建压缩文件（递归）
     * @param file 下一级文件
     * @param archiveName 压缩包内路径
     * @param output 压缩流
     * @param fileType压缩类型
     * @param excludeList 包含的排除文件列表
     * @param alreadySet 已经存在的压缩文件
     * @throws Exception
     */
    private static void createArchive(File file, String archiveName, ArchiveOutputStream output,
            String fileType, List<String> excludeList, Set<String> alreadySet)
            throws Exception
    {
        // Every listed disk path, and every child found while walking, must exist, or the build
        // fails.
        if (!file.exists())
        {
            throw new IllegalArgumentException("file not exists " + file);
        }
        ArchiveEntry ae = null;
        if (file.isDirectory())
        {
            // Directories become entries with no data; the recorded name drops a trailing slash,
            // so entry "conf/" is stored as "conf".
            ae = newArchiveEntryByType(fileType, archiveName, file);
            addArchiveEntry(ae, null, output);
            alreadySet.add(ae.getName().endsWith("/") ? ae.getName().substring(0, ae.getName().length() - 1) : ae
                    .getName());
            File[] files = file.listFiles();
            String[] strs = file.list();

            String name = null;
            boolean ignore = false;
            for (int i = 0; i < files.length; i++)
            {
                ignore = false;
                // Paths are compared normalised, with a slash boundary: excluded "/src/gen" drops
                // "/src/gen" and "/src/gen/A.java" but keeps "/src/generated".
                name = FileTools.formatFileSeparator(files[i].getPath());
                for (String str : excludeList)
                {
                    if (name.startsWith(str + "/") || name.equals(str))
                    {// 需要过滤掉
                        ignore = true;
                        break;
                    }
                }
                if (!ignore)
                {
                    // 自动递归
                    createArchive(files[i], archiveName2Path(archiveName) + strs[i], output, fileType,
                            excludeList, alreadySet);
                }
            }
        }
        else
        { // 创建新的文件
            ae = newArchiveEntryByType(fileType, archiveName, file);
            // A file whose entry name is already in the set is skipped without being opened; this
            // is how the first writer of a name wins.
            if (!alreadySet.contains(ae.getName()))
            {
                InputStream input = null;
                try
                {
                    input = new FileInputStream(file);
                    addArchiveEntry(ae, input, output);
                    alreadySet.add(ae.getName().endsWith("/") ? ae.getName().substring(0, ae.getName().length() - 1)
                            : ae.getName());

                }
                finally
                {
                    try
                    {
                        if (input != null)
                        {
                            input.close();
                        }
                    }
                    catch (Exception e)
                    {
                        logger.error("create close input error:" + file, e);
                    }
                }
            }
        }
    }

    /**
     * Turns an archive name into a folder prefix: "lib" gives "lib/", "lib/" stays, and a name
     * StringTools.isValid rejects goes through nvl, so null becomes an empty prefix.
     */
    private static String archiveName2Path(String archiveName)
    {
        return (StringTools.isValid(archiveName) && !archiveName.endsWith("/")) ? archiveName + "/" :
                StringTools.nvl(archiveName, "");
    }

    /**
     * 创建压缩文件
     * @param fileName 目标压缩文件
     * @param changeList 压缩文件列表
     * @param lastInput 前一次压缩包
     * @param output 写入的压缩流
     * @throws Exception
     */
    private static void createArchive(String fileName, List<ArchiveChange> changeList, InputStream lastInput,
            ArchiveOutputStream output, String fileType, Set<String> alreadySet) throws Exception
    {
        // Copy worker for changes inside an existing archive, built like the extractor: entries of
        // the last link are matched against the change list and copied into the shared output, and
        // "x.jar!/..." changes recurse with this reader as their source.
        String[] strs = fileName.split("!/", 2);
        ArchiveInputStream input = null;
        InputStream oinput = null;
        if (strs.length == 0)
        {
            throw new IllegalArgumentException("split error :" + fileName);
        }

        List<ArchiveChange> archiveList = new ArrayList<ArchiveChange>();
        Set<String> checkSet = new HashSet<String>();

        Map<String, List<ArchiveChange>> archivePathMap = new HashMap<String, List<ArchiveChange>>();
        String str = null;
        ArchiveChange ac = null;
        String[] strs1 = null;
        List<ArchiveChange> list = null;
        try
        {
            oinput = (lastInput == null ? new FileInputStream(strs[0]) : lastInput);

            if (strs.length == 1)
            { // 处理指定的文件
                for (int i = 0; i < FilecoreCommonTools.getCollectionSize(changeList); i++)
                {
                    ac = changeList.get(i);
                    strs1 = ac.getFilename().split("!/", 2);
                    if (strs1.length == 0)
                    {
                        throw new IllegalArgumentException("createFile split error :" + str);
                    }
                    if (strs1.length == 1)
                    {
                        archiveList.add(new ArchiveChange(strs1[0], ac.getArchiveName(), ac
                                .getType()));
                        // Only adds with a non-empty name must be found; deletes and the empty
                        // whole-archive name are never reported missing.
                        if (StringTools.isValid(strs1[0]) && ac.getType() == ArchiveChange.TYPE_ADD)
                        {
                            checkSet.add(strs1[0]);
                        }
                    }
                    else
                    {
                        // Changes for one nested archive are grouped so it is read once per scan;
                        // "b.jar!/" adds an empty name to that group, which the recursion treats
                        // as copy everything.
                        if (archivePathMap.containsKey(strs1[0]))
                        {
                            list = archivePathMap.get(strs1[0]);
                        }
                        else
                        {
                            list = new ArrayList<ArchiveChange>();
                            archivePathMap.put(strs1[0], list);

                        }
                        list.add(new ArchiveChange(strs1[1], ac.getArchiveName(), ac.getType()));
                    }
                }
                input = getArchiveInputStreamBySuffix(strs[0], oinput);
                ArchiveEntry ae = null;
                ArchiveEntry newae = null;
                while (!((ae = input.getNextEntry()) == null))
                { // data end skip

                    // A nested archive named in the changes is descended into and not copied as a
                    // plain entry.
                    if (archivePathMap.containsKey(ae.getName()))
                    {
                        if (input.canReadEntryData(ae))
                        {
                            list = archivePathMap.get(ae.getName());
                            createArchive(ae.getName(), list, input, output, fileType, alreadySet);
                            if (list != null)
                            {
                                list.clear();
                            }
                            archivePathMap.remove(ae.getName());
                        }
                        else
                        {
                            throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                        }
                        continue;
                    }

                    for (int i = 0; i < archiveList.size(); i++)
                    {
                        ac = archiveList.get(i);
                        str = ac.getFilename();
                        // An empty name copies every entry of this archive, directories included,
                        // whatever the change's type, naming each through newArchiveEntryByType
                        // from the change's archive name.
                        if (!StringTools.isValid(str))
                        { // read all
                            newae = newArchiveEntryByType(fileType, ac.getArchiveName(),
                                    ae);
                            if (!alreadySet.contains(newae.getName()))
                            {
                                addArchiveEntry(newae, input, output);
                                alreadySet
                                        .add(newae.getName().endsWith("/") ? newae.getName().substring(0,
                                                newae.getName().length() - 1) : newae
                                                .getName());
                            }
                            break;
                        }

                        // file or prefix of directory
                        if (ae.getName().startsWith(str.endsWith("/") ? str : str + "/") || str.equals(ae.getName()))
                        {
                            // The first matching change decides: an add copies the entry if its
                            // name is new, a delete leaves it out; the order comes from the
                            // backward walk, so later changes in the caller's list are tried
                            // first.
                            if (ac.getType() == ArchiveChange.TYPE_ADD)
                            {
                                newae = newArchiveEntryByType(fileType, ac.getArchiveName(), ae);
                                if (!alreadySet.contains(newae.getName()))
                                {
                                    addArchiveEntry(newae, input, output);
                                    alreadySet
                                            .add(newae.getName().endsWith("/") ? newae.getName().substring(0,
                                                    newae.getName().length() - 1) : newae
                                                    .getName());
                                }
                                if (checkSet.contains(str))
                                {
                                    checkSet.remove(str);
                                }
                            }
                            break;
                        }
                    }
                }
                // Nested archives or added names not found in this archive fail the build; the
                // caller still closes the partly written target in its finally block.
                if (!archivePathMap.isEmpty())
                { // error
                    throw new Exception("some archive path can't find : " + archivePathMap.keySet());
                }
                if (!checkSet.isEmpty())
                { // error
                    throw new Exception("some archive can't find : " + checkSet);
                }
            }
            else
            { // 先定位到指定文件
                input = getArchiveInputStreamBySuffix(strs[0], oinput);
                ArchiveEntry ae = null;
                while (!((ae = input.getNextEntry()) == null)
                        && (ae.isDirectory() || !(strs[1].startsWith(ae.getName() + "!/")
                        || strs[1].equals(ae.getName()))))
                    ; // skip non-zip or directory
                if (ae == null)
                {
                    return;
                }
                if (input.canReadEntryData(ae))
                {
                    createArchive(strs[1], changeList, lastInput, output, fileType, alreadySet);
                }
                else
                {
                    throw new Exception("can't read ae " + ae.getName() + "in file " + strs[0]);
                }
            }
        }
        catch (Exception e)
        {
            throw new Exception("extract error:" + strs[0], e);
        }
        finally
        {
            try
            {
                // An archive stream over a caller's stream is left open, since closing it would
                // close the caller's stream.
                if (lastInput == null && input != null)
                {
                    input.close();
                }
            }
            catch (Exception e)
            {
                logger.error("extract close input error:" + strs[0], e);
            }

            try
            {
                if (lastInput == null && oinput != null)
                {
                    oinput.close();
                }
            }
            catch (Exception e)
            {
                logger.error("extract close oinput error:" + strs[0], e);
            }
            archiveList.clear();
            archivePathMap.clear();
            checkSet.clear();
        }
    }

    /**
     * 创建新的压缩文件条目
     * @param archiveName 目标文件名称（相对路径名称！路径名称！）
     * @param referArchiveEntry 参考的压缩文件条目
     * @return
     * @throws ZipException
     */
    private static ArchiveEntry newArchiveEntryByType(String fileType, String archiveName,
            ArchiveEntry referArchiveEntry) throws ZipException
    {
        ArchiveEntry ae = null;

        boolean isDirectory = referArchiveEntry.isDirectory();
        // Copying archive entries into a tar target is rejected, whatever the source type.
        if (TAR.equals(fileType))
        { // 目标为TAR类型时不支持
            throw new IllegalArgumentException("new archive error ,unsupport "
                    + referArchiveEntry.getClass() + " to tar");
        }
        else if (StringTools.isValid(archiveName) && archiveName.length() > 0 ||
                referArchiveEntry instanceof TarArchiveEntry)
        { // 如果是TAR类型生成ZIP类型
            // A name not ending in "/" renames the entry outright; otherwise it is a folder
            // prefix, so "lib/" and source "a/B.class" give "lib/a/B.class"; tar sources always
            // get a new zip entry, and directories keep a trailing slash through archiveName2Path.
            archiveName = ((StringTools.isValid(archiveName) && !archiveName.endsWith("/")) ? archiveName
                    : StringTools.nvl(archiveName, "") + referArchiveEntry.getName());
            ae = new ZipArchiveEntry(isDirectory ? archiveName2Path(archiveName) : archiveName);
        }
        else if (referArchiveEntry instanceof ZipArchiveEntry)
        {
            // With no archive name, zip sources are copied with their own name and metadata
            // through the copy constructor; JarArchiveEntry extends ZipArchiveEntry, so jar
            // sources land here too.
            ae = new ZipArchiveEntry((ZipArchiveEntry) referArchiveEntry);
        }
        else
        {
            throw new IllegalArgumentException("new archive error " + fileType + " - " + archiveName);
        }
        return ae;
    }

    /**
     * 创建新的压缩文件条目
     * @param fileType 压缩包类型
     * @param archiveName 目标文件名称（相对路径名称！路径名称！）
     * @param referFile 参考压缩的文件
     * @return
     */
    private static ArchiveEntry newArchiveEntryByType(String fileType, String archiveName, File referFile)
    {
        ArchiveEntry ae = null;
        // Same naming rule as for archive sources, with the file's own name appended to a prefix:
        // "conf/" and file "app.ini" give "conf/app.ini"; the library constructors take size and
        // time from the file.
        archiveName = ((StringTools.isValid(archiveName) && !archiveName.endsWith("/")) ? archiveName
                : StringTools.nvl(archiveName, "") + referFile.getName());
        if (TAR.equals(fileType))
        {
            ae = new TarArchiveEntry(referFile, archiveName);
        }
        else
        {
            ae = new ZipArchiveEntry(referFile, archiveName);
        }
        return ae;
    }

    /**
     * 添加文件条目
     * @param ae 条目
     * @param input 读文件
     * @param output 写压缩文件
     * @throws Exception
     */
    private static void addArchiveEntry(ArchiveEntry ae, InputStream input, ArchiveOutputStream output)
            throws Exception
    {
        int len = 0;
        byte[] buf = new byte[1024];
        try
        {
            // The entry is opened, filled from input until it reports end, which is the end of the
            // current entry when input is an archive reader, and then closed; a null input leaves
            // the entry empty, and closeArchiveEntry runs even when the copy fails.
            output.putArchiveEntry(ae);
            if (input != null)
            {
                while ((len = input.read(buf)) != -1)
                {
                    output.write(buf, 0, len);
                }
            }
        }
        finally
        {
            output.closeArchiveEntry();
        }
    }

}
