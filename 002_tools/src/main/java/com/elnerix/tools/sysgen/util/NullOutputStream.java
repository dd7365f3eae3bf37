package com.elnerix.tools.sysgen.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream sinking the characters written to it.
 * 
 *
 */

public class NullOutputStream extends OutputStream {
	public NullOutputStream() { 
		super();
	} 

	@Override
	public void write(int b) throws IOException {
		// Discards every byte. The inherited array writes call this method, so they discard too.
		return; 
	}
}
