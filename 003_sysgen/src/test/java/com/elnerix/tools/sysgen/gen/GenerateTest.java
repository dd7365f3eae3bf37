package com.elnerix.tools.sysgen.gen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation behind the licence check: the options are parsed as sg parses them, then the model is
 * read and the calls that follow checkLicense in AutoGen.main are made (Target.init, Target.generate).
 */
public class GenerateTest {
	@Rule
	public ProgramProps props = new ProgramProps();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String out;

	private boolean generate(String osVersion, File oil, String... options) throws Exception {
		props.use(osVersion);
		Method init = AutoGen.class.getDeclaredMethod("init");
		init.setAccessible(true);
		init.invoke(null);
		String dir = tmp.getRoot().getPath();
		Vector<String> args = new Vector<String>(Arrays.asList(options));
		args.addAll(Arrays.asList("-c", dir + "/os_cfg.c", "-h", dir + "/os_cfg.h", "-p", dir + "/osprop.h",
				"-m", dir, oil.getPath()));
		assertTrue(AutoGen.parseCmdLine(args.toArray(new String[0])));
		ModelExtended model = new ModelExtended();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ModelBase.setPrinter(new PrintStream(buf, true));
		try {
			if (!model.readOil(oil, new Vector<String>(Arrays.asList(Sg.OIN))))
				return false;
			Target target = new Target();
			assertTrue(target.init(model));
			return target.generate();
		} finally {
			ModelBase.setPrinter(System.out);
			out = buf.toString();
		}
	}

	private String file(String name) throws Exception {
		return Sg.read(new File(tmp.getRoot(), name));
	}

	@Test
	public void familyA() throws Exception {
		File oil = Sg.copy("famA.oil", tmp.getRoot());
		File ld = Sg.copy("famA.ld", tmp.getRoot());
		assertTrue(out, generate("2.1.23", oil, "-L", ld.getPath(), "-M", tmp.getRoot() + "/out.ld"));
		assertTrue(file("osprop.h").contains("#define OSMPC5554 "));
		assertTrue(file("osprop.h").contains("#define OSNTSKS 3 "));
		assertTrue(file("osprop.h").contains("#define OSNUSERALMS 2 "));
		assertTrue(file("os_cfg.h").contains("#define TaskWait ((TaskType)OS_MKOBJID(OBJECT_TASK, 2))"));
		assertTrue(file("os_cfg.h").contains("#define IsrCanPRIORITY 5 "));
		assertTrue(file("os_cfg.h").contains("#define OSTaskWaitSTKSIZE 512 "));
		assertTrue(file("os_cfg.c").contains("OS_GETOBJIND(CntMain), /* attached Counter ID */"));
		assertTrue(file("os_cfg.c").contains("}, /* AlmCyclic */"));
		assertTrue(file("osmemmap.h").contains("AUTOSAR_MPC5560"));
		// the linker file is patched between its markers with the section the input sets
		assertTrue(file("out.ld").contains("/* The memory areas for applications. Do not edit or delete this comment:"
				+ " it is used by the SysGen for GHS */" + ModelBase.EOL
				+ "    OsInternalRAM :  org = 0x40000000, len = 0x2000"));
		assertFalse(file("out.ld").contains("old_area"));
	}

	@Test
	public void familyB() throws Exception {
		File oil = Sg.copy("famB.oil", tmp.getRoot());
		assertTrue(out, generate("3.0.27", oil));
		assertTrue(file("osprop.h").contains("#define OSMPC5604B "));
		assertTrue(file("osprop.h").contains("#define OSNCTRS 1 "));
		// eMIOS SysTimer of 100 ms at the default 8000 kHz: (3 + 1) * (3 + 1) * (49999 + 1) / 8000 ms
		assertTrue(file("osprop.h").contains("#define OSeMIOSGLOBALPRESCALER 3 "));
		assertTrue(file("osprop.h").contains("#define OSTIMPRESCALER 3 "));
		assertTrue(file("osprop.h").contains("#define OSTIMMODULO 49999 "));
		assertTrue(file("os_cfg.h").contains("#define TaskDiag ((TaskType)OS_MKOBJID(OBJECT_TASK, 2))"));
		assertTrue(file("os_cfg.h").contains("#define IsrLinPRIORITY 3 "));
		assertTrue(file("os_cfg.c").contains("EvDiag, /* if event==0 then alarm activates task else it set event for this task */"));
		assertTrue(file("os_cfg.c").contains("}, /* AlmSpeed */"));
		assertTrue(file("osmemmap.h").contains("AUTOSAR_MPC5600"));
	}

	@Test
	public void familyC() throws Exception {
		File oil = Sg.copy("famC.oil", tmp.getRoot());
		assertTrue(out, generate("3.0.26", oil));
		assertTrue(file("osprop.h").contains("#define OSS12XEP100 "));
		assertTrue(file("osprop.h").contains("#define OSNUSERALMS 2 "));
		// at the default 8000 kHz: RTI 0x1F divides the clock by 1024 * 16; PIT (0 + 1) * 4000 at 8000 / 2 kHz
		assertTrue(file("os_cfg.h").contains("#define OS_TICKS2NS_CntRti(ticks) (PhysicalTimeType)((OSQWORD)(ticks)*2048000ULL/1UL)"));
		assertTrue(file("os_cfg.h").contains("#define OS_TICKS2NS_CntSoft(ticks) (PhysicalTimeType)((OSQWORD)(ticks)*1000000ULL/1UL)"));
		// the PIT modulo is written; the RTI has none, and no define is left AUTO
		assertTrue(file("osprop.h").contains("#define OSTIM2MODULO 4000 "));
		assertFalse(file("osprop.h"), file("osprop.h").matches("(?s).*#define \\w+ AUTO .*"));
		assertTrue(file("os_cfg.h").contains("#define ResPort ((ResourceType)OS_MKOBJID(OBJECT_RESOURCE, 1))"));
		assertTrue(file("os_cfg.h").contains("#define EvRx ((EventMaskType)0x1)"));
		assertTrue(file("os_cfg.h").contains("#define IsrSciPRIORITY 4 "));
		assertTrue(file("os_cfg.c").contains("EvRx, /* AlmRx */"));
		assertTrue(file("osmemmap.h").contains("AUTOSAR_S12X"));
	}

