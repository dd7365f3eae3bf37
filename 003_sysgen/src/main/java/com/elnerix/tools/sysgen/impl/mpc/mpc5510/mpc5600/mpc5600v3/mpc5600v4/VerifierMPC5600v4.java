/*
 * Verifies this variant with the v3 verifier, using a VersionVerifierV4 over model and os for
 * version checks. CheckSC is overridden to return true without inspecting anything.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver4.VersionVerifierV4;

public class VerifierMPC5600v4 extends VerifierMPC5600v3 {

    @Override
    protected VersionVerifierVx getVerifierOsVer() {
        return new VersionVerifierV4( model, os );
    }

    @Override
    protected boolean CheckSC() {
        return true;
    }

}
