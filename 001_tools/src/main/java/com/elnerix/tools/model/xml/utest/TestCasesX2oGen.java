/*
 * Runs the X2oGen converter against per-case input files and checks its results against expected
 * sample files. Each test first calls setX2oGenTest, which resets the shared static state: the
 * version, the .oin and .epd inputs, and the output path obtained from xmlSuite. A test may then
 * override some of those inputs before mainCase builds the command line, runs X2oGen.run and moves
 * the start log. compare then checks four results against the expected outcome: the start log, the
 * run log, the generated .epd and the generated .x2o. Because the state is static and shared,
 * setX2oGenTest must come before any override in every test, or values left by a previous test
 * leak in.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.xml.EpcXmlUtil;
import com.elnerix.tools.model.xml.EpdSplit;
import com.elnerix.tools.model.xml.NodeCluster;
import com.elnerix.tools.model.xml.NodeTree;
import com.elnerix.tools.model.xml.X2oGen;
import com.elnerix.tools.utest.UTestControl;
import com.elnerix.tools.utest.UTestFile;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// ******************************************************************************************************
public class TestCasesX2oGen extends UTestXml
{
    
    /**
     * Selector codes for compare's log argument that pick a shared error log. They are kept apart
     * from 0, 1 and 2, which compare already uses for a case-specific log, the empty log and "must
     * not exist".
     */
    private static final int EPD_ERROR_LOG = 3;
    private static final int OIN_ERROR_LOG = 4;
    private static final int X2O_ERROR_LOG = 5;
    
    private static String oinErrorLogPath;
    private static String epdErrorLogPath;
    private static String x2oErrorLogPath;
    
    /**
     * Default .epd scheme passed with -d; setX2oGenTest resets it and some tests replace it
     * afterwards.
     */
    private static String epdInputFile;
    /**
     * Value passed with -v. It is "v3" by default, and the import and literal tests set it to
     * "v2".
     */
    private static String version;
    /**
     * Single static suite object that holds the current case's directories and files, so its
     * fields carry over between tests until setXmlTest replaces them.
     */
    private static UTestXml xmlSuite = new UTestXml();
    
// *******************************************************************************************************    
    @BeforeClass
    public static void setX2oGenTestSuite ()
    {
        // Names the suite, which presumably selects the folder tree the per-case paths are built
        // from.
        xmlSuite.setTestSuite("X2oGen");
        // Expected error logs live in the common test directory and are shared by every case that
        // expects the same failure.
        oinErrorLogPath = UTestControl.commonDir + "\\oin_error.log";
        epdErrorLogPath = UTestControl.commonDir + "\\epd_error.log";
        x2oErrorLogPath = UTestControl.commonDir + "\\x2o_error.log";
    }
    
// *******************************************************************************************************    
    @AfterClass
    public static void after ()
    {
    } 

// *******************************************************************************************************    
    public void x2o ()
    {
        // Not a @Test, so JUnit skips it; when called, it rebuilds the .ename/.oname name lists
        // for each target's .x2o file, tagged with the short name given as the second argument.
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc56xxAMv3\\ssc\\bin\\generator\\os_mpc56xxam.x2o", "am");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc56xxLv3\\ssc\\bin\\generator\\os_mpc56xxL.x2o", "lv3");
        
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5510\\ssc\\bin\\generator\\os_mpc5510.x2o", "5510");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5560\\ssc\\bin\\generator\\os_mpc5560.x2o", "5560");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.x2o", "5600");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5600v3\\ssc\\bin\\generator\\os_mpc5600.x2o", "5600v3");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5633\\ssc\\bin\\generator\\os_mpc5630.x2o", "5633");
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5660v4\\ssc\\bin\\generator\\os_mpc5660.x2o", "5660v4");
        
        x2oAdoptation("..\\..\\..\\..\\src\\osmpc5668\\ssc\\bin\\generator\\os_mpc5660.x2o", "5668");
        
        x2oAdoptation("..\\..\\..\\..\\src\\oss12x\\ssc\\bin\\generator\\os_s12x.x2o", "s12x");
    }
    
