/*
 * Builds and runs the main window, where users gather image paths in a drag-and-drop list and pack
 * them into one ZIP file. Each Swing component lives in a field and is created lazily by its
 * getter, which keeps returning the same instance afterwards. The list's DefaultListModel is the
 * shared state: the two delete buttons edit it, and the compress button reads it. On compress the
 * user picks a target file, the path gets a ".zip" ending if needed, and every list entry goes in
 * list order to one JpegKompressor, which is closed at the end.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * GUI-Frame for main window
 *
 */
public class FotoPacker extends JFrame {
    /**
     * Every component field starts as null and is filled by its getter on first use, so code
     * should call the getter rather than read the field.
     */
    private JPanel panMain = null;

    private JScrollPane scpPaths = null;

    private JPanel panButtons = null;

    private JButton butCompress = null;

    /**
     * compress and both delete handlers cast this list's model to DefaultListModel, and compress
     * reads each entry as a String path.
     */
    private DroppableList lstPaths = null;

    /**
     * Built once by getFileChooser and reused for every compress call.
     */
    private JFileChooser fileChooser = null;
    
    private JButton butDelete = null;

    private JButton butDeleteAll = null;

    /**
     * Acts as a link: the mouse listener switches its colour on hover and opens a web page on
     * click.
     */
    private JLabel lblCopyright = null;

