package com.elnerix.tools.sysgen.parsers.oil.parser;

/**
 * This exception is thrown when parse errors are encountered. You can explicitly create objects of
 * this exception type by calling the method generateParseException in the generated parser.
 * <p>
 * You can modify this class to customize your error reporting mechanisms so long as you retain the
 * public fields.
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/** This constructor is used by the method "generateParseException" in the generated parser.
	 * Calling this constructor generates a new object of this type with the fields "currentToken",
	 * "expectedTokenSequences", and "tokenImage" set. The detail message passed to the super class
	 * is built from these values.
	 * @param currentTokenVal the token value to start with
	 * @param expectedTokenSequencesVal the sequences of expected tokens
	 * @param tokenImageVal the image of the enumeration token values */
	public ParseException(final Token currentTokenVal,
			final int[][] expectedTokenSequencesVal, final String[] tokenImageVal) {
		// initialise is static because it runs before the superclass constructor completes. It
		// reads currentTokenVal.next, so the token chain must reach past the last consumed token.
		super(initialise(currentTokenVal, expectedTokenSequencesVal,
				tokenImageVal));
		currentToken = currentTokenVal;
		expectedTokenSequences = expectedTokenSequencesVal;
		// The array reference is stored as given, so it is shared with the parser that created it.
		tokenImage = tokenImageVal;
	}

	/**
	 * The following constructors are for use by you for whatever purpose you can think of.
	 * Constructing the exception in this manner makes the exception behave in the normal way - i.e.
	 * such as printing "... stack trace" if it is thrown and not caught. Of course you will have to
	 * catch it to use it for you intended purpose. */

	/**
	 * Constructor without message.
	 */
	public ParseException() {
		super();
	}

	/**
	 * Constructor with message.
	 */
	public ParseException(final String message) {
		super(message);
	}

	/**
	 * This is the last token that has been consumed successfully. If this object has been created
	 * due to a parse error, the token follwing this token will (therefore) be the first error
	 * token.
	 */
	public Token currentToken;

	/**
	 * Each entry in this array is an array of integers. Each array of integers represents a
	 * sequence of tokens (by their ordinal values) that is expected at this point of the parse.
	 */
	public int[][] expectedTokenSequences;

	/**
	 * This is a reference to the "tokenImage" array of the response parser.
	 */
	public String[] tokenImage;

	/**
	 * The end-of-line string of this system.
	 */
	protected String eol = System.getProperty("line.separator", "\n");

	/**
	 * Builds the parse error message from the current token and the expected token sequences.
	 */
	private static String initialise(final Token currentToken,
			final int[][] expectedTokenSequences, final String[] tokenImage) {
		final String eol = System.getProperty("line.separator", "\n");
		final StringBuffer expected = new StringBuffer();
		// Length of the longest expected sequence. It limits how many tokens after currentToken
		// are echoed after "Encountered".
		int maxSize = 0;
		for (int i = 0; i < expectedTokenSequences.length; i++) {
			if (maxSize < expectedTokenSequences[i].length) {
				maxSize = expectedTokenSequences[i].length;
			}
			for (int j = 0; j < expectedTokenSequences[i].length; j++) {
				expected.append(tokenImage[expectedTokenSequences[i][j]]).append(
						' ');
			}
			// A sequence that does not end in EOF (kind 0) gets "..." to show that more input
			// could follow it.
			if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
				expected.append("...");
			}
			expected.append(eol).append("    ");
		}
		String retval = "Encountered \"";
		Token tok = currentToken.next;
		for (int i = 0; i < maxSize; i++) {
			if (i != 0) {
				retval += " ";
			}
			// Echoing stops at EOF and prints only "<EOF>" instead of an image.
			if (tok.kind == 0) {
				retval += tokenImage[0];
				break;
			}
			retval += " " + tokenImage[tok.kind];
			retval += " \"";
			retval += add_escapes(tok.image);
			retval += " \"";
			tok = tok.next;
		}
		// The reported position is that of the first unconsumed token, not of currentToken itself.
		retval += "\" at line " + currentToken.next.beginLine + ", column "
				+ currentToken.next.beginColumn;
		retval += "." + eol;
		if (expectedTokenSequences.length == 1) {
			retval += "Was expecting:" + eol + "    ";
		} else {
			retval += "Was expecting one of:" + eol + "    ";
		}
		retval += expected.toString();
		return retval;
	}

	/**
	 * Used to convert raw characters to their escaped version when these raw version cannot be used
	 * as part of an ASCII string literal. */
	static String add_escapes(final String str) {
		final StringBuffer retval = new StringBuffer();
		char ch;
		for (int i = 0; i < str.length(); i++) {
			switch (str.charAt(i))
			{
			// NUL characters are dropped from the output entirely.
			case 0:
				continue;
			case '\b':
				retval.append("\\b");
				continue;
			case '\t':
				retval.append("\\t");
				continue;
			case '\n':
				retval.append("\\n");
				continue;
			case '\f':
				retval.append("\\f");
				continue;
			case '\r':
				retval.append("\\r");
				continue;
			case '\"':
				retval.append("\\\"");
				continue;
			case '\'':
				retval.append("\\\'");
				continue;
			case '\\':
				retval.append("\\\\");
				continue;
			default:
				if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
					final String s = "0000" + Integer.toString(ch, 16);
					retval.append("\\u"
							+ s.substring(s.length() - 4, s.length()));
				} else {
					retval.append(ch);
				}
				continue;
			}
		}
		return retval.toString();
	}

}
