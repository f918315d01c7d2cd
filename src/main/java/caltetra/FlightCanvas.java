/*
 * Runs a screen where the player steers a plane sprite left and right. The constructor adds an
 * Exit command, builds the plane centered on the screen, then starts a thread on run(). Each frame
 * of run() polls the left and right keys, moves and flips the plane, clears the screen in cyan,
 * repaints and sleeps. Exit hands control to FlightMidlet.quitApp.
 */
package caltetra;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class FlightCanvas extends GameCanvas implements CommandListener,
        Runnable {
    Sprite mFlight;

    Sprite mBalloon1;

    Sprite mBalloon2;

    Sprite mExplosive;

    private static int LEFT = 1;

    private static int RIGHT = 2;

    public FlightCanvas() {
        // Passing true suppresses key events, so keys are read only by polling getKeyStates() in
        // run().
        super(true);
        jbInit();
        createFlight();

        Thread t = new Thread(this);
        t.start();

    }

    private void createFlight() {
        Image flightImage = null;

        try {
            flightImage = Image.createImage("/caltetra/mustang.png");
        } catch (IOException e) {
        }
        // The image is cut into 36x18 frames.
        mFlight = new Sprite(flightImage, 36, 18);

        mFlight.setPosition(this.getWidth() / 2, this.getHeight() / 2);
        // Reference pixel (18, 9) is the frame's center, the point a mirror transform pivots
        // about, so flipping keeps the plane in place.
        mFlight.defineReferencePixel(18, 9);

    }

    private void setDirection(int direc) {
        // Any value other than LEFT or RIGHT leaves the current transform unchanged.
        if (direc == LEFT) {
            mFlight.setTransform(Sprite.TRANS_MIRROR);
        } else if (direc == RIGHT) {
            mFlight.setTransform(Sprite.TRANS_NONE);
        }

    }

    public void run() {
        Graphics g = this.getGraphics();
        g.setColor(0, 255, 255);

        boolean mFlag = true;
        while (mFlag) {

            int keyStates = getKeyStates();

            // If both keys are held, left wins; the plane moves 3 pixels per frame.
            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                setDirection(LEFT);
                mFlight.move(-3, 0);
            } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                setDirection(RIGHT);
                mFlight.move(3, 0);
            }

            // Clearing uses the colour set once before the loop; flushGraphics then copies the
            // off-screen buffer to the display.
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            mFlight.paint(g);

            flushGraphics();
            try {
                // An 80 ms pause caps the loop at about 12 frames per second.
                Thread.sleep(80);
            } catch (InterruptedException ie) {
            };
        }

    }

    private void jbInit() {
        this.setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT)
            FlightMidlet.quitApp();
    }
}
