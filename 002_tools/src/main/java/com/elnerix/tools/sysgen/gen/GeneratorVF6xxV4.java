/*
 * Adapts GeneratorARM for VF6xx: each overridden factory method returns a fresh generator built on
 * the inherited oilGenModel, choosing version-4 ARM classes for Cfg.c, Cfg.h and OS properties and
 * a VF6xx-specific ORTI generator.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgCARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenCfgHARMv4;
import com.elnerix.tools.sysgen.gen.ver4.GenOsPropARMv4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARMV4;
import com.elnerix.tools.sysgen.model.ModelException;

/**
 * Generator for VF6xx
 */
public class GeneratorVF6xxV4 extends GeneratorARM {
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCARMv4(oilGenModel);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHARMv4(oilGenModel);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIVF6xxV4(oilGenModel);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropARMv4(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		// Builds a new CachedModelARMV4 on every call instead of handing back the oilGenModel
		// field that the other factories use.
		return new CachedModelARMV4();
	}
}
