/*
 * Builds the MPC5668 generator from MPC5560 parts. It creates an MPC5668 OIL model, reuses the
 * MPC5560 C configuration and OS property generators on that model, and adds the MPC5668 ORTI
 * generator. Each of the last three factories reads the inherited oilGenModel field, so that field
 * has to be set before they are called.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenCfgCMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenOsPropMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GeneratorMPC5560;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GeneratorMPC5668 extends GeneratorMPC5560{

	protected OilGenModel getOilGenModel(ModelExtended _model) {
		return new OilGenModelMPC5668(_model);
	}

	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5560(oilGenModel);
	}

	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5560(oilGenModel);
	}	

	protected GenORTI getGenORTI (){
		return new GenORTIMPC5668(this.oilGenModel);		
	}

}
