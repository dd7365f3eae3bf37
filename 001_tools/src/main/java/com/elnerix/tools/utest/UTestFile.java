/*
 * Static file helpers for the test classes: whole-file read and compare, line-based read and
 * write, copy, move and recursive folder clearing. compareFiles builds on readFile, and moveFile
 * uses copyFile followed by compareFiles. Errors are printed rather than thrown, so callers see a
 * null, empty or false result instead of an exception.
 */
package com.elnerix.tools.utest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Vector;

public class UTestFile {

	/**
	 * The paths are printed in the order given, whichever one is the sample.
	 */
	protected static boolean showDiffFiles(String sample, String result) {
		boolean res = compareFiles(sample, result);
		if (!res) {
			System.out.println("!!!!!!!!!! Files are different:");
			System.out.println("!!!!!!!!!! " + sample);
			System.out.println("!!!!!!!!!! " + result);
		}
		return res;
	}
	
	protected static boolean compareFiles(String path1, String path2) {
		String data1 = readFile(new File(path1));
		String data2 = readFile(new File(path2));
		// A file that cannot be read never counts as equal, even when neither file can be read.
		return (data1 != null && data2 != null) ? data1.equals(data2) : false;
	}

	protected static void deleteFolder(File path) {
		// Removes everything inside the folder, depth first, but leaves the folder itself in
		// place.
		if (path.isDirectory()) {
			String[] ls = path.list();
			for (int idx = 0; idx < ls.length; idx++) {
				File file = new File(path, ls[idx]);
				if(file.isDirectory()) {
					deleteFolder(file);
				}
				file.delete();
			}
		}
	}
	
	/**
	 * Moves inPath to outPath; the source is deleted only after the copy reads back identical, so
	 * a failed copy leaves it in place.
	 */
	protected static void moveFile(String outPath, String inPath) {
		copyFile(outPath, inPath);	
		if (!compareFiles(outPath, inPath)) {
			return;
		}
		File inFile = new File(inPath);
		inFile.delete();
	}
	
	/**
	 * Copies the contents of inPath into outPath, the reverse of the parameter order; when inPath
	 * cannot be read, outPath is left untouched.
	 */
	public static void copyFile(String outPath, String inPath) {
		try {
			String data = readFile(new File(inPath));
			if (data == null) {
				return;
			}
			Writer target = new OutputStreamWriter(new FileOutputStream(outPath));
			try {
				target.write(data);
			} finally {
				target.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the file in a single call sized by available() and decodes it with the platform
	 * charset; returns null on any exception.
	 */
	protected static String readFile(File file) {
		String res = null;
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] fileData = new byte[in.available()];
			in.read(fileData);
			res = new String(fileData);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Line terminators are removed; on a read error, the lines read so far are returned.
	 */
	protected static Vector<String> readFileLines(File file) {
		Vector<String> res = new Vector<String>();
		try {
			FileInputStream inputStream = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			String curLine;
			while((curLine = reader.readLine()) != null) {
				res.add(curLine);
			}
			inputStream.close();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	protected static void writeFileLines(String path, Vector<String> lines) {
		try {
			File file = new File(path);
			PrintWriter writer = new PrintWriter(file);
			for(int i = 0; i < lines.size(); i++) {
				// println ends each line with the platform line separator, which the whole-file
				// comparison then sees.
				writer.println(lines.get(i));
			}
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
