package com.elnerix.tools.sysgen.parsers.oil;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.util.FileUtil;

import java.io.File;

/**
 * Defines the location within an OIL configuration file of a specific element in that file (e.g. a
 * semantic element such an <code>OS</code> or <code>TASK</code> object, or a location of a syntax
 * error).
 */
public class FileLocation
{
	/**
	 * An invalid line value
	 */
	public static final int INVALID_LINE = -1;

	/**
	 * An invalid column value
	 */
	public static final int INVALID_COLUMN = -1;

	private final File _file;

	private final int _line;

	private final int _column;

	private final String _xmlPath;

	/* utility formats */
	private static final String FILE_LOC_FMT_XML_PATH = "%s(%s)";

	/* example filename.oil(21:1) */
	private static final String FILE_LOC_FMT_LINE_COL = "%s(%d:%d)";

	/* example filename.oil(21) */
	private static final String FILE_LOC_FMT_LINE = "%s(%d)";

	/**
	 * A line value must be present to uniquely identify the location, i.e., will throw an
	 * exception if the value is <code>INVALID_LINE</code>.
	 * @param file the file containing the element
	 * @param line the line number
	 * @throws SysgenException if the line number is not valid
	 */
	public FileLocation(final File file, final int line) throws SysgenException
	{
		// The check can only come after this call, because the delegated constructor call must be
		// the first statement. Column is always INVALID_COLUMN here, so toString prints the
		// line-only form.
		this(file, line, INVALID_COLUMN, null);
		if (INVALID_LINE == line)
		{
			throw new SysgenException(MessageBase.MSG3232);
		}
	}

	/**
	 * A column value is not required, i.e. there is no exception thrown if the column is not a
	 * valid value.
	 * @param file the file containing the element
	 * @param line the line number
	 * @param column the column number
	 */
	public FileLocation(final File file, final int line, final int column)
	{
		// Nothing is validated here. With both values invalid, toString prints the file followed
		// by "(-1)".
		this(file, line, column, null);
	}

	/**
	 * Constructs a <code>FileLocation</code> object.
	 * @param file the file containing the element
	 * @param line the line number
	 * @param column the column number
	 * @param required if true, line and column values must be present (i.e., an exception is
	 *            thrown if either is <code>INVALID_LINE</code> or <code>INVALID_COLUMN</code>)
	 * @throws SysgenException if a required value is not given
	 */
	public FileLocation(final File file, final int line, final int column,
		final boolean required) throws SysgenException
	{
		this(file, line, column, null);
		// When required is false, this behaves exactly like the three-argument constructor.
		if (required)
		{
			// Line is checked before column, so when both are missing only MSG3232 is reported.
			if (INVALID_LINE == line)
			{
				throw new SysgenException(MessageBase.MSG3232);
			}
			if (INVALID_COLUMN == column)
			{
				throw new SysgenException(MessageBase.MSG3233);
			}
		}
	}

	/**
	 * Private constructor intended for internal use only
	 * @param file the file containing the element
	 * @param line the line number
	 * @param column the column number
	 * @param xmlPath in the case where the file is an XML version of an OIL document, this is the
	 *            path to the element within that document
	 */
	private FileLocation(final File file, final int line, final int column,
		final String xmlPath)
	{
		_file = file;
		_line = line;
		_column = column;
		_xmlPath = xmlPath;
	}

	/**
	 * Constructs a <code>FileLocation</code> object
	 * @param file the file containing the element
	 * @param xmlPath the path to the element within an OIL document in XML format
	 * @throws SysgenException if the XML path is null
	 */
	public FileLocation(final File file, final String xmlPath) throws SysgenException
	{
		// Line and column hold the invalid markers; the XML path alone identifies the element.
		this(file, INVALID_LINE, INVALID_COLUMN, xmlPath);
		if (null == xmlPath)
		{
			throw new SysgenException(MessageBase.MSG3231);
		}
	}

	/**
	 * Return the column in the OIL source file where the element is found. The return value will
	 * either be a valid column, or <code>INVALID_COLUMN</code> (if the column information is not
	 * available).
	 * @return the column number (or <code>INVALID_COLUMN</code>)
	 */
	public int getColumn()
	{
		return _column;
	}

	/**
	 * Returns the file that the corresponding element is found in.
	 * @return the file object
	 */
	public File getFile()
	{
		return _file;
	}

	/**
	 * Returns the line in the OIL source file where the element is found.
	 * @return the line number
	 */
	public int getLine()
	{
		return _line;
	}

	/**
	 * In the case where the file is an XML version of an OIL document, then the path to the element
	 * within that document is returned. If the file is an OIL source, then the return value is
	 * <code>null</code>.
	 * @return the XML path, or null
	 */
	public String getXmlPath()
	{
		return _xmlPath;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString()
	{
		String ret = null;
		
		// The property is read on every call, so changing it alters the output of existing
		// objects. An absent or non-"true" value parses as false and hides columns.
		final boolean showColInfo = Boolean.parseBoolean(SysgenProperties.getInstance()
				.getProperty(PropertyName.ENAB_MSG_COL_INFO));

		// An XML path takes precedence, and line and column are never printed with it.
		if (null != _xmlPath)
		{
			ret = String.format(FILE_LOC_FMT_XML_PATH, FileUtil.getFilePath(_file), _xmlPath);
		}
		else if (INVALID_COLUMN != _column && showColInfo)
		{
			ret = String.format(FILE_LOC_FMT_LINE_COL, FileUtil.getFilePath(_file), _line, _column);
		}
		else
		{
			ret = String.format(FILE_LOC_FMT_LINE, FileUtil.getFilePath(_file), _line);
		}

		return ret;
	}
}
