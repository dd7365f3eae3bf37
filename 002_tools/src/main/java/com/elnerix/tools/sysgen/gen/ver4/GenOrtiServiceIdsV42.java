/*
 * Fills the OrtiWriter.OrtiAttr it is given with an enumeration that maps OS service names to
 * fixed numeric ids. generateServiceIds first switches tracing on for the attribute and then adds
 * one name and id pair per call. The ids are literals, listed by service group rather than in
 * ascending order. The inherited oilModel is read only for its core count, which decides whether
 * the multi-core entries are added.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.GenOrtiServiceIdsVx;
import com.elnerix.tools.sysgen.gen.IGenOrtiServiceIds;
import com.elnerix.tools.sysgen.gen.OrtiWriter;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenOrtiServiceIdsV42 extends GenOrtiServiceIdsVx implements IGenOrtiServiceIds {

	public GenOrtiServiceIdsV42(CachedModel cachedModel) {
		super(cachedModel);
		}

	public void generateServiceIds(OrtiWriter.OrtiAttr ortiAttr) {
		// Tracing is turned on every time, before any value is added, whatever the model holds.
		ortiAttr.setToTrace(true);
		// No id is computed. Among the values this method passes, 0x42 to 0x4a and 0x58 to 0x5f
		// are unused, which is worth checking before adding an entry.
		ortiAttr.addEnumValue("OSServiceId_NoService", 0x60); 
		ortiAttr.addEnumValue("OSServiceId_StartOS", 0x29); 
		ortiAttr.addEnumValue("OSServiceId_ShutdownOS", 0x2a); 
		ortiAttr.addEnumValue("OSServiceId_GetActiveApplicationMode", 0x2b); 
	
		ortiAttr.addEnumValue("OSServiceId_GetApplicationID", 0x00); 
		ortiAttr.addEnumValue("OSServiceId_CallTrustedFunction", 0x02); 
		ortiAttr.addEnumValue("OSServiceId_CheckISRMemoryAccess",  0x03); 
		ortiAttr.addEnumValue("OSServiceId_CheckTaskMemoryAccess",  0x04); 
		ortiAttr.addEnumValue("OSServiceId_CheckObjectAccess",  0x05); 
		ortiAttr.addEnumValue("OSServiceId_CheckObjectOwnership",  0x06); 
		ortiAttr.addEnumValue("OSServiceId_TerminateApplication",  0x12); 
		ortiAttr.addEnumValue("OSServiceId_AllowAccess",  0x13); 
		ortiAttr.addEnumValue("OSServiceId_GetApplicationState",  0x14); 
		
		// With a core count of one or less, ShutdownAllCores is skipped, so 0x1c has no name in
		// the enum.
		if (oilModel.getNumberOfCores() > 1) {
			ortiAttr.addEnumValue("OSServiceId_ShutdownAllCores",  0x1c); 
			}

		// These two are added for every core count.
		ortiAttr.addEnumValue("OSServiceId_ControlIdle",  0x1d);
		ortiAttr.addEnumValue("OSServiceId_GetCurrentApplicationId",  0x27);
				
		ortiAttr.addEnumValue("OSServiceId_ActivateTask", 0x30);
		ortiAttr.addEnumValue("OSServiceId_TerminateTask", 0x31);
		ortiAttr.addEnumValue("OSServiceId_ChainTask", 0x32);
		ortiAttr.addEnumValue("OSServiceId_Schedule", 0x33);
		ortiAttr.addEnumValue("OSServiceId_GetTaskID", 0x34);
		ortiAttr.addEnumValue("OSServiceId_GetTaskState", 0x35);

		ortiAttr.addEnumValue("OSServiceId_ResumeAllInterrupts", 0x36);
		ortiAttr.addEnumValue("OSServiceId_SuspendAllInterrupts", 0x37); 
		ortiAttr.addEnumValue("OSServiceId_ResumeOSInterrupts", 0x38); 
		ortiAttr.addEnumValue("OSServiceId_SuspendOSInterrupts", 0x39);
		ortiAttr.addEnumValue("OSServiceId_EnableAllInterrupts", 0x3a);
		ortiAttr.addEnumValue("OSServiceId_DisableAllInterrupts", 0x3b);
		ortiAttr.addEnumValue("OSServiceId_EnableInterruptSource", 0x3c);
		ortiAttr.addEnumValue("OSServiceId_DisableInterruptSource", 0x3d);
		// GetISRID is listed with the interrupt services but takes 0x01, far below its neighbours.
		ortiAttr.addEnumValue("OSServiceId_GetISRID", 0x01);
		ortiAttr.addEnumValue("OSServiceId_GetResource", 0x2e);
		ortiAttr.addEnumValue("OSServiceId_ReleaseResource", 0x2f); 
		ortiAttr.addEnumValue("OSServiceId_SetEvent", 0x3e);
		ortiAttr.addEnumValue("OSServiceId_ClearEvent", 0x3f);
		ortiAttr.addEnumValue("OSServiceId_GetEvent", 0x40);
		ortiAttr.addEnumValue("OSServiceId_WaitEvent", 0x41);
		ortiAttr.addEnumValue("OSServiceId_InitCounter", 0x2c);
		
		ortiAttr.addEnumValue("OSServiceId_IncrementCounter",  0x0f);
		ortiAttr.addEnumValue("OSServiceId_GetCounterValue",  0x10);
		ortiAttr.addEnumValue("OSServiceId_GetElapsedValue",  0x11);
		ortiAttr.addEnumValue("OSServiceId_GetCounterInfo",  0x2d);
		ortiAttr.addEnumValue("OSServiceId_GetAlarmBase", 0x4b);
		ortiAttr.addEnumValue("OSServiceId_GetAlarm", 0x4c);
		ortiAttr.addEnumValue("OSServiceId_SetRelAlarm", 0x4d);
		ortiAttr.addEnumValue("OSServiceId_SetAbsAlarm", 0x4e);
		ortiAttr.addEnumValue("OSServiceId_CancelAlarm", 0x4f);
		
		ortiAttr.addEnumValue("OSServiceId_ErrorHook", 0x50);
		ortiAttr.addEnumValue("OSServiceId_PreTaskHook", 0x51);
		ortiAttr.addEnumValue("OSServiceId_PostTaskHook", 0x52);
		ortiAttr.addEnumValue("OSServiceId_StartupHook", 0x53);
		ortiAttr.addEnumValue("OSServiceId_ShutdownHook", 0x54);
		ortiAttr.addEnumValue("OSServiceId_IdleLoopHook", 0x55);
		ortiAttr.addEnumValue("OSServiceId_COMErrorHook", 0x56);
		ortiAttr.addEnumValue("OSServiceId_ProtectionHook", 0x57);
	
		// Rel takes 0x07 and Abs takes 0x08, so they are listed in reverse order, and Synchron
		// (0x0b) comes last.
		ortiAttr.addEnumValue("OSServiceId_StartScheduleTableAbs", 0x08); 		
		ortiAttr.addEnumValue("OSServiceId_StartScheduleTableRel", 0x07); 		
		ortiAttr.addEnumValue("OSServiceId_StopScheduleTable", 0x09); 	
		ortiAttr.addEnumValue("OSServiceId_NextScheduleTable", 0x0a); 
		ortiAttr.addEnumValue("OSServiceId_SyncScheduleTable", 0x0c); 
		ortiAttr.addEnumValue("OSServiceId_SetScheduleTableAsync", 0x0d); 
		ortiAttr.addEnumValue("OSServiceId_GetScheduleTableStatus", 0x0e); 
		ortiAttr.addEnumValue("OSServiceId_StartScheduleTableSynchron", 0x0b); 
	
		// Second core-count check: a single-core model leaves 0x15, 0x17 and 0x19 to 0x1c without
		// names.
		if (oilModel.getNumberOfCores() > 1) {
			ortiAttr.addEnumValue("OSServiceId_GetSpinlock", 0x19);
			ortiAttr.addEnumValue("OSServiceId_TryToGetSpinlock", 0x1b);
			ortiAttr.addEnumValue("OSServiceId_ReleaseSpinlock", 0x1a);
			ortiAttr.addEnumValue("OSServiceId_StartCore", 0x17); 
			ortiAttr.addEnumValue("OSServiceId_GetNumberOfActivatedCores", 0x15); 
			}	

		// These stay outside the core-count check, so even a single-core enum names 0x16 and 0x18.
		ortiAttr.addEnumValue("OSServiceId_GetCoreID", 0x16); 
		ortiAttr.addEnumValue("OSServiceId_StartNonAutosarCore", 0x18); 

		// The Ioc entries fill 0x1e to 0x26. ReceiverPullCB then takes 0x28, skipping 0x27, which
		// GetCurrentApplicationId already uses.
		ortiAttr.addEnumValue("OSServiceId_IocSend", 0x1e);
		ortiAttr.addEnumValue("OSServiceId_IocWrite", 0x1f);
		ortiAttr.addEnumValue("OSServiceId_IocSendGroup", 0x20);
		ortiAttr.addEnumValue("OSServiceId_IocWriteGroup", 0x21);
		ortiAttr.addEnumValue("OSServiceId_IocReceive", 0x22);
		ortiAttr.addEnumValue("OSServiceId_IocRead", 0x23);
		ortiAttr.addEnumValue("OSServiceId_IocReceiveGroup", 0x24);
		ortiAttr.addEnumValue("OSServiceId_IocReadGroup", 0x25);
		ortiAttr.addEnumValue("OSServiceId_IocEmptyQueue", 0x26);
		ortiAttr.addEnumValue("OSServiceId_ReceiverPullCB", 0x28);
		}
}
