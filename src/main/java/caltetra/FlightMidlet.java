/*
 * Puts a FlightCanvas on the display at start and keeps the one running MIDlet in a static field,
 * through which quitApp ends it.
 */
package caltetra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FlightMidlet extends MIDlet {
    private static FlightMidlet instance;

    private FlightCanvas displayable = new FlightCanvas();

    public FlightMidlet() {
        instance = this;
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * quitApp relies on the constructor having set instance, and it clears the field after
     * notifyDestroyed so the ended MIDlet is no longer referenced.
     */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
