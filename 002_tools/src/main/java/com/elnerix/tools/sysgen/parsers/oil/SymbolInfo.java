package com.elnerix.tools.sysgen.parsers.oil;

/**
 * An instance of this class holds information that is available at the time an OIL symbol instance
 * is found in the source.
 */
public class SymbolInfo
{
	/**
	 * Raw token text exactly as the lexer produced it, kept with its location for later error
	 * reporting.
	 */
	private final String _image;

	private final FileLocation _fileLoc;

	/**
	 * Constructs an object of this class.
	 * @param image the token received from the lexer
	 * @param fileLoc the file location where the token occurred
	 */
	public SymbolInfo(final String image, final FileLocation fileLoc)
	{
		_image = image;
		_fileLoc = fileLoc;
	}

	/**
	 * Getter.
	 * @return the fileLoc
	 */
	public FileLocation getFileLocation()
	{
		return _fileLoc;
	}

	/**
	 * Getter.
	 * @return the image
	 */
	public String getImage()
	{
		return _image;
	}
}
