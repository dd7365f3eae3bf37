package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.model.ModelProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;

import org.junit.rules.ExternalResource;

/**
 * Puts the shipped model.properties, with the OSVersion a test asks for, in the program directory
 * that ModelProperties reads (the folder of the jar or classes folder holding it), and puts back
 * what was there afterwards.
 */
public class ProgramProps extends ExternalResource {
	private File file;
	private File saved;

	@Override
	protected void before() throws Throwable {
		File code = new File(ModelProperties.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		file = new File(code.getParentFile(), "model.properties");
		saved = new File(file.getPath() + ".saved");
		if (file.exists())
			Files.move(file.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Writes the shipped model.properties for the given OSVersion: the data it names are those of that
	 * version in src/main/dist, given relative to the program directory.
	 */
	public void use(String osVersion) throws Exception {
		String dist = file.getParentFile().toPath().relativize(new File("src/main/dist").getAbsoluteFile().toPath()) + "/";
		String text = new String(Files.readAllBytes(new File("src/main/dist/model.properties").toPath()));
		text = text.replaceAll("(?m)^(\\w+Location=)", "$1" + Matcher.quoteReplacement(dist)).replace("2.1.23", osVersion);
		Files.write(file.toPath(), text.getBytes());
	}

	@Override
	protected void after() {
		file.delete();
		if (saved.exists())
			saved.renameTo(file);
	}
}
