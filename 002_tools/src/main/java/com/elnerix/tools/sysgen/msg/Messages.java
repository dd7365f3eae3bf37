package com.elnerix.tools.sysgen.msg;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.ExtendedModel;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Collection of Sysgen messages.
 * 
 */
public class Messages {

	/** Current year */
	public static final String correctYear = String.format("%d", Calendar.getInstance().get(Calendar.YEAR));

	/** End Of Line */
	public static final String EOL = System.getProperty("line.separator", "\n");

	/** Copyright template for copyright year header */
	static public final String COPYRIGHT_YEAR_TMPL = "Copyright %s NXP";

	/** Copyright template for copyright header */
	static public String COPYRIGHT_CORE_TMPL[] = { "NXP(TM) and the NXP logo are trademarks of NXP.",
			"All other product or service names are the property of their respective owners.",
			"(C) Elnerix Semiconductor, Inc. 2013-2016", getCopyrightYear() };

	/**
	 * Similar to COPYRIGHT_CORE_TMPL but with the dinamic copyright year that
	 * is placed by the build.
	 */
	static public String COPYRIGHT_CORE_TMPL_BUILD[] = { "NXP(TM) and the NXP logo are trademarks of NXP.",
			"All other product or service names are the property of their respective owners.",
			"(C) Elnerix Semiconductor, Inc. 2013-2016", getBuildCopyrightYear() };

	/** Copyright template for AutoGen source code disclaimer */
	static public final String COPYRIGHT_SOURCE_TMPL[] = {
			"THIS SOURCE CODE IS CONFIDENTIAL AND PROPRIETARY AND MAY NOT",
			"BE USED OR DISTRIBUTED WITHOUT THE WRITTEN PERMISSION OF NXP." };

	/** Template for file header */
	static public String FILE_HEADER_COMMENT_START_TMPL[] = {
			"/******************************************************************************",
			"*",
			"*       " + COPYRIGHT_CORE_TMPL[0],
			"*       " + COPYRIGHT_CORE_TMPL[1],
			"*       " + COPYRIGHT_CORE_TMPL[2],
			"*       " + COPYRIGHT_CORE_TMPL[3],
			"*",
			"*       " + COPYRIGHT_SOURCE_TMPL[0],
			"*       " + COPYRIGHT_SOURCE_TMPL[1], "*" };

	/** Template for file header */
	static public final String FILE_HEADER_COMMENT_END_TMPL[] = {
		"*       Description: %s",
		"*", 
		"*       Note: The implementation that was used is: %s",
		"*       System Generator for AUTOSAR OS/%s - Version: %s Build %s",
		"*",
		"********************************************************************************/"
	};

	// Messages

	/** Templates for file statistics output */
	public static final String FILE_STAT_TMPL = "%s - %d error(s), %d warning(s)";
	public static final String STAT_TMPL = "%d error(s), %d warning(s)";
	public static final String WARN_NOT_FOR_PROD_TMPL = "%s Software - NOT FOR PRODUCTION";
	public static final String SYSGEN_VER_TMPL = "System Generator for AUTOSAR OS/%s - Version %s";
	/**
	 * The build must be an integer, since %04d prints build 7 as 0007.
	 */
	public static final String SYSGEN_VER_TMPL_WITH_BUILD = "System Generator for AUTOSAR OS/%s - Version %s - Build %04d";
	public static final String LICENSE_FILE_TMPL = "License file name: %s";

	/**
	 * The platform mask and the severity are left-aligned in 11 columns, and the id is zero-padded
	 * to 4 digits. For example, id 42 prints as 0042.
	 */
	private static final String MESSAGE_LISTING_TMPL = "%-11s %-11s   %04d   \"%s\"";

	/**
	 * The separator between the message prefix and the message itself when
	 * output.
	 */
	private static final String MSG_PREFIX_SEPARATOR = ": ";

	/** Maximum AutoGen issued message severity */
	private static Severity _maxSeverity;

	/** Warnings counter */
	private static int _warns;

	/** Error counter */
	private static int _errs;

	/** Message stream (defaults to STDOUT) */
	private static PrintStream _out;

	/** AutoGen issued message classification by user type */
	public static MessageUser _user;

	/** Enable showing AutoGen and EPC messages */
	private static boolean _showEpcMessages;

	static {
		// Runs reset() so the counters, the output stream and the user field are set before any
		// static method prints. Without it, _out would be null.
		Messages.reset();
	}

