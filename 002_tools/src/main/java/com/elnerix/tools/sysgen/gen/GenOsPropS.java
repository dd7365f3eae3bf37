package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropS;
import com.elnerix.tools.sysgen.gen.ver3.VersionOsPropV3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class writes the Os_Prop.h file for S12X.
 *
 */
public class GenOsPropS extends GenOsProp
{

    /**
     * Public constructor. It should be called passing in a
     * com.elnerix.tools.sysgen.model.CachedModel instance. That instance will be used
     * as the data model for generating the Os_Prop.h file.
     */
    public GenOsPropS(CachedModel oilModel)
    {
        super(oilModel);
        // Timer indexes are cast to the OSBYTE type. S12Z replaces this with its own cast.
        timerIndexCast = "(" + DataType.OSBYTE.get() + ")";
    }

    /**
     * This function takes writes the entries for the events defined in oil
     * file.
     * If there are no events, nothing will be written.
     *
     * @param out Handle to open file.
     * @param xml_os The OS model element.
     */
    @Override
    protected void genOsEvent(PrintWriter out, Element xml_os)
    {
        if (oilModel.getEventList().size() > 0)
        {
            // An EventMaskSize other than 8, 16 or 32 writes no event define. A missing value
            // reads as 0 and also writes nothing.
            if (oilModel.getContainedAttValue(xml_os, "EventMaskSize", 0) == 8)
            {
                Writer.define(out, DefOsProp.OSEVENT8);
            }
            else if (oilModel.getContainedAttValue(xml_os, "EventMaskSize", 0) == 16)
            {
                Writer.define(out, DefOsProp.OSEVENT16);
            }
            else if (oilModel.getContainedAttValue(xml_os, "EventMaskSize", 0) == 32)
            {
                Writer.define(out, DefOsProp.OSEVENT32);
            }
        }

    }

