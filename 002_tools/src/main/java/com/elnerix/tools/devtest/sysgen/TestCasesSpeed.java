/*
 * Times sysgen on three EPC cases and writes the timings to report files; no test asserts
 * anything. Each test takes wall-clock time around setSysgenTestEpc plus genNoOrtiNoLcf. It then
 * opens outputLog with the case name appended and prints that time together with the span between
 * the two static model-build counters. A test fails only if an exception escapes setup or
 * generation. A failure to create or write the report is printed and then dropped.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import java.io.PrintStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesSpeed extends UTestSysgen{
    
    private static final String suiteName="Speed";
    /**
     * Public and static so that code outside this class can record when the model build starts and
     * stops. Nothing in this class writes them except the reset to 0, so the printed model time is
     * 0 unless something else sets them.
     */
    public static long EPC_START_MODELBUILD = 0;
    public static long EPC_STOP_MODELBUILD = 0 ;
    
    PrintStream timeStream = null;
    
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName,0,"version_4.properties");
    }
    
    @Before
    public void resetModelTimers() {
        // Reset before each test so that one case's model timings never carry into the next case's
        // report.
        EPC_START_MODELBUILD = 0 ;
        EPC_STOP_MODELBUILD = 0 ;
        timeStream = null;
    }
    
    
    
    @Test
    public void runSysGen_test_1() {
        long timeis = System.currentTimeMillis();  
        
        setSysgenTestEpc("test_35_Kb");
        genNoOrtiNoLcf();
        
        // The elapsed milliseconds cover case setup as well as generation. For example, a start of
        // 1000 and an end of 4500 give 3500.
        long sysgenTime = System.currentTimeMillis() - timeis;
        
        try{
        // PrintStream(String) creates or truncates the file, so a rerun overwrites the case's last
        // report. If the file cannot be opened, it throws FileNotFoundException, which is caught
        // below.
        timeStream =  new PrintStream(outputLog+"_test_35_Kb");
        timeStream.println("---test_35_Kb---");
        timeStream.println("model  timeis : "+(EPC_STOP_MODELBUILD - EPC_START_MODELBUILD));
        timeStream.println("sysgen timeis : "+sysgenTime);
        }
        catch (Exception e){
            // The failure is only printed, so the test still passes without writing a report.
            System.out.println("exception for stream : "+outputLog+"_test_35_Kb");
            e.printStackTrace();
            return;
        }
        finally{
           // timeStream is still null if the constructor threw, hence the check before close.
           if (timeStream != null)
               timeStream.close();
        }
    }

    @Test
    public void runSysGen_test_2() {
        long timeis = System.currentTimeMillis();  
        
        setSysgenTestEpc("test_45_Kb");
        genNoOrtiNoLcf();
        
        long sysgenTime = System.currentTimeMillis() - timeis;
        
        try{
        timeStream =  new PrintStream(outputLog+"_test_45_Kb");
        timeStream.println("---test_45_Kb---");
        timeStream.println("model  timeis : "+(EPC_STOP_MODELBUILD - EPC_START_MODELBUILD));
        timeStream.println("sysgen timeis : "+sysgenTime);
        }
        catch (Exception e){
            System.out.println("exception for stream : "+outputLog+"_test_45_Kb");
            e.printStackTrace();
            return;
        }
        finally{
           if (timeStream != null)
               timeStream.close();
        }
    }
    
    @Test
    public void runSysGen_test_3() {
        long timeis = System.currentTimeMillis();  
        setSysgenTestEpc("test_6_Mb");
        genNoOrtiNoLcf();
        long sysgenTime = System.currentTimeMillis() - timeis;
        
        try{
        timeStream =  new PrintStream(outputLog+"_test_6_Mb");
        timeStream.println("---test_6_Mb---");
        timeStream.println("model  timeis : "+(EPC_STOP_MODELBUILD - EPC_START_MODELBUILD));
        timeStream.println("sysgen timeis : "+sysgenTime);
        }
        catch (Exception e){
            System.out.println("exception for stream : "+outputLog+"_test_6_Mb");
            e.printStackTrace();
            return;
        }
        finally{
           if (timeStream != null)
               timeStream.close();
        }
    }
    
    
    

}
