/*
 * Describes a target with one timing-protection timer and a common STM for all cores. It picks the
 * default STM from the master core and the MCU name. getTpIsrCount sums getTpIsrCountSTM over core
 * ids 0 and 1. Each core counts one source for any budget or lock-time limit, one for any time
 * frame, and one more when either is used.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.target.TargetName;

public class CachedModelMPC574xGV4 extends CachedModelMPCV4 {

    public static final int ISR_TABLE_COUNT = 1;

    public CachedModelMPC574xGV4() throws ModelException {
        super();
    }

    @Override
    public int getNumberOfTpTimers() {
        return 1;
    }

    @Override
    public String getDefaultValueSTM() {
        // STM2 when the master core is not core 0, unless the target is MPC5746C
        if (getContainedAttValue(_os, "MasterCore", 0L) != 0L
                && !BaseModel.getAttValue(getTargetMcu()).equalsIgnoreCase(TargetName.MPC5746C.toString())) {
            // A missing MasterCore counts as 0 and yields STM0, and the MCU name is compared
            // ignoring case; e.g. MasterCore 1 on any MCU other than MPC5746C gives STM2.
            return "STM2";
        }
        return "STM0";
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

    @Override
    public boolean isCommonSTMForMultiCore() {
        return true;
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

        // The six budget and lock-time list sizes are summed, so any single limited task or ISR on
        // the core adds exactly one source.
        if (iTasksWithOsIntLockTimeSize + iIsrsWithOsIntLockTimeSize +
            iTasksWithResLockTimeSize  + iIsrsWithResLockTimeSize +
            iTasksWithExecBudgetSize   + iIsrsWithExecTimeSize > 0) {
                ++ iCount;
        }

        if (iTasksWithTimeFrameSize +
            iIsrsWithTimeFrameSize > 0) {
                ++ iCount;
        }
        // The extra source is counted only when at least one limit kind is used, so a core yields
        // 0, 2 or 3.
        if (iCount > 0) {
            ++ iCount;
        }
        return iCount;
    }

}
