package com.elnerix.tools.sysgen.target;

/**
 * Base class for OS code generation version abstraction
 *
 */
public class VersionBase {
  
  /**
   * The model that every version subclass generates from.
   */
  protected OilGenModel oilModel = null;

  public VersionBase(OilGenModel model) {
    oilModel = model;
  }
}
