package com.elnerix.tools.sysgen.props;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;

/**
 * Process-wide properties read lazily from model.properties in the directory that holds the tool's
 * code. Lookups by a key outside PropertyName are reported but still answered.
 */
public class SysgenProperties extends Properties {

    private static SysgenProperties _instance = null;

    public static final String PROPERTIES_FILE = "model.properties";

    private static final long serialVersionUID = -7587279190314196492L;

    private static final String DBG_PROP_FILE_PTH = "Using \"%s\" as the properties file.";

    /**
     * Resolve a path relatively to the path of the tool.
     * 
     * @param relPath is the path where the model file is found to be resolved
     * @return the absolute path if it's relative or the relPath otherwise
     */
    public static String resolveRelativePath(String relPath) {
        String absPath = relPath;
        // Null and absolute paths come back unchanged. A relative path is resolved against
        // getClassDir(), so "cfg/a.oil" becomes "<classDir>/cfg/a.oil".
        if ((null != relPath) && !(new File(relPath)).isAbsolute()) {
            File file = new File(getClassDir(), relPath);
            absPath = file.getAbsolutePath();
        }
        return absPath;
    }

    /**
     * Get the directory, from where the this Sysgen instance is run
     * @return the path of the directory
     */
    public static String getClassDir() {
        // The code source is the jar file or classes directory the tool runs from. Its parent is
        // the directory returned.
        URL src = (SysgenProperties.class.getProtectionDomain().getCodeSource().getLocation()); ;
        File f;
        try {
            f = new File(src.toURI());
        } catch(URISyntaxException e) {
            // Fallback for a location that is not a valid URI. The raw URL path keeps any percent
            // escapes undecoded.
            f = new File(src.getPath());
        }
        
        return f.getParent();
    }
    /**
     * Reset the sysgen properties file to null(in order to be read again on the next getInstance() call)
     */
    public static void reset() {
        // The next getInstance() call reads the file again.
        _instance = null;
    }

    /**
     * Get the static instance of the SysgenProperties file. If the file can't be found, the instance
     * that is created will contain no entries
     * @return the locally created instance, or a newly created one
     */
    public static SysgenProperties getInstance() {
        if (null == _instance) {
            try {
                final String propFile = getClassDir() + File.separator +PROPERTIES_FILE;
                if (AutoGen.debugMode) {
                    Messages.outputMessage(MessageBase.MSG3236, String.format(DBG_PROP_FILE_PTH, propFile));
                }
                _instance = new SysgenProperties(propFile);
            } catch (IOException e) {
                _instance = new SysgenProperties();
                Messages.outputMessage(MessageBase.MSG3001, PROPERTIES_FILE);

            }
        }

        return _instance;
    }

    /**
     * Private default constructor used when no file is found
     */
    private SysgenProperties() {
        super();
    }

    /**
     * Private constructor, creates and fills the properties list from the given file
     * @param propertiesFile is the name(and path) of the file where the properties are found
     * @throws IOException if problems occur with file I/O
     */
    private SysgenProperties(final String propertiesFile) throws IOException {
        super();
        FileInputStream in;
        in = new FileInputStream(propertiesFile);
        try {
            super.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Make sure that the property name is included in the list. If so return the associated value if
     * it exists. This version does no check for null
     * @param name is the name of the value that should be returned
     * @return the associated value of the property name
     */
    public String getProperty(PropertyName name) {
        // Checked here because the two-argument overload calls toString() on name without a test.
        if (null == name) {
            throw new IllegalArgumentException();
        }

        return getProperty(name, false);
    }

    /**
     * Make sure that the property name is included in the list. If so return the associated value if
     * it exists. This version does check for null
     * @param name is the name of the value that should be returned
     * @param checkNPIfNull if this is true and the value returned is null, a message is generated
     * @return the associated value of the property name
     */
    public String getProperty(PropertyName name, boolean checkNPIfNull) {
        // Goes through the overridden getProperty(String), so the key check runs even for enum
        // keys, which always pass it.
        final String res = getProperty(name.toString());
        if ((null == res) && checkNPIfNull) {
            Messages.outputMessage(MessageBase.MSG5006, name.toString());
        }
        return res;
    }

    /**
     * Get the property associated with the key. This method check if the key is in the enum of possible
     * values, and if it is not it will generate an error message.
     */
    @Override
    public String getProperty(String key) {
        // An unknown key only produces MSG5001. The lookup still happens and its value is
        // returned.
        boolean keyContains = false;
        for (PropertyName enumName : PropertyName.values()) {
            if (enumName.toString().equals(key)) {
                keyContains = true;
                break;
            }
        }
        if (!keyContains) {
            Messages.outputMessage(MessageBase.MSG5001, key);
        }
        return super.getProperty(key);
    }

}
