/*
 * Works out how many timing-protection interrupt sources a target with one timing-protection timer
 * needs, with the STM timer shared by all cores. getTpIsrCount adds the results of
 * getTpIsrCountSTM for core ids 0 and 1. Each per-core result depends only on how many tasks and
 * ISRs on that core have budget, lock-time or time-frame limits.
 */
package com.elnerix.tools.sysgen.model;

public class CachedModelMPC564xBV4 extends CachedModelMPCV4 {

    public static final int ISR_TABLE_COUNT = 1;

    public CachedModelMPC564xBV4() throws ModelException {
        super();
    }

    @Override
    public int getNumberOfTpTimers() {
        return 1;
    }
    
    @Override
    public int getTpIsrCountSTM(int core_id) {
        int iCount = 0;

        int iTasksWithExecBudgetSize    = getTasksWithExecBudget(core_id).size();
        int iIsrsWithExecTimeSize       = getIsrsWithExecTime(core_id).size();

        int iTasksWithOsIntLockTimeSize     = getTasksWithOsIntLockTime(core_id).size();
        int iIsrsWithOsIntLockTimeSize      = getIsrsWithOsIntLockTime(core_id).size();
        int iTasksWithResLockTimeSize       = getTasksWithResLockTime(core_id).size();
        int iIsrsWithResLockTimeSize        = getIsrsWithResLockTime(core_id).size();
        int iTasksWithTimeFrameSize         = getTasksWithTimeFrame(core_id).size();
        int iIsrsWithTimeFrameSize          = getIsrsWithTimeFrame(core_id).size();
        
        // Execution budgets and both kinds of lock time share one source, so a single task with an
        // execution budget is enough to add 1 here.
        if (iTasksWithOsIntLockTimeSize + iIsrsWithOsIntLockTimeSize +
            iTasksWithResLockTimeSize  + iIsrsWithResLockTimeSize +
            iTasksWithExecBudgetSize   + iIsrsWithExecTimeSize > 0) {
                ++ iCount;
        }
        if (iTasksWithTimeFrameSize +
            iIsrsWithTimeFrameSize > 0) {
                ++ iCount;
        }
        // The extra one is added only when some limit kind is in use, so a core gives 0, 2 or 3;
        // e.g. budgets plus time frames give 1 + 1 + 1 = 3.
        if (iCount > 0) {
            ++ iCount;
        }
        return iCount;
    }
    
    @Override
    public boolean isCommonSTMForMultiCore() {
        return true;
    }
    
    @Override
    protected int getTpIsrCount() {
        int iCount = 0;
        
        // sum over both cores
        for (int i_core_id = 0; i_core_id < 2; i_core_id ++) {

            iCount += getTpIsrCountSTM(i_core_id);
        }
        return iCount;
    }

}
