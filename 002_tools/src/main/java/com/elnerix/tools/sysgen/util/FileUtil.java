package com.elnerix.tools.sysgen.util;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.util.commentstrip.CommentStripper;
import com.elnerix.tools.sysgen.util.wscompact.WhitespaceCompactor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * File utility class
 *
 */
public class FileUtil {
	
	/**
	 * Default prefix for file names created by the comment stripper 
	 */
	public static final String COMM_STRIP_FILE_NAME_PREFIX = "COM_STRIP";
	
	/**
	 * Default prefix for file names created by the whitespace compactor 
	 */
	public static final String WS_COMPACT_FILE_NAME_PREFIX = "WS_COMPACT";

	/**
	 * Used as the buffer size in compareFiles and as the chunk size of each copyFile transfer.
	 */
	public static final int FILE_BLOCK_SIZE = 4096;
	
	
	/**
	 * Instruments a C source code file, possibly stripping comments or
	 * compacting whitespace or both.
	 * 
	 * @param in The input stream
	 * @param stripComments true => strip comments from this file
	 * @param compactWhitespace true => compact whitespaces in this file
	 * @return A stream for reading the instrumented file content
	 */
	public static FileInputStream instrumentCSourceFile(FileInputStream in, 
						  boolean stripComments, boolean compactWhitespace) 
															throws SysgenException {
		if ( null == in) // Enforce
			throw new IllegalArgumentException();

		// The return value - comment in stream
		FileInputStream rv = in;

		// Comments are stripped before whitespace is compacted, so the compactor reads the
		// stripped output.
		if ( stripComments ) { // Stripping comments? 
			try {
				// Instrumented file
				File iFile = 
					File.createTempFile(FileUtil.COMM_STRIP_FILE_NAME_PREFIX, 
										null);
				// Make sure that we delete the temporary file
				iFile.deleteOnExit();		
				
				// The comment stripper
				CommentStripper cs = new CommentStripper(in);
				// The output file
				FileWriter fw = new FileWriter(iFile);

				cs.setWriter(fw);
				cs.parse();
				// The writer must be closed before the temporary file is reopened for reading, so
				// everything written reaches the file.
				fw.close();
				// Save the instrumented input file
				rv = new FileInputStream(iFile);
			} catch (IOException e) {
				// Any I/O failure in a stage aborts the whole call with MSG3224.
				throw new SysgenException(e, MessageBase.MSG3224, 
						  				  e.getMessage());
			}
		}
		
		// Reads from rv: the stripped temporary file if comments were stripped, otherwise the
		// original stream.
		if ( compactWhitespace ) { // Compacting whitespace? 
			try {
				// Instrumented file
				File iFile = 
					File.createTempFile(FileUtil.WS_COMPACT_FILE_NAME_PREFIX, 
										null);
				// Make sure that we delete the temporary file
				iFile.deleteOnExit();		
				
				// The whitespace compactor
				WhitespaceCompactor wc = new WhitespaceCompactor(rv);
				// The output file
				FileWriter fw = new FileWriter(iFile);

				wc.setWriter(fw);
				wc.parse();
				fw.close();
				// Save the instrumented input file
				rv = new FileInputStream(iFile);
			} catch (IOException e) {
				throw new SysgenException(e, MessageBase.MSG3224, 
						  				  e.getMessage());
			}
		}
		
		// Returns in itself when neither option is set. Otherwise returns a new stream over a
		// temporary file that is deleted when the JVM exits.
		return rv;
	}
	
	/**
	 * Compares two C source files with possible comment strip and whitespace 
	 * compaction operations on them.
	 * 
	 * @param file1 The first file name
	 * @param file2 The second file name
	 * @param stripComments1 true|false=> strip comments from the first file
	 * @param compactWhitespace1 true|false => compact whitespaces in the first file
	 * @param stripComments2 true|false=> strip comments from the second file
	 * @param compactWhitespace2 true|false => compact whitespaces in the second file
	 * @return true => the files are equal
	 */
	public static boolean 
			compareCSourceFiles(String file1, String file2, 
								boolean stripComments1, 
								boolean compactWhitespace1, 
								boolean stripComments2, 
								boolean compactWhitespace2) 
													throws SysgenException {
		// Input checking
		if ( null == file1 || null == file2 ) // Enforce
			throw new IllegalArgumentException();
		
		// The first file 
		FileInputStream f1 = null; 
		// The second file 
		FileInputStream f2 = null;

		try {
			// A missing file is reported with MSG3227 and its canonical path. Errors while
			// instrumenting come up as MSG3224.
			f1 = instrumentCSourceFile(new FileInputStream(file1), 
									   stripComments1, compactWhitespace1);
		} catch (FileNotFoundException e) {
			throw new SysgenException(e, MessageBase.MSG3227, 
									  file1, getFilePath(new File(file1)));
		}

		try {
			f2 = instrumentCSourceFile(new FileInputStream(file2), 
									   stripComments2, compactWhitespace2);
		} catch (FileNotFoundException e) {
			throw new SysgenException(e, MessageBase.MSG3227,
									  file2, getFilePath(new File(file2)));
		}

		// Compare the files
		return compareFiles(f1, f2);
	}