    /**
     * This is the default constructor
     */
    public FotoPacker() {
        super();
        // Builds the whole component tree through getPanMain before the frame is shown.
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        this.setContentPane(getPanMain());
        // pack() in createAndShowGUI later resizes the frame to the components' preferred sizes,
        // mainly panMain's 596x346, so this size is replaced.
        this.setSize(600, 350);
        this.setTitle("FotoPacker");
    }

    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event dispatch thread.
     */
    private static void createAndShowGUI() {
        //Make sure we have nice window decorations.
        JFrame.setDefaultLookAndFeelDecorated(true);

        //Create and set up the window.
        FotoPacker frame = new FotoPacker();
        // Closing the window ends the JVM, including any compression still running.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }
    
    /**
     * Swing components should be created on the event dispatch thread, so main only queues
     * createAndShowGUI there and returns.
     */
    public static void main(String[] args) {
        //Schedule a job for the event-dispatching thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                createAndShowGUI();
            }
        });
    }

    /**
     * Lazily creates a save-mode chooser with a ZipFilter and keeps it for later calls.
     */
    private JFileChooser getFileChooser(){
        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setDialogTitle("ZIP-Datei für komprimierte Bilder auswählen");
            fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
            fileChooser.setFileFilter(new ZipFilter());
        }

        return fileChooser;
    }

    /**
     * Runs on the event dispatch thread because the button's action listener calls it, so the
     * window stops repainting until every file has been processed.
     */
    private void compress() {
        DefaultListModel model = (DefaultListModel)getLstPaths().getModel();

        // An empty list returns right away, with no dialog and no ZIP file.
        if (model.size() == 0)
            return;
        
        // Blocks until the dialog closes; a cancel or an error returns something other than
        // APPROVE_OPTION, and then nothing happens.
        int returnVal = getFileChooser().showSaveDialog(this);
        
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File zipfile = getFileChooser().getSelectedFile();
            String zippath = null;
            try {
                // Turns the chosen file into an absolute path with "." and ".." resolved; if that
                // fails, a message goes to stderr and the method stops before any file is created.
                zippath = zipfile.getCanonicalPath();
            } catch (IOException ioe) {
                System.err.println("Fehler beim Erstellen des ZIP-Pfades");
                return;
            }

            // The check ignores case, so "Fotos.ZIP" stays as it is, while "/home/u/fotos" becomes
            // "/home/u/fotos.zip".
            if (!zippath.toLowerCase().endsWith(".zip")) {
                zippath += ".zip";
            }
            
            JpegKompressor kompressor = null;
            try {
                // If the ZIP file cannot be opened, a message is printed and the method stops
                // before any image is read.
                kompressor = new JpegKompressor(zippath, 1073741824);
            } catch (FileNotFoundException e) {
                System.err.println("ZIP-Datei konnte nicht erstellt werden.");
                return;
            }

            // Set once, before the first compress call, to the number of list entries.
            kompressor.setTotalNumberOfFiles(model.size());
            
            // Entries are passed in list order, so they go into the archive in the order shown on
            // screen.
            for (int i = 0; i < model.size(); i++) {
                String path = (String)model.get(i);

                kompressor.compress(path);
            }
            
            // Called once, after the last path has been processed.
            kompressor.close();
        }
    }

    /**
     * This method initializes panMain	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanMain() {
        if (panMain == null) {
            panMain = new JPanel();
            // Vertical box: the scrolling list sits above the button row. The inner getPanMain()
            // call just returns panMain, because the field is already set, so it does not recurse.
            panMain.setLayout(new BoxLayout(getPanMain(), BoxLayout.Y_AXIS));
            panMain.add(getScpPaths(), null);
            panMain.add(getPanButtons(), null);
            // pack() uses this preferred size to size the frame.
            panMain.setPreferredSize(new Dimension(596, 346));
        }
        return panMain;
    }

    /**
     * This method initializes scpPaths	
     * 	
     * @return javax.swing.JScrollPane	
     */
    private JScrollPane getScpPaths() {
        if (scpPaths == null) {
            scpPaths = new JScrollPane();
            // The list is the viewport view, so long path lists scroll instead of growing the
            // window.
            scpPaths.setViewportView(getLstPaths());
            scpPaths.setPreferredSize(new Dimension(274, 320));
        }
        return scpPaths;
    }

    /**
     * This method initializes panButtons	
     * 	
     * @return javax.swing.JPanel	
     */
    private JPanel getPanButtons() {
        if (panButtons == null) {
            panButtons = new JPanel();
            // A non-zero row count takes precedence in GridLayout, so the columns value is ignored
            // and the four components are placed in one row of equal cells.
            GridLayout layGridLayout2 = new GridLayout();
            layGridLayout2.setRows(1);
            layGridLayout2.setColumns(1);
            panButtons.setLayout(layGridLayout2);
            // Order of adding sets the left-to-right order: remove selected, remove all, label,
            // compress.
            panButtons.add(getButDelete(), null);
            panButtons.add(getButDeleteAll(), null);
            panButtons.add(getLblCopyright(), null);
            panButtons.add(getButCompress(), null);
        }
        return panButtons;
    }

    /**
     * This method initializes butCompress	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getButCompress() {
        if (butCompress == null) {
            butCompress = new JButton();
            butCompress.setText("Fotos komprimieren");
            // Alt+K triggers compress from the keyboard.
            butCompress.setMnemonic(KeyEvent.VK_K);
            butCompress.setSelected(true);
            butCompress.addActionListener(new ActionListener() { 

                public void actionPerformed(ActionEvent e) {    
                    compress();
                }
            });
        }
        return butCompress;
    }

    /**
     * This method initializes lstPaths	
     * 	
     * @return DroppableList	
     */
    private DroppableList getLstPaths() {
        if (lstPaths == null) {
            lstPaths = new DroppableList();
            lstPaths.setToolTipText("Bilddateien hier hereinziehen");
            lstPaths.setVisibleRowCount(16);
            lstPaths.setFont(new Font("Dialog", Font.PLAIN, 12));
            lstPaths.setDragEnabled(true);

            // Replaces the list's default transfer handler, so dragging into and out of the list
            // goes through ListTransferHandler.
            lstPaths.setTransferHandler(new ListTransferHandler());
        }
        return lstPaths;
    }

    /**
     * This method initializes butDelete	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getButDelete() {
        if (butDelete == null) {
            butDelete = new JButton();
            butDelete.setText("Markierte entfernen");
            butDelete.setMnemonic(KeyEvent.VK_E);
            butDelete.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {
                    int[] selected = getLstPaths().getSelectedIndices();
                    DefaultListModel model = (DefaultListModel)getLstPaths().getModel();
                    
                    // getSelectedIndices is in ascending order, so removal runs from the highest
                    // index down. For a selection of [1, 3], removing 1 first would shift the old
                    // entry 3 to index 2, and the wrong entry would then be removed. An empty
                    // selection does nothing.
                    for (int i = selected.length - 1; i >= 0; i--) {
                        model.remove(selected[i]);
                    }
                }
            });
        }
        return butDelete;
    }

    /**
     * This method initializes butDeleteAll	
     * 	
     * @return javax.swing.JButton	
     */
    private JButton getButDeleteAll() {
        if (butDeleteAll == null) {
            butDeleteAll = new JButton();
            butDeleteAll.setText("Alle entfernen");
            butDeleteAll.setMnemonic(KeyEvent.VK_A);
            butDeleteAll.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) {
                    DefaultListModel model = (DefaultListModel)getLstPaths().getModel();
                    // Empties the shared model, so a later compress returns without a dialog.
                    model.clear();
                }
            });
        }
        return butDeleteAll;
    }

    /**
     * This method initializes lblCopyright	
     * 	
     * @return javax.swing.JLabel	
     */
    private JLabel getLblCopyright() {
        if (lblCopyright == null) {
            lblCopyright = new JLabel();
            lblCopyright.setText("Dipl.-Inform. Max Muster");
            lblCopyright.setFont(new Font("Arial Narrow", Font.PLAIN, 10));
            // Red is the resting colour; mouseEntered changes it to orange and mouseExited
            // restores red.
            lblCopyright.setForeground(Color.red);
            lblCopyright.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
            lblCopyright.setPreferredSize(new Dimension(60, 17));
            lblCopyright.setHorizontalAlignment(SwingConstants.CENTER);
            lblCopyright.addMouseListener(new MouseAdapter() { 
                public void mouseExited(MouseEvent e) { 
                    lblCopyright.setForeground(Color.red);
                }

                public void mouseEntered(MouseEvent e) { 
                    lblCopyright.setForeground(Color.orange);
                }

                public void mouseClicked(MouseEvent e) { 
                    // Opens a fixed web address in the system browser through
                    // BareBonesBrowserLaunch.
                    BareBonesBrowserLaunch.openURL("http://www.author-site.example");
                }
            });

        }
        return lblCopyright;
    }
    
    
    
    /**
     * <B>isWindowsPlatform </B>
     * 
     * method to detect whether the application runs under a Windows Platform
     * 
     * @return true, if running under a Windows operating system
     */
    public static boolean isWindowsPlatform() {

        // Reads the JVM's os.name property. The null check covers a missing property, and the
        // prefix match is case-sensitive, so values such as "Windows 10" count as Windows.
        String os = System.getProperty("os.name");
        if (os != null && os.startsWith("Windows"))
            return true;
        else
            return false;

    }
}
