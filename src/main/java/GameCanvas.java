/*
 * Runs a three-level shooting game on a fixed 176 by 204 canvas: a scrolling intro, a loading
 * screen for each level, then play against planes (levels 1 and 3) or ships (level 2), each level
 * ending in statistics and a closing message. paint() is the game loop, steered by screenMode,
 * introActive, the static phase and endState. The loading screen starts run() on a new thread to
 * build the level's objects, and play begins only once run() sets loaded. keyPressed only records
 * cannon requests, the pause flag and endState for paint to act on. Kills, damage, spawn odds and
 * score sit in static fields shared with the enemy classes.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable
{
    /**
     * The owning midlet. Its menu supplies the backdrop and title images that the loading and end
     * screens draw and later release, and its display is switched to the menu or the high-score
     * form when a game ends.
     */
    private BattlelineOkinawa_M2 midlet;
    /**
     * Fixed at 176 by 204 in the constructor rather than read from the canvas. These two values
     * only centre text and size the full-screen fills; most drawing uses literal coordinates that
     * assume the same size.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * While true, paint draws only the pause banner and every key except # (or codes 22 and -22)
     * is ignored. The pause can only be toggled during play, with screenMode 0 and phase -1.
     */
    private boolean paused;
    /**
     * Starts at 5000000 and is replaced by the game's score in endGame, where it is compared
     * against the five high-score entries.
     */
    int finalScore;
    /**
     * Static, so it outlives a level. run() zeroes it only when level 1 loads, so points from
     * levels 2 and 3 add on, and every statistics screen shows it as the total.
     */
    static int score;
    int playing;
    /**
     * Set to 1 by endGame once a game is over.
     */
    int finished;
    /**
     * The gun. keyPressed writes its level, moveRequested, moveDirection and fireRequest; paint
     * reads fireRequest and elevation and passes the cannon to every enemy's hit code. Its images
     * are loaded in showNotify and dropped in hideNotify.
     */
    private Gunner cannon;
    /**
     * The cargo plane and the five bombers are used on levels 1 and 3. run() nulls them for level
     * 2 and rebuilds them for level 3.
     */
    private CargoPlane cargoPlane;
    private Bomber bomber1;
    private Bomber bomber2;
    private Bomber bomber3;
    private Bomber bomber4;
    private Bomber bomber5;
    /**
     * Ships for level 2. ship4 is also built in the constructor, because the intro uses its
     * shipImage field for the sinking boat.
     */
    private GameSession ship1;
    private GameSession ship2;
    private GameSession ship3;
    GameSession ship4;
    /**
     * Used on level 3 only: run() creates them there and nulls them for the other levels, and
     * endGame drops them.
     */
    private Kamikaze kamikaze1;
    private Kamikaze kamikaze2;
    private Kamikaze kamikaze3;
    private Kamikaze kamikaze4;
    /**
     * Offset of the crashing plane in the intro. Once the crash starts, planeX grows by 5 and
     * planeY by 4 each paint. Every path into the loading screen resets both to 0.
     */
    private int planeX;
    private int planeY;
    /**
     * Counts paints in the intro and in play. Its parity halves the sea scroll speed and
     * alternates the gunfire and cannon frames during a shot.
     */
    private int frameCount;
    /**
     * Anchor of a missed shot: aimBaseX is always 88, and aimY comes from the cannon elevation and
     * the level. At the first stage shotX and shotY copy them, with the cannon's offsetX added, so
     * the blast stays where the shell landed even if the gun moves.
     */
    private int aimBaseX;
    private int shotX;
    private int aimY;
    private int shotY;
    /**
     * Stage counter of a miss animation, 0 to 8 in play. The intro reuses it to step through the
     * boat blast images 0 to 4.
     */
    private int fireStage;
    /**
     * Static. It is 1 while a shot may still be offered to the targets, and 0 when no target is
     * mid-hit, which sends the shot down the miss path. It is recomputed on every paint of a shot.
     */
    private static int canFire = 1;
    /**
     * Horizontal offset of the two water tiles; it wraps back to 0 at 176.
     */
    private int seaScroll;
    /**
     * Rounds left, in steps of 5. It is 35 at the start and after each refill, and 5 is taken on
     * each paint that charges a shot. The status panel draws one bullet for every 5.
     */
    private int ammo;
    /**
     * Current level, 1 to 3. It is static so run() on its thread and paint see the same value, and
     * it returns to 1 when a game ends.
     */
    static int level = 1;
    /**
     * Width in pixels of the red loading bar, 0 to 150. The value 0 also tells the loading screen
     * to start the loading thread, so it must be back at 0 before each loading screen.
     */
    private int loadProgress;
    /**
     * Progress through the end of a level: 0 while the statistics run, 1 once FIRE has shown the
     * closing message, and 2 once the 0 key asks paint to move on.
     */
    private int endState;
    /**
     * Intro only. boatFrame counts the sinking steps and also lowers the boat one pixel per step.
     * boatX to boatHeight place the boat and its blast.
     */
    private int boatFrame;
    private int boatX;
    private int boatY;
    private int boatWidth;
    private int boatHeight;
    /**
     * Static and -1 during play. Once a level is won or lost it rises by 1 each paint. Up to 10
     * the game scene still draws, 11 to 20 show the statistics, and above 20 the closing message
     * waits for keys.
     */
    static int phase = -1;
    /**
     * 0 only for the very first load. The loading screen sets it to 1 when loading completes, and
     * from then on run() calls resetGame and carries damage from one level to the next.
     */
    int needsReset;
    /**
     * -1 before the first load, 1 on the loading screen and 0 during play.
     */
    int screenMode;
    /**
     * Kill count that wins a level: 30 bombers on levels 1 and 3, and 30 ships on level 2.
     */
    private int winMark;
    /**
     * Kill banner state. messageHeight grows by 10 each paint up to messageMaxHeight, and
     * messageTimer counts, in tens, the paints the text has been shown, up to 400.
     */
    private int messageHeight;
    private int messageMaxHeight;
    private int messageTimer;
    /**
     * True until a shot fixes its miss position, then false until that shot ends.
     */
    private boolean firstShot;
    private String angleText;
    /**
     * Intro images. The intro paint loads them when null, and hideNotify does not free them.
     */
    private Image menuWindowImage;
    private Image crashImage;
    private Image smallFireImage;
    /**
     * Static sky images. backgroundImage points at one of them and is what play draws behind
     * everything; the intro blast switches it to skyImageAlt.
     */
    static Image skyImage;
    static Image skyImageAlt;
    static Image backgroundImage;
    /**
     * Horizon ships for the air levels. run() loads them for levels 1 and 3 and nulls them for
     * level 2.
     */
    private Image horizonShipImage;
    private Image horizonShipImage2;
    private Image waterImage;
    /**
     * Water splash frames for misses on level 2. run() loads them there, drops them for the other
     * levels, and endGame drops them too.
     */
    private Image splatImage1;
    private Image splatImage2;
    private Image splatImage3;
    private Image splatImage4;
    private Image downUnitImage;
    /**
     * Airburst frames for misses. They are loaded when null on play paints and freed by
     * hideNotify.
     */
    private Image skyBlastImage1;
    private Image skyBlastImage2;
    private Image skyBlastImage3;
    private Image skyBlastImage4;
    /**
     * Frame of the miss blast picked by the stage switch: a splash on level 2 below the top row,
     * and a sky blast everywhere else.
     */
    private Image currentBlastImage;
    /**
     * Status panel images. They are loaded when null on play paints and freed by hideNotify.
     */
    private Image shipSymbolImage;
    private Image damageImage;
    private Image ammoImage;
    private Image angelImage;
    private Image shipPlateImage;
    private Image bulletPlateImage;
    private Image angelPlateImage;
    private Image bulletImage;
    /**
     * Source of every spawn roll; it is shared by all enemies.
     */
    private Random random;
    /**
     * Set by each unpaused FIRE press and cleared on the next paint that draws the shot.
     */
    private boolean fireHeld;
    /**
     * Text that scrolls up in the intro. The seven empty entries push the first real line to y
     * 160, near the bottom of the text window, when scrolling starts.
     */
    private String[] introLines;
    /**
     * True from construction until the text scrolls out or FIRE skips it.
     */
    boolean introActive;
    /**
     * Set by run() on the loading thread once the level's objects are ready. The loading screen
     * waits for this and for a full bar.
     */
    private boolean loaded;
    /**
     * Vertical offset of the intro text, which falls by 2 each paint.
     */
    private int introScrollY;
    
    /**
     * Sets starting values only. Images are loaded later by paint and showNotify, and the intro
     * assigns ship4.shipImage again on every crash paint, after it has loaded the hull image.
     */
    GameCanvas(final BattlelineOkinawa_M2 midlet) {
        super();
        this.paused = false;
        this.finalScore = 5000000;
        this.playing = 0;
        this.finished = 0;
        this.planeX = 0;
        this.planeY = 0;
        this.frameCount = 0;
        this.aimBaseX = 0;
        this.shotX = 0;
        this.aimY = 0;
        this.shotY = 0;
        this.fireStage = 0;
        this.seaScroll = 0;
        this.ammo = 35;
        this.loadProgress = 0;
        this.endState = 0;
        this.boatFrame = 0;
        this.boatX = 0;
        this.boatY = 0;
        this.boatWidth = 0;
        this.boatHeight = 0;
        this.needsReset = 0;
        // screenMode -1 keeps both the loading and play branches of paint idle, so only the intro
        // draws until it ends or FIRE skips it.
        this.screenMode = -1;
        this.winMark = 30;
        this.messageHeight = 0;
        this.messageMaxHeight = 30;
        this.messageTimer = 0;
        this.firstShot = true;
        this.random = new Random();
        this.introLines = new String[] { "", "", "", "", "", "", "", "The Battle of Okinawa", "started in April 1945", "towards the end of", "World War II and", "proved to be a bloody", "battle even by the", "standards of the war", "in the Far East.", "It is here that the", "Americans faced the", "full force of Japans", "Kamikaze attacks.", "The attack took a", "heavy toll on both", "sides with the", "Americans losing over", "12,000 men and Japanese", "losing over 100,000.", "Now experience this", "epic battle for yourself!" };
        this.introActive = true;
        this.midlet = midlet;
        this.screenWidth = 176;
        this.screenHeight = 204;
        this.cannon = new Gunner();
        // ship4 exists before any level loads because the intro animates it. The level 1 load
        // nulls it, and the level 2 load builds a fresh GameSession(3).
        this.ship4 = new GameSession(3);
        this.ship4.shipImage = GameSession.hullImage;
        try {
            GameCanvas.backgroundImage = GameCanvas.skyImage;
        }
        catch (Exception e) {
            System.out.println("Exception in Game Constructor " + e);
        }
    }
    
    /**
     * The platform calls this when the canvas is hidden. It drops the play and cannon images; the
     * status images come back on the next play paint, and the cannon images come back in
     * showNotify. The sky, intro and level images are kept.
     */
    public final void hideNotify() {
        try {
            this.waterImage = null;
            this.downUnitImage = null;
            this.skyBlastImage1 = null;
            this.skyBlastImage2 = null;
            this.skyBlastImage3 = null;
            this.skyBlastImage4 = null;
            this.shipSymbolImage = null;
            this.damageImage = null;
            this.ammoImage = null;
            this.angelImage = null;
            this.shipPlateImage = null;
            this.bulletPlateImage = null;
            this.angelPlateImage = null;
            this.bulletImage = null;
            this.cannon.cannonImage0 = null;
            this.cannon.cannonImage1 = null;
            this.cannon.cannonImage2 = null;
            this.cannon.cannonImage3 = null;
            this.cannon.gunfireImage1 = null;
            this.cannon.gunfireImage2 = null;
            this.cannon.cannonDamage0 = null;
            this.cannon.cannonDamage1 = null;
            this.cannon.cannonDamage2 = null;
            this.cannon.cannonDamage3 = null;
            this.cannon.blastImage1 = null;
            this.cannon.blastImage2 = null;
            this.cannon.blastImage3 = null;
            this.cannon.blastImage4 = null;
            this.cannon.blastImage5 = null;
            this.cannon.blastImage6 = null;
        }
        catch (Exception e) {}
    }
    
    /**
     * Runs when the canvas is shown again and reloads only the cannon images that hideNotify
     * dropped. Each image is loaded only if null, so the first show loads all of them. All loads
     * share one try, so a missing resource (createImage throws IOException) silently leaves it and
     * every later image in the list unloaded.
     */
    public final void showNotify() {
        try {
            if (this.cannon.cannonImage0 == null) {
                this.cannon.cannonImage0 = Image.createImage("/c2-a.png");
            }
            if (this.cannon.cannonImage1 == null) {
                this.cannon.cannonImage1 = Image.createImage("/c3-a.png");
            }
            if (this.cannon.cannonImage2 == null) {
                this.cannon.cannonImage2 = Image.createImage("/c4-a.png");
            }
            if (this.cannon.cannonImage3 == null) {
                this.cannon.cannonImage3 = Image.createImage("/c5-a.png");
            }
            if (this.cannon.gunfireImage1 == null) {
                this.cannon.gunfireImage1 = Image.createImage("/gunfire1.png");
            }
            if (this.cannon.gunfireImage2 == null) {
                this.cannon.gunfireImage2 = Image.createImage("/gunfire2.png");
            }
            if (this.cannon.cannonDamage0 == null) {
                this.cannon.cannonDamage0 = Image.createImage("/c2-b.png");
            }
            if (this.cannon.cannonDamage1 == null) {
                this.cannon.cannonDamage1 = Image.createImage("/c3-b.png");
            }
            if (this.cannon.cannonDamage2 == null) {
                this.cannon.cannonDamage2 = Image.createImage("/c4-b.png");
            }
            if (this.cannon.cannonDamage3 == null) {
                this.cannon.cannonDamage3 = Image.createImage("/c5-b.png");
            }
            if (this.cannon.blastImage1 == null) {
                this.cannon.blastImage1 = Image.createImage("/k-blast1.png");
            }
            if (this.cannon.blastImage2 == null) {
                this.cannon.blastImage2 = Image.createImage("/k-blast2.png");
            }
            if (this.cannon.blastImage3 == null) {
                this.cannon.blastImage3 = Image.createImage("/k-blast3.png");
            }
            if (this.cannon.blastImage4 == null) {
                this.cannon.blastImage4 = Image.createImage("/k-blast4.png");
            }
            if (this.cannon.blastImage5 == null) {
                this.cannon.blastImage5 = Image.createImage("/k-blast5.png");
            }
            if (this.cannon.blastImage6 == null) {
                this.cannon.blastImage6 = Image.createImage("/k-blast6.png");
            }
        }
        catch (Exception e) {}
    }
    
    // Loads the objects and images of the current level on a background thread
    @Override
	public final void run() {
        // Each branch first nulls what the other levels use, then creates or resets this level's
        // objects. loaded is false on entry and true at the end, so the loading screen cannot
        // leave early. This runs on the thread started by the loading screen while paint keeps
        // drawing the bar.
        if (GameCanvas.level == 1) {
            this.loaded = false;
            try {
                // resetGame runs here for every load except the first. It clears kills, spawn odds
                // and shot state before the planes are reused.
                if (this.needsReset == 1) {
                    this.resetGame();
                }
                // Ships, splash frames and kamikazes belong to the other levels and are released
                // here. ship4 is released too, which ends the boat the intro used.
                this.ship1 = null;
                this.ship2 = null;
                this.ship3 = null;
                this.ship4 = null;
                this.splatImage1 = null;
                this.splatImage2 = null;
                this.splatImage3 = null;
                this.splatImage4 = null;
                this.kamikaze1 = null;
                this.kamikaze2 = null;
                this.kamikaze3 = null;
                this.kamikaze4 = null;
                try {
                    // An existing cargo plane is put back at its start (x -12, y 10, not released,
                    // no drop) instead of being rebuilt. Each plane has its own try, so a failure
                    // with one still lets the others load.
                    if (this.cargoPlane == null) {
                        this.cargoPlane = new CargoPlane();
                    }
                    else {
                        this.cargoPlane.released = false;
                        this.cargoPlane.dropState = 0;
                        this.cargoPlane.dropStage = 0;
                        this.cargoPlane.planeX = -12;
                        this.cargoPlane.planeY = 10;
                    }
                }
                catch (Exception e) {
                    System.out.println("plane " + e);
                }
                // Each bomber follows the same pattern: an existing one is grounded with frame 0,
                // bomb frame -1 and no blast. endGame nulls the bombers, so after a finished game
                // they are built anew.
                try {
                    if (this.bomber1 == null) {
                        this.bomber1 = new Bomber();
                    }
                    else {
                        this.bomber1.flying = false;
                        this.bomber1.bomberFrameIndex = 0;
                        this.bomber1.bombFrameIndex = -1;
                        this.bomber1.blastState = 0;
                        this.bomber1.blastStep = 0;
                    }
                }
                catch (Exception e) {
                    System.out.println("b1 " + e);
                }
                try {
                    if (this.bomber2 == null) {
                        this.bomber2 = new Bomber();
                    }
                    else {
                        this.bomber2.flying = false;
                        this.bomber2.bomberFrameIndex = 0;
                        this.bomber2.bombFrameIndex = -1;
                        this.bomber2.blastState = 0;
                        this.bomber2.blastStep = 0;
                    }
                }
                catch (Exception e) {
                    System.out.println("b2 " + e);
                }
                try {
                    if (this.bomber3 == null) {
                        this.bomber3 = new Bomber();
                    }
                    else {
                        this.bomber3.flying = false;
                        this.bomber3.bomberFrameIndex = 0;
                        this.bomber3.bombFrameIndex = -1;
                        this.bomber3.blastState = 0;
                        this.bomber3.blastStep = 0;
                    }
                }
                catch (Exception e) {
                    System.out.println("b3 " + e);
                }
                try {
                    if (this.bomber4 == null) {
                        this.bomber4 = new Bomber();
                    }
                    else {
                        this.bomber4.flying = false;
                        this.bomber4.bomberFrameIndex = 0;
                        this.bomber4.bombFrameIndex = -1;
                        this.bomber4.blastState = 0;
                        this.bomber4.blastStep = 0;
                    }
                }
                catch (Exception e) {
                    System.out.println("b4 " + e);
                }
                try {
                    if (this.bomber5 == null) {
                        this.bomber5 = new Bomber();
                    }
                    else {
                        this.bomber5.flying = false;
                        this.bomber5.bomberFrameIndex = 0;
                        this.bomber5.bombFrameIndex = -1;
                        this.bomber5.blastState = 0;
                        this.bomber5.blastStep = 0;
                    }
                }
                catch (Exception e) {
                    System.out.println("b5 " + e);
                }
                try {
                    // The horizon images are kept across levels 1 and 3 and loaded only when null;
                    // level 2 nulls them.
                    if (this.horizonShipImage == null) {
                        this.horizonShipImage = Image.createImage("/horizonship.png");
                    }
                    if (this.horizonShipImage2 == null) {
                        this.horizonShipImage2 = Image.createImage("/horizonship1.png");
                    }
                }
                catch (Exception e) {
                    System.out.println("horizonship " + e);
                }
                // A level 1 load is a new game, so the damage on every gauge, the shake offsets
                // and the score all start at zero here. Levels 2 and 3 carry the damage over
                // instead.
                GameCanvas.backgroundImage = GameCanvas.skyImage;
                this.messageTimer = 0;
                Bomber.hitCount = 0;
                Bomber.shakeOffset = 0;
                Bomber.spareCounter = 0;
                GameSession.damage = 0;
                GameSession.shakeOffset = 0;
                Kamikaze.kamikazeHits = 0;
                Kamikaze.shakeOffset = 0;
                GameCanvas.score = 0;
                // Set last, after every reset. If anything earlier in this try throws, loaded
                // stays false and the loading screen keeps waiting.
                this.loaded = true;
            }
            catch (Exception e) {
                System.out.println("horizonship plane create " + e);
            }
        }
        else if (GameCanvas.level == 2) {
            this.loaded = false;
            // Level 2 has no planes: the planes and horizon images are dropped.
            this.cargoPlane = null;
            this.bomber1 = null;
            this.bomber2 = null;
            this.bomber3 = null;
            this.bomber4 = null;
            this.bomber5 = null;
            this.horizonShipImage = null;
            this.horizonShipImage2 = null;
            // The ships are built new each time level 2 loads, with constructor arguments 0 to 3,
            // the same numbers later passed to drawShip, updateBlast and drawWreck. No pass or
            // sinking state survives from an earlier game.
            this.ship1 = new GameSession(0);
            this.ship2 = new GameSession(1);
            this.ship3 = new GameSession(2);
            this.ship4 = new GameSession(3);
            try {
                // Splash frames for misses on the water. A missing file only logs, and the later
                // frames in this try stay null.
                if (this.splatImage1 == null) {
                    this.splatImage1 = Image.createImage("/splat1new.png");
                }
                if (this.splatImage2 == null) {
                    this.splatImage2 = Image.createImage("/splat2new.png");
                }
                if (this.splatImage3 == null) {
                    this.splatImage3 = Image.createImage("/splat3new.png");
                }
                if (this.splatImage4 == null) {
                    this.splatImage4 = Image.createImage("/splat4new.png");
                }
            }
            catch (Exception e) {
                System.out.println("splash " + e);
            }
            try {
                this.ship4.fromRight = false;
                this.ship4.fromLeft = false;
                this.ship4.timer = 0;
                this.ship4.sinkDepth = 0;
                this.ship4.sinking = 0;
                this.ship4.blastState = 0;
                this.ship4.blastStep = 0;
            }
            catch (Exception e) {
                System.out.println("WaterBlast Images not Found " + e);
            }
            // The damage taken on level 1 moves into the ship gauge and the bomber counters are
            // zeroed. Example: ending level 1 with Bomber.hitCount 12 starts level 2 with
            // GameSession.damage 12, a 12-pixel red bar.
            if (this.needsReset == 1) {
                this.resetGame();
                GameSession.damage = Bomber.hitCount;
                GameSession.shakeOffset = Bomber.shakeOffset;
                Bomber.hitCount = 0;
                Bomber.shakeOffset = 0;
                Bomber.spareCounter = 0;
            }
            this.loaded = true;
        }
        else if (GameCanvas.level == 3) {
            // Level 3 frees the ships and the splash frames, the splash images that GameSession
            // holds statically included.
            this.loaded = false;
            GameSession.splashImage1 = null;
            GameSession.splashImage2 = null;
            GameSession.splashImage3 = null;
            this.ship1 = null;
            this.ship2 = null;
            this.ship3 = null;
            this.ship4 = null;
            this.splatImage1 = null;
            this.splatImage2 = null;
            this.splatImage3 = null;
            this.splatImage4 = null;
            // Unlike level 1, every plane is created new here, so no state from earlier play
            // survives. The kamikazes exist only from this point.
            this.cargoPlane = new CargoPlane();
            this.bomber1 = new Bomber();
            this.bomber2 = new Bomber();
            this.bomber3 = new Bomber();
            this.bomber4 = new Bomber();
            this.bomber5 = new Bomber();
            this.kamikaze1 = new Kamikaze();
            this.kamikaze2 = new Kamikaze();
            this.kamikaze3 = new Kamikaze();
            this.kamikaze4 = new Kamikaze();
            try {
                if (this.horizonShipImage == null) {
                    this.horizonShipImage = Image.createImage("/horizonship.png");
                }
                if (this.horizonShipImage2 == null) {
                    this.horizonShipImage2 = Image.createImage("/horizonship1.png");
                }
            }
            catch (Exception e) {
                System.out.println("cargoplane images not found " + e);
            }
            // Damage carries on again. Kamikaze.kamikazeHits takes the ship gauge, so the damage
            // reached on level 2 continues in the level 3 bar, which shows Bomber.hitCount plus
            // kamikazeHits.
            if (this.needsReset == 1) {
                this.resetGame();
                Kamikaze.kamikazeHits = GameSession.damage;
                Kamikaze.shakeOffset = GameSession.shakeOffset;
                GameSession.damage = 0;
                GameSession.shakeOffset = 0;
            }
            this.loaded = true;
        }
        try {
            // needsReset is still 0 only on the very first load, so this sets the first game's
            // blast frame, sky and full ammo. Later loads get the sky and ammo from resetGame.
            if (this.needsReset == 0) {
                this.currentBlastImage = this.skyBlastImage1;
                GameCanvas.backgroundImage = GameCanvas.skyImage;
                this.ammo = 35;
            }
        }
        catch (Exception e) {
            System.out.println("Exception in Game Loading " + e);
        }
    }
    
    /**
     * Called for every frame. Each call advances the game one step, so every timer here counts
     * paints. The loading branch runs before the intro and play branches, so a finished load
     * switches to play within the same paint, while a finished intro shows the loading screen from
     * the next paint.
     */
    @Override
	public final void paint(final Graphics graphics) {
        if (!this.paused) {
            if (this.screenMode == 1) {
                try {
                    // A zero bar means a fresh loading screen, so the loading thread starts once
                    // per screen; the bar is above 0 on every later paint.
                    if (this.loadProgress == 0) {
                        new Thread(this).start();
                    }
                    try {
                        // waterImage is dropped so the new level reloads it, and the menu backdrop
                        // is loaded again if play had freed it.
                        this.waterImage = null;
                        if (this.midlet.menu.menuBackImage == null) {
                            this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                        }
                    }
                    catch (Exception e) {}
                    graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("LEVEL " + GameCanvas.level, this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    graphics.drawString("Loading...", this.screenWidth / 2, 170, Graphics.TOP | Graphics.HCENTER);
                    // A white track 150 wide, then a red fill loadProgress wide. At 2 pixels per
                    // paint the bar is full after 75 paints, however fast the thread is.
                    graphics.fillRect(10, 192, 150, 8);
                    graphics.setColor(255, 0, 0);
                    graphics.fillRect(10, 192, this.loadProgress, 8);
                    this.loadProgress += 2;
                    if (this.loadProgress >= 150) {
                        this.loadProgress = 150;
                    }
                    // Play starts only when the bar is full and run() has set loaded, so whichever
                    // comes last decides. The menu images are freed for play, and needsReset
                    // becomes 1 so every later load resets the game.
                    if (this.loadProgress >= 150 && this.loaded) {
                        this.cannon.cannonImage = this.cannon.cannonImage0;
                        this.cannon.currentBlastImage = this.cannon.blastImage6;
                        this.screenMode = 0;
                        this.loadProgress = 150;
                        this.needsReset = 1;
                        this.midlet.menu.menuBackImage = null;
                        this.midlet.menu.titleImage = null;
                    }
                    // Clears any FIRE pressed during loading, the press that skipped the intro
                    // included, so play does not begin with a shot.
                    this.cannon.fireRequest = 0;
                }
                catch (Exception e) {
                    graphics.drawString("Erro..." + e, this.screenWidth / 2, 165, Graphics.TOP | Graphics.HCENTER);
                }
            }
            // Intro: history text scrolling over the plane crashing into the boat
            if (this.introActive) {
                ++this.frameCount;
                // The water scrolls 1 pixel every second paint and wraps at 176. The two copies at
                // seaScroll and seaScroll - 176 together always cover the full width.
                if (this.frameCount % 2 == 0) {
                    ++this.seaScroll;
                }
                if (this.seaScroll >= 176) {
                    this.seaScroll = 0;
                }
                graphics.setColor(0xFFFFFF);
                try {
                    // The intro loads everything it needs when null, including the boat and blast
                    // images that GameSession keeps statically. A failing load is swallowed and
                    // leaves the rest of the list unloaded.
                    if (this.midlet.menu.menuBackImage == null) {
                        this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                    }
                    if (this.menuWindowImage == null) {
                        this.menuWindowImage = Image.createImage("/menuwindo.png");
                    }
                    if (this.waterImage == null) {
                        this.waterImage = Image.createImage("/waternew1.png");
                    }
                    if (this.crashImage == null) {
                        this.crashImage = Image.createImage("/planecrash.png");
                    }
                    if (this.smallFireImage == null) {
                        this.smallFireImage = Image.createImage("/smallfire4.png");
                    }
                    if (GameSession.hullImage == null) {
                        GameSession.hullImage = Image.createImage("/boat3.png");
                    }
                    if (GameSession.damagedImage == null) {
                        GameSession.damagedImage = Image.createImage("/boat3-a.png");
                    }
                    if (GameSession.sinkingImage == null) {
                        GameSession.sinkingImage = Image.createImage("/boat3-b.png");
                    }
                    if (GameSession.wreckImage == null) {
                        GameSession.wreckImage = Image.createImage("/boat3-c.png");
                    }
                    if (GameSession.boatBlastImage1 == null) {
                        GameSession.boatBlastImage1 = Image.createImage("/boat3blast1.png");
                    }
                    if (GameSession.boatBlastImage2 == null) {
                        GameSession.boatBlastImage2 = Image.createImage("/boat3blast2.png");
                    }
                    if (GameSession.boatBlastImage3 == null) {
                        GameSession.boatBlastImage3 = Image.createImage("/boat3blast3.png");
                    }
                    if (GameSession.boatBlastImage4 == null) {
                        GameSession.boatBlastImage4 = Image.createImage("/boat3blast4.png");
                    }
                    if (GameSession.boatBlastImage5 == null) {
                        GameSession.boatBlastImage5 = Image.createImage("/boat3blast5.png");
                    }
                }
                catch (Exception e) {}
                graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // Limits the intro scene to the top 81 rows so the text window below stays clear.
                // The setClip after the scene restores the full screen.
                graphics.setClip(0, 0, 180, 81);
                graphics.drawImage(this.menuWindowImage, 8, 90, Graphics.BOTTOM | Graphics.LEFT);
                try {
                    if (GameCanvas.skyImage == null) {
                        GameCanvas.skyImage = Image.createImage("/sky1.png");
                    }
                    if (GameCanvas.skyImageAlt == null) {
                        GameCanvas.skyImageAlt = Image.createImage("/sky2.png");
                    }
                }
                catch (Exception e) {}
                // The sky and two water tiles, the water at y 55, are drawn inside the 81-row
                // clip.
                graphics.drawImage(GameCanvas.skyImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.waterImage, this.seaScroll, 55, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.waterImage, this.seaScroll - 176, 55, Graphics.TOP | Graphics.LEFT);
                // The boat is drawn whole for the first 76 paints, while the text offset is still
                // at or above -150. After that the crash sequence runs each paint.
                if (this.introScrollY >= -150) {
                    graphics.drawImage(GameSession.hullImage, 43, 74, Graphics.BOTTOM | Graphics.LEFT);
                }
                else if (this.introScrollY < -150) {
                    // The plane is drawn while planeY is below 45. At 4 pixels per paint that
                    // covers 12 paints (planeY 0 to 44), and the crash image is last drawn at (65,
                    // 36).
                    if (this.planeY < 45) {
                        graphics.drawImage(this.crashImage, 10 + this.planeX, -8 + this.planeY, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.smallFireImage, 20 + this.planeX, -18 + this.planeY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Every crash paint starts from the whole hull. The steps below swap in the
                    // damaged, sinking or wreck image according to boatFrame.
                    this.ship4.shipImage = GameSession.hullImage;
                    this.boatX = 43;
                    this.boatY = 74;
                    this.boatWidth = this.ship4.shipImage.getWidth();
                    this.boatHeight = this.ship4.shipImage.getHeight();
                    // planeY passes 45 on the 13th crash paint (planeY 48), which is the impact.
                    // While boatFrame is 0 to 9 the damaged boat is shown.
                    if (this.planeY > 45 && this.boatFrame <= 9) {
                        this.ship4.shipImage = GameSession.damagedImage;
                        this.aimY = 70;
                        ++this.boatFrame;
                    }
                    // From boatFrame 10 the boat is drawn with base y 70 and the clip is cut to
                    // row 74, so as boatFrame grows the boat slides below the waterline and out of
                    // sight.
                    if (this.boatFrame >= 10 && this.boatFrame < 15) {
                        this.ship4.shipImage = GameSession.sinkingImage;
                        this.boatY = 70;
                        ++this.boatFrame;
                        graphics.setClip(0, 0, 180, 74);
                    }
                    else if (this.boatFrame >= 15 && this.boatFrame <= 25) {
                        ++this.boatFrame;
                        this.ship4.shipImage = GameSession.wreckImage;
                        this.boatY = 70;
                        graphics.setClip(0, 0, 180, 74);
                    }
                    // boatFrame is added to y, lowering the boat one pixel per step from the
                    // impact on. Above 25 the boat is no longer drawn.
                    if (this.boatFrame <= 25) {
                        graphics.drawImage(this.ship4.shipImage, this.boatX, this.boatY + this.boatFrame, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    // The blast frames play on the first five impact paints (fireStage 0 to 4)
                    // while boatFrame is under 15, and the counter then stops at 5. Play does not
                    // inherit this, because its first paint without a shot sets fireStage to 0.
                    if (this.planeY > 45 && this.boatFrame < 15) {
                        if (this.fireStage <= 4) {
                            switch (this.fireStage) {
                                case 0: {
                                    GameSession.currentBlastImage = GameSession.boatBlastImage1;
                                    break;
                                }
                                case 1: {
                                    GameSession.currentBlastImage = GameSession.boatBlastImage2;
                                    break;
                                }
                                case 2: {
                                    GameSession.currentBlastImage = GameSession.boatBlastImage3;
                                    break;
                                }
                                case 3: {
                                    GameSession.currentBlastImage = GameSession.boatBlastImage4;
                                    break;
                                }
                                case 4: {
                                    GameSession.currentBlastImage = GameSession.boatBlastImage5;
                                    break;
                                }
                            }
                            // backgroundImage is switched here, not the intro's own sky, which is
                            // drawn from skyImage directly. Play draws backgroundImage, and the
                            // else branch below restores skyImage once the blast window ends.
                            try {
                                GameCanvas.backgroundImage = GameCanvas.skyImageAlt;
                                // The blast's bottom-left corner sits at the boat's
                                // horizontal middle, half a boat height above its bottom, sinking
                                // with it.
                                graphics.drawImage(GameSession.currentBlastImage, this.boatX + this.boatWidth / 2, this.boatY - this.boatHeight / 2 + this.boatFrame, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            catch (Exception e) {
                                System.out.println("Exception Caught");
                            }
                            ++this.fireStage;
                        }
                    }
                    else {
                        GameCanvas.backgroundImage = GameCanvas.skyImage;
                    }
                    // The plane keeps moving after it vanishes; after the impact only planeY is
                    // tested.
                    this.planeX += 5;
                    this.planeY += 4;
                }
                graphics.setClip(0, 0, 176, 204);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                this.introScrollY -= 2;
                graphics.setClip(0, 100, 176, 102);
                for (int i = 0; i < this.introLines.length; ++i) {
                    graphics.drawString(this.introLines[i], this.screenWidth / 2, 20 + this.introScrollY + i * 20, Graphics.TOP | Graphics.HCENTER);
                }
                graphics.setClip(0, 0, 176, 204);
                // 27 lines times 15 is 405, so the intro ends once the offset drops below -455,
                // that is at -456 after 228 paints. The last line is then at y 84, above the text
                // clip. waterImage and the counters are reset, and screenMode 1 opens the loading
                // screen on the next paint.
                if (this.introScrollY + this.introLines.length * 15 < -50) {
                    this.introActive = false;
                    this.waterImage = null;
                    this.loadProgress = 0;
                    this.boatFrame = 0;
                    this.planeX = 0;
                    this.planeY = 0;
                    this.screenMode = 1;
                    this.introScrollY = 0;
                }
            }
            if (this.screenMode == 0) {
                try {
                    // When ammoImage is null (the first play paint, or any play paint after
                    // hideNotify) the menu images are freed as well. Each status image is loaded
                    // only if missing, and a failure is swallowed.
                    if (this.ammoImage == null) {
                        this.midlet.menu.menuBackImage = null;
                        this.midlet.menu.titleImage = null;
                        this.ammoImage = Image.createImage("/ammo.png");
                    }
                    if (GameCanvas.skyImage == null) {
                        GameCanvas.skyImage = Image.createImage("/sky1.png");
                    }
                    if (GameCanvas.skyImageAlt == null) {
                        GameCanvas.skyImageAlt = Image.createImage("/sky2.png");
                    }
                    if (this.downUnitImage == null) {
                        this.downUnitImage = Image.createImage("/downunit.png");
                    }
                    if (this.skyBlastImage1 == null) {
                        this.skyBlastImage1 = Image.createImage("/skyblast1.png");
                    }
                    if (this.skyBlastImage2 == null) {
                        this.skyBlastImage2 = Image.createImage("/skyblast2.png");
                    }
                    if (this.skyBlastImage3 == null) {
                        this.skyBlastImage3 = Image.createImage("/skyblast3.png");
                    }
                    if (this.skyBlastImage4 == null) {
                        this.skyBlastImage4 = Image.createImage("/skyblast4.png");
                    }
                    if (this.shipSymbolImage == null) {
                        this.shipSymbolImage = Image.createImage("/shipsymbol.png");
                    }
                    if (this.damageImage == null) {
                        this.damageImage = Image.createImage("/damage.png");
                    }
                    if (this.angelImage == null) {
                        this.angelImage = Image.createImage("/angel.png");
                    }
                    if (this.shipPlateImage == null) {
                        this.shipPlateImage = Image.createImage("/shipplate.png");
                    }
                    if (this.bulletPlateImage == null) {
                        this.bulletPlateImage = Image.createImage("/bulletplate.png");
                    }
                    if (this.angelPlateImage == null) {
                        this.angelPlateImage = Image.createImage("/angelplate.png");
                    }
                    if (this.bulletImage == null) {
                        this.bulletImage = Image.createImage("/bullet.png");
                    }
                }
                catch (Exception e) {}
                ++this.frameCount;
                // A full bar left by the loading screen is cleared here, so the next loading
                // screen starts its thread again.
                if (this.loadProgress == 150) {
                    this.loadProgress = 0;
                }
                // The scene is drawn only while phase is at most 10. Later paints belong to the
                // statistics and closing screens.
                if (GameCanvas.phase <= 10) {
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 208);
                    graphics.drawImage(GameCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                // The sea scrolls as in the intro: one pixel every second paint, wrapping at 176.
                if (this.seaScroll >= 176) {
                    this.seaScroll = 0;
                }
                if (this.frameCount % 2 == 0) {
                    ++this.seaScroll;
                }
                // The air levels show three horizon ships and water at y 105. Level 2 draws its
                // water at y 55 instead, higher on the screen.
                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && GameCanvas.phase <= 10) {
                    try {
                        if (this.waterImage == null) {
                            this.waterImage = Image.createImage("/waternew1.png");
                        }
                    }
                    catch (Exception e) {}
                    graphics.drawImage(this.horizonShipImage2, 30, 92, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.horizonShipImage, 80, 92, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.horizonShipImage2, 115, 92, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.waterImage, this.seaScroll, 105, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.waterImage, this.seaScroll - 176, 105, Graphics.TOP | Graphics.LEFT);
                }
                else if (GameCanvas.level == 2 && GameCanvas.phase <= 10 && this.screenMode != 1) {
                    try {
                        if (this.waterImage == null) {
                            this.waterImage = Image.createImage("/waternew1.png");
                        }
                    }
                    catch (Exception e) {}
                    graphics.drawImage(this.waterImage, this.seaScroll, 55, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.waterImage, this.seaScroll - 176, 55, Graphics.TOP | Graphics.LEFT);
                }
                if (GameCanvas.level == 3 && GameCanvas.phase <= 10 && this.screenMode != 1) {
                    try {
                        // Math.abs of nextInt() % 200 lies in 0 to 199, and each nonzero value
                        // comes from both a positive and a negative remainder, so each kamikaze's
                        // value (1 to 4) comes up about 1 time in 100. Launching sets the shared
                        // Kamikaze.active, so at most one kamikaze launches per paint and none
                        // while one is active. Only a kamikaze that is not launched and is at
                        // frame 0 can start.
                        if (Math.abs(this.random.nextInt() % 200) == 1 && !Kamikaze.active && !this.kamikaze1.launched && this.kamikaze1.frameIndex == 0) {
                            Kamikaze.active = true;
                            this.kamikaze1.launched = true;
                            this.kamikaze1.targetShift = 4;
                        }
                        // A kamikaze is drawn only while both the shared active flag and its own
                        // launched flag are set, each with its own fixed arguments to
                        // drawKamikaze.
                        if (Kamikaze.active && this.kamikaze1.launched) {
                            this.kamikaze1.drawKamikaze(graphics, 0, 1);
                        }
                        if (Math.abs(this.random.nextInt() % 200) == 2 && !Kamikaze.active && !this.kamikaze2.launched && this.kamikaze2.frameIndex == 0) {
                            Kamikaze.active = true;
                            this.kamikaze2.launched = true;
                            this.kamikaze2.targetShift = 1;
                        }
                        if (Kamikaze.active && this.kamikaze2.launched) {
                            this.kamikaze2.drawKamikaze(graphics, -80, 1);
                        }
                        if (Math.abs(this.random.nextInt() % 200) == 3 && !Kamikaze.active && !this.kamikaze3.launched && this.kamikaze3.frameIndex == 0) {
                            Kamikaze.active = true;
                            this.kamikaze3.launched = true;
                            this.kamikaze3.targetShift = 0;
                        }
                        if (Kamikaze.active && this.kamikaze3.launched) {
                            this.kamikaze3.drawKamikaze(graphics, 0, 2);
                        }
                        if (Math.abs(this.random.nextInt() % 200) == 4 && !Kamikaze.active && !this.kamikaze4.launched && this.kamikaze4.frameIndex == 0) {
                            Kamikaze.active = true;
                            this.kamikaze4.launched = true;
                            this.kamikaze4.targetShift = 3;
                        }
                        if (Kamikaze.active && this.kamikaze4.launched) {
                            this.kamikaze4.drawKamikaze(graphics, 85, 2);
                        }
                        // Phase values 2 and 3 are cleared after drawing, so the routing below
                        // sees the kamikaze idle (phase 0) again. kamikaze1 spends one paint at 3
                        // first.
                        if (this.kamikaze1.phase == 2) {
                            ++this.kamikaze1.phase;
                        }
                        else if (this.kamikaze1.phase == 3) {
                            this.kamikaze1.phase = 0;
                        }
                        if (this.kamikaze2.phase == 2) {
                            this.kamikaze2.phase = 0;
                        }
                        else if (this.kamikaze2.phase == 3) {
                            this.kamikaze2.phase = 0;
                        }
                        if (this.kamikaze3.phase == 2) {
                            this.kamikaze3.phase = 0;
                        }
                        else if (this.kamikaze3.phase == 3) {
                            this.kamikaze3.phase = 0;
                        }
                        if (this.kamikaze4.phase == 2) {
                            this.kamikaze4.phase = 0;
                        }
                        else if (this.kamikaze4.phase == 3) {
                            this.kamikaze4.phase = 0;
                        }
                    }
                    catch (Exception e) {
                        System.out.println("Excepiton in kk drawing " + e);
                    }
                }
                else if (GameCanvas.level == 2 && GameCanvas.phase <= 10 && this.screenMode != 1) {
                    try {
                        // Each ship has one value that starts its first pass and another that
                        // starts its second, 1 to 8 across the four ships. spawnRate therefore
                        // has to stay above 8 for ship4's second pass to be reachable.
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 7 && !this.ship4.fromRight && !this.ship4.fromLeft) {
                            this.ship4.fromRight = true;
                        }
                        // A ship on a pass is drawn each paint with its number, 1 for a fromRight
                        // pass or 2 for fromLeft, and the cannon. A ship starts a new pass only
                        // when neither flag is set.
                        if (this.ship4.fromRight) {
                            this.ship4.drawShip(graphics, 3, 1, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 8 && !this.ship4.fromRight && !this.ship4.fromLeft) {
                            this.ship4.fromLeft = true;
                        }
                        if (this.ship4.fromLeft) {
                            this.ship4.drawShip(graphics, 3, 2, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 1 && !this.ship1.fromRight && !this.ship1.fromLeft) {
                            this.ship1.fromRight = true;
                        }
                        if (this.ship1.fromRight) {
                            this.ship1.drawShip(graphics, 0, 1, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 2 && !this.ship1.fromRight && !this.ship1.fromLeft) {
                            this.ship1.fromLeft = true;
                        }
                        if (this.ship1.fromLeft) {
                            this.ship1.drawShip(graphics, 0, 2, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 3 && !this.ship2.fromRight && !this.ship2.fromLeft) {
                            this.ship2.fromRight = true;
                        }
                        if (this.ship2.fromRight) {
                            this.ship2.drawShip(graphics, 1, 1, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 4 && !this.ship2.fromRight && !this.ship2.fromLeft) {
                            this.ship2.fromLeft = true;
                        }
                        if (this.ship2.fromLeft) {
                            this.ship2.drawShip(graphics, 1, 2, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 5 && !this.ship3.fromRight && !this.ship3.fromLeft) {
                            this.ship3.fromRight = true;
                        }
                        if (this.ship3.fromRight) {
                            this.ship3.drawShip(graphics, 2, 1, this.cannon);
                        }
                        if (Math.abs(this.random.nextInt() % GameSession.spawnRate) == 6 && !this.ship3.fromRight && !this.ship3.fromLeft) {
                            this.ship3.fromLeft = true;
                        }
                        if (this.ship3.fromLeft) {
                            this.ship3.drawShip(graphics, 2, 2, this.cannon);
                        }
                        // As with the planes, blastState 2 becomes 3 and then 0 over two paints,
                        // returning the ship to the idle state that the routing below tests for.
                        if (this.ship4.blastState == 2) {
                            ++this.ship4.blastState;
                        }
                        else if (this.ship4.blastState == 3) {
                            this.ship4.blastState = 0;
                        }
                        if (this.ship1.blastState == 2) {
                            ++this.ship1.blastState;
                        }
                        else if (this.ship1.blastState == 3) {
                            this.ship1.blastState = 0;
                        }
                        if (this.ship2.blastState == 2) {
                            ++this.ship2.blastState;
                        }
                        else if (this.ship2.blastState == 3) {
                            this.ship2.blastState = 0;
                        }
                        if (this.ship3.blastState == 2) {
                            ++this.ship3.blastState;
                        }
                        else if (this.ship3.blastState == 3) {
                            this.ship3.blastState = 0;
                        }
                    }
                    catch (Exception e) {
                        System.out.println("Ship " + e);
                    }
                }
                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && GameCanvas.phase <= 10 && this.screenMode != 1) {
                    try {
                        // Math.abs(nextInt() % spawnRate) lies in 0..spawnRate-1, so each bomber
                        // starts with roughly a 1 in spawnRate chance per paint. bomber5 waits
                        // for the value 5, so spawnRate has to stay above 5 or it never appears.
                        // A zero range would throw ArithmeticException, which this try only logs.
                        if (Math.abs(this.random.nextInt() % Bomber.spawnRate) == 1 && !this.bomber1.flying && this.bomber1.bomberFrameIndex == 0) {
                            // Only a grounded bomber at frame 0 can launch. It gets its
                            // targetShift, bomb frame 0 and a bomb starting at y 88.
                            this.bomber1.flying = true;
                            this.bomber1.targetShift = 2;
                            this.bomber1.bombFrameIndex = 0;
                            this.bomber1.bombY = 88;
                        }
                        // Each bomber is drawn with its own fixed second argument, from -50 to 52.
                        // Its bomb is drawn only from bomber frame 16 on and only during play
                        // (phase -1), and after the bomber stops flying the bomb still draws while
                        // blastState is at least 1.
                        if (this.bomber1.flying) {
                            this.bomber1.drawBomber(graphics, 0);
                            if (this.bomber1.bomberFrameIndex >= 16 && GameCanvas.phase == -1) {
                                this.bomber1.drawBomb(graphics);
                            }
                        }
                        if (!this.bomber1.flying && this.bomber1.blastState >= 1 && GameCanvas.phase == -1) {
                            this.bomber1.drawBomb(graphics);
                        }
                        if (Math.abs(this.random.nextInt() % Bomber.spawnRate) == 2 && !this.bomber2.flying && this.bomber2.bomberFrameIndex == 0) {
                            this.bomber2.flying = true;
                            this.bomber2.targetShift = 3;
                            this.bomber2.bombFrameIndex = 0;
                            this.bomber2.bombY = 88;
                        }
                        if (this.bomber2.flying) {
                            this.bomber2.drawBomber(graphics, 25);
                            if (this.bomber2.bomberFrameIndex >= 16 && GameCanvas.phase == -1) {
                                this.bomber2.drawBomb(graphics);
                            }
                        }
                        if (!this.bomber2.flying && this.bomber2.blastState >= 1 && GameCanvas.phase == -1) {
                            this.bomber2.drawBomb(graphics);
                        }
                        if (Math.abs(this.random.nextInt() % Bomber.spawnRate) == 3 && !this.bomber3.flying && this.bomber3.bomberFrameIndex == 0) {
                            this.bomber3.flying = true;
                            this.bomber3.targetShift = 1;
                            this.bomber3.bombFrameIndex = 0;
                            this.bomber3.bombY = 88;
                        }
                        if (this.bomber3.flying) {
                            this.bomber3.drawBomber(graphics, -25);
                            if (this.bomber3.bomberFrameIndex >= 16 && GameCanvas.phase == -1) {
                                this.bomber3.drawBomb(graphics);
                            }
                        }
                        if (!this.bomber3.flying && this.bomber3.blastState >= 1 && GameCanvas.phase == -1) {
                            this.bomber3.drawBomb(graphics);
                        }
                        if (Math.abs(this.random.nextInt() % Bomber.spawnRate) == 4 && !this.bomber4.flying && this.bomber4.bomberFrameIndex == 0) {
                            this.bomber4.flying = true;
                            this.bomber4.targetShift = 4;
                            this.bomber4.bombFrameIndex = 0;
                            this.bomber4.bombY = 88;
                        }
                        if (this.bomber4.flying) {
                            this.bomber4.drawBomber(graphics, 52);
                            if (this.bomber4.bomberFrameIndex >= 16 && GameCanvas.phase == -1) {
                                this.bomber4.drawBomb(graphics);
                            }
                        }
                        if (!this.bomber4.flying && this.bomber4.blastState >= 1 && GameCanvas.phase == -1) {
                            this.bomber4.drawBomb(graphics);
                        }
                        if (Math.abs(this.random.nextInt() % Bomber.spawnRate) == 5 && !this.bomber5.flying && this.bomber5.bomberFrameIndex == 0) {
                            this.bomber5.flying = true;
                            this.bomber5.targetShift = 0;
                            this.bomber5.bombFrameIndex = 0;
                            this.bomber5.bombY = 88;
                        }
                        if (this.bomber5.flying) {
                            this.bomber5.drawBomber(graphics, -50);
                            if (this.bomber5.bomberFrameIndex >= 16 && GameCanvas.phase == -1) {
                                this.bomber5.drawBomb(graphics);
                            }
                        }
                        if (!this.bomber5.flying && this.bomber5.blastState >= 1 && GameCanvas.phase == -1) {
                            this.bomber5.drawBomb(graphics);
                        }
                    }
                    catch (Exception e) {
                        System.out.println("bomberdraw " + e);
                    }
                    try {
                        // The cargo plane is released when abs(nextInt() % 50) is 6, which is
                        // about 1 chance in 25 per paint, and it is drawn on every paint while
                        // released stays true.
                        if (Math.abs(this.random.nextInt() % 50) == 6 && !this.cargoPlane.released) {
                            this.cargoPlane.released = true;
                        }
                        if (this.cargoPlane.released) {
                            this.cargoPlane.drawFlight(graphics);
                        }
                    }
                    catch (Exception e) {
                        System.out.println("cargodraw " + e);
                    }
                    try {
                        // Bomber blastState 2 and 3 follow a hit and are cleared here, so the next
                        // shot can register against any bomber.
                        if (this.bomber1.blastState == 2) {
                            ++this.bomber1.blastState;
                        }
                        else if (this.bomber1.blastState == 3) {
                            this.bomber1.blastState = 0;
                        }
                        if (this.bomber2.blastState == 2) {
                            this.bomber2.blastState = 0;
                        }
                        else if (this.bomber2.blastState == 3) {
                            this.bomber2.blastState = 0;
                        }
                        if (this.bomber3.blastState == 2) {
                            this.bomber3.blastState = 0;
                        }
                        else if (this.bomber3.blastState == 3) {
                            this.bomber3.blastState = 0;
                        }
                        if (this.bomber4.blastState == 2) {
                            this.bomber4.blastState = 0;
                        }
                        else if (this.bomber4.blastState == 3) {
                            this.bomber4.blastState = 0;
                        }
                        if (this.bomber5.blastState == 2) {
                            ++this.bomber5.blastState;
                        }
                        else if (this.bomber5.blastState == 3) {
                            this.bomber5.blastState = 0;
                        }
                    }
                    catch (Exception e) {
                        System.out.println("bflags " + e);
                    }
                    try {
                        // Cargo plane dropState 2 to 4 follow a hit. At 4 it returns to 0, and
                        // clearing the cannon's fireRequest ends the shot.
                        if (this.cargoPlane.dropState > 1 && this.cargoPlane.dropState < 4) {
                            ++this.cargoPlane.dropState;
                        }
                        else if (this.cargoPlane.dropState == 4) {
                            this.cargoPlane.dropState = 0;
                            this.cannon.fireRequest = 0;
                        }
                    }
                    catch (Exception e) {
                        System.out.println("phit " + e);
                    }
                }
                try {
                    // fireRequest 1 means a shot is in progress. drawGunfire alternates with
                    // drawCannon every second paint while ammo remains; with no ammo only
                    // drawCannon is used.
                    if (this.cannon.fireRequest == 1 && GameCanvas.phase == -1) {
                        if (this.frameCount % 2 == 0) {
                            if (this.ammo > 0) {
                                this.cannon.drawGunfire(graphics);
                            }
                            else {
                                this.cannon.drawCannon(graphics);
                            }
                        }
                        else {
                            this.cannon.drawCannon(graphics);
                        }
                        if (this.fireHeld) {
                            this.fireHeld = false;
                        }
                    }
                    else if (this.cannon.fireRequest <= 1 && GameCanvas.phase <= 10 && this.screenMode != 1) {
                        // Reached with no shot in progress, or with a shot after the level has
                        // ended (phase above -1). In either case the idle cannon is drawn until
                        // phase passes 10.
                        this.cannon.drawCannon(graphics);
                    }
                }
                catch (Exception e) {
                    System.out.println("Canon " + e);
                }
                // Everything down to the miss handling runs only on paints while a shot is
                // requested. fireRequest returns to 0 at the end of a miss, in the cargo plane's
                // hit cleanup, on the loading screen and at level ends.
                if (this.cannon.fireRequest == 1) {
                    // Ammo is charged on the paint at fireStage 1 of a miss, or while any of the
                    // shared Bomber, CargoPlane, GameSession or Kamikaze flags tested here is
                    // raised. From 35, seven charges of 5 empty the gun.
                    if ((this.fireStage == 1 || Bomber.bombFlag == 1 || CargoPlane.dropReady == 1 || GameSession.stateFlag == 2 || Kamikaze.hitFlag == 1) && this.ammo > 0) {
                        this.ammo -= 5;
                    }
                    else if (this.fireStage <= 7 && this.ammo == 0) {
                        // An empty gun refills to 35 at once. Below stage 8, canFire also drops to
                        // 0, so no target is offered this paint's shot unless one is already
                        // mid-hit.
                        GameCanvas.canFire = 0;
                        this.ammo = 35;
                    }
                    else if (this.fireStage == 8 && this.ammo == 0) {
                        this.ammo = 35;
                    }
                    // After the 10th and 20th kill, bombers start appearing more often: spawnRate
                    // goes 80, then 50, then 20. The flags are cleared so the drop happens only
                    // once per milestone. Setting messageTimer to 0 rearms the banner.
                    if ((Bomber.totalHits == 10 || Bomber.totalHits == 20) && (Bomber.scoreFlag || Kamikaze.scoreFlag)) {
                        Bomber.spawnRate -= 30;
                        Bomber.scoreFlag = false;
                        Kamikaze.scoreFlag = false;
                        this.messageTimer = 0;
                    }
                    // The same milestone rule for ships: spawnRate goes 40, then 30, then 20.
                    if ((GameSession.shipKills == 10 || GameSession.shipKills == 20) && GameSession.bonusFlag) {
                        GameSession.spawnRate -= 10;
                        GameSession.bonusFlag = false;
                        this.messageTimer = 0;
                    }
                    // Level 1 resolves shots only until 30 kills, a full damage gauge, or phase
                    // passing 10. A shot is offered to the targets when the gun can fire with ammo
                    // left, or while some target is mid-hit (blastState or dropState 1).
                    if (GameCanvas.level == 1 && Bomber.totalHits != this.winMark && GameCanvas.phase <= 10 && Bomber.hitCount < 40) {
                        if ((GameCanvas.canFire == 1 && this.ammo > 0) || this.bomber1.blastState == 1 || this.bomber2.blastState == 1 || this.bomber3.blastState == 1 || this.bomber4.blastState == 1 || this.bomber5.blastState == 1 || this.cargoPlane.dropState == 1) {
                            // Each target's hit code runs only while every other target is idle
                            // (state 0), so a target takes the shot only while no other is
                            // mid-hit. Bombers past frame 22 are not offered the shot.
                            if (this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber1.bomberFrameIndex <= 22) {
                                this.bomber1.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber2.bomberFrameIndex <= 22) {
                                this.bomber2.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber2.blastState == 0 && this.bomber1.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber3.bomberFrameIndex <= 22) {
                                this.bomber3.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber1.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber4.bomberFrameIndex <= 22) {
                                this.bomber4.updateBlast(graphics, this.cannon);
                            }
                            // The cargo plane is skipped while bomber5 is mid-hit with targetElevation
                            // 1.
                            if (this.cargoPlane.released && (this.bomber5.blastState != 1 || this.bomber5.targetElevation != 1) && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.bomber1.blastState == 0) {
                                this.cargoPlane.drawDrop(graphics, this.cannon);
                            }
                            if ((this.cargoPlane.dropState == 0 || this.bomber5.targetElevation == 1) && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber1.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber5.bomberFrameIndex <= 22) {
                                this.bomber5.updateBlast(graphics, this.cannon);
                            }
                            else if ((this.bomber5.targetElevation < 1 || this.bomber5.targetElevation > 1) && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber1.blastState == 0 && this.cargoPlane.dropState == 0 && this.bomber5.bomberFrameIndex <= 22) {
                                this.bomber5.updateBlast(graphics, this.cannon);
                            }
                        }
                        else if (this.ammo == 0 && GameCanvas.canFire == 0) {
                            GameCanvas.canFire = 1;
                        }
                    }
                    else if (GameCanvas.level == 2 && GameSession.shipKills != this.winMark && this.screenMode != 1 && GameSession.damage < 40) {
                        // Level 2 offers shots to the ships by the same rule, as long as fewer
                        // than 30 ships are sunk and the ship gauge is under 40.
                        if ((GameCanvas.canFire == 1 && this.ammo > 0) || this.ship1.blastState == 1 || this.ship2.blastState == 1 || this.ship3.blastState == 1 || this.ship4.blastState == 1) {
                            // ship4 and ship3 take no further shots once their sinking value
                            // exceeds 1; ships 1 and 2 have no such check.
                            if (this.ship4.sinking <= 1 && this.ship1.blastState == 0 && this.ship2.blastState == 0 && this.ship3.blastState == 0) {
                                this.ship4.updateBlast(graphics, this.cannon, 3);
                            }
                            if (this.ship2.blastState == 0 && this.ship3.blastState == 0 && this.ship4.blastState == 0) {
                                this.ship1.updateBlast(graphics, this.cannon, 0);
                            }
                            if (this.ship1.blastState == 0 && this.ship3.blastState == 0 && this.ship4.blastState == 0) {
                                this.ship2.updateBlast(graphics, this.cannon, 1);
                            }
                            if (this.ship3.sinking <= 1 && this.ship1.blastState == 0 && this.ship2.blastState == 0 && this.ship4.blastState == 0) {
                                this.ship3.updateBlast(graphics, this.cannon, 2);
                            }
                        }
                        else if (this.ammo == 0 && GameCanvas.canFire == 0) {
                            GameCanvas.canFire = 1;
                        }
                    }
                    else if (GameCanvas.level == 3 && Bomber.totalHits != this.winMark && this.screenMode != 1 && Bomber.hitCount + Kamikaze.kamikazeHits < 40) {
                        // Level 3 offers shots in this order: kamikazes 1 and 4, bombers 4, 2 and
                        // 1, kamikazes 2 and 3, the cargo plane, bomber3 and bomber5. Each call
                        // needs the others idle, a kamikaze counting as idle at phase 0. The loss
                        // test adds both damage counters against the single limit of 40.
                        if ((GameCanvas.canFire == 1 && this.ammo > 0) || this.kamikaze1.phase == 1 || this.kamikaze2.phase == 1 || this.kamikaze3.phase == 1 || this.kamikaze4.phase == 1 || this.bomber1.blastState == 1 || this.bomber2.blastState == 1 || this.bomber3.blastState == 1 || this.bomber4.blastState == 1 || this.bomber5.blastState == 1 || this.cargoPlane.dropState == 1) {
                            if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.kamikaze1.attack(graphics, this.cannon, 1);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0) {
                                this.kamikaze4.attack(graphics, this.cannon, 2);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.bomber4.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.bomber2.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.bomber1.updateBlast(graphics, this.cannon);
                            }
                            if (this.kamikaze1.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0 && this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0) {
                                this.kamikaze2.attack(graphics, this.cannon, 1);
                            }
                            if (this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze4.phase == 0 && this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0) {
                                this.kamikaze3.attack(graphics, this.cannon, 2);
                            }
                            if (this.cargoPlane.released && (this.bomber5.blastState != 1 || this.bomber5.targetElevation != 1) && this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.cargoPlane.drawDrop(graphics, this.cannon);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0 && this.cargoPlane.dropState == 0) {
                                this.bomber3.updateBlast(graphics, this.cannon);
                            }
                            if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && (this.cargoPlane.dropState == 0 || this.bomber5.targetElevation != 1) && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.bomber5.updateBlast(graphics, this.cannon);
                            }
                            else if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && (this.bomber5.targetElevation < 1 || this.bomber5.targetElevation > 1) && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0) {
                                this.bomber5.updateBlast(graphics, this.cannon);
                            }
                        }
                        else if (this.ammo == 0 && GameCanvas.canFire == 0) {
                            GameCanvas.canFire = 1;
                        }
                    }
                    // After routing, canFire is recomputed: 0 when no target is mid-hit, which
                    // sends this shot down the miss path below, and 1 when some target holds it.
                    if (GameCanvas.level == 1 && Bomber.totalHits != this.winMark) {
                        if (this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0) {
                            GameCanvas.canFire = 0;
                        }
                        else {
                            GameCanvas.canFire = 1;
                        }
                    }
                    else if (GameCanvas.level == 2 && GameSession.shipKills != this.winMark && this.screenMode != 1) {
                        if (this.ship1.blastState == 0 && this.ship2.blastState == 0 && this.ship3.blastState == 0 && this.ship4.blastState == 0) {
                            GameCanvas.canFire = 0;
                        }
                        else {
                            GameCanvas.canFire = 1;
                        }
                    }
                    if (GameCanvas.level == 3 && this.screenMode != 1) {
                        if (this.kamikaze1.phase == 0 && this.kamikaze2.phase == 0 && this.kamikaze3.phase == 0 && this.kamikaze4.phase == 0 && this.bomber1.blastState == 0 && this.bomber2.blastState == 0 && this.bomber3.blastState == 0 && this.bomber4.blastState == 0 && this.bomber5.blastState == 0 && this.cargoPlane.dropState == 0) {
                            GameCanvas.canFire = 0;
                        }
                        else {
                            GameCanvas.canFire = 1;
                        }
                    }
                    // Nothing was hit: play the miss blast where the shell lands
                    if (GameCanvas.canFire == 0) {
                        // Miss blast row for elevation 0 to 3. Over the air levels the rows are y
                        // 68, 49, 25 and 5; on level 2 they are 97, 77, 65 and 35. The row is set
                        // only at stage 0, so the blast stays on the row chosen when the shot
                        // began.
                        switch (this.cannon.elevation) {
                            case 0: {
                                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 68;
                                }
                                else if (GameCanvas.level == 2 && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 97;
                                    break;
                                }
                                break;
                            }
                            case 1: {
                                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 49;
                                }
                                else if (GameCanvas.level == 2 && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 77;
                                    break;
                                }
                                break;
                            }
                            case 2: {
                                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 25;
                                }
                                else if (GameCanvas.level == 2 && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 65;
                                    break;
                                }
                                break;
                            }
                            case 3: {
                                if ((GameCanvas.level == 1 || GameCanvas.level == 3) && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 5;
                                }
                                else if (GameCanvas.level == 2 && this.fireStage == 0) {
                                    this.aimBaseX = 88;
                                    this.aimY = 35;
                                    break;
                                }
                                break;
                            }
                        }
                        // Miss stages run from 0 to 7, one per paint. Reaching 8 ends the shot,
                        // and the gun is free for the next FIRE.
                        if (this.ammo >= 0 && this.fireStage <= 7 && this.fireStage >= 0) {
                            if (this.firstShot && this.fireStage == 0) {
                                // Example: with the gun at offsetX -20, a miss on level 2 at
                                // elevation 1 lands at (68, 77).
                                this.shotX = this.aimBaseX + this.cannon.offsetX;
                                this.shotY = this.aimY;
                            }
                            switch (this.fireStage) {
                                case 0: {
                                    this.firstShot = false;
                                    // On level 2 only the top row, y 35 at elevation 3, bursts in
                                    // the air; the lower rows splash into the water.
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage1;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage1;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage1;
                                    }
                                    break;
                                }
                                case 1: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage1;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage1;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage1;
                                    }
                                    break;
                                }
                                case 2: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage2;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage2;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage2;
                                    }
                                    break;
                                }
                                case 3: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage2;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage2;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage2;
                                    }
                                    break;
                                }
                                case 4: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage3;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage3;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage3;
                                    }
                                    break;
                                }
                                case 5: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage3;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage3;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage3;
                                    }
                                    break;
                                }
                                case 6: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage4;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage4;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage4;
                                    }
                                    break;
                                }
                                case 7: {
                                    if (GameCanvas.level == 2) {
                                        if (this.aimY == 35) {
                                            this.currentBlastImage = this.skyBlastImage4;
                                        }
                                        else {
                                            this.currentBlastImage = this.splatImage4;
                                        }
                                    }
                                    else {
                                        this.currentBlastImage = this.skyBlastImage4;
                                    }
                                    break;
                                }
                            }
                            try {
                                // Stage 0 only picks the image and stage 7 draws nothing, so a
                                // miss is visible for six paints. Stage 1 shows the first image, 2
                                // to 3 the second, 4 to 5 the third and 6 the fourth.
                                if (this.fireStage > 0 && this.fireStage <= 6) {
                                    graphics.drawImage(this.currentBlastImage, this.shotX, this.shotY, Graphics.HCENTER | Graphics.VCENTER);
                                }
                            }
                            catch (Exception e) {
                                System.out.println("Exception Caught");
                            }
                            ++this.fireStage;
                        }
                        else {
                            // At stage 8 the shot is finished: fireStage, fireRequest, canFire and
                            // firstShot all return to their ready values, so a new FIRE starts a
                            // fresh miss at stage 0.
                            this.fireStage = 0;
                            this.cannon.fireRequest = 0;
                            GameCanvas.canFire = 1;
                            this.firstShot = true;
                        }
                    }
                }
                else {
                    // With no shot in progress, the next shot is set to start at stage 0 with
                    // targets reachable. This also clears the stage 5 that the intro leaves
                    // behind.
                    GameCanvas.canFire = 1;
                    this.fireStage = 0;
                }
                // A stage of -1 is held for one more paint as -2 and then returns to 0.
                if (this.fireStage == -1) {
                    --this.fireStage;
                }
                else if (this.fireStage == -2) {
                    this.fireStage = 0;
                }
                // On level 2 during play, sinking ships are drawn after the shot so the wreck sits
                // on top of it: ship4 from sinking 1 on, ship3 only at 1.
                if (GameCanvas.level == 2 && GameSession.shipKills != this.winMark && this.screenMode != 1 && GameCanvas.phase == -1) {
                    if (this.ship4.sinking >= 1) {
                        this.ship4.drawWreck(graphics, 3);
                    }
                    if (this.ship3.sinking == 1) {
                        this.ship3.drawWreck(graphics, 2);
                    }
                }
                try {
                    if (GameCanvas.phase <= 10 && this.screenMode != 1) {
                        // The status panel fills the rows from 176 down.
                        graphics.drawImage(this.downUnitImage, 0, 176, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.shipSymbolImage, 18, 184, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.damageImage, 11, 196, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.ammoImage, 93, 183, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.angelImage, 93, 189, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.shipPlateImage, 49, 181, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.bulletPlateImage, 120, 181, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.angelPlateImage, 120, 190, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 130, 70);
                        // The cannon's displayAngle is shown as text. The loop draws one bullet
                        // per 5 rounds, 5 pixels apart from x 121: 35 rounds give seven bullets
                        // ending at x 151, and 20 rounds give four.
                        this.angleText = "" + this.cannon.displayAngle;
                        graphics.drawString(this.angleText, 140, 186, Graphics.TOP | Graphics.HCENTER);
                        for (int i = 0; i < this.ammo; i += 5) {
                            graphics.drawImage(this.bulletImage, i + 121, 182, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
                catch (Exception e) {
                    System.out.println("Exception in status " + e);
                }
                try {
                    if (GameCanvas.level == 1 && this.screenMode != 1) {
                        // checkHit runs only during play and until the level is decided. The bar
                        // then shows Bomber.hitCount as red pixels inside a frame 40 wide, so a
                        // full bar means the 40 that ends the game.
                        if (GameCanvas.phase == -1 && Bomber.totalHits != this.winMark && Bomber.hitCount < 40) {
                            this.bomber1.checkHit(this.cannon);
                            this.bomber2.checkHit(this.cannon);
                            this.bomber3.checkHit(this.cannon);
                            this.bomber4.checkHit(this.cannon);
                            this.bomber5.checkHit(this.cannon);
                        }
                        // The bar is drawn until phase passes 10, and the shake offset is capped
                        // at 95 while it is.
                        if (GameCanvas.phase <= 10) {
                            graphics.setColor(255, 0, 0);
                            graphics.fillRect(49, 196, Bomber.hitCount, 6);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(49, 196, 40, 6);
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            if (Bomber.shakeOffset >= 95) {
                                Bomber.shakeOffset = 95;
                            }
                        }
                    }
                    else if (GameCanvas.level == 2 && this.screenMode != 1) {
                        if (GameCanvas.phase == -1 && GameSession.shipKills != this.winMark && GameSession.damage < 40) {
                            this.ship4.checkHit(this.cannon);
                            this.ship1.checkHit(this.cannon);
                            this.ship2.checkHit(this.cannon);
                            this.ship3.checkHit(this.cannon);
                        }
                        if (GameCanvas.phase <= 10) {
                            graphics.setColor(255, 0, 0);
                            graphics.fillRect(49, 196, GameSession.damage, 6);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(49, 196, 40, 6);
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            if (GameSession.shakeOffset >= 95) {
                                GameSession.shakeOffset = 95;
                            }
                        }
                    }
                    else if (GameCanvas.level == 3 && this.screenMode != 1) {
                        // Level 3 also steps the four kamikazes each paint, before the bombers'
                        // checks, and its bar shows both damage counters added together.
                        if (GameCanvas.phase == -1 && Bomber.totalHits != this.winMark && Bomber.hitCount + Kamikaze.kamikazeHits < 40) {
                            this.kamikaze1.updateKamikaze(this.cannon);
                            this.kamikaze2.updateKamikaze(this.cannon);
                            this.kamikaze3.updateKamikaze(this.cannon);
                            this.kamikaze4.updateKamikaze(this.cannon);
                            this.bomber1.checkHit(this.cannon);
                            this.bomber2.checkHit(this.cannon);
                            this.bomber3.checkHit(this.cannon);
                            this.bomber4.checkHit(this.cannon);
                            this.bomber5.checkHit(this.cannon);
                        }
                        if (GameCanvas.phase <= 10) {
                            graphics.setColor(255, 0, 0);
                            graphics.fillRect(49, 196, Bomber.hitCount + Kamikaze.kamikazeHits, 6);
                            graphics.setColor(0, 0, 0);
                            graphics.drawRect(49, 196, 40, 6);
                            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        }
                    }
                }
                catch (Exception e) {
                    System.out.println("Exception in bullethit " + e);
                }
                // Banner shown after the 10th and 20th kill
                if (Bomber.hitCount < 40 && GameSession.damage < 40 && Bomber.totalHits != this.winMark && GameSession.shipKills != this.winMark && (Bomber.totalHits == 10 || Bomber.totalHits == 20 || GameSession.shipKills == 10 || GameSession.shipKills == 20 || this.messageHeight != 0) && this.messageTimer < 400) {
                    // The black band grows 10 pixels per paint: on level 1 it stops at 40 after 4
                    // steps (the first height not below 35), on other levels at 50. Text appears
                    // only once the band is full, and messageTimer then rises by 10 per paint, so
                    // the text shows for 40 paints. A non-zero messageHeight keeps the banner
                    // going after the count moves past 10 or 20.
                    if (GameCanvas.level == 1) {
                        this.messageMaxHeight = 35;
                    }
                    else {
                        this.messageMaxHeight = 47;
                    }
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, 176, 10 + this.messageHeight);
                    if (this.messageHeight - this.messageMaxHeight < 0) {
                        this.messageHeight += 10;
                    }
                    else {
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        if (GameCanvas.level == 1) {
                            if (Bomber.totalHits >= 10 && Bomber.totalHits < 20) {
                                graphics.drawString("First wave of attack", this.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("successfully repelled", this.screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
                            }
                            else if (Bomber.totalHits >= 20) {
                                graphics.drawString("Stay sharp, the", this.screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("enemy is recouping", this.screenWidth / 2, 22, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        else if (GameCanvas.level == 2) {
                            if (GameSession.shipKills >= 10 && GameSession.shipKills < 20) {
                                graphics.drawString("The enemy fleet has", this.screenWidth / 2, 10, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("sustained heavy damage", this.screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
                            }
                            else if (GameSession.shipKills >= 20) {
                                graphics.drawString("It was rumoured that", this.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("Admiral Yakamoto was", this.screenWidth / 2, 19, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("on the last ship you sunk", this.screenWidth / 2, 37, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        else if (GameCanvas.level == 3 && Bomber.hitCount + Kamikaze.kamikazeHits < 40) {
                            if (Bomber.totalHits >= 10 && Bomber.totalHits < 20) {
                                graphics.drawString("The enemy is becoming", this.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("increasingly desperate, watch", this.screenWidth / 2, 19, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("for more Kamikaze attacks", this.screenWidth / 2, 37, Graphics.TOP | Graphics.HCENTER);
                            }
                            else if (Bomber.totalHits >= 20) {
                                graphics.drawString("Some more brave but", this.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("foolish Kamikaze's", this.screenWidth / 2, 19, Graphics.TOP | Graphics.HCENTER);
                                graphics.drawString("have met their fiery end", this.screenWidth / 2, 37, Graphics.TOP | Graphics.HCENTER);
                            }
                        }
                        this.messageTimer += 10;
                    }
                }
                else if (this.messageTimer == 400) {
                    // Once messageTimer reaches 400 the band height is cleared. The banner stays
                    // closed until a milestone sets messageTimer back to 0.
                    this.messageHeight = 0;
                }
                // A level ends, won or lost. phase climbs by one each paint: the scene keeps
                // drawing while phase runs from -1 to 10 (12 paints, the one that found the end
                // included), and the statistics show at phases 11 to 20, ten paints. messageTimer
                // 400 keeps the banner off, and fireRequest is cleared each paint so no shot is
                // pending.
                if (this.endState == 0 && (Bomber.totalHits == this.winMark || Bomber.hitCount >= 40) && GameCanvas.level == 1) {
                    this.messageTimer = 400;
                    // The title image is loaded again if play had freed it; a failure is
                    // swallowed.
                    if (GameCanvas.phase > 10 && GameCanvas.phase <= 20) {
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.setColor(80, 80, 80);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Statistics", this.screenWidth / 2, 67, Graphics.TOP | Graphics.HCENTER);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("Planes", 35, 87, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Hits", 100, 87, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Points", 145, 87, Graphics.TOP | Graphics.HCENTER);
                        // Points show as 400 per bomber and 2000 per cargo plane. Example: 30
                        // bombers and 2 cargo planes read 12000 and 4000, with 32 planes in all.
                        // The total column shows the score field directly.
                        final int planeTotal = Bomber.totalHits + CargoPlane.dropCount;
                        graphics.drawImage(Bomber.bomberFrame4, 10, 107, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 112, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + Bomber.totalHits, 100, 112, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + 400 * Bomber.totalHits, 145, 112, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(this.cargoPlane.planeImage, 10, 137, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 142, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + CargoPlane.dropCount, 100, 142, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + 2000 * CargoPlane.dropCount, 145, 142, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Total Score", 0, 177, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 177, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + planeTotal, 100, 177, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameCanvas.score, 145, 177, Graphics.TOP | Graphics.HCENTER);
                    }
                    ++GameCanvas.phase;
                    this.cannon.fireRequest = 0;
                }
                // FIRE has set endState 1. If the damage gauge is full, the kill count is zeroed,
                // so this win message is skipped and the game-over screen below is shown instead.
                // Otherwise the level-complete message waits for the 0 key.
                if (this.endState == 1 && Bomber.totalHits == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 1) {
                    if (Bomber.hitCount >= 40) {
                        Bomber.totalHits = 0;
                    }
                    else {
                        try {
                            this.waterImage = null;
                            if (this.midlet.menu.menuBackImage == null) {
                                this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                            }
                        }
                        catch (Exception e) {}
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("Well done.", this.screenWidth / 2, 67, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("The enemy airfleet has", this.screenWidth / 2, 92, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("sustained major losses,", this.screenWidth / 2, 112, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("now you need to take", this.screenWidth / 2, 132, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("on their navy.", this.screenWidth / 2, 152, Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Press '0' To Enter Next Level", this.screenWidth / 2, 182, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else if (this.endState == 2 && Bomber.totalHits == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 1) {
                    // endState 2, set by the 0 key, moves on: the level rises, the kill count and
                    // phase reset, and screenMode 1 opens the loading screen, whose thread builds
                    // the next level.
                    this.cannon.fireRequest = 0;
                    ++GameCanvas.level;
                    Bomber.totalHits = 0;
                    GameCanvas.phase = -1;
                    this.screenMode = 1;
                }
                // Level 2 ends by the same steps, driven by ship kills and GameSession.damage.
                if (this.endState == 0 && (GameSession.shipKills == this.winMark || GameSession.damage >= 40) && GameCanvas.level == 2) {
                    this.messageTimer = 400;
                    if (GameCanvas.phase > 10 && GameCanvas.phase <= 20) {
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.setColor(80, 80, 80);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Statistics", this.screenWidth / 2, 63, Graphics.TOP | Graphics.HCENTER);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("Ships", 35, 82, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Hits", 100, 82, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Points", 145, 82, Graphics.TOP | Graphics.HCENTER);
                        // The ship rows show the hit and point totals that GameSession keeps for
                        // each kind of ship. The total row shows shipKills and the score.
                        graphics.drawImage(GameSession.hullImage, -20, 100, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 105, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.bigShipHits, 100, 105, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.bigShipPoints, 145, 105, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(GameSession.midShipImage, -40, 125, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 135, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.midShipHits, 100, 135, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.midShipPoints, 145, 135, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(this.ship1.boatImage, 15, 164, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 165, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.boatHits, 100, 165, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.boatPoints, 145, 165, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Total Score", 35, 185, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("=", 80, 185, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameSession.shipKills, 100, 185, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameCanvas.score, 145, 185, Graphics.TOP | Graphics.HCENTER);
                    }
                    ++GameCanvas.phase;
                    this.cannon.fireRequest = 0;
                }
                // Level 2's closing message follows the level 1 pattern: a full gauge zeroes
                // shipKills so the game-over screen takes over, and otherwise the message waits
                // for the 0 key.
                if (this.endState == 1 && GameSession.shipKills == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 2) {
                    if (GameSession.damage >= 40) {
                        GameSession.shipKills = 0;
                    }
                    else {
                        try {
                            this.waterImage = null;
                            if (this.midlet.menu.menuBackImage == null) {
                                this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                            }
                        }
                        catch (Exception e) {}
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("The enemy fleet has been", this.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("vanquished, but the battle", this.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("hasn't been won yet.", this.screenWidth / 2, 130, Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Press '0' To Enter Next Level", this.screenWidth / 2, 182, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else if (this.endState == 2 && GameSession.shipKills == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 2) {
                    // After the 0 key on level 2 the game advances to level 3 through the loading
                    // screen, with ship kills and phase reset.
                    this.cannon.fireRequest = 0;
                    ++GameCanvas.level;
                    GameSession.shipKills = 0;
                    GameCanvas.phase = -1;
                    this.screenMode = 1;
                }
                // Level 3 ends like level 1, with its loss test on both damage counters added
                // together.
                if (this.endState == 0 && (Bomber.totalHits == this.winMark || Bomber.hitCount + Kamikaze.kamikazeHits >= 40) && GameCanvas.level == 3) {
                    this.messageTimer = 400;
                    if (GameCanvas.phase > 10 && GameCanvas.phase <= 20) {
                        graphics.setColor(80, 80, 80);
                        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Statistics", this.screenWidth / 2, 63, Graphics.TOP | Graphics.HCENTER);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 255, 255);
                        graphics.drawString("Planes", 35, 82, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Hits", 100, 82, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Points", 145, 82, Graphics.TOP | Graphics.HCENTER);
                        // The kamikaze row counts 5000 points each, so 3 kamikazes read 15000, and
                        // the plane total adds kamikazes to bombers and cargo planes.
                        final int planeTotal = Bomber.totalHits + CargoPlane.dropCount + Kamikaze.kills;
                        graphics.drawImage(Kamikaze.kamikazeIcon, 10, 102, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 107, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + Kamikaze.kills, 100, 107, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + 5000 * Kamikaze.kills, 145, 107, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(Bomber.bomberFrame4, 10, 132, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 132, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + Bomber.totalHits, 100, 132, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + 400 * Bomber.totalHits, 145, 132, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawImage(this.cargoPlane.planeImage, 10, 152, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 157, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + CargoPlane.dropCount, 100, 157, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + 2000 * CargoPlane.dropCount, 145, 157, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Total Score", 0, 182, Graphics.TOP | Graphics.LEFT);
                        graphics.drawString("=", 80, 182, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + planeTotal, 100, 182, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("" + GameCanvas.score, 145, 182, Graphics.TOP | Graphics.HCENTER);
                    }
                    ++GameCanvas.phase;
                    this.cannon.fireRequest = 0;
                }
                // Winning level 3 shows the completion message, unless the combined gauge is full,
                // in which case the kill count is zeroed and the game-over screen below takes
                // over.
                if (this.endState == 1 && Bomber.totalHits == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 3) {
                    if (Bomber.hitCount + Kamikaze.kamikazeHits >= 40) {
                        Bomber.totalHits = 0;
                    }
                    else {
                        try {
                            this.waterImage = null;
                            if (this.midlet.menu.menuBackImage == null) {
                                this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                            }
                        }
                        catch (Exception e) {}
                        try {
                            if (this.midlet.menu.titleImage == null) {
                                this.midlet.menu.titleImage = Image.createImage("/title.png");
                            }
                        }
                        catch (Exception e) {}
                        graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("GAME COMPLETED SUCCESSFULLY", this.screenWidth / 2, 65, Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(255, 255, 255);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.drawString("The battle of Okinawa", this.screenWidth / 2, 88, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("has been won.", this.screenWidth / 2, 107, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("You have been nominated.", this.screenWidth / 2, 126, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("for a medal of honour.", this.screenWidth / 2, 145, Graphics.TOP | Graphics.HCENTER);
                        graphics.drawString("Congratulations!!", this.screenWidth / 2, 164, Graphics.TOP | Graphics.HCENTER);
                        graphics.setColor(255, 0, 0);
                        graphics.drawString("Press '0' To Proceed", this.screenWidth / 2, 185, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else if (this.endState == 2 && Bomber.totalHits == this.winMark && GameCanvas.phase > 20 && GameCanvas.level == 3 && Bomber.hitCount + Kamikaze.kamikazeHits < 40) {
                    // Winning level 3 ends the game: level goes back to 1 with a reset pending,
                    // and endGame hands over to the menu or the high-score form.
                    GameCanvas.phase = -1;
                    this.cannon.fireRequest = 0;
                    GameCanvas.level = 1;
                    Bomber.totalHits = 0;
                    this.needsReset = 1;
                    this.endGame();
                }
                // Game over on any level, once FIRE has set endState 1 after the statistics. All
                // three gauges are tested, not only the current level's. phase keeps rising while
                // this screen shows, and the return stops the paint here.
                if (this.endState == 1 && GameCanvas.phase > 20 && (Bomber.hitCount >= 40 || GameSession.damage >= 40 || Bomber.hitCount + Kamikaze.kamikazeHits >= 40)) {
                    this.messageTimer = 400;
                    try {
                        this.waterImage = null;
                        if (this.midlet.menu.menuBackImage == null) {
                            this.midlet.menu.menuBackImage = Image.createImage("/menunew.png");
                        }
                    }
                    catch (Exception e) {}
                    try {
                        if (this.midlet.menu.titleImage == null) {
                            this.midlet.menu.titleImage = Image.createImage("/title.png");
                        }
                    }
                    catch (Exception e) {}
                    graphics.drawImage(this.midlet.menu.menuBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.midlet.menu.titleImage, 3, 5, Graphics.TOP | Graphics.LEFT);
                    graphics.setColor(255, 0, 0);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString("GAME OVER", this.screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("Banzai!", this.screenWidth / 2, 95, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("The island has been overrun.", this.screenWidth / 2, 115, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("This is a major setback", this.screenWidth / 2, 135, Graphics.TOP | Graphics.HCENTER);
                    graphics.drawString("to the War in the Pacific.", this.screenWidth / 2, 155, Graphics.TOP | Graphics.HCENTER);
                    graphics.setColor(255, 0, 0);
                    graphics.drawString("Press '0' To Proceed", this.screenWidth / 2, 182, Graphics.TOP | Graphics.HCENTER);
                    ++GameCanvas.phase;
                    this.cannon.fireRequest = 0;
                    GameCanvas.backgroundImage = GameCanvas.skyImage;
                    return;
                }
                // After the 0 key, a lost game ends the same way as a won one: back to level 1
                // with a reset pending, then endGame.
                if (GameCanvas.phase > 20 && (Bomber.hitCount >= 40 || GameSession.damage >= 40 || Bomber.hitCount + Kamikaze.kamikazeHits >= 40) && this.endState == 2) {
                    this.needsReset = 1;
                    GameCanvas.level = 1;
                    this.endGame();
                }
            }
        }
        else if (this.paused) {
            // Paused: only the banner is drawn, and no counter or state advances until # is
            // pressed again.
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            graphics.setColor(255, 255, 255);
            graphics.fillRoundRect(5, this.screenHeight / 2 - 10, this.screenWidth - 10, 20, 10, 10);
            graphics.setColor(0, 0, 0);
            graphics.drawString("PAUSED(Press #)", this.screenWidth / 2, this.screenHeight / 2 - 9, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    /**
     * Restores the counters for a new game or for the next level. The damage, tick and score
     * totals are not touched here; run() zeroes or carries them. Bomber.spawnRate and GameSession.spawnRate return
     * to their starting spawn odds of 80 and 40.
     */
    private void resetGame() {
        // Called from run() on the loading thread while paint keeps drawing the bar. It clears
        // kill counts and milestone flags, returns the cannon to rest, and empties the shot,
        // banner and end-of-level state, whichever level is loading.
        CargoPlane.dropCount = 0;
        Bomber.totalHits = 0;
        Kamikaze.kills = 0;
        GameSession.shipKills = 0;
        Kamikaze.active = false;
        Bomber.scoreFlag = false;
        GameSession.bonusFlag = false;
        Kamikaze.scoreFlag = false;
        Bomber.spawnRate = 80;
        // phase -1 puts paint back into play mode. The end-of-level sequence counts up from this
        // value, so it must start here.
        GameCanvas.phase = -1;
        GameSession.stateFlag = -1;
        this.cannon.fireRequest = 0;
        this.cannon.level = 0;
        this.cannon.elevation = 0;
        this.cannon.shiftCount = 2;
        this.cannon.offsetX = 0;
        this.cannon.moveRequested = 0;
        this.fireStage = 0;
        this.boatFrame = 0;
        this.planeX = 0;
        this.planeY = 0;
        this.cannon.animationFrame = 13;
        this.cannon.animating = false;
        GameCanvas.backgroundImage = GameCanvas.skyImage;
        this.endState = 0;
        this.messageTimer = 0;
        this.messageHeight = 0;
        this.ammo = 35;
        Bomber.bombFlag = -1;
        CargoPlane.dropReady = -1;
        GameSession.bigShipPoints = 0;
        GameSession.bigShipHits = 0;
        GameSession.midShipPoints = 0;
        GameSession.midShipHits = 0;
        GameSession.boatPoints = 0;
        GameSession.boatHits = 0;
        GameSession.spawnRate = 40;
        Bomber.bombFlag = 0;
        CargoPlane.dropReady = 0;
    }
    
    /**
     * Ends a game, won or lost. The score is saved in finalScore, the level objects are dropped,
     * and the display switches away from this canvas according to the high-score check.
     */
    private void endGame() {
        this.finished = 1;
        this.finalScore = GameCanvas.score;
        this.endState = 0;
        this.splatImage1 = null;
        this.splatImage2 = null;
        this.splatImage3 = null;
        this.splatImage4 = null;
        this.kamikaze1 = null;
        this.kamikaze2 = null;
        this.kamikaze3 = null;
        this.kamikaze4 = null;
        this.ship1 = null;
        this.ship2 = null;
        this.ship3 = null;
        this.bomber1 = null;
        this.bomber2 = null;
        this.bomber3 = null;
        this.bomber4 = null;
        this.bomber5 = null;
        HighScores.load(HighScores.names, HighScores.scores);
        // Reads five entries, so HighScores.scores must hold at least five after the load call.
        if (this.finalScore <= HighScores.scores[0] && this.finalScore <= HighScores.scores[1] && this.finalScore <= HighScores.scores[2] && this.finalScore <= HighScores.scores[3] && this.finalScore <= HighScores.scores[4]) {
            // A score no higher than any of the five entries returns to the main menu, while
            // beating at least one opens a TopScoreForm. Example: if the lowest entry is 500 and
            // the others are higher, a score of 500 goes to the menu and 501 goes to the form.
            this.midlet.menu.screenState = "menu";
            this.midlet.display.setCurrent(this.midlet.menu);
        }
        else {
            this.midlet.topScores = new TopScoreForm(this.midlet);
            this.midlet.display.setCurrent(this.midlet.topScores);
        }
    }
    
    /**
     * Only records requests, which the next paint acts on. Keys are first sorted by game action,
     * and any key whose action matches none of the cases falls to default, where it is tested by
     * key code.
     */
    @Override
	public final void keyPressed(final int keyCode) {
        switch (this.getGameAction(keyCode)) {
            // UP and DOWN step the cannon level between 0 and 3, and only during unpaused play.
            // Pressing past either end leaves it unchanged.
            case Canvas.UP: {
                if (this.screenMode == 0 && !this.paused) {
                    if (this.cannon.level == 3) {
                        this.cannon.level = 3;
                        return;
                    }
                    ++this.cannon.level;
                    break;
                }
                break;
            }
            case Canvas.DOWN: {
                if (this.screenMode == 0 && !this.paused) {
                    if (this.cannon.level == 0) {
                        this.cannon.level = 0;
                        return;
                    }
                    --this.cannon.level;
                    break;
                }
                break;
            }
            // LEFT and RIGHT only raise a move request, with direction 2 for right and 1 for left.
            // They work in any screen mode as long as the game is not paused.
            case Canvas.RIGHT: {
                if (!this.paused) {
                    this.cannon.moveRequested = 1;
                    this.cannon.moveDirection = 2;
                    return;
                }
                break;
            }
            case Canvas.LEFT: {
                if (!this.paused) {
                    this.cannon.moveRequested = 1;
                    this.cannon.moveDirection = 1;
                    return;
                }
                break;
            }
            case Canvas.FIRE: {
                // FIRE skips the intro and goes straight to the loading screen. The same press
                // also sets fireRequest, which the loading screen clears.
                if (this.introActive && !this.paused) {
                    this.introActive = false;
                    this.loadProgress = 0;
                    this.introScrollY = 0;
                    this.boatFrame = 0;
                    this.planeX = 0;
                    this.planeY = 0;
                    this.screenMode = 1;
                }
                // Every unpaused FIRE requests a shot. On an end screen (phase above 20) it also
                // moves endState from 0 to 1 when any of the three kill counts equals winMark or
                // any gauge is full, which brings up the closing message.
                if (!this.paused) {
                    this.fireHeld = true;
                    this.cannon.fireRequest = 1;
                    if (this.endState == 0 && GameCanvas.phase > 20 && (Bomber.totalHits == this.winMark || GameSession.shipKills == this.winMark || Kamikaze.kills == this.winMark)) {
                        this.endState = 1;
                    }
                    if (this.endState == 0 && GameCanvas.phase > 20 && (Bomber.hitCount >= 40 || GameSession.damage >= 40 || Bomber.hitCount + Kamikaze.kamikazeHits >= 40)) {
                        this.endState = 1;
                        return;
                    }
                    break;
                }
                break;
            }
            default: {
                // The 0 key moves endState from 1 to 2 on a closing message, which tells paint to
                // load the next level or to end the game.
                if (keyCode == KEY_NUM0) {
                    if (!this.paused && this.endState == 1 && GameCanvas.phase > 20 && (Bomber.totalHits == this.winMark || GameSession.shipKills == this.winMark || Kamikaze.kills == this.winMark)) {
                        this.endState = 2;
                    }
                    if (!this.paused && this.endState == 1 && GameCanvas.phase > 20 && (Bomber.hitCount >= 40 || GameSession.damage >= 40 || Bomber.hitCount + Kamikaze.kamikazeHits >= 40)) {
                        this.endState = 2;
                    }
                }
                // * (or codes 21 and -21) opens the menu's sub-menu during unpaused play, without
                // resetting anything in this canvas.
                if ((keyCode == KEY_STAR || keyCode == 21 || keyCode == -21) && !this.paused && GameCanvas.phase == -1 && this.screenMode == 0) {
                    this.midlet.menu.menuIndex = 0;
                    this.midlet.menu.screenState = "submenu";
                    this.midlet.display.setCurrent(this.midlet.menu);
                    return;
                }
                // # (or codes 22 and -22) toggles the pause during play. It is tested even while
                // paused, which is how play resumes.
                if ((keyCode == KEY_POUND || keyCode == 22 || keyCode == -22) && this.screenMode == 0 && GameCanvas.phase == -1) {
                    if (this.paused) {
                        this.paused = false;
                        return;
                    }
                    if (!this.paused) {
                        this.paused = true;
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * While the game is not paused, releasing a direction or FIRE returns at once without changing
     * anything.
     */
    @Override
	public final void keyReleased(final int keyCode) {
        switch (this.getGameAction(keyCode)) {
            case Canvas.UP:
            case Canvas.DOWN:
            case Canvas.FIRE: {
                if (!this.paused) {
                    return;
                }
                break;
            }
            case Canvas.LEFT:
            case Canvas.RIGHT: {
                if (!this.paused) {
                    return;
                }
                break;
            }
            case KEY_NUM0: {
                if (!this.paused) {
                    this.endState = 0;
                    break;
                }
                break;
            }
        }
    }
}
