/*
 * Version-3 model whose getTpIsrCount uses getTpIsrCountSTM instead of the parent's
 * getTpIsrCountSTM_ARRIV; everything else is inherited.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.OilGenModelMPC5600;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC5600v3 extends OilGenModelMPC5600 {

  public OilGenModelMPC5600v3(ModelExtended model) {
    super(model);
  }

	@Override
	protected int getTpIsrCount() {
		return getTpIsrCountSTM();
	}
}
