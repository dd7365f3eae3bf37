/*
 * Runs the sysgen command-line tool and several generator model classes as JUnit tests. Most tests
 * name a case with setSysgenTest and may swap the property file with setTestProperty. They then
 * put the command line into the inherited options field, run noGen or a gen variant, and pass only
 * when the inherited comparison returns true. The array, Array2d and define tests instead drive
 * the static Array, Array2d and Def objects through assertError, which expects either success or
 * an Error with an exact message. Those objects are built once in the static initializer and the
 * tests change them, so their state carries over within one class load.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestControl;
import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.Array2d;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.license.License;

import java.io.File;
import java.io.Writer;
import java.util.Calendar;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

//==============================================================================
//--------------------------------TestCasesControl-----------------------------
//==============================================================================
public class TestCasesControl extends UTestSysgen{
    private static final String suiteName = "Control";
    /**
     * Operation selectors for assertError; a value that matches no case falls to the getIntValue
     * branch through the default label.
     */
    private static final int ASSERT_ERROR_GET_VALUE_INT = 0;
    private static final int ASSERT_ERROR_IS_SET = 1;
    private static final int ASSERT_ERROR_GET_ARRAY = 2;
    private static final int ASSERT_ERROR_GET_ARRAY2 = 3;
    private static final int ASSERT_ERROR_ADD_ARRAY2 = 4;
    /**
     * Built with no value, so getIntValue and getBoolValue both raise errors until the define test
     * points def at a property that has been given a value.
     */
    private static Def def = new Def("test", null);
    /**
     * Instance that exists only so the static initializer can construct the inner VarTest.
     */
    private static TestCasesControl testInstance = new TestCasesControl();
    
    /**
     * Required size 5, but the static initializer adds only one element, so the array test first
     * sees size 1 and then adds four more.
     */
    private static Array ar ;
    private static Array arComp ;
    private static Array2d ar2;
    /**
     * Declared with size 4, which does not match what ar2 accepts, so the Array2d test expects
     * adding it to fail.
     */
    private static Array arComp2;
    static {
        // Constructing VarTest sets a value and asserts it reads back, so this check runs during
        // class loading.
        testInstance.new VarTest(DataType.OSMP_DSADDR, "test", "rem");
        ar = new Array(DataType.OSMP_DSADDR, "tst", null, 5, "test");
        arComp = new Array(DataType.OSMP_DSADDR, "tst", null, 5, "test");
        ar.add(arComp, false);
        // Must run before ar2 is built, because ar2 takes this property as its required row count;
        // the Array2d test's "must be 7" message comes from this value.
        DefOsProp.OSNNOTTRUSTEDAPPS.setValue(7);
        ar2 = new Array2d(DataType.OSMP_DSADDR, "tst", null, DefOsProp.OSNNOTTRUSTEDAPPS, 5);
        arComp2 = new Array(DataType.OSMP_DSADDR, "tst", null, 4, "test");
    }
    
    @BeforeClass
    public static void setSysGenTestSuite(){
        setSysGenTestSuite(suiteName, 0, "version_3.properties");
        new License();
    }
    
    @Test
    public void print_logo(){
        new AutoGen();
        setSysgenTest("print_logo");
        options = " ";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_options(){
        setSysgenTest("wrong_options");
        // Every flag is given with no value after it.
        options = "-g -e -x - -i -p -c -h -m -o -O -l -L -M"; 
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void license_check(){
        setSysgenTest("license_check");
        options = "-l "+generalDir+licenseDat+"-C -H";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void version(){
        setSysgenTest("version");
        options = "-v ";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void no_properties(){
        setSysgenTest("no_properties");
        options = "-v ";
        // Deletes the property file before the run, and resets propertyTest to propertySuite
        // afterwards.
        new File(UTestControl.propertyPath).delete();
        noGen();
        propertyTest = propertySuite;
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void help_messages(){
        setSysgenTest("help_messages");
        options = "-H -X";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_help_platform(){
        setTestProperty(1,"wrong.properties");
        setSysgenTest("wrong_help_platform");
        options = "-H";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_platform() {
        setTestProperty(3,UTestControl.resourceDir + "\\S12v3\\common\\model.properties");
        setSysgenTest("wrong_platform");
        options = inputOil;
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void no_build_number(){
        setTestProperty(2,"no_build.properties");
        setSysgenTest("no_build_number");
        options = "-v ";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_read_oil(){
        setSysgenTest("wrong_read_oil");
        gen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_target_init(){
        setTestProperty(1, "wrong.properties");
        setSysgenTest("wrong_target_init");
        gen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void no_oil() {
        setSysgenTest("no_oil");
        options = "-T"; 
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void second_oil() {
        setSysgenTest("second_oil");
        // Passes a second name as the only option.
        options = "test"; 
        gen();
        Assert.assertTrue(compareLog());
    }

    @Test
    public void wrong_license() {
        setSysgenTest("wrong_license");
        options = inputOil; 
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void duplicate(){
        setSysgenTest("duplicate");
        // Generates once with the case's starting options, then again with options emptied, before
        // checking the outputs.
        genNoOrtiNoLcf();
        options = "";
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
    }
    
    @Test
    public void verify_only(){
        setSysgenTest("verify_only");
        String fileName = "test";
        // Copies the input OIL to a file named test in the working directory; it is passed as the
        // last argument and deleted after the run.
        copyFile(fileName, inputOil);
        options = "-t -i . -g z:\\out.oil -l "+ generalDir+licenseDat + fileName;
        noGen();
        new File(fileName).delete();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void build_epc(){
        setSysgenTest("build_epc");
        epcGen(true);
    }
    
    @Test
    public void wrong_build_epc(){
        setSysgenTest("wrong_build_epc");
        epcGen(false);
    }
    
    @Test
    public void epc_input(){
        setTestProperty(3, UTestControl.resourceDir + "\\mpc5600v3\\common\\model.properties");
        setSysgenTest("epc_input");
        // Uses the case's .epc file as input instead of the default OIL.
        inputOil = caseInput + ".epc";
        options = "-E "; 
        gen();
        Assert.assertTrue(compareNoOrtiLcfError(false, false, true));
    }
    
    @Test
    public void epc_wrong_input(){
        setTestProperty(3, UTestControl.resourceDir + "\\mpc5600v3\\common\\model.properties");
        setSysgenTest("epc_wrong_input");
        inputOil = caseInput + ".epc";
        options = "-E "; 
        gen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_lcf(){
        setSysgenTest("wrong_lcf");
        options = "-L z:\\test.lcf ";
        genNoOrtiNoLcf();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_output(){
        setSysgenTest("wrong_output");
        options = "-l "+generalDir+licenseDat+inputOil+" -c z:\\test.c -h z:\\test.hdr -p z:\\test.h -x z:\\test.x";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_code(){
        setTestProperty(2, "wrong_code.properties");
        setSysgenTest("wrong_code");
        options = " ";
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void default_files(){
        setSysgenTest("default_files");
        String oil = caseOutput+".oil";
        String generatedName = "\\generated";
        String sampleOil = caseDir + generatedName + ".oil";
        String sampleXml = caseDir + generatedName + ".xml";
        String outputOil = outputDir + generatedName + ".oil";
        String outputXml = outputDir + generatedName + ".xml";
        // The copy named by oil is the input; the XML and OIL outputs both go to outputDir under
        // the name generated.
        copyFile(oil, inputOil);
        options = "-i"+resourceDir+" -D -L"+inputLcf+" -M"+outputLcf+" -l "+generalDir+licenseDat+oil+" -x"+outputXml+" -g"+outputOil;
        noGen();
        String cfgName = "\\Os_cfg";
        String osPropName = "\\Os_prop";
        // Overrides the inherited sample and output paths for Os_cfg .h/.c and Os_prop .h, so
        // compareNoOrtiLcfError checks these files.
        sampleCfgH = caseDir + cfgName + ".h";
        sampleCfgC = caseDir + cfgName + ".c";
        sampleOsProp = caseDir + osPropName + ".h";
        outputCfgH = outputDir + cfgName + ".h";
        outputCfgC = outputDir + cfgName + ".c";
        outputOsProp = outputDir + osPropName + ".h";
        // Strips four lines from the generated XML with removeLines before it is diffed against
        // the sample.
        removeLines(outputXml, 4);
        boolean pass = false;
        // Because of short-circuiting, the XML and OIL diffs run only if the earlier checks
        // passed; all three must hold.
        if (compareNoOrtiLcfError(false, false, false) &&
            showDiffFiles(sampleXml, outputXml) && 
            showDiffFiles(sampleOil, outputOil)) {
            pass = true;
        }
        Assert.assertTrue(pass);
    }
    
    @Test
    public void array(){
        // ar holds one element, so get fails with the size message. Four more adds bring it to 5,
        // and then get succeeds.
        assertError(false, ASSERT_ERROR_GET_ARRAY, "Size of array tst is 1, but must be 5!", null);
        ar.add(arComp, false);
        ar.add(arComp, false);
        ar.add(arComp, false);
        ar.add(arComp, false);
        assertError(true, ASSERT_ERROR_GET_ARRAY, null, null);
    }
    
    @Test
    public void Array2d(){
        // The size-4 arComp2 is rejected, and get on the still empty ar2 reports 0 of 7. Seven
        // adds of arComp then fill all 7 rows, after which get succeeds.
        assertError(false, ASSERT_ERROR_ADD_ARRAY2, "Size of array2d tst is incorrect!", arComp2);
        assertError(false, ASSERT_ERROR_GET_ARRAY2, "Size of array2d tst is 0 , but must be 7!", null);

        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_ADD_ARRAY2, null, arComp);
        assertError(true, ASSERT_ERROR_GET_ARRAY2, null, null);
    }
    
    @Test
    public void define(){
        // def is still the bare Def, so both reads fail with their type messages.
        assertError(false, ASSERT_ERROR_IS_SET, "Define test is not boolean type!", null);
        assertError(false, ASSERT_ERROR_GET_VALUE_INT, "Define test is not integer value!", null);
        def = DefOsProp.OSRES_SCHEDULER;
        // Each property gets its value before assertError reads it through def, so both reads
        // succeed.
        DefOsProp.OSRES_SCHEDULER.setValue(true);
        assertError(true, ASSERT_ERROR_IS_SET, null, null);
        DefOsPropMPC.OSNMEMDATA0.setValue(1);
        def = DefOsPropMPC.OSNMEMDATA0;
        assertError(true, ASSERT_ERROR_GET_VALUE_INT, null, null);
    }
    
    @Test
    public void genORTI(){
      setSysgenTest("genORTI");
      genNoLcf();
      Assert.assertTrue(compareLogMemMap_CfgC_OsProp_Hdr());
    }
    
    @Test
    public void license_options() {
        setSysgenTest("license_options");
        // Builds a fresh license data file with genLicenseBat and passes its path to -l.
        String licenseBat = genLicenseBat();
        options = "-l "+ licenseBat + " -C"; 
        noGen();
        Assert.assertTrue(compareLog());
    }

    @Test
    public void license_day() {
        // The mpc5510 model matches the key entry that carries today's date.
        setTestProperty(3, UTestControl.resourceDir + "\\mpc5510\\common\\model.properties");
        setSysgenTest("license_day");
        String licenseBat = genLicenseBat();
        options = "-l "+ licenseBat + " " + inputOil; 
        noGen();
        Assert.assertTrue(compareLog());
    }

    @Test
    public void license_month() {
        // The mpc5560 model matches the key entry that carries the date 20 days ahead.
        setTestProperty(3, UTestControl.resourceDir + "\\mpc5560\\common\\model.properties");
        setSysgenTest("license_month");
        String licenseBat = genLicenseBat();
        options = "-l "+ licenseBat + " " + inputOil; 
        noGen();
        Assert.assertTrue(compareLog());
    }
    
    /**
     * Writes a batch that deletes the old .dat and rebuilds it with general/makekey.exe, which
     * reads the .key file on stdin. It then writes the key file with two entries and hands the
     * batch to doAction. The .dat path is returned in every case, even when a writer could not be
     * opened and nothing was run.
     */
    private String genLicenseBat() {
        String batFile = caseOutput + ".bat";
        String datFile = caseOutput + ".dat";
        String keyFile = caseOutput + ".key";
        
        String actions = 
            "del " + datFile + "\r\n" +
            "." + File.separator + "general" + File.separator + "makekey.exe " + datFile + " < " + keyFile + "\r\n" +
            " exit\r\n";
        
        writeFile(batFile, actions);
        Writer bw = getWriter(batFile);
        // With no writer, returns early and the key file is never written.
        if (null == bw)
            return datFile;
        
        doAction(0, bw, actions, null);
        
        String[] month = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        Calendar cal =  Calendar.getInstance(); 
        // Calendar.MONTH is zero-based, so it indexes month directly; the date reads day-Mon-year
        // with no zero padding.
        int curMonth = cal.get(Calendar.MONTH);
        int curDay = cal.get(Calendar.DAY_OF_MONTH);
        int curYear = cal.get(Calendar.YEAR);
        String startDate = String.format("%d-%s-%d", curDay, month[curMonth], curYear);
        
        // Calendar.add rolls the month and year over; for example, day 15 of a 31-day month plus
        // 20 gives day 4 of the next month.
        cal.add(Calendar.DAY_OF_MONTH, 20); 
        int futureMonth = cal.get(Calendar.MONTH);
        int futureDay = cal.get(Calendar.DAY_OF_MONTH);
        int futureYear = cal.get(Calendar.YEAR);
        String endDate = String.format("%d-%s-%d", futureDay, month[futureMonth], futureYear);

        // The first entry carries startDate and the second endDate; blank lines separate the
        // entries.
        String keyData = "\n" +
        "AUTOSAROS_SG_MPC5510\nf\n2.1\nANY\n" + startDate + "\n\n" +
        "AUTOSAROS_SG_MPC5560\nf\n2.1\nANY\n" + endDate + "\n\n" + 
        "\n";
        
        Writer kw = getWriter(keyFile);
        if (null == kw)
            return datFile;
        
        doAction(0, kw, keyData, null);
        // Runs only after the key file exists, because the batch redirects that file into makekey.
        doAction(3, null, batFile, null);
        
        return datFile;
    }
    
    /**
     * Runs the operation selected by caseId. With no Error, the test requires assertion to be
     * true; on an Error, it requires the message to equal expectedErrorMessage exactly. Expected
     * failures therefore pass false with a message, and expected successes pass true with null.
     * Only the add case uses predefinedArray.
     */
    private void assertError(boolean assertion, int caseId, String expectedErrorMessage, Array predefinedArray){
        try{
            switch(caseId){
                case ASSERT_ERROR_GET_VALUE_INT :
                default :
                    def.getIntValue();
                    break;
                case ASSERT_ERROR_IS_SET :
                    def.getBoolValue();
                    break;
                case ASSERT_ERROR_GET_ARRAY :
                    ar.get();
                    break;
                case ASSERT_ERROR_GET_ARRAY2 :
                    ar2.get();
                    break;
                case ASSERT_ERROR_ADD_ARRAY2 :
                    ar2.add(predefinedArray);
                    break;
            }
            Assert.assertTrue(assertion);
        } catch (Error e) {
            Assert.assertTrue(e.getMessage().equals(expectedErrorMessage));
        }
    }
    
    //==============================================================================
    //--------------------------------VarTest--------------------------------------
    //==============================================================================
    class VarTest extends Var {
        /**
         * Sets a fixed string and asserts that getValue returns an equal string, so each instance
         * checks Var's set and get round trip.
         */
        public VarTest(DataType type, String _nameGen, String _nameRem) {
            super(type, _nameGen, _nameRem);
            String value = "test_value";
            set(value);
            Assert.assertTrue(value.equals(getValue()));
        }
    } // class VarTest
}
