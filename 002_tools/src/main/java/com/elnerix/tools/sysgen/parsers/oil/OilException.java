package com.elnerix.tools.sysgen.parsers.oil;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.Message;

/**
 * Extends the base <code>SysgenException</code> to cater for OIL specific exception scenarios,
 * e.g., one that relates to a location in the input OIL file.
 */
public class OilException extends SysgenException
{
	/**
	 * Held beside the message so that handlers can report where in the OIL input the error arose.
	 */
	private final FileLocation _fileLoc;

	private static final long serialVersionUID = 1798707654081043463L;

	/**
	 * Constructs an instance of <code>OilException</code> with the specified detail message.
	 * @param fileLoc the file location
	 * @param msg the exception message
	 * @param args the arguments
	 */
	public OilException(final FileLocation fileLoc, final Message msg, final Object... args)
	{
		// Message and arguments go to the base exception unchanged; the location is kept only in
		// this class.
		super(msg, args);
		_fileLoc = fileLoc;
	}

	/**
	 * Returns the corresponding file location of the exception
	 * @return the location
	 */
	public FileLocation getFileLocation()
	{
		return _fileLoc;
	}

}
