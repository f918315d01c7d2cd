/*
 * Runs a dodge game: a plane steered left and right must avoid two falling balloons. The
 * constructor adds Exit and Re-Start commands, builds the plane, the balloons and an explosion
 * sprite, then starts a game-loop thread recorded in mLoop. Each frame of run() moves the sprites,
 * respawns balloons that have fallen off the bottom at a random column, repaints and shows a
 * frame-count score. A collision paints the explosion and a game-over message and ends that loop;
 * Re-Start begins a new one.
 */
package raltaRel;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

public class calteTraV3Canvas extends GameCanvas implements CommandListener,
        Runnable {
    Sprite mFlight;

    Sprite mBalloon1;

    Sprite mBalloon2;

    Sprite mExplosive;

    // The thread whose loop runs the current round; a loop that is no longer it stops.
    private volatile Thread mLoop;

    private static int LEFT = 1;

    private static int RIGHT = 2;

    public calteTraV3Canvas() {
        super(true);

        // If any setup step throws, the trace is printed and no loop thread starts.
        try {
            jbInit();

            createFlight();
            createBalloon();
            createExplosive();

            Thread t = new Thread(this);
            // mLoop is set before start() so the new thread passes its loop check on the first
            // frame.
            mLoop = t;
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void createFlight() {
        Image flightImage = null;

        try {
            flightImage = Image.createImage("/raltaRel/mustang.png");
        } catch (IOException e) {
        }

        mFlight=new Sprite(flightImage, 36, 18);

        mFlight.setPosition(this.getWidth() / 2, this.getHeight() / 2);
        mFlight.defineReferencePixel(18, 9);

    }

    private void createBalloon() {
        Image balloonImage = null;
        try {
            balloonImage = Image.createImage("/raltaRel/hotair.png");
        } catch (IOException e) {
        }

        // Both balloons share one image, cut into 18x18 frames.
        mBalloon1=new Sprite(balloonImage, 18, 18);
        mBalloon1.setPosition(10, 0);

        mBalloon2=new Sprite(balloonImage, 18, 18);
        mBalloon2.setPosition(40, 0);

    }

    private void createExplosive() {
        Image explosiveImage = null;
        try {
            explosiveImage = Image.createImage("/raltaRel/explosive.png");
        } catch (IOException e) {
        }

        // The explosion is only positioned and painted when a collision happens.
        mExplosive=new Sprite(explosiveImage, 36, 50);

    }

    private void setDirection(int direc) {
        if (direc == LEFT) {
            mFlight.setTransform(Sprite.TRANS_MIRROR);
        } else if (direc == RIGHT) {
            mFlight.setTransform(Sprite.TRANS_NONE);
        }

    }

    public void run() {
        Graphics g = this.getGraphics();

        boolean mFlag = true;

        Random rnd = new Random();

        int tmCount = 0;

        while (mFlag && mLoop == Thread.currentThread()) {
            int keyStates = getKeyStates();

            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                setDirection(LEFT);
                mFlight.move(-3, 0);
            } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                setDirection(RIGHT);
                mFlight.move(3, 0);
            }

            // Balloon 1 falls 7 pixels per frame, balloon 2 falls 3.
            mBalloon1.move(0, 7);
            mBalloon2.move(0, 3);

            // getY() is the top edge, so a balloon respawns only once it is wholly below the
            // screen.
            if (mBalloon1.getY() > this.getHeight()) {
                // The remainder lies between -(width-1) and width-1, and abs folds it into
                // 0..width-1; with width 176 and nextInt() -500, -500 % 176 is -148, giving column
                // 148.
                int x = Math.abs(rnd.nextInt() % this.getWidth());
                mBalloon1.setPosition(x, 0);
            }
            if (mBalloon2.getY() > this.getHeight()) {
                int x = Math.abs(rnd.nextInt() % this.getWidth());
                mBalloon2.setPosition(x, 0);
            }
            g.setColor(0, 225, 225);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            mFlight.paint(g);
            mBalloon1.paint(g);
            mBalloon2.paint(g);

            g.setColor(255, 0, 0);
            // The score is the number of completed frames; anchor 0 draws with top-left placement,
            // 20 pixels above the bottom.
            g.drawString("Score: " + Integer.toString(tmCount), 0,
                    this.getHeight() - 20, 0);

            // Passing false tests bounding rectangles rather than opaque pixels.
            if (mFlight.collidesWith(mBalloon1, false)
                    || mFlight.collidesWith(mBalloon2, false)) {

                // The explosion's top-left corner is placed on the plane's top-left corner.
                mExplosive.setPosition(mFlight.getX(), mFlight.getY());
                mExplosive.paint(g);

                g.setColor(255, 0, 0);
                g.drawString("GAME IS OVER", 0, 0, 0);

                // The final frame is flushed before leaving the loop so the explosion and message
                // stay visible.
                flushGraphics();
                break;

            }
            flushGraphics();

            try {
                Thread.sleep(80);
            } catch (InterruptedException ie) {
            };
            // The count rises only after a frame is fully drawn, so the collision frame adds
            // nothing.
            tmCount++;
        }

    }

    private void jbInit() throws Exception {
        this.setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));
        // commandAction recognises Re-Start by its OK type.
        addCommand(new Command("Re-Start", Command.OK, 1));
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT)
            calteTraV3Midlet.quitApp();

        // The plane keeps its current position and facing across a restart.
        if (command.getCommandType() == Command.OK) {
            // Re-Start puts the balloons back in their starting columns. The new loop starts the
            // score at 0 because tmCount is local to run(); a loop still running stops at its
            // next frame.
            mBalloon1.setPosition(10, 0);
            mBalloon2.setPosition(40, 0);
            Thread t = new Thread(this);
            mLoop = t;
            t.start();
        }
    }
}
