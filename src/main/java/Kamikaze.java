import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level 3 kamikaze of the 176x204 build, twin of EffectAnimation in the 240x320 build: it
 * flies one of two paths, blows up when the gunner hits it, and shakes the gunner when it
 * reaches him. Gunner stands for Cannon, GameCanvas.score for OkinawaCanvas.score and Bomber's
 * blast images for BomberSprite's.
 */
public final class Kamikaze {
    // Effect frame images
    static Image frameOne, frameTwo, frameThree, frameFour, kamikazeIcon;
    static Image frameSix, frameSeven, frameEight, frameNine, frameTen;
    static Image frameOneFlip, frameTwoFlip, frameThreeFlip, frameFourFlip, frameFiveFlip;
    static Image frameSixFlip, frameSevenFlip, frameEightFlip, frameNineFlip, frameTenFlip;

    // Trajectory paths
    int[] xPathA = {190 , 185 , 180 , 178 , 170 , 165 , 160 , 157 , 148 , 144 , 137 , 131 , 122 , 117 , 111 , 104 , 98  , 89 , 84  , 78  , 68  , 63  ,  51 ,    46, 32, 27, 22, 20};
    int[] xPathB = {-20 ,-15 ,-10 ,-5  ,0   ,2   ,4   ,6   ,8   ,10  ,12  ,14  ,16  ,18  ,20  ,22  ,24  ,26 ,28  ,30  ,32  ,34  ,36   ,38 , 40, 42, 44, 46}; 
    /**
     * All four path arrays hold 28 entries (index 0 to 27). drawKamikaze draws up to index 26 and
     * then increments to 27, so every lookup elsewhere stays in bounds.
     */
    int[] yPathA = {-20 ,-15 ,-10 ,-5   ,3  ,6   ,10  ,15  ,18  ,24  ,29  ,34  ,40  ,48  ,53  ,62  ,71  ,76  ,85  ,93  ,102 ,110 ,119   ,129,138,146,153,159};
    int[] yPathB = {-20 ,-15 ,-10 ,-5   ,0  ,6   ,12  ,18  ,24  ,30  ,36  ,42  ,48  ,54  ,60  ,66  ,72  ,78  ,84  ,90  ,96  ,102 ,109  ,117 ,126,136,145,153};
    int frameIndex = 0;

    // State variables
    int offsetX = 0;
    int hitX = 0;
    int currentY = 0;
    int hitY = 0;
    int imageWidth = 0;
    int imageHeight = 0;
    int targetShift = 0;
    int phase = 0;
    int hitStep = 0;
    int shakeStep = 0;
    static int kills = 0;
    static int hitFlag = 0;
    static int kamikazeHits = 0;
    static int shakeOffset = 0;
    static boolean active = false;
    static boolean scoreFlag = false;
    boolean launched = false;

    // Current frame images
    static Image currentFrame, currentFrameFlip;

    /**
     * The frame images are static and loaded only while null, so later instances reuse them. If
     * any load throws, only a message is printed, and the frames after it stay null.
     */
    Kamikaze() {
        try {
            if (frameOne == null) frameOne = Image.createImage("/k1.png");
            if (frameTwo == null) frameTwo = Image.createImage("/k2.png");
            if (frameThree == null) frameThree = Image.createImage("/k3.png");
            if (frameFour == null) frameFour = Image.createImage("/k4.png");
            if (kamikazeIcon == null) kamikazeIcon = Image.createImage("/k5.png");
            if (frameSix == null) frameSix = Image.createImage("/k6.png");
            if (frameSeven == null) frameSeven = Image.createImage("/k7.png");
            if (frameEight == null) frameEight = Image.createImage("/k8.png");
            if (frameNine == null) frameNine = Image.createImage("/k9.png");
            if (frameTen == null) frameTen = Image.createImage("/k10.png");
            if (frameOneFlip == null) frameOneFlip = Image.createImage("/k1_f.png");
            if (frameTwoFlip == null) frameTwoFlip = Image.createImage("/k2_f.png");
            if (frameThreeFlip == null) frameThreeFlip = Image.createImage("/k3_f.png");
            if (frameFourFlip == null) frameFourFlip = Image.createImage("/k4_f.png");
            if (frameFiveFlip == null) frameFiveFlip = Image.createImage("/k5_f.png");
            if (frameSixFlip == null) frameSixFlip = Image.createImage("/k6_f.png");
            if (frameSevenFlip == null) frameSevenFlip = Image.createImage("/k7_f.png");
            if (frameEightFlip == null) frameEightFlip = Image.createImage("/k8_f.png");
            if (frameNineFlip == null) frameNineFlip = Image.createImage("/k9_f.png");
            if (frameTenFlip == null) frameTenFlip = Image.createImage("/k10_f.png");
            currentFrame = frameOne;
            currentFrameFlip = frameOneFlip;
        } catch (Exception ex) {
           System.out.println("Image not found");
        }
    }

