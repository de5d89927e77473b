import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

/** The 240x320 build's menu, as the MIDlet starts it. */
public class N240MenuTest {
    static BattlelineOkinawa_N240_320 midlet;

    @BeforeClass
    public static void start() {
        midlet = (BattlelineOkinawa_N240_320) Emulator.start("BattlelineOkinawa_N240_320");
    }

    @Test
    public void startShowsLoadingThenIntroThenMenuOnFire() throws Exception {
        Emulator.ui(midlet, () -> {
            assertSame(midlet.menuCanvas, midlet.display.getCurrent());
            assertNotNull(midlet.logoImage);
        });
        Emulator.waitFor(midlet, "the intro", () -> midlet.menuCanvas.state.equals("intro"));
        Emulator.ui(midlet, () -> {
            midlet.menuCanvas.keyPressed(-5);
            assertEquals("menu", midlet.menuCanvas.state);
            midlet.menuCanvas.keyPressed(-1);
            assertEquals(5, midlet.menuCanvas.currentSel);
            midlet.menuCanvas.keyPressed(-2);
            assertEquals(0, midlet.menuCanvas.currentSel);
        });
    }
}
