package com.elnerix.tools.sysgen.target;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Abstraction layer for OsCfg specific code generation for CVx versions
 *
 */
public abstract class VersionCfgCVx extends VersionBase {

  public VersionCfgCVx(OilGenModel _model) {
    super(_model);
  }

  /**
   * Implementations read from the OS element passed in.
   */
  abstract public boolean isSchSynchSet(Element os);

  abstract public String getSchSynchStarategy(Element os);

  /**
   * A no-op by default. Subclasses that need spin-lock code override it.
   */
  public void genSpinLock(PrintWriter out) {}
}
