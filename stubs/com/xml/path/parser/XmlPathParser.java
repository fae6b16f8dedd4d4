/*
 * Stand-in for the XML path-listener library, which can't be had: runs the listeners over a
 * document with the JDK's namespace-aware SAX parser.
 */
package com.xml.path.parser;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public final class XmlPathParser extends DefaultHandler {

    private final List<? extends ElementListener> listeners;

    private final Object bean;

    private final Deque<String> paths = new ArrayDeque<String>();

    private final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

    private XmlPathParser(final List<? extends ElementListener> listeners, final Object bean) {
        this.listeners = listeners;
        this.bean = bean;
    }

    /**
     * Parses the stream; for each element whose path matches, its listeners run in list order.
     */
    public static void parse(final InputStream input, final List<? extends ElementListener> listeners, final Object bean) throws Exception {
        final SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(input, new XmlPathParser(listeners, bean));
    }

    private static String step(final String uri, final String localName) {
        return uri.isEmpty() ? localName : "[" + uri + "]" + localName;
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
        final String path = (paths.isEmpty() ? "" : paths.peek()) + "/" + step(uri, localName);
        paths.push(path);
        texts.push(new StringBuilder());
        for (final ElementListener listener : listeners) {
            if (!listener.path.equals(path)) {
                continue;
            }
            if (listener.type == ElementsListener.TAG) {
                listener.onTag(true, bean);
            } else if (listener.type == ElementsListener.ATTRIBUTE) {
                for (int i = 0; i < listener.attrs.length; i++) {
                    final String name = listener.attrs[i];
                    final int end = name.indexOf(']');
                    listener.onAttribute(i, name.startsWith("[")
                            ? attributes.getValue(name.substring(1, end), name.substring(end + 1))
                            : attributes.getValue("", name), bean);
                }
            }
        }
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        texts.peek().append(ch, start, length);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {
        final String path = paths.pop();
        final String text = texts.pop().toString();
        if (!texts.isEmpty()) {
            texts.peek().append(text);
        }
        for (final ElementListener listener : listeners) {
            if (!listener.path.equals(path)) {
                continue;
            }
            if (listener.type == ElementsListener.CHARACTER) {
                listener.onText(text, bean);
            } else if (listener.type == ElementsListener.TAG) {
                listener.onTag(false, bean);
            }
        }
    }

}
