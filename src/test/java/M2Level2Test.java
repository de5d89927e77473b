/*
 * Plays level 2 of the M2 game by building it on the running game canvas, then drives that canvas
 * directly with key presses and paint calls on an off-screen 176x204 image. Setup goes from the
 * intro through the menu and story to level 1, then leaves the game paused so the emulator's own
 * repaints change nothing. Before each test, the rule rebuilds level 2 and runs the test as one
 * unpaused event-thread step, so each frame the test checks is one it painted itself. Private
 * canvas fields are read and written by reflection.
 */
import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/** Level 2 (GameSession) of the 176x204 build, through GameCanvas (private fields by reflection). */
public class M2Level2Test {
    /**
     * Shared by all tests: one MIDlet per test JVM, its game canvas, and the off-screen image
     * whose Graphics receives every paint call.
     */
    static BattlelineOkinawa_M2 midlet;
    static GameCanvas c;
    static Image screen;
    static Graphics g;

    @BeforeClass
    public static void start() throws Exception {
        midlet = (BattlelineOkinawa_M2) Emulator.start("BattlelineOkinawa_M2");
        MenuCanvas m = midlet.menu;
        // Each wait checks for an image that the coming screen loads, so the next FIRE reaches a
        // screen that is ready.
        Emulator.waitFor(midlet, "the intro", () -> m.titleImage != null);
        Emulator.ui(midlet, () -> m.keyPressed(m.getKeyCode(FIRE)));
        Emulator.waitFor(midlet, "the menu", () -> m.menuBackImage != null);
        Emulator.ui(midlet, () -> m.keyPressed(m.getKeyCode(FIRE)));
        c = midlet.gameCanvas;
        Emulator.waitFor(midlet, "the story", () -> GameSession.boatBlastImage5 != null);
        Emulator.ui(midlet, () -> { g = (screen = Image.createImage(176, 204)).getGraphics(); key(FIRE, 0); });
        // Each poll sets paused to screenMode == 0, so the canvas runs until level 1 starts and is
        // paused in the same step that sees it.
        Emulator.waitFor(midlet, "level 1", () -> { field("paused").set(c, c.screenMode == 0); return c.screenMode == 0; });
    }

    /** Each test: a fresh level 2, then the test as one step on the event thread. */
    @Rule
    public TestRule onLevel2 = (test, description) -> new Statement() {
        @Override
        public void evaluate() throws Exception {
            level2();
            // Step.run may only throw Exception, so any other Throwable from the test is wrapped;
            // Exceptions and Errors pass through unchanged.
            play(() -> { try { test.evaluate(); } catch (Exception | Error e) { throw e; } catch (Throwable t) { throw new Exception(t); } });
        }
    };

    /** The level change after level 1's end screens (they reload the title); run() builds level 2. */
    static void level2() throws Exception {
        Object[] old = new Object[1];
        Emulator.ui(midlet, () -> midlet.display.setCurrent(c));
        Emulator.waitFor(midlet, "the game", c::isShown);
        play(() -> {
            old[0] = ship(1);
            // Reloads the title image, then requests level 2 with phase -1, screenMode 1 and the
            // loader at 0, and paints one frame.
            midlet.menu.titleImage = Image.createImage("/title.png");
            GameCanvas.level = 2;
            GameCanvas.phase = -1;
            c.screenMode = 1;
            field("loadProgress").set(c, 0);
            paint(1);
        });
        // Level 2 counts as built only when ship1 is a new object and loaded is true.
        Emulator.waitFor(midlet, "level 2 built", () -> ship(1) != old[0] && (Boolean) get("loaded"));
        // With spawnRate at Integer.MAX_VALUE, each test launches the ships it needs by setting
        // fromLeft or fromRight; the step then paints until screenMode is 0.
        play(() -> { GameSession.spawnRate = Integer.MAX_VALUE; until(() -> c.screenMode == 0); });
    }

