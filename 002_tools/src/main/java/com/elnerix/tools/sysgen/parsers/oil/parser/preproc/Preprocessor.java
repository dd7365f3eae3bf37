package com.elnerix.tools.sysgen.parsers.oil.parser.preproc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.parsers.oil.parser.CharStream;
import com.elnerix.tools.sysgen.parsers.oil.parser.IncludeType;
import com.elnerix.tools.sysgen.parsers.oil.parser.TokenMgrErrorExt;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.RunUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * An implementation of {@link CharStream} that conditionally translates the stream according to the
 * traditional C rules of pre-processing (i.e. #include directives...).
 */
public class Preprocessor implements CharStream
{
	/* buffer */
	private char[] _buffer;

	/**
	 * _buffer, _bufLine, _bufColumn and _bufSource are parallel circular arrays of this size. A
	 * slot in each describes the same character, so they must always grow together.
	 */
	private int _bufSize;

	/**
	 * Limit up to which fillBuff may write before it must wrap, reuse space or grow.
	 */
	private int _available;

	private int _maxNextCharInd = 0;

	/**
	 * Number of backed-up characters that readChar replays from the buffer without reading a
	 * source.
	 */
	private int _inBuf = 0;

	/* position */
	private int _tokenBegin;

	/**
	 * Index of the last character returned. It starts at -1 so that the first read lands on 0.
	 */
	private int _bufPos = -1;

	private int[] _bufLine;

	private int[] _bufColumn;

	/**
	 * Records the Source of each character, so getFile still reports the right file after an
	 * include has been popped.
	 */
	private Source[] _bufSource;

	/* stack */
	private final List<String> _inclPath;

	/**
	 * The top of the stack is the file being read; push adds included files and fillBuff pops
	 * exhausted ones.
	 */
	private final Stack<Source> _srcStack;

	/**
	 * Constructs a <code>Preprocessor</code> instance.
	 * @param file the name of the file from which the stream is to be read
	 * @param inclPath the include path
	 * @throws SysgenException if the file does not exist or cannot be read
	 */
	public Preprocessor(final String file, final List<String> inclPath) throws SysgenException
	{
		// The initial capacity is 4096, and each ExpandBuff adds 2048.
		_bufSize = 4096;
		_available = _bufSize;
		_buffer = new char[_bufSize];

		_bufLine = new int[_bufSize];
		_bufColumn = new int[_bufSize];
		_bufSource = new Source[_bufSize];

		_inclPath = null == inclPath ? new Vector<String>() : inclPath;
		_srcStack = new Stack<Source>();

		// The main file is opened as given, with no include-path search.
		_srcStack.push(new Source(file));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void backup(final int amount)
	{
		_inBuf += amount;
		// Backing up past index 0 wraps around, e.g. _bufPos 2, amount 5, size 4096 gives 4093.
		if ((_bufPos -= amount) < 0)
		{
			_bufPos += _bufSize;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public char BeginToken() throws IOException
	{
		// -1 during the read tells fillBuff that no token start needs preserving, so it may
		// restart at index 0 instead of growing.
		_tokenBegin = -1;
		final char c = readChar();
		_tokenBegin = _bufPos;

		return c;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void Done()
	{
		_buffer = null;
		_bufLine = null;
		_bufColumn = null;

		// Sources still open on the stack are closed; a close failure does not stop the others.
		while (!_srcStack.isEmpty())
		{
			try
			{
				_srcStack.pop().done();
			}
			catch (final IOException ioe)
			{
				// continue with the remaining sources
			}
		}
	}

	/**
	 * Enlarges the buffers, keeping the characters from the current token start onwards.
	 * @param wrapAround true if the buffered data wraps around the end of the buffers
	 */
	private void ExpandBuff(final boolean wrapAround)
	{
		final char[] newbuffer = new char[_bufSize + 2048];
		final int[] newbufline = new int[_bufSize + 2048];
		final int[] newbufcolumn = new int[_bufSize + 2048];
		final Source[] newbufsource = new Source[_bufSize + 2048];

		try
		{
			if (wrapAround)
			{
				// Wrapped data is unrolled: the part from the token start to the end comes first,
				// then 0.._bufPos, so the token begins at index 0.
				System.arraycopy(_buffer, _tokenBegin, newbuffer, 0, _bufSize - _tokenBegin);
				System.arraycopy(_buffer, 0, newbuffer, _bufSize - _tokenBegin, _bufPos);
				_buffer = newbuffer;

				System.arraycopy(_bufLine, _tokenBegin, newbufline, 0, _bufSize - _tokenBegin);
				System.arraycopy(_bufLine, 0, newbufline, _bufSize - _tokenBegin, _bufPos);
				_bufLine = newbufline;

				System.arraycopy(_bufColumn, _tokenBegin, newbufcolumn, 0, _bufSize - _tokenBegin);
				System.arraycopy(_bufColumn, 0, newbufcolumn, _bufSize - _tokenBegin, _bufPos);
				_bufColumn = newbufcolumn;

				System.arraycopy(_bufSource, _tokenBegin, newbufsource, 0, _bufSize - _tokenBegin);
				System.arraycopy(_bufSource, 0, newbufsource, _bufSize - _tokenBegin, _bufPos);
				_bufSource = newbufsource;

				_maxNextCharInd = (_bufPos += _bufSize - _tokenBegin);
			}
			else
			{
				System.arraycopy(_buffer, _tokenBegin, newbuffer, 0, _bufSize - _tokenBegin);
				_buffer = newbuffer;

				System.arraycopy(_bufLine, _tokenBegin, newbufline, 0, _bufSize - _tokenBegin);
				_bufLine = newbufline;

				System.arraycopy(_bufColumn, _tokenBegin, newbufcolumn, 0, _bufSize - _tokenBegin);
				_bufColumn = newbufcolumn;

				System.arraycopy(_bufSource, _tokenBegin, newbufsource, 0, _bufSize - _tokenBegin);
				_bufSource = newbufsource;

				_maxNextCharInd = (_bufPos -= _tokenBegin);
			}
		}
		catch (final Throwable t)
		{
			// Any copy failure becomes an Error rather than an IOException.
			throw new Error(t);
		}

		_bufSize += 2048;
		_available = _bufSize;
		_tokenBegin = 0;
	}

	/**
	 * Reads the next character from the source stack into the buffers, popping exhausted sources.
	 * @throws IOException at the end of all input
	 */
	private void fillBuff() throws IOException
	{
		// The buffer is full up to _available. The branches decide whether to wrap to 0, extend
		// the limit, or grow.
		if (_maxNextCharInd == _available)
		{
			if (_available == _bufSize)
			{
				// With more than 2048 slots free before the token start, writing wraps to 0 and
				// stops at _tokenBegin, so the current token is not overwritten.
				if (_tokenBegin > 2048)
				{
					_maxNextCharInd = _bufPos = 0;
					_available = _tokenBegin;
				}
				else if (_tokenBegin < 0)
				{
					// With no token in progress, the whole buffer can be reused.
					_maxNextCharInd = _bufPos = 0;
				}
				else
				{
					ExpandBuff(false);
				}
			}
			else if (_available > _tokenBegin)
			{
				_available = _bufSize;
			}
			else if ((_tokenBegin - _available) < 2048)
			{
				// The gap before the token start is under 2048, so the buffers are grown instead
				// of wrapped.
				ExpandBuff(true);
			}
			else
			{
				_available = _tokenBegin;
			}
		}

		int i = -1;
		// Exhausted sources are popped until one yields a character, so input continues into the
		// including file. A read IOException becomes a TokenMgrErrorExt, which the parser reports,
		// so it is not taken as end of input.
		while (_srcStack.size() > 0)
		{
			try
			{
				i = _srcStack.peek().readChar();
			}
			catch (final IOException ioe)
			{
				final Source src = _srcStack.peek();
				throw new TokenMgrErrorExt(new FileLocation(src.getFile(), src.getLine(), src.getColumn()),
						MessageBase.MSG3237, src.getFile().getName(), FileUtil.getFilePath(src.getFile()), ioe.getMessage());
			}
			if (-1 != i)
			{
				/* still data left */
				break;
			}
			/* this input exhausted */
			pop();
		}

		// Every source is exhausted and the stack is empty. The thrown IOException signals end of
		// input to the token manager. _bufPos is stepped back to undo readChar's increment.
		if (-1 == i)
		{
			_bufPos--;
			backup(0);
			if (_tokenBegin == -1)
			{
				_tokenBegin = _bufPos;
			}
			throw new IOException("EOF");
		}

		// Line and column are taken after the read, so each slot holds the position of its own
		// character.
		_buffer[_maxNextCharInd] = (char) i;
		_bufLine[_maxNextCharInd] = _srcStack.peek().getLine();
		_bufColumn[_maxNextCharInd] = _srcStack.peek().getColumn();
		_bufSource[_maxNextCharInd++] = _srcStack.peek();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBeginColumn()
	{
		return _bufColumn[_tokenBegin];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getBeginLine()
	{
		return _bufLine[_tokenBegin];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Deprecated
	public int getColumn()
	{
		return _bufColumn[_bufPos];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getEndColumn()
	{
		return _bufColumn[_bufPos];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getEndLine()
	{
		return _bufLine[_bufPos];
	}

	/**
	 * Returns the current file.
	 * @return the current file
	 */
	public File getFile()
	{
		// Reports the file of the last character read, which need not be the file now on top of
		// the stack.
		return _bufSource[_bufPos].getFile();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String GetImage()
	{
		if (_bufPos >= _tokenBegin)
		{
			return new String(_buffer, _tokenBegin, _bufPos - _tokenBegin + 1);
		}

		// The token wraps, so it is the tail of the buffer followed by its head.
		return new String(_buffer, _tokenBegin, _bufSize - _tokenBegin)
				+ new String(_buffer, 0, _bufPos + 1);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Deprecated
	public int getLine()
	{
		return _bufLine[_bufPos];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public char[] GetSuffix(final int len)
	{
		// Returns the len characters ending at _bufPos, split into two copies when they wrap past
		// index 0.
		final char[] ret = new char[len];

		if (_bufPos + 1 >= len)
		{
			System.arraycopy(_buffer, _bufPos - len + 1, ret, 0, len);
		}
		else
		{
			System.arraycopy(_buffer, _bufSize - (len - _bufPos - 1), ret, 0, (len - _bufPos - 1));
			System.arraycopy(_buffer, 0, ret, len - _bufPos - 1, _bufPos + 1);
		}

		return ret;
	}

	/**
	 * Pops to the upper stream (i.e. to an including stream representing a file)
	 * @throws IOException if the operation fails
	 */
	private void pop() throws IOException
	{
		// The source is closed before it is removed. A close failure propagates out of readChar.
		_srcStack.peek().done();
		_srcStack.pop();
	}

	/**
	 * Push a new {@link Source} onto the stream.
	 * @param file the name of the file that is to be input into the stream
	 * @param inclForm the form of #include from which the push originates
	 * @throws SysgenException if the file is not found
	 */
	public void push(final String file, final IncludeType inclForm) throws SysgenException
	{
		/* the current search path is the one passed in followed by that specified in the environment */
		final List<String> curSrchPath = new Vector<String>();
		// A fresh list is built for each include, so the per-include additions never alter
		// _inclPath.
		curSrchPath.addAll(_inclPath);

		String rvName = SysgenProperties.getInstance().getProperty(
				PropertyName.OIL_INCL_PTH_VAR_NAME);
		// Name of the environment variable used when the property is unset.
		if (null == rvName)
		{
			rvName = "OSB_INCLUDE_DIR";
		}

		final String rv = RunUtil.getenv(rvName);
		if (null != rv)
		{
			curSrchPath.addAll(RunUtil.splitPaths(rv));
		}

		switch (inclForm)
		{
		case ANGLE_BRACKET_FORM:
			/* absolute path check for angle bracket form */
			if ((new File(file)).isAbsolute())
			{
				throw new SysgenException(MessageBase.MSG3258);
			}
			break;

		case QUOTED_FORM:
			/* add in the hierarchy of included files to the search path */
			/* the directory of the innermost including file ends up first */
			for (final Source src : _srcStack)
			{
				final File f = src.getFile().getAbsoluteFile().getParentFile();
				if (null != f)
				{
					curSrchPath.add(0, f.getAbsolutePath());
				}
			}
			break;

		default:
			break;
		}

		// The file is resolved here. If resolution fails, the exception is thrown before the stack
		// changes.
		_srcStack.push(new Source(file, curSrchPath));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public char readChar() throws IOException
	{
		// Backed-up characters are replayed from the buffer, wrapping to 0 at its end.
		if (_inBuf > 0)
		{
			--_inBuf;

			if (++_bufPos == _bufSize)
			{
				_bufPos = 0;
			}

			return _buffer[_bufPos];
		}

		// Past the filled data, exactly one more character is fetched.
		if (++_bufPos >= _maxNextCharInd)
		{
			fillBuff();
		}

		return _buffer[_bufPos];
	}
}
