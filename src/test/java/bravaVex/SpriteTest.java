/*
 * Runs the bravaVex game in the emulator and checks it only through screen pixel colours: the tile
 * map, the figure's standing and running frames, the animated tile's cycle, scrolling in 3 px
 * steps and the Exit command. Each test gets a newly started game from the canvas field, and it
 * polls the screen with waitFor rather than reading it at fixed times.
 */
package bravaVex;

import static host.Emulator.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

/** The placeholder frames and tiles each have their own colour, so the screen tells them apart. */
public class SpriteTest {
    private static final int RUNNING0 = 0xff0000, RUNNING1 = 0x00c000, RUNNING2 = 0x0000ff,
            STANDING = 0xffff00;

    /** Tile 0 is empty and shows the white clear colour. */
    private static final int[] TILES = {0xffffff, 0x800000, 0x008000, 0x000080, 0x808000, 0x800080,
            0x008080, 0xc0c0c0, 0xff80c0, 0x80ff80, 0x8080ff};

    /** The map, with -1 where the animated tile is. */
    private static final int[][] MAP = {{1, 2, 0, -1, 0, -1, 0, 0}, {3, 3, 2, 0, 0, 0, 5, 0},
            {3, 3, 3, 2, 4, 1, 3, 2}, {6, 6, 6, 6, 6, 6, 6, 6}};

    private final GameCanvas canvas = start(spriteMIDlet.class);

    /**
     * This is where the figure's top-left pixel should be: at the horizontal middle and 12 px
     * below the vertical middle.
     */
    private final int x = canvas.getWidth() / 2, y = canvas.getHeight() / 2 + 12;

    @Test
    public void startsWithTheMapTheStandingFigureAndTheAnimatedTile() {
        waitFor(() -> {
            Image screen = screen(canvas);
            for (int row = 0; row < 4; row++) {
                for (int column = 0; column < 8; column++) {
                    // Each 48 px cell is sampled one pixel in from its corner; for example, row 2,
                    // column 3 is read at (145, 97).
                    int px = column * 48 + 1, py = row * 48 + 1;
                    boolean figure = px >= x && px < x + 48 && py >= y && py < y + 48;
                    // Cells off screen and the animated cell (-1) are skipped, and a cell under
                    // the figure must show the standing colour instead of its tile.
                    if (px < canvas.getWidth() && py < canvas.getHeight() && MAP[row][column] >= 0
                            && rgb(screen, px, py) != (figure ? STANDING : TILES[MAP[row][column]])) {
                        return false;
                    }
                }
            }
            // The figure must cover exactly 48 by 48 pixels from (x, y): the inner corners are
            // standing, and the pixels just outside are not.
            return rgb(screen, x, y) == STANDING && rgb(screen, x + 47, y + 47) == STANDING
                    && rgb(screen, x - 1, y) != STANDING && rgb(screen, x + 48, y + 48) != STANDING;
        });
        // (160, 1) lies in the first row's column 3, the -1 cell, which must show tiles 8, 9 and
        // 10 in turn.
        for (int tile = 8; tile <= 10; tile++) {
            int colour = TILES[tile];
            waitFor(() -> pixel(canvas, 160, 1) == colour);
        }
    }

    @Test
    public void runningPlaysTheRunningFramesAndScrollsLeftWins() {
        hold(canvas, Canvas.RIGHT);
        running();
        waitFor(() -> edge() <= 42);
        int edge = edge();
        // The background steps 3 px at a time; for example, an edge at 42 gives (48 - 42) % 3 = 0.
        assertEquals(0, (48 - edge) % 3);
        hold(canvas, Canvas.LEFT);
        // Left must bring the edge back by at least 6 px, while the figure keeps running.
        waitFor(() -> edge() >= edge + 6);
        running();
    }

    @Test
    public void releasingTheKeyStandsTheFigureAndStopsTheBackground() {
        hold(canvas, Canvas.RIGHT);
        waitFor(() -> edge() <= 42);
        release(canvas, Canvas.RIGHT);
        waitFor(() -> pixel(canvas, x, y) == STANDING);
        int edge = edge();
        // The animated tile changes three times, which gives the background time to move if it
        // still did; each change must be to a tile and not to white.
        for (int frame = 0; frame < 3; frame++) {
            int tile = pixel(canvas, 160, 1);
            waitFor(() -> pixel(canvas, 160, 1) != tile && pixel(canvas, 160, 1) != TILES[0]);
        }
        assertEquals(edge, edge());
        assertEquals(STANDING, pixel(canvas, x, y));
    }

    @Test
    public void exitEndsTheGame() {
        assertEquals("Exit", commands());
        exit();
    }

    /** Waits for the figure, in place, to show each running frame. */
    private void running() {
        for (int colour : new int[] {RUNNING0, RUNNING1, RUNNING2}) {
            waitFor(() -> pixel(canvas, x, y) == colour);
        }
    }

    /** Where the first row's tile 2 begins: 48 until the background scrolls. */
    private int edge() {
        // A one-element array lets the lambda hand back the first x in the top row whose pixel has
        // tile 2's colour.
        int[] edge = {-1};
        waitFor(() -> {
            Image screen = screen(canvas);
            for (edge[0] = 0; edge[0] < canvas.getWidth(); edge[0]++) {
                if (rgb(screen, edge[0], 1) == TILES[2]) {
                    return true;
                }
            }
            return false;
        });
        return edge[0];
    }
}
