package com.elnerix.tools.model.oilparser;

/**
 * Runs the escape helpers of the generated ParseException and TokenMgrError on a sample of
 * special characters, for TestCasesModelInternal.
 */
public class TestParserClass {
	private static final String SAMPLE = "\b\t\n\f\r\"'\\\u0001a";

	// the sample as both helpers must write it
	public static String sample_check_symbols = "\\b\\t\\n\\f\\r\\\"\\'\\\\\\u0001a";

	public static String output_check_add_escapes;
	public static String output_check_addEscapes;

	public TestParserClass() {
		output_check_add_escapes = ParseException.add_escapes(SAMPLE);
		output_check_addEscapes = TokenMgrError.addEscapes(SAMPLE);
	}
}
