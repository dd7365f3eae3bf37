/*
 * Keeps a static table of supported releases, keyed by exact version string and filled once when
 * the class initializes; Release looks up the configured version in it. Registration turns each
 * short class name into a full one by adding the common prefix and a per-role package, then builds
 * a ReleaseMeta that splits the version. Optional checker class names are attached after
 * registration. setReleases can replace the whole table.
 */
package com.elnerix.tools.sysgen.rel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Collection of all supported releases and their metadata, keyed by release version. The class name for each
 * command implementation class is given without the common package prefix, which is added when the release
 * is registered:
 * <UL>
 * <LI><b>cnsts</b> - constant definitions
 * <LI><b>calc</b> - calculation
 * <LI><b>gen</b> - result generation
 * <LI><b>verif</b> - verification
 * </UL>
 * 
 */
public class ReleaseMetaRepository {

    /**
     * Full implementation class names are this prefix, the package prefix, then the short name,
     * e.g. "com.elnerix.tools.sysgen.verif.VerifierS32KV4".
     */
    private static final String IMPL_PREFIX = "com.elnerix.tools.sysgen."; //$NON-NLS-1$

    /**
     * These role package segments go between IMPL_PREFIX and the short class name. CHECK_PREFIX is
     * used only for the checker names attached after registration.
     */
    private static final String CNSTS_PREFIX = "cnsts."; //$NON-NLS-1$

    private static final String CALC_PREFIX = "calc."; //$NON-NLS-1$

    private static final String GEN_PREFIX = "gen."; //$NON-NLS-1$
    
    private static final String VERIF_PREFIX = "verif."; //$NON-NLS-1$
    
    private static final String CHECK_PREFIX = "check."; //$NON-NLS-1$    
    /**
     * The keys must match the trimmed version from the properties file, otherwise getReleaseMeta
     * returns null.
     */
    private static Map<String, ReleaseMeta> _releases;

    /**
     * This is an exact string match: "4.0.98" is found, but "4.0.098" and "4.0" are not, and those
     * give null.
     */
    public static ReleaseMeta getReleaseMeta(String releaseVersion) {
        return _releases.get(releaseVersion);
    }

    /**
     * This returns a view of the current map, not a copy. It follows later changes to that map,
     * but not a replacement made through setReleases.
     */
    public static Collection<ReleaseMeta> getReleases() {
        return _releases.values();
    }

    /**
     * This replaces the whole table, including the entries added by the static block. Lookups made
     * afterwards see only the new map.
     */
    public static void setReleases(Map<String, ReleaseMeta> map) {
        _releases = map;
    }

    /**
     * Registers a release whose AUTOSAR version comes from the version alone. For example,
     * "4.0.98" gives version "4.0" and revision "98", and the short name "VerifierS32KV4" becomes
     * "com.elnerix.tools.sysgen.verif.VerifierS32KV4". Registering the same version again
     * overwrites the earlier entry.
     */
    private static void addSupportedRelease(FeatureName feature, String releaseVer, String constClassName,
            String calculatorClassName, String verifierClassName, String generatorClassName, ReleaseType releaseType) {
        _releases.put(releaseVer, new ReleaseMeta(feature, releaseVer, IMPL_PREFIX + CNSTS_PREFIX
                + constClassName, IMPL_PREFIX + CALC_PREFIX + calculatorClassName, IMPL_PREFIX + VERIF_PREFIX
                + verifierClassName, IMPL_PREFIX + GEN_PREFIX + generatorClassName, releaseType));
    }
    /**
     * In this variant autosarSubVersion is appended to the derived version: "1" with "3.0.61"
     * gives "3.0.1". The license version stays "3.0" because ReleaseMeta sets it before the suffix
     * is added.
     */
    private static void addSupportedRelease(FeatureName feature, String autosarSubVersion, String releaseVer, String constClassName,
            String calculatorClassName, String verifierClassName, String generatorClassName, ReleaseType releaseType) {
        _releases.put(releaseVer, new ReleaseMeta(feature, autosarSubVersion, releaseVer, IMPL_PREFIX + CNSTS_PREFIX
                + constClassName, IMPL_PREFIX + CALC_PREFIX + calculatorClassName, IMPL_PREFIX + VERIF_PREFIX
                + verifierClassName, IMPL_PREFIX + GEN_PREFIX + generatorClassName, releaseType));
    }