	/**
	 * Reset running statistics. You should call this at the beginning of your
	 * body of running model.
	 */
	public static void reset() {
		// This also restores _out to System.out, so a stream given to setOutputStream must be set
		// again after every reset.
		_maxSeverity = Severity.INFO;
		_warns = 0;
		_errs = 0;
		_out = System.out;
		_showEpcMessages = false;
		_user = MessageUser.UNKNOWN;
	}

	/**
	 * Get maximum severity of AutoGen issued messages.
	 *
	 * @return the _maxSeverity
	 */
	public static Severity getMaxSeverity() {
		return _maxSeverity;
	}

	/**
	 * Set output stream
	 * 
	 * @param stream
	 */
	public static void setOutputStream(PrintStream stream) {
		// The stream must not be null, because every output method prints to it directly.
		_out = stream;
	}

	/**
	 * Get copyright template
	 * 
	 * @return
	 */
	public static String getCopyright() {
		String[] templates[] = new String[][] { COPYRIGHT_CORE_TMPL,
				COPYRIGHT_SOURCE_TMPL };

		// Starts from the default capacity of an empty builder (16) as slack, then adds each line
		// plus EOL so the builder never has to grow. For example, a 40-character line with "\n"
		// adds 41.
		int size = new StringBuilder().capacity();
		int eolSize = EOL.length();

		for (String moreLines[] : templates) {
			for (String line : moreLines) {
				size += line.length() + eolSize;
			}
		}

		StringBuilder sb = new StringBuilder(size);

		for (String moreLines[] : templates) {
			for (String line : moreLines) {
				sb.append(line).append(EOL);
			}
		}

		return sb.toString();
	}

	/**
	 * Get copyright year
	 * 
	 * @return
	 */
	public static String getCopyrightYear() {
		return String.format(COPYRIGHT_YEAR_TMPL, correctYear);
	}

	public static String getBuildCopyrightYear() {

		String buildCopyrightDate = "";
		try {
			InputStream inputStream = Messages.class.getResourceAsStream("/build-date.txt");

			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				try {
					buildCopyrightDate = reader.readLine();
				} finally {
					reader.close();
				}
			}
		} catch (FileNotFoundException e) {
			// no build file info -> default copyright
		} catch (IOException e) {
			// no build file info -> detfault copyright
		}

