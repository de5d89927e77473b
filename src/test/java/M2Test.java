import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.microedition.lcdui.*;

import org.junit.BeforeClass;

/** For the tests of the 176x204 MIDlet, one per class: keys, paints, the game's dice. */
public abstract class M2Test {
    static BattlelineOkinawa_M2 midlet;
    static GameCanvas game;
    static MenuCanvas menu;
    static final int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN, LEFT = Canvas.LEFT,
            RIGHT = Canvas.RIGHT, POUND = '#', STAR = '*', ZERO = '0';

    /** The game's Random: a paint asks it for kamikazes 1-4 (level 3), bombers 1-5, the cargo plane,
     *  and gets the rolls given to it, then 0. Kamikaze or bomber n takes off on n, the plane on 6. */
    static final class Dice extends Random {
        int[] rolls = {};
        int used;
        public int nextInt() { return used < rolls.length ? rolls[used++] : 0; }
    }
    static final Dice dice = new Dice();

    /** Keeps the strings drawn, in order; like a device's, it fails on a missing image. */
    static final class Screen extends Graphics {
        final List<String> text = new ArrayList<>();
        public void drawString(String s, int x, int y, int a) { text.add(s); }
        public void drawImage(Image i, int x, int y, int a) { i.getWidth(); }
        public void drawLine(int x, int y, int x2, int y2) {}
        public void drawRect(int x, int y, int w, int h) {}
        public void fillRect(int x, int y, int w, int h) {}
        public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {}
        public void setClip(int x, int y, int w, int h) {}
        public void setColor(int rgb) {}
        public void setColor(int r, int g, int b) {}
        public void setFont(Font f) {}
    }

    @BeforeClass
    public static void start() throws Exception {
        midlet = (BattlelineOkinawa_M2) Emulator.start("BattlelineOkinawa_M2");
        game = midlet.gameCanvas;
        menu = midlet.menu;
        field(game, "random").set(game, dice);
    }

    /** Presses a game action (UP...) or a key ('#'...). */
    static void press(Canvas canvas, int key) {
        int code = key < 10 ? canvas.getKeyCode(key) : key;
        if (canvas instanceof GameCanvas) ((GameCanvas) canvas).keyPressed(code);
        else ((MenuCanvas) canvas).keyPressed(code);
    }

    /** Presses a key in the game and paints the frame that takes it. */
    static void keyFrame(int key) {
        press(game, key);
        paint(game);
    }

    /** One paint with these rolls; returns the strings drawn. */
    static List<String> paint(Canvas canvas, int... rolls) {
        dice.rolls = rolls;
        dice.used = 0;
        Screen screen = new Screen();
        if (canvas instanceof GameCanvas) ((GameCanvas) canvas).paint(screen);
        else ((MenuCanvas) canvas).paint(screen);
        return screen.text;
    }

    static void paints(Canvas canvas, int times) {
        for (int i = 0; i < times; i++) paint(canvas);
    }

    static void paintUntil(Canvas canvas, String what, Emulator.Condition condition) throws Exception {
        for (int i = 0; !condition.holds(); i++) {
            if (i == 1500) fail("no " + what);
            paint(canvas);
            if (i > 100) Thread.sleep(2); // the level loader runs on its own thread
        }
    }

    static void ui(Emulator.Step step) throws Exception {
        Emulator.ui(midlet, step);
    }

    static void waitFor(String what, Emulator.Condition condition) throws Exception {
        Emulator.waitFor(midlet, what, condition);
    }

    /** Waits for the screen: setCurrent takes effect later, on the event thread. */
    static void shown(Object screen) throws Exception {
        waitFor("the screen shown", () -> midlet.display.getCurrent() == screen);
    }

    /** A new game (START the first time, then NEW GAME in the submenu), FIRE in the story, the level loaded. */
    static void play(int level) throws Exception {
        ui(() -> {
            menu.screenState = game.playing == 0 ? "menu" : "submenu";
            menu.menuIndex = game.playing == 0 ? 0 : 1;
            midlet.display.setCurrent(menu);
        });
        shown(menu);
        ui(() -> {
            paint(menu); // loads the title that the loading screen draws
            press(menu, FIRE);
        });
        shown(game);
        ui(() -> {
            paint(game);
            press(game, FIRE);
            load();
            if (level == 3) { // as the end of level 2 does, after its message has loaded the title
                paint(menu);
                GameCanvas.level = 3;
                game.screenMode = 1;
                load();
            }
        });
    }

    /** The loading screen until play: its 75 paints (4 s on a device) here wait for the loader thread. */
    static void load() throws Exception {
        field(game, "loaded").set(game, false);
        paintUntil(game, "the level loaded", () -> game.screenMode == 0);
    }

    static Gunner gunner() throws Exception {
        return (Gunner) get(game, "cannon");
    }

    static Bomber bomber1() throws Exception {
        return (Bomber) get(game, "bomber1");
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static Field field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Launches bomber1 and shoots it down low over the middle, where the gunner stands at elevation 0. */
    static void shootBomber1() throws Exception {
        Bomber bomber = bomber1();
        int hits = Bomber.totalHits;
        paint(game, GameCanvas.level == 3 ? new int[] {0, 0, 0, 0, 1} : new int[] {1});
        paintUntil(game, "bomber1 low", () -> bomber.bomberFrameIndex == 12);
        press(game, FIRE);
        paintUntil(game, "bomber1 down", () -> Bomber.totalHits == hits + 1);
    }
}
