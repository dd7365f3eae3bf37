package com.elnerix.tools.sysgen.target.ver4;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.ver3.VersionVerifierV3;

import java.util.Vector;

import org.w3c.dom.Element;

/** 
 * Added verifications for multicore related attributes:
 * <ol>
 *  <li>NumberOfCores against the cores used by applications
 *  <li>task priorities per core
 * </ol> 
 */
public class VersionVerifierV4 extends VersionVerifierV3 {

    public VersionVerifierV4(ModelExtended _model, Element _os) {
        super(_model, _os);
    }

    @Override
    public boolean checkNumberOfCore() {
        
        long numberOfCore =  model.getValueLong(os,"NumberOfCores");
        long numberOfCoreApp = 0;
        // Only cores 0 and 1 are examined.
        for (long coreID=0; coreID < 2; coreID++) {
            Vector<Element> apps = model.getObjects("APPLICATION", "CORE", coreID);
            numberOfCoreApp += apps.size() > 0 ? 1 : 0;
        }
       
        boolean result = true;
        // A mismatch is reported unless no application uses a core and NumberOfCores is at most 1;
        // for example NumberOfCores 2 with applications only on core 0 raises msg3175.
        if((numberOfCoreApp != numberOfCore) && !( numberOfCoreApp <=0  && numberOfCore <=1)){
            result &= Messages.OutputMessage(model, os, 
                    "NumberOfCores", msg3175, new Object[0]);
        }
        return result;
    }

    @Override
    public boolean CheckPriorityNumber(){

        boolean result = true;
        // Priorities are checked per core, and every core is checked even after a failure.
        for(int core = 0;core < 2;core++){
            Vector<Element> taskList = model.getObjForCore("TASK", core);
            result &= checkTaskPrio(taskList);
        }
        return result;
    }


    /**
     * Relations are checked when the base version requires it,
     * or when any application exists.
     * 
     * @return true when the base version requires the check, or when there are some applications
     */
    @Override
    public boolean isCheckReletion() {
        Vector<Element> apps = model.getObjects("APPLICATION");
        // Also required whenever any application exists.
        if (!super.isCheckReletion() && apps.size() <= 0){
            return false;
        }
        return true;
    }

}
