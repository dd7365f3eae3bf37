package com.elnerix.tools.model;

import com.elnerix.tools.model.oilparser.OilParser;
import com.elnerix.tools.model.oilparser.preproc.Preprocessor;
import com.elnerix.tools.model.xml.EpcToOil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Reads the model from an OIL file (or an AUTOSAR EPC file) and writes it as OIL or XML.
 */
public class ModelIO extends ModelBase {

	private static final String OIL_VERSION = "3.0";

	/**
	 * Name of the CPU when the file has none, e.g. an implementation file read alone.
	 */
	private static final String DEFAULT_APP = "app";

	private boolean showEpcMessages = false;

	/**
	 * Show the messages of EpcToOil when an EPC file is read.
	 */
	public void setEpcMessages() {
		showEpcMessages = true;
	}

	/**
	 * Reads an OIL file with its includes, or an EPC file (XML), and verifies the model.
	 * @param includePath directories or .oin files where included files are searched
	 * @return true when no error was found
	 */
	public boolean readOil(File file, Vector<String> includePath) {
		if (isXml(file)) {
			boolean res = EpcToOil.readEpc(file, includePath, this, showEpcMessages);
			if (res) {
				temp_success = true;
				link(getApp());
				verify();
				res = temp_success;
			}
			return res;
		}
		return readOil(file, true, includePath);
	}

	/**
	 * Reads an OIL file. A file without CPU section, such as an .oin, gets an empty one.
	 * @param include passed on to the Preprocessor
	 * @param includePath directories or .oin files where included files are searched
	 * @return true when no error was found
	 */
	public boolean readOil(File file, boolean include, Vector<String> includePath) {
		temp_success = true;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			Messages.OutputMessage(MessageBase.msg3040, e.getMessage());
			return false;
		}
		document.appendChild(document.createElement("oil"));

		Preprocessor pp;
		try {
			pp = new Preprocessor(file, include, includePath);
		} catch (FileNotFoundException e) {
			Messages.OutputMessage(MessageBase.msg3001, file.getPath());
			return false;
		}
		// Attributes that the implementation does not declare are errors in the file read
		checkAttrCreation = true;
		// the parser's model calls clear temp_success on errors, so it is read after the parse
		boolean parsed = new OilParser(pp, this).parse();
		temp_success &= parsed;
		checkAttrCreation = false;
		try {
			pp.close();
		} catch (IOException e) {
			// the file was read
		}

		if (getImpl() != null)
			oinName = new File(getImpl().getAttribute("file")).getName();
		if (getApp() == null)
			createApp(DEFAULT_APP);
		if (temp_success)
			verify();
		return temp_success;
	}

	/**
	 * An XML file starts with '<', an OIL file never does.
	 */
	private static boolean isXml(File file) {
		try (Reader r = new FileReader(file)) {
			int c;
			do {
				c = r.read();
			} while (c == 0xFEFF || (c != -1 && Character.isWhitespace(c)));
			return c == '<';
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Finds an included file: an absolute name as it is, else beside the root file, else in the
	 * entries of the include path, each a directory or a file whose directory is searched. Null
	 * entries are skipped.
	 * @return the file, or null when it is not found
	 */
	public static File getIncludeFile(String include, File root, List<String> includePath) {
		File file = new File(include);
		if (file.isAbsolute())
			return file.isFile() ? file : null;

		Vector<File> dirs = new Vector<File>();
		dirs.add(root.getAbsoluteFile().getParentFile());
		if (includePath != null) {
			for (String entry : includePath) {
				if (entry != null) {
					File dir = new File(entry).getAbsoluteFile();
					dirs.add(dir.isDirectory() ? dir : dir.getParentFile());
				}
			}
		}
		for (File dir : dirs) {
			file = new File(dir, include);
			if (file.isFile())
				return file;
		}
		return null;
	}

	/**
	 * Writes the application as OIL: the version, the #include of the implementation file and
	 * the CPU with its objects.
	 */
	public void printOil(PrintStream ps) {
		ps.print("OIL_VERSION = \"" + OIL_VERSION + "\";" + EOL);
		if (oinName != null)
			ps.print("#include \"" + oinName + "\"" + EOL);
		Element app = getApp();
		if (app != null) {
			ps.print(EOL + "CPU " + getObjName(app) + EOL + "{" + EOL);
			for (Element obj : getObjects(null)) {
				ps.print("\t" + getObjType(obj) + " " + getObjName(obj) + EOL + "\t{" + EOL);
				printAttrs(ps, obj, "\t\t");
				ps.print("\t};" + EOL);
			}
			ps.print("};" + EOL);
		}
		ps.flush();
	}

	private void printAttrs(PrintStream ps, Element cont, String indent) {
		for (Element attr : getAttrs(cont, null)) {
			String value = getAttrValue(attr);
			if ("STRING".equals(attr.getAttribute("type")))
				value = "\"" + value + "\"";
			ps.print(indent + getAttrName(attr) + " = " + value);
			if (getAttrs(attr, null).size() > 0) {
				ps.print(EOL + indent + "{" + EOL);
				printAttrs(ps, attr, indent + "\t");
				ps.print(indent + "}");
			}
			ps.print(";" + EOL);
		}
	}

	/**
	 * Saves the model as an XML document.
	 */
	public void save(File file) {
		try {
			TransformerFactory tfactory = TransformerFactory.newInstance();
			tfactory.setAttribute("indent-number", "4");
			Transformer tform = tfactory.newTransformer();
			tform.setOutputProperty(OutputKeys.INDENT, "yes");
			tform.setOutputProperty(OutputKeys.STANDALONE, "no");
			FileOutputStream fos = new FileOutputStream(file);
			try {
				tform.transform(new DOMSource(document), new StreamResult(new OutputStreamWriter(fos, "utf-8")));
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Messages.OutputMessage(MessageBase.msg3004, file.getPath());
		}
	}
}
