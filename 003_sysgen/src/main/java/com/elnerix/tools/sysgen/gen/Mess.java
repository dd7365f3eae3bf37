/*
 * Defines the code generator's diagnostic messages as named constants. Each one is a Msg built
 * from two leading integers, a numeric code and a text that may carry format placeholders such as
 * %s, %d, %x, %X, %#x, %f and %.1f. The third argument repeats the number in the field name.
 * Comment headings group the entries into system errors, ISR priority checks, hardware timers and
 * system limits. Interface fields are implicitly public static final, and Msg objects are not
 * compile-time constants, so the first read of any field initializes the interface and builds all
 * of them.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.ModelBase;

/**
 * Msg is used without an import, so the language resolves it in this package or as a member type
 * inherited from MessageBase. A class implementing Mess inherits every field by simple name.
 */
public interface Mess extends MessageBase {
	
//	System errors
	public static final Msg msg3002 = new Msg(0, 2, 3002, "Target module for supported platform is not found");
	
	/**
	 * The single %s takes the option text. For example, formatting with -q reads Invalid command
	 * line option '-q'.
	 */
	public static final Msg msg3005 = new Msg(0, 2, 3005, "Invalid command line option '%s'"); 
	/**
	 * One %s, naming the option whose argument is absent.
	 */
	public static final Msg msg3006 = new Msg(0, 2, 3006, "Option '%s' requires argument"); 
	public static final Msg msg3007 = new Msg(0, 2, 3007, "Only one input file allowed"); 
	/**
	 * %s fills the gap before the word file, so the value should read naturally there.
	 */
	public static final Msg msg3008 = new Msg(0, 2, 3008, "Input %s file must be defined"); 
	
	/**
	 * The two %s slots fill the quoted pair in order. TASK and Task1 give 'TASK Task1' should
	 * belong to exactly one application.
	 */
	public static final Msg msg3015 = new Msg(0, 2, 3015, "'%s %s' should belong to exactly one application"); //for task and isr
	public static final Msg msg3016 = new Msg(0, 2, 3016, "No application allowed in SC1 and SC2");
	/**
	 * Passes 1 as its second argument where its neighbours pass 2; the meaning of that value lives
	 * in Msg.
	 */
	public static final Msg msg3017 = new Msg(0, 1, 3017, "No timing protection allowed in SC1 and SC3");
	public static final Msg msg3018 = new Msg(0, 2, 3018, "No protection hook allowed in SC1");
	/**
	 * The text reports the attribute as ignored rather than rejected, so processing is expected to
	 * continue past it.
	 */
	public static final Msg msg3019 = new Msg(0, 1, 3019, "FastTerminate allowed for SC1 with BCC1 only, it is ignored");
	/**
	 * %s receives the object that lacks STACKSIZE.
	 */
	public static final Msg msg3023 = new Msg(0, 2, 3023, "STACKSIZE shall be defined in %s");
	/**
	 * %s is meant for the detail text of the link error, following the fixed prefix.
	 */
	public static final Msg msg3024 = new Msg(0, 2, 3024, "UnsatisfiedLinkError : %s"); 
	public static final Msg msg3025 = new Msg(0, 2, 3025, "ALARMCALLBACK allowed in SC1 only");
	public static final Msg msg3026 = new Msg(0, 2, 3026, "%s requires timing protection attributes in TASKs or ISRs"); 
	/**
	 * %s names the feature that depends on a TPTimer being configured.
	 */
	public static final Msg msg3027 = new Msg(0, 2, 3027, "%s requires TPTimer defined"); 
	
