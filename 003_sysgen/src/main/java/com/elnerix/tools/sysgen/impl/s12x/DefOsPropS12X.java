/*
 * Adds S12X entries to the common OS header defines: ISR category 1 and 2 counts plus three
 * entries with empty text. Each entry pairs a macro name with its text.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.DefOsHeader;
import com.elnerix.tools.sysgen.target.Define;

public interface DefOsPropS12X extends DefOsHeader {
  public static final Define.Def OSNSCTEPS = new Define.Def("OSNSCTEPS","");
  public static final Define.Def OSNUSERISR1 = new Define.Def("OSNUSERISR1","Number of ISRs category 1");
  public static final Define.Def OSNUSERISR2 = new Define.Def("OSNUSERISR2","Number of ISRs category 2");
  public static final Define.Def OSTIMSTIMTOI  = new Define.Def("OSTIMSTIMTOI","");
  public static final Define.Def OSTIM2STMTOI  = new Define.Def("OSTIM2STMTOI","");
}
