/*
 * Fetches a global top-ten list over HTTP and shows it in a form. The constructor starts a
 * background thread whose run method reads the whole response body into text. parseScores splits
 * that text into name and score rows and replaces the placeholder line with a numbered list.
 * Cancel or Back returns to the menu canvas at any time. Because commandAction sets cancelCommand
 * to null, run can tell afterwards that the user has left and stops touching the form; on any
 * failure it shows an error alert and leaves a Back command.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class HighScoreForm extends Form implements CommandListener, Runnable
{
    
    /**
     * cancelCommand also works as a flag: it is non-null only while the user is still on this
     * form.
     */
    public Command cancelCommand, backCommand;
    public Thread fetchThread;
    private String responseText;
    public HttpConnection connection;
    private String [][] scoreArray;
    public BattlelineOkinawa_N240_320 midlet;
    private Alert err;
 
    
    /**
     * The thread is started last, so the commands and the alert already exist when run first uses
     * them.
     */
    public HighScoreForm(BattlelineOkinawa_N240_320 gameMIDlet)
    {
        super("Global Scorecard");
        this.midlet = gameMIDlet;
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        backCommand = new Command("Back", Command.BACK, 2);
        append("Retrieving top 10 scores ... ");
        addCommand(cancelCommand);
        setCommandListener(this);
        err = new Alert("Connection Error");
        err.setString("Couldn't retrieve data from the server.");
        err.setType(AlertType.ERROR);
        err.setTimeout(1000);
        fetchThread = new Thread(this);
        fetchThread.start();
    }

 
    /**
     * Both commands return to the menu with its first item selected; clearing cancelCommand is
     * what tells the fetch thread to stop updating this form.
     */
    public final void commandAction(Command com, Displayable dis)
    {
        if(com == cancelCommand || com == backCommand) 
        {
        	cancelCommand=null;
        	err=null;
        	backCommand=null;
        	midlet.menuCanvas.state="menu";
    		midlet.menuCanvas.currentSel=0;
        	midlet.display.setCurrent(midlet.menuCanvas);
        }
    }

    
    /**
     * The body is read by the length the server reports when that length is positive, otherwise
     * one byte at a time until end of stream; either way it ends in responseText before parsing.
     */
    public final void run()
    {
        InputStream iStrm = null;
        try 
        {
        	this.scoreArray = null;
        	// There are eleven rows, but the list only ever shows the first ten.
        	scoreArray = new String[11][2];
            responseText = "";

        	connection = (HttpConnection) Connector.open("http://scores.example/backend/globalhighscore.asp?game=BattlelineOkinawa&series=N4&top=10");
        	System.out.println("Connection established "+connection);
            iStrm = connection.openInputStream();
            System.out.println("line executed ");
            
            // HttpConnection.getLength returns -1 when the length is unknown, which sends the read
            // to the byte-by-byte loop below.
            int length = (int) connection.getLength();
            int code = connection.getResponseCode();
            // Any other status brings an error page, not scores.
            if (code != HttpConnection.HTTP_OK) throw new IOException("HTTP " + code);

            if (length> 0) 
            {
            	    byte[] servData = new byte[length];
            		// The body may come in several parts; readFully waits for all of it.
            		new DataInputStream(iStrm).readFully(servData);
            		int count;
            		for (count=0;count<servData.length;count++)
            		responseText+=(char)(servData[count] & 0xFF);
            }
            else 
            {
                int ch;
                while ((ch = iStrm.read()) != -1)
                    responseText += (char)ch;
            }

            parseScores();
            // Cancel has already gone back to the menu, which stays shown.
            if (cancelCommand == null) return;
            
            // Once the list is shown, nothing is left to cancel, so Cancel gives way to Back.
            removeCommand(cancelCommand);
            addCommand(backCommand);
            
            
        } catch (Exception ioe) 
        {
        	if (cancelCommand == null) return;
        	midlet.menuCanvas.state = "menu";
        	// The alert is shown first and then this form, which by then holds only the Back hint.
        	midlet.display.setCurrent(err,this);
            while(this.size() > 0)this.delete(this.size() - 1);
            ioe.printStackTrace();
            removeCommand(cancelCommand);
            addCommand(backCommand);
            append("Press \"Back\" to go back to the Main Menu.");

        } finally 
        {

            // The stream and the connection are closed whether the fetch succeeded or failed.
            if (iStrm != null) 
            {
                try 
                {
                    iStrm.close();
                } catch (Exception ioe) 
                {
                }
            }
            if (connection != null) 
            {
                try 
                {
                    connection.close();
                } catch (Exception ioe) 
                {
                }

            }
        }
        
    } 
    
    /**
     * Builds rows by appending characters to scoreArray[k][j], where j toggles between name and
     * score on each "~~" and k advances after each score. For "Ann~~500~~Bob~~420" this gives row
     * 0 = Ann/500 and row 1 = Bob/420; the second '~' is skipped by the extra i++.
     */
    private final void parseScores() 
    {
        try 
        {
        	
        	// Removes the "Retrieving" placeholder, which is item 0.
        	this.delete(0);
            char tempChar;
            int i =0, j=0,k=0;
            scoreArray[0][0] = "";
            // fields are separated by "~~", alternating name and score
            for(i = 0; i < responseText.length(); i++) 
            {
            	tempChar=responseText.charAt(i);
            	if ((tempChar == '~' ) && (responseText.charAt(i+1) == '~' ))
            	{
            		if(j == 1) {k++; j = 0;}
            		else j++;
            		scoreArray[k][j] = "";
            		i++;
            	}
            	else
            	{
            		scoreArray[k][j] = scoreArray[k][j] + responseText.charAt(i);
            	}
            }
            
            try 
            {
        		 while(this.size() > 0)this.delete(this.size()-1);
            } catch(Exception e1){} 
            append("Top 10 scores\n");
            for(i = 0; i < 10; i++)
            {
            	// Rows the server did not send, with an empty name or the text "null" are skipped, but
            	// numbering keeps the row's position.
            	if (scoreArray[i][0] == null || scoreArray[i][0].length() == 0 || scoreArray[i][0].equals("null")) continue;
                // Example: row index 2 holding Bob/420 prints "3. Bob - 420".
                append( "" + (i+1) + ". " + scoreArray[i][0] + " - " + scoreArray[i][1] + "\n");
            }
        	
        } catch (Exception e1)
        {
        	System.out.println("cud not format");
        	// run shows the error alert instead of an empty list.
        	throw new RuntimeException(e1.toString());
        }
    }
}
