/*
 * Declares a fixed catalogue of Def constants, each built from a symbol name string and a short
 * text describing the configuration condition, count or value that the symbol stands for. There
 * are no methods and no mutable state: every entry is created once when the interface is
 * initialized and is then shared by every user. Entries are reached by qualified name, or
 * unqualified from any class that implements the interface. Related symbols are grouped by area:
 * timing counts, attribute flags and hooks, event width, timers and prescalers, object counts,
 * schedule tables, and per-core and IOC settings. Each Def carries its name string rather than the
 * Java field name, and in several cases the two differ.
 */
package com.elnerix.tools.sysgen.gen.model;

/**
 * Fields declared in an interface are implicitly public, static and final, so the repeated
 * modifiers below change nothing. Adding a new symbol means adding one more constant in the same
 * two-argument form.
 */
public interface DefOsProp {
  /**
   * This is the only entry constructed with a null description; every other entry passes
   * description text. Anything that reads the description therefore meets a null only here.
   */
  public final static Def OSPROP_H =
    new Def("OSPROP_H", null);

  /**
   * Timing group: counts come in pairs, tasks first and then ISR2. The same task/ISR2 pairing
   * repeats for execution budgets, interrupt lock times and resource lock times below.
   */
  public final static Def OSNTPTSKARRIV =
    new Def("OSNTPTSKARRIV", "The number of tasks with TIMEFRAME > 0 ");
  public final static Def OSNTPISRARRIV =
    new Def("OSNTPISRARRIV", "The number of ISR2 with TIMEFRAME > 0 ");
  /**
   * By its description this value is the sum of the two that follow. For example, 3 tasks with a
   * budget and 2 ISR2s with an execution time give 5. Changing how either part is counted
   * therefore changes this total as well.
   */
  public final static Def OSNTPBGTS =
    new Def("OSNTPBGTS", 
    		"The number of task with execution budget  and ISR2 with execution time "+
    		"(OSNTPBGTS=OSNTPTSKBGTS+OSNTPISRBGTS)");
  public final static Def OSNTPTSKBGTS =
    new Def("OSNTPTSKBGTS", "The number of task with Execution Budget > 0");
  public final static Def OSNTPISRBGTS =
    new Def("OSNTPISRBGTS", "The number of ISR2 with Execution Time > 0");

  /**
   * These lock-time counts count objects, so each task or ISR2 adds at most 1.
   */
  public final static Def OSNTPTSKINTLOCKTIME =
    new Def("OSNTPTSKINTLOCKTIME", "The number of task with OS Interrupt Lock Time");
  public final static Def OSNTPISRINTLOCKTIME =
    new Def("OSNTPISRINTLOCKTIME", "The number of ISR2 with OS Interrupt Lock Time");
  public final static Def OSNTPTSKRESLOCKTIME =
    new Def("OSNTPTSKRESLOCKTIME", "The number of task with at least one Resource Lock Time");
  public final static Def OSNTPISRRESLOCKTIME =
    new Def("OSNTPISRRESLOCKTIME", "The number of ISR2 with at least one Resource Lock Time");

  /**
   * This pair counts configurations rather than objects. A task with two resource lock times adds
   * 1 to OSNTPTSKRESLOCKTIME but 2 here.
   */
  public final static Def OSNTPTSKRESLOCKS = 
	   new Def("OSNTPTSKRESLOCKS", 
		       "number of all resource locking time configurations for TASKs");
  
  public final static Def OSNTPISRRESLOCKS = 
	   new Def("OSNTPISRRESLOCKS", 
		       " number of all resource locking time configurations for ISRs cat.2");

