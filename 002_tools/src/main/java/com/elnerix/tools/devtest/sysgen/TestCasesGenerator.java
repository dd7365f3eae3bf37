/*
 * Runs the Generator suite of sysgen tests against the version_3 properties. A class-level setup
 * selects the suite once. Each case then names itself through setSysgenTest, runs one of the
 * inherited generation calls and asserts on an inherited comparison. Most cases differ only in the
 * case name, the generation call and the three flags passed to compareNoOrtiLcfError. Two cases
 * change an inherited input setting before generating: msg3130 swaps the linker script and msg500
 * swaps the license file. test_for_Writer runs no generation and writes to the output log directly
 * through Writer.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Var;

import java.io.PrintWriter;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Collection of the "Generator" tests
 * @see UTestSysgenGeneric
 */
public class TestCasesGenerator  extends UTestSysgen {
  
    private final static String suiteName = "Generator"; // current test suite name
        
    /**
     * Activate the Generator test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // This suite is selected with 0 and the version_3 properties, while the target suites in
        // this package pass 1 and model.properties.
        setSysGenTestSuite(suiteName, 0, "version_3.properties");  
    }
    
    @Test
    public void min() {
     
        setSysgenTest("min");       
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true)); 
        
    }  
       
    @Test
    public void sc1()  {
        
        setSysgenTest("sc1");        
        genNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(false, true, true));  
        
    }
    
    /**
     * 8.1 gensc1_timers
     */
    @Test
    public void sc1_timers()  {
        
        setSysgenTest("sc1_timers");        
        genNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(false, true, true));  
        
    } 
    
    /**
     * 8.1 gensc1_many_tasks
     */
    @Test
    public void sc1_many_tasks()  {
        
        setSysgenTest("sc1_many_tasks");        
        genNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(false, true, true));  
        
    }    
        
    /**
     * 8.1 testLinkScript_sc3 
     */   
    @Test
    public void sc3() {
    
        setSysgenTest("sc3");        
        genNoOrti();        
        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
            
    }
    
    /**
     * 9.1 GenLinkerScriptFileError in correct.lcf
     */
    @Test
    public void msg3130() {
    
            // Generation runs with the lcf input pointed at the wrong file. inputLcf is set back
            // to the correct file right after generating, so the swap lasts only for this one
            // generation call.
            setSysgenTest("msg3130");
            // Setting the wrong lcf
            inputLcf = commonDir + "wrong.lcf";
            // Generating with the wrong lcf
            genNoOrti();
    
            //     setting the correct lcf
            inputLcf = generalDir + "correct.lcf";
    
            // Only the log is compared here, not the flag-driven comparison used by most other
            // cases.
            Assert.assertTrue(compareLog());        
        
    }    
    
    /**
     * Msg 500 - Orti can not be generated using this project
     */
    @Test
    public void msg500() {
    
            setSysgenTest("msg500");
            
            // Switches the inherited license setting before the full gen call. The case then
            // expects flags (true, false, false) even though it ran gen rather than genNoOrti.
            licenseDat = "licenseNoOrti.dat ";  
            gen();
            Assert.assertTrue(compareNoOrtiLcfError(true, false, false));    
                  
        
    }
    
    /**
     * Msg 3142    The number of service calls and error hooks is 0
     */
    @Test
    public void msg3142() {
    
        setSysgenTest("msg3142");
          
        genNoOrti();        
        Assert.assertTrue(compareLog()); 

                 
    }   
    
    /**
     * repeated action for an event
     */
    @Test
    public void wrong_msg_action() {
    
        setSysgenTest("wrong_msg_action");          
        genNoLcf();            
        Assert.assertTrue(compareNoOrtiLcfError(true, true, false));   
                 
    }    
        
    /**
     *tests for Writer.class
     */
    @Test
    public void test_for_Writer() {
    
            setSysgenTest("test_for_Writer");
            
            // The writer targets the same outputLog that compareLog checks. If getPrintWriter
            // returns null, nothing is written and the assertion still runs.
            PrintWriter printWriter = getPrintWriter(outputLog);
            if(null != printWriter)
            {
                    Var osByte = new Var(DataType.OSBYTE, "name for Writer", "rem for Writer");                     
                    // The same OSBYTE variable and the number 5 go to both Writer calls, so the
                    // log holds the extern form followed by the var form.
                    Writer.extern(printWriter, osByte, 5);
                    Writer.var(printWriter, osByte, 5);
                    printWriter.flush();
                    // Flushing and closing must happen before compareLog, or buffered text may not
                    // yet be in the file it reads.
                    printWriter.close();
            }
        
            Assert.assertTrue(compareLog());   
        
    }
}
