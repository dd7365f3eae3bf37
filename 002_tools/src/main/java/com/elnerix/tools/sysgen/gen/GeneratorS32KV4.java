/*
 * Configures the GeneratorARM flow for S32K V4. Configuration C, header and OS properties come
 * from the shared ver4 ARM generators, ORTI is S32K-specific, and the model is the shared
 * CachedModelARMV4.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgCARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgHARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenOsPropARMv4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARMV4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorS32KV4 extends GeneratorARM {
	/**
	 * Uses the one-argument GenCfgCARMv4 constructor, without the version object that the V4.2
	 * generators pass.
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
		return new GenORTIS32KV4(oilGenModel);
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
