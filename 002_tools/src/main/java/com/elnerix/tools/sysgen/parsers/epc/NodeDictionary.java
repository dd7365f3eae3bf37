package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Class for managing the conversion dictionary for elements
 *
 */
public class NodeDictionary implements EpcConstants {
	private static class DictionaryItem {
		Node ref;
		String sorted;
		String nonSorted;
		boolean inUse;
		DictionaryItem(Node ref) {
			this.ref = ref;
			this.inUse = false;
		}
	}

	private final Vector<DictionaryItem> list;
	private Node main;
	private boolean noErrors;
	/**
	 * These names belong to each dictionary instance.
	 */
	private String mainNodeName;
	private String childNodeName;
	private String sortedAttrName;
	private String nonSortedAttrName;

	/**
	 * Creates a dictionary out of the content of the passed Node
	 * All names and strings are fully context dependent
	 *
	 * @param parent: a node containing the dictionary, mainNodeName will be searched there
	 * @param mainNodeName: name of node containing the dictionary
	 * @param childNodeName: name of nodes containing a single dictionary entry, e.g. item
	 * @param sortedAttrName: name of attribut storing a (sorted) entry, e.g. name
	 * @param nonSortedAttrName: name of attribute storing a different (non sorted) entry, e.g. epd_name
	 */
	public NodeDictionary(Node parent, String mainNodeName, String childNodeName, String sortedAttrName, String nonSortedAttrName) {
		this.mainNodeName = mainNodeName;
		this.childNodeName = childNodeName;
		this.sortedAttrName = sortedAttrName;
		this.nonSortedAttrName = nonSortedAttrName;
		list = new Vector<DictionaryItem>();

		main = XmlUtil.getFirstChild(parent, this.mainNodeName);
		if (null == main) {
			// create an empty dictionary
			main = parent.getOwnerDocument().createElement(this.mainNodeName);
			parent.appendChild(main);
		}
		String[] nuggetNname = {this.childNodeName};
		Vector<Node> nuggets = XmlUtil.getChildren(main, nuggetNname);
		// create a replacement main
		Node old = main;
		// The old node is swapped for an empty one and every entry is re-added through
		// setDictionaryItem. As a result the rebuilt dictionary is sorted and exact duplicates are
		// dropped. Entries lacking either attribute are discarded and make isCorrect false, as do
		// "???" values.
		main = main.getOwnerDocument().createElement(this.mainNodeName);
		old.getParentNode().replaceChild(main, old);
		// fill in new main node
		noErrors = true;
		boolean correct;
		for (Node n : nuggets) {
			Node sorted = n.getAttributes().getNamedItem(this.sortedAttrName);
			Node nonSorted = n.getAttributes().getNamedItem(this.nonSortedAttrName);
			correct = false;
			if ((null != sorted) && (null != nonSorted)) {
				correct =true;
			}
			noErrors &= correct;
			if (correct) {
				noErrors &= !(sorted.getTextContent().equals("???") || nonSorted.getTextContent().equals("???"));
				setDictionaryItem(nonSorted.getTextContent(), sorted.getTextContent());
			}
		}
	}

	/**
	 * Add a sorted - non sorted entry to the already existing dictionary
	 * @param nonSorted
	 * @param sorted
	 */
	public void setDictionaryItem(String nonSorted, String sorted) {
		String[] nuggetNname = {childNodeName};
		Vector<Node> nuggets = XmlUtil.getChildren(main, nuggetNname);
		Element ne = main.getOwnerDocument().createElement(childNodeName);
		ne.setAttribute(sortedAttrName, sorted);
		ne.setAttribute(nonSortedAttrName, nonSorted);
		boolean done = false;

		// insert at sorted position
		int cmp;
		for (Node n : nuggets) {
			// Every entry under main has both attributes, because only this method adds entries.
			// An equal sorted key with a different non-sorted value is still inserted, which
			// noDuplicates then reports.
			cmp = n.getAttributes().getNamedItem(sortedAttrName).getTextContent().compareTo(sorted);
			if (0 < cmp) {
				main.insertBefore(ne, n);
				done = true;
				break;
			} else if (0 == cmp) {
				if (n.getAttributes().getNamedItem(nonSortedAttrName).getTextContent().equals(nonSorted)) {
					// entry already present, will not be in list
					return;
				}
			}
		}
		if (!done) {
			main.appendChild(ne);
		}
		DictionaryItem item = new DictionaryItem(ne);
		item.sorted = sorted;
		item.nonSorted = nonSorted;
		list.add(item);
	}

