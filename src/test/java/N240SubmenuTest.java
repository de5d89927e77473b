/*
 * Checks the in-game submenu. The options key, -6, hands the display to the menu canvas, which
 * lists CONTINUE, NEW GAME, MENU, QUIT. Each round reopens it from the game and selects by moving
 * with 8 or 2, then pressing 5. QUIT is confirmed by the MIDlet context disappearing from
 * MIDletBridge.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The options key in the 240x320 game opens the submenu; its QUIT ends the MIDlet. */
public class N240SubmenuTest {
    static void showing(Object screen) throws Exception {
        Emulator.waitFor(N240.midlet, "the screen", () -> N240.midlet.display.getCurrent() == screen);
    }

    @Test
    public void optionsKeyOpensTheSubmenuContinueNewGameMenuQuit() throws Exception {
        N240.start();
        N240.play();
        IntroCanvas menu = N240.menu;
        OkinawaCanvas game = N240.game;
        Emulator.ui(N240.midlet, () -> game.keyPressed(-6));
        showing(menu);
        Emulator.ui(N240.midlet, () -> {
            assertEquals("CONTINUE\nNEW GAME\nMENU\nQUIT\n", N240.text(menu));
            menu.keyPressed(53);
        });
        showing(game);
        Emulator.ui(N240.midlet, () -> {
            // CONTINUE must resume play, not restart the story.
            assertEquals(0, game.screenState);
            game.keyPressed(-6);
            menu.keyPressed(56);
            menu.keyPressed(53);
        });
        showing(game);
        Emulator.ui(N240.midlet, () -> assertTrue(N240.text(game).contains("The Battle of Okinawa\n")));
        // NEW GAME left the story showing, so play is needed to be in a game again before the next
        // round.
        N240.play();
        Emulator.ui(N240.midlet, () -> {
            game.keyPressed(-6);
            menu.keyPressed(56);
            menu.keyPressed(56);
            menu.keyPressed(53);
            // Choosing MENU swaps in the main menu, which still begins with CONTINUE, and 5 there
            // returns to the game.
            assertTrue(N240.text(menu).startsWith("CONTINUE\nINSTRUCTIONS\n"));
            menu.keyPressed(53);
        });
        showing(game);
        assertNotNull(MIDletBridge.getMIDletContext(N240.midlet));
        Emulator.ui(N240.midlet, () -> {
            game.keyPressed(-6);
            // One press of 2 from CONTINUE, the first entry, reaches QUIT, the last, so the
            // selection wraps upward.
            menu.keyPressed(50);
            menu.keyPressed(53);
        });
        assertNull(MIDletBridge.getMIDletContext(N240.midlet));
    }
}
