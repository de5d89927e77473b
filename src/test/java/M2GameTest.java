/*
 * Drives level 1 of the M2 game with key presses and direct paint calls inside single event-thread
 * steps from M2Test, then checks the gunner, bomber, cargo plane, ammo and score state after each.
 * The table helpers store a fixed five-entry top-score record before a test and read it back as
 * name-plus-score strings, so a test can check whether the end of a game changed the table.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Level 1 of the 176x204 MIDlet, pause and submenu, and the end of a game with its top score. */
public class M2GameTest extends M2Test {
    /**
     * The stored table when no score has entered it: each entry is a name joined to its score, the
     * way storedTable builds them.
     */
    static final List<String> TABLE = asList("AL900", "BO700", "CY500", "DI300", "ED100");

    @Test
    public void theGunnerAimsMovesAndShootsDownABomberAndTheCargoPlaneForPoints() throws Exception {
        play(1);
        ui(() -> {
            Gunner gunner = gunner();
            keyFrame(UP);
            assertEquals(1, gunner.elevation);
            Bomber bomber = bomber1();
            paint(game, 1);
            // Elevation 1 was set above so that a shot fired at bomber1's frame 16 hits it.
            paintUntil(game, "bomber1 higher", () -> bomber.bomberFrameIndex == 16);
            press(game, FIRE);
            paintUntil(game, "bomber1 down", () -> Bomber.totalHits == 1);
            // One bomber is worth 400, and the shot leaves 30 of the 35 rounds.
            assertEquals(400, GameCanvas.score);
            assertEquals(30, get(game, "ammo"));
            paintUntil(game, "the shot over", () -> gunner.fireRequest == 0);
            keyFrame(LEFT); // the cargo plane passes low on the left
            keyFrame(LEFT);
            // Each step moves the gunner 28 pixels, so two steps left give -56.
            assertEquals(-56, gunner.offsetX);
            CargoPlane cargo = (CargoPlane) get(game, "cargoPlane");
            paint(game, 0, 0, 0, 0, 0, 6);
            paintUntil(game, "the cargo plane in reach", () -> cargo.planeY == -35);
            press(game, FIRE);
            paintUntil(game, "the cargo plane down", () -> CargoPlane.dropCount == 1);
            // The cargo plane adds 2000 to the 400 already scored.
            assertEquals(2400, GameCanvas.score);
        });
    }

    @Test
    public void theGunnerStopsTwoStepsFromTheMiddleAndAimsAtFourElevations() throws Exception {
        play(1);
        ui(() -> {
            Gunner gunner = gunner();
            // The gunner stops at -56 after two steps left, at shiftCount 0, so the shifts run
            // from 0 to 4 with 2 in the middle.
            for (int i = 0; i < 3; i++) keyFrame(LEFT);
            assertEquals(-56, gunner.offsetX);
            assertEquals(0, gunner.shiftCount);
            // Five steps right stop at shift 4, which is 56 pixels right of the middle.
            for (int i = 0; i < 5; i++) keyFrame(RIGHT);
            assertEquals(56, gunner.offsetX);
            assertEquals(4, gunner.shiftCount);
            // Five UPs stop at the top elevation, 3, so one DOWN gives 2; five DOWNs stop at 0, so
            // one UP gives 1.
            for (int i = 0; i < 5; i++) keyFrame(UP);
            keyFrame(DOWN);
            assertEquals(2, gunner.elevation);
            for (int i = 0; i < 5; i++) keyFrame(DOWN);
            keyFrame(UP);
            assertEquals(1, gunner.elevation);
        });
    }

    @Test
    public void aShotMissesABomberBesideTheGunnerOrAboveItsElevation() throws Exception {
        play(1);
        ui(() -> {
            Gunner gunner = gunner();
            Bomber bomber = bomber1();
            paint(game, 1);
            paintUntil(game, "bomber1 low", () -> bomber.bomberFrameIndex == 12);
            keyFrame(RIGHT); // beside it, at its elevation
            press(game, FIRE);
            paintUntil(game, "the shot over", () -> gunner.fireRequest == 0);
            keyFrame(LEFT); // under it, but it has climbed past elevation 0
            press(game, FIRE);
            paintUntil(game, "the shot over", () -> gunner.fireRequest == 0);
            // Neither shot counts a hit, so a hit needs both the bomber's shift and its elevation.
            assertEquals(0, Bomber.totalHits);
        });
    }