// *******************************************************************************************************    
    public void epd_clean ()
    {
        // Not a @Test either; for each target it produces commonDir\<name>.epd with every UUID
        // attribute reduced to a fixed value.
        cleanUUID("..\\..\\..\\..\\src\\osmpc56xxAMv3\\ssc\\gce_input\\os_mpc56xxAM.epd", "os_mpc56xxAM");
        cleanUUID("..\\..\\..\\..\\src\\osmpc56xxLv3\\ssc\\gce_input\\os_xpc56xxl.epd", "os_mpc56xxLv3");
        
        cleanUUID("..\\..\\..\\..\\src\\osmpc5510\\ssc\\gce_input\\os_mpc5510.epd", "os_mpc5510");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5554\\gce_input\\freescale_os_mpc5560.autosar", "os_mpc5554");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5560\\ssc\\gce_input\\os_mpc5560.epd", "os_mpc5560");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5600\\ssc\\gce_input\\os_mpc5600.epd", "os_mpc5600");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5600v3\\ssc\\gce_input\\os_mpc5600.epd", "os_mpc5600v3");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5633\\ssc\\gce_input\\os_mpc5630.epd", "os_mpc5633");
        cleanUUID("..\\..\\..\\..\\src\\osmpc5668\\ssc\\gce_input\\os_mpc5660.epd", "os_mpc5668");
        cleanUUID("..\\..\\..\\..\\src\\oss12x\\ssc\\gce_input\\os_s12x.epd", "os_s12x");
    }

// ******************************************************************************
    @Test
    public void xml_util ()
    {
        // The ".." segment removes the segment before it, so "/name1/name2/../name3" must
        // normalize to "/name1/name3".
        String path = EpcXmlUtil.pathNormalization("/name1/name2/../name3");
        Assert.assertTrue(path.equals("/name1/name3"));
    }
    
// ******************************************************************************
    @Test
    public void phase_0_no_x2o ()
    {
        setX2oGenTest("phase_0_no_x2o");
        mainCase();
        // Start log must be empty, the run log must match this case's own .epd.log, no .epd may be
        // written, and the .x2o must match the sample.
        compare(1, 0, false, true);
    }
    
// ******************************************************************************
    @Test
    public void wrong_epd_enum ()
    {
        setX2oGenTest("wrong_epd_enum");
        mainCase();
        // Expected to fail with the shared x2o error log and to leave no .epd output.
        compare(1, X2O_ERROR_LOG, false, true);
    }

// ******************************************************************************
    @Test
    public void phase_1_epd_part ()
    {
        setX2oGenTest("phase_1_epd_part");
        mainCase();
        // A partial epd is expected to stop the run with the shared oin error log.
        compare(1, OIN_ERROR_LOG, false, true);
    }
    
// ******************************************************************************
    @Test
    public void phase_2_no_target ()
    {
        setX2oGenTest("phase_2_no_target");
        mainCase();
        compare(1, OIN_ERROR_LOG, false, true);
    }
    
// ***********************************************************************************
    @Test
    public void wrong_dictionary_questions ()
    {
        setX2oGenTest("wrong_dictionary_questions");
        mainCase();
        // Neither an .epd nor an .x2o file may be produced; the run log is compared with the
        // case-specific expected log.
        compare(1, 0, false, false);
    }

// ***********************************************************************************
    @Test
    public void wrong_dictionary_epd ()
    {
        setX2oGenTest("wrong_dictionary_epd");
        mainCase();
        compare(1, 0, false, false);
    }

// ***********************************************************************************
    @Test
    public void wrong_dictionary_oin ()
    {
        setX2oGenTest("wrong_dictionary_oin");
        mainCase();
        compare(1, 0, false, false);
    }

// ******************************************************************************    
    @Test
    public void phase_3_lv3_ready ()
    {
        setX2oGenTest("phase_3_lv3_ready");
        mainCase();
        // Full success shape: both logs empty and both generated files equal to the samples.
        compare(1, 1, true, true);
    }

// *******************************************************************************    
    @Test
    public void new_oin_epd ()
    {
        setX2oGenTest("new_oin_epd");
        // The case-local inputs are set after setX2oGenTest, because that call would otherwise
        // reset them to the defaults.
        epdInputFile = xmlSuite.caseDir + "\\input.epd";
        xmlSuite.oinFile = xmlSuite.caseDir + "\\input.oin";
        mainCase();
        compare(1, 1, true, true);
    }

