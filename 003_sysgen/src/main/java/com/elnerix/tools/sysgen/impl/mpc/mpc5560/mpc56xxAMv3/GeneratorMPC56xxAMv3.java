/*
 * Ties this variant together: the overridden factories make the model and the C configuration, OS
 * property and ORTI generators all come from this package.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GeneratorMPC5510;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

//  Visual rule instances for code generation.
public class GeneratorMPC56xxAMv3 extends GeneratorMPC5510 {

	protected	OilGenModel getOilGenModel(ModelExtended _model)	{ return new OilGenModelMPC56xxAMv3( _model); }

	/**
	 * These factories pass the inherited oilGenModel field, so each generator gets whatever model
	 * that field holds at call time.
	 */
	protected	GenOsFile 	getGenCfgC() 	{	return new GenCfgCMPC56xxAMv3(oilGenModel);	}
	protected	GenOsProp	getGenOsProp()	{	return new GenOsPropMPC56xxAMv3( oilGenModel);	}	
	protected	GenORTI getGenORTI()			{ return new GenORTIMPC56xxAMv3(oilGenModel); }	
}