    @Test
    public void bomber5ShotDownAndBackAtOnceHoldsItsBombUntilFrame16() throws Exception {
        play(1);
        ui(() -> {
            Bomber bomber = (Bomber) get(game, "bomber5");
            keyFrame(LEFT); // under bomber5's lane
            keyFrame(LEFT);
            paint(game, 0, 0, 0, 0, 5);
            paintUntil(game, "bomber5 low", () -> bomber.bomberFrameIndex == 12);
            press(game, FIRE);
            // blastState 2 is the shot-down state; the bomber then flies on with no further key
            // from the gunner.
            paintUntil(game, "bomber5 down", () -> bomber.blastState == 2);
            paint(game, 0, 0, 0, 0, 5);
            paintUntil(game, "bomber5 at its drop", () -> bomber.bomberFrameIndex == 16);
            // The bomb is held until bomber frame 16 and then starts with frame index 1 at y 96.
            assertEquals(asList(1, 96), asList(bomber.bombFrameIndex, bomber.bombY)); // its first step
        });
    }

    @Test
    public void everyShotCostsFiveAndTheSeventhReloadsTheMagazine() throws Exception {
        play(1);
        ui(() -> {
            Gunner gunner = gunner();
            for (int shot = 1; shot <= 7; shot++) {
                press(game, FIRE);
                paintUntil(game, "the shot over", () -> gunner.fireRequest == 0);
                // Shots 1 to 6 leave 30, 25, 20, 15, 10 and 5 rounds; the seventh reloads the
                // magazine to 35 instead of reaching 0.
                assertEquals(shot < 7 ? 35 - 5 * shot : 35, get(game, "ammo"));
            }
        });
    }

    @Test
    public void aBombFillsTheDamageBarOnlyWhereItLandsOnTheGunner() throws Exception {
        play(1);
        ui(() -> {
            Bomber bomber = bomber1();
            // With the gunner one step right of bomber1's lane, its whole pass ends without a hit
            // on the damage bar.
            press(game, RIGHT);
            paint(game, 1);
            paintUntil(game, "bomber1's pass", () -> !bomber.flying);
            assertEquals(0, Bomber.hitCount);
            press(game, LEFT); // under bomber1
            paint(game, 1);
            // Back under bomber1, its next bomb adds one to hitCount.
            paintUntil(game, "the bomb on the gunner", () -> Bomber.hitCount == 1);
        });
    }

    @Test
    public void aWonLevelShowsItsStatisticsThenItsMessageOnFireThenLevelTwoOnZero() throws Exception {
        play(1);
        ui(() -> {
            // 29 plus the bomber shot next makes 30, the count that wins the level; 30 bombers at
            // 400 each give the 12000 on the statistics screen.
            Bomber.totalHits = 29;
            shootBomber1();
            paintUntil(game, "the statistics", () -> GameCanvas.phase == 11);
            assertTrue(paint(game).containsAll(asList("Statistics", "12000")));
            // Past phase 20 the game waits for FIRE, which shows the level's message; the '0' key
            // then moves on to level 2.
            paintUntil(game, "the wait for FIRE", () -> GameCanvas.phase > 20);
            press(game, FIRE);
            assertTrue(paint(game).contains("Well done."));
            keyFrame(ZERO);
            assertTrue(paint(game).contains("LEVEL 2"));
            load(); // its loader done before the next test
        });
    }

    @Test
    public void aFullDamageBarEndsTheGameAndALowerScoreGoesBackToTheMenuThatReadsPlayAgain() throws Exception {
        storeTable();
        play(1);
        ui(() -> {
            // One bomb short of 40, the full damage bar.
            Bomber.hitCount = 39;
            paint(game, 1);
            paintUntil(game, "the last bomb", () -> Bomber.hitCount == 40);
            paintUntil(game, "the wait for FIRE", () -> GameCanvas.phase > 20);
            press(game, FIRE);
            assertTrue(paint(game).contains("GAME OVER"));
            // The score stays below the table's lowest entry of 100, so the '0' key goes back to
            // the menu without the name form.
            keyFrame(ZERO);
        });
        shown(menu);
        ui(() -> {
            // The stored table is unchanged.
            assertEquals(TABLE, storedTable());
            press(menu, POUND); // to the first item
            assertEquals("PLAY AGAIN", paint(menu).get(0));
            press(menu, FIRE);
            // FIRE on PLAY AGAIN starts the intro of a new game.
            assertTrue(game.introActive);
        });
    }

