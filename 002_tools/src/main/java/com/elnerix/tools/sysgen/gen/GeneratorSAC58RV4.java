/*
 * Configures the GeneratorARM flow for SAC58R V4. The shared ver4 ARM generators build
 * configuration C, header and OS properties, GenORTISAC58RV4 builds ORTI, and getOilGenModel
 * returns a new CachedModelARMV4.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgCARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgHARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenOsPropARMv4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARMV4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorSAC58RV4 extends GeneratorARM {
	/**
	 * All four factories read the inherited oilGenModel at call time, so they are meaningful only
	 * once that field is assigned.
	 */
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCARMv4(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHARMv4(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTISAC58RV4(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropARMv4(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelARMV4();
	}
}
