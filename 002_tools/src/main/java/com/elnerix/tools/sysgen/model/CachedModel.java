/*
 * Caches lookups over a DOM configuration model in three stages. init must be called with
 * CALCULATOR, then VERIFIER, then GENERATOR, and each stage throws IllegalStateException unless
 * the previous one completed. CALCULATOR locates the OS object and its TargetMCU attribute.
 * VERIFIER fills vectors of applications (non-trusted first), ISRs, tasks, alarms, counters and
 * messages. GENERATOR sorts those vectors, writes position-based Id attributes, splits resources
 * and builds per-core maps of category 2 ISR levels. The getters hand out the cached vectors
 * themselves, and most per-core queries derive an object's core from the CORE attribute of the
 * applications that reference it.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.conf.TPConfs;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.TargetMcu;
import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Subclasses must implement sortTasks, assignResIds, sortCat2Isrs and initTPConfs, which
 * init(GENERATOR) invokes, as well as the target-specific queries declared at the end, such as
 * getIrqNumber and getTargetMcuDef.
 */
public abstract class CachedModel extends Model
{
    
    /**
     * Holds the same text that getOsAlarms returns when no schedule table exists.
     */
    protected static final String VAR_OS_ALARMS = "OsAlarms";
    
    // private constants
    private static final String SINGLE_CORE_FUNC_ERR = "This function is not allowed in multi-core mode";

    /**
     * Default for cellSize, which turns the STACKMONITORING PatternSize count into bytes: a
     * PatternSize of 16 gives 64 bytes.
     */
    private static final int    CELL_SIZE  = 4;
    /**
     * Default for timerStackSize, used when the OS TimerStackSize attribute is 0 or absent.
     */
    private static final int    TIMER_STACK_SIZE  = 512;
    /**
     * Default for tpTimerStackSize, used when the OS TPStackSize attribute is 0 or absent.
     */
    private static final int    TP_TIMER_STACK_SIZE  = 1024;
    
    // public types (used in public interface)
    public static enum InitLevel                 {CALCULATOR, VERIFIER, GENERATOR};

    // private fields

    /** Indicates actual initialization level. */
    private InitLevel  _initLevel   = null;
    
    // these fields store results of actual init level calculation    
    protected Element _os;
    /**
     * Set at CALCULATOR. The timer list getters throw IllegalStateException while it is still
     * null.
     */
    protected Element _targetMcu;
    /**
     * Value of the OS CC attribute, set at VERIFIER. isCommonIsrStackUsed calls equals on it for
     * class SC1, so it must be non-null there.
     */
    protected String _cc;
    /**
     * Application names, non-trusted first and then trusted. Applications that match neither test
     * are left out.
     */
    protected Vector<String> appNames;
    /**
     * Same order as appNames. An application's index here is the ID that getAppId returns.
     */
    private Vector<Element> _sortedApps;
    private Vector<Element> isrs;
    /**
     * ISRs whose CATEGORY is at least "2". sortCat2Isrs reorders this list in place at GENERATOR,
     * and each position then becomes the ISR's Id.
     */
    protected Vector<Element> cat2Isrs;
    /**
     * Exact match on CATEGORY "1", unlike the greater-or-equal test used for category 2.
     */
    private Vector<Element> cat1Isrs;
    private Vector<Element> spinLocks;
    private Vector<Element> appModes;
    /**
     * Reordered by sortTasks at GENERATOR, after which each task's Id becomes its index plus
     * tasksStartId.
     */
    protected Vector<Element> tasks;
    /**
     * Reordered by sortAlarms at GENERATOR so that auto-started alarms come first.
     */
    private Vector<Element> alarms;
    /**
     * Reordered by sortCounters at GENERATOR, and getCounterId uses the resulting positions.
     */
    private Vector<Element> counters;
    /**
     * Parsed from the OS DEBUG_LEVEL value through BigInteger.longValue, which keeps only the low
     * 64 bits of a larger number.
     */
    protected long debugLevel;
    
    /**
     * A non-empty list switches getOsAlarms to the qualified name.
     */
    private Vector<Element> schedTbls;
    
    private Vector<Element> events;
    

    /**
     * Cached at VERIFIER. getFirstIocCallbackApp and getNIocCallback query the IOC objects again
     * rather than reading this list.
     */
    private Vector<Element> iocs;

    
    private Vector<Element> queMessages;
    private Vector<Element> unqueMessages;
    private Vector<Element> rcvMessages;
    private Vector<Element> sndMessages;
    /**
     * Receive messages (queued, then unqueued) followed by send messages. The index in this list
     * becomes each message's Id at GENERATOR.
     */
    protected Vector<Element> messages;
    
    /**
     * Alarms whose AUTOSTART value is exactly "TRUE".
     */
    private Vector<Element> autoStartedAlms;
    
    /**
     * Set only by setScalClass. Until then it is null and both flags below stay false.
     */
    private Values.ScalClass _sc;
    private boolean _mpAllowed;
    private boolean _tpAllowed;
    /**
     * True at GENERATOR when at least one application was classified as trusted or non-trusted.
     */
    protected boolean usingApps;
    
    /**
     * Application names in the same order as _sortedApps. indexOf on this list gives the number
     * used for mask bits and variable names. The initializer keeps it empty rather than null
     * before VERIFIER.
     */
    protected Vector<String> appsID   = new Vector();
    
    /**
     * Matches the description text that genAppId(Array, Element) passes.
     */
    public static final String APPLICATION_IDENTIFICATION_VALUE = "application identification value";
    
    // -----------------------------------------------------------------------
    // constructors

    /**
     * Creates instance of the CachedModel objects.
     */
    protected CachedModel()
    {
    }
    
	/**
	 * Each level may run only once and only directly after the previous one, so calling VERIFIER
	 * twice or jumping to GENERATOR throws IllegalStateException. Passing null fails at the switch
	 * with a NullPointerException.
	 */
	public void init(InitLevel initLevel) throws ModelException, SysgenException
    {
        switch(initLevel)
        {
        case CALCULATOR:
        {
            // CALCULATOR is accepted only on a model that has not been initialised yet.
            if (null != _initLevel)
                throw new IllegalStateException();
            
            // With no OS object, the error points at the location of the application definition.
            _os = getFirstObjByType("OS");
            if (null == _os)
                throw new SysgenException(getFileLocation(getAppDef(), 0), MessageBase.MSG116, "OS");
            
            // An OS object without a TargetMCU attribute is reported with the OS name.
            _targetMcu = BaseModel.getFirstContainedAttByName(_os, "TargetMCU");
            if (null == _targetMcu)
                throw new ModelException(MessageBase.MSG5008, BaseModel.getObjName(_os), "TargetMCU");
            
            _initLevel = InitLevel.CALCULATOR;
            break;
        }
        
        case VERIFIER:
        {
            // VERIFIER requires exactly the CALCULATOR state.
            if (InitLevel.CALCULATOR != _initLevel)
                throw new IllegalStateException();
            
            // CC
            _cc = getFirstValueOrDefForContainedAttWithRelPath(_os, "CC");
            
            // apps
            appNames = new Vector();
            _sortedApps = new Vector();
            // This replaces the initial empty list so that a fresh list is filled in step with
            // appNames.
            appsID = new Vector();
            Vector nonTrustedAppNames = new Vector();
            Vector trustedAppNames = new Vector();
            Vector nonTrustedApps = new Vector();
            Vector trustedApps = new Vector();            
            Vector nonTrustedIds = new Vector();
            Vector trustedIds = new Vector();
            // isNonTrustedApp is tested first, so an application that passes both tests is counted
            // as non-trusted. One that passes neither is dropped from all three lists and receives
            // no ID.
            for (Element iApp : getObjsByType("APPLICATION"))
            {
                String appName = getObjName(iApp);
                if(isNonTrustedApp(iApp))
                {
                    nonTrustedAppNames.add(appName);
                    nonTrustedApps.add(iApp);
                    // The ID list also holds names, kept in the same order as the name list.
                    nonTrustedIds.add(appName);
                }
                else if (trustedApp(iApp))
                {
                    trustedAppNames.add(appName);
                    trustedApps.add(iApp);
                    trustedIds.add(appName);
                    
                }
            }
            
            // non-trusted applications are first 
            appNames.addAll(nonTrustedAppNames);
            // Appending non-trusted before trusted fixes the numbering. For example, non-trusted A
            // and B with trusted C gives the IDs A=0, B=1 and C=2.
            appNames.addAll(trustedAppNames);
            _sortedApps.addAll(nonTrustedApps);
            _sortedApps.addAll(trustedApps);
            appsID.addAll(nonTrustedIds);
            appsID.addAll(trustedIds);
            // end of apps
            
            isrs = getObjsByType("ISR"); // all ISRs
            // Uses a greater-or-equal comparison on "2", so any higher category also lands here.
            cat2Isrs = getObjsByTypeAndAttValueGE("ISR","CATEGORY", "2");
            cat1Isrs = getObjsByTypeWithAttValue("ISR","CATEGORY", "1");
            spinLocks = getObjsByType("SPINLOCK");
            appModes = getObjsByType("APPMODE");
            tasks = getObjsByType("TASK");
            alarms = getObjsByType("ALARM");
            counters = getObjsByType("COUNTER");
            
            String strDebugLev = getFirstValueOrDefForContainedAttWithRelPath(_os, "DEBUG_LEVEL" );
            // The value is parsed as a BigInteger first, so large or signed literals are accepted
            // before narrowing to long.
            debugLevel = ModelUtil.parseBigInteger(strDebugLev).longValue();
            
            schedTbls = getObjsByType("SCHEDULETABLE"); // Schedule Tables
            
            events = getObjsByType("EVENT");
            
            
            iocs = getObjsByType("IOC");
            
            // Only these three MESSAGEPROPERTY values are collected, so messages with any other
            // property appear in none of the message lists.
            queMessages = getObjsByTypeWithAttValue("MESSAGE", "MESSAGEPROPERTY", "RECEIVE_QUEUED_INTERNAL");
            unqueMessages = getObjsByTypeWithAttValue("MESSAGE", "MESSAGEPROPERTY", "RECEIVE_UNQUEUED_INTERNAL");
            rcvMessages = new Vector();
            rcvMessages.addAll(queMessages);
            // Queued messages come before unqueued ones in rcvMessages.
            rcvMessages.addAll(unqueMessages);
            sndMessages = getObjsByTypeWithAttValue("MESSAGE", "MESSAGEPROPERTY", "SEND_STATIC_INTERNAL");
            messages = new Vector();
            messages.addAll(rcvMessages);
            // With 2 queued, 1 unqueued and 1 send message, the Ids become 0 and 1 for the queued
            // messages, 2 for the unqueued one and 3 for the send message.
            messages.addAll(sndMessages);
                        
            autoStartedAlms = getObjsByTypeWithAttValue("ALARM", "AUTOSTART", "TRUE");
            
            _initLevel = InitLevel.VERIFIER;
            break;
        }
        
        case GENERATOR:
        {
            // GENERATOR requires exactly the VERIFIER state.
            if (InitLevel.VERIFIER != _initLevel)
                throw new IllegalStateException();
            
            // The sorted application list is built at VERIFIER, so it is never null here.
            usingApps = !getSortedApps().isEmpty();
            
            // sortTasks reorders the list in place. assignTaskIds must follow it because each Id
            // is derived from the position.
            sortTasks(tasks);
            assignTaskIds(tasks);
            
            // sortCounters reads the system and second timers of every configured core while its
            // comparator is being built.
            sortAlarms();
            sortCounters();
            
            // ress must be set before initResLists iterates it, and assignResIds runs after the
            // resource lists exist.
            ress = getResources(true);
            initResLists();
            assignResIds();
            
            final String fastTerminate = getFirstValueOrDefForContainedAttWithRelPath(_os, "FastTerminate");
            // Only the exact value "TRUE" enables fast terminate. A missing value counts as false.
            _fastTerm = (null != fastTerminate) && fastTerminate.equals("TRUE");
            
            // sortCat2Isrs must run before the Id loop below, because each category 2 ISR receives
            // its index as a string: the third ISR after sorting gets "2".
            sortCat2Isrs();
            // Builds the per-core level maps. This step can throw SysgenException through
            // getCoreForObj.
            initCat2IsrLevels();
            
            // assign cat 2 Ids
            for (int i = 0; i < cat2Isrs.size(); i++)
                getContainedAttsByRelPath(cat2Isrs.get(i),"Id", true, false, true, "" + i);

            // Messages get their index as Id in the same way, following the receive-then-send
            // order.
            for (int i = 0; i < messages.size(); i++)
                getContainedAttsByRelPath(messages.get(i),"Id", true, false, true, "" + i);

            // setScalClass must have been called before this stage, otherwise _tpAllowed is false
            // and the TP configurations are never built.
            if (isTPAllowed())
            {
                initTPConfs();
            }
            
            _initLevel = InitLevel.GENERATOR;
            break;
        }
        
        default:
            // This case is unreachable for the three enum constants.
            throw new IllegalArgumentException();
        }
    }