    static {
        // Create the releases
        _releases = new HashMap<String, ReleaseMeta>();

        // Order matters only for the checker lines, and each must come after the registration of
        // the version it names.
        addSupportedRelease(FeatureName.MPC5630, "2.1.20", "ConstantsMPC", "CalculatorMPC", "VerifierMPC5630", "GeneratorMPC5630", ReleaseType.BETA);
        addSupportedRelease(FeatureName.MPC5560, "2.1.23", "ConstantsMPC", "CalculatorMPC", "VerifierMPC5560", "GeneratorMPC5560", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC5660, "4.0.28", "ConstantsMPC5660", "CalculatorMPC5660V4", "VerifierMPC5660V4", "GeneratorMPC5660V4", ReleaseType.EAR);
        addSupportedRelease(FeatureName.MPC5660, "2.1.32", "ConstantsMPC5660", "CalculatorMPC", "VerifierMPC5660V2", "GeneratorMPC5660V2", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC56xxAM, "3.0.35", "ConstantsMPC", "CalculatorMPC", "VerifierMPC56xxAMV3", "GeneratorMPC56xxAMV3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC5600, "1", "3.0.61", "ConstantsMPC5600", "CalculatorMPC", "VerifierMPC5600V3", "GeneratorMPC5600V3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC567xK, "3.0.54", "ConstantsMPC567xK", "CalculatorMPC", "VerifierMPC567xKV3", "GeneratorMPC567xKV3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.S12, "3.0.58", "ConstantsS", "CalculatorS12", "VerifierS12", "GeneratorS12", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC5660, "3.0.42", "ConstantsMPC5660", "CalculatorMPC", "VerifierMPC5660V3", "GeneratorMPC5660V3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.S12X, "3.0.44", "ConstantsS", "CalculatorS", "VerifierS", "GeneratorS", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC56xxL, "1", "3.0.62", "ConstantsMPC56xxL", "CalculatorMPC", "VerifierMPC56xxLV3", "GeneratorMPC56xxLV3", ReleaseType.RTM);
        // Here the second argument is the sub-version. The entry is stored under "2.1.46" with
        // AUTOSAR version "2.1.2".
        addSupportedRelease(FeatureName.MPC5600, "2", "2.1.46", "ConstantsMPC5600", "CalculatorMPC", "VerifierMPC5600V2", "GeneratorMPC5600V2", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC560xE, "3.0.55", "ConstantsMPC560xE", "CalculatorMPC", "VerifierMPC560xEV3", "GeneratorMPC560xEV3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC564xB, "1", "3.0.59", "ConstantsMPC564xB", "CalculatorMPC", "VerifierMPC564xBV3", "GeneratorMPC564xBV3", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC560xT, "3.0.50", "ConstantsMPC560xT", "CalculatorMPC", "VerifierMPC560xTV3", "GeneratorMPC560xTV3", ReleaseType.BETA);
        addSupportedRelease(FeatureName.MPC56xxL, "4.0.65", "ConstantsMPC56xxL", "CalculatorMPCV4", "VerifierMPC56xxLV4", "GeneratorMPC56xxLV4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC5510, "2", "2.1.53", "ConstantsMPC5510", "CalculatorMPC", "VerifierMPC5510V2", "GeneratorMPC5510V2", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC5600, "4.0.69", "ConstantsMPC5600", "CalculatorMPCV4", "VerifierMPC5600V4", "GeneratorMPC5600V4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC564xB, "2.1.56", "ConstantsMPC5600", "CalculatorMPC", "VerifierMPC5600V2", "GeneratorMPC5600V2", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC564xB, "4.0.76", "ConstantsMPC564xB", "CalculatorMPC564xBV4", "VerifierMPC564xBV4", "GeneratorMPC564xBV4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.VF65GS, "4.0.79", "ConstantsVF6xx", "CalculatorARMV4", "VerifierVF6xxV4", "GeneratorVF6xxV4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.S12Z, "4.0.80", "ConstantsS", "CalculatorS12Z", "VerifierS12Z", "GeneratorS12Z", ReleaseType.RTM);
        addSupportedRelease(FeatureName.MPC574xG, "4.0.92", "ConstantsMPC574xG", "CalculatorMPC574xGV4", "VerifierMPC574xGV4", "GeneratorMPC574xGV4", ReleaseType.RTM);
        // This must follow the registration above, because getReleaseMeta returns null for an
        // unregistered version and setCheckConf would then throw. Release.init later builds this
        // class with the release as its argument.
        getReleaseMeta("4.0.92").setCheckConf(IMPL_PREFIX + CHECK_PREFIX + "CheckConfigsMPC");
        addSupportedRelease(FeatureName.S32K, "4.0.98", "ConstantsS32K", "CalculatorARMV4", "VerifierS32KV4", "GeneratorS32KV4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.SAC58R, "4.0.84", "ConstantsSAC58R", "CalculatorARMV4", "VerifierSAC58RV4", "GeneratorSAC58RV4", ReleaseType.RTM);
        addSupportedRelease(FeatureName.S32V234, "4.2.96", "ConstantsS32V234", "CalculatorARMV4", "VerifierS32V234V42", "GeneratorS32V234V42", ReleaseType.RTM);
        addSupportedRelease(FeatureName.S32Gxx, "4.2.91", "ConstantsS32Gxx", "CalculatorARMV4", "VerifierS32GxxV42", "GeneratorS32GxxV42", ReleaseType.EAR);
        addSupportedRelease(FeatureName.S32S2xx, "4.2.97", "ConstantsS32S2xx", "CalculatorARMV4", "VerifierS32S2xxV42", "GeneratorS32S2xxV42", ReleaseType.EAR);
        addSupportedRelease(FeatureName.SC66734, "4.0.89", "ConstantsSC66734", "CalculatorSC66734V4", "VerifierSC66734V4", "GeneratorSC66734V4", ReleaseType.RTM);
        getReleaseMeta("4.0.89").setCheckConf(IMPL_PREFIX + CHECK_PREFIX + "CheckConfigsMPC");
        addSupportedRelease(FeatureName.SC66734, "4.2.94", "ConstantsSC66734", "CalculatorSC66734V4", "VerifierSC66734V4", "GeneratorSC66734V42", ReleaseType.RTM);
        // The same checker class serves "4.0.92", "4.0.89" and "4.2.94".
        getReleaseMeta("4.2.94").setCheckConf(IMPL_PREFIX + CHECK_PREFIX + "CheckConfigsMPC");
    }
}
