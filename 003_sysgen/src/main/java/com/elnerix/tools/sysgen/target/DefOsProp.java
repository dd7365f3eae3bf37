package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.target.Define.Def;

/**
 * OS properties.
 *
 */
public interface DefOsProp {

	//OSPROP_H
    Def OSPROP_H = new Def ("OSPROP_H",null);

    //OSNTPTSKARRIV : SET(LABEL) if NTPTSKARRIV>0
    Def OSNTPTSKARRIV = new Def ("OSNTPTSKARRIV","The number of tasks with TIMEFRAME > 0 ");

    //OSNTPISRARRIV : SET(LABEL) if NTPISRARRIV>0
    Def OSNTPISRARRIV = new Def ("OSNTPISRARRIV","The number of ISR2 with TIMEFRAME > 0 ");

    //OSNTPBGTS : SET(LABEL) if NTPTSKBGTS > 0 && NTPISRBGTS > 0
    Def OSNTPBGTS = new Def ("OSNTPBGTS","The number of task with execution budget  and ISR2 with execution time (OSNTPBGTS=OSNTPTSKBGTS+OSNTPISRBGTS)");

    //OSNTPTSKBGTS : SET(LABEL) if NTPTSKBGTS > 0
    Def OSNTPTSKBGTS = new Def ("OSNTPTSKBGTS","The number of task with Execution Budget > 0");

    //OSNTPISRBGTS : SET(LABEL) if NTPISRBGTS > 0
    Def OSNTPISRBGTS = new Def ("OSNTPISRBGTS","The number of ISR2 with Execution Time > 0");

    //OSNTPTSKINTLOCKTIME : SET(LABEL) if NTPTSKINTLOCLTIME > 0
    Def OSNTPTSKINTLOCKTIME = new Def ("OSNTPTSKINTLOCKTIME","The number of task with OS Interrupt Lock Time");

    //OSNTPISRINTLOCKTIME : SET(LABEL) if NTPISRINTLOCKTIME > 0
    Def OSNTPISRINTLOCKTIME = new Def ("OSNTPISRINTLOCKTIME","The number of ISR2 with OS Interrupt Lock Time");

    //OSNTPTSKRESLOCKTIME : The numeber of task with at least one Resource Lock Time
    Def OSNTPTSKRESLOCKTIME = new Def ("OSNTPTSKRESLOCKTIME","The number of task with at least one Resource Lock Time");

    //OSNTPISRRESLOCKTIME : The numeber of ISR2 with at least one Resource Lock Time
    Def OSNTPISRRESLOCKTIME = new Def ("OSNTPISRRESLOCKTIME","The number of ISR2 with at least one Resource Lock Time");

    //OSNTPTSKRESLOCKS : number of all resource locking time configurations for TASKs
    Def OSNTPTSKRESLOCKS = new Def ("OSNTPTSKRESLOCKS","number of all resource locking time configurations for TASKs");

    //OSNTPISRRESLOCKS : number of all resource locking time configurations for ISRs cat.2
    Def OSNTPISRRESLOCKS = new Def ("OSNTPISRRESLOCKS"," number of all resource locking time configurations for ISRs cat.2");

    //OSHCBASEPAGE : SET(LABEL) if HCBasePage is TRUE
    Def OSHCBASEPAGE = new Def ("OSHCBASEPAGE","HCBasePage attribute is set to TRUE");

    //OSHCLOWPOWER : SET(LABEL) if HCLowPower is TRUE
    Def OSHCLOWPOWER = new Def ("OSHCLOWPOWER","HCLowPower is set to TRUE");

    //OSBANKCODE : SET(LABEL) if HCBankCode is TRUE
    Def OSBANKCODE = new Def ("OSBANKCODE", "HCBankCode attribute is set to TRUE");

    //OSBANKDATA : defined if at least one task has a private data in bank memory
    Def OSBANKDATA = new Def ("OSBANKDATA", "");

    //OSSAVEPAGEREGS_1 : defined if OSBANKCODE or OSBANKDATA defined or NAPPS > 1
    Def OSSAVEPAGEREGS_1 = new Def ("OSSAVEPAGEREGS_1", "");

    //OSSTKSIZE : Common stack size
    Def OSSTKSIZE = new Def ("OSSTKSIZE","Common stack size");

    //OSNAPPS: number of OS-applications
    Def OSNAPPS = new Def ("OSNAPPS","number of OS-applications");

    //OSNTRUSTEDFUNCTIONS : number of trusted functions
    Def OSNTRUSTEDFUNCTIONS = new Def ("OSNTRUSTEDFUNCTIONS","number of trusted functions");

    //OSNNOTTRUSTEDAPPS : number of not trusted applications
    Def OSNNOTTRUSTEDAPPS = new Def ("OSNNOTTRUSTEDAPPS","number of not trusted applications");