  /**
   * From here a long run of flags begins. Each description names one configuration attribute and
   * the value, mostly TRUE, that the symbol reflects.
   */
  public final static Def OSHCBASEPAGE =
    new Def("OSHCBASEPAGE", "HCBasePage attribute is set to TRUE");
  public final static Def OSBANKCODE =
    new Def("OSBANKCODE", "HCBankCode attribute is set to TRUE");
  public final static Def OSBANKDATA =
    new Def("OSBANKDATA", "HCBankData attribute is set to TRUE");
  public final static Def OSSAVEPAGEREGS_1 =
    new Def("OSSAVEPAGEREGS_1", "ISR1Support attribute is set to TRUE");
  /**
   * Both entries describe a common stack size. Only OSCOMMONSTKSIZE narrows it to basic tasks and
   * states the unit as bytes.
   */
  public final static Def OSSTKSIZE =
    new Def("OSSTKSIZE", "Common stack size");
  public final static Def OSCOMMONSTKSIZE =
    new Def("OSCOMMONSTKSIZE", "Specifies the common stack size for basic tasks in bytes");
  /**
   * Application counts. The two per-core entries split OSNNOTTRUSTEDAPPS between the first and
   * second core, so in a two-core configuration they add up to it. For example, 2 on the first
   * core and 1 on the second give 3.
   */
  public final static Def OSNAPPS =
    new Def("OSNAPPS", "number of OS-applications");
  public final static Def OSNTRUSTEDFUNCTIONS =
    new Def("OSNTRUSTEDFUNCTIONS", "number of trusted functions");
  public final static Def OSNNOTTRUSTEDAPPS =
    new Def("OSNNOTTRUSTEDAPPS", "number of not trusted applications");
  public final static Def OSNNOTTRUSTEDAPPSCORE0 =
    new Def("OSNNOTTRUSTEDAPPSCORE0", "number of not trusted applications of the first core");
  public final static Def OSNNOTTRUSTEDAPPSCORE1 =
    new Def("OSNNOTTRUSTEDAPPSCORE1", "number of not trusted applications of the second core");
  public final static Def OSHAS_RESTARTTASK =
    new Def("OSHAS_RESTARTTASK", "Application with HAS_RESTARTTASK = TRUE exists");
  /**
   * These three flags describe three different values of the same schedule policy setting:
   * non-preemptive, mixed and full.
   */
  public final static Def OSNOPREEMPT =
    new Def("OSNOPREEMPT", "non-preemptive schedule pollicy is set");
  public final static Def OSMIXPREEMPT =
    new Def("OSMIXPREEMPT", "mixed schedule pollicy is set");
  public final static Def OSFULLPREEMPT = 
    new Def("OSFULLPREEMPT", "preemptive schedule pollicy is set");
  /**
   * This entry carries the same description text as OSMESSAGE further down. Only the name string
   * tells the two apart.
   */
  public final static Def LOCALMESSAGESONLY =
    new Def("LOCALMESSAGESONLY", "at least one MESSAGE object defined");
  public final static Def OSNOFASTTERMINATE =
    new Def("OSNOFASTTERMINATE", "FastTerminate attribute is set to FALSE");
  public final static Def OSRESOURCEISR =
    new Def("OSRESOURCEISR", "at least one ISR using resource is defined");
  public final static Def OSRES_SCHEDULER =
    new Def("OSRES_SCHEDULER", "USERESSCHEDULER attribute has TRUE value");
  /**
   * The field name differs from the name string it carries ("OSTSKFPU"). Anything that matches
   * symbols by string sees "OSTSKFPU", not the field name.
   */
  public final static Def OS_TSK_FLOATING_POINT =
    new Def("OSTSKFPU", "at least one TASK has FLOATINGPOINT attribute set to TRUE");
  /**
   * The same split between field name and string applies here: the string is "OSISRFPU". Also,
   * this flag depends on a single attribute, while the task variant depends on any task having the
   * attribute.
   */
  public final static Def OS_ISR_FLOATING_POINT=
    new Def("OSISRFPU", "ISRFLOATINGPOINT attribute has TRUE value");
  public final static Def OSEXTSTATUS =
    new Def("OSEXTSTATUS", "STATUS attribute has the EXTENDED value");
  /**
   * Unlike the boolean flags around it, this entry stands for an attribute value.
   */
  public final static Def OSORTIDEBUGLEVEL =
    new Def("OSORTIDEBUGLEVEL", "value of DEBUG_LEVEL attribute");
  /**
   * The two entries after this one carry sub-values of the same StackOverflowCheck attribute that
   * this flag tests: the pattern and its size.
   */
  public final static Def OSSTKCHECK =
    new Def("OSSTKCHECK", "attribute StackOverflowCheck is set to TRUE");
  public final static Def OSSTKCHECKPATTERN =
    new Def("OSSTKCHECKPATTERN", "equal to StackOverflowCheck/Pattern");
  public final static Def OSSTKCHECKPATTERNSIZE =
    new Def("OSSTKCHECKPATTERNSIZE", "equal to StackOverflowCheck/PatternSize");
  /**
   * OS-level hook flags start here; application-level hooks follow under the OSAPPHOOK prefix.
   */
  public final static Def OSHOOKERROR =
    new Def("OSHOOKERROR", "User-supplied OS hook for error handling is used");
  public final static Def OSGETSERVICEID =
    new Def("OSGETSERVICEID", "USEGETSERVICEID is set to TRUE");
  public final static Def OSPARAMETERACCESS =
    new Def("OSPARAMETERACCESS", "USEPARAMETERACCESS is set to TRUE");
  public final static Def OSHOOKPRETASK =
    new Def("OSHOOKPRETASK", "PRETASKHOOK is set to TRUE");
  public final static Def OSHOOKPOSTTASK =
    new Def("OSHOOKPOSTTASK", "POSTTASKHOOK is set to TRUE");
  public final static Def OSISRHOOKS =
    new Def("OSISRHOOKS", "IsrHooks is set to TRUE");
  public final static Def OSHOOKSTARTUP =
    new Def("OSHOOKSTARTUP", "STARTUPHOOK is set to TRUE");
  public final static Def OSHOOKSHUTDOWN =
    new Def("OSHOOKSHUTDOWN", "SHUTDOWNHOOK is set to TRUE");
  public final static Def OSHOOKPROTECTION =
    new Def("OSHOOKPROTECTION", "PROTECTIONHOOK is set to TRUE");
  /**
   * OSAPPHOOKSTARTUP and OSAPPHOOKSHUTDOWN reuse the exact description text of OSHOOKSTARTUP and
   * OSHOOKSHUTDOWN. Only the name string separates the application level from the OS level.
   */
  public final static Def OSAPPHOOKSTARTUP =
    new Def("OSAPPHOOKSTARTUP", "STARTUPHOOK is set to TRUE");
  public final static Def OSAPPHOOKSHUTDOWN =
    new Def("OSAPPHOOKSHUTDOWN", "SHUTDOWNHOOK is set to TRUE");
  public final static Def OSAPPHOOKERROR =
    new Def("OSAPPHOOKERROR", "ERRORHOOK is set to TRUE");
  /**
   * These two are negative flags: they describe the absence of category 1 or category 2 ISRs. This
   * is the opposite sense to the "at least one" flags elsewhere.
   */
  public final static Def OSNOISR1 =
    new Def("OSNOISR1", "no defined ISR category 1");
  public final static Def OSNOISR2 =
    new Def("OSNOISR2", "no defined ISR category 2");
  public final static Def OSISRSTACKSIZE =
    new Def("OSISRSTACKSIZE", "ISRs stack size");
  /**
   * The three event-width symbols split configurations by the largest generated MASK value. A
   * largest mask of 0x80 falls under OSEVENT8, 0x4000 under OSEVENT16, and 0x20000 under
   * OSEVENT32.
   */
  public final static Def OSEVENT8 =
    new Def("OSEVENT8", "all events have generated MASK value less than 0x100");
  public final static Def OSEVENT16 =
    new Def("OSEVENT16", "an event that has generated MASK value greater than 0xFF and all events have generated MASK value less than 0x10000");
  public final static Def OSEVENT32 =
    new Def("OSEVENT32", "an event that has generated MASK value greater than 0xFFFF");
  /**
   * Counts of tasks and user ISR2s belonging to applications counted by OSNNOTTRUSTEDAPPS.
   */
  public final static Def OSNNONTRUSTEDTSKS =
    new Def("OSNNONTRUSTEDTSKS", "Number of tasks which belongs to nontrusted applications ");
  public final static Def OSNNONTRUSTEDISR =
    new Def("OSNNONTRUSTEDISR", "Number of user's ISR2 which belongs to nontrusted applications ");
  public final static Def OSISRENTRYEXIT =
    new Def("OSISRENTRYEXIT", "ISR entry/exit frames must be implemented");
  /**
   * OSISR2MAXIPL and OSTPMAXIPL share the same description text. Each is followed by an OSLOAD
   * entry describing the matching inline load. The TP variant loads one more than the maximum
   * category 2 priority, so a maximum of 5 gives 6.
   */
  public final static Def OSISR2MAXIPL =
    new Def("OSISR2MAXIPL", "Max priority of ISR category 2");
  public final static Def OSLOADISR2MAXIPL =
    new Def("OSLOADISR2MAXIPL", "Equal to _asm(ldaa #<maximum ISR priority>)");
  public final static Def OSTPMAXIPL =
    new Def("OSTPMAXIPL", "Max priority of ISR category 2");
  public final static Def OSLOADTPMAXIPL =
    new Def("OSLOADTPMAXIPL", "Equal to _asm(ldaa #<maximum isr category 2 priority plus 1>)");
  /**
   * One flag per message NOTIFICATION value: ACTIVATETASK, SETEVENT, CALLBACK and FLAG. OSNFLAGS
   * further down counts the FLAG messages that OSSIGFLAG only marks as present.
   */
  public final static Def OSSIGACTIVTASK =
    new Def("OSSIGACTIVTASK", "at least one message with NOTIFICATION=ACTIVATETASK is defined");
  public final static Def OSSIGEVENT =
    new Def("OSSIGEVENT", "at least one message with NOTIFICATION=SETEVENT is defined");
  public final static Def OSSIGCALLBACK =
    new Def("OSSIGCALLBACK", "at least one message with NOTIFICATION=CALLBACK is defined");
  public final static Def OSSIGFLAG =
    new Def("OSSIGFLAG", "at least one message with NOTIFICATION=FLAG is defined");
  /**
   * This covers the INCREMENTCOUNTER alarm action. The other alarm actions have their own flags
   * further down under the OSALM prefix.
   */
  public final static Def OSALMINCCOUNTER =
    new Def("OSALMINCCOUNTER", "ALARM(s) with action = INCREMENTCOUNTER exist");
  /**
   * OSHWCOUNTER is the yes/no form of the hardware counter condition. OSNHWCTRS gives the count,
   * which its description limits to 0, 1 or 2.
   */
  public final static Def OSHWCOUNTER =
    new Def("OSHWCOUNTER", "Shall be defined if any timer is HWCOUNTER");
  public final static Def OSNHWCTRS =
    new Def("OSNHWCTRS", "equal to number of system timers of type HWCOUNTER (0, 1 or 2)");
  /**
   * This count excludes the TP timer, whereas OSNISR further down includes it.
   */
  public final static Def OSNSYSTMRS =
    new Def("OSNSYSTMRS", "The number of timers, excluding TP Timer");
  /**
   * These flags hold when the named timer is configured as either counter type. The OS2 twins
   * further down describe the timers assigned to core 1.
   */
  public final static Def OSSYSTIMER =
    new Def("OSSYSTIMER", "SysTimer has the HWCOUNTER or SWCOUNTER value");
  public final static Def OSSECONDTIMER =
    new Def("OSSECONDTIMER", "SecondTimer has the HWCOUNTER or SWCOUNTER value");
  public final static Def OSTIMPRECISE =
    new Def("OSTIMPRECISE", "PrecisionTimer attribute is set to TRUE");
  /**
   * Hardware channel for the system timer on the default core. The OS2 prefix on the next entry
   * marks the core 1 counterpart, a pattern repeated for the prescaler, timer hardware, channel
   * and freeze entries.
   */
  public final static Def OSTIMCHAN =
    new Def("OSTIMCHAN", "Hardware channel for System timer");


