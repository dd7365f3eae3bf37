/*
 * Regression tests for OIN generation, one per target and release, plus an "expand" test for ION
 * output. generate runs OinGen and renames the implementation line when the target and feature
 * differ. It then normalizes both the output and the reference OIN through normalOin and
 * sortAttrs, so element order does not affect the result. Finally it compares the two, then the
 * logs, and checks that no ION file was written. schemaFile and ionInputFile are static and are
 * set again by each test, so tests must not run concurrently. setLogFiles must run before OinGen
 * so that compareLogs checks the right files.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.IOModel;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.NodeLink;
import com.elnerix.tools.sysgen.rel.ReleaseMetaRepository;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GenAllOins extends UTestSysgen implements EpcConstants {

	private static final String suiteName   = "GenAllOins";
	private static String schemaFile;
	private static String ionInputFile;

	private String outputStartLog;
	private String ionOutputFile;

	@BeforeClass
	public static void setGenOinTestSuite() {

		setSysGenTestSuite(suiteName, 0, null);

		schemaFile = resourceDir + "schema_ion.xsd";
	}
	
	@Test
	public void MPC5510() {  // 2.1.53
		generate("MPC5510", "2.1.53");
	}

	@Test
	public void MPC5560() {  // 2.1.23
		generate("MPC5560", "2.1.23");
	}

	@Test
	public void MPC5600() {  // 2.1.46
		generate("MPC5600", "2.1.46");
	}

	@Test
	public void MPC5600v3() {  // 3.0.61
		generate("MPC5600v3", "3.0.61");
	}

	@Test
	public void MPC5600v4() {  // 4.0.69
		generate("MPC5600v4", "4.0.69");
	}

	@Test
	public void mpc560xEv3() {  // 3.0.55
		generate("MPC560xEv3", "3.0.55");
	}

	@Test
	public void mpc560xTv3() {  // 3.0.50
		generate("MPC560xTv3", "3.0.50");	
	}

	@Test
	public void mpc5630() {  // 2.1.20
		generate("MPC5630", "2.1.20");
	}

	@Test
	public void MPC564xB() {  // 2.1.56
		generate("MPC564xB", "2.1.56");
	}

	@Test
	public void mpc564xBv3() {  // 3.0.59
		generate("MPC564xBv3", "3.0.59");
	}
	
	@Test
	public void MPC564xBv4() {  // 4.0.68
		generate("MPC564xBv4", "4.0.68");
	}

	@Test
	public void MPC5660() {  // 2.1.32
		generate("MPC5660", "2.1.32");
	}
	
	@Test
	public void MPC5660v3() {  // 3.0.42
		generate("MPC5660v3", "3.0.42");
	}

	@Test
	public void MPC5660v4() {  // 4.0.28
		generate("MPC5660v4", "4.0.28");
	}
	
	@Test
	public void MPC567xKv3() {  // 3.0.54
		generate("MPC567xKv3", "3.0.54");
	}
	
	@Test
	public void MPC56xxAMv3() {  // 3.0.35
		generate("MPC56xxAMv3", "3.0.35");
	}

	@Test
	public void MPC56xxLv3() {  // 3.0.62
		generate("MPC56xxLv3", "3.0.62");
	}
	
	@Test
	public void MPC56xxLv4() {  // 4.0.65
		generate("MPC56xxLv4", "4.0.65");
	}

	@Test
	public void MPC574xGv4() {  // 4.0.72
		generate("MPC574xGv4", "4.0.72");
	}
	
	@Test
	public void S12v3() {  // 3.0.58
		generate("S12v3", "3.0.58");
	}

	@Test
	public void S12Xv3() {  // 3.0.44
		generate("S12Xv3", "3.0.44");
	}

	@Test
	public void S12Zv4() {  // 4.0.64
		generate("S12Zv4", "4.0.64");
	}

	@Test
	public void expand() {
		setTest("expand");
		ionInputFile = caseInput + ".in.ion";
		ionOutputFile = caseOutput + ".out.ion";
		setLogFiles(ionOutputFile);

		// Unlike generate, this call passes "-I", so an ION output file is expected and compared
		// against caseInput + ".out.ion".
		OinGen.main(new String[] {"-s" + schemaFile, 
				"-i" + ionInputFile,
				"-I" + ionOutputFile, 
				"-xOS_MPC56xxAM", 
				"-nOS_MPC560xE v.4.0"});
		
		moveFile(outputStartLog, "./OIN_Gen_start.log");
		
		compareLogs();
		Assert.assertTrue(compareResult(2, caseInput + ".out.ion", ionOutputFile));
	}
    
	private void generate(String target, String version) {
		setTest(target);
		
		ionInputFile = resourceDir + "autosar.ion";
		
		// The feature from the release metadata, not the test's target name, names both the output
		// file and the reference OIN.
		String feature = ReleaseMetaRepository.getReleaseMeta(version).getFeature();
		String outPath = outputDir + "os_" + feature + ".oin";
		ionOutputFile = outPath + ".ion";
		setLogFiles(outPath);

		System.out.println("******************************   " + outPath + "   *******************************************************");
		String preStr = "IMPLEMENTATION AUTOSAR_";
		String imp1 = preStr + target;
		String imp2 = preStr + feature;
		String release = feature + " v." + version;
		String args[] = {"-s"+schemaFile, "-i"+ionInputFile, "-O"+outPath, "-g"+target, "-n"+release};
		
		OinGen.testMode = false;
		OinGen.run(args);
		
		moveFile(outputStartLog, "./OIN_Gen_start.log");
		
		// When target and feature differ, every "IMPLEMENTATION AUTOSAR_<target>" in the output
		// becomes "IMPLEMENTATION AUTOSAR_<feature>". The rewritten output then matches a
		// reference that is keyed by feature.
		if (!imp1.equals(imp2)) {
			File file = new File(outPath);
			String strXml = readFile(file);
			strXml = strXml.replaceAll(imp1, imp2);
			
			file.delete(); 
			writeFile(outPath, strXml);
		}
		
		String output = caseOutput + ".norm";
		try {
			normalOin(outPath, output);
		} catch (SysgenException e) {
			Assert.assertTrue(false);
		}
		
		String path = caseDir;
		String oldName = caseInput + ".norm";
		String oinName = resourceDir + target + File.separator + "os_" + feature + ".oin";
		
		File dir = new File(path);
		
		deleteFolder(dir);
		dir.mkdirs();
		
		try {
			normalOin(oinName, oldName);
		} catch (SysgenException e) {
			Assert.assertTrue(false);
		}
		
		// The first comparison uses the normalized files. After a copy between the normalized and
		// raw files, the same pair is compared again, and the case files are removed only if both
		// comparisons pass.
		boolean flag = true;
		
		// compare normalized reference and output, then copy and compare again
		flag = showDiffFiles(oldName, output);
		if (flag) {
			copyFile(oldName, oinName);
			copyFile(output, outPath);
			flag = showDiffFiles(oldName, output);
			if (flag) {
				(new File(oldName)).delete();
				dir.delete();
			}
		}
		// compare OIN files
		Assert.assertTrue(flag);
					
		compareLogs();
		// no ION output file may be written in this mode
		flag = false;  
		File iof = new File(ionOutputFile); 
		if ( !iof.isFile() ){
			flag = true; 
		}
		Assert.assertTrue(flag);  
	}

	/**
	 * The normalized file is written even if readConfFile returns false; in that case the document
	 * is dumped without filtering or sorting. When reading succeeds, the first implementation
	 * element is filtered to the listed elements and attributes. Its objects are detached and
	 * re-inserted through NodeLink.appendNodeSorted keyed on "type".
	 */
	private static void normalOin(String oinFile, String normalFile)
										throws SysgenException {
		String oinFiles[] = { oinFile };
		Vector<String> v = new Vector<String>();
		for (String f : oinFiles)
			v.add(f);

		IOModel inModel = new IOModel();
		if (true == inModel.readConfFile(new File(oinFile), v)) {
			Node impls = XmlUtil.getFirstChild(inModel.getDocument().getDocumentElement(), "implementation");
			if (null != impls) {
				// clean up
				XmlUtil.filterNode(impls, new String[] { "attribute", "enumerator", "object", "range", "numberRange" }, 
	        	                          new String[] { "array", "default", "description", "from", "name", "refType", "to", "type", "value", "withAuto" });
				
				Vector<?> objs_old = XmlUtil.getChildren(impls, new String[] { "object" });
				
				// remember & remove old objs
				for (int i = objs_old.size()-1; i >= 0; i--) {
					impls.removeChild((Node)objs_old.get(i));
				}
				
				for (Object O : objs_old) {
					Node o = (Node) O;
					sortAttrs(o);
					NodeLink.appendNodeSorted(impls, o, "type", true);
				}
			}
		}
		XmlUtil.dumpXmlToFile(inModel.getDocument(), normalFile);
	}

	/**
	 * This recurses only into complex attributes, which are sorted internally before being
	 * re-inserted. Attribute children are keyed on "name" and enumerator children on "value".
	 */
	private static void sortAttrs(Node obj) {
		Vector<?> attrs_old = XmlUtil.getChildren(obj, new String[] {"enumerator", "attribute"});
		// remember & remove old attrs
		for (int i = attrs_old.size()-1; i >= 0; i--) {
			obj.removeChild((Node)attrs_old.get(i));
		}
		
		for (Object obj_o : attrs_old) {
			Node attr_o = (Node) obj_o;
			// for a complex attribute, keep going
			if (!BaseModel.isSimpleAttOrIAtt((Element) attr_o)) {
				sortAttrs(attr_o);
			}
			NodeLink.appendNodeSorted(obj, attr_o, attr_o.getNodeName().equals("attribute") ? "name" : "value", true);
		}
	}
	
	/**
	 * A head of "out/os_x.oin" gives "out/os_x.oin.log" and "out/os_x.oin.log.start".
	 */
	private void setLogFiles(String head) {
		outputLog      = head + ".log";
		outputStartLog = outputLog + ".start";
	}

	/**
	 * Both comparisons run before the single assertion, so each one's result is computed even when
	 * the other fails.
	 */
	private void compareLogs() {
		boolean startOk = compareResult(1, null, outputStartLog);
		boolean logOk   = compareResult(0, null, outputLog);

		boolean pass = false;
		if (logOk && startOk)
			pass = true;
		
		Assert.assertTrue(pass);
	}
}
