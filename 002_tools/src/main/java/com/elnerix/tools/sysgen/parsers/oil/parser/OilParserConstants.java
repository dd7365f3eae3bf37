package com.elnerix.tools.sysgen.parsers.oil.parser;

/** Token literal values and constants. */
public interface OilParserConstants {

	/** End of File. */
	int EOF = 0;

	/** RegularExpression Id. */
	int NEWLINE = 1;

	/** RegularExpression Id. */
	int WS = 2;

	/** RegularExpression Id. */
	int SINGLE_LINE_COMMENT = 3;

	/** RegularExpression Id. */
	int MULTI_LINE_COMMENT = 4;

	/** RegularExpression Id. */
	int LBRACE = 11;

	/** RegularExpression Id. */
	int RBRACE = 12;

	/** RegularExpression Id. */
	int DOTDOT = 13;

	/** RegularExpression Id. */
	int SEMICOLON = 14;

	/** RegularExpression Id. */
	int COLON = 15;

	/** RegularExpression Id. */
	int EQUALS = 16;

	/** RegularExpression Id. */
	int LSQUARE = 17;

	/** RegularExpression Id. */
	int RSQUARE = 18;

	/** RegularExpression Id. */
	int VER3 = 19;

	/** RegularExpression Id. */
	int SQUARES = 20;

	/** RegularExpression Id. */
	int OIL_VERSION = 21;

	/** RegularExpression Id. */
	int IMPLEMENTATION = 22;

	/** RegularExpression Id. */
	int CPU = 23;

	/** RegularExpression Id. */
	int UINT32 = 24;

	/** RegularExpression Id. */
	int UINT64 = 25;

	/** RegularExpression Id. */
	int INT32 = 26;

	/** RegularExpression Id. */
	int INT64 = 27;

	/** RegularExpression Id. */
	int INT = 28;

	/** RegularExpression Id. */
	int STRING = 29;

	/** RegularExpression Id. */
	int ENUM = 30;

	/** RegularExpression Id. */
	int BOOLEAN = 31;

	/** RegularExpression Id. */
	int AUTO = 32;

	/** RegularExpression Id. */
	int WITH_AUTO = 33;

	/** RegularExpression Id. */
	int NO_DEFAULT = 34;

	/** RegularExpression Id. */
	int IDENTIFIER = 35;

	/** RegularExpression Id. */
	int LETTER = 36;

	/** RegularExpression Id. */
	int DIGIT = 37;

	/** RegularExpression Id. */
	int INTEGER_LITERAL = 38;

	/** RegularExpression Id. */
	int STRING_LITERAL = 39;

	/** RegularExpression Id. */
	int DECIMAL_LITERAL = 40;

	/** RegularExpression Id. */
	int HEX_LITERAL = 41;

	/** Lexical state. */
	int DEFAULT = 0;

	/** Lexical state. */
	int INCLUDE_TYPE = 1;

	/** Lexical state. */
	int QUOTED = 2;

	/** Lexical state. */
	int ANGLE_BRACKETED = 3;

	/** Lexical state. */
	int END_INCLUDE = 4;

	/** Literal token values. */
	String[] tokenImage = { "<EOF>", "<NEWLINE>", "<WS>", "<SINGLE_LINE_COMMENT>",
			"<MULTI_LINE_COMMENT>", "<token of kind 5>", "\"\\\"\"", "\"<\"", "<token of kind 8>",
			"<token of kind 9>", "<token of kind 10>", "\"{\"", "\"}\"", "\"..\"", "\";\"",
			"\":\"", "\"=\"", "\"[\"", "\"]\"", "\"\\\"3.0\\\"\"", "\"[]\"", "\"OIL_VERSION\"",
			"\"IMPLEMENTATION\"", "\"CPU\"", "\"UINT32\"", "\"UINT64\"", "\"INT32\"", "\"INT64\"",
			"\"INT\"", "\"STRING\"", "\"ENUM\"", "\"BOOLEAN\"", "\"AUTO\"", "\"WITH_AUTO\"",
			"\"NO_DEFAULT\"", "<IDENTIFIER>", "<LETTER>", "<DIGIT>", "<INTEGER_LITERAL>",
			"<STRING_LITERAL>", "<DECIMAL_LITERAL>", "<HEX_LITERAL>", "\",\"", };

}