    // -----------------------------------------------------------------------
    // public methods intended to called in all init levels
    public final Vector<Element> getSndMessages()
    {
        // Returns the cached vector itself, not a copy, and null before VERIFIER. The same applies
        // to the other list getters below, so changes made by a caller are visible to every other
        // caller.
        return sndMessages;
    }
    
    public Vector<Element> getSpinLocks(){
        return spinLocks;
    }
    
    public final Vector<Element> getSchedTbls()
    {
        return schedTbls;
    }


	public String getCC() {
		return _cc;
	}

	public final Vector<Element> getAlarms() {
		return alarms;
	}
	
	public Vector<Element> getAutoStartedAlms() {
		return autoStartedAlms;
	}
	
	/**
	 * Non-trusted applications come first, and the position of an application is its ID.
	 */
	public final Vector<Element> getSortedApps() {
		return _sortedApps;
	}

	public final Vector<Element> getAppModes() {
		return appModes;
	}

	public final Vector<Element> getCounters() {
		return counters;
	}

	public final Vector<Element> getEventList() {
		return events;
	}
	
	public Vector<Element> getIocs() {
		return iocs;
	}
	
	public Vector<Element> getCat1Isrs() {
		return cat1Isrs;
	}
	public final Vector<Element> getIsrList() {
		return isrs;
	}

	/**
	 * Available after CALCULATOR.
	 */
	public final Element getTargetMcu() {
		return _targetMcu;
	}

	/**
	 * The order changes at GENERATOR when sortTasks runs.
	 */
	public final Vector<Element> getTasks() {
		return tasks;
	}
	
	public final Vector<Element> getQueMessages() {
		return queMessages;
	}

	public final Vector<Element> getRcvMessageList() {
		return rcvMessages;
	}

	public final Vector<Element> getUnqueMessages() {
		return unqueMessages;
	}

	public final Vector<Element> getMessages() {
		return messages;
	}
	
	public final Element getOs() {
		return _os;
	}

	public Values.ScalClass getScalClass()
    {
        return _sc;
    }

    public boolean isMPAllowed()
    {
        return _mpAllowed;
    }
    
    public boolean isTPAllowed()
    {
        return _tpAllowed;
    }
    
    /**
     * Re-reads NumberOfCores on every call. A missing value gives 1, values of 0 or less warn and
     * give 1, and values above 2 warn and give 2. The warning is emitted again on each call: "4"
     * warns and returns 2 every time.
     */
    public int getNumberOfCores()
    {
        int numCores;
        
        String strNumCores = getFirstValueOrDefForContainedAttWithRelPath(_os, "NumberOfCores");
        if (null == strNumCores){
            numCores = 1;
        	}
        else{
            // BigInteger.intValue keeps only the low 32 bits, so an oversized value may wrap to a
            // small or negative number before the range check.
            numCores =  ModelUtil.parseBigInteger(strNumCores).intValue();
        	}
        
        if (numCores <= 0)
        {
        	Messages.outputMessage(MessageBase.MSG9012,numCores,1);
            numCores = 1 ;
        }
        else if (numCores > 2)
        {
        	Messages.outputMessage(MessageBase.MSG9007,2);            
            numCores = 2;
        }
    
        return numCores;
    }

    /**
     * Checks every core index in CORE_NAMES and every system/second timer type for a TargetMCU
     * timer whose COUNTER reference resolves to this exact element (reference equality), and
     * returns that timer's period. Returns -1 when no timer drives the counter.
     */
    public double getCounterPeriod(Element cnt) 
    {
        for (int i = 0; i < Model.CORE_NAMES.length; i++)
        {
            for (TimerType t : TimerType.SYS_SEC_TMR_TYPES)
            {
                if (getObjByAttValue(getTargetMcu(), ModelUtil.path(t.getName(i),"COUNTER")) == cnt)
                    return Timer.getPeriod(t,i);
            }
        }
        return -1;
    }
    
    /**
     * Divides only by a positive period, so a counter with no timer (period -1) keeps its value.
     * For example, 1000 with a period of 2.5 gives 400.0.
     */
    public double convToTicks(long val, Element counter) 
    {
        double retVal = val;
        final double period = getCounterPeriod(counter);
        if (0 < period)
            retVal /= period;
        return retVal;        
    }
    
    /**
     * A UNIT that is missing or equal to "TICKS" returns the value unchanged. Any other unit goes
     * through the period conversion.
     */
    public double ctrConvToTicks(long val, Element counter) 
    {
        final String unit = getFirstValueOrDefForContainedAttWithRelPath(counter, "UNIT");

        return ((null != unit) && (!unit.equals("TICKS"))) ? convToTicks(val, counter) : val;
    }
    
    /**
     * Throws Error rather than an Exception, so ordinary catch blocks for checked exceptions do
     * not absorb it. The core-less convenience overloads call this first.
     */
    public void assertSingleCore()
    {
        if( getNumberOfCores() > 1)
        {
            throw new Error(SINGLE_CORE_FUNC_ERR);
        }
    }
    
    /**
     * Sets actual scalability class.
     * 
     * @param sc the scalibity class value
     */
    public void setScalClass(final Values.ScalClass sc)
    {
        if (null == sc)
            throw new IllegalArgumentException();
        
        _sc = sc;
        // SC3 and SC4 enable multi-partition mode, SC2 and SC4 enable timing protection, and SC1
        // enables neither.
        _mpAllowed = (_sc == Values.ScalClass.SC3) || (_sc == Values.ScalClass.SC4);
        _tpAllowed = (_sc == Values.ScalClass.SC2) || (_sc == Values.ScalClass.SC4);
        
    }
    
    // -----------------------------------------------------------------------
    // methods intended to be called in level VERIFIER and GENERATOR
    
    // -----------------------------------------------------------------------
    // methods to get timer attribute in TargetMcu definition

    /** Gets system timers attributes. The list will contain elements referred from <code>TargetMCU</code> 
     * attribute. The list can contain null items when timer attribute was skipped by user. <b>Do not 
     * modify</b> contents of the list!
     * 
     * @return the lists of system timers attributes
     */
    public List<Element> getSysTimers()
    {
        // Always returns two entries indexed by core number, whatever the configured core count. A
        // new list is built on each call.
        if (null == _targetMcu)
            throw new IllegalStateException();
        Vector ret = new Vector();
        for (int core = 0; core < 2; core++)
            ret.add(BaseModel.getFirstContainedAttByName(_targetMcu, TimerType.SYSTEM.getName(core)));
        return ret;
    }
    
    /** Gets second timers attributes. The list will contain elements referred from <code>TargetMCU</code> 
     * attribute. The list can contain null items when timer attribute was skipped by user. <b>Do not 
     * modify</b> contents of the list!
     * 
     * @return the lists of second timers attributes
     */
    public List<Element> getSecTimers()
    {
        // Same shape as getSysTimers: two entries, one per core slot.
        if (null == _targetMcu)
            throw new IllegalStateException();
        Vector ret = new Vector();
        for (int core = 0; core < 2; core++)
            ret.add(BaseModel.getFirstContainedAttByName(_targetMcu, TimerType.SECOND.getName(core)));
        return ret;
    }
    
