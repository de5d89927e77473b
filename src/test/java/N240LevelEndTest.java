/*
 * Wins level 1 of the 240x320 build by setting the bombers hit to 29 and shooting down one more.
 * The test then steps through the end: the statistics frames, 5 to close them, 5 again for the
 * message, and 0 to load level 2.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The end of a won level 1 in the 240x320 build: statistics, its message, then level 2. */
public class N240LevelEndTest {
    @Test
    public void wonLevelShowsStatisticsThenItsMessageOnFiveThenLoadsLevel2OnZero() throws Exception {
        N240.start();
        N240.play();
        OkinawaCanvas game = N240.game;
        Emulator.ui(N240.midlet, () -> {
            BomberSprite.bombersHit = 29;
            N240.killBomber();
            assertEquals(30, BomberSprite.bombersHit);
            String statistics = N240.frames(12 - game.phase);
            assertTrue(statistics, statistics.contains("Statistics\nPlanes\nHits\nPoints\n=\n30\n12000\n"));
            // The total counts the 30 bombers plus every cargo plane hit.
            assertTrue(statistics.endsWith("Total Score\n=\n" + (30 + CargoPlane.dropCount) + "\n" + OkinawaCanvas.score + "\n"));
            game.keyPressed(53);
            N240.frames(10);
            // After the first 5 and ten frames, endState is 0; the message comes only with the
            // second 5.
            assertEquals(0, game.endState);
            game.keyPressed(53);
            assertTrue(N240.frames(1).contains("Well done.\n"));
            game.keyPressed(48);
            N240.frames(1);
            assertEquals("LEVEL 2\nLoading...\n", N240.text(game));
        });
    }
}
