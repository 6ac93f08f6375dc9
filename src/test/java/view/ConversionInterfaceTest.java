/*
 * Starts the application through ConversionInterface.main and drives its real Swing windows.
 * Frames are found by title, buttons by label, and text areas by their current text. Every click
 * and state change runs on the event dispatch thread. Before clicking, a test writes config.txt as
 * "source::destination::flag", using "null" for an unset path, and expects the next click to use
 * it. Each test then checks text areas, the saved HTML file or config.txt.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the real window, started through main; config.txt lies in the working directory (target/). */
public class ConversionInterfaceTest {

    /**
     * The folder holds each test's source and destination files and is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Frame window;

    @Before
    public void openWindow() throws Exception {
        // config.txt lives in the working directory, not the temporary folder, so it is deleted
        // here or one test's settings would carry into the next.
        new File("config.txt").delete();
        ConversionInterface.main(new String[0]);
        window = frame("HTMLify -- Convert into HTML Faster");
    }

    @After
    public void closeWindows() throws Exception {
        // All frames are disposed, including Settings and Help, so later tests do not find
        // leftover windows by title.
        onEdt(() -> {
            for (Frame frame : Frame.getFrames())
                frame.dispose();
        });
    }

    @Test
    public void mainOpensWindowWithSaveDisabled() throws Exception {
        assertTrue(window instanceof ConversionInterface);
        assertTrue(window.isShowing());
        assertFalse(button(window, "Save HTML").isEnabled());
    }

    @Test
    public void convertTurnsTextIntoHtml() throws Exception {
        onEdt(() -> area("Your text will be displayed here.").setText(
                "My Title\r\n\r\nThis is a paragraph.\r\n1 one\r\n2 two\r\nName\tAge\r\nAnn\t30"));
        JTextArea txtHTML = area("Your HTML will be generated here.");
        click(window, "Convert");

        String html = txtHTML.getText();
        assertTrue(html.contains("<h1>My Title</h1>"));
        assertTrue(html.contains("<p>This is a paragraph.</p>"));
        assertTrue(html.contains("<ol>\r\n<li> one</li>\r\n<li> two</li>\r\n</ol>"));
        assertTrue(html.contains("<table border=\"3\">\r\n\t<tr>\r\n\t\t<td>Name</td>"));
        assertTrue(html.contains("<td>30</td>\r\n\t</tr>\r\n</table>"));
        assertTrue(button(window, "Save HTML").isEnabled());
    }

    @Test
    public void openFileShowsDefaultSource() throws Exception {
        File source = text("source.txt", "Title\r\n\r\nSome text.");
        // The destination is unset and the browser flag is off.
        config(source + "::null::false");
        JTextArea txtText = area("Your text will be displayed here.");
        click(window, "Open File...");

        assertEquals("Title\r\n\r\nSome text.", txtText.getText());

        // "Long text.\r\n" is 12 characters, so 1200 copies make 14,400 characters, all of which
        // must reach the text area.
        String longText = String.join("", Collections.nCopies(1200, "Long text.\r\n"));
        config(text("long.txt", longText) + "::null::false");
        click(window, "Open File...");
        assertEquals(longText, txtText.getText());
    }

    @Test
    public void openFileAsksEachTimeWithoutDefaultSource() throws Exception {
        JTextArea txtText = area("Your text will be displayed here.");
        choose(text("source.txt", "Some text."));
        assertEquals("Some text.", txtText.getText());

        // With no default source, the chooser must appear again. An empty file must also replace
        // the earlier text with "".
        choose(text("empty.txt", ""));
        assertEquals("", txtText.getText());
    }

    @Test
    public void saveWritesHtmlToDefaultDestination() throws Exception {
        File destination = new File(folder.getRoot(), "page.html");
        // The browser flag is false, so saving does not open a browser during the test.
        config(text("source.txt", "Title\r\n\r\nSome text.") + "::" + destination + "::false");
        JTextArea txtHTML = area("Your HTML will be generated here.");
        click(window, "Open File...");
        click(window, "Convert");
        click(window, "Save HTML");

        assertTrue(txtHTML.getText().contains("<h1>Title</h1>"));
        // The saved file is read as UTF-8 and must match the HTML area exactly.
        assertEquals(txtHTML.getText(), read(destination));
    }

    @Test
    public void settingsShowsAndWritesConfig() throws Exception {
        config("old.txt::old.html::false");
        click(window, "Settings");
        Frame settings = frame("Settings");
        // the destination field is added before the source field
        List<JTextField> fields = find(settings, JTextField.class);
        JCheckBox chkStartBrowserOnSave = find(settings, JCheckBox.class).get(0);
        assertEquals("old.html", fields.get(0).getText());
        assertEquals("old.txt", fields.get(1).getText());
        assertFalse(chkStartBrowserOnSave.isSelected());

        onEdt(() -> {
            fields.get(1).setText("new.txt");
            fields.get(0).setText("");
            chkStartBrowserOnSave.setSelected(true);
        });
        click(settings, "OK");

        // The emptied destination field is expected to be written back as "null".
        assertEquals("new.txt::null::true", read(new File("config.txt")));
        assertFalse(settings.isShowing());
    }

    @Test
    public void helpOpensHelpWindow() throws Exception {
        click(window, "Help");
        Frame help = frame("Help");
        String text = find(help, JTextArea.class).get(0).getText();
        assertTrue(text.contains("Convert"));
        assertTrue(text.contains("main heading (h1)"));

        // A WINDOW_CLOSING event stands in for the user closing the window. Help must hide while
        // the main window stays up.
        onEdt(() -> help.dispatchEvent(new WindowEvent(help, WindowEvent.WINDOW_CLOSING)));
        assertFalse(help.isShowing());
        assertTrue(window.isShowing());
    }

    /** Clicks Open File... and picks the file in the file chooser it shows. */
    private void choose(File file) throws Exception {
        // invokeLater is used because the file chooser is modal. invokeAndWait would block until
        // the chooser closed, and this thread could then never approve it.
        SwingUtilities.invokeLater(button(window, "Open File...")::doClick);
        // Polls up to 100 times at 50 ms each, giving the chooser about five seconds to appear.
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(50);
            for (Window dialog : Window.getWindows())
                if (dialog.isShowing() && !find(dialog, JFileChooser.class).isEmpty()) {
                    JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
                    onEdt(() -> {
                        chooser.setSelectedFile(file);
                        chooser.approveSelection();
                    });
                    // This empty task runs after the click handler finishes, so the text area
                    // holds the file's text when choose returns.
                    onEdt(() -> { });
                    return;
                }
        }
        throw new AssertionError("no file chooser");
    }

    private File text(String name, String content) throws IOException {
        // TemporaryFolder.newFile fails if the name already exists, so file names within one test
        // must differ.
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static void config(String settings) throws IOException {
        // FileWriter uses the platform default charset and writes relative to the working
        // directory, where the application reads config.txt.
        try (FileWriter writer = new FileWriter("config.txt")) {
            writer.write(settings);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static Frame frame(String title) throws Exception {
        // Waiting for one empty event-thread task first lets pending showing of windows finish
        // before frames are searched.
        onEdt(() -> { });
        for (Frame frame : Frame.getFrames())
            if (frame.isShowing() && frame.getTitle().equals(title))
                return frame;
        throw new AssertionError("no window titled " + title);
    }

    /**
     * A text area is matched by its current text, so it must be fetched while it still holds its
     * placeholder, before Convert or Open File changes it.
     */
    private JTextArea area(String text) {
        for (JTextArea area : find(window, JTextArea.class))
            if (area.getText().equals(text))
                return area;
        throw new AssertionError("no text area holding " + text);
    }

    private static AbstractButton button(Container container, String text) {
        for (JButton button : find(container, JButton.class))
            if (text.equals(button.getText()))
                return button;
        throw new AssertionError("no button " + text);
    }

    private static void click(Container container, String text) throws Exception {
        AbstractButton button = button(container, text);
        // invokeAndWait returns only after the button's listeners finish, except when they open a
        // modal dialog. choose handles that case instead.
        onEdt(button::doClick);
    }

    /**
     * The search is depth-first in component order, and index lookups such as fields.get(0) depend
     * on that order.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    private static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }
}
