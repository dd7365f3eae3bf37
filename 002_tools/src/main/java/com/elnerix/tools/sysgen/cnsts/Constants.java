package com.elnerix.tools.sysgen.cnsts;

/**
 * 
 * This class contains constants specific to Target
 * 
 * 
 */
public abstract class Constants
{
	/**
	 * Maximum number of object types that is supported for each target specific class that extends this class.
	 */
	private int				_maxObjects			= -1;
	/***
	 * Maximum priority value for a given target. It is used to limit priority of tasks, resoruces, alarms, schedule tables etc..
	 */
	private int				_maxPrio			= -1;
	/***
	 * Maximum value allowed for a given target or variant of target. It is used for validation of values like application masks, TX filter mask registers etc..
	 */
	private long			_maxAllowedValue	= -1;
	/***
	 * System Timer Module max allowed count
	 */
	private long			_stmMaxAllowedValue	= 0xFFFFFFFFL;
	/***
	 * Enhanced Timer Module max allowed count
	 */
	private long			_eTimerMaxAllowedValue	= 0xFFFFL;
	/***
	 * Maximum value of unsigned integer used for target. It is used for register initialization
	 */
	private long			_maxAllowedUInt		= 0xFFFFFFFFL;

	/***
	 * 
	 * @param maxObjects maximum number of objects
	 */
	protected void setMaxObjects(int maxObjects)
	{
		// The limit fields start at -1, which means unset; each target subclass sets them in its
		// constructor.
		_maxObjects = maxObjects;
	}
	/**
	 * This setter is public, while the other limit setters are protected and meant for subclass
	 * constructors.
	 */
	public void setMaxAllowedUInt(long maxAllowedUInt)
	{
		_maxAllowedUInt = maxAllowedUInt;
	}
	/**
	 * 
	 * @return maximum number of objects
	 */
	public int getMaxObjects()
	{
		// Returns -1 if no subclass constructor called setMaxObjects.
		return _maxObjects;
	}

	/***
	 * Sets maximum priority
	 * @param maxPrio maximum priority
	 */
	protected void setMaxPrio(int maxPrio)
	{
		_maxPrio = maxPrio;
	}
	/**
	 *
	 * @return maximum priority value
	 */
	public int getMaxPrio()
	{
		return _maxPrio;
	}

	/***
	 * Sets maximum allowed value needed for validation
	 * @param maxAllowedValue maximum allowed value
	 */
	protected void setMaxAllowedValue(long maxAllowedValue)
	{
		_maxAllowedValue = maxAllowedValue;
	}
	/**
	 *
	 * @return maximum allowed value for validation
	 */
	public long getMaxAllowedValue()
	{
		// Returns -1 until a subclass sets it; ConstantsMPC and ConstantsARM set 0x00FFFFFF, and
		// most chips narrow it to 0xFFFF.
		return _maxAllowedValue;
	}

	/***
	 * Sets maximum System Timer allowed value needed for validation
	 * @param stmMaxAllowedValue maximum allowed System Timer value
	 */
	protected void setStmMaxAllowedValue(long stmMaxAllowedValue)
	{
		_stmMaxAllowedValue = stmMaxAllowedValue;
	}
	/**
	 *
	 * @return maximum allowed System Timer value for validation
	 */
	public long getStmMaxAllowedValue()
	{
		// Defaults to 0xFFFFFFFF; a long holds the full 32-bit unsigned range without going
		// negative.
		return _stmMaxAllowedValue;
	}
	/**
	 *
	 * @return maximum allowed enhanced timer Module value for validation
	 */
	public long getETimerMaxAllowedValue()
	{
		// There is no setter, so this stays 0xFFFF (16 bits) for every target.
		return _eTimerMaxAllowedValue;
	}

	/**
	 *
	 * @return maximum allowed unsigned value used in target for register initialization
	 */
	public long getMaxAllowedUInt()
	{
		// Defaults to 32 bits; ConstantsS lowers it to 0xFFFF.
		return _maxAllowedUInt;
	}
	/**
	 * Multiplier to convert nanoseconds to milliseconds
	 */
	public final static double  NANO_MULT        = 1000000;
	/***
	 * maximum number of objects in OIL bit mask
	 */
	public final static int	BIT_MASK_SIZE       	= 32;
	/**
	 * Max length of identifier (max string - 1 byte null terminating character)
	 */
	public final static int IDENTIFIER_LENGTH	= 32;
	/**
	 * Max number of AppModes
	 */
	public final static int	MAX_APPMODES		= 8;
	/**
	 * Max number of Tasks
	 */
	public final static int MAX_TASKS			= 254;
}
