/*
 * Holds the string keys and literal texts that the generators use to look up and compare
 * attributes of the OIL model, plus integer factors for time units. Keys with dots name nested
 * attributes as a path: VersionOsPropVx passes them with the OS element to Model.getValue, and it
 * also builds paths at run time by appending a suffix such as ".HCBasePage" to TdAttrTargetMCU.
 * The TdValue strings are compared with lookup results through equals, so their spelling and case
 * must match the model text exactly. As interface fields, every entry is implicitly public, static
 * and final, and a class can reach them through the interface name.
 */
package com.elnerix.tools.sysgen.target;

/**
 *
 * Global values used in OIL model
 *
 */
public interface Values {
  // OIL Attributes
  public static final String TdAttrACCESSOR_MESSAGE = "ACCESSOR.MESSAGE";
  public static final String TdAttrACCESSNAME = "ACCESSNAME";
  public static final String TdAttrACTION = "ACTION";
  public static final String TdAttrACTION_EVENT = "ACTION.EVENT";
  public static final String TdAttrACTION_COUNTER = "ACTION.COUNTER";
  public static final String TdAttrACTION_TASK = "ACTION.TASK";
  /**
   * TdAttrAPPMODE, TdAttrALARMTIME and TdAttrCYCLETIME are paths under TdAttrAUTOSTART: each is
   * the parent key, a dot and the child name, so renaming the parent means editing each of these
   * paths as well.
   */
  public static final String TdAttrAPPMODE = "AUTOSTART.APPMODE";
  public static final String TdAttrAUTOSTART = "AUTOSTART";
  public static final String TdAttrAddress = "Address";
  public static final String TdAttrALARMCALLBACKNAME = "ACTION.ALARMCALLBACKNAME";
  public static final String TdAttrALARMTIME = "AUTOSTART.ALARMTIME";
  public static final String TdAttrCYCLETIME = "AUTOSTART.CYCLETIME";
  public static final String TdAttrCATEGORY = "CATEGORY";
  public static final String TdAttrCC = "CC";
  public static final String TdAttrSCALABILITYCLASS = "SCALABILITYCLASS";
  public static final String TdAttrCALLBACKNAME = "CALLBACKROUTINENAME";
  public static final String TdAttrCDATATYPE = "CDATATYPE";
  public static final String TdAttrChannel = "Channel";
  public static final String TdAttrTimerHardwareChannel = "TimerHardware.Channel";
  public static final String TdAttrClearMask = "ClearMask";
  public static final String TdAttrClockFrequency = "TargetMCU.ClockFrequency";
  public static final String TdAttrClockDivider = "TargetMCU.ClockDivider";
  public static final String TdAttrClockMultiplier = "TargetMCU.ClockMultiplier";
  public static final String TdAttrCOUNTER = "COUNTER";
  public static final String TdAttrCounterSize = "CounterSize";
  public static final String TdAttrDEBUG_LEVEL   = "DEBUG_LEVEL";
  public static final String TdAttrDllBuildNumber = "DllBuildNumber";
  public static final String TdAttrEVENT   = "EVENT";
  public static final String TdAttrEventMaskSize = "EventMaskSize";
  /**
   * The MESSAGEPROPERTY.* keys (initial value, C data type, sending message) repeat the text of
   * TdAttrMESSAGEPROPERTY as their prefix instead of building on the constant, so the two must be
   * kept in step by hand.
   */
  public static final String TdAttrINITIALVALUE = "MESSAGEPROPERTY.INITIALVALUE";
  public static final String TdAttrInitialState = "InitialState";
  public static final String TdAttrInterruptDispatcher = "InterruptDispatcher";
  public static final String TdAttrInterruptSource = "InterruptSource";
  public static final String TdAttrIntPrio = "IntPrio";
  public static final String TdAttrISRSourceControl = "TargetMCU.ISRSourceControl";
  public static final String TdAttrIsrStackSize = "IsrStackSize";
  public static final String TdAttrISRPRIORITY = "ISRPRIORITY";
  public static final String TdAttrFLAGNAME = "NOTIFICATION.FLAGNAME";
  public static final String TdAttrHook = "Hook";
  public static final String TdAttrMASK = "MASK";
  public static final String TdAttrMAXALLOWEDVALUE = "MAXALLOWEDVALUE";
  public static final String TdAttrMaxIsrPrio  = "MaxIsrPrio";
  public static final String TdAttrMESSAGE = "MESSAGE";
  public static final String TdAttrMESSAGEPROPERTY = "MESSAGEPROPERTY";
  /**
   * Ends with the same segment as TdAttrCDATATYPE; that constant is the bare leaf name, while this
   * one is the full path under MESSAGEPROPERTY.
   */
  public static final String TdAttrMSGDATATYPE = "MESSAGEPROPERTY.CDATATYPE";
  public static final String TdAttrSENDINGMESSAGE = "MESSAGEPROPERTY.SENDINGMESSAGE";
  public static final String TdAttrMINCYCLE = "MINCYCLE";
  public static final String TdAttrMAXALLOWED = "MAXALLOWED";
  /**
   * TdAttrModuloValue and TdAttrHWModuloValue name the same leaf, TimerModuloValue, one with the
   * TimerHardware level in the path and one without, so which one works depends on the element the
   * lookup starts from.
   */
  public static final String TdAttrModuloValue = "TimerHardware.TimerModuloValue";
  public static final String TdAttrHWModuloValue = "TimerModuloValue";
  public static final String TdAttrModuloBitNum = "TimerHardware.ModuloBitNum";
  public static final String TdAttrName = "Name";
  public static final String TdAttrNOTIFICATION = "NOTIFICATION";
  public static final String TdAttrNOTIFICATION_EVENT = "NOTIFICATION.EVENT";
  public static final String TdAttrNOTIFICATION_TASK = "NOTIFICATION.TASK";
  public static final String TdAttrOsPropertyFile = "OsPropertyFile";
  public static final String TdAttrOsCfgHeaderFile = "OsCfgHeaderFile";
  public static final String TdAttrOsCfgSourceFile = "OsCfgSourceFile";
  public static final String TdAttrPeriod = "Period";
  public static final String TdAttrPrescalerValue = "TimerHardware.Prescaler.Value";
  public static final String TdAttrPrescaler = "TimerHardware.Prescaler";
  /**
   * Unlike most timer keys, this path and the next one start at TargetMCU and go all the way down
   * to the hardware prescaler of the system timer in a single string.
   */
  public static final String TdAttrGlobEMIOSPrescalerValue = "TargetMCU.SysTimer.TimerHardware.GlobalMIOSPrescaler.Value";
  public static final String TdAttrGlobPrescaler = "TargetMCU.SysTimer.TimerHardware.GlobalMIOSPrescaler";
  public static final String TdAttrHWPrescalerValue = "Prescaler.Value";
  public static final String TdAttrPrecisionTimer = "TargetMCU.PrecisionTimer";
  public static final String TdAttrPRIORITY = "PRIORITY";
  public static final String TdAttrPrio     = "Prio";
  public static final String TdAttrRESOURCE    = "RESOURCE";
  public static final String TdAttrRESOURCEPROPERTY = "RESOURCEPROPERTY";
  public static final String TdAttrLINKEDRESOURCE = "RESOURCEPROPERTY.LINKEDRESOURCE";
  public static final String TdAttrResourceScheduler = "USERESSCHEDULER";
  public static final String TdAttrRTSEL = "RTSEL";
  public static final String TdAttrScalePeriod = "TimeScale.ScalePeriod";
  public static final String TdAttrSCHEDULE = "SCHEDULE";
  public static final String TdAttrGROUPSCHEDULE = "GROUPSCHEDULE";
  public static final String TdAttrSetMask = "SetMask";
  public static final String TdAttrSourceName = "SourceName";
  public static final String TdAttrSourceNamePriorityLevel = "SourceName.PriorityLevel";
  public static final String TdAttrSTACKSIZE = "STACKSIZE";
  public static final String TdAttrStackOverflowCheck = "StackOverflowCheck";
  public static final String TdAttrSTATUS = "STATUS";
  public static final String TdAttrStepTime  = "StepTime";
  public static final String TdAttrTPTimer = "TargetMCU.TPTimer";
  /**
   * The timer group: TargetMCU.SysTimer, SecondTimer and their Core1 variants, which the constants
   * below extend with .COUNTER, .ISRPRIORITY, .TimerHardware and other leaves; these full paths
   * let a caller such as genOsProp_Counters_Alarms_OSTIM query the OS element in one call.
   */
  public static final String TdAttrSysTimer = "TargetMCU.SysTimer";
  public static final String TdAttrSecondTimer = "TargetMCU.SecondTimer";
  public static final String TdAttrSysTimerCore1 = "TargetMCU.SysTimerCore1";
  public static final String TdAttrSecondTimerCore1 = "TargetMCU.SecondTimerCore1";
  public static final String TdAttrSysTimerCOUNTER = "TargetMCU.SysTimer.COUNTER";
  public static final String TdAttrSecondTimerCOUNTER = "TargetMCU.SecondTimer.COUNTER";
  public static final String TdAttrSysTimerCore1COUNTER = "TargetMCU.SysTimerCore1.COUNTER";
  public static final String TdAttrSecondTimerCore1COUNTER = "TargetMCU.SecondTimerCore1.COUNTER";
  public static final String TdAttrSysTimerISRPRIORITY = "TargetMCU.SysTimer.ISRPRIORITY";
  public static final String TdAttrSecondTimerISRPRIORITY = "TargetMCU.SecondTimer.ISRPRIORITY";
  public static final String TdAttrSysTimerISRPRIORITYCore1 = "TargetMCU.SysTimerCore1.ISRPRIORITY";
  public static final String TdAttrSecondTimerISRPRIORITYCore1 = "TargetMCU.SecondTimerCore1.ISRPRIORITY";
  public static final String TdAttrTPTimerISRPRIORITY = "TargetMCU.TPTimer.ISRPRIORITY";
  public static final String TdAttrSysTimerHardware = "TargetMCU.SysTimer.TimerHardware";
  public static final String TdAttrSecondTimerHardware = "TargetMCU.SecondTimer.TimerHardware";
  public static final String TdAttrTPTimerHardware = "TargetMCU.TPTimer.TimerHardware";
  public static final String TdAttrSysTimerRTSEL = "TargetMCU.SysTimer.TimerHardware.RTSEL";
  public static final String TdAttrSecondTimerRTSEL = "TargetMCU.SecondTimer.TimerHardware.RTSEL";
  /**
   * This path has a TimerHardware level, while TdAttrHWSysTimerPrescaler below lacks it;
   * genOsProp_Counters_Alarms_OSTIM reads this one and writes OSTIMPRESCALER only when its value
   * equals "OS".
   */
  public static final String TdAttrSysTimerPrescaler = "TargetMCU.SysTimer.TimerHardware.Prescaler";
  public static final String TdAttrSecondTimerPrescaler = "TargetMCU.SecondTimer.TimerHardware.Prescaler";
  public static final String TdAttrHWSysTimerPrescaler = "TargetMCU.SysTimer.Prescaler";
  public static final String TdAttrHWSecondTimerPrescaler = "TargetMCU.SecondTimer.Prescaler";
  public static final String TdAttrSysTimerPrescalerValue = "TargetMCU.SysTimer.TimerHardware.Prescaler.Value";
  public static final String TdAttrSecondTimerPrescalerValue = "TargetMCU.SecondTimer.TimerHardware.Prescaler.Value";
  public static final String TdAttrHWSysTimerPrescalerValue = "TargetMCU.SysTimer.Prescaler.Value";
  public static final String TdAttrHWSecondTimerPrescalerValue = "TargetMCU.SecondTimer.Prescaler.Value";
  /**
   * genOsProp_Counters_Alarms_OSTIM tests the values of these two modulo paths by length, so an
   * empty value leaves out the OSTIMMODULO and OSTIM2MODULO defines.
   */
  public static final String TdAttrSysTimerModuloValue = "TargetMCU.SysTimer.TimerHardware.TimerModuloValue";
  public static final String TdAttrSecondTimerModuloValue = "TargetMCU.SecondTimer.TimerHardware.TimerModuloValue";
  public static final String TdAttrSysTimerPeriod = "TargetMCU.SysTimer.Period";
  public static final String TdAttrSecondTimerPeriod = "TargetMCU.SecondTimer.Period";
  public static final String TdAttrSysTimerChannel = "TargetMCU.SysTimer.Channel";
  public static final String TdAttrSecondTimerChannel = "TargetMCU.SecondTimer.Channel";
  public static final String TdAttrSysTimerHardwareChannel = "TargetMCU.SysTimer.TimerHardware.Channel";
  public static final String TdAttrSecondTimerHardwareChannel = "TargetMCU.SecondTimer.TimerHardware.Channel";
  public static final String TdAttrTPTimerHardwareChannel = "TargetMCU.TPTimer.TimerHardware.Channel";
  public static final String TdAttrSysTimerHardwareTimer = "TargetMCU.SysTimer.TimerHardware.Timer";
  public static final String TdAttrSecondTimerHardwareTimer = "TargetMCU.SecondTimer.TimerHardware.Timer";
  public static final String TdAttrSysTimerTimer = "TargetMCU.SysTimer.Timer";
  public static final String TdAttrSecondTimerTimer = "TargetMCU.SecondTimer.Timer";
  public static final String TdAttrTimeScaleStep  = "TimeScale.Step";
  public static final String TdAttrStep = "Step";
  public static final String TdAttrStepNumber = "StepNumber";
  /**
   * The constant name says StepOffset, but the key text is just "Offset".
   */
  public static final String TdAttrStepOffset = "Offset";
  /**
   * Holds the same text as TdAttrPeriod, so a lookup with either constant reaches the same
   * attribute.
   */
  public static final String TdAttrStepPeriod = "Period";
  public static final String TdAttrTASK = "TASK";
  public static final String TdAttrTICKSPERBASE = "TICKSPERBASE";
  public static final String TdAttrTargetMCU = "TargetMCU";
  public static final String TdAttrTimerHardware = "TimerHardware";
  public static final String TdAttrTimerTimer = "Timer";
  public static final String TdAttrTimerHardwareTimer = "TimerHardware.Timer";
  public static final String TdAttrTimeScale = "TimeScale";
  public static final String TdAttrTimeUnit   = "TimeScale.TimeUnit";
  public static final String TdAttrTYPE   = "TYPE";
  public static final String TdAttrUSEMESSAGERESOURCE = "USEMESSAGERESOURCE";
  public static final String TdAttrUSEMESSAGESTATUS = "USEMESSAGESTATUS";
  public static final String TdAttrWITHOUTCOPY = "WITHOUTCOPY";
  public static final String TdAttrIrqChannelNumber = "IrqChannelNumber";
  public static final String TdAttrIrqChannel = "IrqChannel";
  public static final String TdAttrIrqNumber = "IrqChannel.IrqNumber";
  public static final String TdAttrFastIrq = "FastIrq";
  public static final String TdAttrOrtiVersion = "OrtiVersion"; 
  /**
   * The constant name says ISRVECTOR, but the key text is just "VECTOR".
   */
  public static final String TdAttrISRVECTOR = "VECTOR";
  public static final String TdAttrCritIsr = "CritIsr";
  public static final String TdAttrCritIsr2 = "CritIsr2";
  public static final String TdAttrMainIsr = "MainIsr";
  public static final String TdAttrPeriphIsr = "PeriphIsr";
  public static final String TdAttrVectorOffset = "VectorOffset";
  public static final String TdAttrXGATE = "XGATE";
  public static final String TdAttrAbsoluteTime = "AbsoluteTime";