	public static final Msg msg3100 = new Msg(0, 2, 3100, "Timer %s not supported");
	public static final Msg msg3101 = new Msg(0, 2, 3101, "'Value' of '%s' in all timers shall be equal");
	/**
	 * The first %s is the period and the second is the object it belongs to, so arguments must be
	 * passed in that order.
	 */
	public static final Msg msg3102 = new Msg(0, 2, 3102, "Not enough hardware parameters to calculate period %s for %s");
	public static final Msg msg3104 = new Msg(0, 2, 3104, "Period and all hardware timer parameters not allowed");
	/**
	 * The first %s names the rejected timer and the second the current TPTimer setting.
	 */
	public static final Msg msg3106 = new Msg(1, 2, 3106, "%s timer cannot be used when TPTimer is %s");
	/**
	 * The text states how the TPTimer priority is derived. With category 2 ISR priorities 3, 5 and
	 * 7 it would be 7 + 1 = 8, and this message covers the case where that result is too high.
	 */
	public static final Msg msg3107 = new Msg(0, 2, 3107, "TPTimer priority (max (isr2 priorities) + 1) too high");
	public static final Msg msg3108 = new Msg(0, 2, 3108, "RESOURCELOCK cannot refer to internal resource"); // for MAXRESLOCK
	public static final Msg msg3110 = new Msg(0, 2, 3110, "MAXRESOURCELOCKTIME cannot be 0"); // for MAXRESLOCK
	public static final Msg msg3111 = new Msg(0, 2, 3111, "Counter type mismatch"); //SystemTimer & SecondTimer
	public static final Msg msg3112 = new Msg(0, 2, 3112, "Counter cannot be HARDWARE if it is not used by hardware timer");
	/**
	 * %s takes the schedule table name.
	 */
	public static final Msg msg3113 = new Msg(126, 2, 3113, "Period of scheduletable %s is too long"); // %s - schedeltable name
	public static final Msg msg3114 = new Msg(126, 2, 3114, "UNIT of counter not used by timer should be TICKS"); // SystemTimer & SecondTimer
	public static final Msg msg3115 = new Msg(0, 2, 3115, "Priority of ISR category 1 less than TPTimer priority"); //for TPTimer
	public static final Msg msg3116 = new Msg(0, 2, 3116, "Attribute value shouldn't be greater than scheduletable's length"); //for EXPIRYPOINT offset
	public static final Msg msg3117 = new Msg(0, 2, 3117, "Referenced counter should be SOFTWARE"); //for ALARM
	public static final Msg msg3118 = new Msg(0, 1, 3118, "Alarm is driven (directly or indirectly) with counter incremented by this alarm"); //for ALARM
	/**
	 * Three %s slots in order: the object kind, the object name, then the task name. For example
	 * RESOURCE, Res1, T2.
	 */
	public static final Msg msg3119 = new Msg(0, 2, 3119, "%s '%s' does not have access to task '%s'"); //for RESOURCE, SCHTBL
	/**
	 * The two %d slots take the budget first, then the time frame, both in system clock ticks. A
	 * budget of 120 and a frame of 100 read EXECUTIONBUDGET = 120, TIMEFRAME = 100.
	 */
	public static final Msg msg3121 = new Msg(126, 2, 3121, "EXECUTIONBUDGET should be less to TIMEFRAME in system clock ticks (EXECUTIONBUDGET = %d, TIMEFRAME = %d)"); //for TASK
	public static final Msg msg3122 = new Msg(0, 2, 3122, "TIMEFRAME cannot be zero when COUNLIMIT > 0"); //for TASK
	public static final Msg msg3125 = new Msg(0, 2, 3125, "Locking resource should be included into resource list"); //for INTERRUPTLOCK
	/**
	 * 0x is literal text and %x prints lowercase hex without a prefix, so 4095 appears as 0xfff.
	 * The %s before it names the timing value.
	 */
	public static final Msg msg3126 = new Msg(1, 2, 3126, "Timing %s shall not exceed 0x%x"); //for APPLICATION
	public static final Msg msg3127 = new Msg(4, 2, 3127, "Each non-trusted application shall have DataSize attribute"); //for APPLICATION
	public static final Msg msg3128 = new Msg(0, 2, 3128, "Attribute STATUS cannot be STANDARD in SC3 and SC4"); //for system services STATUS in SC3 and SC4
	public static final Msg msg3129 = new Msg(0, 2, 3129, "Number of TASKs exceeds %d ");
	/**
	 * ModelBase.EOL splits the text over three lines. Each %s sits on its own line indented by
	 * four spaces, so two values are needed, one per line.
	 */
	public static final Msg msg3130 = new Msg(0, 2, 3130, "Invalid link configuration file. System comment not found:" + ModelBase.EOL
																						 + "    %s " + ModelBase.EOL
																						 + "    %s" );
	public static final Msg msg3131 = new Msg(0, 2, 3131, "No timing protection allowed in ISR category 1"); //ISR category 1 shall not have timing protection attributes
	/**
	 * %X prints uppercase hex after the literal 0x, so 43981 shows as 0xABCD. The following %s
	 * names the object whose address is wrong.
	 */
	public static final Msg msg3132 = new Msg(4, 2, 3132, "Incorrect beginning address 0x%X for the %s"); //OS Objects address error %X is hex address presentation
	public static final Msg msg3133 = new Msg(12, 2, 3133, "%s section must be defined for SC3 and SC4");
	public static final Msg msg3134 = new Msg(12, 2, 3134, "Link configuration file is not set");
	public static final Msg msg3135 = new Msg(0, 2, 3135, "ISR category 1 shall belong to a trusted application");
	public static final Msg msg3136 = new Msg(0, 1, 3136, "'STATUS' and 'COMSTATUS' shall be equal"); 
	public static final Msg msg3137 = new Msg(0, 1, 3137, "'IsrStackSize' is defined but not used"); 
	/**
	 * One %s and then two %X slots: the object name, then its address and its size. For example
	 * 32768 and 1024 print as 0x8000 and 0x400.
	 */
	public static final Msg msg3139 = new Msg(4, 2, 3139, "Incorrect memory settings for %s. Address = 0x%X, Size = 0x%X"); //OS Objects and Stacks memory parameters error
	public static final Msg msg3140 = new Msg(0, 1, 3140, "TPTimer is not allowed in SC1 and SC3"); //for TPTimer
	public static final Msg msg3141 = new Msg(0, 1, 3141, "Priority of ISR category 1 is equal to TPTimer priority"); //for TPTimer
	/**
	 * %s names the interrupt source and %d the IRQ number, so the second argument must be an
	 * integral value.
	 */
	public static final Msg msg3142 = new Msg(0, 2, 3142, "%s can not be assigned to IRQ number %d"); //for USERINT
	public static final Msg msg3143 = new Msg(0, 2, 3143, "Timing protection is configured but timing protection parameters are not defined");
	public static final Msg msg3144 = new Msg(0, 1, 3144, "'MAXALLINTERRUPTLOCKTIME' is ignored"); //for OS
	public static final Msg msg3145 = new Msg(0, 2, 3145, "Attribute 'DRIVER' should be OSINTERNAL"); //for counter driven by STM
	public static final Msg msg3146 = new Msg(0, 2, 3146, "Duplicate constant name");
	public static final Msg msg3147 = new Msg(1793, 2, 3147, "OFFSET value  shall be less then scheduletable DURATION value");
	public static final Msg msg3148 = new Msg(0, 2, 3148, "The APPLICATION shall has at least one TASK or ISR object defined");  // OS, Application Objects
	public static final Msg msg3149 = new Msg(64, 2, 3149, "SC3 and SC4 are not supported"); //system class
	/**
	 * Its second argument is 0, the same value used by the informational entries 3, 7 and 66.
	 */
	public static final Msg msg3150 = new Msg(0, 0, 3150, "The timer %s is used internally by the OS"); //system timer is used internally by the OS
	public static final Msg msg3151 = new Msg(0, 2, 3151, "COMCALLBACK are not allowed in SC2, SC3 and SC4"); //COMCALLBACK allowed in SC1 only
	public static final Msg msg3152 = new Msg(0, 2, 3152, "Attribute Freeze in SystemTimer and SecondTimer shall be equal");
	public static final Msg msg3153 = new Msg(4, 2, 3153, "For trusted application DataSize attribute shall be equal to zero");
	public static final Msg msg3154 = new Msg(0, 2, 3154, "Non periodic schedule table with HARD synchronization strategy is not allowed"); //for notperiodic schedule tables
	public static final Msg msg3155 = new Msg(1040, 2, 3155, "The ISR with vector offset 201 is already used for STM timer");
	/**
	 * %s names the hardware value and %f prints six decimals by default, so 2.5 appears as
	 * 2.500000 ns.
	 */
	public static final Msg msg3156 = new Msg(0, 2, 3156, "%s should be more than %f ns"); // hardware errors
	/**
	 * The first %s is the counter kind and the second the schedule table name.
	 */
	public static final Msg msg3157 = new Msg(126, 2, 3157, "Counter %s are not allowed for scheduletable '%s'");
	public static final Msg msg3158 = new Msg(1793, 2, 3158, "Each expiry point shall have a unique offset"); // scheduletable expiry point
	/**
	 * The allowed range is inclusive at both ends, apart from the zero case. With MINCYCLE 2 and
	 * MAXALLOWEDVALUE 100, offsets 0 and 2 through 100 pass, and 1 or 101 fall under this message.
	 */
	public static final Msg msg3159 = new Msg(1793, 2, 3159, "Offset for the initial expiry point shall be zero or be not less than MINCYCLE and less or equal to MAXALLOWEDVALUE"); //scheduletable expiry point initial offset 
	/**
	 * The same range as 3159, applied to the gap between two neighbouring offsets. With MINCYCLE
	 * 2, offsets 10 and 11 differ by 1 and break the rule.
	 */
	public static final Msg msg3160 = new Msg(1793, 2, 3160, "The number of ticks between two adjacent expiry points shall be be not less than MINCYCLE and less or equal to MAXALLOWEDVALUE");	 //OFFSET value is illegal
	public static final Msg msg3161 = new Msg(1793, 2, 3161, "The value of final delay shall be not less than MINCYCLE and less or equal to MAXALLOWEDVALUE"); //final delay value is illegal
	/**
	 * This entry requires exact equality. With MAXALLOWEDVALUE 999 the duration must be exactly
	 * 1000, while 3163 below accepts any duration up to 1000.
	 */
	public static final Msg msg3162 = new Msg(1793, 2, 3162, "DURATION value shall be equal to MAXALLOWEDVALUE + 1 value of its associated counter"); //DURATION value is illegal
	public static final Msg msg3163 = new Msg(1793, 2, 3163, "DURATION value shall be less or equal to MAXALLOWEDVALUE + 1 value of its associated counter"); // DURATION value is illegal
	public static final Msg msg3164 = new Msg(1793, 2, 3164, "AUTOSTART may be TRUE only if AUTOSTART.TYPE is ABSOLUTE"); //AUTOSTART scheduletable illegal error
	public static final Msg msg3165 = new Msg(1793, 2, 3165, "ADJUSTABLEEXPPOINT should be TRUE"); // ADJUSTABLEEXPPOINT Scheduletable error
	/**
	 * Worked case: a previous offset of 10 with MINCYCLE 5 gives 15. A next point with offset 20
	 * and MAXRETARD 4 gives 16, which is greater and so passes.
	 */
	public static final Msg msg3166 = new Msg(1793, 2, 3166, "The value of (OFFSET - MAXRETARD) of an expiry point shall be greater than (OFFSET  +  MINCYCLE)  of the previous expiry point"); //OFFSET value
	/**
	 * With OFFSET 90 and MAXADVANCE 5 the sum is 95, which is valid for a DURATION of 100 and not
	 * for a DURATION of 95.
	 */
	public static final Msg msg3167 = new Msg(1793, 2, 3167, "The value of (OFFSET + MAXADVANCE) of an expiry point shall be less than the DURATION of the schedule table"); //OFFSET
	public static final Msg msg3168 = new Msg(1793, 2, 3168, "The value of RELOFFSET shall be not equal to zero and shall be not less the (MAXALLOWEDVALUE - INITIAL OFFSET) value of its associated counter"); //RELOFFSET in SYNCCOUNTER
	public static final Msg msg3169 = new Msg(1793, 2, 3169, "The value of ABSVALUE shall be not less the MAXALLOWEDVALUE value of its associated counter"); //ABSVALUE
	/**
	 * %s names the other priority holder that clashes with the category 1 ISR.
	 */
	public static final Msg msg3170 = new Msg(0, 2, 3170, "Priority of ISR category 1 is equal to %s priority"); //priority conflict
	public static final Msg msg3171 = new Msg(0, 1, 3171, "Timing protection is configured together with ISR category 1"); // no timing protection allowed in ISR category 1
	/**
	 * %s names the timers compared.
	 */
	public static final Msg msg3172 = new Msg(0, 2, 3172, "Peripheral clock divider in all timers %s shall be equal");
	public static final Msg msg3173 = new Msg(0, 2, 3173, "Only one memory region is supported for platform %s");
	/**
	 * %s takes the platform name.
	 */
	public static final Msg msg3174 = new Msg(1, 2, 3174, "SC2, SC3 and SC4 are not supported for %s");
	public static final Msg msg3175 = new Msg(2176, 2, 3175, "Number of core shall be equal to NumberOfCores");
	
