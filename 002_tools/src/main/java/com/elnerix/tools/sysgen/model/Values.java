/*
 * Holds the fixed strings that the model code compares against when it reads object types,
 * attribute names and enumeration values, plus one enum for scalability classes. The String
 * constants are compile-time constants, so using code inlines their literal text and matches it
 * with String.equals, exact and case-sensitive. Several differently named constants hold the same
 * string, which makes them interchangeable in any comparison. ScalClass is the only type here with
 * behaviour: it maps a label to its constant and back, and it checks once, when the enum is
 * initialised, that no two constants share a label.
 */
package com.elnerix.tools.sysgen.model;

import java.util.HashSet;
import java.util.Set;

/** Constants used for object and attribute values. */
public interface Values {
	
	/** Scalability class type constants. */
	public static enum ScalClass {

		/**
		 * Each constant stores its label apart from its name, so the two could differ; here every
		 * label equals its constant name, e.g. SC3 carries the label "SC3".
		 */
		SC1("SC1"), SC2("SC2"), SC3("SC3"), SC4("SC4");
		
		/** The corresponding value label. */
		private final String _label;
		/** Set containing the distinct label values. */
		private static Set<String> _classes = new HashSet<String>();
		
		static {
			// Runs once when the enum is initialised, after all four constants have been built.
			// The check cannot sit in the constructor, because _classes is assigned only after the
			// constants and is still null while they are constructed.
			for (ScalClass sc : values()) {
				if (!_classes.add(sc._label)) {
					// Set.add returns false for a label already present, so two constants with the
					// same label make enum initialisation fail; the JVM wraps this exception in an
					// ExceptionInInitializerError, and ScalClass cannot be used at all afterwards.
					throw new IllegalArgumentException();
				}
			}
		}
		
		/** 
		 * Convert a value label to a scalability class object.
		 * @param label - the value label
		 * @return Returns the matching 
		 * <code>ScalClass</code> object; null otherwise. 
		 */
		public static ScalClass valueForLabel(String label) {
			// Stays null unless a match is found, so a null label and an unknown label both end in
			// a null result rather than an exception; callers must check for null.
			ScalClass sc = null;
			if (null != label) {
				// Linear scan in declaration order with a case-sensitive compare: "SC2" gives SC2,
				// while "sc2" or " SC2" gives null. Since the static block guarantees unique
				// labels, the first match is the only one and the loop can stop there.
				for (ScalClass s : values()) {
					if (s._label.equals(label)) {
						sc = s;
						break;
					}
				}
			}
			return sc;
		}

		/** Constructor. */
		private ScalClass(String label) {
			// Rejecting a null label here ensures that the equals call in valueForLabel and the
			// Set.add in the static block never see a null label.
			if (null == label) {
				throw new IllegalArgumentException();
			}
			_label = label;
		}

		/**
		 * Returns the label, not the constant name, so string concatenation and String.valueOf
		 * yield the label, and valueForLabel(sc.toString()) returns sc for every constant.
		 */
		@Override
		public String toString() {
			return _label;
		}
	}

	/** Object name constants. */
	public static interface Obj {
		/**
		 * Object type names. Some of these strings also appear in Attr or Value (COUNTER is an
		 * attribute name too, OS also an enumeration value), so the interface a constant is taken
		 * from shows intent only; the compared text is the same.
		 */
		public final static String APPLICATION = "APPLICATION";
		public final static String EVENT = "EVENT";
		public final static String TASK = "TASK";
		public final static String RESOURCE = "RESOURCE";
		public final static String COUNTER = "COUNTER";
		public final static String ALARM = "ALARM";
		public final static String COM = "COM";
		public final static String MESSAGE = "MESSAGE";
		public final static String IOC = "IOC";
		public final static String OS = "OS";
		public final static String SPINLOCK = "SPINLOCK";
		public final static String SCHEDULETABLE = "SCHEDULETABLE";
		public final static String APPMODE = "APPMODE";
		public final static String ISR = "ISR";
	}

	/** Attribute name constants. */
	public static interface Attr {
		/**
		 * Attribute names exactly as they appear in the input. Some are upper case, others mixed
		 * case, and matching is exact, so each string must equal the input spelling character for
		 * character.
		 */
		public static final String TRUSTED = "TRUSTED";
		public static final String TRUSTED_FUNCTION = "TRUSTED_FUNCTION";
		public static final String FUNCTION_IMPLEMENTATION_KIND = "FUNCTION_IMPLEMENTATION_KIND";
		public static final String CATEGORY = "CATEGORY";
		public static final String TIMING_PROTECTION = "TIMING_PROTECTION";

