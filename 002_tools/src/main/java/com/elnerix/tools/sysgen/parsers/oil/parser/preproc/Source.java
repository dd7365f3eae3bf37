package com.elnerix.tools.sysgen.parsers.oil.parser.preproc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Represents a single source file
 */
public class Source
{
	/**
	 * The POSIX separator for paths
	 */
	public static final char POSIX_SEPARATOR_CHAR = '/';

	/**
	 * The ASCII code for line feed
	 */
	public static final int ASCII_LINE_FEED = '\n';

	private BufferedReader _br;

	private File _file;

	/**
	 * 0 means nothing has been read yet; the first character makes it 1.
	 */
	private int _column = 0;

	private int _line = 1;

	private int _tabSize = 4;

	/**
	 * The line count advances on the character after a terminator, so the terminator itself keeps
	 * the line it ends.
	 */
	private boolean _prevCharIsLF = false;

	private boolean _prevCharIsCR = false;

	/**
	 * Ensures the synthetic line feed is returned once. Later reads return -1.
	 */
	private boolean extraCR = false;

	/**
	 * Constructs a <code>Source</code> object
	 * @param filePath the path of the file
	 * @throws SysgenException if the file cannot be found/accessed etc.
	 */
	public Source(final String filePath) throws SysgenException
	{
		final String filePathPlatformSpecific = FileUtil.posixToPlatfSeparator(filePath);
		_file = new File(filePathPlatformSpecific);
		try
		{
			_br = new BufferedReader(new FileReader(_file));
		}
		catch (final FileNotFoundException e)
		{
			// Separates a missing file from an unreadable one, for the message.
			if (!_file.exists())
			{
				throw new SysgenException(MessageBase.MSG3226, _file.getPath(),
						FileUtil.getFilePath(_file));
			}
			if (!_file.canRead())
			{
				throw new SysgenException(MessageBase.MSG3227, _file.getPath(),
						FileUtil.getFilePath(_file));
			}
		}
		if (!_file.isFile())
		{
			throw new SysgenException(MessageBase.MSG3260, FileUtil.getFilePath(_file));
		}
		// Empty files are rejected.
		if (0 == _file.length())
		{
			if (null != _br)
			{
				try
				{
					_br.close();
				}
				catch (final IOException e)
				{
					// The file is rejected either way.
				}
			}
			throw new SysgenException(MessageBase.MSG3243, FileUtil.getFilePath(_file));
		}
	}

	/**
	 * Builds the search path for display, last entry first.
	 */
	private static String getSrchPth(final List<String> srchPth)
	{
		// Entries are listed last first, each followed by File.pathSeparator, including a trailing
		// one. E.g. [a, b] gives "b:a:" where the separator is ':'.
		final StringBuilder srchPthForDisp = new StringBuilder();

		final int srchPthSz = srchPth.size();
		for (int i = srchPthSz - 1; i >= 0; i--)
		{
			srchPthForDisp.append(srchPth.get(i) + File.pathSeparator);
		}

		return srchPthForDisp.toString();
	}

	/**
	 * Constructs a <code>Source</code> object
	 * @param filePath the path of the file
	 * @param srchPth the path to search for the file
	 * @throws SysgenException if the file is not found/cannot be read etc.
	 */
	public Source(final String filePath, final List<String> srchPth) throws SysgenException
	{
		boolean wasAbs = false;
		_file = null;
		_br = null;

		final String filePathPlatformSpecific = FileUtil.posixToPlatfSeparator(filePath);

		if (!(new File(filePathPlatformSpecific)).isAbsolute())
		{
			// The first entry in which the file opens wins, so the order of the search path
			// matters.
			for (final String p : srchPth)
			{
				_file = new File(p + File.separator + filePathPlatformSpecific);
				try
				{
					_br = new BufferedReader(new FileReader(_file));
				}
				catch (final FileNotFoundException e)
				{
					// Cleared so that a null _file after the loop means the file was not found.
					_file = null;
					_br = null;
					continue;
				}
				break;
			}
		}
		else
		{
			wasAbs = true;
			_file = new File(filePathPlatformSpecific);
			try
			{
				_br = new BufferedReader(new FileReader(_file));
			}
			catch (final FileNotFoundException e)
			{
				_file = null;
				_br = null;
			}
		}

		if (null == _file)
		{
			if (wasAbs)
			{
				final File ff = new File(filePathPlatformSpecific);
				final String filenameOnly = ff.getName();
				final String filePrefixOnly = ff.getAbsolutePath();
				throw new SysgenException(MessageBase.MSG3226, filenameOnly, filePrefixOnly);
			}

			final String srchPthForDisp = getSrchPth(srchPth);

			// An empty search path yields a separate message that has no path to list.
			if (srchPthForDisp.isEmpty())
			{
				throw new SysgenException(MessageBase.MSG3256, filePathPlatformSpecific);
			}
			throw new SysgenException(MessageBase.MSG3228, filePathPlatformSpecific, srchPthForDisp);
		}
	}

	/**
	 * Closes the source file.
	 * @throws IOException if the file cannot be closed
	 */
	public void done() throws IOException
	{
		_br.close();
	}

	/**
	 * Getter.
	 * @return the column
	 */
	public int getColumn()
	{
		return _column;
	}

	/**
	 * Getter.
	 * @return the file
	 */
	public File getFile()
	{
		return _file;
	}

	/**
	 * Getter.
	 * @return the line
	 */
	public int getLine()
	{
		return _line;
	}

	/**
	 * Getter.
	 * @return the tabSize
	 */
	protected int getTabSize()
	{
		return _tabSize;
	}

	/**
	 * Returns the current character in the input stream as an int (advancing the reader to the next
	 * character).
	 * @return the character read (as an int), or -1 if no more character can be read
	 * @throws IOException if an error occurs while reading a character
	 */
	public int readChar() throws IOException
	{
		int i = _br.read();

		if (-1 != i)
		{
			updateLineColumn(i);
		}
		/* EOF */
		else
		{
			/* insert the line feed once only at the end of the file */
			if (!extraCR)
			{
				// The synthetic line feed does not update line or column, so it carries the
				// position of the last real character.
				extraCR = true;
				i = ASCII_LINE_FEED;
			}
		}

		return i;
	}

	/**
	 * Setter.
	 * @param tabSize the tabSize to set
	 */
	protected void setTabSize(final int tabSize)
	{
		_tabSize = tabSize;
	}

	/**
	 * Updates column and line given a read character.
	 * @param c the character just read
	 */
	private void updateLineColumn(final int c)
	{
		_column++;

		if (_prevCharIsLF)
		{
			_prevCharIsLF = false;
			// The character following a line feed starts a new line at column 1.
			_column = 1;
			_line++;
		}
		else if (_prevCharIsCR)
		{
			_prevCharIsCR = false;
			// For CR followed by LF, the line advance is left to the LF, so CRLF counts as one
			// line break.
			if (ASCII_LINE_FEED != c)
			{
				_column = 1;
				_line++;
			}
		}

		switch (c)
		{
		case ASCII_LINE_FEED:
			_prevCharIsLF = true;
			break;
		case '\r':
			_prevCharIsCR = true;
			break;
		case '\t':
			_column--;
			// A tab moves to the next multiple of the tab size. With tab size 4, a tab after
			// column 2 gets column 4, and one after column 4 gets column 8.
			_column += _tabSize - _column % _tabSize;
			break;
		default:
			break;
		}
	}
}
