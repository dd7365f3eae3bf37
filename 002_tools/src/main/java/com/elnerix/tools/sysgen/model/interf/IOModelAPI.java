package com.elnerix.tools.sysgen.model.interf;

import com.elnerix.tools.sysgen.SysgenException;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Public interface of the IO OS model building block.
 * <p>This interface defines read/save services of I/O data extended model.</p>
 */
public interface IOModelAPI {

	/**
	 * The caller supplies the vector for parsing messages; the boolean reports the outcome.
	 */
	public boolean readConfFile(File configurationFile, Vector<String> parsingMessages);

	/**
	 * Declares no checked exception, unlike printOil.
	 */
	public void save(File prjFile);
	
	/**
	 * Print OIL out on a stream.
	 * @param outputStream
	 * @throws com.elnerix.tools.sysgen.SysgenException
	 */
	public void printOil(PrintStream outputStream) throws SysgenException;

}
