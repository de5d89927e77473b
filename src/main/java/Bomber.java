/*
 * Animates an enemy bomber's pass, its falling bomb and the blast when the gunner shoots it down,
 * and applies bomb hits to a Gunner. The draw and update methods share state through instance
 * fields: drawBomber advances bomberFrameIndex and sets targetElevation, updateBlast compares the
 * targets with the gunner and runs a four-step blast, and checkHit tests the bomb position that
 * drawBomb moves, using the planeX that drawBomber stores. Bomber and blast images, and the hit,
 * score and shake counters, are static and shared by every instance.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class  Bomber
{

	private static Image bomberFrame1,bomberFrame2,bomberFrame3,bomberFrame5,bomberFrame6;
	static Image bomberFrame4;
	static Image blastFrame1,blastFrame2,blastFrame3,blastFrame4;
	static Image currentBlastImage;
	private Image bombFrame1,bombFrame2,bombFrame3,bombFrame4;
	private Image currentBombImage;
	/**
	 * Counts the shake steps of the current hit in checkHit; 0 means no shake is running.
	 */
	private int hitStep=0;
	int blastStep=0;

	private int bomberTimer=0;
	// bomber position for each approach frame
	private int[] bomberOffsetsX={-100,80,80,80,80,80,80,76,76,76,76,76,69,69,69,69,62,62,62,54,54,48,48};
	/**
	 * Both tables hold 23 entries, for indices 0 to 22. The X entry is added to the plane base X,
	 * while the Y entry is used as the absolute top edge.
	 */
	private int[] bomberOffsetsY={-100,97,95,93,91,89,87,84,81,78,75,72,67,62,57,52,46,40,34,24,14,3,-12};
	/**
	 * bombFrameIndex picks the bomb's fall phase and restarts after 15; checkHit sets it to 16,
	 * which hides the bomb.
	 */
	int bomberFrameIndex=0,bombFrameIndex=0;
	private int planeX=0,blastX=0;
	boolean flying=false;

	private Image currentBomberImage;
	/**
	 * Gunner.shiftCount stays between 0 and 4 and Gunner.elevation between 0 and 3, so the values
	 * -1 and -2 never match and leave the bomber unhittable.
	 */
	int targetShift=-1,targetElevation=-1;
	private int currentImageWidth,currentImageHeight;
	/**
	 * bombY is the bottom edge of the bomb, and 88 is its starting height.
	 */
	int blastState=0,bombY=88;
	private int hitX=0;
	static int hitCount=0,bombFlag=0,totalHits=0,shakeOffset=0;
	static int spareCounter=0;
	static int spawnRate= 80;
	static boolean scoreFlag=false;
	
	Bomber()
	{
		
		try
		{
			// Each load is skipped when the field is already set, so the static images load only
			// once. An exception stops the remaining loads of this call.
			if(bomberFrame1==null)
				bomberFrame1  =Image.createImage("/bomber1.png");
			if(bomberFrame2==null)
				bomberFrame2  =Image.createImage("/bomber2.png");
			if(bomberFrame3==null)
				bomberFrame3  =Image.createImage("/bomber3.png");
			if(bomberFrame4==null)
				bomberFrame4  =Image.createImage("/bomber4.png");
			if(bomberFrame5==null)
				bomberFrame5  =Image.createImage("/bomber5.png");
			if(bomberFrame6==null)
				bomberFrame6  =Image.createImage("/bomber6.png");
			
			if(blastFrame1==null)
				blastFrame1   =Image.createImage("/planeblast1.png");
			if(blastFrame2==null)
				blastFrame2   =Image.createImage("/planeblast2.png");
			if(blastFrame3==null)
				blastFrame3   =Image.createImage("/planeblast3.png");
			if(blastFrame4==null)
				blastFrame4   =Image.createImage("/planeblast4.png");

			if(bombFrame1==null)
				bombFrame1 =Image.createImage("/bomb1.png");
			if(bombFrame2==null)
				bombFrame2 =Image.createImage("/bomb2.png");
			if(bombFrame3==null)
				bombFrame3 =Image.createImage("/bomb3.png");
			if(bombFrame4==null)
				bombFrame4 =Image.createImage("/bomb4.png");

			currentBomberImage=bomberFrame1;
			currentBlastImage=blastFrame1;
			currentBombImage=bombFrame1;
		}
		catch(Exception e){System.out.println("Except");}
	}

	
	
	public final void drawBomber(Graphics g,int planeBaseX)
	{

		this.planeX = planeBaseX;
		// Each frame index is drawn on two paints. The first picks the image and target elevation
		// and sets bomberTimer to 1; the second redraws, resets the timer and advances the index.
		if(bomberTimer<=0)
		{
				// targetElevation is compared with the gunner's elevation in updateBlast. Indices 12
				// to 14 keep bomberFrame2 with targetElevation -1.
				if(bomberFrameIndex<=0)                                       
				currentBomberImage=bomberFrame1;
			else if(bomberFrameIndex<=6)
			{currentBomberImage=bomberFrame1;targetElevation=-2;}
			else if(bomberFrameIndex<=11)
			{currentBomberImage=bomberFrame2;targetElevation=-1;}
			else if(bomberFrameIndex==14)
				targetElevation=-1;
			else if(bomberFrameIndex<=15)
			{currentBomberImage=bomberFrame3;targetElevation=0;}
			else if(bomberFrameIndex<=18)
			{currentBomberImage=bomberFrame4;targetElevation=1;}
			else if(bomberFrameIndex<=20)
			{currentBomberImage=bomberFrame5;targetElevation=2;}
			else if(bomberFrameIndex<=21)
			{currentBomberImage=bomberFrame6;targetElevation=3;}

			// Indices 12, 13 and 15 give bomberFrame3 with elevation 0. Index 14 only resets
			// targetElevation to -1 and keeps the image from index 13. Index 22 matches no branch,
			// so it keeps bomberFrame6 and elevation 3.
			currentImageWidth  = currentBomberImage.getWidth();
			currentImageHeight = currentBomberImage.getHeight();

		if(bomberFrameIndex<=22)
		{
			try
			{
					// Example: at index 7 with planeBaseX 0, the top-left corner is at 76, 84.
					g.drawImage(currentBomberImage, bomberOffsetsX[bomberFrameIndex]+planeBaseX, bomberOffsetsY[bomberFrameIndex], Graphics.TOP | Graphics.LEFT);
					bomberTimer++;
				
			}catch(Exception e){System.out.println("if part "+e);}
		}
		else
		{
			// Index 23 ends the pass: nothing is drawn, the index wraps to 0 and flying is
			// cleared.
			try
				{bomberFrameIndex=0;flying=false;}
			catch(Exception e){System.out.println("else part");}
		}
		}
		else
		{
			try
				{
					g.drawImage(currentBomberImage, bomberOffsetsX[bomberFrameIndex]+planeBaseX, bomberOffsetsY[bomberFrameIndex], Graphics.TOP | Graphics.LEFT);bomberTimer=0;
					bomberFrameIndex++;
				}catch(Exception e){ System.out.println("Exception1"+e);}
		}
	}

	

	/*
	 *   Plays the plane blast animation when the gunner lines up with the bomber and adds 400 score points.
	 *
	 */
	public final void updateBlast(Graphics g, Gunner gunnerInstance)
	{

		
		// The blast fires only if the gunner's shiftCount and elevation match the targets, no
		// blast has run (blastState 0) and the plane has appeared. Once the blast finishes,
		// blastState is 2, which keeps this gate closed.
		if(gunnerInstance.shiftCount==targetShift&&gunnerInstance.elevation==targetElevation&&blastState==0&&bomberFrameIndex>0)
		{
			try
			{
				// Moving to state 1 closes the gate above, so the blast position is captured only
				// once.
				blastState=1;
				// The index sits at 23 between drawBomber's last redraw and its wrap back to 0.
				if(bomberFrameIndex==23)
				{
					bomberFrameIndex= 22;                           // keep the index inside the offset tables
				}
				// The blast is centred on the bomber image. With index 7, planeX 0 and a 40 px
				// wide image, blastX is 76 + 20 = 96.
				blastX=(bomberOffsetsX[bomberFrameIndex]+planeX)+(currentImageWidth/2); 
				blastY=bomberOffsetsY[bomberFrameIndex]+(currentImageHeight/2);
				bombFlag=1;
			}
			catch(Exception ex)
			{
				System.out.println("Exception2 "+ex);
			}
		}
		
		if(blastState==1)
		{
			// Each call shows the next of four blast frames while the background alternates
			// between skyImageAlt and skyImage, which makes the sky flash.
			if(blastStep<=3)
			{
					switch(blastStep)
					{
					case 0:
						currentBlastImage=blastFrame1;
						GameCanvas.backgroundImage=GameCanvas.skyImageAlt;
						break;
					case 1:
						currentBlastImage=blastFrame2;
						bombFlag = 0;
						GameCanvas.backgroundImage=GameCanvas.skyImage;
						break;
					case 2:
						currentBlastImage=blastFrame3;
						GameCanvas.backgroundImage=GameCanvas.skyImageAlt;
						break;
					case 3:
						currentBlastImage=blastFrame4;
						GameCanvas.backgroundImage=GameCanvas.skyImage;
						
						// totalHits is incremented first, so scoreFlag is raised on the 10th and
						// 20th blast.
						if (++totalHits==10 || totalHits==20) 
						{
							scoreFlag=true;
						}
						GameCanvas.score += 400;
						break;
					}

					try
					{
						g.drawImage(currentBlastImage, blastX, blastY, Graphics.VCENTER | Graphics.HCENTER);
					}
					
					catch(Exception e) { System.out.println("Exception Caught"); }
					blastStep++;                                                                                                                            
					flying=false;
			}
			else
			{
				// The fifth call ends the blast: blastState becomes 2, the targets return to -1,
				// the bomber restarts at index 0 and the gunner's fireRequest is cleared.
				blastStep=0;
				gunnerInstance.fireRequest=0;
				blastState++;
				targetShift=-1;
				targetElevation=-1;
				bomberFrameIndex=0;
			}

		}
	}

	private int blastY=0;
	public final void drawBomb(Graphics g)
	{
			// The fall speeds up by phase: 8 px per call for indices 0 to 4, 16 for 5 to 10, 32
			// for 11 and 12, and 36 for 13 and 14. Over 15 calls this takes bombY from 88 to 360.
			if(bombFrameIndex>=0&&bombFrameIndex<5)
			{
					currentBombImage=bombFrame1;
					bombY+=8;
			}
			else
			if(bombFrameIndex>=5&&bombFrameIndex<11)
			{
							currentBombImage=bombFrame2;
							 bombY+=16;
			}
			else
			if(bombFrameIndex>=11&&bombFrameIndex<13)
			{
				currentBombImage=bombFrame3;
					bombY+=32;
			}
			else
			if(bombFrameIndex>=13&&bombFrameIndex<15)
			{ 
				currentBombImage=bombFrame4;
				bombY+=36;
			}

															
			if (bombFrameIndex<15)
			{
					try
					{
						g.drawImage(currentBombImage,87+planeX, bombY, Graphics.HCENTER | Graphics.BOTTOM);
					} 
					catch (Exception e) {System.out.println("bullet if part " + e);}
			} 
			else
				if(bombFrameIndex==15)
				{
						try
						{
							// The -1 plus the increment below gives 0, so the next fall starts
							// from 88. Nothing is drawn on this call.
							bombFrameIndex=-1;
							currentBombImage=bombFrame1;
							bombY=88;
						} 
						catch (Exception e)	{System.out.println("else part");	}
				}
			// Above 15, as after a hit sets 16, no branch runs and the index keeps rising, so the
			// bomb stays hidden.
			bombFrameIndex++; 
	}