	/**
	 * Purge unused dictionary items
	 * @param start: where to start searching for applied usage
	 * @param children: names to search for children
	 * @param sortedAttrncName: name of sorted attribut
	 * @param nonSortedAttrName: name of non sorted attribut (may be null)
	 */
	public void cleanDictionary(Vector<Node> start, String[] children, String sortedAttrncName, String nonSortedAttrName) {
		for (Node n: start) {
			mapDictionary(n, children, sortedAttrncName, nonSortedAttrName);
		}
		// Unused entries are removed from the DOM only. They stay in list and are still found by
		// getItem.
		for (DictionaryItem i: list) {
			if (!i.inUse && (null != i.ref.getParentNode())) {
				i.ref.getParentNode().removeChild(i.ref);
			}
		}
	}

	/**
	 * Look for a dictionary entry which translates the input string
	 * according to @param nonSorted
	 * @param key search key
	 * @return aother representation or ??? if not found
	 */
	private String getItem(String key, boolean nonSorted) {
		// With nonSorted true the key is matched against sorted values and non-sorted ones are
		// returned; otherwise the reverse. Several matches are joined with ",", e.g. "0001,0002".
		String value = "";
		boolean done = false;
		for (DictionaryItem i: list) {
			if (key.equals((nonSorted) ? i.sorted : i.nonSorted)) {
				value += ((done)? "," : "") + ((nonSorted)? i.nonSorted : i.sorted);
				done = true;
			}
		}
		if (!done) {
			value = "???";
		}
		return value;
	}
	public String getItemByNonSorted(String key) {
		return getItem(key, false);
	}
	public String getItemBySorted(String key) {
		return getItem(key, true);
	}

	/**
	 * Search for a new unused sorted String
	 * @return new allocated number
	 */
	public String getNewId () {
		// Returns the smallest unused zero-padded number, e.g. "0003" when "0000" to "0002" are
		// taken. Past 9999 the result gets five digits.
		final String dummykey = null;
		String newId;
		but:
		{
			for (int i = 0;;i++) {
				newId = String.format("%04d", i);
				// find a non used number
				if (0 == getItemBySorted(newId).compareTo("???")) {
					break but;
				}
			}
		}
		return newId;
	}

	public boolean isCorrect() {
		return noErrors;
	}

	/**
	 * Recursively traverse a root node and its children
	 * and mark all dictionary items referenced there as in use
	 * @param root
	 * @param childNames
	 * @param sortedAttrName
	 * @param nonSortedAttrName
	 */
	private void mapDictionary(Node root, String[] childNames, String sortedAttrName, String nonSortedAttrName) {
		// recursive call on eventual children
		Vector<Node> bis = XmlUtil.getChildren(root, childNames);
		for(Node n: bis) {
			mapDictionary(n, childNames, sortedAttrName, nonSortedAttrName);
		}
		// mark the item named by the sorted (and optionally non sorted) attribute
		Node id = root.getAttributes().getNamedItem(sortedAttrName);
		Node link = (null == nonSortedAttrName)? null : root.getAttributes().getNamedItem(nonSortedAttrName);
		if (null != id) {
			markItem(id.getTextContent(), (null == link)? null : link.getTextContent());
		}
	}

	private void markItem(String sorted, String nonSorted) {
		for (DictionaryItem i: list) {
			// Every matching entry is marked. A null nonSorted matches on the sorted value alone.
			if (sorted.equals(i.sorted) && ((null == nonSorted) || nonSorted.equals(i.nonSorted))) {
					i.inUse = true;
			}
		}
	}

	/**
	 * Searches dictionary for duplicate sorted entries
	 * @return true if no duplicates were found
	 */
	public boolean noDuplicates() {
		Vector<String> s = new Vector<String>();
		for (DictionaryItem i: list) {
			if (s.contains(i.sorted)) {
				return false;
			} else {
				s.add(i.sorted);
			}
		}
		return true;
	}

	/**
	 * Puts the sorted name for a non sorted name to a node
	 * and adds it to the dictionary if new
	 * @param node
	 * @param nonSorted
	 * @param sortedAttrName
	 */
	public void substituteNonSortedwithSorted(Node node, String nonSorted, String sortedAttrName) {
		// When nonSorted maps to several entries, the comma-joined list is written as the
		// attribute.
		String sorted = getItemByNonSorted(nonSorted);
		if (sorted.equals("???")) {
			sorted = getNewId();
			setDictionaryItem(nonSorted, sorted);
		}
		((Element)node).setAttribute(sortedAttrName, sorted);
	}
}
