/*
 * Feeds strings to XMLParser.parse through a DocHandler that records each callback as a short
 * event string, then compares the whole event list as one string. A start tag renders as "<name"
 * followed by its attributes sorted through a TreeMap, so attribute order in the source does not
 * matter. End tags render as "/name" and text appears in single quotes.
 */
package com.calnevia.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class XMLParserTest {

    static List<String> parse(String xml) throws Exception {
        final List<String> events = new ArrayList<String>();
        XMLParser.parse(new DocHandler() {
            public void startDocument() {
                events.add("begin");
            }

            public void endDocument() {
                events.add("end");
            }

            public void startElement(String name, Hashtable<String, String> attributes) {
                events.add("<" + name + (attributes.isEmpty() ? "" : " " + new TreeMap<String, String>(attributes)));
            }

            public void endElement(String name) {
                events.add("/" + name);
            }

            public void text(String text) {
                events.add("'" + text + "'");
            }
        }, new StringReader(xml));
        return events;
    }

    /**
     * Names keep their prefixes, entities are decoded once, text comes trimmed and once per run,
     * and an empty element still ends.
     */
    @Test
    public void handsOnElementsAttributesAndDecodedText() throws Exception {
        // The declaration, the comment and the whitespace between tags produce no events. The
        // escaped LastChange content arrives as a text event whose inner markup is plain
        // characters, with &amp; left as a single &.
        assertEquals("[begin, <e:property, <LastChange, '<Event val=\"a&b\"/>', /LastChange, <res {size=10, url=x&y}, /res, /e:property, end]",
                parse("<?xml version=\"1.0\"?>\n<!-- note -->\n<e:property>\n  <LastChange>&lt;Event val=&quot;a&amp;b&quot;/&gt;</LastChange>\n"
                        + "  <res url='x&amp;y' size=\"10\"/>\n</e:property>").toString());
        // CDATA content merges with the text around it into a single event, and its markup stays
        // as written.
        assertEquals("[begin, <a, 'x <b> y', /a, end]", parse("<a>x <![CDATA[<b>]]> y</a>").toString());
    }

    @Test
    public void rejectsADocumentWhoseTagsDoNotMatch() throws Exception {
        // A crossed nesting, an unclosed root and an unquoted attribute must each throw; any
        // exception type counts.
        for (String bad : new String[]{"<a><b></a></b>", "<a>", "<a attr=unquoted/>"}) {
            try {
                parse(bad);
                fail("accepted " + bad);
            } catch (Exception expected) {
            }
        }
    }
}
