/*
 * Tests how HighScoreForm fetches the global top 10 from a local ScoreServer, which serves a fixed
 * reply and records the request line. open builds the form and shows it on the event thread. The
 * tests then join the form's fetchThread and read its StringItems back as one string. A default
 * uncaught-exception handler, set once for the class, stores any exception thrown on another
 * thread, so a failure in the fetch thread after a cancel shows up as a non-null uncaught[0].
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The global top 10 of the 240x320 build: HighScoreForm fetches it from the score server. */
public class N240GlobalScoresTest {
    static final Throwable[] uncaught = new Throwable[1];

    @BeforeClass
    public static void start() throws Exception {
        N240.start();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
    }

    static HighScoreForm open() throws Exception {
        HighScoreForm[] form = new HighScoreForm[1];
        Emulator.ui(N240.midlet, () -> {
            form[0] = new HighScoreForm(N240.midlet);
            N240.midlet.display.setCurrent(form[0]);
        });
        return form[0];
    }

    static String text(HighScoreForm form) {
        StringBuilder text = new StringBuilder();
        // Every item is cast to StringItem, so the form must hold only StringItems.
        for (int i = 0; i < form.size(); i++) text.append(((javax.microedition.lcdui.StringItem) form.get(i)).getText());
        return text.toString();
    }

    @Test
    public void theScorecardListsTheServersScoresReadInFullWhenTheyComeInParts() throws Exception {
        ScoreServer server = new ScoreServer("AL~~900~~BO~~700~~CY~~500", 300);
        HighScoreForm form = open();
        form.fetchThread.join(10000);
        assertTrue(server.request, server.request.startsWith("GET http://scores.example/backend/globalhighscore.asp?game=BattlelineOkinawa&series=N4&top=10 "));
        // The fields, split on ~~, become numbered "name - score" lines under the heading.
        assertEquals("Top 10 scores\n1. AL - 900\n2. BO - 700\n3. CY - 500\n", text(form));
        assertSame(form, N240.midlet.display.getCurrent());
    }

    @Test
    public void cancelWhileFetchingStaysInTheMenuWhenTheScoresArrive() throws Exception {
        ScoreServer server = new ScoreServer("AL~~900", 1000);
        HighScoreForm form = open();
        // Cancel is sent once the server has sent half of its reply, while the fetch is still
        // reading.
        Emulator.waitFor(N240.midlet, "the first half", () -> server.halfSent);
        Emulator.ui(N240.midlet, () -> form.commandAction(form.cancelCommand, form));
        form.fetchThread.join(10000);
        // The pause gives the fetch thread time to set a late screen before the current screen is
        // checked.
        Thread.sleep(300);
        assertSame(N240.menu, N240.midlet.display.getCurrent());
        assertNull(uncaught[0]);
    }
}
