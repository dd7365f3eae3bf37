/*
 * A tree node that wraps one DOM node under an id derived from its element kind. It links to its
 * parent and child clusters and holds an optional friend node and an inUse flag; all of these are
 * public and filled in by callers.
 */
package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.model.BaseModel;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NodeCluster implements EpcConstants {
	public String name;
	public Node owner;
	public Vector<NodeCluster> children;
	public NodeCluster parent;
	public Node friend;
	public boolean inUse;
	public final static String NODE_ID_NONE = "none";

	public NodeCluster(NodeCluster parent, Node node) {
		this.parent = parent;
		this.owner = node;
		this.name = getNodeId(this.owner);
		this.children = new Vector<NodeCluster>();
		this.friend = null;
		this.inUse = false;
	}

	/**
	 * For object, attribute and enumerator elements, the id comes from BaseModel. For item, it is
	 * the epd_name attribute, or NODE_ID_NONE when that is absent. Any other node uses its own
	 * node name.
	 */
	public static String getNodeId(Node node) {
		if (null == node) {
			throw(new IllegalArgumentException());
		}
		String idName = node.getNodeName();
		if (idName.equals("object")) {
			idName = BaseModel.getIObjType((Element) node);
		} else if (idName.equals("attribute")) {
			idName = BaseModel.getIAttName((Element) node);
		} else if (idName.equals("enumerator")) {
			idName = BaseModel.getIAttEnumeratorName((Element) node);
		} else if (idName.equals("item")) {
			Node tmp = node.getAttributes().getNamedItem("epd_name");
			idName = NODE_ID_NONE;
			if (null != tmp) {
				idName = tmp.getTextContent();
			}
		}
		return idName;
	}
}