    //OSHAS_RESTARTTASK : defined if RESTTASK is set to TRUE
    Def OSHAS_RESTARTTASK = new Def ("OSHAS_RESTARTTASK","");

    //OSNOPREEMPT : non-preemptive schedule pollicy is set
    Def OSNOPREEMPT = new Def ("OSNOPREEMPT","non-preemptive schedule pollicy is set");

    //OSMIXPREEMPT : mixed schedule pollicy is set
    Def OSMIXPREEMPT = new Def ("OSMIXPREEMPT","mixed schedule pollicy is set");

    //OSFULLPREEMPT : preemptive schedule pollicy is set
    Def OSFULLPREEMPT = new Def ("OSFULLPREEMPT","preemptive schedule pollicy is set");

    //LOCALMESSAGESONLY : set(label)  at lease one message has MESSAGEPROPERTY != inter-core
    Def LOCALMESSAGESONLY = new Def ("LOCALMESSAGESONLY","at least one MESSAGE object defined");

    //OSNOFASTTERMINATE : FastTerminate attribute is set to FALSE
    Def OSNOFASTTERMINATE = new Def ("OSNOFASTTERMINATE","FastTerminate attribute is set to FALSE");

    //OSRESOURCEISR : defined if ISR using resource defined at application
    Def OSRESOURCEISR = new Def ("OSRESOURCEISR","at least one ISR using resource is defined");

    //OSRES_SCHEDULER : USERESSCHEDULER attribute has TRUE value
    Def OSRES_SCHEDULER = new Def ("OSRES_SCHEDULER","USERESSCHEDULER attribute has TRUE value");

    //OSEXTSTATUS : STATUS attribute has the EXTENDED value
    Def OSEXTSTATUS = new Def ("OSEXTSTATUS","STATUS attribute has the EXTENDED value");

    //OSORTIDEBUGLEVEL : value of DEBUG_LEVEL attribute
    Def OSORTIDEBUGLEVEL = new Def ("OSORTIDEBUGLEVEL","value of DEBUG_LEVEL attribute");

    //OSSTKCHECK : SET(LABEL) if stack overflow feature is set (StackOverflowCheck is TRUE)
    Def OSSTKCHECK = new Def ("OSSTKCHECK","attribute StackOverflowCheck is set to TRUE");

    //OSSTKCHECKPATTERN : equal to StackOverflowCheck/Pattern
    Def OSSTKCHECKPATTERN = new Def ("OSSTKCHECKPATTERN","equal to StackOverflowCheck/Pattern");

    //OSSTKCHECKPATTERNSIZE : equal to StackOverflowCheck/PatternSize
    Def OSSTKCHECKPATTERNSIZE = new Def ("OSSTKCHECKPATTERNSIZE","equal to StackOverflowCheck/PatternSize");

    //OSHOOKERROR : SET(LABEL) if user-supplied OS hook for error handling is used
    Def OSHOOKERROR = new Def ("OSHOOKERROR","User-supplied OS hook for error handling is used");

    //OSGETSERVICEID : defined if USEGETSERVICEID attribute is set to TRUE
    Def OSGETSERVICEID = new Def ("OSGETSERVICEID","USEGETSERVICEID is set to TRUE");

    //OSPARAMETERACCESS SET(LABEL) if the USEPARAMETERACCESS is true
    Def OSPARAMETERACCESS = new Def("OSPARAMETERACCESS", "USEPARAMETERACCESS is set to TRUE");

    //OSHOOKPRETASK : define if PRETASKHOOK==TRUE
    Def OSHOOKPRETASK = new Def ("OSHOOKPRETASK","PRETASKHOOK is set to TRUE");

    //OSHOOKPOSTTASK : define if POSTTASKHOOK==TRUE
    Def OSHOOKPOSTTASK = new Def ("OSHOOKPOSTTASK","POSTTASKHOOK is set to TRUE");

    //OSISRHOOKS : if IsrHooks is TRUE
    Def OSISRHOOKS = new Def ("OSISRHOOKS","IsrHooks is set to TRUE");

    //OSHOOKSTARTUP : define if STARTUPHOOK==TRUE
    Def OSHOOKSTARTUP = new Def ("OSHOOKSTARTUP","STARTUPHOOK is set to TRUE");

    //OSHOOKSHUTDOWN : define if SHUTDOWNHOOK==TRUE
    Def OSHOOKSHUTDOWN = new Def ("OSHOOKSHUTDOWN","SHUTDOWNHOOK is set to TRUE");

    //OSHOOKPROTECTION : PROTECTIONHOOK==TRUE
    Def OSHOOKPROTECTION = new Def ("OSHOOKPROTECTION","PROTECTIONHOOK is set to TRUE");

