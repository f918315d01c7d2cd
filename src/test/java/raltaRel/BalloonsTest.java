/*
 * Checks the raltaRel balloon game in the emulator through the canvas's plane and two balloon
 * sprites. Balloons fall from columns 10 and 40 in steps of 7 and 3 px and come back at the top,
 * the plane steers only left and right, and a collision freezes everything and shows the score.
 * The test picks Re-Start by sending an OK command, and a new round follows whether the last one
 * ended or not.
 */
package raltaRel;

import static host.Emulator.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class BalloonsTest {
    private final calteTraV3Canvas canvas = (calteTraV3Canvas) start(calteTraV3Midlet.class);

    private final Sprite plane = canvas.mFlight, balloon1 = canvas.mBalloon1, balloon2 = canvas.mBalloon2;

    @Test
    public void startsWithThePlaneAndFallingBalloons() {
        assertEquals(canvas.getWidth() / 2, plane.getX());
        assertEquals(canvas.getHeight() / 2, plane.getY());
        assertEquals(10, balloon1.getX());
        assertEquals(40, balloon2.getX());
        waitFor(() -> balloon1.getY() >= 14);
        // Balloon 1 moves 7 px per frame and balloon 2 moves 3 px, so their y values stay
        // multiples of 7 and 3.
        assertEquals(0, balloon1.getY() % 7);
        assertEquals(0, balloon2.getY() % 3);
        waitFor(() -> pixel(canvas, 0, 0) == 0x00e1e1);
        assertEquals("Exit Re-Start", commands());
    }

    @Test
    public void leftAndRightSteerThePlaneOtherKeysDoNot() {
        int x = plane.getX(), y = balloon2.getY();
        hold(canvas, Canvas.UP);
        // Up is held until balloon 2 has fallen 6 px, so frames have run while the key was down.
        waitFor(() -> balloon2.getY() >= y + 6);
        release(canvas, Canvas.UP);
        assertEquals(x, plane.getX());

        assertEquals(0, steer(canvas, plane, Canvas.LEFT) % 3);
        assertEquals(0, steer(canvas, plane, Canvas.RIGHT) % 3);
    }

    @Test
    public void aBalloonPastTheBottomComesBackAtTheTop() {
        // Once balloon 1 is within 7 px of the bottom, its next move takes it past; it must then
        // reappear in the top half, still on the 7 px grid and on screen.
        waitFor(() -> balloon1.getY() > canvas.getHeight() - 7);
        waitFor(() -> balloon1.getY() < canvas.getHeight() / 2);
        assertEquals(0, balloon1.getY() % 7);
        assertTrue(balloon1.getX() >= 0 && balloon1.getX() < canvas.getWidth());
    }

    @Test
    public void aCollisionEndsTheGameAndShowsTheScore() {
        crash();
        assertEquals(0xff8000, pixel(canvas, plane.getX() + 1, plane.getY() + 1));
        int x = balloon1.getX(), y = balloon1.getY(), y2 = balloon2.getY();
        // For half a second after the crash, neither balloon may move.
        pause(500);
        assertEquals(x, balloon1.getX());
        assertEquals(y, balloon1.getY());
        assertEquals(y2, balloon2.getY());
        assertTrue(showsTheScore());
    }

    @Test
    public void reStartPutsTheBalloonsBackAndCountsAgain() {
        crash();
        command(Command.OK);
        // The round has restarted once the text is gone and balloon 1 is back at column 10 and
        // high up.
        waitFor(() -> !shows(canvas, "GAME IS OVER", 0) && balloon1.getX() == 10
                && balloon1.getY() < canvas.getHeight() / 2);
        crash();
        assertEquals(40, balloon2.getX());
        assertTrue(showsTheScore());
    }

    @Test
    public void reStartDuringARoundEndsThatRound() {
        waitFor(() -> balloon1.getY() >= 14);
        command(Command.OK);
        crash();
        assertTrue(showsTheScore());
    }

    @Test
    public void exitEndsTheGame() {
        exit();
    }

    /** Steers the plane under the second balloon's column and waits for the game to end. */
    private void crash() {
        hold(canvas, Canvas.LEFT);
        // The plane moves left from mid-screen until it is at or left of x 55.
        waitFor(() -> plane.getX() <= 55);
        release(canvas, Canvas.LEFT);
        waitFor(() -> shows(canvas, "GAME IS OVER", 0));
    }

    /**
     * Whether the score shows the frames of this round: each frame moves the balloons before it
     * draws the score, so it shows one less than the second balloon's moves of 3 px.
     */
    private boolean showsTheScore() {
        // For example, balloon 2 at y 60 has made 20 moves, so the text must read Score: 19, drawn
        // 20 px above the bottom.
        return shows(canvas, "Score: " + (balloon2.getY() / 3 - 1), canvas.getHeight() - 20);
    }
}
