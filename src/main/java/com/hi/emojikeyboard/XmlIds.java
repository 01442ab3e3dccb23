/*
 * Holds the version_control xml resource id in a static final field, copied from R when the class
 * loads.
 */
package com.hi.emojikeyboard;

/**
 * Copies of the R xml ids the app reaches through this class, set once when the class loads.
 */
public final class XmlIds {

    public static final int version_control;

    static {
        version_control = R.xml.version_control;
    }

}