    //OSAPPHOOKSTARTUP : STARTUPHOOK==TRUE
    Def OSAPPHOOKSTARTUP = new Def ("OSAPPHOOKSTARTUP","STARTUPHOOK is set to TRUE");

    //OSAPPHOOKSHUTDOWN : SHUTDOWNHOOK==TRUE
    Def OSAPPHOOKSHUTDOWN = new Def ("OSAPPHOOKSHUTDOWN","SHUTDOWNHOOK is set to TRUE");

    //OSAPPHOOKERROR : ERRORHOOK==TRUE
    Def OSAPPHOOKERROR = new Def ("OSAPPHOOKERROR","ERRORHOOK is set to TRUE");

    //OSNOISR1 : none ISR cat. 1 defined
    Def OSNOISR1 = new Def ("OSNOISR1","no defined ISR category 1");

    //OSNOISR2 : none ISR cat. 2 defined
    Def OSNOISR2 = new Def ("OSNOISR2","no defined ISR category 2");

    //OSISRSTACKSIZE : equals to the same parameter of the ISR objects of cat 2
    Def OSISRSTACKSIZE = new Def ("OSISRSTACKSIZE","");

    //OSEVENT8 : set if all event masks are less than 256
    Def OSEVENT8 = new Def ("OSEVENT8","all events have generated MASK value less than 0x100");

    //OSEVENT16 : set if all event masks are less than 65536 and One event mask is greater than 255
    Def OSEVENT16 = new Def ("OSEVENT16","an event that has generated MASK value greater than 0xFF and all events have generated MASK value less than 0x10000");

    //OSEVENT32 : set if at least one event mask is greater than 65535
    Def OSEVENT32 = new Def ("OSEVENT32","an event that has generated MASK value greater than 0xFFFF");

    //OSNNONTRUSTEDTSKS : number of tasks which belongs to nontrusted applications
    Def OSNNONTRUSTEDTSKS = new Def ("OSNNONTRUSTEDTSKS","Number of tasks which belongs to nontrusted applications ");

    //OSNNONTRUSTEDISR : number of user's ISRs which belongs to nontrusted applications
    Def OSNNONTRUSTEDISR = new Def ("OSNNONTRUSTEDISR","Number of user's ISR2 which belongs to nontrusted applications ");

    //OSISRENTRYEXIT : generate code for ISR entry/exit
    Def OSISRENTRYEXIT = new Def ("OSISRENTRYEXIT","ISR entry/exit frames must be implemented");

    //OSISR2MAXIPL : maximum priority of ISR category 2
    Def OSISR2MAXIPL = new Def ("OSISR2MAXIPL","Max priority of ISR category 2");

    //OSLOADISR2MAXIPL : defined if at least one ISR2 and one TP-ISR defined and OSISR2MAXIPL < OSTPMAXIPL
    Def OSLOADISR2MAXIPL = new Def ("OSLOADISR2MAXIPL","");

    //OSTPMAXIPL : maximum priority of TP-ISRs
    Def OSTPMAXIPL = new Def ("OSTPMAXIPL","Max priority of ISR category 2");

    //OSLOADTPMAXIPL : defined if at least one ISR2 and one TP-ISR defined and OSTPMAXIPL < OSISR2MAXIPL
    Def OSLOADTPMAXIPL = new Def ("OSLOADTPMAXIPL","");

    //OSMULTIACT : define if at least one task has maximal number of pending activations > 1
    Def OSMULTIACT = new Def ("OSMULTIACT","");

    //OSSIGACTIVTASK : defined if at least one message with ACTIVATETASK defined
    Def OSSIGACTIVTASK = new Def ("OSSIGACTIVTASK","at least one message with NOTIFICATION=ACTIVATETASK is defined");

    //OSSIGEVENT : defined if at least one message with SETEVENT defined
    Def OSSIGEVENT = new Def ("OSSIGEVENT","at least one message with NOTIFICATION=SETEVENT is defined");

    //OSSIGCALLBACK : defined if at least one message with CALLBACK defined
    Def OSSIGCALLBACK = new Def ("OSSIGCALLBACK","at least one message with NOTIFICATION=CALLBACK is defined");

    //OSSIGFLAG : defined if at least one message with FLAG defined
    Def OSSIGFLAG = new Def("OSSIGFLAG", "at least one message with NOTIFICATION=FLAG is defined");

    //OSALMINCCOUNTER : define if at least one ALARM uses SWCOUNTER as ORTI object
    Def OSALMINCCOUNTER = new Def("OSALMINCCOUNTER", "");

    //OSHWCOUNTER : define if at least one ALARM uses HWCOUNTER as ORTI object
    Def OSHWCOUNTER = new Def("OSHWCOUNTER", "");

    //OSNHWCTRS : equal to number of system timers of type HWCOUNTER (0, 1 or 2)
    Def OSNHWCTRS = new Def("OSNHWCTRS", "equal to number of system timers of type HWCOUNTER (0, 1 or 2)");

