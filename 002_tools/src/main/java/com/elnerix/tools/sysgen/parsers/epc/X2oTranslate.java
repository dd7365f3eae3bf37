package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.XmlUtil;
import com.elnerix.tools.technology.X2oGen;

import org.w3c.dom.Node;

//-------------------------------------------------------------------------
// <p><b>X2oTranslate translates oin paths to xml and vice versa.</b></p>
// <em><pre>
//
// It translates paths to compliant names using the given x2o file
// Two main methods are called outside:
//      - get getOinPath
//      - get getXmlPath
// </pre></em>
public class X2oTranslate implements EpcConstants {
    public int result;    // result = 0 (success), 1 (skip object), 2 (error)
    public int exitValue;    // process exit code
    // message shown in case of a failed search
    private Message errorReason;
    private NodeCluster x2oCluster;

    //---------------------------------------------------------------------
    // Initiate the atomic tree structure of Node cluster - it will be used
    // for the following searching.
    public X2oTranslate(String fileName) throws SysgenException {
        // load and parse the file
        Node temp = XmlUtil.parseXmlFile(fileName);
        // search for a root node with a tag "x2o"
        temp = XmlUtil.getFirstChild(temp, "x2o");
        // Both a top "x2o" element and a "structure" child are required; either one missing gives
        // MSG5000.
        if (null == temp) {
            throw new SysgenException(MessageBase.MSG5000);
        }
        // search for a node with a tag "structure"
        temp = XmlUtil.getFirstChild(temp, "structure");
        if (null == temp) {
            throw new SysgenException(MessageBase.MSG5000);
        }
        // create the temp tree structure, which contains instances of
        // node clusters organized in a tree structure
        x2oCluster = new NodeCluster(null, temp);
        // The NodeTree is kept only for its side effects: it fills x2oCluster with "item" clusters
        // and runs the linker; its checks are not run here.
        new NodeTree(x2oCluster, new String[]{"item"}, true);

    }

    //---------------------------------------------------------------------
    // <p><b>public String getOinPath (String xmlPath)</b></p>
    // <em><pre>
    //
    // Generates a unique OIN-compliant path name corresponding to the provided
    // EPD-compliant path name. Converts each path component name
    //
    // It conducts a linear search on the provided path name and finds
    // the corresponding path name element in the attribute "oin_name"
    // for the ordered component names.
    //
    // Failure on searching any path component produces a failed result.
    //
    // The method returns the generated OIN path name in case of success,
    // otherwise an error message is shown and null is returned
    // </pre></em>
    public String getOinPath(String xmlPath) {
        // Failure values are set first and getResult replaces them only on success, so a failed
        // search reports this cause.
        exitValue = ExitStatus.FAIL25.ordinal(); // default failure cause
        errorReason = MessageBase.MSG5010.getFilledMsg(Messages._user); // default failure cause
        return getResult(xmlPath, "epd_name", "oin_name");
    }

    //---------------------------------------------------------------------
    // <p><b>private String getResult (String path, String coupleAttr1, String coupleAttr2)</b></p>
    // <em><pre>
    // Searches the clusters by the path components in coupleAttr1 and
    // collects the coupleAttr2 values of the found clusters.
    //
    // Returns null string, if the reference cannot be found.
    // Returns an empty string, if the object is skipped.
    // Returns result string, which collects all attribute values together
    // separated by a slash.
    // </pre></em>
    private String getResult(String refPath, String coupleAttr1, String coupleAttr2) {
        String path = null;
        // Index 0 is what precedes the leading slash and is never searched: "/a/b" splits into "",
        // "a", "b".
        String[] names = refPath.split("/");

        NodeCluster temp = x2oCluster;

        // search for the desired subcluster
        for (int i = 1; i < names.length; i++) {
            // Each step looks only among the direct children of the previous match and marks the
            // visited clusters used.
            temp = NodeTree.getClusterByAttr(temp, coupleAttr1, names[i]);
            if (null == temp) {
                break;
            }
            // A target value containing "/" is a path; the cluster is replaced by what
            // X2oGen.findClusterByX2o returns and later components are searched below that.
            if (temp.owner.getAttributes()
                    .getNamedItem(coupleAttr2)
                    .getTextContent()
                    .indexOf("/") >= 0) {
                temp = X2oGen.findClusterByX2o(temp, temp, false);
            }
        }

        if (null == temp) {
            // Without unique exit codes, the failure value set by the caller stays.
            if (AutoGen.usingUniqueExitCodes()) {
                exitValue = EpcSeverity.EPC_ERROR_SKIPPING.ordinal(); // error - skipping object allowed
            }
            Messages.outputMessage(errorReason);
            result = 2; // return status => error - stop parsing
        } else {
            exitValue = ExitStatus.SUCCESS.ordinal(); // default value on success
            if (AutoGen.usingUniqueExitCodes()) {
                exitValue = Messages.getMaxSeverity().ordinal(); // warnings are also allowed
            }
            errorReason = null;

            // collect all paths together
            while (temp.parent != null) {
                // take the name of each cluster up to the root
                final String name = temp.owner.getAttributes()
                        .getNamedItem(coupleAttr2)
                        .getTextContent();

                // skip obsolete objects
                if (!name.equals("{skip}")) {
                    // {skip} on the found cluster itself skips the whole object; higher up it only
                    // drops that component, e.g. a/{skip}/c gives "a/c".
                    path = name + (null == path ? "" : "/" + path);
                } else if (null == path) {
                    // skip the object
                    result = 1;
                    // errorReason is already cleared and exitValue holds the success value, so a
                    // skipped object is not an error.
                    return "";
                }
                temp = temp.parent;
            }
            result = 0;    // all replacements were successful - return status OK!!!
            // normalize the path
            path = EpcXmlUtil.pathNormalization(path);
        }

        return path;
    }

    //---------------------------------------------------------------------
    // <p><b>public String getXmlPath (String oinPath)</b></p>
    // <em><pre>
    //
    // Generates a unique EPC-compliant path name corresponding to the provided
    // OIN-compliant path name. Converts each path component name
    //
    // It conducts a linear search on the provided path name and finds
    // the corresponding path name element in the attribute "epd_name"
    // for the ordered component names.
    //
    // Failure on searching any path component produces a failed result.
    //
    // The method returns the generated EPC path name in case of success,
    // otherwise an error message is shown and null is returned.
    // </pre></em>
    public String getXmlPath(String path) {
        exitValue = ExitStatus.FAIL24.ordinal(); // default failure cause
        errorReason = MessageBase.MSG5009.getFilledMsg(Messages._user); // default failure cause
        return getResult(path, "oin_name", "epd_name");
    }
}
