/*
 * Checks the feed action on main-menu row 0 through real key presses. The first feed sets hasBeer,
 * adds 10 points, closes the menu and starts feedSeq; a repeat feed changes nothing and leaves the
 * menu open. The second test checks that the score stays capped at 90. It also checks that feeding
 * while the bear has the glasses stamps startTime with the current time and picks feedGlassesSeq
 * instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 5: feeding the bear (main row 0) once while it is unfed. */
public class FeedTest
{
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
    }

    @Test
    public void feedingOnceGivesTenPointsAndTheFedScenes() throws Exception
    {
        canvas.hasBeer = false;
        canvas.hasGlasses = false;
        canvas.score = 0;
        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.hasBeer);
        assertEquals(10, canvas.score);
        assertFalse(canvas.menuActive);
        assertSame(canvas.scenes.feedSeq, canvas.sceneSequence);
        // feedSeq opens with scene 5.
        assertEquals(5, BearCanvas.currentScene);

        // Already fed, FIRE on row 0 leaves the score and the open menu as they are; RIGHT_SOFT
        // then closes the menu.
        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
        assertEquals("a second feed does nothing", 10, canvas.score);
        assertTrue(canvas.menuActive);
        Phone.key(Phone.RIGHT_SOFT);

        Phone.pauseLoop(true);
        // Ending the feed scene with the loop held shows what follows: since hasBeer is now set,
        // it is beerSeq.
        Phone.endScene();
        Phone.pauseLoop(false);
        assertSame("fed, the bear plays the beer scenes", canvas.scenes.beerSeq, canvas.sceneSequence);
    }

    @Test
    public void pointsStopAtNinetyAndTheGlassesStartTheClock() throws Exception
    {
        canvas.hasBeer = false;
        canvas.score = 90;
        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
        // A feed at 90 points adds nothing.
        assertEquals(90, canvas.score);

        canvas.hasBeer = false;
        canvas.hasGlasses = true;
        canvas.startTime = 0;
        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
        // startTime was 0 before the feed, so a value within 5 s of now proves the feed set it.
        assertTrue(System.currentTimeMillis() - canvas.startTime < 5000);
        assertSame(canvas.scenes.feedGlassesSeq, canvas.sceneSequence);
    }
}