    //OSNSYSTMRS : equal to number of defined in application system timers (0, 1 or 2)
    Def OSNSYSTMRS = new Def("OSNSYSTMRS", "");

    //OSSYSTIMER : defined  when the system timer is defined at application and it's ORTI object is LABEL, or SWCOUNTER or HWCOUNTER:
    Def OSSYSTIMER = new Def ("OSSYSTIMER","SysTimer has the HWCOUNTER or SWCOUNTER value");

    //OSSECONDTIMER : defined when the Second Timer has the HWCOUNTER or SWCOUNTER value
    Def OSSECONDTIMER = new Def ("OSSECONDTIMER","SecondTimer has the HWCOUNTER or SWCOUNTER value");

    //OSTIMPRECISE : PrecisionTimer attribute is set to TRUE
    Def OSTIMPRECISE = new Def("OSTIMPRECISE", "PrecisionTimer attribute is set to TRUE");

    //OSTIMCHAN : defined if OSTIMER==_HWCOUNTER_ and Prescaler is set to OS and HcChannel/Value is applicable for corresponding timer hardware
    Def OSTIMCHAN = new Def("OSTIMCHAN", "Hardware channel for System timer");

    //OS2TIMCHAN  : Hardware channel for System timer assigned to core 0
    Def OS2TIMCHAN = new Def("OS2TIMCHAN","Hardware channel for System timer assigned to core 0");

    //OSMIOSGLOBALPRESCALER : defined when the System Timer is defined with the eMIOS property
    Def OSMIOSGLOBALPRESCALER = new Def ("OSeMIOSGLOBALPRESCALER","value of SysTimer.eMIOS.GlobalMIOSPrescaler");

    //OS2MIOSGLOBALPRESCALER : defined when the System Timer of core 1 is defined with the eMIOS property
    Def OS2MIOSGLOBALPRESCALER = new Def ("OS2eMIOSGLOBALPRESCALER","value of SysTimerCore1.eMIOS.GlobalMIOSPrescaler");

    //OSMIOS1GLOBALPRESCALER : defined when the Second Timer is defined with the eMIOS property
    Def OSMIOS1GLOBALPRESCALER = new Def ("OSeMIOS1GLOBALPRESCALER","value of SecondTimer.eMIOS.GlobalMIOSPrescaler");

    //OSALARM : defined if at least one alarm is defined at application
    Def OSALARM = new Def("OSALARM","at least one ALARM object defined");

    //OSMESSAGE : defined if at least one message is defined at application
    Def OSMESSAGE = new Def("OSMESSAGE","at least one MESSAGE object defined");

    //OSCOMEXTSTATUS : COMSTATUS attribute has the COMEXTENDED value
    Def OSCOMEXTSTATUS = new Def ("OSCOMEXTSTATUS","COMSTATUS attribute is set to COMEXTENDED");

    //OSCOMHOOKERROR :  define if  COMERRORHOOK==TRUE
    Def OSCOMHOOKERROR = new Def ("OSCOMHOOKERROR","COMERRORHOOK attribute is set to TRUE");

    //OSCOMGETSERVICEID : defined if COMUSEGETSERVICEID attribute is set to TRUE
    Def OSCOMGETSERVICEID = new Def ("OSCOMGETSERVICEID","COMUSEGETSERVICEID attribute is set to TRUE");

    //OSCOMPARAMETERACCESS :  SET(LABEL) if the COMUSEPARAMETERACCESS is true
    Def OSCOMPARAMETERACCESS = new Def("OSCOMPARAMETERACCESS","COMUSEPARAMETERACCESS attribute is set to TRUE");

    //OSCOMHOOKSTARTUP : define if COMSTARTCOMEXTENSION==TRUE
    Def OSCOMHOOKSTARTUP = new Def ("OSCOMHOOKSTARTUP","COMSTARTCOMEXTENSION attribute is set to TRUE");

