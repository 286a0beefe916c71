import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the save dialog: folders and ZIP files.
 */
class ZipFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".zip");
    }

    public String getDescription() {
        return "ZIP-Dateien (*.zip)";
    }
}
