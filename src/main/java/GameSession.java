import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level 2 ship of the 176x204 build, twin of Warship in the 240x320 build. A ship sails one
 * of two passes from the horizon to the shore. A shell at its gunner shift and elevation blows
 * it up in four blast steps that score by kind, and a kind 2 or 3 ship then leaves a wreck that
 * sinks. A ship that reaches the shore in front of the gunner damages him. Kinds 0 and 1 are
 * boats, kind 2 a larger ship and kind 3 the big ship that also sinks in the story intro.
 */
public final class GameSession
{
	// Kind 3's hull and the frames of it going down, and the blast frames of a hit ship with the
	// one drawn now. GameCanvas loads them for the story intro.
	static Image hullImage,damagedImage,sinkingImage,wreckImage;
	static Image boatBlastImage1,boatBlastImage2,boatBlastImage3,boatBlastImage4,boatBlastImage5;
	static Image currentBlastImage;
	// Kind 2's hull and spray going down; GameCanvas drops the spray for level 3.
	static Image midShipImage;
	static Image splashImage1,splashImage2,splashImage3;
	// The hull of kinds 0 and 1, loaded only by a ship of those kinds.
	Image boatImage;
	// The image drawn now: the hull on its pass or a frame of the wreck.
	Image shipImage;

	// Centre x on pass 1 (in from the right) and pass 2 (in from the left), and the waterline y
	// of both. A point lasts two calls. Both end at the shore, y 104 and 107.
	int[] xPathA={170,165,161,156,151,147,142,138,133,128,124,120,116,112,108,104,101,98,95,93,91,89,89,88};
	int[] xPathB={6,11,15,20,25,29,34,38,43,48,52,56,60,64,68,72,75,78,81,83,85,87,87,88};
	int[] yPath={58,59,60,61,62,63,64,66,68,70,72,74,76,78,80,83,86,89,92,95,98,101,104,107};

	boolean fromRight=false;	// on pass 1
	boolean fromLeft=false;	// on pass 2
	int timer=0;			// calls into the pass; the point is timer/2
	int shipX=0,shipY=0;	// the point drawn last
	int targetShift=-1;		// gunner shiftCount that hits the ship there, -1 for none
	int targetElevation=-1;		// gunner elevation that hits the ship there
	int blastState=0;			// 0 no blast, 1 blast playing, 2 blast over (the canvas takes 2 to 3 and 0)
	int blastStep=0;			// blast step, 0 to 3; 4 ends the blast
	int sinking=0;		// 1 while the wreck of a kind 2 or 3 ship sinks
	int sinkDepth=0;		// calls into the sinking, and how far the wreck has gone down
	int shakeStep=0;		// step of the gunner shake after a ship reached him

	static int spawnRate=40;	// modulus of the canvas's spawn checks, lowered at 10 and 20 kills
	static int shipKills=0;
	static boolean bonusFlag=false;	// set when shipKills reaches 10 or 20
	static int stateFlag=-1;	// 2 from a hit until the blast's second step: the canvas spends the shell
	static int damage=0;		// damage bar, 0 to 40
	static int shakeOffset=0;
	static int bigShipHits=0,bigShipPoints=0;		// kind 3
	static int midShipHits=0,midShipPoints=0;	// kind 2
	static int boatHits=0,boatPoints=0;	// kinds 0 and 1

	/**
	 * Loads the spray and this kind's hull; kind 3's images come from GameCanvas. A failed load is
	 * only printed.
	 */
	GameSession(int kind)
	{
		try
		{
			if(splashImage1==null)
				splashImage1=Image.createImage("/waterblast1.png");
			if(splashImage2==null)
				splashImage2=Image.createImage("/waterblast2.png");
			if(splashImage3==null)
				splashImage3=Image.createImage("/waterblast3.png");

			if(kind==2)
			{
				if(midShipImage==null)
					midShipImage=Image.createImage("/boat2.png");
			}
			else if(kind!=3)
				boatImage=Image.createImage("/boat1.png");
		}
		catch(Exception e){System.out.println("GameSession "+e);}
	}

	/**
	 * Draws the ship at its point on the pass (1 or 2) and moves it on; past the last point the
	 * pass ends. Kind picks the hull and shifts the pass, so kinds 0 to 3 reach the shore one
	 * gunner shift apart.
	 */
	public final void drawShip(Graphics g,int kind,int pass,Gunner gun)
	{
		// While the ship blows up or its wreck sinks, updateBlast and drawWreck draw it.
		if(blastState==1||sinking!=0)
			return;
		if(timer/2<yPath.length)
		{
			if(pass==1)
				shipX=xPathA[timer/2]+(kind-1)*28;
			else
				shipX=xPathB[timer/2]-(kind-1)*28;
			shipY=yPath[timer/2];
			if(kind==3)
				shipImage=hullImage;
			else if(kind==2)
				shipImage=midShipImage;
			else
				shipImage=boatImage;
			// Shells land at x 32+28*shiftCount, so the target is the 28 px column that holds the
			// ship's centre; outside the five columns no shift reaches it.
			if(shipX>=18&&shipX<158)
				targetShift=(shipX-18)/28;
			else
				targetShift=-1;
			// Shells land at y 35, 65, 77 and 97 for elevation 3 to 0, so a ship on the horizon
			// needs 3, one far out 2, one halfway 1 and one near the shore 0.
			if(shipY<64)
				targetElevation=3;
			else if(shipY<72)
				targetElevation=2;
			else if(shipY<87)
				targetElevation=1;
			else
				targetElevation=0;
			g.drawImage(shipImage,shipX,shipY,Graphics.BOTTOM|Graphics.HCENTER);
			timer++;
		}
		else
			endPass();
	}