		public static final String USERESSCHEDULER = "USERESSCHEDULER";
		public static final String MULTIINSTANCE = "MULTIINSTANCE";
		public static final String CC = "CC";
		public static final String FLOATINGPOINT = "FLOATINGPOINT";
		public static final String ISRFLOATINGPOINT = "ISRFLOATINGPOINT";
		public static final String STACKMONITORING = "STACKMONITORING";
		public static final String STARTUPHOOK = "STARTUPHOOK";
		public static final String SHUTDOWNHOOK = "SHUTDOWNHOOK";
		public static final String ERRORHOOK = "ERRORHOOK";
		public static final String PRETASKHOOK = "PRETASKHOOK";
		public static final String POSTTASKHOOK = "POSTTASKHOOK";
		public static final String PROTECTIONHOOK = "PROTECTIONHOOK";
		public static final String DEBUG_LEVEL = "DEBUG_LEVEL";

		// Timing protection budgets ...
		public static final String EXECUTIONTIME = "EXECUTIONTIME";
		/**
		 * LOCKINGTIME and MAXRESOURCELOCKTIME further down are separate strings, so a lookup by
		 * one never finds an attribute written with the other.
		 */
		public static final String LOCKINGTIME = "LOCKINGTIME";
		public static final String TIMEFRAME = "TIMEFRAME";
		public static final String RESOURCELOCK = "RESOURCELOCK";
		public static final String ABSVALUE = "ABSVALUE";
		public static final String ADJUSTABLEEXPPOINT = "ADJUSTABLEEXPPOINT";
		public static final String EXPIRYPOINTS = "EXPIRYPOINTS";
		public static final String BUFFER_LENGTH = "BUFFER_LENGTH";
		public static final String USEPARAMETERACCESS = "USEPARAMETERACCESS";
		public static final String RECEIVER = "RECEIVER";
		public static final String ACCESSING_APPLICATION = "ACCESSING_APPLICATION";
		public static final String SCHEDULE = "SCHEDULE";

		public static final String SECONDSPERTICK = "SECONDSPERTICK";
		public static final String TICKSPERBASE = "TICKSPERBASE";
		public static final String COUNTLIMIT = "COUNTLIMIT";
		public static final String UNIT = "UNIT";
		public static final String DRIVER = "DRIVER";
		public static final String CORE = "CORE";

		public static final String TIMECONSTANTS = "TIMECONSTANTS";

		public static final String VectorOffset = "VectorOffset";
		public static final String Pattern = "Pattern";
		public static final String PatternSize = "PatternSize";
		public static final String IrqNumber = "IrqNumber";
		public static final String IrqChannel = "IrqChannel";
		public static final String IntPrio = "IntPrio";
		public static final String IsrStackSize = "IsrStackSize";
		public static final String IsrHooks = "IsrHooks";
		public static final String MaxIsrPrio = "MaxIsrPrio";
		public static final String IocCallbackIsrIdCore = "IocCallbackIsrIdCore";
		/**
		 * IocCallbackIsrIdCore and IocCallbackIsrIdCore0 are two distinct strings; a lookup by one
		 * name does not match an attribute spelled with the other.
		 */
		public static final String IocCallbackIsrIdCore0 = "IocCallbackIsrIdCore0";

		public static final String ClockFrequency = "ClockFrequency";
		public static final String ClockDivider = "ClockDivider";
		public static final String ClockMultiplier = "ClockMultiplier";
		public static final String PeripheralClockDivider = "PeripheralClockDivider";
		public static final String Peripheral = "Peripheral";
		/**
		 * SecondTimer, SysTimer and TPTimer hold the same text as the prefixes of
		 * TimerType.SECOND, SYSTEM and TIMING_PROT, so TimerType.toString() returns a string equal
		 * to the matching attribute name here.
		 */
		public static final String SecondTimer = "SecondTimer";
		public static final String LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION = "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION";
		public static final String MAXALLOWEDVALUE = "MAXALLOWEDVALUE";
		public static final String MINCYCLE = "MINCYCLE";
		public static final String PRECISION = "PRECISION";
		public static final String EXPLICITPRECISION = "EXPLICITPRECISION";
		public static final String Prescaler = "Prescaler";
		public static final String GlobalMIOSPrescaler = "GlobalMIOSPrescaler";
		public static final String GlobalFTMPrescaler = "GlobalFTMPrescaler";
		public static final String SystemPeripheralDivider = "SystemPeripheralDivider";
		public static final String TimerModuloValue = "TimerModuloValue";
		/**
		 * HWModuloValue holds the same string as TimerModuloValue, and ModuloValue below does too,
		 * so any of the three names finds the same attribute.
		 */
		public static final String HWModuloValue = "TimerModuloValue";
		public static final String Period = "Period";

