/*
 * Keeps static state that changes how empty-valued defines are written while one generated OS
 * property, C or header file is produced. Calls are expected in this order: startInterfering with
 * the model, then genOSProp, genCfgC or genCfgH to choose the kind and reset its sets, then define
 * for each macro, writeUndefinedDefines at the end of the file, and finally endInterfering. While
 * interfering, define writes an empty def as STD_ON unless it is excepted, and moves it from the
 * tracked set to a removed set. writeUndefinedDefines then writes each tracked def that is still
 * empty as STD_OFF and puts the removed defs back for the next file of that kind.
 */
package com.elnerix.tools.sysgen.gen.stddef;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.CachedModelS;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.Values;
import com.elnerix.tools.sysgen.rel.FeatureName;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

public class StdDefMan
{
    /**
     * Selects which of the three groups of sets define and writeUndefinedDefines work on.
     */
    private enum DefType
    {
        PROP, CFGC, CFGH;
    }

    /**
     * True only between startInterfering and endInterfering, and only when
     * AutoGen.noEmptyDefines() returned true. When it is false, define writes defs unchanged and
     * writeUndefinedDefines writes nothing.
     */
    private static boolean _interfere;
    private static DefType _defType;
    /**
     * Set by startInterfering; initPropDefs reads its runtime class to pick timer variants, so
     * genOSProp must come after startInterfering. A null model matches neither branch, and only
     * the common entries are added.
     */
    private static CachedModel _model;

    /**
     * Defs expected in the current property file; define removes each one it writes, so those left
     * at writeUndefinedDefines were never written.
     */
    private static Set<Def> _propDefs;
    /**
     * Created here rather than in the static block; field initializers and static blocks run in
     * text order, so the set exists before the block adds to it.
     */
    private static Set<Def> _exceptPropDefs = new HashSet<Def>();
    /**
     * Holds defs taken out of _propDefs by define until writeUndefinedDefines adds them back.
     */
    private static Set<Def> _removedPropDefs;

    /**
     * Reset to empty by initCfgCDefs and never filled, so define never removes anything from it
     * and writeUndefinedDefines writes only its heading for this kind; the same holds for the
     * header sets.
     */
    private static Set<Def> _cfgCDefs;
    private static Set<Def> _exceptCfgCDefs;
    private static Set<Def> _removedCfgCDefs;

    private static Set<Def> _cfgHDefs;
    private static Set<Def> _exceptCfgHDefs;
    private static Set<Def> _removedCfgHDefs;

    /**
     * Text of the C comment that writeUndefinedDefines writes before the STD_OFF block.
     */
    public static String UNDEF_DEFS_COMM = "Undefined defines";

