/*
 * Checks that folders and names ending in .zip in any letter case pass the filter, and other files
 * do not.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ZipFilterTest {

    @Test
    public void acceptsFoldersAndZipFilesOnly() {
        ZipFilter filter = new ZipFilter();
        assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
        assertTrue(filter.accept(new File("X.ZIP")));
        assertFalse(filter.accept(new File("x.jpg")));
    }
}
