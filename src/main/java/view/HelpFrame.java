/*
 * Builds the read-only help window that describes each main-window button and the rules for
 * turning text into HTML. The window is a fixed 600 by 400 frame with a scrolling text area. The
 * constructor does not make the window visible, so the caller must show it. No close operation is
 * set, so JFrame's default hides the window when it is closed.
 */
package view;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpFrame extends JFrame{

    private JTextArea txtHelp;

    /**
     * The constructor is package-private, so only classes in the view package can create this
     * window.
     */
    HelpFrame() {
        super("Help");

        setResizable(false);

        txtHelp = new JTextArea();
        txtHelp.setEditable(false);
        // Lines end in \r\n. ConversionInterfaceTest checks that this text contains "Convert" and
        // "main heading (h1)", so rewording those phrases breaks that test.
        txtHelp.setText(
            "Open File...: shows the text of the Default Source file in the upper area;\r\n"
          + "    without a Default Source, a file chooser asks for the file.\r\n"
          + "Convert: turns the text into HTML in the lower area.\r\n"
          + "Save HTML: saves the HTML to the Default Destination file, and opens it in\r\n"
          + "    the browser when Start Browser On Save is ticked;\r\n"
          + "    without a Default Destination, a save dialog asks where.\r\n"
          + "Settings: sets the Default Source, the Default Destination and\r\n"
          + "    Start Browser On Save, kept in config.txt.\r\n"
          + "\r\n"
          + "How the text is converted:\r\n"
          + "- The first line, followed by an empty line, is the main heading (h1).\r\n"
          + "- A later line followed by an empty line is a subheading (h2).\r\n"
          + "- A line ending in '.', '!' or '?' ends a paragraph (p), which takes in the\r\n"
          + "    lines before it that end otherwise.\r\n"
          + "- Lines beginning 1, 2, 3 ... make an ordered list (ol).\r\n"
          + "- Neighbouring lines with the same number of tabs make a table;\r\n"
          + "    each tab starts a new cell.\r\n"
          + "- An empty line is a line break (br).");

        setSize(600, 400);

        // Resizing is turned off, so the scroll pane is the only way to reach text that does not
        // fit in 600 by 400.
        add(new JScrollPane(txtHelp));
    }
}