    public final void drawKamikaze(Graphics g, int x, int path) {
        offsetX = x;
        // Each index range picks one image: 0–2 uses frame 1, 3–4 frame 2, and so on to 21–26 for
        // frame 10. At index 27 no branch matches, and the reset below runs instead.
        if (frameIndex <= 2) {
            currentFrame = frameOne;
            currentFrameFlip = frameOneFlip;
        } else if (frameIndex <= 4) {
            currentFrame = frameTwo;
            currentFrameFlip = frameTwoFlip;
        } else if (frameIndex <= 6) {
            currentFrame = frameThree;
            currentFrameFlip = frameThreeFlip;
        } else if (frameIndex <= 8) {
            currentFrame = frameFour;
            currentFrameFlip = frameFourFlip;
        } else if (frameIndex <= 10) {
            currentFrame = kamikazeIcon;
            currentFrameFlip = frameFiveFlip;
        } else if (frameIndex <= 13) {
            currentFrame = frameSix;
            currentFrameFlip = frameSixFlip;
        } else if (frameIndex <= 16) {
            currentFrame = frameSeven;
            currentFrameFlip = frameSevenFlip;
        } else if (frameIndex <= 18) {
            currentFrame = frameEight;
            currentFrameFlip = frameEightFlip;
        } else if (frameIndex <= 20) {
            currentFrame = frameNine;
            currentFrameFlip = frameNineFlip;
        } else if (frameIndex <= 26) {
            currentFrame = frameTen;
            currentFrameFlip = frameTenFlip;
        }
        imageWidth = currentFrame.getWidth();
        imageHeight = currentFrame.getHeight();
        if (frameIndex <= 26) {
            // Any path other than 1 or 2 draws nothing and leaves currentY unchanged, but
            // frameIndex still advances.
            if (path == 1) {
                currentY = yPathA[frameIndex];
                g.drawImage(currentFrame, xPathA[frameIndex] + offsetX, yPathA[frameIndex], Graphics.TOP | Graphics.LEFT);
            } else if (path == 2) {
                currentY = yPathB[frameIndex];
                g.drawImage(currentFrameFlip, xPathB[frameIndex] + offsetX, yPathB[frameIndex], Graphics.TOP | Graphics.LEFT);
            }
            frameIndex++;
        } else {
            frameIndex = 0;
            currentFrame = frameOne;
            currentFrameFlip = frameOneFlip;
            active = false;
            launched = false;
            imageWidth = 0;
            imageHeight = 0;
            currentY = 0;
        }
    }

