package com.elnerix.tools.model;

import java.util.Vector;

/**
 * Allowed values of a numeric implementation attribute: either from..to (inclusive) or a list.
 */
public class ValueRange {
	public long from;
	public long to;
	// list of allowed values, null for a from..to range
	public Vector<Long> range;

	public ValueRange(long from, long to) {
		this.from = from;
		this.to = to;
	}

	public ValueRange(Vector<Long> range) {
		this.range = range;
	}

	public boolean check(long n) {
		if (range != null)
			return range.contains(n);
		return n >= from && n <= to;
	}
}
