/*
 * Plays level 3, the kamikazes, in the 240x320 build through the N240 helpers, with one game
 * started for the whole class. Each test is one ui step that paints frames until the game's own
 * random launches bring a kamikaze (effect1) or a bomber into place. Tests run in name order
 * because the last test completes the game, after which no play is left for a later test.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Level 3 of the 240x320 build, the kamikazes. The last test (by name) ends the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class N240Level3Test {
    static OkinawaCanvas game;

    @BeforeClass
    public static void play() throws Exception {
        N240.start();
        // Set before N240.play, so the game started there loads level 3.
        OkinawaCanvas.level = 3;
        N240.play();
        game = N240.game;
    }

    @Test
    public void kamikazeInRangeOfTheCannonIsHitAndScores5000() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            int hits = EffectAnimation.hitCount, score = OkinawaCanvas.score;
            N240.aim(5, 0);
            // Frame 13 of effect1 is where the kamikaze is in range of position 5, elevation 0.
            N240.until(() -> game.effect1.active && game.effect1.frameIndex == 13);
            N240.fire();
            assertEquals(hits + 1, EffectAnimation.hitCount);
            assertEquals(score + 5000, OkinawaCanvas.score);
        });
    }

    @Test
    public void kamikazeReachingTheCannonAddsDamage() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            int damage = EffectAnimation.touchCount;
            N240.aim(1, 0);
            N240.until(() -> game.effect1.active);
            // Waits for a kamikaze to appear, then for it to end unshot at the cannon.
            N240.until(() -> !game.effect1.active);
            assertTrue(EffectAnimation.touchCount > damage);
        });
    }

    @Test
    public void thirtyDownCompletesTheGameWithItsMessageAndZeroEndsIt() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            // The damage counters are cleared so that earlier damage does not count here. With 29
            // bombers hit, the next kill is the thirtieth.
            BomberSprite.hitCount = EffectAnimation.touchCount = 0;
            BomberSprite.bombersHit = 29;
            N240.killBomber();
            assertTrue(N240.frames(16).contains("Statistics\n"));
            N240.until(() -> game.phase > 20);
            game.keyPressed(53);
            assertTrue(N240.frames(1).contains("GAME COMPLETED\nSUCCESSFULLY\n"));
            // 48 is the 0 key; it ends the game and sets the level back to 1.
            game.keyPressed(48);
            N240.frames(1);
            assertEquals(1, game.gameOver);
            assertEquals(1, OkinawaCanvas.level);
        });
        // The name form is shown through setCurrent, which takes effect later, so the wait happens
        // outside the step.
        Emulator.waitFor(N240.midlet, "the name form", () -> N240.midlet.display.getCurrent() instanceof NameEntryForm);
    }
}
