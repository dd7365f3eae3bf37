package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.parsers.oil.FileLocation;

import org.w3c.dom.Element;

/**
 * Structure element information.
 * <p>
 * Contains all the required information for links between implementation and
 * container as well as application and definition.
 */
public class ElemInfo {

    /** Invalid identifier value. */
    public static final int INVALID_ID = -1;


    /** Associated implementation element. */
    private Element         _impl;

    /** Associated container element. */
    private Element         _cont;

    /** File location (if compiled from OIL). */
    private FileLocation    _fileLoc;

    /** Identifier. */
    private int             _id;

    /**
     * Creates an entry with all references set to null and an invalid identifier.
     */
    public ElemInfo() {
        // getId() returns INVALID_ID until setId() is called.
        this(null, null, null, INVALID_ID);
    }

    /**
     * Creates an entry with the given parameters.
     * <p>
     * Parameters can be <code>null</code> .
     * 
     * @param impl
     *            Reference on the implementation element.
     * @param cont
     *            Reference on the container element.
     * @param fileLoc
     *            File location of the element.
     * @param id
     *            Identifier.
     */
    public ElemInfo(final Element impl, final Element cont, final FileLocation fileLoc, final int id) {
        // References are stored as given, without null checks; id is not range-checked.
        _impl = impl;
        _cont = cont;
        _fileLoc = fileLoc;
        _id = id;
    }

    /**
     * Creates an entry with an implementation and an identifier.
     * 
     * @param impl
     *            Reference on the implementation element.
     * @param id
     *            Identifier.
     */
    public ElemInfo(final Element impl, final int id) {
        // The container and file location stay null until set.
        this(impl, null, null, id);
    }

    /**
     * Creates an entry with only a file location.
     * 
     * @param fileLoc
     *            File location of the element.
     */
    public ElemInfo(final FileLocation fileLoc) {
        // A location-only entry: both elements are null and the id is INVALID_ID.
        this(null, null, fileLoc, INVALID_ID);
    }

    public Element getCont() {
        return _cont;
    }

    public FileLocation getFileLocation() {
        return _fileLoc;
    }

    public int getId() {
        return _id;
    }

    public Element getImpl() {
        return _impl;
    }

    /**
     * Every field can be replaced after construction, so callers holding this entry see later
     * changes.
     */
    public void setCont(final Element cont) {
        _cont = cont;
    }

    public void setFileLocation(final FileLocation fileLoc) {
        _fileLoc = fileLoc;
    }

    public void setId(final int id) {
        _id = id;
    }

    public void setImpl(final Element impl) {
        _impl = impl;
    }

}
