/*
 * Asks for a name after a top score, stores it with the final score in slot 5 of HighScores, saves
 * the table and returns to the menu. Cancel returns to the menu without storing anything. An empty
 * name shows an error alert over the form.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener
{
	private BattlelineOkinawa_M2		game;
	private TextField			nameInput;
	private Command				okCommand;
	private Command				cancelCommand;
	private Alert				errorAlert;

	TopScoreForm(BattlelineOkinawa_M2 midlet)
	{
		super("Top Score");

		game 			= midlet;

		errorAlert 		= new Alert("Top Score");
		errorAlert.setString("Please enter your name.");
		errorAlert.setType(AlertType.ERROR);
		errorAlert.setTimeout(1000);

		// Names are limited to 8 characters.
		nameInput 		= new TextField("Enter your name", "", 8,	TextField.ANY);
		okCommand 		= new Command("OK", 		Command.OK, 1);
		cancelCommand 		= new Command("Cancel", Command.CANCEL, 1);

		this.append(nameInput);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			if (nameInput.getString().equals(""))
			{
				game.display.setCurrent(errorAlert, this);
			}
			else
			{
				// The new entry overwrites slot 5, and the arrays are saved as they are; no
				// sorting happens here.
				HighScores.scores[5]		= game.gameCanvas.finalScore;
				HighScores.names[5]			= nameInput.getString();

				// now save the name for next time
				//
				HighScores.save(HighScores.names, HighScores.scores);

				nameInput		= null;
				okCommand		= null;
				game.display.setCurrent(game.menu);
				game.menu.screenState  = "menu";
				game.menu.menuIndex			= 0;
			}
		}
		else if (c == cancelCommand)
		{
			okCommand			= null;
			cancelCommand		= null;
			nameInput			= null;
			// Both paths reset the menu to its first entry before showing it.
			game.menu.screenState	= "menu";
			game.menu.menuIndex		= 0;
			game.display.setCurrent(game.menu);
		}
	}
}
