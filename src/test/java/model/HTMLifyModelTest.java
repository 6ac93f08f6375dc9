/*
 * Feeds short texts to HTMLifyModel.convertToHTML and checks fragments of the returned HTML with
 * contains or endsWith. The tests cover line ends, escaping, headings, paragraphs, lists, tables
 * and the closing of open blocks. Only the parts named in each assertion are pinned, not the whole
 * page.
 */
package model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HTMLifyModelTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test gets its own
     * model.
     */
    private final HTMLifyModel model = new HTMLifyModel();

    @Test
    public void textWithLfLineEndsConvertsLikeCrlf() {
        String text = "My Title\n\nThis is a paragraph.\n1 one\n2 two\nName\tAge\nAnn\t30";
        String html = model.convertToHTML(text);

        assertEquals(model.convertToHTML(text.replace("\n", "\r\n")), html);
        assertTrue(html.contains("<h1>My Title</h1>\r\n<p>This is a paragraph.</p>\r\n"
                + "<ol>\r\n<li> one</li>\r\n<li> two</li>\r\n</ol>\r\n<table border=\"3\">"));
    }

    @Test
    public void emptyLinesMakeBreaksAndHeadings() {
        // The leading empty line is expected as <br>. "Part" is followed by an empty line but is
        // not the first line, so it is expected as h2.
        String html = model.convertToHTML("\r\nTitle\r\n\r\nIntro.\r\nPart\r\n\r\nText.");

        assertTrue(html.contains("<body>\r\n<br>\r\n<h1>Title</h1>\r\n<p>Intro.</p>\r\n"
                + "<h2>Part</h2>\r\n<p>Text.</p>\r\n</body>"));
    }

    @Test
    public void markupIsEscapedAndParagraphRunsOverLines() {
        String html = model.convertToHTML("A <b> & c\r\n\r\nThis is\r\na long\r\nparagraph.\r\nNext.");

        assertTrue(html.contains("<h1>A &lt;b&gt; &amp; c</h1>\r\n"
                + "<p>This is\r\na long\r\nparagraph.</p>\r\n<p>Next.</p>\r\n</body>"));
    }

    @Test
    public void spaceOnlyAndNumberOnlyLinesConvert() {
        // A line of two spaces does not count as the empty line after a heading, so all three
        // lines stay in one paragraph. A line holding only "2024" is expected as a paragraph, not
        // a list item.
        assertTrue(model.convertToHTML("Title\r\n  \r\nText.").contains("<p>Title\r\n  \r\nText.</p>\r\n</body>"));
        assertTrue(model.convertToHTML("Title\r\n\r\n2024").contains("<h1>Title</h1>\r\n<p>2024</p>\r\n</body>"));
    }

    @Test
    public void tableTakesBackTheParagraphOfItsFirstRow() {
        // A first table row ending in '.' must not leave a <p> before the table.
        assertTrue(model.convertToHTML("Name\tAge.\r\nAnn\t30").contains("<body>\r\n<table border=\"3\">"));
        // Here the open "<p>Intro" is expected to run straight into the table tag.
        assertTrue(model.convertToHTML("Intro\r\nName\tAge.\r\nAnn\t30").contains("<p>Intro<table border=\"3\">"));
    }

    @Test
    public void listAndTableAreClosedWhereTheTextEnds() {
        // No list or table may be left open: </ol> or </table> must come right before the closing
        // body and html tags.
        assertTrue(model.convertToHTML("Title\r\n\r\n1 a\r\n2 b").endsWith("<li> b</li>\r\n</ol>\r\n</body>\r\n</html>"));
        assertTrue(model.convertToHTML("a\tb\r\nc\td").endsWith("\t</tr>\r\n</table>\r\n</body>\r\n</html>"));
    }
}
