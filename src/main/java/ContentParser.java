/*
 * Turns one XML string into parallel per-item arrays using the kXML pull parser. parse first
 * resets the arrays and counters, then reads past the root start tag. It then walks events until
 * it meets one of the recognised section tags. From there one inner loop runs to the end of the
 * document, storing every later heading, details, imagepath, date and iconpath element wherever it
 * appears. Any exception ends the parse and increments errorCount, leaving the arrays as far as
 * they were filled.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Flattens one XML feed into parallel arrays. Index i of headings, details, imagePaths, dates
 * and iconPaths describes the same item. Items from every section share one index space in
 * document order.
 */
public class ContentParser {

    /**
     * Text of the element most recently read by nextText; it is reassigned before every store and
     * keeps its last value between calls to parse.
     */
    String currentText = "";
    /**
     * Each parse call allocates fresh 100-slot arrays for these fields, so a caller that kept a
     * reference to an older array still sees the previous result. Slots with no matching element
     * stay null; for example, a heading without a date leaves that index of dates null.
     */
    public String headings[];
    public String details[];
    public String imagePaths[];
    public String dates[];
    public String iconPaths[];
    public String cells[][];
    /** Counts the heading tags of the latest call to parse, which resets it. */
    public int itemCount;
    public int parseCount = 0;
    /**
     * Incremented once for each parse that throws, and parse never resets it, so it accumulates
     * over the object's lifetime.
     */
    public int errorCount = 0;

    public void parse(String textToParse) {

        try {

            // Resetting before anything can throw means a failed parse reports only the headings
            // reached in this call, not those of an earlier one.
            itemCount = 0;
            headings = new String[100];
            details = new String[100];
            imagePaths = new String[100];
            dates = new String[100];
            iconPaths = new String[100];
            cells = new String[100][100];

        System.out.println("Data is "+textToParse);
            // getBytes and the InputStreamReader both use the platform default encoding, so the
            // characters are decoded with the same charset they were encoded with.
            byte barr[] = textToParse.getBytes();
            ByteArrayInputStream parseInput = new ByteArrayInputStream(barr);
            InputStreamReader read = new InputStreamReader(parseInput);

            KXmlParser parser = new KXmlParser();
            parser.setInput(read);
            // nextTag skips whitespace to the first tag and throws if it meets other text first.
            // The root element is consumed here, so the loop below only sees what lies inside it:
            // a document whose root itself is named SelfCare matches none of the section branches.
            parser.nextTag();

            // Confirms that the current event is a start tag of any name and namespace; otherwise
            // it throws and the catch counts the failure.
            parser.require(XmlPullParser.START_TAG, null, null);


            // pos is the number of headings seen so far, so pos - 1 is the slot of the current
            // item; it starts at 0 on every call and moves in step with itemCount.
            int pos = 0;

            // In this outer scan, events are compared only against the section names. Child
            // elements that appear before any section tag are passed over without being stored.
            // getName is used only for start tags, where it always gives the element name.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();

                if (parser.getEventType() == XmlPullParser.START_TAG) {

                    // Once a section tag matches, its inner loop keeps reading until END_DOCUMENT,
                    // so no other section branch is tried after the first match. Later section
                    // tags such as Nutrition are then unmatched start tags inside this loop, and
                    // their items keep filling the same index sequence.
                    if ((tagName.equals("SelfCare"))) {


                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                // A heading starts the next slot. The counters move first, so the
                                // heading and the children after it land at index pos - 1.
                                // Example: heading A, details x, heading B, date d give
                                // headings[0]=A, details[0]=x, headings[1]=B, dates[1]=d.
                                // details[1] stays null and itemCount ends at 2.
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    // nextText returns the element's text and leaves the parser on
                                    // its end tag, so the next call to next moves past this
                                    // element.
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    // Child values go to whatever slot the latest heading opened.
                                    // A second details before the next heading overwrites the
                                    // first.
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                        System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    // The order of children within an item does not matter; only
                                    // their position relative to the headings decides the slot.
                                    // Tag names are matched case-sensitively, so imagePath or
                                    // IconPath would be ignored.
                                    currentText = parser.nextText();
                                        System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    // Dates are stored as raw text; no parsing or checking of
                                    // their format happens here.
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                        System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                    else if ((tagName.equals("Nutrition"))) {


                                                    // Same handling as the SelfCare branch, plus logging
                                                    // of every event's name; for text events getName
                                                    // gives null, which is printed as such.
                                                    while (parser.next() != XmlPullParser.END_DOCUMENT) {
                                                        tagName = parser.getName();
                                                        System.out.print("_node is - "+tagName);
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                                            System.out.print("Heading Heading  is - ");
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                    System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                        System.out.print("iconpath is - "+currentText);
                                }

                            }
                        }

                    }

                                                else if ((tagName.equals("HealthySex"))) {


                        // Reached only when HealthySex is the first recognised section tag in the
                        // document; its loop body matches SelfCare's, sharing pos and the arrays.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                                                else if ((tagName.equals("Pregnancy"))) {


                        // Entered only if Pregnancy is the first section name met; its items then
                        // fill slots from wherever pos stands.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                                                else if ((tagName.equals("WeightLoss"))) {


                        // Entered only if WeightLoss is the first section name met; the same five
                        // child tags are recognised.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                                                else if ((tagName.equals("CelebrityHealth"))) {


                        // Entered only if CelebrityHealth is the first section name met; the same
                        // five child tags are recognised.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                                                else if ((tagName.equals("SliceOfLife"))) {


                        // Entered only if SliceOfLife is the first section name met; the same five
                        // child tags are recognised.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                                                else if ((tagName.equals("healthtips"))) {


                        // equals is case-sensitive, so only the lowercase spelling healthtips
                        // enters this branch, while the other sections use capitalised names.
                        while (parser.next() != XmlPullParser.END_DOCUMENT) {
                            tagName = parser.getName();
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                if ((tagName.equals("heading"))) {
                                    itemCount++;
                                    pos++;
                                    currentText = parser.nextText();
                                    headings[pos - 1] = currentText;
                                        System.out.print("Heading is - "+currentText);
                                } else if ((tagName.equals("details"))) {
                                    currentText = parser.nextText();
                                    details[pos - 1] = currentText;
                                            System.out.print("details is - "+details[pos - 1]);
                                } else if ((tagName.equals("imagepath"))) {
                                    currentText = parser.nextText();
                                    System.out.print("imagepath is - "+currentText);
                                    imagePaths[pos - 1] = currentText;
                                } else if ((tagName.equals("date"))) {
                                    currentText = parser.nextText();
                                    dates[pos - 1] = currentText;

                                    System.out.print("Date is - "+currentText);
                                } else if ((tagName.equals("iconpath"))) {
                                    currentText = parser.nextText();
                                    iconPaths[pos - 1] = currentText;
                                                System.out.print("iconpath is - "+currentText);
                                }

                            }

                        }

                    }

                }

            }

        } catch (Exception exp) {

            // Any exception, such as overflow past 100 items or a child before a heading, is
            // logged and counted in errorCount. The arrays keep what was stored before the failure.
            // itemCount counts every heading reached, including one that overflowed.
            errorCount++;
            // parse returns normally after this, so a caller learns of the failure only by seeing
            // errorCount change or by the partly filled arrays.
            System.out.println("error 2  2" + exp);
        }
    }
}
