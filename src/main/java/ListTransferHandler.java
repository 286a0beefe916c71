import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Transfer handler of the path list: takes files from the file manager and text (one path a
 * line), and gives the selected paths away as text. Entries dragged inside the list are moved.
 */
class ListTransferHandler extends TransferHandler {
    // Rows given away by this list, until the transfer is done
    private int[] indices = null;

    // Where rows given away by this list came back in, and how many
    private int addIndex = -1;

    private int addCount = 0;

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    protected Transferable createTransferable(JComponent c) {
        JList list = (JList)c;
        indices = list.getSelectedIndices();
        StringBuffer text = new StringBuffer();
        Object[] values = list.getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            if (i > 0)
                text.append("\n");
            text.append(values[i]);
        }
        return new StringSelection(text.toString());
    }

    public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
                || support.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    /**
     * Inserts the paths at the drop position, or at the end when pasted.
     */
    public boolean importData(TransferSupport support) {
        if (!canImport(support))
            return false;

        List<String> paths = new ArrayList<String>();
        try {
            Transferable t = support.getTransferable();
            if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List files = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
                for (int i = 0; i < files.size(); i++)
                    paths.add(((File)files.get(i)).getAbsolutePath());
            } else {
                String text = (String)t.getTransferData(DataFlavor.stringFlavor);
                paths.addAll(Arrays.asList(text.split("\r?\n")));
            }
        } catch (UnsupportedFlavorException ufe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }

        JList list = (JList)support.getComponent();
        DefaultListModel model = (DefaultListModel)list.getModel();
        int index = model.size();
        if (support.isDrop())
            index = ((JList.DropLocation)support.getDropLocation()).getIndex();

        for (int i = 0; i < paths.size(); i++)
            model.add(index + i, paths.get(i));

        if (indices != null) {
            addIndex = index;
            addCount = paths.size();
        }
        return true;
    }

    /**
     * After a move, removes the rows that were given away, past any rows inserted before them.
     */
    protected void exportDone(JComponent c, Transferable data, int action) {
        if (action == MOVE && indices != null) {
            DefaultListModel model = (DefaultListModel)((JList)c).getModel();
            for (int i = indices.length - 1; i >= 0; i--)
                model.remove(indices[i] >= addIndex ? indices[i] + addCount : indices[i]);
        }
        indices = null;
        addIndex = -1;
        addCount = 0;
    }
}
