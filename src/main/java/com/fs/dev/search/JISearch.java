/*
 * Swing window that loads a dictionary file, one entry per line, and searches it. openDictionary,
 * from the command line or from the File menu, records the file name and encoding and then eagerly
 * rebuilds two lookups from that file. The first is an in-memory SearchEngine filled by
 * addSamplingDatas, and the second is a Suggester. The Search button and the Enter key both call
 * doSearchText, which goes through search to the suggester-based search2; search1 queries the
 * SearchEngine instead. Every result, timing and error is appended to the text area through
 * writeLine.
 */
package com.fs.dev.search;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;

/**
 * Tes Searching Application
 */

public class JISearch
    extends JFrame
{
    /**
     * Built lazily from the dictionary file. It stays null until the first open or search and is
     * reset by openDictionary.
     */
    private SearchEngine searcher;

    /**
     * Charset that addSamplingDatas uses to read the dictionary. It changes only when a non-empty
     * encoding is passed to openDictionary or to setEncoding.
     */
    private String encoding = "UTF-8";

    /**
     * Path that both lookups load from. It stays null until openDictionary sets it, and searching
     * before then fails.
     */
    private String filename = null;

    /**
     * Folder of the last chosen file, so that the next file chooser opens there.
     */
    private File curdir = null;

    /**
     * Built lazily from the same file name as searcher and reset together with it.
     */
    private Suggester suggester = null;

    private JPanel Panel1 = null;

    private JPanel Panel2 = null;

    private JPanel Panel3 = null;

    private JPanel Panel4 = null;

    private JLabel Label1 = null;

    private JTextField TextField1 = null;

    private JMenuBar JMenuBar1 = null;

    private JMenu Menu1 = null;

    private JMenuItem MenuItemOpen = null;

    private JMenuItem MenuItemClose = null;

    private JMenuItem MenuItemClear = null;

    private JButton ButtonSearch = null;

    private JScrollPane ScrollPane1 = null;

    /**
     * Output log; writeLine replaces its whole text each time it appends.
     */
    private JTextArea TextArea1 = null;


    public JISearch()
        throws HeadlessException
    {
        this("Test Search");
    }

    public JISearch(String title)
        throws HeadlessException
    {
        super(title);
        // Builds the menu bar and the content pane through the lazy getters. Each getter creates
        // its component on its first call.
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(new Dimension(497, 325));
        this.setJMenuBar(getJMenuBar1());
        this.setContentPane(getPanel1());
        // This replaces the title passed to super(title), so the window shows this text whatever
        // the constructor was given.
        this.setTitle("Test Search");
    }

    /**
     * This method initializes Panel1
     * @return javax.swing.JPanel
     */
    private JPanel getPanel1() {
        // Each getter builds its component only while the field is null, so repeated calls return
        // the same instance.
        if (Panel1 == null) {
            Panel1 = new JPanel();
            Panel1.setLayout(new BorderLayout());
            Panel1.setName("Panel1");
            // The search bar sits on top and the 5-pixel strip at the bottom, while the result
            // area in the centre takes the remaining space.
            Panel1.add(getPanel2(), BorderLayout.NORTH);
            Panel1.add(getPanel3(), BorderLayout.SOUTH);
            Panel1.add(getPanel4(), BorderLayout.CENTER);
        }
        return Panel1;
    }

    /**
     * This method initializes Panel2
     * @return javax.swing.JPanel
     */
    private JPanel getPanel2() {
        if (Panel2 == null) {
            Label1 = new JLabel();
            Label1.setName("Label1");
            Label1.setLocation(new Point(15, 25));
            Label1.setSize(new Dimension(85, 24));
            Label1.setText("Text Search");
            Panel2 = new JPanel();
            // With a null layout, children must be placed by hand with setLocation/setSize or
            // setBounds. The preferred size is needed because BorderLayout.NORTH takes this
            // panel's preferred height, which is 70.
            Panel2.setLayout(null);
            Panel2.setName("Panel2");
            Panel2.setPreferredSize(new Dimension(500, 70));
            Panel2.setBorder(BorderFactory
                                     .createEtchedBorder(EtchedBorder.LOWERED));
            Panel2.add(Label1, null);
            Panel2.add(getTextField1(), null);
            Panel2.add(getButtonSearch(), null);
        }
        return Panel2;
    }

    /**
     * This method initializes Panel3
     * @return javax.swing.JPanel
     */
    private JPanel getPanel3() {
        if (Panel3 == null) {
            Panel3 = new JPanel();
            Panel3.setLayout(null);
            Panel3.setName("Panel3");
            // An empty strip with a preferred height of 5 pixels that only adds space below the
            // results.
            Panel3.setPreferredSize(new Dimension(500, 5));
        }
        return Panel3;
    }

    /**
     * This method initializes Panel4
     * @return javax.swing.JPanel
     */
    private JPanel getPanel4() {
        if (Panel4 == null) {
            Panel4 = new JPanel();
            Panel4.setLayout(new BorderLayout());
            Panel4.setName("Panel4");
            Panel4.setBorder(BorderFactory
                                     .createEtchedBorder(EtchedBorder.LOWERED));
            Panel4.add(getScrollPane1(), BorderLayout.CENTER);
        }
        return Panel4;
    }

    /**
     * This method initializes TextField1
     * @return javax.swing.JTextField
     */
    private JTextField getTextField1() {
        if (TextField1 == null) {
            TextField1 = new JTextField();
            TextField1.setName("TextField1");
            TextField1.setLocation(new Point(110, 25));
            TextField1.setSize(new Dimension(238, 24));
            // Enter runs the same search as the Search button.
            TextField1.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        doSearchText();
                    }
                }
            });
        }
        return TextField1;
    }

    /**
     * This method initializes JMenuBar1
     * @return javax.swing.JMenuBar
     */
    private JMenuBar getJMenuBar1() {
        if (JMenuBar1 == null) {
            JMenuBar1 = new JMenuBar();
            JMenuBar1.setName("MenuBar1");
            JMenuBar1.add(getMenu1());
        }
        return JMenuBar1;
    }

    /**
     * This method initializes Menu1
     * @return javax.swing.JMenu
     */
    private JMenu getMenu1() {
        if (Menu1 == null) {
            Menu1 = new JMenu();
            Menu1.setName("FileMenuItem");
            Menu1.setText("File");
            // Menu order is Open Dictionary, Clear, Exit.
            Menu1.add(getMenuItemOpen());
            Menu1.add(getMenuItemClear());
            Menu1.add(getMenuItemClose());
        }
        return Menu1;
    }

    /**
     * This method initializes MenuItemOpen
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenuItemOpen() {
        if (MenuItemOpen == null) {
            MenuItemOpen = new JMenuItem();
            MenuItemOpen.setText("Open Dictionary");
            MenuItemOpen.setMnemonic(KeyEvent.VK_O);
            MenuItemOpen.setName("MenuItemOpen");
            MenuItemOpen.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doOpenDictionary();
                }
            });
        }
        return MenuItemOpen;
    }

    /**
     * This method initializes MenuItemClose
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenuItemClose() {
        if (MenuItemClose == null) {
            MenuItemClose = new JMenuItem();
            MenuItemClose.setText("Exit");
            MenuItemClose.setMnemonic(KeyEvent.VK_X);
            MenuItemClose.setName("MenuItemClose");
            MenuItemClose.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Ends the whole JVM immediately, without closing the search engine first.
                    System.exit(0);
                }
            });
        }
        return MenuItemClose;
    }

    /**
     * This method initializes MenuItemClear
     * @return javax.swing.JMenuItem
     */
    private JMenuItem getMenuItemClear() {
        if (MenuItemClear == null) {
            MenuItemClear = new JMenuItem();
            MenuItemClear.setText("Clear");
            MenuItemClear.setMnemonic(KeyEvent.VK_C);
            MenuItemClear.setName("MenuItemClear");
            MenuItemClear.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clears only the log; the loaded dictionary and both lookups stay in memory.
                    getTextArea1().setText("");
                }
            });
        }
        return MenuItemClear;
    }

    /**
     * This method initializes ButtonSearch
     * @return javax.swing.JButton
     */
    private JButton getButtonSearch() {
        if (ButtonSearch == null) {
            ButtonSearch = new JButton();
            // Absolute bounds are required by Panel2's null layout. The x of 355 places the button
            // just right of the text field, which ends at 110 + 238 = 348.
            ButtonSearch.setBounds(new Rectangle(355, 26, 84, 24));
            ButtonSearch.setName("ButtonSearch");
            ButtonSearch.setText("Search");
            ButtonSearch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSearchText();
                }
            });
        }
        return ButtonSearch;
    }

    /**
     * This method initializes ScrollPane1
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getScrollPane1() {
        if (ScrollPane1 == null) {
            ScrollPane1 = new JScrollPane();
            ScrollPane1.setViewportView(getTextArea1());
        }
        return ScrollPane1;
    }

    /**
     * This method initializes TextArea1
     * @return javax.swing.JTextArea
     */
    private JTextArea getTextArea1() {
        if (TextArea1 == null) {
            TextArea1 = new JTextArea();
        }
        return TextArea1;
    }

    /**
     * Main application start
     * <br>Misc :  [No return value.]
     * @param args [String]
     */
    public static void main(String[] args) {
        // args[0] is an optional dictionary path and args[1] an optional encoding; an empty or
        // missing path opens no dictionary.
        try {
            String fileEncoding = null;
            String filename = null;
            if (args.length > 0)
                filename = args[0];

            if (args.length > 1)
                fileEncoding = args[1];

            JISearch aJISearch = new JISearch();

            // Closing the window ends the process.
            aJISearch.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });

            // The window is shown before loading, so the "opened" line lands in a visible log. A
            // load failure is caught below and printed, and the window stays open.
            aJISearch.setVisible(true);
            // Open the dictionary given on the command line
            if (filename != null && filename.length() > 0)
                aJISearch.openDictionary(filename, fileEncoding);

        } catch (Throwable exception) {
            // Errors while starting up or loading are printed to the console and not shown in the
            // window.
            System.err
                    .println("Exception occurred in main() of com.fws.applet.Afea001");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Adds one document per line of the file, each holding the line as its entity value; empty
     * lines become documents too. The writer is closed at the end, so the engine accepts no more
     * documents after this call.
     */
    protected void addSamplingDatas(String filename, SearchEngine searcher)
        throws Exception
    {
        File file = new File(filename);
        // Reports a missing file by name before any stream is opened.
        if (!file.exists())
            throw new IOException(filename + " not found");

        FileInputStream fis = new FileInputStream(file);
        InputStreamReader stream =
            new InputStreamReader(fis, getEncoding());
        // Try-with-resources closes the BufferedReader, which closes the reader and stream it
        // wraps.
        try (BufferedReader reader = new BufferedReader(stream)) {
            String line = reader.readLine();
            while (line != null) {
                searcher.addDocument(line);
                line = reader.readLine();
            }
        }
        // Closing the writer commits the added documents. The engine opens its reader once on the
        // first search and caches it, so the commit must come before any search.
        searcher.closeWriter();
    }

    protected void ensureSearchEngine()
        throws Exception
    {
        // The engine is built and filled only on first use; later calls reuse it until
        // openDictionary resets the field.
        if (searcher == null) {
            searcher = new SearchEngine();
            addSamplingDatas(getFileName(), searcher);
            // This second close has no effect, because closeWriter only closes a writer that is
            // still open.
            searcher.closeWriter();
        }
    }

    protected void ensureSuggester () {
        // Built once for the current file name; openDictionary sets the field to null to force a
        // rebuild.
        if (suggester == null) {
            suggester = new Suggester(getFileName());
        }
    }

    public void close()
        throws Exception
    {
        // Only the search engine is closed here; the suggester is just dropped by openDictionary.
        if (searcher != null)
            searcher.close();
    }

    /**
     * REturns character encoding string.
     * @return the encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * @return the filename
     */
    public String getFileName() {
        return filename;
    }

    /**
     * Searches the dictionary.
     * @param searchString [String]
     * @return List
     * @throws Exception
     */
    public List<String> search(String searchString)
        throws Exception
    {
        // Searches through search2, the suggester; search1 is the SearchEngine path and must be
        // called directly.
        return search2(searchString);
    }

    /**
     * Searches the dictionary with the search engine.
     * @param searchString [String]
     * @return List
     * @throws Exception
     */
    public List<String> search1(String searchString)
        throws Exception
    {
        // The result stays null only if the hits carry no scoreDocs array; zero matches give an
        // empty list.
        ArrayList<String> result = null;
        ensureSearchEngine();
        long startTime = System.currentTimeMillis();
        // With no max given, the engine searches fuzzily for at most 10 hits and appends '~' when
        // the text lacks one. For example, "tokio" is parsed as "tokio~" against the entity field.
        TopDocs hits = searcher.search(searchString);
        long endTime = System.currentTimeMillis();

        writeLine("\ntext = " + searchString);
        // totalHits counts all matches, so it can be larger than the at most 10 entries listed
        // below.
        writeLine(hits.totalHits + " documents found. time : "
                  + (endTime - startTime) + " ms.");

        ScoreDoc[] scoreDocs = hits.scoreDocs;
        if (scoreDocs != null) {
            result = new ArrayList<String>();
            for (int ii = 0; ii < scoreDocs.length; ii++) {
                ScoreDoc scoreDoc = scoreDocs[ii];
                // The entity field is stored, so the returned document gives back the original
                // dictionary line.
                Document doc = searcher.getDocument(scoreDoc);
                String entity = doc.get(EntityConstants.THE_ENTITY);
                // Logs the rank, the entity and the score, for example "1. tokyo - 0.83".
                writeLine((ii + 1) + ". " + entity + " - " + scoreDoc.score);
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Searches the dictionary with the suggester.
     * @param searchString [String]
     * @return List
     * @throws Exception
     */
    public List<String> search2(String searchString)
        throws Exception
    {
        List<String> result = null;
        ensureSuggester();
        writeLine("\ntext = " + searchString);

        long startTime = System.currentTimeMillis();
        // The timing covers only the suggester call.
        String[] results = suggester.search(searchString);
        long endTime = System.currentTimeMillis();

        writeLine("usage time : " + (endTime - startTime) + " ms.");

        // If the suggester returns null, nothing is listed and null is returned.
        if (results != null) {
            for (int ii = 0; ii < results.length; ii++) {
                writeLine((ii + 1) + ". " + results[ii]);
            }

            result = new ArrayList<String>();
            // The array is copied into an ArrayList, so the caller gets a list it can change.
            result.addAll(Arrays.asList(results));
        }
        return result;
    }

    /**
     * Adds text to last line of the buffer.
     * @param text [String] text string to add
     */
    public void writeLine(String text) {
    	// The text goes after a newline, so an empty area becomes "\nx" after writeLine("x"). Each
    	// call rewrites the whole area, so appending costs more as the log grows.
    	String currentText = getTextArea1().getText();
        getTextArea1().setText(currentText + "\n" + text);
    }

    /**
     * Sets character encoding string.
     * @param encoding the encoding to set
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * @param filename the filename to set
     */
    public void setFileName(String filename) {
        this.filename = filename;
    }

    /**
     * Opens a dictionary file.
     * @param filename [java.lang.String]
     * @param fileEncoding [java.lang.String]
     * @throws Exception
     */
    public void openDictionary(String filename, String fileEncoding)
        throws Exception
    {
        // A null or empty name does nothing, and the previous dictionary stays loaded.
        if (filename != null && filename.length() > 0) {
            setFileName(filename);
            // The encoding must be set before the engine is rebuilt, because addSamplingDatas
            // reads it through getEncoding.
            if (fileEncoding != null && fileEncoding.length() > 0)
                setEncoding(fileEncoding);
            // Closing and clearing both fields makes the ensure calls below build new lookups from
            // the new file instead of reusing the old ones.
            close();
            searcher = null;
            suggester = null;
            // Both lookups are built now, so a missing or unreadable file fails when opening
            // rather than on the first search.
            ensureSearchEngine();
            ensureSuggester();
            writeLine("opened " + filename);
        }
    }

    public void doOpenDictionary() {
        try {
            JFileChooser dialog = new JFileChooser();
            dialog.setDialogTitle("Open");
            if (curdir != null)
                dialog.setCurrentDirectory(curdir);

            int reply = dialog.showOpenDialog(this);
            // Only Cancel returns early; any other outcome falls through to the null and isFile
            // check below.
            if (reply == JFileChooser.CANCEL_OPTION)
                return;

            File file = dialog.getSelectedFile();
            if (file != null && file.isFile()) {
                curdir = file.getParentFile();
                // The current encoding is passed, so choosing a file from the menu keeps the
                // encoding in use.
                openDictionary(file.getAbsolutePath(), getEncoding());
            }
        } catch (Exception ex) {
            // The error is reported both in the log and in a modal dialog.
            writeLine(ex.getMessage());
            JOptionPane.showMessageDialog(this, ex.getMessage(), "Message",
                                          JOptionPane.ERROR_MESSAGE,
                                          null);
        }
    }

    /**
     * Searches the text entered in the text field.
     * <br>Misc : void doSearchText ()
     */
    public void doSearchText() {
        // Empty text is skipped. The engine's fuzzy path reads the last character, so it needs at
        // least one.
        String text = getTextField1().getText();
        if (text != null && text.length() > 0) {
            try {
                // The returned list is not used; results reach the user only through writeLine.
                search(text);
            } catch (Exception ex) {
                writeLine(ex.getMessage());
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Message",
                                              JOptionPane.ERROR_MESSAGE,
                                              null);
            }
        }
    }
}
