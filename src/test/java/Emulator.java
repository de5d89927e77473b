import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator, headless and in-process (one per test JVM), and runs test
 * steps on the emulator's event thread, where no repaint can run between the step's own calls.
 */
final class Emulator {
    interface Step { void run() throws Exception; }
    interface Condition { boolean holds() throws Exception; }

    static MIDlet start(String midletClass) {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass});
        return MIDletBridge.getCurrentMIDlet();
    }

    /** Runs the step on the event thread and waits for it; its failure fails the test. */
    static void ui(MIDlet midlet, final Step step) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(midlet).callSerially(() -> {
            try { step.run(); } catch (Throwable t) { failure[0] = t; }
            synchronized (done) { done[0] = true; done.notifyAll(); }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 20000;
            while (!done[0] && System.currentTimeMillis() < end) done.wait(500);
        }
        if (!done[0]) throw new AssertionError("the event thread did not run the step");
        if (failure[0] instanceof Exception) throw (Exception) failure[0];
        if (failure[0] instanceof Error) throw (Error) failure[0];
    }

    /** Waits while the emulator repaints on its own, until the condition holds. */
    static void waitFor(MIDlet midlet, String what, final Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        final boolean[] holds = new boolean[1];
        while (System.currentTimeMillis() < end) {
            ui(midlet, () -> holds[0] = condition.holds());
            if (holds[0]) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** An off-screen Graphics for calling paint directly inside a step. */
    static Graphics graphics(int width, int height) {
        return Image.createImage(width, height).getGraphics();
    }
}
