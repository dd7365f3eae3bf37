/*
 * Defines numbered message templates and keeps them in a static registry keyed by id. The public
 * constructor checks its arguments and then registers the new message, so every template is
 * reachable through getMessages in ascending id order. getFilledMsg copies a template and attaches
 * format arguments, leaving the registered template itself unfilled. toString builds a header from
 * the severity, the zero-padded id and the format, then applies the arguments to the result. The
 * static initializer at the end loads the messages class so that its templates are registered.
 */
package com.elnerix.tools.sysgen.msg;

import com.elnerix.tools.sysgen.SysgenConstants;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * This class implements the structure and services of the message.
 * </p>
 */
public class Message {

    private static final String NULL_PLATF_MASK = "The platform mask cannot be null.";
    private static final String ZERO_PLATF_MASK = "The platform mask cannot be zero.";
    private static final String NULL_SEV_MSG = "Message severity cannot be null.";
    private static final String NULL_MSG = "Message format cannot be null.";
    private static final String DUPLICATE_MSG = "Message number %d was found to be duplicated.";
    
    private static final String STRING_FMT = "%s %04d: %s";

    /**
     * A TreeMap, so getMessages returns templates sorted by id; it returns a live view of the
     * values, not a copy.
     */
    private static Map<Integer, Message> _messages = new TreeMap<Integer, Message>();

    private final PlatformMask platfMask;
    private final Severity sev;
    private final int id;
    private final String fmt;
    private final int numberOfArgs;
    
    private Object[] args;


    public static Collection<Message> getMessages() {
    	
        return _messages.values();
    }


    /**
     * Copies are not registered, and args stays null until getFilledMsg assigns it.
     */
    private Message(final Message msg)
    {
    	platfMask = msg.platfMask;
    	sev = msg.sev;
    	id = msg.id;
    	fmt = msg.fmt;
    	numberOfArgs = msg.numberOfArgs;
    }


	public Message(final PlatformMask platfMask, final Severity sev, final int id,
			final String fmt, final int numberOfArgs)
	{
		if (null == platfMask)
		{
			throw new IllegalArgumentException(NULL_PLATF_MASK);
		}
		
		// A mask with no set bits is rejected.
		if (platfMask.getMask().cardinality() == 0)
		{
			throw new IllegalArgumentException(ZERO_PLATF_MASK);
		}
		
		if (null == sev)
		{
			throw new IllegalArgumentException(NULL_SEV_MSG);
		}
		
		if (null == fmt)
		{
			throw new IllegalArgumentException(NULL_MSG);
		}
		
		if (0 > numberOfArgs)
		{
			throw new IllegalArgumentException();
		}
		
		
		
		this.platfMask = platfMask;
		this.sev = sev;
		this.id = id;
		this.fmt = fmt;
		this.numberOfArgs = numberOfArgs;
		
		args = new Object[0];

		// The duplicate check comes after the fields are assigned but before put, so a clashing id
		// throws and the first template stays registered.
		if ( null
				!= _messages.get( new Integer(id) ) )
		{
			throw new IllegalArgumentException(String.format(DUPLICATE_MSG, id));
		}

		_messages.put( new Integer(id), this );
	}
	
	
	public String getFmt() {

		return fmt;
	}


	public int getId() {
		return id;
	}


	public PlatformMask getPlatformMask() {

		return platfMask;
	}


	public Severity getSeverity() {

		return sev;
	}


	/**
	 * Only a template with zero args can be filled; calling it with no arguments yields a copy
	 * that can be filled again.
	 */
	public Message getFilledMsg( Object... args )
	{
		if ( null
				== args
				|| // Either if the argument is null or this message is already filled
				0 != this.args.length)
		{
			throw new IllegalArgumentException();
		}

		Message message = new Message(this);		
		message.args = args;

		return message;
	}
	
	
	public Object[] getArgs() {
		return args;
	}


    @Override
    public String toString() {

    	// First pass, for example id 7 and format "File %s missing" gives "<severity> 0007: File
    	// %s missing", keeping the format's specifiers.
    	String text = String.format(STRING_FMT,
        								sev.toString(),
        								id,
        								fmt
        								);
    	
    	if (0 < args.length) {
    		
    		// Second pass with args {"a.oil"} gives "<severity> 0007: File a.oil missing"; with no
    		// args, the specifiers stay literal.
    		text = String.format(text,
					args
					);
    	}

        return text;
    }

	/**
	 * Forces loading of the class named by SysgenConstants.MESSAGES_CLASS_NAME; if it is absent,
	 * only a stack trace is printed and the registry may stay empty.
	 */
	static // To be sure the message set is initiated
	{
		try
		{
			Class.forName( SysgenConstants.MESSAGES_CLASS_NAME );
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
	}
}
