/*
 * Immutable record of one requested archive change: a file name, a name inside the archive, and a
 * type code such as TYPE_DELETE or TYPE_ADD.
 */
package com.valvalio.util.compress;

/**
 * 对压缩文件的修改
 * 
 */

public class ArchiveChange {
	// 删除文件
	public static final int	TYPE_DELETE	= 1;
	// 添加文件到压缩包中
	public static final int	TYPE_ADD	= 2;

	private final String	filename;
	// 未指定时为""
	private final String	archiveName;

	private final int		type;

	public ArchiveChange(String filename, String archiveName, int type) {
		this.filename = filename;
		this.archiveName = archiveName;
		this.type = type;
	}

	/**
	 * Leaves archiveName as the empty string, not null.
	 */
	public ArchiveChange(String filename, int type) {
		this(filename, "", type);
	}

	public String getFilename() {
		return filename;
	}

	public String getArchiveName() {
		return archiveName;
	}

	public int getType() {
		return type;
	}

}
