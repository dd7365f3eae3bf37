package com.elnerix.tools.sysgen.util;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.File;
import java.io.PrintStream;
import java.security.Permission;
import java.util.List;
import java.util.Vector;

/**
 * This class contains variables and functions related to AutoGEN runtime
 * support
 * 
 *
 */
public class RunUtil {
	/**
	 * The debug mode. If true, no console output interception for 
	 * debugging purposes
	 */
	public static boolean debugMode = false;
	
	/**
	 * Holds the real System.out while output is redirected. Null means output is not redirected.
	 */
	private static PrintStream outBackup = null;
	
	/**
	 * The prefix matches both "exitVM" and the "exitVM.<status>" permission names.
	 */
	private static final String EXIT_VM_PERM = "exitVM";

	
	/**
	 * Thrown when trying to exit the virtual machine. 
	 * 
	 */
	public static class ExitTrappedException extends SecurityException {
		private static final long serialVersionUID = -3935435820962056163L;
	}
	
	
	/**
	 * Disables the exit jvm permission
	 */
	public static void disableVMExit() {
		SecurityManager securityManager = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
				// This does not call super, so every permission except exit is allowed.
				if ((permission instanceof java.lang.RuntimePermission)
						&& permission.getName().startsWith(EXIT_VM_PERM))
					throw new ExitTrappedException();
			}
		};
		
		System.setSecurityManager(securityManager);
	}
	
	/**
	 * Enables the exit jvm permission
	 */
	public static void enableVMExit() {
		System.setSecurityManager(null);
	}
	
	/**
	 * Disables the console output
	 */
	public static void disableConsoleOutput() {
		if ( debugMode  ) // For debugging purposes
			return;
		
		// Repeated calls keep the first backup, so the original stream is never replaced by the
		// null stream.
		if ( null == outBackup ) {
			outBackup = System.out;
			// Redirect the device for output to null
			System.setOut(new PrintStream(new NullOutputStream()));
		}
	}
	
	/**
	 * Enables the console output back again
	 */
	public static void enableConsoleOutput() {
		if ( debugMode  ) // For debugging purposes
			return;
		
		if ( null != outBackup ) {
			System.setOut(outBackup);
			// Reset to null so a later disable call backs up the stream again.
			outBackup = null;
		}
	}
	
	/**
	 * Gets the value of the environment variable with specified name
	 * @return The value of the environment variable
	 */
	public static final String getenv(String key) {
		if ( null == key ) // Enforce
			throw new IllegalArgumentException();
		
		// The return value
		String rv = null;
		
		// On SecurityException a message is printed and null is returned, the same result as for
		// an unset variable.
		try {
			rv = System.getenv(key);
		}
		catch(SecurityException e) {
	        Messages.outputMessage(MessageBase.MSG3257, key);
	        if ( AutoGen.debugMode )
	        	Messages.outputMessage(MessageBase.MSG8002, e.getMessage()); 				
		}
		
		return rv;
	}
	
	/**
	 * Splits a path into substrings reading until the separator of 
	 * the underlying operating system.
	 * 
	 * @param in The input paths in platform specific format
	 * @return The tokens of the input paths without the separators.
	 * 		   May be empty if provided with null or empty input path
	 */
	public static List<String> splitPaths(String in) {
		// The return value
		List<String> rv = new Vector<String>();
		
		if ( null != in ) {
			// Empty and blank tokens are dropped, so "a; ;b" on Windows gives [a, b]. The
			// separator is a plain character with no special meaning as a regular expression.
			String[] tokens = in.split(File.pathSeparator);
			
			for (String s : tokens) {
				// Trim leading and following whitespaces
				String t = s.trim();
				
				if ( ! t.isEmpty() ) // OK, keep it
					rv.add(t);
			}
		}

		return rv;		
	}
}
