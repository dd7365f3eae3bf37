package com.elnerix.tools.devtest;

import java.io.File;
import java.io.FileInputStream;

/**
 * A class that provide services for file operations.
 */
public class FileControl {

    /**
     * compare two files
     *
     * @param fileName1
     *            - file name 1
     * @param fileName2
     *            - file name 2
     *
     * @return true if success, otherwise false
     */
    static boolean compareFiles(String fileName1, String fileName2) {
        // A null path reads as empty text, so it matches only a file whose content is empty.
        String content1 = (null == fileName1) ? "" : readFile(new File(fileName1));
        String content2 = (null == fileName2) ? "" : readFile(new File(fileName2));

        // An unreadable first file counts as equal to an empty second file.
        if (null == content1) {
            return null == content2 || content2.equals("");
        }
        // An unreadable second file counts as equal to an empty first file.
        if (null == content2) {
            return content1.equals(content2) || content1.equals("");
        }

        if (content1 == null) {
            return content2.equals(content1) || content2.equals("");
        } else if (content2 == null) {
            return content1.equals(content2) || content1.equals("");
        } else {
            return (content1 == null || content2 == null ? false : content1
                    .equals(content2));
        }

    }

    /**
     * read input file as string
     *
     * @param fileName
     *            - file name
     * @return input file as string, or null if it cannot be read
     */
    static String readFile(File fileName) {
        String s = null;
        try {
            // Any exception leaves s null, which callers treat as "cannot be read".
            FileInputStream fis = new FileInputStream(fileName);
            // Reads only the bytes available() reports, in a single read, and decodes them with
            // the platform default charset.
            byte[] bs = new byte[fis.available()];
            fis.read(bs);
            s = new String(bs);
            fis.close();
        } catch (Exception e) {
        }
        return s;
    }
}