// *******************************************************************************    
    @Test
    public void wrong_x2o_names ()
    {
        setX2oGenTest("wrong_x2o_names");
        mainCase();
        // Bad names in the x2o input are expected to produce the shared epd error log.
        compare(1, EPD_ERROR_LOG, false, true);
     }
    
// *******************************************************************************    
    @Test
    public void wrong_x2o ()
    {
        setX2oGenTest("wrong_x2o");
        mainCase();
        compare(1, X2O_ERROR_LOG, false, true);
     }

// *******************************************************************************    
    @Test
    public void check_x2o ()
    {
        setX2oGenTest("check_x2o");
        mainCase();
        compare(1, 1, true, true);
     }
    
// *******************************************************************************    
    @Test
    public void gen_literals ()
    {
        setX2oGenTest("gen_literals");
        // Uses the modified .oin from the common directory instead of base.oin.
        xmlSuite.oinFile = UTestControl.commonDir + "\\modified.oin";
        mainCase();
        compare(1, 1, true, true);
     }

// *******************************************************************************    
    @Test
    public void import_lv3_to_am_1 ()
    {
        setX2oGenTest("import_lv3_to_am_1");
        // Uses a target's own .oin from the source tree, so the outcome depends on that file as it
        // stands there.
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc56xxAMv3\\ssc\\bin\\generator\\os_mpc56xxAM.oin";
        mainCase();
        compare(1, OIN_ERROR_LOG, false, true);
     }    
    
// *******************************************************************************    
    @Test
    public void import_lv3_to_am_2 ()
    {
        setX2oGenTest("import_lv3_to_am_2");
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc56xxAMv3\\ssc\\bin\\generator\\os_mpc56xxAM.oin";
        mainCase();
        compare(1, 1, true, true);
        // The instance is discarded; only the static main is used afterwards.
        new EpdSplit();
        // One argument is passed: the generated .epd path, then ";" and a comma-separated list of
        // dash-joined pairs. The three files checked below are named after the right-hand part of
        // each pair and are expected in outputDir.
        EpdSplit.main(new String[] { xmlSuite.outputFile +
                ";MPC5644A-os_xpc564xa,MPC5674F-os_xpc567xf,MPC5634M-os_xpc563xm"});
        Assert.assertTrue(showDiffFiles(xmlSuite.caseDir + "\\os_xpc564xa.epd", 
                                        xmlSuite.outputDir + "\\os_xpc564xa.epd"));       
        Assert.assertTrue(showDiffFiles(xmlSuite.caseDir + "\\os_xpc567xf.epd", 
                xmlSuite.outputDir + "\\os_xpc567xf.epd"));
        Assert.assertTrue(showDiffFiles(xmlSuite.caseDir + "\\os_xpc563xm.epd", 
                xmlSuite.outputDir + "\\os_xpc563xm.epd"));
        // ***********************************************
        Assert.assertTrue(EpdSplit.getNodeByShortName(null, null, "") == null);
    }

// ***********************************************************************************
    @Test
    public void import_lv3_to_s12x ()
    {
        setX2oGenTest("import_lv3_to_s12x");
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\oss12x\\ssc\\bin\\generator\\os_s12x.oin";
        mainCase();
        compare(1, 1, true, true);
     }    
    
// *******************************************************************************
    @Test
    public void import_am_to_5600v3 ()
    {
        setX2oGenTest("import_am_to_5600v3");
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600v3\\ssc\\bin\\generator\\os_mpc5600.oin";
        mainCase();
        compare(1, 1, true, true);
     }

// *******************************************************************************
    @Test
    public void import_am_to_5600_1 ()
    {
        setX2oGenTest("import_am_to_5600_1");
        // The v2 cases switch both the version and the scheme file (Os.epd) together; each one
        // sets them explicitly because setX2oGenTest restores v3.
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 0, false, true);
     }

// *******************************************************************************
    @Test
    public void import_am_to_5600_pathdupl ()
    {
        setX2oGenTest("import_am_to_5600_pathdupl");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        // A duplicated path is expected to end with the shared x2o error log.
        compare(1, X2O_ERROR_LOG, false, true);
     }    
    
// *******************************************************************************
    @Test
    public void import_am_to_5600_refdupl ()
    {
        setX2oGenTest("import_am_to_5600_refdupl");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        // A duplicated reference is expected to end with the same shared x2o error log.
        compare(1, X2O_ERROR_LOG, false, true);
     }    
    
