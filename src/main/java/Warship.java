import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level 2 ship of the 240x320 build, twin of GameSession in the 176x204 build. A ship sails
 * one of two passes from the horizon to the shore. A shell at its cannon position and elevation
 * blows it up in four blast steps that score by kind, and a kind 2 or 3 ship then leaves a wreck
 * that sinks. A ship that reaches the shore in front of the cannon damages it. Kinds 0 and 1 are
 * boats, kind 2 a larger ship and kind 3 the big ship that also sinks in the story intro.
 */
public final class Warship
{
	// Kind 3's hull and the frames of it going down, in the story intro and as a wreck.
	Image hullImage,damagedImage,sinkingImage,wreckImage;
	// The hull of kind 2 and that of kinds 0 and 1. A ship loads only its own kind's hull.
	Image midShipImage,boatImage;
	// Blast frames of a hit ship (the intro plays all five) and the frame drawn now.
	Image blastImage0,blastImage1,blastImage2,blastImage3,blastImage4,blastImage;
	// The image drawn now: the hull on its pass or a frame of the wreck.
	Image currentImage;
	// Spray of a kind 2 ship going down.
	static Image splashImage1,splashImage2,splashImage3;

	// Centre x on pass 1 (in from the right) and pass 2 (in from the left), and the waterline y
	// of both. A point lasts two calls. Both end at the shore, y 104 and 107.
	int[] xPathA={230,222,214,206,198,190,182,174,166,158,150,143,136,129,122,116,110,105,100,96,93,90,89,88};
	int[] xPathB={6,14,22,30,38,46,54,62,70,78,86,93,100,107,114,120,126,131,136,140,143,146,147,148};
	int[] yPath={58,59,60,61,62,63,64,66,68,70,72,74,76,78,80,83,86,89,92,95,98,101,104,107};

	boolean fromRight=false;	// on pass 1
	boolean fromLeft=false;	// on pass 2
	int timer=0;			// calls into the pass; the point is timer/2
	int shipX=0,shipY=0;	// the point drawn last
	int targetId=-1;		// cannonPosition that hits the ship there, -1 for none
	int targetLane=-1;		// cannonType that hits the ship there
	int blastState=0;		// 0 no blast, 1 blast playing, 2 blast over (the canvas takes 2 to 3 and 0)
	int blastStep=0;			// blast step, 0 to 3; 4 ends the blast
	int sinking=0;			// 1 while the wreck of a kind 2 or 3 ship sinks
	int sinkDepth=0;			// calls into the sinking, and how far the wreck has gone down
	int shakeStep=0;		// step of the cannon shake after a ship reached it

	static int spawnRate=40;	// modulus of the canvas's spawn checks, lowered at 10 and 20 sunk
	static int shipsSunk=0;
	static boolean bonusFlag=false;	// set when shipsSunk reaches 10 or 20
	static int shipState=-1;	// 2 from a hit until the blast's second step: the canvas spends the shell
	static int damage=0;		// damage bar, 0 to 40
	static int shakeOffset=0;
	static int bonus=0;			// carried between levels by OkinawaCanvas; nothing here reads it
	static int bigShipHits=0,bigShipPoints=0;			// kind 3
	static int midShipHits=0,midShipPoints=0;			// kind 2
	static int boatHits=0,boatPoints=0;	// kinds 0 and 1

	/**
	 * Loads the blast frames and this kind's hull; kind 3 also loads the frames of its sinking.
	 * A failed load is only printed.
	 */
	Warship(int kind)
	{
		try
		{
			if(splashImage1==null)
				splashImage1=Image.createImage("/waterblast1.png");
			if(splashImage2==null)
				splashImage2=Image.createImage("/waterblast2.png");
			if(splashImage3==null)
				splashImage3=Image.createImage("/waterblast3.png");

			blastImage0=Image.createImage("/boat3blast1.png");
			blastImage1=Image.createImage("/boat3blast2.png");
			blastImage2=Image.createImage("/boat3blast3.png");
			blastImage3=Image.createImage("/boat3blast4.png");
			blastImage4=Image.createImage("/boat3blast5.png");
			blastImage=blastImage0;

			if(kind==3)
			{
				hullImage=Image.createImage("/boat3.png");
				damagedImage=Image.createImage("/boat3-a.png");
				sinkingImage=Image.createImage("/boat3-b.png");
				wreckImage=Image.createImage("/boat3-c.png");
			}
			else if(kind==2)
				midShipImage=Image.createImage("/boat2.png");
			else
				boatImage=Image.createImage("/boat1.png");
		}
		catch(Exception e){System.out.println("Warship "+e);}
	}

	/**
	 * Draws the ship at its point on the pass (1 or 2) and moves it on; past the last point the
	 * pass ends. Kind picks the hull and shifts the pass, so kinds 0 to 3 reach the shore one
	 * cannon position apart.
	 */
	public final void drawShip(Graphics g,int kind,int pass,Cannon cannon)
	{
		// While the ship blows up or its wreck sinks, updateBlast and drawWreck draw it.
		if(blastState==1||sinking!=0)
			return;
		if(timer/2<yPath.length)
		{
			if(pass==1)
				shipX=xPathA[timer/2]+(kind-1)*30;
			else
				shipX=xPathB[timer/2]-(kind-1)*30;
			shipY=yPath[timer/2];
			if(kind==3)
				currentImage=hullImage;
			else if(kind==2)
				currentImage=midShipImage;
			else
				currentImage=boatImage;
			// Shells land at x 28+30*cannonPosition, so the target is the 30 px column that holds
			// the ship's centre; outside the seven columns no position reaches it.
			if(shipX>=13&&shipX<223)
				targetId=(shipX-13)/30;
			else
				targetId=-1;
			// Shells land at y 35, 65, 77 and 97 for cannonType 3 to 0, so a ship on the horizon
			// needs 3, one far out 2, one halfway 1 and one near the shore 0.
			if(shipY<64)
				targetLane=3;
			else if(shipY<72)
				targetLane=2;
			else if(shipY<87)
				targetLane=1;
			else
				targetLane=0;
			g.drawImage(currentImage,shipX,shipY,Graphics.BOTTOM|Graphics.HCENTER);
			timer++;
		}
		else
			endPass();
	}