    static
    {
        // Defs in an exception set are never forced to STD_ON by define; lookups go through Def's
        // equals and hashCode.
        _exceptPropDefs.add(DefOsProp.OSPROP_H);

        // Section and code macros for the C file that define writes with their own value.
        _exceptCfgCDefs = new HashSet<Def>();
        _exceptCfgCDefs.add(new Def("OS_START_SEC_CONST_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OS_START_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OS_STOP_SEC_CONST_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OS_STOP_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OSSTACK_START_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OSTEXT_START_SEC_CODE", null));
        _exceptCfgCDefs.add(new Def("OSTEXT_STOP_SEC_CODE", null));
        _exceptCfgCDefs.add(new Def("OS_NONCACHEABLE_START_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgCDefs.add(new Def("OS_NONCACHEABLE_STOP_SEC_VAR_UNSPECIFIED", null));

        // The same role for the header kind, which also excepts OSCFG_H.
        _exceptCfgHDefs = new HashSet<Def>();
        _exceptCfgHDefs.add(new Def("APP_START_SEC_CODE", null));
        _exceptCfgHDefs.add(new Def("OS_START_SEC_CONST_UNSPECIFIED", null));
        _exceptCfgHDefs.add(new Def("OS_START_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgHDefs.add(new Def("APP_STOP_SEC_CODE", null));
        _exceptCfgHDefs.add(new Def("OS_STOP_SEC_CONST_UNSPECIFIED", null));
        _exceptCfgHDefs.add(new Def("OS_STOP_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgHDefs.add(new Def("OSSTACK_START_SEC_VAR_UNSPECIFIED", null));
        _exceptCfgHDefs.add(new Def("OSCFG_H", null));
    }

    /**
     * Writes one define through Writer.define and returns the Def used. Only an empty-valued def
     * is handled specially, and only while interfering: it leaves the tracked set of the current
     * kind, and unless it is excepted, it is written as STD_ON and its previous value is then set
     * back.
     */
    public static Def define(PrintWriter fStd, Def def)
    {
        Def result = def;
        Def.DefVal oldValue = null;

        if (def.hasEmptyValue() && _interfere) // output std
        {
            // Interfering before any of genOSProp, genCfgC or genCfgH, or after a restart without
            // one, is a call-order error.
            if (null == _defType)
            {
                throw new IllegalStateException();
            }

            Set<Def> defSet, removed, except;

            switch (_defType)
            {
                case PROP:
                    defSet = _propDefs;
                    removed = _removedPropDefs;
                    except = _exceptPropDefs;
                    break;
                case CFGC:
                    defSet = _cfgCDefs;
                    removed = _removedCfgCDefs;
                    except = _exceptCfgCDefs;
                    break;
                case CFGH:
                    defSet = _cfgHDefs;
                    removed = _removedCfgHDefs;
                    except = _exceptCfgHDefs;
                    break;
                default:
                    throw new Error();
            }

            // Recording only defs actually found keeps writeUndefinedDefines from adding back defs
            // that never belonged to the set.
            if (defSet.remove(result))
            {
                removed.add(result);
            }

            // Excepted defs still leave the tracked set above, so they are neither forced on here
            // nor written as STD_OFF later.
            if (!except.contains(result))
            {
                oldValue = result.getValue();
                // The def returned by setValue is what gets written; oldValue keeps the previous
                // value so it can be restored once the line is out.
                result = result.setValue(Def.DefValStd.STD_ON);
            }
        }

        Writer.define(fStd, result.getDefWithRem());

        // oldValue is assigned only on the STD_ON path, so other defs get no restore call.
        if (null != oldValue)
        {
            result.setValue(oldValue);
        }

        return result;
    }

    /**
     * From here on, define writes defs as given and writeUndefinedDefines does nothing until
     * startInterfering runs again. The kind is cleared as well, so a gen method must follow any
     * restart.
     */
    public static void endInterfering()
    {
        _interfere = false;
        _defType = null;
    }

    static public void genCfgC(PrintWriter fStd)
    {
        // Selects the C-file kind and starts it with empty tracked and removed sets.
        _defType = DefType.CFGC;
        initCfgCDefs();
    }

    static public void genCfgH(PrintWriter fStd)
    {
        // Selects the header kind and starts it with empty tracked and removed sets.
        _defType = DefType.CFGH;
        initCfgHDefs();
    }

    static public void genOSProp(PrintWriter fStd)
    {
        // Selects the property kind and rebuilds the full expected list, which depends on the
        // model given to startInterfering.
        _defType = DefType.PROP;
        initPropDefs();
    }

    private static void initCfgCDefs()
    {
        _cfgCDefs = new HashSet<Def>();
        _removedCfgCDefs = new HashSet<Def>();
    }

    private static void initCfgHDefs()
    {
        _cfgHDefs = new HashSet<Def>();
        _removedCfgHDefs = new HashSet<Def>();
    }

    /**
     * Fills _propDefs with the property defines the file is expected to contain. It adds fixed
     * entries, per-core and timer variants derived from base Defs, and one entry per scalability
     * class, conformance class, target and feature.
     */
    private static void initPropDefs()
    {
        _propDefs = new HashSet<Def>();
        _removedPropDefs = new HashSet<Def>();

        _propDefs.add(DefOsProp.OSHAS_RESTARTTASK);
        _propDefs.add(DefOsProp.OSSIGACTIVTASK);
        _propDefs.add(DefOsProp.OSSIGEVENT);
        _propDefs.add(DefOsProp.OSSIGCALLBACK);
        _propDefs.add(DefOsProp.OSSIGFLAG);
        _propDefs.add(DefOsProp.OSSYSTIMER);
        _propDefs.add(DefOsProp.OSSECONDTIMER);
        _propDefs.add(DefOsProp.OS2SYSTIMER);
        _propDefs.add(DefOsProp.OS2SECONDTIMER);
        _propDefs.add(DefOsProp.OSALMSETEVENT);
        _propDefs.add(DefOsProp.OSRESOURCE);
        _propDefs.add(DefOsProp.OSHOOKERROR);
        _propDefs.add(DefOsProp.OSGETSERVICEID);
        _propDefs.add(DefOsProp.OSPARAMETERACCESS);
        _propDefs.add(DefOsProp.OSHOOKPRETASK);
        _propDefs.add(DefOsProp.OSHOOKPOSTTASK);
        _propDefs.add(DefOsProp.OSISRHOOKS);
        _propDefs.add(DefOsProp.OSHOOKSTARTUP);
        _propDefs.add(DefOsProp.OSHOOKSHUTDOWN);
        _propDefs.add(DefOsProp.OSHOOKPROTECTION);
        _propDefs.add(DefOsProp.OSAPPHOOKSTARTUP);
        _propDefs.add(DefOsProp.OSAPPHOOKSHUTDOWN);
        _propDefs.add(DefOsProp.OSAPPHOOKERROR);
        _propDefs.add(DefOsProp.OSRES_SCHEDULER);
        _propDefs.add(DefOsProp.OSEXTSTATUS);
        _propDefs.add(DefOsProp.OSSCTSETEVENT);
        _propDefs.add(DefOsProp.OSSCTSYNC);
        _propDefs.add(DefOsProp.OSSCTSYNCHARD);
        _propDefs.add(DefOsProp.OSSCTSYNCSMOOTH);
        _propDefs.add(DefOsProp.OSSCTSYNCEXPLICIT);
        _propDefs.add(DefOsProp.OSSCTSYNCIMPLICIT);
        _propDefs.add(DefOsProp.OSPERIPHERALS0);
        _propDefs.add(DefOsProp.OSPERIPHERALS1);
        _propDefs.add(DefOsProp.OSPERIPHERALS2);
        _propDefs.add(DefOsProp.OSSCTNULLPOINT);
        _propDefs.add(DefOsProp.OSIOCACTION);
        _propDefs.add(DefOsProp.OSIOCSETEVENT);
        _propDefs.add(DefOsProp.OSIOCCALLBACKCORE);
        // Adds one variant for each of the first two core names, so Model.CORE_NAMES must hold at
        // least two entries.
        for (int i = 0; i < 2; i++)
        {
            _propDefs.add(DefOsProp.OSIOCCROSSCORECALLBACK.setSuffix(Model.CORE_NAMES[i]));
        }
        _propDefs.add(DefOsProp.OSNESTEDSPINLOCKS);
        _propDefs.add(DefOsProp.OSHCBASEPAGE);
        _propDefs.add(DefOsProp.OSBANKCODE);
        _propDefs.add(DefOsProp.OSBANKDATA);
        _propDefs.add(DefOsProp.OSSAVEPAGEREGS_1);
        _propDefs.add(DefOsProp.OSNOPREEMPT);
        _propDefs.add(DefOsProp.OSMIXPREEMPT);
        _propDefs.add(DefOsProp.OSFULLPREEMPT);
        _propDefs.add(DefOsProp.LOCALMESSAGESONLY);
        _propDefs.add(DefOsProp.OSNOFASTTERMINATE);
        _propDefs.add(DefOsProp.OSRESOURCEISR);
        _propDefs.add(DefOsProp.OSEXTSTATUS);

        // debugging
        _propDefs.add(DefOsProp.OSORTIDEBUGLEVEL);
        _propDefs.add(DefOsProp.OSSTKCHECK);
        _propDefs.add(DefOsProp.OSNOISR1);
        _propDefs.add(DefOsProp.OSNOISR2);
        _propDefs.add(DefOsProp.OSEVENT8); // event 8 bit
        _propDefs.add(DefOsProp.OSEVENT16); // event 16 bit
        _propDefs.add(DefOsProp.OSEVENT32); // event 32 bit

        // trace
        _propDefs.add(DefOsProp.OSISRENTRYEXIT);

        // counters
        _propDefs.add(DefOsProp.OSALMINCCOUNTER);
        _propDefs.add(DefOsProp.OSHWCOUNTER);
        _propDefs.add(DefOsProp.OSTIMPRECISE);
        _propDefs.add(DefOsProp.OSALARM);

        // COM
        _propDefs.add(DefOsProp.OSMESSAGE);
        _propDefs.add(DefOsProp.OSCOMEXTSTATUS);
        _propDefs.add(DefOsProp.OSCOMHOOKERROR);
        _propDefs.add(DefOsProp.OSCOMGETSERVICEID);
        _propDefs.add(DefOsProp.OSCOMPARAMETERACCESS);
        _propDefs.add(DefOsProp.OSCOMHOOKSTARTUP);

        // handlers
        _propDefs.add(DefOsProp.OSDECISR);
        _propDefs.add(DefOsProp.OSFITISR);

        // periph
        if (_model instanceof CachedModelMPC)
        {
            String[] mpcSuffixes = { "DEC", "FIT", "eMIOS", "eMIOS0", "eMIOS1", "eMIOS2", "STM",
                    "STM0", "STM1", "STM2", "PIT", "PIT_RTI", "eTimer0", "eTimer1", "eTimer2", "RTI" };

            Def[] mpcDefs = { DefOsProp.OSTIM,
                    DefOsProp.OSTIM.setSuffix("2"), DefOsProp.OS2TIM,
                    DefOsProp.OS2TIM.setSuffix("2") };

            for (Def d : mpcDefs)
            {
                // add mpc defs
                for (String suffix : mpcSuffixes)
                {
                    _propDefs.add(d.setSuffix(suffix));
                }
            }
        }
        else if (_model instanceof CachedModelS)
        {
            String[] sSuffixes = { "PIT", "RTI", "MDC", "TIMOC", "TIMTOI", "STIMOC", "STIMTOI" };

            Def[] sDefs = { DefOsProp.OSTIM,
                    DefOsProp.OSTIM.setSuffix("2") };

            // add s defs
            for (Def d : sDefs)
            {
                for (String suffix : sSuffixes)
                {
                    _propDefs.add(d.setSuffix(suffix));
                }
            }
        }

        // TP timer variants: 2 bases by 5 suffixes, up to 10 entries, for MPC; one base by 2
        // suffixes for S.
        if (_model instanceof CachedModelMPC)
        {
            String[] mpcSuffixes = { "DEC", "STM", "STM0", "STM1", "STM2" };

            Def[] mpcDefs = { DefOsProp.OSTPTIM,
                    DefOsProp.OSTPTIM.insert(2, "2") };

            for (Def d : mpcDefs)
            {
                for (String suffix : mpcSuffixes)
                {
                    _propDefs.add(d.setSuffix(suffix));
                }
            }
        }
        else if (_model instanceof CachedModelS)
        {
            String sSuffixes[] = { "TIMOC", "STIMOC" };

            Def sDefs[] = { DefOsProp.OSTPTIM };

            for (Def d : sDefs)
            {
                for (String suffix : sSuffixes)
                {
                    _propDefs.add(d.setSuffix(suffix));
                }
            }
        }

        _propDefs.add(DefOsProp.OSTPTIMFREEZE);
        // Second-core freeze variants exist only for MPC models and are built by inserting the
        // second core name.
        if (_model instanceof CachedModelMPC)
        {
            _propDefs.add(DefOsProp.OSTPTIMFREEZE.insert(2, Model.CORE_NAMES[1]));
        }
        _propDefs.add(DefOsProp.OSSYSTIMFREEZE);
        _propDefs.add(DefOsProp.OSSECONDFREEZE);
        if (_model instanceof CachedModelMPC)
        {
            _propDefs.add(DefOsProp.OSSYSTIMFREEZE.insert(2, Model.CORE_NAMES[1]));
            _propDefs.add(DefOsProp.OSSECONDFREEZE.insert(2, Model.CORE_NAMES[1]));
        }

        // alarms
        _propDefs.add(DefOsProp.OSALMACTIVTASK);
        _propDefs.add(DefOsProp.OSALMCALLBACK);

        // resources
        _propDefs.add(DefOsProp.OSEXTPRIORS);
        _propDefs.add(DefOsProp.OSINRES);

        // counters&schedule tables
        _propDefs.add(DefOsProp.OSCOUNTER);
        _propDefs.add(DefOsProp.OSAUTOSCHEDULETABLES);
        _propDefs.add(DefOsProp.OSSCHEDULETABLES);

        // Timer init variants: four for MPC, combining the inserted "2" with the second core name,
        // and two for S.
        if (_model instanceof CachedModelMPC)
        {
            Def[] mpcTimInits = {

            DefOsProp.OSTIMINIT,
                    DefOsProp.OSTIMINIT.insert(5, "2"),
                    DefOsProp.OSTIMINIT.insert(2, Model.CORE_NAMES[1]),
                    DefOsProp.OSTIMINIT.insert(5, "2").insert(2, Model.CORE_NAMES[1]) };

            for (Def d : mpcTimInits)
            {
                _propDefs.add(d);
            }
        }
        else if (_model instanceof CachedModelS)
        {
            Def sTimInits[] = {

            DefOsProp.OSTIMINIT,
                    DefOsProp.OSTIMINIT.insert(5, "2") };

            for (Def d : sTimInits)
            {
                _propDefs.add(d);
            }
        }

        // One entry per scalability class from Values.ScalClass, each prefixed with OS.
        _propDefs.add(new Def("OS" + Values.ScalClass.SC1, null));
        _propDefs.add(new Def("OS" + Values.ScalClass.SC2, null));
        _propDefs.add(new Def("OS" + Values.ScalClass.SC3, null));
        _propDefs.add(new Def("OS" + Values.ScalClass.SC4, null));

        _propDefs.add(new Def("OSBCC1", null));
        _propDefs.add(new Def("OSECC1", null));

        // One entry per target and per feature enum constant, so a new constant there extends the
        // expected list with no change here.
        for (TargetName t : TargetName.values())
        {
            _propDefs.add(new Def("OS" + t.toString(), null));
        }

        for (FeatureName f : FeatureName.values())
        {
            _propDefs.add(new Def("OS" + f.toString(), null));
        }
    }

    public static void startInterfering(CachedModel model)
    {
        // Does not choose a kind; a gen method must follow before define meets an empty-valued
        // def, or define throws IllegalStateException.
        _interfere = AutoGen.noEmptyDefines();
        _model = model;
    }

    /**
     * Closes the current file: writes a heading comment, then writes each still-tracked def that
     * has an empty value as STD_OFF, restoring its value after each write. Finally it returns the
     * removed defs to the tracked set.
     */
    public static void writeUndefinedDefines(PrintWriter fStd)
    {
        if (_interfere)
        {
            Set<Def> defSet;

            // Unlike define, this has no null check: a null kind while interfering makes this
            // switch throw NullPointerException.
            switch (_defType)
            {
                case PROP:
                    defSet = _propDefs;
                    break;
                case CFGC:
                    defSet = _cfgCDefs;
                    break;
                case CFGH:
                    defSet = _cfgHDefs;
                    break;
                default:
                    throw new Error();
            }

            Writer.println(fStd, "\n/* " + UNDEF_DEFS_COMM + " */\n");

            for (Def def : defSet)
            {
                // Entries that already carry a value are left out of this block.
                if (def.hasEmptyValue())
                {
                    Def.DefVal vec = def.getValue();
                    def = def.setValue(Def.DefValStd.STD_OFF);
                    Writer.define(fStd, def);
                    def.setValue(vec);
                }
            }

            // Puts back what define took out and starts a fresh removed set. For example, if
            // define wrote OSALARM, it sat in the removed set and was not written as STD_OFF
            // above; here it rejoins _propDefs, so the next file of this kind again expects it.
            switch (_defType)
            {
                case PROP:
                    _propDefs.addAll(_removedPropDefs);
                    _removedPropDefs = new HashSet<Def>();
                    break;
                case CFGC:
                    _cfgCDefs.addAll(_removedCfgCDefs);
                    _removedCfgCDefs = new HashSet<Def>();
                    break;
                case CFGH:
                    _cfgHDefs.addAll(_removedCfgHDefs);
                    _removedCfgHDefs = new HashSet<Def>();
                    break;
                default:
                    throw new Error();
            }
        }
    }
}
