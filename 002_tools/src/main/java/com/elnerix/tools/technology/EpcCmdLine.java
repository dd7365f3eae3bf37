package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.HashMap;
import java.util.Vector;

/**
 * Utility class to parse a command line into a map of options (key) and value lists.
 *
 * Note: a hyphen followed by one character, like "-x" or "-z", is the specifier of a command line option.
 * The value of an option either follows the option character directly, like "-sfile.xsd",
 * or is given as the next argument, like "-s file.xsd".
 *
 * Options are separated into groups by {@link #setOptions(String, String, String, char)}:
 * 1) value options: options that take a value
 * 2) empty options: options that may be given without a value
 * 3) repeat options: options that may be given more than once
 * 4) default option: option that receives data not following any option
 *
 * Problems found while parsing are collected as messages under the key {@link #EPC_CMD_MSG}.
 */

public class EpcCmdLine {
	public static final String EPC_CMD_MSG = "message";
	private static final char MISSING_OPTION_LITERAL = ' ';

	private static String valOpt = null;
	private static String emptyOpt = null;
	private static String repeatOpt = null;
	private static char defOpt = MISSING_OPTION_LITERAL;

	/**
	 * Shared by every parse and returned as is, so keys from an earlier parse stay until
	 * setOptions() clears the map.
	 */
	private static HashMap<String, Vector<?>> mapInFiles = new HashMap<String, Vector<?>>();
	private static Vector<Message> messages;

	@SuppressWarnings("unchecked")
	private static void addOptionToMap(String key, String str, boolean isRepeat) {
		Vector vector = null;
		boolean hasKey = mapInFiles.containsKey(key);

		// option given again but not allowed to repeat
		if (hasKey && !isRepeat) {
			// A repeated option that may not repeat is reported, and only its first value is kept.
			messages.add(MessageBase.MSG7001.getFilledMsg(Messages._user, key, str));
			return;
		}

		if (!hasKey) {
			vector = new Vector();
		} else {
			vector = mapInFiles.get(key);
		}

		vector.add(str);
		mapInFiles.put(key, vector);
	}
	private static boolean matchOption(String options, String opt) {
		// Substring test on a list of option characters: a null list never matches, otherwise the
		// option matches if its character appears anywhere in the list.
		return ((null == options) || (options.indexOf(opt) < 0)) ? false : true;
	}
	/**
	 * Command line option parse module.
	 * @param opt: input option
	 * @param str: input value
	 * @return always MISSING_OPTION_LITERAL, no option is pending afterwards
	 */
	private static char optionProcessing(char opt, String str) {
		// no option given, fall back to the default option
		if (MISSING_OPTION_LITERAL == opt)
			opt = defOpt;

		// no option and no default option
		if (MISSING_OPTION_LITERAL == opt) {
			messages.add(MessageBase.MSG7002.getFilledMsg(Messages._user, str));
			return MISSING_OPTION_LITERAL;
		}

		String optStr = String.format("%c", opt);
		String defStr = String.format("%c", defOpt);

		// The default option always takes a value, even when it is not listed in valOpt.
		boolean key = matchOption(valOpt, optStr) || (opt == defOpt) ? true : false;
		boolean empty = matchOption(emptyOpt, optStr);
		boolean replaceable = matchOption(repeatOpt, optStr);

		// option is neither a value option nor an empty option
		if (!key && !empty) {
			// Data after an unknown option goes to the default option only if one exists and it
			// may repeat or has no value yet; otherwise the data is reported and dropped.
			if ((null != str)
					&& (MISSING_OPTION_LITERAL != defOpt)
					&& ((matchOption(repeatOpt, defStr)) || (!mapInFiles
							.containsKey(defStr)))) {
				// report the option, pass its data on to the default option
				Character ch = opt;
				messages.add(MessageBase.MSG7005.getFilledMsg(Messages._user, ch));
				opt = defOpt;
				optStr = defStr;
			} else {
				Character ch = opt;
				if (null == str) {
					messages.add(MessageBase.MSG7005.getFilledMsg(Messages._user, ch));
				} else {
					messages.add(MessageBase.MSG7006.getFilledMsg(Messages._user, ch, str));
				}
				return MISSING_OPTION_LITERAL;
			}
		}
		// option without value
		else if (empty) {
			// An empty option is stored with "" as its value; any data after it then belongs to
			// the default option.
			addOptionToMap(optStr, "", replaceable);
			if (null == str) {
				return MISSING_OPTION_LITERAL;
			}

			// without default, error
			if (MISSING_OPTION_LITERAL == defOpt) {
				messages.add(MessageBase.MSG7003.getFilledMsg(Messages._user, str));
				return MISSING_OPTION_LITERAL;
			} else // data goes to the default option
			{
				opt = defOpt;
				optStr = defStr;
			}
		}
		// "value" option with a parameter following
		if (null == str) {
			// value option without data
			messages.add(MessageBase.MSG7004.getFilledMsg(Messages._user, optStr));
			return MISSING_OPTION_LITERAL;
		} else {
			addOptionToMap(optStr, str, matchOption(repeatOpt, optStr));
		}
		return MISSING_OPTION_LITERAL;
	}

	/**
	 * Main function to parse command line
	 *
	 * @param argv
	 *            Standard main arguments
	 * @return map of options (key) and value list (values)
	 */
	public static HashMap<String, Vector<?>> parseCommandLine(String[] argv) {
		// Holds an option still waiting for its value, as in "-s file.xsd"; the blank literal
		// means none is pending.
		char opt = MISSING_OPTION_LITERAL;
		messages = new Vector<Message>();

		for (int i = 0; i < argv.length; i++) {
			String str = argv[i];

			// options must be prefix of the string
			if (str.startsWith("-")) {
				if (str.length() == 1) {
					messages.add(MessageBase.MSG7000.getFilledMsg(Messages._user));
					continue;
				}
			} else // parameter
			{
				str = argv[i];
				if (MISSING_OPTION_LITERAL == opt) {
					opt = defOpt;
				}
				opt = optionProcessing(opt, str);
				continue;
			}

			// A new option arrives while one is pending, so the pending one is closed without
			// data.
			if (MISSING_OPTION_LITERAL != opt) {
				// previous option got no data
				opt = optionProcessing(opt, null);
			}

			// record current option
			opt = str.charAt(1);

			// no following data for this option
			if (str.length() == 2)
				continue;

			str = str.substring(2);

			opt = optionProcessing(opt, str);
		}

		if (MISSING_OPTION_LITERAL != opt) {
			// last option got no data
			opt = optionProcessing(opt, null);
		}
		// Messages share the result map under the "message" key.
		if (messages.size() > 0) {
			mapInFiles.put(EPC_CMD_MSG, messages);
		}

		return mapInFiles;
	}

	public static void setOptions(String val, String empty,
			String repeat, char def) {
		mapInFiles.clear();
		valOpt = val;
		emptyOpt = empty;
		repeatOpt = repeat;
		defOpt = def;
	}
}
