/*
 * Keeps a stack of parameter scopes for IonCheck. Each push reads the id-keyed param children of a
 * node's params element into a new scope, and getParam searches the scopes from newest to oldest.
 * Every push adds a scope, even with no params or with duplicates, so each push must be matched by
 * exactly one pop.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Node;

public class IonStack implements EpcConstants {

	/**
	 * This vector contains the stacked parameter
	 * 
	 * The parameters will be pushed to the hierarchy and popped
	 * when leaving a section
	 */
	private final Vector<ParamList> paramStack;

	/**
	 * One scope: the param nodes by id, plus a count of how often each has been looked up.
	 */
	private class ParamList {
		/**
		 * This represents a HashMap of the param
		 */
		private final HashMap<String, Node>       paramList = new HashMap<String, Node>();

		/**
		 * This represents a HashMap that counts the references to a param
		 */
		private final HashMap<String, Integer>    refList = new HashMap<String, Integer>();

		private void add(Node param, String key) {
			final Integer val = Integer.valueOf(0);
			paramList.put(key, param);
			refList.put(key, val);
		}

		private String getParam(String key) {
			String val = null;
			Node param = paramList.get(key);
			if (null != param) {
				Integer val2 = refList.get(key);
				// The count rises on every hit, including a param that has no value attribute.
				refList.put(key, val2 + 1);
				// A param without a "value" attribute yields null here.
				final Node valueNode = param.getAttributes().getNamedItem("value");
				if (null != valueNode) {
					val = valueNode.getTextContent();
				}
			}
			return val;
		}
	}

	public IonStack() {
		paramStack = new Vector<ParamList>();
	}

	public String getParam(String key) {
		// The innermost scope wins. A param found without a value returns null, so the search
		// continues outward and can still find an outer param with the same id.
		for (int idx = paramStack.size() - 1; idx >= 0; idx--) {
			final ParamList paramEntry = paramStack.get(idx);
			final String val = paramEntry.getParam(key);
			if (null != val) {
				return val;
			}
		}
		return null;
	}

	public void pop() {
		final int top = paramStack.size() - 1;
		// Requires a previous push; on an empty stack the index is -1 and the remove throws.
		paramStack.remove(top);
	}

	public boolean push(Node root) {
		boolean result = true;
		final ParamList paramEntry = new ParamList();

		final Node paramRoot = XmlUtil.getFirstChild(root, "params");
		if (null != paramRoot) {
			final Vector<Node> params = XmlUtil.getChildren(paramRoot, new String[] { "param" });
			Vector<String> paramListOld = new Vector<String>();
	
			for (Node param : params) {
				final Node keyNode = param.getAttributes().getNamedItem("id");
				if (null != keyNode) {
					final String key = keyNode.getTextContent();
					// Of params sharing an id, the first is kept and each later one is reported
					// with MSG7020.
					if (paramListOld.contains(key)) {
						Messages.outputMessage(EpcXmlUtil.getXPath(param), MessageBase.MSG7020, Messages._user, key);
						result = false;
					} else {
						paramListOld.add(key);
						paramEntry.add(param, key);
					}
				}
			}
		}

		// The scope is added even when duplicates made the result false, so the caller's pop stays
		// balanced.
		paramStack.add(paramEntry);

		return result;
	}
}
