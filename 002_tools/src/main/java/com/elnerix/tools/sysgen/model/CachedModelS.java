/*
 * Sets up a cached model whose task ids start at 1 and whose table cell size is 1, with fixed
 * stack sizes for the timer and the timing-protection timer. assignResIds numbers task resources
 * and then ISR resources in one sequence. It keeps id 0 free when the resource scheduler is used,
 * and records each resource in resAppList in that order. isBudget and isTimeFrame decide how many
 * cat-1 ISR ids are reserved. The cat-2 ISR list and task lists are reordered with stable sorts,
 * so that ISRs referenced from non-trusted applications and tasks with events come first.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.model.conf.TPConfs;
import com.elnerix.tools.sysgen.target.TargetMcu;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public class CachedModelS extends CachedModel {
    /**
     * Stack size given to the timer; the timing-protection timer gets twice this much.
     */
    private final static int TIMER_STACK_SIZE = 0x40;
    private final static int TP_TIMER_STACK_SIZE = 0x80;
    final static int CELL_SIZE = 1; // To address instances in the system tables, ID is multiplied by CELL_SIZE.
    
    /**
     * Filled by assignResIds, with task resources first, then ISR resources, in the order their
     * ids are given.
     */
    private final Vector<Element> resAppList = new Vector<>();

    public CachedModelS() throws ModelException {
        super();
        // Task ids start at 1 here instead of 0.
        tasksStartId = 1;
        cellSize = CELL_SIZE;
        timerStackSize = TIMER_STACK_SIZE;
        tpTimerStackSize = TP_TIMER_STACK_SIZE;
    }
    
    @Override
    protected void assignResIds() {
        int iResIdCurrent = 0; //have a unique ID for resource objects deferred between application objects
        
        //Special assignment of resource ID 0, if reserved ResourceScheduler resource is used
        String useResScheduler = getFirstValueOrDefForContainedAttWithRelPath(_os, "USERESSCHEDULER");
        // Only the exact text TRUE keeps id 0 free; a null or any other value lets numbering start
        // at 0.
        if (null != useResScheduler) 
        {
            if ( useResScheduler.equals("TRUE") ) 
            {
                ++ iResIdCurrent;
            }
        }
        
        //(1) assignment of resource ID for resources of task objects
        for (Element resElement: taskRess)
        {
            resAppList.add(resElement);
            
            getContainedAttsByRelPath(resElement, "Id", true, false, true, iResIdCurrent);
            // Post-increment gives each resource the next id; e.g. with id 0 kept free, two task
            // resources and one ISR resource get ids 1, 2 and 3.
            setContainedAttValue(resElement, "Id", iResIdCurrent++);
        }
        
        //(2) assignment of resource ID for resources of ISR objects
        for (Element resElement: isrRess)
        {
            resAppList.add(resElement);
            
            getContainedAttsByRelPath(resElement, "Id", true, false, true, iResIdCurrent);
            setContainedAttValue(resElement, "Id", iResIdCurrent++);
        }
    }
    
    
    @Override
    public int getIdIrsCat1_specific() {
        // Gives 0, 1 or 2, one for each limit kind in use; both are false when timing protection
        // is inactive.
        return (isBudget() ? 1 : 0) + (isTimeFrame() ? 1 : 0);
    }
    
    public Vector<Element> getResAppList() {
        return resAppList;
    }
    
    @Override
    protected int getStackSizeAddition(final Element taskOrIsr) {
        // Tasks and ISRs referenced from a non-trusted application get 16 extra stack; all others
        // get none.
        return (isReferencedFromNonTrustedApp(taskOrIsr)) ? 2 * 8 : 0;
    }
  
    @Override
    protected int getStackSizeAlignment(final Element taskOrIsr) {
        // Returns 7 for tasks and ISRs referenced from a non-trusted application and 2 for all
        // others.
        return (isReferencedFromNonTrustedApp(taskOrIsr)) ? 8 - 1 : 2;
    }
    
    @Override
    protected void initTPConfs() {
    }

    public boolean isBudget() {
        // Inactive timing protection gives false without reading any list; otherwise any one
        // non-empty budget or lock-time list gives true.
        return tpActive()?(getTasksWithOsIntLockTime().size() > 0 
            || getIsrsWithOsIntLockTime().size() > 0 
            || getTasksWithExecBudget().size() > 0 
            || getIsrsWithExecTime().size() > 0
            || getTasksWithResLockTime().size() > 0
            || getIsrsWithResLockTime().size() > 0):false;
    }

    public boolean isTimeFrame() {
        return tpActive()?(getTasksWithTimeFrame().size() > 0 
            || getIsrsWithTimeFrame().size() > 0):false;
    }
    
    /**
     * Sort the ISRs that must be handled by the application
     */
    @Override
    protected void sortCat2Isrs() {
        // Collections.sort is stable, so ISRs referenced from non-trusted applications move to the
        // front and both groups keep their previous relative order.
        Collections.sort(
                cat2Isrs,
                new Comparator<Element>() {
                    @Override
                    public int compare(final Element o1, final Element o2) {
                        boolean rfnta1 = isReferencedFromNonTrustedApp(o1);
                        boolean rfnta2 = isReferencedFromNonTrustedApp(o2);
                        return ((rfnta1 && rfnta2) || (!rfnta1 && !rfnta2)) ? 0 : rfnta1 ? -1 : 1;
                    }
                });
    }
    
    
    /**
     * Sort tasks according to their event if any.
     * 
     * @param taskList is the task list to sort
     */
    @Override
    public void sortTasks(List<Element> taskList) {
        // BCC1 without resources: sort by priority, otherwise tasks with events come first
        if ((getCC().equals("BCC1")) && !useResScheduler() && getObjsByType("RESOURCE").size() == 0) {
            // Sorted by PRIORITY in ascending order, with a missing PRIORITY counted as 0; this
            // branch is taken only for BCC1 with no resource scheduler and no RESOURCE objects.
            Collections.sort(taskList, new ContainedAttValueComparator(this, "PRIORITY"));
        } else {
            // The stable sort only moves tasks with at least one EVENT ahead of those without; the
            // order within each group is kept.
            Collections.sort(
                taskList,
                new Comparator<Element>() {
                    @Override
                    public int compare(final Element o1, final Element o2) {
                        int iNr1 = getValuesOrDefForContainedAttWithRelPath(o1, "EVENT").size();
                        boolean b1 = iNr1 > 0?true:false;
                        int iNr2 = getValuesOrDefForContainedAttWithRelPath(o2, "EVENT").size();
                        boolean b2 = iNr2 > 0?true:false;
                        return b1 && !b2 ? -1 : !b1 && b2 ? 1 : 0;
                    }
                });
        }
    }

    @Override
    public int getIsrTableCount() {
        throw new RuntimeException("Unimplemented method");
    }

    @Override
    public TargetMcu getTargetMcuDef() {
        throw new RuntimeException("Unimplemented method");
    }

    @Override
    public TPConfs getTPConfs() {
        throw new RuntimeException("Unimplemented method");
    }
    
    @Override
    public void addIsrType(final Array eltGen, final String sShortName) {
        throw new RuntimeException("Unimplemented method");
    }

    @Override
    public long getIrqNumber(Element eISR) throws SysgenException {
        throw new UnsupportedOperationException();
    }

}
