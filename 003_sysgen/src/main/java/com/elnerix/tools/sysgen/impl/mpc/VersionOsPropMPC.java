/*
 * Writes C defines that describe the system timer and the second timer. Both public entry points
 * call one helper that takes the timer's name from a flag and reads that timer's TargetMCU
 * hardware settings from the OS element. The helper emits the timer-hardware define and, when set,
 * the channel, a shared eMIOS global prescaler and a freeze flag.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionBase;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public abstract class VersionOsPropMPC extends VersionBase
{    
    //---------------- CONSTRUCTOR -----------------    
	
	public VersionOsPropMPC (OilGenModel _model)
    {
        super (_model);
    }

    public abstract void genOSTPALMSOFFS(PrintWriter out,
            OilGenModelMPC.TPConfs configuration);

    public void genOsPropSysTimer(PrintWriter out)
    {
        genOsPropTimer( out, true );
    }

    public void genOsPropSecTimer(PrintWriter out)
    {
        genOsPropTimer( out, false );
    }

    private void genOsPropTimer(PrintWriter out, boolean sysTimer)
    {
        String name = (sysTimer ? "SysTimer" : "SecondTimer");
        Model modelLoc  = oilModel.model();                
        Element os = oilModel.getOs();        
                
        String hw = modelLoc.getValue(os, "TargetMCU." + name + ".TimerHardware");
        // "eMIOS0" is written as "eMIOS", so the later checks treat the two names alike.
        if (hw.equals("eMIOS0"))
        	hw = "eMIOS";
        if( sysTimer ){
            Writer.define (out, DefOsProp.OSTIM.setSuffix( hw ) );
        }else{
            // The second timer's hardware define gets suffix "2" before the hardware name.
            Writer.define (out, DefOsProp.OSTIM.setSuffix("2").setSuffix( hw ));
        }
        
        String ch = modelLoc.getValue(os, "TargetMCU." + name + ".TimerHardware.Channel");
        // The channel define is written only when a channel value is present.
        if(!ch.equals(""))
        {
            long chan = modelLoc.getValueLong(os, "TargetMCU." + name + ".TimerHardware.Channel");
            if( sysTimer ){
                Writer.define (out, DefOsProp.OSTIMCHAN.setValue( chan ) );
            }else{
                Writer.define (out, DefOsProp.OSTIM2CHAN.setValue( chan ));
            }
        }
            
        // A prescaler define is considered only for eMIOS or eMIOS1 hardware whose
        // GlobalMIOSPrescaler choice is "OS".
        if((hw.equals("eMIOS") || hw.equals("eMIOS1")) && 
                modelLoc.getValue(os, "TargetMCU." + name + ".TimerHardware.GlobalMIOSPrescaler").equals("OS")) {
            
            String val =  "TargetMCU." + name + ".TimerHardware.GlobalMIOSPrescaler.Value";
            // The prescaler define is written only while the matching property does not yet hold
            // an integer value.
            if(hw.equals("eMIOS") && !DefOsProp.OSMIOSGLOBALPRESCALER.isInt()){
                 Writer.define (out,  DefOsProp.OSMIOSGLOBALPRESCALER.setValue( modelLoc.getValue(os, val) ));
            }else if(hw.equals("eMIOS1")){
                if(!DefOsProp.OSMIOS1GLOBALPRESCALER.isInt()){
                    Writer.define (out,  DefOsProp.OSMIOS1GLOBALPRESCALER.setValue( modelLoc.getValue(os, val) ));
                }
            }
        }
        
        String freeze = modelLoc.getValue(os, "TargetMCU." + name + ".TimerHardware.Freeze");
        // The freeze define is written only for the exact value "TRUE".
        if( freeze.equals("TRUE"))
        {
            if( sysTimer ){
                Writer.define (out, DefOsProp.OSSYSTIMFREEZE );
            } else{
                Writer.define (out, DefOsProp.OSSECONDFREEZE );
            }
        }                
    }
}
