/*
 * Checks that ScoreboardForm asks a ScoreServer for the top 10 with one GET request and lists each
 * name and score from the reply, numbered in order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The global top 10 of the 176x204 MIDlet: ScoreboardForm fetches it from the score server. */
public class M2GlobalScoresTest extends M2Test {
    @Test
    public void theScorecardListsTheServersScoresReadInFullWhenTheyComeInParts() throws Exception {
        // The names and scores in the reply are separated by ~~; the form must list them as three
        // ranked lines.
        ScoreServer server = new ScoreServer("AL~~900~~BO~~700~~CY~~500", 300);
        ScoreboardForm[] form = new ScoreboardForm[1];
        ui(() -> midlet.display.setCurrent(form[0] = new ScoreboardForm(midlet)));
        ((Thread) get(form[0], "fetchThread")).join(10000);
        assertTrue(server.request, server.request.startsWith("GET http://www.scoreserver.example/backend/globalhighscore.asp?game=BattlelineOkinawa&series=M2&top=10 "));
        StringBuilder text = new StringBuilder();
        // The text is joined from all of the form's StringItems, so the check holds however the
        // form splits the lines into items.
        for (int i = 0; i < form[0].size(); i++) text.append(((StringItem) form[0].get(i)).getText());
        assertEquals("Top 10 scores\n1. AL - 900\n2. BO - 700\n3. CY - 500\n", text.toString());
        assertSame(form[0], midlet.display.getCurrent());
    }
}
