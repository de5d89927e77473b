import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

/** Steps the N240 tests share, and the text a frame paints. */
final class N240 {
    static BattlelineOkinawa_N240_320 midlet;
    static IntroCanvas menu;
    static OkinawaCanvas game;

    static void start() throws Exception {
        midlet = (BattlelineOkinawa_N240_320) Emulator.start("BattlelineOkinawa_N240_320");
        menu = midlet.menuCanvas;
        game = midlet.gameCanvas;
        Emulator.waitFor(midlet, "the intro", () -> menu.state.equals("intro"));
    }

    /** From the intro or the menu: START, 5 on the story, and the level loads (its last frames at the
     *  emulator's pace, which leaves the loader thread time). */
    static void play() throws Exception {
        Emulator.ui(midlet, () -> {
            if (menu.state.equals("intro")) menu.keyPressed(53);
            menu.keyPressed(35);
            menu.keyPressed(53);
            game.keyPressed(53);
            game.keyReleased(53);
            for (int i = 0; i < 70; i++) text(game);
        });
        Emulator.waitFor(midlet, "play", () -> game.screenState == 0 && midlet.display.getCurrent() == game);
    }

    /** Paints the canvas once and gives back the text of that frame, one string a line. */
    static String text(IntroCanvas canvas) {
        Screen g = new Screen();
        canvas.paint(g);
        return g.text.toString();
    }

    static String text(OkinawaCanvas canvas) {
        Screen g = new Screen();
        canvas.paint(g);
        return g.text.toString();
    }

    /** Paints n frames and gives back the text of the last. */
    static String frames(int n) {
        String text = "";
        for (int i = 0; i < n; i++) text = text(game);
        return text;
    }

    /** Moves the cannon to a position (0 to 6) and an elevation (0 to 3) with 4, 6, 2 and 8. */
    static void aim(int position, int elevation) {
        for (int i = 0; i < 20 && game.cannon.cannonPosition != position; i++) {
            game.keyPressed(game.cannon.cannonPosition < position ? 54 : 52);
            frames(2);
        }
        for (int i = 0; i < 5 && game.cannon.level != elevation; i++)
            game.keyPressed(game.cannon.level < elevation ? 50 : 56);
        frames(2);
    }

    /** Presses and releases 5, then paints until the shot is over. */
    static void fire() {
        game.keyPressed(53);
        game.keyReleased(53);
        for (int i = 0; i < 30 && game.cannon.fireRequest == 1; i++) text(game);
    }

    /** Paints until the game's random launches bring the condition about. */
    static void until(Emulator.Condition condition) throws Exception {
        for (int i = 0; i < 5000 && !condition.holds(); i++) text(game);
        if (!condition.holds()) throw new AssertionError("5000 frames without the awaited state");
    }

    /** Shoots down bomber 1 on its next pass, at frame 16 of its path, where it flies in lane 1. */
    static void killBomber() throws Exception {
        aim(2, 1);
        until(() -> game.bomber1.flying && game.bomber1.bomberFrame == 16);
        fire();
    }

    /** A Graphics that keeps the strings drawn on it. */
    static final class Screen extends J2SEDisplayGraphics {
        final StringBuilder text = new StringBuilder();

        Screen() { super(awt(), new J2SEMutableImage(240, 320)); }

        private static Graphics2D awt() {
            Graphics2D g = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB).createGraphics();
            g.setClip(0, 0, 240, 320);
            return g;
        }

        public void drawString(String s, int x, int y, int anchor) {
            text.append(s).append('\n');
            super.drawString(s, x, y, anchor);
        }
    }
}