// *******************************************************************************
    @Test
    public void import_am_to_5600_2 ()
    {
        setX2oGenTest("import_am_to_5600_2");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, OIN_ERROR_LOG, false, true);
     }
  
// *******************************************************************************
    @Test
    public void import_am_to_5600_3 ()
    {
        setX2oGenTest("import_am_to_5600_3");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5600\\ssc\\bin\\generator\\os_mpc5600.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 1, true, true);
     }
    
// *******************************************************************************
    @Test
    public void import_5600_to_5510 ()
    {
        setX2oGenTest("import_5600_to_5510");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5510\\ssc\\bin\\generator\\os_mpc5510.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 1, true, true);
     }
    
// *******************************************************************************
    @Test
    public void import_5510_to_5560 ()
    {
        setX2oGenTest("import_5510_to_5560");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5560\\ssc\\bin\\generator\\os_mpc5560.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 1, true, true);
     }    

// *******************************************************************************
    @Test
    public void import_5560_to_5633 ()
    {
        setX2oGenTest("import_5560_to_5633");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5633\\ssc\\bin\\generator\\os_mpc5630.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 1, true, true);
     }
    
// *******************************************************************************
    @Test
    public void import_5560_to_5668 ()
    {
        setX2oGenTest("import_5560_to_5668");
        version = "v2";
        xmlSuite.oinFile = "..\\..\\..\\..\\src\\osmpc5668\\ssc\\bin\\generator\\os_mpc5660.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\Os.epd";
        mainCase();
        compare(1, 1, true, true);
     }    

// *******************************************************************************    
    @Test
    public void wrong_literals ()
    {
        setX2oGenTest("wrong_literals");
        version = "v2";
        // A base .epd without some literals is combined with the modified .oin, and the run is
        // still expected to succeed.
        epdInputFile = xmlSuite.caseDir + "\\literals_miss_in_base.epd";
        xmlSuite.oinFile = UTestControl.commonDir + "\\modified.oin";
        mainCase();
        compare(1, 1, true, true);
     }
    
// ***************************************************************************
    @Test
    public void wrong_cmd_line ()
    {
        setX2oGenTest("wrong_cmd_line");
        // version is "v3" here, left by setX2oGenTest, so the single argument is "-zv3", an option
        // mainCase never passes.
        X2oGen.run(new String[] { "-z" + version });

        // Both logs are moved so compare can find them; compare(0, 0, ...) then checks them
        // against this case's own expected start log and run log.
        moveFile(xmlSuite.outputLog, version + ".log");
        moveFile(xmlSuite.outputStartLog, ".\\X2o_start.log");
        compare(0, 0, false, false);
    }

// ***************************************************************************
    @Test
    public void no_epd ()
    {
        setX2oGenTest("no_epd");
        // Points the scheme at a file expected not to exist; no .epd may be written, but an .x2o
        // is still compared.
        epdInputFile = "z:test.epd";
        mainCase();
        compare(1, 0, false, true);
    }

// ***************************************************************************
    @Test
    public void wrong_epd ()
    {
        setX2oGenTest("wrong_epd");
        epdInputFile = xmlSuite.caseDir + "\\input.epd";
        mainCase();
        compare(1, 0, false, false);
    }

// ***************************************************************************
    @Test
    public void wrong_out_path ()
    {
        setX2oGenTest("wrong_out_path");
        // The output path is expected to be unusable: compare's 2 requires that no run log file
        // exists, and epd=false requires that this output path is not a file.
        xmlSuite.outputFile = "z:test.out";
        mainCase();
        compare(1, 2, false, false);
    }
    
// *******************************************************************************
    @Test
    public void node_tree ()
    {
        setX2oGenTest("node_tree");

        // Exercises NodeCluster and NodeTree directly, without X2oGen: it loads the input, takes
        // its "structure" element, groups the "item" nodes, optimizes the tree and writes the
        // changed document.
        Document x2oDoc = 
            EpcXmlUtil.createDocFromFile(xmlSuite.inputFile);
        
        Node x2oMainNode = x2oDoc.getDocumentElement();
        Node x2oStructureNode = EpcXmlUtil.getNodeByName(x2oMainNode, "structure");
        NodeCluster x2oCluster = new NodeCluster(null, x2oStructureNode);        
        
        String[] x2oNames = new String[] { "item" };
        NodeTree x2oTree = new NodeTree(x2oCluster, x2oNames, false);
        x2oTree.optimizeTree(x2oCluster);
    
        // Writing to outputFile + ".x2o" places the result where compare looks for the .x2o
        // output.
        EpcXmlUtil.createFileFromDoc(x2oDoc, xmlSuite.outputFile + ".x2o");
        // getParentLevel on a null node must return null.
        Assert.assertTrue(EpcXmlUtil.getParentLevel(null, 2) == null);
        Assert.assertTrue(EpcXmlUtil.getParentLevel(null, 2) == null);
        // 2/2 means neither log may exist, since only X2oGen writes them; the .epd must be absent
        // and only the .x2o is compared.
        compare(2, 2, false, true);
     }   

