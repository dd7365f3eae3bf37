package com.elnerix.tools.sysgen.verif;

/**
 * OS ISR table variant that allows multiple IRQs to be associated with one OS
 * ISR table entry.
 */
@Deprecated
public class MultipleIRQOsISRTable extends VersionVerifierVx.OsIsrTable {

	/**
	 * Class constructor.
	 * 
	 * @param ySize
	 *            Length of internal table.
	 */
	public MultipleIRQOsISRTable(VersionVerifierVx enclosing, int ySize) {
		// The table is an inner class of VersionVerifierVx, so an enclosing verifier instance must
		// be supplied.
		enclosing.super(ySize);
	}

	/**
	 * Adds an ISR to the internal table. The entry at index x is only set if it
	 * is still free (-1); an occupied entry is left unchanged and no error is
	 * reported.
	 */
	@Override
	public boolean addIsr(int x, int y) {
		boolean retVal = true;
		try {
			// An existing entry is never overwritten, and the method always returns true, so
			// callers never see a duplicate as a failure.
			if (getVecOsIsrTable().elementAt(x).equals(-1)) {
				getVecOsIsrTable().set(x, y);
			}
		} catch (ArrayIndexOutOfBoundsException exception) {
			// an index outside the table is ignored
		}
		return retVal;
	}
}