	public static final Msg msg3176 = new Msg(0, 2, 3176, "RES_SCHEDULER or 'RESOURCE' linked to RES_SCHEDULER are not allowed for ISR");
	/**
	 * Uses second argument 1, and the text says the attribute is ignored because the table named
	 * by %s is implicit.
	 */
	public static final Msg msg3177 = new Msg(1793, 1, 3177, "ADJUSTABLEEXPPOINT is ignored as scheduletable '%s' is implicit");  
	public static final Msg msg3178 = new Msg(0, 2, 3178, "Timing protection shall be applied for %s belonging to non-trusted application");
	public static final Msg msg3179 = new Msg(1793, 1, 3179, "Task %s activation is configured twice at the expiry point");
	/**
	 * The first %s is the task and the second the internal resource.
	 */
	public static final Msg msg3180 = new Msg(0, 2, 3180, "Non-preemptive task %s can not have internal resource %s");
	
	
	
	/**
	 * %s names the option that takes precedence over the others given.
	 */
	public static final Msg msg3 = new Msg(0, 0, 3, "Option %s is used, ignoring other options");
	
	/**
	 * %s names the object that is not allowed to carry events.
	 */
	public static final Msg msg6 = new Msg(0, 2, 6, "'EVENT's are not allowed for '%s'");
	public static final Msg msg7 = new Msg(0, 0, 7, "'EVENT' is defined in '%s'");
	public static final Msg msg23 = new Msg(0, 2, 23, "'IsrStackSize' shall be defined");
	public static final Msg msg38 = new Msg(0, 2,  38, "At least one '%s' shall be defined");
	public static final Msg msg46 = new Msg(0, 2,  46, "Same 'COUNTER' cannot be used for 'SysTimer' and 'SecondTimer'");
	public static final Msg msg51 = new Msg(0, 2,  51, "Extended 'TASK' is not supported in 'BCC1'");
	public static final Msg msg56 = new Msg(0, 2,  56, "'ISR' category 1 cannot have 'RESOURCE' reference");
	public static final Msg msg57 = new Msg(0, 2,  57, "'ISR' category 1 cannot use MESSAGE");
	public static final Msg msg58 = new Msg(0, 2,  58, "'ISR' cannot have reference to INTERNAL 'RESOURCE'");
	public static final Msg msg65 = new Msg(0, 2,  65, "Basic 'TASK' cannot be notified by 'SETEVENT' method");
	public static final Msg msg66 = new Msg(0, 0,  66, "'TASK' has no 'EVENT' reference");
	/**
	 * Event name first, task name second.
	 */
	public static final Msg msg72 = new Msg(0, 1,  72, "'EVENT' '%s' does not belong to 'TASK' '%s'");
	public static final Msg msg73 = new Msg(0, 2,  73, "More than one 'TASK' per priority is defined");
	public static final Msg msg86 = new Msg(0, 1,  86, "Basic task doesn't require stack size");
	public static final Msg msg87 = new Msg(0, 1,  87, "ISR category 1 doesn't require stack size");
	public static final Msg msg88 = new Msg(0, 1,  88, "In SC1 and SC2 classes STACKSIZE value for ISR is ignored");
	public static final Msg msg101 = new Msg(0, 2, 101, "'%s' shall be C-identifier");
	/**
	 * %s is the identifier and %d the length limit. A 40-character name checked against a limit of
	 * 31 fills the slots with that name and 31.
	 */
	public static final Msg msg107 = new Msg(0, 1, 107, "Identifier '%s' is longer than %d. It can cause compilation problem");
	/**
	 * %#x adds the 0x prefix itself, so 65535 prints as 0xffff.
	 */
	public static final Msg msg109 = new Msg(0, 1, 109, "'MAXALLOWEDVALUE' of hardware counter is assumed to be %#x. It will be changed");
	public static final Msg msg116 = new Msg(0, 2, 116, "One '%s' shall be defined");
	public static final Msg msg120 = new Msg(0, 2, 120, "USERESSCHEDULER is FALSE but RES_SCHEDULER is defined");
	public static final Msg msg123 = new Msg(0, 2, 123, "TASK can have one INTERNAL RESOURCE");
	/**
	 * The vector offset goes into a %s slot, so it is printed in its string form rather than as
	 * hex.
	 */
	public static final Msg msg140 = new Msg(1, 2, 140, "The ISR with vector offset %s is already used"); 
	public static final Msg msg141 = new Msg(1, 2, 141, "ISR of category 2 can not be assigned to XGATE");
	public static final Msg msg142 = new Msg(1, 1, 142, "VectorOffset %s is reserved");
	public static final Msg msg153 = new Msg(126, 2, 153, "Offset for at least one action should be equal to zero");
	