  // OIL Values
  public static final String TdValueFULL   = "FULL";
  /**
   * Like every TdValue string, these are matched against looked-up text with equals, so a model
   * value in another case or spelling matches none of them.
   */
  public static final String TdValueNON    = "NON";
  public static final String TdValueMIXED  = "MIXED";
  public static final String TdValueSWCOUNTER = "SWCOUNTER";
  public static final String TdValueHWCOUNTER = "HWCOUNTER";
  public static final String TdValueNONE   = "NONE";
  public static final String TdValueAUTO  = "AUTO";
  public static final String TdValueINTERNALRESOURCE = "INTERNAL";
  /**
   * VersionOsPropVx compares flag attributes such as HCBasePage, HCLowPower and HCBankCode with
   * this text; the comparison is case-sensitive, so "true" would not switch a define on.
   */
  public static final String TdValueTRUE = "TRUE";
  public static final String TdValueFALSE = "FALSE";
  /**
   * Time-unit spellings; note that TdValuemks holds "us", not "mks".
   */
  public static final String TdValuems   = "ms";
  public static final String TdValuemks   = "us";
  public static final String TdValuens   = "ns";
  public static final String TdValueticks  = "ticks";
  public static final String TdValueEMIOS  = "eMIOS";
  public static final String TdValueDEC  = "DEC";
  public static final String TdValueFIT  = "FIT";
 
  
  public static final String TdValueBCC1   = "BCC1";
  public static final String TdValueECC1   = "ECC1";

