/*
 * Moves an enemy bomber along a fixed 23-point path, drops its bombs and tests each bomb against
 * the cannon, and plays a four-frame explosion when the cannon lines up with the bomber. On each
 * frame, drawBomber sets targetLane and updateBlast compares it with cannon.cannonType. drawBomb
 * moves bombY and checkHit tests it against the cannon's x window. The bomber and blast images and
 * the hit counters are static, so every instance shares them. updateBlast also writes
 * OkinawaCanvas.score and currSky, and checkHit passes hits to Cannon through hitPending, blasting
 * and blastStep.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public  final class BomberSprite {

    /**
     * The first constructor call loads these, and later instances reuse them, because each one
     * loads only while it is null.
     */
    static Image bomberImage1;
    static Image bomberImage2;
    static Image bomberImage3;
    static Image bomberImage4;
    static Image bomberImage5;
    static Image bomberImage6;

    static Image blastImage1;
    static Image blastImage2;
    static Image blastImage3;
    static Image blastImage4;

    Image bombImage1,bombImage2,bombImage3,bombImage4,currentBomb;
    static Image currentBlast;

    int shakeStep=0;// For cannon shake
    int blastStage=0;
    int animFrame=0;

    /**
     * bomberFrame indexes both tables from 0 to 22. Entry 0 places the bomber 100 pixels left of
     * bomberX and 100 above the top. The path then climbs from y 97 to -12 while x drifts from 80
     * to 48.
     */
    int bomberXOffsets[]= { -100, 80, 80, 80, 80, 80, 80, 76, 76, 76, 76, 76, 69, 69, 69, 69, 62, 62, 62, 54, 54, 48, 48};
    int bomberYOffsets[]= {-100, 97, 95, 93, 91, 89, 87, 84,81,78,75,72,67,62,57,52,46,40,34,24,14,3,-12};
    int bomberFrame = 0;
    int bombIndex = 0;
    public int bomberX = 0; // for moving bomber   
    public int blastX = 0;     // for blast x-coord 
    boolean flying = false;
    Image currentBomber;
    /**
     * This is compared with cannon.cannonPosition, which Cannon keeps between 0 and 6, so the
     * reset value -1 matches no position.
     */
    int targetId = -1;
    int blastY =0;
    /**
     * This is compared with cannon.cannonType, which runs 0 to 3. The negative values that
     * drawBomber sets early in the flight can never match.
     */
    int targetLane = -1;
    /**
     * 0 waits for a match, 1 plays the blast and 2 follows the blast. Nothing in this class sets
     * it back to 0.
     */
    int blastState = 0;
    int bomberWidth = 0;
    int bomberHeight = 0;
    int bombY = 88;
    int bombScreenX = 0;
    static int hitCount = 0;
    static int blastActive = 0;
    static int bombersHit = 0; //number of bombers hit
    static int shakeOffset = 0;
    static int pendingBlast=0;
    static int spawnRate=80;
    static boolean bonusFlag=false;

    BomberSprite() {
        try { 
           
            if(bomberImage1==null)
            {
            bomberImage1 = Image.createImage("/bomber1.png");
            }
            if(bomberImage2==null)
            {
            bomberImage2 = Image.createImage("/bomber2.png");
            }
            if(bomberImage3==null)
            {
            bomberImage3 = Image.createImage("/bomber3.png");
            }
            if(bomberImage4==null)
            {
            bomberImage4 = Image.createImage("/bomber4.png");
            }
            if(bomberImage5==null)
            {
            bomberImage5 = Image.createImage("/bomber5.png");
            }
            if(bomberImage6==null)
            {
            bomberImage6 = Image.createImage("/bomber6.png");
            }

            if(blastImage1==null)
            {
            blastImage1 = Image.createImage("/planeblast1.png");
            }
            if(blastImage2==null)
            {
            blastImage2 = Image.createImage("/planeblast2.png");
            }
            if(blastImage3==null)
            {
            blastImage3 = Image.createImage("/planeblast3.png");
            }
            if(blastImage4==null)
            {
            blastImage4 = Image.createImage("/planeblast4.png");
            }

            bombImage1 = Image.createImage("/bomb1.png");
            bombImage2 = Image.createImage("/bomb2.png");
            bombImage3 = Image.createImage("/bomb3.png");
            bombImage4 = Image.createImage("/bomb4.png");
            currentBomber = bomberImage1;
            currentBlast=blastImage1;
            currentBomb=bombImage1;
        } catch (Exception e) {System.out.println("Bomber Images Not Found "+e); }
    }

    /**
     * Each path point takes two calls. With animFrame at 0, the image and targetLane are picked
     * from bomberFrame and drawn. The next call redraws the same image and advances bomberFrame.
     * Lanes by frame are: 1 to 6 give -2; 7 to 11 and 14 give -1; 12, 13 and 15 give 0; 16 to 18
     * give 1; 19 and 20 give 2; 21 and 22 give 3.
     */
    public final void drawBomber(Graphics g, int x){
            bomberX = x;
            if(animFrame <= 0) {
                   if (bomberFrame <= 0)   
                       currentBomber = bomberImage1;
                    else if(bomberFrame <= 6) {
                       currentBomber = bomberImage1;
                       targetLane = -2;
                   }
                    else if(bomberFrame <= 11) {
                        currentBomber = bomberImage2;
                       targetLane = -1;
                   }
                    else if(bomberFrame == 14) {
                       targetLane = -1;
                   }
                    else if(bomberFrame <= 15) {
                       currentBomber = bomberImage3;
                       targetLane = 0;
                   }
                    else if(bomberFrame <= 18) {
                        currentBomber = bomberImage4;
                       targetLane = 1;
                   }
                    else if(bomberFrame <= 20) {
                       currentBomber = bomberImage5;
                       targetLane = 2;
                   }
                    else if(bomberFrame <= 21) {
                        currentBomber = bomberImage6;
                       targetLane = 3;
                   }

                    // Frame 22 matches no branch above, so it keeps frame 21's image and lane.
                    // These sizes let updateBlast centre the blast on the bomber.
                    bomberWidth = currentBomber.getWidth();
                    bomberHeight = currentBomber.getHeight();

                   // At 23, one past the tables' last index, the flight ends: nothing is drawn and
                   // flying is cleared.
                   if(bomberFrame <= 22) {
                        try {
                            g.drawImage(currentBomber,bomberXOffsets[bomberFrame] + bomberX,
                            bomberYOffsets[bomberFrame], g.LEFT|g.TOP);
                       animFrame++;
                        } catch (Exception e) {System.out.println("if part "+e);}
                    }
                    else {
                        try { 
                        bomberFrame = 0;
                        flying = false;
                     } catch (Exception e)
                     {
                         System.out.println("else part");
                     }
                        }
    }
            else {
                try {
                   g.drawImage(currentBomber,bomberXOffsets[bomberFrame] + bomberX,
                    bomberYOffsets[bomberFrame], g.LEFT|g.TOP);
                   animFrame = 0;
                   bomberFrame++;
                } catch (Exception e) {System.out.println("Exception1"+e);}
            }
            
        }

    /**
     * Triggers when the cannon is at targetId, its type equals targetLane, no blast has run and
     * the bomber is in flight. It then plays the blast over the following calls. The blast is
     * centred on the bomber image: at frame 16 with bomberX 0 and a 40-pixel-wide image, blastX is
     * 62 + 0 + 20 = 82.
     */
    public final void updateBlast(Graphics g,Cannon cannon) {
        if((cannon.cannonPosition == targetId) && (cannon.cannonType == targetLane) && (blastState == 0) && (bomberFrame > 0)) {
           try{ 
            blastState = 1; //Cannon identified
            // The second call of drawBomber can leave bomberFrame at 23 until its next call resets
            // it. Clamping to 22 keeps the offset lookups below in range.
            if(bomberFrame==23)
            {
                bomberFrame=22;   
            }
            blastX = bomberXOffsets[bomberFrame] + bomberX + (bomberWidth / 2);
            blastY = bomberYOffsets[bomberFrame] + (bomberHeight / 2);
            blastActive = 1;
           }
           catch(Exception e){System.out.println("Exception2 "+e);}
        }
        if(blastState == 1) {   //Target identified 
            // These sound calls repeat on each of the five calls while blastState is 1, including
            // the final reset call.
            try{
                if(OkinawaCanvas.soundEnabled)
                OkinawaCanvas.bombSound.stop();
            }
             catch(Exception e){System.out.println("Exception in Playing mgun Sound "+e);}
            try {
           if (OkinawaCanvas.soundEnabled) 
                OkinawaCanvas.explosionSound.start();
            }
            catch(Exception e) {System.out.println("Exception in playing bomb "+e);}
            // Four blast frames over four calls, flashing the sky between sky2 and sky1. Score and
            // bombersHit change only on the last frame, and bonusFlag is set only when bombersHit
            // reaches exactly 10 or 20.
            if(blastStage <= 3) {
                switch(blastStage) {
                    case 0: 
                       currentBlast = blastImage1;
                       OkinawaCanvas.currSky = OkinawaCanvas.sky2;
                        break;
                    case 1: 
                        currentBlast = blastImage2;
                        blastActive = 0;
                        OkinawaCanvas.currSky = OkinawaCanvas.sky1; 
                        break;
                    case 2: 
                        currentBlast = blastImage3;
                        OkinawaCanvas.currSky = OkinawaCanvas.sky2;
                        break;
                    case 3 : 
                        currentBlast = blastImage4;
                        OkinawaCanvas.currSky = OkinawaCanvas.sky1;
                       bombersHit++;
                        if((bombersHit == 10)||(bombersHit==20)) {
                             bonusFlag=true;      
                            }
                        OkinawaCanvas.score += 400;
                        break;
                    default: break;
                }
                try{
                g.drawImage(currentBlast, blastX, blastY, g.VCENTER|g.HCENTER);
                }
                catch(Exception e){System.out.println("Exception Caught");}
                blastStage++;
                flying = false;
            }
            else {
                blastStage = 0;
                cannon.fireRequest = 0;
                blastState++;
                targetId = -1;
                targetLane = -1;
                bomberFrame = 0;
            }
        } 
    }

    /**
     * A drop lasts 16 calls. bombY falls 8 per call for indexes 0 to 4 (88 to 128), 16 for 5 to 10
     * (to 224), 32 for 11 and 12 (to 288) and 36 for 13 and 14 (to 360). At 15 nothing is drawn,
     * and both the index and bombY restart. The bomb's x is 87 + bomberX and does not follow the
     * bomber's path offsets.
     */
    public final void drawBomb(Graphics g) {
       
        if((bombIndex >= 0) && (bombIndex < 5)) {
            currentBomb = bombImage1;
            bombY += 8;
        } else if((bombIndex >= 5) && (bombIndex < 11)) {
            currentBomb = bombImage2;
            bombY += 16;
        } else if((bombIndex >= 11) && (bombIndex < 13)) {
            currentBomb = bombImage3;
            bombY += 32;
        } else if((bombIndex >= 13) && (bombIndex < 15)) {
            currentBomb = bombImage4;
            bombY += 36;
        } 
        // Indexes above 15, such as the one checkHit sets, match no branch. Nothing is drawn,
        // bombY stays put and bombIndex keeps counting up.
        if(bombIndex < 15) {
                try{
                g.drawImage(currentBomb, 87 + bomberX, bombY,g.BOTTOM|g.HCENTER);
                }
                catch(Exception e) {System.out.println("bullet if part "+e);}
        }
         else if(bombIndex == 15) {
                try{ 
                 bombIndex = -1;
                 currentBomb = bombImage1;
                 bombY = 88;
                }
                catch(Exception e){System.out.println("else part");}
         }
         bombIndex++;
    }

    /**
     * Only while OkinawaCanvas.phase is -1, a bomb hits when bomberX - cannonX lies between -17
     * and 13. For example, with cannonX 30 and bomberX 20, bombScreenX is 107, which falls inside
     * 100 to 130.
     */
    public final void checkHit(Graphics g,Cannon cannon) {
        // Same x as the bomb drawn in drawBomb.
        bombScreenX = bomberX + 87;
        // With drawBomb's steps, bombY is only 160, 176 or 192 inside this 150 to 208 window.
        if( (OkinawaCanvas.phase==-1)&&(bombScreenX > (70 + cannon.cannonX)) && (bombScreenX < (100 + cannon.cannonX)) && (bombY > 150) && (bombY < (88 + 120))) { 
            currentBomb = null;
           // 16 is past drawBomb's range, so the bomb stops being drawn.
           bombIndex = 16;
           bombY = 88;
           // hitCount is static, so hits from every bomber count toward the cap of 40 and toward
           // the parity used by the shake below. After 40 hits, no new hitPending is raised.
           if(hitCount<40) {
              hitCount++;
                 cannon.hitPending=true;
           }
             // Every fourth hit, up to 40, starts the cannon blast sequence. This has to come
             // before the shake steps below, which clear hitPending.
             if((hitCount>0)&&(hitCount<=40)&&(hitCount%4==0)) {  
                 if((!cannon.blasting)&&(cannon.hitPending)){
                cannon.blastStep=0;
                cannon.blasting=true;
                 }
             }
        }
        // Shake after a hit. An even hitCount adds 3 to shakeOffset over three calls, and an odd
        // one adds 2 over two calls; shakeStep returns to 0 on the next call. shakeOffset is never
        // reduced here.
        if(((hitCount % 2)== 0)&&(shakeStep==0)&&(cannon.hitPending)) {
            shakeStep++; 
            cannon.hitPending=false;
        }
        if(((hitCount % 2) == 0)&&(shakeStep>0)&&(shakeStep<4)) {
            shakeOffset++;
            shakeStep++;
        }
        else if(((hitCount % 2) == 0)&&(shakeStep==4)) {
            shakeStep=0;
            cannon.hitPending=false;
        }
        if(((hitCount % 2) == 1)&&(shakeStep==0)&&(cannon.hitPending)) { 
            shakeStep++;
            cannon.hitPending=false;
        }
         if(((hitCount % 2) == 1)&&(shakeStep>0)&&(shakeStep<3)) {
            shakeOffset++;
            shakeStep++;
        }
        else if(((hitCount % 2) == 1)&&(shakeStep==3)) {
            shakeStep=0;
            cannon.hitPending=false;
        }
  }
}
