/*
 * Supplies the timing-protection, autostart and schedule-table parts of the generated C
 * configuration by overriding hooks of VersionCfgCMPC. The task and ISR hooks append
 * timing-protection fields to a row array the caller owns. When resource locking times exist, they
 * also write a separate static const array to the output at once, and the row references that
 * array by name. The timer hook pads the same slots with zeros. genScheduleTable_actions turns a
 * schedule table's expiry points into one circular static array of action entries, and the
 * separate timing-protection table generators write nothing.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver3;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionCfgCMPCv3 extends VersionCfgCMPC {
    
    public VersionCfgCMPCv3(OilGenModel _model) {
        super(_model);
    }       
    
    /**
     * Appends nothing unless time protection is enabled; each field is added only when its OS
     * count is positive, so the number of fields in the row depends on which of the four counts
     * are set, and tick values come from OilGenModel.getTPTicks.
     */
    @Override
    public void addTPStettings( Element task, 
                                Array arCur, 
                                PrintWriter out) {
        
        if (oilModel.isTimeProtection()){
            if(DefOsProp.OSNTPTSKBGTS.getValueInt()>0){
                arCur.add(OilGenModel.getTPTicks(oilModel.model().getValueLong(task, "TIMING_PROTECTION.EXECUTIONBUDGET")));
            }
                
            if(DefOsProp.OSNTPTSKARRIV.isInt() && DefOsProp.OSNTPTSKARRIV.getValueInt()>0){        
                arCur.add(OilGenModel.getTPTicks(oilModel.model().getValueLong(task, "TIMING_PROTECTION.TIMEFRAME")));
            }
            if(DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt()>0){
                arCur.add(OilGenModel.getTPTicks(oilModel.model().getValueLong(task, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME")));
            }
            
            if (DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME.getValueInt()>0){   
                Vector<Element> locks = oilModel.model().getAttrs(task, "TIMING_PROTECTION.LOCKINGTIME", false);                
                // With no LOCKINGTIME entries the pointer field is the literal 0, the count is 0
                // and no array is written; otherwise the array is named after the task, e.g.
                // OsTPResLockTimes_T1 for task T1.
                String arrName = locks.size() > 0 ? "OsTPResLockTimes_" + ModelBase.getObjName(task) :"0";
                arCur.add(arrName);
                arCur.add("(OSWORD)"+ locks.size());
                if ( locks.size() > 0 ) {
                    genOsTPResLockTimes(locks, arrName, out);                      
                }
            }                
        }
    }
    
    /**
     * Same four conditional fields as the task hook, cast through OSTPTICKTYPE or OSWORD and
     * commented, but not gated by isTimeProtection; ic is returned incremented by one whatever was
     * appended.
     */
    @Override
    protected int addTPsettingsIsr(int ic, Element isr, Array arCur, PrintWriter out){
        if(DefOsProp.OSNTPISRBGTS.getValueInt()>0){
            long exectime = OilGenModel.getTPTicks(oilModel.model().getValueLong(isr, "TIMING_PROTECTION.EXECUTIONTIME"));
            arCur.add(DataType.OSTPTICKTYPE.castToType(exectime), "execution budget");
        }
            
        if(DefOsProp.OSNTPISRARRIV.getValueInt()>0){
            long timeframe = OilGenModel.getTPTicks(oilModel.model().getValueLong(isr, "TIMING_PROTECTION.TIMEFRAME"));
            arCur.add(DataType.OSTPTICKTYPE.castToType(timeframe), "Time frame");
        }
        
        if(DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getValueInt()>0){
            long locktime = OilGenModel.getTPTicks(oilModel.model().getValueLong(isr, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME"));
            arCur.add(DataType.OSTPTICKTYPE.castToType(locktime), "interrupt locking time");
        }
    
            
        if(DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getValueInt()>0){                            
            Vector<Element> locks = oilModel.model().getAttrs(isr, "TIMING_PROTECTION.LOCKINGTIME", false);                            
            String arrName = locks.size() > 0 ? "OsTPResLockTimes_" + ModelBase.getObjName(isr)  :"0";
            arCur.add(arrName, " TP resource locking times");
            arCur.add(DataType.OSWORD.castToType(locks.size()), "number of resource lock configurations for this ISR2");
            if ( locks.size() > 0 ) {
                genOsTPResLockTimes(locks, arrName, out);                    
            }                               
        }
                                 
        ic++;  
        return ic;
    }

    /**
     * Builds one struct per LOCKINGTIME entry, holding the lock time in ticks and the id of the
     * referenced resource with its name as a comment, and writes the whole array to out while the
     * caller's row holds only its name.
     */
    private void genOsTPResLockTimes( Vector<Element> locks, 
                                      String arrName, 
                                      PrintWriter out ) {
        Array OsTPCurTaskResLockTimeCfg = new Array(DataTypeMPC.OSTPRESLOCK.CONST().STATIC(), arrName, "Resource locking time configuration"  , locks.size(), null);                                
        for(Element lock: locks){                                    
            Array ar = new Array(DataTypeMPC.OSTPRESLOCK.CONST().STATIC(),"ar",null, 0,null);
            long lt = oilModel.getValueLong(lock, "MAXRESOURCELOCKTIME");
            Element resource = oilModel.model().getValueObj(lock, "RESOURCE");                                        
            String resName =  ModelBase.getObjName(resource);
            ar.add(
                    DataType.OSTPTICKTYPE.castToType(OilGenModel.getTPTicks(lt)));
            ar.add(
                    oilModel.getObjId(resource),
                    resName);                                
            OsTPCurTaskResLockTimeCfg.add(ar);
        }                                
        Writer.var(out, OsTPCurTaskResLockTimeCfg, 0);
    }
    
    /**
     * These separate task and ISR timing-protection tables emit nothing; each task and ISR row
     * carries its values through the add hooks above.
     */
    @Override
    public void genOsTPTskCfg(PrintWriter out) {
    }        

    @Override
    public void genOsTPTaskResLockTimeCfg(PrintWriter out) {
    }

    @Override
    public void genOsTPIsrResLockTimeCfg(PrintWriter out) {
    }

    @Override
    public void genOsTPTskIntLockTimeCfg(PrintWriter out) {
    }

    @Override
    public void genOsTPISRCfg(PrintWriter out) {
    }

    @Override
    public void genOsTPIsrIntLockTimeCfg(PrintWriter out) {
    }
    

    /**
     * Adds zero placeholders in the slots addTPsettingsIsr fills, under the matching Define
     * counts, so a timer row keeps the ISR2 row shape; the resource-lock pair becomes a null
     * pointer and a zero count.
     */
    @Override
    protected void genTPSettingsForTimer(Array arCur) {
        if(Define.OSNTPISRBGTS.getValueInt()>0)       
            arCur.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
            
        if(Define.OSNTPISRARRIV.getValueInt()>0)
            arCur.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
            
        if(Define.OSNTPISRINTLOCKTIME.isInt() && Define.OSNTPISRINTLOCKTIME.getValueInt()>0)
            arCur.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
    
        if(Define.OSNTPISRRESLOCKTIME.isInt() && Define.OSNTPISRRESLOCKTIME.getValueInt()>0){                   
            arCur.add(DataTypeMPC.OSTPRESLOCK.CONST().Ptr().castToType(0L), "not used");
            
            arCur.add(DataType.OSWORD.castToType(0L), "not used");
        }
                
    }
   
    /**
     * Emits the autostart kind as a constant name, e.g. AUTOSTART.TYPE ABSOLUTE gives
     * OSALMABSOLUTE; the name argument is not used.
     */
    @Override
    public void addAlmAutostartType(Array OsAutoAlarms, Element alm, String name) {        
        String type = oilModel.model().getValue(alm, "AUTOSTART.TYPE");                        
        OsAutoAlarms.add("OSALM" + type);
    }        

    /**
     * Same pattern with the OSSCT prefix, e.g. RELATIVE gives OSSCTRELATIVE.
     */
    @Override
    public void addAutostartType(Element st, Array ar) {            
        String type = oilModel.model().getValue(st, "AUTOSTART.TYPE");                        
        ar.add("OSSCT"+type); 

    }           

    /**
     * Both sub-values are read before the type is checked; only the one that matches ABSOLUTE or
     * RELATIVE is returned, and any other type gives 0.
     */
    @Override
    public long getAutostartOffset(Element st) {
        long absvalue = oilModel.model().getValueLong(st, "AUTOSTART.TYPE.ABSVALUE");
        long reloffset = oilModel.model().getValueLong(st, "AUTOSTART.TYPE.RELOFFSET");
        String type = oilModel.model().getValue(st, "AUTOSTART.TYPE");            
        if(type.equals("ABSOLUTE")){
            return absvalue; 
        } else if(type.equals("RELATIVE")){
           return reloffset; 
        } else {
           return 0; 
        }
    }

    /**
     * True if either of the two timeframe counts that decide whether a TIMEFRAME field is added to
     * ISR and task rows is positive.
     */
    @Override
    protected boolean isOSISRTPTimerOVF() {
         return ((Define.OSNTPISRARRIV.isInt() && Define.OSNTPISRARRIV.getValueInt()>0) ||
                 (Define.OSNTPTSKARRIV.isInt() && Define.OSNTPTSKARRIV.getValueInt()>0));
    }

    /**
     * True if either of the two resource-locking-time counts that add the lock-time pointer and
     * count fields is positive.
     */
    @Override
    protected boolean isOSISRTPTimerAlarms() {
        return ((Define.OSNTPTSKRESLOCKTIME.isInt() && Define.OSNTPTSKRESLOCKTIME.getValueInt()>0) ||
                (Define.OSNTPISRRESLOCKTIME.isInt()&& Define.OSNTPISRRESLOCKTIME.getValueInt()>0));
    }

    @Override
    protected String getStmCh3IsrName() {
       return "OSISRTPTimerResLock";
    }
    
    /**
     * Puts TASKACTIVATION ahead of every other action and treats all other pairs as equal;
     * Collections.sort is stable, so [EVENTSETTING e1, TASKACTIVATION t, EVENTSETTING e2] becomes
     * [t, e1, e2].
     */
    public class CompAction implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            Element e1 = (Element) o1;
            Element e2 = (Element) o2;
            
            String p1 = e1.getAttribute("value");
            String p2 = e2.getAttribute("value");

            int res = 0;
            if (!p1.equals(p2)){
                if (p1.equals("TASKACTIVATION")) res = -1;
                if (p2.equals("TASKACTIVATION")) res = 1;
            }
            return res;
        }
    }
    
    /**
     * Writes OS<name>_actions as a ring: an optional null point when the first offset is above
     * zero, then, for each expiry point, its task activations followed by its event settings. Each
     * entry holds the next entry's address, the task and event, the delay to the next point and,
     * with explicit synchronization, retard and advance limits.
     */
    @Override
    public void genScheduleTable_actions(PrintWriter cOut, Element scheduleTable) {
        String name = ModelBase.getObjName(scheduleTable);
        Array ScheduleTableName_actions = new Array(DataTypeMPC.OSSCTEP.CONST().STATIC(), "OS" + name + "_actions",  null, 0,null);
        
        // Requires at least one expiry point, because firstElement and lastElement throw on an
        // empty vector.
        Vector<Element> expirypoints = oilModel.model().getAttrs(scheduleTable, "EXPIRYPOINTS", false);
        Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
        
        int index = 0;
        int countAction = getActionCount(expirypoints);
        long initialOffset = oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET");
        long finalDelay = getSchLength(scheduleTable) - oilModel.model().getValueLong(expirypoints.lastElement(), "OFFSET");
        
        long maxadvanceBeg = oilModel.model().getValueLong(expirypoints.firstElement(), "ADJUSTABLEEXPPOINT.MAXADVANCE");
        long maxretardBeg  = oilModel.model().getValueLong(expirypoints.firstElement(), "ADJUSTABLEEXPPOINT.MAXRETARD");
        
        long maxadvanceNull, maxretardNull;
        
        // A repeating table splits the first point's limits in proportion to the gap before it and
        // the gap after the last point. MAXADVANCE 10, initialOffset 2 and finalDelay 3 give a
        // share of 10*2/5=4 and leave 6. A one-shot table gets zeros.
        if(oilModel.model().getValue(scheduleTable, "REPEATING").equals("TRUE")){
        // if sch is periodic then propotional dividing between expirypoint0 and end schedule   
        maxadvanceNull = maxadvanceBeg*initialOffset/(initialOffset + finalDelay);
        maxretardNull = maxretardBeg*initialOffset/(initialOffset + finalDelay);
      
        maxretardBeg = maxretardBeg - maxretardNull;
        maxadvanceBeg = maxadvanceBeg - maxadvanceNull;
        } else {
        //else remove start 
        maxadvanceNull = 0;
        maxretardNull = 0;
      
        maxadvanceBeg = 0;
        maxretardBeg = 0;
        }
        
        // Limits are queued in the same order the entries are emitted below, one per activation or
        // event-setting entry.
        LinkedList<Long> advances = new LinkedList<Long>();
        LinkedList<Long> retards = new LinkedList<Long>();
        
        // The null point's slot comes first and holds the remaining start share.
        if(initialOffset>0){
            retards.add(maxretardBeg);
            advances.add(maxadvanceBeg);
        }
        for(int indexEp=0;indexEp<expirypoints.size(); indexEp++){
            Element ep = expirypoints.elementAt(indexEp);
            Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
            
            long maxadvance = oilModel.model().getValueLong(ep, "ADJUSTABLEEXPPOINT.MAXADVANCE");
            long maxretard = oilModel.model().getValueLong(ep, "ADJUSTABLEEXPPOINT.MAXRETARD");
            
            // With a null point, the first expiry point's actions take the split share instead of
            // their own limits.
            if(indexEp==0 && initialOffset>0){
                maxadvance = maxadvanceNull;
                maxretard = maxretardNull;
            }
            for(int i=0;i<actions.size();i++){
                Element act = actions.get(i);
                String type = act.getAttribute("value");
                if(type.equals("TASKACTIVATION") && Define.OSSCTSYNCEXPLICIT.isSet()){
                    retards.add(maxretard);
                    advances.add(maxadvance);
                }
            }
            
            for(int i=0;i<actions.size();i++){
                Element act = actions.get(i);
                String type = act.getAttribute("value");
                if(type.equals("EVENTSETTING") && Define.OSSCTSYNCEXPLICIT.isSet()){
                    retards.add(maxretard);
                    advances.add(maxadvance);
                }
            }
        }
        
        // Moving the head to the tail gives each entry the limits queued for the entry it links
        // to, with the last entry getting the first; [B, N, X] becomes [N, X, B].
        retards.add (retards.poll());
        advances.add (advances.poll());
        // The null point enlarges the ring, so countAction must grow before any next index is
        // computed.
        if(initialOffset>0){
            countAction=countAction+1;
            
            // The null point targets the object index of OSNTSKS, with event 0 only when event
            // setting is configured, and its delay is initialOffset.
            String task = "OSNTSKS";
            Array ar = new Array(DataTypeMPC.OSSCTEP, "ar", "null point", 0, null);
            // The modulo closes the ring: with three entries, 0 links to 1, 1 links to 2, and 2
            // links back to 0.
            ar.add("&OS" + name + "_actions[" + (index+1)%countAction + "]");

            Array arEvent = new Array(DataTypeMPC.OSSCTEP, "ar", null, 2, null);
            arEvent.add("OS_GETOBJIND(" + task + ")");
            if (Define.OSSCTSETEVENT.isSet() || Define.OSALMSETEVENT.isSet())
                arEvent.add("0");

            ar.add(arEvent);
            long step = initialOffset;
            ar.add(step);
            if (Define.OSSCTSYNCEXPLICIT.isSet()){
            ar.add(retards.poll().longValue());
            ar.add(advances.poll().longValue());
            }
            ScheduleTableName_actions.add(ar);
            
            index++;
        }
        
        // The modulo picks the following expiry point and wraps from the last point to the first.
        for(int indexEp=0;indexEp<expirypoints.size(); indexEp++){
            Element epNext = expirypoints.elementAt((indexEp+1)%expirypoints.size());
            Element ep = expirypoints.elementAt((indexEp));
            Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
            Collections.sort(actions, new CompAction());
            
            for(int i=0;i<actions.size();i++){
                Element act = actions.get(i);
                String type = act.getAttribute("value");
                String task = oilModel.model().getValue(act, "TASK");
                if(type.equals("TASKACTIVATION")){
                    Array ar = new Array(DataTypeMPC.OSSCTEP, "ar", task + " activation", 0, null);
                    ar.add("&OS" + name + "_actions["+(index+1)%countAction+"]");

                    // Activation entries keep the event slot only when event setting is
                    // configured; event-setting entries below always fill it.
                    Array arEvent = new Array(DataTypeMPC.OSSCTEP, "ar", null, 2, null);
                    arEvent.add("OS_GETOBJIND(" + task + ")");
                    if (Define.OSSCTSETEVENT.isSet() || Define.OSALMSETEVENT.isSet())
                        arEvent.add("0");

                    ar.add(arEvent);
                    long next;
                    // The last point's delay runs to DURATION, so offsets 2 and 5 with DURATION 10
                    // give delays 2, 3 and 5, which sum to the duration.
                    if(indexEp==expirypoints.size()-1)
                         next= getSchLength(scheduleTable);
                         else
                         next= oilModel.model().getValueLong(epNext, "OFFSET");
                    long step = next - oilModel.model().getValueLong(ep, "OFFSET");
                    // Only the point's final action carries the delay and the others get 0;
                    // because event settings sort after activations, activations get 0 whenever
                    // the point also has an event setting.
                    ar.add(act==actions.lastElement()?step:0L);
                    if (Define.OSSCTSYNCEXPLICIT.isSet()){
                    ar.add(retards.poll().longValue());               
                    ar.add(advances.poll().longValue());
                    }
                    ScheduleTableName_actions.add(ar);
                    index++;
                }
            }
            for(int i=0;i<actions.size();i++){
                Element act = actions.get(i);
                String type = act.getAttribute("value");
                String task = oilModel.model().getValue(act, "TASK");
                if(type.equals("EVENTSETTING")){
                    Array ar = new Array(DataTypeMPC.OSSCTEP, "ar", null, 0, null);
                    ar.add("&OS" + name + "_actions["+(index+1)%countAction+"]");

                    Array arEvent = new Array(DataTypeMPC.OSSCTEP, "ar", null, 2, null);
                    arEvent.add("OS_GETOBJIND(" + task + ")");
                    arEvent.add(oilModel.model().getValue(act, "EVENT"));
                    ar.add(arEvent);
                    long next;
                    if(indexEp==expirypoints.size()-1)
                         next= getSchLength(scheduleTable);
                         else
                         next= oilModel.model().getValueLong(epNext, "OFFSET");

                    long step = next - oilModel.model().getValueLong(ep, "OFFSET");
                    ar.add(act==actions.lastElement()?step:0L);
                    if (Define.OSSCTSYNCEXPLICIT.isSet()){
                    ar.add(retards.poll().longValue());
                    ar.add(advances.poll().longValue());
                    }
                    ScheduleTableName_actions.add(ar);
                    index++;
                }
            }
        }
        
        Writer.var(cOut, ScheduleTableName_actions, 0);
    }

    /**
     * Counts every ACTION of every expiry point, whatever its type; the result is the ring size
     * before any null point is added.
     */
    private int getActionCount(Vector<Element> expirypoints) {
        int countAction = 0;
        for(Element ep: expirypoints){
            Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
            countAction += actions.size();
        }
        return countAction;
    }

    /**
     * DURATION also ends the last expiry point's delay and sets finalDelay.
     */
    @Override
    public long getSchLength(Element st) {
       return oilModel.model().getValueLong(st, "DURATION");
    }

    @Override
    public void addInitialOffset(Array ar, Element st) {
        long initialOffset = oilModel.getInitialOffset(st);
       ar.add(initialOffset);
    }

    /**
     * Only the exact string TRUE counts as repeating, the same test that selects the limit split
     * for schedule-table actions.
     */
    @Override
    public boolean isSctPeriodic(Element st) {
       return oilModel.model().getValue(st, "REPEATING").equals("TRUE");
    }
}
