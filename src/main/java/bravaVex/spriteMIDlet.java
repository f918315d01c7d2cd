/*
 * Shows one spriteCanvas when the MIDlet starts, and keeps the running MIDlet in a static field so
 * that quitApp can end it from any class.
 */
package bravaVex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class spriteMIDlet extends MIDlet {
    private static spriteMIDlet instance;

    /**
     * The canvas is created along with the MIDlet, so each startApp, including one after a pause,
     * shows this same canvas.
     */
    private spriteCanvas displayable = new spriteCanvas();

    public spriteMIDlet() {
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
