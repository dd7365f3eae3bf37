/*
 * Runs the "Calculator" sysgen case set through the shared UTestSysgen base, with suite setup done
 * once in the @BeforeClass hook. In every generator test the calls keep the order: optional target
 * properties, case name, generation, comparison. Cases that expect a configuration error check
 * only compareLog, while the rest use compareNoOrtiLcfError, whose first two flags always mirror
 * the generation variant used: genNoOrtiNoLcf with (true, true), genNoOrti with (true, false), gen
 * with (false, false). The last test does not use the generator at all and only constructs a
 * TimerMPC subclass.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

import java.io.File;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesCalculator extends UTestSysgen {

    private static final String suiteName = "Calculator";
    
    /**
     * Shared tail of the five target paths; with '/' as separator it is
     * "/common/model.properties".
     */
    private static final String propertyLoc = File.separator + "common"+ File.separator+ "model.properties";
    /**
     * Joined directly onto the inherited resourceDir with no separator in between, giving
     * resourceDir + "mpc5560/common/model.properties" when the separator is '/'.
     */
    private static final String mpc5560PropertyPath = resourceDir + "mpc5560" +  propertyLoc;
    private static final String mpc5660PropertyPath = resourceDir + "mpc5660" +  propertyLoc;
    private static final String mpc56xxAMv3PropertyPath = resourceDir + "mpc56xxAMv3" +  propertyLoc;
    private static final String mpc56xxLv3PropertyPath = resourceDir + "mpc56xxLv3" +  propertyLoc;
    private static final String mpc564xBv4PropertyPath = resourceDir + "mpc564xBv4" +  propertyLoc;    
        
    public TestCasesCalculator(){
    }

    @BeforeClass
    public static void setSysGenTestSuite() {
        // Runs once before any test in the class; tests that never call setTestProperty keep
        // whatever this setup loaded.
        setSysGenTestSuite(suiteName, 0, "version_3.properties");
    }

    /**
     * <b>Tests</b>
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br><br>
     * STM is not defined,so throw error msg MSG0001<br>
     * STM.Use_STM=true<br>
     * So,one error should be thrown
     */
    @Test
    public void max_stm() {
        // Every test here passes its own method name as the case name.
        setSysgenTest("max_stm");
        genNoOrtiNoLcf();
        // The first two flags mirror genNoOrtiNoLcf; the third varies between cases, false here
        // but true in select_emios0_emios1.
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }

    /**
     * <b>Tests</b>
     * EMIOS0.Use_EMIOS0=true<br>
     * OS.Timer_Hardware=EMIOS0
     * 
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br>
     */
    @Test
    public void emios0_emios0() {
        setSysgenTest("emios0_emios0");
        // The only test in this class that assigns the inherited options string, set after the
        // case is chosen and before generation.
        options="-T ";
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }

    /**
     * <b>Tests</b>
     * EMIOS1.Use_EMIOS1=true<br>
     * OS.Timer_Hardware=EMIOS1
     * 
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br>
     */
    @Test
    public void emios1_emios1() {
        setSysgenTest("emios1_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }

    /**
     * <b>Tests</b>
     * EMIOS0.Use_EMIOS0=false<br>
     * OS.Timer_Hardware=EMIOS0,EMIOS1<br>
     * EMIOS1.Use_EMIOS=true
     * 
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br>
     */
    @Test
    public void select_emios0(){
        setSysgenTest("select_emios0");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }

    /**
     * <b>Tests</b>
     * EMIOS1.Use_EMIOS1=false<br>
     * OS.Timer_Hardware=EMIOS0,EMIOS1<br>
     * EMIOS0.Use_EMIOS=true
     * 
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br>
     */
    @Test
    public void select_emios1(){
        setSysgenTest("select_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }

    /**
     * <b>Tests</b>
     * EMIOS0.Use_EMIOS0=false<br>
     * EMIOS0.Use_EMIOS1=false<br>
     * OS.Timer_Hardware=EMIOS0,EMIOS1
     * 
     * Calculator.xml,Calculator_1.oil,Calculator.lcf:<br>
     */
    @Test
    public void select_emios0_emios1(){
        setSysgenTest("select_emios0_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }

    /**
     * <b>Tests</b>
     * STM.Use_STM=true<br>
     * ETIMER.Use_ETIMER=true<br>
     */
    @Test
    public void tp_stm_etimer_etimer(){
        // Switches to the mpc56xxLv3 model properties before the case is chosen; the leading 3 is
        // passed through unchanged, as in every setTestProperty call here.
        setTestProperty(3,mpc56xxLv3PropertyPath);
        setSysgenTest("tp_stm_etimer_etimer");
        // Full generation, so both leading flags are false; this pairing appears only in the two
        // tp_ cases.
        gen();
        assertTrue(compareNoOrtiLcfError(false,false,false));
    }

    /**
     * <b>Tests</b>
     * STM.Use_STM=true<br>
     * OS.Timer_Period=1ms<br>
     */
    @Test
    public void stm_stm(){
        setSysgenTest("stm_stm");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * STM.Use_STM=true<br>
     * STM.Prescalar=100<br>
     * OS.Timer_Period=1ms<br>
     */
        
    @Test
    public void stm_modulo_stm(){
        setSysgenTest("stm_modulo_stm");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }

    /**
     * <b>Tests</b>
     * EMIOS0.Use_EMIOS0=true<br>
     * EMIOS1.Use_EMIOS1=false<br>
     * OS.Hardware_Counter=EMIOS0<br>
     * OS.Timer_Hardware=EMIOS1<br>
     * <b>Expect the same results for autosar</b>
     */
    
    @Test
    public void hw_emios0_emios1(){
        setSysgenTest("hw_emios0_emios1");
        // genNoOrti pairs with (true, false, ...), as in dec_fit, fit_dec and modulo_dec_fit.
        genNoOrti();
        assertTrue(compareNoOrtiLcfError(true,false,true));
    }
    /**
     * <b>Tests</b>
     * OS.CPU_Freq=60000000<br>
     * OS.Timer_Period=10ms<br>
     * EMIOS0.Use_EMIOS0=true<br>
     * EMIOS1.Use_EMIOS1=false<br>
     * EMIOS0.Prescalera=160<br>
     * <b>Expect the same results for autosar</b>
     */
    
    @Test
    public void modulo_emios0_emios1(){
        setSysgenTest("modulo_emios0_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void etimer_stm(){
        setSysgenTest("etimer_stm");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));// using default counter for STM
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=STM<br>
     * OS.Timer_Hardware=EMIOS<br>
     * <br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void stm_etimer(){
        setSysgenTest("stm_etimer");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));// using the default counter for STM 
    }

    /**
     * <b>Tests</b>
     * CO_Task0.Number=64<br>
     * <br>
     */
    @Test
    public void wrong_task_number() {
        setSysgenTest("wrong_task_number");
        genNoOrtiNoLcf();
        // Like every wrong_ case and msg3200, this case is judged only through compareLog, so no
        // file comparison flags apply.
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * EMIOS0.PID=7<br>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <br>
     * OCSELCx=0x08000000<br>
     * <b>Expect the same results for autosar</b>
     */

    @Test
    public void wrong_emios0(){
        setSysgenTest("wrong_emios0");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * EMIOS1.PID=7<br>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_emios1(){
        setSysgenTest("wrong_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * EMIOS0.PID=7<br>
     * EMIOS1.PID=7<br>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_emios0_emios1(){
        setSysgenTest("wrong_emios0_emios1");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * EMIOS1.PID=7<br>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_emios1_emios0(){
        setSysgenTest("wrong_emios1_emios0");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * ETIMER.PID=7<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_etimer_etimer(){
        setSysgenTest("wrong_etimer_etimer");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * STM.PID=4<br>
     * OS.Hardware_Counter=STM<br>
     * OS.Timer_Hardware=EMIOS<br>
     * STM.Use_STM=false<br>
     * OS.Timer_Period=5ms
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_stm_stm(){
        setSysgenTest("wrong_stm_stm");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * OS.Interrupt_Nesting=Preemptive<br>
     * OS.Disable_os_interrupts=No<br>
     * OS.Alternate_ISR_IPL=1<br>
     * OS.IRQ_Stack_Size=1024<br>
     * IRQ.Task_Configuration=Parallel<br>
     * IRQ.Maximum_Priority=255<br>
     * IRQ.Number0=6<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void wrong_oin(){
        setSysgenTest("wrong_oin");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=PIT<br>
     * OS.Timer_Hardware=RTI
     * 
     */
    @Test
    public void pit_rti() {
        // pit_rti, rti_pit, modulo_pit_rti, hw_emios_stm, modulo_stm_emios and
        // select_emios_default all use the mpc56xxAMv3 properties.
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("pit_rti");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true, true,false));
    }

    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=RTI<br>
     * OS.Timer_Hardware=PIT
     * 
     */
    @Test
    public void rti_pit() {
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("rti_pit");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }
    
    /**
     * <b>Tests</b>
     * OS.CPU_FREQ=150MHz<br>
     * OS.Hardware_Counter=PIT<br>
     * OS.Timer_Hardware=RTI
     * 
     */
    @Test
    public void modulo_pit_rti() {
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("modulo_pit_rti");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * EMIOS.PID=5<br>
     * OS.Hardware_Counter=EMIOS
     * OS.Timer_Hardware=STM
     */
    @Test
    public void hw_emios_stm() {
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("hw_emios_stm");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * OS.CPU_FREQ=150MHZ<br>
     * OS.Hardware_Counter=STM<br>
     * OS.Timer_Hardware=EMIOS
     * 
     */
    @Test        
    public void modulo_stm_emios() {
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("modulo_stm_emios");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    // Not annotated with @Test, so it is not run.
    public void select_emios_default() {
        setTestProperty(3,mpc56xxAMv3PropertyPath);
        setSysgenTest("select_emios_default");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * EMIOS.PID=5<br>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=EMIOS<br>
     */
    @Test
    public void wrong_emios_emios(){
        // The only test that uses the mpc5660 properties.
        setTestProperty(3,mpc5660PropertyPath);
        setSysgenTest("wrong_emios_emios");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * FIT.Hardware=true<br>
     * OS.Hardware_Counter=FIT<br>
     */
    @Test
    public void select_fit(){
        setTestProperty(3,mpc56xxLv3PropertyPath);
        setSysgenTest("select_fit");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=EMIOS<br>
     * OS.Timer_Hardware=STM<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void select_emios(){
        // The mpc5560 properties serve every test from select_emios through modulo_dec_fit.
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("select_emios");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,false));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=EMIOS8<br>
     * OS.Timer_Hardware=STM<br>
     * <b>Expect the same results for autosar</b>
     */
    @Test
    public void select_emios_global(){
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("select_emios_global");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=EMIOS4<br>
     * OS.Timer_Hardware=EMIOS0
     */
    @Test
    public void tp_dec_emios_emios(){
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("tp_dec_emios_emios");
        gen();
        assertTrue(compareNoOrtiLcfError(false,false,false));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=DEC<br>
     * OS.Timer_Hardware=FIT
     */
    @Test
    public void dec_fit(){
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("dec_fit");
        // Paired with (true, false, ...) in the comparison below, matching the genNoOrti variant.
        genNoOrti();
        assertTrue(compareNoOrtiLcfError(true,false,false));
    }
    
    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=FIT<br>
     * OS.Timer_Hardware=DEC
     */
    @Test
    public void fit_dec(){
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("fit_dec");
        genNoOrti();
        assertTrue(compareNoOrtiLcfError(true,false,false));
    }

    /**
     * <b>Tests</b>
     * OS.Hardware_Counter=DEC<br>
     * OS.Timer_Hardware=FIT<br>
     * OS.Timer_Period=1ms<br>
     */
    @Test
    public void modulo_dec_fit(){
        setTestProperty(3,mpc5560PropertyPath);
        setSysgenTest("modulo_dec_fit");
        genNoOrti();
        assertTrue(compareNoOrtiLcfError(true,false,true));
    }
    
    
    @Test
    public void sc2_noTP(){
        // The only test that uses the mpc564xBv4 properties.
        setTestProperty(3,mpc564xBv4PropertyPath);
        setSysgenTest("sc2_noTP");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    /**
     * <b>Tests</b>
     * counter_period<br>
     * OS.Hardware_counter=STM<br>
     * OS.Timer_Period=0.5ms<br>
     */
    @Test
    public void counter_period(){
        setTestProperty(3,mpc56xxLv3PropertyPath);
        setSysgenTest("counter_period");
        genNoOrtiNoLcf();
        assertTrue(compareNoOrtiLcfError(true, true, true));
    }
    
    @Test
    public void msg3200(){
        // Judged by the log alone, like the wrong_ cases.
        setTestProperty(3,mpc56xxLv3PropertyPath);
        setSysgenTest("msg3200");
        genNoOrtiNoLcf();
        assertTrue(compareLog());
    }
    
    /**
     * <b>Tests</b>
     * Constructing a TimerMPC with zero values must not throw a NullPointerException.
     */
    @Test
    public void test_for_TimerMPC(){
        // Local subclass whose overrides return 0 for every period and modulo query, so the base
        // timer is built entirely from zero inputs.
        class TestTimer extends TimerMPC{

            TestTimer() {
                // Zero with a fixed name; if the super constructor calls any overridden method,
                // Java dispatches it to the zero-returning versions below, even before this body
                // runs.
                super(0, "TimerMPC");
                // Runs right after the super constructor returns: a zero input must leave the
                // maximum prescaler at 0.
                assertTrue(0==getMaxPrescalerValue());
            }

            @Override
            public double getPeriodDbl(long t, long p, long d) {
                // Returns 0 whatever the tick, prescaler and divisor arguments are.
                return 0;
            }

            @Override
            protected long getMaxModulo() {
                // Together with getMinModulo, this sets both modulo bounds to 0.
                return 0;
            }

            @Override
            protected long getMinModulo() {
                return 0;
            }
            
        }
        // Constructing is the whole test: it fails if the constructor chain throws or if the
        // prescaler assertion inside the constructor fails.
        new TestTimer();
    }
    
}
