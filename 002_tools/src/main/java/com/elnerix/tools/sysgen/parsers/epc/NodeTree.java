package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

//-------------------------------------------------------------------------
// <p><b>NodeTree is a hierarchical structure of NodeCluster nodes.</b></p>
// <em><pre>
// For example:
//      structure/item
//      structure/item/item
//      structure/item/item/...
//
// NodeTree is organized as follows:
// <ul>
// <li>Tree structure consists of all objects starting from a given root</li>
// <li>The structure can be traversed up and down</li>
// </ul>
//
// It provides the following external services:
// <ul>
// <li>NodeTree(NodeCluster root, String[] names, boolean navigate)<br>
//          scans the given XML tree and converts it into a tree structure<br>
//      <i>names is a list of object names to process</i><br>
//      <i>skips all other objects</i><br>
//   </li>
// <li>checkX2oTree(NodeCluster root)<br>
//      - validates 
//          epd_names and oin_names, preventing no names and duplicates<br>
//          and showing the corresponding messages / errors if needed<br>
//   </li>
// <li>optimizeTree(NodeCluster root)<br>
//          creates segment links, renumbers the links and cleans the dictionary<br>
//      <ul>
//          <li><i>addBranch(NodeCluster parent, Node branch)</i> method adds<br>
//              a new sub tree to the given cluster</li>
//          <li><i>deleteObsolete(NodeCluster root)</i> method<br>
//              removes unused sections</li>
//      </ul>
//   </li>
// <li>NodeDictionary getDictionary()<br>
//          returns instance of Node Dictionary<br>
//   </li>
// </ul>
// </pre></em>
public class NodeTree implements EpcConstants {
    /**
     * Tag names that make up the tree; createTree and renameProcessing descend only through
     * children selected by these names.
     */
    private final String[] names;
    private NodeDictionary dictionary;
    private Vector<Node> objectList;
    private Node structureParent;
    private X2oNodeLink linker;
    private boolean isCorrect;

    //---------------------------------------------------------------------
    // <p><b>private static class X2oNodeLink extends NodeLink</b></p>
    //       extends NodeLink to implement peculiarities of
    //       processing "item" objects
    private static class X2oNodeLink extends NodeLink {
        // конструктор X2oNodeLink - только вызов базового конструктора
        X2oNodeLink(Node parent, String itemName, String keyName) {
            super(parent, itemName, keyName);
        }

        // простой узел - узел без дочерних узлов
        @Override
        protected boolean isSimpleNode(Node node) {
            // Any child node counts, including text or whitespace, so only an element with no
            // content at all is simple.
            return !node.hasChildNodes();
        }
    }

