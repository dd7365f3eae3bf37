package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.DefOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver2.VersionCfgCMPCv2;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Generate 'oscfg.c' file for MPC5510 platform.
 */
public class GenCfgCMPC5510 extends GenCfgCMPC
{
    public GenCfgCMPC5510(OilGenModel _model)
    {
        super(_model);
    }

    /**
     * OsMPData contains addresses of application local memory regions
     * Use macro's OSMP_BEGIN_DSAPPL and OSMP_END_DSAPPL to define symblic
     * name of the appropriate application regions.
     *
     * @param cOut
     */
    protected void genOsApplNameDataSectionBase(final PrintWriter cOut)
    {
        // Nothing is emitted without memory protection or when there are no non-trusted
        // applications.
        if(!oilModel.isMemProtection()){
            return;
        }

        if(DefOsProp.OSNNOTTRUSTEDAPPS.getValueInt()==0){
            return;
        }

        // The outer array length follows OSNNOTTRUSTEDAPPS, with one row per non-trusted
        // application.
        Array OsMPData = new Array(DataType.OSMP_DSADDR.CONST(), "OsMPData",
                "Application data section addresses", DefOsProp.OSNNOTTRUSTEDAPPS);
        // Rows come from the first getCountNoTrustedApps() entries of the sorted list, so the list
        // must hold at least that many or elementAt throws.
        int size = oilModel.getCountNoTrustedApps();
        Vector<Element> appList = oilModel.getAppListSorted();
        for( int index=0; index<size; index++ ){

            String name = ModelBase.getObjName(appList.elementAt(index));
            // Each row holds two OSDWORD values: the start and end symbol of that application's
            // data section.
            Array ar = new Array(DataType.OSDWORD, "ar", name, 0, null);

            ar.add(DataType.OSDWORD.castToType(getNameApplStart(index)));
            ar.add(DataType.OSDWORD.castToType(getNameApplEnd(index)));

            OsMPData.add(ar);
        }
        Writer.var(cOut, OsMPData, 0);
    }

    @Override
    protected void genOsApplNameDataSection(final PrintWriter cOut)
    {
        if(!oilModel.isMemProtection()){
            return;
        }

        if(DefOsProp.OSNNOTTRUSTEDAPPS.getValueInt()==0){
            return;
        }

        // Section 0 uses the unsuffixed names and is generated only when OSNMEMDATA0 is an integer
        // greater than zero.
        if(DefOsPropMPC.OSNMEMDATA0.isInt()
        && DefOsPropMPC.OSNMEMDATA0.getValueInt()>0){
            genOsApplNameDataSectionBase(cOut);
        }

        // defs[i-1] maps loop values 1 and 2 to OSNMEMDATA1 and OSNMEMDATA2. The same i becomes
        // the "_1"/"_2" suffix of the array and symbol names.
        Define.Def[] defs = new Define.Def[]{
            DefOsPropMPC.OSNMEMDATA1, DefOsPropMPC.OSNMEMDATA2
        };
        for( int i=1; i<=2; i++ )
        {
            if(defs[i-1].isInt()
            && defs[i-1].getValueInt()>0){
                Array OsMPData = new Array(DataType.OSMP_DSADDR.CONST(),
                    "OsMPData_"+i, "Application data section addresses",
                        DefOsProp.OSNNOTTRUSTEDAPPS);
                int size = oilModel.getCountNoTrustedApps();
                Vector<Element> appList = oilModel.getAppListSorted();
                for( int index=0; index<size; index++ ){

                    String name = ModelBase.getObjName(appList.elementAt(index));
                    Array ar = new Array(DataType.OSDWORD, "ar", name, 0, null);

                    ar.add(DataType.OSDWORD.castToType(getNameApplStart(index,i)));
                    ar.add(DataType.OSDWORD.castToType(getNameApplEnd(index,i)));

                    OsMPData.add(ar);
                }
                Writer.var(cOut, OsMPData, 0);
            }
        }
    }

    /**
     * Generate OSAPPLNAMESTART
     *
     * @param _index - internal application's index
     * @return application name according to its index
     */
    public static String getNameApplStart(int _index)
    {
        // Example: index 3 gives "OSMP_BEGIN_DSAPPL(app3_v32)". GenCfgHMPC5510 declares the
        // externs through this same method, so both files name the same symbol.
        return "OSMP_BEGIN_DSAPPL("+GenCfgHMPC5510.getApplVarName(_index)+"32)";
    }

    /**
     * Generate OSAPPLNAMEEND
     *
     * @param _index - internal application's index
     * @return application name according to its index
     */
    public static String getNameApplEnd(int _index)
    {
        // Example: index 3 gives "OSMP_END_DSAPPL(app3_vU)".
        return "OSMP_END_DSAPPL("+GenCfgHMPC5510.getApplVarName(_index)+"U)";
    }

    /**
     * Generate OSAPPLNAMESTART_n
     *
     * @param _index - internal application's index
     * @return application name according to its index
     */
    public static String getNameApplStart(int _index, final int ext)
    {
        // Example: index 3, ext 2 gives "OSMP_BEGIN_DSAPPL(app3_v32_2)".
        return "OSMP_BEGIN_DSAPPL("+GenCfgHMPC5510.getApplVarName(_index)+
            "32_"+ext+")";
    }

    /**
     * Generate OSAPPLNAMEEND_n
     *
     * @param _index - internal application's index
     * @return application name according to its index
     */
    public static String getNameApplEnd(int _index, final int ext)
    {
        // Example: index 3, ext 2 gives "OSMP_END_DSAPPL(app3_vU_2)".
        return "OSMP_END_DSAPPL("+GenCfgHMPC5510.getApplVarName(_index)+
            "U_"+ext+")";
    }

    @Override
    protected void genSections_c(PrintWriter cOut){
        //no need to generate for MPC5510
    }

    @Override
    protected void genMAS(String name, Array ar){
        //no need to generate for MPC5510
    }

    @Override
    protected void addAppHookStack(Element app, Array ar)
    {
        // Two entries per application: the hook stack, then its BOS. addNoHookStack must add the
        // same number of entries.
        ar.add(getAppHookStack(app));
        ar.add(getAppHookStackBos(app));
    }

    protected String getAppHookStackBos(Element app)
    {
        // The BOS name is taken from the runnable chosen by getMaxRunnable for this application.
        Element obj = getMaxRunnable(app);/*task or isr*/
        String name = ModelBase.getObjName(obj);
        return getBosName(name);
    }

    @Override
    protected void addNoHookStack(Array ar)
    {
        // Two zeros keep the row as wide as the two entries from addAppHookStack.
        ar.add("0");
        ar.add("0");
    }

    @Override
    protected void genOsIsrNameStack(PrintWriter out){
        //no need to generate for MPC5510
    }
    @Override
    protected void genOsTaskNameStack(PrintWriter out){
       //no need to generate for MPC5510
    }

    @Override
    protected VersionCfgCMPC getOsVersion(){
       // Version 2 generator; GenOsPropMPC5510 also uses version 2 classes.
       return new VersionCfgCMPCv2(oilModel);
    }
}
