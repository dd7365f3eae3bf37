/*
 * Adds no members to CachedModelMPC; several target models here extend it.
 */
package com.elnerix.tools.sysgen.model;

public class CachedModelMPCV4 extends CachedModelMPC {
}
