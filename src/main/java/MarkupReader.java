import java.io.IOException;
import java.io.Reader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull reader over one markup document, as ContentParser walks it. Every call is handed on to
 * kXML's KXmlParser.
 */
public class MarkupReader {

    private final KXmlParser parser = new KXmlParser();

    public void setInput(Reader reader) throws XmlPullParserException {
        parser.setInput(reader);
    }

    /** Moves to the start tag of the root element. */
    public void initialize() throws XmlPullParserException, IOException {
        parser.nextTag();
    }

    /** Throws unless the current event has this type, namespace and name; null matches any. */
    public void begin(int type, String namespace, String name)
            throws XmlPullParserException, IOException {
        parser.require(type, namespace, name);
    }

    /** Moves to the next event and returns its type: 1 end of document, 2 start tag. */
    public int atEnd() throws XmlPullParserException, IOException {
        return parser.next();
    }

    /** The tag name of the current event, null for text. */
    public String name() {
        return parser.getName();
    }

    public int eventType() throws XmlPullParserException {
        return parser.getEventType();
    }

    /** Reads the text of the current element and moves to its end tag. */
    public String text() throws XmlPullParserException, IOException {
        return parser.nextText();
    }
}