    @Test
    public void aNewTopScoreAsksForANameAndOkStoresItInItsPlace() throws Exception {
        TopScoreForm form = endWith400AboveTheTable();
        Command ok = (Command) get(form, "okCommand");
        // OK with the text field still empty shows an alert and stores nothing; the form is shown
        // again afterwards.
        ui(() -> form.commandAction(ok, form)); // no name
        waitFor("the alert", () -> midlet.display.getCurrent() instanceof Alert);
        assertEquals(TABLE, storedTable());
        shown(form);
        ui(() -> {
            ((TextField) form.get(0)).setString("ACE");
            form.commandAction(ok, form);
        });
        shown(menu);
        assertEquals(asList("AL900", "BO700", "CY500", "ACE400", "DI300"), storedTable());
    }

    @Test
    public void cancelInTheTopScoreFormStoresNothing() throws Exception {
        TopScoreForm form = endWith400AboveTheTable();
        // Cancel leaves the stored table as it was and returns to the menu.
        ui(() -> form.commandAction((Command) get(form, "cancelCommand"), form));
        shown(menu);
        assertEquals(TABLE, storedTable());
    }

    @Test
    public void poundPausesPlayAndItsKeysUntilPressedAgain() throws Exception {
        play(1);
        Bomber bomber = bomber1();
        int[] frame = new int[1];
        ui(() -> {
            paint(game, 1);
            paints(game, 3);
            // The bomber moves during the frames painted before the pause, and its frame is saved
            // for comparison.
            frame[0] = bomber.bomberFrameIndex;
            press(game, POUND);
            assertTrue(paint(game).contains("PAUSED(Press #)"));
            for (int key : new int[] {LEFT, UP, FIRE, STAR}) press(game, key);
            // Ten paints during the pause leave the bomber on the same frame.
            paints(game, 10);
            assertEquals(frame[0], bomber.bomberFrameIndex);
        });
        ui(() -> {
            // The game is still shown, so the STAR pressed during the pause did not open the
            // submenu.
            assertSame(game, midlet.display.getCurrent());
            press(game, POUND);
            paints(game, 2);
            // Two paints after unpausing move the bomber one frame, and the gunner is still at
            // offset 0 and elevation 0 with no shot requested, so the keys pressed during the
            // pause were ignored.
            assertEquals(frame[0] + 1, bomber.bomberFrameIndex);
            assertEquals(asList(0, 0, 0), asList(gunner().offsetX, gunner().elevation, gunner().fireRequest));
        });
    }

    @Test
    public void starOpensTheSubmenuWhereContinueResumesAndNewGameStartsOver() throws Exception {
        play(1);
        ui(() -> {
            // One step right puts the gunner at 28, and CONTINUE keeps that position.
            keyFrame(RIGHT);
            press(game, STAR);
        });
        shown(menu);
        ui(() -> {
            assertEquals(asList("CONTINUE", "NEW GAME", "MENU", "QUIT"), paint(menu));
            press(menu, FIRE);
        });
        shown(game);
        ui(() -> {
            assertEquals(28, gunner().offsetX);
            press(game, STAR);
        });
        shown(menu);
        ui(() -> {
            // DOWN from CONTINUE selects NEW GAME.
            press(menu, DOWN);
            press(menu, FIRE); // NEW GAME
        });
        shown(game);
        // A new game starts again with the intro text.
        ui(() -> assertTrue(paint(game).contains("The Battle of Okinawa")));
    }

    /** Ends a game of 400 points (one bomber) with a full damage bar; returns the name form shown. */
    static TopScoreForm endWith400AboveTheTable() throws Exception {
        storeTable();
        play(1);
        ui(() -> {
            shootBomber1();
            // Setting the damage bar to 40 directly ends the game after the bomber's 400 points.
            Bomber.hitCount = 40;
            paintUntil(game, "the wait for FIRE", () -> GameCanvas.phase > 20);
            // FIRE and then the '0' key leave the end screens; 400 is above the table's lowest
            // entry, so the name form follows.
            keyFrame(FIRE);
            keyFrame(ZERO);
        });
        waitFor("the name form", () -> midlet.display.getCurrent() instanceof TopScoreForm);
        return midlet.topScores;
    }

    static void storeTable() {
        // Five entries from 900 down to 100 and an empty sixth slot, with names and scores passed
        // as parallel arrays.
        HighScores.save(new String[] {"AL", "BO", "CY", "DI", "ED", ""}, new int[] {900, 700, 500, 300, 100, 0});
    }

    static List<String> storedTable() {
        String[] n = new String[6];
        int[] s = new int[6];
        HighScores.load(n, s);
        // Joins each of the first five names to its score, for example AL and 900 into AL900; the
        // sixth slot is not compared.
        return asList(n[0] + s[0], n[1] + s[1], n[2] + s[2], n[3] + s[3], n[4] + s[4]);
    }
}
