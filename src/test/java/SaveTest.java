/*
 * Checks that the exit entry saves fourteen values, startTime, the score and twelve flags, and
 * that a start reads back the latest save. set writes one pattern in which the flags alternate
 * between a and b by position; assertValues checks the same pattern. restart does what a start
 * does: resetState to the defaults, then a new RecordStorage that loads the store. The first round
 * saves through the real Exit row; the later rounds call deleteSave and save directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 9: Exit (main row 4) saves the 14 values, and the next start reads them back. */
public class SaveTest
{
    static BearCanvas canvas;

    static void set(long time, int mode, boolean a, boolean b)
    {
        canvas.startTime = time;
        canvas.score = mode;
        // Even positions get a and odd ones get b, in the order assertValues reads them.
        canvas.hasBeer = a; canvas.hasGlasses = b; canvas.hasBalalaika = a; canvas.hasKimono = b;
        canvas.hasCdPlayer = a; canvas.hasCdPop = b; canvas.hasCdTwist = a; canvas.hasCdHiphop = b;
        canvas.hasCdJackson = a; canvas.hasCdBest = b; canvas.soundOn = a; canvas.showFps = b;
    }

    /** What a start does: the defaults, then whatever the store holds. */
    static void restart()
    {
        canvas.resetState();
        canvas.storage = new RecordStorage(canvas);
    }

    static void assertValues(long time, int mode, boolean a, boolean b)
    {
        boolean[] read = { canvas.hasBeer, canvas.hasGlasses, canvas.hasBalalaika, canvas.hasKimono, canvas.hasCdPlayer,
                canvas.hasCdPop, canvas.hasCdTwist, canvas.hasCdHiphop, canvas.hasCdJackson, canvas.hasCdBest,
                canvas.soundOn, canvas.showFps };
        assertEquals(time, canvas.startTime);
        assertEquals(mode, canvas.score);
        for (int i = 0; i < read.length; i++) {
            assertEquals("flag " + i, i % 2 == 0 ? a : b, read[i]);
        }
    }

    @Test
    public void exitSavesAndEachStartReadsTheLastSave() throws Exception
    {
        canvas = Phone.startGame();
        // The loop is held while the fields are written, so no frame sees a half-written state.
        Phone.pauseLoop(true);
        set(123456789L, 70, true, false);
        Phone.pauseLoop(false);
        Phone.menuRow(0);
        // UP from row 0 wraps round to row 4, Exit.
        Phone.key(Phone.UP);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Phone.FIRE);
        Phone.waitFor("the game to let its assets go", 5000, () -> !canvas.assetsLoaded());
        // The frame loop's thread must end within 5 s of the exit.
        canvas.midlet.thread.join(5000);
        assertFalse("the frame loop has ended", canvas.midlet.thread.isAlive());
        Phone.waitFor("the MIDlet gone", 5000, () -> MIDletBridge.getMIDletAccess().getDisplayAccess() == null
                || MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != canvas);

        restart();
        assertValues(123456789L, 70, true, false);

        set(987654321L, 30, false, true);
        // deleteSave before save; restart must then read back 987654321 and 30.
        canvas.deleteSave();
        canvas.save();
        restart();
        assertValues(987654321L, 30, false, true);

        set(555L, 50, true, true);
        canvas.deleteSave();
        canvas.save();
        restart();
        // The third round checks only the time and the score.
        assertEquals(555L, canvas.startTime);
        assertEquals(50, canvas.score);
    }
}
