/*
 * Stand-in for the XML path-listener library, which can't be had: what a listener listens for.
 */
package com.xml.path.parser;

public enum ElementsListener {
    TAG, CHARACTER, ATTRIBUTE
}