		public static final String PrecisionTimer = "PrecisionTimer";
		public static final String SysTimer = "SysTimer";
		public static final String TPTimer = "TPTimer";

		public static final String Address = "Address";
		public static final String Channel = "Channel";
		public static final String Channel1 = "Channel1";
		public static final String Channel2 = "Channel2";
		public static final String SecondCore = "SecondCore";
		public static final String StartupAddrCoreId1 = "StartupAddrCoreId1";
		public static final String Freeze = "Freeze";
		public static final String FastTerminate = "FastTerminate";

		/**
		 * Another name for "TimerModuloValue"; changing this string alone would split it from
		 * TimerModuloValue and HWModuloValue, which would then no longer find the same attribute.
		 */
		public static final String ModuloValue = "TimerModuloValue";
		public static final String Value = "Value";
		public static final String NOTIFICATION = "NOTIFICATION";
		public static final String COMUSEPARAMETERACCESS = "COMUSEPARAMETERACCESS";
		public static final String COMSTARTCOMEXTENSION = "COMSTARTCOMEXTENSION";
		public static final String COMUSEGETSERVICEID = "COMUSEGETSERVICEID";
		public static final String COMERRORHOOK = "COMERRORHOOK";
		public static final String COMSTATUS = "COMSTATUS";
		public static final String LENGTH = "LENGTH";

		public static final String RCV_OSAPPLICATION = "RCV_OSAPPLICATION";
		public static final String SND_OSAPPLICATION = "SND_OSAPPLICATION";

		public static final String STACKSIZE = "STACKSIZE";

		// OS configuration
		public static final String TargetMCU = "TargetMCU";
		public static final String CommonStackSize = "CommonStackSize";
		public static final String InternalRAM = "InternalRAM";
		public static final String InternalRAM2 = "InternalRAM2";
		public static final String InternalROM = "InternalROM";
		public static final String ExternalRAM = "ExternalRAM";
		public static final String ExternalROM = "ExternalROM";
		public static final String NumberOfCores = "NumberOfCores";
		public static final String MasterCore = "MasterCore";

		// Timer configuration
		public static final String TimerHardware = "TimerHardware";
		public static final String TimerStackSize = "TimerStackSize";
		public static final String TPStackSize = "TPStackSize";

		// resource properties
		public static final String CONSTNAME = "CONSTNAME";
		public static final String RESOURCEPROPERTY = "RESOURCEPROPERTY";
		public static final String USEGETSERVICEID = "USEGETSERVICEID";
		public static final String SCALABILITYCLASS = "SCALABILITYCLASS";
		public static final String LINKEDRESOURCE = "LINKEDRESOURCE";

		// message properties
		public static final String CDATATYPE = "CDATATYPE";
		public static final String MESSAGEPROPERTY = "MESSAGEPROPERTY";
		public static final String RECEIVE_UNQUEUED_INTERNAL = "RECEIVE_UNQUEUED_INTERNAL";
		public static final String Size = "Size";
		public static final String DataTypeName = "DataTypeName";
		public static final String DataTypeProperty = "DataTypeProperty";

		// common properties
		public static final String DATA_PROPERTIES = "DATA_PROPERTIES";

		// OS properties
		public static final String SYNC_STRATEGY = "SYNC_STRATEGY";
		/**
		 * SYNC_STRATEGY and SYNCSTRATEGY differ only by the underscore, so they are distinct
		 * strings and not interchangeable in comparisons.
		 */
		public static final String SYNCSTRATEGY = "SYNCSTRATEGY";
		public static final String SYNC = "SYNC";
		public static final String MAX_CORRECTION_ASYNC = "MAX_CORRECTION_ASYNC";
		public static final String MAX_CORRECTION_SYNC = "MAX_CORRECTION_SYNC";
		public static final String MAXADVANCE = "MAXADVANCE";
		public static final String MAXRETARD = "MAXRETARD";
		public static final String HCBankData = "HCBankData";
		public static final String MemData0 = "MemData0";
		public static final String MemData1 = "MemData1";
		public static final String MemData2 = "MemData2";
		public static final String STATUS = "STATUS";
		/**
		 * Same string as USERESSCHEDULER above, so ResourceScheduler and USERESSCHEDULER find the
		 * same attribute.
		 */
		public static final String ResourceScheduler = "USERESSCHEDULER";
		public static final String EventMaskSize = "EventMaskSize";

