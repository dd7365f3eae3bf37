/*
 * Extends the common OS property generator with output for MPC targets, writing defines for memory
 * areas, per-application memory data, ISR counts, timer hardware and TP alarm offsets to the given
 * PrintWriter. System timer, second timer and TP alarm offset output is handed to a versioned
 * helper that the constructor creates. Several methods cast the model to OilGenModelMPC, so the
 * model passed to the constructor has to be of that type or those calls throw ClassCastException.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.ver2.VersionOsPropMPCv2;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver2.VersionOsPropV2;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public abstract class GenOsPropMPC extends GenOsProp {

	/**
	 * Versioned helper that produces the system timer, second timer and TP alarm offset output; it
	 * is filled once in the constructor and used by genOsPropSysTimer, genOsPropSecTimer and
	 * genTP_h.
	 */
	protected VersionOsPropMPC curGenVersionOsPropMPC = null;
	
	public GenOsPropMPC(OilGenModel _model) {
		super(_model);
		curGenVersionOsPropMPC = getCurVerGenOsPropMPC();
	}
	
	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV2(oilModel, this);
	}
	
	/**
	 * Subclasses can override this to select another helper version; the default is the version 2
	 * helper built on the same model.
	 */
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv2(oilModel);
	}

	@Override
	protected void genOsProp_App_Target(PrintWriter out) {

		// Each of the seven areas below follows the same rule: when its TargetMCU flag is exactly
		// "TRUE", both its address and its size are written as hex defines. Any other value writes
		// neither define.
		Element os = oilModel.getOs();
		
		// Each memory area may be absent, in this case no define will be generated
		if( oilModel.model().getValue(os, "TargetMCU.InternalRAM").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "InternalRAM" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "InternalRAM" );
			
			Writer.define( out, DefOsPropMPC.OSINTRAMADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSINTRAMSIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		if( oilModel.model().getValue(os, "TargetMCU.InternalROM").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "InternalROM" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "InternalROM" );
			
			Writer.define( out, DefOsPropMPC.OSINTROMADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSINTROMSIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		if( oilModel.model().getValue(os, "TargetMCU.ExternalRAM").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "ExternalRAM" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "ExternalRAM" );
			
			Writer.define( out, DefOsPropMPC.OSEXTRAMADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSEXTRAMSIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		if( oilModel.model().getValue(os, "TargetMCU.ExternalROM").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "ExternalROM" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "ExternalROM" );
			
			Writer.define( out, DefOsPropMPC.OSEXTROMADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSEXTROMSIZE.setValue( GenCfgCMPC.toHexString( size)));
		}
		
		if( oilModel.model().getValue(os, "TargetMCU.BridgeA").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "BridgeA" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "BridgeA" );
			
			Writer.define( out, DefOsPropMPC.OSBRIDGEAADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSBRIDGEASIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		if( oilModel.model().getValue(os, "TargetMCU.BridgeB").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "BridgeB" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "BridgeB" );
			
			Writer.define( out, DefOsPropMPC.OSBRIDGEBADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSBRIDGEBSIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		if( oilModel.model().getValue(os, "TargetMCU.Bridge").equals("TRUE") ){
			long addr = GenCfgCMPC.getMemAreaAddress( oilModel.model(), os, "Bridge" );
			long size = GenCfgCMPC.getMemAreaSize( oilModel.model(), os, "Bridge" );
			
			Writer.define( out, DefOsPropMPC.OSBRIDGEADDR.setValue( GenCfgCMPC.toHexString( addr)));
			Writer.define( out, DefOsPropMPC.OSBRIDGESIZE.setValue( GenCfgCMPC.toHexString( size)));
		}

		// Memory data defines are written after all the area defines.
		genMemDataDefs(out);
	}

	/**
	 * The three OSMEMDATA flags only receive values here and are never written out. The per-area
	 * application counts are always written, and an application id is added only when a count is
	 * exactly 1.
	 */
	private void genMemDataDefs(PrintWriter out) {
		DefOsPropMPC.OSMEMDATA0.setValue (((OilGenModelMPC)oilModel).isMemBaseForAppUsed());
		DefOsPropMPC.OSMEMDATA1.setValue (((OilGenModelMPC)oilModel).isMemExt1ForAppUsed());
		DefOsPropMPC.OSMEMDATA2.setValue (((OilGenModelMPC)oilModel).isMemExt2ForAppUsed());

		Writer.define(out, DefOsPropMPC.OSNMEMDATA0.setValue(((OilGenModelMPC)oilModel).getMemBaseForAppCount()));
		Writer.define(out, DefOsPropMPC.OSNMEMDATA1.setValue(((OilGenModelMPC)oilModel).getMemExt1ForAppCount()));
		Writer.define(out, DefOsPropMPC.OSNMEMDATA2.setValue(((OilGenModelMPC)oilModel).getMemExt2ForAppCount()));

		// With a count of 1, the id comes from getAppIdInMemData(0). With a count of 0 or 2, no id
		// define is written for that area.
		if (DefOsPropMPC.OSNMEMDATA0.getValueInt() == 1) {
			Writer.define(out, DefOsPropMPC.OSAPPIDINMEMDATA0.setValue(((OilGenModelMPC)oilModel).getAppIdInMemData(0)));
		}
		if (DefOsPropMPC.OSNMEMDATA1.getValueInt() == 1) {
			Writer.define(out, DefOsPropMPC.OSAPPIDINMEMDATA1.setValue(((OilGenModelMPC)oilModel).getAppIdInMemData(1)));
		}
		if (DefOsPropMPC.OSNMEMDATA2.getValueInt() == 1) {
			Writer.define(out, DefOsPropMPC.OSAPPIDINMEMDATA2.setValue(((OilGenModelMPC)oilModel).getAppIdInMemData(2)));
		}
	}

	@Override
	protected void ShedulerPolicy_FastTerminate (PrintWriter out) {
		// The define is written only when fast terminate is off, so its absence in the output
		// means fast terminate is on.
		if (!oilModel.isFastTerminate()) {
			Writer.define (out, DefOsProp.OSNOFASTTERMINATE);
		}
	}

	@Override
	public int getCellSize() {
		// Fixed cell size of 4 for this target, whatever the model holds.
		return 4;
	}
	
	@Override
	public int getOsTaskCount () {
		// Counts every TASK object in the model.
		return oilModel.model().getObjects("TASK").size();
	}
	
    @Override
    protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out) {
        // The user ISR count is the size of the ISR2 list, while OSNISR takes the model's total
        // ISR count.
        Writer.define (out, DefOsPropMPC.OSNUSERISR.setValue(oilModel.getIsr2List().size()));
        Writer.define( out, DefOsProp.OSNISR.setValue( oilModel.getIsrCount()));
    }
    
	/**
	 * Intentionally empty: no schedule table OSNCTEPS define is written for this target.
	 */
	@Override
	protected void genOsProp_SheduleTabele_OSNCTEPS(PrintWriter out) {
	}
	
	@Override
	protected void genOsPropSysTimer(PrintWriter out) {
		curGenVersionOsPropMPC.genOsPropSysTimer(out);
	}
	
	@Override
	protected void genOsPropSecTimer(PrintWriter out) {
		curGenVersionOsPropMPC.genOsPropSecTimer(out);
	}
	
	@Override
	protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out) {
		
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();
		// The configured timer hardware name becomes the suffix of the OSTPTIM define, and the
		// freeze define is added only when the Freeze flag is "TRUE".
		String hw = modelLoc.getValue(os, "TargetMCU.TPTimer.TimerHardware");
		
        Writer.define( out, DefOsProp.OSTPTIM.setSuffix(hw));
        
        if (modelLoc.getValue(os, "TargetMCU.TPTimer.TimerHardware.Freeze").equals("TRUE")) {
        	Writer.define( out, DefOsProp.OSTPTIMFREEZE);
        }
        
	}
	
	/**
	 * Intentionally empty: no event defines are written for this target.
	 */
	@Override
	protected void genOsEvent(PrintWriter out, Element os, Model modelLoc) {
	}
	
	@Override
	protected void genTP_h(PrintWriter pOut) {
		// The base header content is written first, and the MPC alarm offsets are appended after
		// it.
		super.genTP_h(pOut);
		
		OilGenModelMPC.TPConfs tpConfs = ((OilGenModelMPC)oilModel).getTPConfs();
		// A missing TP configuration is replaced with a default one so that the helper never
		// receives null.
		if (tpConfs == null ) tpConfs = new OilGenModelMPC.TPConfs();
		
		if (oilModel.isOsTPAlarms()) {			
			curGenVersionOsPropMPC.genOSTPALMSOFFS(pOut, tpConfs);
		} 
		
	}	
}
