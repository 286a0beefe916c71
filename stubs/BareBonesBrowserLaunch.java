/*
 * Stand-in for the outside browser-launch utility that FotoPacker's author label calls; that
 * utility is not served by any registry. Written from its one caller: it opens a URL in the
 * system's browser.
 */
import java.awt.Desktop;
import java.net.URI;

public class BareBonesBrowserLaunch {

    /**
     * Shows the URL in the system's browser; a failure is reported on System.err.
     */
    public static void openURL(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                Desktop.getDesktop().browse(new URI(url));
            else
                Runtime.getRuntime().exec(new String[] { "xdg-open", url });
        } catch (Exception e) {
            System.err.println("Browser konnte nicht gestartet werden: " + url);
        }
    }
}
