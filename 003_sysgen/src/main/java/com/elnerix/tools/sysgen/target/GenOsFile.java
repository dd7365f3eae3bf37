/*
 * Writes one generated OS source file. generate() first prints a fixed comment banner and then
 * passes the same writer to the subclass's generateOsFile, so the banner always comes before the
 * body. The banner names the subclass's implementation and the model's implementation name. When a
 * Target can be initialised from the model, it also gives the platform logo, version and build;
 * otherwise it prints the default version line.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.gen.Platform;

import java.io.PrintWriter;

public abstract class GenOsFile {
  
  /**
   * Default version line, printed when Target initialisation fails; genHeader replaces it on
   * success, and the replacement stays for later calls on the same instance.
   */
  String headVersion = "*       System Generator for AUTOSAR";
  protected OilGenModel oilModel = null;

  public GenOsFile(OilGenModel model) {
    this.oilModel = model;
    new Writer();
  }

  public final void generate(Target.SGWriter cOut) {
    genHeader(cOut);
    generateOsFile(cOut);
  }

  protected abstract void generateOsFile(PrintWriter Out);


  protected void genHeader(PrintWriter out) {
    String[] headLines = { "/******************************************************************************",
        "*",
        "*       Acme(TM) and the Acme logo are trademarks of Acme Devices Ltd.",
        "*       All other product or service names are the property of their respective owners.",
        "*       (C) Acme Devices Ltd. 2010",
        "*",
        "*       THIS SOURCE CODE IS CONFIDENTIAL AND PROPRIETARY AND MAY NOT",
        "*       BE USED OR DISTRIBUTED WITHOUT THE WRITTEN PERMISSION OF",
        "*       Acme Devices Ltd.", "*"};

    String desc = "* Description: %s";
    String[] midLines = {"*"};
    String impl = "* Note: The implementation was used: %s";
    String[] endLines = { "*",
        "********************************************************************************/", ""};

    for (String line : headLines) {
      out.println(line);
    }
    out.println(String.format(desc, getImplName()));
    for (String line : midLines) {
      out.println(line);
    }
    // The impl template is overwritten with its formatted text; String.format prints "null" when
    // the model has no implementation name.
    impl = String.format(impl, oilModel.model().getImplName());
    out.println(impl);
    // A fresh Target repeats the whole platform lookup and reflective class loading, but only the
    // platform and version are taken from it here.
    Target target = new Target();
    if (target.init(oilModel.model())) {
      Platform platform = target.getCurPlatform();
      String ver = Target.getCurVersion();
      // For build 2.1.23, getCurVersion gives 2.1, so the line ends with "Version: 2.1 Build
      // 2.1.23".
      headVersion =  "*       System Generator for AUTOSAR OS/"+platform.logo+" - Version: "+ver+" Build "+platform.build;
    }
    out.println(headVersion);

    for (String line : endLines) {
      out.println(line);
    }
  }

  protected abstract String getImplName();


}
