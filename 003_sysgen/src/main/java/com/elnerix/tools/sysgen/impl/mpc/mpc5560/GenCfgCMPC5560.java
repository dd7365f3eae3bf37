/*
 * Generates the MPC5560-specific parts of the OS configuration C source: TLB entry tables for
 * memory areas and OS code, per-application data tables and MAS pointer defines, counter and
 * hook-stack fields, and task and ISR stacks wrapped in memory-section defines. Regions read from
 * the model are split by calcSects and getSecLen into naturally aligned power-of-four pieces. Each
 * piece's length becomes a size word through the static sectSize map. genOSNTLBENTRIES rebuilds
 * the same section lists as genSections_c to count their entries. The @Override methods fill hooks
 * of GenCfgCMPC.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GeneratorMPC5560.Sect;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Var;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenCfgCMPC5560 extends GenCfgCMPC  {

	public GenCfgCMPC5560(OilGenModel _model) {
        super( _model );
    }

    /** TLB Memory Access Settings */
    static final long MAS2_E = (1L << 0); /* Endianness: Little */
    static final long MAS2_G = (1L << 1); /* Cache attributes: Guarded */
    static final long MAS2_M = (1L << 2); /* Coherency: multiprocessor support */
    static final long MAS2_I = (1L << 3); /* Memory Access: Inhibit (cache inhibit) */
    static final long MAS2_W = (1L << 4); /* Memory Access: Write through cache */
    static final long MAS2_VLE = (1L << 5); /* Variable Length Encoding */

	/* TLB Memory Access Settings */
	static final long MAS3_UX	=		(1L<<5);
	static final long MAS3_UW	=		(1L<<3);
	static final long MAS3_SX	=		(1L<<4);
	static final long MAS3_SW	=		(1L<<2);
	static final long MAS3_UR	=		(1L<<1);
	static final long MAS3_SR	=		(1L<<0);

    /**
     * Adds only a reference to OS<name>MASPTR; genOsApplNameDataSection defines that name for
     * every application, either as 0 or as the address of OS<name>MAS.
     */
    @Override
	protected void genMAS(String name, Array ar) {
    	ar.add( "OS" + name + "MASPTR", null );
	}


	@Override
	protected void addAppHookStack(Element app, Array ar) {
		ar.add( getAppHookStack( app ) );
	}


	@Override
	protected void addNoHookStack(Array ar) {
		ar.add( "0" );
	}


	/**
	 * Writes nothing unless memory protection is on. Otherwise it writes one OsHwTLBEntries array
	 * whose rows follow the order of sectionsPrm, then each area's sections in address order.
	 */
	@Override
	protected void genSections_c(PrintWriter cOut) {
		if ( !oilModel.isMemProtection() )
			return;

		Vector<Sect> sectExternalROM = getSection( oilModel.model(), oilModel.getOs(), "ExternalROM" );
		Vector<Sect> sectInternalROM = getSection( oilModel.model(), oilModel.getOs(), "InternalROM" );
		Vector<Sect> sectExternalRAM = getSection( oilModel.model(), oilModel.getOs(), "ExternalRAM" );
		Vector<Sect> sectInternalRAM = getSection( oilModel.model(), oilModel.getOs(), "InternalRAM" );
		Vector<Sect> sectBridgeA = getSection( oilModel.model(), oilModel.getOs(), "BridgeA" );
		Vector<Sect> sectBridgeB = getSection( oilModel.model(), oilModel.getOs(), "BridgeB" );
		Vector<Sect> sectOsCode = getSectCode( oilModel.model(), oilModel.getOs() );

		// Each entry pairs a section list with the PID text and the two flag words used in every
		// row built from it; only the OS code rows use OS_TRANS_SPACE instead of "0".
		SectionPrm[] sectionsPrm = {
			new SectionPrm( sectExternalROM, "0", 42L, 21L ),
			new SectionPrm( sectInternalROM, "0", 42L, 21L ),
			new SectionPrm( sectExternalRAM, "0", 42L, 21L ),
			new SectionPrm( sectInternalRAM, "0", 42L, 21L ),
			new SectionPrm( sectBridgeA, "0", 10L, 21L ),
			new SectionPrm( sectBridgeB, "0", 10L, 21L ),
			new SectionPrm( sectOsCode, "OS_TRANS_SPACE", 42L, 34L )
		};

		Array TLBEntries = new Array( DataTypeMPC.OSTLBENTRY.CONST(), "OsHwTLBEntries", null, 0, null );
		Vector<Sect> sects = new Vector<Sect>();

		for( SectionPrm secPrm : sectionsPrm ) {
			sects = secPrm.memAreaSects;
			if ( sects.size() > 0 )  {
				for( Sect s : sects ) {
					Array ar = new Array( DataTypeMPC.OSDWORD, "ar", null, 0, s.rem );
					// Each row holds three words: the size word OR the PID, the start OR the first
					// flag word, and the start OR the bracketed second flag word. The size word
					// comes from sectSize, so s.len must be one of its keys.
					ar.add( toHexString( sectSize2num(s.len) ) + " | " + secPrm.namePID );
					ar.add( toHexString( s.start ) + " | " + toHexString( secPrm.mas2 ) );
					ar.add( toHexString( s.start ) + " | (" + toHexString(  secPrm.mas3 ) + " )"  );
					TLBEntries.add( ar );
				}
			}
		}
		Writer.var( cOut, TLBEntries, 0 );
	}

	/**
	 * Returns an empty list unless the OS Code value is "TRUE". Each Code attribute then yields
	 * the sections of a region at its Offset plus the base address of its MemArea. Size is
	 * truncated to 32 bits by the int cast.
	 */
	private static Vector<Sect> getSectCode( Model model, Element os ) {
		Vector<Sect> sects = new Vector<Sect>();
		if ( ! model.getValue( os, "Code" ).equals( "TRUE" ) )
			return sects;

		for( Element sect : model.getAttrs( os, "Code", false ) ) {
			String memAreaName = model.getValue( sect, "MemArea" );
			long baseAddr = getMemAreaAddress( model, os, memAreaName );
			BigInteger addr = getBigInteger( model.getValueLong( sect, "Offset" ) + baseAddr + "" );
			long len = (int)model.getValueLong( sect, "Size" );
			sects.addAll( calcSects( addr, len, "Code" ) );
		}
		return sects;
	}

	//	Number of TLB entries for all memory areas
	protected static int genOSNTLBENTRIES( Model model, Element os ) {

		// Builds the same seven lists as genSections_c and sums their sizes, which gives the
		// number of OsHwTLBEntries rows when memory protection is on. The flag words differ here
		// but do not affect the count, and this method does not check memory protection itself.
		Vector<Sect> sectExternalROM = getSection( model, os, "ExternalROM" );
		Vector<Sect> sectInternalROM = getSection( model, os, "InternalROM" );
		Vector<Sect> sectExternalRAM = getSection( model, os, "ExternalRAM" );
		Vector<Sect> sectInternalRAM = getSection( model, os, "InternalRAM" );
		Vector<Sect> sectBridgeA = getSection( model, os, "BridgeA" );
		Vector<Sect> sectBridgeB = getSection( model, os, "BridgeB" );
		Vector<Sect> sectOsCode = getSectCode( model, os );

		SectionPrm[] sectionsPrm = {
				new SectionPrm( sectExternalROM, "0", 42L, 59L ),
				new SectionPrm( sectInternalROM, "0", 42L, 55L ),
				new SectionPrm( sectExternalRAM, "0", 42L, 55L ),
				new SectionPrm( sectInternalRAM, "0", 42L, 63L ),
				new SectionPrm( sectBridgeA, "0", 10L, 21L ),
				new SectionPrm( sectBridgeB, "0", 10L, 21L ),
				new SectionPrm( sectOsCode, "OS_TRANS_SPACE", 42L, 34L )
		};

		int res = 0;

		for( SectionPrm secPrm : sectionsPrm ) {
			res += secPrm.memAreaSects.size();
		}
		return res;
	}

	private static Vector<Sect> getSection( Model model, Element os, String memAreaName ) {
		return getSectionFromMemArea( model, os, memAreaName );
	}

	/**
	 * Yields sections only when the TargetMCU.<area> attribute exists, its value is "TRUE" and the
	 * area size is positive. The whole area is then split by calcSects and tagged with the area
	 * name.
	 */
	public static Vector<Sect> getSectionFromMemArea( Model model, Element os, String memAreaName ) {
		Vector<Sect> sects = new Vector<Sect>();
		Vector<Element> vecRes = model.getAttrs( os, "TargetMCU." + memAreaName, false );
		if ( vecRes.size() > 0  &&
		              model.getValue( os, "TargetMCU." + memAreaName ).equals( "TRUE" ) ) {
			BigInteger addr = new BigInteger( String.format( "%d", getMemAreaAddress( model, os, memAreaName ) ) );
			long len = getMemAreaSize( model, os, memAreaName );
			if (len > 0) {
				sects.addAll( calcSects( addr, len, memAreaName ) );
			}
		}
		return sects;
	}

	/**
	 * Application data starts at the area address plus AppDataOffset; for example, address
	 * 0x40000000 with offset 0x2000 gives 0x40002000.
	 */
	public static long getBaseAddr( Model model, Element os, String memAreaName ) {
		long addr = getMemAreaAddress( model, os, memAreaName );
		long offset = model.getValueLong( os, "TargetMCU." + memAreaName + ".AppDataOffset" );
        return addr + offset;
	}


	/**
	 * Places application data back to back in sorted order, from the InternalRAM base when MemArea
	 * is "InternalRAM" and from the ExternalRAM base otherwise. For example, base 0x1000 with two
	 * internal applications of 0x800 bytes gives 0x1000 and 0x1800, because the cursor advances by
	 * the raw DataSize.
	 */
	@Override
	protected void genOsApplNameDataSection(PrintWriter cOut) {
		int index = 0;
		Array OsAppDataArea = new Array( DataTypeMPC.OSAPPDATAAREA.CONST(), "OsAppDataArea", null, 0, null );
		long addrInt = getBaseAddr( oilModel.model(), oilModel.getOs(), "InternalRAM" );
		long addrExt = getBaseAddr( oilModel.model(), oilModel.getOs(), "ExternalRAM" );

		for ( Element app : oilModel.getAppListSorted() ) {
			String name = Model.getObjName( app );
			long len = (int)oilModel.model().getValueLong( app, "DataSize" );
			long addr = 0;
			if ( oilModel.model().getValue( app, "MemArea" ).equals( "InternalRAM" ) ) {
				addr = addrInt;
				addrInt += len;
			} else {
				addr = addrExt;
				addrExt += len;
			}

			Vector<Sect> dataSects = calcSects( new BigInteger( "" + addr ), len, Model.getObjName( app ) );
			// Only the first getCountNoTrustedApps applications in sorted order get an
			// OsAppDataArea row of start address and aligne4k length. The array is written after
			// the loop, and only if it has rows.
			if ( index < oilModel.getCountNoTrustedApps() ) {
				Array ar = new Array( DataTypeMPC.OSDWORD, "ar", name, 0, null );
				ar.add( toHexString( addr ) );
				ar.add( toHexString( GeneratorMPC5560.aligne4k(len) ) );
				OsAppDataArea.add( ar );
				index++;
			}
			Define.Def OsApplNameMASPTR		= new Define.Def( "OS" + name + "MASPTR", null );
			// When TRUSTED is anything but "FALSE", or there are no sections, the define is 0.
			// Otherwise the TLB array is written first, then OS<name>MAS holding that array and
			// its entry count, and the define takes that struct's address.
			if ( ! oilModel.model().getValue( app, "TRUSTED" ).equals( "FALSE" )
					|| dataSects.size() == 0 ) {
				OsApplNameMASPTR = OsApplNameMASPTR.setValue( 0 );

			} else {
				Array OSApplNameDataSection = new Array( DataTypeMPC.OSTLBENTRY.CONST(), "OS" + name + "DataSection", null, 0, null );
				for(Sect s : dataSects) {
					Array ar = new Array( DataTypeMPC.OSDWORD, "ar", null, 0, s.rem );
					ar.add( toHexString( sectSize2num( s.len ) ) + " | OS_TRANS_SPACE" );
					ar.add( toHexString( s.start ) + " | (" + toHexString( 10L ) + ")" );
					ar.add( toHexString( s.start ) + " | (" + toHexString( 42L ) + " )" );
					OSApplNameDataSection.add( ar );
				}
				Writer.var( cOut, OSApplNameDataSection, 0 );

				Var OsApplNameMAS = new Var( DataTypeMPC.OSMASPTR.CONST(), "OS" + name + "MAS", null );
				OsApplNameMAS.set( "{ OS" + name + "DataSection, " + dataSects.size() + " }" );
				Writer.var( cOut, OsApplNameMAS,  0 );
				OsApplNameMASPTR = OsApplNameMASPTR.setValue( "&OS" + name + "MAS" );
			}

			Writer.define( cOut, OsApplNameMASPTR );
		}
		if ( index > 0 ) {
			Writer.var( cOut, OsAppDataArea,  0 );
		}

	}

	/** Calculate sections from memory area */
	private static Vector<Sect> calcSects( BigInteger addr, long len, String rem ) {
		// Passes len through aligne4k, then cuts the region greedily into the largest piece
		// getSecLen allows at the current address, advancing by that piece. For example, 32 KB at
		// 0x10000 yields 16 KB pieces at 0x10000 and 0x14000.
		len = GeneratorMPC5560.aligne4k(len);
		Vector<Sect> res = new Vector<Sect>();
		while( len > 0 ) {
			long l = getSecLen( addr, len );
			res.add( new Sect( addr, l, rem ) );
			addr = addr.add( new BigInteger(  "" + l ) );
			len -= l;
		}
		return res;
	}

	/**
	 * Climbs by factors of four from 4 KB while the address bits at res and 2*res are clear,
	 * stopping at the first set bit or past 256 MB. It then divides by four until the size fits
	 * len. At 0x10000 the climb stops at 64 KB; with len 32 KB the result drops to 16 KB.
	 */
	private static int getSecLen( BigInteger addr, long len ) {
		int res = 4*1024;

		while ( res <= 256*1024*1024 ) {
			BigInteger v = addr.and( new BigInteger(Long.toString(res*3)) );
			if ( !v.equals( new BigInteger( "0" ) ) ) {
				break;
			}
			res <<= 2;
		}

		while ( res > len ) {
			res >>>= 2;
		}
		return res;
	}


	/**
	 * A length with no key in sectSize gives null, and unboxing that null throws
	 * NullPointerException.
	 */
	private long sectSize2num( long l ) {
		return sectSize.get( new Long(l) );
	}

	/**
	 * Keys are the nine power-of-four sizes from 4 KB to 256 MB that getSecLen returns for lengths
	 * from 4 KB to below 1 GB. Values are the first word of each TLB row.
	 */
	static Map<Long, Long> sectSize = new HashMap<Long, Long>();
	static {
		sectSize.put( new Long( 4*1024l ), 0xC0000100l );
		sectSize.put( new Long( 16*1024l ), 0xC0000200l );
		sectSize.put( new Long( 64*1024l ), 0xC0000300l );
		sectSize.put( new Long( 256*1024l ), 0xC0000400l );
		sectSize.put( new Long( 1024*1024l ), 0xC0000500l );
		sectSize.put( new Long( 4*1024*1024l ), 0xC0000600l );
		sectSize.put( new Long( 16*1024*1024l ), 0xC0000700l );
		sectSize.put( new Long( 64*1024*1024l ), 0xC0000800l );
		sectSize.put( new Long( 256*1024*1024l ), 0xC0000900l );
	}


	/**
	 * When applications are used, appends the name of the application owning this counter as the
	 * appId field; otherwise no field is added.
	 */
	@Override
	protected void genCounters_c_specific(Array ar, Element ctr, String name) {
		if( oilModel.isUseApplications() ) {
			String appId = Model.getObjName( oilModel.getApp("COUNTER", name) );
			ar.add( appId, "appId" );
		}
	}

	/**
	 * All task stacks sit between the stack-section define and the switch back to the data
	 * section. Tasks without a stack are skipped, and each stack is bracketed by genSectionStack
	 * with true before it and false after it.
	 */
	@Override
	protected void genOsTaskNameStack(PrintWriter cOut) {
        genStackPragmaSegStart(cOut);
		
        for (Element task : oilModel.getTaskList()) {
			String name = Model.getObjName(task);
			if (!oilModel.taskHasStack(task)) continue;
			GenCfgHMPC5560.genSectionStack(cOut, name, true, true, oilModel);
			Var OsTaskNameStack = GenCfgHMPC5560.getOsStackForRunnable(name);
			Writer.var(cOut, OsTaskNameStack, 0);
			GenCfgHMPC5560.genSectionStack(cOut, name, true, false, oilModel);
		}
        genDataPragmaSegStart(cOut);
		
	}

	@Override
	protected void genOsIsrNameStack(PrintWriter cOut) {
		// The section switch is written whenever ISR2s exist, but the stacks inside it are written
		// only when memory protection is on.
		if (oilModel.getIsr2List().size() > 0) {
		
			genStackPragmaSegStart(cOut);
			for (Element isr : oilModel.getIsr2List()) {
				String name = Model.getObjName(isr);
				if (oilModel.isMemProtection()) {
					GenCfgHMPC5560.genSectionStack(cOut, name, false, true, oilModel);
					Var OsTaskNameStack = GenCfgHMPC5560.getOsStackForRunnable(name);
					Writer.var(cOut, OsTaskNameStack, 0);
					GenCfgHMPC5560.genSectionStack(cOut, name, false, false, oilModel);
				}
			}
			genDataPragmaSegStart(cOut);
		}
	}

	/**
	 * Writes the section define and then the output of GenMemMapH.genOsSection, in that order.
	 * genDataPragmaSegStart does the same for OS_START_SEC_VAR_UNSPECIFIED after a blank line.
	 */
	protected void genStackPragmaSegStart( PrintWriter cOut ) {
		Define.Def def = new Define.Def( "OSSTACK_START_SEC_VAR_UNSPECIFIED", null );
		Writer.define(cOut, def);
		GenMemMapH.genOsSection(cOut);
	}

	protected void genDataPragmaSegStart( PrintWriter cOut ) {
		Define.Def def = new Define.Def( "OS_START_SEC_VAR_UNSPECIFIED", null );
		cOut.println();
		Writer.define(cOut, def);
		GenMemMapH.genOsSection(cOut);
	}

}
