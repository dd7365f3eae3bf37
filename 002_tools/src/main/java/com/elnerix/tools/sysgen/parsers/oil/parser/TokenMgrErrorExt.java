package com.elnerix.tools.sysgen.parsers.oil.parser;

import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;

/**
 * This class extends the <code>TokenMgrError</code> class in order to hold more error information
 * relating to a specific OIL parse error on a token (including a source file context).
 */
public class TokenMgrErrorExt extends TokenMgrError
{

	private static final long serialVersionUID = 6467068978682976526L;

	private final FileLocation loc;

	private final Message msg;

	/**
	 * getMsgArgs returns this same array, not a copy.
	 */
	private final Object[] msgArgs;

	/**
	 * Constructs a new instance of this class.
	 * @param loc object representing the parse position
	 * @param msg the associated error message
	 * @param msgArgs any parameters to the error message
	 */
	public TokenMgrErrorExt(final FileLocation loc, final Message msg, final Object... msgArgs)
	{
		// The message is formatted once, here, with String.format. msg.toString() must therefore
		// be a valid format string for msgArgs.
		super(String.format(msg.toString(), msgArgs), 0);
		this.loc = loc;
		this.msg = msg;
		this.msgArgs = msgArgs;
	}

	/**
	 * Returns the file location associated with the error.
	 * @return the file location
	 */
	public FileLocation getFileLocation()
	{
		return loc;
	}

	/**
	 * Getter.
	 * @return the msg
	 */
	public Message getMsg()
	{
		return msg;
	}

	/**
	 * Getter.
	 * @return the msgArgs
	 */
	public Object[] getMsgArgs()
	{
		return msgArgs;
	}
}
