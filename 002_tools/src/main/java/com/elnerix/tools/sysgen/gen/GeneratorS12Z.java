package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS12Z;
import com.elnerix.tools.sysgen.model.ModelException;

import java.io.IOException;

public class GeneratorS12Z extends GeneratorMPC {
	GeneratorS generatorS12X = new GeneratorS();
	private static final int[] IOC_CALLBACK_ISR_S12Z = {64};
	
	@Override
	public void init(CachedModel oilGenModel) {
		super.init(oilGenModel);
		generatorS12X.init(oilGenModel);
		generatorS12X.isPaged = false;
		generatorS12X.CW_START1 = "/* Begin of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		generatorS12X.CW_END1   = "/* End of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		generatorS12X.COSMIC_START1 = "# Begin of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";
		generatorS12X.COSMIC_END1   = "# End of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";
	}
	
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCS12Z(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHS12Z(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIS12Z(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR_S12Z); // Different for S12Z
		return new CachedModelS12Z();
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropS12Z(oilGenModel);
	}
	
	@Override
	protected void genMemMap(SgWriter writer) throws SysgenException {
		GenMemMapHS12Z genMemMap = new GenMemMapHS12Z(oilGenModel);
		genMemMap.generate(writer);
	}
	
	@Override
	protected boolean generateLcf(String inLcfFile, String outputLcfFileName) throws IOException {
		return generatorS12X.generateLcf(inLcfFile, outputLcfFileName);
	}
}
