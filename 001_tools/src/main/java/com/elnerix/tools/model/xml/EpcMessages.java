/*
 * Builds diagnostic lines from a user code, a severity code and a reason code, prints them to the
 * console and to an optional log file, and records the highest error level reached. All state is
 * held in static fields, so every caller shares one message session. startMessageProcessing resets
 * that state and opens the log, showMessage and its shorter overloads report messages, and
 * stopMessageProcessing closes the log. The showMessage overloads are protected so that subclasses
 * such as EpcCmdLine can report through them.
 */
package com.elnerix.tools.model.xml;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Has no instance state; the class is used through its static members and by inheritance.
 */
public class EpcMessages
{
    /*=======================================================================*\
     *  User types
     *  
    \*=======================================================================*/

    public static final int EPC_GENERATOR     = 0;
    /**
     * Each user code is an index into MSG_USER, so 0, 1 and 2 select the three names in order. A
     * new user code needs a name at the same index.
     */
    public static final int EPC_READER        = 1;    
    public static final int EPD_GENERATOR     = 2;
    
    /*=======================================================================*\
     *  Constants for severity of messages
     *  
    \*=======================================================================*/

    public static final int EPC_WARNING_COMMAND = 0;
    /**
     * Severity codes index both MSG_TYPE and MSG_ERROR_LEVEL: codes 0 and 1 map to level 0, 2 to
     * 1, 3 to 2 and 4 to 3.
     */
    public static final int EPC_WARNING_PROCESS = 1;
    public static final int EPC_ERROR_SKIPPING = 2;
    public static final int EPC_ERROR_BLOCKING = 3;
    public static final int EPC_ERROR_SYSTEM = 4;

    /*=======================================================================*\
     *  Constants for reasons of messages
     *  
    \*=======================================================================*/
    
    public static final int EPC_NO_OPTION_SYMBOL     = 0;	
    /**
     * Each reason code must equal the position of its text in MSG_REASON. Codes 0 to 30 cover all
     * 31 entries, so EPC_NO_OPTION (23) selects "No option assigned in command line".
     */
    public static final int EPC_UNKNOWN_OPTION       = 1;
    public static final int EPC_SECOND_OPTION        = 2;
    public static final int EPC_NO_PROPERTY      	 = 3;
    public static final int EPC_READ_PROPERTY       = 4;
    public static final int EPC_INDENTATION         = 5;
    public static final int EPC_TRANSFORMER_CONFIG  = 6;
    public static final int EPC_TRANSFORMER_PROCESS = 7;
    public static final int EPC_XML_CONFIG          = 8;
    public static final int EPC_XML_PARSING         = 9;
    public static final int EPC_NO_FILE             = 10;
    public static final int EPC_READ_FILE           = 11;
    public static final int EPC_IMPORT              = 12;
    public static final int EPC_OIL_MODEL           = 13;
    public static final int EPC_ATTR_NAME           = 14;
    public static final int EPC_NODE_IN_OIL         = 15;
    public static final int EPC_VALUE_IN_OIL        = 16;
    public static final int EPC_DEFAULT_IN_OIN      = 17;
    public static final int EPC_EPD_NAME_IN_X2O     = 18;
    public static final int EPC_OIL_NAME_IN_X2O     = 19;
    public static final int EPC_EPD_CONTAINERS_NAME = 20;
    public static final int EPC_NAME_IN_EPD         = 21;
    public static final int EPC_NODE_IN_EPD         = 22;
    public static final int EPC_NO_OPTION	        = 23;
    public static final int EPC_ATTR_TYPE           = 24;
    public static final int EPC_VALUE_IN_EPC        = 25;
    public static final int EPC_NO_OPTION_VALUE	    = 26;
    public static final int EPC_DEFAULT_IN_X2O      = 27;
    public static final int EPC_DICTIONARY          = 28;
    public static final int EPC_CHECK               = 29;
    public static final int EPC_WRONG_X2O           = 30;
    
    /*=======================================================================*\
     *  Constants for messages
     *  
     *===========================================================================*/
 
    private static final String[] MSG_USER = {
    	"EPC Generator",
    	"EPC Reader",
   	    "X2O/EPD Generator"
    };
    
    /**
     * Each template has a %d that receives the reason code. The sixth entry is not tied to any
     * severity constant and is used for every out-of-range severity.
     */
    private static final String[] MSG_TYPE = {
    	"WARNING %d: Wrong command line",
    	"WARNING %d: Processing fails",
    	"ERROR %d: Skipping creation of element",
    	"BLOCKING ERROR %d: Stop working",
    	"SYSTEM ERROR %d: Java System Error",
    	"WRONG ERROR TYPE %d: Check Java Code"
    	};
    
	/**
	 * Runs parallel to MSG_TYPE, entry for entry, so the fallback template also maps to the
	 * highest level, 4.
	 */
	private static final int[] MSG_ERROR_LEVEL = { 0, 0, 1, 2, 3, 4 };
   
