/*
 * Walks the startup by key presses, checking each stage through BearCanvas flags and through pixel
 * colours read with Phone.pixel. Stages that change after a key are polled with waitFor up to a
 * timeout, since they do not show at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

/** Job 1: the intro image, the logo, the credits and the game screen, each moved on by a key. */
public class StartTest
{
    @Test
    public void keysLeadFromTheIntroThroughLogoAndCreditsToTheGame() throws Exception
    {
        BearCanvas canvas = Phone.start();
        assertTrue(canvas.introPending);
        assertEquals(0x283c6e, Phone.pixel(10, 10));
        assertSame(canvas.introPlayer, canvas.activePlayer);
        assertEquals(Player.STARTED, canvas.introPlayer.getState());

        // FIRE ends the intro image and starts the fade to the logo.
        Phone.key(Phone.FIRE);
        assertTrue(canvas.loadingFade);
        Phone.waitFor("the logo on its white box", 3000,
                () -> Phone.pixel(88, 110) == 0xdc3c28 && Phone.pixel(65, 67) == 0xffffff);

        Phone.skipLogo();
        assertTrue(canvas.creditsPending);
        Phone.waitFor("the credits", 3000, () -> Phone.pixel(2, 215) == 0x132222);

        Phone.key(Phone.FIRE);
        // The game screen counts as reached once the credits are done and introPlayer has been
        // cleared to null.
        Phone.waitFor("the game screen", 5000, () -> !canvas.creditsPending && canvas.introPlayer == null);
        assertFalse(canvas.menuActive);
        Phone.waitFor("the menu label of the game screen", 3000, () -> Phone.pixel(10, 210) == 0xf0c828);
    }
}