  public final static Def OS2TIMCHAN =
    new Def("OS2TIMCHAN", "Hardware channel for System timer assigned to core 1");

  /**
   * Prescaler group: one value per timer module, with the OS2 prefix marking the entry for core 1.
   * The eMIOS descriptions differ in wording from entry to entry, so read each one individually
   * rather than inferring it from the field name.
   */
  public final static Def OSeMIOSGLOBALPRESCALER =
    new Def("OSeMIOSGLOBALPRESCALER", "value of eMIOS.GlobalMIOSPrescaler or eMIOS0.GlobalMIOSPrescaler");
  public final static Def OS2eMIOSGLOBALPRESCALER =
	    new Def("OS2eMIOSGLOBALPRESCALER", "value of eMIOS.GlobalMIOSPrescaler for core 1");

  public final static Def OSeMIOS1GLOBALPRESCALER =
    new Def("OSeMIOS1GLOBALPRESCALER", "value of eMIOS1.GlobalMIOSPrescaler  for core 1");
  public final static Def OS2eMIOS1GLOBALPRESCALER =
	    new Def("OS2eMIOS1GLOBALPRESCALER", "value of SecondTimer2.eMIOS1.GlobalMIOSPrescaler");

  public final static Def OSeMIOS2GLOBALPRESCALER =
    new Def("OSeMIOS2GLOBALPRESCALER", "value of eMIOS2.GlobalMIOSPrescaler  for core 1");
  public final static Def OS2eMIOS2GLOBALPRESCALER =
	    new Def("OS2eMIOS2GLOBALPRESCALER", "value of SecondTimer2.eMIOS2.GlobalMIOSPrescaler");

