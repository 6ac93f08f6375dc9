/*
 * Swing front end for the converter. The main window holds a source text area, an HTML text area
 * and a row of buttons, and Convert passes the source text through HTMLifyModel and shows the
 * result. Default source and destination paths and a browser flag are kept in config.txt in the
 * working directory as 'source::destination::true|false', with 'null' standing for an unset path.
 * The Settings window edits that file and writes the enclosing window's fields directly. Open File
 * rereads the file on every click, so a saved change takes effect on the next open. Save stays
 * disabled until the first conversion; with a destination set it writes there without asking,
 * otherwise it asks for a file.
 */
package view;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import model.HTMLifyModel;

/**
 * This is the main window. It owns the model and the current settings, and the Settings window and
 * the button handlers share those settings.
 */
public class ConversionInterface extends JFrame{

//    Variables
    HTMLifyModel htmlifyModel;
    /**
     * When a path is set, the matching file chooser is skipped; null or empty means the user is
     * asked instead. Both Open File and the Settings window load these fields from config.txt.
     */
    String sourcePath;
    String destinationPath;
    /**
     * This flag is only consulted when saving to the configured destination.
     */
    boolean startBrowserOnSave;
    
//    Inner Class for Settings Frame
    class SettingsFrame extends JFrame{

        private JLabel lblDefaultSource, lblDefaultDestination;
        private JCheckBox chkStartBrowserOnSave;
        private JTextField txtDefaultSource, txtDefaultDestination;
        private JButton btnOK, btnSourceSelect, btnDestinationSelect;

        /**
         * Loads config.txt into both the enclosing window's fields and the form controls, then
         * lays out the form and shows itself, so callers only need to construct it.
         */
        SettingsFrame() {
            super("Settings");

            setResizable(false);

            lblDefaultDestination = new JLabel("Default Destination: ");
            lblDefaultSource = new JLabel("Default Source: ");
            chkStartBrowserOnSave = new JCheckBox("Start Browser On Save", false);
            btnOK = new JButton("OK");
            btnSourceSelect = new JButton("Change");
            btnDestinationSelect = new JButton("Change");
            txtDefaultSource = new JTextField();
            txtDefaultDestination = new JTextField();

            try{
                // A single read of at most 5000 characters is taken as the whole file. Any
                // failure, such as a missing file or fewer than three '::' fields, is only
                // printed, and fields already assigned keep their new values.
                char[] buffer = new char[5000];
                FileReader fr = new FileReader("config.txt");
                int len = fr.read(buffer);
                fr.close();
                String str = new String(buffer,0,len);
                if(str == null || str.equals("")){
                    sourcePath = null;
                    destinationPath = null;
                    startBrowserOnSave = false;
                }
                else{
                    // A path containing '::' would split into extra pieces and shift the later
                    // fields.
                    String[] sourceDestinationStartBrowser = str.split("::");

                    // The literal 'null' written by OK maps back to an unset path.
                    if(sourceDestinationStartBrowser[0].equals("null")){
                        sourcePath = null;
                    }
                    else{
                        sourcePath = sourceDestinationStartBrowser[0];
                    }
                    if(sourceDestinationStartBrowser[1].equals("null")){
                        destinationPath = null;
                    }
                    else{
                        destinationPath = sourceDestinationStartBrowser[1];
                    }

                    // parseBoolean gives true only for 'true', ignoring case, so any other text
                    // disables the browser launch.
                    startBrowserOnSave = Boolean.parseBoolean(sourceDestinationStartBrowser[2]);

                    // The controls are filled only after a successful parse; a null path leaves
                    // its field empty.
                    txtDefaultSource.setText(sourcePath);
                    txtDefaultDestination.setText(destinationPath);
                    chkStartBrowserOnSave.setSelected(startBrowserOnSave);
                }
            }
            catch(Exception e){
                System.out.println("An exception occured!");
            }

            setSize(600, 200);

            // With a null layout, every control is placed by the setBounds calls below inside the
            // fixed 600 by 200 window, and resizing is turned off.
            setLayout(null);

//          Actionlisteners
            btnSourceSelect.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    JFileChooser filechooser = new JFileChooser();
                    int option = filechooser.showOpenDialog(null);

                    if(JFileChooser.APPROVE_OPTION == option)
                            {
                                // Only the text field changes here; nothing is stored until OK is
                                // pressed.
                                txtDefaultSource.setText(filechooser.getSelectedFile().getPath());
                            }
                }
            });
            
            btnDestinationSelect.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    JFileChooser filechooser = new JFileChooser();
                    int option = filechooser.showOpenDialog(null);

                    if(JFileChooser.APPROVE_OPTION == option)
                            {
                                txtDefaultDestination.setText(filechooser.getSelectedFile().getPath());
                            }
                }
            });

            btnOK.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    String settings = "";
                    // The enclosing window's fields take the raw field text, so an emptied field
                    // becomes "" rather than null, which the Open File and Save handlers treat the
                    // same way.
                    sourcePath = txtDefaultSource.getText();
                    destinationPath = txtDefaultDestination.getText();

                    // Empty fields are written as the token 'null' so the file always has three
                    // fields. For example, source '/a.txt', no destination and the box ticked give
                    // '/a.txt::null::true'.
                    if(sourcePath.equals(""))
                        settings += "null::";
                    else
                        settings += sourcePath + "::";

                    if(destinationPath.equals(""))
                        settings += "null::";
                    else
                        settings += destinationPath + "::";

                    if(chkStartBrowserOnSave.isSelected()){
                        startBrowserOnSave = true;
                        settings += startBrowserOnSave;
                    }
                    else{
                        startBrowserOnSave = false;
                        settings += startBrowserOnSave;
                    }
                     
                    try {
                        // This overwrites config.txt. A write failure is only printed, but the
                        // fields above are already updated for the running session.
                        FileWriter writer = new FileWriter("config.txt", false);
                        writer.write(settings);
                        writer.close();
                    } catch (Exception e) {
                        System.out.println("An exception occured.");
                    }

                    // The frame is hidden, not disposed; each Settings click builds a fresh one.
                    setVisible(false);
                }
            });


            lblDefaultDestination.setBounds(10,10,150,25);
            lblDefaultSource.setBounds(10,45,150,25);
            chkStartBrowserOnSave.setBounds(10,80,200,25);
            btnOK.setBounds(270,130,60,30);
            txtDefaultDestination.setBounds(160,10,340,25);
            txtDefaultSource.setBounds(160,45,340,25);
            btnDestinationSelect.setBounds(500,10,80,25);
            btnSourceSelect.setBounds(500,45,80,25);

            add(lblDefaultDestination);
            add(lblDefaultSource);
            add(chkStartBrowserOnSave);
            add(btnOK);
            add(txtDefaultDestination);
            add(txtDefaultSource);
            add(btnDestinationSelect);
            add(btnSourceSelect);

            setVisible(true);
        }
    }

    
    
