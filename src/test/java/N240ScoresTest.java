/*
 * Tests the high-score flow end to end: the class seeds the stored table once, lose plays a game
 * to GAME OVER with a chosen number of kills, and stored reads the table back from storage for
 * comparison. A one-kill game is expected to score 400, which is above 300 in the seeded table, so
 * it opens NameEntryForm. A game with no kills is expected to return straight to the menu. The
 * empty-name test compares against its own snapshot, so it holds whatever earlier tests stored.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

/** Top scores of the 240x320 build: the end of a game, NameEntryForm, and TOP SCORE in the menu. */
public class N240ScoresTest {
    @BeforeClass
    public static void start() throws Exception {
        N240.start();
        // Seeded out of order: 100, 700, 900, 300, 500, 0. The menu test expects best first, so
        // whatever draws the table sorts it.
        HighScores.save(new String[] {"ED", "BO", "AL", "DI", "CY", ""}, new int[] {100, 700, 900, 300, 500, 0});
    }

    /** Plays a new game, shooting down the given bombers, to a full damage bar, and 0 on GAME OVER. */
    static void lose(int kills) throws Exception {
        N240.play();
        Emulator.ui(N240.midlet, () -> {
            OkinawaCanvas game = N240.game;
            for (int i = 0; i < kills; i++) N240.killBomber();
            // Presetting the static hit count is what drives the damage bar full and ends the game
            // without playing it out.
            BomberSprite.hitCount = 39;
            N240.aim(2, 0);
            // The 5 press below is only sent once phase passes 20, the point from which GAME OVER
            // is expected on the next frame.
            N240.until(() -> game.phase > 20);
            game.keyPressed(53);
            assertTrue(N240.frames(1).contains("GAME OVER\n"));
            // 0 is held across one frame before release, so the game loop sees the key down at
            // least once.
            game.keyPressed(48);
            N240.frames(1);
            game.keyReleased(48);
        });
    }

    static String stored() {
        // Six slots match the seeded table, the size load fills.
        String[] names = new String[6];
        int[] scores = new int[6];
        HighScores.load(names, scores);
        return Arrays.toString(names) + Arrays.toString(scores);
    }

    static NameEntryForm nameForm() throws Exception {
        Emulator.waitFor(N240.midlet, "the name form", () -> N240.midlet.display.getCurrent() instanceof NameEntryForm);
        return N240.midlet.scoreScreen;
    }

    static void waitForMenu() throws Exception {
        Emulator.waitFor(N240.midlet, "the menu", () -> N240.midlet.display.getCurrent() == N240.menu);
        assertEquals("menu", N240.menu.state);
    }

    @Test
    public void topScoreShowsTheStoredScoresBestFirstAlsoAfterARestart() throws Exception {
        Emulator.ui(N240.midlet, () -> {
            N240.menu.keyPressed(35);
            // Three presses of 8 after # move to TOP SCORE, and 5 opens it.
            for (int i = 0; i < 3; i++) N240.menu.keyPressed(56);
            N240.menu.keyPressed(53);
            String table = N240.text(N240.menu);
            assertTrue(table, table.startsWith("Top Score\nAL\n900\nBO\n700\nCY\n500\n"));
            // Wiping the static arrays must leave the drawn table unchanged, which shows the
            // screen does not read them live.
            Arrays.fill(HighScores.names, "");
            Arrays.fill(HighScores.scores, 0);
            assertEquals(table, N240.text(N240.menu));
            N240.menu.keyPressed(35);
        });
    }

    @Test
    public void gameAboveAStoredScoreOpensTheNameFormWhereOkStoresTheNameInItsPlace() throws Exception {
        lose(1);
        NameEntryForm form = nameForm();
        Emulator.ui(N240.midlet, () -> {
            form.nameField.setString("ZED");
            form.commandAction(form.okCommand, form);
            // ZED's 400 lands between CY 500 and DI 300. Everything below shifts down one, and the
            // seeded 0 falls off the sixth slot.
            assertEquals("[AL, BO, CY, ZED, DI, ED][900, 700, 500, 400, 300, 100]", stored());
        });
        waitForMenu();
    }

    @Test
    public void emptyNameShowsTheAlertAndCancelStoresNothing() throws Exception {
        lose(1);
        NameEntryForm form = nameForm();
        // The snapshot is taken after the form opens, so any storing done by reaching it is
        // already included.
        String before = stored();
        Emulator.ui(N240.midlet, () -> form.commandAction(form.okCommand, form));
        Emulator.waitFor(N240.midlet, "the alert", () -> N240.midlet.display.getCurrent() instanceof Alert);
        assertEquals(before, stored());
        // The alert gives way to the same form instance, and Cancel on it must still store
        // nothing.
        Emulator.waitFor(N240.midlet, "the form again", () -> N240.midlet.display.getCurrent() == form);
        Emulator.ui(N240.midlet, () -> form.commandAction(form.cancelCommand, form));
        waitForMenu();
        assertEquals(before, stored());
    }

    @Test
    public void gameBelowEveryStoredScoreGoesBackToTheMenu() throws Exception {
        String before = stored();
        lose(0);
        waitForMenu();
        assertEquals(before, stored());
        // The menu offers PLAY AGAIN after a game, unlike its first showing.
        Emulator.ui(N240.midlet, () -> assertTrue(N240.text(N240.menu).contains("PLAY AGAIN\n")));
    }
}
