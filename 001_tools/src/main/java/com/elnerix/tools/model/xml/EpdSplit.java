/*
 * Splits one parameter-definition XML file into several smaller ones. It parses the common file,
 * deep-copies its root into a new document, and walks the same container path in the original and
 * in the copy. For each requested choice, it replaces the copy's CHOICES element with one holding
 * only that choice, then writes the copy out. getNodeByShortName drives each lookup step by
 * matching a child on element name and SHORT-NAME text.
 */
package com.elnerix.tools.model.xml;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * EpdSplit class to extract some specifics containers from a current .epd file to produce a new one.
 */
public class EpdSplit implements EpcConstants {

    /**
     * Main to run the tool.
     *
     * @param args extract information.
     */
    public static void main(String[] args) {
        // All arguments are joined without separators and every space is then removed, so the
        // command may arrive as one argument or split over several; e.g. {"common.epd;",
        // "A-outA,", "B-outB"} becomes "common.epd;A-outA,B-outB".
        String command = "";
        for (int i = 0; i < args.length; i++) {
            command += args[i];
        }

        command = command.replaceAll(" ", "").trim();
        // Index 0 is the common file and index 1 a comma-separated list of choice-output pairs;
        // anything after a second ';' is ignored.
        String[] epdPath = command.split(";");

        if (epdPath.length > 1) {
            String epdCommon = epdPath[0];
            // Every output file is written to the directory of the common file.
            String epdDir = new File(epdCommon).getAbsoluteFile().getParent();
            // A null document means parsing failed, and createDocFromFile has already reported the
            // error.
            Document epdDoc = EpcXmlUtil.createDocFromFile(epdCommon);
            if (epdDoc == null) {
                return;
            }
            Node main = epdDoc.getDocumentElement();
            Document newDoc = EpcXmlUtil.createNewDoc("EPD");
            // The deep import lets the copy be edited while epdDoc stays intact as the source that
            // choices are read from.
            Node copy = newDoc.importNode(main, true);
            newDoc.appendChild(copy);

            if (epdDoc != null) {

                String exptectedName = "AUTOSAR\\TOP-LEVEL-PACKAGES\\AR-PACKAGE\\ELEMENTS\\MODULE-DEF\\CONTAINERS";
                Node containers = EpcXmlUtil.getNodeByPath(epdDoc, exptectedName);
                // The copy is the root element itself, not a Document, so its path drops the first
                // segment and starts one level lower.
                Node containersCopy = EpcXmlUtil.getNodeByPath(copy, exptectedName.substring(exptectedName.indexOf("\\") + 1));

                if (containers != null) {
                    Node os = getNodeByShortName(containers, "PARAM-CONF-CONTAINER-DEF", "OsOS");
                    Node osCopy = getNodeByShortName(containersCopy, "PARAM-CONF-CONTAINER-DEF", "OsOS");

                    if (os != null) {
                        Node sub = EpcXmlUtil.getNodeByName(os, "SUB-CONTAINERS");
                        Node subCopy = EpcXmlUtil.getNodeByName(osCopy, "SUB-CONTAINERS");

                        if (sub != null) {
                            Node target = getNodeByShortName(sub, "CHOICE-CONTAINER-DEF", "OsTargetMCU");
                            Node targetCopy = getNodeByShortName(subCopy, "CHOICE-CONTAINER-DEF", "OsTargetMCU");

                            if (target != null) {
                                Node choices = EpcXmlUtil.getNodeByName(target, "CHOICES");

                                String[] outputs = epdPath[1].split(",");
                                for (int i = 0; i < outputs.length; i++) {
                                    // Only pairs containing '-' are used: oinEpd[0] is the
                                    // choice's SHORT-NAME and oinEpd[1] the output name without
                                    // extension, so "A-outA" writes outA.epd holding choice A;
                                    // further '-' parts are ignored.
                                    String[] oinEpd = outputs[i].split("-");
                                    if (oinEpd.length > 1) {
                                        Node choicesCopy = EpcXmlUtil.getNodeByName(targetCopy, "CHOICES");
                                        // This removes the CHOICES left by the previous pair, or
                                        // the original one on the first pass, so each file written
                                        // holds only its own choice.
                                        targetCopy.removeChild(choicesCopy);
                                        Element choicesElem = newDoc.createElement("CHOICES");
                                        targetCopy.appendChild(choicesElem);
                                        // The choice is looked up in the unmodified source tree,
                                        // because the copy's CHOICES was just emptied.
                                        Node currentNode = getNodeByShortName(choices, "PARAM-CONF-CONTAINER-DEF", oinEpd[0]);
                                        if (currentNode != null) {
                                            Node currentCopy = newDoc.importNode(currentNode, true);
                                            choicesElem.appendChild(currentCopy);
                                            // If the choice is not found, no file is written for
                                            // this pair and the copy keeps the empty CHOICES until
                                            // the next pair replaces it.
                                            EpcXmlUtil.createFileFromDoc(newDoc, epdDir + File.separator + oinEpd[1] + ".epd");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get node by short name.
     *
     * @param parent Document.
     * @param name node to find.
     * @param key short name for the node.
     *
     * @return Node containing the short name.
     */
    public static Node getNodeByShortName(Node parent, String name, String key) {

        Node curNode = null;
        if (parent != null) {
            NodeList nodes = parent.getChildNodes();

            // Only direct children are searched, and the first match in document order wins; a
            // child with the right element name but no SHORT-NAME child is skipped.
            for (int i = 0; i < nodes.getLength(); i++) {
                curNode = nodes.item(i);
                String currentName;
                if (curNode.getNodeName().equals(name)) {
                    currentName = EpcXmlUtil.getNodeValue(curNode, "SHORT-NAME");
                    if (currentName != null && currentName.equals(key)) {
                        return curNode;
                    }
                }
            }
            return null;
        } else {
            // parent is null here and curNode was never assigned, so null is returned.
            return curNode;
        }
    }
}
