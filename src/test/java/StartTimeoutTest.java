/*
 * Runs the startup with no keys and then steps a fresh LogoLayer by hand. The first test shortens
 * each stage's delay to 300 ms just before waiting on that stage, so every stage ends on its own
 * timer well inside the 3000 ms limit. The second calls animateLogo and drawWipe directly and
 * checks positions frame by frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Layer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1 without keys: each intro stage ends on its own time; the logo drops, bounces and is wiped. */
public class StartTimeoutTest
{
    /**
     * Started once; the animation test builds its own LogoLayer from it, apart from the logo the
     * startup showed.
     */
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.start();
    }

    @Test
    public void eachStageEndsOnItsOwnTime() throws Exception
    {
        canvas.introDelay = 300;
        Phone.waitFor("the logo", 3000, () -> canvas.loadingFade);
        assertFalse(canvas.introPending);
        canvas.outroDelay = 300;
        Phone.waitFor("the credits", 3000, () -> canvas.creditsPending);
        // The credits run unpaused; the paused flag set when the credits end is what the wipe wait
        // below looks for.
        assertFalse(canvas.credits.paused);
        canvas.creditsDelay = 300;
        Phone.waitFor("the wipe", 3000, () -> canvas.credits.paused);
        Phone.waitFor("the game screen", 5000, () -> !canvas.creditsPending && canvas.introPlayer == null);
        assertTrue(canvas.credits.wipeFinished);
    }

    @Test
    public void theBottomSlidesInThenTheTopFallsFasterLandsAndBounces() throws Exception
    {
        LogoLayer logo = new LogoLayer(canvas);
        Layer top = logo.getLayerAt(0);
        Layer bottom = logo.getLayerAt(1);
        int frames = 0;
        // The top half stays at y -90 for every frame in which the bottom half is still sliding
        // in.
        while (!logo.bottomInPlace) {
            assertEquals(-90, top.getY());
            logo.animateLogo();
            frames++;
        }
        // The slide takes 27 frames and leaves the bottom half at x 23.
        assertEquals(27, frames);
        assertEquals(23, bottom.getX());

        int y = top.getY(), step = 0, falling = 0;
        // Runs until the top reaches 35, with at least one falling frame counted; each falling
        // step must be at least the one before.
        while (top.getY() < 35 || falling == 0) {
            logo.animateLogo();
            int next = top.getY();
            if (next < 35) {
                assertTrue("the fall never slows", next - y >= step);
                step = next - y;
                falling++;
            }
            y = next;
        }
        assertTrue("seen on its way down", falling > 20);
        assertTrue("speeding up", step > 4);
        assertEquals(35, top.getY());

        // After landing at 35 the top rises 4 per frame to 23, drops back to 35 and holds one
        // frame more, and only then is animationFinished set.
        int[] bounce = { 31, 27, 23, 27, 31, 35, 35 };
        for (int i = 0; i < bounce.length; i++) {
            assertFalse(logo.animationFinished);
            logo.animateLogo();
            assertEquals(bounce[i], top.getY());
        }
        assertTrue(logo.animationFinished);

        // Thirty-six wipe steps leave it unfinished; the thirty-seventh ends it.
        for (int i = 0; i < 36; i++) {
            logo.drawWipe();
        }
        assertFalse(logo.wipeFinished);
        logo.drawWipe();
        assertTrue(logo.wipeFinished);
    }
}
