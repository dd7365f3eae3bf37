/*
 * Sets S12X limits after super.init, so 253 objects/priorities and 0xFFFF replace the common
 * defaults.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.Constants;

public class ConstantsS12X extends Constants {

  public void init() {
    super.init();
    MAX_OBJECTS               = 0xFD;  // 253
    MAX_PRIO                  = 0xFD;  // 253
    MAXALLOWEDVALUE           = 0xFFFFL; 
  }
};