    /**
     * This function takes care of writing the OsNUserISR1, OsNUserISR2 and
     * OsNISR values.
     *
     * @param out Handle to open file.
     */
    @Override
    protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out)
    {
        // Number Of isrs
        Writer.define(out, DefOsPropS.OSNUSERISR1.setValue(this.oilModel.getCat1Isrs().size()));
        Writer.define(out, DefOsPropS.OSNUSERISR2.setValue(this.oilModel.getCat2Isrs().size()));
        // OSNISR is user ISRs + OSNSYSTMRS + TP timer + budget + time frame. For example, 5 ISRs,
        // OSNSYSTMRS 1, TP active on a non-S12XS256 target and budget on give 5+1+1+1+0 = 8.
        int NisrUserISR2 = oilModel.getIsrList().size(); // user ISRs
        int NSysTmrs = DefOsProp.OSNSYSTMRS.getIntValue(); // system ISRs
        int S12XS256TP = 0;
        int NBudget = 0;
        int NTimeFrame = 0;

        // increment by 1 for the TP timer on targets other than S12XS256
        if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString()))
        {
            // Despite its name, this counts the TP timer ISR only on targets other than S12XS256.
            S12XS256TP = (oilModel.tpActive() == true) ? 1 : 0;
        }
        // The model must be a CachedModelS, otherwise this cast throws ClassCastException.
        NBudget = ((CachedModelS) oilModel).isBudget() ? 1 : 0; // increment by one to include the system timer for
        // budget monitoring
        NTimeFrame = ((CachedModelS) oilModel).isTimeFrame() ? 1 : 0; // increment by one to include the system timer for
        // time frame monitoring

        NSysTmrs = NSysTmrs + S12XS256TP;
        NisrUserISR2 = NisrUserISR2 + NSysTmrs + NBudget + NTimeFrame;
        Writer.define(out, DefOsProp.OSNISR.setValue(NisrUserISR2));

    }

    /**
     * This function takes care of the OsTimxStim value for the system timer (and the optional
     * second timer).
     *
     * @param out Handle to open file.
     */
    @Override
    protected void genOsProp_Counters_Alarms_OSTIM(PrintWriter out)
    {
        // The base OSTIM defines are written first, and the STIMTOI special cases are appended
        // after them.
        super.genOsProp_Counters_Alarms_OSTIM(out);

        // if the system counter is STIMTOI print it as a special case
        if (oilModel.timerExists(0, TimerType.SYSTEM))
        {
            Element xml_SystimerHardware = BaseModel.getFirstContainedAttByName(oilModel.getSysTimer(0),
                    "TimerHardware");
            String SystemOsTimx = oilModel.getFirstValueOrDefForContainedAttWithRelPath(xml_SystimerHardware,
                    ModelUtil.path("Prescaler", "Value"));
            // The STIMTOI define is written only when a prescaler value resolves for the system
            // timer hardware.
            if (SystemOsTimx != null)
            {
                if (BaseModel.getAttValue(xml_SystimerHardware).equals("STIMTOI"))
                {
                    Writer.define(out, DefOsPropS.OSTIMSTIMTOI);
                }
            }
        }
        
        // if the second counter is STIMTOI then print it as a special case
        if (oilModel.timerExists(0, TimerType.SECOND))
        {
            Element xml_Systimer2Hardware = BaseModel.getFirstContainedAttByName(oilModel.getSecTimer(0),
                    "TimerHardware");
            String SystemOsTimx = oilModel.getFirstValueOrDefForContainedAttWithRelPath(xml_Systimer2Hardware,
                    ModelUtil.path("Prescaler", "Value"));
            // The same rule applies to the second timer: no resolved prescaler means no define.
            if (SystemOsTimx != null)
            {
                if (BaseModel.getAttValue(xml_Systimer2Hardware).equals("STIMTOI"))
                {
                    Writer.define(out, DefOsPropS.OSTIM2STMTOI);
                }
            }
        }
    }

    /**
     * This function writes the TP timer (if TP is active).
     * 
     * Besides the TP timer hardware itself, the following identifiers are written:
     * "2" + hardware + ((Channel + 1) % 8) for the S12XS256 target,
     * "1" + hardware + Channel1 if budget monitoring is active,
     * "2" + hardware + Channel2 if time frame monitoring is active.
     *
     * @param out Handle to open file.
     */
    @Override
    protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out)
    {
        if (oilModel.tpActive())
        {
            Element xml_SystimerHardware = BaseModel.getFirstContainedAttByName(oilModel.getTpTimer(0),
                    "TimerHardware");
            String timerHardware = BaseModel.getAttValue(xml_SystimerHardware);
            // The plain hardware define is always written first when TP is active. The identifiers
            // below are extra defines.
            Writer.define(out, DefOsProp.OSTPTIM.setSuffix(timerHardware));

            /* the S12XS256 target needs an additional channel identifier */
            if (BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString()))
            {
                long channel = oilModel.getContainedAttValue(xml_SystimerHardware, "Channel", 0);

                // The next channel wraps at 8, so channel 7 gives digit 0 and channel 3 gives
                // digit 4. A missing Channel reads as 0 and gives digit 1.
                String id = "2" + timerHardware + ((channel + 1) % 8);
                Writer.define(out, DefOsProp.OSTPTIM.setSuffix(id));

            }
            /* if budget monitoring is active, write Channel1 identifier */
            if (((CachedModelS) oilModel).isBudget())
            {
                // A missing Channel1 reads as 0.
                long channel = oilModel.getContainedAttValue(xml_SystimerHardware, "Channel1", 0);

                String id = "1" + timerHardware + channel;
                Writer.define(out, DefOsProp.OSTPTIM.setSuffix(id));
            }
            /* if time frame monitoring is active, write Channel2 identifier */
            if (((CachedModelS) oilModel).isTimeFrame())
            {
                long channel = oilModel.getContainedAttValue(xml_SystimerHardware, "Channel2", 0);

                // This uses the same "2" prefix as the S12XS256 identifier, so equal digits
                // produce the same define twice.
                String id = "2" + timerHardware + channel;
                Writer.define(out, DefOsProp.OSTPTIM.setSuffix(id));
            }
        }
    }

    /**
     * Function writes the configuration values
     *
     * OSISR2MAXIPL and OSLOADISR2MAXIPL, and OSTPMAXIPL and OSLOADTPMAXIPL if TP is active.
     *
     * @param out Handle to open file.
     */
    @Override
    protected void genOsProp_Interrupt_MaxIsrPrio(PrintWriter out)
    {
        long maxPri = oilModel.getContainedAttValue(oilModel.getOs(), "MaxIsrPrio", 0);

        // On S12P128 and S12G128 neither ISR2 max IPL define is written.
        if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12P128.toString()) &&
            !BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12G128.toString()))
        {
            Writer.define(out, DefOsProp.OSISR2MAXIPL.setValue(maxPri));
            // The priority is placed in an inline ldaa immediate load. For example, MaxIsrPrio 5
            // gives ()  _asm("ldaa #5"). A missing value gives #0.
            Writer.define(out, DefOsProp.OSLOADISR2MAXIPL.setSuffix("()  _asm(\"ldaa #" + maxPri + "\")"));
        }

        /* only print TP in PLpri if TP is activated */
        if (oilModel.tpActive())
        {
        	long tpIsrPrio = oilModel.getTPIsrPrio();
            Writer.define(out, DefOsProp.OSTPMAXIPL.setValue(tpIsrPrio));
            Writer.define(out, DefOsProp.OSLOADTPMAXIPL.setSuffix("()  _asm(\"ldaa #" + tpIsrPrio + "\")"));
        }
    }

    /**
     * This function takes writes the following three configuration values.
     *
     * OSNSCTSEXPL, OSNSCTEPSEXPL and OSNSCTEPS
     *
     * @param out Handle to open file.
     */
    @Override
    protected void genOsProp_SheduleTable_OSNCTEPS(PrintWriter out)
    {
        long NCTEPSexpl = 0; /* represents the number of all action points in explicitly synchronized schedule table */
        long NSCTSexpl = 0; /* represents the number of explicitly synchronized schedule tables */
        long NCTEPSall = 0; /* represents the number of all action points in all schedule tables */

        /* iterate over all schedule tables */
        for (Element xml_SchedTbl : oilModel.getSchedTbls())
        {
            // Have we a explicit synchronous schedule table?
            int explicit = 0;
            // A missing SYNC strategy counts as not explicit.
            String xml_SYNCStrategy = oilModel.getFirstValueOrDefForContainedAttWithRelPath(xml_SchedTbl,
                    ModelUtil.path("SYNC", "SYNCSTRATEGY"));
            if ((xml_SYNCStrategy != null) && xml_SYNCStrategy.equals("EXPLICIT"))
            {
                NSCTSexpl = NSCTSexpl + 1; // found one of the explicitly synchronized schedule tables
                explicit = 1;
            }
            Vector xml_expiryPoints = oilModel.getContainedAttsByRelPath(xml_SchedTbl, "EXPIRYPOINTS", false, true,
                    false);
            // Sorting by OFFSET makes firstElement the earliest point. A table with no
            // EXPIRYPOINTS makes firstElement throw NoSuchElementException.
            Collections.sort(xml_expiryPoints, new ContainedAttValueComparator(oilModel, "OFFSET"));

            /* check for empty expiration point at the beginning */
            if (oilModel.getContainedAttValue((Element) xml_expiryPoints.firstElement(), "OFFSET", 0) > 0)
            {
                /* one expiry point more */
                NCTEPSall = NCTEPSall + 1;
                if (explicit == 1)
                {
                    NCTEPSexpl++;
                }
            }

            /* iterate over all expiry points */
            for (int number = 0; number < xml_expiryPoints.size(); number++)
            {
                Element schedTableEP = (Element) xml_expiryPoints.elementAt(number);
                /* count all actions */
                Vector xml_actions = oilModel.getContainedAttsByRelPath(schedTableEP, "ACTION", false, true, false);
                // Each action counts as one point. For example, offsets 0 and 10 with 2 and 1
                // actions add 3. Starting at offset 5 instead adds 4.
                NCTEPSall += xml_actions.size();
                if (explicit == 1)
                {
                    NCTEPSexpl += xml_actions.size();
                }
            }
        }

        Writer.define(out, DefOsPropS.OSNSCTSEXPL.setValue(NSCTSexpl));
        Writer.define(out, DefOsPropS.OSNSCTEPSEXPL.setValue(NCTEPSexpl));
        Writer.define(out, DefOsPropS.OSNSCTEPS.setValue(NCTEPSall));
    }

    /**
     * The number of OS Tasks parameter is filled. Note that it is one greater
     * than the number of tasks.
     */
    @Override
    public int getOsTaskCount()
    {
        // The count is one more than the tasks. For example, 4 tasks report 5.
        return oilModel.getTasks().size() + 1;
    }

    @Override
    protected VersionOsPropVx getVersionOsProp()
    {
        // The S12X generator always uses Builder version 3 properties.
        return new VersionOsPropV3(oilModel, this);
    }
}