		if (buildCopyrightDate != null && !buildCopyrightDate.isEmpty()) {
			return String.format(COPYRIGHT_YEAR_TMPL, buildCopyrightDate);
		} else {
			return String.format(COPYRIGHT_YEAR_TMPL, correctYear);
		}

	}

	/**
	 * Verifies whether listing of EPC messages is enabled or not.
	 * 
	 * @return true if listing of EPC messages is enabled
	 */
	public static boolean getShowEpcMessages() {
		return _showEpcMessages;
	}

	/**
	 * Enables/disables the listing of EPC messages.
	 * 
	 * @param showEpcMessages true if listing of EPC messages is enabled
	 */
	public static void showEpcMessages(boolean showEpcMessages) {
		_showEpcMessages = showEpcMessages;
	}

	/**
	 * Checks if no errors have been issued.
	 * 
	 * @return true if no error State
	 */
	public static boolean noErrors() {
		return _maxSeverity.compareTo(Severity.ERROR) < 0;
	}

	/**
	 * Access number of issued errors
	 *
	 * @return number of errors
	 */
	public static int getErrNo() {
		return _errs;
	}

	/**
	 * Access number of issued warnings
	 *
	 * @return number of warnings
	 */
	public static int getWarnNo() {
		return _warns;
	}

	/**
	 * Tells if a fatal error occured. Use that method to check if AutoGen can
	 * continue running. If it returns <code>true</code> don't try to do any
	 * further effort as it may lead to unpredicted run time exceptions or worse
	 * to inconsistent result of the whole run.
	 * 
	 * @return <code>true</code> if a fatal error occured. <code>false</code>
	 *         otherwise.
	 */
	public static boolean fatalError() {
		return _maxSeverity.compareTo(Severity.FATAL) >= 0;
	}

	/**
	 * Issues AutoGen message prefixed with the file location of the element
	 * or of its attribute.
	 *
	 * @param model
	 * @param element
	 * @param relPath
	 * @param msg
	 * @param msgArgs
	 * @return <code>true</code> if message was not an error
	 */

	public static boolean outputMessage(ExtendedModel model, Element element, String relPath, Message msg, Object... msgArgs) {
		// The attribute's location is used only when the attribute exists and has a location.
		// Otherwise the element's location is used. A null element gives an unprefixed message. model
		// must be non-null whenever element is.
		Element theElement = element;

		if (null != element && null != relPath) {
			Element attElement = model.getFirstAttByRelPath(element, relPath, false);

			/*
			 * If attribute value can be located we take into account its
			 * location instead of that of the element itself
			 */
			if (null != attElement && model.getFileLocation(attElement) != null) {
				theElement = attElement;
			}
		}

		String loc = null;
		if (null != theElement) {
			loc = model.getFileLocation(theElement);
		}

		return Messages.outputMessage(loc, msg, msgArgs);
	}

	
	/**
	 * Chooses the location the same way as outputMessage above. Returns null when neither the
	 * attribute nor the element has a location.
	 */
	public static String getLocation(ExtendedModel model, Element element, String relPath) {
		Element theElement = element;

		if (null != element && null != relPath) {
			Element attElement = model.getFirstAttByRelPath(element, relPath, false);

			/*
			 * If attribute value can be located we take into account its
			 * location instead of that of the element itself
			 */
			if (null != attElement && model.getFileLocation(attElement) != null) {
				theElement = attElement;
			}
		}

		if (null != theElement && model.getFileLocation(theElement) != null) {
			return model.getFileLocation(theElement);
		}
		return null;
	}

	/**
	 * Issue AutoGen message pre-captured into an exception. In debug mode the
	 * stack trace of the exception is output first.
	 * 
	 * @param se
	 * @return <code>true</code> if message was not an error
	 */
	public static boolean outputMessage(SysgenException se) {

		// In debug mode the stack trace is issued first as its own message. That message updates
		// the counters according to its own severity before the real message is issued.
		if (AutoGen.debugMode) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			se.printStackTrace(pw);
			outputMessage(MessageBase.MSG3236, sw.getBuffer().toString());
		}

		return outputMessage(se.getLoc(), se.getMsg(), se.getMsgArgs());
	}

	/**
	 * Issue AutoGen issued message to the output stream. The message is
	 * prefixed with the file name and line number tuple if not null.
	 * 
	 * @param loc
	 *            position where something happened, it might be
	 *            <code>null</code>
	 * @param msg
	 *            message
	 * @param msgArgs
	 *            arguments to form complete message
	 * @return <code>true</code> if message was not an error
	 */
	public static boolean outputMessage(FileLocation loc, Message msg, Object... msgArgs) {
		String prefix = null;
		if (loc != null) {
			prefix = loc.toString();
		}

		return outputMessage(prefix, msg, msgArgs);
	}

	/**
	 * Issue AutoGen issued message. The message is not prefixed by anything.
	 * 
	 * @param msg
	 *            message
	 * @param msgArgs
	 *            arguments to form complete message
	 * @return <code>true</code> if message was not an error
	 */
	public static boolean outputMessage(Message msg, Object... msgArgs) {
		// The cast picks the String overload. A bare null would be ambiguous between the String
		// and FileLocation versions.
		return outputMessage((String) null, msg, msgArgs);
	}

	/**
	 * Issue AutoGen issued message to the output stream. The message is
	 * prefixed with the given string.
	 * 
	 * @param prefix
	 *            message prefix
	 * @param msg
	 *            message
	 * @param msgArgs
	 *            arguments to form complete message
	 * @return true if message was notERR or notFTL
	 */
	public static boolean outputMessage(String prefix, Message msg, Object... msgArgs) {

		// An empty prefix is treated like no prefix, so no ": " separator is printed.
		if (null != prefix && !prefix.isEmpty()) {
			_out.print(prefix + MSG_PREFIX_SEPARATOR);
		}

		// The message text is used as the format string. A literal percent sign in a message must
		// be written as %%, and msgArgs must match its specifiers.
		_out.printf(msg.toString(), msgArgs);
		_out.println();

		// This relies on the declaration order of Severity. ERROR and FATAL both count as errors,
		// and WARN counts as a warning. DEBUG and INFO are not counted at all.
		if (msg.getSeverity().compareTo(Severity.ERROR) >= 0) {
			_errs++;
		} else if (msg.getSeverity().compareTo(Severity.WARN) >= 0) {
			_warns++;
		}

		// The maximum only ever rises; only reset() lowers it again. noErrors() and fatalError()
		// read this value, not the counters.
		if (msg.getSeverity().compareTo(_maxSeverity) > 0) {
			_maxSeverity = msg.getSeverity();
		}
		// Returns false for ERROR and FATAL, and true for everything below them.
		return !Severity.isErrorState(msg.getSeverity());
	}

	/**
	 * Initializes given output stream with file header template.
	 * 
	 * @param out
	 *            the outpur stream
	 */
	public static void printFileHeaderCommentStart(PrintWriter out) {

		printLines(out, FILE_HEADER_COMMENT_START_TMPL, "");	
	}
	public static void printFileHeaderComment(PrintWriter out, BaseModel bm, String readableFileName) throws SysgenException {
		Release curRel = Release.getCurrentRelease();
		ReleaseMeta rm = curRel.getReleaseMetadata();
		// The shared template array is filled in place and restored after printing. Without the
		// restore, the next call would format text that has no %s left. That call would silently
		// repeat the first file's description and versions.
		String saveFormatString0 = FILE_HEADER_COMMENT_END_TMPL[0];
		FILE_HEADER_COMMENT_END_TMPL[0] = String.format(FILE_HEADER_COMMENT_END_TMPL[0], readableFileName);

		String saveFormatString2 = FILE_HEADER_COMMENT_END_TMPL[2];	
		FILE_HEADER_COMMENT_END_TMPL[2] = String.format(FILE_HEADER_COMMENT_END_TMPL[2], bm.getImplDefName());

		String saveFormatString3 = FILE_HEADER_COMMENT_END_TMPL[3];			
		// Entry 3 has three specifiers, filled with the feature, the AUTOSAR version and the
		// release version, in that order.
		FILE_HEADER_COMMENT_END_TMPL[3] = String.format(FILE_HEADER_COMMENT_END_TMPL[3], rm.getFeature(), rm.getAutosarVer(),
				rm.getReleaseVer());
			
		printFileHeaderCommentStart(out);	
		printLines(out, FILE_HEADER_COMMENT_END_TMPL, "");

		
		FILE_HEADER_COMMENT_END_TMPL[0] = saveFormatString0;
		FILE_HEADER_COMMENT_END_TMPL[2] = saveFormatString2;
		FILE_HEADER_COMMENT_END_TMPL[3] = saveFormatString3;
	}

	/**
	 * Prints AutoGen copyright message.
	 */
	public static void printCopyrightCore() {
		// printLines flushes, so this temporary writer passes everything through to _out at once.
		printLines(new PrintWriter(_out), COPYRIGHT_CORE_TMPL, "");
	}

	public static void printBuildCopyrightCore() {
		printLines(new PrintWriter(_out), COPYRIGHT_CORE_TMPL_BUILD, "");
	}

	/**
	 * Prints object's name and run statistics to the output stream.
	 * 
	 * @param object
	 *            tag to identify the statistics. May be <code>null</code>.
	 */
	public static void printRunStat(String object) {
		// With a name, the output looks like "a.oil - 2 error(s), 1 warning(s)". With null, the
		// file part is dropped.
		List<Object> args = new ArrayList<Object>();
		String template = STAT_TMPL;
		if (null != object) {
			template = FILE_STAT_TMPL;
			args.add(object);
		}

		args.add(getErrNo());
		args.add(getWarnNo());
		Messages.println(String.format(template, args.toArray()));
	}

	/**
	 * Writes array of strings as lines to the given print stream.
	 * 
	 * @param out
	 *            print stream
	 * @param lines
	 *            array of strings to be written
	 * @param indent
	 *            indentation string that is added to every line
	 */
	public static void printLines(PrintWriter out, String lines[], String indent) {
		// A null writer or a null indent throws IllegalArgumentException, and nothing is printed.
		if (null != out && null != indent) {
			for (String line : lines) {
				out.println(indent + line);
			}
			out.flush();
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Prints the given string and inserts newline afterwards.
	 * 
	 * @param l
	 */
	public static void println(String l) {
		_out.print(l);
		_out.println();
	}

	/**
	 * Prints empty line.
	 */
	public static void println() {
		_out.print(EOL);
	}

	/**
	 * Prints all known messages.
	 */
	public static void printMessages() {
		for (Message msg : Message.getMessages()) {
			println(String.format(MESSAGE_LISTING_TMPL, msg.getPlatformMask(), msg.getSeverity(), msg.getId(), msg.getFmt()));
		}
	}

	/**
	 * Output a Vector of previously collected Message objects.
	 * 
	 * @param msgs
	 *            a collection issue Messages
	 */
	public static void outputMessages(Vector<?> msgs) {
		// The unchecked cast means an element that is not a Message throws ClassCastException
		// partway through. Messages before it have already been printed. Each message is issued
		// without a prefix or arguments.
		for (Message m : (Vector<Message>) msgs) {
			Messages.outputMessage(m);
		}
	}
}
