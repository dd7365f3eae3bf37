/*
 * Checks FileUtil.compareCSourceFiles on four small C files written into a JUnit temporary folder,
 * which is removed after the test. Every call passes four boolean flags: all true for the
 * comparisons that must ignore comments and layout, and false, true, false, true for the last one.
 */
package com.elnerix.tools.sysgen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 and returns the path string that the comparer takes. newFile throws
	 * if the name already exists in the folder.
	 */
	private String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	public void cSourcesDifferingOnlyInCommentsAndLayoutCompareEqual() throws Exception {
		String a = write("a.c", "/* header */\nint x = 1; // one\nchar *s = \"a /* b */  c\";\n");
		// b differs from a only in comments, spacing, an empty line and a blank before the
		// semicolon, with the string literal left as it is. c changes the value 1 to 2, and d
		// drops one blank inside the literal.
		String b = write("b.c", "int   x=1;\n\n\tchar* s = \"a /* b */  c\" ;   /* trailing\n comment */\n");
		String c = write("c.c", "int x = 2;\nchar *s = \"a /* b */  c\";\n");
		String d = write("d.c", "int x = 1;\nchar *s = \"a /* b */ c\";\n");

		assertTrue(FileUtil.compareCSourceFiles(a, b, true, true, true, true));
		assertFalse(FileUtil.compareCSourceFiles(a, c, true, true, true, true));
		// white space inside a string literal is kept
		assertFalse(FileUtil.compareCSourceFiles(a, d, true, true, true, true));
		// without stripping, the comments make the difference
		assertFalse(FileUtil.compareCSourceFiles(a, b, false, true, false, true));
	}
}
