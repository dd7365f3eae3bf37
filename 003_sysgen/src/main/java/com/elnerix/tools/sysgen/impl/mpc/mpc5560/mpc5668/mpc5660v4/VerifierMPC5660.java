/*
 * Uses the version 4 OS verifier and makes the scalability-class check always pass. This skips
 * every inherited scalability check, including the SC3 and SC4 rejection in VerifierMPC5668.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.VerifierMPC5668;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver4.VersionVerifierV4;

public class VerifierMPC5660 extends VerifierMPC5668 {

	protected VersionVerifierVx getVerifierOsVer() {
	    return new VersionVerifierV4(model, os);
	}

	protected boolean CheckSC() {
		return true;
	}	
}