	public static final Msg msg201 = new Msg(0, 3, 201, "%s target is not supported by your license!");
	/**
	 * %s names the license and %d the number of days remaining.
	 */
	public static final Msg msg202 = new Msg(0, 1, 202, "License %s expires in %d days");
	public static final Msg msg203 = new Msg(0, 1, 203, "License %s will expire tonight at midnight");
	
//	IRQS errors
	public static final Msg msg252 = new Msg(0, 2, 252, "Priority of ISR category 2 higher than ISR category 1");
	public static final Msg msg253 = new Msg(0, 2, 253, "Priority of ISR category 1 less than ISR category 2");
	/**
	 * %s names the interrupt source compared with category 1.
	 */
	public static final Msg msg254 = new Msg(0, 2, 254, "Priority of %s higher than ISR category 1");
		
//	Timers
//	Hardware timers
	public static final Msg msg264 = new Msg(0, 2, 264, "%s Timer Channel %s can not be defined for both timers");
	public static final Msg msg265 = new Msg(1, 2, 265, "The same number is defined for both channels");

	/**
	 * Second argument 1, and the text says only that ORTI output is skipped.
	 */
	public static final Msg msg500 = new Msg(0, 1, 500, "ORTI license not found. ORTI file will not be generated");
	/**
	 * %d is the number of available mask bits.
	 */
	public static final Msg msg501 = new Msg(0, 2,  501, "'EVENT' masks don't arrange into %d bits");
	public static final Msg msg502 = new Msg(0, 2, 502, "Event mask can not be equal to zero");
	/**
	 * The first %s is the object kind, which is quoted in the text, and the second is its name.
	 */
	public static final Msg msg507 = new Msg(0, 1, 507, "'%s' %s is declared but never used");
	public static final Msg msg508 = new Msg(0, 2, 508, "'RESOURCE' %s is linked to itself");
	public static final Msg msg509 = new Msg(0, 2, 509, "'RESOURCE' with property 'INTERNAL' can not be linked");
	public static final Msg msg513 = new Msg(0, 2, 513, "'%s' must be defined as 'SysTimer'");
	/**
	 * Two %s slots name the two objects whose hardware coincides.
	 */
	public static final Msg msg515 = new Msg(0, 2, 515, "%s hardware cannot be the same as %s");
	public static final Msg msg516 = new Msg(0, 2, 516, "'%s' attributes shall be both 'USER' or 'OS'");
	
