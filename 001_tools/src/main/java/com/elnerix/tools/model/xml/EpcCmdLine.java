package com.elnerix.tools.model.xml;

import java.util.HashMap;
import java.util.Vector;

/**
 * Parses arguments into a map from option letter to its values, collecting warnings under the
 * "message" key.
 */
public class EpcCmdLine extends EpcMessages
{
    /*=======================================================================*\
     * Constants 
    \*=======================================================================*/

    // Command lines messages    
    public static final String EPC_CMD_MSG = "message";
    
    /*=======================================================================*\
     *  Static data
     *   
     *===========================================================================*/   
    
    private static String valOpt = null;
    private static String emptyOpt = null;
    private static String repeatOpt = null;
    /**
     * A space means there is no default option.
     */
    private static char defOpt = ' ';
    /**
     * Cleared only by setOptions, so repeated parses without it add to this same map, which is
     * also the one returned.
     */
    private static HashMap<String, Vector<String>> mapInFiles = new HashMap<String, Vector<String>>();
    private static Vector<String> messages; 

    public static void setOptions(String valueOptions, String emptyOptions, String repeatOptions, char defOption)
    {
    	mapInFiles.clear();
    	valOpt = valueOptions;
    	emptyOpt = emptyOptions;
    	repeatOpt = repeatOptions;
    	defOpt = defOption;
    }
    
	/*=======================================================================*\
	 * Parse given argument from command line
	\*=======================================================================*/  	

    public static HashMap<String, Vector<String>> parseCommandLine(String[] args)
	{
		char opt = ' ';
		String val;
		
		messages = new Vector<String>();
		
		// Cycle for command line keys
		for (int i = 0; i < args.length; i++)
		{
            // Option
			if (args[i].startsWith("-"))
			{
			   // No symbol after '-'
			   if (args[i].length() == 1)
			   {
				   messages.add(String.format("%d", EPC_NO_OPTION_SYMBOL));
		  		   continue;
			   }
			   
			   // Previous option got no value
			   if (' ' != opt)
			   {
   				   opt = optionProcessing(opt, null);
			   }
			   opt = args[i].charAt(1);
			   
			   // No second element in command line -> look for value in array next element
			   if (args[i].length() == 2)
			   {
				   continue;
			   }
			   // Otherwise get value out of this command line
			   else
			   {
				   val = args[i].substring(2);
			   }
			}
			
			// Value
			else
			{
				// The first value has no option
				if (' ' == opt)
				{
					opt = defOpt;
				}
				
				val = args[i];
			}
			
			// optionProcessing always returns a space, so after a value a further bare argument
			// goes to the default option. Example with default 'f' and value option 'i': "-i a b"
			// gives i=[a], f=[b].
			opt = optionProcessing(opt, val);
	    }
		
		// Last option
		if (' ' != opt)
		{
		   opt = optionProcessing(opt, null);
		}
		 
		// Add collected messages to the result map
		if (messages.size() > 0)
		{
			mapInFiles.put(EPC_CMD_MSG, messages);
		}
		
		return mapInFiles;
	}

    /*=======================================================================*\
	 * Show messages from command line
	\*=======================================================================*/
    
	public static void showMsgs(Vector<String> msgs)
	{
		for (String msg : msgs)
        {
        	// Messages are "code" or "code,text", and only the text up to the next comma is shown.
        	String[] twoParts = msg.split(",");
        	Integer i = new Integer(twoParts[0]);
       	
        	showMessage(EPC_WARNING_COMMAND, (twoParts.length > 1) ? twoParts[1] : null, i);
        }
	}

    /*=======================================================================*\
	 * Process option and its values
	\*=======================================================================*/
	 
	private static char optionProcessing(char opt, String val)
	{
		String option;
		String def;
		opt = (opt != ' ') ? opt : defOpt; 
		boolean valMatch;
		boolean emptyMatch;
		boolean repeatMatch;
		
		// No option and no default option -> value cannot be assigned
		if (' ' == opt)
		{
			messages.add(String.format("%d,%s", EPC_NO_OPTION, "Argument \"" + val + "\""));
			return ' ';
		}
		
		else 
		{
			option = String.format("%c", opt);
			def    = String.format("%c", defOpt);
			valMatch = (matchOption(valOpt, option) || opt == defOpt);
			emptyMatch = matchOption(emptyOpt, option);
			repeatMatch = matchOption(repeatOpt, option);
			
		    // Unknown option -> give its value to the default option if it can still take one
			if ((!valMatch && !emptyMatch))
   		    {
		    	// An unknown option's value goes to the default option. It does not when there is
		    	// no value, no default option, or the default is not repeatable and is already
		    	// set.
		    	if (val == null || ' ' == defOpt || (!matchOption(repeatOpt, def) && mapInFiles.containsKey(def)))
		    	{
		    		messages.add(String.format("%d,%s", EPC_UNKNOWN_OPTION, "Argument \"-" + opt + " " + ((val == null) ? "" : val) + "\""));
		    		return ' ';
		    	}
		    	messages.add(String.format("%d,%s", EPC_UNKNOWN_OPTION, "Argument \"-" + opt + "\""));
		    	option = def;
   		    }
			// empty option
			else if (emptyMatch)
			{
				// A letter listed as an empty option is handled here even if it is also listed as
				// a value option. A value after it goes to the default option.
				addOptionToMap(option, "", repeatMatch);
				if (val == null)
				{
					return ' ';
				}
				else if (' ' == defOpt)
				{
					messages.add(String.format("%d,%s", EPC_NO_OPTION, "Argument \"" + val + "\""));
					return ' ';
				}
				else
				{
					option = def;
				}
			}
			
			// Option requires a value
			if (val == null)
			{
				messages.add(String.format("%d,%s", EPC_NO_OPTION_VALUE, "Argument \"-" + option + "\""));
				return ' ';
			}

			addOptionToMap(option, val, matchOption(repeatOpt, option));
		}
		return ' ';
	}

    /*=======================================================================*\
	 * Add options to map
	\*=======================================================================*/
	
	private static void addOptionToMap(String option, String val, boolean repeatMatch)
	{
		Vector<String> vector;
        boolean contain = mapInFiles.containsKey(option);
		// A second use of a non-repeatable option is reported and its value dropped, so the first
		// value stays.
		if (contain && !repeatMatch)
		{
			messages.add(String.format("%d,%s", EPC_SECOND_OPTION, "Argument \"-" + option + " " + val + "\""));
		}
		else
		{
   		    vector = (!contain) ? new Vector<String>() : mapInFiles.get(option);
			vector.add(val);
  			mapInFiles.put(option, vector);
		}
	}	

    /*=======================================================================*\
	 * Match option for list 
	\*=======================================================================*/
	
	private static boolean matchOption(String list, String option)
	{	
		// Substring search, so each character of the list counts as one option letter.
		if (list != null && list.indexOf(option) >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}	
	}	
} // End of class
