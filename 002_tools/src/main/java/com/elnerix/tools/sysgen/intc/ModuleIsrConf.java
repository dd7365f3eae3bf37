package com.elnerix.tools.sysgen.intc;

import java.util.HashSet;
import java.util.Set;

public class ModuleIsrConf {

	private String _moduleName;
	private Boolean _multipleChannels;
	private Set<ChannelIsrConf> _channels;

	private static final String NO_SUCH_CHAN_ERR = "No such channel.";
	private static final String MULT_CHAN_ERR = "This method may not be invoked on a module that has multiple channels.";

	public ModuleIsrConf(String moduleName) {

		// The name must be non-null and not blank, since it becomes the module's key in
		// PlatformIsrConf.
		if ((null != moduleName) && (!moduleName.trim().isEmpty())) {
			this._moduleName = moduleName;
			// Null means nothing is registered yet. registerIsr sets false, registerIsrs sets
			// true, and getIsr picks its lookup from this.
			this._multipleChannels = null;
			this._channels = new HashSet<ChannelIsrConf>();
		} else {
			throw new IllegalArgumentException();
		}
	}

	public String getModuleName() {

		return _moduleName;
	}

	// This method assumes no multiple channels, and so this should only be
	// invoked once. registerIsrs for multiple ISR numbers.
	public boolean registerIsr(int isrNumber) {

		// The boolean state should either be null or false if we're intending
		// to register a non-multiple ISR.
		if ((null != _multipleChannels) && (true == _multipleChannels)) {
			throw new IllegalStateException(MULT_CHAN_ERR);
		}
		// Single-channel mode: getIsr will return the first stored entry and ignore the channel
		// argument.
		_multipleChannels = false;

		if (isrNumber < 0) {
			throw new IllegalArgumentException();
		}
		return this._channels.add(new ChannelIsrConf(isrNumber));
	}

	public int getIsr(int chanNumber) throws Exception { // TODO Exception

		// If we're not using multiple channels iterator will only contain one,
		// so just return it and we'll ignore 'chanNumber'.
		// We're using the state of the '_multipleChannels' to determine
		// the number of channels associated with the task. This assumes
		// that the channels have already been added!
		if ((null != _multipleChannels) && (false == _multipleChannels)) {
			// With one stored entry, the length-1 array is filled in place.
			ChannelIsrConf[] arr = this._channels.toArray(new ChannelIsrConf[1]);
			// ...and we don't even have to do an O(n) search!
			return arr[0].getIsrNumber();
		}

		// Otherwise, we need to search through '_channels' looking for a
		// matching channel number and return that.
		if (true == _multipleChannels) {
			// TODO I don't like this. O(N) for one ISR.
			ChannelIsrConf[] chans = new ChannelIsrConf[this._channels.size()];
			this._channels.toArray(chans);
			for (int i = 0; i < chans.length; i++) {
				// The stored Integer is unboxed, so channels match by value, and the first match
				// wins.
				if (chans[i].getChanNumber() == chanNumber) {
					return chans[i].getIsrNumber();
				}
			}
		}

		// If we reached here we didn't find what we're looking for.
		throw new Exception(NO_SUCH_CHAN_ERR);
	}

	/**
	 * Example: firstChan 2, nChans 3, isrStart 10 gives channels 2, 3 and 4 with ISRs 10, 11 and
	 * 12. With sameIsrs set, all three get ISR 10.
	 */
	public boolean registerIsrs(int firstChan, int nChans, int isrStart, boolean sameIsrs) {

		if ((nChans < 1) || (firstChan < 0) || (isrStart < 0)) {
			throw new IllegalArgumentException();
		}

		// Set before any entry is added, so getIsr searches by channel number from now on.
		_multipleChannels = true;

		// Every channel is still added, and ok stays true only if each add reported a new entry.
		boolean ok = true;

		if (sameIsrs) {
			// Every channel gets the same ISR number.
			for (int i = 0, curChan = firstChan; i < nChans; i++, curChan++) {
				ok &= this._channels.add(new ChannelIsrConf(curChan, isrStart));
			}
		} else {
			// We're increasing the ISR by 1 for each new channel.
			for (int i = 0, curChan = firstChan, chanIsr = isrStart; i < nChans; i++, curChan++, chanIsr++) {
				ok &= this._channels.add(new ChannelIsrConf(curChan, chanIsr));
			}
		}

		return ok;

	}

}