	@Test
	public void verifyOnlyReportsAndWritesNothing() throws Exception {
		File oil = new File(tmp.getRoot(), "famB.oil");
		java.nio.file.Files.write(oil.toPath(), Sg.read(new File("src/test/resources/famB.oil"))
				.replace("MINCYCLE = 1;", "MINCYCLE = 60;").getBytes());
		assertFalse(generate("3.0.27", oil, "-t"));
		assertTrue(out, out.contains(oil.getCanonicalPath() + "(26): error 0806: CYCLETIME for autostarted alarm"));
		assertArrayEquals(new String[] {"famB.oil"}, tmp.getRoot().list());
	}

	@Test
	public void countersWithoutTypeAreReported() throws Exception {
		File oil = new File(tmp.getRoot(), "famC.oil");
		java.nio.file.Files.write(oil.toPath(), Sg.read(new File("src/test/resources/famC.oil"))
				.replaceAll(" TYPE = \\w+;", "").getBytes());
		assertFalse(generate("3.0.26", oil));
		assertTrue(out, out.contains(oil.getCanonicalPath() + "(20): error 3014: Attribute 'TYPE' must be defined"));
		assertTrue(out, out.contains(oil.getCanonicalPath() + "(21): error 3014: Attribute 'TYPE' must be defined"));
	}

	@Test
	public void sectionWithoutLinkerFileIsRefused() throws Exception {
		File oil = Sg.copy("famA.oil", tmp.getRoot());
		assertFalse(generate("2.1.23", oil));
		assertTrue(out, out.contains("error 3134"));
		assertEquals(1, tmp.getRoot().list().length);
	}

	@Test
	public void rtiDecimalPrescalerGivesItsPeriod() throws Exception {
		File oil = new File(tmp.getRoot(), "famC.oil");
		java.nio.file.Files.write(oil.toPath(), Sg.read(new File("src/test/resources/famC.oil"))
				.replace("TimerHardware = RTI; Period = 2048000;", "TimerHardware = RTI { Prescaler = OS { Value = 0xC0; }; };")
				.getBytes());
		assertTrue(out, generate("3.0.26", oil));
		// bit 7 set: decimal divider 20 * 10^3 (bits 6-4 = 4) * (0 + 1), at 8000 kHz 2.5 ms
		assertTrue(file("os_cfg.h").contains("#define OS_TICKS2NS_CntRti(ticks) (PhysicalTimeType)((OSQWORD)(ticks)*2500000ULL/1UL)"));
	}

	@Test
	public void linkedResourcesInALoopAreReported() throws Exception {
		File oil = new File(tmp.getRoot(), "famB.oil");
		java.nio.file.Files.write(oil.toPath(), Sg.read(new File("src/test/resources/famB.oil"))
				.replace("RESOURCE ResBus { RESOURCEPROPERTY = STANDARD; };",
						"RESOURCE ResBus { RESOURCEPROPERTY = LINKED { LINKEDRESOURCE = ResA; }; };"
						+ " RESOURCE ResA { RESOURCEPROPERTY = LINKED { LINKEDRESOURCE = ResB; }; };"
						+ " RESOURCE ResB { RESOURCEPROPERTY = LINKED { LINKEDRESOURCE = ResA; }; };")
				.getBytes());
		assertFalse(generate("3.0.27", oil));
		assertTrue(out, out.contains("error 0508: 'RESOURCE' ResA is linked to itself"));
	}

	@Test
	public void s12xAlarmCycleInNanosecondsIsConvertedToTicks() throws Exception {
		File oil = new File(tmp.getRoot(), "famC.oil");
		java.nio.file.Files.write(oil.toPath(), Sg.read(new File("src/test/resources/famC.oil"))
				.replace("MINCYCLE = 1; TYPE = SOFTWARE;", "MINCYCLE = 1; TYPE = SOFTWARE; UNIT = NANOSECONDS;")
				.replace("ALARMTIME = 20; CYCLETIME = 200;", "ALARMTIME = 20000000; CYCLETIME = 200000000;")
				.getBytes());
		assertTrue(out, generate("3.0.26", oil));
		// CntSoft ticks every 1000000 ns (SecondTimer Period), so 20 ms and 200 ms are 20 and 200 ticks
		assertTrue(file("os_cfg.c"), file("os_cfg.c").contains("OsAutoAlarmTime[OSNAUTOALMS] = " + ModelBase.EOL
				+ "{" + ModelBase.EOL + "    20, /* AlmPoll */"));
		assertTrue(file("os_cfg.c"), file("os_cfg.c").contains("OsAutoAlarmCycle[OSNAUTOALMS] = " + ModelBase.EOL
				+ "{" + ModelBase.EOL + "    200, /* AlmPoll */"));
	}
}