  /**
   * The FTM prescalers cover modules 0 through 7. That gives eight unprefixed entries here and
   * eight OS2 entries just after.
   */
  public final static Def OSFTM0GLOBALPRESCALER =
    new Def("OSFTM0GLOBALPRESCALER", "value of FTM0.GlobalFTMPrescaler");
  public final static Def OSFTM1GLOBALPRESCALER =
    new Def("OSFTM1GLOBALPRESCALER", "value of FTM1.GlobalFTMPrescaler");
  public final static Def OSFTM2GLOBALPRESCALER =
    new Def("OSFTM2GLOBALPRESCALER", "value of FTM2.GlobalFTMPrescaler");
  public final static Def OSFTM3GLOBALPRESCALER =
    new Def("OSFTM3GLOBALPRESCALER", "value of FTM3.GlobalFTMPrescaler");
  public final static Def OSFTM4GLOBALPRESCALER =
    new Def("OSFTM4GLOBALPRESCALER", "value of FTM4.GlobalFTMPrescaler");
  public final static Def OSFTM5GLOBALPRESCALER =
    new Def("OSFTM5GLOBALPRESCALER", "value of FTM5.GlobalFTMPrescaler");
  public final static Def OSFTM6GLOBALPRESCALER =
    new Def("OSFTM6GLOBALPRESCALER", "value of FTM6.GlobalFTMPrescaler");
  public final static Def OSFTM7GLOBALPRESCALER =
    new Def("OSFTM7GLOBALPRESCALER", "value of FTM7.GlobalFTMPrescaler");
  
