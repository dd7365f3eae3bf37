package com.elnerix.tools.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * Settings of the program, read from model.properties in the program directory.
 */
public class ModelProperties extends Properties {

	private static final long serialVersionUID = 1L;

	private static final String FILE_NAME = "model.properties";

	public ModelProperties() throws IOException {
		FileInputStream in = new FileInputStream(getProgramDir() + FILE_NAME);
		try {
			load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * The directory holding the program's code: the parent of its jar or classes directory,
	 * ending with a separator.
	 */
	public String getProgramDir() {
		URL src = ModelProperties.class.getProtectionDomain().getCodeSource().getLocation();
		File f;
		try {
			f = new File(src.toURI());
		} catch (URISyntaxException e) {
			f = new File(src.getPath());
		}
		return f.getParent() + File.separator;
	}
}
