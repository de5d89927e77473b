/*
 * Starts the game as a MIDlet. startApp puts ad settings in a table and passes it, with this
 * MIDlet, to VSERV_BCI_CLASS_000. VSERV_BCI_orgApp_Start_000 builds the display and the menu,
 * splash and game canvases. VSERV_BCI_orgApp_Start_001 then loads the logo, starts the splash
 * screen and shows the menu, and it does this only once. pauseApp returns the menu to its submenu
 * state.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BattlelineOkinawa_N240_320 extends MIDlet{
    Display display ; 
    IntroCanvas menuCanvas;
    SplashScreen splashScreen;
    OkinawaCanvas gameCanvas;
    SubmitScoreForm submitScoreForm;
    HighScoreForm highScoreForm;
    NameEntryForm scoreScreen;
    Image logoImage;
    
    boolean started;
    
    /**
     * Runs only once because of the started flag. It uses display, menuCanvas and splashScreen, so
     * VSERV_BCI_orgApp_Start_000 must have run first.
     */
    public final void VSERV_BCI_orgApp_Start_001() {
        if(!started){
           try{
                logoImage = Image.createImage("/logo.png");
           }
           catch(Exception e){System.out.println("Exception Logo");}

           splashScreen.start();
           display.setCurrent(menuCanvas);
           started = true;
       }
   }
    
   /**
    * Showing the menu in its submenu state means the display holds the menu canvas, not the game
    * canvas, until something else is set current.
    */
   public final void pauseApp() {
       menuCanvas.state="submenu";
       display.setCurrent(menuCanvas);
   }
   public final void destroyApp(boolean b) {}
   public void VSERV_BCI_orgApp_Start_000(){
           // Clearing started lets VSERV_BCI_orgApp_Start_001 run its body again against the
           // canvases built here.
           started = false;
           display = Display.getDisplay(this);
           menuCanvas = new IntroCanvas(this);
          menuCanvas.setFullScreenMode(true);
           splashScreen = new SplashScreen(this);
           gameCanvas=new OkinawaCanvas(this);
           gameCanvas.setFullScreenMode(true);
   } 

   /**
    * Under the MIDP lifecycle, startApp also runs on each resume after a pause, so a new
    * VSERV_BCI_CLASS_000 is made each time.
    */
   protected void startApp(){

    //Configuration parameters for the ad shown at start
    Hashtable vservAdConfigTable = new Hashtable();
    vservAdConfigTable.put("showAt", "both");
    vservAdConfigTable.put("appId_start","YOUR_APP_ID");

    vservAdConfigTable.put("categoryId","18");
    vservAdConfigTable.put("viewMandatory_start","true");

    new VSERV_BCI_CLASS_000(this,vservAdConfigTable).showAtStart();

   }

}