// *******************************************************************************    
    @Test
    public void for_main ()
    {
        setX2oGenTest("for_main");
        
        // Same options as mainCase, but the run goes through X2oGen.main instead of X2oGen.run.
        String[] args = { "-d" + epdInputFile, "-n" + xmlSuite.oinFile, "-x" + xmlSuite.inputFile, 
                          "-o" + xmlSuite.outputFile,  "-v" + version };
        X2oGen.main(args);

        moveFile(xmlSuite.outputStartLog, ".\\X2o_start.log");
        compare(1, 1, true, true);
    }

// *******************************************************************************        
    @Test
    public void for_uuid ()
    {
        setX2oGenTest("for_uuid");
        // *************************************************************
        X2oGen.testing = false;
        // Runs with X2oGen.testing turned off just above; the next test's setX2oGenTest sets it
        // back to true.
        mainCase();
        // *************************************************************
        compare(1, 1, true, true);
     }

// *******************************************************************************    
    private void setX2oGenTest (String name)
    {
        // Every test starts with testing enabled; for_uuid is the case that turns it off
        // afterwards.
        X2oGen.testing = true;

        // Defaults for a v3 run using base.oin and os_v3.epd; tests that need other inputs
        // overwrite them after this call.
        version = "v3";
        xmlSuite.oinFile = UTestControl.commonDir + "\\base.oin";
        epdInputFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\os_v3.epd"; 
        // setXmlTest sets up the named case and returns the output .epd path; the input file
        // printed below is read back from the suite after this call.
        xmlSuite.outputFile = xmlSuite.setXmlTest(name, ".x2o", ".epd");
        
        System.out.println("******************************   " + 
                xmlSuite.inputFile + "   *******************************************************");
    }
    
// ***************************************************************************    
    private void mainCase ()
    {
        // -d is the scheme .epd, -n the .oin, -x the x2o input, -o the output .epd and -v the
        // version; X2oGen writes the .x2o next to the output as outputFile + ".x2o".
        X2oGen.run(new String[] { "-d" + epdInputFile, "-n" + xmlSuite.oinFile, "-x" + xmlSuite.inputFile, 
                    "-o" + xmlSuite.outputFile, "-v" + version });

        // Moves the start log between the working directory and the suite's outputStartLog path,
        // where compare expects it.
        moveFile(xmlSuite.outputStartLog, ".\\X2o_start.log");
    }
    
