/*
 * Pairs an optional channel number with a required ISR number. Equality and hashing ignore the
 * ISR, so entries that share a channel, or that both lack one, are duplicates in a hash set.
 */
package com.elnerix.tools.sysgen.intc;

import java.util.Objects;

public class ChannelIsrConf {

	private Integer _chanNumber;
	private Integer _isrNumber;

	public ChannelIsrConf(Integer isrNumber) {

		this(null, isrNumber);
	}

	public ChannelIsrConf(Integer chanNumber, Integer isrNumber) {

		// The ISR number must not be null because getIsrNumber unboxes it to int.
		if (null == isrNumber) {
			throw new IllegalArgumentException();
		}
		this._chanNumber = chanNumber;
		this._isrNumber = isrNumber;
	}

	public boolean equals(Object obj) {

		// Returns true iff (obj instanceof ChannelIsrConf)
		// && (((ChannelIsrConf)obj).getChanNumber() equals this.getChanNumber())

		if (obj instanceof ChannelIsrConf) {
			if (Objects.equals(((ChannelIsrConf)obj)._chanNumber, this._chanNumber)) {
				return true;
			}
		}

		return false;
	}

	public int hashCode() {

		return Objects.hashCode(_chanNumber);
	}

	public Integer getChanNumber() {

		return _chanNumber;
	}

	public int getIsrNumber() {

		return _isrNumber;
	}
}
