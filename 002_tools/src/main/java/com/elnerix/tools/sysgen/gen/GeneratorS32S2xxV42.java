/*
 * Sets up the GeneratorARM flow for S32S2xx V4.2. Shared ver4 ARM generators produce configuration
 * C, header and OS properties, and the ORTI generator and the model come from S32S2xx-specific
 * classes.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgCARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgHARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenOsPropARMv4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCArmMCv4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS32S2xxV42;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorS32S2xxV42 extends GeneratorARM {
    /**
     * The C generator gets a VersionCfgCArmMCv4 built on the same oilGenModel, the same pairing
     * GeneratorS32GxxV42 uses, so both objects read one model.
     */
    @Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCARMv4(oilGenModel, new VersionCfgCArmMCv4(oilGenModel));
	}

    @Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHARMv4(oilGenModel);
	}

    @Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIS32S2xxV42(oilGenModel);
	}

    @Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropARMv4(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelS32S2xxV42();
	}
}