		// constant attribute values
		public static final String SENDINGMESSAGE = "SENDINGMESSAGE";
		public static final String RECEIVER_PULL_CB = "RECEIVER_PULL_CB";
		public static final String SENDER = "SENDER";
		public static final String CALLBACKROUTINENAME = "CALLBACKROUTINENAME";
		public static final String SENDER_ID = "SENDER_ID";
		/**
		 * CALLBACKNAME holds "CALLBACKROUTINENAME", the same text as CALLBACKROUTINENAME, so both
		 * names match one attribute.
		 */
		public static final String CALLBACKNAME = "CALLBACKROUTINENAME";
		public static final String CYCLETIME = "CYCLETIME";
		public static final String DURATION = "DURATION";
		public static final String MASK = "MASK";
		public static final String INITIALVALUE = "INITIALVALUE";
		public static final String STARTVALUE = "STARTVALUE";
		public static final String OFFSET = "OFFSET";
		public static final String RELOFFSET = "RELOFFSET";
		public static final String ACTION = "ACTION";
		public static final String ACTIVATION = "ACTIVATION";
		public static final String AUTOSTART = "AUTOSTART";
		public static final String RESTARTTASK = "RESTARTTASK";
		public static final String INIT_VALUE = "INIT_VALUE";
		public static final String INIT_VALUE_SYMBOL = "INIT_VALUE_SYMBOL";
		public static final String ISRPRIORITY = "ISRPRIORITY";
		public static final String REPEATING = "REPEATING";
		public static final String TYPE = "TYPE";
		/**
		 * HAS_RESTARTTASK and RESTARTTASK are distinct strings; the first does not match the
		 * second.
		 */
		public static final String HAS_RESTARTTASK = "HAS_RESTARTTASK";
		public static final String FLAGNAME = "FLAGNAME";
		public static final String COUNTER = "COUNTER";
		public static final String ALARMTIME = "ALARMTIME";
		public static final String MAXOSINTERRUPTLOCKTIME = "MAXOSINTERRUPTLOCKTIME";
		public static final String MAXALLINTERRUPTLOCKTIME = "MAXALLINTERRUPTLOCKTIME";
		public static final String ALARMCALLBACK = "ALARMCALLBACK";
		public static final String ALARMCALLBACKNAME = "ALARMCALLBACKNAME";
		public static final String EXECUTIONBUDGET = "EXECUTIONBUDGET";
		public static final String RECEIVE_QUEUED_INTERNAL = "RECEIVE_QUEUED_INTERNAL";
		public static final String SEND_STATIC_INTERNAL = "SEND_STATIC_INTERNAL";
		public static final String PERIODIC = "PERIODIC";
		public static final String MAXRESOURCELOCKTIME = "MAXRESOURCELOCKTIME";

		public static final String DATA_PROPERTY_INDEX = "DATA_PROPERTY_INDEX";
		public static final String NEXT_SPINLOCK = "NEXT_SPINLOCK";

		public static final String NAME = "NAME";
		public static final String PRIORITY = "PRIORITY";
		public static final String Id = "Id";
		public static final String Prio = "Prio";
		public static final String QUEUESIZE = "QUEUESIZE";
		public static final String XGATE = "XGATE";
	}

	/** Enumeration value constants. */
	public static interface Value {
		/**
		 * Enumeration values as they appear in attribute text; code compares them with
		 * String.equals against attribute values, as verifyRefs in ValidateableModel does with
		 * AUTO.
		 */
		public final static String TRUE = "TRUE";
		public final static String FALSE = "FALSE";
		public final static String NONE = "NONE";
		/**
		 * ValidateableModel.verifyRefs skips the object lookup for a reference attribute whose
		 * value equals AUTO, so a reference to an object literally named AUTO is never checked for
		 * existence.
		 */
		public final static String AUTO = "AUTO";
		public final static String COMSTANDARD = "COMSTANDARD";
		public final static String COMEXTENDED = "COMEXTENDED";
		public final static String BCC1 = "BCC1";
		public final static String ECC1 = "ECC1";
		public final static String MIXED = "MIXED";
		public final static String TASKACTIVATION = "TASKACTIVATION";
		public final static String SETEVENT = "SETEVENT";
		public final static String EVENTSETTING = "EVENTSETTING";
		public final static String INCREMENTCOUNTER = "INCREMENTCOUNTER";
		/**
		 * The constant name and its text differ: CALLBACK holds "COMCALLBACK", which lets
		 * COMCALLBACK below be a plain alias for it.
		 */
		public final static String CALLBACK = "COMCALLBACK";
		/** Synonym for the <code>CALLBACK</code> value. */
		public final static String COMCALLBACK =  CALLBACK;
		/**
		 * CATEGORY1 and CATEGORY2 are ints, while every other value in this interface is a String,
		 * so a CATEGORY attribute's text must be converted before it can be compared with them.
		 */
		public final static int CATEGORY1 = 1;
		public final static int CATEGORY2 = 2;
		
