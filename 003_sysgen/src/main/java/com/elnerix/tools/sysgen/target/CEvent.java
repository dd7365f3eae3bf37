/*
 * Represents a group of events tied to a set of tasks, with a weight for ordering and an assigned
 * bit position. unite merges another group into this one: it adds the weights, ORs the task sets
 * and appends event names not yet present. compareTo orders groups by weight alone.
 */
package com.elnerix.tools.sysgen.target;

import java.util.BitSet;
import java.util.Vector;

import org.w3c.dom.Element;

class CEvent implements Comparable<Object> {

	private int weight;
	private BitSet taskSet;
	/**
	 * -1 means no bit is assigned yet; unite adopts the other group's position only in that case.
	 */
	private int bitPosition;
	private Element obj;
	private Vector<String> eventNames;  
	private int maxTasks;

	public CEvent(int maxTasks, String eventName ,Element obj) {
		weight = 0;
		bitPosition = -1;
		this.obj = null;
		
		taskSet = new BitSet(maxTasks);
		this.maxTasks = maxTasks;
		eventNames = new Vector<String>();
		eventNames.add(eventName);
		this.obj = obj;
	}
	
	public void SetBitPosition(int pos) { bitPosition = pos; }
	public Vector<String> GetEventNames(){ return eventNames; } 
	public BitSet GetTaskSet() { return taskSet;}
	public void AddWeight(int w) { weight += w;}
	public Element GetObject(){ return obj;}
	
	/**
	 * Sets the bits of all maxTasks tasks, also in an empty set.
	 */
	public void SetAllTasks(){
		taskSet.set(0, maxTasks);
	}
	
	public int GetBitPosition(){
		return bitPosition;
	}
	
	public void unite(CEvent event){
		weight += event.weight;
		taskSet.or(event.taskSet);
		for( String s :event.eventNames){
			if (!eventNames.contains(s)){
				eventNames.add(s);
			}
		}
		if (this.bitPosition == -1)this.bitPosition = event.bitPosition;
	}
	
	@Override
	public int compareTo(Object o) {
		CEvent e = (CEvent)o;
		if (this.weight == e.weight){
			return 0;
		}
		else if (this.weight > e.weight){
			return 1;
		}
		else {
			return -1;
		}
	}
}
