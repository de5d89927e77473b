import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

/** The global top 10 of the 176x204 MIDlet: ScoreboardForm fetches it from the score server. */
public class M2GlobalScoresTest extends M2Test {
    static final Throwable[] uncaught = new Throwable[1];

    @BeforeClass
    public static void catchUncaught() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
    }

    static ScoreboardForm open() throws Exception {
        ScoreboardForm[] form = new ScoreboardForm[1];
        ui(() -> {
            form[0] = new ScoreboardForm(midlet);
            midlet.display.setCurrent(form[0]);
        });
        return form[0];
    }

    @Test
    public void theScorecardListsTheServersScoresReadInFullWhenTheyComeInParts() throws Exception {
        ScoreServer server = new ScoreServer("AL~~900~~BO~~700~~CY~~500", 300);
        ScoreboardForm form = open();
        ((Thread) get(form, "fetchThread")).join(10000);
        assertTrue(server.request, server.request.startsWith("GET http://www.scoreserver.example/backend/globalhighscore.asp?game=BattlelineOkinawa&series=M2&top=10 "));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < form.size(); i++) text.append(((StringItem) form.get(i)).getText());
        assertEquals("Top 10 scores\n1. AL - 900\n2. BO - 700\n3. CY - 500\n", text.toString());
        assertSame(form, midlet.display.getCurrent());
    }

    @Test
    public void cancelWhileFetchingStaysInTheMenuWhenTheScoresArrive() throws Exception {
        ScoreServer server = new ScoreServer("AL~~900", 1000);
        ScoreboardForm form = open();
        waitFor("the first half", () -> server.halfSent);
        ui(() -> form.commandAction((Command) get(form, "cancelCommand"), form));
        ((Thread) get(form, "fetchThread")).join(10000);
        Thread.sleep(300);
        assertSame(menu, midlet.display.getCurrent());
        assertNull(uncaught[0]);
    }
}
