package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.Define;

public class DefS12X extends Define implements DefOsPropS12X {
  public static final Def OSHICROSS12  = new Def("OSHICROSS12", null);
  public static final Def OSCOSMIC12 = new Def("OSCOSMIC12", null);
}