  public final static Def OS2FTM0GLOBALPRESCALER =
	    new Def("OS2FTM0GLOBALPRESCALER", "value of FTM0.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM1GLOBALPRESCALER =
	    new Def("OS2FTM1GLOBALPRESCALER", "value of FTM1.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM2GLOBALPRESCALER =
	    new Def("OS2FTM2GLOBALPRESCALER", "value of FTM2.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM3GLOBALPRESCALER =
	    new Def("OS2FTM3GLOBALPRESCALER", "value of FTM3.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM4GLOBALPRESCALER =
	    new Def("OS2FTM4GLOBALPRESCALER", "value of FTM4.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM5GLOBALPRESCALER =
	    new Def("OS2FTM5GLOBALPRESCALER", "value of FTM5.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM6GLOBALPRESCALER =
	    new Def("OS2FTM6GLOBALPRESCALER", "value of FTM6.GlobalFTMPrescaler for core 1");
	  public final static Def OS2FTM7GLOBALPRESCALER =
	    new Def("OS2FTM7GLOBALPRESCALER", "value of FTM7.GlobalFTMPrescaler for core 1");

  /**
   * General object presence flags. The COM flags that follow each mirror one COM attribute.
   */
  public final static Def OSALARM =
    new Def("OSALARM", "at least one ALARM object defined");
  public final static Def OSMESSAGE =
    new Def("OSMESSAGE", "at least one MESSAGE object defined");
  public final static Def OSCOMEXTSTATUS =
    new Def("OSCOMEXTSTATUS", "COMSTATUS attribute is set to COMEXTENDED");
  public final static Def OSCOMHOOKERROR =
    new Def("OSCOMHOOKERROR", "COMERRORHOOK attribute is set to TRUE");
  public final static Def OSCOMGETSERVICEID =
    new Def("OSCOMGETSERVICEID", "COMUSEGETSERVICEID attribute is set to TRUE");
  public final static Def OSCOMPARAMETERACCESS =
    new Def("OSCOMPARAMETERACCESS", "COMUSEPARAMETERACCESS attribute is set to TRUE");
  public final static Def OSCOMHOOKSTARTUP =
    new Def("OSCOMHOOKSTARTUP", "COMSTARTCOMEXTENSION attribute is set to TRUE");

  /**
   * Each of these flags depends on an ISR whose IrqChannel has the named value.
   */
  public final static Def OSDECISR =
    new Def("OSDECISR", "Shall be defined if ISR with IrqChannel = DEC exists");
  public final static Def OSFITISR =
    new Def("OSFITISR", "Shall be defined if ISR with IrqChannel = FIT exists");

  /**
   * The timer hardware symbol is shared by the system and second timers. OSTIMINIT further down
   * covers the case where the second timer uses different hardware.
   */
  public final static Def OSTIM =
    new Def("OSTIM", "Hardware for System/Second timer");

  public final static Def OS2TIM =
    new Def("OS2TIM", "Hardware for System/Second timer assigned to core 1");
   
  public final static Def OSTIM2CHAN =
    new Def("OSTIM2CHAN", "Hardware channel for Second timer");
  
  public final static Def OS2TIM2CHAN =
    new Def("OS2TIM2CHAN", "Hardware channel for Second timer assigned to core 1 ");

  public final static Def OSTIMPRESCALER =
    new Def("OSTIMPRESCALER", "The Prescaler value of the timer");
  public final static Def OSTIMMODULO =
    new Def("OSTIMMODULO", "The TimerModuloValue of the timer");
  /**
   * These two split the system timer modulo into its low two bits and the remaining bits. A modulo
   * of 10 gives OSFITP = 10 & 0x3 = 2 and OSFITPEXT = 10 >> 2 = 2, and 2 + (2 << 2) rebuilds 10.
   */
  public final static Def OSFITP =
    new Def("OSFITP", "system timer modulo & 0x3");
  public final static Def OSFITPEXT =
    new Def("OSFITPEXT", "<system timer modulo >> 2");
  /**
   * Object counts start here. Most descriptions state the count directly as a number of configured
   * objects.
   */
  public final static Def OSNAPPMODES = 
    new Def("OSNAPPMODES", "equal to number of APPMODES objects");
  public final static Def OSNTSKS =
    new Def("OSNTSKS", "equal to number of TASK objects");
  public final static Def OSNXTSKS =
    new Def("OSNXTSKS", "equal to number of extended TASK objects");
  public final static Def OSNISRRESS =
    new Def("OSNISRRESS", "number of RESOURCEs which are used by ISRs");
  public final static Def OSNCTRS =
    new Def("OSNCTRS", "equal to number of COUNTER objects");
  /**
   * The count includes the scheduler resource. Two STANDARD resources plus the scheduler resource
   * give 3.
   */
  public final static Def OSNRESS =
    new Def("OSNRESS", "The number of RESOURCEs with task priority, STANDARD or LINKED plus resscheduler");
  /**
   * OSNUSERALMS counts alarms only, while OSNALMS also adds schedule tables. Four alarms and two
   * schedule tables give 4 and 6.
   */
  public final static Def OSNUSERALMS =
    new Def("OSNUSERALMS", "equal to number of ALARM objects");
  public final static Def OSNALMS =
    new Def("OSNALMS", "equal to number of ALARM and SCHEDULETABLES objects");
  public final static Def OSNAUTOALMS =
    new Def("OSNAUTOALMS", "equal to number of auto-start alarms");
  public final static Def OSNMSGS =
    new Def("OSNMSGS", "equal to the number of MESSAGE objects");
  public final static Def OSNFLAGS =
    new Def("OSNFLAGS", "equal to number of MESSAGE objects that have NOTIFICATION = FLAG");
  /**
   * RECEIVE_QUEUED_INTERNAL is one of the RECEIVE values, so queued messages are also counted in
   * OSNRCVMSGS. OSNQUEMSGS can therefore never exceed OSNRCVMSGS.
   */
  public final static Def OSNQUEMSGS =
    new Def("OSNQUEMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY = RECEIVE_QUEUED_INTERNAL");
  public final static Def OSNRCVMSGS =
    new Def("OSNRCVMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to one of RECEIVE_xxxx values");
  public final static Def OSNSNDMSGS =
    new Def("OSNSNDMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to SEND_STATIC_INTERNAL");
  /**
   * Sum of ISRs, system timers and the TP timer. Five ISRs, two system timers and one TP timer
   * give 8.
   */
  public final static Def OSNISR =
    new Def("OSNISR", "equal to summ of number ISR, system timers and TPTimer");
  public final static Def OSHIGHISRPRIO =
    new Def("OSHIGHISRPRIO", "equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY");
  public final static Def OSHIGHTPISRPRIO =
    new Def("OSHIGHTPISRPRIO", "equal to TP ISR prio");
  /**
   * Priorities are counted once each however many sources share them. ISRs at 3 and 3 plus a timer
   * at 5 give 2.
   */
  public final static Def OSNIPLS = 
    new Def("OSNIPLS", "equal to number of different ISR priorities including timers");

  public final static Def OSNIPLSCORE0 = 
    new Def("OSNIPLSCORE0", "equal to number of different ISR priorities for core 0 including timers");

  public final static Def OSNIPLSCORE1 = 
    new Def("OSNIPLSCORE1", "equal to number of different ISR priorities for core 1 including timers");
    
  /**
   * Per-core highest priorities. The core 1 description adds 1 to the highest priority, unlike its
   * core 0 twin, so a highest priority of 4 on core 1 yields 5.
   */
  public final static Def OSHIGHISRPRIOCORE0 =
    new Def("OSHIGHISRPRIOCORE0", "equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY for core 0");
  public final static Def OSHIGHISRPRIOCORE1 =
	    new Def("OSHIGHISRPRIOCORE1", "equal to 1 + the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY for core 1");
  public final static Def OSHIGHINTPRIOCORE0 =
    new Def("OSHIGHINTPRIOCORE0", "equal to TP ISR prio for core 0");
  public final static Def OSHIGHINTPRIOCORE1 =
    new Def("OSHIGHINTPRIOCORE1", "equal to TP ISR prio for core 1");
  public final static Def OSCOMNMODES =
    new Def("OSCOMNMODES", "equal to the number of values defined for COMAPPMODE attributes");
  /**
   * TP timer hardware and the freeze flags. Each freeze flag follows one timer's Freeze attribute,
   * with OS2 entries for the timers assigned to core 1.
   */
  public final static Def OSTPTIM =
    new Def("OSTPTIM", "Hardware for TPTimer timer");
  public final static Def OSTPTIMFREEZE =
    new Def("OSTPTIMFREEZE", "Freeze in TPTimer is set to TRUE");
  public final static Def OSSYSTIMFREEZE =
    new Def("OSSYSTIMFREEZE", "Freeze in SysTimer is set to TRUE");
  public final static Def OS2SYSTIMFREEZE =
	    new Def("OS2SYSTIMFREEZE", "Freeze in SysTimer2 is set to TRUE");

  public final static Def OSSECONDFREEZE =
    new Def("OSSECONDFREEZE", "Freeze in SecondTimer is set to TRUE");
  
  public final static Def OS2SECONDFREEZE =
    new Def("OS2SECONDFREEZE", "Freeze in SecondTimer2 is set to TRUE");
  

  /**
   * Alarm action flags: one per ACTION value ACTIVATETASK, SETEVENT and ALARMCALLBACK.
   */
  public final static Def OSALMACTIVTASK =
    new Def("OSALMACTIVTASK", "at least one alarm has the ACTION = ACTIVATETASK");
  public final static Def OSALMSETEVENT =
    new Def("OSALMSETEVENT", "east one alarm has the ACTION = SETEVENT");
  public final static Def OSALMCALLBACK =
    new Def("OSALMCALLBACK", "at least one alarm has the  the ACTION = ALARMCALLBACK");
  /**
   * The threshold is strict. With 32 tasks this symbol is not defined; with 33 it is.
   */
  public final static Def OSEXTPRIORS =
    new Def("OSEXTPRIORS", "defined if number of TASK objects more than 32");
  public final static Def OSRESOURCE =
    new Def("OSRESOURCE", "at least one resource with task priority and RESOURCEPROPERTY = STANDARD (including RES_SCHEDULER) is defined");
  public final static Def OSINRES =
    new Def("OSINRES", "at least one internal resource is defined");
  public final static Def OSCOUNTER =
    new Def("OSCOUNTER", "defined if at least one COUNTER object defined ");
  /**
   * OSSCHEDULETABLES and OSAUTOSCHEDULETABLES are the "greater than zero" forms of OSNSCTS and
   * OSNAUTOSCTS.
   */
  public final static Def OSNSCTS =
    new Def("OSNSCTS", "equal to the number of scheduletables");
  public final static Def OSAUTOSCHEDULETABLES =
    new Def("OSAUTOSCHEDULETABLES", "defined if the number of autostart scheduletables > 0");
  public final static Def OSNAUTOSCTS =
    new Def("OSNAUTOSCTS", "The number of autostart scheduletables");
  public final static Def OSSCHEDULETABLES =
    new Def("OSSCHEDULETABLES", "defined if number of scheduletables > 0");
  /**
   * Synchronisation symbols: one for the synchronisation attribute, and one each for the HARD,
   * SMOOTH, EXPLICIT and IMPLICIT strategies.
   */
  public final static Def OSSCTSYNC =
    new Def("OSSCTSYNC", "defined if LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION is TRUE");
  public final static Def OSSCTSYNCHARD =
    new Def("OSSCTSYNCHARD", "defined if  SYNC_STRATEGY is HARD");
  public final static Def OSSCTSYNCSMOOTH =
    new Def("OSSCTSYNCSMOOTH", "defined if  SYNC_STRATEGY is SMOOTH");
  public final static Def OSSCTSETEVENT =
    new Def("OSSCTSETEVENT", "defined if number of scheduletables set event actions > 0");
  public final static Def OSSCTSYNCEXPLICIT =
    new Def("OSSCTSYNCEXPLICIT", "defined if SYNCSTRATEGY is EXPLICIT");
  public final static Def OSSCTSYNCIMPLICIT =
    new Def("OSSCTSYNCIMPLICIT", "defined if SYNCSTRATEGY is IMPLICIT");
  
  /**
   * The name string "OS_MULTI_INSTANCE" differs from the field name, so any lookup by string must
   * use the string.
   */
  public final static Def OSMULTIINSTANCE =
    new Def("OS_MULTI_INSTANCE", "The OS is configured in multi-instance mode");
  
  /**
   * Multi-core group: system-wide totals, then CORE0/CORE1 pairs for tasks, ISR2s, counters and
   * resources.
   */
  public final static Def OSNCORES =
    new Def("OSNCORES", "The number of cores in the system");
  
  public final static Def OSNSPINLOCKS =
    new Def("OSNSPINLOCKS", "The number number of spinlocks");
  
  public final static Def OSNESTEDSPINLOCKS =
    new Def("OSNESTEDSPINLOCKS", "- defined if there are 'next' spinlocks");
  
  public final static Def OSNTASKSCORE0 =
    new Def("OSNTASKSCORE0", "The number of tasks assigned to core 0");
  
  public final static Def OSNTASKSCORE1 =
    new Def("OSNTASKSCORE1", "The number of tasks assigned to core 1");
  
  public final static Def OSNUSERISRCORE0 =
    new Def("OSNUSERISRCORE0", "The number of ISR2s assigned to core 0");
  
  public final static Def OSNUSERISRCORE1 =
    new Def("OSNUSERISRCORE1", "The number of ISR2s assigned to core 1");
  
  public final static Def OSNCTRSCORE0 =
    new Def("OSNCTRSCORE0", "The number of counters assigned to core 0");
  
  public final static Def OSNCTRSCORE1 =
    new Def("OSNCTRSCORE1", "The number of counters assigned to core 1");
  
  /**
   * Resources are split by priority kind: task-priority resources here, and ISR-priority resources
   * in the next pair.
   */
  public final static Def OSNRESSCORE0 =
    new Def("OSNRESSCORE0", "The number of RESOURCEs with task priority assigned to core 0");

  public final static Def OSNRESSCORE1 =
    new Def("OSNRESSCORE1", "The number of RESOURCEs with task priority assigned to core 1");
  
  public final static Def OSNISRRESSCORE0 =
    new Def("OSNISRRESSCORE0", "The number of RESOURCEs with ISR priority assigned to core 0");

  public final static Def OSNISRRESSCORE1 =
    new Def("OSNISRRESSCORE1", "The number of RESOURCEs with ISR priority assigned to core 1");
  
  /**
   * IOC counts cover the four combinations of "LastIsBest" or "Queued" with non-grouped or grouped
   * communications.
   */
  public final static Def OSNIOCBUFFERS =
    new Def("OSNIOCBUFFERS", "The number of \"LastIsBest\" non-grouped communications");
  
  public final static Def OSNIOCQUEUES =
    new Def("OSNIOCQUEUES", "The number of \"Queued\" non-grouped communications");

  /**
   * Both this entry and the next carry name strings that differ from their field names
   * ("OS_IOC_CALLBACK_ISR_ID_MASTER_CORE" and "OS_STARTUP_ADDR_CORE_ID_1").
   */
  public final static Def OSISRCBKCORE0 = 
    new Def("OS_IOC_CALLBACK_ISR_ID_MASTER_CORE", "ISR ID used for the IOC callbacks on core 0");
	   
  public final static Def OSSTARTUPADDRCOREID1 = 
    new Def("OS_STARTUP_ADDR_CORE_ID_1", "The start address of the second core in a multi instance configuration");
	   
  public final static Def OSNIOCGROUPBUFFERS =
    new Def("OSNIOCGROUPBUFFERS", "The number of \"LastIsBest\" grouped  communications");
  
  public final static Def OSNIOCGROUPQUEUES =
    new Def("OSNIOCGROUPQUEUES", "The number of \"Queued\" grouped communications");


  /**
   * IOC action flags. SETEVENT is further split into buffer and queue variants by OSIOCBUFFEREVENT
   * and OSIOCQUEUEEVENT below.
   */
  public final static Def OSIOCACTION = 
    new Def("OSIOCACTION", "defined if there is IOC object(s) with configured action");
  
  public final static Def OSIOCSETEVENT =
    new Def("OSIOCSETEVENT", "defined if there is IOC object(s) with ACTION=SETEVENT");
  
  public final static Def OSIOCCALLBACKCORE =
    new Def("OSIOCCALLBACKCORE", "defined if there is IOC object(s) with configured callback");
  
  /**
   * This entry carries the same description text as OSIOCCALLBACKCORE, so only the name string
   * separates the two.
   */
  public final static Def OSIOCCROSSCORECALLBACK = 
    new Def("OSIOCCROSSCORECALLBACK", "defined if there is IOC object(s) with configured callback");

 /**
  * Per-core split of OSNHWCTRS. Each entry keeps the same 0 to 2 range given in its description.
  */
 public final static Def OSNHWCTRSCORE0 =
    new Def("OSNHWCTRSCORE0", "The number of system timers of type HWCOUNTER (0, 1 or 2) assigned to core 0");
  
  public final static Def OSNHWCTRSCORE1 =
    new Def("OSNHWCTRSCORE1", "The number of system timers of type HWCOUNTER (0, 1 or 2) assigned to core 1");
  
  public final static Def OS2SYSTIMER =
    new Def("OS2SYSTIMER", "SysTimer has the HWCOUNTER or SWCOUNTER value assigned to core 1");
  
  public final static Def OS2SECONDTIMER =
    new Def("OS2SECONDTIMER", "SecondTimer has the HWCOUNTER or SWCOUNTER value assigned to core 1");
  
  /**
   * The condition has two parts. If the second timer is used but shares the system timer's
   * hardware, this symbol is not defined.
   */
  public final static Def OSTIMINIT =
    new Def("OSTIMINIT", "Shall be defined if SecondTimer is used and SecondTimer.TimerHardware is not equal to SystemTimer.TimerHardware");
  
  public final static Def OSTIMER =
    new Def("OSTIMER", "Shall be defined if corresponding timer is used");
 
  public final static Def OSNALMACTSCORE =
    new Def("OSNALMACTSCORE", "The number of crosscore action");
    
  public final static Def OSSCTNULLPOINT =
    new Def("OSSCTNULLPOINT", "defined if expire point with 0 offset is present");
  
  /**
   * These are cumulative thresholds. An application with one peripheral region meets
   * OSPERIPHERALS0 only, two meet 0 and 1, and three meet all three.
   */
  public final static Def OSPERIPHERALS0 =
    new Def("OSPERIPHERALS0", "Trere is an application with at least one Peripheral region");
  
  public final static Def OSPERIPHERALS1 =
    new Def("OSPERIPHERALS1", "Trere is an application with at least two Peripheral regions");

  public final static Def OSPERIPHERALS2 =
    new Def("OSPERIPHERALS2", "Trere is an application with three Peripheral regions");

  public final static Def OSNIOCCALLBACKS =
    new Def("OSNIOCCALLBACKS", "The number of IOC communication objects with callbacks");

  /**
   * These two split the IOC SETEVENT case by communication kind, "last is best" and "queued".
   */
  public final static Def OSIOCBUFFEREVENT =
    new Def("OSIOCBUFFEREVENT", "defined if there is 'last is best' IOC object(s) with ACTION=SETEVENT");

  public final static Def OSIOCQUEUEEVENT =
    new Def("OSIOCQUEUEEVENT", "defined if there is 'queued' IOC object(s) with ACTION=SETEVENT");
  
  /**
   * Four linkage flags, one for each pairing of a core 1 timer (SysTimer2, SecondTimer2) with a
   * core 0 timer (SysTimer, SecondTimer).
   */
  public final static Def OS2SYSTIM_TO_SYSTIM =
	    new Def("OS2SYSTIM_TO_SYSTIM", "SysTimer2 linked to SysTimer ");
  public final static Def OS2SYSTIM_TO_SECONDTIM =
	    new Def("OS2SYSTIM_TO_SECONDTIM", "SysTimer2 linked to SecondTimer ");
  public final static Def OS2SECONDTIM_TO_SYSTIM =
	    new Def("OS2SECONDTIM_TO_SYSTIM", "SecondTimer2 linked to SysTimer ");
  public final static Def OS2SECONDTIM_TO_SECONDTIM =
	    new Def("OS2SECONDTIM_TO_SECONDTIM", "SecondTimer2 linked to SecondTimer ");

  /**
   * Core numbers for the master and second core, which the per-core symbols above are split by.
   */
  public final static Def OS_MASTER_CORE =
	    new Def("OS_MASTER_CORE", "The Master Core number");
  public final static Def OS_SECOND_CORE =
	    new Def("OS_SECOND_CORE", "The Second Core number");
}
