/*
 * Renders one C variable declaration as text, with an initializer that set can add after
 * construction and an optional trailing block comment made from rem; the type text is copied from
 * the DataType when the object is built.
 */
package com.elnerix.tools.sysgen.target;

/**
 * Variable declaration 
 *
 */
public class Var {

  public static final String OFFSET = "    ";

  protected String name;
  protected String type;
  protected String rem;
  private String value = null;   // variable initialization attribute

  public Var(DataType _type, String _name, String _rem) {
    type = _type.get();
    name = _name;
    rem  = _rem;
  }

  public void set(String _value) {
    value = _value;
  }

  public String get() {
    return new StringBuilder()
          .append(type).append(" ").append(name)
          .append(value != null?" = "+value:"")
          .append(";")
          .append(rem != null?" /* "+rem+" */":"")
          .toString();
  }

  protected String getValue() {
    return value;
  }

  public String getName() {
    return name;
  }
}
