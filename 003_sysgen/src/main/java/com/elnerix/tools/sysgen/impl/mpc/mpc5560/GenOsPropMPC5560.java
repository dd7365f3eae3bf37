/*
 * Computes MPC5560 OS property defines: the number of protection sections needed for non-trusted
 * application data, a TLB entry count from GenCfgCMPC5560, ISR counts, the task count and a 4-byte
 * cell size. Applications are placed one after another, in sorted order, from the InternalRAM or
 * ExternalRAM base address. Each data area is split into aligned power-of-4 sections. The count is
 * rebuilt by genOsProp_App_Target before it is defined.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.DefOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.GenOsPropMPC;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenOsPropMPC5560 extends GenOsPropMPC {

	protected int countNonTrustedEntries;
	
	public GenOsPropMPC5560(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected void genOsProp_App_Target(PrintWriter out) {
		// This must run first so that OSNONTRUSTEDENTRIESSUM gets the fresh sum.
		initCountNonTrustedEntries();
		Writer.define(out, DefOsPropMPC.OSNONTRUSTEDENTRIESSUM.setValue(countNonTrustedEntries));
		Writer.define(out, DefOsPropMPC.OSNTLBENTRIES.setValue(GenCfgCMPC5560.genOSNTLBENTRIES(oilModel.model(), oilModel.getOs())));
		super.genOsProp_App_Target(out);
	}
	
	private void initCountNonTrustedEntries() {
		Model modelLoc = oilModel.model();
		countNonTrustedEntries = 0;
		long addrInt = GenCfgCMPC5560.getBaseAddr(oilModel.model(), oilModel.getOs(), "InternalRAM");
		long addrExt = GenCfgCMPC5560.getBaseAddr(oilModel.model(), oilModel.getOs(), "ExternalRAM");

		// Each area keeps its own running address. Two internal apps of 0x1000 and 0x3000 bytes
		// start at base and base+0x1000. Any MemArea other than InternalRAM uses ExternalRAM.
		// Sections are counted only for apps whose TRUSTED value is FALSE.
		for( Element app : oilModel.getAppListSorted() ) {
			long len = (int)oilModel.model().getValueLong(app, "DataSize");
			long addr=0;
			if( oilModel.model().getValue(app, "MemArea").equals("InternalRAM") ) {
				addr=addrInt;
				addrInt+=len;
			} else {
				addr=addrExt;
				addrExt+=len;
			}
			Vector<GeneratorMPC5560.Sect> dataSects = calcSects(new BigInteger(""+addr), (int)len, ModelBase.getObjName(app));
			if( modelLoc.getValue(app, "TRUSTED").equals("FALSE") && dataSects.size() > 0 ) {
				countNonTrustedEntries += dataSects.size();
			}
		}
	}

	private Vector<GeneratorMPC5560.Sect> calcSects(BigInteger start, int len, String rem) {
		// round the length up to a multiple of 4 KiB
		if( (len & 0xFFF) != 0 ) {
			len &= ~0xFFF; len += 4096;
		}
		Vector<GeneratorMPC5560.Sect> res = new Vector<GeneratorMPC5560.Sect>();
		// Greedy split: each piece takes the size from getSecLen and advances start. For start
		// 0x4000 and length 0x4000, this gives one 0x4000 section.
		while( len > 0 ) {
			int l = getSecLen(start, len);
			res.add(new GeneratorMPC5560.Sect(start, l, rem));
			start = start.add(new BigInteger(""+l));
			len   -= l;
		}
		return res;
	}
	
	// largest power-of-4 section size (from 4 KiB) that fits into len and matches the alignment of start
	private int getSecLen(BigInteger start, int len) {
		// l grows by four while it fits in len and start & (3*l) is 0, meaning start is aligned to
		// 4*l. It returns the previous size once l exceeds len, or the current size when alignment
		// fails. It stops at 0x10000000.
		int l = 0x1000;
		while( l <= 0x10000000 ) {
			if( l > len )
				return l >>= 2;
			BigInteger v = start.and(new BigInteger(""+(l*3)));
			if( ! v.equals(new BigInteger("0") ) )
				break;
			l <<= 2;
		}
		return l;
	}

	@Override
	public int getCellSize() {
		return 4;
	}

	@Override
	public int getOsTaskCount() {
		// Counts every TASK object in the model.
		return oilModel.model().getObjects("TASK").size();
	}
	@Override
	protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out) {
		// OSNUSERISR counts only ISR2 entries, while OSNISR takes getIsrCount.
		Writer.define(out, DefOsPropMPC.OSNUSERISR.setValue(oilModel.getIsr2List().size()));
		Writer.define(out, DefOsProp.OSNISR.setValue(oilModel.getIsrCount()));
	}
	@Override
	protected void genOsProp_SheduleTabele_OSNCTEPS(PrintWriter out){
	}
}
