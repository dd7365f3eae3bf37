package com.elnerix.tools.sysgen.calc;

import java.util.BitSet;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Arbitrary event element used in event set calculation algorithm.
 */
public class CEvent implements Comparable<CEvent> {

	/**
	 * Enumeration of mask size constants.
	 */
	public static enum MaskSize {

		/** Mask of 8 bit size. */
		EIGHT_BIT(8),
		/** Mask of 16 bit size. */
		SIXTEEN_BIT(16),
		/** Mask of 32 bit size. */
		THIRTY_TWO_BIT(32);

		/**
		 * Instantiates a new mask size.
		 * 
		 * @param s the mask size
		 */
		private MaskSize(int s) {
			// All constants below are positive, so this guard never fires for them.
			if (s <= 0)
				throw new IllegalArgumentException();
			_size = s;
			// Cached so that toString yields the bit count as text, e.g. "16" for SIXTEEN_BIT.
			_sizeString = "" + _size;
		}

		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return _sizeString;
		}

		/**
		 * Gets the mask size.
		 * 
		 * @return the size
		 */
		public int getSize() {
			return _size;
		}

		/** The _size. */
		private int _size;
		/** The _size string. */
		private String _sizeString;
	}

	/**
	 * Instantiates a new c event.
	 * 
	 * @param taskCount the task count
	 * @param name the event name
	 * @param elem the event element
	 */
	public CEvent(int taskCount, String name, Element elem) {
		// The count serves as the set's initial capacity hint. The set starts empty and its length() stays
		// 0 until a bit is set.
		_taskSet = new BitSet(taskCount);
		_taskCount = taskCount;
		_eventElem = elem;
		_eventNames = new Vector<String>();
		_eventNames.add(name);
	}

	/**
	 * Adds the event weight.
	 * 
	 * @param weight the weight
	 */
	public void addWeight(int weight) {
		_weight += weight;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(CEvent rhs) {
		// Orders by weight alone, ascending. Events with equal weight compare as 0 even when their
		// names or task sets differ.
		return _weight < rhs._weight ? -1 : (_weight == rhs._weight ? 0 : 1);
	}

	/**
	 * Gets the bit position.
	 * 
	 * @return the bit position
	 */
	public int getBitPosition() {
		return _bitPosition;
	}

	/**
	 * Gets the event element reference.
	 * 
	 * @return the event
	 */
	public Element getEvent() {
		return _eventElem;
	}

	/**
	 * Gets the event names.
	 * 
	 * @return the event names
	 */
	public Vector<String> getEventNames() {
		return _eventNames;
	}

	/**
	 * Gets the task set.
	 * 
	 * @return the task set
	 */
	public BitSet getTaskSet() {
		return _taskSet;
	}

	/**
	 * Sets all tasks.
	 */
	public void setAllTasks() {
		_taskSet.set(0, _taskCount);
	}

	/**
	 * Sets the bit position.
	 * 
	 * @param pos the new bit position
	 */
	public void setBitPosition(int pos) {
		_bitPosition = pos;
	}

	/**
	 * Unites two events by uniting their task set bit vectors, summing weights
	 * and merging event names; the other event's bit position is taken over if
	 * this one has none yet.
	 * 
	 * @param rhs another event to be united with
	 */
	public void unite(CEvent rhs) {
		_weight += rhs._weight;
		_taskSet.or(rhs._taskSet);
		for (String s : rhs._eventNames) {
			// Names are merged without duplicates. This event's names stay first, followed by new
			// ones in rhs order.
			if (!_eventNames.contains(s)) {
				_eventNames.add(s);
			}
		}
		// -1 means no position has been assigned yet. An already assigned position is never
		// replaced by rhs.
		if (_bitPosition == -1) {
			_bitPosition = rhs._bitPosition;
		}
	}

	/** The _weight. */
	private int _weight = 0;
	/** The _bit position. */
	private int _bitPosition = -1;
	/** The _task set. */
	private final BitSet _taskSet;
	/** The _task count. */
	private final int _taskCount;
	/** The _event elem. */
	private final Element _eventElem;
	/** The _event names. */
	private final Vector<String> _eventNames;
}
