package com.elnerix.tools.sysgen.rel;

import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;

/**
 * This class contains the release metadata of a particular supported release:
 * <UL>
 * <LI>Full 3-number release version (3.0.XX)
 * <LI>Calculator implementation class name
 * <LI>Constant implementation class name
 * <LI>Generator implementation class name
 * <LI>Verifier implementation class name
 * <LI>Check configuration class name (optional)
 * <LI>License version string
 * <LI>Tresos revision
 * <LI>FeatureName
 * </UL>
 */
public class ReleaseMeta {
    
    /**
     * Compared with only the first character of osBuild in isVer4().
     */
    public static final String AUTOSAR4 = "4";
    public static final String DOT = ".";
    private final FeatureName _feature;

    private final String _releaseVer;

    /**
     * Not final because the sub-version constructor appends to it after delegation.
     */
    private String _autosarVer;

    private final String _licenseVersion;

    private final String _tresosRevision;

    private final String _constClassName;

    private final String _calculatorClassName;

    private final String _verifierClassName;

    private final String _generatorClassName;
    
    /**
     * Stays null unless setCheckConf is called. Release then creates no CheckConfigs.
     */
    private String _checkconfClassName = null;

    private final ReleaseType _releaseType;

    public void setCheckConf(String checkconfClassName) {
        _checkconfClassName = checkconfClassName;
    }
    
    /**
     * The version splits at its last dot: "4.0.92" gives AUTOSAR and license version "4.0" and
     * revision "92". Without a dot, e.g. "7", both parts are the whole string.
     */
    public ReleaseMeta(FeatureName feature, String releaseVersion, String constClassName, String calculatorClassName,
            String verifierClassName, String generatorClassName, ReleaseType releaseType) {
        _feature = feature;
        _releaseVer = releaseVersion;
        
        // Autosar version will refer to the major version of the Tresos release
        // e.g. 3.0 for 3.0.34
        // e.g. 4.0 for 4.0.65
        final int idx = releaseVersion.lastIndexOf("."); //$NON-NLS-1$
        _autosarVer = releaseVersion.substring(0, (idx >= 0) ? idx : releaseVersion.length());
        _licenseVersion = _autosarVer;
        _constClassName = constClassName;
        _calculatorClassName = calculatorClassName;
        _verifierClassName = verifierClassName;
        _generatorClassName = generatorClassName;
        _tresosRevision = releaseVersion.substring((idx >= 0) ? idx + 1 : 0, releaseVersion.length());
        _releaseType = releaseType;
    }

    public ReleaseMeta(FeatureName feature, String autosarSubVersion, String releaseVersion, String constClassName,
            String calculatorClassName, String verifierClassName, String generatorClassName,
            ReleaseType releaseType) {
        this(feature, releaseVersion, constClassName, calculatorClassName, verifierClassName, generatorClassName, releaseType);
        // Only the AUTOSAR version gets the sub-version: "1" with "3.0.61" gives "3.0.1", while
        // the license version stays "3.0".
        _autosarVer += DOT + autosarSubVersion;
    }



    /**
     * @return the releaseVer
     */
    public String getReleaseVer() {
        return _releaseVer;
    }

    /**
     * @return the calculatorClassName
     */
    public String getCalculatorClassName() {
        return _calculatorClassName;
    }

    /**
     * @return the constClassName
     */
    public String getConstClassName() {
        return _constClassName;
    }

    /**
     * @return the feature
     */
    public String getFeature() {
        // Returns the feature's text, not the enum constant.
        return _feature.toString();
    }

    /**
     * @return the generatorClassName
     */
    public String getGeneratorClassName() {
        return _generatorClassName;
    }

    /**
     * @return the licenseVersion
     */
    public String getLicenseVersion() {
        return _licenseVersion;
    }

    /**
     * @return the releaseType
     */
    public ReleaseType getReleaseType() {
        return _releaseType;
    }

    /**
     * @return the tresosRevision
     */
    public String getTresosRevision() {
        return _tresosRevision;
    }

    /**
     * @return the verifierClassName
     */
    public String getVerifierClassName() {
        return _verifierClassName;
    }

    public String getCheckConfClassName() {
        return _checkconfClassName;
    }

    public String getAutosarVer() {
        return _autosarVer;
    }

    public static boolean isVer4() {
        // Reads the osBuild property, not this instance, and compares its first character only.
        // Both "4.0.92" and "4.2.96" count as version 4.
        return SysgenProperties.getInstance().getProperty(PropertyName.RELEASE_VER, true).substring(0, 1).equals(AUTOSAR4);
    }
}
