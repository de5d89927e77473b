/*
 * Plays level 2 of the 240x320 build through OkinawaCanvas: the test sends ships, fires at them,
 * and checks scoring, sinking, damage and the end of the level. The canvas stays paused between
 * steps, and play unpauses it only inside one event-thread step, so frames advance only through
 * the paint calls here. A rule rebuilds level 2 before every test: level2 starts the canvas's
 * level change, waits for new ships, stops random ships with Warship.spawnRate, and paints until
 * play begins. Each test then sets a ship's fromLeft or fromRight flag and paints until the ship's
 * timer reaches a spot the cannon covers.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/** Level 2 (Warship) of the 240x320 build, through OkinawaCanvas. */
public class N240Level2Test {
    static BattlelineOkinawa_N240_320 midlet;
    static OkinawaCanvas c;
    /**
     * The off-screen image that g draws into; the statistics test reads a pixel back from it.
     */
    static Image screen;
    static Graphics g;

    @BeforeClass
    public static void start() throws Exception {
        midlet = (BattlelineOkinawa_N240_320) Emulator.start("BattlelineOkinawa_N240_320");
        Emulator.waitFor(midlet, "the intro", () -> midlet.menuCanvas.state.equals("intro"));
        // The first press leaves the intro for the menu. The second press, on entry 0, brings up
        // the game canvas, which the next wait expects.
        Emulator.ui(midlet, () -> { midlet.menuCanvas.keyPressed(-5); midlet.menuCanvas.keyPressed(-5); });
        c = midlet.gameCanvas;
        Emulator.waitFor(midlet, "the game", () -> midlet.display.getCurrent() == c);
        Emulator.ui(midlet, () -> { g = (screen = Image.createImage(240, 320)).getGraphics(); c.keyPressed(KEY_NUM5); });
        // The condition also writes paused, so the canvas pauses as soon as play (screenState 0)
        // begins.
        Emulator.waitFor(midlet, "level 1", () -> c.paused = c.screenState == 0);
    }

    /** Each test: a fresh level 2, then the test as one step on the event thread. */
    @Rule
    public TestRule onLevel2 = (test, description) -> new Statement() {
        @Override
        public void evaluate() throws Exception {
            level2();
            // Exceptions and errors pass through as they are; any other Throwable is wrapped in an
            // Exception so that it fits the step.
            play(() -> { try { test.evaluate(); } catch (Exception | Error e) { throw e; } catch (Throwable t) { throw new Exception(t); } });
        }
    };

    /** The canvas's level change; its run() builds level 2. Ships come only when sent. */
    static void level2() throws Exception {
        Object[] old = new Object[1];
        play(() -> {
            // The current ship is kept so that the wait can tell when run() has built new ones.
            old[0] = c.ship1;
            OkinawaCanvas.level = 2;
            OkinawaCanvas.phase = -1;
            c.screenState = 1;
            c.loadProgress = 0;
            paint(1);
        });
        Emulator.waitFor(midlet, "level 2 built", () -> c.ship1 != old[0] && c.itemsReady);
        // The largest spawn rate keeps random ships from appearing. The loop then paints until
        // screenState 0, which is play.
        play(() -> { Warship.spawnRate = Integer.MAX_VALUE; until(() -> c.screenState == 0); });
    }

    /** Unpaused only inside a step, so the repaint thread moves nothing between steps. */
    static void play(Emulator.Step step) throws Exception {
        Emulator.ui(midlet, () -> {
            c.paused = false;
            try { step.run(); } finally { c.paused = true; }
        });
    }

    static void paint(int frames) {
        for (int i = 0; i < frames; i++) {
            // The translation is reset before each frame, because paint may leave g translated and
            // the next frame would be drawn offset.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            c.paint(g);
        }
    }

    static void until(Emulator.Condition condition) throws Exception {
        for (int i = 0; !condition.holds(); i++) {
            // A condition that is still false after 200 frames fails the test rather than looping
            // forever.
            assertTrue(i < 200);
            paint(1);
        }
    }

    static void key(int key, int frames) {
        c.keyPressed(key);
        paint(frames);
    }

    @Test
    public void boatShotAtItsPositionAndElevationSinks() throws Exception {
        int score = OkinawaCanvas.score;
        c.ship2.fromRight = true;
        until(() -> c.ship2.timer == 37); // x 100, y 92: position 2, elevation 0, the cannon's
        // Seven frames after 5 let the shot land and the boat sink. One shot at 5 takes a full 35
        // to 30.
        key(KEY_NUM5, 7);
        assertEquals(1, Warship.shipsSunk);
        assertEquals(1000, Warship.boatPoints);
        assertEquals(score + 1000, OkinawaCanvas.score);
        assertEquals(30, c.ammo);
        assertEquals(0, c.cannon.fireRequest);
        assertFalse(c.ship2.fromRight);
    }

