/*
 * Tests file helpers and archive tools against fixtures written once under work/compress/:
 * src/a.txt and src/sub/b.txt. The archive tests build jar, zip and tar files from that tree and
 * address entries inside nested archives with paths joined by "!/". They then list, read, extract
 * and repack those entries. Each test writes under its own file and folder names in the shared
 * dir. The last test exports and imports td_m_convert rows through TableZipper.
 */
package com.valvalio.util.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.valvalio.TestHome;
import com.valvalio.util.bml.BML;
import com.valvalio.util.common.GZiper;
import com.valvalio.util.file.FileSplitContent;
import com.valvalio.util.file.FileTools;

/**
 * Files and archives: FileTools, GZiper, CompressTools over zip, jar and tar with nested
 * "a.zip!/b.jar!/c" paths, and TableZipper's table export and import.
 */
public class CompressToolsTest {
	/**
	 * Ends in a slash, so names are appended to it directly.
	 */
	private static String dir;

	@BeforeClass
	public static void files() throws Exception {
		TestHome.init();
		dir = TestHome.HOME + "work/compress/";
		FileTools.mkdirs(dir + "src/sub");
		FileTools.writeToFile(dir + "src/a.txt", "hello a", "UTF-8", false);
		FileTools.writeToFile(dir + "src/sub/b.txt", "hello b\nline 2", "UTF-8", false);
	}

	/**
	 * Reduces archive entries to their names for comparison.
	 */
	private static List<String> names(List<ArchiveVo> list) {
		List<String> names = new ArrayList<String>();
		for (ArchiveVo vo : list) {
			names.add(vo.getName());
		}
		return names;
	}

	@Test
	public void fileToolsAndGziper() throws Exception {
		String f = dir + "tools/data.txt";
		FileTools.mkdirs(FileTools.getFilePathByString(f));
		FileTools.writeToFile(f, "l1\nl2\nl3\nl4\n", "UTF-8", false);
		// writeToFileHead puts its text before the existing content.
		FileTools.writeToFileHead(f, "head\n", "UTF-8");
		assertEquals("head\nl1\nl2\nl3\nl4\n", FileTools.readStringFromFile(f));
		// one header line, the body split in two at line ends
		FileSplitContent split = FileTools.getFileSplitContent(f, 2, 1);
		assertEquals(Arrays.asList("head"), split.getFileHeadList());
		assertEquals(2, split.getFilePositionList().size());
		// four parts of five one-character lines: the last part runs to the end of the file
		FileTools.writeToFile(f + "5", "a\nb\nc\nd\ne\n", "UTF-8", false);
		// Five two-byte lines make ten bytes, offsets 0 to 9. The fourth part ends at 9, the final
		// newline, so recordEnd is the offset of a part's last byte.
		split = FileTools.getFileSplitContent(f + "5", 4, 0);
		assertEquals(9, split.getFilePositionList().get(3).getRecordEnd());
		// Backslashes and doubled slashes both count as separators.
		assertEquals("data.txt", FileTools.getFileNameByString("a\\b//data.txt"));
		// The Java literal holds two backslashes and two slashes, and each run collapses to one
		// "/".
		assertEquals("a/b/", FileTools.formatFileSeparator("a\\\\b//"));
		// A missing file has length -1.
		assertEquals(-1, FileTools.getFileLength(dir + "tools/none"));
		try {
			// Moving a missing file throws IllegalStateException.
			FileTools.moveFile(dir + "tools/none", dir + "tools/moved/");
			fail();
		} catch (IllegalStateException e) {
			// nothing was moved
		}

		// zipByFile writes the gz file, removes the source and leaves exactly one file in the
		// backup folder.
		GZiper.zipByFile(f, f + ".gz", dir + "tools/bak/");
		assertTrue(!new File(f).exists() && new File(dir + "tools/bak/").list().length == 1);
		// A null third argument unzips without any backup.
		GZiper.unzipByFile(f + ".gz", f, null);
		assertEquals("head\nl1\nl2\nl3\nl4\n", FileTools.readStringFromFile(f));
		// Gzips the given text straight into the target file.
		new GZiper().zip(f + "2.gz", "UTF-8", "text");
		GZiper.unzipByFile(f + "2.gz", f + "2", null);
		// read back line by line, each line ending in "\n"
		assertEquals("text\n", FileTools.readStringFromFile(f + "2"));
		try {
			// A missing gz source throws FileNotFoundException.
			GZiper.unzipByFile(dir + "tools/none.gz", f, null);
			fail();
		} catch (FileNotFoundException e) {
			// as FileInputStream says
		}
	}

