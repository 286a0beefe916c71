/*
 * Runs JpegKompressor over real temporary files and reads the ZIP back to check the entry count,
 * names and picture sizes. It also checks that the constructor fails on a path that cannot be
 * opened.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpegKompressorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String picture(String name, int width, int height) throws Exception {
        File f = tmp.newFile(name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", f);
        return f.getPath();
    }

    private BufferedImage entry(ZipFile zip, String name) throws Exception {
        return ImageIO.read(zip.getInputStream(zip.getEntry(name)));
    }

    @Test
    public void picturesAreScaledToTheirShareOfTheBudgetAndUnreadableOnesSkipped() throws Exception {
        File zipfile = new File(tmp.getRoot(), "out.zip");
        JpegKompressor kompressor = new JpegKompressor(zipfile.getPath(), 400000);
        // 100000 bytes a picture: JpegOptimizer chooses 1024x768
        kompressor.setTotalNumberOfFiles(4);
        // Wide 1600x1200 scales by min(1024/1600, 768/1200) = 0.64 to 1024x768; tall 1200x1600
        // gets the box turned to 768x1024 and the same factor.
        kompressor.compress(picture("wide.png", 1600, 1200));
        // An empty text file is no picture, so ImageIO.read yields null and it is skipped, which
        // leaves 3 entries.
        kompressor.compress(tmp.newFile("notes.txt").getPath());
        kompressor.compress(picture("tall.png", 1200, 1600));
        kompressor.compress(picture("tiny.png", 100, 80));
        kompressor.close();

        ZipFile zip = new ZipFile(zipfile);
        assertEquals(3, zip.size());
        BufferedImage wide = entry(zip, "wide.jpg");
        assertEquals(1024, wide.getWidth());
        assertEquals(768, wide.getHeight());
        BufferedImage tall = entry(zip, "tall.jpg");
        assertEquals(768, tall.getWidth());
        assertEquals(1024, tall.getHeight());
        assertEquals(100, entry(zip, "tiny.jpg").getWidth());
        zip.close();
    }

    @Test(expected = FileNotFoundException.class)
    public void zipThatCannotBeOpenedThrows() throws Exception {
        // The temporary folder itself is a directory, which FileOutputStream cannot open for
        // writing.
        new JpegKompressor(tmp.getRoot().getPath(), 1000);
    }
}
