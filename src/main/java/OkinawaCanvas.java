/*
 * Drives a three-level shooter on a 240 by 320 screen, where paint both draws and advances the
 * game state, so each repaint is one game tick. An intro scroll and a ship-sinking scene end when
 * the 5 key is pressed or when the text has scrolled out. Either way screenState becomes 1, and
 * paint then starts run on a thread to build the level's sprites behind a loading bar. Play
 * (screenState 0) begins once itemsReady is set. During play, fire input, ammo, canFire and
 * shotIndex drive a shot animation while one enemy hit sequence runs at a time. After a win or a
 * full damage bar, phase and endState step through the statistics and end screens.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class OkinawaCanvas extends Canvas implements Runnable
{
	/**
	 * The MIDlet that owns this canvas. paint borrows its menuCanvas background and title images,
	 * and onLevelEnd and the options key switch its display to another screen.
	 */
	BattlelineOkinawa_N240_320 app;
	
	Cannon cannon;
	
	CargoPlane cargo;
	
	/**
	 * The seven bombers share one class, and only levels 1 and 3 create them. paint gives each one
	 * its own x offset for drawBomber (0, 25, -25, 52, -50, 85 and 110 for bomber1 to bomber7),
	 * its own launch residue and its own fixed targetId.
	 */
	BomberSprite bomber1;
	BomberSprite bomber2;
	BomberSprite bomber3;
	BomberSprite bomber4;
	BomberSprite bomber5;
	BomberSprite bomber6;
	BomberSprite bomber7;
	
	/**
	 * ship1 to ship3 exist only while level 2 is loaded. ship4 is made once in the constructor and
	 * kept for the whole run. The intro scene draws its hull, damaged, sinking and wreck images
	 * before any level loads, and level 2 reuses it as its fourth ship.
	 */
	Warship ship1;
	Warship ship2;
	Warship ship3;
	Warship ship4;
	
	/**
	 * Used on level 3 only; run creates them fresh on every level 3 load and drops them on level 1
	 * loads.
	 */
	EffectAnimation effect1;
	EffectAnimation effect2;
	EffectAnimation effect3;
	EffectAnimation effect4;
	
	int screenWidth, screenHeight;
	
	/**
	 * onLevelEnd overwrites this with score before the high score comparison, so the starting
	 * value is never compared.
	 */
	int finalScore = 5000000;
	
	int playing = 0;
	int gameOver = 0;
	/**
	 * Intro plane offsets. Once the attack starts, planeX grows by 5 and planeY by 4 per frame,
	 * and a planeY threshold of 45 separates the approach from the hit.
	 */
	int planeX = 0;
	int planeY = 0;
	int frameCounter = 0;
	/**
	 * aimBaseX and aimY are chosen from cannon.cannonType and the level on the first frame of a
	 * shot. shotX and shotY copy them, with cannon.cannonX added to x, so the blast stays where it
	 * started even if the cannon moves.
	 */
	int aimBaseX = 0;
	int shotX = 0;
	int aimY = 0;
	int shotY = 0;
	/**
	 * Frame index of the current shot animation: 0 to 7 play and 8 ends the shot, while -1 and -2
	 * are a short hold before 0. The intro reuses it to step through the five ship blast images.
	 */
	int shotIndex = 0;
	/**
	 * Horizontal offset of the sea strip, 0 to 239. The sea is drawn at seaScroll and at seaScroll
	 * - 240, so two copies of a 240-pixel image always cover the width. For example, at 100 they
	 * span -140 to 99 and 100 to 339.
	 */
	int seaScroll = 0;
	/**
	 * Shells left, kept in steps of 5 from 35. Each spent shell takes 5, and the status bar draws
	 * one bullet icon per 5, so a full load of 35 shows seven icons.
	 */
	int ammo = 35;
	/**
	 * Loading bar width in pixels, 0 to 150. It grows by 2 per loading frame, so a full bar takes
	 * 75 frames. It is 0 only on the first frame of a loading screen, and that is the frame that
	 * starts the loader thread.
	 */
	int loadProgress = 0;
	/**
	 * End-of-level handshake. It is 0 while playing and during the statistics. The 5 key sets it
	 * to 1 once phase is past 20, which shows the win or game over text. The 0 key then sets it to
	 * 2, which paint acts on by moving to the next level or leaving the game.
	 */
	int endState = 0;
	/**
	 * Intro sinking frame, which doubles as the ship's downward pixel offset while it sinks.
	 */
	int boatFrame = 0;
	int boatX = 0;
	int boatY = 0;
	int boatWidth = 0;
	int boatHeight = 0;
	/**
	 * 0 until paint leaves the first loading screen, then 1. While it is 0, run skips resetGame
	 * and reads the status bar images; it reads them only on that first load.
	 */
	int needsReset = 0;
	/**
	 * -1 while the intro shows, 1 on the loading screen, and 0 during play, including the
	 * end-of-level screens; paint picks its main drawing branch from it.
	 */
	int screenState = -1;
	/**
	 * Kill count that wins a level: BomberSprite.bombersHit on levels 1 and 3, and
	 * Warship.shipsSunk on level 2.
	 */
	int winMark = 30;
	/**
	 * Milestone banner state. bannerY climbs by 10 per frame until it reaches bannerTargetY, and
	 * only then is the message drawn, while bannerTimer grows by 10 per frame up to 400, which
	 * gives 40 frames of text. bannerY only delays the text; it is never used as the text's
	 * position.
	 */
	int bannerY = -56;
	int bannerTargetY = 30;
	int bannerTimer = 0;
	/**
	 * Scroll offset of the intro text. It starts at 0 and falls by 1 per intro frame, and the
	 * intro scene also times its ship attack from it.
	 */
	int introY;
	/**
	 * During a shot, canFire is recomputed every frame: 0 when no hit sequence is running, which
	 * lets the shot's own animation play, and 1 while one runs. score adds up over all three
	 * levels; in this class only a level 1 load clears it.
	 */
	static int score = 0, canFire = 1;
	/**
	 * level runs from 1 to 3. phase is -1 while a level is being played. Once the level is won or
	 * the bar is full, phase counts up by one per frame: 0 to 10 still draw the play area, 11 to
	 * 20 draw the statistics, and anything past 20 waits for the 5 and 0 keys.
	 */
	static int level = 1, phase = -1;
	
	/**
	 * While set, paint draws only the PAUSED strip and advances nothing, so every counter and
	 * sprite holds still.
	 */
	boolean paused = false;
	/**
	 * firePressed lets a shot take its position on its first frame. The fire key sets it; levels 1
	 * and 3 clear it when the key is released, and level 2 clears it at the end of each shot.
	 */
	boolean firePressed = false;
	boolean gunLocked;
	/**
	 * introFinished is true while the intro is showing and turns false when the text scrolls out
	 * or the intro is skipped. Nothing here sets it back, so the intro plays once per canvas.
	 */
	boolean introFinished = true;
	/**
	 * Written by the loader thread in run and read by paint. Each load clears it at the start and
	 * sets it at the end, and the loading screen waits for it.
	 */
	boolean itemsReady;
	/**
	 * Shared switch for the intro explosion sound; when it is false, neither start nor stop is
	 * called.
	 */
	static boolean soundEnabled = true;
	
	Image menuWindow;
	Image plane;
	Image smallFire;
	Image horizonShip;
	Image horizonShip2;
	Image sea;
	Image splat1;
	Image splat2;
	Image splat3;
	Image splat4;
	Image downUnit;
	Image blast1;
	Image blast2;
	Image blast3;
	Image blast4;
	/**
	 * Image for the current shot frame, chosen per shotIndex from the sky blasts or the water
	 * splats.
	 */
	Image currBlast;
	Image shipSymbol;
	Image damage;
	Image ammoIcon;
	Image angelIcon;
	Image shipPlate;
	Image bulletPlate;
	Image angelPlate;
	Image bullet;
		
	/**
	 * currSky is the sky actually drawn. The intro switches it to sky2 for its blast frames and
	 * back to sky1 afterwards, and run and resetGame also set it back to sky1.
	 */
	static Image sky1;
	static Image sky2;
	static Image currSky;
	
	/**
	 * Every random event tests Math.abs(nextInt() % n), which gives a residue from 0 to n - 1.
	 * Each non-zero residue comes from both a positive and a negative remainder, so it turns up
	 * about once in n calls; with n 200, a test for 1 hits about once in 200 frames.
	 */
	Random random = new Random();
	
	/**
	 * bombSound and explosionSound stay null if creating them fails.
	 */
	static Player bombSound, explosionSound;
		
	/**
	 * Text form of cannon.displayAngle, rebuilt on each play frame for the status bar.
	 */
	String angleText;
	
	/**
	 * The seven empty entries push the first text line down. With introY at 0, that line is drawn
	 * at 20 + 20 * 7 = 160, inside the text clip that runs from y 100 to 299, instead of above it.
	 */
	public String introLines[] = { "",
            "",
            "",
            "",
            "",
            "",
            "",
            "The Battle of Okinawa",
            "started in April 1945",
            "towards the end of",
            "World War II and",
            "proved to be a bloody",
            "battle even by the",
            "standards of the war",
            "in the Far East.",
            "It is here that the",
            "Americans faced the",
            "full force of Japans",
            "Kamikaze attacks.",
            "The attack took a",
            "heavy toll on both",
            "sides with the",
            "Americans losing over",
            "12,000 men and Japanese",
            "losing over 100,000.",
            "Now experience this",
            "epic battle for yourself!" };

    OkinawaCanvas(BattlelineOkinawa_N240_320 midlet)
    {
        
        app = midlet;
        
        // The size is fixed rather than read from the canvas, and every hard-coded coordinate in
        // paint assumes a 240 by 320 screen.
        screenWidth = 240;
        screenHeight = 320;
        
        cannon = new Cannon();
        
        // Created here rather than in run because the intro scene, which plays before any load,
        // draws this ship's images.
        ship4 = new Warship(3);
        ship4.currentImage = ship4.hullImage;
        
        // A single try covers every image, so one failed load leaves that image and every image
        // after it null. currSky is assigned only when all of them load.
        try
        {
        	menuWindow = Image.createImage("/menuwindo.png");
        	sea = Image.createImage("/waternew1.png");
            plane = Image.createImage("/planecrash.png");
            smallFire = Image.createImage("/smallfire4.png");
            sky1 = Image.createImage("/sky1.png");
            sky2 = Image.createImage("/sky2.png");
            Image.createImage("/title2.png");
            currSky = sky1; 
        }
        
        catch(Exception e)
        {
        	System.out.println("Exception in Game Constructor " + e);
        }
                 
        try 
        {
            // Each player is prefetched and realized here, before any playback. If creating
            // bombSound throws, the catch is taken before explosionSound is created.
            bombSound = Manager.createPlayer(getClass().getResourceAsStream("/bombPlanted.wav"), "audio/x-wav");
            bombSound.prefetch();
            bombSound.realize();
   
            explosionSound = Manager.createPlayer(getClass().getResourceAsStream("/explosion.wav"), "audio/x-wav");
            explosionSound.prefetch();
            explosionSound.realize();
        } 
        
        catch (IOException ioe)
        {
            System.out.println("not created" + ioe);
        } 
        
        catch (MediaException me)
        {
            System.out.println("not created" + me);
        }
        
    }
    
    /**
     * Loads the objects for the current level on a worker thread started from paint. needsReset
     * is 0 only for the very first load. On that load resetGame is skipped and the status bar
     * images are read; every later load resets the counters and keeps those images.
     */
    public final void run()
	{
    	// Level 1 reuses sprites that already exist, as after a finished game, by resetting their
    	// fields in place, and creates only the missing ones. Each sprite has its own try, so a
    	// failure in one leaves the others set up.
    	if(level == 1)
    	{
    		itemsReady = false;
    		        		
    		try
    		{
    			
    			// On level 1, resetGame runs before the sprites are reset, so its cannon, ammo and
    			// counter resets are in place when play begins.
    			if(needsReset == 1)
    			{
    				resetGame();        				
    			}
    	
    			// Dropping the level 2 and level 3 objects lets them be collected; paint does not
    			// use them on level 1.
    			ship1 = null;
    			ship2 = null;
    			ship3 = null;
    			splat1 = null;
    			splat2 = null;
    			splat3 = null;
    			splat4 = null;
    			
    			effect1 = null;
    			effect2 = null;
    			effect3 = null;
    			effect4 = null;
    			
    			try
            	{        		
    				if (cargo == null)
    				{
    					cargo = new CargoPlane();
    				}   					
    				
    				else
    				{
    					cargo.released = false;
    					cargo.dropState = 0;
    					cargo.dropStage = 0;
    					cargo.planeX = -12;
    					cargo.planeY = 10;
    				}
            	}	
            	
            	catch (Exception e)
            	{
            		System.out.println("plane " + e);
            	}
            	
            	try
            	{
            		if (bomber1 == null)
    				{
    					bomber1 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					// These are the values paint's launch test needs: a bomber launches only
    					// when flying is false and bomberFrame is 0.
    					bomber1.flying = false;
    					bomber1.bomberFrame = 0;
    					bomber1.bombIndex = -1;
    					bomber1.blastState = 0;
    					bomber1.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b1 " + e);
            	}
            	
            	try
            	{
            		if (bomber2 == null)
    				{
    					bomber2 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber2.flying = false;
    					bomber2.bomberFrame = 0;
    					bomber2.bombIndex = -1;
    					bomber2.blastState = 0;
    					bomber2.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b2 " + e);
            	}
            	
            	try
            	{
            		if (bomber3 == null)
    				{
    					bomber3 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber3.flying = false;
    					bomber3.bomberFrame = 0;
    					bomber3.bombIndex = -1;
    					bomber3.blastState = 0;
    					bomber3.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b3 " + e);
            	}
            	
            	try
            	{
            		if (bomber4 == null)
    				{
    					bomber4 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber4.flying = false;
    					bomber4.bomberFrame = 0;
    					bomber4.bombIndex = -1;
    					bomber4.blastState = 0;
    					bomber4.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b4 " + e);
            	}
            	
            	try
            	{
            		if (bomber5 == null)
    				{
    					bomber5 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber5.flying = false;
    					bomber5.bomberFrame = 0;
    					bomber5.bombIndex = -1;
    					bomber5.blastState = 0;
    					bomber5.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b5 " + e);
            	}
            	
            	try
            	{
            		if (bomber6 == null)
    				{
    					bomber6 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber6.flying = false;
    					bomber6.bomberFrame = 0;
    					bomber6.bombIndex = -1;
    					bomber6.blastState = 0;
    					bomber6.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b6 " + e);
            	}
            	
            	try
            	{
            		if (bomber7 == null)
    				{
    					bomber7 = new BomberSprite();
    				}   					
    				
    				else
    				{
    					bomber7.flying = false;
    					bomber7.bomberFrame = 0;
    					bomber7.bombIndex = -1;
    					bomber7.blastState = 0;
    					bomber7.blastStage = 0;
    				}
            	}
            	
            	catch(Exception e)
            	{
            		System.out.println("b7 " + e);
            	}
        		
        		try
        		{
                    // Existing horizon images are kept. They are null only before the first load
                    // or after a level 2 load, which clears them.
                    if(horizonShip == null)
                    {
   	        			horizonShip = Image.createImage("/horizonship.png");
                    }
                    
                    if(horizonShip2 == null)
                    {
   	        			horizonShip2 = Image.createImage("/horizonship1.png");
                    }
        		}
        		
        		catch (Exception e)
        		{
        			System.out.println("horizonship " + e);
        		}
        		
        		// Starting level 1 clears every damage and bonus counter and the score, so a new
        		// game never inherits the last game's bar.
        		currSky = sky1;
        		bannerTimer = 0;
        		
				BomberSprite.hitCount = 0;
				BomberSprite.shakeOffset = 0;
				BomberSprite.pendingBlast = 0;
				Warship.damage = 0;
				Warship.shakeOffset = 0;
				Warship.bonus = 0;
				EffectAnimation.touchCount = 0;
				EffectAnimation.shakeOffset = 0;
				score = 0;        		      		
        		
        		itemsReady = true;
        	}
        	
    		catch (Exception e)
    		{
    			System.out.println("horizonship plane create " + e);
    		}
        	
        }
    	
    	else if(level == 2)
    	{
    		// Level 2 drops every level 1 object and builds the three extra ships as types 0 to 2;
    		// ship4, which is type 3, is only reset.
    		itemsReady = false;
    		
    		cargo = null;
    		bomber1 = null;
    		bomber2 = null;
    		bomber3 = null;
    		bomber4 = null;
    		bomber5 = null;
    		bomber6 = null;
    		bomber7 = null;
    		horizonShip = null;
    		horizonShip2 = null;
    		    		
        	ship1 = new Warship(0);
        	ship2 = new Warship(1);
        	ship3 = new Warship(2);
        		
        	try
        	{

        		splat1 = Image.createImage("/splat1new.png");
        		splat2 = Image.createImage("/splat2new.png");
        		splat3 = Image.createImage("/splat3new.png");
        		splat4 = Image.createImage("/splat4new.png");
            	        		
        		// ship4 is returned to an idle state. With fromRight and fromLeft both false,
        		// paint's random launch test can start it again.
        		ship4.fromRight = false;
        		ship4.fromLeft = false;
        		ship4.timer = 0;
        		ship4.sinkDepth = 0;
        		ship4.sinking = 0;
        		ship4.blastState = 0;
        		ship4.blastStep = 0;
        	}
    			
        	catch (Exception e)
        	{
        		System.out.println("splash " + e);
        	}
    			        			
        	// The damage bar carries over, so level 2 starts with the bar level 1 ended on. For
        	// example, finishing level 1 with BomberSprite.hitCount at 12 puts Warship.damage at
        	// 12 of 40. The bomber counters are then zeroed so the bomber tests no longer see
        	// them.
        	if(needsReset == 1)
        	{
        		resetGame();
        		
        		Warship.damage = BomberSprite.hitCount;
    			Warship.shakeOffset = BomberSprite.shakeOffset;
    			Warship.bonus = BomberSprite.pendingBlast;
    			
    			BomberSprite.hitCount = 0;
    			BomberSprite.shakeOffset = 0;
    			BomberSprite.pendingBlast = 0;
			}

        	itemsReady = true;
    	}
    	
    	else if(level == 3)
    	{
    		// Level 3 always builds new bombers, a new cargo plane and new effects rather than
    		// reusing old ones, and reloads both horizon images.
    		itemsReady = false;
    		
    		ship1 = null;
    		ship2 = null;
    		ship3 = null;
    		splat1 = null;
    		splat2 = null;
    		splat3 = null;
    		splat4 = null;
    		
    		cargo = new CargoPlane();
    		bomber1 = new BomberSprite();
        	bomber2 = new BomberSprite();
        	bomber3 = new BomberSprite();
        	bomber4 = new BomberSprite();
        	bomber5 = new BomberSprite();
        	bomber6 = new BomberSprite();
        	bomber7 = new BomberSprite();
    		effect1 = new EffectAnimation();
        	effect2 = new EffectAnimation();
        	effect3 = new EffectAnimation();
        	effect4 = new EffectAnimation();
    		
    		try
    		{
    			horizonShip = Image.createImage("/horizonship.png");
    			horizonShip2 = Image.createImage("/horizonship1.png");
    		}
    		
    		catch(Exception e)
    		{
    			System.out.println("horizonship images not found " + e);
    		}
    		
    		// Level 3 carries the level 2 bar into EffectAnimation.touchCount. paint's level 3 bar
    		// is BomberSprite.hitCount plus touchCount, and the level 2 load zeroed hitCount, so
    		// the bar starts where level 2 ended.
    		if(needsReset == 1)
    		{
    			resetGame();
    			
    			EffectAnimation.touchCount = Warship.damage;
    			EffectAnimation.shakeOffset = Warship.shakeOffset;
    			
    			Warship.damage = 0;
    			Warship.shakeOffset = 0;
    			Warship.bonus = 0;
    		}
    		
    		itemsReady = true;
    	}
    		    	    	
    	try
    	{
    		if(needsReset == 0)
    		{
    			
    			downUnit = Image.createImage("/downunit.png");
    			blast1 = Image.createImage("/skyblast1.png");
    			blast2 = Image.createImage("/skyblast2.png");
    			blast3 = Image.createImage("/skyblast3.png");
    			blast4 = Image.createImage("/skyblast4.png");
    			shipSymbol = Image.createImage("/shipsymbol.png");
    			damage = Image.createImage("/damage.png");
    			ammoIcon = Image.createImage("/ammo.png");
    			angelIcon = Image.createImage("/angel.png");
    			shipPlate = Image.createImage("/shipplate.png");
    			bulletPlate = Image.createImage("/bulletplate.png");
    			angelPlate = Image.createImage("/angelplate.png");
    			bullet = Image.createImage("/bullet.png");
    			
    			// These starting values matter only for the first load; on every later load,
    			// resetGame sets ammo and the sky instead.
    			currBlast = blast1;
    			currSky = sky1;    			
       
    			ammo = 35;
    		}  
       		
    	}
    	
    	catch(Exception e)
    	{
    		System.out.println("Exception in Game Loading " + e);
    	}
    			
	 }
    
    public final void paint(Graphics g)
    {
    	// While paused, no counter moves, so the whole game freezes. The pause key works only
    	// during play with phase at -1.
    	if(paused)
    	{
    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    		g.setColor(255, 255, 255);
    		g.fillRoundRect(5, screenHeight/2-10, screenWidth-10,24, 10, 10);
    		g.setColor(0,0,0);
    		g.drawString("PAUSED", screenWidth/2, screenHeight/2-9, Graphics.TOP | Graphics.HCENTER);
    	}
    	
    	else
    	{
    		
    		if(screenState == 1)
    		{
    			try
    			{
    				// loadProgress is 0 only on the first frame of a loading screen, because it is
    				// raised to 2 further down the same frame, so each loading screen starts the
    				// loader thread once.
    				if(loadProgress == 0)
        			{
        				new Thread(this).start();
        			}
    				
    				g.drawImage(app.menuCanvas.menuBgImage, 0,0, Graphics.TOP | Graphics.LEFT);
    				g.drawImage(app.menuCanvas.titleImage,0,5, Graphics.TOP | Graphics.LEFT);
    				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    				g.setColor(255, 0, 0);
        			g.drawString("LEVEL " + level, 120, 160 , Graphics.TOP | Graphics.HCENTER);
        			g.setColor(255,255,255);
        			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        			g.drawString("Loading...", screenWidth/2, 260, Graphics.TOP | Graphics.HCENTER);
        			g.fillRect(45,300,150,8);
        			g.setColor(255, 0, 0);
        			g.fillRect(45,300,loadProgress,8);
        			// Filling the bar takes 75 frames (150 / 2). After that it holds at 150 until
        			// the loader thread has set itemsReady.
        			loadProgress += 2;
        			if (loadProgress >= 150)
        			{
        				loadProgress = 150;
        			}
        			
        			if(loadProgress >= 150 && itemsReady)
        			{
        				screenState = 0;
        				loadProgress = 150;
        				// From here on, loads reset the game instead of reading the status images;
        				// the first play frame clears the 150 left in loadProgress.
        				needsReset = 1;
        			}
    				
    				// The key that skips the intro also sets fireRequest to 1. Clearing it on every
    				// loading frame keeps that press from firing once play starts.
    				cannon.fireRequest = 0;
    				
    			}
    			
    			catch(Exception e)
    			{
    				g.drawString("Erro..." + e , screenWidth/2, 165 , Graphics.TOP | Graphics.HCENTER);	
    			}
    			
    		}
    					
    		
    		// Intro scene: the top window shows the sea and a ship that is bombed and sinks, while
    		// the history text scrolls up in the area below it.
    		if(introFinished)
    		{
    			frameCounter++;
    			
    			// The sea moves one pixel every second frame, so a full 240-pixel cycle takes 480
    			// frames.
    			if (frameCounter % 2 == 0)
    			{
    				seaScroll++;
    			}
    			
    			if (seaScroll >= 240)
    			{
    				seaScroll = 0;
    			}
    			
    			g.setColor(0xFFFFFF);
    			g.drawImage(app.menuCanvas.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    			// Clipping to the top 81 rows keeps the sky, sea and ship inside the intro window.
    			g.setClip(0,0,244,81);
    			g.drawImage(menuWindow, 8,90, Graphics.BOTTOM | Graphics.LEFT);    			    	    			
    			g.drawImage(currSky,0,0,Graphics.TOP | Graphics.LEFT);
    			g.drawImage(sea, seaScroll,55,Graphics.TOP | Graphics.LEFT);
    			g.drawImage(sea, seaScroll - 240,55,Graphics.TOP | Graphics.LEFT);
    			
    			// introY falls by one per frame, so the intact ship shows for 151 frames (introY 0
    			// down to -150) before the attack starts.
    			if(introY >= -150)
    			{
    				g.drawImage(ship4.hullImage,75,74,Graphics.BOTTOM | Graphics.LEFT);
    			}
    			
    			else if(introY < -150)
    			{    				    				
    				
    				// planeY steps by 4, so the plane and bomb show for values 0 to 44 (12
    				// frames) and the hit begins at 48.
    				if(planeY < 45)
    				{
    					g.drawImage(plane, 10+planeX+32, -8+planeY, Graphics.TOP | Graphics.LEFT);
    					g.drawImage(smallFire, 20+planeX+32, -18+planeY, Graphics.TOP | Graphics.LEFT);	
    				}    				 				    					
    				
    				ship4.currentImage = ship4.hullImage;
    				boatX = 43;
    				boatY = 74;
    				boatWidth = ship4.currentImage.getWidth();
    				boatHeight = ship4.currentImage.getHeight();    				    				    					    					    					
    			
    				// boatFrame also moves the ship image down by that many pixels: 0 to 9 shows
    				// the damaged hull, 10 to 14 sinking, 15 to 25 the wreck. The sinking and
    				// wreck frames are clipped at y 74, so the hull goes below the waterline.
    				if(planeY > 45 && (boatFrame <= 9))
    				{
    					
    					ship4.currentImage = ship4.damagedImage;
    					aimY = 70;
    					boatFrame++;
    				}
				
    				if(boatFrame >= 10 && boatFrame < 15)
    				{
    					ship4.currentImage = ship4.sinkingImage;
    					boatY = 70;
    					boatFrame++;
    					g.setClip(0,0,240,74);
    				}
				
    				else if(boatFrame >= 15 && boatFrame <= 25)
    				{
    					boatFrame++;
    					ship4.currentImage = ship4.wreckImage;
    					boatY = 70;
       
						g.setClip(0,0,240,74);
    				}
    				
    				if (boatFrame <= 25)
    				{    			
    					g.drawImage(ship4.currentImage, boatX+32, boatY+boatFrame, Graphics.BOTTOM | Graphics.LEFT);	    					
    				}
       
    				if ((planeY > 45) && (boatFrame < 15))
    				{	    					
    					try 
					    {	
    						 // Player.start has no effect on a player already started, so calling
    						 // it on each of these frames plays the explosion once. If creating explosionSound
    						 // failed it is null, and the catch takes the exception.
    						 if (soundEnabled)	
    						 {
    							 explosionSound.start();
    						 }
					    } 
					    catch (Exception e) 
					    {
					        System.out.println("Exception in playing bomb " + e);
					    }
    					
    					// shotIndex is still 0 here, because play has never run before the intro,
    					// so blast images 0 to 4 appear on the first five explosion frames. sky2
    					// is set as a flash behind them and stays until the branch below puts sky1
    					// back. The explosion frames last while boatFrame is 1 to 14.
    					if(shotIndex <= 4)
    					{
    						switch(shotIndex)
    						{
	    						case 0:
	    						{		    									
	    							ship4.blastImage = ship4.blastImage0;
	    							break;
	    						}
		    								
	    						case 1:
	    						{
	    							ship4.blastImage = ship4.blastImage1;
	    							break;
	    						}
		    								
	    						case 2:
	    						{
	    							ship4.blastImage = ship4.blastImage2;
	    							break;
	    						}
		    								
	    						case 3:
	    						{
	    							ship4.blastImage = ship4.blastImage3;
	    							break;
	    						}
		    								
	    						case 4:
	    						{
	    							ship4.blastImage = ship4.blastImage4;
	    							break;
	    						}
    						}
    						
    						try
    						{
	    						currSky = sky2;
	    						g.drawImage(ship4.blastImage, boatX+boatWidth/2+32, (boatY-boatHeight/2)+boatFrame,Graphics.BOTTOM | Graphics.LEFT);    		    					    						    						
    						}
    		    					
    						catch(Exception e)
    						{
    							System.out.println("Exception Caught");
    						}
    						
    						shotIndex++;
    					}
    		    				    					    				    		    						    		    					
    				}
    				
    				else
    				{	    					
    					// Before the hit, and again once boatFrame passes 14, the sound is stopped
    					// and the normal sky restored on every frame.
    					try 
					    {	
    						if (soundEnabled)	
							{
								explosionSound.stop();
							}	
					    } 
					    catch (Exception e) 
					    {
					        System.out.println("Exception in playing bomb " + e);
					    }
    					
    					currSky = sky1;
    				}
        			
    				planeX += 5;
    				planeY += 4;    				
    			}
    			
    			g.setClip(0, 0, screenWidth, screenHeight);
    			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    			introY--;
            
    			// The text is clipped to rows 100 to 299, below the scene window, so lines appear
    			// at the bottom and vanish at the top.
    			g.setClip(0, 100, screenWidth, 200);
    			for (int i = 0; i < introLines.length; i++) 
    			{
    				g.drawString(introLines[i], screenWidth/2, 20+introY + (20 * i), Graphics.TOP | Graphics.HCENTER);
    			}
    			g.setClip(0, 0, screenWidth, screenHeight);
    			
    			// With 27 lines the test is introY + 540 < 80, which first holds at introY -461.
    			// By then even the last line sits at 20 - 461 + 520 = 79, above the clip. The
    			// resets below match the ones the 5 key makes when it skips the intro.
    			if (introY + (20 * introLines.length) < 80)
    			{
    				introFinished = false;
    				loadProgress = 0;
    				boatFrame = 0;
    				planeX = 0;
    				planeY = 0;	
    				screenState = 1;
    				introY = 0;
    			}
    		}
    		    		
    		// During play, everything below is drawn in a 240 by 208 area moved 56 pixels down;
    		// the black bars above and below it are drawn later at y -56 and y 208 in these
    		// coordinates.
    		if(screenState == 0)
    		{
    				    			
    			g.translate(0, 56);
    			g.setClip(0, 0, 240, 208);
            	frameCounter++;
            	            	            	
            	// Clearing the leftover 150 lets the next loading screen see 0 and start its own
            	// loader thread.
            	if (loadProgress == 150)
    			{
    				loadProgress = 0;
    			}
            	
            	// Once phase passes 10, the play area is no longer cleared or drawn, and the
            	// statistics screen takes over.
            	if (phase <= 10)
        		{
            		g.setColor(0,0,0);
            		g.fillRect(0, 0, 240, 320);
            		g.drawImage(currSky,0,0,Graphics.TOP | Graphics.LEFT);    		            		
            	}
            	            
            	if (seaScroll >= 240)
    			{
    				seaScroll = 0;
    			}
            	
            	if (frameCounter % 2 == 0)
    			{
    				seaScroll++;
    			}
            	
            	// Levels 1 and 3 show the horizon ships and a sea that starts at y 105; level 2
            	// draws the sea from y 55, leaving more water for the ships.
            	if ((level == 1) || (level == 3))
            	{
	            	if (phase <= 10)
	            	{
	            		g.drawImage(horizonShip2, 30, 92, Graphics.TOP | Graphics.LEFT);
	            		g.drawImage(horizonShip, 80, 92, Graphics.TOP | Graphics.LEFT);
	            		g.drawImage(horizonShip2, 115, 92, Graphics.TOP | Graphics.LEFT);
	            		g.drawImage(sea, seaScroll,105,Graphics.TOP | Graphics.LEFT);	    			
	            		g.drawImage(sea, seaScroll - 240,105,Graphics.TOP | Graphics.LEFT);
	            	}	            	 
            	}
            	
            	else if(level == 2)
            	{
            		if (phase <= 10 && screenState != 1)
                	{
	            		g.drawImage(sea, seaScroll,55,Graphics.TOP | Graphics.LEFT);
	        			g.drawImage(sea, seaScroll - 240,55,Graphics.TOP | Graphics.LEFT);
                	}
            	}
            	
            	
            	if ((level == 3) && (phase <= 10) && (screenState != 1))
            	{
            		try
                	{
    	    			// Effects 1 to 4 test residues 1 to 4, each matching about once in 200
    	    			// frames. No effect launches while EffectAnimation.done is set, and in
    	    			// this class only resetGame clears it. An effect must also be inactive and
    	    			// back at frameIndex 0 before it can launch.
    	    			if(Math.abs(random.nextInt() % 200) == 1 && !EffectAnimation.done)
    	    			{
    	    				if ((!effect1.active) && (effect1.frameIndex == 0))
    	    				{
    	    					EffectAnimation.done = true;
    	    					effect1.active = true;
    	    					effect1.targetType = 4;
    	    				}
    	    			}
    	    			
    	    			if (EffectAnimation.done && effect1.active)
    	    			{
    	    				effect1.drawFrame(g, 0, 1);
    	    			}
    	    			
    	    			if(Math.abs(random.nextInt() % 200) == 2 && !EffectAnimation.done)
    	    			{
    	    				if ((!effect2.active) && (effect2.frameIndex == 0))
    	    				{
    	    					EffectAnimation.done = true;
    	    					effect2.active = true;
    	    					effect2.targetType = 1;
    	    				}
    	    			}
    	    			
    	    			if (EffectAnimation.done && effect2.active)
    	    			{
    	    				effect2.drawFrame(g, -80, 1);
    	    			}
    	    			
    	    			if(Math.abs(random.nextInt() % 200) == 3 && !EffectAnimation.done)
    	    			{
    	    				if ((!effect3.active) && (effect3.frameIndex == 0))
    	    				{
    	    					EffectAnimation.done = true;
    	    					effect3.active = true;
    	    					effect3.targetType = 0;
    	    				}
    	    			}
    	    			
    	    			if (EffectAnimation.done && effect3.active)
    	    			{
    	    				effect3.drawFrame(g, 0, 2);
    	    			}
    	    			
    	    			
    	    			if(Math.abs(random.nextInt() % 200) == 4 && !EffectAnimation.done)
    	    			{
    	    				if ((!effect4.active) && (effect4.frameIndex == 0))
    	    				{
    	    					EffectAnimation.done = true;
    	    					effect4.active = true;
    	    					effect4.targetType = 3;
    	    				}
    	    			}
    	    			
    	    			if (EffectAnimation.done && effect4.active)
    	    			{
    	    				effect4.drawFrame(g, 85, 2);
    	    			}    	    	    			    	    			
    	    			
    	    			// effect1 clears hitState 2 over two frames (2, 3, 0), while the other
    	    			// three effects clear it in one (2, 0).
    	    			if (effect1.hitState == 2) effect1.hitState += 1;
    	    			else if (effect1.hitState == 3) effect1.hitState = 0;
    	    			
    	    			if (effect2.hitState == 2) effect2.hitState = 0;
    	    			else if (effect2.hitState == 3) effect2.hitState = 0;
    	    			
    	    			if (effect3.hitState == 2) effect3.hitState = 0;
    	    			else if (effect3.hitState == 3) effect3.hitState = 0;
    	    			
    	    			if (effect4.hitState == 2) effect4.hitState = 0;
    	    			else if (effect4.hitState == 3) effect4.hitState = 0;
    	    					
            		}
	    			
    				catch(Exception e)
    				{
    					System.out.println("Excepiton in kk drawing " + e);  
    				}
            	}
            	
            	else if((level == 2) && (phase <= 10) && (screenState != 1))
            	{
            		try
            		{
            			try
            			{
	            			// Each ship tests its own residues (ship4 7 and 8, ship1 1 and 2, and
	            			// so on), and a ship already on a pass is not restarted. With
	            			// spawnRate 40, each check matches about once in 40 frames.
	            			if(Math.abs(random.nextInt() % Warship.spawnRate) == 7 && !ship4.fromRight && !ship4.fromLeft)
			    			{
			    				ship4.fromRight = true;		    				
			    			}
	            			
	    					if (ship4.fromRight)
	    					{	    					    						
	    						// drawShip's first argument matches the ship's constructor type, 0
	    						// to 3. The second is 1 for a pass started through fromRight and 2
	    						// for one started through fromLeft.
	    						ship4.drawShip(g, 3, 1, cannon);	    						
	    					}	    					
	    					
                            if(Math.abs(random.nextInt() % Warship.spawnRate) == 8 && !ship4.fromRight && !ship4.fromLeft)
			    			{
			    				ship4.fromLeft = true;		    				
			    			}
	            			
	    					if (ship4.fromLeft)
	    					{	    					    						
	    						ship4.drawShip(g, 3, 2, cannon);	    						
	    					}	    					
            			}
            			
            			catch(Exception e)
            			{
            				System.out.println("ship4 " + e);
            			}
            			
    	    			if(Math.abs(random.nextInt() % Warship.spawnRate) == 1 && !ship1.fromRight && !ship1.fromLeft)
		    			{
		    				ship1.fromRight = true;		    				
		    			}
                			
    	    			if (ship1.fromRight)
    	    			{	    					    						
    	    				ship1.drawShip(g, 0, 1, cannon);	    						
    	    			}    	    				  
    	    			
                        if(Math.abs(random.nextInt() % Warship.spawnRate) == 2 && !ship1.fromRight && !ship1.fromLeft)
		    			{
		    				ship1.fromLeft = true;		    				
		    			}
                			
    					if (ship1.fromLeft)
    					{	    					    						
    						ship1.drawShip(g, 0, 2, cannon);	    						
    					}    					
    					
    	    			if(Math.abs(random.nextInt() % Warship.spawnRate) == 3 && !ship2.fromRight && !ship2.fromLeft)
		    			{
		    				ship2.fromRight = true;		    				
		    			}
                			
    	    			if (ship2.fromRight)
    	    			{	    					    						
    	    				ship2.drawShip(g, 1, 1, cannon);	    						
    	    			}    	    				  
    	    			
                        if(Math.abs(random.nextInt() % Warship.spawnRate) == 4 && !ship2.fromRight && !ship2.fromLeft)
		    			{
		    				ship2.fromLeft = true;		    				
		    			}
                			
    					if (ship2.fromLeft)
    					{	    					    						
    						ship2.drawShip(g, 1, 2, cannon);	    						
    					}
    					
    	    			if(Math.abs(random.nextInt() % Warship.spawnRate) == 5 && !ship3.fromRight && !ship3.fromLeft)
		    			{
		    				ship3.fromRight = true;		    				
		    			}
                			
    	    			if (ship3.fromRight)
    	    			{	    					    						
    	    				ship3.drawShip(g, 2, 1, cannon);	    						
    	    			}
                        
                        if(Math.abs(random.nextInt() % Warship.spawnRate) == 6 && !ship3.fromRight && !ship3.fromLeft)
		    			{
		    				ship3.fromLeft = true;		    				
		    			}
                			
    					if (ship3.fromLeft)
    					{	    					    						
    						ship3.drawShip(g, 2, 2, cannon);	    						
    					}

    	    			// For all four ships, blastState 2 becomes 3 and then 0 on the next frame.
    	    			if (ship4.blastState == 2) ship4.blastState += 1;
    	    			else if (ship4.blastState == 3) ship4.blastState = 0;
    	    			
    	    			if (ship1.blastState == 2) ship1.blastState += 1;
    	    			else if (ship1.blastState == 3) ship1.blastState = 0;
    	    			
    	    			if (ship2.blastState == 2) ship2.blastState += 1;
    	    			else if (ship2.blastState == 3) ship2.blastState = 0;
    	    			
    	    			if (ship3.blastState == 2) ship3.blastState += 1;
    	    			else if (ship3.blastState == 3) ship3.blastState = 0;
    	    			
            		}    			
    	    			
            		catch(Exception e)
                	{
        				System.out.println("Ship " + e);    	    			    	    			  
                	}
            	}
            	            
            	
                if (((level == 1) || (level == 3)) && (phase <= 10) && (screenState != 1))
                {
            	
                	try
                	{
    	    			// spawnRate is the modulus for bomber launches. It is 80 after
    	    			// resetGame and is lowered by 30 at each milestone, to 50 and then 20, so
    	    			// launches become more frequent; the residues tested must stay below it.
    	    			// bomber5, 6 and 7 all test residue 5, so when idle they launch on the
    	    			// same frame.
    	    			if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 1 && !bomber1.flying && bomber1.bomberFrame == 0)
    	    			{
    	    				// A launch sets the bomber's fixed targetId, with bombIndex 0 and
    	    				// bombY 88. The targetIds are 2, 3, 1, 4, 0, 5 and 6 for bomber1 to
    	    				// bomber7.
    	    				bomber1.flying = true;
    	    				bomber1.targetId = 2;
    	    				bomber1.bombIndex = 0;
    	    				bomber1.bombY = 88;
    	    			}
    	    			
    	    			if (bomber1.flying)
    	    			{
    	    				bomber1.drawBomber(g,0);
    	    									
    	    				// The bomb is drawn only from bomberFrame 16 on and only while phase
    	    				// is -1. While phase runs from 0 to 10 after a level ends, bombers
    	    				// still fly but drop nothing.
    	    				if ((bomber1.bomberFrame >= 16) && (phase == -1))
    	    				bomber1.drawBomb(g);
    	    			}
    	    			
    	    			// After the bomber stops flying, its bomb keeps being drawn while
    	    			// blastState is 1 or more and phase is -1.
    	    			if (!bomber1.flying && (bomber1.blastState >= 1) && (phase == -1))
    	    			bomber1.drawBomb(g);
    				
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 2 && !bomber2.flying && bomber2.bomberFrame == 0)
		    			{
		    				bomber2.flying = true;
		    				bomber2.targetId = 3;
		    				bomber2.bombIndex = 0;
		    				bomber2.bombY = 88;    				
		    			}
	    				
	    				if (bomber2.flying)
	    				{
	    					bomber2.drawBomber(g,25);
	    									    					
	    					if ((bomber2.bomberFrame >= 16) && (phase == -1))
	        				bomber2.drawBomb(g);	    				    					
	    				}
	    				
	    				if (!bomber2.flying && (bomber2.blastState >= 1) && (phase == -1))
		    			bomber2.drawBomb(g);
	    			
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 3 && !bomber3.flying && bomber3.bomberFrame == 0)
		    			{
		    				bomber3.flying = true;
		    				bomber3.targetId = 1;
		    				bomber3.bombIndex = 0;
		    				bomber3.bombY = 88;
		    			}
			    			
		    			if (bomber3.flying)
		    			{
		    				bomber3.drawBomber(g,-25);
		    								    											    					
		    				if ((bomber3.bomberFrame >= 16) && (phase == -1))
		    				bomber3.drawBomb(g);
		    			}
		    			
		    			if (!bomber3.flying && (bomber3.blastState >= 1) && (phase == -1))
		    			bomber3.drawBomb(g);
    				
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 4 && !bomber4.flying && bomber4.bomberFrame == 0)
		    			{
		    				bomber4.flying = true;
		    				bomber4.targetId = 4;
		    				bomber4.bombIndex = 0;
		    				bomber4.bombY = 88;
		    			}
			    			
		    			if (bomber4.flying)
		    			{
		    				bomber4.drawBomber(g,52);
								    											    					
		    				if ((bomber4.bomberFrame >= 16) && (phase == -1))
		    				bomber4.drawBomb(g);
		    			}
		    			
		    			if (!bomber4.flying && (bomber4.blastState >= 1) && (phase == -1))
		    			bomber4.drawBomb(g);
						    			
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 5 && !bomber5.flying && bomber5.bomberFrame == 0)
		    			{
		    				bomber5.flying = true;
		    				bomber5.targetId = 0;
		    				bomber5.bombIndex = 0;
		    				bomber5.bombY = 88;
		    			}
			    			
		    			if (bomber5.flying)
		    			{		    				
		    				bomber5.drawBomber(g,-50);
								    											    					
		    				if ((bomber5.bomberFrame >= 16) && (phase == -1))
		    				bomber5.drawBomb(g);
		    			}
		    			
		    			if (!bomber5.flying && (bomber5.blastState >= 1) && (phase == -1))
		    			bomber5.drawBomb(g);	    							    			
						    			
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 5 && !bomber6.flying && bomber6.bomberFrame == 0)
		    			{		    				
		    				bomber6.flying = true;
		    				bomber6.targetId = 5;
		    				bomber6.bombIndex = 0;
		    				bomber6.bombY = 88;	
		    			}
			    			
		    			if (bomber6.flying)
		    			{		    				
		    				bomber6.drawBomber(g,85);
								    											    					
		    				if ((bomber6.bomberFrame >= 16) && (phase == -1))
		    				bomber6.drawBomb(g);
		    			}
		    			
		    			if (!bomber6.flying && (bomber6.blastState >= 1) && (phase == -1))
		    			bomber6.drawBomb(g);	    							    			
						    			
	    				if(Math.abs(random.nextInt() % BomberSprite.spawnRate) == 5 && !bomber7.flying && bomber7.bomberFrame == 0)
		    			{		    				
		    				bomber7.flying = true;
		    				bomber7.targetId = 6;
		    				bomber7.bombIndex = 0;
		    				bomber7.bombY = 88;	
		    			}
			    			
		    			if (bomber7.flying)
		    			{		    				
		    				bomber7.drawBomber(g,110);
								    											    					
		    				if ((bomber7.bomberFrame >= 16) && (phase == -1))
		    				bomber7.drawBomb(g);
		    			}
		    			
		    			if (!bomber7.flying && (bomber7.blastState >= 1) && (phase == -1))
		    			bomber7.drawBomb(g);	    							    			
	    			}		    			
	    				
	    			catch(Exception e)
	    			{
	    				System.out.println("bomberdraw " + e);
	    			}
	    	    			
    				try
    				{
		    			// The cargo plane launches about once in 50 frames and flies while
		    			// released stays set.
		    			if(Math.abs(random.nextInt() % 50) == 6 && !cargo.released)
		    			{
		    				cargo.released = true;
		    			}
			    			
		    			if (cargo.released)    						
		    			cargo.drawFlight(g);
    				}
    				
	    			catch(Exception e)
	    			{
	    				System.out.println("cargodraw " +e);
	    			}
	    			
	    			try
	    			{
		    			// bomber1, 5, 6 and 7 clear blastState 2 over two frames (2, 3, 0);
		    			// bomber2, 3 and 4 clear it in one (2, 0).
		    			if (bomber1.blastState == 2) bomber1.blastState += 1;
		    			else if (bomber1.blastState == 3) bomber1.blastState = 0;
		    			
		    			if (bomber2.blastState == 2) bomber2.blastState = 0;
		    			else if (bomber2.blastState == 3) bomber2.blastState = 0;
		    			
		    			if (bomber3.blastState == 2) bomber3.blastState = 0;
		    			else if (bomber3.blastState == 3) bomber3.blastState = 0;
		    			
		    			if (bomber4.blastState == 2) bomber4.blastState = 0;
		    			else if (bomber4.blastState == 3) bomber4.blastState = 0;
		    			
		    			if (bomber5.blastState == 2) bomber5.blastState += 1;
		    			else if (bomber5.blastState == 3) bomber5.blastState = 0;
		    			
		    			if (bomber6.blastState == 2) bomber6.blastState += 1;
		    			else if (bomber6.blastState == 3) bomber6.blastState = 0;
		    			
		    			if (bomber7.blastState == 2) bomber7.blastState += 1;
		    			else if (bomber7.blastState == 3) bomber7.blastState = 0;    			    							    			    					    					    					    			    		
	    			}
	    			
	    			catch(Exception e)
	    			{
	    				System.out.println("bflags " + e);
	    			}
	    			
	    			try
	    			{
		    			// cargo.dropState 2 and 3 advance by one per frame; 4 resets it to 0 and
		    			// clears the fire request.
		    			if (cargo.dropState > 1 && cargo.dropState < 4)
	    				{
	    					cargo.dropState += 1;	    					
	    				}
		    			else if (cargo.dropState == 4)
		    			{
		    				cargo.dropState = 0;
		    				cannon.fireRequest = 0; 
		    			}
	    			}
	    			
	    			catch(Exception e)
	    			{
	    				System.out.println("phit " + e);
	    			}			
                }                      	
            			    			
            	try
            	{
	    			// fireRequest 1 means a shot is in progress. It is set by the fire key and
	    			// cleared when the shot animation ends, when a level ends and on loading
	    			// frames.
	    			if (cannon.fireRequest == 1 && phase == -1)		    			
	    			{    								    								    								    								    		    						    				    														
	    				// On shot frames, the gunfire image alternates with the plain cannon every
	    				// other frame; with no ammo, only the cannon is drawn.
	    				if (frameCounter % 2 == 0)
		    			{
		    				if (ammo > 0)
		    				{		    					
		    					cannon.drawGunfire(g);		    									    					    					    					    					
		    				}
		    				else
		    				{
		    					cannon.drawCannon(g);
		    				}
		    			}
		    			else
		    			{		    				    	    				
		    				cannon.drawCannon(g);
		    			}
		    			
		    			if (gunLocked)
	            		{		    					
	            			gunLocked = false;
	            		}
	    			}
	    			
	    			else if (cannon.fireRequest <= 1 && phase <= 10 && screenState != 1)
	    			{
	    				cannon.drawCannon(g);		    				
	    			}		    			
        		}
        		
            	catch(Exception e)
            	{
            		System.out.println("Canon " + e);
            	}
	    			
    			// Ammo accounting runs only on frames with a shot in progress. 5 is taken when the
    			// shot has reached shotIndex 1, or while one of the hit flags is 1, and only while
    			// ammo is above 0, so ammo stays a multiple of 5 between 0 and 35. At 0 it is
    			// refilled to 35, and if shotIndex is 7 or less, canFire is cleared as well.
    			if (cannon.fireRequest == 1) 
    			{
    			    if ((shotIndex == 1 || BomberSprite.blastActive == 1 || CargoPlane.dropReady == 1 || Warship.shipState == 2 || EffectAnimation.effectActive == 1) && ammo > 0)
    			    {
    			    	ammo -= 5;
    			    }
    			    
    			    else if (shotIndex <= 7 && ammo == 0)
    			    {
    			    	canFire = 0;
    			    	ammo = 35;
    			    }
    			    
    			    else if (shotIndex == 8 && ammo == 0)
    			    {
    			    	ammo = 35;
    			    }
    			    
    			    // The flags are cleared here, so a further cut needs its flag set again, and
    			    // bannerTimer 0 restarts the milestone banner. Warship.spawnRate drops by 10
    			    // at 10 and at 20 sunk ships, from 40 to 30 to 20. That stays above the
    			    // residues 1 to 8 the ships test.
    			    if ((BomberSprite.bombersHit == 10 || BomberSprite.bombersHit == 20) && (BomberSprite.bonusFlag || EffectAnimation.milestoneReached))
    			    {
    			    	BomberSprite.spawnRate -= 30;
    			    	BomberSprite.bonusFlag = false;
    			    	EffectAnimation.milestoneReached = false;
    			    	bannerTimer = 0;	    			    		
    			    }
    			   
    			    if ((Warship.shipsSunk == 10 || Warship.shipsSunk == 20)&& Warship.bonusFlag)
    			    {
    			    	Warship.spawnRate -= 10;
    			    	Warship.bonusFlag = false;
    			    	bannerTimer = 0;	    			    		
    			    }
    			    
    			    // Level 1 hit processing. Each updateBlast runs only when every other bomber
    			    // and the cargo plane are idle (blastState and dropState 0). If an earlier
    			    // call in the order bomber1, 2, 3, 4, 6, 7, cargo, bomber5 leaves its state
    			    // non-zero, the later checks fail on the same frame. The limit of hitCount
    			    // below 40 matches the 40-pixel damage bar.
    			    if ((level == 1) && (BomberSprite.bombersHit != winMark) && phase <= 10 && (BomberSprite.hitCount < 40))
					{
			    		// Hits are processed while a loaded shot is available (canFire 1 with ammo
			    		// left) or while some sequence is already at state 1, so a running
			    		// sequence finishes even with no ammo.
			    		if (((canFire == 1) && (ammo > 0)) || (bomber1.blastState == 1) || (bomber2.blastState == 1) || (bomber3.blastState == 1) || (bomber4.blastState == 1) || (bomber5.blastState == 1) || (bomber6.blastState == 1) || (bomber7.blastState == 1) || (cargo.dropState == 1))
			    		{
			    			if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber1.bomberFrame <= 22))
                			{		    		    				
		    					bomber1.updateBlast(g, cannon);
		    				}   		    		    				
			    			
			    			if ((bomber1.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber2.bomberFrame <= 22))
                			{		    		    				
		    					bomber2.updateBlast(g, cannon);
		    				}
			    			
			    			if ((bomber2.blastState == 0) && (bomber1.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber3.bomberFrame <= 22))
                			{		    		    				
		    					bomber3.updateBlast(g, cannon);
		    				}			    			    			
			    			
			    			if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber1.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber4.bomberFrame <= 22))
                			{		    		    				
		    					bomber4.updateBlast(g, cannon);
		    				}
			    			
			    			if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber1.blastState == 0) && (bomber5.blastState == 0) && (bomber4.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber6.bomberFrame <= 22))
                			{		    		    				
		    					bomber6.updateBlast(g, cannon);
		    				}
			    			
			    			if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber1.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber4.blastState == 0) && (cargo.dropState == 0) && (bomber7.bomberFrame <= 22))
                			{		    		    				
		    					bomber7.updateBlast(g, cannon);
		    				}
			    				    			    			
			    			// The cargo plane is advanced only while it is released and every
			    			// bomber, bomber5 included, has blastState 0.
			    			if ((cargo.released) && (bomber5.blastState != 1 || bomber5.shakeStep != 1) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (bomber5.blastState == 0) && (bomber1.blastState == 0))
                			{			    				
			    				cargo.attackPlane(g, cannon);
			    			}
			    				    			    			
			    			// bomber5 is handled last. It is advanced through the else branch when
			    			// every other bomber and the cargo plane are idle and its own
			    			// bomberFrame is 22 or less.
			    			if (((cargo.dropState != 0) && (bomber5.shakeStep == 1)) || (bomber2.blastState != 0) || (bomber3.blastState != 0) || (bomber4.blastState != 0) || (bomber1.blastState != 0) || (bomber6.blastState != 0) || (bomber7.blastState != 0) || (cargo.dropState != 0) || (bomber5.bomberFrame > 22))
                			{
			    				if (((bomber5.shakeStep < 1) || (bomber5.shakeStep > 1)) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber1.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (bomber5.bomberFrame <= 22))
			    				{
			    					bomber5.updateBlast(g, cannon);
			    				}
		    				}
			    				    			    				
		    				else
		    				{			    				
		    					bomber5.updateBlast(g, cannon);
		    				}		    			    						    										    			    						    		    			    		
                		}
			    		
			    		else if ((level == 1) && (BomberSprite.bombersHit != winMark) && (ammo == 0) && canFire == 0)
			    		{
			    			canFire = 1;
			    		}
                    }	
    			    
                    else if ((level == 2) && (Warship.shipsSunk != winMark) && screenState != 1 && (Warship.damage < 40) && phase <= 10)
                    {	      
    			    	// Same one-hit-at-a-time rule for ships, keyed on blastState. ship4 and
    			    	// ship3 also wait until their sinking is 1 or less.
    			    	if (((canFire == 1) && (ammo > 0)) || ship1.blastState == 1 || ship2.blastState == 1 || ship3.blastState == 1 || ship4.blastState == 1)
    			    	{	
    			    			if((ship4.sinking <= 1) && (ship1.blastState == 0) && (ship2.blastState == 0) && (ship3.blastState == 0))
    			    			ship4.updateBlast(g, cannon, 3);
    			    			
    			    			if((ship2.blastState == 0) && (ship3.blastState == 0) && (ship4.blastState == 0))
    			    			ship1.updateBlast(g, cannon, 0);
    			    			
    			    			if((ship1.blastState == 0) && (ship3.blastState == 0) && (ship4.blastState == 0))
    			    			ship2.updateBlast(g, cannon, 1);
    			    			
    			    			if((ship3.sinking <= 1) && (ship1.blastState == 0) && (ship2.blastState == 0) && (ship4.blastState == 0))
    			    			ship3.updateBlast(g, cannon, 2);		    			    			
    			    	}
    			    	
    			    	else if (ammo == 0 && canFire == 0)
    			    	{
    			    		canFire = 1;
    			    	}
                    }
                    
                    else if ((level == 3) && (BomberSprite.bombersHit != winMark) && (screenState != 1) && (BomberSprite.hitCount + EffectAnimation.touchCount < 40))
                    {
    			    	// Level 3 uses the same one-at-a-time rule across the bombers, the cargo
    			    	// plane and the four effects, keyed on blastState, dropState and hitState.
    			    	// The order here is effect1, effect4, bomber4, bomber2, bomber1, bomber6,
    			    	// bomber7, effect2, effect3, cargo, bomber3, bomber5.
    			    	if (((canFire == 1) && (ammo > 0)) || effect1.hitState == 1 || effect2.hitState == 1 || effect3.hitState == 1 || effect4.hitState == 1 || bomber1.blastState == 1 || bomber2.blastState == 1 || bomber3.blastState == 1 || bomber4.blastState == 1 || bomber5.blastState == 1 || cargo.dropState == 1)
    			    	{
    			    		if ((bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{
    		    				effect1.drawHitEffect(g, cannon, 1);
    		    			}     		
    			    		
    			    		if ((bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0))
                			{
    		    				effect4.drawHitEffect(g, cannon, 2);
    		    			}     		
                    		
                    		if ((bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    		    				bomber4.updateBlast(g, cannon);
    		    			}    		
    		    			    		    			
    			    		if ((bomber1.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    		    				bomber2.updateBlast(g, cannon);
    		    			}
    		    			    		    					    			
    			    		if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    		    				bomber1.updateBlast(g, cannon);
    		    			}
    		    			    		    					    			
    			    		if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber1.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    		    				bomber6.updateBlast(g, cannon);
    		    			}
    		    			    		    					    			
    			    		if ((bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber1.blastState == 0) && (cargo.dropState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    		    				bomber7.updateBlast(g, cannon);
    		    			}
    		    			
    		    			if ((effect1.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0) && (bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0))
                			{		    		    				
    		    				effect2.drawHitEffect(g, cannon, 1);
    		    			}    		
    		    			    		    			
    		    			if ((effect1.hitState == 0) && (effect2.hitState == 0) && (effect4.hitState == 0) && (bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0))
                			{		    		    				
    		    				effect3.drawHitEffect(g, cannon, 2);
    		    			}		

    			    		if ((cargo.released) && (bomber5.shakeStep != 1 || bomber5.blastState != 1) && (bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{			    				
    			    			cargo.attackPlane(g, cannon);
    			    		}	
    			    			    			
    			    		if ((bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0) && (cargo.dropState == 0))
                			{		    		    				
    			    			bomber3.updateBlast(g, cannon);
    			    		}	
    			    		
    			    		if (((bomber1.blastState == 0) && (bomber2.blastState == 0) && ((cargo.dropState == 0) || (bomber5.shakeStep != 1)) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0)))
                			{		    		    				
    			    			bomber5.updateBlast(g, cannon);
    			    		}
    			    						    			    		    			    		
    			    		else if ((bomber1.blastState == 0) && (bomber2.blastState == 0) && ((bomber5.shakeStep < 1) || (bomber5.shakeStep > 1)) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0))
                			{		    		    				
    			    			bomber5.updateBlast(g, cannon);
    			    		}
                    	}
    			    		
    			    	else if (ammo == 0 && canFire == 0)
    			    	{
    			    		canFire = 1;
    			    	}
                    }
                                   
                    // While a level is being played, canFire becomes 0 when every hit sequence is
                    // idle and 1 while one runs, so the shot's own blast plays only when nothing
                    // is being hit. This value also decides hit processing at the start of the
                    // next shot frame.
                    if ((level == 1) && (BomberSprite.bombersHit != winMark))
                    {		    		    			
                        if((bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0))
                        {
                        	canFire = 0;
                        }
                        
                        else
                        {
                        	canFire = 1;    		                            	
                        }
                    }
           			
               		else if ((level == 2 && (Warship.shipsSunk != winMark) && screenState != 1))
               		{
               			// Level 2 applies the same canFire rule, using the four ships' blastState.
               			if ((ship1.blastState == 0) && (ship2.blastState == 0) && (ship3.blastState == 0) && (ship4.blastState == 0))
                        {
                        	canFire = 0; 
                        }
                        
                        else
                        {
                        	canFire = 1;
                        }
               		}	
               		
               		else if (level == 3 && (screenState !=1))
              		{	    			    		            				
               			if ((effect1.hitState == 0) && (effect2.hitState == 0) && (effect3.hitState == 0) && (effect4.hitState == 0) && (bomber1.blastState == 0) && (bomber2.blastState == 0) && (bomber3.blastState == 0) && (bomber4.blastState == 0) && (bomber5.blastState == 0) && (bomber6.blastState == 0) && (bomber7.blastState == 0) && (cargo.dropState == 0))
                        {
                        	canFire = 0;
                        }
                        
                        else
                        {
                        	canFire = 1;   
                        }	    			    			
              		}	                        		   	    			
        			    			
	    	       	// Shot animation. On the shot's first frame, the aim row comes from
	    	       	// cannon.cannonType. Levels 1 and 3 use y 68, 49, 25 and 5 for types 0 to 3,
	    	       	// and level 2 uses 97, 77, 65 and 35. For example, type 2 on level 2 aims at y
	    	       	// 65, at x 88 plus cannon.cannonX.
	    	       	if(canFire == 0)    					
		    		{
    		    	  	switch(cannon.cannonType)
		    			{
		    				case 0:
		    				{
		    					if(((level == 1) || (level == 3)) && shotIndex == 0)
		    					{
		    						aimBaseX = 88;
		    						aimY = 68;	
		    					}
		    					
		    					else if ((level ==2) && (shotIndex == 0))
		    					{
		    						aimBaseX = 88;
		    						aimY = 97;	
		    					}
		    					
			    				break;
		    				}	
		    					
		    				case 1:
		    				{
		    					if (((level == 1) || (level == 3)) && shotIndex == 0)
		    					{
		    						aimBaseX = 88;
		    						aimY = 49;		
		    					}
		    					
		    					else if (level == 2 && shotIndex == 0)
		    					{
		    						aimBaseX = 88;
		    						aimY = 77;	
		    					}
	
		    					break;
		    				}	
	    					
		    				case 2:
		    				{
			    				if ( ((level == 1) || (level == 3)) && shotIndex == 0)
		    					{
			    					aimBaseX = 88;
			    					aimY = 25;		
		    					}
			    				
		    					else if (level == 2 && shotIndex == 0)
		    					{
		    						aimBaseX = 88;
		    						aimY = 65;	
		    					}
		    					
			    				break;
		    				}	
	    					
		    				case 3:
		    				{
			    				if ((((level == 1) || (level == 3)) && shotIndex == 0))
				    			{
			    					aimBaseX = 88;
			    					aimY = 5;		                    						
				    			}
			    				
			    				else if (level == 2 && shotIndex == 0)
		    					{
		    						aimBaseX = 88;
		    						aimY = 35;	
		    					}
			    					
			    				break;
		    				}			    					    					
		    			}
		    			
		    			// A shot runs shotIndex 0 to 7, one step per frame, and the else branch
		    			// ends it on the frame shotIndex reaches 8. Frames share images in pairs:
		    			// 0 and 1 use the first image, 2 and 3 the second, 4 and 5 the third, and
		    			// 6 and 7 the fourth.
		    			if ((ammo >= 0) && (shotIndex <= 7)  && (shotIndex >= 0))
		    			{
		    				if (firePressed && shotIndex == 0)
		    				{
		    					shotX = aimBaseX + cannon.cannonX;
		    					shotY = aimY;
		    				}
		    				    				
		    				switch(shotIndex)
		    				{
			    				// On level 2, only aimY 35 uses the blast images; every lower aim
			    				// uses the splat images.
			    				case 0:
			    				{ 				    					
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast1;
				    					}
				    					else currBlast = splat1;
				    				}
				    				
			    					else currBlast = blast1;
			    				    		
			    					break;
			    				}
			    					    				
			    				case 1:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast1;
				    					}
				    					else currBlast = splat1;
				    				}
				    				
				    				else currBlast = blast1;
			    				    		
					    			break;
			    				}
			    					    				
			    				case 2:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast2;
				    					}
				    					else currBlast = splat2;
				    				}
				    				
				    				else currBlast = blast2;
			    				    		
					    			break;
			    				}
			    					
			    				case 3:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast2;
				    					}
				    					else currBlast = splat2;
				    				}
				    				
				    				else currBlast = blast2;
			    				    		
					    			break;
			    				}
			    					
			    				case 4:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast3;
				    					}
				    					else currBlast = splat3;
				    				}
				    				
				    				else currBlast = blast3;
			    				    		
					    			break;
			    				}
			    					
			    				case 5:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast3;
				    					}
				    					else currBlast = splat3;
				    				}
				    				
				    				else currBlast = blast3;
			    				    		
					    			break;
			    				}
		    					
			    				case 6:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast4;
				    					}
				    					else currBlast = splat4;
				    				}
				    				
				    				else currBlast = blast4;
			    				    		
					    			break;
			    				}
			    					
			    				case 7:
			    				{
			    					if (level == 2)
				    				{
				    					if (aimY == 35)
				    					{
				    						currBlast = blast4;
				    					}
				    					else currBlast = splat4;
				    				}
				    				
				    				else currBlast = blast4;
			    				    		
					    			break;
			    				}
		    				}
		    				
		    				try
	    					{
		    					// Frames 0 and 7 choose an image but draw nothing, so six frames
		    					// are visible.
		    					if (shotIndex > 0 && shotIndex <= 6) 
		    					g.drawImage(currBlast, shotX, shotY, Graphics.HCENTER | Graphics.VCENTER);
	    					}
		    				
	    					catch(Exception e)
	    					{
	    						System.out.println("Exception Caught");
	    					}
		    				
	    					shotIndex++;
		    			}
		    				    				    					    					
		    			else
		    			{
		    				// Ending the shot clears fireRequest, so a new shot needs another
		    				// press of the fire key. shotIndex 0 and canFire 1 leave everything
		    				// ready for that shot.
		    				shotIndex = 0;
		    				cannon.fireRequest = 0;
		    					 
		    				canFire = 1;
		    				
		    				if (level == 2) firePressed = false;
		    			}		    						
		    		}
    			}
            		
    			else 
            	{	                    		
                	// With no shot in progress, the animation is held at its start.
                	canFire = 1;
                	shotIndex = 0;	            	
            	}
                
                
                // A negative shotIndex goes from -1 to -2 and then to 0 on the following frame.
                if (shotIndex == -1)
                {               		                        
                	shotIndex--;
                }
                
                else if (shotIndex == -2)
                {	                    	                    	
                	shotIndex = 0;
                }                        		
                
                if((level == 2 && (Warship.shipsSunk != winMark) && screenState != 1) && phase <= 10)
    			{
    				// Wrecks stay drawn while sinking is set: ship4 from 1 up, ship3 at 1
    				// only.
    				if (ship4.sinking >= 1)
    				{
    					ship4.drawWreck(g, 3);
    				}
    				
    				if (ship3.sinking == 1)
    				{
    					ship3.drawWreck(g, 2);
    				}
    			}
    			                        		    			            			
    			// Status bar at y 176 of the play area: ship, damage, ammo and angel icons, the
    			// cannon angle, and one bullet icon per 5 ammo. The icons start at x 169 in
    			// 5-pixel steps, so ammo 35 gives seven icons at x 169 to 199.
    			try
    			{
	    			if (phase <= 10 && screenState != 1)
	    			{	
	    				g.drawImage(downUnit,0,176,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(shipSymbol,42,184,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(damage,35,196,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(ammoIcon,133,183,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(angelIcon,133,189,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(shipPlate,81,181,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(bulletPlate,168,181,Graphics.TOP| Graphics.LEFT);
	    				g.drawImage(angelPlate,168,190,Graphics.TOP| Graphics.LEFT);
	    				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	    				g.setColor(255,130,70);
	    				angleText = "" + cannon.displayAngle;
	    				g.drawString(angleText, 188, 187, Graphics.TOP | Graphics.HCENTER);
	    				for(int bombCount = 0;bombCount < ammo; bombCount+=5)
	    				{
	    					g.drawImage(bullet, 121+bombCount+32 + 16, 182, Graphics.TOP | Graphics.LEFT);
	    				}    				
	    			}
    			}
    			
    			catch (Exception e)
    			{
    				System.out.println("Exception in status " +e);
    			}
    							    			    								    
    			try
    			{
    				if((level == 1) && (screenState != 1))
    				{
		    			// Hit checks run only while the level is still being played: phase is -1,
		    			// the kill count is short of winMark and the bar is below 40.
		    			if(phase == -1 && BomberSprite.bombersHit != winMark && BomberSprite.hitCount < 40)
    					{
                        	bomber1.checkHit(g, cannon);
                        	bomber2.checkHit(g, cannon);
                        	bomber3.checkHit(g, cannon);
                        	bomber4.checkHit(g, cannon);
                        	bomber5.checkHit(g, cannon);
                        	bomber6.checkHit(g, cannon);
                        	bomber7.checkHit(g, cannon);
    					}		    			
		    			if (phase <= 10) 
		    			{  
    	        			g.setColor(255, 0, 0);
    	        			// The red fill is hitCount pixels wide inside a 40-pixel outline, so a
    	        			// count of 40 is a full bar and the loss point.
    	        			g.fillRect(81, 196, BomberSprite.hitCount, 6);
    	        			g.setColor(0, 0, 0);
    	        			g.drawRect(81, 196, 40, 6);
    	        			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
    	        			if (BomberSprite.shakeOffset >= 95) BomberSprite.shakeOffset = 95;
		    			}	
    				}		
    			
	    			else if((level == 2) && (screenState != 1))
    				{				    				
	                    // Ships are checked in the order ship4, ship1, ship2, ship3, under the
	                    // same still-playing conditions, with Warship.damage as the bar.
	                    if(phase == -1 && Warship.shipsSunk != winMark && Warship.damage < 40)
	                    {
	                    	ship4.checkHit(g, cannon);
	                    	ship1.checkHit(g, cannon);
	                        ship2.checkHit(g, cannon);		
	                        ship3.checkHit(g, cannon);
	                    }	    		    					    				  
	    				
	    				if (phase <= 10)   			    					
	    				{
	    					g.setColor(255, 0, 0);
	        				g.fillRect(81, 196, Warship.damage, 6);
	        				g.setColor(0, 0, 0);
	        				g.drawRect(81, 196, 40, 6);
	        				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
	        				
	        				if (Warship.shakeOffset >= 95)
	    					{	        					
	    						Warship.shakeOffset = 95;
	    					}			        				
	    				}	    					
    				}
	    			
	    			else if((level == 3) && (screenState != 1))
    				{
	    				// On level 3 the effects are checked before the bombers, and the bar adds
	    				// hitCount and touchCount.
	    				if(phase == -1 && BomberSprite.bombersHit != winMark && BomberSprite.hitCount + EffectAnimation.touchCount < 40)
						{
                        	effect1.checkHit(g, cannon);
                        	effect2.checkHit(g, cannon);
                        	effect3.checkHit(g, cannon);
                        	effect4.checkHit(g, cannon);
                        	bomber1.checkHit(g, cannon);
                        	bomber2.checkHit(g, cannon);
                        	bomber3.checkHit(g, cannon);
                        	bomber4.checkHit(g, cannon);
                        	bomber5.checkHit(g, cannon);
                        	bomber6.checkHit(g, cannon);
                        	bomber7.checkHit(g, cannon);
						}

	    				if (phase <= 10)   			    					
	    				{
	    					g.setColor(255, 0, 0);
	        				g.fillRect(81, 196, BomberSprite.hitCount + EffectAnimation.touchCount, 6);
	        				g.setColor(0, 0, 0);
	        				g.drawRect(81, 196, 40, 6);
	        				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
	    				}	    					
    				}
    			}
    			
    			catch(Exception e)
                {
                	System.out.println("Exception in bullethit " + e);
                }
    			
    			// Black bars above and below the play area while the level is still running
    			if ((endState != 0 || (BomberSprite.bombersHit != winMark && BomberSprite.hitCount < 40) || level != 1) && (endState != 0 || (Warship.shipsSunk != winMark && Warship.damage < 40) || level != 2) && (endState != 0 || (BomberSprite.bombersHit != winMark && BomberSprite.hitCount + EffectAnimation.touchCount < 40) || level != 3))
    			{
    				g.setClip(0, -56, screenWidth, screenHeight);
    				g.setColor(0, 0, 0);
    				g.fillRect(0, -56, 240, 56);
    				g.setColor(0, 0, 0);
    				g.fillRect(0, 208, 240, 56);
    				g.setClip(0, 0, screenWidth, screenHeight);
    			}
    			
    			// Milestone message shown in the top bar after 10 and 20 kills
    			if (BomberSprite.hitCount < 40 && Warship.damage < 40 && BomberSprite.bombersHit != winMark && Warship.shipsSunk != winMark && (BomberSprite.bombersHit == 10 || BomberSprite.bombersHit == 20 || Warship.shipsSunk == 10 || Warship.shipsSunk == 20 || bannerY != 0) && bannerTimer < 400)
    			{
    				g.setClip(0, -56, screenWidth, screenHeight);
    				
    				if (level == 1)
    				{
    					bannerTargetY = 30;
    				}
    				else
    				{
    					bannerTargetY = 40;
    				}
    				
    				// bannerTargetY is 30 on level 1 and 40 on the other levels. From 0, where
    				// resetGame leaves bannerY, reaching them takes 3 or 4 frames. bannerY starts
    				// at -56 before any reset, so the banner also runs once at the start of the
    				// first game, with no message for a count of 0.
    				if (bannerY < bannerTargetY)
    				{
    					bannerY += 10;
    				}
    				
    				else
    				{
    					g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    					g.setColor(255, 255, 255);
    					
    					if (level == 1)
    					{
    						// Messages are picked by range: 10 to 19 kills show the first and 20
    						// or more the second.
    						if (BomberSprite.bombersHit >= 10 && BomberSprite.bombersHit < 20)
    						{
    							g.drawString("First wave of attack", 120, -51, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("successfully repelled", 120, -31, Graphics.TOP | Graphics.HCENTER);
    						}
    						else if (BomberSprite.bombersHit >= 20)
    						{
    							g.drawString("Stay sharp, the", 120, -51, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("enemy is recouping", 120, -31, Graphics.TOP | Graphics.HCENTER);
    						}
    					}
    					
    					else if (level == 2)
    					{
    						g.setClip(0, -56, screenWidth, screenHeight);
    						
    						if (Warship.shipsSunk >= 10 && Warship.shipsSunk < 20)
    						{
    							g.drawString("The enemy fleet has", 120, -51, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("sustained heavy damage", 120, -31, Graphics.TOP | Graphics.HCENTER);
    						}
    						else if (Warship.shipsSunk >= 20)
    						{
    							g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    							g.drawString("It was rumoured that", 120, -51, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("Admiral Yakamoto was", 120, -36, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("on the last ship you sunk", 120, -21, Graphics.TOP | Graphics.HCENTER);
    						}
    						
    						g.setClip(0, 0, screenWidth, screenHeight);
    					}
    					
    					else if (level == 3 && BomberSprite.hitCount + EffectAnimation.touchCount < 40)
    					{
    						if (BomberSprite.bombersHit >= 10 && BomberSprite.bombersHit < 20)
    						{
    							g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    							g.drawString("The enemy is becoming", 120, -53, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("increasingly desperate, watch", 120, -37, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("for more Kamikaze attacks", 120, -21, Graphics.TOP | Graphics.HCENTER);
    						}
    						else if (BomberSprite.bombersHit >= 20)
    						{
    							g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    							g.drawString("Some more brave but", 120, -53, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("foolish Kamikaze's", 120, -37, Graphics.TOP | Graphics.HCENTER);
    							g.drawString("have met their fiery end", 120, -21, Graphics.TOP | Graphics.HCENTER);
    						}
    					}
    					
    					bannerTimer += 10;
    				}
    				
    				g.setClip(0, 0, screenWidth, screenHeight);
    			}
    			
    			else if (bannerTimer == 400)
    			{
    				// Once the timer has run out, bannerY 0 stops the banner. A count that stays
    				// at 10 does not replay it, because bannerTimer stays at 400 until a milestone
    				// resets it.
    				bannerY = 0;
    			}
    			
    			// Level 1 has ended, through winMark kills or a full bar, and the 5 key has not
    			// yet been pressed. phase counts up each frame from -1, so the play area stays up
    			// for 11 frames and the statistics for the 10 frames with phase 11 to 20. Setting
    			// bannerTimer to 400 keeps the milestone banner off.
    			if (endState == 0 && (BomberSprite.bombersHit == winMark || BomberSprite.hitCount >= 40) && (level == 1))	                    						                    						                    
    			{
    				g.setClip(0, -56, screenWidth, screenHeight);
    				
    				bannerTimer = 400;
    				
    				if ((phase > 10) && (phase <= 20))
    				{
    					int planeTotal = 0;	
    					
                    	g.setColor(80,80,80);    		                        	
                    	g.fillRect(0, -56, 240, 320);
                    	g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);
                    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
    		    		g.setColor(255, 0, 0);
    		    		g.drawString("Statistics", screenWidth/2, 47, Graphics.TOP | Graphics.HCENTER);
    		    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
    		    		g.setColor(255, 255, 255);
    		    		g.drawString("Planes", 52, 87, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("Hits", 137, 87, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("Points", 182, 87, Graphics.TOP | Graphics.HCENTER);	        		    		
    		    		
    		    		// The rows show 400 points per bomber and 2000 per cargo plane. For 30
    		    		// bombers and 2 cargo planes they read 12000 and 4000, and the total row
    		    		// shows 32 planes next to the stored score.
    		    		planeTotal = BomberSprite.bombersHit + CargoPlane.dropCount;	        		    		
    		    		
    		    		g.drawImage(BomberSprite.bomberImage4, 27, 111, Graphics.TOP | Graphics.LEFT);
    		    		g.drawString("=", 111, 112, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("" + BomberSprite.bombersHit, 137, 112, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("" + 400*BomberSprite.bombersHit, 182, 112, Graphics.TOP | Graphics.HCENTER);	        		    		
    		    		g.drawImage(cargo.planeImage, 27, 137, Graphics.TOP | Graphics.LEFT);
    		    		g.drawString("=", 111, 142, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("" + CargoPlane.dropCount, 137, 142, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("" + 2000*CargoPlane.dropCount, 182, 142, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("Total Score", 52, 177, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("=", 111, 177, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("" + planeTotal, 137, 177, Graphics.TOP | Graphics.HCENTER);
                		g.drawString("" + score, 182, 177, Graphics.TOP | Graphics.HCENTER);		                    		
        			}
    				
                	// fireRequest is cleared on each end frame so that the 5 key, pressed here to
                	// continue, does not start a shot.
                	phase++;                	                    	
                	cannon.fireRequest = 0;
                	
                	g.setClip(0, 0, screenWidth, screenHeight);
                }	                   	                    
                
                // Shown once the 5 key has set endState to 1; the 0 key then sets it to 2.
                if(endState == 1 && (BomberSprite.bombersHit == winMark) && (phase > 20) && (level == 1)) 
                {
                	g.setClip(0, -56, screenWidth, screenHeight);
                	
                   	// When the bar is also full, zeroing bombersHit keeps the win message from
                   	// showing. The loss screen further down handles that case.
                   	if (BomberSprite.hitCount >= 40)
                   		BomberSprite.bombersHit = 0;		
                   	
                   	else
                   	{
                		g.drawImage(app.menuCanvas.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                		g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);
                		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                		g.setColor(255, 255, 255);
                		g.drawString("Well done.", screenWidth/2, 67, Graphics.TOP | Graphics.HCENTER);
                		g.drawString("The enemy airfleet has", screenWidth/2, 92, Graphics.TOP | Graphics.HCENTER);
        		    	g.drawString("sustained major losses,", screenWidth/2, 112, Graphics.TOP | Graphics.HCENTER);
        		    	g.drawString("now you need to take", screenWidth/2, 132, Graphics.TOP | Graphics.HCENTER);
        		    	g.drawString("on their navy.", screenWidth/2, 152, Graphics.TOP | Graphics.HCENTER);
                		g.setColor(255, 0, 0);
		    		    g.drawString("Press '0' To Enter", screenWidth/2, 219, Graphics.TOP | Graphics.HCENTER);
		    		    g.drawString("Next Level", screenWidth/2, 239, Graphics.TOP | Graphics.HCENTER);		                    		
                   	}
                   	
                	g.setClip(0, 0, screenWidth, screenHeight);
                }	                    
                
                else if (endState == 2 && (BomberSprite.bombersHit == winMark) && (phase > 20) && (level == 1))
                {	                    	
                	// On endState 2 the level moves up, and screenState 1 brings up the loading
                	// screen on the next frame. That screen's loader thread calls resetGame, which
                	// clears endState. With bombersHit at 0, the level 1 end tests no longer
                	// match.
                	cannon.fireRequest = 0;
                	
                	level++;	
                	
                	BomberSprite.bombersHit = 0;
					
					phase = -1;
					screenState = 1;	    					    					   	
                }	                    

                // Level 2 end. The statistics are drawn with an extra 32-pixel shift to the right,
                // and the three rows show Warship's per-type hit and point counters.
                if(endState == 0 && (Warship.shipsSunk == winMark || Warship.damage >= 40) && (level == 2))
                {
                	g.setClip(0, -56, screenWidth, screenHeight);
                	
                	bannerTimer = 400;	
                	
                    if ((phase > 10) && (phase <= 20))
                    {
                    	g.setColor(80,80,80);
                    	g.fillRect(0, -56, screenWidth, screenHeight);
	    		    	g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);	    		    	
	    		    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));	    		    				    		    	
	    		    	g.setColor(255, 0, 0);
	    		    	g.drawString("Statistics", screenWidth/2, 50, Graphics.TOP | Graphics.HCENTER);
	    		    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	    		    	g.setColor(255, 255, 255);		
	    		    	g.translate(32, 0);
	    		    	g.drawString("Ships", 35, 75, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Hits", 105, 75, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Points", 150, 75, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawImage(ship4.hullImage,-20,95,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 80, 100, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.bigShipHits, 105, 100, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString( "" + Warship.bigShipPoints, 150, 100, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawImage(ship3.midShipImage,-40,120,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 80, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.midShipHits, 105, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.midShipPoints, 150, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawImage(ship1.boatImage,17,161,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 80, 160, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.boatHits, 105, 160, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.boatPoints, 150, 160, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Total Score", 21, 190, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("=", 80, 190, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + Warship.shipsSunk, 105, 190, Graphics.TOP | Graphics.HCENTER);			    		    	    		    	
	    		    	g.drawString("" + score, 150, 190, Graphics.TOP | Graphics.HCENTER);
                    }
                    
                    phase++;
                    cannon.fireRequest = 0;
                    
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                
                if(endState == 1 && (Warship.shipsSunk == winMark) && (phase > 20) && (level == 2))
                {
                	g.setClip(0, -56, screenWidth, screenHeight);
                	
                   	if (Warship.damage >= 40)
                   		Warship.shipsSunk = 0;
                   	
                   	else
                   	{
			    		g.drawImage(app.menuCanvas.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			    		g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);
			    		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			    		g.setColor(255, 255, 255);
			    		g.drawString("The enemy fleet has", screenWidth/2, 80, Graphics.TOP | Graphics.HCENTER);
            		    g.drawString("been vanquished, but", screenWidth/2, 100, Graphics.TOP | Graphics.HCENTER);
            		    g.drawString("the battle hasn't", screenWidth/2, 120, Graphics.TOP | Graphics.HCENTER);
            		    g.drawString("been won yet.", screenWidth/2, 140, Graphics.TOP | Graphics.HCENTER);	                		    			    		
            		    g.setColor(255, 0, 0);
    		    		g.drawString("Press '0' To Enter", screenWidth/2, 219, Graphics.TOP | Graphics.HCENTER);
    		    		g.drawString("Next Level", screenWidth/2, 239, Graphics.TOP | Graphics.HCENTER);		                   		
                   	}		                    			                        	

                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                
                else if(endState == 2 && (Warship.shipsSunk == winMark) && (phase > 20) && (level == 2))
                {                 
                	// Same handover as the level 1 transition, this time moving on to level 3.
                	cannon.fireRequest = 0;
                	
                	level++;
                	
                	Warship.shipsSunk = 0;

					phase = -1;
					screenState = 1;	    					
                }
               
                // Level 3 ends on winMark bomber kills or when hitCount plus touchCount reaches
                // 40. Its statistics add effect hits at 5000 points each. For example, 2 effects,
                // 30 bombers and 1 cargo plane show 10000, 12000 and 2000, and the total row shows
                // 33 planes.
                if(endState == 0 && (BomberSprite.bombersHit == winMark || (BomberSprite.hitCount + EffectAnimation.touchCount) >= 40) && (level == 3))
                {
                    g.setClip(0, -56, screenWidth, screenHeight);
                    
                    bannerTimer = 400;
			
                    if ((phase > 10) && (phase <= 20))
                    {
                    	g.setColor(80,80,80);
                    	g.fillRect(0, -56, screenWidth, screenHeight);
	    		    	g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);	    		    	
	    		    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));	    		    		
	    		    	g.setColor(255, 0, 0);
	    		    	g.drawString("Statistics", screenWidth/2, 45, Graphics.TOP | Graphics.HCENTER);
	    		    	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	    		    	g.setColor(255, 255, 255);			
	    		    	g.translate(32, 0);
	    		    	g.drawString("Planes", 20, 80, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Hits", 105, 80, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Points", 150, 80, Graphics.TOP | Graphics.HCENTER);    		    	
	    		    	int planeTotal = BomberSprite.bombersHit + CargoPlane.dropCount + EffectAnimation.hitCount;			    		    				    		    	
	    		    	g.drawImage(EffectAnimation.frameFive,10,100,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 78, 105, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + EffectAnimation.hitCount, 105, 105, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString( "" + 5000*EffectAnimation.hitCount, 150, 105, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawImage(BomberSprite.bomberImage4,-5,130,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 78, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + BomberSprite.bombersHit, 105, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + 400*BomberSprite.bombersHit, 150, 130, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawImage(cargo.planeImage,-5,150,Graphics.TOP| Graphics.LEFT);
	    		    	g.drawString("=", 78, 155, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + CargoPlane.dropCount, 105, 155, Graphics.TOP | Graphics.HCENTER);			    		    	    		    	
	    		    	g.drawString("" + 2000*CargoPlane.dropCount, 150, 155, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("Total Score", 20, 180, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("=", 78, 180, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + planeTotal, 105, 180, Graphics.TOP | Graphics.HCENTER);
	    		    	g.drawString("" + score, 150, 180, Graphics.TOP | Graphics.HCENTER);
                    }
                    
                    phase++;                    
                    cannon.fireRequest = 0;
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                    
               if(endState == 1 && (BomberSprite.bombersHit == winMark) && (phase > 20) && (level == 3))
               {
                  	g.setClip(0, -56, screenWidth, screenHeight);
                    	
                   	if ((BomberSprite.hitCount + EffectAnimation.touchCount) >= 40)
                   		BomberSprite.bombersHit = 0;		
                   	
                   	else
                   	{
                   	    g.drawImage(app.menuCanvas.menuBgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    			    g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);
	    			    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
	    			    g.setColor(255, 0, 0);
	    			    g.drawString("GAME COMPLETED", screenWidth/2, 40, Graphics.TOP | Graphics.HCENTER);
	                	g.drawString("SUCCESSFULLY", screenWidth/2, 60, Graphics.TOP | Graphics.HCENTER);
	                	g.setColor(255, 255, 255);
	                	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
	                	g.drawString("The battle of Okinawa", screenWidth/2, 90, Graphics.TOP | Graphics.HCENTER);
	                	g.drawString("has been won.", screenWidth/2, 110, Graphics.TOP | Graphics.HCENTER);
	                	g.drawString("You have been nominated", screenWidth/2, 130, Graphics.TOP | Graphics.HCENTER);
	                	g.drawString("for a medal of honour.", screenWidth/2, 150, Graphics.TOP | Graphics.HCENTER);
	                	g.drawString("Congratulations!!", screenWidth/2, 170, Graphics.TOP | Graphics.HCENTER);                		    			    		
	                	g.setColor(255, 0, 0);
	    		    	g.drawString("Press '0' To Proceed", screenWidth/2, 239, Graphics.TOP | Graphics.HCENTER);		                   		
            		  }		                      

                      g.setClip(0, 0, screenWidth, screenHeight);
               }
                
                else if(endState == 2 && (BomberSprite.bombersHit == winMark) && (phase > 20) && (level == 3) && (BomberSprite.hitCount + EffectAnimation.touchCount < 40))
                {
                	// Completing level 3 sets level back to 1 and hands over to onLevelEnd for the
                	// high score check. needsReset 1 makes the next game's load call resetGame.
                	phase = -1;	                    	
					
                	cannon.fireRequest = 0;
                	
                	level = 1;
                	
                	BomberSprite.bombersHit = 0;
                	
                	needsReset = 1;
                	
                	onLevelEnd();
                }
                
                // Game over screen for a full bar on any level. The return skips the rest of paint
                // on these frames, while phase keeps counting and fireRequest is kept clear.
                if(endState == 1 && (phase > 20) && ((BomberSprite.hitCount >= 40) || Warship.damage >= 40 || (BomberSprite.hitCount + EffectAnimation.touchCount >= 40)))
                {
                    g.setClip(0, -56, screenWidth, screenHeight);
                    
                    bannerTimer = 400;
                    
            		g.drawImage(app.menuCanvas.menuBgImage, 0, -56, Graphics.TOP | Graphics.LEFT);
            		
            		g.drawImage(app.menuCanvas.titleImage,0,-51, Graphics.TOP | Graphics.LEFT);	                		
            		
            		g.setColor(255, 0, 0);
            		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));	                		
    		    	g.drawString("GAME OVER", screenWidth/2, 55, Graphics.TOP | Graphics.HCENTER);
            	    g.setColor(255, 255, 255); 
            	    g.drawString("Banzai!", screenWidth/2, 80, Graphics.TOP | Graphics.HCENTER);
    			    g.drawString("The island has been", screenWidth/2, 100, Graphics.TOP | Graphics.HCENTER);
    			    g.drawString("overrun. This is a", screenWidth/2, 120, Graphics.TOP | Graphics.HCENTER);
    			    g.drawString("major setback to the", screenWidth/2, 140, Graphics.TOP | Graphics.HCENTER);
    			    g.drawString("War in the Pacific.", screenWidth/2, 160, Graphics.TOP | Graphics.HCENTER);

    			    g.setColor(255, 0, 0);
    			    g.drawString("Press '0' To Proceed", screenWidth/2, 239, Graphics.TOP | Graphics.HCENTER);
            		
                    phase++;
                    cannon.fireRequest = 0;
                    currSky = sky1;
                                                
                    g.setClip(0, 0, screenWidth, screenHeight);  
                    return;
                }    
                
                // After game over and the 0 key, the game leaves this canvas through onLevelEnd,
                // with level set back to 1 for a new game.
                if(phase > 20 && (BomberSprite.hitCount >= 40 || Warship.damage >= 40 || (BomberSprite.hitCount + EffectAnimation.touchCount >= 40)) && (endState == 2))
                {
                	needsReset = 1;
                	level = 1;
                	
                	onLevelEnd();
                	
                	return;
                }
    		}		
    	}
	}
	   
	/**
	 * Resets per-game counters, cannon state and spawn rates (80 for bombers, 40 for ships); run
	 * calls it on every load after the first. It leaves score, BomberSprite.hitCount,
	 * Warship.damage and EffectAnimation.touchCount alone, because run zeroes or carries those
	 * itself for each level.
	 */
	public final void resetGame()
    {
    	CargoPlane.dropCount = 0;
    	BomberSprite.bombersHit = 0;
    	EffectAnimation.hitCount = 0;
    	Warship.shipsSunk = 0;
    	EffectAnimation.done = false;
    	BomberSprite.bonusFlag = false;
		Warship.bonusFlag = false;
		EffectAnimation.milestoneReached = false;
    	BomberSprite.spawnRate = 80;
    	phase = -1;
    	Warship.shipState = -1;
    	cannon.fireRequest = 0;
    	cannon.level = 0;
    	cannon.cannonType = 0;
    	cannon.cannonPosition = 2;
    	cannon.cannonX = 0;
    	cannon.moveRequest = 0;
    	shotIndex = 0;
    	boatFrame = 0;
    	planeX = 0;
    	planeY = 0;
    	cannon.blastStep = 13;
    	cannon.blasting = false;
    	currSky = sky1;
    	endState = 0;
    	bannerTimer = 0;
    	bannerY = 0;
    	ammo = 35;
    	Warship.bigShipPoints = 0;
    	Warship.bigShipHits = 0;
    	Warship.midShipPoints = 0;
    	Warship.midShipHits = 0;
    	Warship.boatPoints = 0;
    	Warship.boatHits = 0;
    	Warship.spawnRate = 40;
		BomberSprite.blastActive = 0;
		CargoPlane.dropReady = 0;
    }
    
    /**
     * Called after a game is won or lost and the 0 key has been pressed. It copies score into
     * finalScore and puts endState back to 0. It then loads the stored table and opens name entry
     * if finalScore beats any stored score; otherwise it returns to the menu.
     */
    public final void onLevelEnd()
    {    	
    	gameOver = 1;
    	finalScore = score;
    	endState = 0;
    	
    	// load fills HighScores.names and HighScores.scores before the comparison.
    	HighScores.load(HighScores.names, HighScores.scores);
        
		// Beating any one of the five entries is enough, for example beating only the lowest.
		if((finalScore > HighScores.scores[0]) || (finalScore > HighScores.scores[1]) || (finalScore > HighScores.scores[2]) ||  (finalScore > HighScores.scores[3]) || (finalScore > HighScores.scores[4]))
        {
			app.scoreScreen = new NameEntryForm(app);
        	app.display.setCurrent(app.scoreScreen);	        	
        }
		else
		{
			app.menuCanvas.state = "menu";		    			

			app.display.setCurrent(app.menuCanvas);
		}
    }
    
    /**
     * Each number key shares its case with a negative key code, so both keys in a pair act the
     * same.
     */
    public final void keyPressed(int key)
    {    	
        switch (key)
        {
            case KEY_NUM4:
            case -3:
            {	
		    	if(!paused)
		    	{
		    		// Key 4 sets moveDir 1 and key 6 sets moveDir 2, and both set moveRequest 1
		    		// for the cannon to act on.
		    		cannon.moveRequest = 1;
		    		cannon.moveDir = 1;
		    	}				
		    	
		    	break;
            }
		    		
            case KEY_NUM6:
            case -4:
            {	
		    	if(!paused)
		    	{
		    		cannon.moveRequest = 1;
		    		cannon.moveDir = 2;
		    	}	    			
		    	
		    	break;
            }
            
            case KEY_NUM8:
            case -2:
            {
            	// cannon.level stays within 0 to 3: key 8 lowers it and stops at 0, key 2 raises
            	// it and stops at 3, and both work only during play.
            	if(screenState == 0 && !paused)
		    	{
			    	if (cannon.level == 0)
			    	{
			    		cannon.level = 0;
			    	}
			    	else
			    	{
			    		cannon.level--;
			    	}
		    	}
            	
            	break;
            }
		    		
		    case KEY_NUM2:
	        case -1:
	        {	
		    	if(screenState == 0 && !paused)
		    	{
			    	if (cannon.level == 3)
			    	{
			    		cannon.level = 3;
			    	}
			    	else
			    	{
			    		cannon.level++;
			    	}
		    	}
		        		   		    	
		    	break;	
	        }		    		
	        
		    case KEY_NUM0:
		    {
		    	// Key 0 moves the end handshake from 1 to 2 once phase is past 20, after a win
		    	// (any of the three kill counts at winMark) or a loss (any bar at 40).
		    	if (!paused && endState == 1 && phase > 20 && ((BomberSprite.bombersHit == winMark) || (Warship.shipsSunk == winMark) || (EffectAnimation.hitCount == winMark)))
		    	{
		    		endState = 2;
		    	}
		    	
		    	if (!paused && endState == 1 && phase > 20 && ((BomberSprite.hitCount >= 40) || (Warship.damage >= 40) || (BomberSprite.hitCount + EffectAnimation.touchCount >= 40)))
		    	{
		    		endState = 2;
		    	}
		    	
		    	break;
		    }
		    		
            case KEY_NUM5:
	    	case -5:                                      
        	{
        			// During the intro, key 5 skips it with the same resets as the intro's natural
        			// end.
        			if(introFinished && !paused)
        			{
        				introFinished = false;
        				loadProgress = 0;
        				introY = 0;
        				boatFrame = 0;
        				planeX = 0;
        				planeY = 0;
        				screenState = 1;
        			}
        			
        			// Unless the game is paused, key 5 always requests a shot. On the end screens
        			// it also moves endState from 0 to 1 once phase is past 20, and paint clears
        			// the request again on those frames.
        			if(!paused)
        			{
        				gunLocked = true;
			            cannon.fireRequest = 1;			                    
			            firePressed = true;
            		
	            		if (endState == 0 && phase > 20 && ((BomberSprite.bombersHit == winMark ) || (Warship.shipsSunk == winMark) || (EffectAnimation.hitCount == winMark)))
	                    {
	                    	endState = 1;
	                    }
            		
	            		if (endState == 0 && phase > 20 && ((BomberSprite.hitCount  >= 40 ) || (Warship.damage >= 40) || (BomberSprite.hitCount + EffectAnimation.touchCount >= 40)))
	                    {
	                    	endState = 1;
	                    }
        			}
                    
                    break;
        	}	    		

	    	case KEY_STAR:
	    		
	    		break;
            
            case -6: //Options
            	        		
        		// Options opens the menu canvas in its submenu state, but only during play with
        		// phase -1.
        		if(!paused && phase == -1 && screenState == 0)
        		{
        			app.menuCanvas.currentSel = 0;					
        			app.menuCanvas.state = "submenu";
        			app.display.setCurrent(app.menuCanvas);
        		}        		        		
        		
        		break;
	            
	        case -7: // Pause
        	case KEY_POUND:
        	{
        		// Pause toggles only during play with phase -1, so the intro, loading and end
        		// screens cannot be paused.
        		if (screenState == 0 && phase == -1)                	
	            {
        			if (paused)
        			{
        				paused = false;	
        			}    
        				
        			else
        			{
        				paused = true;
        			}
	            }
        		
        		break;
        	}
	    		
            default:
            	
            	break;
        }
        
    }
    
    public final void keyReleased(int key)
    {    	
        switch (key)
        {
            case KEY_NUM4:
            case -3:
            {
				break;
            }
				
            case KEY_NUM6:
            case -4:
            {
				break;
            }
            
            case KEY_NUM8:
            case -2:
			case KEY_NUM2:
			case -1:		           
				
    			break;
				    
			case KEY_NUM0:
					       
				// Releasing 0 sets endState back to 0, but not at endState 2, which paint may not
				// have taken yet; the next level's load or the end of the game resets that one.
				if(!paused && endState != 2)
		    	{
					endState = 0;
		    	}					
					
				break;
				    		
            case KEY_NUM5://fire
	    	case -5:
            	
            	if(!paused)
            	{
            		// Only levels 1 and 3 clear firePressed on release. On level 2 it stays set
            		// until the shot ends, so even a short tap takes the shot position at
            		// shotIndex 0.
            		if (level == 1 || level == 3)
            		{
            			firePressed = false;
            		}
            	}            		            
                
                break;
	    		
            default:

                break;
        }        
       
    }

}
