/*
 * Adds nothing to the MPC5668 OIL model, so the MPC5660 keeps the same interrupt numbers and
 * channel mappings.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.OilGenModelMPC5668;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC5660 extends OilGenModelMPC5668 {

	public OilGenModelMPC5660(ModelExtended model) {
		super(model);
	}
}
