/*
 * Drives the menu screens with one canvas, keyed by the string in screenState: a loading bar, an
 * animated intro with music, the main menu, an in-game submenu, instructions, top scores, about
 * and two online-score prompts. paint draws whichever screen screenState names, loading images the
 * first time that screen needs them. keyPressed and keyReleased change screenState, menuIndex and
 * scrollDirection, which the next paint shows. run builds the intro music player on a separate
 * thread. showNotify and hideNotify load and drop the scroll arrows. The main menu and the submenu
 * share menuIndex, and the text screens share scrollOffset.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MenuCanvas extends Canvas implements Runnable {

    // The parent MIDlet instance
    private BattlelineOkinawa_M2 game;
    // The current canvas dimensions
    private int canvasWidth;
    private int canvasHeight;
    /**
     * ITEM_HEIGHT sets row spacing for both menus, but MENU_TOP is used only by the submenu; the
     * main menu starts its rows at 79.
     */
    private final static int ITEM_HEIGHT = 23;
    private final static int MENU_TOP = 91;
    // The following "holds" the current Screen that will be displayed
    String screenState = "loading";
    // The current selected menu item index
    int menuIndex = 0;
    /**
     * Counts loading-bar pixels on the loading screen, then serves as the intro's frame counter.
     */
    private int animStep = 0;
    private int scrollOffset;// Takes care of the scrolling
    private int scrollDirection = 0;//0- idle,1- up and 2- down
    private int frameTick = 0; //increased at each frame in the paint()-divide this to determine blink rate
    private boolean introStarted;
    /**
     * Static, so every instance shares the arrows; they exist only between showNotify and
     * hideNotify.
     */
    private static Image arrowUpImage;
    private static Image arrowDownImage;
    Image titleImage;
    private Image introBgImage;
    private Image introManImage;
    private Image introFireImage;
    private Image joystickImage;
    Image menuBackImage;
    /**
     * Assigned by run on its own thread, so it is null until that thread has built it, and stays
     * null if building fails.
     */
    private Player introPlayer;

    // Menu items
    private String[] menuItems = {
            "START",
            "INSTRUCTIONS",
            "TOP SCORE",
            "ABOUT BRIGHTFIELD",
            "EXIT"};
    // Menu items
    private String[] submenuItems = {
            "CONTINUE",
            "NEW GAME",
            "MENU",
            "QUIT",
    };
    // About Text
    private String[] aboutLines = {
            "Get the latest craze",
            "of Mobile Gaming.",
            "@ www.brightfield.example.",
            "Creation Beyond",
            "Expectations."
    };
    // Instructions Text
    private String[] instructionLines = {
            "Use left and right",
            "to move your gun",
            "turrets left and right.",
            "Use up and down to",
            "alter the elevation of",
            "your gun up and down.",
            "Press fire to release",
            "a burst of  fire."
    };

    // ----------------------------------------------------------------------------
    MenuCanvas(BattlelineOkinawa_M2 game) {
        this.game = game;

        // Every coordinate in paint assumes this fixed 176 by 204 size, not the size the device
        // reports.
        canvasWidth = 176;
        canvasHeight = 204;

    }
    // ----------------------------------------------------------------------------

    public final void run() {
        // Runs on its own thread, started on the first loading frame, so building the MIDI player
        // does not hold up painting. If this fails, introPlayer stays null. The start and close
        // calls in paint catch the resulting exception and only print it.
        try {
            introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
            // In the media API, prefetch on an unrealized player realizes it first, so the realize
            // call after it returns at once.
            introPlayer.prefetch();
            introPlayer.realize();
        } catch (IOException ioe) {
            System.out.println("not created" + ioe);
        } catch (MediaException me) {
            System.out.println("not created" + me);
        }
    }

    // ----------------------------------------------------------------------------
    public final void showNotify() {
        try {
            // Loading here and releasing in hideNotify keeps the arrow images in memory only while
            // this canvas is on screen.
            if (arrowUpImage == null) {
                arrowUpImage = Image.createImage("/arrup.png");
            }
            if (arrowDownImage == null) {
                arrowDownImage = Image.createImage("/arrdown.png");
            }
        } catch (Exception e) {
            System.out.println("Exception caught " + e);
        }
    }

    // ----------------------------------------------------------------------------
    public final void hideNotify() {
        arrowUpImage = null;
        arrowDownImage = null;
    }

    // ----------------------------------------------------------------------------
    public final void paint(Graphics g) {
        // Cleared to white each frame, so a screenState value that no branch matches shows a blank
        // screen.
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        frameTick++; // Keep track of the timing

        if (screenState.equals("loading")) {
            // animStep is 0 only on the first loading frame, because it grows by 5 per frame, so
            // the music thread starts once.
            if (animStep == 0) {
                new Thread(this).start();
            }
            try {
                if (game.logoImage == null) {
                    game.logoImage = Image.createImage("/logo.png");
                }
            } catch (Exception e) {
                System.out.println("Exception Logo");
            }
            g.drawImage(game.logoImage, canvasWidth / 2, canvasHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            // Loading bar: black track, red progress
            g.setColor(0, 0, 0);
            g.fillRect(39, 192, 105, 8);
            g.setColor(255, 0, 0);

            // Bar worked through: animStep goes 0, 5, ... 105 and fills the 105-pixel track. After
            // the full bar is drawn at 105 it becomes 110, which passes the check below and
            // switches to the intro, so loading lasts 22 frames.
            g.fillRect(39, 192, animStep, 8);

            animStep += 5;
            if (animStep > 105) {
                screenState = "intro";
            } else if (!introStarted) {
                try {
                    introStarted = true;
                } catch (Exception e) {
                    System.out.println("Intro Images not created " + e);
                }
            }
        } else if (screenState.equals("intro")) {

            try {
                // titleImage is null only on the first intro frame, unless it failed to load, so
                // the logo is released exactly when the intro takes over.
                if (titleImage == null) {
                    game.logoImage = null;
                    titleImage = Image.createImage("/title.png");
                }
                if (introManImage == null) {
                    introManImage = Image.createImage("/intro_man.png");
                }
                if (introFireImage == null) {
                    introFireImage = Image.createImage("/intro_fire.png");
                }
                if (joystickImage == null) {
                    joystickImage = Image.createImage("/joy.png");
                }
                if (introBgImage == null) {
                    introBgImage = Image.createImage("/intro_bg.png");
                }
            } catch (Exception e) {
            }
            // animStep enters the intro at 110, so the first frame's check at the end resets it to
            // 0; after that it runs 1 to 21 and wraps.
            animStep++;

            g.drawImage(introBgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            try {
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);

            try {
                // Called on every intro frame; in the media API, start on a player that is already
                // started returns at once, so the music does not restart.
                introPlayer.start();
            } catch (Exception e) {
                System.out.println("Exception in Playing Intro Sound " + e);
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Odd steps draw the figure at y 45 together with the fire image, and even steps draw
            // it at y 47 without it, so the figure bobs by 2 pixels and the fire flickers.
            if (animStep % 2 != 0) {
                g.drawImage(introManImage, 1, 45, Graphics.TOP | Graphics.LEFT);

                g.drawImage(introFireImage, -3, 166, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(introManImage, 1, 47, Graphics.TOP | Graphics.LEFT);
            }
            // Hidden when animStep is 10 or 20, so the joystick blinks twice per 21-frame cycle.
            if (animStep % 10 != 0) {
                g.setColor(255, 0, 0);
                g.drawImage(joystickImage, canvasWidth / 2, canvasHeight - 15, Graphics.TOP | Graphics.HCENTER);
            }

            if (animStep > 20) {
                animStep = 0;
            }
        } else if (screenState.equals("submenu")) {
            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            // Submenu rows sit at 91 + 23 * i, which is 91, 114, 137 and 160, and the row equal to
            // menuIndex is red.
            for (int i = 0; i < submenuItems.length; i++) {
                if (i == menuIndex) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0xffffff);
                }
                g.setFont(Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawString(submenuItems[i],
                        canvasWidth / 2, MENU_TOP + i * ITEM_HEIGHT,
                        Graphics.TOP | Graphics.HCENTER);
            }
        } else if (screenState.equals("menu")) {
            try {
                // Called every menu frame, so the intro music is released once the intro is over.
                // Closing a player that is already closed has no effect.
                introPlayer.close();
            } catch (Exception e) {
                System.out.println("Exception in Playing Intro Sound " + e);
            }
            try {
                // Runs only while menuBackImage is still null, which in practice is the first menu
                // frame before the background is loaded below, so the intro images are dropped
                // once.
                if (menuBackImage == null) {
                    introBgImage = null;
                    introManImage = null;
                    introFireImage = null;
                }
            } catch (Exception e) {
            }


            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            // playing is set to 1 when a game is started from this menu. The first item then reads
            // CONTINUE while the game is unfinished and PLAY AGAIN once it has finished. The array
            // is changed in place, so the label never goes back to START.
            if (game.gameCanvas.playing == 1 && game.gameCanvas.finished == 0) {
                menuItems[0] = "CONTINUE";
            } else if (game.gameCanvas.playing == 1 && game.gameCanvas.finished == 1) {
                menuItems[0] = "PLAY AGAIN";
            }

            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));

            for (int i = 0; i < menuItems.length; i++) {
                if (i == menuIndex) {
                    g.setColor(0xff0000);
                } else {
                    g.setColor(0xffffff);
                }

                // Main menu rows fall at 79, 102, 125, 148 and 171.
                g.drawString(menuItems[i],
                        canvasWidth / 2, 79 + i * (ITEM_HEIGHT),
                        Graphics.TOP | Graphics.HCENTER);
            }

        } else if (screenState.equals("instruction")) {

            int yOffset = 0;

            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(255, 0, 0);
            g.drawString("Instructions", canvasWidth / 2, 65, Graphics.TOP | Graphics.HCENTER);

            g.setColor(255, 255, 255);
            //This adjusts the clip rectangle so that the instructions fit within the clipped area
            g.setClip(0, 87, canvasWidth, (canvasHeight / 2) - 5);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));

            for (int i = 0; i < instructionLines.length; i++) {
                g.drawString(instructionLines[i], canvasWidth / 2, 87 + (i * 20) + scrollOffset, Graphics.TOP | Graphics.HCENTER);
            }
            //This checks if there is any cause for scrolling or not
            if (87 + (instructionLines.length * 20) > canvasHeight - 87) {
                // The up arrow appears once the text has scrolled away from the top, and frameTick
                // % 8 hides it one frame in eight so that it blinks.
                if (scrollOffset < 0 && frameTick % 8 != 0) {
                    {
                        g.drawImage(arrowUpImage, canvasWidth - 2, 89, Graphics.TOP | Graphics.RIGHT);
                    }
                }
                if (87 + (instructionLines.length * 20) + scrollOffset > canvasHeight - 87) {
                    if (frameTick % 8 != 0 && scrollOffset >= -50) {
                        g.drawImage(arrowDownImage, canvasWidth - 2, canvasHeight - 23, Graphics.BOTTOM | Graphics.RIGHT);
                    }
                }
                // The offset moves 5 pixels per painted frame for as long as the key is held,
                // because keyReleased resets scrollDirection. Up stops at 0. Down stops once the
                // offset falls below -60, so the offset stays between -65 and 0. At -65 the last
                // line's top is at 87 + 140 - 65 = 162, which is inside the clip.
                if (scrollDirection == 1) {
                    if (scrollOffset < 0) {
                        scrollOffset += 5;
                    }
                } else if (scrollDirection == 2) {
                    if (scrollOffset >= -60 && 87 + (instructionLines.length * 20) + scrollOffset > canvasHeight - 87) {
                        scrollOffset -= 5;
                    }
                }
            }

            // Restores the full clip; without it the Back label at the bottom would fall outside
            // the text area and not be drawn.
            g.setClip(0, 0, canvasWidth, canvasHeight);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);

        } else if (screenState.equals("topscore")) {

            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Top Score", canvasWidth / 2, 62, Graphics.TOP | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            // Runs on every frame this screen is painted, so the names and scores arrays are
            // loaded again each time.
            HighScores.load(HighScores.names, HighScores.scores);
            g.setColor(255, 255, 255);
            // Draws scores.length - 1 rows, each 20 pixels apart at y 84 + 20 * i, with the name
            // at x 35 and the score at x 110.
            for (int i = 0; i < HighScores.scores.length - 1; i++) {
                g.drawString("" + HighScores.names[i], 35, 87 + (i * 20) - 2 - 1, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + HighScores.scores[i], 110, 87 + (i * 20) - 2 - 1, Graphics.TOP | Graphics.LEFT);
            }

            // The grid has scores.length horizontal rules at 82 + 20 * i. Three vertical rules at
            // x 5, 88 and 171 (steps of 176 / 2 - 5 = 83) split it into a name column and a score
            // column.
            for (int i = 0; i < HighScores.scores.length; i++) {
                g.drawLine(5, 82 + (i * 20), canvasWidth - 5, 82 + i * 20);
            }
            for (int i = 0; i < 3; i++) {
                g.drawLine(5 + (i * ((canvasWidth / 2) - 5)), 82, 5 + (i * ((canvasWidth / 2) - 5)), 82 + ((HighScores.scores.length - 1) * 20));
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
        } // topscore
        else if (screenState.equals("wannacompete")) {
            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Submit your score to", canvasWidth / 2, 64, Graphics.TOP | Graphics.HCENTER);
            g.drawString("compete with gamers", canvasWidth / 2, 83, Graphics.TOP | Graphics.HCENTER);
            g.drawString("all round the globe.", canvasWidth / 2, 101, Graphics.TOP | Graphics.HCENTER);
            g.drawString("(This feature will depend", canvasWidth / 2, 120, Graphics.TOP | Graphics.HCENTER);
            g.drawString("on carrier networks", canvasWidth / 2, 139, Graphics.TOP | Graphics.HCENTER);
            g.drawString("& handset compatibility.)", canvasWidth / 2, 158, Graphics.TOP | Graphics.HCENTER);
            // These labels match the KEY_STAR and KEY_POUND handling in keyPressed.
            g.drawString("Yes(*)", 4, canvasHeight - 20, Graphics.TOP | Graphics.LEFT);
            g.drawString("No(#)", canvasWidth - 4, canvasHeight - 20, Graphics.TOP | Graphics.RIGHT);
        } else if (screenState.equals("about")) {
            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("About Brightfield", canvasWidth / 2, 65, Graphics.TOP | Graphics.HCENTER);

            g.setColor(255, 255, 255);
            //This adjusts the clip rectangle so that the about text fits within the clipped area
            g.setClip(0, 87, canvasWidth, (canvasHeight / 2) - 7);

            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));
            for (int i = 0; i < aboutLines.length; i++) {
                g.drawString("" + aboutLines[i], canvasWidth / 2, 87 + (i * 18) + scrollOffset + 2, Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, canvasWidth, canvasHeight);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Back(#)", canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
        } //about
        else if (screenState.equals("HOF")) {
            try {
                if (menuBackImage == null) {
                    menuBackImage = Image.createImage("/menunew.png");
                }
                if (titleImage == null) {
                    titleImage = Image.createImage("/title.png");
                }
            } catch (Exception e) {
            }
            g.drawImage(menuBackImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawImage(titleImage, 3, 5, Graphics.LEFT | Graphics.TOP);
            g.setColor(255, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Global Scorecard", canvasWidth / 2, 67, Graphics.TOP | Graphics.HCENTER);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("List of top 10 players", canvasWidth / 2, 90, Graphics.TOP | Graphics.HCENTER);
            g.drawString("and their score.", canvasWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Downloading data may", canvasWidth / 2, 130, Graphics.TOP | Graphics.HCENTER);
            g.drawString("take some time.", canvasWidth / 2, 150, Graphics.TOP | Graphics.HCENTER);
            g.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_BOLD, Font.SIZE_SMALL));
            // On this screen Continue (*) opens the score download form and Back (#) returns to
            // the menu.
            g.drawString("Back(#)", canvasWidth - 2, canvasHeight - 19, Graphics.TOP | Graphics.RIGHT);
            g.drawString("Continue(*)", 2, canvasHeight - 19, Graphics.TOP | Graphics.LEFT);
        } //HOF
    }

    // ----------------------------------------------------------------------------
    public final void keyPressed(int keyCode) {

        // Keys are matched by game action first, so arrows and fire work on any keypad layout;
        // only unmatched keys reach the raw key codes below.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (screenState.equals("menu")) {
                    // Wraps around: UP from index 0 goes to 4 in the main menu (5 items) and to 3
                    // in the submenu (4 items).
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = menuItems.length - 1;
                    }
                } else if (screenState.equals("submenu")) {
                    menuIndex--;
                    if (menuIndex < 0) {
                        menuIndex = submenuItems.length - 1;
                    }
                } else if (screenState.equals("instruction") || screenState.equals("about")) {
                    // Only sets the direction; paint does the scrolling frame by frame until the
                    // key is released.
                    scrollDirection = 1;
                }
                break;

            case Canvas.DOWN:
                if (screenState.equals("menu")) {
                    menuIndex++;
                    if (menuIndex > menuItems.length - 1) {
                        menuIndex = 0;
                    }
                } else if (screenState.equals("submenu")) {
                    menuIndex++;
                    if (menuIndex > submenuItems.length - 1) {
                        menuIndex = 0;
                    }
                } else if (screenState.equals("instruction") || screenState.equals("about")) {
                    scrollDirection = 2;
                }
                break;

            case Canvas.LEFT:
                break;

            case Canvas.RIGHT:
                break;

            case Canvas.FIRE:
                if (screenState.equals("intro")) {
                    // FIRE does something only on the intro, menu and submenu screens; elsewhere
                    // it is ignored.
                    screenState = "menu";
                } else if (screenState.equals("menu")) {
                    if (menuIndex == 0) { //Start / Continue
                        try {
                            // Setting playing makes the first menu label switch to CONTINUE or
                            // PLAY AGAIN. A new session is built only when the last game has
                            // finished; otherwise the game canvas resumes as it was.
                            game.gameCanvas.playing = 1;
                            if (game.gameCanvas.finished == 1) {
                                game.gameCanvas.ship4 = new GameSession(3);
                                game.gameCanvas.ship4.shipImage = GameSession.hullImage;
                                game.gameCanvas.finished = 0;
                                game.gameCanvas.introActive = true;
                                GameCanvas.level = 1;
                                game.gameCanvas.screenMode = -1;
                            }
                            game.display.setCurrent(game.gameCanvas);
                        } catch (Exception e) {
                            System.out.println("menu " + e);
                        }

                    } else if (menuIndex == 1) { //Instructions
                        scrollOffset = 0;
                        screenState = "instruction";
                    } else if (menuIndex == 2) { //Top Score
                        screenState = "topscore";
                    } else if (menuIndex == 3) { //About
                        screenState = "about";
                    } else if (menuIndex == 4) { //exit
                        WRAPPER.NOTIFY_DESTROYED_REPLACEMENT(game);
                    }
                } else if (screenState.equals("submenu")) {
                    if (menuIndex == 0) { //Continue
                        game.display.setCurrent(game.gameCanvas);
                    } else if (menuIndex == 1) { //New Game
                        // Unlike the main menu's restart, this always replaces the session, even
                        // when the game is unfinished, and also sets needsReset.
                        game.gameCanvas.ship4 = new GameSession(3);
                        game.gameCanvas.ship4.shipImage = GameSession.hullImage;
                        game.gameCanvas.needsReset = 1;
                        game.gameCanvas.finished = 0;
                        game.gameCanvas.introActive = true;
                        GameCanvas.level = 1;
                        game.gameCanvas.screenMode = -1;
                        game.display.setCurrent(game.gameCanvas);
                    } else if (menuIndex == 2) { //Main Menu
                        screenState = "menu";
                        menuIndex = 0;
                    } else if (menuIndex == 3) { //Exit
                        WRAPPER.NOTIFY_DESTROYED_REPLACEMENT(game);
                    }
                }
                break;
            default:
                // Keys without a handled game action
                switch (keyCode) {
                    //This is where the action listener on the "No" / "Back" is written
                    case KEY_POUND:
                    // The raw codes 22 and -22 act the same as '#': from any screen they return to
                    // the main menu with the first item selected and the scroll reset.
                    case 22:
                    case -22:
                        screenState = "menu";
                        menuIndex = 0;
                        scrollOffset = 0;
                        break;

                    //This is where the action listener for the "Yes" is written
                    case KEY_STAR:
                        //If we are on the BestScores screen
                        if (screenState.equals("HOF")) {

                            //Go to the Scoreboard form to retrieve the top scores
                            game.scoreboard = new ScoreboardForm(game);
                            // A new form is built on each press, and its constructor starts the
                            // download straight away.
                            game.display.setCurrent(game.scoreboard);

                        }//HOF
                        else if (screenState.equals("wannacompete")) {
                            //Go to the score submission form
                            game.globalScoreForm = new GlobalScoreForm(game);
                            // A new submission form is built on each press, so nothing carries
                            // over from an earlier visit.
                            game.display.setCurrent(game.globalScoreForm);
                        }//wannacompete
                        break;
                    default:
                        break;
                }
                break;
        }//game action switch
    }

    // ----------------------------------------------------------------------------
    public final void keyReleased(int keyCode) {
        // Releasing UP or DOWN stops the scrolling that keyPressed started; other releases are
        // ignored.
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (screenState.equals("instruction") || screenState.equals("about")) {
                    scrollDirection = 0;
                }
                break;
            case Canvas.LEFT:
                break;
            case Canvas.RIGHT:
                break;
            case Canvas.DOWN:
                if (screenState.equals("instruction") || screenState.equals("about")) {
                    scrollDirection = 0;
                }
                break;
            default:

                break;
        }
    }

}
