/*
 * Lists the device features a release can target. Each constant's display name equals its constant
 * name and is returned by toString. Release puts "AUTOSAR_" in front of it to match the model's
 * implementation name.
 */
package com.elnerix.tools.sysgen.rel;

public enum FeatureName {
    MPC5510("MPC5510"),
    MPC5560("MPC5560"),
    MPC56xxAM("MPC56xxAM"),
    MPC56xxL("MPC56xxL"),
    MPC574xG("MPC574xG"),
    MPC5600("MPC5600"),
    MPC560xE("MPC560xE"),
    MPC560xT("MPC560xT"),
    MPC5630("MPC5630"),
    MPC564xB("MPC564xB"),
    MPC5660("MPC5660"),
    MPC567xK("MPC567xK"),
    S12("S12"),
    S12X("S12X"),
    S12Z("S12Z"),
    VF65GS("VF65GS"),
    SAC58R("SAC58R"),
    S32V234("S32V234"),
    S32Gxx("S32Gxx"),
    S32K("S32K"),
    SC66734("SC66734"),
    S32S2xx("S32S2xx");
	
    private String _featName;

    FeatureName(String featName) {
        _featName = featName;
    }

    @Override
    public String toString() {
        return _featName;
    }
}
