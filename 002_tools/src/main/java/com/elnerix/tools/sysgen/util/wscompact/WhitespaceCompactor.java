package com.elnerix.tools.sysgen.util.wscompact;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/**
 * Compacts the white space of a C source: a run of blanks, tabs and line ends is dropped, or
 * becomes one blank where it separates two words (identifiers, keywords or numbers). String and
 * character literals are copied as they are.
 */
public class WhitespaceCompactor {

	private final Reader in;
	private Writer out;

	public WhitespaceCompactor(InputStream in) {
		this.in = new InputStreamReader(in);
	}

	public void setWriter(Writer out) {
		this.out = out;
	}

	/**
	 * Copies the whole input to the writer, compacted. The writer is flushed on return.
	 */
	public void parse() throws IOException {
		int last = -1;
		boolean blank = false;
		int c;
		while ((c = in.read()) != -1) {
			if (Character.isWhitespace(c)) {
				blank = true;
				continue;
			}
			if (blank && isWordChar(last) && isWordChar(c)) {
				out.write(' ');
			}
			blank = false;
			out.write(c);
			last = c;
			if (c == '"' || c == '\'') {
				int quote = c;
				while ((c = in.read()) != -1) {
					out.write(c);
					if (c == '\\') {
						c = in.read();
						if (c == -1) {
							break;
						}
						out.write(c);
					} else if (c == quote || c == '\n') {
						break;
					}
				}
			}
		}
		out.flush();
	}

	private static boolean isWordChar(int c) {
		return c == '_' || Character.isLetterOrDigit(c);
	}
}
