package com.elnerix.tools.sysgen.msg;

/**
 * Message severity levels
 */
public enum Severity {

	/**
	 * The declaration order is the severity order. Messages compares with compareTo, so reordering
	 * changes error counts.
	 */
	DEBUG("debug"), INFO("information"), WARN("warning"), ERROR("error"), FATAL("fatal error");

	/** Human readable lable for severity level */
	private String _label;

	/**
	 * Initializes severity level
	 *
	 * @param lable human readable ID
	 */
	private Severity(String lable) {
		if (null == lable) {
			throw new IllegalArgumentException();
		}
		_label = lable;
	}

	/**
	 * Checks if the severity means an error state
	 *
	 * @param s the severity level
	 * @return true if more critical than a warning
	 */
	static boolean isErrorState(Severity s) {
		// This is true only for ERROR and FATAL.
		return s.compareTo(ERROR) >= 0;
	}

	@Override
	public String toString() {
		return _label;
	}

}
