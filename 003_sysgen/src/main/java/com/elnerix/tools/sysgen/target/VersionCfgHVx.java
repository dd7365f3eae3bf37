package com.elnerix.tools.sysgen.target;

import java.io.PrintWriter;

/**
 * Abstraction layer for OsCfg specific code generation for HVx versions
 *
 */
public class VersionCfgHVx extends VersionBase {

  public VersionCfgHVx(OilGenModel _model) {
    super(_model);
  }

  /**
   * A no-op, so HVx output contains no spin-lock code unless a subclass overrides it.
   */
  public void genSpinLock(PrintWriter out) {}

}