		public final static String SWCOUNTER = "SWCOUNTER";
		public final static String HWCOUNTER = "HWCOUNTER";

		public final static String STANDARD = "STANDARD";
		public final static String EXPLICIT = "EXPLICIT";
		public final static String MDC = "MDC";
		public final static String DEC = "DEC";

		public final static String FLAG = "FLAG";
		public final static String DATA = "DATA";
		public final static String FUNCTION = "FUNCTION";
		public final static String REFERENCE = "REFERENCE";
		public final static String QUEUED = "QUEUED";

		public final static String IMPLICIT = "IMPLICIT";

		/**
		 * SendStatInt and RcvQueued hold the same text as Attr.SEND_STATIC_INTERNAL and
		 * Attr.RECEIVE_QUEUED_INTERNAL, so either constant matches the same value.
		 */
		public final static String SendStatInt = "SEND_STATIC_INTERNAL";
		public final static String RcvQueued = "RECEIVE_QUEUED_INTERNAL";

		// physical timers
		public final static String eMIOS = "eMIOS";
		public final static String MPC5643L = "MPC5643L";
		public final static String STM = "STM";
		public final static String PIT = "PIT";
		public final static String RTI = "RTI";
		public final static String FIT = "FIT";
		public final static String FTM0 = "FTM0";
		public final static String FTM1 = "FTM1";
		public final static String FTM2 = "FTM2";
		public final static String FTM3 = "FTM3";
		public final static String FTM4 = "FTM4";
		public final static String FTM5 = "FTM5";
		public final static String FTM6 = "FTM6";
		public final static String FTM7 = "FTM7";
		public final static String eTimer0 = "eTimer0";
		public final static String eTimer1 = "eTimer1";
		public final static String eTimer2 = "eTimer2";
		/**
		 * Bare module names and numbered instances are separate strings: PIT and PIT0, STM and
		 * STM0, eMIOS and eMIOS0 never match each other, so input naming one instance does not
		 * match the bare module constant.
		 */
		public final static String PIT0 = "PIT0";
		public final static String PIT1 = "PIT1";
		public final static String eMIOS0 = "eMIOS0";
		public final static String eMIOS1 = "eMIOS1";
		public final static String eMIOS2 = "eMIOS2";

		public final static String TIMTOI = "TIMTOI";
		public final static String TIMOC = "TIMOC";
		public final static String STIMTOI = "STIMTOI";
		public final static String STIMOC = "STIMOC";

		public final static String STM0 = "STM0";
		public final static String STM1 = "STM1";
		public final static String STM2 = "STM2";
		public final static String STM3 = "STM3";
		public final static String STM4 = "STM4";
		public final static String STM5 = "STM5";
		public final static String STM6 = "STM6";
		public final static String STM7 = "STM7";

		public final static String OSINTERNAL = "OSINTERNAL";
		public final static String RES_SCHEDULER = "RES_SCHEDULER";
		public final static String LINKED = "LINKED";
		public final static String EXTENDED = "EXTENDED";

		/**
		 * Same text as Obj.OS, so this value and the object type name compare equal.
		 */
		public final static String OS = "OS";
		public final static String SOFTWARE = "SOFTWARE";
		public final static String HARDWARE = "HARDWARE";
		public final static String INTERNAL = "INTERNAL";
		public final static String EXTERNAL = "EXTERNAL";
		public final static String ABSOLUTE = "ABSOLUTE";
		public final static String RELATIVE = "RELATIVE";
		public final static String TICKS = "TICKS";

		public final static String HARD = "HARD";
		public final static String SMOOTH = "SMOOTH";
		public final static String SYNCHRON = "SYNCHRON";
		public final static String LAST_IS_BEST = "LAST_IS_BEST";

		public final static String FULL = "FULL";
		public final static String NON = "NON";
		public final static String MPC560xB = "MPC560xB";
		public final static String ACTIVATETASK = "ACTIVATETASK";
		public final static String SYSTICK = "SYSTICK";
		/**
		 * PIT_RTI is one value of its own; an exact comparison against PIT or RTI never matches
		 * it.
		 */
		public final static String PIT_RTI = "PIT_RTI";
	}
}
