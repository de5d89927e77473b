/*
 * Shows a form that downloads the top ten global scores over HTTP and lists them. The constructor
 * starts a background thread. run reads the response body into a string, parseScores splits it
 * into name and score pairs and rebuilds the form, and Cancel is then replaced by Back. Cancel or
 * Back returns to the menu. Setting cancelCommand to null also tells the thread to leave the
 * screen alone, because run checks it before touching the display.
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

final class ScoreboardForm extends Form implements Runnable, CommandListener {

	private BattlelineOkinawa_M2 game;
   
	private Command cancelCommand, backCommand;
	
	// Handle to the http connection thread.
	private Thread fetchThread;
	private String[][] scoreRows;
    private String responseText;
	private Alert errorAlert;
	private HttpConnection connection;
	
	ScoreboardForm(BattlelineOkinawa_M2 game) {
	        				 
		super("Global Scorecard");

		this.game = game;

	 	// Both commands are created now, but only Cancel is shown until the download ends, whether
	 	// it succeeds or fails.
	 	cancelCommand = new Command("Cancel", Command.CANCEL, 2);
	 	backCommand = new Command("Back", Command.BACK, 2);
	 	
	 	append("Retrieving top 10 scores ... ");
	 	addCommand(cancelCommand);
	 	setCommandListener(this);
	 	 
        errorAlert = new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);
	    
	    // Started from the constructor, so the download begins as soon as the form is built,
	    // before it is on screen.
	    fetchThread =  new Thread(this);
	    
	    fetchThread.start();
	  }
	
	public final void commandAction(Command command, Displayable displayable) {
	 	   
		if ((command == cancelCommand) || (command == backCommand))
		{
			// cancelCommand set to null is the cancel flag that run checks, so it must be cleared
			// before the menu is shown.
			cancelCommand = null;
			errorAlert = null;
			backCommand = null;
			
			game.menu.screenState = "menu";
			game.menu.menuIndex = 0;
			game.display.setCurrent(game.menu);
		}
	  }


	public final void run() {
	    InputStream is = null;
	    try
	     {
	         scoreRows = null;
	         // 11 rows of [name, score].
	         scoreRows = new String[11][2];
	         responseText = "";
	         connection =
	             (HttpConnection)Connector.open("http://www.scoreserver.example/backend/globalhighscore.asp?game=BattlelineOkinawa&series=M2&top=10");
	                                         
	          System.out.println("Connection established "+connection);
	          is = connection.openInputStream();
	          System.out.println("line executed ");
	         
	         // Get the details of the response
	         
	         int len = (int)connection.getLength();
	         // getLength returns -1 when the server sends no length, which sends the read to the
	         // byte-by-byte loop below.
	         int code = connection.getResponseCode();
	         // Any other status brings an error page, not scores.
	         if (code != HttpConnection.HTTP_OK) throw new IOException("HTTP " + code);
	         if(len>0)
	         {
	        	     byte[] data = new byte[len];
		    
		             // The body may come in several parts; readFully waits for all of it.
		             new DataInputStream(is).readFully(data);
         
		             for(int i=0; i< data.length ;i++)
		      	      {
		    	    	 // Each byte becomes one char from 0 to 255, so multi-byte text shows up
		    	    	 // as separate characters.
		    	    	 responseText = responseText + (char)(data[i] & 0xFF);
		               }
	         }
	         else
	         {
        	     int chr;
        	     while ((chr = is.read()) != -1)
        	    	 responseText = responseText + (char)chr;
	         }
	         
	         parseScores();
	         // Cancel has already gone back to the menu, which stays shown.
	         if (cancelCommand == null) return;
	         // Swap the Cancel command for Back
	         removeCommand(cancelCommand);
	         addCommand(backCommand);
	                 
	       }
	     catch (Exception ex) {
 	         // After a cancel the menu is already showing, so nothing here may change the display.
 	         if (cancelCommand == null) return;
 	         game.menu.screenState = "menu";
 	         // The alert shows for its 1000 ms timeout and then this form, which is rebuilt below
 	         // into a Back-only page.
 	         game.display.setCurrent(errorAlert, this);
 	         
 	         // Clear all the contents
 	         while (this.size() > 0) {
 	 		    this.delete(this.size()-1);
 	 	     }
 	         removeCommand(cancelCommand);
 	 	     addCommand(backCommand);
 	 	     this.append("Press \"Back\" to go back to the Main Menu.");
	       }
	     finally {
	         // Closes the stream and the connection whether the read succeeded or failed.
	         if (is != null) {
	             try {
	               is.close();
	             }
	             catch (Exception ex) {
	             }
	          }
	         if (connection != null) {
	             try {
	               connection.close();
	             }
	             catch (Exception ex) {
	             }
	          }
	     }
	  }
	
	
	  private void parseScores() {
      
      int i = 0, j = 0;
        
        try
        {

          // Remove any previous contents
          this.delete(0);
         
	          // Start parsing the string; "~~" separates fields, two fields per row
	          scoreRows[0][0]="";
	          // Example: "A~~100~~B~~90" gives row 0 = [A, 100] and row 1 = [B, 90]. Each "~~"
	          // moves to the next cell and sets it to "", and k++ skips the second '~'.
	          for(int k=0; k<responseText.length(); k++)
	          {
	              if(responseText.charAt(k)=='~' && responseText.charAt(k+1)=='~')
	              {
	                  if(j==1)
	                  {
	                      i++;
	                      j=0;
	                  }
	                  else
	                  {
	                      j++;
	                  }
	                  scoreRows[i][j]="";
	                  k++;
	              }
	              else
	              {
	                  scoreRows[i][j]+=responseText.charAt(k);
	              }
	          }
	          
              try {
                 //This code with try block is only a precaution
                 while(this.size()>0)
                 {
                    this.delete(this.size()-1);
                 }
              } catch(Exception ex) {
              }
              
              // Start putting up the scores
              this.append("Top 10 scores\n");
              for(i=0; i<10; i++)
              {
		    	    // Rows that were never filled stay null and are skipped, and so are names that
		    	    // are empty or the literal text "null".
		    	    if(scoreRows[i][0]!=null && scoreRows[i][0].length()!=0 && !scoreRows[i][0].equals("null"))
		    	    {
		    		    this.append(""+(i+1)+". "+scoreRows[i][0]+" - "+scoreRows[i][1]+"\n");
		    	    }
              }
           
          }
          catch(Exception ex)
          {
              System.out.println("cud not format");
              // run shows the error alert instead of an empty form.
              throw new RuntimeException(ex.toString());
          }
	  }
	

}
