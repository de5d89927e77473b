/*
 * Drives the game's front end as a string-named state machine: loading, intro, menu, submenu,
 * instruction, topscore, wannacompete, about and HOF. paint draws whichever state is current and
 * advances its counters. keyPressed moves the selection, switches state, or hands the display to
 * the game canvas or to a new form. The first loading paint starts a thread that loads the menu
 * images and the intro music, while the intro images are loaded inside paint itself. The menu
 * state then releases the intro resources.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class IntroCanvas extends Canvas implements Runnable{
	
	public BattlelineOkinawa_N240_320 midlet;
	public int width,height;
	/**
	 * Both paint and keyPressed dispatch on this value.
	 */
	public String state = "loading";
	/**
	 * Index into menuItems in the menu state and into subMenuItems in the submenu state; each list
	 * wraps around at both ends.
	 */
	public int currentSel = 0;
	/**
	 * In the loading state this is the progress bar width in pixels, rising by 5 up to 105. In the
	 * intro state it is an animation frame counter that runs from 1 to 21 and then wraps.
	 */
	public int frameCount = 0;
	/**
	 * Vertical offset added to each line of the instruction and about texts; it is reset to 0 when
	 * the instructions open and when pound returns to the menu.
	 */
	public int scrollTo;
	public int count = 0;
	public boolean imagesLoaded;
    public Image titleImage, introBgImage, introManImage,introFireImage,joyImage,menuBgImage;
    public int competeCount = 0;
    public Player introPlayer;
	/**
	 * Items 0 and 2 are rewritten at run time: item 0 becomes CONTINUE or PLAY AGAIN, and item 2
	 * flips between SOUND ON and SOUND OFF.
	 */
	public String[] menuItems = {"START","INSTRUCTIONS","SOUND ON","TOP SCORE","ABOUT ZENTRO","EXIT" };
	public String[] subMenuItems= {"CONTINUE","NEW GAME","MENU","QUIT"};
	public String[] aboutText = {"Get the latest craze","of Mobile Gaming.",
			"@ www.zentro.example.","Creation Beyond","Expectations."};
	public String[] instructions = {"Use left and right","to move your gun","turrets left and right.","Use up and down to","alter the elevation of","your gun up and down.",
				"Press fire to release","a burst of  fire."};
	
	
	/**
	 * The screen size is fixed at 240 by 320 here rather than read from the canvas.
	 */
	public IntroCanvas(BattlelineOkinawa_N240_320 midlet) {
		this.midlet = midlet;
		width=240;
		height=320;
	}

	
    /**
     * Runs once, on the thread started by the first loading paint. Failures are only printed, so
     * an image that fails to load leaves its field null. arrup and arrdown are created and then
     * discarded.
     */
    public final void run(){
    	try{
    	    Image.createImage("/arrup.png");
    	    Image.createImage("/arrdown.png");
    		menuBgImage=Image.createImage("/menunew.png");
    	    titleImage=Image.createImage("/title.png");
    	     }
	    catch(Exception e){
	    	System.out.println("Exception caught "+ e);
	    	}
    	try {
			introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"),"audio/midi");
			introPlayer.prefetch();
			introPlayer.realize();     
			
		
		} catch (IOException e) {
			System.out.println("not created"+ e);
		}catch (MediaException e) {
				System.out.println("not created"+ e);
			}
    }
	
	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, 240, 320);
		count ++;

		if (state.equals("loading")){
			// frameCount is 0 only on the first loading paint, so only one loader thread is
			// started.
			if (frameCount == 0)
                new Thread(this).start();
		    			
			g.drawImage(midlet.logoImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0x000000);
			g.fillRect( 66, 300, 105, 8);
			g.setColor(0xff0000);
			// Example: the bar gains 5 px on each paint. On the 22nd paint it is drawn 105 px
			// wide, frameCount becomes 110, and the state switches to intro.
			g.fillRect( 66, 300, frameCount, 8);
			frameCount += 5;
			if (frameCount > 105 ){
				state = "intro";
			} else {
				// The intro images are retried on each loading paint until all four load.
				if (!imagesLoaded)
					try {
						introManImage = Image.createImage("/intro_man.png");
						introFireImage=Image.createImage("/intro_fire.png");
						joyImage=Image.createImage("/joy.png");
					    introBgImage=Image.createImage("/intro_bg.png");
						imagesLoaded = true;
					} catch (Exception e) {
						System.out.println("Intro Images not created "+ e);
					}
			}	

		}
		else if (state.equals("intro")){	
			try{
				if(titleImage!=null){
				// Once the title image exists, the logo shown while loading is dropped.
				midlet.logoImage = null;
				}
		   		 }
			catch(Exception e){
				
			}
			  
			frameCount++;

        g.drawImage(introBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(introBgImage, 0, 45, Graphics.LEFT | Graphics.TOP);
        g.drawImage(titleImage, 0, 5, Graphics.LEFT | Graphics.TOP);
        try{
		// start is called on every intro paint, not just the first.
		introPlayer.start();
        }
        catch(Exception e){
        	System.out.println("Exception in Playing Intro Sound "+e);
        }
        
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) ); 
        //  draw animation
        if (frameCount % 2 != 0){
        g.drawImage(introManImage, 6, 170, Graphics.LEFT | Graphics.TOP);
        g.drawImage(introFireImage, -3, 281, Graphics.LEFT | Graphics.TOP);
        } else {
        g.drawImage(introManImage, 6, 172, Graphics.LEFT | Graphics.TOP); 
        }
        // The joy image is hidden when frameCount is 10 or 20, so it blinks twice per 21-frame
        // cycle.
        if (!(frameCount %10 == 0)){
        	g.setColor(0xFF0000);
            g.drawImage(joyImage,120, 305,  Graphics.HCENTER| Graphics.TOP);
        }
		if (frameCount > 20 ){
			frameCount = 0;	
		}		
		}
		
		else if (state.equals("submenu")) {
			g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
       		g.drawImage(titleImage,width/2, 5,Graphics.HCENTER |Graphics.TOP);
       		for (int i = 0; i < subMenuItems.length; i++) {
				if (i == currentSel)
					g.setColor(0xFF0000);
				else
					g.setColor(0xffffff);
					g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) ); 
				   	// Submenu rows sit at y = 124 + 32*i, that is 124, 156, 188 and 220.
				   	g.drawString(subMenuItems[i],width/2, (97+i*32)+27, Graphics.HCENTER|Graphics.TOP);
			}
			
		} else if (state.equals("menu")) {
			// The intro resources are released, and the intro music closed, on every menu paint
			// once the menu background exists. The intro cannot be shown again after this.
			try{
			if(menuBgImage!=null){
			introBgImage=null;
			introManImage=null;
			introFireImage=null;
			joyImage=null;
			if(introPlayer!=null) introPlayer.close();
			introPlayer=null;
			}
	   		 }
			catch(Exception e){
				System.out.println("intro images null "+e); 
			}
	   		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE ) ); 
			// The first item's label follows the game: CONTINUE while a game is running and PLAY
			// AGAIN after it is over; it stays START until a game has been played.
			if (midlet.gameCanvas.playing==1 && midlet.gameCanvas.gameOver==0){
				menuItems[0]="CONTINUE";
				}
			else if (midlet.gameCanvas.playing==1 && midlet.gameCanvas.gameOver==1){
				menuItems[0]="PLAY AGAIN";
				}
			//Menu title
       		g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
       		g.drawImage(titleImage,width/2, 5,Graphics.HCENTER |Graphics.TOP);
       		g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) ); 
			for (int i = 0; i < menuItems.length; i++) {	
					if (i == currentSel)
						g.setColor(0xFF0000);
					else
						g.setColor(0xffffff);
					// Menu rows sit at y = 106 + 32*i, from 106 for START down to 266 for EXIT.
					g.drawString(menuItems[i],width/2, ( 83+i*32)+23, Graphics.HCENTER|Graphics.TOP);
			}
			
			
					
		}
		
		else if (state.equals("instruction" ) ) {
		int yStartInstruct=0;	
		g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    	g.drawImage(titleImage,width/2, 5,Graphics.HCENTER |Graphics.TOP);
    	g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
    	g.setColor(0xFF0000);
    	g.drawString("Instructions",width/2,yStartInstruct+87,Graphics.HCENTER|Graphics.TOP);
    	g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
     	g.setColor(0xffffff);      

    	
    	for (int i=0; i < instructions.length; i++) {
            // Line i is drawn at y = 132 + 20*i + scrollTo.
            g.drawString(instructions[i], width / 2, yStartInstruct + 87 + (i * 20) + scrollTo + 30 + 15 , Graphics.HCENTER | Graphics.TOP);
    	} 
            
    	g.setClip(0, 0, width, height);
        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
    	g.drawString("Back(#)",width-2,height,Graphics.RIGHT|Graphics.BOTTOM);
		}
		
		else if (state.equals("topscore")){
			int y=0;
			int yOffSet=50;	
			g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
	        g.drawImage(titleImage,width/2, 5, Graphics.HCENTER | Graphics.TOP);
		     //Heading of TopScore
		    g.setColor(0xFF0000);
	        g.setFont(Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
	        g.drawString("Top Score",width / 2 , y + 170-85, Graphics.HCENTER | Graphics.TOP);
	       
	        
	        g.setFont(Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
	        // The stored scores are reloaded into the static HighScores arrays on every paint of
	        // this screen.
	        HighScores.load(HighScores.names,HighScores.scores);
	    
	          
	        g.setColor(0xFFFFFF);
	        
	    	// Only scores.length - 1 rows are drawn, each 24 px below the last, starting at y 136.
	    	for(int i = 0;i < HighScores.scores.length-1;i++){
	        	g.drawString("" +  HighScores.names[i] , 58, (i * 24) +(y + yOffSet + 75) + 11, Graphics.HCENTER | Graphics.TOP);
	        	g.drawString("" + HighScores.scores[i] , 174, (i * 24) +(y + yOffSet + 75) + 11, Graphics.HCENTER | Graphics.TOP);
	        }
	        for(int i = 0;i< HighScores.scores.length;i++){
	        	// Horizontal rules sit at y = 135 + 24*i, one more rule than there are drawn rows,
	        	// so each row is framed above and below.
	        	g.drawLine(5,(i*24)+ (y + yOffSet+70)+15,width - 5,(i*24) + (y + yOffSet + 70)+15);
	       } 
	        for(int i = 0; i < 3;i++)
	        	g.drawLine(5 + (i*(width/2 - 5)),135,5+(i*(width/2 - 5)),((HighScores.scores.length-1)*24) + (y + yOffSet + 70)+15);
	        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) ); 
    	    g.drawString("Back(#)",width-2,height,Graphics.RIGHT|Graphics.BOTTOM);
	        
		}
		
		else if(state.equals("wannacompete")){
			int y=0;
			g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		    g.drawImage(titleImage,width/2, 5, Graphics.HCENTER | Graphics.TOP);
		    g.setColor(0xffffff);
	        g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
		    g.drawString("Submit your score to", width/2, y + 170-60, Graphics.HCENTER | Graphics.TOP);
		    g.drawString("compete with gamers", width/2, y + 170-40  , Graphics.HCENTER | Graphics.TOP);
		    g.drawString("all round the globe.", width/2, y + 170-20, Graphics.HCENTER | Graphics.TOP) ;
		    g.drawString("(This feature will", width/2, y + 170, Graphics.HCENTER | Graphics.TOP );
		    g.drawString("depend on carrier ", width/2, y + 170+20 , Graphics.HCENTER | Graphics.TOP );
		    g.drawString("networks and handset", width/2, y + 170+40, Graphics.HCENTER | Graphics.TOP);
		    g.drawString("compatibility.)", width/2, y + 170+60, Graphics.HCENTER | Graphics.TOP);
		    // Counts the paints of this screen; pound resets it to 0.
		    competeCount++;
		    g.drawString("Yes(*)",5,height-20,Graphics.LEFT|Graphics.TOP);
		    g.drawString("No(#)",width-5,height-20,Graphics.RIGHT|Graphics.TOP);
		    
		}
		
		
		
		else if (state.equals("about")){
			int y=0;
			
			g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		    g.drawImage(titleImage,width/2, 5, Graphics.HCENTER | Graphics.TOP);
     		
           	g.setColor(0xFF0000);
			g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
    		g.drawString("About ZENTRO",width / 2, y + 170 - 85, Graphics.HCENTER | Graphics.TOP);
        	
        	
    		g.setColor(0xffffff);
           	g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
            for (int i =0; i < aboutText.length; i++) {
                // Line i is drawn at y = 137 + 20*i + scrollTo.
                g.drawString("" + aboutText[i], width / 2, y + 87 + (i * 20) + scrollTo + 25 + 25, Graphics.HCENTER | Graphics.TOP);
        	} 
            
        	g.setClip(0, 0, width, height);
        	g.setColor(0xffffff);
        	g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
        	g.drawString("Back(#)",width-2,height,Graphics.RIGHT|Graphics.BOTTOM);
            

		}
		
		else if (state.equals("HOF")) {
			int yoffSet=0;
			int y=0;
			g.drawImage(menuBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
		    g.drawImage(titleImage,width/2, 5, Graphics.HCENTER | Graphics.TOP);
     		
		    g.setColor(0xFF0000);
			g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
		    g.drawString("Global Scorecard",width / 2, (y +yoffSet)+ 170 - 85, Graphics.HCENTER | Graphics.TOP);
		    
		    
		    g.setColor(0xffffff);
		    g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
            g.drawString("List of top 10 players",width / 2, (y +yoffSet)+ 170-15, Graphics.HCENTER | Graphics.TOP);
            g.drawString("and their score.",width / 2, (y +yoffSet)+ 170+5, Graphics.HCENTER | Graphics.TOP);
            g.drawString("Downloading data may",width / 2, (y + yoffSet) + 170+25, Graphics.HCENTER | Graphics.TOP) ;
            g.drawString("take some time.", width / 2, (y + yoffSet) + 170+45, Graphics.HCENTER | Graphics.TOP) ;
            
            g.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) ); 
	    	g.drawString("Back(#)",width-2,height-20,Graphics.RIGHT|Graphics.TOP);
			g.drawString("Continue(*)",2,height-20,Graphics.LEFT|Graphics.TOP);
	}
 }
   
	/**
	 * Each action accepts a negative key code or a number key: -5 or 5 selects, -2 or 8 moves
	 * down, -1 or 2 moves up, -6 or star confirms, and -7 or pound goes back.
	 */
	public final void keyPressed(int keyCode) {
		
	
      if (keyCode == -5 || keyCode == Canvas.KEY_NUM5) {
			if (state.equals("intro"))
			{
					try{
						introPlayer.stop();
					   }
					catch(Exception e){
					System.out.println("Exception in Playing Intro Sound "+e);}
					state="menu";
					
			} else if (state.equals("menu")){
				// START, CONTINUE and PLAY AGAIN all set playing=1. Only after a game over are the
				// level, screen state and intro flag reset before the game canvas is shown.
				if (currentSel==0){
					try{
					midlet.gameCanvas.playing=1;	
					if (midlet.gameCanvas.gameOver==1){
						midlet.gameCanvas.gameOver=0;
						midlet.gameCanvas.introFinished=true;
						OkinawaCanvas.level=1;
						midlet.gameCanvas.screenState=-1;
					}
					midlet.display.setCurrent(midlet.gameCanvas);
					}
					catch(Exception ex){
						System.out.println("menu "+ex);	
					}
				} else if (currentSel==1){
				        scrollTo=0;
					    state="instruction";
				} else if (currentSel == 2 ){
					// The toggle keys off the label text, so the label and
					// OkinawaCanvas.soundEnabled always change together.
					if (menuItems[currentSel].equals("SOUND ON")){
						menuItems[currentSel]="SOUND OFF";
						OkinawaCanvas.soundEnabled=false;	
					}
					 else if (menuItems[currentSel].equals("SOUND OFF")){
						menuItems[currentSel]="SOUND ON";
						OkinawaCanvas.soundEnabled=true;	
					} 	
				} else if (currentSel == 3){
					    state="topscore";
				} else if (currentSel == 4){	
					  state="about";
				} else if (currentSel == 5){ 
					  exitGame();
				 }
			} else if (state.equals("submenu")) {			
				// Submenu items in order: resume as is, start a new game, go to the main menu, or
				// quit.
				if (currentSel==0){
					midlet.display.setCurrent(midlet.gameCanvas);			
				} else if (currentSel==1){
					// The same reset as PLAY AGAIN, plus needsReset=1.
					midlet.gameCanvas.needsReset=1;
					midlet.gameCanvas.gameOver=0;
					midlet.gameCanvas.introFinished=true;
					OkinawaCanvas.level=1;
					midlet.gameCanvas.screenState=-1;
					midlet.display.setCurrent(midlet.gameCanvas);
				} else if(currentSel==2){
						state = "menu";
						currentSel = 0;
				} else if (currentSel == 3){
					exitGame();
				}	
		}
			
		} else if (keyCode == -2 || keyCode==Canvas.KEY_NUM8) {
			
			if (state.equals("menu")){
					
					// Moving down from the last item wraps to the first; for example EXIT at 5
					// goes to START at 0.
					currentSel ++;
					if (currentSel > menuItems.length-1) {
						currentSel = 0;
					}		
			} else if (state.equals("submenu")) {
					currentSel ++;
					if (currentSel > subMenuItems.length-1) {
						currentSel = 0;
					}		
		   }else if(state.equals("instruction"))
			return;
		
		} else if (keyCode == -1 || keyCode==Canvas.KEY_NUM2){
		
			if (state.equals("menu")){
				
					currentSel --;
					if (currentSel < 0) {
						currentSel = menuItems.length-1;
					}
			} else if (state.equals("submenu")) {			
					currentSel --;
					if (currentSel < 0) {
						currentSel = subMenuItems.length-1;
						
					}
				}
			else if(state.equals("instruction")){
			      return;
			}
		} else if (keyCode == -6 || keyCode == Canvas.KEY_STAR) {



			// Star opens a newly built form each time; on HOF this builds a new HighScoreForm,
			// which starts its own fetch.
			if (state.equals("wannacompete")){
				midlet.submitScoreForm = new SubmitScoreForm(midlet);
				midlet.display.setCurrent(midlet.submitScoreForm);
				
				
			}			
			else if (state.equals("HOF"))
			{
				midlet.highScoreForm = new HighScoreForm(midlet);
			    midlet.display.setCurrent(midlet.highScoreForm);
			}
		} else if (keyCode == -7 || keyCode == Canvas.KEY_POUND ){
			// Pound has no effect while loading or in the submenu.
			if (state=="loading" || state=="submenu")
				return;
			// From any other state, pound returns to the main menu with the first item selected
			// and the scroll and compete counters cleared.
			state = "menu";
			currentSel = 0;
			scrollTo=0;
			competeCount=0;	
		} 
		else if (keyCode == Canvas.KEY_NUM4 || keyCode == -3 ){
			                        return;
		
		            } 
		else if (keyCode == Canvas.KEY_NUM6 || keyCode == -4 ){
		                            return;
		
		            } 
		
		
		
		
		
	}
	public final void keyReleased(int keyCode) { 
		if (keyCode == -2 || keyCode==Canvas.KEY_NUM8) {
			
			if (state.equals("menu")){
					
			} else if (state.equals("instruction")){ }
			else if (state.equals("about")){ }
			
		} else if (keyCode == -1 || keyCode==Canvas.KEY_NUM2){
		
			if (state.equals("instruction")){ }
			else if (state.equals("about")) { }
		}	
	}
	
	/**
	 * Both the main menu EXIT item and the submenu QUIT item end up here.
	 */
	public final void exitGame() {
		WRAPPER.NOTIFY_DESTROYED_REPLACEMENT(midlet);

	}
}
