/*
 * Loads a mapping file and translates slash-separated paths between oin_name and epd_name values.
 * It walks a cluster tree built from the structure element's item hierarchy, with links unwrapped.
 * If the file or the structure element is not found, the tree stays null and every lookup returns
 * null.
 */
package com.elnerix.tools.model.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class X2oTranslate implements EpcConstants {

    private NodeCluster x2oCluster = null;

    public X2oTranslate(String FilePath) {
        Document x2oDoc = EpcXmlUtil.createDocFromFile(FilePath);
        if (x2oDoc != null) {
            Node x2oNode = EpcXmlUtil.getNodeByName(x2oDoc.getDocumentElement(), "structure");
            if (x2oNode != null) {
                String [] x2oNames = new String [] {"item"};
                x2oCluster = new NodeCluster(null, x2oNode);
                new NodeTree(x2oCluster, x2oNames, true);
            }
        }
    }

    public String getXmlPath(String path) {
        return getResult(path, "oin_name", "epd_name");
    }

    public String getOinPath(String path) {
        return getResult(path, "epd_name", "oin_name");
    }

    /**
     * Segment 0 is skipped because paths start with a slash, so for "/a/b" it matches a at the
     * first level and b below it by inputName; any unmatched segment returns null. The answer is
     * built upward from the final cluster by prepending outputName values and leaving out "{skip}"
     * entries. When the final cluster itself is "{skip}", the result is an empty string.
     */
    private String getResult(String path, String inputName, String outputName) {
        String [] items = path.split("/");
        NodeCluster previous;
        NodeCluster current = x2oCluster;
        for (int i = 1; i < items.length; i++) {
            previous = current;
            current = NodeTree.getClusterByAttr(previous, inputName, items[i]);
            if (current == null) {
                break;
            }
            String translated = current.owner.getAttributes().getNamedItem(outputName).getTextContent();
            // A translated value containing a slash is passed to X2oGen.findClusterByX2o, whose
            // result replaces the current cluster.
            if (translated.indexOf("/") >= 0) {
                current = X2oGen.findClusterByX2o(current, current, false);
            }
        }
        if (current == null) {
            return null;
        }
        String result = null;
        while (current.parent != null) {
            String newPart = current.owner.getAttributes().getNamedItem(outputName).getTextContent();
            if (!newPart.equals("{skip}")) {
                result = newPart + (result == null ? "" : "/" + result);
            } else if (result == null) {
                return "";
            }
            current = current.parent;
        }
        return EpcXmlUtil.pathNormalization(result);
    }

}
