package bravaVex;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class spriteCanvas extends GameCanvas
								   implements Runnable, CommandListener  {
    private static final int kStanding		= 1;
    private static final int kRunning		= 2;

    private static final int kLeft			= 1;
    private static final int kRight			= 2;

    //Sequencen der Sprite-Frames fürs Laufen
    private static final int[] kRunningSequence =
	{	0, 1, 2 };

    //Sequenz der Sprite-Frames fürs Stehen
    private static final int[] kStandingSequence =
	{ 3 };

    //Oberste Zeichen-Schleife
    private boolean	mFlag;

    //Das Sprite
    private Sprite
		    mSprite;

    //Aktueller Status
    private int	mState;

    //Aktuelle Blickrichtung
    private int	mDirection;

    //Der Hintergrund
    private TiledLayer	mBackground;

    //Index des animierten Tiles
    private int mAnimatedIndex;

    private LayerManager lm = new LayerManager();

    //Konstruktor
    public spriteCanvas() {
        //Im Konstruktor von GameCanvas "suppressKeyEvents" setzen
        //Die Tasten werden per getKeyStates() in run() abgefragt
        super(true);

        //Das ViewWindow setzen, wir wählen eine Bildschirmgroesse von 384x192
        lm.setViewWindow(0,0,384,192);

        //Das Sprite erzeugen
        createSprite();

        //Den Hintergrund (TiledLayer) erzeugen
        createBackground();

        //Exit-Command registrieren
        setCommandListener(this);
        addCommand(new Command("Exit", Command.EXIT, 1));

        //Zeichenschleife aktivieren
        mFlag = true;
        Thread t = new Thread(this);
        t.start();
    }

    private void createBackground() {
        //Das Bild mit dem Hintergrund laden
        Image bkImage = null;
        try {
            bkImage = Image.createImage("/bravaVex/background.png");
        } catch (IOException e) {
        }

        //Prototypische Belegung der Tiles
        int[][] map = {{1, 2, 0, 0, 0, 0, 0, 0},
        			   {3, 3, 2, 0, 0, 0, 5, 0},
        			   {3, 3, 3, 2, 4, 1, 3, 2},
        			   {6, 6, 6, 6, 6, 6, 6, 6}};

        //Das TiledLayer erzeugen
        mBackground = new TiledLayer(8, 4, bkImage, 48, 48);

        //Die Map setzen
        for (int y = 0; y < 4; y++)
            for (int x = 0; x < 8; x++)
                mBackground.setCell(x, y, map[y][x]);

        //Animiertes Tile erzeugen
        mAnimatedIndex = mBackground.createAnimatedTile(8);
        // These cells are 0 (empty) in the map and now show the animated tile.
        mBackground.setCell(3, 0, mAnimatedIndex);
        mBackground.setCell(5, 0, mAnimatedIndex);

        lm.append(mBackground);
    }

    private void createSprite() {
        //Das Bild mit den Laufenden Hel laden
    	Image spriteImage = null;
        try {
        	spriteImage = Image.createImage("/bravaVex/move.png");
        } catch (IOException e) {
        }

        //Ein Sprite erzeugen
        mSprite = new Sprite(spriteImage, 48, 48);

        //Das Sprite soll in der Bildschirmmitte stehen
        mSprite.setPosition((getWidth()/2),(getHeight()/2)+12);

        // Referenzpunkt in der Mitte des Sprites
        mSprite.defineReferencePixel(24, 24);

        // These need mSprite to exist, and the reference pixel set above so that mirroring flips
        // the sprite about its centre.
        setDirection(kLeft);
        setState(kStanding);

        // Appended before the background, so the sprite gets index 0 and LayerManager paints it
        // above the tiled layer.
        lm.append(mSprite);
    }

    //Die Blickrichtung setzen, 'direction' ist kLeft oder kRight
    private void setDirection(int newDirection) {
        //Keine Richtungsaenderung
        if (newDirection == mDirection) return;

        //Von 'links' nach 'rechts'
        if (mDirection == kLeft)
            mSprite.setTransform(Sprite.TRANS_MIRROR);
        //Von 'rechts' nach 'links'
        else if (mDirection == kRight)
            mSprite.setTransform(Sprite.TRANS_NONE);

        // mDirection starts at 0, so the first call only records kLeft without a transform; the
        // unmirrored image is the left-facing one.
        mDirection = newDirection;
    }

    //Den Spritestatus setzen
    private void setState(int newState) {

        // Keine Statusaenderung
        if (newState == mState) return;

        switch (newState) {
            case kStanding:
                mSprite.setFrameSequence(kStandingSequence);
                mSprite.setFrame(0);
                break;

            case kRunning:
                mSprite.setFrameSequence(kRunningSequence);
                break;
        }

        // The early return for an unchanged state is needed because setFrameSequence resets to
        // frame 0; reapplying the running sequence every tick would stop nextFrame from ever
        // passing frame 1.
        mState = newState;
    }
    
    public void run() {
        // k cycles through the static tiles 8, 9 and 10, so the background image must hold at
        // least ten 48x48 tiles.
        int k = 8;

        //Bildschirmgroesse abfragen
        int w = getWidth();
        int h = getHeight();

        Graphics g = getGraphics();

        //An dieser Stelle ein Loop - ABWECHSELND Tastenbehandlung, 
        //Animationen, Positionierung und Zeichnen
           
        //Oberste Zeichenschleife
        while (mFlag) {
        	
        	//Tastenabfragen
            int keyStates = getKeyStates();

            // If left and right are both held, left wins.
            if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                setDirection(kLeft);
                setState(kRunning);
                // The sprite stays in place; moving the background 3 pixels the other way makes it
                // appear to run.
                mBackground.move(3, 0);
                mSprite.nextFrame();
            }
            else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                setDirection(kRight);
                setState(kRunning);
                mBackground.move(-3, 0);
                mSprite.nextFrame();
            }
            else {
                setState(kStanding);
            }

            //Zeichnen
            //Animiertes Tile weiterschalten
            mBackground.setAnimatedTile(mAnimatedIndex, k++);
            // After tile 10 is set, k is 11 and wraps back to 8.
            if (k > 10) k = 8;

            //Bildschirm löschen, sonst erscheint das Spriteimage
            //mehrfach oder die Animation 'schmiert'
            g.setColor(255, 255, 255);
            // The whole canvas is cleared because the view window and the scrolled background need
            // not cover it.
            g.fillRect(0, 0, w, h);

            //Sprite und Hintergrund zeichnen
            lm.paint(g, 0, 0);
            //Bildschirm aktualisieren
            flushGraphics();

            //Ruhen
            //Performance justieren
            try {
                // 80 ms per frame gives about 12 frames per second.
                Thread.sleep(80);
            } catch (InterruptedException ie) {
            }

        }

    }

    public void commandAction(Command c, Displayable d) {
        //Wenn entsprechendes Command, dann Applikation beenden
        if (c.getCommandType() == Command.EXIT) {
        	spriteMIDlet.quitApp();
        }
    }
}