    /** Gets TP timers attributes. The list will contain elements referred from <code>TargetMCU</code> 
     * attribute. The list can contain null items when timer attribute was skipped by user. <b>Do not 
     * modify</b> contents of the list!
     * 
     * @return the lists of TP timers attributes
     */
    public List<Element> getTpTimers()
    {
        // Same shape as getSysTimers, for the timing protection timers.
        if (null == _targetMcu)
            throw new IllegalStateException();
        Vector ret = new Vector();
        for (int core = 0; core < 2; core++)
            ret.add(BaseModel.getFirstContainedAttByName(_targetMcu, TimerType.TIMING_PROT.getName(core)));
        return ret;
    }


    /** Gets one sys timer attribute. The method will return element referred from <code>TargetMCU</code> 
     * attribute. The return value can be null when timer attribute was skipped by user.
     * 
     * @param core the core number
     * 
     * @return the sys timer or null
     */
    public final Element getSysTimer(int core)
    {
        // Rejects any core outside 0 and 1 before indexing the two-entry list.
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        return getSysTimers().get(core);
    }

    /** Gets one second timer attribute. The method will return element referred from <code>TargetMCU</code> 
     * attribute. The return value can be null when timer attribute was skipped by user.
     * 
     * @param core the core number
     * 
     * @return the second timer or null
     */
    public final Element getSecTimer(int core)
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        return getSecTimers().get(core);
    }
    
    /** Gets one TP timer attribute. The method will return element referred from <code>TargetMCU</code> 
     * attribute. The return value can be null when timer attribute was skipped by user.
     * 
     * @param core the core number
     * 
     * @return the TP timer or null
     */
    public final Element getTpTimer(int core)
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        return getTpTimers().get(core);
    }

    /** Gets one timer attribute. The method will return element referred from <code>TargetMCU</code> 
     * attribute. The return value can be null when timer attribute was skipped by user.
     * 
     * @param core the core number
     * @param type the timer type
     * 
     * @return the timer or null
     */
    public Element getTimer(int core, TimerType type)
    {
        // A null type fails at the switch with a NullPointerException.
        final Element timer;
        
        switch (type)
        {
        case SYSTEM:
            timer = getSysTimer(core);
            break;
            
        case SECOND:
            timer = getSecTimer(core);
            break;
            
        case TIMING_PROT:
            timer = getTpTimer(core);
            break;
            
        default:
            throw new IllegalArgumentException();
        }
        
        return timer;
    }
    
    /**
     * One TP timer per configured core, so this is 1 or 2.
     */
    public int getNumberOfTpTimers() 
    {
        return getNumberOfCores();
    }
    
    /** Gets selected types timer attributes. The selcted timers will be returned for all cores. The list 
     * can contain null items when timer attribute was skipped by user. <b>Do not modify</b> contents of 
     * the list!
     * 
     * @param types the timer types to select
     *  
     * @return the list of timer attributes
     */
    public List<Element> getTimers(final TimerType... types)
    {
        // Results are grouped by core first, then by type. For (SYSTEM, SECOND) the order is sys0,
        // sec0, sys1, sec1, and any of them may be null.
        if (null == types)
            throw new IllegalArgumentException();

        final List<Element> ret = new LinkedList<Element>(); 
        
        // iterate over numbers of cores
        for (int core = 0; core < 2; core++)
        {
            for (TimerType type : types)
            {
                ret.add(getTimer(core, type));
            }
        }
        
        return ret;
    }

    /**
     * Getter for debug level attribute value
     */
    public long getDebugLevel() {
        return debugLevel;
    }

    
    public String getDefaultValueSTM()
	{
    	return "STM";
	}
	
    /**
     * This overload checks core 1 only.
     */
    public boolean linkedTimerExists(TimerType type, String pairingName) 
    {
    	return linkedTimerExists(type,pairingName,1);
    }

    /**
     * The type string is matched, ignoring case, against the toString of SYSTEM and SECOND only.
     * Any other text, including timing protection, returns false.
     */
    public boolean linkedTimerExists(String type, String pairingName) 
    {
    	TimerType timerType = null;
    	if (type.equalsIgnoreCase(TimerType.SYSTEM.toString()))
    	{
    		timerType = TimerType.SYSTEM;
    	}
    	if (type.equalsIgnoreCase(TimerType.SECOND.toString()))
    	{
    		timerType = TimerType.SECOND;
    	}
    	if (timerType == null)
    	{
    		return false ;
    	}
    	return linkedTimerExists(timerType,pairingName,1);
    }
    
    public boolean linkedTimerExists(TimerType type, TimerType pairing) 
    {
    	// Compares against the pairing type's toString.
    	return linkedTimerExists(type,pairing.toString(),1);
    }

    /**
     * A core of 2 or more returns false, while a negative core reaches getTimer and throws. A
     * match requires a TimerHardware attribute whose value equals pairingName, ignoring case.
     */
    public boolean linkedTimerExists(TimerType type, String pairingName, int core) 
    {
        boolean linkedTimerExists = false;
        
        if(core < 2)
        {
    		Element timer = getTimer(core,type) ;
    		if(timer == null)
    		{
    			return linkedTimerExists ;
    		}
    		Element timerHardware = BaseModel.getFirstContainedAttByName(timer,"TimerHardware") ;
    		if(timerHardware == null)
    		{
    			return linkedTimerExists ;
    		}
    		String strTimerHardware = BaseModel.getAttValue(timerHardware) ;
    		if(strTimerHardware.equalsIgnoreCase(pairingName))
    			linkedTimerExists = true ;
        }
        return linkedTimerExists ;
        
    }
    
    /**
     * Core 0 is never checked, and the loop is empty for a single-core configuration, which
     * therefore always returns null. The first type in SYS_SEC_TMR_TYPES order that matches wins.
     */
    public TimerType getLinkedTimerType(String pairing) 
    {
        for(int core = 1 ; core < getNumberOfCores() ; core ++)
        {
        	for (int i = 0; i < TimerType.SYS_SEC_TMR_TYPES.length; i++)
        	{
        		TimerType ttype = TimerType.SYS_SEC_TMR_TYPES[i] ;
        		if(linkedTimerExists(ttype, pairing,core))
        		{
        			return ttype ;
        		}
        	}
        	
        }
		return null ;
    }
    
    /**
     * Scans the same cores and types as getLinkedTimerType. Returns 0 when nothing matches, which
     * includes every single-core configuration.
     */
    public int getLinkedTimerCore(String pairing) 
    {
        for(int core = 1 ; core < getNumberOfCores() ; core ++)
        {
        	for (int i = 0; i < TimerType.SYS_SEC_TMR_TYPES.length; i++)
        	{
        		TimerType ttype = TimerType.SYS_SEC_TMR_TYPES[i] ;
        		if(linkedTimerExists(ttype, pairing,core))
        		{
        			return core ;
        		}
        	}
        	
        }
		return 0 ;
    }
    
    public boolean sysTimerExists(int core)
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        final Element sysTimer = getSysTimer(core);        

        // A timer counts as present only when its attribute exists and its value is not "NONE".
        return (null != sysTimer) && !"NONE".equals(BaseModel.getAttValue(sysTimer));
    }
    
    public boolean secTimerExists(int core) 
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        // Reads the list directly, with the same presence rule as sysTimerExists.
        final Element secTimer = getSecTimers().get(core);
        return (null != secTimer) && !"NONE".equals(BaseModel.getAttValue(secTimer));
    }

    public boolean tpTimerExists(int core) 
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();

        // The core is clamped to the last TP timer, so on a single core a query for core 1 reads
        // the core 0 timer. A timer is present only when its value is "TRUE".
        Element tpTimer = getTpTimer(Math.min(core,getNumberOfTpTimers()-1));
        return (null != tpTimer) && "TRUE".equals(BaseModel.getAttValue(tpTimer));
    }
    
    public boolean timerExists(int core, TimerType timerType) 
    {
        // A null type is rejected here, before the switch could fail on it.
        if (0 > core || 2 <= core || null == timerType)
            throw new IllegalArgumentException();
        
        final boolean retVal;
        
        switch (timerType)
        {
        case SYSTEM:
            retVal = sysTimerExists(core);
            break;
            
        case SECOND:
            retVal = secTimerExists(core);
            break;
            
        case TIMING_PROT:
            retVal = tpTimerExists(core);
            break;
            
        default:
            throw new IllegalArgumentException();
        }
        
        return retVal;
    }
    
    /**
     * On a single core, core 0 gets every object of the type. Otherwise the result collects the
     * objects referenced by the applications whose CORE equals core, so an object referenced by no
     * such application belongs to no core in that mode.
     */
    public Vector<Element> getObjsByTypeForCore(String type, int core)
    {
        if (0 > core || 2 <= core)
            throw new IllegalArgumentException();
        Vector ret = new Vector();
        if (1 == getNumberOfCores() && 0 == core)
            ret = getObjsByType(type);
        else
        {
            // CORE is compared as the decimal text "0" or "1".
            for (Element iApp : getObjsByTypeWithAttValue("APPLICATION", "CORE",
                    new Integer(core).toString()))
                for (Element obj : getContainedAttsByName(iApp, type))
                    {
                        Element ref = getObjByName(getAttValue(obj));
                        // An object referenced by two applications on the same core is added only
                        // once.
                        if (!ret.contains(ref))
                            ret.add(ref);
                    }
        }

        return ret;
    }
    
    
    
    /**
     * An APPLICATION uses its CORE value and a RESOURCE uses getResCore. Any other object is
     * assigned the first core whose getObjsByTypeForCore list contains it, or -1 when none does.
     * On a single core every object of a known type resolves to 0.
     */
    public int getCoreForObj(Element obj) throws SysgenException
    {
        int core;
        if (getObjType(obj).equals("APPLICATION")) {
            core = (int) ModelUtil.parseBigInteger(getFirstValueOrDefForContainedAttWithRelPath(obj,
                    "CORE")).longValue();
        } else {
            if (getObjType(obj).equals("RESOURCE")) {
                core = getResCore(obj);
            }
            else {
                core = -1;
                for (int i = 0; i < getNumberOfCores(); i++) {
                    Vector objType = getObjsByTypeForCore(getObjType(obj), i);
                    if (objType.contains(obj)) {
                        core = i;
                        break;
                    }
                }
            }
        }

        return core;
    }
    /**
     * @param types
     * @return valid timer for every core for
     *         given type
     */
    public List<Element> getValidTimers(TimerType... types) 
    {
        // Timers are ordered core 0 then core 1, and within a core in the order of types. Missing
        // timers and timers set to "NONE" are skipped.
        List<Element> timers = new LinkedList<Element>();

        for (int core = 0 ; core < 2 ; core ++) 
        {
            timers.addAll(getValidTimersForCore(core,types));
        }

        return timers;
    }

    /**
     * @param core
     * @param types
     * @return valid timer for one core for
     *         given type
     */
    private Collection<Element> getValidTimersForCore(int core,
			TimerType... types) {

        List<Element> timers = new LinkedList<Element>();

        // Timing protection is skipped for a core beyond the TP timer count, for example core 1 on
        // a single-core system, so the clamping in tpTimerExists never duplicates timer 0.
        for (TimerType type : types) if (type != TimerType.TIMING_PROT || getNumberOfTpTimers()>core)
        	if (timerExists(core, type))
            {
                timers.add(getTimer(core, type));
            }

        return timers;
	}
    
    /**
     * Creates object name prefix depending on number of cores in the application.
     * 
     * @param prefix the name prefix
     * @param id the object Id
     * @param obj the object
     * 
     * @return the created object name
     * 
     * @throws SysgenException
     */
    public String mkObjId(String prefix, long id, Element obj) throws SysgenException
    {
        // In multi-core mode the core comes from getCoreForObj, which may throw SysgenException or
        // yield -1 for an object placed on no core.
        if (1  == getNumberOfCores())
            return Model.mkObjId(prefix, id);
        else
            return mkObjIdMC(prefix, id, getCoreForObj(obj));
    }

    /**
     * Get Tasks with given budget on given core
     * 
     * @param core
     * @return the list of tasks which requested scheduling at given core
     */
    public Vector<Element> getTasksWithExecBudget(int core) 
    {
        // Intersects the global task list with the core's tasks and keeps the core order. The
        // seven per-core filters that follow have the same shape, and each contains call is a
        // linear search.
        final Vector allTasksWithBudget = getTasksWithExecBudget();
        final Vector tasksForCore = getObjsByTypeForCore("TASK", core);
        final Vector tasksForCoreWithBudget = new Vector();
        
        for (Element task : (Vector<Element>)tasksForCore)
        {
            if (allTasksWithBudget.contains(task))
            {
                tasksForCoreWithBudget.add(task);
            }
        }
        
        return tasksForCoreWithBudget;
    }

    
    /**
     * Get Tasks with given OsIntLockTime on given core
     * 
     * @param core
     * @return the list of tasks which requested scheduling at given core
     */
    public Vector<Element> getTasksWithOsIntLockTime(int core) 
    {
        final Vector allTasksWithOsIntLockTime = getTasksWithOsIntLockTime();
        final Vector tasksForCore = getObjsByTypeForCore("TASK", core);
        final Vector tasksForCoreWithOsIntLockTime = new Vector();
        
        for (Element task : (Vector<Element>)tasksForCore)
        {
            if (allTasksWithOsIntLockTime.contains(task))
            {
                tasksForCoreWithOsIntLockTime.add(task);
            }
        }
        
        return tasksForCoreWithOsIntLockTime;
    }

    
    /**
     * Get Tasks with given ResLockTime on given core
     * 
     * @param core
     * @return the list of tasks which requested scheduling at given core
     */
    public Vector<Element> getTasksWithResLockTime(int core) 
    {
        final Vector allTasksWithResLockTime = getTasksWithResLockTime();
        final Vector tasksForCore = getObjsByTypeForCore("TASK", core);
        final Vector tasksForCoreWithResLockTime = new Vector();
        
        for (Element task : (Vector<Element>)tasksForCore)
        {
            if (allTasksWithResLockTime.contains(task))
            {
                tasksForCoreWithResLockTime.add(task);
            }
        }
        
        return tasksForCoreWithResLockTime;
    }

    /**
     * Get Tasks with given TimeFrame on given core
     * 
     * @param core
     * @return the list of tasks which requested scheduling at given core
     */
    public Vector<Element> getTasksWithTimeFrame(int core) 
    {
        final Vector allTasksWithTimeFrame = getTasksWithTimeFrame();
        final Vector tasksForCore = getObjsByTypeForCore("TASK", core);
        final Vector tasksForCoreWithTimeFrame = new Vector();
        
        for (Element task : (Vector<Element> )tasksForCore)
        {
            if (allTasksWithTimeFrame.contains(task))
            {
                tasksForCoreWithTimeFrame.add(task);
            }
        }
        
        return tasksForCoreWithTimeFrame;
    }

    /**
     * Gets ISRs with OsIntLockTime at given core
     * 
     * @param core
     * @return the list of ISRs which requested scheduling at given core
     */
    public Vector<Element> getIsrsWithOsIntLockTime(int core) 
    {
        // Only category 2 ISRs on the core are considered, and the same holds for the ISR filters
        // below.
        final Vector allIsrsWithOsIntLockTime = getIsrsWithOsIntLockTime();
        final Vector isrsForCore = getIsrsForCore(core, 2);
        final Vector isrsForCoreWithOsIntLockTime = new Vector();
        
        for (Element isr : (Vector<Element> )isrsForCore)
        {
            if (allIsrsWithOsIntLockTime.contains(isr))
            {
                isrsForCoreWithOsIntLockTime.add(isr);
            }
        }
        
        return isrsForCoreWithOsIntLockTime;
    }

    /**
     * Gets ISRs with ExecTime at given core
     * 
     * @param core
     * @return the list of ISRs which requested scheduling at given core
     */
    public Vector<Element> getIsrsWithExecTime(int core) 
    {
        final Vector allIsrsWithExecTime = getIsrsWithExecTime();
        final Vector isrsForCore = getIsrsForCore(core, 2);
        final Vector isrsForCoreWithExecTime = new Vector();
        
        for (Element isr : (Vector<Element> )isrsForCore)
        {
            if (allIsrsWithExecTime.contains(isr))
            {
                isrsForCoreWithExecTime.add(isr);
            }
        }
        
        return isrsForCoreWithExecTime;
    }

    /**
     * Gets ISRs with ResLockTime at given core
     * 
     * @param core
     * @return the list of ISRs which requested scheduling at given core
     */
    public Vector<Element> getIsrsWithResLockTime(int core) 
    {
        final Vector allIsrsWithResLockTime = getIsrsWithResLockTime();
        final Vector isrsForCore = getIsrsForCore(core, 2);
        final Vector isrsForCoreWithResLockTime = new Vector();
        
        for (Element isr : (Vector<Element> )isrsForCore)
        {
            if (allIsrsWithResLockTime.contains(isr))
            {
                isrsForCoreWithResLockTime.add(isr);
            }
        }
        
        return isrsForCoreWithResLockTime;
    }

    /**
     * Gets ISRs with TimeFrame at given core
     * 
     * @param core
     * @return the list of ISRs which requested scheduling at given core
     */
    public Vector<Element> getIsrsWithTimeFrame(int core) 
    {
        final Vector allIsrsWithTimeFrame = getIsrsWithTimeFrame();
        final Vector isrsForCore = getIsrsForCore(core, 2);
        final Vector isrsForCoreWithTimeFrame = new Vector();
        
        for (Element isr : (Vector<Element> )isrsForCore)
        {
            if (allIsrsWithTimeFrame.contains(isr))
            {
                isrsForCoreWithTimeFrame.add(isr);
            }
        }
        
        return isrsForCoreWithTimeFrame;
    }

    /**
     * Checks if some TP request is allocated to a core
     * 
     * @param core
     * @return true if some task/ISR has some TP request at given core
     */
    public boolean isTPRequestedOnCore(int core)
    {
        // Adds up all eight list sizes without short-circuiting, so every call rebuilds all eight
        // per-core lists.
        return (getTasksWithExecBudget(core).size() +
                getIsrsWithExecTime(core).size() +
                getTasksWithOsIntLockTime(core).size() +
                getIsrsWithOsIntLockTime(core).size() +
                getTasksWithResLockTime(core).size() +
                getIsrsWithResLockTime(core).size() +
                getTasksWithTimeFrame(core).size() +
                getIsrsWithTimeFrame(core).size()) > 0;
    }
    
    
    /**
     * @param core
     * @param category 
     * @return list of ISRs allocated to given core and category
     */
    public Vector<Element> getIsrsForCore(int core, int category) {
        
        // Compares CATEGORY by exact integer equality. ISRs without a CATEGORY value are skipped.
        Vector<Element> isrList = getObjsByTypeForCore("ISR", core);
        Vector<Element> catXISRList = new Vector<Element>();        
        String isrCategory;
        
        for (Element isr : isrList) {                
            isrCategory = getFirstValueOrDefForContainedAttWithRelPath(isr,
                                                                    "CATEGORY");
            if (null == isrCategory ||
                    ModelUtil.parseBigInteger(isrCategory).intValue() != category)
                continue;
            
            catXISRList.add(isr);
        }
        return catXISRList;
    }

    public boolean isCommonIsrStackUsed(int core)
    {
        // Requires class SC1 with CC "ECC1", or class SC2, and at least one of: a category 2 ISR,
        // a system timer, or an IOC callback on the core. For SC2 the CC comparison is never
        // evaluated.
        return (((_sc == Values.ScalClass.SC1 && _cc.equals("ECC1")) || _sc == Values.ScalClass.SC2) &&
                (getIsrsForCore(core, 2).size() > 0 ||
                 sysTimerExists(core) ||
                 isIocCallbackSet(core)));
    }
    
    /**
     * A task with no EVENT values, defaults included, counts as basic. The scan stops at the first
     * one found.
     */
    private boolean basicTasksDefined(int core)
    {
        boolean retVal = false;
        for (Element task : getObjsByTypeForCore("TASK", core))
        {
            if (getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size() == 0) 
            {
                retVal = true;
                break;  
            } 
        }
        return retVal;
    }
    public boolean isCommonTaskStackUsed(int core)
    {
        // Applies only in the multi-partition classes SC3 and SC4.
        return _mpAllowed && basicTasksDefined(core);
    }

    public boolean tpActive()
    {
        assertSingleCore();
        return tpActive(0);
    }
    
    public boolean tpActive(int core)
    {
        // Checks the cheap flag first. The per-core request lists are built only when timing
        // protection is allowed.
        return (_tpAllowed && isTPRequestedOnCore(core) && tpTimerExists(core));
    }

    public Vector<Element> getTrustedFuncAttrs()
    {
        Vector trustedFuncs = new Vector();
        // Walks applications in ID order and keeps only TRUSTED/TRUSTED_FUNCTION attributes whose
        // value is "TRUE".
        for(Element app : _sortedApps)
            for (Element trustedFunc : getContainedAttsByRelPath(app, ModelUtil.path("TRUSTED","TRUSTED_FUNCTION"), false, true, false))
                if (getAttValue(trustedFunc).equals("TRUE"))
                    trustedFuncs.add(trustedFunc);
        return trustedFuncs;
    }
    public Vector<String> getTrustedFuncNames()
    {
        Vector trustedFuncAliases = new Vector();
        for(Element trustedFunc : getTrustedFuncAttrs())
        {
            // Names keep the same order as getTrustedFuncAttrs.
            String aliasName = getTrustedFunctionName(trustedFunc);
            trustedFuncAliases.add(aliasName);
        }
        return trustedFuncAliases;
    }
       
    
    public boolean useResScheduler()
    {
        String useScheder = getFirstValueOrDefForContainedAttWithRelPath(_os, "USERESSCHEDULER");
        // Only the exact value "TRUE" enables the resource scheduler.
        return (useScheder.equals("TRUE"));
    }

    public Element getHighestPriorityIsr(int core)
    {
    	Element hipIsr = null;  
    	Vector isrs;
        
        // On a single core the core argument is ignored, and every category 2 ISR is searched.
        if(getNumberOfCores() > 1)
            isrs = getIsrsForCore(core, 2);
        else         
            isrs = getIsrsWithCat(2);

        // The comparison is strict and starts at 0, so ISRs with priority 0 or below are never
        // chosen and ties keep the first one. For priorities 3, 5, 5 the first ISR with 5 is
        // returned.
        long priority = 0;
        for(Element isr : (Vector<Element> )isrs)
        {
            long p = getContainedAttValue(isr,"PRIORITY", 0);            
            if (p > priority)
            {
                priority = p;
                hipIsr = isr;
            }
        }
        return hipIsr;
    }
    
    public boolean isIocCallbackSet(int core)
    {
        return (getFirstIocCallbackApp(core) != null);
    }

    public Element getFirstIocCallbackApp(int core)
    {
        // An IOC has a callback when its RECEIVER_PULL_CB is anything other than "AUTO", including
        // missing. Returns the receiving application, not the IOC, for the first such IOC whose
        // application CORE (default 0) equals core.
        for(Element ioc : getObjsByType("IOC"))
        {
            final Element receiverAtt = BaseModel.getFirstContainedAttByName(ioc, "RECEIVER");
            final String pull = getFirstValueOrDefForContainedAttWithRelPath(receiverAtt, "RECEIVER_PULL_CB");
            final Element app = getObjByName(getFirstValueOrDefForContainedAttWithRelPath(receiverAtt, "RCV_OSAPPLICATION"));
            
            long appCore = getContainedAttValue(app,"CORE", 0); 
            
            if(!("AUTO".equals(pull)) && (core == appCore))
                return app;
        }
        return null;
    }
    
    /**
     * Takes the maximum of the highest category 2 ISR priority and the ISRPRIORITY of every system
     * and second timer, adds 1, and adds 1 more in multi-core mode. For example, ISR 4 and timer 6
     * give 7 on a single core and 8 on two.
     */
    public long getTPIsrPrio(int core)
    {
        long prio = 0;
        
        Element isr = getHighestPriorityIsr(core);
        if (null != isr)
             prio = ModelUtil.parseBigInteger(getFirstValueOrDefForContainedAttWithRelPath(isr, "PRIORITY")).longValue();
        
        // compare with sys and sec timer levels
        for (Element timer : getTimers(TimerType.SYSTEM, TimerType.SECOND)) 
        {
            if (null == timer)
                continue;
            
            prio = Math.max(prio, getContainedAttValue(timer, "ISRPRIORITY", 0)); 
        }
        
        // account for the IOC callback level
        if (0 == prio && isIocCallbackSet(core))
            prio++;
        
        return prio+1 + (getNumberOfCores() > 1 ? 1 : 0);
    }
    
    public long getTPIsrPrio()
    {
        assertSingleCore();
        return getTPIsrPrio(0);
    }

    /**
     * Uses the first valid system or second timer whose COUNTER names the counter and compares its
     * TimerHardware with the given name. Later timers that name the same counter are not examined.
     */
    public boolean isTimerCounter(Element counter, String hardwareTimer)
    {
        String counterName = getObjName(counter);
        boolean isHardwareTimer = false;
    	for(Element ti : getValidTimers(TimerType.SYS_SEC_TMR_TYPES))
        {
       		String targetCtrName = getFirstValueOrDefForContainedAttWithRelPath(ti,"COUNTER");
       		if( targetCtrName.equals(counterName))
       		{
       			String hwName = getFirstValueOrDefForContainedAttWithRelPath(ti,"TimerHardware");
       			isHardwareTimer = hwName.equals(hardwareTimer);
       			break;
       		}
        }
        return isHardwareTimer;
    }
    
    /**
     * Returns true when any name in the list matches. Each name repeats the full timer scan.
     */
    private boolean isTimerCounter(Element el, final String[] hwTimers)
    {
        for (String tmr : hwTimers)
            if(isTimerCounter(el,tmr))
                return true;
        return false;
    }
    
    public boolean isHwStmCounter(Element el)
    {
        // A match against any of these literal hardware names counts.
        return (isTimerCounter(el, new String[] { "STM",
                "STM0",
                "STM1",
                "STM2",
                "STM3", 
                "STM4", 
                "STM5", 
                "STM6",
                "STM7",}));
    }
    
    public boolean isHwEmiosCounter(Element el)
    {
        return isTimerCounter(el, new String[] {"eMIOS",
                "eMIOS0",
                "eMIOS1",
                "eMIOS2",
                "TIMOC",
                "STIMOC"});
    }
    
    public boolean isHwEtimerCounter(Element el)
    {
        return isTimerCounter(el,new String[] {"eTimer0",
                "eTimer1",
                "eTimer2"});
    }
    
    /**
     * Converts by dividing by the period of the core's TP timer (clamped like tpTimerExists) and
     * truncating: 1000 ticks with a period of 3.0 gives 333. Returns 0 when no TP timer exists.
     */
    public long getTpTicks(final long ticks, final int core)
    {
        final int tpCore = Math.min(core, getNumberOfTpTimers()-1);
        return (long)(tpTimerExists(core) ? (ticks / Timer.getPeriod(TimerType.TIMING_PROT, tpCore)) : 0);        
    }
    
    public long getTPTicks(long ticks)
    {
        assertSingleCore();
        return getTpTicks(ticks, 0);
    }
    
    /**
     * True when a valid system or second timer has the value "HWCOUNTER" and its COUNTER names
     * this counter.
     */
    public boolean isHWCtrForSysSecTimer(Element counter)
    {
        String counterName = getObjName(counter);
        boolean foundB = false;
        
        for(Element timer : getValidTimers(TimerType.SYS_SEC_TMR_TYPES))
        {
            if(getAttValue(timer).equals("HWCOUNTER"))
            {
                String holdedCounter = getFirstValueOrDefForContainedAttWithRelPath(timer,"COUNTER");
                
                if(holdedCounter.equals(counterName))
                {                    
                    foundB = true;
                    break;
                }
            }
        }
        return foundB;
    }
    
    /**
     * Must reorder the given list in place. init(GENERATOR) assigns Ids from the resulting
     * positions right afterwards.
     */
    public abstract void sortTasks(final List<Element> tasks) ;
    
    /**
     * Writes the index plus tasksStartId: with tasksStartId 1 the first task gets "1".
     */
    private void assignTaskIds(final List<Element> tasks)
    {
        for (int i = 0; i < tasks.size(); i++)
            getContainedAttsByRelPath(tasks.get(i), "Id", true, false, true, (new Integer(i + tasksStartId)).toString());        
    }
    
    /**
     * Subclasses may change this before GENERATOR to offset every task Id.
     */
    protected int tasksStartId = 0;
  
    /**
     * Sorts by the negated string comparison of AUTOSTART, so "TRUE" comes before "FALSE".
     * Collections.sort is stable, so alarms with equal values keep their relative order.
     */
    private void sortAlarms()
    {
        Collections.sort(alarms, new Comparator<Element>() {

            public int compare(Element alarm1, Element alarm2) {

                    return -getFirstValueOrDefForContainedAttWithRelPath(alarm1,"AUTOSTART").
                                compareTo(getFirstValueOrDefForContainedAttWithRelPath(alarm2,"AUTOSTART"));
            }
            
        });        
    }
    
    
    /**
     * Weight = (index of TYPE in [SOFTWARE, HARDWARE] + 1) × (timer counter count + 1) + (index of
     * the name among timer counters + 1), sorted descending. On one core with system counter C1
     * and second counter C2, the list is [C2, C1], so C1 weighs 8, C2 weighs 7, an unlisted
     * software counter 3 and an unknown type 0.
     */
    private void sortCounters()
    {
        Collections.sort(counters, new Comparator<Element>()
        {
            Vector<String> highPriority = new Vector<String>();
            Vector<String> lowPriority = new Vector<String>();
            {
                highPriority.add("SOFTWARE");
                highPriority.add("HARDWARE");
                // Cores are visited from highest to lowest and, within a core, the second timer
                // before the system timer, so the core 0 system timer's counter gets the largest
                // index and sorts first among hardware counters.
                for (int i = getNumberOfCores()-1; 0 <= i; i--)
                {
                    final Vector<Element> hwTmrs = new Vector<Element>();
                    hwTmrs.add(getSysTimer(i));
                    hwTmrs.add(getSecTimer(i));
                    for (int j = hwTmrs.size() - 1; 0 <= j; j--)
                    {
                        if (null == hwTmrs.get(j))
                            continue;
                        
                        final String val = getFirstValueOrDefForContainedAttWithRelPath(hwTmrs.get(j), "COUNTER");
                        if (null != val)
                            lowPriority.add(val);
                    }
                }
            }

            public int compare(Element c1, Element c2)
            {
                final int weight1, weight2;
                
                weight1 = calculateWeight(c1);
                weight2 = calculateWeight(c2);
                
                // Returns 1 when the first weight is smaller, which puts heavier counters first.
                // Equal weights keep their order.
                return weight1 == weight2 ? 0 : (weight1 < weight2 ? 1 : -1);
            }
            
            private int calculateWeight(Element c)
            {
                final int soft = highPriority.indexOf(BaseModel.getAttValue(BaseModel.getFirstContainedAttByName(c, "TYPE")));
                final int hw = lowPriority.indexOf(BaseModel.getObjName(c));
               
                return ((0 <= soft ? soft + 1 : 0) * (lowPriority.size() + 1)) +
                                    (0 <= hw ? hw + 1 : 0);
            }
            
        });        
    }
    
    
    /**
     * All resources from getResources(true), set at GENERATOR.
     */
    private Vector<Element> ress;
    
    protected Vector<Element> intRess;
    protected Vector<Element> isrRess;
    protected Vector<Element> taskRess;
  
    /** External resources (task and ISR resources). */
    protected Vector<Element> extRess;
    
    /**
     * Internal resources are excluded, and so are resources without a PRIORITY value. A negative
     * PRIORITY goes to isrRess, anything else to taskRess. Priorities 3, -1, 0 give task [3, 0]
     * and ISR [-1], and extRess lists task resources before ISR resources.
     */
    private void initResLists()
    {
        intRess = getObjsByTypeWithAttValue("RESOURCE", "RESOURCEPROPERTY", "INTERNAL");
        isrRess = new Vector();
        extRess = new Vector();
        taskRess = new Vector();
        
        for (Element res : ress)
        {
            if (!intRess.contains(res) && (null != getFirstValueOrDefForContainedAttWithRelPath(res, "PRIORITY")))
            {
                if (0 > getContainedAttValue(res, "PRIORITY", 0))
                    isrRess.add(res);
                else
                    taskRess.add(res);
            }
        }

        extRess.addAll(taskRess);
        extRess.addAll(isrRess);
    }

    public Vector<Element> getExtRess() {
		return extRess;
	}

	public Vector<Element> getIntRess() {
		return intRess;
	}
	/**
	 * Runs after initResLists, so the resource lists are already filled.
	 */
	protected abstract void assignResIds();
	
	/**
	 * Set at GENERATOR from FastTerminate.
	 */
	private boolean _fastTerm;
	
	public boolean isFastTerm() {
		return _fastTerm;
	}
	
    /**
     * Must reorder cat2Isrs in place before their Ids are assigned from position.
     */
    protected abstract void sortCat2Isrs ();
    
    
    /**
	 * @return Pattern size multiplied by the cell size - the actual number of bytes that will be
	 *         written on the stack
	 */
    public long getStackPatternSize()
    {
    	// PatternSize defaults to 0, so without stack monitoring no pattern bytes are added.
    	return cellSize * (getContainedAttValue(getOs(), ModelUtil.path("STACKMONITORING", "PatternSize"), 0) );
    }

    /**
     * We use this method to supply the different models with different stack alignment
     * 
     * @param obj
     * @return The stack alignment
     */
    protected int getStackSizeAlignment(Element obj)
    {
        // Returns 31 in multi-partition classes and 7 otherwise. getStackSize passes this as the
        // alignment argument of ModelUtil.align.
        return (isMPAllowed() ? 31 : 7);
    }

    /**
     * Default implementation--no additional size 
     * 
     * @param obj
     * @return 0 additional stack size for this type
     */
    protected int getStackSizeAddition(Element obj)
    {
        return 0;
    }
    
    /**
     * An inner class, so its constructors call the enclosing model's methods. Each instance stands
     * for one category 2 priority on one core, keeping the largest stack size seen and whether
     * every contributing ISR is trusted.
     */
    public class IsrLevel
    {
        // members
        private boolean _trusted = true;
        private long _stackSize;
        private long _prio;
        
        /**
         * Levels built this way stay trusted because _trusted starts as true.
         */
        public IsrLevel(long prio, long stackSize)
        {
            _stackSize = stackSize;
            _prio = prio;
        }
        
        /**
         * A level created from an ISR is untrusted when a non-trusted application references that
         * ISR.
         */
        private IsrLevel(Element isr)
        {
            _trusted = !isReferencedFromNonTrustedApp(isr);
            _stackSize = getStackSize(isr);
            _prio = getContainedAttValue(isr, "PRIORITY", 0);
        }
        
        /**
         * Used for timer, IOC callback and extra multi-core levels, which take the timer stack
         * size and stay trusted.
         */
        private IsrLevel(long prio)
        {
            _stackSize = getTimerStackSize();
            _prio = prio;

        }
        public String getName()
        {
            // Priority 5 yields "IPL5".
            return "IPL" + _prio;
        }
        
        public long getStkSize()
        {
            // Untrusted levels pass their size through ModelUtil.align with 7, while trusted
            // levels report the raw size.
            return isTrusted()? _stackSize : ModelUtil.align(_stackSize, 7);
        }
        
        public boolean isTrusted()
        {
            return _trusted;
        }
        
        private void fixStackSize(Element isr)
        {
            // Keeps the larger stack. Callers pass only ISRs with this level's priority, so _prio
            // keeps the key value.
            long newSize = getStackSize(isr);
            if(newSize > _stackSize)
            {
                _stackSize = newSize;
                _prio = getContainedAttValue(isr,"PRIORITY", 0);
            }
        }
        
        private void fixTrusted(Element isr)
        {
            // Once any ISR at this level is referenced from a non-trusted application, the level
            // stays untrusted.
            _trusted &= !isReferencedFromNonTrustedApp(isr);
        }
    }
      
    /**
     * Collects valid timer ISRPRIORITY values and the core's category 2 ISR priorities. With none
     * of them and an IOC callback it adds 1, and in multi-core mode it always adds 0. For timers 3
     * and ISRs 2 and 5 the result is {2, 3, 5}, or {0, 2, 3, 5} on two cores.
     */
    public SortedSet<Long> getIsrLevel(int core)
    {
        SortedSet<Long> prios = new TreeSet<Long>();
        
        for (Element timer : getValidTimersForCore(core, TimerType.SYS_SEC_TMR_TYPES))
        {
            prios.add(getContainedAttValue(timer, "ISRPRIORITY", 0));
        }
        
        for (Element isr : getIsrsForCore(core, 2))
        {
            prios.add(getContainedAttValue(isr, "PRIORITY", 0));
        }

        if (prios.isEmpty() && isIocCallbackSet(core))
            prios.add((long)1);

        if (getNumberOfCores() > 1)
        {
            prios.add((long)0);
        }
        
        return prios;
    }
    
    public long getIocCallbackPrio(int core)
    {
        // The highest level on the core. On an empty set, last() throws NoSuchElementException.
        return getIsrLevel(core).last();
    }

    /**
     * Builds maps for both core slots whatever the core count. Timer levels are entered first, so
     * an ISR at a timer's priority merges into the timer level instead of replacing it.
     */
    private void initCat2IsrLevels() throws SysgenException
    {
        cat2IsrLevels = new Vector<Map<Long, IsrLevel>>(2);
        for (int core = 0; core < 2; core++)
        {
            cat2IsrLevels.add(core, new HashMap<Long, IsrLevel>());
            
            // levels of the sys and sec timers
            for (Element timer : getValidTimersForCore(core, TimerType.SYS_SEC_TMR_TYPES))
            {
                long prio = getContainedAttValue(timer, "ISRPRIORITY", 0);
                if (null == cat2IsrLevels.get(core).get(prio))
                    cat2IsrLevels.get(core).put(prio, new IsrLevel(prio));
            }
            
            // level of the IOC callback
            if (isIocCallbackSet(core))
            {
                // Reached only when a callback exists, which makes the level set non-empty.
                // Usually this priority already has an entry and nothing new is added.
                long prio = getIocCallbackPrio(core);
                if (null == cat2IsrLevels.get(core).get(prio))
                    cat2IsrLevels.get(core).put(prio, new IsrLevel(prio));
            }
            
            // levels of the cat 2 ISRs allocated to the core
            for (Element isr : cat2Isrs)
            {
                // On a single core every category 2 ISR resolves to core 0, so core 1 only gets
                // timer-derived levels.
                if (getCoreForObj(isr) == core)
                {
                    long prio = getContainedAttValue(isr, "PRIORITY", 0);
                    IsrLevel level = cat2IsrLevels.get(core).get(prio);
                    if (null == level)
                    {
                        cat2IsrLevels.get(core).put(prio, new IsrLevel(isr));
                        continue;
                    }
                    // Merges this ISR into the existing level: trust is combined with AND and the
                    // larger stack is kept.
                    level.fixTrusted(isr);
                    level.fixStackSize(isr);
                }
            }
            
            // additional level above the highest one in multi-core mode
            if (getNumberOfCores() > 1)
            {
                // Adds one level above the highest: {0, 2, 3, 5} adds 6.
                long prio = getIsrLevel(core).last() + 1;
                if (null == cat2IsrLevels.get(core).get(prio))
                    cat2IsrLevels.get(core).put(prio, new IsrLevel(prio));
            }
        }
    }
    
    private  Vector<Map<Long, IsrLevel>> cat2IsrLevels ;
    
    /**
     * Called only when timing protection is allowed, during GENERATOR.
     */
    protected abstract void initTPConfs();
    
    /**
     * Computes the bit mask of the applications owning or accessing the given object.
     * @return the application mask
     */
    public int getAppMask(Element type)
    {
    	// Applications whose attribute named after the object's type holds the object's name own
    	// it, and ACCESSING_APPLICATION lists further applications.
    	Vector<Element> apps = getObjsByTypeWithAttValue("APPLICATION", BaseModel.getObjType(type), BaseModel.getObjName(type));
    	apps.addAll(getObjsByAttValues(type, "ACCESSING_APPLICATION"));        
        int mask = 0;
        
        for (Element iApp : getSortedApps())
        {
            if (apps.contains(iApp))
            {
                final String appName = BaseModel.getObjName(iApp);
                // The bit is the application's position in appsID: with [A, B, C], ownership by A
                // and access by C give 1 | 4 = 5. Java masks int shift counts to 5 bits, so a
                // position of 32 would reuse bit 0.
                mask |= (1 << appsID.indexOf(appName));
            }
        }
        
        return mask;
    }
    
    
    
    
    
    
    /**
	 * @return Cell size in bytes
	 */
	public int getCellSize()
    {
    	return cellSize;
    }

	public long getExtTskCount()
    {
        // Counts tasks that have, or could have, an EVENT attribute.
        return getObjsWithExistingOrCreateableAtt("TASK", "EVENT").size();
    }
    

	public int getNonTrustedAppsCount()
    {
		int count = 0;
		for (Element iApp: getSortedApps())
			if (isNonTrustedApp(iApp))
				count++;
        return count;
    }

	/**
	 * Because non-trusted applications occupy the first positions of the sorted list, indexes 0 to
	 * count−1 are exactly the non-trusted ones. Each one adds 1 when its aName attribute is
	 * "TRUE".
	 */
	public long getMemForAppCount(String aName)
    {
		long count = 0;
		for(int i=0; i< getNonTrustedAppsCount(); i++ )
        {
            String temp = getFirstValueOrDefForContainedAttWithRelPath(getSortedApps().elementAt(i), aName);
            count += ( (null == temp) || !temp.equals("TRUE") ) ? 0 : 1;
        }
        return count;
    }
    

    
	/**
	 * Counts non-trusted applications whose CORE, defaulting to 0, equals core.
	 */
	public int getCountNoTrustedApps(int core)
    {
		int count = 0;
        
		for (Element iApp: getSortedApps())
        {
			if (core == getContainedAttValue(iApp, "CORE", 0))
            {
            	
				if (isNonTrustedApp(iApp))
					count++;
            }
        }
        return count;
    }

	/**
	 * @return the appNames
	 */
	public final Vector<String> getAppNames() {
		return appNames;
	}

	public String getAppIdStrVar(Element app)
    {
        String appName = BaseModel.getObjName(app);
        // Builds the name from the position in appsID: position 2 gives "app2_v", and an unknown
        // name gives "app-1_v".
        return "app" + appsID.indexOf(appName) + "_v";
    }

    /**
     * @return the application ids
     */
    public final Vector<String> getAppsId() {
        return appsID;
    }

	

    public Vector<Element> getExpiryPoins(Element alarm){
        Vector<Element> expirPoints = getContainedAttsByRelPath(alarm,
                "EXPIRYPOINTS",
                false, true,false);
        // Ordered by OFFSET through ContainedAttValueComparator. A new vector is sorted on each
        // call.
        Collections.sort(expirPoints, new ContainedAttValueComparator(
                    this, "OFFSET"));
        return expirPoints;
    }
    public long getInitialOffset(Element alarm)
    {

        Vector<Element> expirPoints = getContainedAttsByRelPath(alarm,
                "EXPIRYPOINTS",
                false, true,false);
        Collections.sort(expirPoints, new ContainedAttValueComparator(
                    this, "OFFSET"));
       long offset = 0;        
    	// Uses the OFFSET of the first expiry point after sorting, and 0 when the alarm has none.
    	if(expirPoints.size() >0)
       {
    		offset =  getContainedAttValue(expirPoints.elementAt(0), "OFFSET", 0);

       }    		    	
        return offset;
    }

        
    /**
     * Requires GENERATOR. Levels come back in ascending priority because priorities 0 through 31
     * are probed in turn, so map entries outside that range are not returned.
     */
    public Vector<IsrLevel> getCat2IsrLevels(final int core)
    {
        final Vector<IsrLevel> ret = new Vector<IsrLevel>();
        IsrLevel il;
        
        for (long prio = 0; prio < 32; prio++)
        {
            if (null != (il = cat2IsrLevels.get(core).get(prio)))
                ret.addElement(il);
        }
        
        return ret;
    }
    
    public Map<Long, IsrLevel> getCat2IsrLevelMap(final int core)
    {
        // Returns the live map, so changes made by a caller affect later level queries.
        return cat2IsrLevels.get(core);
    }
    /**
     * @return the cat2Isrs
     */
    public final Vector<Element> getCat2Isrs() {
        return cat2Isrs;
    }
	
    /**
     * One TP interrupt by default. Subclasses may override.
     */
    protected int getTpIsrCount() 
    {
        return 1;
    }
    public int getIsrCount() 
    {
        // Sums every ISR of any category, the valid system and second timers of both cores, the TP
        // interrupts when allowed, 2 extra in multi-core mode, and one per core with an IOC
        // callback. For 5 ISRs, 2 timers, TP on a single core and a callback on core 0: 5 + 2 + 1
        // + 0 + 1 = 9.
        return getIsrList().size() + getValidTimers(TimerType.SYS_SEC_TMR_TYPES).size() + (isTPAllowed() ? getTpIsrCount() : 0) 
        					+ (getNumberOfCores() > 1 ? 2 : 0) + (isIocCallbackSet(0) ? 1 : 0) + (isIocCallbackSet(1) ? 1 : 0 );
    }
   
    public Vector<Element> getIsrRess() {
		return isrRess;
	}
    
    public long getMaxAllowedValue(Element counter) throws SysgenException
    {
        long maxAllowedValue = getContainedAttValue(counter,
                "MAXALLOWEDVALUE", 0);
        String type = getFirstValueOrDefForContainedAttWithRelPath(counter, "TYPE");
        // For hardware counters the configured value is replaced by a release constant. STM
        // counters are tested before eTimer counters, and any other hardware counter gets the
        // generic maximum.
        if(type != null && type.equals("HARDWARE") )
        {
            if(isHwStmCounter(counter))
            {
                maxAllowedValue = Release.getCurrentRelease().getConstants().getStmMaxAllowedValue();
            }
            else if(isHwEtimerCounter(counter))
            {
                maxAllowedValue = Release.getCurrentRelease().getConstants().getETimerMaxAllowedValue();
            }
            else
            {
                maxAllowedValue = Release.getCurrentRelease().getConstants().getMaxAllowedValue();
            }
        }
        return maxAllowedValue;
    }
    
    public String getOsAlarms()
    {
    	String osAlarms = "OsAlarms" ;
    	Vector<Element> schedCounters = getSchedTbls(); 
    	// With any schedule table present, the alarms are reached through the qualified name.
    	if(schedCounters.size() > 0)
    	{
    		osAlarms = "OsAllAlarms.OsAlarms";
    	}
    	return osAlarms ;
    }
    
    
    public long getSecondTimerPrio()
    {
        assertSingleCore();
        return getSecondTimerPrio(0);
    }
    
    public long getSecondTimerPrio(int core)
    {
        // Reads the ISRPRIORITY of that core's second timer, defaulting to 0.
        return getContainedAttValue(getSecTimers().get(core), "ISRPRIORITY", 0);
    }
    
    public long getSysTimerPrio()
    {
        assertSingleCore();
        return getSysTimerPrio(0);
    }
    
    public long getSysTimerPrio(int core)
    {
        // Reads the ISRPRIORITY of that core's system timer, defaulting to 0.
        return getContainedAttValue(getSysTimers().get(core), "ISRPRIORITY", 0);
    }
    
    
    public Vector<Element> getTaskRess() {
		return taskRess;
	}
    
    /**
     * Subclasses may change this to alter the fallback timer stack size.
     */
    protected int timerStackSize = TIMER_STACK_SIZE;
    private long getTimerStackSize()
    {
        long tmrStkSize = getContainedAttValue(_os,"TimerStackSize", 0);
        // A missing or zero OS TimerStackSize falls back to the field.
        if(tmrStkSize == 0)
        {
            tmrStkSize = timerStackSize;
        }
        return tmrStkSize;
    }
    
    protected int tpTimerStackSize = TP_TIMER_STACK_SIZE;
    public long getTPTimerStackSize()
    {
        long tpStkSize = getContainedAttValue(_os,"TPStackSize", 0);
        // A missing or zero OS TPStackSize falls back to the field.
        if(tpStkSize == 0)
        {
            tpStkSize = tpTimerStackSize;
        }
        return tpStkSize;
    }
    protected int cellSize = CELL_SIZE;
    
    public long getStackSize(Element stackedObject)
	{
	    // Adds STACKSIZE to the pattern bytes, aligns the sum, then adds the subclass addition.
	    // For STACKSIZE 200, PatternSize 4 and cellSize 4, the value 216 is aligned with 7 on a
	    // single-partition class and 0 is added.
	    return ModelUtil.align(getValueLong(stackedObject, "STACKSIZE") + getStackPatternSize(), getStackSizeAlignment(stackedObject)) + getStackSizeAddition(stackedObject);
	}
    
    public int hwCtrNum()
    {
        assertSingleCore();
        return hwCtrNum(0);
    }
    
    /**
     * Counts how many of the core's system and second timers have the value "HWCOUNTER", giving 0
     * to 2.
     */
    public int hwCtrNum(int core)
    {
        int retVal = 0;
        
        Vector<Element> hwCounters = new Vector<Element>();
        hwCounters.add(getSysTimers().get(core));
        hwCounters.add(getSecTimers().get(core));
        
        for (Element e : hwCounters)
        {
            if ((null != e) && BaseModel.getAttValue(e).equals("HWCOUNTER"))
            {
                retVal++;
            }
        }
        return retVal;
    }
    
    /**
     * True when any SENDER of the IOC belongs to an application on a different core than the
     * receiving application.
     */
    public boolean isAcrossIoc(Element iocCom)
    {
        boolean isAcrossIoc = false;
        
        for (Element sender : BaseModel.getContainedAttsByName(iocCom, "SENDER"))
        {
            if (isAcrossCore(iocCom, sender))
            {
                isAcrossIoc = true;
                break;
            }
        }
        
        return isAcrossIoc;
    }
    
	public boolean isCommonSTMForMultiCore()
	{
		// No common timer across cores by default. Subclasses may override.
		return false;
	}

	public boolean isOsBankData()
    { 
        String value = getFirstValueOrDefForContainedAttWithRelPath(getTargetMcu(), "HCBankData"); 
        // Only the exact value "TRUE" enables bank data.
        return ((null != value) && value.equals("TRUE"));
    }
    
    public boolean isOsTPAlarms()
    {
        // True when any of the three generated counts is positive.
        return ((DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() + DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() + DefOsProp.OSNTPISRARRIV.getIntValue()) > 0);
       
    }
    
    public boolean isUseApplications()
    { return usingApps;}
    
    public boolean taskHasStack(Element task)
    {return getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size()>0;}
    
    public int getIdIrsCat1_specific() 
    {return 0;}


    private boolean isAcrossCore(Element iocCom, Element sender)
    {
        final String sndApp = getFirstValueOrDefForContainedAttWithRelPath(sender, "SND_OSAPPLICATION");
        final String rcvApp = getFirstValueOrDefForContainedAttWithRelPath(iocCom, ModelUtil.path("RECEIVER", "RCV_OSAPPLICATION"));
       
        final Element sndAppEl = getObjByName(sndApp);
        final Element rcvAppEl = getObjByName(rcvApp);
        
        final String sndAppCore = getFirstValueOrDefForContainedAttWithRelPath(sndAppEl, "CORE");
        final String rcvAppCore = getFirstValueOrDefForContainedAttWithRelPath(rcvAppEl, "CORE");

        // CORE values are compared as strings. When either application has no CORE value, the
        // sender is treated as on the same core.
        return ((null != sndAppCore) && (null != rcvAppCore) && (!rcvAppCore.equals(sndAppCore)));
    }
    
    public String getTaskId(String objName)
    {
        String id = null;
        
        // The name of the OSNTSKS property passes through unchanged. Any other name is looked up
        // among the tasks and its Id is used.
        if(DefOsProp.OSNTSKS.getName().equals(objName))
        {
            id = objName;
        }
        else
        {
            final Element obj = getObjByName(objName, getTasks());
            id = "" + getObjId(obj);
        }
        
        return castToTaskType(id);
    }
    
    /**
     * Subclasses may override the task type cast.
     */
    protected String castToTaskType(String value)
    {
        return DataType.TaskType.castToType(value);
    }
    
    public String getCounterId(String objName)
    {
        final Vector objs = getCounters();
        // Uses the counter's position in the sorted counters list, so the result depends on
        // GENERATOR having run: the third counter gives 2 before the cast.
        return DataType.OSWORD.castToType(getObjIdByName(objName, objs));
    }
    
    public String getMsgId(String objName)
    {
        final Element obj = getObjByName(objName, getMessages());
        // Unlike counters and schedule tables, this uses the object's Id via getObjId rather than
        // its position.
        return DataType.OSBYTE.castToType(getObjId(obj));
    }
    
    public String getSctId(String objName)
    {
        final Vector objs = getSchedTbls();
        return DataType.OSWORD.castToType(getObjIdByName(objName, objs));
    }
    
    /**
     * Returns the first element with a matching name, or null when none matches.
     */
    private Element getObjByName(String objName, Vector<Element> objs)
    {
        Element obj = null;
        
        for (Element e : objs)
        {
            if(objName.equals(getObjName(e)))
            {
                obj = e;
                break;
            }
        }
        
        return obj;
    }
    
	public long getValueLong(Element element, String attRelPath) {
		// Defaults to 0 when the attribute has no value.
		return getContainedAttValue(element, attRelPath, 0);
	}
	
    /**
     * Counts IOCs whose receiver pull callback is not "AUTO", including missing, across all cores.
     */
    public int getNIocCallback()
    {
        final Vector iocs = getObjsByType("IOC");
        int nIocCallback = 0;
        
        for (Element ioc : (Vector<Element>)iocs)
        {
            final String pull = getFirstValueOrDefForContainedAttWithRelPath(
                    getFirstAttByRelPath(ioc, "RECEIVER", false),
                    "RECEIVER_PULL_CB");
          
            if(!"AUTO".equals(pull))
                nIocCallback++;
        }

        return nIocCallback;
    }
	
	public void genAppId(Array array, Element obj)
    {
        final String apI = getObjName(obj);
        // Uses the application's name together with the fixed description text.
        genAppId(array, apI, "application identification value");
    }

    public void genAppId(Array array, String objName, String description)
    {
        array.add(getAppId(objName), description);
    }
    
    public String getAppId(String appName) {
        final Vector apps = getSortedApps();
        // The ID is the application's position in the sorted application list, cast to the
        // application type.
        return DataType.OSAPPLICATIONTYPE.castToType(getObjIdByName(appName, apps));
    }

    /**
     * Returns the first position whose object name matches, as decimal text.
     */
    private String getObjIdByName(String objName, Vector<Element> objs)
    {
        Integer id = null;
        for (int i = 0; i < objs.size(); i++)
        {
            if (getObjName(objs.elementAt(i)).equals(objName))
            {
                id = new Integer(i);
                break;
            }
        }
        
        return id.toString();
    }

    public String getStackType()
    {
        return "U";
    }

    /**
     * The ioc argument is not consulted. The result is the single global property value.
     */
    public boolean isIocSetEvent(Element ioc)
    {return DefOsProp.OSIOCSETEVENT.getBoolValue();}
    
    public int getResCore(Element resource) throws SysgenException
    {
        String appName;
        // Only the first ACCESSING_APPLICATION value decides the core. A resource with no
        // accessing application, or whose name resolves to nothing, gets -1.
        appName = getFirstValueOrDefForContainedAttWithRelPath(resource, "ACCESSING_APPLICATION");
        Element app = null;
     
        app = null == appName ? null : getObjByName(appName);
        
        int core = -1;
        
        if(app != null)
        {
            core = this.getCoreForObj(app);
        }
        
        return core;
    }
    