	@Test
	public void archivesNestInsideArchives() throws Exception {
		String src = dir + "src";
		// a jar of the folder, a zip holding the jar and a file, a tar without one file
		CompressTools.createArchive(dir + "inner.jar", Arrays.asList(new ArchiveChange(src, "", ArchiveChange.TYPE_ADD)));
		CompressTools.createArchive(dir + "outer.zip", Arrays.asList(
				new ArchiveChange(dir + "inner.jar", "lib/inner.jar", ArchiveChange.TYPE_ADD),
				new ArchiveChange(src + "/a.txt", "c.txt", ArchiveChange.TYPE_ADD)));
		// The tar adds the tree under x/ and then deletes b.txt, which leaves the x/sub/ folder
		// entry.
		CompressTools.createArchive(dir + "t.tar", Arrays.asList(
				new ArchiveChange(src, "x", ArchiveChange.TYPE_ADD),
				new ArchiveChange(src + "/sub/b.txt", ArchiveChange.TYPE_DELETE)));

		// outer.zip lists c.txt before lib/inner.jar, the reverse of the order the changes were
		// given in.
		assertEquals(Arrays.asList("c.txt", "lib/inner.jar"), names(CompressTools.listArchive(dir + "outer.zip", null, true, true)));
		// The regex keeps only .txt entries of the nested jar. The names are sorted before
		// comparing.
		List<String> inJar = names(CompressTools.listArchive(dir + "outer.zip!/lib/inner.jar", ".*\\.txt", true, false));
		assertEquals(Arrays.asList("a.txt", "sub/b.txt"), sorted(inJar));
		assertEquals(Arrays.asList("x/a.txt", "x/sub/"), sorted(names(CompressTools.listArchive(dir + "t.tar", "X", true, true, true))));

		// Reads an entry through two levels of nesting.
		assertEquals("hello b\nline 2", CompressTools.readArchive(dir + "outer.zip!/lib/inner.jar!/sub/b.txt", "UTF-8"));
		// The last argument caps the text read, so five characters give "hello".
		assertEquals("hello", CompressTools.readArchive(dir + "outer.zip!/lib/inner.jar!/sub/b.txt", "UTF-8", 5));

		// a file taken out of an archive into a new one
		CompressTools.createArchive(dir + "re.zip", Arrays.asList(
				new ArchiveChange(dir + "outer.zip!/lib/inner.jar!/sub/b.txt", "copied/b.txt", ArchiveChange.TYPE_ADD)));
		assertEquals("hello b\nline 2", CompressTools.readArchive(dir + "re.zip!/copied/b.txt", "UTF-8"));

		// Entries can be named relative to the archive or by their full nested path. A nested jar
		// becomes a folder of that name under the target.
		List<String> out = CompressTools.extractArchive(dir + "outer.zip", dir + "out", true,
				Arrays.asList("c.txt", dir + "outer.zip!/lib/inner.jar!/sub/b.txt"));
		assertEquals(Arrays.asList(dir + "out/c.txt", dir + "out/lib/inner.jar/sub/b.txt"), out);
		assertEquals("hello a\n", FileTools.readStringFromFile(dir + "out/c.txt"));

		try {
			// A missing entry throws FileNotFoundException naming the full nested path.
			CompressTools.readArchive(dir + "outer.zip!/none.txt", "UTF-8", 10);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("can't find file " + dir + "outer.zip!/none.txt", e.getMessage());
		}
		try {
			// A missing entry in an extract list comes back as the cause of the thrown exception.
			CompressTools.extractArchive(dir + "outer.zip", dir + "out2", true, Arrays.asList("none.txt"));
			fail();
		} catch (Exception e) {
			assertEquals("some archive can't find : [none.txt]", e.getCause().getMessage());
		}
		try {
			// An unsupported extension such as .rar throws IllegalArgumentException.
			CompressTools.listArchive(dir + "a.rar", null, true, true);
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("unknow compress type"));
		}
	}

	@Test
	public void nestedArchiveBeforeOtherEntriesAndNoOverwrite() throws Exception {
		String src = dir + "src";
		CompressTools.createArchive(dir + "in2.jar", Arrays.asList(new ArchiveChange(src, "", ArchiveChange.TYPE_ADD)));
		// the list is taken last to first, so the jar is the first entry and c.txt follows it
		CompressTools.createArchive(dir + "outer2.zip", Arrays.asList(
				new ArchiveChange(src + "/a.txt", "c.txt", ArchiveChange.TYPE_ADD),
				new ArchiveChange(dir + "in2.jar", "lib/in2.jar", ArchiveChange.TYPE_ADD)));
		assertEquals(Arrays.asList("lib/in2.jar", "c.txt"), names(CompressTools.listArchive(dir + "outer2.zip", null, true, true)));
		// The output paths come back in the order the entries were requested.
		List<String> out = CompressTools.extractArchive(dir + "outer2.zip", dir + "out3", true,
				Arrays.asList("lib/in2.jar!/sub/b.txt", "c.txt"));
		assertEquals(Arrays.asList(dir + "out3/lib/in2.jar/sub/b.txt", dir + "out3/c.txt"), out);
		// Both sources come from the same outer archive, one from inside its nested jar.
		CompressTools.createArchive(dir + "re2.zip", Arrays.asList(
				new ArchiveChange(dir + "outer2.zip!/lib/in2.jar!/sub/b.txt", "b.txt", ArchiveChange.TYPE_ADD),
				new ArchiveChange(dir + "outer2.zip!/c.txt", "c.txt", ArchiveChange.TYPE_ADD)));
		assertEquals("hello a", CompressTools.readArchive(dir + "re2.zip!/c.txt", "UTF-8", 7));
		// without overwrite a file already there stays as it is
		FileTools.writeToFile(dir + "out3/c.txt", "mine", "UTF-8", false);
		// Extracting with overwrite false leaves the existing c.txt alone.
		CompressTools.extractArchive(dir + "outer2.zip", dir + "out3", false, Arrays.asList("c.txt"));
		assertEquals("mine\n", FileTools.readStringFromFile(dir + "out3/c.txt"));
	}

	/**
	 * Sorts a copy, so the caller's list keeps its order.
	 */
	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		java.util.Collections.sort(copy);
		return copy;
	}

	@Test
	public void tableZipperExportsAndImportsTables() throws Exception {
		String sql = "insert into td_m_convert(convert_name,seq,match_type,convert_type,convert_info) values(?,?,?,?,?)";
		// Two TZ rows and one OTHER row; only the TZ rows match the export condition.
		TestHome.exec(sql, "TZ", 1, "EQ", "DR", "x");
		TestHome.exec(sql, "TZ", 2, "ALL", "UP", null);
		TestHome.exec(sql, "OTHER", 1, "ALL", "DR", "o");
		String file = dir + "convert" + TableZipper.FILE_SUFFIX_TZIP;
		BML condi = new BML();
		// The condition limits the export to rows whose CONVERT_NAME is TZ, so the table count is
		// 2.
		condi.Bchg("CONVERT_NAME", 0, "TZ");
		TableZipper.expTables(file, new String[] { "td_m_convert" }, new BML[] { condi }, null);
		// Table names are stored in upper case.
		assertArrayEquals(new String[] { "TD_M_CONVERT" }, TableZipper.listTables(file));
		Map<String, Object> desc = TableZipper.getTableMap(file).get("TD_M_CONVERT");
		assertEquals(2, desc.get("TABLE_TOTAL_COUNT"));

		// the table drifts: a row changed, one gone, one added; the import puts back the exported rows
		TestHome.exec("update td_m_convert set convert_info='changed' where convert_name='TZ' and seq=1");
		TestHome.exec("delete from td_m_convert where convert_name='TZ' and seq=2");
		TestHome.exec(sql, "TZ", 3, "NONE", "DR", "new");
		// impTables returns the path of a backup archive written before the rows are replaced.
		String backup = TableZipper.impTables(file, null);
		// The import drops seq 3, restores seq 2 with its null info and resets seq 1 to x.
		assertEquals("[{SEQ=1, CONVERT_INFO=x}, {SEQ=2, CONVERT_INFO=null}]",
				TestHome.query("select seq, convert_info from td_m_convert where convert_name='TZ' order by seq").toString());
		// Rows outside the condition, such as OTHER, are not touched.
		assertEquals(1, TestHome.query("select * from td_m_convert where convert_name='OTHER'").size());
		// the backup holds the rows of the condition as they were before the import: seq 1 and 3
		assertEquals(2, TableZipper.getTableMap(backup).get("TD_M_CONVERT").get("TABLE_TOTAL_COUNT"));
		try {
			// Importing a missing file throws FileNotFoundException with the "not exists" message.
			TableZipper.impTables(dir + "none.tzip", null);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("file " + dir + "none.tzip not exists", e.getMessage());
		}
		assertTrue(Files.size(new File(file).toPath()) > 0);
	}
}
