/*
 * Animates a plane that climbs diagonally across the screen and, once a gunner or cannon is lined
 * up under its nose, plays a four-frame blast where it was and adds 2000 points. drawFlight moves
 * the plane and recomputes the nose point on each call. drawDrop and attackPlane read that nose
 * point, so they see the position from the latest drawFlight. dropCount and dropReady are static,
 * so every instance shares them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CargoPlane{
	Image planeImage;
	int planeX = 0,planeY =0; //Current position of the plane
	private int noseX = 0, noseY = 0;
	private int dropX = 0, dropY = 0; //Points at which drop would take place
	boolean released = false;
	int dropStage = 0; //0 - Drop not started, 1,2,3,4 - Intermediate Stages
	private int planeWidth, planeHeight;
	int dropState = 0; //1 while the drop is being shown
	static int dropCount = 0; //Number of drops so far
	static int dropReady = 0;
	
	CargoPlane()
	{
		try{
			if(planeImage==null){
				planeImage = Image.createImage("/cargoplane.png");
			}
		}catch(Exception e){System.out.println("Plane "+e);}
		planeWidth = planeImage.getWidth();
		planeHeight = planeImage.getHeight();
	}

	
	public final void drawFlight(Graphics g)
	{

		// Each move is 6 right and 5 up. From the reset point (-12, 10) the plane makes 40 moves
		// and reaches y -190, so the next call puts it back.
		if(planeY>=-188) {
			planeX+=6;
			planeY-=5;
		}
		else {
			planeX = -12;
			planeY = 10;
			released = false;
		}
		//The nose point is (planeX-50, planeY+55)
		noseX = planeX - 50;
		noseY = planeY + 55;
			
		g.drawImage(planeImage,(planeX - 40),(planeY+65),Graphics.TOP|Graphics.LEFT);

	}
	
	public final void drawDrop(Graphics g, Gunner gn)
	{
		// Nose window worked through: 10 moves after a reset the plane is at (48, -40) and the
		// nose at (-2, 15), which is inside. At 9 moves noseY is 20, and at 13 moves noseX is 16,
		// so only moves 10 to 12 can trigger.
		if(gn.shiftCount==0 && gn.elevation==1 && (noseX <= 10 && noseX>=-40 &&noseY>=0 &&noseY<20))
		{
			dropState = 1;
			dropReady = 1;
			dropX = 10+planeWidth/2;
			dropY = 20+planeHeight/2;
		}
		
		if(dropState == 1){								
			// Stages 0 to 3 each draw one blast frame and pin the plane at its reset point, which
			// moves the nose out of the window. The fifth call closes the drop, and dropState 2
			// keeps this block idle until the window sets it to 1 again.
			if(dropStage <= 3) {
				switch(dropStage) {
					case 0:
						Bomber.currentBlastImage = Bomber.blastFrame1;
						break;
					case 1:
						Bomber.currentBlastImage = Bomber.blastFrame2;
						dropReady = 0;
						break;
					case 2:
						Bomber.currentBlastImage = Bomber.blastFrame3;
						break;
					case 3:
						Bomber.currentBlastImage = Bomber.blastFrame4;
						break;
				}
				try {
					g.drawImage(Bomber.currentBlastImage,dropX,dropY,Graphics.VCENTER|Graphics.HCENTER);
				}
				catch(Exception e) {
					System.out.println("Exception Caught");
				}
				++dropStage;								
				planeX = -12;
				planeY = 10;
			}
			else {
				dropStage = 0;
				released = false;
				Bomber.currentBlastImage = Bomber.blastFrame1;
				dropState++;
				dropCount++;
				GameCanvas.score+=2000;
			}
		}
				
	}
	
	public final void attackPlane(Graphics g, Cannon cannon)
	{
		// The drop of the 240x320 build, the twin of drawDrop: the same window, with the cannon's
		// position and type for the gunner's, and the blast images of BomberSprite.
		if(cannon.cannonPosition==0 && cannon.cannonType==1 && (noseX <= 10 && noseX>=-40 &&noseY>=0 &&noseY<20))
		{
			dropState = 1;
			dropReady = 1;
			dropX = 10+planeWidth/2;
			dropY = 20+planeHeight/2;
		}
		
		if(dropState == 1){								
			if(dropStage <= 3) {
				switch(dropStage) {
					case 0:
						BomberSprite.currentBlast = BomberSprite.blastImage1;
						break;
					case 1:
						BomberSprite.currentBlast = BomberSprite.blastImage2;
						dropReady = 0;
						break;
					case 2:
						BomberSprite.currentBlast = BomberSprite.blastImage3;
						break;
					case 3:
						BomberSprite.currentBlast = BomberSprite.blastImage4;
						break;
				}
				try {
					g.drawImage(BomberSprite.currentBlast,dropX,dropY,Graphics.VCENTER|Graphics.HCENTER);
				}
				catch(Exception e) {
					System.out.println("Exception Caught");
				}
				++dropStage;								
				planeX = -12;
				planeY = 10;
			}
			else {
				dropStage = 0;
				released = false;
				BomberSprite.currentBlast = BomberSprite.blastImage1;
				dropState++;
				dropCount++;
				OkinawaCanvas.score+=2000;
			}
		}
				
	}

}
