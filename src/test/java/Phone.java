import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts SmartBear in MicroEmulator, headless, in the test's own JVM (one start a JVM), and plays
 * it as a player would: keys go through the emulator's key path.
 */
class Phone
{
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static BearCanvas canvas;

    interface Condition
    {
        boolean holds() throws Exception;
    }

    /** Starts the MIDlet and waits for its canvas to be shown. */
    static BearCanvas start() throws Exception
    {
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "SmartBear" });
        waitFor("the canvas shown", 20000, () -> {
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            return access != null && access.getDisplayAccess() != null
                    && access.getDisplayAccess().getCurrent() instanceof BearCanvas;
        });
        canvas = (BearCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
        return canvas;
    }

    /** Starts the MIDlet and skips the intro image, the logo and the credits with keys. */
    static BearCanvas startGame() throws Exception
    {
        start();
        key(FIRE);
        skipLogo();
        key(FIRE);
        waitFor("the game screen", 10000, () -> !canvas.creditsPending && canvas.introPlayer == null);
        return canvas;
    }

    /**
     * A key on the logo screen, pressed while the frame loop is held: keyPressed lets the logo go
     * while drawLoading may still be about to draw it, and the frame loop would die of that race.
     */
    static void skipLogo() throws Exception
    {
        pauseLoop(true);
        key(FIRE);
        pauseLoop(false);
    }

    /** Presses a key and releases it once the game has handled the press, as a finger would. */
    static void key(int code) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        settle();
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        settle();
    }

    /** Waits until the events queued so far have run. */
    static void settle() throws Exception
    {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(canvas.midlet).callSerially(done::countDown);
        if (!done.await(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the event thread is stuck");
        }
    }

    /** Opens the menu and leaves its panel on the given row of the main screen. */
    static void menuRow(int row) throws Exception
    {
        if (!canvas.menuActive) {
            key(LEFT_SOFT);
        }
        for (int i = 0; i < row; i++) {
            key(DOWN);
            waitForRow(i + 1);
        }
    }

    static void waitForRow(final int row) throws Exception
    {
        waitFor("the panel on row " + row, 5000, () -> MenuScreen.selection == row);
    }

    /** Stops or restarts the MIDlet's frame loop, so that a test can draw the frames itself. */
    static void pauseLoop(boolean paused) throws Exception
    {
        set(canvas.midlet, "paused", paused);
        Thread.sleep(300);
    }

    /** One frame of the game, drawn from the test, with the timeline set to land at time. */
    static void frameAt(int time) throws Exception
    {
        BearCanvas.timeline = time - 95000 - canvas.fpsCounter.delay;
        canvas.render();
    }

    /** Plays the current scene to its end: the frame after its last starts whatever follows. */
    static void endScene() throws Exception
    {
        frameAt(BearCanvas.currentFrames + 1);
    }

    static void waitFor(String what, long millis, Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The colour of a pixel in the buffer the canvas shows. */
    static int pixel(int x, int y) throws Exception
    {
        Image buffer = (Image) get(GameCanvas.class, canvas, "offscreenBuffer");
        int[] rgb = new int[1];
        buffer.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static Object get(Object owner, String name) throws Exception
    {
        return get(owner.getClass(), owner, name);
    }

    static Object get(Class type, Object owner, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception
    {
        set(owner.getClass(), owner, name, value);
    }

    static void set(Class type, Object owner, String name, Object value) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
