package com.elnerix.tools.sysgen.util.commentstrip;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

/**
 * Strips the comments from a C source. Each block or line comment becomes one blank (a line
 * comment keeps its end of line), string and character literals are copied as they are.
 */
public class CommentStripper {

	private final Reader in;
	private Writer out;

	public CommentStripper(InputStream in) {
		this.in = new InputStreamReader(in);
	}

	public void setWriter(Writer out) {
		this.out = out;
	}

	/**
	 * Copies the whole input to the writer, without comments. The writer is flushed on return.
	 */
	public void parse() throws IOException {
		int c = in.read();
		while (c != -1) {
			if (c == '"' || c == '\'') {
				c = copyLiteral(c);
			} else if (c == '/') {
				int next = in.read();
				if (next == '*') {
					int prev = 0;
					while ((c = in.read()) != -1 && !(prev == '*' && c == '/')) {
						prev = c;
					}
					out.write(' ');
					c = in.read();
				} else if (next == '/') {
					while ((c = in.read()) != -1 && c != '\n') {
						// skipped
					}
					out.write(' ');
				} else {
					out.write('/');
					c = next;
				}
			} else {
				out.write(c);
				c = in.read();
			}
		}
		out.flush();
	}

	/** Copies a literal opened by quote, up to its closing quote; returns the next character. */
	private int copyLiteral(int quote) throws IOException {
		out.write(quote);
		int c;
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
		return in.read();
	}
}
