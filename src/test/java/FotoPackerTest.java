/*
 * Drives the real FotoPacker window end to end. Files go onto its path list through the list's
 * transfer handler, and two buttons empty the list step by step. The compress button is then
 * clicked while the test thread waits for the save dialog, fills it in and reads the written ZIP
 * back. Clicks and dialog handling run on the event thread while the test thread polls and checks,
 * so the order of the invokeLater and invokeAndWait calls matters.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's jobs, through the real FotoPacker; needs a display.
 */
public class FotoPackerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search of the component tree for the first component of the given type. When
     * text is given, the match must also be a button with exactly that label, since the component
     * is cast to JButton to read it.
     */
    private static Component find(Container c, Class<?> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((JButton)child).getText())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container)child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Puts the files on the list through the list's own transfer handler, as a drop or paste does. */
    static void addFiles(DroppableList list, final File... files) {
        Transferable t = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(files);
            }
        };
        // A TransferSupport built from a component and a Transferable is not a drop, so the
        // handler takes it as a paste.
        assertTrue(list.getTransferHandler().importData(new TransferHandler.TransferSupport(list, t)));
    }

    private File picture(String name) throws Exception {
        File f = tmp.newFile(name);
        ImageIO.write(new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    @Test(timeout = 30000)
    public void listIsFilledEmptiedAndCompressedToZip() throws Exception {
        final FotoPacker frame = new FotoPacker();
        final DroppableList list = (DroppableList)find(frame.getContentPane(), DroppableList.class, null);
        DefaultListModel model = (DefaultListModel)list.getModel();
        File a = picture("a.png");
        File b = picture("b.png");
        File c = picture("c.png");

        addFiles(list, a, b, c);
        assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath(), c.getAbsolutePath()),
                Arrays.asList(model.toArray()));
        // Removing rows 0 and 2 of a, b, c must leave only b.
        list.setSelectedIndices(new int[] { 0, 2 });
        ((JButton)find(frame.getContentPane(), JButton.class, "Markierte entfernen")).doClick();
        assertEquals(Arrays.asList(b.getAbsolutePath()), Arrays.asList(model.toArray()));
        ((JButton)find(frame.getContentPane(), JButton.class, "Alle entfernen")).doClick();
        assertEquals(0, model.size());

        addFiles(list, a, b);
        // invokeLater keeps the test thread free: the click opens the save dialog on the event
        // thread, and the loop below has to find it while it is showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((JButton)find(frame.getContentPane(), JButton.class, "Fotos komprimieren")).doClick();
            }
        });
        JFileChooser chooser = null;
        // Polls every 50 ms for a showing window other than the frame that holds a JFileChooser;
        // the test timeout ends the run if none ever appears.
        while (chooser == null) {
            Thread.sleep(50);
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != frame)
                    chooser = (JFileChooser)find(w, JFileChooser.class, null);
        }
        final JFileChooser dialog = chooser;
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The name is given without an extension, yet fotos.zip is expected below.
                dialog.setSelectedFile(new File(tmp.getRoot(), "fotos"));
                dialog.approveSelection();
            }
        });
        // waits until compress() has returned
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        ZipFile zip = new ZipFile(new File(tmp.getRoot(), "fotos.zip"));
        List<String> names = new ArrayList<String>();
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
            ZipEntry entry = e.nextElement();
            names.add(entry.getName());
            // The 600x450 test pictures come back 600 wide, so none was scaled down.
            assertEquals(600, ImageIO.read(zip.getInputStream(entry)).getWidth());
        }
        zip.close();
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), names);
        frame.dispose();
    }
}
