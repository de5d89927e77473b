/*
 * Exercises the menu of the 240x320 build, an IntroCanvas, on one MIDlet started for the whole
 * class, by feeding it raw key codes. Tests run in name order. The first test waits through
 * loading to the intro and opens the menu. The middle tests return to the menu with 35 ('#') and
 * open entries with 53 after moving with 56. The last test chooses EXIT, after which the MIDlet is
 * gone, so no test may follow it.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The 240x320 build's menu, as the MIDlet starts it. By name, loading runs first and EXIT last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class N240MenuTest {
    static BattlelineOkinawa_N240_320 midlet;
    static IntroCanvas menu;

    @BeforeClass
    public static void start() {
        midlet = (BattlelineOkinawa_N240_320) Emulator.start("BattlelineOkinawa_N240_320");
        menu = midlet.menuCanvas;
    }

    @Test
    public void loadingBarWithLogoThenIntroThenMenuOnFireWhereSelectionWraps() throws Exception {
        Emulator.ui(midlet, () -> {
            assertSame(menu, midlet.display.getCurrent());
            // The logo is already loaded while the loading screen is still the current screen.
            assertNotNull(midlet.logoImage);
        });
        Emulator.waitFor(midlet, "the intro", () -> menu.state.equals("intro"));
        Emulator.ui(midlet, () -> {
            menu.keyPressed(-5);
            assertEquals("menu", menu.state);
            // From entry 0, this key wraps the selection to the last entry, 5, and the next key
            // wraps it back to 0.
            menu.keyPressed(-1);
            assertEquals(5, menu.currentSel);
            menu.keyPressed(-2);
            assertEquals(0, menu.currentSel);
        });
    }

    @Test
    public void menuInstructionsAndAboutShowTheirTextAndPoundGoesBack() throws Exception {
        Emulator.ui(midlet, () -> {
            menu.keyPressed(35);
            menu.keyPressed(56);
            menu.keyPressed(53);
            // 56 moves one entry down to INSTRUCTIONS, and 53 opens it.
            assertTrue(N240.text(menu).contains("Instructions\nUse left and right\n"));
            menu.keyPressed(35);
            assertTrue(N240.text(menu).contains("START\nINSTRUCTIONS\n"));
            for (int i = 0; i < 4; i++) menu.keyPressed(56);
            menu.keyPressed(53);
            // Four more presses of 56 reach the About screen.
            assertTrue(N240.text(menu).contains("About ZENTRO\nGet the latest craze\n"));
            menu.keyPressed(35);
            assertEquals("menu", menu.state);
            assertEquals(0, menu.currentSel);
        });
    }

    @Test
    public void menuSoundOnOffFlipsTheLabelAndTheGameSoundFlag() throws Exception {
        Emulator.ui(midlet, () -> {
            menu.keyPressed(35);
            menu.keyPressed(56);
            menu.keyPressed(56);
            menu.keyPressed(53);
            assertTrue(N240.text(menu).contains("SOUND OFF"));
            // The menu's toggle writes the static flag that OkinawaCanvas reads, so the game's
            // sound follows it. A second 53 flips both back.
            assertFalse(OkinawaCanvas.soundEnabled);
            menu.keyPressed(53);
            assertTrue(N240.text(menu).contains("SOUND ON"));
            assertTrue(OkinawaCanvas.soundEnabled);
        });
    }

    @Test
    public void whenExitIsChosenTheMidletEnds() throws Exception {
        // The context is present before EXIT and null after it, which shows that the MIDlet has
        // ended.
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        Emulator.ui(midlet, () -> {
            menu.keyPressed(35);
            menu.keyPressed(50);
            menu.keyPressed(53);
        });
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
