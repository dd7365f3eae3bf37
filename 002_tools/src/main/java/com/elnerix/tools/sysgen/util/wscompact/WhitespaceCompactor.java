package com.elnerix.tools.sysgen.util.wscompact;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/**
 * Compacts the white space of a C source: a run of blanks, tabs and line ends is dropped, or
 * becomes one blank where the characters on both sides could otherwise join into another token,
 * or one line end where a preprocessor line starts or ends. String and
 * character literals are copied as they are.
 */
public class WhitespaceCompactor {

	/**
	 * Operator character pairs that join into another token or a comment opener.
	 */
	private static final String JOINING_PAIRS =
			" // /* *= /= %= += ++ -= -- -> <= << >= >> == != &= && |= || ^= ## .. <: :> <% %> %: ";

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
		boolean newline = false;
		boolean directive = false;
		int c;
		while ((c = in.read()) != -1) {
			if (Character.isWhitespace(c)) {
				blank = true;
				if (c == '\n') {
					newline = true;
				}
				continue;
			}
			if (blank) {
				boolean ending = newline && last != '\\';
				if (newline && last != -1 && (directive || last == '\\' || c == '#')) {
					out.write('\n');
				} else if (needsBlank(last, c)) {
					out.write(' ');
				}
				if (ending) {
					directive = false;
				}
			}
			if (c == '#' && (newline || last == -1)) {
				directive = true;
			}
			blank = false;
			newline = false;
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

	private static boolean needsBlank(int last, int c) {
		if (last == -1) {
			return false;
		}
		if (isWordChar(last) || isWordChar(c)) {
			return isWordChar(last) && isWordChar(c);
		}
		return JOINING_PAIRS.contains(" " + (char) last + (char) c + " ");
	}

	private static boolean isWordChar(int c) {
		return c == '_' || Character.isLetterOrDigit(c);
	}
}
