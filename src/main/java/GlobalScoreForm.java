/*
 * Collects a nick, an optional e-mail address and a country, then submits them with the final
 * score to an online scoreboard over HTTP. OK checks the mandatory fields and starts a background
 * thread. That thread replaces the form's items with a summary, sends the request and returns to
 * the menu on an HTTP 200 reply. Cancel returns to the menu directly. Both Cancel and a successful
 * submission null the fields and commands, and the thread checks cancelCommand to tell that the
 * user has left.
 */
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class GlobalScoreForm extends Form implements Runnable, CommandListener
{
	private BattlelineOkinawa_M2		game;
	private TextField			nickInput,emailInput,countryInput;
	private Command				okCommand;
	private Command				cancelCommand;
	private Thread				submitThread;
	private HttpConnection		connection;
	private Alert				errorAlert;

	GlobalScoreForm(BattlelineOkinawa_M2 midlet)
	{
		super("Global Scorecard");

		game 		= midlet;

		errorAlert 			= new Alert("Global Scorecard");
		errorAlert.setString("Please enter mandatory fields marked with '*'.");
		errorAlert.setType(AlertType.ERROR);
		// With the form passed as the next screen, the alert shows for one second and then returns
		// to the form.
		errorAlert.setTimeout(1000);

		nickInput 		= new TextField("* Enter your nick:",  "", 10,	TextField.ANY);
		emailInput 		= new TextField("Enter your e-mail address:",  "", 50, TextField.EMAILADDR);
		countryInput 	= new TextField("* Enter your Country:",  "", 30, TextField.ANY);

		okCommand 		= new Command("OK", 		Command.OK, 1);
		cancelCommand 	= new Command("Cancel", 	Command.CANCEL, 2);

		this.append(nickInput);
		this.append(emailInput);
		this.append(countryInput);
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}

	// javax.microedition.lcdui
	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			// Only nick and country are checked, matching their '*' labels; the e-mail address may
			// be empty.
			if (nickInput.getString().equals("") || countryInput.getString().equals(""))
			{
				game.display.setCurrent(errorAlert, this);
			}
			else
			{
				submitThread	= new Thread(this);
				submitThread.start();
				// Removing OK stops further presses from starting more submissions.
				removeCommand(okCommand);
			}
		}
		else if (c == cancelCommand)
		{
			okCommand			= null;
			cancelCommand		= null;
			nickInput			= null;
			emailInput			= null;
			countryInput		= null;
			game.menu.screenState	= "menu";
			game.menu.menuIndex		= 0;
			game.display.setCurrent(game.menu);
		}
	}

	// java.lang.Runnable
	public final void run()
	{
		try
		{
			System.out.println(size());
			// Items are deleted from the end until the form is empty.
			while (size() > 0)
				delete(size()-1);
				
			append("\nsubmitting your score...");
			String message = "\nNick " + nickInput.getString() + "\nScore " + game.gameCanvas.finalScore +"\ne-mail Address "+emailInput.getString()+"\nCountry "+countryInput.getString()+ "\n";
			append(message);
			
			// Spaces in the nick become underscores before encoding; the other values are only
			// percent-encoded.
			connection 			= (HttpConnection) Connector.open("http://scores.example/backend/scoresubmission.asp?game=BattlelineOkinawa&name=" + encodeQueryValue(nickInput.getString().replace(' ','_')) + "&score=" + game.gameCanvas.finalScore+"&series=M2"+"&email="+encodeQueryValue(emailInput.getString())+"&country="+encodeQueryValue(countryInput.getString()));

			System.out.println("Connection accepted " +connection);
			// getLength makes the connection send the request and read the response headers. The
			// response body is never read, but any status other than 200 is a failure.
			connection.getLength();
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) throw new IOException("HTTP " + connection.getResponseCode());

			while (size() > 0)
				delete(size()-1);

			removeCommand(okCommand);
			okCommand				= null;
			cancelCommand			= null;
			nickInput				= null;
			emailInput				= null;
			countryInput			= null;
			game.menu.screenState 	= "menu";
			game.display.setCurrent(game.menu);
		}
		catch (Exception e)
		{
			System.out.println("Exception caught " + e);
			// After Cancel the form is gone, and so are its fields.
			if (cancelCommand == null) return;
			while (size() >= 1)
			delete(size() - 1);
			// OK was removed on submit, so after this message only Cancel remains.
			append("Connection Failed\n");
		}
		finally
		{
			// The connection is closed on success and on failure alike, and any error while
			// closing is ignored.
			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Percent-encodes the UTF-8 bytes of the value and keeps letters, digits and - _ . ~
	 * unchanged, so "a b" becomes a%20b.
	 */
	private static String encodeQueryValue(String value) throws UnsupportedEncodingException
	{
		final String hex = "0123456789ABCDEF";
		byte[] bytes = value.getBytes("UTF-8");
		StringBuffer sb = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++)
		{
			// Java bytes are signed, so the mask keeps b between 0 and 255. Without it, b >> 4
			// would be negative for non-ASCII bytes.
			int b = bytes[i] & 0xFF;
			if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '~')
			{
				sb.append((char) b);
			}
			else
			{
				sb.append('%');
				sb.append(hex.charAt(b >> 4));
				sb.append(hex.charAt(b & 0x0F));
			}
		}
		return sb.toString();
	}

}
