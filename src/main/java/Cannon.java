/*
 * Draws the player's cannon, moves it one 30-pixel step per move request, and picks its image and
 * cannonType from level. BomberSprite reads cannonPosition and cannonType to detect a hit, clears
 * fireRequest, and starts the nine-step blast through hitPending, blasting and blastStep.
 * drawCannon draws the intact cannon, plus the blast sequence while blasting. drawGunfire draws
 * the damaged image for each level with a cycling muzzle flash.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cannon {

    Image cannonImage0;
    Image cannonImage2;
    Image cannonImage3;
    Image cannonImage1;
    Image cannonImage;
    Image gunfireImage1,gunfireImage2;
    Image cannonDamage0,cannonDamage1,cannonDamage2,cannonDamage3;
    Image cannonBlast3,cannonBlast4,cannonBlast5,cannonBlast6;
    Image currentBlastImage;
    /**
     * Set to 1 together with moveDir, which is 1 for left and 2 for right. drawCannon applies at
     * most one step and then clears it.
     */
    int moveRequest;
    public int level = 0;
    int moveDir = 0;
    boolean hitPending=false; //set by a hit until the shake takes it
    public int cannonX;
    public int drawX=0;
    public int gunfireOffsetY;

    int fireRequest = 0;
    int gunfireFrame = 0;
    int gunfireTick = 0;
    /**
     * Moves with cannonX. Left stops at -60 (position 0), since -60 < -49, and right stops at 120
     * (position 6), since 120 > 105, so it stays between 0 and 6.
     */
    int cannonPosition = 2;
    int cannonType = 0;
    int displayAngle = 20;
    boolean blasting=false;
    int blastStep=-1;
    
    Cannon() 
    {
        try 
        {
             cannonImage0 = Image.createImage("/c2-a.png");
             cannonImage1 = Image.createImage("/c3-a.png");
             cannonImage2 = Image.createImage("/c4-a.png");
             cannonImage3 = Image.createImage("/c5-a.png");

             gunfireImage1 = Image.createImage("/gunfire1.png");
             gunfireImage2 = Image.createImage("/gunfire2.png");
             cannonDamage0 = Image.createImage("/c2-b.png");
             cannonDamage1 = Image.createImage("/c3-b.png");
             cannonDamage2 = Image.createImage("/c4-b.png");
             cannonDamage3 = Image.createImage("/c5-b.png");

             cannonBlast3=Image.createImage("/k-blast3.png");
             cannonBlast4=Image.createImage("/k-blast4.png");
             cannonBlast5=Image.createImage("/k-blast5.png");
             cannonBlast6=Image.createImage("/k-blast6.png");
        } catch (Exception e) {System.out.println("Canon "+e);}
        cannonImage = cannonImage0;
        currentBlastImage=cannonBlast6;
        cannonX = 0;
        gunfireOffsetY = 0;
    }

    public final void drawCannon(Graphics g) {
        if(moveRequest == 1) {  
            if((cannonX >= -49) && (moveDir == 1)) {
                cannonX -= 30;
                cannonPosition--;
            }
            if((cannonX <= 105) && (moveDir == 2)) {
                cannonX += 30;
                cannonPosition++;
            }
            moveRequest = 0;
        }
        // A level outside 0 to 3 keeps the previous image and cannonType.
        switch(level) {
            case 0 : 
                cannonImage = cannonImage0;
                cannonType = 0;
                displayAngle = 20;
                break;
            case 1 :
                cannonImage = cannonImage1;
                cannonType = 1;
                displayAngle = 40;
                break;
            case 2 :
                cannonImage = cannonImage2;
                cannonType = 2;
                displayAngle = 60;
                break;
            case 3 :
                cannonImage = cannonImage3;
                cannonType = 3;
                displayAngle = 80;
                break;
            default: break;
        }

        //Blast after a hit
       if(blasting) 
       {      
         // blastStep runs 0 to 8, one step per draw, and resets at 9. Step 0 keeps the previous
         // blast image.
         switch(blastStep) {
                    case 1: 
                    case 2: currentBlastImage=cannonBlast3;
                    break;
                    // Case 3 has no break, so it also sets cannonBlast4. On level 3 it raises
                    // EffectAnimation.shakeOffset once per blast.
                    case 3: 
                    if(OkinawaCanvas.level==3)
                    EffectAnimation.shakeOffset++;
                    
                    case 4: currentBlastImage=cannonBlast4;
                    break;
                    case 5: 
                    case 6: currentBlastImage=cannonBlast5;
                    break;
                    case 7: 
                    case 8: currentBlastImage=cannonBlast6;
                    break;
                    default: break;
                }
                // Even steps copy cannonX into drawX and draw the cannon 6 pixels right and 2 down
                // from its rest spot, while odd steps draw it at rest. The cannon jolts on each
                // call, and the blast stays at the drawX of the last even step.
                if(blastStep%2==0)
                {      //Even
                        drawX=cannonX;
                        g.drawImage(currentBlastImage,85+drawX,155,g.VCENTER|g.HCENTER);
                        g.drawImage(cannonImage, 58+cannonX,107 ,g.LEFT|g.TOP);
                }
                else {
                        g.drawImage(currentBlastImage,85+drawX,155,g.VCENTER|g.HCENTER);
                        g.drawImage(cannonImage, 52+cannonX,105 ,g.LEFT|g.TOP);
                } 
                blastStep++;
         }
        else{
            g.drawImage(cannonImage, 52+cannonX,105 ,g.LEFT|g.TOP);
        }
        // The reset leaves cannonBlast3 for the next blast's step 0. The first blast shows
        // cannonBlast6 at that step, as set in the constructor.
        if(blastStep==9) {
            blasting=false; 
            blastStep=0;
            currentBlastImage=cannonBlast3; 
        }
    }

    /**
     * The flash cycles over seven calls while gunfireTick alternates between 0 and 1. The draws
     * are gunfire1 at 123, gunfire2 at 123, gunfire2 at 125, gunfire2 at 123, gunfire1 at 123,
     * gunfire2 at 123, then gunfire2 at 123 as gunfireFrame wraps to 0. Each y is raised by
     * gunfireOffsetY, which is 0, 8, 11 or 19 pixels for levels 0 to 3.
     */
    public final void drawGunfire(Graphics g) {
        switch(level) {           
            case 0: g.drawImage(cannonDamage0, 52 + cannonX,105,g.LEFT|g.TOP); gunfireOffsetY = 0; break;
            case 1: g.drawImage(cannonDamage1, 52 + cannonX,105,g.LEFT|g.TOP); gunfireOffsetY = -8; break;
            case 2: g.drawImage(cannonDamage2, 52 + cannonX,105,g.LEFT|g.TOP); gunfireOffsetY = -11; break;
            case 3: g.drawImage(cannonDamage3, 52 + cannonX,105,g.LEFT|g.TOP); gunfireOffsetY = -19; break;
            default: break;
        }
          
        if(gunfireTick <= 0) {
            if(gunfireFrame <= 2) {
                switch(gunfireFrame) {
                    case 0: g.drawImage(gunfireImage1, 85 + cannonX, 123 + gunfireOffsetY,g.BOTTOM|g.HCENTER); break;  
                    case 1: g.drawImage(gunfireImage2, 85 + cannonX, 125 + gunfireOffsetY,g.BOTTOM|g.HCENTER); break;
                    case 2: g.drawImage(gunfireImage1, 85 + cannonX, 123 + gunfireOffsetY,g.BOTTOM|g.HCENTER); break;
                    default: break;
                }
               gunfireTick++;
            }
            else {
                g.drawImage(gunfireImage2, 85 + cannonX, 123 + gunfireOffsetY,g.BOTTOM|g.HCENTER);
                gunfireFrame = 0;
            }
       }
      else {
            g.drawImage(gunfireImage2, 85 + cannonX, 123 + gunfireOffsetY,g.BOTTOM|g.HCENTER);
            gunfireTick=0;
            gunfireFrame++;
        }
        
    }
}
