/*
 * Plays level 1 of the 240x320 build on one game started for the whole class. Each test is one ui
 * step that moves the cannon with N240.aim, fires with N240.fire, and paints until the game's own
 * random launches bring a target into place. State carries over from test to test: ammo, score and
 * the counters on BomberSprite and CargoPlane are never reset; each test reads them before its
 * actions and compares them after. One test swaps game.random for a fixed Random so that chosen
 * bombers take off, and puts the old one back.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/** Level 1 of the 240x320 build in play: the cannon, its shots, the targets and the pause. */
public class N240PlayTest {
    static OkinawaCanvas game;

    @BeforeClass
    public static void play() throws Exception {
        N240.start();
        N240.play();
        game = N240.game;
    }

    @Test
    public void cannonStopsAtItsMovementAndElevationLimits() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            Cannon cannon = game.cannon;
            N240.aim(0, 0);
            game.keyPressed(52);
            game.keyPressed(56);
            N240.frames(2);
            // At position 0, 4 and 8 change nothing: x stays at -60.
            assertEquals(-60, cannon.cannonX);
            game.keyPressed(50);
            N240.frames(2);
            // 2 from elevation 0 gives cannonType 1, and 8 from elevation 3 gives type 2; here the
            // type follows the elevation.
            assertEquals(1, cannon.cannonType);
            N240.aim(6, 3);
            game.keyPressed(54);
            game.keyPressed(50);
            N240.frames(2);
            // At position 6, 6 is ignored and x stays at 120.
            assertEquals(120, cannon.cannonX);
            assertEquals(6, cannon.cannonPosition);
            game.keyPressed(56);
            N240.frames(2);
            assertEquals(2, cannon.cannonType);
        });
    }

    @Test
    public void eachShotCostsFiveAndTheShotThatEmptiesTheGunReloadsIt() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            // Each shot takes 5 while more than 5 remain, so from 35 the ammo goes 30, 25 and so
            // on down to 5. The shot that would leave 0 refills the gun to 35.
            while (game.ammo > 5) {
                int before = game.ammo;
                N240.fire();
                assertEquals(before - 5, game.ammo);
            }
            N240.fire();
            assertEquals(35, game.ammo);
        });
    }

    @Test
    public void bomberIsHitOnlyAtTheElevationOfItsLaneAndScores400() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            int hits = BomberSprite.bombersHit, score = OkinawaCanvas.score;
            N240.aim(2, 2);
            // At frame 16, bomber 1 flies in lane 1, so this shot at elevation 2 must miss.
            // killBomber then aims at 2, 1 and hits.
            N240.until(() -> game.bomber1.flying && game.bomber1.bomberFrame == 16);
            N240.fire();
            assertEquals(hits, BomberSprite.bombersHit);
            N240.killBomber();
            assertEquals(hits + 1, BomberSprite.bombersHit);
            // One bomber scores 400.
            assertEquals(score + 400, OkinawaCanvas.score);
        });
    }

    @Test
    public void bombersSixAndSevenCannotBeHitPastTheLastFrameOfTheirPath() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            BomberSprite[] bombers = {game.bomber6, game.bomber7};
            for (int i = 0; i < 2; i++) {
                BomberSprite b = bombers[i];
                // Position 5 for bomber 6 and 6 for bomber 7, both at elevation 3.
                N240.aim(5 + i, 3);
                int hits = BomberSprite.bombersHit;
                // Frame 22 with animFrame 1 is past the last frame of their paths, so the shot
                // must count no hit.
                N240.until(() -> b.flying && b.bomberFrame == 22 && b.animFrame == 1);
                N240.fire();
                assertEquals(hits, BomberSprite.bombersHit);
            }
        });
    }

    @Test
    public void bomberFiveShotDownAndBackAtOnceHoldsItsBombUntilFrame16() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            BomberSprite b = game.bomber5;
            Random random = game.random;
            game.random = new Random() { public int nextInt() { return 5; } }; // bombers 5, 6 and 7 take off
            N240.aim(0, 1);
            N240.until(() -> b.flying && b.bomberFrame == 16);
            N240.fire();
            N240.until(() -> b.blastState == 2);
            N240.until(() -> b.flying && b.bomberFrame == 16);
            // The saved Random is restored before the assert, so a failing assert cannot leave the
            // fixed Random in place for later tests.
            game.random = random;
            assertEquals(Arrays.asList(1, 96), Arrays.asList(b.bombIndex, b.bombY)); // its first step
        });
    }

    @Test
    public void cargoPlaneInTheWindowOverTheLeftGunIsHitAndScores2000() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            int planes = CargoPlane.dropCount, score = OkinawaCanvas.score;
            N240.aim(0, 1);
            // released with planeY -35 is the moment the plane is over the left gun, at position
            // 0, elevation 1.
            N240.until(() -> game.cargo.released && game.cargo.planeY == -35);
            N240.fire();
            assertEquals(planes + 1, CargoPlane.dropCount);
            assertEquals(score + 2000, OkinawaCanvas.score);
        });
    }

    @Test
    public void bombOnTheCannonFillsTheDamageBar() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            N240.aim(2, 0);
            int damage = BomberSprite.hitCount;
            N240.until(() -> BomberSprite.hitCount > damage);
            // The cannon waits at position 2 until a bomb reaches it; each bomb adds exactly one
            // to the count.
            assertEquals(damage + 1, BomberSprite.hitCount);
        });
    }

    @Test
    public void poundPausesPlayAndIgnoresKeysUntilPoundAgain() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            N240.aim(3, 0);
            game.keyPressed(35);
            // Frame and x are read once the game is paused, so it can be shown that nothing
            // changes until the next 35.
            int frame = game.frameCounter, x = game.cannon.cannonX;
            assertEquals("PAUSED\n", N240.text(game));
            game.keyPressed(52);
            game.keyPressed(54);
            game.keyPressed(53);
            game.keyPressed(-6);
            N240.frames(3);
            assertEquals(frame, game.frameCounter);
            assertEquals(x, game.cannon.cannonX);
            assertEquals(0, game.cannon.fireRequest);
            // Even -6 during the pause is ignored, and the menu's state stays "menu".
            assertEquals("menu", N240.menu.state);
            game.keyPressed(35);
            assertFalse(N240.frames(1).contains("PAUSED"));
            // The first frame after resuming moves frameCounter on by one. x is unchanged because
            // the keys pressed during the pause were dropped.
            assertEquals(frame + 1, game.frameCounter);
            assertEquals(x, game.cannon.cannonX);
        });
    }
}
