/*
 * Drives the menu canvas of the 176x204 MIDlet with the press and paint helpers of M2Test, always
 * inside ui steps, and checks the Instructions, Top Score and About screens. The @Before step
 * presses '#' so that each test starts in the menu, and entries are then chosen by moving with
 * DOWN or UP and pressing FIRE. The score test stores its table with HighScores.save before any
 * step runs, then reads the table back from the painted strings.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The screens of the menu of the 176x204 MIDlet; each test starts in the menu, from '#'. */
public class M2MenuTest extends M2Test {
    @Before
    public void backToTheMenu() throws Exception {
        ui(() -> press(menu, POUND));
    }

    @Test
    public void instructionsScrollWhileUpOrDownIsHeldAndStopAtTheEnds() throws Exception {
        ui(() -> {
            press(menu, DOWN);
            press(menu, FIRE);
            assertTrue(paint(menu).contains("Instructions"));
            press(menu, DOWN);
            paints(menu, 3);
            menu.keyReleased(menu.getKeyCode(DOWN));
            paints(menu, 3);
            assertEquals(-15, get(menu, "scrollOffset"));
            press(menu, DOWN);
            paints(menu, 30);
            // With DOWN held, thirty more paints bring the offset to -65, the lower end. Thirty
            // paints with UP held bring it back to 0, the top.
            assertEquals(-65, get(menu, "scrollOffset"));
            press(menu, UP);
            paints(menu, 30);
            assertEquals(0, get(menu, "scrollOffset"));
        });
    }

    @Test
    public void topScoreAndAboutShowAndPoundGoesBack() throws Exception {
        ui(() -> {
            press(menu, DOWN);
            press(menu, DOWN);
            press(menu, FIRE);
            assertTrue(paint(menu).contains("Top Score"));
            press(menu, POUND);
            assertEquals("menu", menu.screenState);
            press(menu, UP);
            press(menu, UP);
            press(menu, FIRE);
            assertTrue(paint(menu).contains("About Brightfield"));
            press(menu, POUND);
            assertEquals("menu", menu.screenState);
        });
    }

    @Test
    public void topScoreShowsTheStoredScoresBestFirstAlsoAfterARestart() throws Exception {
        // Six slots are saved out of order, with an empty last slot at 0. The screen must list the
        // five named slots by score, with 900 first.
        HighScores.save(new String[] {"CY", "AL", "ED", "BO", "DI", ""}, new int[] {500, 900, 100, 700, 300, 0});
        List<String> table = asList("AL", "900", "BO", "700", "CY", "500", "DI", "300", "ED", "100");
        ui(() -> {
            press(menu, DOWN);
            press(menu, DOWN);
            press(menu, FIRE);
            // The first string drawn is skipped, so entries 1 to 10 are the five name and score
            // pairs.
            assertEquals(table, paint(menu).subList(1, 11));
            HighScores.names = new String[] {"", "", "", "", "", ""}; // as a new start of the MIDlet
            HighScores.scores = new int[6];
            // The same table still appears after the in-memory arrays are cleared, so the screen
            // reads what save stored rather than those arrays.
            assertEquals(table, paint(menu).subList(1, 11));
        });
    }
}
