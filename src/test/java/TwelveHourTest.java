/*
 * Checks the hunger clock on the shared BearCanvas: with the glasses bought, an endScene after
 * feedInterval has passed since startTime clears hasBeer and starts the unfed scenes, and feeding
 * from main row 0 restores it. The loop is paused so that only Phone.endScene picks the next
 * sequence. The second test sets feedInterval to 1 and restores the twelve-hour value in a finally
 * block.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: once fed with the glasses bought, after feedInterval the bear is hungry again. */
public class TwelveHourTest
{
    static BearCanvas canvas;
    static StateTable scenes;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
        scenes = canvas.scenes;
        // Cleared so that only the ends of scenes choose what plays next.
        canvas.cycleReady = false;
        canvas.flyby = false;
    }

    @Test
    public void theBearGoesUnfedAfterMinLoopTimeUntilFedAgain() throws Exception
    {
        Phone.pauseLoop(true);
        canvas.hasBeer = true;
        canvas.hasGlasses = true;
        canvas.startTime = System.currentTimeMillis();
        canvas.feedInterval = 60000;
        canvas.startSequence();
        assertSame(scenes.glassesSeq, canvas.sceneSequence);
        Phone.endScene();
        assertTrue("fed within feedInterval", canvas.hasBeer);

        // Moves startTime back a full feedInterval so the clock has run out without waiting.
        canvas.startTime -= 60000;
        // Once scene 21 ends, beerGoneSeq plays scenes 16 and 41 and then hands over to noBeerSeq.
        BearCanvas.currentScene = 21;
        Phone.endScene();
        assertFalse(canvas.hasBeer);
        assertSame(scenes.beerGoneSeq, canvas.sceneSequence);
        assertEquals(16, BearCanvas.currentScene);
        Phone.endScene();
        assertEquals(41, BearCanvas.currentScene);
        Phone.endScene();
        assertSame("unfed", scenes.noBeerSeq, canvas.sceneSequence);
        // Further scene ends stay in noBeerSeq until the bear is fed.
        for (int i = 0; i < 3; i++) {
            Phone.endScene();
        }
        assertSame("still unfed", scenes.noBeerSeq, canvas.sceneSequence);
        Phone.pauseLoop(false);

        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.hasBeer);
        // Feeding also sets startTime to the current time, which starts a new interval.
        assertTrue(System.currentTimeMillis() - canvas.startTime < 5000);
        Phone.pauseLoop(true);
        Phone.endScene();
        Phone.pauseLoop(false);
        assertSame("fed again", scenes.glassesSeq, canvas.sceneSequence);
    }

    @Test
    public void musicScenesPlayOnAndTheBeerAloneNeverRunsOut() throws Exception
    {
        Phone.pauseLoop(true);
        try {
            // With feedInterval 1 and startTime 0 the clock has always run out, so hasBeer staying
            // true shows that the scene ending there does not check it.
            canvas.feedInterval = 1;
            canvas.hasBeer = true;
            canvas.hasGlasses = true;
            canvas.startTime = 0;
            canvas.startSequence();
            BearCanvas.currentScene = 30;
            Phone.endScene();
            assertTrue("scene 30 plays on", canvas.hasBeer);
            BearCanvas.currentScene = 28;
            Phone.endScene();
            assertTrue(canvas.hasBeer);
            // Scene 28 ends into cdPlayerSeq rather than into an unfed sequence.
            assertSame("scene 28 goes on to the CD player's scenes", scenes.cdPlayerSeq, canvas.sceneSequence);

            canvas.hasGlasses = false;
            canvas.startSequence();
            BearCanvas.currentScene = 9;
            Phone.endScene();
            // Without the glasses the expired clock leaves hasBeer true.
            assertTrue("without the glasses no clock runs", canvas.hasBeer);
        } finally {
            // Twelve hours in milliseconds: 43,200,000.
            canvas.feedInterval = 12 * 60 * 60 * 1000;
            Phone.pauseLoop(false);
        }
    }
}
