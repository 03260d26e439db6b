/*
 * Drives the scene machine by hand, with the frame loop held for the whole class. start() clears
 * cycleReady and flyby, so no background event takes a scene over. level(n) sets the first n of
 * the ten unlock flags in chain order. selectState or startSequence then picks the sequence.
 * Phone.frameAt and Phone.endScene draw single frames by setting the static timeline and calling
 * render. The tests share this static state, so each one sets its level first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 2: the bear's scene sequences, chosen by the unlock level and played scene after scene. */
public class LifeTest
{
    static BearCanvas canvas;
    static StateTable scenes;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
        scenes = canvas.scenes;
        // Nothing in this class restarts the loop, so every frame here is drawn by the test.
        Phone.pauseLoop(true);
        canvas.cycleReady = false;
        canvas.flyby = false;
    }

    /** The first level flags of the unlock chain set, the rest clear, fed just now. */
    static void level(int level)
    {
        canvas.startTime = System.currentTimeMillis();
        boolean[] f = new boolean[10];
        for (int i = 0; i < level; i++) {
            f[i] = true;
        }
        canvas.hasBeer = f[0]; canvas.hasGlasses = f[1]; canvas.hasBalalaika = f[2]; canvas.hasKimono = f[3];
        canvas.hasCdPlayer = f[4]; canvas.hasCdPop = f[5]; canvas.hasCdTwist = f[6]; canvas.hasCdHiphop = f[7];
        canvas.hasCdJackson = f[8]; canvas.hasCdBest = f[9];
    }

    @Test
    public void aNewGamePlaysItsSequenceSceneAfterScene() throws Exception
    {
        level(0);
        canvas.startSequence();
        int[] sequence = scenes.defaultSeq;
        assertSame(sequence, canvas.sceneSequence);
        // Runs length + 1 scene ends, so the last one wraps sequenceIndex back round: with a
        // length of 4, the index goes 1, 2, 3, 0, 1.
        for (int i = 0; i <= sequence.length; i++) {
            int index = BearCanvas.sequenceIndex;
            // Drawing the scene's last frame must not advance the index; only the frame after it,
            // from endScene, does.
            Phone.frameAt(BearCanvas.currentFrames);
            assertEquals("the last frame still plays the scene", index, BearCanvas.sequenceIndex);
            // timeDelta must equal 95000 plus the FPS counter's delay, the same sum frameAt takes
            // off so that the timeline lands on the wanted time.
            assertEquals("the step follows the frame rate", 95000 + canvas.fpsCounter.delay, canvas.timeDelta);
            Phone.endScene();
            assertEquals((index + 1) % sequence.length, BearCanvas.sequenceIndex);
            assertEquals(sequence[BearCanvas.sequenceIndex], BearCanvas.currentScene);
            // Every new scene restarts the timeline at 0.
            assertEquals(0, BearCanvas.timeline);
        }
    }

    @Test
    public void eachUnlockLevelHasItsSequenceAndCues()
    {
        int[][] sequences = { scenes.defaultSeq, scenes.beerSeq, scenes.glassesSeq, scenes.balalaikaSeq,
                scenes.kimonoSeq, scenes.cdPlayerSeq, scenes.cdPopSeq, scenes.cdTwistSeq, scenes.cdHiphopSeq,
                scenes.cdJacksonSeq, scenes.cdBestSeq };
        // Levels 0 to 3 have no cue table, so randomScenes must be null for them.
        int[][] cues = { null, null, null, null, scenes.kimonoCues, scenes.cdPlayerCues, scenes.cdPopCues,
                scenes.cdTwistCues, scenes.cdHiphopCues, scenes.cdJacksonCues, scenes.cdBestCues };
        for (int level = 0; level < sequences.length; level++) {
            level(level);
            scenes.selectState();
            assertSame("level " + level, sequences[level], canvas.sceneSequence);
            assertSame("level " + level, cues[level], canvas.randomScenes);
        }

        // The glasses without beer select noBeerSeq.
        level(2);
        canvas.hasBeer = false;
        scenes.selectState();
        assertSame("unfed with the glasses", scenes.noBeerSeq, canvas.sceneSequence);

        // Beer plus balalaika without glasses matches no level in the chain, so selectState keeps
        // the sequence it set before, noBeerSeq.
        level(1);
        canvas.hasBalalaika = true;
        scenes.selectState();
        assertSame("a mix outside the chain changes nothing", scenes.noBeerSeq, canvas.sceneSequence);
    }

    @Test
    public void theCdPlayerSequenceStartsAtItsLastEntryOnlyTheFirstTime()
    {
        // Level 5 is cdPlayerSeq. With firstPick and sequenceDone both false, startSequence enters
        // at index 37 (scene 29) and sets sequenceDone, so the next call starts at 0.
        level(5);
        canvas.firstPick = false;
        canvas.sequenceDone = false;
        canvas.startSequence();
        assertEquals(37, BearCanvas.sequenceIndex);
        assertEquals(29, BearCanvas.currentScene);
        assertTrue(canvas.sequenceDone);
        canvas.startSequence();
        assertEquals(0, BearCanvas.sequenceIndex);

        // startScene(CD_PLAYER) switches to cdPlayerBoughtSeq and also sets sequenceDone, so the
        // following startSequence starts at 0.
        canvas.sequenceDone = false;
        canvas.startScene(StateTable.CD_PLAYER);
        assertSame(scenes.cdPlayerBoughtSeq, canvas.sceneSequence);
        assertTrue("bought, not loaded", canvas.sequenceDone);
        canvas.startSequence();
        assertEquals(0, BearCanvas.sequenceIndex);

        // With firstPick set, the start is one of two indexes, 0 or 15, so either is accepted;
        // firstPick is cleared afterwards.
        canvas.firstPick = true;
        canvas.startSequence();
        assertTrue(BearCanvas.sequenceIndex == 0 || BearCanvas.sequenceIndex == 15);
        assertFalse(canvas.firstPick);
    }

    @Test
    public void menuScenesRestartTheSequenceOthersStepOn() throws Exception
    {
        level(0);
        canvas.startScene(StateTable.GLASSES);
        assertSame(scenes.glassesBoughtSeq, canvas.sceneSequence);
        // Index 2 and scene 14 are forced: ending scene 14 inside glassesBoughtSeq falls back to
        // defaultSeq, while in kimonoSeq the same scene steps on to index 3.
        BearCanvas.sequenceIndex = 2;
        BearCanvas.currentScene = 14;
        Phone.endScene();
        assertSame("scene 14 of glassesBoughtSeq restarts", scenes.defaultSeq, canvas.sceneSequence);

        level(4);
        scenes.selectState();
        BearCanvas.sequenceIndex = 2;
        BearCanvas.currentScene = 14;
        Phone.endScene();
        assertSame("scene 14 of kimonoSeq steps on", scenes.kimonoSeq, canvas.sceneSequence);
        assertEquals(3, BearCanvas.sequenceIndex);

        level(1);
        // At level 1 (beer, no glasses) the feed scene plays feedSeq, and its end leads into
        // beerSeq.
        canvas.startScene(StateTable.FEED);
        assertSame("fed without the glasses", scenes.feedSeq, canvas.sceneSequence);
        Phone.endScene();
        assertSame(scenes.beerSeq, canvas.sceneSequence);
    }

    @Test
    public void thePlaneFlyingInTakesOverTheNextScene() throws Exception
    {
        level(0);
        canvas.startSequence();
        // With flyby set, the scene that follows an unfed bear's scene is 4 and the index returns
        // to 0; at level 1, scene 9 plays again instead.
        canvas.flyby = true;
        Phone.endScene();
        assertEquals(4, BearCanvas.currentScene);
        assertEquals(0, BearCanvas.sequenceIndex);

        level(1);
        scenes.selectState();
        BearCanvas.currentScene = 9;
        Phone.endScene();
        assertEquals("fed: the scene plays again", 9, BearCanvas.currentScene);
        assertEquals(0, BearCanvas.sequenceIndex);
        // flyby is cleared, so later tests are not taken over by the plane.
        canvas.flyby = false;
    }
}