	/**
	 * The hit check: a shot with the gunner at targetShift and targetElevation hits the ship, which
	 * then blows up over four calls and scores by kind on the last. The fifth call ends the blast
	 * and sets blastState to 2; a kind 2 or 3 ship then sinks through drawWreck.
	 */
	public final void updateBlast(Graphics g,Gunner gun,int kind)
	{
		if(gun.shiftCount==targetShift&&gun.elevation==targetElevation&&blastState==0&&sinking==0&&timer>0)
		{
			blastState=1;
			stateFlag=2;
		}
		if(blastState==1)
		{
			// The blast stands on the ship's waterline and the sky flashes, as for a bomber.
			if(blastStep<=3)
			{
				switch(blastStep)
				{
					case 0:
						currentBlastImage=boatBlastImage1;
						GameCanvas.backgroundImage=GameCanvas.skyImageAlt;
						break;
					case 1:
						currentBlastImage=boatBlastImage2;
						stateFlag=-1;
						GameCanvas.backgroundImage=GameCanvas.skyImage;
						break;
					case 2:
						currentBlastImage=boatBlastImage3;
						GameCanvas.backgroundImage=GameCanvas.skyImageAlt;
						break;
					case 3:
						currentBlastImage=boatBlastImage4;
						GameCanvas.backgroundImage=GameCanvas.skyImage;
						shipKills++;
						if(shipKills==10||shipKills==20)
							bonusFlag=true;
						if(kind==3)
						{
							bigShipHits++;
							bigShipPoints+=3000;
							GameCanvas.score+=3000;
						}
						else if(kind==2)
						{
							midShipHits++;
							midShipPoints+=2000;
							GameCanvas.score+=2000;
						}
						else
						{
							boatHits++;
							boatPoints+=1000;
							GameCanvas.score+=1000;
						}
						break;
				}
				try
				{
					g.drawImage(currentBlastImage,shipX,shipY,Graphics.BOTTOM|Graphics.HCENTER);
				}
				catch(Exception e){System.out.println("Exception Caught");}
				blastStep++;
			}
			else
			{
				blastStep=0;
				blastState++;
				gun.fireRequest=0;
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
				shipImage=(kind==3)?damagedImage:splashImage1;
			else if(sinkDepth<=14)
				shipImage=(kind==3)?sinkingImage:splashImage2;
			else
				shipImage=(kind==3)?wreckImage:splashImage3;
			g.setClip(0,0,176,shipY);
			g.drawImage(shipImage,shipX,shipY+sinkDepth,Graphics.BOTTOM|Graphics.HCENTER);
			g.setClip(0,0,176,204);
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
	 * The check for reaching the gunner: a ship afloat at the shore (its last two points, four
	 * calls) with its centre in the 30 px in front of the gunner adds 1 damage a call and starts
	 * the gunner's blast, then shakes him as Kamikaze.updateKamikaze does.
	 */
	public final void checkHit(Gunner gun)
	{
		if(timer>0&&blastState==0&&sinking==0&&shipY>=104&&shipX>70+gun.offsetX&&shipX<100+gun.offsetX)
		{
			if(damage<40)
			{
				damage++;
				gun.hitPending=true;
			}
			if(damage>0&&damage<=40&&!gun.animating&&gun.hitPending)
			{
				gun.animationFrame=0;
				gun.animating=true;
			}
		}
		// An even damage adds 3 to shakeOffset over three calls and an odd one 2 over two; the next
		// call ends the shake.
		if(damage%2==0&&shakeStep==0&&gun.hitPending)
		{
			shakeStep++;
			gun.hitPending=false;
		}
		if(damage%2==0&&shakeStep>0&&shakeStep<4)
		{
			shakeOffset++;
			shakeStep++;
		}
		else if(damage%2==0&&shakeStep==4)
		{
			shakeStep=0;
			gun.hitPending=false;
		}
		if(damage%2==1&&shakeStep==0&&gun.hitPending)
		{
			shakeStep++;
			gun.hitPending=false;
		}
		if(damage%2==1&&shakeStep>0&&shakeStep<3)
		{
			shakeOffset++;
			shakeStep++;
		}
		else if(damage%2==1&&shakeStep==3)
		{
			shakeStep=0;
			gun.hitPending=false;
		}
	}

	// Ends the pass, so the canvas can start the next one.
	private void endPass()
	{
		timer=0;
		fromRight=false;
		fromLeft=false;
		targetShift=-1;
		targetElevation=-1;
	}
}