    /**
     * The string given to Def matches the field name here and in almost every entry. The three
     * eMIOS prescaler entries are the exception: their strings carry a lowercase "e" that their
     * field names lack. Whatever reads the string sees that spelling, so never derive the string
     * from the field name.
     */
    Def OSDECISR = new Def("OSDECISR", "");
    Def OSFITISR = new Def("OSFITISR", "");
    /**
     * Core-neutral timer hardware entry. OS2TIM below is its core 1 twin and differs only by the
     * "assigned to core 1" ending in its description.
     */
    Def OSTIM    = new Def("OSTIM", "Hardware for System/Second timer");
    /**
     * Per its own description, this entry belongs to core 1, as OS2SYSTIMER, OS2SYSTIMFREEZE and
     * OS2MIOSGLOBALPRESCALER do.
     */
    Def OS2TIM    = new Def("OS2TIM", "Hardware for System/Second timer assigned to core 1");
    /**
     * Channel entry next to OSTIMCHAN, which is defined above under the system timer group;
     * OS2TIM2CHAN is its core 1 twin.
     */
    Def OSTIM2CHAN = new Def("OSTIM2CHAN","Hardware channel for System timer");
    /**
     * The description ends with a space after "core 1", so it is not byte-equal to the pattern the
     * other core 1 entries use.
     */
    Def OS2TIM2CHAN = new Def("OS2TIM2CHAN","Hardware channel for System timer assigned to core 1 ");
    /**
     * The two string literals are joined with "+" into one description. The first part must keep
     * its trailing space, or the words "value" and "and" run together. The same applies to every
     * split description below.
     */
    Def OSTIMPRESCALER = new Def("OSTIMPRESCALER", "SysTimer has the HWCOUNTER or SWCOUNTER value "
    		+ "and Prescaler is set to OS and Prescaler/Value is applicable for corresponding timer hardware");
    /**
     * Has an empty description, unlike the neighbouring prescaler entries, which state their rule
     * in full.
     */
    Def OSTPTIMPRESCALER = new Def("OSTPTIMPRESCALER", "");
    /**
     * The modulo rule is looser than the prescaler rule. It only needs SysTimer not to be NONE and
     * TimerModuloValue to be applicable. It does not check Prescaler or the counter kind.
     */
    Def OSTIMMODULO = new Def("OSTIMMODULO", "SysTimer has no NONE value "
    		+ "and TimerModuloValue is applicable for corresponding timer hardware");
    /**
     * Same three-part rule as OSTIMPRESCALER, but tested on SecondTimer instead of SysTimer.
     */
    Def OSTIM2PRESCALER = new Def("OSTIM2PRESCALER", "SecondTimer has the HWCOUNTER or SWCOUNTER value "
    		+ "and Prescaler is set to OS and Prescaler/Value is applicable for corresponding timer hardware");
    /**
     * Same rule as OSTIMMODULO, but tested on SecondTimer.
     */
    Def OSTIM2MODULO = new Def("OSTIM2MODULO", "SecondTimer has no NONE value "
    		+ "and TimerModuloValue is applicable for corresponding timer hardware");
    /**
     * Core 1 twin of OSTIMPRESCALER. The description text is identical apart from the added
     * "assigned to core 1". Keep both in step if the rule changes.
     */
    Def OS2TIMPRESCALER = new Def("OS2TIMPRESCALER", "SysTimer has the HWCOUNTER or SWCOUNTER value "
    		+ "and Prescaler is set to OS and Prescaler/Value is applicable for corresponding timer hardware assigned to core 1");
    /**
     * Core 1 twin of OSTIMMODULO. As there, only "not NONE" and an applicable TimerModuloValue are
     * required.
     */
    Def OS2TIMMODULO = new Def("OS2TIMMODULO", "SysTimer has no NONE value "
    		+ "and TimerModuloValue is applicable for corresponding timer hardware assigned to core 1");
    /**
     * Core 1 twin of OSTIM2PRESCALER, with the same three-part SecondTimer rule.
     */
    Def OS2TIM2PRESCALER = new Def("OS2TIM2PRESCALER", "SecondTimer has the HWCOUNTER or SWCOUNTER value "
    		+ "and Prescaler is set to OS and Prescaler/Value is applicable for corresponding timer hardware assigned to core 1");
    /**
     * Core 1 twin of OSTIM2MODULO. Together with the three entries above, this completes the four
     * prescaler and modulo entries for core 1, matching the four core-neutral ones.
     */
    Def OS2TIM2MODULO = new Def("OS2TIM2MODULO", "SecondTimer has no NONE value "
    		+ "and TimerModuloValue is applicable for corresponding timer hardware assigned to core 1");
    /**
     * OSTIMPRIO and OSTIM2PRIO come as a pair, following the same plain/"2" naming as OSTIMCHAN
     * and OSTIM2CHAN. Both have empty descriptions.
     */
    Def OSTIMPRIO = new Def("OSTIMPRIO", "");
    Def OSTIM2PRIO = new Def("OSTIM2PRIO", "");
    /**
     * OSFITP and OSFITPEXT have empty descriptions and no explaining comment. They stand apart
     * from OSFITISR above.
     */
    Def OSFITP = new Def("OSFITP", "");
    Def OSFITPEXT = new Def("OSFITPEXT", "");
    /**
     * Has an empty description. OSCOMNMODES further down is a separate count, taken from
     * COMAPPMODE values.
     */
    Def OSNAPPMODES = new Def("OSNAPPMODES", "");

    //OSNTSKS : equal to  number of TASK objects
    Def OSNTSKS = new Def("OSNTSKS", "equal to  number of TASK objects ");

