/*
 * Checks that reading an OIL file into an IOModel either fills the model with the implementation
 * and application definitions or fails with a message that names the file, the line and an error
 * number. Each test reads a resource from the oilparser folder through the read helper, except the
 * nonexistent-file case, which builds its own path. The failing cases match the text collected in
 * out with regular expressions. captureMessages must run before each test so that the buffer
 * receives the messages, and restoreMessages resets the shared Messages state again afterwards.
 */
package com.elnerix.tools.sysgen.parsers.oil.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.model.IOModel;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Reads OIL files through IOModel.readConfFile, the Preprocessor and the generated lexer.
 */
public class OilParserTest
{
	/**
	 * Collects everything Messages prints during one test. Several assertions pass its text as the
	 * failure message, so a broken read shows its own diagnostics.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/**
	 * JUnit creates a new instance for each test method, so every test starts with an empty model
	 * and no definitions carry over from another test.
	 */
	private final IOModel model = new IOModel();

	@Before
	public void captureMessages()
	{
		// Resets first so that settings left by other test classes cannot change what is captured,
		// then points the output at the buffer. Autoflush true makes each println reach out at
		// once.
		Messages.reset();
		Messages.setOutputStream(new PrintStream(out, true));
	}

	@After
	public void restoreMessages()
	{
		Messages.reset();
	}

	private boolean read(final String name) throws Exception
	{
		// Resolves the name under the classpath folder oilparser. A missing resource makes
		// getResource return null, so toURI throws a NullPointerException before any read happens.
		final File file = new File(getClass().getResource("/oilparser/" + name).toURI());
		// Returns the reader's success flag, which the tests assert on. A new, empty vector is
		// passed as the second argument on every call.
		return model.readConfFile(file, new Vector<String>());
	}

	@Test
	public void readsApplicationWithIncludedImplementation() throws Exception
	{
		assertTrue(out.toString(), read("app.oil"));

		assertEquals("AUTOSAR_TEST", model.getImplDefName());
		assertEquals("cpu1", model.getAppDefName());
		final Element task = model.getObjByTypeAndName("TASK", "t1");
		// Values are looked up by a path relative to the task element. A dotted path such as
		// AUTOSTART.APPMODE reaches an attribute nested one level deeper.
		assertEquals("16", model.getFirstValueOrDefForContainedAttWithRelPath(task, "PRIORITY"));
		assertEquals("FULL", model.getFirstValueOrDefForContainedAttWithRelPath(task, "SCHEDULE"));
		assertEquals("m1", model.getFirstValueOrDefForContainedAttWithRelPath(task, "AUTOSTART.APPMODE"));
		final Element mode = model.getObjByTypeAndName("APPMODE", "m1");
		assertEquals("first mode", model.getFirstValueOrDefForContainedAttWithRelPath(mode, "NOTE"));
	}

	@Test
	public void reportsSyntaxErrorWithFileAndLine() throws Exception
	{
		assertFalse(read("syntax.oil"));

		// line 5 of the including file, counted on after the included one was read
		final String msg = out.toString();
		// (?s) lets .* cross line breaks, so the match can sit anywhere in the multi-line output.
		// The optional :digits group accepts a column after the line number.
		assertTrue(msg, msg.matches("(?s).*syntax\\.oil\\(5(:\\d+)?\\): error 3229: Syntax error ';'.*"));
	}

	@Test
	public void reportsMissingIncludeFile() throws Exception
	{
		assertFalse(read("missing.oil"));

		final String msg = out.toString();
		assertTrue(msg, msg.matches("(?s).*missing\\.oil\\(2(:\\d+)?\\): error 3228: .*'absent\\.oin'.*"));
	}

	@Test
	public void reportsANonexistentFileAsNotFound() throws Exception
	{
		// Builds a path beside the real resources that does not exist, so the failure comes from
		// readConfFile itself rather than from getResource returning null.
		final File absent = new File(new File(getClass().getResource("/oilparser/app.oil").toURI()).getParentFile(), "absent.oil");
		assertFalse(model.readConfFile(absent, new Vector<String>()));

		final String msg = out.toString();
		assertTrue(msg, msg.contains("error 3226: Cannot find the 'absent.oil' file"));
	}
}