    @Test
    public void bigShipsScoreAndTheirWrecksSinkBeforeThePassEnds() throws Exception {
        c.ship3.fromLeft = true;
        until(() -> c.ship3.timer == 35); // position 2, elevation 0
        key(KEY_NUM5, 5);
        assertEquals(2000, Warship.midShipPoints);
        assertEquals(1, c.ship3.sinking);
        until(() -> c.ship3.sinking == 0);
        assertFalse(c.ship3.fromLeft);
        key(KEY_NUM4, 1); key(KEY_NUM4, 0); key(KEY_NUM2, 1); // position 0, elevation 1
        c.ship4.fromLeft = true;
        until(() -> c.ship4.timer == 21); // x 26, y 72: position 0, elevation 1
        key(KEY_NUM5, 5);
        assertEquals(3000, Warship.bigShipPoints);
        assertEquals(1, c.ship4.sinking);
        until(() -> c.ship4.sinking == 0);
        assertFalse(c.ship4.fromLeft);
    }

    @Test
    public void onlyAShipReachingTheCannonDamagesIt() throws Exception {
        int damage = Warship.damage, shake = Warship.shakeOffset;
        key(KEY_NUM6, 1); // position 3, where kind 2 ends pass 1; kind 1 ends at 2
        c.ship3.fromRight = true; c.ship2.fromRight = true;
        // Paints until both passes are over, so every effect either ship has on the cannon has
        // happened before the checks.
        until(() -> !c.ship3.fromRight && !c.ship2.fromRight);
        assertEquals(damage + 4, Warship.damage);
        assertTrue(c.cannon.blasting);
        assertTrue(Warship.shakeOffset > shake);
    }

    @Test
    public void wrongElevationOrPositionMisses() throws Exception {
        key(KEY_NUM2, 1); // elevation 1
        c.ship2.fromRight = true;
        until(() -> c.ship2.timer == 37);
        key(KEY_NUM5, 1);
        until(() -> c.cannon.fireRequest == 0);
        key(KEY_NUM8, 0); key(KEY_NUM6, 1); // elevation 0, position 3
        assertEquals(2, c.ship2.targetId);
        key(KEY_NUM5, 1);
        until(() -> c.cannon.fireRequest == 0);
        assertEquals(0, Warship.shipsSunk);
        // Nothing is sunk and two shots are spent: 35 less 5 twice is 25.
        assertEquals(25, c.ammo);
    }

    @Test
    public void oneShipBlowsUpAtATime() throws Exception {
        c.ship1.fromRight = true; c.ship3.fromLeft = true;
        until(() -> c.ship1.timer == 35); // both at position 2, elevation 0
        key(KEY_NUM5, 7);
        assertEquals(1, Warship.boatHits);
        // Both ships stand where the shot lands, but only one hit counts, the boat's.
        assertEquals(0, Warship.midShipHits);
    }

    @Test
    public void thirtySunkShowStatisticsThenLevel3() throws Exception {
        // With 29 already sunk, the next boat makes 30, which ends the level.
        Warship.shipsSunk = 29;
        c.ship2.fromRight = true;
        until(() -> c.ship2.timer == 37);
        key(KEY_NUM5, 7);
        until(() -> OkinawaCanvas.phase == 15); // statistics at phases 11 to 20, on grey
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 230, 310, 1, 1);
        // The pixel near the bottom-right corner is read from the drawn image and masked to RGB,
        // to check the grey behind the statistics.
        assertEquals(0x505050, pixel[0] & 0xFFFFFF);
        until(() -> OkinawaCanvas.phase > 20);
        // 5 and then 0 move on from the statistics to level 3, loading in screenState 1.
        key(KEY_NUM5, 1); key(KEY_NUM0, 1);
        assertEquals(3, OkinawaCanvas.level);
        assertEquals(1, c.screenState);
    }

    @Test
    public void fullDamageBarEndsTheGame() throws Exception {
        // One below the full bar; the check afterwards expects exactly 40.
        Warship.damage = 39;
        c.ship2.fromRight = true;
        until(() -> OkinawaCanvas.phase > 20);
        assertEquals(40, Warship.damage);
        key(KEY_NUM5, 1); key(KEY_NUM0, 1);
        assertEquals(1, OkinawaCanvas.level);
        // After 5 and 0, a lost game returns to level 1 with gameOver set.
        assertEquals(1, c.gameOver);
    }
}
