package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation for the S12/S12X, S12Z, ARM V4 and ARM V4.2 multi-core release families, run behind
 * the licence check as AutoGen.run does after it: release from model.properties, command line,
 * readConfFile with the shipped .oin, then Release.generate().
 */
public class S12ArmFamiliesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public SgRun sg = new SgRun(tmp);

	/** Input from src/test/resources/families, with each pair of strings replaced. */
	private File input(String name, String... replacements) throws Exception {
		return sg.variant("/families/" + name, replacements);
	}

	/**
	 * Runs sg for the given release on the given OIL file with the given options (the output
	 * options -c/-h/-p are added) and returns what Release.generate() returned.
	 */
	private boolean generate(String osBuild, File oil, String... options) throws Exception {
		sg.release(osBuild);
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.addAll(Arrays.asList("-i", SgRun.OIN_DIR, "-c", out("Os_cfg.c"), "-h", out("Os_cfg.h"), "-p",
				out("Os_prop.h"), oil.getPath()));
		return sg.generate(args.toArray(new String[0]));
	}

	private String out(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private String read(String name) throws Exception {
		return Files.readString(Paths.get(out(name)), StandardCharsets.ISO_8859_1);
	}

	/**
	 * The four files of one family carry the input: implementation and MCU, task stack size,
	 * counter limits, event mask, the ISR's interrupt index (given as isrEntry) and the alarm times.
	 */
	private void assertGenerated(String osBuild, File oil, String feature, String mcu, String isrEntry)
			throws Exception {
		boolean generated = generate(osBuild, oil);
		assertTrue(sg.log(), generated);
		String prop = read("Os_prop.h");
		String cfgH = read("Os_cfg.h");
		String cfgC = read("Os_cfg.c");
		assertTrue(prop, prop.contains("#define OS" + feature + "\n") || prop.contains("#define OS" + feature + "\r"));
		assertTrue(prop, prop.contains("#define OS" + mcu + " "));
		assertTrue(prop, prop.contains("#define OSNAUTOALMS 1U"));
		assertFalse(prop, prop.matches("(?s).*\\bAUTO\\b.*"));
		assertTrue(cfgH, cfgH.contains("#define OSTaskWorkSTKSIZE 320U"));
		assertTrue(cfgH, cfgH.contains("#define OSMAXALLOWEDVALUE_CntMain ((TickType)0x3e8U)"));
		assertTrue(cfgH, cfgH.contains("#define OSMINCYCLE_CntMain ((TickType)0x2U)"));
		assertTrue(cfgH, cfgH.contains("#define EvWake ((EventMaskType)1U)"));
		for (String name : new String[] { "TaskInit", "TaskIdle", "IsrRx", "AlmWake", "ResShared", "AppModeA" }) {
			assertTrue(name, cfgH.contains("#define " + name + " ") || cfgH.contains("#define  " + name + " "));
		}
		assertTrue(cfgC, cfgC.contains(isrEntry));
		assertTrue(cfgC, cfgC.matches("(?s).*\\b10U, /\\* (AlmWake|Time to start).*"));
		assertTrue(cfgC, cfgC.matches("(?s).*\\b50U, /\\* (AlmWake|Alarm cycle).*"));
		assertTrue(cfgC, cfgC.contains("FuncTaskWork"));
		assertTrue(new File(out("Os_memmap.h")).isFile());
	}

	/** -t stops after verification: the family's rule is reported and no file is written. */
	private void assertVerifyReports(boolean result, String osBuild, File oil, String message) throws Exception {
		boolean verified = generate(osBuild, oil, "-t");
		assertEquals(sg.log(), result, verified);
		assertTrue(sg.log(), sg.log().contains(message));
		assertFalse(new File(out("Os_cfg.c")).exists());
	}

	/** -L/-M: the linker file is copied with the block between the family's markers rewritten. */
	private String patchLinkerFile(String osBuild, File oil, String linkerFile) throws Exception {
		File lcf = tmp.newFile("in.lcf");
		Files.writeString(lcf.toPath(), linkerFile);
		boolean generated = generate(osBuild, oil, "-L", lcf.getPath(), "-M", out("out.lcf"));
		assertTrue(sg.log(), generated);
		return read("out.lcf");
	}

	private static final String ISR_TX = "    COUNTER CntMain";

	private static final String EVENT = "    EVENT EvWake";

	/**
	 * Replaces EVENT: a schedule table on CntMain started at 5 (autostart given as V3 or V4 TYPE),
	 * with expiry points at 10 (an activation and an event) and 60 (an activation).
	 */
	private static String scheduleTable(String autostartType) {
		return "    SCHEDULETABLE SctMain { COUNTER = CntMain; DURATION = 100; REPEATING = TRUE;"
				+ " AUTOSTART = TRUE { TYPE = " + autostartType + " APPMODE = AppModeA; };"
				+ " EXPIRYPOINTS = EXPIRYPOINT { OFFSET = 10; ACTION = TASKACTIVATION { TASK = TaskIdle; };"
				+ " ACTION = EVENTSETTING { TASK = TaskWork; EVENT = EvWake; }; };"
				+ " EXPIRYPOINTS = EXPIRYPOINT { OFFSET = 60; ACTION = TASKACTIVATION { TASK = TaskIdle; }; }; };\n" + EVENT;
	}

	/** Os_cfg.c without comments and white space. */
	private String cfgCValues() throws Exception {
		return read("Os_cfg.c").replaceAll("(?s)/\\*.*?\\*/|\\s", "");
	}

	// S12X (3.0.44): GeneratorS, VerifierS

	@Test
	public void s12xGeneratesConfiguration() throws Exception {
		assertGenerated("3.0.44", input("s12x.oil", EVENT, scheduleTable("ABSOLUTE { ABSVALUE = 5; };")), "S12X", "S12XEP100",
				"0x64U, /* IsrRx */");
		// the system timer on RTI drives hardware counter CntSys, one tick each 1024000 ns: prescaler
		// 0x17 selects 8 * 2^10 cycles of the 8000 kHz clock
		assertTrue(read("Os_prop.h").contains("#define OSTIMRTI "));
		assertTrue(read("Os_prop.h").contains("#define OSTIMPRESCALER 23U "));
		assertTrue(read("Os_cfg.h").contains("#define OSTICKDURATION 1024000UL"));
		assertTrue(read("Os_cfg.h").contains("#define OSMAXALLOWEDVALUE_CntSys ((TickType)0xffffU)"));
		// expiry points by offset, a null point at 0 first: tasks TaskIdle (3) and TaskWork (1)
		String cfg = cfgCValues();
		assertTrue(cfg, cfg.contains("OsSctEPTask[OSNSCTEPS]={OSNULLTASK,3U,1U,3U,};"));
		assertTrue(cfg, cfg.contains("OsSctEPEvent[OSNSCTEPS]={0U,0U,(EventMaskType)EvWake,0U,};"));
		assertTrue(cfg, cfg.contains("OsSctEPDelta[OSNSCTEPS]={10U,0U,50U,40U,};"));
		assertTrue(cfg, cfg.contains("OsSctAutoOffset[OSNAUTOSCTS]={5U,};"));
	}

	@Test
	public void s12xConvertsAlarmCycleInNanosecondsToTicks() throws Exception {
		// AlmWake on CntSys, counted in ns with a tick of 128000 ns: 10 ticks, then every 50
		File oil = input("s12x.oil", "SECONDSPERTICK = 1024000;", "SECONDSPERTICK = 128000; UNIT = NANOSECONDS;",
				"AlmWake { COUNTER = CntMain;", "AlmWake { COUNTER = CntSys;", "ALARMTIME = 10; CYCLETIME = 50;",
				"ALARMTIME = 1280000; CYCLETIME = 6400000;");
		assertTrue(sg.log(), generate("3.0.44", oil));
		String cfg = cfgCValues();
		assertTrue(cfg, cfg.contains("OsAutoAlarmTime[OSNAUTOALMS]={10U,};"));
		assertTrue(cfg, cfg.contains("OsAutoAlarmCycle[OSNAUTOALMS]={50U,};"));
	}

	@Test
	public void s12xVerifierRejectsSharedVectorOffset() throws Exception {
		assertVerifyReports(false, "3.0.44",
				input("s12x.oil", ISR_TX, "    ISR IsrTx { CATEGORY = 2; VectorOffset = 100; };\n" + ISR_TX),
				"error 0140: ISR with vector offset '100' is already used");
	}

	@Test
	public void s12xPatchesApplicationAreasIntoCodeWarriorLinkerFile() throws Exception {
		String begin = "/* Begin of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		String end = "/* End of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		String paged = "/* Begin of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */\n"
				+ "/* End of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */\n";
		File oil = input("s12x.oil", "S12XEP100 {", "S12X {",
				"STATUS = EXTENDED;", "STATUS = EXTENDED; SCALABILITYCLASS = SC3; CommonStackSize = 512;",
				"VectorOffset = 100;", "VectorOffset = 100; STACKSIZE = 128;",
				"\n};", "\n    APPLICATION AppUser { TRUSTED = FALSE; HAS_RESTARTTASK = FALSE; TASK = TaskWork; TASK = TaskIdle; ALARM = AlmWake; COUNTER = CntMain; };"
						+ "\n    APPLICATION AppSys { TRUSTED = TRUE; HAS_RESTARTTASK = FALSE; TASK = TaskInit; ISR = IsrRx; COUNTER = CntSys; RESOURCE = ResShared; };\n};");
		String lcf = patchLinkerFile("3.0.44", oil, "PLACEMENT\n" + begin + "\n    OLD_v,\n" + end + "\n    INTO RAM;\n" + paged + "END\n");
		assertTrue(lcf, lcf.contains(begin + Messages.EOL + "    app0_v," + Messages.EOL + "    app1_v," + Messages.EOL + end));
		assertFalse(lcf, lcf.contains("OLD_v"));
	}

	// S12 (3.0.58): GeneratorS12, VerifierS12 (interrupt levels)

	@Test
	public void s12GeneratesConfiguration() throws Exception {
		// a 5 ms PIT at 20 MHz (half the clock): (prescaler 1 + 1) * modulo 50000 cycles
		assertGenerated("3.0.58", input("s12.oil", "ClockFrequency = 8000; }", "ClockFrequency = 40000;"
				+ " SysTimer = SWCOUNTER { TimerHardware = PIT; COUNTER = CntMain; Period = 5000000; }; }"), "S12", "S12G128",
				"0x64U, /* IsrRx */");
		assertTrue(read("Os_prop.h").contains("#define OSTIMPRESCALER 1U "));
		assertTrue(read("Os_prop.h").contains("#define OSTIMMODULO 50000U "));
		assertTrue(read("Os_cfg.h").contains("#define OSTICKDURATION 5000000UL"));
	}

	@Test
	public void s12VerifierWarnsThatIsrPriorityIsUnused() throws Exception {
		assertVerifyReports(true, "3.0.58", input("s12.oil", "PRIORITY = 1; VectorOffset", "PRIORITY = 4; VectorOffset"),
				"warning 0255: An ISR priority is not used");
	}

	// S12Z (4.0.80): GeneratorS12Z, CalculatorS12Z/VerifierS12Z

	@Test
	public void s12zGeneratesConfigurationWithVectorNumberFromOffset() throws Exception {
		// vector offset 100 is vector number 25 (GenCfgCS12Z.getIrqNumber); the resource shared with
		// the ISR of PRIORITY 4 takes the ISR's masking ceiling -4
		assertGenerated("4.0.80", input("s12z.oil", "PRIORITY = 1; VectorOffset = 100;", "PRIORITY = 4; VectorOffset = 100; RESOURCE = ResShared;"),
				"S12Z", "S12ZVM128", "        25U,");
		assertTrue(read("Os_cfg.c").contains("-4, /* ResShared */"));
	}

	@Test
	public void s12zAcceptsOnlyScalabilityClass1() throws Exception {
		assertVerifyReports(true, "4.0.80", input("s12z.oil", "STATUS = EXTENDED;", "STATUS = EXTENDED; SCALABILITYCLASS = SC2;"),
				"error 3174: SC2, SC3 and SC4 are not supported for 'S12ZVM128'");
	}

	@Test
	public void s12zPatchesApplicationAreaIntoCodeWarriorLinkerFile() throws Exception {
		String begin = "/* Begin of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		String end = "/* End of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
		File oil = input("s12z.oil", "STATUS = EXTENDED;", "STATUS = EXTENDED; SCALABILITYCLASS = SC1;",
				"\n};", "\n    APPLICATION AppSys { TRUSTED = TRUE; HAS_RESTARTTASK = FALSE; TASK = TaskInit; TASK = TaskWork; TASK = TaskIdle;"
						+ " ISR = IsrRx; ALARM = AlmWake; COUNTER = CntMain; RESOURCE = ResShared; };\n};");
		String lcf = patchLinkerFile("4.0.80", oil, "PLACEMENT\n" + begin + "\n" + end + "\n    INTO RAM;\nEND\n");
		assertTrue(lcf, lcf.contains(begin + Messages.EOL + "    app0_v," + Messages.EOL + end));
	}

	// ARM V4 single-core (4.0.98): GeneratorARM, VerifierARM

	@Test
	public void armV4GeneratesConfiguration() throws Exception {
		File oil = input("s32k.oil", "ISRPRIORITY = 2; }; }", "ISRPRIORITY = 2; }; SecondTimer = SWCOUNTER { TimerHardware = FTM0; COUNTER = CntFtm; Period = 500000; }; }",
				ISR_TX, "    COUNTER CntFtm { MAXALLOWEDVALUE = 100; };\n" + ISR_TX, EVENT, scheduleTable("ABSOLUTE; STARTVALUE = 5;"));
		assertGenerated("4.0.98", oil, "S32K", "S32K", "        31U,");
		// the system timer on SYSTICK: 1 ms (SECONDSPERTICK in ns) of CntSys at 80 MHz (ClockFrequency in kHz)
		assertTrue(read("Os_prop.h").contains("#define OSTIMSYSTICK "));
		assertTrue(read("Os_prop.h").contains("#define OSTIMMODULO 80000U "));
		// the second timer on FTM0: 0.5 ms of the clock divided by 2^GlobalFTMPrescaler
		assertTrue(read("Os_prop.h").contains("#define OSFTM0GLOBALPRESCALER 0U "));
		assertTrue(read("Os_prop.h").contains("#define OSTIM2MODULO 40000U "));
		// expiry points by offset, a null point at 0 first: tasks TaskIdle (2) and TaskWork (1)
		String cfg = cfgCValues();
		assertTrue(cfg, cfg.contains("OSSctMain_actions[]={{(OSSCTEPREF)&OSSctMain_actions[1U],{(TaskType)OSNTSKS,0U,},10U,},"
				+ "{(OSSCTEPREF)&OSSctMain_actions[2U],{2U,0U,},0U,},{(OSSCTEPREF)&OSSctMain_actions[3U],{1U,EvWake,},50U,},"
				+ "{(OSSCTEPREF)&OSSctMain_actions[0U],{2U,0U,},40U,},};"));
		assertTrue(cfg, cfg.contains("OsAutoScheduleTablesCfg[OSNAUTOSCTS]={{0U,5U,OSSCTABSOLUTE,},};"));
	}

	@Test
	public void armMemMapPlacesDs5CodeSections() throws Exception {
		assertTrue(sg.log(), generate("4.0.98", input("s32k.oil"), "-m", tmp.getRoot().getPath()));
		String memMap = read("Os_memmap.h");
		assertTrue(memMap, memMap.contains("#pragma arm section code=\".oshook\""));
		assertTrue(memMap, memMap.contains("#pragma arm section code=\".vects\""));
	}

	@Test
	public void namesOfHexLettersGetNoUnsignedSuffix() throws Exception {
		assertTrue(sg.log(), generate("4.0.98", input("s32k.oil", "EvWake", "Ace", "IsrRx", "Dac")));
		assertTrue(read("Os_cfg.h"), read("Os_cfg.h").contains("#define OSISRDac() OSISR2DISP(Dac) "));
		assertTrue(cfgCValues(), cfgCValues().contains("OsAlarmsCfg[OSNUSERALMS]={{1U,Ace,1U,},};"));
	}

	@Test
	public void armTimerModuloCountsPeripheralDividers() throws Exception {
		// 80 MHz / SystemPeripheralDivider 2: a 1.5 ms PIT counts 60000
		File oil = input("s32k.oil", "ClockFrequency = 80000;", "ClockFrequency = 80000; SystemPeripheralDivider = 2;",
				"ISRPRIORITY = 2; }; }", "ISRPRIORITY = 2; }; SecondTimer = SWCOUNTER { TimerHardware = PIT; COUNTER = CntPit; Period = 1500000; }; }",
				ISR_TX, "    COUNTER CntPit { MAXALLOWEDVALUE = 100; };\n" + ISR_TX);
		assertTrue(sg.log(), generate("4.0.98", oil));
		assertTrue(read("Os_prop.h"), read("Os_prop.h").contains("#define OSTIM2MODULO 60000U "));
		assertTrue(read("Os_cfg.h"), read("Os_cfg.h").contains("#define OSTICKDURATION2 1500000UL "));
	}

	@Test
	public void armV4VerifierRejectsSharedIrqNumber() throws Exception {
		assertVerifyReports(false, "4.0.98",
				input("s32k.oil", ISR_TX, "    ISR IsrTx { CATEGORY = 2; IrqChannel = EXTERNAL { IrqNumber = 31; }; };\n" + ISR_TX),
				"error 3142: 'IsrTx' cannot be assigned to IRQ number 31 because it is already used");
	}

	@Test
	public void armPatchesMemoryAreaIntoGccLinkerFile() throws Exception {
		String begin = "/* The memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for GCC */";
		String end = "/* The end of the memory areas for applications. Do not edit or delete this comment: it is used by the SysGen for GCC */";
		File oil = input("s32k.oil", "ClockFrequency = 80000;",
				"ClockFrequency = 80000; InternalRAM = TRUE { Address = 0x1FFF8000; Size = 65536; };");
		String lcf = patchLinkerFile("4.0.98", oil, "MEMORY /* GCC linker file */\n{\n" + begin + "\n    old : org = 0, len = 0\n" + end + "\n}\n");
		assertTrue(lcf, lcf.contains(begin + Messages.EOL + "    OsInternalRAM :  org = 0x1FFF8000, len = 0x10000" + Messages.EOL + end));
	}

	// ARM V4.2 multi-core (4.2.91): GeneratorS32GxxV42 with VersionCfgCArmMCv4, VerifierArmMCv4

	@Test
	public void armMultiCoreGeneratesConfiguration() throws Exception {
		assertGenerated("4.2.91", input("s32g.oil"), "S32Gxx", "S32Gxx", "        31U,");
	}

	@Test
	public void armMultiCoreGeneratesTwoCores() throws Exception {
		File oil = input("s32g.oil", "MasterCore = 0;", "MasterCore = 0; NumberOfCores = 2;",
				"ClockFrequency = 80000; }", "ClockFrequency = 80000;"
						+ " SysTimer2 = SWCOUNTER { TimerHardware = STM0 { Channel = 1; }; COUNTER = CntCore1; Period = 2000000; }; }",
				"RESOURCEPROPERTY = STANDARD;", "RESOURCEPROPERTY = STANDARD; ACCESSING_APPLICATION = AppCore0;",
				"\n};", "\n    TASK TaskCore1 { PRIORITY = 2; SCHEDULE = FULL; };\n    COUNTER CntCore1 { MAXALLOWEDVALUE = 100; };"
						+ "\n    APPLICATION AppCore0 { TRUSTED = TRUE; HAS_RESTARTTASK = FALSE; CORE = 0; TASK = TaskInit; TASK = TaskWork;"
						+ " TASK = TaskIdle; ISR = IsrRx; ALARM = AlmWake; COUNTER = CntMain; RESOURCE = ResShared; };"
						+ "\n    APPLICATION AppCore1 { TRUSTED = TRUE; HAS_RESTARTTASK = FALSE; CORE = 1; TASK = TaskCore1; COUNTER = CntCore1; };\n};");
		assertTrue(sg.log(), generate("4.2.91", oil));
		String prop = read("Os_prop.h");
		assertTrue(prop, prop.contains("#define OSNCORES 2U "));
		assertTrue(prop, prop.contains("#define OSNTASKSCORE1 1U "));
		// 2 ms of core 1's system timer at 80 MHz
		assertTrue(prop, prop.contains("#define OS2TIMPRESCALER 0U "));
		assertTrue(prop, prop.contains("#define OS2TIMMODULO 160000U "));
		assertTrue(read("Os_cfg.h").contains("#define TaskCore1 ((TaskType)OS_MKOBJIDMC(1U, OBJECT_TASK, 1U))"));
		assertTrue(read("Os_cfg.c").contains("0U, /* core where Resource is used */ }, /* ResShared */"));
	}

	@Test
	public void armMultiCoreVerifierChecksMasterCore() throws Exception {
		assertVerifyReports(false, "4.2.91", input("s32g.oil", "MasterCore = 0;", "MasterCore = 2;"),
				"error 3029: The attribute value 'MasterCore' should be '0 or 1'");
	}
}
