/*
 * Pins ISR and ISR-resource priorities to 255, lists 0xFF as the single ISR_0 priority value, and
 * disables the IPL term so task priority formulas use OsTaskPrio directly.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiAttr;
import com.elnerix.tools.sysgen.model.CachedModel;

import org.w3c.dom.Element;

public class GenORTIS12 extends GenORTIS {

	public GenORTIS12(CachedModel oilModel) throws SysgenException {
		super(oilModel);
	}

	@Override
	protected long genIsrPrio(Element isr) {
		return 255;
	}

	@Override
	protected void genPrioIsr(OrtiAttr runningProirity) {
		runningProirity.addEnumValue("ISR_0", 0xFF);
	}

	@Override
	protected long genResPrioForIsr(long id) {
		return 255;
	}

	@Override
	protected boolean isNeededOsTaskIPL() {
		return false;
	}

}
