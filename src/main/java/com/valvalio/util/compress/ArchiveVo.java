/*
 * Mutable bean for one archive entry, filled field by field through setters. Until they are set,
 * the name and modification time are null and the directory flag is false. The Date is stored as
 * given, not copied.
 */
package com.valvalio.util.compress;

import java.util.Date;

/**
 * 压缩包中的一个条目（文件或目录），由CompressTools.listArchive返回
 */
public class ArchiveVo
{
    // 条目名称（包内路径）
    private String name;

    // 是否为目录
    private boolean directory;

    // 最后修改时间
    private Date lastModifiedDate;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDirectory(boolean directory)
    {
        this.directory = directory;
    }

    public void setLastModifiedDate(Date lastModifiedDate)
    {
        this.lastModifiedDate = lastModifiedDate;
    }

}
