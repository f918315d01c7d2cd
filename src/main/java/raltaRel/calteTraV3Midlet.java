/*
 * Shows a calteTraV3Canvas once started and keeps the MIDlet in a static field so that quitApp,
 * from anywhere, can destroy it and report it ended.
 */
package raltaRel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class calteTraV3Midlet extends MIDlet {
    private static calteTraV3Midlet instance;

    /**
     * Building the canvas with the MIDlet means that a restart after pauseApp shows the same
     * canvas, with its state kept.
     */
    private calteTraV3Canvas displayable = new calteTraV3Canvas();

    public calteTraV3Midlet() {
        instance = this;
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
