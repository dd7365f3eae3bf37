package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * File Writer The class aims to write the content of the PrintWriter only if
 * the file doesn't exist or if the content is different then the already
 * existing.
 */
public class SgWriter extends PrintWriter {
	private String fileName;

	/**
	 * Constructor for writer.
	 * 
	 * @param fileName
	 *            name (including path) of the generated file
	 */
	private SgWriter(String fileName) {
		super(new StringWriter());
		this.fileName = fileName;
	}

	/**
	 * Factory method to build a SgWriter
	 * 
	 * @param fileName
	 *            name (including path) of the generated file
	 * @return the built instance
	 */
	public static SgWriter getInstance(String fileName) {
		return new SgWriter(fileName);
	}

	/**
	 * Closes the writer and writes the collected content into the file if the
	 * file content differs.
	 * 
	 * @return false if the file could not be opened for writing
	 */
	public boolean closeFile() {
		// The buffer is taken before close so its text is still available for comparison
		// afterwards.
		java.io.Writer sw = this.out;
		super.close();

		String strIn = sw.toString();
		File file = new File(fileName);
		String strRead = FileUtil.readFile(file);
		// The file is written only when it cannot be read or its content differs, so unchanged
		// files are left untouched.
		if (null == strRead || !strRead.equals(strIn)) {
			PrintWriter output = null;
			try {
				output = new PrintWriter(fileName);
			} catch (FileNotFoundException e) {
				Messages.outputMessage(MessageBase.MSG3004, e.getMessage());
				// Returns false only when the file cannot be opened; true also when nothing needed
				// writing.
				return false;
			}
			output.write(strIn);
			output.flush();
			output.close();
		}
		return true;
	}
}