    //---------------------------------------------------------------------
    // <p><b>private static boolean checkNames</b></p>
    // <em><pre>
    // Checks whether the attribute is not duplicated.
    // In case of duplicates adds an error to the object name.
    //
    // This method is called from checkX2oNames
    private static boolean checkNames(Vector<String> allNames,
            NodeCluster root,
            String attribute
    /* epd name vs. oin name */
    ) {
        // Stays false when the attribute is absent; the placeholder is then written back under the
        // original attribute name.
        boolean isOk = false;
        String name = "???missing???";

        Node attrNode = root.owner.getAttributes()
                .getNamedItem(attribute);
        // When present, the value is written back trimmed of surrounding whitespace even when it
        // is valid.
        if (null != attrNode) {
            name = attrNode.getTextContent().trim();
            isOk = true;

            // Error text goes to the "error" attribute, so the original attribute keeps its "???"
            // value.
            if (name.equals("???")) {
                attribute = "error";	// replace whatever name by error
                name = "??? wrong name ???";	// error message
                isOk = false;
            } else if (!name.equals("{skip}")) {	// don't check duplication of skipping objects
                if (allNames.contains(name)) {
                    attribute = "error";	// replace whatever name by error
                    name = "??? name duplicate ???";	// error message
                    isOk = false;
                } else
                    allNames.add(name);
            }
        }
        ((Element) root.owner)
                .setAttribute(attribute, name);

        return isOk;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private static boolean checkRef</b></p>
    // <em><pre>
    // Checks whether the path of the opposite name is always bound to the
    // same reference path.
    // In case of conflicts adds an error to the object.
    //
    // This method is called from checkX2oRefs
    private static boolean checkRef(Map<String, String> refMap,
            NodeCluster root,
            String refName    /* may be epd name or an oin name */
    ) {
        boolean isOk = true;        // it may be negative in case of duplicates
        // Both epd_name and oin_name must exist on the item; checkX2oTree reaches this only after
        // checkX2oNames has confirmed that for every item.
        String reference = root.owner.getAttributes()
                .getNamedItem(refName).getTextContent();

        // "opposite" epd/oin name
        String name = refName.equals("epd_name") ? "oin_name" : "epd_name";

        String opposite = root.owner.getAttributes()
                .getNamedItem(name).getTextContent();

        // Only plain names take part: a reference containing "/" is a path, and {skip} on either
        // side leaves the item out.
        if (!opposite.equals("{skip}")                  // is known name
                && !reference.equals("{skip}")          // is known reference
                && reference.indexOf("/") < 0)          // is not a path
        {
            // Neither the reference nor the opposite name is {skip} here, so both paths get at
            // least one component and createPath never trims an empty string.
            String refPath = createPath(root, refName, "");
            String opoPath = createPath(root, name, "");

            // A path ending in '.' after normalization is reported as a name not found in the
            // input file instead of being stored.
            if (opoPath.lastIndexOf('.') == opoPath.length() - 1) {
                // add an error message about the missing name
                ((Element) root.owner)
                        .setAttribute("error", "??? name is not found in input file ???");
                // refMap is shared by the whole tree; the first pairing of an opposite path wins
                // and any later differing reference path is marked as a duplicate.
                isOk = false; // affect total result
            } else if (refMap.containsKey(opoPath)) {
                // same path, but the reference is different - conflict
                if (!refMap.get(opoPath).equals(refPath)) {
                    // add an error message showing the duplicates
                    ((Element) root.owner)
                            .setAttribute("error", "??? name duplicate ???");
                    isOk = false; // affect total result
                }
            } else {
                // add a path-reference pair to the map
                refMap.put(opoPath, refPath);
            }
        }

        return isOk;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private static boolean checkX2oNames</b></p>
    // <em><pre>
    // Runs recursively through the NodeTree and searches for duplicates.
    // In case of duplicates adds an error messages to the checked object.
    //
    // This method is called from checkX2oTree
    private static boolean checkX2oNames(NodeCluster root) {
        // it may be negative (false) in case of duplicates
        boolean isCorrupted = true;

        // Vector for memorizing existing epd and oin names
        final Vector<String> epdNames = new Vector<>();
        // New vectors on every call, so duplicate names are looked for only among the direct
        // children of this cluster; two items "a" under different parents both pass.
        final Vector<String> oinNames = new Vector<>();

        // recursive search through the root NodeTree tree
        for (NodeCluster child : root.children) {
            // Children are checked before their siblings' names, so every item gets its error
            // attributes even after an earlier failure.
            isCorrupted &= checkX2oNames(child);
            if (null != child.owner
                    && child.owner.getNodeName()
                    .equals("item")
                    ) {
                // not corrupted, if both name have no problems
                isCorrupted &= checkNames(epdNames, child, "epd_name")
                        & checkNames(oinNames, child, "oin_name");
            }
        }

        // True means no problem was found anywhere below root.
        return isCorrupted;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private static boolean checkX2oRefs</b></p>
    // <em><pre>
    // Runs recursively through the NodeTree and searches for duplicates.
    // In case of duplicates adds an error messages to the checked object.
    //
    // This method is called from checkX2oTree
    private static boolean checkX2oRefs(NodeCluster root, Map<String, String> oin, Map<String, String> epd) {
        // it may be negative (false) in case of duplicates
        boolean isCorrupted = true;

        // recursive search through the root NodeTree tree
        for (NodeCluster child : root.children) {
            // Unlike the name vectors, the two maps are passed down unchanged, so reference
            // conflicts are found across levels.
            isCorrupted &= checkX2oRefs(child, oin, epd);
            // Both checks run even when the first fails because & does not short-circuit, so each
            // item is marked for both names.
            if (null != child.owner
                    && child.owner.getNodeName()
                    .equals("item")
                    ) {
                // not corrupted, if both references have no problems
                isCorrupted &= checkRef(epd, child, "epd_name")
                        & checkRef(oin, child, "oin_name");
            }
        }

        return isCorrupted;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private static String createPath</b></p>
    // <em><pre>
    // Recursively creates a unique end-to-end path name, starting from the
    // topmost level, and attaching the following pieces of the path from
    // the bottom to the top.
    //
    // This path is used to compare both epd and oin names (two different keys).
    // The run recursively through the whole NodeTree to create the key.
    //
    // This method is called from checkRef
    private static String createPath(NodeCluster node, String reflName, String postfix) {
        final String fullPath;

        // Climbs through "item" ancestors only; the first non-item owner ends the recursion, so
        // every item needs a parent cluster up to it.
        if (node.owner.getNodeName().equals("item")) {
            final String name = node.owner.getAttributes().getNamedItem(reflName).getTextContent();
            // skip all skipping epds from the path, they are not unique
            if (!name.equals("{skip}")) {
                // Example: items a > {skip} > c give postfix "c/", then "a/c/", and the top trims
                // the trailing slash to "a/c" before normalization.
                postfix = name + "/" + postfix;
            }
            fullPath = createPath(node.parent, reflName, postfix);
        } else {
            // postfix must be non-empty here; an all-{skip} chain would leave nothing to trim.
            fullPath = EpcXmlUtil.pathNormalization(postfix.substring(0, postfix.length() - 1));
        }

        return fullPath;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public static void deleteObsolete</b></p>
    // <em><pre>
    // Runs recursively through the NodeTree and removes the XML nodes of
    // all clusters, which are not marked as used, from their parents.
    public static void deleteObsolete(NodeCluster root) {
        // Children are handled before their cluster; only XML nodes are detached, the cluster
        // lists stay unchanged.
        for (int i = root.children.size() - 1; i >= 0; i--) {
            deleteObsolete(root.children.get(i));
        }
        if (!root.inUse) {
            // The root cluster has no parent, so it must be in use when this runs;
            // getClusterByAttr, getClusterByName and setAsUsed set the mark.
            root.parent.owner.removeChild(root.owner);
        }
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public static NodeCluster getClusterByAttr</b></p>
    // <em><pre>
    // Searches the direct children of the given cluster and returns the first
    // one, whose attribute matches the name, or null if none is found.
    // The visited and the found clusters are marked as used.
    //
    // This method is called from X2oTranslate
    public static NodeCluster getClusterByAttr(NodeCluster root, String attr, String name) {
        NodeCluster desired = null;
        Node nameNode;

        // A null root yields null, which ends a chained lookup.
        if (null != root) {
            // The searched cluster is marked used even when no child matches.
            root.inUse = true;
            for (NodeCluster child : root.children) {
                // Only direct children carrying the attribute are compared; the first exact match
                // wins.
                if (null != child.owner
                        && null != (nameNode = child.owner.getAttributes().getNamedItem(attr))
                        && nameNode.getTextContent().equals(name)) {
                    desired = child;    // Hurrah - found
                    desired.inUse = true;
                    break;
                }
            }
        }

        return desired;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private static NodeCluster getClusterByName</b></p>
    // <em><pre>
    // Iterates all children and selects the one, which has the name, expected
    // to be there. If one cannot be found - it returns null.
    private static NodeCluster getClusterByName(NodeCluster parent, String name) {
        parent.inUse = true;
        for (NodeCluster child : parent.children) {
            // Compares the cluster name, not an attribute; the parent is marked used even on a
            // miss.
            if (child.name.equals(name)) {
                child.inUse = true;
                return child;    // Hurrah - found
            }
        }
        return null;
    }

    //---------------------------------------------------------------------
    // <p><b>public static void getClusterByPath</b></p>
    // <em><pre>
    // Walks the slash separated path stored in the cluster name (".." goes
    // one level up) and attaches the cluster to the cluster found at the end.
    // The cluster stays in use only if the whole path was found.
    public static void getClusterByPath(NodeCluster node) {
        NodeCluster parent = node.parent;
        final NodeCluster origin = node.parent;
        // divide the path into parts
        String[] lst = node.name.split("/");
        // friend keeps the XML node of the original parent before node.parent is moved along the
        // path.
        node.friend = node.parent.owner;
        for (String part : lst) {
            if (null == parent) {
                break;
            }
            // After a miss, node.name holds the part that failed and node.parent returns to the
            // original parent.
            node.parent = parent;
            node.name = part;
            setAsUsed(parent, node.inUse);
            // ".." steps to the parent cluster and gives null above the top; for example "../a"
            // resolves to child "a" of the parent's parent.
            parent = part.equals("..") ? parent.parent : getClusterByName(parent, part);
        }
        if (parent != null) {
            setAsUsed(parent, node.inUse);
            node.parent = parent;
        } else {
            node.parent = origin;
        }
        // Only a fully resolved path leaves the node in use; the node is never added to the
        // target's children list.
        node.inUse = parent != null;
    }

    //---------------------------------------------------------------------
    // <p><b>private static void setAsUsed</b></p>
    // <em><pre>
    //
    // This method is called from getClusterByPath
    private static void setAsUsed(NodeCluster cluster, boolean use) {
        // Every visited cluster becomes used; friend takes the cluster's own XML node only when
        // the walking node was in use.
        cluster.inUse = true;
        cluster.friend = use ? cluster.owner : cluster.friend;
    }

    //-------------------------------------------------------------------------
    // </pre></em>
    // <p><b>public NodeTree</b></p>
    // <em><pre>
    public NodeTree(NodeCluster root, String[] names, boolean navigate) {
        // With navigate false, linker, dictionary and objectList stay null and isCorrect false, so
        // checkX2oTree and optimizeTree need an instance built with navigate true.
        if (navigate) {
            // save the link parent as a private member
            structureParent = root.owner;
            // create the node info inspector
            linker = new X2oNodeLink(structureParent.getParentNode(),
                    "item",               // item name
                    "epd_name"            // reference name stored like a key
            );
            // create the node dictionary cleaner
            dictionary = new NodeDictionary(structureParent.getParentNode(),
                    "dictionary",        // dictionary name
                    "word",     // symbol name
                    "oin_name", // oin name, which replaces the epd name
                    "epd_name"  // name, which should be found in dictionary / refs
            );

            // calculate the list of links
            objectList = new Vector<>();
            objectList.add(structureParent);
            // Duplicates or missing names stop all link cleanup and expansion below; the cluster
            // tree is still built.
            Vector<String> duplicates = linker.chkDuplicatedOrMissing(objectList);
            isCorrect = true;

            if (!duplicates.isEmpty()) {
                for (String duplicate : duplicates) {
                    // A leading "*" marks an information message; the marker is stripped before
                    // output.
                    if (duplicate.startsWith("*"))
                    // it is just information message
                    {
                        Messages.outputMessage(MessageBase.MSG5015, Messages._user, duplicate.substring(1));
                    } else {
                        Messages.outputMessage(MessageBase.MSG5016, Messages._user, duplicate);
                    }
                }
                isCorrect = false;
            } else {
                // Cleanup and expansion run in this order and only on a structure without
                // duplicates.
                linker.cleanSameLinks(objectList);
                linker.cleanObsolete(objectList);
                linker.expandProcessing(structureParent, true);
                linker.expandLinks();
            }
        }
        // names must be set before createTree, which reads it.
        this.names = names;
        createTree(root);
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public NodeCluster addBranch</b></p>
    // <em><pre>
    public NodeCluster addBranch(NodeCluster root, Node node) {
        // The subtree is built before the cluster joins root.children; the XML node itself is not
        // inserted anywhere here.
        final NodeCluster cluster = new NodeCluster(root, node);
        createTree(cluster);
        root.children.add(cluster);
        return cluster;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public boolean checkX2oTree</b></p>
    // <em><pre>
    public boolean checkX2oTree(NodeCluster root) {
        // & runs checkX2oNames even when the linker already failed, so name errors are still
        // written into the XML.
        boolean success = isCorrect & checkX2oNames(root);

        if (!dictionary.isCorrect()) {
            Messages.outputMessage(MessageBase.MSG5012, Messages._user);
            success = false;
        }

        // Reference checks read epd_name and oin_name without null checks, so they run only once
        // every name is known to exist.
        if (success) {
            success = checkX2oRefs(root, new HashMap<>(), new HashMap<>());
        }

        return success;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private void createTree</b></p>
    // <em><pre>
    private void createTree(NodeCluster root) {
        NodeCluster nodeX2o;
        for (Node child : XmlUtil.getChildren(root.owner,
                names    // supported tag names (may be several of them)
        )) {
            nodeX2o = new NodeCluster(root, child);
            root.children.add(nodeX2o);
            createTree(nodeX2o);
        }
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public NodeDictionary getDictionary()</b></p>
    // <em><pre>
    public NodeDictionary getDictionary() {
        return dictionary;
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>public void optimizeTree</b></p>
    // <em><pre>
    public void optimizeTree(NodeCluster root) {
        // Segment links and single references are expanded first, so the renumbering below also
        // covers the new link nodes.
        linker.createSegmentLink(objectList);
        linker.expandSingleReferences(objectList);
        Vector<Node> links = linker.getList();
        // renumber the ids and the links of all objects
        renameLinks(objectList, links);
        objectList.addAll(links);
        // clean the whole dictionary
        dictionary.cleanDictionary(objectList, names, "oin_name", "epd_name");
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private void renameLinks</b></p>
    // <em><pre>
    // method is called only from optimizeTree
    private void renameLinks(Vector<Node> nodeList, Vector<Node> linkList) {
        // create a binder id => index
        final HashMap<String, Integer> map = new HashMap<>();
        Node nodeId;

        // New ids are positions in linkList: the first link becomes "0000", the twelfth "0011"; if
        // two links share an id, the later position wins.
        Integer index = 0;
        while (index < linkList.size()) {
            nodeId = linkList.get(index).getAttributes().getNamedItem("id");
            map.put(nodeId.getTextContent(), index++);
        }
        // Appending the links lets the same pass rewrite their own ids and link attributes.
        nodeList.addAll(linkList);
        for (Node node : nodeList) {
            renameProcessing(node, map);
        }
    }
    //-------------------------------------------------------------------------
    // </pre></em>

    //---------------------------------------------------------------------
    // <p><b>private void renameProcessing</b></p>
    // <em><pre>
    // method is called only from renameLinks
    private void renameProcessing(Node cluster, HashMap<String, Integer> map) {
        Node node;
        String id;

        if (null != (node = cluster.getAttributes().getNamedItem("id"))) {
            final Node parent = cluster.getParentNode();
            // The element is detached and re-inserted by its new id, so siblings end up ordered by
            // the new numbers.
            parent.removeChild(cluster);
            // Four-digit zero padding keeps text order equal to numeric order below 10000, e.g. 7
            // becomes "0007".
            id = node.getTextContent();
            ((Element) cluster).setAttribute("id",
                    String.format("%04d", map.get(id)));
            NodeLink.appendNodeSorted(parent, cluster, "id", true);
        }

        if (null != (node = cluster.getAttributes().getNamedItem("link"))) {
            // A link goes through the same map, so it still points at the link that had the
            // matching old id.
            id = node.getTextContent();
            ((Element) cluster).setAttribute("link",
                    String.format("%04d", map.get(id)));
        }

        // Children are renamed after their parent has been moved.
        for (Node child : XmlUtil.getChildren(cluster, names)) {
            renameProcessing(child, map);
        }
    }
    //-------------------------------------------------------------------------
    // </pre></em>
}
