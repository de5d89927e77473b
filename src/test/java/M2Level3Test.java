/*
 * Runs level 3 of the M2 game through M2Test's event-thread steps, where kamikazes come in as well
 * as bombers. The tests cover a kamikaze shot down and its line on the statistics screen, a
 * kamikaze reaching the gunner, winning the last level, and losing it to a full damage bar.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Level 3 of the 176x204 MIDlet: kamikazes (Kamikaze) beside the bombers, and the end of the game. */
public class M2Level3Test extends M2Test {
    @Test
    public void aKamikazeShotInRangeBlastsFor5000CountedOnTheStatistics() throws Exception {
        play(3);
        ui(() -> {
            Kamikaze kamikaze = (Kamikaze) get(game, "kamikaze1"); // dives on the right
            press(game, RIGHT);
            paint(game, 1);
            // One step right puts the gunner under the kamikaze's dive, and the shot waits until
            // the kamikaze is below y 40.
            paintUntil(game, "the kamikaze in range", () -> kamikaze.currentY > 40);
            press(game, FIRE);
            paintUntil(game, "the kamikaze blasted", () -> Kamikaze.kills == 1);
            // One kamikaze is worth 5000.
            assertEquals(5000, GameCanvas.score);
            Bomber.totalHits = 30; // the level won
            paintUntil(game, "the statistics", () -> GameCanvas.phase == 11);
            List<String> statistics = paint(game);
            // The statistics show the kamikaze line as = 1 5000, and the test expects 31 with 30
            // bomber hits and one kamikaze kill.
            assertTrue(Collections.indexOfSubList(statistics, asList("=", "1", "5000")) > 0);
            assertTrue(statistics.contains("31"));
        });
    }

    @Test
    public void aKamikazeReachingTheGunnerShakesItAndAddsToTheDamageBar() throws Exception {
        play(3);
        ui(() -> {
            keyFrame(LEFT); // where kamikaze1 comes down
            press(game, LEFT);
            paint(game, 1);
            paintUntil(game, "the kamikaze on the gunner", () -> Kamikaze.kamikazeHits > 0);
            assertTrue(gunner().animating);
        });
    }

    @Test
    public void thirtyBombersDownCompleteTheGameAndZeroEndsIt() throws Exception {
        play(3);
        ui(() -> {
            // 29 plus the bomber shot next makes 30, which on level 3 completes the game.
            Bomber.totalHits = 29;
            shootBomber1();
            paintUntil(game, "the wait for FIRE", () -> GameCanvas.phase > 20);
            press(game, FIRE);
            assertTrue(paint(game).contains("GAME COMPLETED SUCCESSFULLY"));
            keyFrame(ZERO);
            // The '0' key sets finished, and the name form is shown next.
            assertEquals(1, game.finished);
        });
        waitFor("the name form", () -> midlet.display.getCurrent() == midlet.topScores);
    }

    @Test
    public void aFullDamageBarEndsLevelThreeWithGameOver() throws Exception {
        play(3);
        ui(() -> {
            Kamikaze.kamikazeHits = 39; // level 3 adds them to the bombs' hits
            keyFrame(LEFT);
            press(game, LEFT);
            paint(game, 1);
            paintUntil(game, "the last kamikaze", () -> Kamikaze.kamikazeHits == 40);
            paintUntil(game, "the wait for FIRE", () -> GameCanvas.phase > 20);
            press(game, FIRE);
            assertTrue(paint(game).contains("GAME OVER"));
            keyFrame(ZERO);
        });
        // The menu comes back instead of the name form, and finished stays set after the game
        // over.
        shown(menu);
        assertEquals(1, game.finished);
    }
}