/**
 * Method to check whether the bomb hit the gunner.
 */
public final void checkHit(Gunner gun)
{
			// This is the same X that drawBomb draws the bomb's centre at.
			hitX=planeX+87;
			if(GameCanvas.phase==-1)
			{
				// Of the heights drawBomb produces, only 160, 176 and 192 lie inside the range 150
				// to 208. With offsetX 0, hitX must lie between 71 and 99, and planeX 0 gives 87.
				if((hitX)>70+gun.offsetX&& hitX<100+gun.offsetX && bombY>150&& bombY<208)// left && right, top && bottom
				{
								currentBombImage=null;
								bombFrameIndex=16;
								bombY=88;
									// hitCount stops at 40, and hitPending is raised only when the
									// count grows.
									if(hitCount<40){hitCount++;gun.hitPending=true;}
								if(hitCount>0&&hitCount<=40)
								{
									// Every fourth hit starts the gunner's blast animation unless
									// one is already running.
									if(hitCount%4==0)
									{
										if(gun.animating==false&&gun.hitPending==true)
										{gun.animationFrame=0;gun.animating=true;}
									}
								}
				}
			}

			// After a hit, an even hitCount adds 3 to shakeOffset and an odd one adds 2. hitStep
			// then returns to 0.
			if(hitCount%2==0&&hitStep==0&&gun.hitPending==true){hitStep++;gun.hitPending=false;}
			// The shake spreads over calls. With hitCount 2, the first call takes hitStep from 0
			// to 2, and the next two calls take it to 4; each of these three calls adds 1 to
			// shakeOffset. The fourth call sets hitStep back to 0.
			if(hitCount%2==0&&hitStep>0&&hitStep<4)
			{
				shakeOffset++;hitStep++;
			}
			else if(hitCount%2==0&&hitStep==4){hitStep=0;gun.hitPending=false;}

			if(hitCount%2==1&&hitStep==0&&gun.hitPending==true){hitStep++;gun.hitPending=false;}
			if(hitCount%2==1&&hitStep>0&&hitStep<3)
			{
				shakeOffset++;hitStep++;
			}
			else if(hitCount%2==1&&hitStep==3){hitStep=0;gun.hitPending=false;}
}
}
