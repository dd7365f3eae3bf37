package com.elnerix.tools.sysgen.target;

public class Constants {
	/**
	 * number of bits available for event mask
	 */
	final static protected  int BIT_MASK_SIZE = 32;

	/**
	 * conversion factor from second/hertz to nanosecond/kilohertz.
	 */
	final static protected double NANO_MULT = 1e6;

	/**
	 * maximal length of the identifier
	 */
	final static protected int IDENTIFIER_LENGTH = 32;

	/**
	 * maximum number of application modes
	 */
	final static protected int MAX_APPMODES = 8;

	/**
	 * maximum number of tasks
	 */
	final static protected int MAX_TASKS = 254;

	/**
	 * Maximum number of objects during template expansion.
	 */
	public static int MAX_OBJECTS = 2047;

	/**
	 * Max priority value
	 */
	public static int MAX_PRIO = -1;

	/*
	 * Maximum allowed value
	 */
	public static long MAXALLOWEDVALUE = -1L;


	/*
	 * Maximum allowed value for system timer (32 bit)
	 */
	public static long MAXALLOWEDVALUE_STM = 4294967295L;


	/*
	 * Maximum allowed value for second timer (16 bit)
	 */
	public static long MAXALLOWEDVALUE_ETIMER = 65535L;


	public void init() {
	}
}