    //OSNXTSKS : equal to  number of TASK objects with PROPERTY = EXTENDED
    Def OSNXTSKS = new Def("OSNXTSKS", "equal to  number of extended TASK objects");

    //OSNMAXREADYTSKS : maximal number of ready tasks
    Def OSNMAXREADYTSKS = new Def("OSNMAXREADYTSKS", "");

    //OSNISRRESS: number of RESOURCEs which are used by ISRs
    Def OSNISRRESS = new Def("OSNISRRESS", "number of RESOURCEs which are used by ISRs");

    //OSNCTRS : equal to number of COUNTER objects
    Def OSNCTRS = new Def("OSNCTRS", "equal to number of COUNTER objects");

    //OSNRESS : number of resources with PRIORITY = STANDARD or LINKED and RESCHEDULER added at least one user defined resource
    //is defined
    Def OSNRESS = new Def("OSNRESS", "The number of RESOURCEs with task priority, STANDARD or LINKED plus resscheduler");

    //OSNUSERALMS - number user's alarms connected with counters
    Def OSNUSERALMS = new Def("OSNUSERALMS", "");

    //OSNSCTALMS - autostart Schedule Table alarms
    Def OSNSCTALMS = new Def("OSNSCTALMS", "");

    //OSNALMS : equal to number of ALARM objects and the SysTimer/Second Timer if the its ORTI object is SWCOUNTER or HWCOUNTER
    Def OSNALMS = new Def("OSNALMS", "equal to number of ALARM objects");

    //OSNAUTOALMS :   number of auto-start alarms
    Def OSNAUTOALMS = new Def("OSNAUTOALMS", "equal to number of auto-start alarms");

    //OSNMSGS : equal to the number of MESSAGE objects
    Def OSNMSGS = new Def("OSNMSGS", "equal to the number of MESSAGE objects");

    //OSNFLAGS : equal to number of MESSAGE objects that have NOTIFICATION = FLAG
    Def OSNFLAGS = new Def("OSNFLAGS", "equal to number of MESSAGE objects that have NOTIFICATION = FLAG");

    //OSNQUEMSGS : equal to the number of MESSAGE objects that has MESSAGEPROPERTY=RECEIVE_QUEUED_INTERNAL
    Def OSNQUEMSGS = new Def("OSNQUEMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY = RECEIVE_QUEUED_INTERNAL");

    //OSNRCVMSGS : equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to one of RECEIVE_xxxx values
    Def OSNRCVMSGS = new Def("OSNRCVMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to one of RECEIVE_xxxx values");

    // equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to SEND_STATIC_INTERNAL
    Def OSNSNDMSGS = new Def("OSNSNDMSGS", "equal to the number of MESSAGE objects that has MESSAGEPROPERTY set to SEND_STATIC_INTERNAL");

    //OSNISR : equal to summ of number ISR, system timers and TPTimer
    Def OSNISR = new Def("OSNISR", "equal to summ of number ISR, system timers and TPTimer");

    //OSHIGHISRPRIO : equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY
    Def OSHIGHISRPRIO = new Def ("OSHIGHISRPRIO","equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY");

    //OSHIGHTPISRPRIO - the greatest priority of timing protection timer ISR
    Def OSHIGHTPISRPRIO = new Def("OSHIGHTPISRPRIO","");

    //OSNIPLS
    Def OSNIPLS = new Def("OSNIPLS", "");
    /**
     * Per-core counterparts of OSNIPLS. This interface defines per-core entries only for core 0
     * and core 1, although OSNCORES is a separate count. Supporting another core means adding a
     * matching Def to every OSNCORE group.
     */
    Def OSNCORE0IPLS = new Def("OSNCORE0IPLS", "");
    /**
     * Core 1 member of the pair. Keep the string identical to the field name, as with its core 0
     * twin.
     */
    Def OSNCORE1IPLS = new Def("OSNCORE1IPLS", "");

    //OSCORE0HIGHISRPRIO : equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY on core 0
    Def OSCORE0HIGHISRPRIO = new Def ("OSCORE0HIGHISRPRIO","");

    //OSCORE1HIGHISRPRIO : equal to the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY on core 1
    Def OSCORE1HIGHISRPRIO = new Def ("OSCORE1HIGHISRPRIO","");

    //OSCOMNMODES : equal to the number of values defined for COMAPPMODE attributes
    Def OSCOMNMODES = new Def("OSCOMNMODES", "equal to the number of values defined for COMAPPMODE attributes");

    //OSTPTIM
    Def OSTPTIM = new Def("OSTPTIM", "");

    //OSTPTIMFREEZE : defined if OSTPTIMER has the HWCOUNTER or SWCOUNTER value and Freeze is set to TRUE
    Def OSTPTIMFREEZE = new Def("OSTPTIMFREEZE", "Freeze in TPTimer is set to TRUE");

