import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the gunner's stage and body images shifted by offsetX, plus a blast effect and an animated
 * head. Levels 0 to 3 choose the images, stateIndex and stateWidth.
 */
public final class  Gunner
{	
	Image stage0Image,stage1Image,stage2Image,stage3Image;
	Image currentStageImage;
	public Image headImageA;
	public Image headImageB;
	Image bodyImage0,bodyImage1,bodyImage2,bodyImage3;
	
	Image extraImage1,extraImage2;
	Image effectIdleImage,effectFrame4,effectFrame5,effectFrame7,currentEffectImage;
	
	int moveRequested;

	public int level=0;
	int moveDirection=0;
	boolean hitPending=false;
	public int offsetX;
	private int lastOffsetX=0,headOffsetY;
	int stateCounter=0;
	
	private int headFrame=0;
	private int headTimer=0;
	
	int shiftCount=2,stateIndex=0,stateWidth=20;
	
	boolean animating=false;
	int animationFrame=-1;

	Gunner()
	{
		offsetX=0;
		headOffsetY=0;
	}


	public final void paintAnimated(Graphics g)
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
			currentStageImage = stage0Image;
			stateIndex=0; //extra variables used in other methods
			stateWidth=20;
			break;
		case 1:
			currentStageImage = stage1Image;
			stateIndex=1;
			stateWidth=40;
			break;
		case 2:
			currentStageImage = stage2Image;
			stateIndex=2;
			stateWidth=60;
			break;
		case 3:
			currentStageImage = stage3Image;
			stateIndex=3;
			stateWidth=80;
			break;
		default:
			break;
		}
		
		/**
		 * Blast effect
		 */
		if(animating)
		{
			// Frames 1 to 8 use two frames per image. Frame 3 falls through to effectFrame4 after
			// moving Kamikaze down on level 3. Frame 0 sets no image, so the last one is drawn
			// again.
			switch(animationFrame)
			{
				case 1:
				case 2:
					currentEffectImage = effectIdleImage;
					break;
				case 3:
					if(GameCanvas.level==3)
						Kamikaze.frameTick+=1;
				case 4:
					currentEffectImage = effectFrame4;
					break;
				case 5:
				case 6:
					currentEffectImage = effectFrame5;
					break;
				case 7:
				case 8:
					currentEffectImage = effectFrame7;
					break;
			}
			
			// Even frames record the current X, so the effect stays where it started if the gunner
			// moves. The stage is drawn 6 px right and 2 px lower than on odd frames, which makes
			// it shake.
			if(animationFrame%2==0)
			{
				lastOffsetX = offsetX;
				g.drawImage(currentEffectImage,85+lastOffsetX,155,Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(currentStageImage,58+offsetX,107,Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(currentEffectImage,85+lastOffsetX,155,Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(currentStageImage,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			}
			animationFrame++;
		}
		else
			g.drawImage(currentStageImage,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
		// After frame 8 the counter reaches 9. The animation then stops and the frame resets to 0,
		// ready for checkHit to start it again.
		if(animationFrame==9)
		{
			animating=false;
			animationFrame=0;
			currentEffectImage = effectIdleImage;
		}
		
	}
	
	
	/**
	 *  Method to paint Gunner with his head animating
	 * @param g Graphics object
	 */
	public final void paintHead(Graphics g)
	{
		// headOffsetY lifts the head so it sits on top of the taller body at each level.
		switch (level) {
		case 0:
			g.drawImage(bodyImage0,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			headOffsetY=0;
			break;
		case 1:
			g.drawImage(bodyImage1,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			headOffsetY=-8;
			break;
		case 2:
			g.drawImage(bodyImage2,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			headOffsetY=-11;
			break;
		case 3:
			g.drawImage(bodyImage3,52+offsetX,105,Graphics.TOP | Graphics.LEFT);
			headOffsetY=-19;
			break;
		default:
			break;
		}

		// headTimer switches between 0 and 1 on each paint, and headFrame advances only in the
		// else branch. One cycle takes 7 paints, and headImageB is drawn 2 px lower in frame 1.
		if(headTimer<=0)
		{
			if(headFrame<=2)
			{
			
				switch(headFrame)
				{
				case 0:
					g.drawImage(headImageA,85+offsetX,123+headOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				case 1:
					g.drawImage(headImageB,85+offsetX,125+headOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				case 2:
					g.drawImage(headImageA,85+offsetX,123+headOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
					break;
				}
				headTimer++;
			}
			else
			{
				
				g.drawImage(headImageB,85+offsetX,123+headOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
				headFrame=0;
			}
		}
		else
		{
			g.drawImage(headImageB,85+offsetX,123+headOffsetY,Graphics.HCENTER | Graphics.BOTTOM);
			headTimer=0;
			headFrame++;
		}
	}

	
}
