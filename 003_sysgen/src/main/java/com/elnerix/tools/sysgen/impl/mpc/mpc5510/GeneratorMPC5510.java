/*
 * Wires the MPC5510 classes into the MPC generator. Each factory override returns a fresh MPC5510
 * generator bound to oilGenModel, and getOilGenModel wraps the extended model in
 * OilGenModelMPC5510. genNextMemAreaGHS adds two GHS linker lines per application data area, whose
 * section names follow the app<i>_v pattern that GenCfgHMPC5510.getApplVarName uses.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.GeneratorMPC;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Target;

public class GeneratorMPC5510 extends GeneratorMPC
{
    @Override
    protected GenCfgH getGenCfgH()
    {
        return new GenCfgHMPC5510(oilGenModel);
    }

    @Override
    protected GenOsFile getGenCfgC()
    {
        return new GenCfgCMPC5510(oilGenModel);
    }

    @Override
    protected OilGenModel getOilGenModel(ModelExtended _model)
    {
        return new OilGenModelMPC5510(_model);
    }

    @Override
    protected GenOsProp getGenOsProp()
    {
        return new GenOsPropMPC5510(oilGenModel);
    }

    @Override
    protected GenORTI getGenORTI()
    {
        return new GenORTIMPC5510(oilGenModel);
    }

    @Override
    protected void gen_memmap(Target.SGWriter out)
    {
        GenMemMapHMPC5510 memMap = new GenMemMapHMPC5510(oilGenModel);
        memMap.generate(out);
    }

    @Override
    protected String genNextMemAreaGHS(String strMemArea, String suf,
                                       int i, String sz, String align)
    {
        String str, str1;
        // The padding aligns the colon columns. It is shorter when align is given, and one space
        // shorter when sz has more than one character, since sz is printed in the name.
        str = (align.length() > 0 ? "      "
              : (sz.length()>1 ? "               " : "                ")
              );
        str1 = (sz.length()>1 ? "                   " : "                    ");

        // For i=1 and sz="32", the two lines name .app1_v32_data and .app1_v32_bss, and each ends
        // with suf and EOL.
        strMemArea += "    .app"+i+"_v"+sz+"_data "+align+str+"  : "+suf+ModelBase.EOL;
        strMemArea += "    .app"+i+"_v"+sz+"_bss"+str1+": "+suf+ModelBase.EOL;
        return strMemArea;
    }
}
