/*
 * Checks the menu's key handling through the emulator's key path. LEFT_SOFT opens the menu and
 * acts as FIRE once inside it. UP and DOWN move the selection and wrap over the five main rows;
 * FIRE enters a sub-screen; RIGHT_SOFT goes back one screen or closes the menu. After each UP or
 * DOWN that moves the panel to a new row, the test waits for MenuScreen.selection to reach that
 * row. A second test shows that the menu will not open while a track plays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: F1 opens the menu, Up and Down move its panel, Enter acts, F2 goes back or closes it. */
public class MenuTest
{
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
    }

    @Test
    public void keysOpenMoveActGoBackAndClose() throws Exception
    {
        // With the menu closed, FIRE must not open it.
        Phone.key(Phone.FIRE);
        assertFalse("Enter alone opens nothing", canvas.menuActive);
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(canvas.menuActive);
        assertEquals(0, MenuScreen.screen);
        assertEquals(0, MenuScreen.selection);

        Phone.key(Phone.DOWN);
        Phone.waitForRow(1);
        Phone.key(Phone.UP);
        Phone.waitForRow(0);
        Phone.key(Phone.UP);
        // The main screen has five rows, 0 to 4.
        assertEquals("up from the top wraps to the bottom", 4, MenuScreen.selection);
        Phone.key(Phone.DOWN);
        assertEquals("down from the bottom wraps to the top", 0, MenuScreen.selection);

        Phone.key(Phone.DOWN);
        Phone.waitForRow(1);
        Phone.key(Phone.FIRE);
        assertEquals("Down then Enter opens the shop", 1, MenuScreen.screen);
        // In the shop, FIRE acts on row 0; RIGHT_SOFT returns to screen 0 with the menu still
        // open, and a second RIGHT_SOFT closes it.
        Phone.key(Phone.FIRE);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals("Enter then F2 goes back", 0, MenuScreen.screen);
        assertTrue(canvas.menuActive);
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(canvas.menuActive);

        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.waitForRow(1);
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("F1 in the menu acts as Enter", 1, MenuScreen.screen);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(canvas.menuActive);
    }

    @Test
    public void theMenuStaysShutWhileATrackPlays() throws Exception
    {
        // The loop is held while the track plays and is restarted in finally; the menu opened at
        // the end is closed after that.
        Phone.pauseLoop(true);
        try {
            canvas.sound.playTrack(0, canvas.scenes.cdPlayerBoughtSeq);
            Phone.key(Phone.LEFT_SOFT);
            assertFalse(canvas.menuActive);
            canvas.sound.stopTrack();
            Phone.key(Phone.LEFT_SOFT);
            assertTrue(canvas.menuActive);
        } finally {
            Phone.pauseLoop(false);
        }
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(canvas.menuActive);
    }
}
