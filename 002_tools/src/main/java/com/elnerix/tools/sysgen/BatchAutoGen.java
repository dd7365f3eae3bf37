/*
 * Runs AutoGen once for each non-blank line of the batch file named by the first argument,
 * splitting the line on whitespace into arguments. Argument and file problems exit with FAIL11 to
 * FAIL14. During the loop System.exit is trapped, so each run's exit ends only that run. Static
 * state is reset before each run.
 */
package com.elnerix.tools.sysgen;

import static com.elnerix.tools.sysgen.ExitStatus.*;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.util.RunUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BatchAutoGen
{
	private static final String INVALID_CMD_LINE = "Invalid command line arguments.";
	private static final String[] LOGO = {"DESCRIPTION:",
		"\tRuns Sysgen in batch mode",
		"",
		"SYNOPSIS:",
		"\t<jvm_invocation> <jvm_args> <batch_mode_args>",
		"",
		"\t<batch_mode_args>:",
		"\t\t< file>",
		"",
		"\t\t< file>:",
		"\t\t\tThe batch file that contains on each line arguments for a specific Sysgen invocation"
	};
	private static final String NOT_FILE = "The supplied path does not point to a file.";
	private static final String NOT_READABLE = "The indicated file is not readable.";
	private static final String GEN_ERROR = "Generic error:\n%s";

	private static void printLogo()
	{
		for (String s : LOGO)
		{
			System.out.println(s);
		}
	}

	public static void main(String[] args)
	{
		// Only args[0] is used; further arguments are ignored.
		if (1 > args.length)
		{
			System.err.println(INVALID_CMD_LINE);
			printLogo();
			System.exit(FAIL11.ordinal());
		}
		File file = new File(args[0]);
		if (!file.isFile())
		{
			System.err.println(NOT_FILE);
			System.exit(FAIL12.ordinal());
		}
		if (!file.canRead())
		{
			System.err.println(NOT_READABLE);
			System.exit(FAIL13.ordinal());
		}
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(file));
		}
		catch (FileNotFoundException fnfe)
		{
			System.err.println(String.format(GEN_ERROR, fnfe.getMessage()));
			System.exit(FAIL14.ordinal());
		}
		List<String> cmdLineArgs = new ArrayList<String>();
		// Starts non-null so the loop is entered; a null from readLine marks the end of the file.
		String line = "";
		while (null != line)
		{
			try
			{
				line = br.readLine();
			}
			catch (IOException ioe)
			{
				// A read error stops reading; the lines already read are still run.
				break;
			}
			if (null != line)
			{
				// Trimming matters: " -v" split on whitespace would give an empty first argument,
				// which AutoGen rejects.
				line = line.trim();
				if (!line.isEmpty())
				{
					cmdLineArgs.add(line);
				}
			}
		}
		try
		{
			br.close();
		}
		catch (IOException ioe)
		{
			// the lines are already read
		}
		// Exit is disabled for the whole loop and re-enabled only after it ends.
		RunUtil.disableVMExit();
		for (String cla : cmdLineArgs)
		{
			try
			{
				// Both resets are needed because each run leaves static fields and instances set.
				AutoGen.init();
				Def.reinitInstances();
				// There is no quoting, so a path containing spaces becomes several arguments; each
				// run's exit code is discarded.
				AutoGen.main(cla.split("\\s+"));
			}
			catch (RunUtil.ExitTrappedException ete)
			{
				// the trapped System.exit ends this invocation; continue with the next line
			}
		}
		RunUtil.enableVMExit();
	}
}
