/*
 * Checks when the CD player's tracks start and stop. The first test buys the CD player from shop
 * row 3 on a fed bear holding the first three purchases. It then holds the loop and draws frames
 * by hand, setting currentScene and sequenceIndex directly. Through reflection it reads the
 * SoundPlayer's currentTrack, along with the player's state and the canvas's activePlayer. The
 * second test calls selectTrack at listed positions of each level's sequence and checks the track
 * it picks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 11: the CD player and its discs play their tracks at the scenes that cue them. */
public class MusicTest
{
    static BearCanvas canvas;
    static SoundPlayer sound;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
        sound = canvas.sound;
        // Cleared so that no background event takes over a scene during these tests.
        canvas.cycleReady = false;
        canvas.flyby = false;
    }

    static Object track() throws Exception
    {
        return Phone.get(sound, "currentTrack");
    }

    @Test
    public void theCdPlayerPlaysItsTrackAndScenesStopIt() throws Exception
    {
        // Fed just now, with the glasses, balalaika and kimono, and 40 points set before the
        // purchase.
        canvas.hasBeer = true;
        canvas.hasGlasses = true;
        canvas.hasBalalaika = true;
        canvas.hasKimono = true;
        canvas.startTime = System.currentTimeMillis();
        canvas.score = 40;
        Phone.menuRow(1);
        Phone.key(Phone.FIRE);
        // Three DOWN presses move the shop panel to row 3, waiting for each row in turn.
        for (int row = 1; row <= 3; row++) {
            Phone.key(Phone.DOWN);
            Phone.waitForRow(row);
        }
        // The loop is held before the purchase, so every later frame is one the test draws.
        Phone.pauseLoop(true);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.hasCdPlayer);
        // The purchase plays scene 28.
        assertEquals(28, BearCanvas.currentScene);

        // At timeline 2950500 in scene 28, the russian track is playing and is the canvas's active
        // player.
        Phone.frameAt(2950500);
        assertSame(sound.russianTrack, track());
        assertEquals(Player.STARTED, sound.player.getState());
        assertSame(sound.player, canvas.activePlayer);

        // Ending the bought scene leads into cdPlayerSeq at index 0, because the purchase counts
        // as that sequence's last entry.
        Phone.endScene();
        assertSame(canvas.scenes.cdPlayerSeq, canvas.sceneSequence);
        assertEquals("the purchase played the last entry already", 0, BearCanvas.sequenceIndex);

        // A frame of scene 10 at 1310500 drops the player.
        BearCanvas.currentScene = 10;
        Phone.frameAt(1310500);
        assertNull("scene 10 stops the music", sound.player);

        // Scene 26 at index 26 starts the balalaika track at 4500500, and its frame at 31460500,
        // the end of the scene, stops it.
        BearCanvas.sequenceIndex = 26;
        BearCanvas.currentScene = 26;
        Phone.frameAt(4500500);
        assertSame(sound.balalaikaTrack, track());
        assertEquals(Player.STARTED, sound.player.getState());
        Phone.frameAt(31460500);
        assertNull("the end of scene 26 stops the music", sound.player);
        Phone.pauseLoop(false);
    }

    @Test
    public void eachLevelPicksItsTrackByThePositionInItsSequence() throws Exception
    {
        StateTable s = canvas.scenes;
        SoundPlayer p = sound;
        // Each row holds a sequence, then pairs of a position and the track expected there; for
        // example, balalaikaSeq gives balalaikaTrack at 0 and vegaTrack at 6.
        Object[][] levels = {
            { s.glassesSeq, 6, p.vegaTrack },
            { s.balalaikaSeq, 0, p.balalaikaTrack, 6, p.vegaTrack },
            { s.kimonoSeq, 1, p.japanTrack, 12, p.balalaikaTrack, 18, p.vegaTrack },
            { s.cdPlayerSeq, 37, p.russianTrack, 15, p.japanTrack, 26, p.balalaikaTrack, 32, p.vegaTrack },
            { s.cdPopSeq, 0, p.popTrack, 15, p.russianTrack, 32, p.japanTrack, 43, p.balalaikaTrack, 49, p.vegaTrack },
            { s.cdTwistSeq, 0, p.twistTrack, 13, p.popTrack, 28, p.russianTrack, 45, p.japanTrack,
                56, p.balalaikaTrack, 62, p.vegaTrack },
            { s.cdHiphopSeq, 0, p.freestyleTrack, 13, p.twistTrack, 26, p.popTrack, 41, p.russianTrack,
                58, p.japanTrack, 69, p.balalaikaTrack, 75, p.vegaTrack },
            { s.cdJacksonSeq, 0, p.jacksonTrack, 13, p.freestyleTrack, 26, p.twistTrack, 39, p.popTrack,
                54, p.russianTrack, 71, p.japanTrack, 82, p.balalaikaTrack, 88, p.vegaTrack },
            { s.cdBestSeq, 0, p.mcHammerTrack, 12, p.jacksonTrack, 25, p.freestyleTrack, 38, p.twistTrack,
                51, p.popTrack, 66, p.russianTrack, 83, p.japanTrack, 94, p.balalaikaTrack, 100, p.vegaTrack },
        };
        for (Object[] level : levels) {
            int[] sequence = (int[]) level[0];
            for (int i = 1; i < level.length; i += 2) {
                int position = (Integer) level[i];
                int scene = sequence[position];
                // Each listed position must hold a cue scene: 26, 27, 28, 29 or 43.
                assertTrue("position " + position + " is a scene that cues music",
                        scene == 26 || scene == 27 || scene == 28 || scene == 29 || scene == 43);
                // stopTrack after each selectTrack leaves no player running, while currentTrack,
                // read after the stop, still names the track chosen.
                p.selectTrack(position, sequence);
                p.stopTrack();
                assertSame("position " + position, level[i + 1], track());
                // position + 1 is not in the list, so the track chosen at position must stay.
                p.selectTrack(position + 1, sequence);
                p.stopTrack();
                assertSame("a position not listed keeps the track", level[i + 1], track());
            }
        }
    }
}