  public static final String TdValueFLAG   = "FLAG";
  public static final String TdValueACTIVATETASK = "ACTIVATETASK";
  public static final String TdValueSETEVENT = "SETEVENT";
  public static final String TdValueCALLBACK = "COMCALLBACK";
  public static final String TdValueSendStatInt = "SEND_STATIC_INTERNAL";
  public static final String TdValueRcvQueued = "RECEIVE_QUEUED_INTERNAL";

  /**
   * Sits among the values but is used as an object name; its text matches the name part of the
   * OSRES_SCHEDULER define that getRessCount checks.
   */
  public static final String TdNameRES_SCHEDULER = "RES_SCHEDULER";
  public static final String TdValueLINKEDRESOURCE = "LINKED";

  public static final String TdValueRTI = "PIT_RTI";
 
  public static final String TdValueMDC = "MDC";

  public static final String TdValuePIT = "PIT";
 
  public static final String TdValueTIMTOI = "TIMTOI";
 
 
  public static final String TdValueHC12BC32 = "HC12BC32";

  /* S12x processor families */
  public static final String TdValueS12DP256 = "S12DP256";
  public static final String TdValueS12C128 = "S12C128";
  public static final String TdValueS12B128 = "S12B128";
  public static final String TdValueS12Q128 = "S12Q128";
  public static final String TdValueS12XDP512 = "S12XDP512";
  public static final String TdValueS12XHZ512 = "S12XHZ512";

  /**
   * Factors converting time units to nanoseconds: 1 ns is NS_MULT, 1 us is MKS_MULT = 1000 ns, and
   * 1 ms is MS_MULT = 1,000,000 ns, so 5 ms gives 5 * MS_MULT = 5,000,000. These are int, so a
   * product above Integer.MAX_VALUE (about 2147 ms in ns) wraps around unless one operand is
   * widened to long first.
   */
  public static final int NS_MULT   = 1;
  public static final int MKS_MULT   = 1000;
  public static final int MS_MULT   = 1000 * 1000;

}
