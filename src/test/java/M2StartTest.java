/*
 * Runs the first session of the 176x204 MIDlet as three tests in name order. Each test goes on
 * from the state the previous one left on the shared canvases: loading, then the intro, then the
 * menu; next a game started and left with '*'; last, QUIT from the submenu. Steps that change the
 * current screen are split into separate ui calls with shown between them, because setCurrent
 * takes effect later on the event thread.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The first run of the 176x204 MIDlet, in name order: the menu, the first game, QUIT. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class M2StartTest extends M2Test {
    @Test
    public void a_startShowsTheLoadingBarWithTheLogoThenTheIntroThenTheMenuOnFire() throws Exception {
        ui(() -> {
            assertEquals("loading", menu.screenState);
            paint(menu);
            assertNotNull(midlet.logoImage);
            paintUntil(menu, "the intro", () -> menu.screenState.equals("intro"));
            press(menu, FIRE);
            assertEquals(asList("START", "INSTRUCTIONS", "TOP SCORE", "ABOUT BRIGHTFIELD", "EXIT"), paint(menu));
            press(menu, UP);
            // UP from the first entry wraps to the last of the five, index 4, and DOWN wraps back
            // to 0.
            assertEquals(4, menu.menuIndex);
            press(menu, DOWN);
            assertEquals(0, menu.menuIndex);
        });
    }

    @Test
    public void b_startPlaysTheStoryThenLevelOneAndTheMenuThenReadsContinue() throws Exception {
        ui(() -> press(menu, FIRE));
        shown(game);
        ui(() -> {
            assertTrue(paint(game).contains("The Battle of Okinawa"));
            press(game, FIRE);
            assertTrue(paint(game).contains("LEVEL 1"));
            // load clears the loaded flag and paints until screenMode is 0, so '*' is pressed
            // during play.
            load();
            press(game, STAR);
        });
        shown(menu);
        ui(() -> {
            press(menu, DOWN);
            press(menu, DOWN);
            press(menu, FIRE); // MENU
            // Once a game has been started, the first entry reads CONTINUE where it read START
            // before.
            assertEquals("CONTINUE", paint(menu).get(0));
            press(menu, FIRE);
        });
        shown(game);
        // FIRE on CONTINUE returns to the game without showing its intro again.
        ui(() -> assertFalse(game.introActive));
    }

    @Test
    public void c_quitInTheSubmenuEndsTheMidlet() throws Exception {
        ui(() -> press(game, STAR));
        shown(menu);
        ui(() -> {
            assertNotNull(MIDletBridge.getMIDletContext(midlet));
            press(menu, UP); // QUIT
            press(menu, FIRE);
        });
        // This is checked outside ui, after the step that chose QUIT has finished. A null context
        // shows that the MIDlet has ended.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