    private static final String[] MSG_REASON = {
	   	"No option symbol after \"-\"", // "-" doesn't have continuation
	    "Unknown option",
	    "The second reference to the same option",
	    "Model Property File is not found",
	    "Problem with Model Property File reading",
	    "Indentation of EPC file fails",
	    "Transformer Configuration problems for EPC file",
	    "Transformer process problems for EPC file",
	    "XML Parser Configuration problems",
	    "Problems with XML parsing",
	    "File is not found",
	    "Problems with EPD/EPC file reading",
	    "Problem with import of AUTOSAR XML node from EPD Document to EPC Document",
	    "OIN/OIL XML Model creation problem",
	    "Attribute \"name\" is not found",
	    "No relevant XML node is found in OIN/OIL XML document",
	    "No relevant \"value\" attribute is found in OIN/OIL XML document",
	    "No relevant default value is found in OIN/OIL XML document",
	    "No relevant EPD/EPC location is found in X2O file",
	    "No relevant OIN/OIL location is found in X2O file",
	    "No name for a EPD/EPC container inside CONTAINERS node",
	    "No name is found for a EPD/EPC XML node",
	    "No relevant XML node is found in EPD/EPC",
	    "No option assigned in command line",
	    "Attribute \"type\" is not found",
	    "No value is found for a EPC XML node",
	    "The option does not have an option value",		
	    "No relevant default value is found in X2O file",
	    "X2O Dictionary contains errors",
	    "Check ???",
	    "X2O file contains errors"
	    };
    
    /*=======================================================================*\
     *  Data for messages
     *  
    \*=======================================================================*/
    
    private static String user = "Unknown User";
    private static boolean show = false;
    /**
     * The highest level seen since the last startMessageProcessing, which is the only method that
     * resets it.
     */
    private static int level = 0;
    private static boolean logCollect = false;
    private static PrintWriter target = null;
    
    /*=======================================================================*\
     *  Start of message processing 
     *  
    \*=======================================================================*/
    
    public static void startMessageProcessing(int inputUser, String path, boolean showMessages)
    {
   	   // Set all values to default
   	   logCollect = false;
   	   show = false;
   	   // The flags are cleared before the user code is checked. A user code of 3 or more therefore
   	   // keeps the previous user name, and sends formatted messages neither to the console nor to
   	   // a log.
   	   level = 0;
 	   
   	   // User symbol
   	   if (inputUser < MSG_USER.length)
   	   {
          user = MSG_USER[inputUser];
     
          // Log file
          if (path != null)
          {
			try
			{
			    // FileOutputStream without an append flag truncates an existing file. The
			    // PrintWriter does not autoflush, so lines may stay buffered until
			    // stopMessageProcessing closes it.
			    target = new PrintWriter(new FileOutputStream (path));
				logCollect = true;
			}
			catch (FileNotFoundException e)
			{
				// logCollect stays false here, so later messages still reach the console but are
				// not logged.
				System.out.println(e.toString());
			}
          }
   
          // Show messages in console
          show = showMessages;      
   	   }
    }
    
    /*=======================================================================*\
     *  Stop message processing and close log file 
     *  
    \*=======================================================================*/
    
    public static void stopMessageProcessing()
    {
    	// The flags are cleared before closing, so any later showMessage call skips the closed
    	// writer.
    	logCollect = false;
    	show = false;
    	if (target != null)
    	{
       	   target.close();
    	}
    }
    
    /*=======================================================================*\
     *  Show message in different Variants
     *  
    \*=======================================================================*/
	// Variant of error message without references   
   
   protected static int showMessage(int severity, int reason)
   {
  	  // Passes a null object, so no object text appears in the line.
  	  return showMessage(severity, null, reason);
   }
  
   // Variant of error message for strict reference source and value   
   
   protected static int showMessage(int severity, String object, int reason)
   {
 	  return showMessage(severity, object, reason, null);	   
   }
   
   // Variant of error message without strict reference source    
   
   protected static int showMessage(int severity, int reason, String systemMessage)
   {
	  // The object is null, and the system message is printed on its own line after the formatted
	  // one.
	  return showMessage(severity, null, reason, systemMessage);   
   }
   
   // Variant of error message    
   
   protected static int showMessage(int severity, String object, int reason, String systemMessage)
   {
	  String output = String.format("%s. ", user);
	  
      // Error severity
	  severity = (severity >= 0 && severity < MSG_TYPE.length - 1) ? severity : MSG_TYPE.length - 1;
	  // Severities outside 0 to 4 have already been replaced by 5. For example, user EPC Reader
	  // with severity 2 and reason 10 gives "EPC Reader. ERROR 10: Skipping creation of element.
	  // File is not found."
	  output += String.format(MSG_TYPE[severity] + ". ", reason);

      // Error object
	  if (object != null)
	  {
		  // The object text goes between the severity text and the reason text, with its own ". "
		  // separator.
		  output += object + ". ";
	  }
		   
      // Error reason
	  output = (reason < MSG_REASON.length ? output + MSG_REASON[reason] : output + "Wrong reason code. Check Java Code");
	  output += ".";
	  
	  if (show)
	  {
	      System.out.println(output);
      }

	  // The system message is printed even when show is false.
	  if (systemMessage != null)
	  {
	      System.out.println(systemMessage);		  
	  }
	  
	  // Message in LOG file
	  if (logCollect)
	  {
		  // The log gets the same lines as the console, and the system message is logged
		  // regardless of show.
		  target.println(output);
		  if (systemMessage != null)
		  {
			  target.println(systemMessage);
		  }
	  }
	  
	  // Return level of highest error message in row
	  level  = (level > MSG_ERROR_LEVEL[severity] ? level : MSG_ERROR_LEVEL[severity]);
	  
	  // The level is a running maximum, so a severity 3 message followed by a severity 0 message
	  // returns 2 both times.
	  return level;
   }
}

// End of class
