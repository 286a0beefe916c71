/*
 * Moves an entry within one list through the handler's calls in the order Swing makes them:
 * export, import, then exportDone.
 */
import static org.junit.Assert.assertEquals;

import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.TransferHandler;

import org.junit.Test;

public class ListTransferHandlerTest {

    @Test
    public void entriesGivenAwayAndTakenBackByTheSameListAreMoved() {
        DroppableList list = new DroppableList();
        ListTransferHandler handler = new ListTransferHandler();
        list.setTransferHandler(handler);
        DefaultListModel model = (DefaultListModel)list.getModel();
        model.addElement("a");
        model.addElement("b");
        model.addElement("c");

        list.setSelectedIndex(0);
        Transferable t = handler.createTransferable(list);
        // Not a drop, so a lands at the end as a, b, c, a; exportDone then removes row 0, which
        // lies before the insert at 3 and needs no shift.
        handler.importData(new TransferHandler.TransferSupport(list, t));
        handler.exportDone(list, t, TransferHandler.MOVE);

        assertEquals(Arrays.asList("b", "c", "a"), Arrays.asList(model.toArray()));
    }
}
