package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsPropARM;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenMemMapHARM extends GenMemMapH {

    public GenMemMapHARM(CachedModel oilModel) {
        super(oilModel);
    }
    
    /**
     * Filters before delegating: VAR, VAR1 and VAR2 map to the memory names MemData0, MemData1 and
     * MemData2, and if the model says that memory is not used for mem_node, nothing is written for
     * the section. Every other section, including VAR_FAST and the constants, always goes to the
     * base implementation.
     */
    protected void genMemMapSections(PrintWriter pw,
            Element mem_node,
            SectionName section,
            Size[] sizes) {
        // find if current section is used
        if (VAR.name.equals(section.name)) {
            // The cast requires oilModel to be a CachedModelARM whenever one of these three
            // sections is processed; any other model type throws ClassCastException here.
            if (! ((CachedModelARM)oilModel).isMemForAppUsed("MemData0", mem_node)) {
                return;
            }
        } else if (VAR1.name.equals(section.name)) {
            if (! ((CachedModelARM)oilModel).isMemForAppUsed("MemData1", mem_node)) {
                return;
            }
        } else if (VAR2.name.equals(section.name)) {
            if (! ((CachedModelARM)oilModel).isMemForAppUsed("MemData2", mem_node)) {
                return;
            }
        }
        super.genMemMapSections(pw, mem_node, section, sizes);
    }

    /**
     * Derives both names from the quoted secNameStack by cutting at its closing quote and
     * appending a suffix. For example, if initSectionName produced "\".abc\"", the prefix is
     * "\".abc" and the results are "\".abc_bss\"" and "\".abc_data\"". secNameBss is not
     * consulted.
     */
    private void genVarSectionStartForNonTrustedAppGHS(PrintWriter pw) {
        // build important section names
        String bss = secNameStack.substring(0, secNameStack.lastIndexOf("\""))+"_bss\"";
        // The data name uses the same base, so "\".foo_bss\"" pairs with "\".foo_data\"".
        String data = secNameStack.substring(0, secNameStack.lastIndexOf("\""))+"_data\"";
        
        Writer.pragma(pw, "ghs section data="+data);
        Writer.pragma(pw, "ghs section bss="+bss);
    }
    
    private void genVarSectionStopForNonTrustedAppGHS(PrintWriter pw) {
        Writer.pragma(pw, "ghs section bss=default");
        Writer.pragma(pw, "ghs section data=default");
    }
    
    @Override protected void initSectionName(Element appNode, String fullAppName, String memoryName) {
        super.initSectionName(appNode, fullAppName, memoryName);
        
        // add quotes to section names
        secNameStack = "\""+"."+secNameStack+"\"";
        secNameBss = "\""+"."+secNameBss+"\"";
    }

    /**
     * Discards the old list and registers a fresh set of entries. Each new instance is not kept in
     * a variable; its only link to the list is the sections vector passed to its constructor.
     * Entries are grouped per toolchain, each covering CONST, VAR, VAR_FAST, CONST_FAST, VAR1 and
     * VAR2.
     */
    protected void setSectionList() {
        // clear section list
        clearSections();

        // build new section list
        sections = new Vector<SectionName>();
        new CompilerSimpleGHS   (CONST,          sections, "const");
        new CompilerVarGHS      (VAR,            sections, "bss");
        // Trusted builds place fast variables in a GHS startdata block with separate data and bss
        // section names. Otherwise VAR_FAST gets the same data/bss pair as VAR.
        if (trusted) {
            new CompilerTrustedGHS(VAR_FAST,     sections, "bss");
        } else {
            new CompilerVarGHS      (VAR_FAST,       sections, "bss");
        }
        new CompilerWithSdaGHS  (CONST_FAST,     sections, "data2");
        new CompilerVarGHS      (VAR1,           sections, "bss");
        new CompilerVarGHS      (VAR2,           sections, "bss");
        // GCC entries carry a section label and, for the small sections, an option string such as
        // "option -Xsmall-const=8". The trusted flag only changes VAR_FAST, from DATA to SDATA
        // with a small-data option.
        new CompilerGCC         (CONST,          sections, "CONST",  null);
        new CompilerGCC         (VAR,            sections, "DATA",   null);
        if (trusted) {
            new CompilerGCC      (VAR_FAST,       sections, "SDATA",  "option -Xsmall-data=8");
        } else {
            new CompilerGCC      (VAR_FAST,       sections, "DATA",   null);
        }
        new CompilerGCC         (CONST_FAST,     sections, "SCONST", "option -Xsmall-const=8");
        new CompilerGCC         (VAR1,           sections, "DATA",   null);
        new CompilerGCC         (VAR2,           sections, "DATA",   null);
        new CompilerIAR         (CONST,          sections, "CONST",  null);
        new CompilerIAR         (VAR,            sections, "DATA",   null);
        if (trusted) {
            new CompilerIAR      (VAR_FAST,       sections, "SDATA",  "option -Xsmall-data=8");
        } else {
            new CompilerIAR      (VAR_FAST,       sections, "DATA",   null);
        }
        new CompilerIAR         (CONST_FAST,     sections, "SCONST", "option -Xsmall-const=8");
        new CompilerIAR         (VAR1,           sections, "DATA",   null);
        new CompilerIAR         (VAR2,           sections, "DATA",   null);
                
        // DS5 constants use rodata and variables use rwdata. CONST, CONST_FAST, VAR1 and VAR2 go
        // through the plain writer, while VAR and VAR_FAST also name a zero-init section.
        new CompilerDS5         (CONST,          sections, "rodata");
        new CompilerVarDS5      (VAR,            sections, "rwdata");
        if (trusted){
            new CompilerVarDS5   (VAR_FAST,       sections, "rwdata");
        }else {
            new CompilerVarDS5   (VAR_FAST,       sections, "rwdata");
        }
        new CompilerDS5         (CONST_FAST,     sections, "rodata");
        new CompilerDS5         (VAR1,           sections, "rwdata");
        new CompilerDS5         (VAR2,           sections, "rwdata");

    }
    
    /**
     * Keeps the base class's code sections and then adds ARM-specific ones. Unlike setSectionList,
     * these constructors receive no shared list; each creates its own empty vector.
     */
    protected void setSectionCode() {
        super.setSectionCode();
        
        // Each toolchain gets one hook entry (true, the OSHOOK section) and one application-code
        // entry (false, the OSAPP section). GHS, GCC and IAR take the type "text=", while DS5
        // takes "code" because its writer adds the equals sign itself.
        new CompilerHookAppGhs   ("text=", true);
        new CompilerHookAppGcc   ("text=", true);
        new CompilerHookAppIar   ("text=", true);
        new CompilerHookAppDS5   ("code", true);

        new CompilerHookAppGhs   ("text=", false);
        new CompilerHookAppGcc   ("text=", false);
        new CompilerHookAppIar   ("text=", false);
        new CompilerHookAppDS5   ("code", false);
                
        // One writer per toolchain for each of the three sections OSVECTORS, OSVECTORS2 and
        // OSSTARTUP2, so twelve entries in all.
        new CompilerVectorsStartupGhs(OSVECTORS);
        new CompilerVectorsStartupGcc(OSVECTORS);
        new CompilerVectorsStartupIar(OSVECTORS);
        new CompilerVectorsStartupDS5(OSVECTORS);

        new CompilerVectorsStartupGhs(OSVECTORS2);
        new CompilerVectorsStartupGcc(OSVECTORS2);
        new CompilerVectorsStartupIar(OSVECTORS2);
        new CompilerVectorsStartupDS5(OSVECTORS2);

        new CompilerVectorsStartupGhs(OSSTARTUP2);
        new CompilerVectorsStartupGcc(OSSTARTUP2);
        new CompilerVectorsStartupIar(OSSTARTUP2);
        new CompilerVectorsStartupDS5(OSSTARTUP2);

    }
    
    /**
     * GHS small-data area writer. With section type data2 and stack name "\".abc\"", start emits
     * "ghs section data2=\".abc\"" then "ghs startsda". Stop emits "ghs endsda" before resetting
     * the section to default, the reverse order.
     */
    private class CompilerWithSdaGHS extends Compiler {
            
        private CompilerWithSdaGHS (SectionName name, Vector<SectionName> names, String sectype) {
            super(name, names);
            sectionType = sectype;
            def = DefOsPropARM.OSGHSARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            super.startPragma(pw);
            Writer.pragma(pw, "ghs section " + sectionType + "=" + secNameStack);
            Writer.pragma(pw, "ghs startsda");
        }
        
        protected void stopPragma(PrintWriter pw) {
            super.stopPragma(pw);
            Writer.pragma(pw, "ghs endsda");
            Writer.pragma(pw, "ghs section " + sectionType + "=default");
        }        
    }
        
    private class CompilerVectorsStartupGhs extends Compiler {

        private CompilerVectorsStartupGhs(SectionName name) {
            // A fresh empty vector is passed, so this writer shares no list with the data
            // sections.
            super(name, new Vector<SectionName>());
            def = DefOsPropARM.OSGHSARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            super.startPragma(pw);
            firstLine(pw, secNameStack);
            secondLine(pw);
        }
        
        protected void stopPragma(PrintWriter pw) {
            super.stopPragma(pw);
            firstLine(pw, "vletext");
            secondLine(pw);
        }
        
        /**
         * Builds one OSASM(...) line; the triple backslashes become escaped quotes in the output.
         * For section vletext the written text is OSASM("    .section  \".vletext\", \"vax\"
         * ");.
         */
        private void firstLine(PrintWriter pw, String section) {
            Writer.println(pw, "OSASM(\"    .section  \\\"." +  section
                                       + "\\\", \\\"vax\\\"    \");");
        }

        private void secondLine(PrintWriter pw) {
            Writer.println(pw, "OSASM(\"    .vle \");");

        }


   }
    
    private class CompilerVectorsStartupCwDiab extends Compiler {
        private String pragmeStart;

        private CompilerVectorsStartupCwDiab(SectionName name, Def def, String pragmaName) {
            super(name, new Vector<SectionName>());
            pragmeStart = "section " + pragmaName;
            this.def = def;
        }
        
        protected void startPragma(PrintWriter pw) {
            super.startPragma(pw);
            Writer.pragma(pw,  pragmeStart +" " + "\""+"."+secNameStack+"\"");
        }
        
        protected void stopPragma(PrintWriter pw) {
            super.stopPragma(pw);
            Writer.pragma(pw, pragmeStart);
        }
    }
    
    private class CompilerVectorsStartupDIAB extends Compiler {
        private CompilerVectorsStartupDIAB(SectionName name) {
            super(name, new Vector<SectionName>());
            def = DefOsPropARM.OSDIABARM;
        }
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section code=\"."+secNameStack+"\"");
        }
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section code=\".vletext\"");
        }
    }
    
    private class CompilerVectorsStartupDS5 extends Compiler {
        private CompilerVectorsStartupDS5(SectionName name) {
            super(name, new Vector<SectionName>());
            def = DefOsPropARM.OSDS5ARM;
        }
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section code=\"."+secNameStack+"\"");
        }
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section code=\".vletext\"");
        }
    }
    
    private class CompilerVectorsStartupIar extends Compiler {
        private CompilerVectorsStartupIar(SectionName name) {
            super(name, new Vector<SectionName>());
            def = DefOsPropARM.OSIARARM;
        }
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }        
    }
    
    private class CompilerVectorsStartupGcc extends Compiler {
        private CompilerVectorsStartupGcc(SectionName name) {
            super(name, new Vector<SectionName>());
            def = DefOsPropARM.OSGCCARM;
        }
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");          
        }
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }        
    }
        
    /**
     * Common writer for the hook and application-code sections. isHook selects both the base
     * section (OSHOOK or OSAPP) and the target name, ".oshook" or ".appcode". The prefix in name
     * and the stop value in ghsDefault are fixed in the constructor from the toolchain word.
     */
    private class CompilerHookApp extends Compiler {
        
        protected String name;
        protected boolean isHook;
        protected String ghsDefault;
        
        /**
         * With a toolchain word, name becomes "<word> section " and sectype is kept as given. With
         * an empty word, name becomes "section ", a trailing space is added to sectype, and the
         * stop value is empty. Example: ("ghs", "text=", true) gives start "ghs section
         * text=\".oshook\"" and stop "ghs section text=default".
         */
        private CompilerHookApp(String name, String sectype, boolean isHook) {
            super(isHook ? OSHOOK : OSAPP, new Vector<SectionName>());
            this.name = (0 == name.length() ? "" : name+" ")+"section ";
            sectionType = sectype+(0 == name.length() ? " " : "");
            this.isHook = isHook;
            ghsDefault = 0 == name.length() ? "" : "default";
        }
        
        protected void startPragma(PrintWriter pw) {
            super.startPragma(pw);
            // Runs after the inherited start output, then names the target section. The
            // sectionType built by the constructor must already end with the separator the
            // toolchain expects, such as "text=".
            Writer.pragma(pw, name + sectionType + (isHook ? "\".oshook\"" : "\".appcode\""));
        }
        
        protected void stopPragma(PrintWriter pw) {
            super.stopPragma(pw);
            // Reuses the same prefix and type, ending with the stored reset value.
            Writer.pragma(pw, name + sectionType + ghsDefault);
        }        
    }
    
    /**
     * Takes all its start and stop text from CompilerHookApp; it only fixes the ghs prefix and the
     * GHS definition.
     */
    private class CompilerHookAppGhs extends CompilerHookApp {
        
        private CompilerHookAppGhs(String sectype, boolean isHook) {
            super("ghs", sectype, isHook);
            def = DefOsPropARM.OSGHSARM;
        }
    }
    
    private class CompilerHookAppGcc extends CompilerHookApp {
        
        private CompilerHookAppGcc(String sectype, boolean isHook) {
            super("gcc", sectype, isHook);
            def = DefOsPropARM.OSGCCARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }        
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }          
    }
    
    private class CompilerHookAppIar extends CompilerHookApp {
        
        private CompilerHookAppIar(String sectype, boolean isHook) {
            super("iar", sectype, isHook);
            def = DefOsPropARM.OSIARARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }        
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.rem(pw, "TBD");
        }          
    }
    
    private class CompilerHookAppDiab extends CompilerHookApp {
        
        private CompilerHookAppDiab(String sectype, boolean isHook) {
            super("", sectype, isHook);
            def = DefOsPropARM.OSDIABPPC;
        }
    }

    /**
     * Replaces the inherited start and stop instead of extending them. It writes Writer.elif for
     * its def itself and skips super.
     */
    private class CompilerHookAppDS5 extends CompilerHookApp {
        
        private CompilerHookAppDS5(String sectype, boolean isHook) {
            super("arm", sectype, isHook);
            def = DefOsPropARM.OSDS5ARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            // DS5 adds the equals sign here, so sectionType is passed without one. With "code" and
            // isHook true this gives "arm section code=\".oshook\"", and stop gives "arm section
            // code".
            Writer.pragma(pw, name + sectionType + "=" + (isHook ? "\".oshook\"" : "\".appcode\""));
        }        
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, name + sectionType);
        }          
    }


    
   /**
    * CodeWarrior
    */
   private class CompilerHookAppCW extends CompilerHookApp {
           private CompilerHookAppCW( String sectype, boolean isHook) {
               super("", sectype, isHook);
               def = DefOsPropARM.OSCWPPC;
           }
   }
          
   /**
    * Plain GHS writer used for CONST: start redirects the given section type to the quoted
    * secNameStack, and stop sets that type back to default.
    */
   private class CompilerSimpleGHS extends Compiler {

            private CompilerSimpleGHS (SectionName name, Vector<SectionName> names, String sectype) {
                super(name, names);
                sectionType = sectype;
                def = DefOsPropARM.OSGHSARM;
            }
        
            protected void startPragma(PrintWriter pw) {
                super.startPragma(pw);
                Writer.pragma(pw, "ghs section " + sectionType + "=" + secNameStack);
            }
        
            protected void stopPragma(PrintWriter pw) {
                super.stopPragma(pw);          
                Writer.pragma(pw, "ghs section " + sectionType + "=default");
            }
    }
    private class CompilerVarGHS extends Compiler  {
            private CompilerVarGHS (SectionName name, Vector<SectionName> names, String sectype) {
                super(name, names);
                sectionType = sectype;
                def = DefOsPropARM.OSGHSARM;
            }
        
            protected void startPragma(PrintWriter pw) {
                super.startPragma(pw);
                genVarSectionStartForNonTrustedAppGHS(pw);
            }
        
            protected void stopPragma(PrintWriter pw) {
                super.stopPragma(pw);
                genVarSectionStopForNonTrustedAppGHS(pw);
            }
        }
    /**
     * Trusted fast-variable writer. Data goes to secNameStack and the given type (bss from
     * setSectionList) goes to secNameBss, both inside a GHS startdata block.
     */
    private class CompilerTrustedGHS extends Compiler  {
            private CompilerTrustedGHS (SectionName name, Vector<SectionName> names, String sectype) {
                super(name, names);
                sectionType = sectype;
                def = DefOsPropARM.OSGHSARM;
            }
        
            protected void startPragma(PrintWriter pw) {
                super.startPragma(pw);
                Writer.pragma(pw, "ghs section data=" + secNameStack);
                Writer.pragma(pw, "ghs section " + sectionType + "=" + secNameBss);
                Writer.pragma(pw, "ghs startdata");
            }
        
        
            /**
             * Closes in reverse order: enddata first, then the bss-type reset, then data. Swapping
             * the steps would break the nesting of the start sequence.
             */
            protected void stopPragma(PrintWriter pw) {
                super.stopPragma(pw);
                Writer.pragma(pw, "ghs enddata");
                Writer.pragma(pw, "ghs section " + sectionType + "=default");
                Writer.pragma(pw, "ghs section data=default");
            }
        }
    
    private class CompilerVarDIAB extends Compiler {
        private String getSectionName(String compilerSectionName) {
            return "\""+compilerSectionName.substring(2, compilerSectionName.length()-1)+"\"";
        }

        private CompilerVarDIAB(SectionName name, Vector<SectionName> names, String sectype) {
            super(name, names);
            sectionType = sectype;
            def = DefOsPropARM.OSDIABARM;
        }
        protected void startPragma(PrintWriter pw) {
            super.startPragma(pw);
            Writer.pragma(pw, "arm section " + sectionType + "=" + secNameStack + ", zidata="+secNameBss);
        }
        protected void stopPragma(PrintWriter pw) {
            super.stopPragma(pw);
            Writer.pragma(pw, "arm section " + sectionType+ ", zidata");
        }
    }
    
   private class CompilerDIAB extends Compiler {

        private CompilerDIAB (SectionName name, Vector<SectionName> names, String sectype) {
            super(name, names);
            sectionType = sectype;
            def = DefOsPropARM.OSDIABARM;
        }
        
        protected void startPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section " + sectionType + "=" + secNameStack);  
            Writer.newLine(pw);
        }
        
        protected void stopPragma(PrintWriter pw) {
            Writer.elif(pw, def);
            Writer.pragma(pw, "arm section " + sectionType);      
            Writer.newLine(pw);
        }
    }
   
       private class CompilerVarDS5 extends Compiler {
           private String getSectionName(String compilerSectionName) {
               return "\""+compilerSectionName.substring(2, compilerSectionName.length()-1)+"\"";
           }

           private CompilerVarDS5(SectionName name, Vector<SectionName> names, String sectype) {
               super(name, names);
               sectionType = sectype;
               def = DefOsPropARM.OSDS5ARM;
           }
           protected void startPragma(PrintWriter pw) {
               super.startPragma(pw);
               Writer.pragma(pw, "arm section " + sectionType + "=" + secNameStack + ", zidata="+secNameBss);
           }
           protected void stopPragma(PrintWriter pw) {
               super.stopPragma(pw);
               // Stop names the same two section types without values, closing both at once.
               Writer.pragma(pw, "arm section " + sectionType+ ", zidata");
           }
       }

      private class CompilerDS5 extends Compiler {

           private CompilerDS5 (SectionName name, Vector<SectionName> names, String sectype) {
               super(name, names);
               sectionType = sectype;
               def = DefOsPropARM.OSDS5ARM;
           }
           
           /**
            * Start names the section type with the quoted secNameStack, for example "arm section
            * rodata=\".abc\"".
            */
           protected void startPragma(PrintWriter pw) {
               Writer.elif(pw, def);
               Writer.pragma(pw, "arm section " + sectionType + "=" + secNameStack);  
               Writer.newLine(pw);
           }
           
           protected void stopPragma(PrintWriter pw) {
               Writer.elif(pw, def);
               Writer.pragma(pw, "arm section " + sectionType);      
               Writer.newLine(pw);
           }
      }

   private class CompilerGCC extends Compiler {
           String options;
           
           private CompilerGCC (SectionName name, Vector<SectionName> names, String sectype, String opts) {
               super(name, names);
               sectionType = sectype;
               options = opts;
               def = DefOsPropARM.OSGCCARM;
           }
           
           protected void startPragma(PrintWriter pw) {
               Writer.elif(pw, def);
               Writer.rem(pw, "TBD");
               Writer.newLine(pw);
           }
           
           protected void stopPragma(PrintWriter pw) {
               Writer.elif(pw, def);
               Writer.rem(pw, "TBD");     
               Writer.newLine(pw);
           }
   }
   
   private class CompilerIAR extends Compiler {
       String options;
       
       private CompilerIAR (SectionName name, Vector<SectionName> names, String sectype, String opts) {
           super(name, names);
           sectionType = sectype;
           options = opts;
           def = DefOsPropARM.OSIARARM;
       }
       
       protected void startPragma(PrintWriter pw) {
           Writer.elif(pw, def);
           Writer.rem(pw, "TBD");
           Writer.newLine(pw);
       }
       
       protected void stopPragma(PrintWriter pw) {
           Writer.elif(pw, def);
           Writer.rem(pw, "TBD");     
           Writer.newLine(pw);
       }
   }
   
}
