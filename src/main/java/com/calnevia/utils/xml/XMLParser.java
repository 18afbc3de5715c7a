/*
 * Parses XML from a Reader into DocHandler callbacks. It first reads the whole input into a
 * string, then walks it once with an index, acting on what starts at each '<': markup to skip,
 * CDATA, end tags, or start tags handed to readStartTag. Both methods share a deque of open
 * element names, used as a stack, and a text buffer. Decoded text and CDATA collect in that buffer
 * until flushText delivers them just before the next start or end callback. endDocument is reached
 * only once every tag has closed.
 */
package com.calnevia.utils.xml;

import com.calnevia.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

/**
 * Small XML reader that hands a document to a DocHandler as it goes. Names are given as written,
 * prefix included ("s:Envelope", "upnp:class"); namespaces are not resolved. Text between two
 * tags is given once, trimmed and with entities decoded; whitespace-only text is not given.
 * CDATA counts as text. Comments, processing instructions and DOCTYPE are skipped. An empty tag
 * such as &lt;a/&gt; gives startElement and endElement.
 */
public class XMLParser {

    /**
     * Throws on a document that is cut off or whose end tags do not match, and passes on what the
     * handler throws.
     */
    public static void parse(DocHandler doc, Reader r) throws Exception {
        String xml = readAll(r);
        Deque<String> open = new ArrayDeque<String>();
        // Collects text across pieces split by comments or processing instructions, so
        // "a<!--x-->b" reaches the handler as one text, "ab".
        StringBuilder text = new StringBuilder();

        doc.startDocument();

        int i = 0;
        final int n = xml.length();
        while (i < n) {
            char c = xml.charAt(i);
            if (c != '<') {
                int next = xml.indexOf('<', i);
                if (next < 0) {
                    next = n;
                }
                // Entities are decoded run by run, and a run ends at the next '<' or at the end of
                // the input.
                text.append(StringUtils.unescapeXML(xml.substring(i, next)));
                i = next;
                continue;
            }

            if (xml.startsWith("<!--", i)) {
                i = skipPast(xml, i, "-->");
            } else if (xml.startsWith("<![CDATA[", i)) {
                int end = xml.indexOf("]]>", i);
                if (end < 0) {
                    throw new Exception("Unterminated CDATA section");
                }
                // Copied raw, without entity decoding. 9 is the length of "<![CDATA[", so for
                // "<![CDATA[x]]>" only x is copied, and end + 3 steps past "]]>".
                text.append(xml, i + 9, end);
                i = end + 3;
            } else if (xml.startsWith("<?", i)) {
                i = skipPast(xml, i, "?>");
            } else if (xml.startsWith("<!", i)) {
                i = skipPast(xml, i, ">");
            } else if (xml.startsWith("</", i)) {
                int end = xml.indexOf('>', i);
                if (end < 0) {
                    throw new Exception("Unterminated end tag");
                }
                String name = xml.substring(i + 2, end).trim();
                // poll takes the most recently pushed name. With no open element it gives null, so
                // a stray end tag also throws here.
                String expected = open.poll();
                if (!name.equals(expected)) {
                    throw new Exception("End tag </" + name + "> does not match <" + expected + ">");
                }
                // Flushed before endElement, so text inside an element is delivered before that
                // element ends.
                flushText(doc, text);
                doc.endElement(name);
                i = end + 1;
            } else {
                i = readStartTag(doc, xml, i + 1, open, text);
            }
        }

        if (!open.isEmpty()) {
            throw new Exception("Document ends inside <" + open.peek() + ">");
        }
        doc.endDocument();
    }

    /**
     * Reads a start tag from just after '<' and returns the index after its '>'.
     */
    private static int readStartTag(DocHandler doc, String xml, int i, Deque<String> open, StringBuilder text) throws Exception {
        final int n = xml.length();
        int start = i;
        // The name runs up to whitespace, '>' or '/', so "<a/>" gives "a" and "< a>" gives an
        // empty name.
        while (i < n && !isNameEnd(xml.charAt(i))) {
            i++;
        }
        String name = xml.substring(start, i);
        if (name.isEmpty()) {
            throw new Exception("Tag without a name");
        }

        Hashtable<String, String> attributes = new Hashtable<String, String>();
        while (true) {
            while (i < n && Character.isWhitespace(xml.charAt(i))) {
                i++;
            }
            if (i >= n) {
                throw new Exception("Unterminated tag <" + name);
            }
            char c = xml.charAt(i);
            // Both "<a>" and "<a/>" end here. For "<a/>" c is '/', so the return skips two
            // characters and the name is never pushed.
            if (c == '>' || xml.startsWith("/>", i)) {
                boolean empty = c == '/';
                flushText(doc, text);
                doc.startElement(name, attributes);
                if (empty) {
                    doc.endElement(name);
                } else {
                    open.push(name);
                }
                return i + (empty ? 2 : 1);
            }

            // Takes the first '=' anywhere ahead, and the trimmed text before it becomes the
            // attribute name.
            int eq = xml.indexOf('=', i);
            if (eq < 0) {
                throw new Exception("Attribute without value in <" + name);
            }
            String attrName = xml.substring(i, eq).trim();
            i = eq + 1;
            while (i < n && Character.isWhitespace(xml.charAt(i))) {
                i++;
            }
            if (i >= n || (xml.charAt(i) != '"' && xml.charAt(i) != '\'')) {
                throw new Exception("Attribute " + attrName + " not quoted in <" + name);
            }
            // The value ends at the next quote of the same kind, so "it's" inside double quotes
            // stays whole.
            int close = xml.indexOf(xml.charAt(i), i + 1);
            if (close < 0) {
                throw new Exception("Unterminated attribute " + attrName + " in <" + name);
            }
            // A repeated attribute name overwrites the earlier value.
            attributes.put(attrName, StringUtils.unescapeXML(xml.substring(i + 1, close)));
            i = close + 1;
        }
    }

    private static boolean isNameEnd(char c) {
        return Character.isWhitespace(c) || c == '>' || c == '/';
    }

    private static int skipPast(String xml, int from, String terminator) throws Exception {
        int end = xml.indexOf(terminator, from);
        if (end < 0) {
            throw new Exception("Unterminated markup");
        }
        // For "<?x?>" starting at 0 the terminator is found at 3, so 5 is returned.
        return end + terminator.length();
    }

    private static void flushText(DocHandler doc, StringBuilder text) throws Exception {
        // "  hi " becomes "hi". The buffer is reset even when nothing is delivered.
        String s = text.toString().trim();
        text.setLength(0);
        if (!s.isEmpty()) {
            doc.text(s);
        }
    }

    private static String readAll(Reader r) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int len;
        // Reads at most 4096 characters per call until read returns -1. The reader is not closed
        // here.
        while ((len = r.read(buf)) != -1) {
            sb.append(buf, 0, len);
        }
        return sb.toString();
    }
}
