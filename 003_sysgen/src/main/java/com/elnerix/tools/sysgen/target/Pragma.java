package com.elnerix.tools.sysgen.target;

import java.io.PrintWriter;

public class Pragma {
  public static void write(PrintWriter out, String secTypeName,
      String name) {
    Writer.pragma(out, "section "+secTypeName+" "+name);
  }
}
