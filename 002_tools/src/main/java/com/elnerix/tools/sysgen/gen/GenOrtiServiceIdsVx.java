/*
 * Fills a single attribute with the enumeration of OS service names and their numbers. It marks
 * the attribute for tracing first, then adds the entries in mostly ascending numeric order. Which
 * entries appear depends on two inputs: the static ReleaseMeta.isVer4() flag, read several times
 * during one call, and the core count from the model given to the constructor. The model is only
 * read, and all output goes through the attribute's own methods.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;

public class GenOrtiServiceIdsVx implements IGenOrtiServiceIds {
    /**
     * Read only for its core count, which decides whether the multi-core entries are added.
     */
    protected CachedModel oilModel;

    public GenOrtiServiceIdsVx(CachedModel oilModel) {
        this.oilModel = oilModel;
    }

    /**
     * Keeps no state between calls, so calling this twice on the same attribute adds every name
     * and value pair a second time.
     */
    @Override
    public void generateServiceIds(OrtiWriter.OrtiAttr attr) {
        // services
        attr.setToTrace(true); // mark as traceable
        // Every value is even, and each group starts on its own boundary: 0x20 for tasks, 0x30 for
        // interrupts, 0x50 for resources, 0x60 for events. Values in between, such as 0x1C, 0x1E
        // or 0x2C, get no name.
        attr.addEnumValue("NO_SERVICE", 0x00);
        attr.addEnumValue("OSServiceId_StartOS", 0x02);
        attr.addEnumValue("OSServiceId_ShutdownOS", 0x04);
        attr.addEnumValue("OSServiceId_GetActiveApplicationMode", 0x06);
        attr.addEnumValue("OSServiceId_GetApplicationID", 0x08);
        attr.addEnumValue("OSServiceId_CallTrustedFunction", 0x0A);
        attr.addEnumValue("OSServiceId_CheckISRMemoryAccess", 0x0C);
        attr.addEnumValue("OSServiceId_CheckTaskMemoryAccess", 0x0E);
        attr.addEnumValue("OSServiceId_CheckObjectAccess", 0x10);
        attr.addEnumValue("OSServiceId_CheckObjectOwnership", 0x12);
        attr.addEnumValue("OSServiceId_TerminateApplication", 0x14);
        // With isVer4 true these names fill 0x16 to 0x1A. ShutdownAllCores needs isVer4 and also
        // more than one core, so a single-core ver4 build stops at 0x18.
        if (ReleaseMeta.isVer4()) {
            attr.addEnumValue("OSServiceId_AllowAccess", 0x16);
            attr.addEnumValue("OSServiceId_GetApplicationState", 0x18);
            if (oilModel.getNumberOfCores() > 1) attr.addEnumValue("OSServiceId_ShutdownAllCores", 0x1A);
        }
        attr.addEnumValue("OSServiceId_ActivateTask", 0x20);
        attr.addEnumValue("OSServiceId_TerminateTask", 0x22);
        attr.addEnumValue("OSServiceId_ChainTask", 0x24);
        attr.addEnumValue("OSServiceId_Schedule", 0x26);
        attr.addEnumValue("OSServiceId_GetTaskID", 0x28);
        attr.addEnumValue("OSServiceId_GetTaskState", 0x2A);
        attr.addEnumValue("OSServiceId_ResumeAllInterrupts", 0x30);
        attr.addEnumValue("OSServiceId_SuspendAllInterrupts", 0x32);
        attr.addEnumValue("OSServiceId_ResumeOSInterrupts", 0x34);
        attr.addEnumValue("OSServiceId_SuspendOSInterrupts", 0x36);
        attr.addEnumValue("OSServiceId_EnableAllInterrupts", 0x38);
        attr.addEnumValue("OSServiceId_DisableAllInterrupts", 0x3A);
        attr.addEnumValue("OSServiceId_EnableInterruptSource", 0x3C);
        attr.addEnumValue("OSServiceId_DisableInterruptSource", 0x3E);
        attr.addEnumValue("OSServiceId_GetISRID", 0x40);
        attr.addEnumValue("OSServiceId_GetResource", 0x50);
        attr.addEnumValue("OSServiceId_ReleaseResource", 0x52);
        attr.addEnumValue("OSServiceId_SetEvent", 0x60);
        attr.addEnumValue("OSServiceId_ClearEvent", 0x62);
        attr.addEnumValue("OSServiceId_GetEvent", 0x64);
        attr.addEnumValue("OSServiceId_WaitEvent", 0x66);
        // The message and COM block exists only when isVer4 is false, which is the reverse of the
        // block above. Values 0x74, 0x76, 0x7E and 0x80 stay unnamed in both cases.
        if (!ReleaseMeta.isVer4()) {
            attr.addEnumValue("OSServiceId_SendMessage", 0x70);
            attr.addEnumValue("OSServiceId_ReceiveMessage", 0x72);
            attr.addEnumValue("OSServiceId_GetMessageStatus", 0x78);
            attr.addEnumValue("OSServiceId_StartCOM", 0x7A);
            attr.addEnumValue("OSServiceId_StopCOM", 0x7C);
            attr.addEnumValue("OSServiceId_ReadFlag", 0x82);
            attr.addEnumValue("OSServiceId_ResetFlag", 0x84);
            attr.addEnumValue("OSServiceId_GetCOMApplicationMode", 0x86);
            attr.addEnumValue("OSServiceId_InitMessage", 0x88);
        }
        attr.addEnumValue("OSServiceId_InitCounter", 0x90);
        attr.addEnumValue("OSServiceId_IncrementCounter", 0x92);
        attr.addEnumValue("OSServiceId_GetCounterValue", 0x94);
        // Value 0x96 is added in every case; only its name changes with the release flag, so
        // exactly one of the two names is bound to it.
        if (!ReleaseMeta.isVer4()) attr.addEnumValue("OSServiceId_GetElapsedCounterValue", 0x96);
        else attr.addEnumValue("OSServiceId_GetElapsedValue", 0x96);
        attr.addEnumValue("OSServiceId_GetCounterInfo", 0x98);
        attr.addEnumValue("OSServiceId_GetAlarmBase", 0xA0);
        attr.addEnumValue("OSServiceId_GetAlarm", 0xA2);
        attr.addEnumValue("OSServiceId_SetRelAlarm", 0xA4);
        attr.addEnumValue("OSServiceId_SetAbsAlarm", 0xA6);
        attr.addEnumValue("OSServiceId_CancelAlarm", 0xA8);
        attr.addEnumValue("OSServiceId_ErrorHook", 0xB0);
        attr.addEnumValue("OSServiceId_PreTaskHook", 0xB2);
        attr.addEnumValue("OSServiceId_PostTaskHook", 0xB4);
        attr.addEnumValue("OSServiceId_StartupHook", 0xB6);
        attr.addEnumValue("OSServiceId_ShutdownHook", 0xB8);
        attr.addEnumValue("OSServiceId_IdleLoopHook", 0xBA);
        attr.addEnumValue("OSServiceId_COMErrorHook", 0xBC);
        attr.addEnumValue("OSServiceId_ProtectionHook", 0xBE);
        attr.addEnumValue("OSServiceId_StartScheduleTableAbs", 0xC0);
        attr.addEnumValue("OSServiceId_StartScheduleTableRel", 0xC2);
        attr.addEnumValue("OSServiceId_StopScheduleTable", 0xC4);
        attr.addEnumValue("OSServiceId_NextScheduleTable", 0xC6);
        attr.addEnumValue("OSServiceId_SyncScheduleTable", 0xC8);
        attr.addEnumValue("OSServiceId_SetScheduleTableAsync", 0xCA);
        attr.addEnumValue("OSServiceId_GetScheduleTableStatus", 0xCC);
        attr.addEnumValue("OSServiceId_StartScheduleTableSynchron", 0xCE);
        // Any core count above one adds these entries, whatever the release flag says. A count of
        // zero or one leaves 0xD0 to 0xD8 unnamed, except 0xD6 in the ver4 case.
        if (oilModel.getNumberOfCores() > 1) {
            attr.addEnumValue("OSServiceId_GetSpinlock", 0xD0);
            attr.addEnumValue("OSServiceId_TryToGetSpinlock", 0xD2);
            attr.addEnumValue("OSServiceId_ReleaseSpinlock", 0xD4);
            attr.addEnumValue("OSServiceId_StartCore", 0xD8);
        }
        // These are added after the multi-core block, so with both conditions true the insertion
        // order is 0xD0, 0xD2, 0xD4, 0xD8, 0xD6, 0xDA, which is not sorted by value.
        if (ReleaseMeta.isVer4()) {
            attr.addEnumValue("OSServiceId_GetCoreID", 0xD6);
            attr.addEnumValue("OSServiceId_StartNonAutosarCore", 0xDA);
        }
    }
}
