/*
 * Drives START from a fresh launch. Two presses of 5 on the menu bring up the game canvas showing
 * the story, 5 there shows the loading text, and level 1 counts as running once screenState is 0
 * and each frame advances frameCounter by one.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** START in the 240x320 menu: the story, then 5 loads level 1, which plays (PlayTest has the keys). */
public class N240StartTest {
    @Test
    public void startShowsTheStoryThenFiveLoadsLevel1ThenPlay() throws Exception {
        N240.start();
        OkinawaCanvas game = N240.game;
        Emulator.ui(N240.midlet, () -> {
            N240.menu.keyPressed(53);
            N240.menu.keyPressed(53);
        });
        Emulator.waitFor(N240.midlet, "the game", () -> N240.midlet.display.getCurrent() == game);
        Emulator.ui(N240.midlet, () -> {
            assertTrue(N240.text(game).contains("The Battle of Okinawa\n"));
            game.keyPressed(53);
            assertEquals("LEVEL 1\nLoading...\n", N240.text(game));
        });
        Emulator.waitFor(N240.midlet, "level 1", () -> game.screenState == 0);
        Emulator.ui(N240.midlet, () -> {
            int frame = game.frameCounter;
            N240.frames(2);
            // Two rendered frames must add exactly two, proving the level loop runs rather than
            // staying on the loading screen.
            assertEquals(frame + 2, game.frameCounter);
        });
    }
}