	/**
	 * Three %s slots: two event names, then the task text. The third slot runs straight into the
	 * word all, so any spacing must come from the argument.
	 */
	public static final Msg msg750 = new Msg(0, 1, 750, "'EVENT' '%s' and 'EVENT' '%s' share the same bit and used by 'TASK' %sall together");
	/**
	 * %.1f rounds to one decimal, so 12.34 appears as 12.3.
	 */
	public static final Msg msg753 = new Msg(0, 1, 753, "Period is out of representable range (%.1f)");
	/**
	 * In these four messages %s is the default file name used in place of one that was not given.
	 */
	public static final Msg msg755 = new Msg(0, 1, 755, "The name of OS property file is not defined explicitly, '%s' will be used");
	public static final Msg msg756 = new Msg(0, 1, 756, "The name of OS header configuration file is not defined explicitly, '%s' will be used");
	public static final Msg msg757 = new Msg(0, 1, 757, "The name of OS source configuration file is not defined explicitly, '%s' will be used");
	public static final Msg msg758 = new Msg(0, 1, 758, "The name of ORTI file is not defined explicitly, '%s' will be used");
	public static final Msg msg759 = new Msg(0, 1, 759, "'DEBUG_LEVEL' equals 0. Option -o is ignored. ORTI file will not be generated");
	public static final Msg msg765 = new Msg(0, 0, 765, "'EVENT' is treated as it is used by all the 'TASK's");
	public static final Msg msg766 = new Msg(0, 2, 766, "'EVENT' is declared but never used and there are no Extended 'TASK's");
	/**
	 * %.1f shows the substituted period with one decimal, for example 1000.25 as 1000.3.
	 */
	public static final Msg msg775 = new Msg(0, 1, 775, "Specified 'Period' cannot be represented in hardware. 'Period' %.1f is calculated");
	
//	System problems
	public static final Msg msg800 = new Msg(0, 2, 800, "Number of priorities exceeds %d");
	/**
	 * In the limit messages %d is the maximum allowed, not the actual count.
	 */
	public static final Msg msg801 = new Msg(0, 2, 801, "Number of RESOURCEs exceeds %d");
	public static final Msg msg802 = new Msg(0, 2, 802, "Number of ALARMs exceeds %d");
	public static final Msg msg803 = new Msg(0, 2, 803, "Number of MESSAGESs exceeds %d");
	public static final Msg msg804 = new Msg(0, 2, 804, "Number of COUNTERs exceeds %d");
	public static final Msg msg805 = new Msg(0, 2, 805, "ALARMTIME for autostarted alarm can not be more than MAXALLOWEDVALUE of COUNTER");
	/**
	 * With MINCYCLE 1 and MAXALLOWEDVALUE 65535, cycle times from 1 to 65534 satisfy the text, and
	 * 65535 does not.
	 */
	public static final Msg msg806 = new Msg(0, 2, 806, "CYCLETIME for autostarted alarm shall be not less than MINCYCLE and less than MAXALLOWEDVALUE of COUNTER");
	public static final Msg msg807 = new Msg(0, 2, 807, "Number of APPMODEs exceeds %d");
	public static final Msg msg808 = new Msg(0, 2, 808, "APPMODE attribute shall be defined");
	public static final Msg msg809 = new Msg(0, 2, 809, "SENDINGMESSAGE attribute shall refer to message with MESSAGEPROPERTY=SEND_STATIC_INTERNAL");
	/**
	 * %s names the sending message whose receivers disagree.
	 */
	public static final Msg msg810 = new Msg(0, 1, 810, "Different INITIALVALUE defined for SENDINGMESSAGE %s receivers");
	public static final Msg msg811 = new Msg(0, 2, 811, "COM object shall be defined if at least one MESSAGE exists");
	public static final Msg msg812 = new Msg(0, 2, 812, "The NOTIFICATION other than NONE can not be defined for SEND_STATIC_INTERNAL message");
	/**
	 * %s is the repeated flag name.
	 */
	public static final Msg msg813 = new Msg(0, 2, 813, "The FLAGNAME %s already defined");
	/**
	 * %s is the message name.
	 */
	public static final Msg msg814 = new Msg(0, 1, 814, "Message %s with RECEIVE_QUEUED_INTERNAL property referenced by more than one TASK/ISR");
	/**
	 * Second argument 0, and %s names the referenced message.
	 */
	public static final Msg msg815 = new Msg(0, 0, 815, "Reference to %s MESSAGE");
}