    //OSSYSTIMFREEZE : defined if OSSYSTIMER has the HWCOUNTER or SWCOUNTER value and Freeze is set to TRUE
    Def OSSYSTIMFREEZE = new Def("OSSYSTIMFREEZE", "Freeze in SysTimer is set to TRUE");

    //OS2SYSTIMFREEZE : defined if OS2SYSTIMER has the HWCOUNTER or SWCOUNTER value and Freeze is set to TRUE and assigned to core 1
    Def OS2SYSTIMFREEZE = new Def("OS2SYSTIMFREEZE", "Freeze in SysTimerCore1 is set to TRUE");

    //OSSECONDFREEZE : defined if OSSECONDTIMER has the HWCOUNTER or SWCOUNTER value and Freeze is set to TRUE
    Def OSSECONDFREEZE = new Def("OSSECONDFREEZE", "Freeze in SecondTimer is set to TRUE");

    //OS2SECONDFREEZE : defined if OS2SECONDTIMER has the HWCOUNTER or SWCOUNTER value and Freeze is set to TRUE and assigned to core 1
    Def OS2SECONDFREEZE = new Def("OS2SECONDFREEZE", "Freeze in SecondTimerCore1 is set to TRUE");

  //OSALMACTIVTASK : SET if at least one alarm has the ACTION = ACTIVATETASK
    Def OSALMACTIVTASK = new Def("OSALMACTIVTASK", "at least one alarm has the ACTION = ACTIVATETASK");

    //OSALMSETEVENT : defined if at least one alarm has the ACTION = SETEVENT
    Def OSALMSETEVENT = new Def("OSALMSETEVENT", "east one alarm has the ACTION = SETEVENT");

    //OSALMCALLBACK : defined if at least one alarm has the  the ACTION = ALARMCALLBACK
    Def OSALMCALLBACK = new Def("OSALMCALLBACK","at least one alarm has the  the ACTION = ALARMCALLBACK");

    //OSEXTPRIORS - defined if number of TASK objects more than 32
    Def OSEXTPRIORS = new Def("OSEXTPRIORS", "defined if number of TASK objects more than 32");

    //OSFLOATINGPOINT : SET(LABEL) if FloatingPoint is set to TRUE
    Def OSFLOATINGPOINT = new Def ("OSFLOATINGPOINT","defined if FloatingPoint is set to TRUE");

    //OSFLOATINGPOINTALL : PRIORITY of all TASK objects less then FLOATINGPOINT CEILING PRIORITY
    Def OSFLOATINGPOINTALL = new Def ("OSFLOATINGPOINTALL","");

    //OSRESOURCE : OSNRESS is not 0
    Def OSRESOURCE = new Def("OSRESOURCE", "at least one resource with task priority and RESOURCEPROPERTY = STANDARD (including RES_SCHEDULER) is defined");

    // at least one internal resource is defined
    Def OSINRES = new Def("OSINRES", "at least one internal resource is defined");

    //OSCOUNTER - SET(LABEL) if at least one COUNTER object is defined
    Def OSCOUNTER = new Def("OSCOUNTER", "defined if at least one COUNTER object defined ");

    //OSNSCTS : number of Schedule Tables
    Def OSNSCTS = new Def("OSNSCTS", "");

    //OSAUTOSCHEDULETABLES : SCHEDULETABLE objects with autostart attribute defined
    Def OSAUTOSCHEDULETABLES = new Def("OSAUTOSCHEDULETABLES", "");

    //OSNAUTOSCTS : number of Schedule tables with autostart attribute
    Def OSNAUTOSCTS = new Def("OSNAUTOSCTS", "");

    //OSSCHEDULETABLES : at least one schedule table defined
    Def OSSCHEDULETABLES = new Def("OSSCHEDULETABLES", "");

    //OSSCTACTIVTASK define if ActivateTask action for corresponding schedule table
    Def OSSCTACTIVTASK = new Def("OSSCTACTIVTASK", "");

    //OSSCTSYNC - synch attribute defined for corresponding schedule table
    Def OSSCTSYNC = new Def("OSSCTSYNC", "");

    //OSSCTSYNCHARD - Hard type of synch defined
    Def OSSCTSYNCHARD = new Def("OSSCTSYNCHARD", "");

    //OSSCTSYNCSMOOTH - Smooth type of synch defined
    Def OSSCTSYNCSMOOTH = new Def("OSSCTSYNCSMOOTH", "");

    //OSSCTSETEVENT - SetEvent action defined for corresponding schedule table
    Def OSSCTSETEVENT = new Def("OSSCTSETEVENT", "");

    //OSSCTSYNCEXPLICIT - explicit synch defined for corresponding schedule table
    Def OSSCTSYNCEXPLICIT = new Def("OSSCTSYNCEXPLICIT", "");

