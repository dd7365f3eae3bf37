/*
 * Wraps a DOM node as one node of a parallel tree with a parent link, a child list and a lookup
 * name derived from the node. The name is computed once in the constructor, so later attribute
 * changes on the node do not update it.
 */
package com.elnerix.tools.model.xml;

import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Used for quick searching of Tree nodes by name.
 */
public class NodeCluster implements EpcConstants {
    public Node owner;
    public String name;
    public Node freind;
    public boolean in_use;
    public NodeCluster parent;
    public Vector<NodeCluster> children;

    /**
     * children starts empty and in_use false; the new cluster is not added to in_parent's children
     * here.
     */
    public NodeCluster(NodeCluster in_parent, Node in_owner) {
        parent = in_parent;
        owner = in_owner;
        name = getNodeId(owner);
        children = new Vector<>();
        freind = null;
        in_use = false;
    }

    /**
     * For object, attribute and enumValue elements, the name is the type, name or value attribute,
     * and for item it is epd_name or "none" when absent. Other nodes use their tag name, and null
     * gives an empty string; e.g. <attribute name="Prio"/> yields "Prio".
     */
    public String getNodeId(Node treeNode) {
        if (treeNode == null) {
            return "";
        }
        String treeName = treeNode.getNodeName();
        if (treeName.equals("object")) {
            treeName = treeNode.getAttributes().getNamedItem("type").getTextContent();
        } else if (treeName.equals("attribute")) {
            treeName = treeNode.getAttributes().getNamedItem("name").getTextContent();
        } else if (treeName.equals("enumValue")) {
            treeName = treeNode.getAttributes().getNamedItem("value").getTextContent();
        } else if (treeName.equals("item")) {
            Node epdAttr = treeNode.getAttributes().getNamedItem("epd_name");
            treeName = (epdAttr == null) ? "none" : epdAttr.getTextContent();
        }
        return treeName;
    }
}
