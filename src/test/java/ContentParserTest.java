/*
 * Checks that ContentParser.parse fills the parallel arrays headings, details, imagePaths,
 * iconPaths and dates at one shared index per item, with itemCount telling how many leading slots
 * are filled. Each test builds a small feed from the item helper and asserts on counts and slots,
 * covering several sections, a second parse, a stray child tag and tags ahead of any known
 * section.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ContentParserTest {

    /**
     * Builds one item whose image and icon paths derive from its heading, so each slot shows which
     * item it came from: item("a", "x") yields imagepath a.png and iconpath a_icon.png.
     */
    static String item(String heading, String details) {
        return "<item><heading>" + heading + "</heading><details>" + details + "</details>"
                + "<imagepath>" + heading + ".png</imagepath><date>01/02/2011</date>"
                + "<iconpath>" + heading + "_icon.png</iconpath></item>";
    }

    @Test
    public void itemsOfSeveralSectionsShareOneIndexInDocumentOrder() {
        ContentParser parser = new ContentParser();
        parser.parse("<tips><Nutrition>" + item("a", "x") + item("b", "y") + "</Nutrition>"
                + "<SelfCare>" + item("c", "z") + "</SelfCare></tips>");
        assertEquals(3, parser.itemCount);
        // The arrays can be longer than itemCount, so only the first three slots are compared.
        assertArrayEquals(new String[] {"a", "b", "c"}, Arrays.copyOf(parser.headings, 3));
        assertArrayEquals(new String[] {"x", "y", "z"}, Arrays.copyOf(parser.details, 3));
        assertArrayEquals(new String[] {"a.png", "b.png", "c.png"}, Arrays.copyOf(parser.imagePaths, 3));
        assertArrayEquals(new String[] {"a_icon.png", "b_icon.png", "c_icon.png"},
                Arrays.copyOf(parser.iconPaths, 3));
        assertEquals("01/02/2011", parser.dates[2]);
    }

    @Test
    public void aSecondParseReportsOnlyItsOwnItems() {
        ContentParser parser = new ContentParser();
        parser.parse("<tips><SelfCare>" + item("a", "x") + item("b", "y") + "</SelfCare></tips>");
        parser.parse("<tips><healthtips>" + item("c", "z") + "</healthtips></tips>");
        assertEquals(1, parser.itemCount);
        assertEquals("c", parser.headings[0]);
        // The first parse filled slot 1 with "b", so a null here shows that parse clears earlier
        // slots and does not only reset the count.
        assertNull(parser.headings[1]);
    }

    @Test
    public void aChildTagBeforeTheFirstHeadingEndsTheParse() {
        ContentParser parser = new ContentParser();
        parser.parse("<tips><WeightLoss><details>early</details>" + item("a", "x")
                + "</WeightLoss></tips>");
        // The details tag comes before any heading, and nothing is read after it, not even the
        // complete item that follows.
        assertEquals(0, parser.itemCount);
        assertNull(parser.headings[0]);
    }

    @Test
    public void tagsBeforeTheFirstSectionAreSkipped() {
        ContentParser parser = new ContentParser();
        // The intro block's item is not counted, so the Pregnancy item lands at slot 0.
        parser.parse("<tips><intro>" + item("skipped", "s") + "</intro><Pregnancy>"
                + item("a", "x") + "</Pregnancy></tips>");
        assertEquals(1, parser.itemCount);
        assertEquals("a", parser.headings[0]);
        assertEquals("x", parser.details[0]);
    }
}
