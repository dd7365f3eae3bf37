/*
 * Message catalogue: each Msg constant registers itself in the shared messages list as the
 * interface initializes, and the number check in its constructor keeps every catalogue number
 * unique. Messages implements this interface to print these entries and count them.
 */
package com.elnerix.tools.model;

import java.util.Iterator;
import java.util.Vector;

public interface MessageBase {
	class Msg {
		public int number;
		public int platform;
		public int severity;
		public String msg;

		/**
		 * Holds messages in construction order, which is the declaration order of the constants
		 * below.
		 */
		public static Vector<Msg> messages = new Vector<Msg>();

		/**
		 * Scans every message already registered before adding this one; a second Msg with, for
		 * example, number 3000 throws an Error, which during interface initialization stops the
		 * catalogue from loading.
		 */
		public Msg(int p, int sev, int n, String m) {
			platform = p;
			severity = sev;
			number = n;
			msg = m;
			boolean found = false;
			// find the same message with the same number
			for (Msg m1 : messages) {
				if (m1.number == number) {
					throw new Error(msgDuplicateError);
				}
			}
			if (!found) {
				messages.add(this);
			}
		}
	}

	String msgDuplicateError = "Message number duplicate";

	/**
	 * Message constants
	 */
	public static final int INFO = 0;
	public static final int WARN = 1;
	public static final int ERRO = 2;
	public static final int ERRF = 3;

	public static Msg msg3000 = new Msg(0, ERRO, 3000,
			"Attribute not defined in the implementation: '%s'");
	public static Msg msg3001 = new Msg(0, ERRO, 3001,
			"Cannot open input file '%s'");

	public static Msg msg3003 = new Msg(0, ERRO, 3003, "OIL Reader error. %s");
	public static Msg msg3004 = new Msg(0, ERRO, 3004,
			"Cannot open output file '%s'");

	public static Msg msg3009 = new Msg(0, ERRO, 3009,
			"Type of object is not defined in the implementation: '%s'");
	public static Msg msg3010 = new Msg(0, ERRO, 3010,
			"Object '%s' already defined with different type '%s'");
	public static Msg msg3011 = new Msg(0, ERRO, 3011,
			"Attribute '%s' already defined");
	public static Msg msg3012 = new Msg(0, ERRO, 3012,
			"Unknown reference type '%s'");
	public static Msg msg3013 = new Msg(0, ERRO, 3013,
			"Referenced object '%s' '%s' not found");
	public static Msg msg3014 = new Msg(0, ERRO, 3014,
			"Attribute '%s' must be defined");

	public static Msg msg3021 = new Msg(0, ERRO, 3021,
			"Attribute value is out of range");
	public static Msg msg3022 = new Msg(0, ERRO, 3022,
			"Attribute value doesn't match type: '%s'");

	public static Msg msg3028 = new Msg(0, ERRO, 3028,
			"Attribute value is out of enum range: '%s'");

	public static Msg msg3040 = new Msg(0, ERRF, 3040, "Internal error: %s");
}
