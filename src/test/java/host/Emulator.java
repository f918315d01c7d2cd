package host;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

/** Starts a MIDlet in MicroEmulator, headless and in-process, and works it as a player does. */
public final class Emulator {
    public static GameCanvas start(Class<? extends MIDlet> midlet) {
        Headless.main(new String[] {"--appclassloader", "system", midlet.getName()});
        waitFor(() -> midlet.isInstance(MIDletBridge.getCurrentMIDlet())
                && display().getCurrent() instanceof GameCanvas);
        return (GameCanvas) display().getCurrent();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits for the condition with a time-out generous enough for a noisy machine. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(10);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The canvas's screen. MicroEmulator paints the buffer that the loop draws in, so a read may
     * catch half a frame.
     */
    public static Image screen(GameCanvas canvas) {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        return image;
    }

    public static int pixel(GameCanvas canvas, int x, int y) {
        return rgb(screen(canvas), x, y);
    }

    public static int rgb(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Whether the screen shows the text in red at (0, y): red just where the text is drawn. */
    public static boolean shows(GameCanvas canvas, String text, int y) {
        Image expected = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Graphics g = expected.getGraphics();
        g.setColor(255, 0, 0);
        g.drawString(text, 0, y, 0);
        Image screen = screen(canvas);
        int width = g.getFont().stringWidth(text) + 1;
        int height = g.getFont().getHeight();
        for (int x = 0; x < width; x++) {
            for (int row = y; row < y + height; row++) {
                if ((rgb(expected, x, row) == 0xff0000) != (rgb(screen, x, row) == 0xff0000)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void hold(GameCanvas canvas, int gameAction) {
        display().keyPressed(canvas.getKeyCode(gameAction));
    }

    public static void release(GameCanvas canvas, int gameAction) {
        display().keyReleased(canvas.getKeyCode(gameAction));
    }

    /** Holds Left or Right until the sprite has moved 6 px or more that way; returns how far. */
    public static int steer(GameCanvas canvas, Sprite sprite, int gameAction) {
        int x = sprite.getX(), way = gameAction == Canvas.LEFT ? -1 : 1;
        hold(canvas, gameAction);
        waitFor(() -> (sprite.getX() - x) * way >= 6);
        release(canvas, gameAction);
        return sprite.getX() - x;
    }

    /** The labels of the commands that the current screen shows. */
    public static String commands() {
        String labels = "";
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            labels += ((CommandUI) commands.elementAt(i)).getCommand().getLabel() + " ";
        }
        return labels.trim();
    }

    public static void command(int type) {
        display().commandAction(new Command("", type, 1), display().getCurrent());
    }

    /** Chooses Exit and waits for the emulator to be back at its launcher. */
    public static void exit() {
        command(Command.EXIT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