//    Constructor of the 1st New Frame
    public ConversionInterface() {
        super("HTMLify -- Convert into HTML Faster");
        
        setResizable(false);
        
        // The model holds no state, so one instance is reused for every conversion. It must exist
        // before the first Convert click.
        htmlifyModel = new HTMLifyModel();
        
        initComponents();
    }                   
    
    // Variables declaration - do not modify                     
    private JButton btnConvert;
    private JButton btnHelp;
    private JButton btnOpenFile;
    private JButton btnSave;
    private JButton btnSettings;
    private JComboBox jComboBox1;
    private JComboBox jComboBox2;
    private JPanel pnlButtons;
    private JScrollPane scrollText;
    private JScrollPane scrollHTML;
    private JTextArea txtHTML;
    private JTextArea txtText;
    // End of variables declaration                   

    private void initComponents() {

        jComboBox1 = new JComboBox<>();
        jComboBox2 = new JComboBox<>();
        pnlButtons = new JPanel();
        btnOpenFile = new JButton();
        btnSettings = new JButton();
        btnConvert = new JButton();
        btnHelp = new JButton();
        btnSave = new JButton();
        scrollText = new JScrollPane();
        txtText = new JTextArea();
        scrollHTML = new JScrollPane();
        txtHTML = new JTextArea();

        jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jComboBox2.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Closing the main window exits the whole application, including any open settings window.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        btnOpenFile.setText("Open File...");
        btnOpenFile.setToolTipText("Open File containing text");
        btnOpenFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOpenFileActionPerformed(evt);
            }
        });

        btnSettings.setText("Settings");
        btnSettings.setToolTipText("Change Settings");
        btnSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSettingsActionPerformed(evt);
            }
        });

        btnConvert.setText("Convert");
        btnConvert.setToolTipText("Convert Text into HTML");
        btnConvert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConvertActionPerformed(evt);
            }
        });

        btnHelp.setText("Help");
        btnHelp.setToolTipText("View Help");
        btnHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });

        btnSave.setText("Save HTML");
        btnSave.setToolTipText("View Generated HTML in default browser");
        // Save stays disabled until Convert has produced HTML at least once.
        btnSave.setEnabled(false);
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSaveActionPerformed(evt);
            }
        });

        GroupLayout pnlButtonsLayout = new GroupLayout(pnlButtons);
        pnlButtons.setLayout(pnlButtonsLayout);
        // The buttons sit in one row, and the stretchable gap before Settings pushes Settings and
        // Help to the right edge.
        pnlButtonsLayout.setHorizontalGroup(
            pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlButtonsLayout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(btnOpenFile)
                .addGap(74, 74, 74)
                .addComponent(btnConvert)
                .addGap(62, 62, 62)
                .addComponent(btnSave)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(btnSettings)
                .addGap(62, 62, 62)
                .addComponent(btnHelp)
                .addContainerGap())
        );
        pnlButtonsLayout.setVerticalGroup(
            pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pnlButtonsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pnlButtonsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(btnOpenFile)
                    .addComponent(btnSettings)
                    .addComponent(btnConvert)
                    .addComponent(btnHelp)
                    .addComponent(btnSave))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        txtText.setColumns(20);
        txtText.setRows(5);
        // The focus handlers clear and restore this placeholder by comparing against this exact
        // string.
        txtText.setText("Your text will be displayed here.");
        txtText.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtTextFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtTextFocusLost(evt);
            }
        });
        scrollText.setViewportView(txtText);

        txtHTML.setColumns(20);
        txtHTML.setRows(5);
        txtHTML.setText("Your HTML will be generated here.");
        txtHTML.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtHTMLFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtHTMLFocusLost(evt);
            }
        });
        scrollHTML.setViewportView(txtHTML);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Both text areas share the window width, with the HTML area preferring 666 pixels.
        // Vertically, each is fixed at 170 pixels under the button row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(pnlButtons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollHTML, GroupLayout.DEFAULT_SIZE, 666, Short.MAX_VALUE)
                    .addComponent(scrollText))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(pnlButtons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(11, 11, 11)
                .addComponent(scrollText, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollHTML, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Sizes the window to the layout's preferred size, which stays final because resizing is
        // off.
        pack();
        
    }                        

// Function definitions of 1st Frame
    private void btnConvertActionPerformed(ActionEvent evt) {                                           
        String text = txtText.getText();
        // The whole source area is converted and replaces the HTML area, including any edits made
        // there earlier.
        String html = htmlifyModel.convertToHTML(text);
        txtHTML.setText(html);
        
        // Save becomes available once there is generated HTML to write.
        btnSave.setEnabled(true);
    }                                          

    private void txtTextFocusGained(FocusEvent evt) {                                    
        // Only the untouched placeholder is cleared, so real text survives refocusing.
        if(txtText.getText().equals("Your text will be displayed here."))
            txtText.setText(null);
    }                                   

    private void txtHTMLFocusGained(FocusEvent evt) {                                    
        if(txtHTML.getText().equals("Your HTML will be generated here."))
            txtHTML.setText(null);
    }                                   

    private void txtTextFocusLost(FocusEvent evt) {                                  
        // An area left empty gets its placeholder back when focus leaves it.
        if(txtText.getText().equals("") || txtText.getText() == null)
            txtText.setText("Your text will be displayed here.");
    }                                 

    private void txtHTMLFocusLost(FocusEvent evt) {                                  
        // The HTML area follows the same placeholder rule as the source area.
        if(txtHTML.getText().equals("") || txtHTML.getText() == null)
            txtHTML.setText("Your HTML will be generated here.");
    }                                 

    private void btnOpenFileActionPerformed(ActionEvent evt) {                                            
        try{
            // Rereads config.txt on every click, with the same format and failure handling as the
            // Settings window, so paths saved there apply without a restart.
            char[] buffer = new char[5000];
            FileReader fr = new FileReader("config.txt");
            int len = fr.read(buffer);
            fr.close();
            String str = new String(buffer,0,len);
            if(str == null || str.equals("")){
                sourcePath = null;
                destinationPath = null;
                startBrowserOnSave = false;
            }
            else{
                String[] sourceDestinationStartBrowser = str.split("::");

                if(sourceDestinationStartBrowser[0].equals("null")){
                    sourcePath = null;
                }
                else{
                    sourcePath = sourceDestinationStartBrowser[0];
                }
                if(sourceDestinationStartBrowser[1].equals("null")){
                    destinationPath = null;
                }
                else{
                    destinationPath = sourceDestinationStartBrowser[1];
                }

                startBrowserOnSave = Boolean.parseBoolean(sourceDestinationStartBrowser[2]);
            }
        }
        catch(Exception e){
            System.out.println("An exception occured!");
        }

        // Without a default source the user picks a file; with one, that file is loaded at once
        // with no dialog.
        if(sourcePath == null || sourcePath.equals("")){
            JFileChooser filechooser = new JFileChooser(sourcePath);
                  int option = filechooser.showOpenDialog(this);

                  if(JFileChooser.APPROVE_OPTION == option)
                    {
                        String selectedPath = filechooser.getSelectedFile().getPath();
                        try{
                              FileReader reader = new FileReader(selectedPath);
                              char[] contents = new char[10000];
                              int len;
                              String str = "";
                              // The file is read in chunks of up to 10000 characters until read
                              // returns -1, and the chunks are joined, so longer files arrive
                              // whole.
                              while((len = reader.read(contents)) != -1)
                                  str += new String(contents,0,len);
                              // This replaces the source area only. The HTML area keeps its
                              // previous result until Convert is pressed again.
                              txtText.setText(str);
                          }
                        catch(Exception e){
                            // Read failures are only printed, and the source area is left
                            // unchanged because setText comes after the loop.
                            System.out.println("There has been an exception.");
                        }
                    }
        }
        else{
                try{
                        FileReader reader = new FileReader(sourcePath);
                        char[] contents = new char[10000];
                        int len;
                        String str = "";
                        while((len = reader.read(contents)) != -1)
                            str += new String(contents,0,len);
                        txtText.setText(str);
                }
              catch(Exception e){
                  System.out.println("There has been an exception: " + e);
              }
        }
    }                                           

    private void btnSettingsActionPerformed(ActionEvent evt) {                                            
        // The settings frame loads its values and shows itself from its constructor.
        new SettingsFrame();
    }                                           

    private void btnHelpActionPerformed(ActionEvent evt) {                                        
        // A new HelpFrame is opened on each click.
        new HelpFrame().setVisible(true);
    }                                       

    private void btnSaveActionPerformed(ActionEvent evt) {                                        
        // Without a configured destination the user chooses a file, and this branch never launches
        // the browser.
        if(destinationPath == null || destinationPath.equals("")){
            JFileChooser save = new JFileChooser(destinationPath);
            int option = save.showSaveDialog(this);

            if(JFileChooser.APPROVE_OPTION == option)
            {
                File file = save.getSelectedFile();

                String strHTMLToSave = txtHTML.getText();

                try{
                    // The chosen file is overwritten with the current content of the HTML area,
                    // including any edits made there after Convert.
                    FileWriter writer = new FileWriter(file.getPath(),false);
                    writer.write(strHTMLToSave);
                    writer.close();
                }
                catch(IOException exc){
                        JOptionPane.showMessageDialog(this, "There has been an error in File I/O.");
                }
            }
        }
        else{
            // With a destination set, that file is overwritten without any prompt.
            String strHTMLToSave = txtHTML.getText();

                try{
                    FileWriter writer = new FileWriter(destinationPath);
                    writer.write(strHTMLToSave);
                    writer.close();
                }
                catch(IOException exc){
                        JOptionPane.showMessageDialog(this, "There has been an error in File I/O.");
                }
                
                try{
                    // The browser launch needs both platform desktop support and the saved flag.
                    // toURI resolves a relative destination against the working directory, and any
                    // launch error is only printed.
                    if(Desktop.isDesktopSupported() && startBrowserOnSave){
                        Desktop.getDesktop().browse(new File(destinationPath).toURI());
                    }
                }
                catch(Exception e){
                    System.out.println("There has been an exception.");
                }
        }
    }                                       

    public static void main(String args[]) {
        try {
            // Nimbus is chosen when it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // A look-and-feel failure is logged and startup continues with the current look and
            // feel.
            java.util.logging.Logger.getLogger(ConversionInterface.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ConversionInterface.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ConversionInterface.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ConversionInterface.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The window is created on the event dispatch thread, where Swing components are
                // meant to be built.
                new ConversionInterface().setVisible(true);
            }
        });
    }

}
