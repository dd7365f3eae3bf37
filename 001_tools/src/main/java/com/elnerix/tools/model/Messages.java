/*
 * Prints catalogue messages, optionally prefixed by a source location, and keeps static counts of
 * warnings and errors plus the highest severity seen. Every public overload ends in the private
 * OutputMessage; callers read the state with noErrors and clear it with reset.
 */
package com.elnerix.tools.model;

import java.io.IOException;

import org.w3c.dom.Element;

public class Messages implements MessageBase {
	public static boolean OutputMessage(Msg msg, Object... objects) {
		return OutputMessage((String) null, msg, objects);
	}

	public static boolean OutputMessage(String file, Msg msg, Object... objects) {
		return OutputMessage(file, (String) null, msg, objects);
	}

	/**
	 * Returns true only for INFO and WARN, so a caller can stop on false. getSeverityStr runs
	 * first, so an unknown severity throws before any counter changes. The output reads like
	 * "error 3001: " followed by the formatted text.
	 */
	private static boolean OutputMessage(String loc, String objName, Msg msg,
			Object... objects) {
		String sev = getSeverityStr(msg.severity);
		switch (msg.severity) {
		case INFO:
			break;
		case WARN:
			warns++;
			break;
		case ERRO:
			errs++;
			break;
		case ERRF:
			errs++;
			break;
		}
		if (loc != null) {
			Model.print(loc + ": ");
		}
		Model.printf("%s %04d: ", sev, msg.number);
		Model.printf(msg.msg, objects);
		Model.println();

		if (msg.severity > maxSeverity) {
			maxSeverity = msg.severity;
		}
		return msg.severity == WARN || msg.severity == INFO;
	}

	/**
	 * The attribute's location is used only if the attribute is found and has one; otherwise the
	 * object's location is used, and with none no prefix is printed.
	 */
	public static boolean OutputMessage(ModelBase model, Element object,
			String attrName, Msg msg, Object... objects) {
		Element obj = object;
		if (attrName != null) {
			Element o = model.getAttr(object, attrName, false);
			if (o != null && model.getLoc(o) != null) {
				obj = o;
			}
		}
		String loc = getFileLoc(model.getLoc(obj));
		return OutputMessage(loc, attrName, msg, objects);
	}

	public static String getFileLoc(TextLoc loc) {
		String res = null;
		if (loc != null) {
			try {
				res = loc.file.getCanonicalPath() + "("
						+ (loc.xmlPath == null ? loc.line + 1 : loc.xmlPath)
						+ ")";
			} catch (IOException e) {
				e.printStackTrace();
				res = "";
			}
		}
		return res;
	}

	public static final String msgSeverityError = "unknown message severity";

	public static String getSeverityStr(int sev) {
		switch (sev) {
		case INFO:
			return "information";
		case WARN:
			return "warning";
		case ERRO:
			return "error";
		case ERRF:
			return "fatal error";
		default:
			throw new Error(msgSeverityError);
		}
	}

	public static int warns = 0;
	public static int errs = 0;
	private static int maxSeverity = INFO;

	public static int reset() {
		int s = maxSeverity;
		maxSeverity = INFO;
		warns = 0;
		errs = 0;
		return s;
	}

	public static boolean noErrors() {
		if (maxSeverity < ERRO) {
			return true;
		} else {
			return false;
		}
	}
}