    static Field field(String name) throws Exception {
        // setAccessible lets the tests read and write private GameCanvas fields such as paused,
        // loadProgress and ammo.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static Object get(String name) throws Exception { return field(name).get(c); }

    static GameSession ship(int n) throws Exception { return (GameSession) get("ship" + n); }

    static Gunner gunner() throws Exception { return (Gunner) get("cannon"); }

    /** Unpaused only inside a step, so the repaint thread moves nothing between steps. */
    static void play(Emulator.Step step) throws Exception {
        Emulator.ui(midlet, () -> {
            field("paused").set(c, false);
            // finally pauses the canvas again even when the step fails, so a failed test leaves
            // nothing moving for the next one.
            try { step.run(); } finally { field("paused").set(c, true); }
        });
    }

    static void paint(int frames) {
        for (int i = 0; i < frames; i++) c.paint(g);
    }

    static void until(Emulator.Condition condition) throws Exception {
        // Checks the condition before each frame and fails once 200 frames have been painted
        // without it holding.
        for (int i = 0; !condition.holds(); i++) {
            assertTrue(i < 200);
            paint(1);
        }
    }

    /** Presses a game action's key (0: the '0' key), then paints. */
    static void key(int action, int frames) {
        // MIDP game actions are nonzero, so 0 is free to mean the '0' key.
        c.keyPressed(action == 0 ? KEY_NUM0 : c.getKeyCode(action));
        paint(frames);
    }

    @Test
    public void boatShotAtItsShiftAndElevationSinks() throws Exception {
        int score = GameCanvas.score;
        ship(2).fromRight = true;
        until(() -> ship(2).timer == 37); // x 95, y 92: shift 2, elevation 0, the gunner's
        // Seven frames let the shot finish: one boat kill worth 1000 points, and 35 rounds less 5
        // leaves 30.
        key(FIRE, 7);
        assertEquals(1, GameSession.shipKills);
        assertEquals(1000, GameSession.boatPoints);
        assertEquals(score + 1000, GameCanvas.score);
        assertEquals(30, get("ammo"));
        assertEquals(0, gunner().fireRequest);
        assertFalse(ship(2).fromRight);
    }

    @Test
    public void bigShipsScoreAndTheirWrecksSinkBeforeThePassEnds() throws Exception {
        key(LEFT, 1);
        ship(3).fromLeft = true;
        until(() -> ship(3).timer == 35); // shift 1, elevation 0
        // A hit on the middle ship scores 2000 and starts it sinking; its pass ends only after
        // sinking is back to 0.
        key(FIRE, 5);
        assertEquals(2000, GameSession.midShipPoints);
        assertEquals(1, ship(3).sinking);
        until(() -> ship(3).sinking == 0);
        assertFalse(ship(3).fromLeft);
        key(LEFT, 0); key(UP, 1); // shift 0, elevation 1
        c.ship4.fromLeft = true;
        until(() -> c.ship4.timer == 33); // shift 0, elevation 1
        key(FIRE, 5);
        // The big ship, ship4, is hit at shift 0 and elevation 1 and scores 3000.
        assertEquals(3000, GameSession.bigShipPoints);
        assertEquals(1, c.ship4.sinking);
        until(() -> c.ship4.sinking == 0);
        assertFalse(c.ship4.fromLeft);
    }

    @Test
    public void onlyAShipReachingTheGunnerDamagesHim() throws Exception {
        int damage = GameSession.damage, shake = GameSession.shakeOffset;
        key(RIGHT, 1); // shift 3, where kind 2 ends pass 1; kind 1 ends at 2
        ship(3).fromRight = true; ship(2).fromRight = true;
        until(() -> !ship(3).fromRight && !ship(2).fromRight);
        // Together the two ships reaching the gunner's shift add 4 to damage, start the gunner's
        // animation and increase the shake.
        assertEquals(damage + 4, GameSession.damage);
        assertTrue(gunner().animating);
        assertTrue(GameSession.shakeOffset > shake);
    }

    @Test
    public void wrongElevationOrShiftMisses() throws Exception {
        key(UP, 1); // elevation 1
        ship(2).fromRight = true;
        until(() -> ship(2).timer == 37);
        key(FIRE, 1);
        until(() -> gunner().fireRequest == 0);
        key(DOWN, 0); key(RIGHT, 1); // elevation 0, shift 3
        // The boat's target shift stays 2 while the gunner is at shift 3.
        assertEquals(2, ship(2).targetShift);
        key(FIRE, 1);
        until(() -> gunner().fireRequest == 0);
        assertEquals(0, GameSession.shipKills);
        // Both shots miss and each costs 5, so 35 less 10 leaves 25.
        assertEquals(25, get("ammo"));
    }

    @Test
    public void oneShipBlowsUpAtATime() throws Exception {
        key(LEFT, 1);
        ship(1).fromRight = true; ship(3).fromLeft = true;
        until(() -> ship(1).timer == 35); // both at shift 1, elevation 0
        key(FIRE, 7);
        // Only the boat records the hit, although the middle ship is at the same shift and
        // elevation.
        assertEquals(1, GameSession.boatHits);
        assertEquals(0, GameSession.midShipHits);
    }

    @Test
    public void thirtySunkShowStatisticsThenLevel3() throws Exception {
        // One more kill makes 30, which ends level 2.
        GameSession.shipKills = 29;
        ship(2).fromRight = true;
        until(() -> ship(2).timer == 37);
        key(FIRE, 7);
        until(() -> GameCanvas.phase == 15); // statistics at phases 11 to 20, on grey
        int[] pixel = new int[1];
        // Reads the pixel at 172,200, near the lower right corner; the mask drops the alpha byte
        // from getRGB before the grey is compared.
        screen.getRGB(pixel, 0, 1, 172, 200, 1, 1);
        assertEquals(0x505050, pixel[0] & 0xFFFFFF);
        until(() -> GameCanvas.phase > 20);
        // FIRE leaves the waiting screen, and the '0' key starts level 3 with screenMode 1.
        key(FIRE, 1); key(0, 1);
        assertEquals(3, GameCanvas.level);
        assertEquals(1, c.screenMode);
    }

    @Test
    public void fullDamageBarEndsTheGame() throws Exception {
        // A damage of 39 is one short of the full bar at 40.
        GameSession.damage = 39;
        ship(2).fromRight = true;
        until(() -> GameCanvas.phase > 20);
        assertEquals(40, GameSession.damage);
        key(FIRE, 1); key(0, 1);
        // After the '0' key, the level is back to 1 and finished is set.
        assertEquals(1, GameCanvas.level);
        assertEquals(1, c.finished);
    }
}
