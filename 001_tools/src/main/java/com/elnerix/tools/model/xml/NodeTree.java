/*
 * Builds and edits a NodeCluster tree that mirrors chosen DOM elements, and keeps a sorted word
 * dictionary element beside the tree's owner. The constructor and addBranch walk child elements
 * with the given names and follow "link" attributes into entries of a link_cluster. They either
 * replace the reference with a copy or point at the shared item. optimizeTree works the other way:
 * it folds repeated subtrees into numbered link entries, inlines links used only once and
 * renumbers the rest. The static lookups mark the clusters they pass as in_use, and deleteObsolete
 * relies on that to drop unmarked elements from the DOM.
 */
package com.elnerix.tools.model.xml;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeTree implements EpcConstants {

    /**
     * The dictionary element under the parent of the root owner. checkDictionary and
     * cleanDictionary replace it in the document, so always reach it through this field.
     */
    private Node dictionary;
    /**
     * Link entries read from the root's link_cluster when the tree was built; null when there is
     * none, and then createTree ignores link attributes.
     */
    private Vector<Node> linkNodes;
    /**
     * Element names the tree follows, reused by addBranch.
     */
    private String [] names;

    /**
     * Link entries are collected before createTree so references can be resolved while building.
     * The link_cluster is removed only afterwards and only when unwrapping, because without
     * unwrapping the clusters own item nodes that are still inside it.
     */
    public NodeTree (NodeCluster parent, String[] in_names, boolean linkUnwrap) {
        names = in_names;
        dictionary = EpcXmlUtil.getNodeByName(parent.owner.getParentNode(), "dictionary");
        if (dictionary == null) {
            dictionary = parent.owner.getOwnerDocument().createElement("dictionary");
            parent.owner.getParentNode().appendChild(dictionary);
        }

        Node linkOwner = EpcXmlUtil.getNodeByName(parent.owner, "link_cluster");
        if (linkOwner != null) {
            String [] linkNames = new String [] {"link"};
            linkNodes = EpcXmlUtil.getNodesByNames(linkOwner, linkNames);
        }

        createTree(parent, in_names, linkUnwrap);

        if ((linkOwner != null) && linkUnwrap) {
            parent.owner.removeChild(linkOwner);
        }
    }

    /**
     * Builds the subtree under owner with the constructor's names and always unwraps links,
     * whatever flag the constructor got, then attaches it to parent.
     */
    public NodeCluster addBranch(NodeCluster parent, Node owner) {
        NodeCluster branch = new NodeCluster(parent, owner);
        createTree(branch, names, true);
        parent.children.add(branch);
        return branch;
    }

    /**
     * Depth-first: each matching child becomes a cluster before its own children are scanned. With
     * unwrapping, a linked child is replaced in the DOM by a deep copy of the linked item,
     * appended at the end of the parent rather than at the old position. Without it, the cluster
     * owns the shared item inside the link entry, so edits to it reach every reference.
     */
    private void createTree (NodeCluster parent, String[] names, boolean linkUnwrap) {
        // Get child nodes
        Vector<Node> childNodes = EpcXmlUtil.getNodesByNames(parent.owner, names);
        // Create tree level of child nodes
        for (Node child : childNodes) {
            // Get link attribute
            Node link = child.getAttributes().getNamedItem("link");
            // Get linked structure
            if (link != null && linkNodes != null) {
                // Find link by item index
                link = getLink(linkNodes, link.getTextContent().trim());
                // Update child node if we need to unwrap link
                child = linkUnwrap ? expandLink(child, link) : EpcXmlUtil.getNodeByName(link, "item");
            }
            // Next tree level
            NodeCluster currentCluster = new NodeCluster(parent, child);
            parent.children.add(currentCluster);
            // Recursing on the replaced child means a copied item is itself scanned for further
            // links.
            createTree(currentCluster, names, linkUnwrap);
        }
    }

    /**
     * Linear search on the cluster's name field that returns the first match or null; the parent
     * is marked in_use even when nothing matches.
     */
    private static NodeCluster getClusterByName(NodeCluster parent, String name) {
        NodeCluster curNode;
        parent.in_use = true;
        for (Iterator<NodeCluster> iterator = parent.children.iterator(); iterator.hasNext(); ) {
            curNode = iterator.next();
            if (curNode.name.equals(name)) {
                curNode.in_use = true;
                return curNode;
            }
        }
        return null;
    }

    /**
     * Same search on an owner attribute, compared exactly and without trimming. A null parent
     * returns null, which lets callers chain lookups level by level without checks.
     */
    public static NodeCluster getClusterByAttr(NodeCluster parent, String attrName, String attrValue) {
        if (parent != null) {
            NodeCluster curNode;
            parent.in_use = true;
            for (Iterator<NodeCluster> iterator = parent.children.iterator(); iterator.hasNext(); ) {
                curNode = iterator.next();
                if (curNode.owner != null) {
                    Node attr = curNode.owner.getAttributes().getNamedItem(attrName);
                    if ((attr != null) && attr.getTextContent().equals(attrValue)) {
                        curNode.in_use = true;
                        return curNode;
                    }
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Resolves the slash-separated path held in the cluster's name against its parent: ".." moves
     * up, and any other segment picks a child by name. For example "../b" from parent P goes to
     * P's parent Q, then to Q's child b. Parent and name are overwritten at each step, so on
     * failure they keep the last reached cluster and the failing segment; on success parent
     * becomes the target. in_use is read as setAsUsed's flag before it is overwritten to report
     * success.
     */
    public static void getClusterByPath(NodeCluster inputOutput) {
        // Input cluster name holds a path relative to its parent
        // Output cluster will have a path and links to owner node
        NodeCluster current = inputOutput.parent;
        String [] pathNames = inputOutput.name.split("/");
        inputOutput.freind = inputOutput.parent.owner;
        for (String name : pathNames) {
            // A ".." above the root gives null, so the walk stops here instead of dereferencing
            // it.
            if (current == null) {
                break;
            }
            inputOutput.parent = current;
            inputOutput.name = name;
            setAsUsed(current, inputOutput.in_use);
            if (name.equals("..")) {
                current = current.parent;
            } else {
                current = getClusterByName(current, name);
            }
        }
        if (current != null) {
            setAsUsed(current, inputOutput.in_use);
            inputOutput.parent = current;
        }
        inputOutput.in_use = (current != null) ? true : false;
    }

    /**
     * Marks the cluster used and, only when epd_proc is true, points its freind at its own owner;
     * otherwise freind is left unchanged.
     */
    private static void setAsUsed(NodeCluster owner, boolean epd_proc) {
        owner.in_use = true;
        owner.freind = epd_proc ? owner.owner : owner.freind;
    }

    /**
     * Post-order, so children are handled before their parent is tested. DOM nodes are removed but
     * the clusters stay in the children vectors. An unused cluster needs a parent, so the root is
     * expected to be in_use.
     */
    public static void deleteObsolete(NodeCluster parent) {
        for (int i = parent.children.size() - 1; i >= 0; i--) {
            NodeCluster child = parent.children.get(i);
            deleteObsolete(child);
        }
        if (!parent.in_use) {
            parent.parent.owner.removeChild(parent.owner);
        }
    }

    /**
     * Prunes the DOM in place. With a non-empty name list it keeps only listed child elements and
     * strips their attributes to attrNames. With null or empty names it keeps every element but
     * drops text nodes unless they are the only child left. Children go last to first because
     * removeChild shrinks the live NodeList; for [text, element, text], both texts are removed
     * because the length is 3 and then 2 when each is checked.
     */
    public static void filterTree (Node parent, String [] nodeNames, String [] attrNames) {
        // Validate node names
        if ((nodeNames != null) && (nodeNames.length != 0)) {
            // Check attributes
            filterAttributes (parent, attrNames);
        }
        // Get child nodes
        NodeList list = parent.getChildNodes();
        for (int i = list.getLength() - 1; i >= 0; i--) {
            Node child = list.item(i);
            boolean found = false;
            // Validate node names
            if ((nodeNames != null) && (nodeNames.length != 0)) {
                // Find node name
                for (int j = 0; j < nodeNames.length; j++) {
                    if (nodeNames[j].equals(child.getNodeName())) {
                        // Test next level father
                        filterTree(child, nodeNames, attrNames);
                        found = true;
                        break;
                    }
                }
            // Get all nodes
            } else {
                // Keep text nodes only when they are the single child
                found = ((child.getNodeType() != Node.TEXT_NODE) || (list.getLength() <= 1));
                if (found) {
                    // Test next level father
                    filterTree(child, nodeNames, attrNames);
                }
            }
            // Delete child node
            if (!found) {
                parent.removeChild(child);
            }
        }
    }

    /**
     * Removes each attribute not named in attrNames, which must be non-null; parent must be an
     * Element. Walks the live map backwards so removals skip nothing.
     */
    public static void filterAttributes (Node parent, String [] attrNames) {
        NamedNodeMap attrs = ((Element) parent).getAttributes();
        // Check all attributes
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            boolean found = false;
            Node current = attrs.item(i);
            String name = current.getNodeName();
            // Find attribute name
            for (int j = 0; j < attrNames.length; j++) {
                if (attrNames[j].equals(name)) {
                    found = true;
                    break;
                }
            }
            // Remove attribute
            if (!found) {
                ((Element) parent).removeAttribute(name);
            }
        }
    }

    /**
     * Folds repeated subtrees into shared link entries under link_cluster, then inlines entries
     * referenced only once and renumbers the rest to consecutive ids. Passes repeat until one
     * finds no match, because emptying a subtree into a link reference can make its ancestors
     * equal in a later pass.
     */
    public void optimizeTree(NodeCluster root) {
        String [] linkNodeNames = new String [] {"link"};
        String [] itemNodeNames = new String [] {"item"};
        String [] linkItemNodeNames = new String [] {"link", "item"};
        String [] itemAttrs = new String [] {"epd_name", "oin_name"};
        String [] allNodeNames = new String [] {"link_cluster", "link", "item"};
        String [] allAttrs = new String [] {"epd_name", "oin_name", "link", "id"};

        // Filter EPD tree with only link and item nodes
        filterTree(root.owner, allNodeNames, allAttrs);

        // Get link nodes from tree or create new links
        Vector<Node> links = new Vector<Node>();
        Node linkOwner = EpcXmlUtil.getNodeByName(root.owner, "link_cluster");
        if (linkOwner != null) {
            links = EpcXmlUtil.getNodesByNames(linkOwner, linkNodeNames);
        } else {
            linkOwner = root.owner.getOwnerDocument().createElement("link_cluster");
            root.owner.appendChild(linkOwner);
        }

        // Try to find all identical nodes and make links
        Vector<NodeCluster> parents = new Vector<NodeCluster>();
        // In a pass, only the first of two equal parents gets a new link; the second is linked in
        // the next pass, when it compares equal to that link's item.
        for (boolean linkFound = true; linkFound; ) {
            linkFound = false;
            // Collect all parent nodes
            parents.clear();
            // collectParents lists only clusters that have children, deepest first, plus the root,
            // so leaves and already linked clusters are never candidates.
            collectParents(root, parents);
            // Find links
             for (int j = 0; j < parents.size(); j++) {
                NodeCluster parent = parents.get(j);
                // Skip is link
                if (parent.owner.getAttributes().getNamedItem("link") == null) {
                    // Find link
                    for (int i = 0; i < links.size(); i++) {
                        // Get link
                        Node link = EpcXmlUtil.getNodeByName(links.get(i), "item");
                        // If link exist and it's not current parent and link equal parent
                        if (link != parent.owner && link.isEqualNode(parent.owner)) {
                            // Set link reference
                            linkFound = true;
                            // setLink strips the parent's other attributes and children, so later
                            // checks in this pass see a bare reference.
                            setLink(parent, i, itemAttrs);
                        }
                    }
                    // Search for other nodes with same content
                    for (int k = j + 1; k < parents.size(); k++) {
                        // Get other parent
                        NodeCluster second = parents.get(k);
                        // Check if parent is different object but similar content
                        if ((second.owner != parent.owner) && second.owner.isEqualNode(parent.owner)) {
                            // Create link
                            linkFound = true;
                            Element newLink = root.owner.getOwnerDocument().createElement("link");
                            // The new id equals the link's index in links, which setLink writes
                            // into the reference.
                            newLink.setAttribute("id", String.format("%d", links.size()));
                            Node linkNode = parent.owner.cloneNode(true);
                            // Normalizing merges adjacent text nodes before later isEqualNode
                            // comparisons.
                            linkNode.normalize();
                            newLink.appendChild(linkNode);
                            links.add(newLink);
                            linkOwner.appendChild(newLink);
                            // Set link reference
                            setLink(parent, links.size() - 1, itemAttrs);
                            // One new link per parent; the other equal parents are caught by the
                            // existing-link loop in later passes.
                            break;
                        }
                    }
                }
            }
        }

        // Create empty copy of links references
        Vector<Node> linkRefs = new Vector<Node>();
        // One slot per link: null means unreferenced, an element means a single reference, and
        // linkOwner means two or more.
        for (int i = 0; i < links.size(); i++) {
            linkRefs.add(null);
        }

        // Find all link references
        checkLinks(root, linkRefs, links, linkOwner);
        // Create links hierarchy
        NodeCluster linkCluster = new NodeCluster(null, linkOwner);
        // Cleared so createTree keeps link attributes inside link_cluster as plain references
        // instead of following them.
        linkNodes = null;
        createTree(linkCluster, linkItemNodeNames, false);
        // References made from inside other link entries are counted too, so a link used once in
        // the tree and once in another link is kept.
        checkLinks(linkCluster, linkRefs, links, linkOwner);
        // Update cluster hierarchy in case of referenced link setup two times
        expandProcessing(linkCluster, linkRefs, linkCluster);

        // Rename link references
        links = EpcXmlUtil.getNodesByNames(linkOwner, linkNodeNames);
        // Renaming must come before the id rewrite below because references are matched against
        // the old ids. With ids 0 and 2 left after link 1 was inlined, references to 2 become 1,
        // then that entry's id becomes 1.
        renameLinks(root.owner, links, itemNodeNames);
        renameLinks(linkOwner, links, linkItemNodeNames);
        int i = 0;
        for (Node link : links) {
            ((Element) link).setAttribute("id", String.format("%d", i++));
        }
    }

    /**
     * Post-order: children that have children of their own come first, and the parent is added
     * after them, so the root is always last.
     */
    private static void collectParents(NodeCluster parent, Vector<NodeCluster> collection) {
        for (NodeCluster child : parent.children) {
            if (child.children.size() > 0) {
                collectParents(child, collection);
            }
        }
        collection.add(parent);
    }

    /**
     * Post-order walk that stores, for each link id found in a link attribute, the first
     * referencing element, or mainLink once the id is seen again. refs is indexed by position in
     * links, so it must be the same size.
     */
    private static void checkLinks(NodeCluster parent, Vector<Node> refs, Vector<Node> links, Node mainLink) {
        for (NodeCluster child : parent.children) {
            checkLinks(child, refs, links, mainLink);
        }
        Node link = ((Element) parent.owner).getAttributes().getNamedItem("link");
        if (link != null) {
            for (int i = 0; i < links.size(); i++) {
                Node name = links.get(i).getAttributes().getNamedItem("id");
                if ((name != null) && link.getTextContent().equals(name.getTextContent())) {
                    // A second or later reference collapses to mainLink, which expandProcessing
                    // treats as shared.
                    refs.set(i, (refs.get(i) == null) ? parent.owner : mainLink);
                    break;
                }
            }
        }
    }

    /**
     * Rewrites each link attribute from its old id to the position of the matching entry in links.
     * References whose id matches no entry stay unchanged.
     */
    private static void renameLinks(Node parent, Vector<Node> links, String [] treeNames) {
        Vector<Node> treeNodes = EpcXmlUtil.getNodesByNames(parent, treeNames);
        for (Node child : treeNodes) {
            renameLinks(child, links, treeNames);
        }
        Node link = ((Element) parent).getAttributes().getNamedItem("link");
        if (link != null) {
            for (int i = 0; i < links.size(); i++) {
                Node name = links.get(i).getAttributes().getNamedItem("id");
                if ((name != null) && link.getTextContent().equals(name.getTextContent())) {
                    ((Element) parent).setAttribute("link", String.format("%d", i));
                    break;
                }
            }
        }
    }

    /**
     * Turns the cluster into a bare reference: only notDeletedAttr is kept, the link index is
     * added, and all DOM children and child clusters are removed, so it becomes a leaf that
     * collectParents skips.
     */
    private static void setLink(NodeCluster parent, int linkIndex, String [] notDeletedAttr) {
        // Delete unused attributes To make comparation easy
        filterAttributes(parent.owner, notDeletedAttr);
        ((Element) parent.owner).setAttribute("link", String.format("%d", linkIndex));
        NodeList children = parent.owner.getChildNodes();
        for (int i = children.getLength() - 1; i >= 0; i--) {
             parent.owner.removeChild(children.item(i));
        }
        parent.children.removeAllElements();
    }

    /**
     * Compares each trimmed id with name, which createTree also trims; returns null when no entry
     * has it.
     */
    private static Node getLink(Vector<Node> linkNodes, String name) {
        // Get link and check that it is match to processed node
        for (Node linkNode : linkNodes) {
            Node idNode = linkNode.getAttributes().getNamedItem("id");
            if ((idNode != null) && name.equals(idNode.getTextContent().trim())) {
                return linkNode;
            }
        }
        return null;
    }

    /**
     * Post-order over the link hierarchy. A link whose slot holds a single referencing element is
     * inlined there and its entry removed. Slots holding null or mainCluster's owner, meaning no
     * reference or several, keep the entry. The id is parsed and used directly as the refs index,
     * so ids must equal positions in links.
     */
    private static void expandProcessing(NodeCluster parent, Vector<Node> refs, NodeCluster mainCluster) {
        for (NodeCluster child : parent.children) {
            expandProcessing(child, refs, mainCluster);
        }
        // Processing links
        if (parent.owner.getNodeName().equals("link")) {
            Node name = parent.owner.getAttributes().getNamedItem("id");
            if (name != null) {
                Integer i = new Integer(name.getTextContent());
                Node ref = refs.get(i);
                if ((ref != null) && (ref != mainCluster.owner)) {
                    // Update link reference
                    expandLink(ref, parent.owner);
                    // Remove processed link
                    parent.owner.getParentNode().removeChild(parent.owner);
                }
            }
         }
    }

    /**
     * Removes linkRef from its parent and appends a deep copy of the link's item at the end of
     * that parent. Returns the copy, or null if the link has no item; the reference is removed
     * either way.
     */
    private static Node expandLink(Node linkRef, Node link) {
         // Replace link reference with a copy of the linked item
        Node linkHolder = linkRef.getParentNode();
        linkHolder.removeChild(linkRef);
        Node current = EpcXmlUtil.getNodeByName(link, "item");
        if (current != null) {
            current = current.cloneNode(true);
            linkHolder.appendChild(current);
        }
        return current;
    }

    /**
     * Rebuilds the dictionary sorted and without duplicates by swapping in an empty element and
     * re-adding each word. Returns false at the first word that lacks exactly two attributes or
     * has an empty or "???"-containing epd_name or oin_name; that word and the ones after it are
     * not re-added. An empty dictionary returns true.
     */
    public boolean checkDictionary(Node parent) {
        // Clean dictionary
        String [] dictNames = new String [] {"word"};
        Vector<Node> dictNodes = EpcXmlUtil.getNodesByNames(dictionary, dictNames);
        Node oldDictionary = dictionary;
        dictionary = dictionary.getOwnerDocument().createElement("dictionary");
        oldDictionary.getParentNode().replaceChild(dictionary, oldDictionary);
        // Check dictionary lines
        for (Node dictLine : dictNodes) {
            NamedNodeMap attrs = dictLine.getAttributes();
            // Check structure
            if (attrs.getLength() != 2) {
                return false;
            }
            // EPD name
            Node epd = attrs.getNamedItem("epd_name");
            if ((epd == null) || epd.getTextContent().equals("") || (epd.getTextContent().indexOf("???") >= 0)) {
                return false;
            }
            // OIN name
            Node oin = attrs.getNamedItem("oin_name");
            if ((oin == null) || oin.getTextContent().equals("") || (oin.getTextContent().indexOf("???") >= 0)) {
                return false;
            }
            // Update dictionary
            setDictionaryWord(epd.getTextContent(), oin.getTextContent());
        }
        return true;
    }

    /**
     * Keeps words ordered by oin_name using String.compareTo and places a new word after those
     * with the same oin_name. If one of them also has the same epd_name, nothing is added. With
     * oin_name values a and c, a word with b goes before c.
     */
    public void setDictionaryWord(String epdName, String oinName) {
        // Sort dictionary
        String [] dictNames = new String [] {"word"};
        Vector<Node> dictNodes = EpcXmlUtil.getNodesByNames(dictionary, dictNames);
        // Create new line
        Element newLine = dictionary.getOwnerDocument().createElement("word");
        newLine.setAttribute("epd_name", epdName);
        newLine.setAttribute("oin_name", oinName);
        // Insert line
        for (Node dictLine : dictNodes) {
            int comp = dictLine.getAttributes().getNamedItem("oin_name").getTextContent().compareTo(oinName);
            if (comp > 0) {
                dictionary.insertBefore(newLine, dictLine);
                return;
            } else if ((comp == 0) && dictLine.getAttributes().getNamedItem("epd_name").getTextContent().equals(epdName)) {
                return;
            }
        }
        // Add new line into tail
        dictionary.appendChild(newLine);
    }

    /**
     * Joins the epd_name of every word whose oin_name matches by commas, in dictionary order, for
     * example "A,B". Returns "???" when none match, the marker that cleanDictionaryStep rejects.
     */
    public String getDictionaryWord(String input) {
        // Find input string in the dictionary
        String [] dictNames = new String [] {"word"};
        Vector<Node> dictNodes = EpcXmlUtil.getNodesByNames(dictionary, dictNames);
        // Create output string
        boolean found = false;
        String output = "";
        for (Node dictLine : dictNodes) {
            if (dictLine.getAttributes().getNamedItem("oin_name").getTextContent().equals(input)) {
                output += (found ? "," : "") + dictLine.getAttributes().getNamedItem("epd_name").getTextContent();
                found = true;
            }
        }
        return found ? output : "???";
    }

    /**
     * Keeps only words whose oin_name occurs on some cluster under x2oRoot. The new element is
     * built off-document and swapped in at the end, so lookups keep reading the old dictionary
     * meanwhile.
     */
    public void cleanDictionary(NodeCluster x2oRoot) {
        // Create temporary dictionary
        Node newDictionary = x2oRoot.owner.getOwnerDocument().createElement("dictionary");
        // Search and copy existing entries only
        cleanDictionaryStep(x2oRoot, newDictionary);
        // Apply new dictionary
        dictionary.getParentNode().replaceChild(newDictionary, dictionary);
        dictionary = newDictionary;
    }

    /**
     * Post-order walk. Each comma-separated epd_name found in the old dictionary is written by
     * briefly pointing the dictionary field at the new element, because setDictionaryWord writes
     * to that field.
     */
    private void cleanDictionaryStep(NodeCluster parent, Node newDictionary) {
        for (NodeCluster child : parent.children) {
            cleanDictionaryStep(child, newDictionary);
        }
        Node attr = parent.owner.getAttributes().getNamedItem("oin_name");
        if (attr != null) {
            String oin_name = parent.owner.getAttributes().getNamedItem("oin_name").getTextContent();
            // Search oin_name in old dictionary
            String epd_name = getDictionaryWord(oin_name);
            // Copy founded
            if ((epd_name != null) && (epd_name.indexOf("???") < 0)) {
                String [] sin = epd_name.split(",");
                for (int i = 0; i < sin.length; i++) {
                    Node save = dictionary;
                    dictionary = newDictionary;
                    setDictionaryWord(sin[i], oin_name);
                    dictionary = save;
                }
            }
        }
    }

}
