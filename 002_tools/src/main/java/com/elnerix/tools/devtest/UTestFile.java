package com.elnerix.tools.devtest;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * base class for utests that provides file helpers
 */
public class UTestFile extends UTestNoAssertion {

	protected static final int NO_FILE = 0;
	protected static final int EMPTY_FILE = 1;
	protected static final int SAMPLE_FILE = 2;

	private static final String diffMsg = "!!!!!!!!!! Files are different:";
	private static final String attantiomMsg = "!!!!!!!!!! ";

	protected static String modelPath;

	/**
	 * Only EMPTY_FILE replaces path1. It uses modelPath, which setTestSuite sets to the general
	 * directory.
	 */
	protected static boolean compareResult(int mode, String path1,
			String path2) {
		// an empty file is expected: compare against the empty model log
		switch (mode) {
		case EMPTY_FILE:
			path1 = modelPath + "empty.log";
			break;
		}

		// NO_FILE: path2 must not exist, otherwise both files are compared
		boolean ok = false;
		if (NO_FILE == mode) {
			// Passes only when path2 is not a regular file. A directory with that name also
			// passes.
			ok = !new File(path2).isFile();
		} else ok = showDiffFiles(path1, path2);
		return ok;
	}

	/**
	 * Prints both paths on a mismatch so a failing assertion can be traced to its files.
	 */
	protected static boolean showDiffFiles(String path1, String path2) {
		boolean compare = compareFiles(path1, path2);
		if (!compare) {
			System.out.println(diffMsg);
			System.out.println(attantiomMsg + path1);
			System.out.println(attantiomMsg + path2);
		}
		return compare;
	}

	/**
	 * compare two files
	 *
	 * @param fileName1
	 *            - file name 1
	 * @param fileName2
	 *            - file name 2
	 *
	 * @return true if success, otherwise false
	 */
	protected static boolean compareFiles(String fileName1, String fileName2) {
		return FileControl.compareFiles(fileName1, fileName2);
	}

	/**
	 * Deletes the contents recursively but keeps the folder itself. A missing path or a plain file
	 * is left untouched.
	 */
	static protected void deleteFolder(File folder) {
		if (folder.isDirectory()) {
			for (String filename : folder.list()) {
				File ff = new File(folder, filename);
				if (ff.isDirectory()) deleteFolder(ff);
				ff.delete();
			}
		}
	}

	/** moves the content of the source file to the target file */
	protected static void moveFile(String target, String source) {
		// The argument order is target, then source, the same as copyFile.
		copyFile(target, source);
		if (!compareFiles(target, source)) return;
		new File(source).delete();
	}

	/** copies the content of the source file to the target file */
	protected static void copyFile(String target, String source) {
		String s = readFile(new File(source));
		// An unreadable source leaves the target unchanged.
		if (null != s) writeFile(target, s);
	}

	/**
	 * read input file as string
	 *
	 * @param fileName
	 *            - file name
	 * @return input file as string
	 */
	protected static String readFile(File fileName) {
		return FileControl.readFile(fileName);
	}

	/**
	 * write input string in the ouput file
	 *
	 * @param fileName
	 *            - file name
	 */
	protected static void writeFile(String fileName, String content) {
		// GET_WRITER truncates the file, and doAction closes the writer after writing. A file that
		// cannot be opened is silently skipped.
		Writer wr = getWriter(fileName);
		if (null != wr) doAction(DO_WRITE_FILE, wr, content, null);
	}

	protected static FileInputStream getFileInputStream(String fileName) {
		// These getters return null when the file cannot be opened, because getObject prints the
		// exception instead of throwing it.
		return (FileInputStream) getObject(GET_FILE_INPUT_STREAM, fileName);
	}

	protected static Writer  getWriter(String fileName) {
		return (Writer)  getObject(GET_WRITER, fileName);
	}

	protected static PrintStream getPrintStream(String fileName) {
		return (PrintStream) getObject(GET_PRINT_STREAM, fileName);
	}

	protected static PrintWriter getPrintWriter(String fileName) {
		return (PrintWriter) getObject(GET_PRINT_WRITER, fileName);
	}

}
