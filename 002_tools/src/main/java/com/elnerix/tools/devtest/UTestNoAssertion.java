/*
 * Carries out file and process actions and opens file streams, each chosen by an integer code.
 * doAction writes and closes, starts a shell command, or reads a stream into a vector of lines;
 * getObject opens a stream and returns null when that fails.
 */
package com.elnerix.tools.devtest;

import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.ReleaseType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Vector;

/**
 * base class for utests that provides file and process actions
 */
public class UTestNoAssertion {

	protected static final int GET_MODEL_PROPERTIES = 0;
	protected static final int GET_PRINT_WRITER = 1;
	protected static final int GET_PRINT_STREAM = 2;
	protected static final int GET_WRITER = 3;
	protected static final int GET_FILE_INPUT_STREAM = 4;

	protected static final int DO_WRITE_FILE = 0;
	protected static final int DO_READ_LINES = 1;
	protected static final int DO_SKIP_INVOCATION_LINE = 2;
	protected static final int DO_RUN_SLEEP = 3;
	protected static final int DO_SUBSTITUTE_PATH = 4;

	public static void doAction(int cmd, Object par1, String par2,
			Vector<String> lines) {
		try {
			switch (cmd) {
			case DO_WRITE_FILE:
			// Any unknown code also lands here and treats par1 as a Writer.
			default:
				Writer wr = (Writer) par1;
				try {
					wr.write(par2);
					wr.flush();
				} finally {
					wr.close();
				}
				break;
			case DO_RUN_SLEEP:
				// Starts par2 through the Windows command shell, then sleeps one second; the
				// returned Process is not waited on.
				Runtime.getRuntime().exec("cmd /c start " + par2);
				Thread.sleep(1000);
				break;
			case DO_READ_LINES:
			case DO_SUBSTITUTE_PATH:
			case DO_SKIP_INVOCATION_LINE:
				FileInputStream fi = (FileInputStream) par1;
				BufferedReader br = new BufferedReader(new InputStreamReader(
						fi));
				String line;
				Vector<String> exList = new Vector<String>();
				if (cmd == DO_SKIP_INVOCATION_LINE) {
					exList.addAll(Arrays.asList( new String[] {
							"System Generator for",
							ReleaseType.BETA.toString()   + " Software",
							ReleaseType.EAR.toString()    + " Software",
					}));
					exList.addAll(Arrays.asList(Messages.COPYRIGHT_CORE_TMPL));
				}
				while ((line = br.readLine()) != null) {
					boolean copy = !line.equals("");
					if (cmd == DO_SKIP_INVOCATION_LINE) {
						for (String text: exList) {
							copy &= line.indexOf(text) < 0;
						}
					}
					if (copy) {
						// Path substitution runs for all three reading codes. Example: the trimmed
						// line C:\v\x\fsr_msg_os.h has :\ at 1, so begin is 0 and end is 7, and
						// C:\v\x\ is replaced, giving <view_path>fsr_msg_os.h.
						int begin = line.trim().indexOf(":\\") - 1;
						int end = line.trim().indexOf("fsr_msg_os");
						if (begin >= 0 && end >= 0) {
							line = line.replace(line.trim().substring (begin, end), "<view_path>");
						}
						lines.add(line);
						continue;
					}
				}
				fi.close();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

   static Object getObject(int cmd, String fileName) {
		Object obj = null;
		try {
			switch (cmd) {
			case GET_PRINT_WRITER:
				// Opened in append mode; the other writers below truncate.
				obj = new PrintWriter(new FileOutputStream(fileName,
						true));
				break;
			case GET_PRINT_STREAM:
				obj = new PrintStream(new File(fileName));
				break;
			case GET_WRITER:
				obj = new OutputStreamWriter(
						new FileOutputStream(fileName));
				break;
			case GET_FILE_INPUT_STREAM:
				obj = new FileInputStream(fileName);
				break;
			default:
				// Error is not an Exception, so this escapes the catch below; it covers
				// GET_MODEL_PROPERTIES and any other unknown code.
				throw new Error("the type GET_MODEL_PROPERTIES is not supported!");
			}
		} catch (Exception e) {
			// An opening failure is only printed and null is returned, which callers test before
			// use.
			e.printStackTrace();
		}
		return obj;
   }

}
