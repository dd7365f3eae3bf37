/*
 * Defines the tool's catalogue of diagnostics as shared constants, each a Message built from a
 * platform mask, a severity, a numeric code, a format text and an argument count. Because these
 * are interface fields, each is created once when the interface is initialized and is then shared
 * by every class that reads it, so code elsewhere refers to a diagnostic by its constant rather
 * than by building one. The texts use Formatter-style specifiers such as %s, %d, %c, %x and %f,
 * and the last constructor argument matches how many specifiers the text holds. Codes from 3000 up
 * mostly cover definition, file, parser and configuration checks, those from 7000 cover option
 * parsing and dictionary checks, and those from 9050 cover conflicts between configurations.
 */
package com.elnerix.tools.sysgen.msg;

/**
 * Only silences "unused" warnings in tools that honour this token, which matters here because many
 * constants may be read from few places; it changes nothing about how the constants are built or
 * behave at run time.
 */
@SuppressWarnings("unused")
public interface MessageBase {
	/**
	 * Every entry passes its arguments in the same order: platform mask, severity, numeric code,
	 * format text, specifier count. Here the text has no specifiers and the count is 0; in MSG3
	 * below the text has one %c and the count is 1, and in MSG9053 seven %s give a count of 7.
	 */
	Message MSG2 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			2, "The attribute is defined but not used", 0);
	Message MSG3 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			3, "Option '-%c' is used; the other options are ignored", 1);
	Message MSG6 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			6, "Events are not allowed for %s", 1);
	Message MSG7 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			7, "The event is defined in %s", 1);
	Message MSG23 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			23, "IsrStackSize%s parameter shall be defined", 1);
	Message MSG38 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			38, "At least one '%s' shall be defined", 1);
	Message MSG46 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			46, "The same counter cannot be used for both a System Timer and a Second Timer", 0);
	Message MSG51 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			51, "The extended task is not supported in BCC1", 0);
	Message MSG56 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			56, "Category 1 ISR cannot have a resource reference", 0);
	/**
	 * This entry carries ALL_V2_V3 while its neighbours carry ALL_PLATFORMS, so masks vary within
	 * a code range and must be set per entry; the message entries 803 and 809 to 815 below use the
	 * same mask.
	 */
	Message MSG57 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			57, "Category 1 ISR cannot use a message", 0);
	Message MSG58 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			58, "ISR cannot have a reference to an internal resource", 0);
	Message MSG65 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			65, "The basic task cannot be notified by a Set Event service", 0);
	Message MSG66 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			66, "The task has no event references", 0);
	/**
	 * The two %s are filled in text order, event name first and task name second; passing them the
	 * other way round swaps the names in the rendered text because nothing else ties an argument
	 * to its slot.
	 */
	Message MSG72 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			72, "Event '%s' is not referenced from task '%s'", 2);
	Message MSG73 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			73, "More than one task per priority is defined", 0);
	Message MSG86 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			86, "The basic task '%s' does not require a stack size", 1);
	Message MSG87 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			87, "Category 1 ISR does not require a stack size", 0);
	Message MSG88 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			88, "In SC1 and SC2 classes, the stack size value of ISR is ignored", 0);
	Message MSG101 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			101, "'%s' shall be a C-identifier", 1);
	/**
	 * The arguments are an identifier for %s and then an integral limit for %d; passing ("abc",
	 * 31) renders Identifier 'abc' is longer than 31. A non-integral value for %d, such as a
	 * String, makes Formatter throw IllegalFormatConversionException.
	 */
	Message MSG107 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			107, "Identifier '%s' is longer than %d. This may be the cause of compilation problems", 2);
	/**
	 * The %#x specifier prints hexadecimal with a 0x prefix and needs an integral argument, so
	 * 65535 renders as 0xffff; compare MSG3126, where the prefix is written into the text instead.
	 */
	Message MSG109 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			109, "The maximum allowed value of the hardware counter is assumed to be %#x. The defined value will be changed", 1);
	Message MSG116 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			116, "One '%s' shall be defined", 1);
	Message MSG120 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			120, "The usage of Scheduler resource is disabled, but the resource 'RES_SCHEDULER' is defined", 0);
	Message MSG123 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			123, "The task can have only one internal resource", 0);
	/**
	 * Entries 140 and 141 carry ALL_S12X_S12_S12Z while 142 carries the narrower ALL_S12X_S12, so
	 * neighbouring codes on related topics can still differ in mask.
	 */
	Message MSG140 =  new Message(PlatformMask.ALL_S12X_S12_S12Z, Severity.ERROR,
			140, "ISR with vector offset '%s' is already used", 1);
	Message MSG141 =  new Message(PlatformMask.ALL_S12X_S12_S12Z, Severity.ERROR,
			141, "Category 2 ISR can not be assigned to XGATE", 0);
	Message MSG142 =  new Message(PlatformMask.ALL_S12X_S12, Severity.WARN,
			142, "Vector offset '%s' is reserved", 1);
	Message MSG153 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			153, "An offset for at least one schedule table action shall be equal to zero", 0);
	/**
	 * Only ten entries use Severity.FATAL: 201, 3234, 3270, 5006, 5007, 5008, 9000, 9001, 9006 and
	 * 9014; all the others use DEBUG, INFO, WARN or ERROR.
	 */
	Message MSG201 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			201, "'%s' target is not supported by your license!", 1);
	/**
	 * The arguments are a name for %s and an integral day count for %d, so ("X", 3) renders
	 * License 'X' expires in 3 days; MSG203 is the one-argument form for the last day.
	 */
	Message MSG202 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			202, "License '%s' expires in %d days", 2);
	Message MSG203 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			203, "License '%s' will expire tonight at midnight", 1);
	/**
	 * Entries 252 and 253 state the same ordering between the two ISR categories from opposite
	 * sides, each with no arguments; 254 below names the other object through its single %s.
	 */
	Message MSG252 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			252, "The priority of Category 2 ISR is higher than a priority of Category 1 ISR", 0);
	Message MSG253 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			253, "The priority of Category 1 ISR is lower than a priority of Category 2 ISR", 0);
	Message MSG254 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			254, "The priority of '%s' is higher than a priority of Category 1 ISR", 1);
	Message MSG255 =  new Message(PlatformMask.ALL_S12, Severity.WARN,
			255, "An ISR priority is not used. The defined value is ignored", 0);
	/**
	 * The channel is taken by %s rather than %d, so it may be passed as a number or a string; an
	 * Integer 2 and a String "2" render the same, and the timer name fills the second slot.
	 */
	Message MSG264 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			264, "Channel %s of timer '%s' can not be defined for several timers", 2);
	Message MSG265 =  new Message(PlatformMask.ALL_S12X_S12, Severity.ERROR,
			265, "The same number is defined for both TP channels", 0);
	Message MSG500 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			500, "An ORTI license is not found. The ORTI file will not be generated", 0);
	/**
	 * The %d receives the bit width as an integral value, so 32 renders The event mask does not
	 * fit into 32 bits.
	 */
	Message MSG501 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			501, "The event mask does not fit into %d bits", 1);
	Message MSG502 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			502, "The event mask cannot be equal to zero", 0);
	/**
	 * The first %s stands unquoted before the quoted second one, so ("Resource", "R1") renders
	 * Resource 'R1' is declared but not used; MSG3015 below uses the same two-slot pattern.
	 */
	Message MSG507 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			507, "%s '%s' is declared but not used", 2);
	Message MSG508 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			508, "Resource '%s' is linked in a cycle", 1);
	Message MSG509 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			509, "The internal resource can not be linked", 0);
	Message MSG513 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			513, "The Second Timer is a hardware type, but the System Timer is not", 0);
	Message MSG514 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			514, "A System Timer shall be defined", 0);
	Message MSG515 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			515, "The '%s' hardware cannot be the same as the '%s' hardware", 2);
	Message MSG516 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			516, "'%s' attributes shall be both 'USER' or 'OS'", 1);
	/**
	 * Three slots, filled in order: two event names, then the task name. MSG3259 further down
	 * carries the same text without the task clause and takes two arguments.
	 */
	Message MSG750 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			750, "Event '%s' and event '%s' share a bit and both are used by task '%s'", 3);
	/**
	 * The %.1f specifier prints a floating value with one decimal place, rounding half up, so
	 * 12.36 renders (12.4); it needs a float or double, and an int argument makes Formatter throw
	 * IllegalFormatConversionException.
	 */
	Message MSG753 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			753, "The period is out of the representable range (%.1f)", 1);
	/**
	 * Entries 755 to 758 share one pattern with a single %s, which receives the file name the text
	 * reports as the one that will be used; they differ only in the kind of file named.
	 */
	Message MSG755 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			755, "The name of an OS property file is not defined explicitly, '%s' will be used", 1);
	Message MSG756 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			756, "The name of an OS header configuration file is not defined explicitly, '%s' will be used", 1);
	Message MSG757 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			757, "The name of an OS source configuration file is not defined explicitly, '%s' will be used", 1);
	Message MSG758 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			758, "The name of an ORTI file is not defined explicitly, '%s' will be used", 1);
	Message MSG759 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			759, "The debug level equals to 0. Option -o is ignored. An ORTI file will not be generated", 0);
	Message MSG765 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			765, "The event is treated as it is used by all the tasks", 0);
	Message MSG766 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			766, "The event is declared but never used, and there are no extended tasks", 0);
	/**
	 * Uses the same %.1f rule as MSG753, so a computed period of 1000.04 renders Period 1000.0 has
	 * been calculated.
	 */
	Message MSG775 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			775, "The specified period cannot be represented in the hardware. Period %.1f has been calculated", 1);
	/**
	 * Entries 800 to 804 each take the exceeded limit as one integral %d, so 64 renders The number
	 * of priorities exceeds 64; 803 alone carries ALL_V2_V3 instead of ALL_PLATFORMS.
	 */
	Message MSG800 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			800, "The number of priorities exceeds %d", 1);
	Message MSG801 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			801, "The number of resources exceeds %d", 1);
	Message MSG802 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			802, "The number of alarms exceeds %d", 1);
	Message MSG803 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			803, "The number of messages exceeds %d", 1);
	Message MSG804 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			804, "The number of counters exceeds %d", 1);
	Message MSG805 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			805, "The alarm time of an autostarted alarm cannot be zero or more than the maximum allowed value of the counter referenced from that alarm", 0);
	Message MSG806 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			806, "The cycle time for an autostarted alarm shall be not less than the minimum cycle and less than the maximum allowed value of the counter referenced from that alarm", 0);
	Message MSG807 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			807, "The number of application modes should not exceed %d", 1);
	Message MSG808 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			808, "A reference to an application mode shall be defined", 0);
	Message MSG809 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			809, "A send message shall refer to a message with the Send-Static-Internal property", 0);
	Message MSG810 =  new Message(PlatformMask.ALL_V2_V3, Severity.WARN,
			810, "Different initial values are defined for '%s' Sending Message Receivers", 1);
	Message MSG811 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			811, "A COM object shall be defined if at least one message is defined", 0);
	Message MSG812 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			812, "Only the NONE notification can be defined for a Send-Static-Internal message", 0);
	Message MSG813 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			813, "Flag name '%s' is already defined", 1);
	Message MSG814 =  new Message(PlatformMask.ALL_V2_V3, Severity.WARN,
			814, "Message '%s' with the Receive-Queued-Internal property is referenced by more than one task or ISR", 1);
	Message MSG815 =  new Message(PlatformMask.ALL_V2_V3, Severity.INFO,
			815, "Reference to message '%s'", 1);
	/**
	 * Entries from 3000 onward mostly report problems found while reading definitions, files and
	 * options; their %s slots take names, paths or detail text.
	 */
	Message MSG3000 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3000, "Attribute '%s' is not defined in the implementation definition", 1);
	Message MSG3001 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3001, "Error while performing I/O: '%s'", 1);
	Message MSG3002 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3002, "Inconsistency between internal sysgen files detected", 0);
	/**
	 * The text begins with a fixed prefix and ends with %s, so the caller passes only the detail;
	 * passing "x" renders OIL Reader error. x.
	 */
	Message MSG3003 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3003, "OIL Reader error. %s", 1);
	Message MSG3004 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3004, "Unable to open the output file '%s'", 1);
	Message MSG3005 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3005, "Invalid command line option '%s'", 1);
	Message MSG3006 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3006, "Option '%s' requires an argument", 1);
	Message MSG3007 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3007, "Only one input file is allowed", 0);
	Message MSG3008 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3008, "An input file shall be defined", 0);
	Message MSG3009 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3009, "Object type '%s' is not defined in the implementation definition", 1);
	Message MSG3010 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3010, "'%s' is already defined with the different type: %s", 2);
	Message MSG3011 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3011, "Attribute '%s' is already defined", 1);
	Message MSG3012 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3012, "Unknown reference type '%s'", 1);
	Message MSG3013 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3013, "An invalid reference to object named '%s' of '%s' type", 2);
	Message MSG3014 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3014, "Attribute '%s' shall be defined", 1);
	Message MSG3015 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3015, "%s '%s' shall belong to exactly one application", 2);
	Message MSG3016 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			3016, "Applications are not allowed in the '%s' scalability class", 1);
	Message MSG3017 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3017, "No timing protection is allowed in SC1 and SC3", 0);
	Message MSG3018 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3018, "No protection hooks are allowed in SC1", 0);
	Message MSG3019 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3019, "The fast termination is allowed for SC1 with BCC1 only, the defined value is ignored", 0);
	Message MSG3020 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3020, "Attribute '%s' has SUB-CONTAINERS with SHORT-NAME duplicates", 1);
	Message MSG3021 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3021, "The attribute value %s is out of range", 1);
	Message MSG3022 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3022, "The attribute value '%s' does not match the expected type", 1);
	Message MSG3023 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3023, "A stack size shall be defined in '%s'", 1);
	/**
	 * The %s takes only the detail, since the error type name is already written into the text.
	 */
	Message MSG3024 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3024, "UnsatisfiedLinkError : %s", 1);
	Message MSG3025 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3025, "The alarm callback is allowed in SC1 only", 0);
	Message MSG3026 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3026, "%s requires timing protection attributes in tasks or ISRs", 1);
	Message MSG3027 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3027, "%s requires %s to be defined", 2);
	Message MSG3028 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3028, "The attribute value '%s' is out of enum range", 1);
	Message MSG3029 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3029, "The attribute value '%s' should be '%s'", 2);
	Message MSG3030 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3030, "Multiple links to '%s' should be only one '%s' defined", 2);
	Message MSG3031 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3031, "Linked timer hardware '%s' not allowed", 1);
	Message MSG3032 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3032, "On this platform when the freeze bit is set and the debugger is connected, the timers are stopped, no matter if the cores are running or not; %s", 1);
	Message MSG3100 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3100, "Timer '%s' is not supported", 1);
	Message MSG3101 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3101, "The value of '%s' in all the timers shall be equal to each other", 1);
	Message MSG3102 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3102, "Not enough hardware parameters are defined to calculate the period. Missed: %s - for '%s'", 2);
	Message MSG3104 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3104, "The period and all the hardware timer parameters are not allowed together", 0);
	/**
	 * Three slots: a name for %s, then lower and upper bounds, both integral, for the two %d
	 * inside the parentheses; ("T", 1, 255) renders Modulo value for T is out of range (1, 255).
	 */
	Message MSG3105 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3105, "Modulo value for %s is out of range (%d, %d)", 3);
	Message MSG3106 =  new Message(PlatformMask.ALL_S12X_S12, Severity.ERROR,
			3106, "'%s' timer cannot be used when a TP timer is '%s'", 2);
	/**
	 * The %d receives the offset that is added, so 2 renders equals to 2 plus the maximum; MSG3210
	 * below uses the same form for the crosscore ISR priority.
	 */
	Message MSG3107 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3107, "The TP timer priority, that equals to %d plus the maximum of Category 2 ISR priorities, is too high", 1);
	Message MSG3108 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3108, "The resource lock cannot refer to an internal resource", 0);
	Message MSG3110 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3110, "The maximum resource lock time cannot be 0", 0);
	Message MSG3111 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3111, "Counter type mismatch", 0);
	Message MSG3112 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3112, "Counter '%s' cannot be a hardware counter if it is not used by a hardware timer", 1);
	Message MSG3113 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3113, "The period of schedule table '%s' is too long", 1);
	Message MSG3114 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3114, "The counter shall be defined in ticks if it is used by a timer", 0);
	Message MSG3115 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3115, "The priority of Category 1 ISR is less than '%s' priority", 1);
	Message MSG3116 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3116, "The attribute value shall not be greater than the schedule table's length", 0);
	Message MSG3117 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3117, "The referenced counter shall be a software counter", 0);
	Message MSG3118 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3118, "The alarm is driven (directly or indirectly) with a counter incremented by this alarm", 0);
	Message MSG3119 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3119, "The application that has access to %s '%s', does not have access to task '%s'", 3);
	/**
	 * Both slots are %d and must be integral, filled budget first and time frame second; (10, 5)
	 * renders (now: budget = 10, time frame = 5).
	 */
	Message MSG3121 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3121, "The execution budget shall be less than the time frame in system clock ticks (now: budget = %d, time frame = %d)", 2);
	Message MSG3122 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3122, "The time frame cannot be zero as the count limit is more than zero", 0);
	Message MSG3125 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3125, "The locking resource shall be referenced by the object", 0);
	/**
	 * The 0x is written into the text and %x prints lowercase hexadecimal, so ("X", 255) renders
	 * shall not exceed 0xff; MSG3222 uses 0x%X instead, which prints 255 as 0xFF.
	 */
	Message MSG3126 =  new Message(PlatformMask.ALL_S12X_S12, Severity.ERROR,
			3126, "Timing attribute '%s' shall not exceed 0x%x", 2);
	Message MSG3128 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3128, "The status attribute cannot be the standard one in SC3 and SC4", 0);
	/**
	 * The first %s is joined straight to the word tasks with no space, and %d takes the limit; ("
	 * on core 0", 8) renders The number of tasks on core 0 exceeds 8.
	 */
	Message MSG3129 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3129, "The number of tasks%s exceeds %d", 2);
	/**
	 * The text is built by concatenation with Messages.EOL, so the two %s values land on separate
	 * indented lines after the first sentence; the separator comes from Messages.EOL, unlike
	 * entries such as MSG3224 that embed \n directly.
	 */
	Message MSG3130 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3130, "The linker configuration file is invalid. A System comment is not found:"	+Messages.EOL+
			"    %s "+Messages.EOL+
			"    %s", 2);
	Message MSG3131 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3131, "Timing protection cannot be requested for Category 1 ISRs", 0);
	Message MSG3133 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3133, "Section '%s' shall be defined for SC3 and SC4", 1);
	Message MSG3134 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3134, "The linker configuration file is not set", 0);
	Message MSG3135 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3135, "Category 1 ISR shall belong to a trusted application", 0);
	Message MSG3136 =  new Message(PlatformMask.ALL_V2_V3, Severity.WARN,
			3136, "The status attibutes of OS and COM are not consistent", 0);
	Message MSG3137 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3137, "'%s' is defined but not used", 1);
	Message MSG3139 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3139, "There is an intersection between memory areas: %s and %s", 2);
	Message MSG3140 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3140, "The TP Timer is not allowed in SC1 and SC3", 0);
	Message MSG3141 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3141, "The priority of Category 1 ISR is equal to '%s' priority", 1);
	Message MSG3142 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3142, "'%s' cannot be assigned to IRQ number %d because it is already used", 2);
	Message MSG3143 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3143, "The timing protection is configured but timing protection parameters are not defined%s", 1);
	Message MSG3144 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3144, "The maximum interrupt lock time value for all interrupts is ignored", 0);
	Message MSG3145 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3145, "The counter driver shall be defined as internally managed", 0);
	Message MSG3146 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3146, "The duplicate of a constant name", 0);
	Message MSG3147 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3147, "The offset value shall be less than the schedule table duration value", 0);
	Message MSG3148 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3148, "At least one task or ISR object shall belong to the application", 0);
	Message MSG3149 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3149, "SC3 and SC4 are not supported", 0);
	Message MSG3150 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			3150, "Timer '%s' is used internally by the OS", 1);
	Message MSG3151 =  new Message(PlatformMask.ALL_V2_V3, Severity.ERROR,
			3151, "The callback is not allowed in SC2, SC3 and SC4", 0);
	Message MSG3152 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3152, "Freeze attributes in '%s' and '%s' shall be equal to each other as their timers have the same hardware", 2);
	Message MSG3154 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3154, "The non-periodic schedule table with a hard synchronization strategy is not allowed", 0);
	/**
	 * This entry carries the IRQ_201 mask and writes the vector offset 201 into the text itself,
	 * so it takes no arguments.
	 */
	Message MSG3155 =  new Message(PlatformMask.IRQ_201, Severity.ERROR,
			3155, "ISR with vector offset 201 is already used for an STM timer", 0);
	/**
	 * The %f specifier without a precision prints six decimal places, so ("X", 2.5) renders 'X'
	 * shall be no less than 2.500000 ns; the second argument must be a float or double.
	 */
	Message MSG3156 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3156, "'%s' shall be no less than %f ns", 2);
	Message MSG3157 =  new Message(PlatformMask.ALL_V2, Severity.ERROR,
			3157, "Counter '%s' is not allowed for '%s' schedule table", 2);
	Message MSG3158 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3158, "Each expiry point shall have a unique offset", 0);
	Message MSG3159 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3159, "The offset of the initial expiry point shall be zero, or be not less than the minimum cycle and less or equal to the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3160 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3160, "The number of ticks between two adjacent expiry points shall be not less than the minimum cycle and less or equal to the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3161 =  new Message(PlatformMask.ALL_V3, Severity.ERROR,
			3161, "The value of the final delay shall be zero, or not less than the minimum cycle and less or equal to the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3162 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3162, "The value of duration shall be equal to one plus the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3163 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3163, "The duration value shall be less or equal to one plus the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3164 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3164, "The autostart may be enabled only if an autostart type is '%s'", 1);
	Message MSG3165 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3165, "An adjustable expiry point shall be defined for the explicit schedule table", 0);
	Message MSG3166 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3166, "The value of the offset minus the maximum retard of the expiry point shall be more than the offset of the previous expiry point plus the minimum cycle of the counter referenced from this schedule table", 0);
	Message MSG3167 =  new Message(PlatformMask.ALL_V3, Severity.ERROR,
			3167, "The value of the delay between the previous expiry point and this expiry point plus the advance maximum of this expiry point shall be less than the duration", 0);
	Message MSG3168 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3168, "The value of the related offset shall be not equal to zero and shall be not less than the maximum allowed value of the counter referenced from this schedule table, minus the initial offset", 0);
	Message MSG3169 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3169, "The absolute value shall be not less than the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3170 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3170, "The priority of category 1 ISR is equal to '%s' priority", 1);
	Message MSG3171 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3171, "The timing protection is configured together with Category 1 ISR", 0);
	Message MSG3172 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3172, "The peripheral clock dividers in all the %s timers shall be equal to each other", 1);
	Message MSG3174 =  new Message(PlatformMask.ALL_S12X_S12_S12Z, Severity.ERROR,
			3174, "SC2, SC3 and SC4 are not supported for '%s'", 1);
	Message MSG3175 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3175, "The number of cores shall be equal to the corresponding OS attribute", 0);
	Message MSG3176 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3176, "ISR shall not use RES_SCHEDULER or resource linked to RES_SCHEDULER", 0);
	Message MSG3177 =  new Message(PlatformMask.ALL_V3_V4, Severity.WARN,
			3177, "The adjustable expiry point is ignored as schedule table '%s' is not explicit", 1);
	Message MSG3178 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3178, "The timing protection shall be applied to '%s' that belongs to a non-trusted application", 1);
	Message MSG3179 =  new Message(PlatformMask.ALL_V3_V4, Severity.WARN,
			3179, "Activation task '%s' is configured twice at the expiry point", 1);
	Message MSG3180 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3180, "The non-preemptive task '%s' can not have an internal resource: '%s'", 2);
	Message MSG3181 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3181, "'%s' shall be defined", 1);
	/**
	 * Same text as MSG3137 but with the COMMON_STACK mask and its own code, so the two are told
	 * apart by code and mask, not by the text.
	 */
	Message MSG3182 =  new Message(PlatformMask.COMMON_STACK, Severity.WARN,
			3182, "'%s' is defined but not used", 1);
	Message MSG3183 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3183, "The referenced restart task shall belong to this application", 0);
	Message MSG3184 =  new Message(PlatformMask.MPC5600_V3, Severity.ERROR,
			3184, "MemData2 are not supported for MPC560xB", 0);
	Message MSG3185 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3185, "The number of applications exceeds %d", 1);
	/**
	 * Same text as MSG3134 but a WARN under ALL_V4 instead of an ERROR on all platforms, so
	 * whether a missing linker file stops the run depends on which of the two entries the caller
	 * picks.
	 */
	Message MSG3186 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3186, "The linker configuration file is not set", 0);
	Message MSG3188 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3188, "Object core usage mismatch", 0);
	Message MSG3189 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3189, "The spinlock is included in a loop of nested spinlocks (loops are not allowed)", 0);
	Message MSG3190 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3190, "Attributes shall refer to applications from different cores", 0);
	Message MSG3191 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3191, "The received pull callback function and the action are configured together in the same IOC", 0);
	Message MSG3192 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3192, "The non-trusted application is ignored in SC1 and SC2", 0);
	Message MSG3194 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3194, "Attribute value is larger than the maximum allowed by the calculated TP Timer period", 0);
	Message MSG3195 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3195, "The trusted function name '%s' is already used", 1);
	Message MSG3196 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3196, "The trusted function name '%s' is already used for an OIL object", 1);
	Message MSG3197 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3197, "The memory protection is configured together with Category 1 ISR", 0);
	Message MSG3199 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3199, "Stack monitoring is enabled in SC3 or SC4", 0);
	Message MSG3200 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3200, "Different values of the period for the timer and the counter referenced from this timer", 0);
	Message MSG3201 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3201, "No spinlocks are allowed in the single core mode", 0);
	Message MSG3202 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3202, "IRQ number %s is bound with the Semaphore Unit used by the OS", 1);
	Message MSG3203 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3203, "The value of the final delay shall be not less than the minimum cycle and less or equal to the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3204 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3204, "The value of the final delay shall be less or equal to the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3205 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3205, "The value of the delay between the previous expiry point and this expiry point plus the advance maximum of this expiry point shall be less than the maximum allowed value of the counter referenced from this schedule table", 0);
	Message MSG3206 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3206, "In SC1 and SC2 classes, the trusted function is ignored", 0);
	Message MSG3207 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3207, "The value of the advance maximum of this expiry point shall be less than the duration", 0);
	Message MSG3208 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3208, "Timing protection is configured together with Pre- or PostTaskHook", 0);
	Message MSG3209 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3209, "Duplicated reference to the object", 0);
	Message MSG3210 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3210, "The crosscore ISR priority, that equals to %d plus the maximum of Category 2 ISR priorities, is too high", 1);
	Message MSG3211 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3211, "More than three Peripheral regions are defined for the application", 0);
	Message MSG3212 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3212, "The Size-attribute of the Peripheral region is less than 32", 0);
	Message MSG3213 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3213, "The Address-attribute of the Peripheral region is not divisible by 32", 0);
	Message MSG3214 =  new Message(PlatformMask.ALL_MPC, Severity.WARN,
			3214, "The defined Peripheral region is ignored for the trusted application", 0);
	Message MSG3215 =  new Message(PlatformMask.ALL_MPC, Severity.WARN,
			3215, "There is an intersection between memory areas: this Application Peripheral region and %s", 1);
	Message MSG3216 =  new Message(PlatformMask.ALL_MPC, Severity.WARN,
			3216, "The Size-attribute of the Peripheral region is not divisible by 32", 0);
	Message MSG3217 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			3217, "The number of memory and peripheral region exceeds 2", 0);
	Message MSG3218 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3218, "Function IocSendGroup/IocWriteGroup is not supported. The data index value is ignored", 0);
	Message MSG3219 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3219, "In queued communication, initial data value is ignored", 0);
	Message MSG3220 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3220, "IOC is implemented as a macro. The implementation kind value is ignored", 0);
	Message MSG3221 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3221, "The resource '%s' is declared but is not accessible", 1);
	Message MSG3222 =  new Message(PlatformMask.ALL_V3_V4, Severity.ERROR,
			3222, "The duration value shall be limited by 0x%X in this scheduletable configuration", 1);
	Message MSG3223 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3223, "Cannot write file '%s' (the absolute path is '%s')", 2);
	/**
	 * The line break is a literal \n, not Messages.EOL, so it renders as a single LF character on
	 * every platform.
	 */
	Message MSG3224 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3224, "I/O error. Detailed message:\n %s", 1);
	Message MSG3225 =  new Message(PlatformMask.VF65GS_V4, Severity.WARN,
			3225, "For DS5 ARM compiler, the linker script must contain on the first line '#! armcc -E '", 0);
	Message MSG3226 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3226, "Cannot find the '%s' file (the absolute path is '%s')", 2);
	Message MSG3227 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3227, "Cannot read from file '%s' (the absolute path is '%s')", 2);
	Message MSG3228 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3228, "Error opening '%s' for reading (the search path is '%s')", 2);
	Message MSG3229 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3229, "Syntax error '%s'. Expected %s", 2);
	Message MSG3230 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3230, "Lexer error '%s'", 1);
	Message MSG3231 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3231, "Null XML path passed to a file location constructor", 0);
	Message MSG3232 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3232, "Invalid line passed to a file location constructor", 0);
	Message MSG3233 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3233, "Invalid column passed to a file location constructor", 0);
	Message MSG3234 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			3234, "Unable to initialize the OIL Model's Document.\n%s", 1);
	Message MSG3235 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3235, "Type '%s' will be treated as a reference type", 1);
	/**
	 * The whole text is the single argument, so any content can be passed through at DEBUG level;
	 * a % inside that argument is not read as a specifier, because %s inserts it unchanged.
	 */
	Message MSG3236 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.DEBUG,
			3236, "%s", 1);
	Message MSG3237 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3237, "I/O error on file '%s' (absolute path '%s'). Detailed message is: %s", 3);
	/**
	 * Five slots, filled in order: XML file, its absolute path, schema file, its absolute path,
	 * then the detail text. The two literals are joined into one string at compile time. MSG7008
	 * has the same text and severity under its own code.
	 */
	Message MSG3238 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3238, "Error validating XML file '%s' (absolute path '%s') against XML schema file '%s' (absolute path '%s'). " +
				  "Detailed message: %s", 5);
	Message MSG3239 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3239, "Error opening '%s' (absolute path '%s') for writing. Detailed message: %s", 3);
	Message MSG3240 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3240, "Transformer configuration exception. Detailed message: %s", 1);
	Message MSG3241 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3241, "XPATH error:\n%s", 1);
	Message MSG3242 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3242, "Transform exception. Detailed message: %s", 1);
	Message MSG3243 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3243, "File '%s' is empty and using an empty top level OIL file is not allowed", 1);
	Message MSG3244 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3244, "OIL generation failed", 0);
	Message MSG3245 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3245, "'%s' should have cardinality less than or equal to 1", 1);
	Message MSG3246 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3246, "Encountered a parser configuration exception while attempting to parse file '%s'. " +
				  "The exception's message was:\n%s", 2);
	Message MSG3247 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3247, "Exception encountered while parsing file '%s' (absolute path '%s'). Exception message was:\n%s", 3);
	Message MSG3248 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			3248, "Feature %s is permanent", 1);
	Message MSG3249 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			3249, "Feature %s is not supported by your license", 1);
	Message MSG3250 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3250, "Missing attribute '%s'", 1);
	Message MSG3251 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3251, "Object '%s' is duplicated", 1);
	Message MSG3252 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3252, "Duplicated attribute '%s'", 1);
	Message MSG3253 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3253, "Wrong attribute value '%s'", 1);
	Message MSG3254 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3254, "Multiplicity check error for '%s'", 1);
	Message MSG3256 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3256, "Error opening '%s' for reading (no search path provided)", 1);
	Message MSG3257 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3257, "Unable to obtain the value for the '%s' environment variable", 1);
	Message MSG3258 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3258, "Using absolute paths for the angle-bracketed include is not allowed", 0);
	Message MSG3259 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3259, "Event '%s' and event '%s' share a bit", 2);
	Message MSG3260 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3260, "Path '%s' does not point to a file", 1);
	Message MSG3261 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3261, "Duplicate of Data Propetry Index in one IOC communication", 0);
	Message MSG3262 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3262, "Value is prohibited for a group communication", 0);
	Message MSG3263 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3263, "The number of spinlocks exceeds %d", 1);
	Message MSG3264 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3264, "Only one sender shall be defined for IOC Group communication", 0);
	Message MSG3265 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3265,"The priority of Category 1 ISR is equal to '%s' priority", 1);
	/**
	 * From here on many texts start with [%s], which always takes the first argument, so every
	 * other slot moves one place to the right; MSG3267 therefore takes three arguments, not two.
	 */
	Message MSG3266 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3266, "[%s] Missing name for an EPD/EPC container inside the CONTAINERS node", 1);
	Message MSG3267 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3267, "[%s] Missing name for the '%s' EPD/EPC XML node in '%s'", 3);
	Message MSG3268 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3268, "[%s] No value was found for an EPC XML node with OIN path '%s'", 2);
	Message MSG3269 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			3269, "[%s] Missing name for the '%s' EPD/EPC node with '%s' equal to '%s'", 4);
	Message MSG3270 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			3270, "[%s] Encountered a parser configuration exception while creating a(n) %s document.\nException message: %s", 3);
	Message MSG3271 =  new Message(PlatformMask.ALL_S12X_S12_S12Z, Severity.ERROR,
			3271, "Spinlocks are not supported", 0);
	/**
	 * Same text as MSG3268 but a WARN instead of an ERROR, so the same missing value can be
	 * reported at either severity depending on which entry the caller uses.
	 */
	Message MSG3272 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			3272, "[%s] No value was found for an EPC XML node with OIN path '%s'", 2);
	Message MSG3273 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3273, "Wrong NumberOfCores value. Multi-Instance mode supports only single core configurations", 0);
	Message MSG3274 =  new Message(PlatformMask.ALL_V4, Severity.ERROR,
			3274, "%s parameter is needed in Multi-Instance configuration %s", 2);
	Message MSG3275 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3275, "Ignored parameter %s. Only used in Multi-Instance configuration", 1);
	Message MSG3276 =  new Message(PlatformMask.ALL_V4, Severity.WARN,
			3276, "Ignored parameter IocCallbackIsrIdCore0 when no IOC ISR callback is configured", 0);
	Message MSG5000 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5000, "Generic error (will be replaced in future versions)", 0);
	Message MSG5001 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			5001, "The property '%s' is not a System Generator standard property", 1);
	/**
	 * The bounds are taken by %s, so they may be integers, decimals or strings without a Formatter
	 * conversion error; ("5", "2") renders (min = 5; max = 2).
	 */
	Message MSG5003 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5003, "Invalid bounds: the minimum bound should be less than or equal to the maximum bound (min = %s; max = %s)", 2);
	Message MSG5004 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5004, "Invalid bounds: the minimum or maximum bound is not within the bounds of the base type (min = %s; max = %s)", 2);
	Message MSG5005 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5005, "Invalid bounds: the enumeration element %s is not within the bounds of the base type", 1);
	Message MSG5006 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			5006, "Unable to resolve the '%s' property", 1);
	Message MSG5007 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			5007, "Unable to initialize the current release", 0);
	Message MSG5008 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			5008, "The object '%s' specifies neither a default value or application definition value for attribute '%s'", 2);
	Message MSG5009 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5009, "[%s] No relevant EPD/EPC location is found in X2O file", 1);
	Message MSG5010 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5010, "[%s] No relevant OIN/OIL location is found in X2O file", 1);
	Message MSG5011 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5011, "[%s] No relevant XML node was found in the EPD/EPC for '%s'", 2);
	Message MSG5012 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5012, "[%s] The X2O Dictionary contains errors", 1);
	Message MSG5013 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			5013, "[%s] Check ???", 1);
	Message MSG5014 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5014, "[%s] The X2O file contains errors", 1);
	Message MSG5015 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5015, "[%s] Missing link node '%s'", 2);
	Message MSG5016 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5016, "[%s] Duplicated link node", 1);
	Message MSG5017 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5017, "[%s] No relevant EPD/EPC location is found in X2O file for '%s'", 2);
	Message MSG5018 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			5018, "[%s] No relevant OIN/OIL location is found in X2O file for '%s'", 2);
	Message MSG7000 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7000, "OIN/OIL XML Model creation problem", 0);
	Message MSG7001 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7001, "[%s] No option symbol after '-'", 1);
	Message MSG7002 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7002, "[%s] Second reference to the same option: '-%s %s'", 3);
	Message MSG7003 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7003, "[%s] No option assigned for argument '%s'", 2);
	Message MSG7004 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7004, "[%s] Default option assumed for argument '%s' but no default option set", 2);
	Message MSG7005 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7005, "[%s] Missing value for option '-%s'", 2);
	Message MSG7006 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7006, "[%s] Unknown option '-%c'", 2);
	/**
	 * The %c slot needs a char for the option letter and the bracketed %s comes first, so ("ctx",
	 * 'z') renders [ctx] Unknown option '-z'; MSG7007 adds the option's value as a third slot.
	 */
	Message MSG7007 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			7007, "[%s] Unknown option '-%c %s'", 3);
	Message MSG7008 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7008, "Error validating XML file '%s' (absolute path '%s') against XML schema file '%s' (absolute path '%s'). " +
				  "Detailed message: %s", 5);
	Message MSG7009 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7009, "[%s] No outputs assigned", 1);
	Message MSG7010 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7010, "[%s] No target OIN assigned", 1);
	Message MSG7011 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7011, "[%s] Value '%s' is duplicated in the ION", 2);
	Message MSG7012 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7012, "[%s] Duplicates were found in the dictionary", 1);
	Message MSG7013 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7013, "[%s] Non referenced ION object '%s'", 2);
	Message MSG7014 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7014, "[%s] Wrong value for ION attribute '%s'", 2);
	Message MSG7015 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7015, "[%s] Wrong combination for ION attributes '%s' and '%s'", 3);
	Message MSG7016 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7016, "[%s] Missed mandatory ION attribute '%s'", 2);
	Message MSG7017 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7017, "[%s] Extra ION attribute '%s'", 2);
	Message MSG7018 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			7018, "[%s] Mismatch between WITH_AUTO and default=AUTO", 1);
	/**
	 * The entries from MSG7019 to MSG7029 pass the codes 11019 to 11029, not the numbers in their
	 * names, so the name cannot be used to work out the code. Their texts repeat those of 7010 to
	 * 7018, 5015 and 5016.
	 */
	Message MSG7019 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11019, "[%s] No target OIN assigned", 1);
	Message MSG7020 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11020, "[%s] Value '%s' is duplicated in the ION", 2);
	Message MSG7021 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11021, "[%s] Duplicates were found in the dictionary", 1);
	Message MSG7022 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11022, "[%s] Missing link node '%s'", 2);
	Message MSG7023 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11023, "[%s] Non referenced ION object '%s'", 2);
	Message MSG7024 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11024, "[%s] Wrong value for ION attribute '%s'", 2);
	Message MSG7025 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11025, "[%s] Wrong combination for ION attributes '%s' and '%s'", 3);
	Message MSG7026 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11026, "[%s] Missed mandatory ION attribute '%s'", 2);
	Message MSG7027 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11027, "[%s] Extra ION attribute '%s'", 2);
	Message MSG7028 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11028, "[%s] Duplicated link node", 1);
	Message MSG7029 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			11029, "[%s] Mismatch between WITH_AUTO and default=AUTO", 1);
	/**
	 * Entries 8000 to 8002 are DEBUG level, and each takes one %s, so a file name, build number or
	 * exception text is passed in as it is.
	 */
	Message MSG8000 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.DEBUG,
			8000, "Using configuration file: '%s'", 1);
	Message MSG8001 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.DEBUG,
			8001, "Invalid build number in manifest file: '%s'", 1);
	Message MSG8002 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.DEBUG,
			8002, "Exception message:\n %s", 1);
	/**
	 * The channel is taken by %d and must be integral, unlike MSG264, where the channel is a %s; (
	 * 3, "T") renders Invalid channel 3 specified for the 'T' timer.
	 */
	Message MSG9000 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			9000, "Invalid channel %d specified for the '%s' timer", 2);
	Message MSG9001 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			9001, "The '%s' timer is not supported", 1);
	/**
	 * Three string literals are joined at compile time into one text; the leading space in each
	 * continuation keeps the words apart, so removing one would run two words together in the
	 * rendered message.
	 */
	Message MSG9002 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			9002, "Attribute '%s' is missing from the application definition." +
	" It it either missing from the implementation definition, as well," +
	" or it does not have/allow a default value", 1);
	Message MSG9003 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9003, "Unknown Model error",0);
	Message MSG9004 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9004, "Unsupported target name '%s'",1);
	Message MSG9006 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			9006, "The container '%s' should contain an attribute named '%s'",2);
	/**
	 * The %d receives the maximum core count, so 4 renders greater than the maximum of 4; the
	 * literal break between the two parts is joined by the compiler.
	 */
	Message MSG9007 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			9007, "The number of cores you have specified is greater than the maximum of %d;" +
			" I will use the maximum supported",1);
	Message MSG9008 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9008, "Object type '%s' is already defined in the implementation definition",1);
	Message MSG9009 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9009, "The '%s' enumerator is already defined",1);
	Message MSG9010 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9010, "Invalid scalability class value: '%s'",1);
	Message MSG9011 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9011, "Missing application definition value for standard attribute '%s' "+
			"in container '%s'",2);
	Message MSG9012 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			9012, "%d is not a valid number of cores; I will consider %d to be the number of cores", 2);
	Message MSG9013 = new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9013, "Unknown target name '%s'",1);
	Message MSG9014 = new Message(PlatformMask.ALL_PLATFORMS, Severity.FATAL,
			9014, "Unable to initialize the current target",0);
	Message MSG9015 = new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9015, "Unsupported operation",0);
	Message MSG9016 = new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			9016, "The license file %s passed to command line does not exist.", 1);
	Message MSG9017 = new Message(PlatformMask.ALL_PLATFORMS, Severity.WARN,
			9017, "The license file %s read from system variable %s is not a file or does not exist", 2);
	Message MSG9018 = new Message(PlatformMask.ALL_PLATFORMS, Severity.INFO,
			9018,"Attempting to read license file from %s system variable",1);
	Message MSG9019 =  new Message(PlatformMask.ALL_MPC, Severity.ERROR,
			9019, "More memory regions than available are used", 0);

	/**
	 * Entries 9050 to 9052 share one four-slot form, filled in order: first object, the shared
	 * value, the other object, then a trailing detail; ("A", "1", "B", "x") renders A uses the
	 * same timer module = 1 as B x.
	 */
	Message MSG9050 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9050, "Conflicting timer modules: %s uses the same timer module = %s as %s %s", 4);
	Message MSG9051 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9051, "Conflicting master core id: %s uses the same master core id = %s as %s %s", 4);
	Message MSG9052 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9052, "Conflicting interrupt lines: %s uses the same IRQ line = %s as %s %s", 4);
	/**
	 * Seven slots: first name, its start and end, second name, its start and end, then a trailing
	 * detail. ("A", "0", "F", "B", "8", "1F", "x") renders A (0-F) intersects B (8-1F) x.
	 */
	Message MSG9053 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9053, "Conflicting memory regions: %s (%s-%s) intersects %s (%s-%s) %s", 7);
	/**
	 * The single %s receives the configuration name, so passing "cfg2" renders Failed to generate
	 * model for second os config cfg2.
	 */
	Message MSG9059 =  new Message(PlatformMask.ALL_PLATFORMS, Severity.ERROR,
			9059, "Failed to generate model for second os config %s",1);


}
