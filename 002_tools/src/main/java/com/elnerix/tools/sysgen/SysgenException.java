package com.elnerix.tools.sysgen;

import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;

/**
 * The Class SysgenException. Carries a message, its arguments and an optional
 * file location.
 */
public class SysgenException extends Exception {

	/** The _msg. */
	private final Message _msg;
	/** The _msg args. */
	private final Object[] _msgArgs;
	/** The _loc. */
	private final FileLocation _loc;

	/**
	 * Instantiates a new sysgen exception.
	 * 
	 * @param msg the msg
	 * @param args the args
	 */
	public SysgenException(Message msg, Object... args) {
		this(null, null, msg, args);
	}

	/**
	 * Instantiates a new sysgen exception.
	 * 
	 * @param loc the loc
	 * @param msg the msg
	 * @param args the args
	 */
	public SysgenException(FileLocation loc, Message msg, Object... args) {
		this(null, loc, msg, args);
	}

	/**
	 * Instantiates a new sysgen exception.
	 * 
	 * @param throwable the throwable
	 * @param msg the msg
	 * @param args the args
	 */
	public SysgenException(Throwable throwable, Message msg, Object... args) {
		this(throwable, null, msg, args);
	}

	/**
	 * Instantiates a new sysgen exception.
	 * 
	 * @param throwable the throwable
	 * @param loc the loc
	 * @param msg the msg
	 * @param args the args
	 */
	public SysgenException(Throwable throwable, FileLocation loc, Message msg,
			Object... args) {
		// The message text is used as a format string filled with args when the exception is
		// built. A placeholder with no matching argument makes this constructor throw, and surplus
		// arguments are ignored.
		super(String.format(msg.toString(), args), throwable);
		_msg = msg;
		// The array is stored as passed, so getMsgArgs returns that same array, not a copy.
		_msgArgs = args;
		_loc = loc;
	}

	/**
	 * Gets the msg.
	 * 
	 * @return the msg
	 */
	public Message getMsg() {
		return _msg;
	}

	/**
	 * Gets the msg args.
	 * 
	 * @return the msg args
	 */
	public Object[] getMsgArgs() {
		return _msgArgs;
	}

	/**
	 * Gets the loc.
	 * 
	 * @return the loc
	 */
	public FileLocation getLoc() {
		return _loc;
	}

	private static final long serialVersionUID = -7458343890234508646L;

}
