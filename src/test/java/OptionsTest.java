/*
 * Walks the options screen (main row 2) with real keys. Row 0 toggles soundOn and row 1 toggles
 * showFps. Row 2 shows the credits card, and its fifteenth press turns on test mode, which sets
 * feedInterval to 600000 and opens rows 3 and 4. Row 3 sets the score to 90; row 4 resets progress
 * while leaving sound on. optionsRow opens the screen and moves to a row, waiting for each step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 7: the options screen (main row 2): sound, the FPS text, the credits card and test mode. */
public class OptionsTest
{
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
    }

    /**
     * Opens the options screen from the menu and moves the panel down to the given row.
     */
    static void optionsRow(int row) throws Exception
    {
        Phone.menuRow(2);
        Phone.key(Phone.FIRE);
        assertEquals(2, MenuScreen.screen);
        for (int i = 0; i < row; i++) {
            Phone.key(Phone.DOWN);
            Phone.waitForRow(i + 1);
        }
    }

    @Test
    public void soundFpsCreditsAndTestMode() throws Exception
    {
        optionsRow(0);
        Phone.key(Phone.FIRE);
        assertFalse(canvas.soundOn);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.soundOn);

        Phone.key(Phone.DOWN);
        Phone.waitForRow(1);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.showFps);
        Phone.key(Phone.FIRE);
        assertFalse(canvas.showFps);

        Phone.key(Phone.DOWN);
        Phone.waitForRow(2);
        // Fifteen visits to the credits: testMode is false before each press and turns true only
        // after the fifteenth.
        for (int press = 1; press <= 15; press++) {
            assertFalse(canvas.menu.testMode);
            Phone.key(Phone.FIRE);
            assertTrue("the credits card", canvas.titleCardPending);
            assertFalse(canvas.menuActive);
            Phone.key(Phone.FIRE);
            assertTrue("back to the menu", canvas.menuActive);
        }
        assertTrue(canvas.menu.testMode);
        assertEquals(600000, canvas.feedInterval);
        // Test mode draws white text inside x 20 to 155, y 56 to 66, above the panel; the wait
        // looks for any pure white pixel there.
        Phone.waitFor("the test-mode text above the panel", 3000, () -> {
            for (int x = 20; x < 156; x++) {
                for (int y = 56; y < 67; y++) {
                    if (Phone.pixel(x, y) == 0xffffff) {
                        return true;
                    }
                }
            }
            return false;
        });

        Phone.key(Phone.DOWN);
        Phone.waitForRow(3);
        Phone.key(Phone.FIRE);
        assertEquals(90, canvas.score);

        canvas.hasBeer = true;
        canvas.hasGlasses = true;
        canvas.showFps = true;
        Phone.key(Phone.DOWN);
        Phone.waitForRow(4);
        Phone.key(Phone.FIRE);
        // After the reset, the score, the flags and showFps are cleared, while soundOn stays true.
        assertEquals("all progress reset", 0, canvas.score);
        assertFalse(canvas.hasBeer);
        assertFalse(canvas.hasGlasses);
        assertFalse(canvas.showFps);
        assertTrue(canvas.soundOn);
        // The first RIGHT_SOFT goes back to the main screen, the second closes the menu.
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
    }

    @Test
    public void onlyThreeRowsUntilTestMode() throws Exception
    {
        // canvas.testMode is saved, cleared and then restored: without test mode the options
        // screen wraps after row 2.
        boolean testMode = canvas.testMode;
        canvas.testMode = false;
        optionsRow(2);
        Phone.key(Phone.DOWN);
        assertEquals("past the third row back to the first", 0, MenuScreen.selection);
        Phone.key(Phone.UP);
        assertEquals(2, MenuScreen.selection);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        canvas.testMode = testMode;
    }
}