public boolean isMPC560xB(){
    String TargetMCUText = BaseModel.getAttValue(getTargetMcu());
    int size = TargetMCUText.length();
    // Replaces the second-to-last character with 'x' before comparing. "ABCDEFGH" becomes
    // "ABCDEFxH". The Math.max bounds keep short values in range: "AB" becomes "AxB".
    String TargetMCU = TargetMCUText.substring(0, Math.max(1,size-2))
        +"x"+TargetMCUText.substring(Math.max(1,size-1));
    return TargetMCU.equals("MPC560xB");
}
    
    /**
     * A core of -1 selects the resources that have no resolvable accessing application.
     */
    public List<Element> getRessForCore(int core) throws SysgenException{
        Vector<Element> resList = new Vector<Element>();
        Vector<Element> tmpList = getObjsByType("RESOURCE");
        for (Element res: tmpList){
            if(getResCore(res) == core){
                resList.add(res);
            }
        }
        return resList;
    }

    public boolean isRegionUsed(String regionName, Element app) {
        String regionMembership = getFirstValueOrDefForContainedAttWithRelPath(app, regionName);
        // A region counts as used when its attribute is "TRUE". A missing value counts as used
        // only for "MemData0".
        return ((null == regionMembership && "MemData0".equals(regionName)) || 
                (null != regionMembership && "TRUE".equals(regionMembership)));
    }
    
    public Element getITargetMCU()
    {
    	// Finds, via getIObj and getIAttEnumerator, the enumerator of the OS object's TargetMCU
    	// attribute that matches the configured TargetMCU value.
    	String TargetMCUText = BaseModel.getAttValue(getTargetMcu());

    	Element iOS = getIObj("OS");
    	return BaseModel.getIAttEnumerator(BaseModel.getFirstContainedIAttByName(iOS, "TargetMCU"), TargetMCUText);
    }
    
    
    public static String toHexString(long n) {        
        // 255 yields "(0xff)". A negative long prints its two's-complement form, so -1 yields
        // "(0xffffffffffffffff)".
        return String.format("(0x%x)", n); 
     }
    
    /**
     * @return the IRQ number of the given ISR
     */
    public abstract long getIrqNumber(Element isr) throws SysgenException;

    public abstract int getIsrTableCount();

    public abstract TargetMcu getTargetMcuDef();

    public abstract TPConfs getTPConfs();

    public abstract void addIsrType(Array isrEnum,String name);
}
