import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The 176x204 build. It builds the menu and the game canvas full screen on the first start,
 * starts the repaint thread and shows the menu.
 */
public class BattlelineOkinawa_M2 extends MIDlet{
    Display display;
    GameCanvas gameCanvas;
    MenuCanvas menu;
    Image logoImage;
    TopScoreForm topScores;
    ScoreboardForm scoreboard;
    GlobalScoreForm globalScoreForm;

   protected void startApp(){
       if(display == null){
           display = Display.getDisplay(this);
           menu = new MenuCanvas(this);
           menu.setFullScreenMode(true);
           gameCanvas = new GameCanvas(this);
           gameCanvas.setFullScreenMode(true);
           new RepaintThread(this).start();
           display.setCurrent(menu);
       }
   }

   public final void pauseApp() {
       menu.screenState="submenu";
       display.setCurrent(menu);
   }
   public final void destroyApp(boolean b) {}
}
