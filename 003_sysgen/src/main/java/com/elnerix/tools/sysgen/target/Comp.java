/*
 * Orders model elements ascending by a long attribute read through the model, e.g. sorting tasks
 * by PRIORITY; equal values compare as 0, so sorting keeps their relative order.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;

import java.util.Comparator;

import org.w3c.dom.Element;

public class Comp implements Comparator<Object> {
	private String attrName;
	private Model model;


	public Comp(Model model, String attrName) {
		this.attrName = attrName;
		this.model = model;
	}

	public int compare(Object o1, Object o2) {
		Element e1 = (Element) o1;
		Element e2 = (Element) o2;
		long p1 = this.model.getValueLong(e1, attrName);
		long p2 = this.model.getValueLong(e2, attrName);
		int res = 0;
		if (p1 < p2)
			res = -1;
		if (p1 > p2)
			res = 1;
		return res;
	}

}
