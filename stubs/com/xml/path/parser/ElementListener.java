/*
 * Stand-in for the XML path-listener library, which can't be had: a listener bound to one absolute
 * element path such as /rss/channel/item, a namespaced step written [namespace-uri]local.
 */
package com.xml.path.parser;

public abstract class ElementListener {

    final ElementsListener type;

    final String path;

    final String[] attrs;

    public ElementListener(final ElementsListener type, final String path, final String... attrs) {
        this.type = type;
        this.path = path;
        this.attrs = attrs;
    }

    /**
     * TAG: the element's start and end.
     */
    public void onTag(final boolean start, final Object bean) {
    }

    /**
     * CHARACTER: the element's whole text, at its end.
     */
    public void onText(final String value, final Object bean) {
    }

    /**
     * ATTRIBUTE: each requested attribute by its index, null when the element lacks it.
     */
    public void onAttribute(final int index, final String value, final Object bean) {
    }

}