	/**
	 * Compares two files.
	 * 
	 * @param f1 The first file stream
	 * @param f2 The second file stream
	 * @return true => the files are equal
	 */
	public static boolean compareFiles(FileInputStream f1, FileInputStream f2) 
															throws SysgenException {
		// Input checking
		if ( null == f1 || null == f2 ) // Cannot be null
			throw new IllegalArgumentException();
		
		// Each channel shares its position with its stream, so reading starts wherever the stream
		// currently is.
		FileChannel ch1 = f1.getChannel();
		FileChannel ch2 = f2.getChannel();
	
		// The buffer to write the first file content to 
		ByteBuffer buf1 = ByteBuffer.allocate(FILE_BLOCK_SIZE);
		
		// The buffer to write the second file content to 
		ByteBuffer buf2 = ByteBuffer.allocate(FILE_BLOCK_SIZE);
		
		// true => the two files are equal
		boolean rv = true;

		// Each pass reads up to 4096 bytes from both channels. Different counts return false, and
		// both reaching -1 returns true. The files only compare equal if both reads return the
		// same count on every pass.
		try {
			// The number of bytes read from the first file
			int len1 = 0;
			
			// The number of bytes read from the second file
			int len2 = 0;

			// Read the contents of the two files and compare their contents
			// simultaneously
			while (rv && len1 == len2) {
				// Prepare for the first read
				buf1.clear();
				len1 = ch1.read(buf1);
		
				// Prepare for the second read
				buf2.clear();
				len2 = ch2.read(buf2);

				// The number of read bytes of the both files must be the same
				if ( len1 != len2 )
					rv = false;
				else { // Same number of bytes?
					// Stop at end of the input?
					if ( -1 == len1 ) 
						break;
				}
				
				// Set the position to zero
				buf1.flip();
				// flip limits each buffer to the bytes just read. ByteBuffer.equals compares only
				// the remaining bytes, so stale bytes from a longer earlier read are ignored.
				buf2.flip();
					
				// Compare the buffer's content
				rv &= buf1.equals(buf2);
			}
								
			// Close the files
			f1.close();
			// Both streams passed in are closed here, so callers must not use them afterwards.
			f2.close();
		} catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3224, e.getMessage());
		}
		
		return rv;
	}

	/**
	 * Compares two files.
	 * 
	 * @param file1 The first file name
	 * @param file2 The second file name
	 * @return true => the files are equal
	 */
	public static boolean compareFiles(String file1, String file2) throws SysgenException {
		// Input checking
		if ( null == file1 || null == file2 ) // Make sure no nulls
			return false; 
		
		// The first file 
		FileInputStream f1 = null; 
		// The second file 
		FileInputStream f2 = null;

		// Unlike compareCSourceFiles, a null name returns false instead of throwing.
		try {
			f1 = new FileInputStream(file1);
		} catch (FileNotFoundException e) {
			// Same message as compareCSourceFiles, but without the FileNotFoundException as the
			// cause.
			throw new SysgenException(MessageBase.MSG3227, file1, 
									  getFilePath(new File(file1)));
		}
		
		try {
			f2 = new FileInputStream(file2);
		} catch (FileNotFoundException e) {
			throw new SysgenException(MessageBase.MSG3227, file2, 
									  getFilePath(new File(file2)));
		}
		
		return compareFiles(f1, f2);
	}

	/**
	 * Returns the path name to the specified file.
	 * 
	 * @param file The file
	 * @return The path to the file location
	 */
	public static String getFilePath(File file) {
		// Enforce
		if ( null == file ) 
			throw new IllegalArgumentException();

		// The return value
		String rv = null;

		try {
			// Resolves "." and ".." and symbolic links. If that fails, the absolute path is used,
			// which may still contain them.
			rv = file.getCanonicalPath();
		} catch (IOException e) { // Unable to get the path to the file
			rv = file.getAbsolutePath();
		}

		return rv;
	}
	
	/**
	 * Reads file content into a string 
	 * @param file The file name
	 * @return The content of the file, null if fails due to any reason
	 */
	public static String readFile(File file) {
		// The return value 
		String rv = null; // No file content

		// Returns null on any failure, including a missing file. The buffer is sized by
		// available(), filled by a single read, and decoded with the platform default charset.
		try { // Read until the end of the file 
			FileInputStream fr = new FileInputStream(file); // The file reader
			byte[] b = new byte[fr.available()];

			fr.read(b);
			rv = new String(b);
			fr.close();
		}
		catch (Exception e) {}
		return rv; 
	}

	/**
	 * Strip extension in the provided path
	 * @param in The input path including extension
	 * @return The path without the extension
	 */
	public static String stripPathExtension(String in) {
		// Enforce
		if ( null == in ) // Argument can't be null
			throw new IllegalArgumentException();

		// The dot index if extension exists
		int iDot = in.lastIndexOf('.');
		// The up to character
		int length = in.length();

		// Save the index number to the period, if extension exists
		if ( iDot >= 0 ) 
			length = iDot;
		
		// The last dot anywhere in the path counts: "file.tar.gz" gives "file.tar", and "a.b/c"
		// gives "a".
		return in.substring(0, length);
	}

	/**
	 * Copies a source file to a destination file
	 * 
	 * @param sourceFileName The file name to be copied
	 * @param destFileName The destination file name
	 */
	public static void copyFile(String sourceFileName, String destFileName) throws SysgenException {
		// Input checking
		if ( null == sourceFileName || null == destFileName || 
			 sourceFileName.isEmpty() || destFileName.isEmpty() ) // Enforce
			throw new IllegalArgumentException();
	
		// File.compareTo compares path strings, so only the same spelling of the path returns
		// early.
		if ( new File(sourceFileName).compareTo(new File(destFileName)) == 0 ) 
			return;	// The source and destination files are the same

		// The source stream
		FileInputStream sIn = null;
		try {
			sIn = new FileInputStream(sourceFileName);
		} catch (FileNotFoundException e2) {
			throw new SysgenException(e2, MessageBase.MSG3227, sourceFileName, getFilePath(new File(sourceFileName)));
		}
		// The source channel
		FileChannel sChannel = sIn.getChannel();
		// The destination stream
		FileOutputStream sOut = null;
		try {
			// Creates the destination, or truncates it if it exists.
			sOut = new FileOutputStream(destFileName);
		} catch (FileNotFoundException e1) {
			throw new SysgenException(e1, MessageBase.MSG3223, destFileName, getFilePath(new File(destFileName)));
		}
		// The destination channel
		FileChannel dChannel = sOut.getChannel();

		long offset = 0;

		try {
			// A newly opened output stream starts at position 0, so the copy begins at the start
			// of the file.
			offset = dChannel.position();
		} 
		catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3237, destFileName, getFilePath(new File(destFileName)), e.getMessage());
		}

		// Each call moves at most 4096 bytes to offset, and the loop stops at the first call that
		// moves nothing, which is also the result at the end of the source.
		try {
			long written = 0;

			// Copy until nothing more is transferred
			while ( 0 != (written = dChannel.transferFrom(sChannel, offset, FILE_BLOCK_SIZE)) )
				offset += written;
		} 
		catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3224, e.getMessage());
		}

		try {
			// The source is closed before the destination. A failure here throws, and the
			// destination is then not closed.
			sIn.close();
		} catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3237, sourceFileName, getFilePath(new File(sourceFileName)), e.getMessage());
			
		}
		try {
			sOut.flush();
			sOut.close();
		} catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3237, destFileName, getFilePath(new File(destFileName)), e.getMessage());
			
		}
	}
	
	/**
	 * Deletes the entire directory tree if exists with root path 'path'. 
	 * If the 'path' is a file only the file will be deleted
	 * 
	 * @param file The root of the tree 
	 */
	public static void recursiveDelete(File file) {
		// Enforce
		if ( null == file ) 
			throw new IllegalArgumentException();

		// No directory to delete?
		if ( ! file.exists() )
			return;

		// Delete all sub-directories first
		if ( file.isDirectory() ) {
			// The file list contained in the directory
			String[] list = file.list();
			
			// Children are deleted before their directory, because File.delete fails on a
			// directory that is not empty.
			for ( int i = 0; i < list.length; i++)
				recursiveDelete(new File(file, list[i]));
		}

		// Delete  file
		file.delete();
	}

	/**
	 * Converts a POSIX path to the platform's path representation
	 * 
	 * @param in The input POSIX path
	 * @return The platform specific path
	 */
	public static String posixToPlatfSeparator(String in) {
		// Input checking
		if ( null == in )
			throw new IllegalArgumentException();

		// Only forward slashes are replaced; backslashes are left as they are.
		return in.replace('/', File.separatorChar);
	}
}
