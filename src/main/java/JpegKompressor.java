import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes pictures into one ZIP file as JPEG files, each scaled and compressed by JpegOptimizer so
 * that all of them together fit the largest ZIP size.
 */
class JpegKompressor {
    private ZipOutputStream zip = null;

    private int maxZipSize;

    private int sizeSingleFile;

    private JpegOptimizer optimizer = new JpegOptimizer();

    /**
     * Opens the ZIP file for writing.
     * 
     * @param zippath path of the ZIP file
     * @param maxZipSize largest size of the whole ZIP file in bytes
     * @throws FileNotFoundException if the file cannot be opened for writing
     */
    public JpegKompressor(String zippath, int maxZipSize) throws FileNotFoundException {
        this.zip = new ZipOutputStream(new FileOutputStream(zippath));
        this.maxZipSize = maxZipSize;
    }

    /**
     * Shares the largest ZIP size evenly among the given number of pictures.
     */
    public void setTotalNumberOfFiles(int totalNumberOfFiles) {
        sizeSingleFile = maxZipSize / totalNumberOfFiles;
    }

    /**
     * Writes one picture as a JPEG entry named after the file. A file that is not a readable
     * picture is reported on System.err and skipped.
     */
    public void compress(String path) {
        File file = new File(path);
        BufferedImage image = null;
        try {
            image = ImageIO.read(file);
        } catch (IOException ioe) {
            // reported below like any other unreadable file
        }
        if (image == null) {
            System.err.println("Keine lesbare Bilddatei, übersprungen: " + path);
            return;
        }

        int width = image.getWidth();
        int height = image.getHeight();
        int resolutionIdx = optimizer.getAutoResolutionIdx(sizeSingleFile, width, height);
        // A picture smaller than the smallest resolution (index 10) keeps its own size and takes
        // the quality of the smallest column.
        int quality = optimizer.getQuality(Math.min(resolutionIdx, 9), sizeSingleFile);
        if (optimizer.isQualityTooBad(quality))
            System.err.println("Warnung: " + path + " wird nur mit JPEG-Qualität " + quality + " gespeichert");

        if (resolutionIdx <= 9) {
            Dimension box = optimizer.getResolutionFromIdx(resolutionIdx);
            if (height > width)
                box = new Dimension(box.height, box.width);
            double scale = Math.min((double)box.width / width, (double)box.height / height);
            width = (int)Math.round(width * scale);
            height = (int)Math.round(height * scale);
        }
        // Drawn on an RGB image, since JPEG has no alpha channel.
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0)
            name = name.substring(0, dot);

        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        try {
            zip.putNextEntry(new ZipEntry(name + ".jpg"));
            ImageOutputStream out = ImageIO.createImageOutputStream(zip);
            writer.setOutput(out);
            writer.write(null, new IIOImage(scaled, null, null), param);
            out.close();
            zip.closeEntry();
        } catch (IOException ioe) {
            System.err.println("Fehler beim Schreiben von " + path + " in die ZIP-Datei: " + ioe.getMessage());
        } finally {
            writer.dispose();
        }
    }

    /**
     * Finishes and closes the ZIP file.
     */
    public void close() {
        try {
            zip.close();
        } catch (IOException ioe) {
            System.err.println("Fehler beim Schließen der ZIP-Datei: " + ioe.getMessage());
        }
    }
}
