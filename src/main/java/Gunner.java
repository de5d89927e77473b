import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the gunner's cannon and damaged cannon images shifted by offsetX, plus a blast effect and an
 * animated muzzle flash. Levels 0 to 3 choose the images, elevation and displayAngle.
 */
public final class  Gunner
{	
	Image cannonImage0,cannonImage1,cannonImage2,cannonImage3;
	Image cannonImage;
	public Image gunfireImage1;
	public Image gunfireImage2;
	Image cannonDamage0,cannonDamage1,cannonDamage2,cannonDamage3;
	
	Image blastImage1,blastImage2;
	Image blastImage3,blastImage4,blastImage5,blastImage6,currentBlastImage;
	
	int moveRequested;

	public int level=0;
	int moveDirection=0;
	boolean hitPending=false;
	public int offsetX;
	private int lastOffsetX=0,gunfireOffsetY;
	int fireRequest=0;
	
	private int gunfireFrame=0;
	private int gunfireTick=0;
	
	int shiftCount=2,elevation=0,displayAngle=20;
	
	boolean animating=false;
	int animationFrame=-1;

	Gunner()
	{
		offsetX=0;
		gunfireOffsetY=0;
	}


	public final void drawCannon(Graphics g)
	{
		// Each paint consumes at most one move request, a 28 px step. Left is allowed only while
		// offsetX >= -49 and right only while offsetX <= 49, so from 0 the range is -56..56 and
		// shiftCount runs 0..4 starting from 2.
		if(moveRequested==1){
			if(offsetX>=(0-49) && moveDirection==1){
				offsetX-=28;
				shiftCount--;
			}
			if(offsetX<=(0+49) && moveDirection==2)
			{
				offsetX+=28;
				shiftCount++;
			}
			moveRequested=0;
		}
		
		// A level outside 0 to 3 keeps the previous image and state values.
		switch (level) {
		case 0:
			cannonImage = cannonImage0;
			elevation=0; //extra variables used in other methods
			displayAngle=20;
			break;
		case 1:
			cannonImage = cannonImage1;
			elevation=1;
			displayAngle=40;
			break;
		case 2:
			cannonImage = cannonImage2;
			elevation=2;
			displayAngle=60;
			break;
		case 3:
			cannonImage = cannonImage3;
			elevation=3;
			displayAngle=80;
			break;
		default:
			break;
		}
		
		/**
		 * Blast effect
		 */
		if(animating)
		{
			// Frames 1 to 8 use two frames per image. Frame 3 falls through to blastImage4 after
			// moving Kamikaze down on level 3. Frame 0 sets no image, so the last one is drawn
			// again.
			switch(animationFrame)
			{
				case 1:
				case 2:
					currentBlastImage = blastImage3;
					break;
				case 3:
					if(GameCanvas.level==3)
						Kamikaze.shakeOffset+=1;
				case 4:
					currentBlastImage = blastImage4;
					break;
				case 5:
				case 6:
					currentBlastImage = blastImage5;
					break;
				case 7:
				case 8:
					currentBlastImage = blastImage6;
					break;
			}
			
			// Even frames record the current X, so the effect stays where it started if the gunner
			// moves. The cannon is drawn 6 px right and 2 px lower than on odd frames, which makes
			// it shake.
			if(animationFrame%2==0)
			{
				lastOffsetX = offsetX;
				g.drawImage(currentBlastImage,85+lastOffsetX,155,Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(cannonImage,58+offsetX,107,Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(currentBlastImage,85+lastOffsetX,155,Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(cannonImage,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			}
			animationFrame++;
		}
		else
			g.drawImage(cannonImage,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
		// After frame 8 the counter reaches 9. The animation then stops and the frame resets to 0,
		// ready for checkHit to start it again.
		if(animationFrame==9)
		{
			animating=false;
			animationFrame=0;
			currentBlastImage = blastImage3;
		}
		
	}
	
	
	/**
	 *  Method to paint the damaged cannon with its muzzle flash animating
	 * @param g Graphics object
	 */
	public final void drawGunfire(Graphics g)
	{
		// gunfireOffsetY lifts the flash so it sits on top of the taller barrel at each level.
		switch (level) {
		case 0:
			g.drawImage(cannonDamage0,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			gunfireOffsetY=0;
			break;
		case 1:
			g.drawImage(cannonDamage1,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			gunfireOffsetY=-8;
			break;
		case 2:
			g.drawImage(cannonDamage2,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			gunfireOffsetY=-11;
			break;
		case 3:
			g.drawImage(cannonDamage3,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			gunfireOffsetY=-19;
			break;
		default:
			break;
		}

		// gunfireTick switches between 0 and 1 on each paint, and gunfireFrame advances only in the
		// else branch. One cycle takes 7 paints, and gunfireImage2 is drawn 2 px lower in frame 1.
		if(gunfireTick<=0)
		{
			if(gunfireFrame<=2)
			{
			
				switch(gunfireFrame)
				{
				case 0:
					g.drawImage(gunfireImage1,85+offsetX,123+gunfireOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				case 1:
					g.drawImage(gunfireImage2,85+offsetX,125+gunfireOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				case 2:
					g.drawImage(gunfireImage1,85+offsetX,123+gunfireOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				}
				gunfireTick++;
			}
			else
			{
				
				g.drawImage(gunfireImage2,85+offsetX,123+gunfireOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
				gunfireFrame=0;
			}
		}
		else
		{
			g.drawImage(gunfireImage2,85+offsetX,123+gunfireOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
			gunfireTick=0;
			gunfireFrame++;
		}
	}

	
}
