/*
 * Writes a C preprocessor guard opening #if !defined(NAME) between blank lines and pushes the
 * matching remark onto endifRem.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

public class WriterS12X extends Writer {

   public static void if_ndefined(PrintWriter out, Define.Def def) {
			newLine(out);
			println(out, "#if !defined(" + def.getName() + ")");
			newLine(out);
			endifRem.push(getRem(def.getName()));
		}
	}
