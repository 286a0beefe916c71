import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JList;

/**
 * List of picture paths: a JList over a DefaultListModel of path strings, into which files are
 * dropped between the entries.
 */
class DroppableList extends JList {

    /**
     * This is the default constructor
     */
    public DroppableList() {
        super(new DefaultListModel());
        setDropMode(DropMode.INSERT);
    }
}
