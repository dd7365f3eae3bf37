package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.model.ModelBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

/** Runs sg in-process and gives back what it printed; copies test data. */
class Sg {
	/** The shipped implementation files, given to sg with -i. */
	static final String OIN = new File("src/main/dist/oin").getAbsolutePath();

	static String run(String... args) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ModelBase.setPrinter(new PrintStream(buf, true));
		try {
			AutoGen.run(args);
		} finally {
			ModelBase.setPrinter(System.out);
		}
		return buf.toString();
	}

	/** Copies a file of src/test/resources into dir. */
	static File copy(String name, File dir) throws Exception {
		File to = new File(dir, name);
		Files.copy(new File("src/test/resources", name).toPath(), to.toPath());
		return to;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}
}