// *******************************************************************
    private void compare (int startLog, int log, boolean epd, boolean x2o)
    {
        // startLog 1 expects an empty start log, 2 expects none to be written, and any other value
        // uses this case's own .epd.start.log.
        String startLogPath;        
        switch (startLog)
        {
        case 1:
            startLogPath = ".\\common\\empty.log";
            break;
        default:
            // startLog 2 also reaches this branch, but the path is ignored because the check below
            // only tests whether the file exists.
            startLogPath = xmlSuite.caseInput + ".epd.start.log"; 
            break;
        }

        // 2 means the start log must not have been written
        boolean compStart = (startLog == 2) ? !new File(xmlSuite.outputStartLog).isFile() :
            showDiffFiles(startLogPath, xmlSuite.outputStartLog);
        
        // log 1 means an empty log, 3/4/5 a shared error log, 2 no log file, and any other value
        // (such as 0) this case's .epd.log.
        String logPath;        
        switch (log)
        {
        case 1:
            logPath = ".\\common\\empty.log";
            break;
        case EPD_ERROR_LOG:
            logPath = epdErrorLogPath;
            break;
        case OIN_ERROR_LOG:
            logPath = oinErrorLogPath;
            break;
        case X2O_ERROR_LOG:
            logPath = x2oErrorLogPath;
            break;
        default:
            logPath = xmlSuite.caseInput + ".epd.log"; 
            break;
        }

        // 2 means the log must not have been written
        boolean compLog = (log == 2) ? !new File(xmlSuite.outputLog).isFile() :
            showDiffFiles(logPath, xmlSuite.outputLog);
        
        boolean compEpd;
        if (epd)
        {
            // UUIDs in the output are rewritten first so that generated identifiers do not differ
            // from the sample, whose UUIDs must therefore carry the same fixed value.
            cleanUUID(xmlSuite.outputFile);
            compEpd = showDiffFiles(xmlSuite.sampleOutput, xmlSuite.outputFile);
        }
        else
        {
            // When no .epd is expected, the check passes only if the output file is absent.
            compEpd = !new File(xmlSuite.outputFile).isFile();            
        }

        // The .x2o is either compared with sampleOutput + ".x2o" or required to be absent, in the
        // same way as the .epd.
        boolean compX2o = (x2o) ? 
                showDiffFiles(xmlSuite.sampleOutput + ".x2o", xmlSuite.outputFile + ".x2o") : 
                !new File(xmlSuite.outputFile + ".x2o").isFile();

        // All four checks are evaluated before this single assertion, so every comparison runs
        // even when an earlier one already failed.
        Assert.assertTrue(compX2o && compEpd && compLog && compStart);
    }

// ******************************************************************************************************
    private void x2oAdoptation (String path, String out)
    {
        // Each line of the .x2o file is read as comma-separated fields.
        Vector<String> lines = UTestFile.readFileLines(new File(path));
        
        Vector<String> inputs = new Vector<String>();
        Vector<String> outputs = new Vector<String>();
        
        for (String current : lines)
        {        
            // Any line containing ";" anywhere is skipped, not only lines that start with it.
            if (current.indexOf(";") >= 0)
            {
                continue;
            }
                
            String[] parts = current.split(",");
            // Lines with fewer than three fields are ignored. For "a,b,*c ", "a" goes to the
            // inputs and "c" to the outputs, because "*" is removed and the result trimmed; field
            // 0 is not trimmed.
            if (parts.length > 2)
            {
                inputs.add(parts[0]);
                parts[2] = parts[2].replace("*", "").trim();
                outputs.add(parts[2]);
            }
        }
        
        // Both files are written in the same line order, so line n of .ename pairs with line n of
        // .oname.
        UTestFile.writeFileLines(".\\x2oTranslate\\common\\" +
                                 "x2o_" + out + ".ename", inputs);        
        UTestFile.writeFileLines(".\\x2oTranslate\\common\\" +
                                 "x2o_" + out + ".oname", outputs);        
    }
    
// ******************************************************************************************************    
    private void cleanUUID (String path)
    {
        // Parses the file, replaces its UUIDs and writes it back to the same path, overwriting it.
        Document doc = EpcXmlUtil.createDocFromFile(path);
        cleanProcessing(doc.getDocumentElement());
        EpcXmlUtil.createFileFromDoc(doc, path);
    }
    
// ******************************************************************************************************    
    private void cleanUUID (String path, String name)
    {         
        // The copy is named after the second argument in the common directory, and that copy is
        // the file cleaned in place.
        String outFile = UTestControl.commonDir + "\\" + name + ".epd";
        copyFile(outFile, path);
        cleanUUID(outFile);
    }
    
// ******************************************************************************************************    
    private void cleanProcessing (Node parent)
    {         
        // Depth-first walk: children are cleaned before the node's own attribute. Only attribute
        // values change, so the child list's length stays fixed during the loop.
        NodeList list = parent.getChildNodes();
        for (int i = 0; i < list.getLength(); i++)
        {             
            cleanProcessing(list.item(i));
        }

        // DOM returns null attributes for nodes that are not elements, such as text nodes, so only
        // elements reach the cast.
        NamedNodeMap map = parent.getAttributes();
        
        if (map != null)
        {
            // Only an existing UUID attribute is changed, and its value becomes "ECUC:" whatever
            // it was; elements without one get no new attribute.
            Node uuid = map.getNamedItem("UUID");
            if (uuid != null)
            {
                ((Element)parent).setAttribute("UUID", "ECUC:");
            }
        }
    }
}