	/**
	 * The hit check: a shot with the cannon at targetId and targetLane hits the ship, which then
	 * blows up over four calls and scores by kind on the last. The fifth call ends the blast and
	 * sets blastState to 2; a kind 2 or 3 ship then sinks through drawWreck.
	 */
	public final void updateBlast(Graphics g,Cannon cannon,int kind)
	{
		if(cannon.cannonPosition==targetId&&cannon.cannonType==targetLane&&blastState==0&&sinking==0&&timer>0)
		{
			blastState=1;
			shipState=2;
		}
		if(blastState==1)
		{
			// The blast stands on the ship's waterline and the sky flashes, as for a bomber.
			if(blastStep<=3)
			{
				switch(blastStep)
				{
					case 0:
						blastImage=blastImage0;
						OkinawaCanvas.currSky=OkinawaCanvas.sky2;
						break;
					case 1:
						blastImage=blastImage1;
						shipState=-1;
						OkinawaCanvas.currSky=OkinawaCanvas.sky1;
						break;
					case 2:
						blastImage=blastImage2;
						OkinawaCanvas.currSky=OkinawaCanvas.sky2;
						break;
					case 3:
						blastImage=blastImage3;
						OkinawaCanvas.currSky=OkinawaCanvas.sky1;
						shipsSunk++;
						if(shipsSunk==10||shipsSunk==20)
							bonusFlag=true;
						if(kind==3)
						{
							bigShipHits++;
							bigShipPoints+=3000;
							OkinawaCanvas.score+=3000;
						}
						else if(kind==2)
						{
							midShipHits++;
							midShipPoints+=2000;
							OkinawaCanvas.score+=2000;
						}
						else
						{
							boatHits++;
							boatPoints+=1000;
							OkinawaCanvas.score+=1000;
						}
						break;
				}
				try
				{
					g.drawImage(blastImage,shipX,shipY,Graphics.BOTTOM|Graphics.HCENTER);
				}
				catch(Exception e){System.out.println("Exception Caught");}
				blastStep++;
			}
			else
			{
				blastStep=0;
				blastState++;
				cannon.fireRequest=0;
				if(kind>=2)
					sinking=1;
				else
					endPass();
			}
		}
	}

	/**
	 * Sinks the wreck of a kind 2 or 3 ship where it was hit, one pixel a call below a clip at
	 * the waterline: kind 3 as in the story intro, kind 2 in spray. After 26 calls the pass ends.
	 */
	public final void drawWreck(Graphics g,int kind)
	{
		if(sinkDepth<=25)
		{
			if(sinkDepth<=9)
				currentImage=(kind==3)?damagedImage:splashImage1;
			else if(sinkDepth<=14)
				currentImage=(kind==3)?sinkingImage:splashImage2;
			else
				currentImage=(kind==3)?wreckImage:splashImage3;
			g.setClip(0,0,240,shipY);
			g.drawImage(currentImage,shipX,shipY+sinkDepth,Graphics.BOTTOM|Graphics.HCENTER);
			g.setClip(0,0,240,208);
			sinkDepth++;
		}
		else
		{
			sinkDepth=0;
			sinking=0;
			endPass();
		}
	}

	/**
	 * The check for reaching the cannon: a ship afloat at the shore (its last two points, four
	 * calls) with its centre in the 30 px in front of the cannon adds 1 damage a call and starts
	 * the cannon's blast, then shakes it as EffectAnimation.updateCombo does.
	 */
	public final void checkHit(Graphics g,Cannon cannon)
	{
		if(timer>0&&blastState==0&&sinking==0&&shipY>=104&&shipX>70+cannon.cannonX&&shipX<100+cannon.cannonX)
		{
			if(damage<40)
			{
				damage++;
				cannon.hitPending=true;
			}
			if(damage>0&&damage<=40&&!cannon.blasting&&cannon.hitPending)
			{
				cannon.blastStep=0;
				cannon.blasting=true;
			}
		}
		// An even damage adds 3 to shakeOffset over three calls and an odd one 2 over two; the
		// next call ends the shake.
		if(damage%2==0&&shakeStep==0&&cannon.hitPending)
		{
			shakeStep++;
			cannon.hitPending=false;
		}
		if(damage%2==0&&shakeStep>0&&shakeStep<4)
		{
			shakeOffset++;
			shakeStep++;
		}
		else if(damage%2==0&&shakeStep==4)
		{
			shakeStep=0;
			cannon.hitPending=false;
		}
		if(damage%2==1&&shakeStep==0&&cannon.hitPending)
		{
			shakeStep++;
			cannon.hitPending=false;
		}
		if(damage%2==1&&shakeStep>0&&shakeStep<3)
		{
			shakeOffset++;
			shakeStep++;
		}
		else if(damage%2==1&&shakeStep==3)
		{
			shakeStep=0;
			cannon.hitPending=false;
		}
	}

	// Ends the pass, so the canvas can start the next one.
	private void endPass()
	{
		timer=0;
		fromRight=false;
		fromLeft=false;
		targetId=-1;
		targetLane=-1;
	}
}
