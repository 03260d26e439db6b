/*
 * Checks that the sea and plane cues in BearCanvas start their players only when soundOn is true:
 * the intro is keyed through with sound off, the loop is paused, and frameAt plays chosen frames
 * with currentScene set. With sound off the players stay PREFETCHED; with sound on they reach
 * STARTED and become activePlayer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 12: the sound effects start only with sound on and their player prefetched. */
public class SoundFxTest
{
    @Test
    public void effectsStartOnlyWithSoundOnAndTheirPlayerPrefetched() throws Exception
    {
        BearCanvas canvas = Phone.start();
        canvas.soundOn = false;
        Phone.key(Phone.FIRE);
        Phone.skipLogo();
        Phone.key(Phone.FIRE);
        Phone.waitFor("the game screen", 10000, () -> !canvas.creditsPending && canvas.introPlayer == null);
        // With the loop paused only frameAt advances frames; cycleReady, flyby and gullFlight are
        // cleared so no other path changes the players.
        Phone.pauseLoop(true);
        canvas.cycleReady = false;
        canvas.flyby = false;
        canvas.gullFlight = false;

        Phone.frameAt(0);
        assertEquals("no sea while sound is off", Player.PREFETCHED, canvas.seaPlayer.getState());
        BearCanvas.currentScene = 16;
        // Frame 11070500 of scene 16 falls within that scene's plane cue.
        Phone.frameAt(11070500);
        assertEquals("no plane while sound is off", Player.PREFETCHED, canvas.waterPlayer.getState());

        canvas.soundOn = true;
        BearCanvas.currentScene = 0;
        Phone.frameAt(0);
        assertEquals(Player.STARTED, canvas.seaPlayer.getState());
        assertSame(canvas.seaPlayer, canvas.activePlayer);
        BearCanvas.currentScene = 16;
        Phone.frameAt(11070500);
        assertEquals("scene 16 starts the plane", Player.STARTED, canvas.waterPlayer.getState());
        assertSame(canvas.waterPlayer, canvas.activePlayer);

        // The sampled players (wav, amr, mp3) never report PREFETCHED here: their cues pass them by.
        BearCanvas.currentScene = 3;
        // These cues run without checks on their own players' state.
        Phone.frameAt(4260500);
        BearCanvas.currentScene = 27;
        Phone.frameAt(19000500);
        // With gullYaw at 2576 and the flyby flags set, one render must leave the plane player
        // active.
        Phone.set(canvas, "gullYaw", 2576);
        canvas.gullFlight = true;
        canvas.flyby = true;
        canvas.render();
        assertSame(canvas.waterPlayer, canvas.activePlayer);
        // Restores the flags and resumes the loop.
        canvas.gullFlight = false;
        canvas.flyby = false;
        Phone.pauseLoop(false);
    }
}
