/*
 * Serializes any object with Java serialization, gzips the result and reads it back the same way,
 * for byte arrays, files and caller-owned streams. The byte-array and file overloads only wrap
 * their source or target and hand it to the stream overloads, where the actual encoding happens.
 * Files opened here are closed in a finally block, while a caller's stream is left open.
 * readAllowedGzipObject decodes like readGzipObject but checks each class named in the stream
 * against the ALLOWED pattern before resolving it.
 */
package com.valvalio.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 对象的gzip序列化工具：对象经Java序列化后再gzip压缩，写入字节数组、文件或流；读取时反向处理。
 * Streams passed in by the caller are not closed here; files opened here are always closed.
 */
public class GzipObjectTools
{

    /**
     * readAllowedGzipObject只接受的类：java.lang、java.util、java.math中的类，java.sql的日期类型，本项目com.valvalio的类，以及它们和基本类型的数组
     */
    private static final String ALLOWED_CLASS = "java\\.(lang|util|math)\\.[^.]+|java\\.sql\\.(Date|Time|Timestamp)|com\\.valvalio\\..+";
    /**
     * The whole name must match, either as a plain class name or as an array descriptor: one or
     * more '[' followed by a primitive code or by 'L', an allowed class name and ';'. For example,
     * "[Ljava.lang.String;" and "[[I" match, while "java.io.File" and
     * "java.util.concurrent.TimeUnit" do not, because [^.]+ admits no further package level after
     * java.util.
     */
    private static final Pattern ALLOWED = Pattern.compile("(" + ALLOWED_CLASS + ")|\\[+([ZBCSIJFD]|L(" + ALLOWED_CLASS + ");)");

    /**
     * 将对象序列化并压缩为字节数组
     */
    public static byte[] writeGzipObject(Object obj) throws IOException
    {
        // The stream overload calls finish before it returns, so the gzip trailer is already in
        // bos when toByteArray copies it.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeGzipObject(bos, obj);
        return bos.toByteArray();
    }

    /**
     * 将对象序列化并压缩写入文件，已存在的文件被覆盖
     */
    public static void writeGzipObject(String path, Object obj) throws IOException
    {
        OutputStream out = null;
        try
        {
            // If the FileOutputStream constructor throws, out stays null and the finally block
            // skips close. Closing the BufferedOutputStream flushes its buffer into the file.
            out = new BufferedOutputStream(new FileOutputStream(path));
            writeGzipObject(out, obj);
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * 将对象序列化并压缩写入流。The gzip trailer is written and the stream flushed, but the stream
     * stays open.
     */
    public static void writeGzipObject(OutputStream out, Object obj) throws IOException
    {
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        ObjectOutputStream oos = new ObjectOutputStream(gzip);
        oos.writeObject(obj);
        // The ObjectOutputStream is flushed and the gzip is finished rather than closed, because
        // closing either one would also close the caller's stream. Without finish the trailer
        // would be missing and a reader would hit an unexpected end of stream.
        oos.flush();
        gzip.finish();
        out.flush();
    }

    /**
     * 从字节数组解压并反序列化对象
     */
    public static <T> T readGzipObject(byte[] bytes, Class<T> clazz) throws IOException, ClassNotFoundException
    {
        // The ByteArrayInputStream is never closed, which is harmless because it holds no
        // resource.
        return readGzipObject(new ByteArrayInputStream(bytes), clazz);
    }

    /**
     * 从文件解压并反序列化对象；文件不存在时抛出FileNotFoundException
     */
    public static <T> T readGzipObject(String path, Class<T> clazz) throws IOException, ClassNotFoundException
    {
        InputStream in = null;
        try
        {
            in = new BufferedInputStream(new FileInputStream(path));
            // The return value is computed before the finally block closes the file, so the whole
            // object has already been read.
            return readGzipObject(in, clazz);
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
    }

    /**
     * 从流解压并反序列化对象。A stored object that is not of the given class throws
     * ClassCastException.
     */
    public static <T> T readGzipObject(InputStream in, Class<T> clazz) throws IOException, ClassNotFoundException
    {
        // The GZIPInputStream constructor reads the gzip header and the ObjectInputStream
        // constructor reads the serialization header, so bad input fails here with an IOException
        // before readObject runs. A stored null passes clazz.cast and comes back as null.
        ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(in));
        return clazz.cast(ois.readObject());
    }

    /**
     * 同readGzipObject(InputStream, Class)，用于读取远端发来的数据：流中含有不在允许范围内的类时抛出InvalidClassException
     */
    public static <T> T readAllowedGzipObject(InputStream in, Class<T> clazz) throws IOException, ClassNotFoundException
    {
        ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(in))
        {
            // resolveClass is called for each class descriptor in the stream, including the
            // element and field types of nested objects, before any instance of that class is
            // built.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                if (!ALLOWED.matcher(desc.getName()).matches())
                {
                    // The exception stops readObject at the first class that is not allowed, and
                    // the class name becomes part of the message.
                    throw new InvalidClassException(desc.getName(), "class not allowed");
                }
                return super.resolveClass(desc);
            }
        };
        return clazz.cast(ois.readObject());
    }

}
