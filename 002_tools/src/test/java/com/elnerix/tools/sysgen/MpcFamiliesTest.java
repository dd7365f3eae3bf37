package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation for the MPC release families other than 4.0.92 (V2 2.1.23, V3 3.0.61, V4 4.0.69,
 * SC66734 4.0.89/4.2.94) with the shipped oin/os_&lt;osBuild&gt;.oin files. Every run starts behind the
 * licence check: the options are parsed as on the command line, the configuration is read with the
 * release's model and Release.generate() follows, as AutoGen.run does after the check.
 */
public class MpcFamiliesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public SgRun sg = new SgRun(tmp);

	private static String res(String name) throws Exception {
		return SgRun.resource("/mpc/" + name).getPath();
	}

	private String variant(String input, String... edits) throws Exception {
		return sg.variant("/mpc/" + input, edits).getPath();
	}

	/** Generates into a fresh folder and returns Os_cfg.c, Os_cfg.h, Os_prop.h and Os_memmap.h. */
	private String[] generate(String osBuild, String input) throws Exception {
		File out = tmp.newFolder();
		sg.release(osBuild);
		boolean ok = sg.generate("-i", SgRun.OIN_DIR, "-c", new File(out, "Os_cfg.c").getPath(), "-h",
				new File(out, "Os_cfg.h").getPath(), "-p", new File(out, "Os_prop.h").getPath(), "-m",
				out.getPath(), input);
		assertTrue(sg.log(), ok);
		String[] files = { "Os_cfg.c", "Os_cfg.h", "Os_prop.h", "Os_memmap.h" };
		for (int i = 0; i < files.length; i++) {
			files[i] = Files.readString(new File(out, files[i]).toPath());
		}
		return files;
	}

	/**
	 * The inputs of all families hold the same objects: three tasks, an ISR on IRQ 65, counter
	 * CntMain driven by the system timer (16000 kHz x 4, Period 1000000 ns), an autostarted alarm setting
	 * EvWake, resource ResBus, and the autostarted schedule table SchMain on CntMain: TaskLow activated
	 * and EvWake set for TaskHigh at 0, TaskIdle activated at 40, length 100, start at 7.
	 */
	private static void assertCarriesInput(String[] out, String feature, String mcu, String osBuild) {
		String c = out[0], h = out[1], prop = out[2], memmap = out[3];
		assertTrue(c, c.contains("(OSTASKENTRY) &FuncTaskLow") && c.contains("OSTSKNONPREEMPT"));
		assertTrue(c, c.contains("65U,") && c.contains("(TickType)50U") && c.contains("(TickType)100U"));
		assertTrue(c, c.contains("(TickType) (0xfa0U), /* maximum allowed counter value */"));
		// V3 and V4 write the type of an autostarted alarm, V2 has none
		assertEquals(c, !osBuild.startsWith("2."), c.contains("OSALMRELATIVE, /* The type of autostart alarm */"));
		assertFalse(c, c.contains("OSALMnull"));
		// one entry per action: next entry, task id and event, delay to the next expiry point
		int at = Math.max(0, c.indexOf("OSSchMain_actions[] ="));
		assertEquals(c, "OSSchMain_actions[]={{&OSSchMain_actions[1U],{1U,0U,},0U,},{&OSSchMain_actions[2U],{0U,EvWake,},40U,},"
				+ "{&OSSchMain_actions[0U],{2U,0U,},60U,},", c.substring(at, c.indexOf("};", at)).replaceAll("/\\*.*?\\*/|\\s|\\(OSSCTEPREF\\)", ""));
		assertTrue(c, c.contains("{ 0U, /* sctIndex */7U, /* offset */"));
		assertTrue(h, h.contains("#define TaskHigh ((TaskType)OS_MKOBJID(OBJECT_TASK, 0U))"));
		assertTrue(h, h.contains("#define OSTaskHighSTKSIZE 512U"));
		assertTrue(h, h.contains("#define IsrCanPRIORITY 7U"));
		assertTrue(h, h.contains("#define ResBus ((ResourceType)OS_MKOBJID(OBJECT_RESOURCE, 0U))"));
		assertTrue(h, h.contains("#define EvWake ((EventMaskType)1U)"));
		assertTrue(h, h.contains("#define AlmWake ((AlarmType)OS_MKOBJID(OBJECT_ALARM, 0U))"));
		assertTrue(h, h.contains("#define OSTICKSPERBASE_CntMain 10UL"));
		assertTrue(h, h.contains("#define ModeA ((AppModeType)0U)"));
		assertTrue(prop, prop.contains("#define OSEXTSTATUS") && prop.contains("#define OSECC1"));
		assertTrue(prop, prop.contains("#define OSNTSKS 3U") && prop.contains("#define OSISRSTACKSIZE 96U"));
		assertTrue(prop, prop.contains("#define OSSYSTIMER") && prop.contains("#define OSTIMMODULO 64000U"));
		assertTrue(prop, prop.contains("#define OS" + feature) && prop.contains("#define OS" + mcu));
		assertTrue(memmap, memmap.contains("Memory map file"));
		for (String f : out) {
			assertTrue(f, f.contains("The implementation that was used is: AUTOSAR_" + feature));
			assertTrue(f, f.contains("Build " + osBuild));
		}
	}

	@Test
	public void mpcV2Generates() throws Exception {
		String[] out = generate("2.1.23", res("app_2.1.23.oil"));
		assertCarriesInput(out, "MPC5560", "MPC5561", "2.1.23");
		assertTrue(out[2], out[2].contains("#define OSTIMDEC"));
		// 2.1.56 runs on the same path (MPC5600 V2 verifier and generator)
		assertTrue(sg.log(), verify("2.1.56", res("app_2.1.23.oil")));
	}

	@Test
	public void mpcV3Generates() throws Exception {
		String[] out = generate("3.0.61", res("app_3.0.61.oil"));
		assertCarriesInput(out, "MPC5600", "MPC5604B", "3.0.61");
		assertTrue(out[2], out[2].contains("#define OSTIMSTM"));
		// a hardware counter on STM runs without a modulo: no OSTIMMODULO define
		out = generate("3.0.61", variant("app_3.0.61.oil", "SWCOUNTER", "HWCOUNTER", "MINCYCLE = 3;", "MINCYCLE = 3; TYPE = HARDWARE;"));
		assertTrue(out[2], out[2].contains("#define OSTIMPRESCALER 255U") && !out[2].contains("OSTIMMODULO"));
	}

	@Test
	public void mpcV4Generates() throws Exception {
		String[] out = generate("4.0.69", res("app_4.0.69.oil"));
		assertCarriesInput(out, "MPC5600", "MPC5604B", "4.0.69");
		assertTrue(out[2], out[2].contains("#define OSTIMSTM"));
		// a size above the signed 32-bit range is written as it is
		out = generate("4.0.69", variant("app_4.0.69.oil", "STACKSIZE = 512;", "STACKSIZE = 3000000000;"));
		assertTrue(out[1], out[1].contains("#define OSTaskHighSTKSIZE 3000000000U"));
	}

	@Test
	public void sc66734Generates() throws Exception {
		String[] out = generate("4.0.89", res("app_4.0.89.oil"));
		assertCarriesInput(out, "SC66734", "SC667349", "4.0.89");
		// STM0 channel 1 of the SC667349 interrupt table
		assertTrue(out[0], out[0].contains("OSISRSystemTimer, /* actual ISR function */"));
	}

	private boolean verify(String osBuild, String input) throws Exception {
		sg.release(osBuild);
		return sg.generate("-t", "-i", SgRun.OIN_DIR, input);
	}

	/** -t stops after verification; each family's verifier adds its own rule. */
	@Test
	public void familyVerifiersAddTheirRules() throws Exception {
		// V2 (MPC5560): SC3 and SC4 are refused on every MCU
		assertFalse(verify("2.1.23", variant("app_2.1.23.oil", "STATUS = EXTENDED;", "SCALABILITYCLASS = SC3;")));
		assertTrue(sg.log(), sg.log().contains("3149: SC3 and SC4 are not supported"));
		// the common rule on the type of an autostarted alarm: a RELATIVE one needs an ALARMTIME
		sg.clearLog();
		assertFalse(verify("2.1.23", variant("app_2.1.23.oil", "ALARMTIME = 50;", "ALARMTIME = 0;")));
		assertTrue(sg.log(), sg.log().contains("error 0805: The alarm time of an autostarted alarm"));
		// V3 (MPC5600): only on MPC5604P, MPC5604E and MPC5668G
		sg.clearLog();
		verify("3.0.61", variant("app_3.0.61.oil", "STATUS = EXTENDED;", "SCALABILITYCLASS = SC3;"));
		assertFalse(sg.log(), sg.log().contains("3149:"));
		sg.clearLog();
		assertFalse(verify("3.0.61", variant("app_3.0.61.oil", "MPC5604B", "MPC5604P", "STATUS = EXTENDED;", "SCALABILITYCLASS = SC3;")));
		assertTrue(sg.log(), sg.log().contains("3149: SC3 and SC4 are not supported"));
		// V4 (MPC5600): its list includes MPC5602D
		sg.clearLog();
		assertFalse(verify("4.0.69", variant("app_4.0.69.oil", "MPC5604B", "MPC5602D", "STATUS = EXTENDED;", "SCALABILITYCLASS = SC3;")));
		assertTrue(sg.log(), sg.log().contains("3149: SC3 and SC4 are not supported"));
		// SC66734: the IRQ must be an input of the SC667349 interrupt controller (IRQ 24 is not)
		sg.clearLog();
		assertFalse(verify("4.0.89", variant("app_4.0.89.oil", "IrqNumber = 65;", "IrqNumber = 24;")));
		assertTrue(sg.log(), sg.log().contains("IrqNumber = 24"));
	}

	/** -Y compares a second SC66734 configuration after both pass verification. */
	@Test
	public void sc66734ComparesTwoConfigurations() throws Exception {
		String base = res("app_4.0.89.oil");
		String other = variant("app_4.0.89.oil", "STATUS = EXTENDED;", "STATUS = EXTENDED; MasterCore = 1;",
				"STM0 { Channel = 1; }", "STM1 { Channel = 1; }", "IrqNumber = 65;", "IrqNumber = 66;");
		sg.release("4.2.94");
		assertTrue(sg.log(), sg.generate("-i", SgRun.OIN_DIR, "-Y", other, base) && sg.compare());
		assertTrue(sg.log(), sg.log().contains("=== Comparing OS configurations"));

		sg.clearLog();
		String clash = variant("app_4.0.89.oil", "STATUS = EXTENDED;", "STATUS = EXTENDED; MasterCore = 1;");
		assertFalse(sg.generate("-i", SgRun.OIN_DIR, "-Y", clash, base) && sg.compare());
		assertTrue(sg.log(), sg.log().contains("Conflicting timer modules: SysTimer uses the same timer module = STM0"));
		assertTrue(sg.log(), sg.log().contains("Conflicting interrupt lines: IsrCan uses the same IRQ line = 65"));
	}
}
