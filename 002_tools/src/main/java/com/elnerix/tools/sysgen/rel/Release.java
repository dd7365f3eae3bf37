/*
 * Builds one shared release from the version in the properties file and creates its constants,
 * calculator, verifier, generator and optional configuration checker by reflection. The class
 * names come from the release metadata. getCurrentRelease must run first, because it creates the
 * instance and calls init, which also takes the cached model from the generator. generate then
 * raises that model through the calculator, verifier and generator levels. Each stage runs only if
 * the one before it succeeded, and a failure is reported as a message with a false result.
 */
package com.elnerix.tools.sysgen.rel;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.calc.Calculator;
import com.elnerix.tools.sysgen.check.CheckConfigs;
import com.elnerix.tools.sysgen.cnsts.Constants;
import com.elnerix.tools.sysgen.gen.Generator;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.verif.Verifier;

public class Release {

    private static Release _release = null;

    private final ReleaseMeta _releaseMetadata;

    private Constants _constants;

    private Calculator _calculator;

    private Generator _generator;

    private Verifier _verifier;

    private CheckConfigs _checkConfs;

    private CachedModel _model;

    public static Release getCurrentRelease() throws SysgenException {
        return getCurrentRelease(false);
    }

    public static Release getCurrentRelease(boolean force) throws SysgenException {
        // With force false the cached release is reused. With force true it is rebuilt, for
        // example after SysgenProperties.reset so that a changed properties file is read.
        if (force || (null == _release)) {
            String relVer = SysgenProperties.getInstance().getProperty(PropertyName.RELEASE_VER);
            // The one-argument getProperty does not report a missing key, so a missing version is
            // reported here by throwing.
            if (null == relVer) {
                throw new SysgenException(MessageBase.MSG5006, PropertyName.RELEASE_VER.toString());
            }
            Release release = new Release(relVer);
            release.init();
            // This is assigned last, so a failing constructor or init leaves any previous release
            // in place.
            _release = release;
        }

        return _release;
    }

    public Constants getConstants() {
        return _constants;
    }

    private Release(String releaseVer) throws SysgenException {
        if (null == releaseVer) {
            throw new IllegalArgumentException();
        }

        // The version is trimmed before the lookup, so " 4.0.98 " finds the same entry as
        // "4.0.98". An unknown version gives null and the exception below.
        _releaseMetadata = ReleaseMetaRepository.getReleaseMeta(releaseVer.trim());
        if (null == _releaseMetadata) {
            throw new SysgenException(MessageBase.MSG3002); 

        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public boolean generate() throws SysgenException {
        try {
            // Each stage first raises the model to its level and then hands the model to the
            // component. A model error is printed and turns into a false result.
            _model.init(CachedModel.InitLevel.CALCULATOR);
            _calculator.init(_model);
        } catch (ModelException e) {
            Messages.outputMessage(e.getMsg(), e.getMsgArgs());
            return false;
        }

        // preverify and generateAuto are called outside any try block, so a SysgenException from
        // them reaches the caller instead of being printed.
        if (!_calculator.preverify()) {
            return false;
        }

        // If the calculator returns false the step returns with error
        if (!_calculator.generateAuto()) {
            return false;
        }

        try {
            _model.init(CachedModel.InitLevel.VERIFIER);
        } catch (ModelException e) {
            Messages.outputMessage(e.getMsg(), e.getMsgArgs());
            return false;
        }

        _verifier.init(_model);
        try {
            // check if the verifier has verified the oil file and if not fail gracefully
            if (!_verifier.verify()) {
                return false;
            }
        } catch (SysgenException e) {
            Messages.outputMessage(e);
            return false;
        }
        try {
            if (!_calculator.generateExtended()) {
                return false;
            }
        } catch (SysgenException e) {
            Messages.outputMessage(e);
            return false;
        }

        // In verify-only mode the run ends successfully here, before the model is raised to
        // generator level.
        if (AutoGen.verifyOnly()) {
            return true;
        }

        try {
            _model.init(CachedModel.InitLevel.GENERATOR);
        } catch (ModelException e) {
            Messages.outputMessage(e.getMsg(), e.getMsgArgs());
            return false;
        }
        _generator.init(_model);
        return _generator.generate();
    }

    public Verifier getVerifier() {
        return _verifier;
    }

    public CheckConfigs getCheckConf() {
        return _checkConfs;
    }

    public Generator getGenerator() {
        return _generator;
    }

    public CachedModel getModel() {
        return _model;
    }

    public ReleaseMeta getReleaseMetadata() {
        return _releaseMetadata;
    }

    private void init() throws SysgenException {

        try{

            // Each class is loaded by its full name and built with its no-argument constructor.
            // Any failure, including a failed cast, is wrapped into one exception.
            _constants = (Constants) Class.forName(_releaseMetadata.getConstClassName()).newInstance();
            _generator = (Generator) Class.forName(_releaseMetadata.getGeneratorClassName()).newInstance();
            _calculator = (Calculator) Class.forName(_releaseMetadata.getCalculatorClassName()).newInstance();
            _verifier = (Verifier) Class.forName(_releaseMetadata.getVerifierClassName()).newInstance();
            if(_releaseMetadata.getCheckConfClassName() != null) {
                // The checker is built with this release as its argument before _model is set, so
                // getModel still returns null while it is being built.
                _checkConfs = (CheckConfigs) Class.forName(_releaseMetadata.getCheckConfClassName()).getConstructor(Release.class).newInstance(this);
            }

        } catch(Exception e) {
            throw new SysgenException(e, MessageBase.MSG5007);
        }

        // All stages share this one model object, which belongs to the generator.
        _model = _generator.getOilGenModel();
    }

    public boolean isSupportedPlatform() {
        boolean retVal = true;
        // For example, a release with feature S32K accepts only a model named "AUTOSAR_S32K". This
        // needs _model, so init must have run.
        String implDefValue = "AUTOSAR_" + _releaseMetadata.getFeature();
        if (!_model.getImplDefName().equals(implDefValue)) {
            retVal = false;
        }
        return retVal;
    }

}
