/*
 * Checks the caltetra flight game in the emulator by reading the canvas's mFlight sprite: the
 * plane starts centred on the sky colour, only Left and Right move it, in steps of 3 px, Left
 * mirrors it and Right unmirrors it, and Exit ends the game.
 */
package caltetra;

import static host.Emulator.*;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class FlightTest {
    private final FlightCanvas canvas = (FlightCanvas) start(FlightMidlet.class);

    private final Sprite plane = canvas.mFlight;

    @Test
    public void startsWithThePlaneInTheMiddle() {
        int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2;
        assertEquals(x, plane.getX());
        assertEquals(y, plane.getY());
        waitFor(() -> pixel(canvas, 0, 0) == 0x00ffff && pixel(canvas, x + 1, y + 1) == 0x404040);
        assertEquals("Exit", commands());
    }

    @Test
    public void leftAndRightSteerThePlaneOtherKeysDoNot() throws Exception {
        int x = plane.getX();
        hold(canvas, Canvas.UP);
        hold(canvas, Canvas.FIRE);
        // Half a second with Up and Fire held gives the game time to move the plane if it reacted
        // to them.
        pause(500);
        release(canvas, Canvas.UP);
        release(canvas, Canvas.FIRE);
        assertEquals(x, plane.getX());

        assertEquals(0, steer(canvas, plane, Canvas.LEFT) % 3);
        assertEquals(Sprite.TRANS_MIRROR, transform(plane));
        assertEquals(0, steer(canvas, plane, Canvas.RIGHT) % 3);
        assertEquals(Sprite.TRANS_NONE, transform(plane));
    }

    @Test
    public void exitEndsTheGame() {
        exit();
    }

    /** MIDP's Sprite has no getter for its transform. */
    static int transform(Sprite sprite) throws Exception {
        // Sprite's private transform field is read by reflection, so this depends on the MIDP
        // library using that field name.
        Field transform = Sprite.class.getDeclaredField("transform");
        transform.setAccessible(true);
        return transform.getInt(sprite);
    }
}