    // Handle hit effect
    public final void attack(Graphics g, Gunner cannon, int path) {
        // Trigger hit detection
        if ((cannon.shiftCount == targetShift || cannon.shiftCount == targetShift + 1 || cannon.shiftCount == targetShift - 1)
                && cannon.shiftCount != 2 && phase == 0 && currentY > 40 && currentY < 70) {
            try {
                phase = 1;
                if (path == 1) {
                    // The hit point is the centre of the current frame image on the active path.
                    hitX = xPathA[frameIndex] + offsetX + imageWidth / 2;
                    hitY = yPathA[frameIndex] + imageHeight / 2;
                } else if (path == 2) {
                    hitX = xPathB[frameIndex] + offsetX + imageWidth / 2;
                    hitY = yPathB[frameIndex] + imageHeight / 2;
                }
                hitFlag = 1;
            } catch (Exception e) {
                System.out.println("Exception2 " + e);
            }
        }

        // Animate hit effect
        if (phase == 1) {
            if (hitStep <= 3) {
                switch (hitStep) {
                    case 0:
                        Bomber.currentBlastImage = Bomber.blastFrame1;
                        break;
                    case 1:
                        Bomber.currentBlastImage = Bomber.blastFrame2;
                        // hitFlag is 1 only from the trigger until the second blast step.
                        hitFlag = 0;
                        break;
                    case 2:
                        Bomber.currentBlastImage = Bomber.blastFrame3;
                        break;
                    case 3:
                        Bomber.currentBlastImage = Bomber.blastFrame4;
                        // Step 3 counts the hit once, adds 5000 to the score, and flags the
                        // milestone only when kills is exactly 10 or 20.
                        kills++;
                        if (kills == 10 || kills == 20) {
                            scoreFlag = true;
                        }
                        GameCanvas.score += 5000;
                        break;
                }
                try {
                    g.drawImage(Bomber.currentBlastImage, hitX, hitY, Graphics.HCENTER | Graphics.VCENTER);
                } catch (Exception e) {
                    System.out.println("Exception Caught");
                }
                hitStep++;
                launched = false;
                // frameIndex is pinned at 24 on every blast step, so the path stays near its end
                // until the blast finishes.
                frameIndex = 24;
            } else {
                active = false;
                hitStep = 0;
                cannon.fireRequest = 0;
                // phase becomes 2 here, and the trigger above needs 0, so this code never
                // starts a second blast on the same object.
                phase++;
                currentFrame = frameOne;
                currentFrameFlip = frameOneFlip;
                targetShift = -1;
                frameIndex = 0;
                offsetX = 0;
                imageWidth = 0;
                imageHeight = 0;
                currentY = 0;
            }
        }
    }

    // Handle combo mechanics
    public final void updateKamikaze(Gunner cannon) {
        // Because && binds tighter than ||, this is true when either path's current point is over
        // the gunner: image centre 50 to 130 pixels right of the gunner's offsetX and y at least
        // 140.
        if (xPathA[frameIndex] + offsetX + imageWidth / 2 > 50 + cannon.offsetX
                && xPathA[frameIndex] + offsetX + imageWidth / 2 < 130 + cannon.offsetX
                && yPathA[frameIndex] >= 140 || xPathB[frameIndex] + offsetX + imageWidth / 2 > 50 + cannon.offsetX
                && xPathB[frameIndex] + offsetX + imageWidth / 2 < 130 + cannon.offsetX
                && yPathB[frameIndex] >= 140) {
            // kamikazeHits is static and capped at 40, so it is shared by every instance and is
            // separate from the gunner's fireRequest.
            if (kamikazeHits < 40) {
                kamikazeHits++;
                cannon.hitPending = true;
            }
            if (kamikazeHits > 0 && kamikazeHits <= 40) {
                // This starts the gunner's blast animation (its shake) from frame 0 only when it is
                // not already animating.
                if (!cannon.animating && cannon.hitPending) {
                    cannon.animationFrame = 0;
                    cannon.animating = true;
                }
            }
        }

        // Combo handling for even touch counts
        if (kamikazeHits % 2 == 0 && shakeStep == 0) {
            if (cannon.hitPending) {
                shakeStep++;
                cannon.hitPending = false;
            }
        }
        // While kamikazeHits is even, one pass from shakeStep 0 adds 3 to shakeOffset over three
        // calls, and the fourth call resets. For example, steps go 0→2, 2→3, 3→4, then 4→0.
        if (kamikazeHits % 2 == 0 && shakeStep > 0 && shakeStep < 4) {
            shakeOffset++;
            shakeStep++;
        } else if (kamikazeHits % 2 == 0 && shakeStep == 4) {
            shakeStep = 0;
            cannon.hitPending = false;
        }

        // Combo handling for odd touch counts
        if (kamikazeHits % 2 == 1 && shakeStep == 0) {
            if (cannon.hitPending) {
                shakeStep++;
                cannon.hitPending = false;
            }
        }
        // While kamikazeHits is odd, the sequence is one step shorter: 0→2, 2→3, then 3→0, which
        // adds 2 to shakeOffset.
        if (kamikazeHits % 2 == 1 && shakeStep > 0 && shakeStep < 3) {
            shakeOffset++;
            shakeStep++;
        } else if (kamikazeHits % 2 == 1 && shakeStep == 3) {
            shakeStep = 0;
            cannon.hitPending = false;
        }
    }
}
