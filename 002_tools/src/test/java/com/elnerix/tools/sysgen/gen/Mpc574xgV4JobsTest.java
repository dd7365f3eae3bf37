package com.elnerix.tools.sysgen.gen;

import static com.elnerix.tools.sysgen.SgRun.OIN_DIR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SgRun;
import com.elnerix.tools.sysgen.rel.Release;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs of release 4.0.92 (MPC574xG, V4) on the shipped oin/os_4.0.92.oin. Reading and the dumps run
 * through AutoGen.run; the jobs behind the licence check take AutoGen.run's path after it: the
 * command line parsed by AutoGen, the model read, Release.generate() and the -Y comparison.
 */
public class Mpc574xgV4JobsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public SgRun sg = new SgRun(tmp);

	private static File resource(final String name) throws Exception
	{
		return SgRun.resource("/mpc574xg/" + name);
	}

	private static String text(final File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	private File variant(final String resource, final String... replace) throws Exception
	{
		return sg.variant("/mpc574xg/" + resource, replace);
	}

	private String[] outputs(final String... more)
	{
		final String dir = tmp.getRoot().getPath();
		final String[] args = { "-i", OIN_DIR, "-c", dir + "/Os_cfg.c", "-h", dir + "/Os_cfg.h", "-p",
				dir + "/Os_prop.h", "-m", dir };
		final String[] all = Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		return all;
	}

	private String output(final String name) throws Exception
	{
		return text(new File(tmp.getRoot(), name));
	}

	@Test
	public void readsAndChecksConfiguration() throws Exception
	{
		// a valid input is read and validated; the run then stops at the licence check
		assertEquals(ExitStatus.FAIL9.ordinal(), sg.run("-i", OIN_DIR, resource("app.oil").getPath()));
		assertFalse(sg.log(), sg.log().contains("error 3"));

		final String[][] rules = {
				{ "    EVENT EvData", "    MESSAGE Msg1;\n    EVENT EvData", "app.oil(56): error 3009: Object type 'MESSAGE'" },
				{ "PRIORITY = 7;", "PRIORITY = 7; DEADLINE = 5;", "app.oil(19): error 3000: Attribute 'DEADLINE'" },
				{ "ISRPRIORITY = 5;", "ISRPRIORITY = 99;", "app.oil(10): error 3021: The attribute value 99 is out of range" },
				{ "TASK = TaskCyclic; };\n        AUTOSTART", "TASK = TaskLost; };\n        AUTOSTART",
						"app.oil(48): error 3013: An invalid reference to object named 'TaskLost' of 'TASK' type" },
				{ "        PRIORITY = 3;\n", "", "app.oil(30): error 3014: Attribute 'PRIORITY' shall be defined" } };
		for (String[] rule : rules)
		{
			sg.clearLog();
			final File bad = variant("app.oil", rule[0], rule[1]);
			assertEquals(rule[2], ExitStatus.FAIL7.ordinal(), sg.run("-i", OIN_DIR, bad.getPath()));
			assertTrue(sg.log(), sg.log().contains(rule[2]));
		}
	}

	@Test
	public void dumpsModelAsXmlAndOil() throws Exception
	{
		final File xml = tmp.newFile("app.xml");
		final File oil = tmp.newFile("dump.oil");
		sg.run("-i", OIN_DIR, "-x", xml.getPath(), "-g", oil.getPath(), resource("app.oil").getPath());

		final String dom = text(xml);
		assertTrue(dom, dom.contains("<implementation file=") && dom.contains("name=\"AUTOSAR_MPC574xG\""));
		assertTrue(dom, dom.matches("(?s).*<object name=\"TaskInit\" type=\"TASK\">\\s*<attribute name=\"PRIORITY\" value=\"12\"/>.*"));
		final String dump = text(oil);
		assertTrue(dump, dump.contains("#include \"os_4.0.92.oin\"") && dump.contains("IrqNumber = 300;"));

		// the OIL dump reads back to the same model
		final File xml2 = tmp.newFile("dump.xml");
		sg.run("-i", OIN_DIR, "-x", xml2.getPath(), oil.getPath());
		assertEquals(dom, text(xml2));
	}

	@Test
	public void generatesConfigurationFiles() throws Exception
	{
		assertTrue(sg.log(), sg.generate(outputs(resource("app.oil").getPath())));

		// task ids follow PRIORITY, highest first, whatever the order in the input
		final String cfgH = output("Os_cfg.h");
		assertTrue(cfgH, cfgH.contains("#define TaskInit ((TaskType)OS_MKOBJID(OBJECT_TASK, 0U))"));
		assertTrue(cfgH, cfgH.contains("#define TaskCyclic ((TaskType)OS_MKOBJID(OBJECT_TASK, 1U))"));
		assertTrue(cfgH, cfgH.contains("#define TaskEvent ((TaskType)OS_MKOBJID(OBJECT_TASK, 2U))"));
		assertTrue(cfgH, cfgH.contains("#define IsrCanPRIORITY 4U"));
		assertTrue(cfgH, cfgH.contains("#define ResShared ((ResourceType)OS_MKOBJID(OBJECT_RESOURCE, 0U))"));
		assertTrue(cfgH, cfgH.contains("#define EvData ((EventMaskType)1U)"));
		assertTrue(cfgH, cfgH.contains("#define AlarmCyclic ((AlarmType)OS_MKOBJID(OBJECT_ALARM, 0U))"));
		assertTrue(cfgH, cfgH.contains("#define OSMAXALLOWEDVALUE_SysCounter ((TickType)0xffffU)"));
		assertTrue(cfgH, cfgH.contains("#define SchedMain ((ScheduleTableType)OS_MKOBJID(OBJECT_SCHEDULETABLE, 0U))"));

		final String cfgC = output("Os_cfg.c");
		assertTrue(cfgC, cfgC.matches("(?s).*0U \\| OSTSKACTIVATE, [^\\n]*\\n[^\\n]*\\n\\s*\\}, /\\* TaskInit \\*/.*"));
		assertTrue(cfgC, cfgC.matches("(?s).*OS_isr_IsrCan, [^}]*300U, [^}]*4U\\|0x80U, .*"));
		assertTrue(cfgC, cfgC.matches("(?s).*\\(TickType\\)10U, [^}]*\\(TickType\\)100U, [^}]*\\}, /\\* AlarmCyclic \\*/.*"));
		assertTrue(cfgC, cfgC.contains("{ 0U, /* sctIndex */5U, /* offset */OSSCTRELATIVE, /* type */ }, /* SchedMain */"));
		// an entry per expiry-point action: task id, event, delay to the next expiry point
		assertTrue(cfgC, cfgC.matches("(?s).*\\{ 1U, [^}]*0U, [^}]*\\}, /\\* action \\*/\\s*100U, [^}]*\\}, /\\* TaskCyclic TASKACTIVATION \\*/.*"));
		assertTrue(cfgC, cfgC.matches("(?s).*\\{ 2U, [^}]*EvData, [^}]*\\}, /\\* action \\*/\\s*100U, [^}]*\\}, /\\* TaskEvent EVENTSETTING \\*/.*"));

		final String prop = output("Os_prop.h");
		assertTrue(prop, prop.contains("#define OSMPC5748G "));
		assertTrue(prop, prop.contains("#define OSNTSKS 3U "));
		assertTrue(prop, prop.contains("#define OSNUSERALMS 2U "));
		assertTrue(prop, prop.contains("#define OSNSCTS 1U "));
		assertTrue(prop, prop.contains("#define OSINTRAMADDR (0x40020000U) "));
		assertTrue(prop, prop.contains("#define OSECC1 ") && !prop.contains("STD_O"));
		assertTrue(output("Os_memmap.h").contains("APP_START_SEC_CODE"));
		assertFalse(new File(tmp.getRoot(), "Ioc.h").exists());
	}

	@Test
	public void timerModuloCountsPeripheralDividers() throws Exception
	{
		// 160 MHz / SystemPeripheralDivider 2: a 5 ms PIT counts 400000
		final File app = variant("app.oil", "            InternalRAM", "            SystemPeripheralDivider = 2;\n"
				+ "            SecondTimer = SWCOUNTER { TimerHardware = PIT; COUNTER = Cnt2; Period = 5000000; };\n            InternalRAM",
				"    ALARM AlarmCyclic", "    COUNTER Cnt2 { MAXALLOWEDVALUE = 100; TICKSPERBASE = 1; MINCYCLE = 1; };\n    ALARM AlarmCyclic");
		assertTrue(sg.log(), sg.generate(outputs(app.getPath())));
		assertTrue(output("Os_prop.h"), output("Os_prop.h").contains("#define OSTIM2MODULO 400000U "));
		assertTrue(output("Os_cfg.h"), output("Os_cfg.h").contains("#define OSTICKDURATION2 5000000UL "));
		assertFalse(sg.log(), sg.log().contains("warning 0775"));
	}

	@Test
	public void leavesOutEmptyDefines() throws Exception
	{
		assertTrue(sg.log(), sg.generate(outputs("-z", resource("app.oil").getPath())));

		final String prop = output("Os_prop.h");
		assertTrue(prop, prop.contains("#define OSECC1 STD_ON "));
		assertTrue(prop, prop.contains("#define OSBCC1 STD_OFF"));
	}

	@Test
	public void printsTimerInformation() throws Exception
	{
		assertTrue(sg.log(), sg.generate(outputs("-T", resource("app.oil").getPath())));

		assertTrue(sg.log(), sg.log().contains("app.oil(7): information 3150: Timer 'STM0' is used internally by the OS"));
	}

	@Test
	public void writesOrtiThroughItsGenerator() throws Exception
	{
		final File ort = new File(tmp.getRoot(), "app.ort");
		final File app = variant("app.oil", "STATUS = EXTENDED;", "STATUS = EXTENDED; DEBUG_LEVEL = 1;");
		assertTrue(sg.log(), sg.generate(outputs("-o", ort.getPath(), app.getPath())));

		// the ORTI licence is refused by the stand-in, so the generator skips the file ...
		assertTrue(sg.log(), sg.log().contains("warning 0500: An ORTI license is not found"));
		assertFalse(ort.exists());

		// ... that its ORTI generator writes when called as the generator would
		final SgWriter writer = SgWriter.getInstance(AutoGen.ortiFile);
		Release.getCurrentRelease().getGenerator().getGenORTI().generate(writer);
		assertTrue(writer.closeFile());
		final String orti = text(ort);
		assertTrue(orti, orti.contains("IMPLEMENTATION ORTI_AUTOSAR_MPC574xG {"));
		assertTrue(orti, orti.matches("(?s).*\"TaskInit\" = 0,\\s*\"TaskCyclic\" = 1,\\s*\"TaskEvent\" = 2,.*"));
		assertTrue(orti, orti.matches("(?s).*\"12\" = 0,\\s*\"7\" = 1,\\s*\"3\" = 2\\s*\\] RUNNINGTASKPRIORITY.*"));
		// TaskEvent waits for events: 1 while waiting, else 2 when ready and 3 when suspended
		assertTrue(orti, orti.contains("((OsTaskTable[2].status & 0x04) == 0) * (((OsTaskTable[2].status & 0x10) != 0) * 2 + "
				+ "((OsTaskTable[2].status & 0x10) == 0) * 3) )"));
	}

	@Test
	public void writesIocHeaderForIocObjects() throws Exception
	{
		final File lcf = new File(tmp.getRoot(), "out.dld");
		assertTrue(sg.log(), sg.generate(outputs("-L", resource("diab.dld").getPath(), "-M", lcf.getPath(),
				resource("ioc.oil").getPath())));

		final String ioc = output("Ioc.h");
		assertTrue(ioc, ioc.contains("#define IocRead_IocSpeed(DataRef) OSIocRead(0U, (OSBYTEPTR) DataRef)"));
		assertTrue(ioc, ioc.contains("IocWrite_IocSpeed(uint32 Data)"));
		assertTrue(output("Os_prop.h").contains("#define OSNIOCBUFFERS 1U "));
	}

	@Test
	public void initialisesGroupedIocDataThroughItsMemberType() throws Exception
	{
		// a brace INIT_VALUE of one of two data properties is copied from a temp of that property's type
		final File ioc = variant("ioc.oil", "DATA_PROPERTIES = DATA_PROPERTY { DataTypeName = \"uint32\"; };",
				"DATA_PROPERTIES = DATA_PROPERTY { DataTypeName = \"Pair\"; INIT_VALUE = \"{1, 2}\"; DATA_PROPERTY_INDEX = 1; };\n"
						+ "        DATA_PROPERTIES = DATA_PROPERTY { DataTypeName = \"uint32\"; DATA_PROPERTY_INDEX = 2; };");
		assertTrue(sg.log(), sg.generate(outputs(ioc.getPath())));
		final String cfgC = output("Os_cfg.c");
		assertTrue(cfgC, cfgC.contains("const Pair temp = {1, 2};"));
		assertTrue(cfgC, cfgC.contains("memcpy(&OsIocBuffer_IocSpeed.Data1, &temp, sizeof(temp));"));
	}

	@Test
	public void iocWithoutSenderFailsVerification() throws Exception
	{
		final File ioc = variant("ioc.oil", "        SENDER = SENDER_PROPERTIES { SND_OSAPPLICATION = AppSend; };\n", "");
		assertFalse(sg.log(), sg.generate("-i", OIN_DIR, "-t", ioc.getPath()));
		assertTrue(sg.log(), sg.log().contains("error 0116: One 'SENDER' shall be defined"));
	}

	@Test
	public void patchesLinkerFileBetweenMarkers() throws Exception
	{
		final File lcf = new File(tmp.getRoot(), "out.dld");
		assertTrue(sg.log(), sg.generate(outputs("-L", resource("diab.dld").getPath(), "-M", lcf.getPath(),
				resource("app.oil").getPath())));

		final String begin = "/* The memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for Diab */";
		final String end = "/* The end of the memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for Diab */";
		final String linker = text(lcf);
		final String areas = linker.substring(linker.indexOf(begin) + begin.length(), linker.indexOf(end)).trim();
		assertEquals("OsInternalRAM :  org = 0x40020000, len = 0x8000", areas);
		assertTrue(linker, linker.contains("flash : org = 0x00F90000, len = 0x00100000"));
	}

	@Test
	public void verifiesOnlyAndWritesNothing() throws Exception
	{
		// a task activated twice at one expiry point is only a warning
		final File app = variant("app.oil", "TASKACTIVATION { TASK = TaskCyclic; };",
				"TASKACTIVATION { TASK = TaskCyclic; }; ACTION = TASKACTIVATION { TASK = TaskCyclic; };");
		assertTrue(sg.log(), sg.generate("-i", OIN_DIR, "-t", app.getPath()));
		assertTrue(sg.log(), sg.log().contains("app.oil(62): warning 3179"));

		assertEquals(Arrays.asList("app.oil"), Arrays.asList(tmp.getRoot().list()));
	}

	@Test
	public void verifierRulesFailGeneration() throws Exception
	{
		// 805: an autostarted RELATIVE alarm with ALARMTIME 0
		File app = variant("app.oil", "ALARMTIME = 10;", "ALARMTIME = 0;");
		assertFalse(sg.generate("-i", OIN_DIR, "-t", app.getPath()));
		assertTrue(sg.log(), sg.log().contains("app.oil(49): error 0805: The alarm time of an autostarted alarm"));

		// 3142: two ISRs on IRQ 300
		sg.clearLog();
		app = variant("app.oil", "    COUNTER SysCounter",
				"    ISR IsrLin { CATEGORY = 2; PRIORITY = 3; IrqChannel = EXTERNAL { IrqNumber = 300; }; };\n    COUNTER SysCounter");
		assertFalse(sg.generate("-i", OIN_DIR, "-t", app.getPath()));
		assertTrue(sg.log(), sg.log().contains("app.oil(41): error 3142: 'IsrLin' cannot be assigned to IRQ number 300"));
	}

	@Test
	public void comparesConfigurations() throws Exception
	{
		// core 2 with its own RAM, IRQ, STM and MasterCore
		final String app = resource("app.oil").getPath();
		assertTrue(sg.log(), sg.generate("-i", OIN_DIR, "-Y", resource("core2.oil").getPath(), app));
		assertTrue(sg.log(), sg.compare());
		assertFalse(sg.log(), sg.log().contains("error"));

		// one shared item at a time, each reported alone
		final String[][] collisions = {
				{ "Address = 0x40060000;", "Address = 0x40024000;",
						"error 9053: Conflicting memory regions: InternalRAM (0x40020000-0x40028000) intersects InternalRAM (0x40024000-0x4002c000)" },
				{ "IrqNumber = 301;", "IrqNumber = 300;", "error 9052: Conflicting interrupt lines: IsrCan uses the same IRQ line = 300 as Isr2" },
				{ "STM2 { Channel = 0; }", "STM0 { Channel = 1; }",
						"error 9050: Conflicting timer modules: SysTimer uses the same timer module = STM0 as SysTimer" },
				{ "MasterCore = 2;", "MasterCore = 0;", "error 9051: Conflicting master core id: MasterCore uses the same master core id = 0" } };
		for (String[] collision : collisions)
		{
			sg.clearLog();
			final File second = variant("core2.oil", collision[0], collision[1]);
			assertTrue(sg.log(), sg.generate("-i", OIN_DIR, "-Y", second.getPath(), app));
			assertFalse(collision[2], sg.compare());
			final String msg = sg.log();
			assertTrue(msg, msg.contains(collision[2]));
			assertEquals(msg, 1, msg.split("error 905").length - 1);
		}

		// -Y holds for its own run only: the next one generates
		assertTrue(sg.log(), sg.generate(outputs(app)));
		assertTrue(new File(tmp.getRoot(), "Os_cfg.c").exists());
	}
}
