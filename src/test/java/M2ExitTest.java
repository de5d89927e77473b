/*
 * Opens the menu, moves to EXIT with POUND and then UP, and checks that the MIDlet has a context
 * before FIRE and none after it.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** EXIT in the menu of the 176x204 MIDlet. */
public class M2ExitTest extends M2Test {
    @Test
    public void exitInTheMenuEndsTheMidlet() throws Exception {
        ui(() -> {
            press(menu, POUND);
            press(menu, UP); // EXIT
            assertNotNull(MIDletBridge.getMIDletContext(midlet));
            press(menu, FIRE);
        });
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