    //OSSCTSYNCIMPLICIT - implicit synch defined for corresponding schedule table
    Def OSSCTSYNCIMPLICIT = new Def("OSSCTSYNCIMPLICIT", "");

    //OSNCORES : The number of cores in the system
    Def OSNCORES = new Def("OSNCORES", "The number of cores in the system");

    //OSNSPINLOCKS : The defined number of spinlocks
    Def OSNSPINLOCKS = new Def("OSNSPINLOCKS", "The number number of spinlocks");

    //OSNESTEDSPINLOCKS - defined if there are 'next' spinlocks
    Def OSNESTEDSPINLOCKS = new Def("OSNESTEDSPINLOCKS", "- defined if there are 'next' spinlocks");

    //SET(LABEL) if this option is set for OsAppMode objectclass
    Def DONOTCARE = new Def("DONOTCARE", "AppMode of the core shall be inherited from another core");

    //OSNCOREXTASKS : The number of tasks assigned to core X
    Def OSNCORE0TASKS = new Def("OSNCORE0TASKS", "The number of tasks assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXTASKS group. X in the group comment stands for the core number,
     * here 1.
     */
    Def OSNCORE1TASKS = new Def("OSNCORE1TASKS", "The number of tasks assigned to core 1");

    //OSNCOREXISRS : The number of ISRs assigned to core X
    Def OSNCORE0ISRS = new Def("OSNCORE0ISRS", "The number of ISRs assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXISRS group. It counts all ISRs on the core, while
     * OSNCORE1USERISR counts only ISR2s.
     */
    Def OSNCORE1ISRS = new Def("OSNCORE1ISRS", "The number of ISRs assigned to core 1");

    //OSNCOREXUSERISR : The number of ISR2s assigned to core X
    Def OSNCORE0USERISR = new Def("OSNCORE0USERISR", "The number of ISR2s assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXUSERISR group. On the same core it cannot exceed OSNCORE1ISRS,
     * since ISR2s are a subset of the ISRs counted there.
     */
    Def OSNCORE1USERISR = new Def("OSNCORE1USERISR", "The number of ISR2s assigned to core 1");

    //OSNCOREXCTRS : The number of counters assigned to core X
    Def OSNCORE0CTRS = new Def("OSNCORE0CTRS", "The number of counters assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXCTRS group.
     */
    Def OSNCORE1CTRS = new Def("OSNCORE1CTRS", "The number of counters assigned to core 1");

    //OSNCOREXRESS : The number of RESOURCEs with task priority assigned to core X
    //                  including RES_SCHEDULER resource
    Def OSNCORE0RESS = new Def("OSNCORE0RESS", "The number of RESOURCEs with task priority assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXRESS group. Per the group comment, the count includes
     * RES_SCHEDULER, although this description does not say so.
     */
    Def OSNCORE1RESS = new Def("OSNCORE1RESS", "The number of RESOURCEs with task priority assigned to core 1");

    //OSNCOREXISRRESS : The number of RESOURCEs with ISR priority assigned to core X
    Def OSNCORE0ISRRESS = new Def("OSNCORE0ISRRESS", "The number of RESOURCEs with ISR priority assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXISRRESS group. It counts resources with ISR priority, kept
     * apart from the task-priority count in OSNCORE1RESS.
     */
    Def OSNCORE1ISRRESS = new Def("OSNCORE1ISRRESS", "The number of RESOURCEs with ISR priority assigned to core 1");

    //OSNCOREXHWCTRS : The number of system timers of type HWCOUNTER
    Def OSNCORE0HWCTRS = new Def("OSNCORE0HWCTRS", "The number of system timers of type HWCOUNTER (0, 1 or 2) assigned to core 0");
    /**
     * Core 1 member of the OSNCOREXHWCTRS group. Its description limits the value to 0, 1 or 2,
     * the same range stated for the core-neutral OSNHWCTRS.
     */
    Def OSNCORE1HWCTRS = new Def("OSNCORE1HWCTRS", "The number of system timers of type HWCOUNTER (0, 1 or 2) assigned to core 1");

    //OS2SYSTIMER  : SysTimer is defined at application and it's ORTI object is LABEL, or SWCOUNTER or HWCOUNTER:
    Def OS2SYSTIMER = new Def("OS2SYSTIMER", "SysTimer has the HWCOUNTER or SWCOUNTER value assigned to core 1");

    //OS2SECONDTIMER  : SecondTimer is defined at application and it's ORTI object is LABEL, or SWCOUNTER or HWCOUNTER:
    Def OS2SECONDTIMER = new Def("OS2SECONDTIMER", "SecondTimer has the HWCOUNTER or SWCOUNTER value assigned to core 1");
}
