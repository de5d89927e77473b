/*
 * Collects a player's name after a game and records it, with the game canvas's final score, in the
 * shared HighScores tables. The constructor builds the form and listens to its own commands. On
 * OK, an empty name shows a timed alert, while any other name is saved and the menu is shown.
 * Cancel returns to the menu without saving.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameEntryForm
   extends Form
   implements CommandListener
{ BattlelineOkinawa_N240_320 game;
  TextField nameField;
  Command okCommand;
  Command cancelCommand;
  Alert formAlert;
  NameEntryForm(BattlelineOkinawa_N240_320 midlet) { super("Top Score");
    this.game     = midlet; formAlert   = new Alert("Top Score");
    formAlert.setString("Please enter your name.");
    formAlert.setType(AlertType.ERROR);
    // The error alert dismisses itself after 1000 milliseconds.
    formAlert.setTimeout(1000);
    // Names are limited to 8 characters.
    nameField     = new TextField("Enter your name", "", 8, TextField.ANY);
    okCommand     = new Command("OK", Command.OK, 1);
    cancelCommand = new Command("Cancel", Command.CANCEL, 1);
    this.append(nameField);
    this.addCommand(okCommand);
    this.addCommand(cancelCommand);
    this.setCommandListener(this); }
/*************************************************************************************************/
  public final void commandAction(Command cmd,
                                  Displayable d)
  { if(cmd == okCommand)
    { 
      // After the alert closes, the display returns to this form so the player can try again, and
      // nothing is saved.
      if(nameField.getString().equals("")) {
        game.display.setCurrent(formAlert, this);
        return; }
      // The score and name go into index 5 of the shared arrays, and then both arrays are saved
      // together.
      HighScores.scores[5] = game.gameCanvas.finalScore;
      HighScores.names[5] = nameField.getString();
      HighScores.save(HighScores.names, HighScores.scores);
      this.nameField = null;
      this.okCommand = null;
      //Launch into the Game Menu form
      game.display.setCurrent(game.menuCanvas);
      game.menuCanvas.state = "menu";
      game.menuCanvas.currentSel = 0;
      return; }
    if(cmd == cancelCommand)
    { this.okCommand     = null;
      this.cancelCommand = null;
      this.nameField     = null;
      //Launch into the Game Menu form
      game.menuCanvas.state = "menu";
      game.menuCanvas.currentSel = 0;
      game.display.setCurrent(game.menuCanvas); } }
}//NameEntryForm()
