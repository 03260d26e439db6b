/*
 * Checks the shop against the shared BearCanvas by pressing keys through Phone: shopRow opens main
 * row 1, optionally the "continue" screen 5, and walks down to a row, and buy sets the score,
 * fires and checks the points, the closed menu, the started scene sequence and the shown layer.
 * One canvas is started before both tests and both change it, so the second test resets the items
 * it relies on before it begins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 6: the shop (main row 1) sells its items in chain order for points. */
public class ShopTest
{
    /**
     * Shared by both tests and set once in start(), so purchases made in one test remain on it for
     * the other.
     */
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
        Phone.menuRow(0);
        Phone.key(Phone.FIRE);
    }

    /** Opens the shop and leaves its panel on the row; screen 5 is the one behind "continue". */
    static void shopRow(int screen, int row) throws Exception
    {
        Phone.menuRow(1);
        Phone.key(Phone.FIRE);
        // The "continue" entry sits above row 0, so one UP from the first row and FIRE reach
        // screen 5.
        if (screen == 5) {
            Phone.key(Phone.UP);
            Phone.key(Phone.FIRE);
        }
        // Confirms the screen before moving, so a refused "continue" fails here rather than at a
        // wrong row.
        assertEquals(screen, MenuScreen.screen);
        for (int i = 0; i < row; i++) {
            Phone.key(Phone.DOWN);
            // Waits for the selection to reach the new row before the next key, so no DOWN press
            // is lost.
            Phone.waitForRow(i + 1);
        }
    }

    static void buy(int screen, int row, int points, int[] sequence) throws Exception
    {
        // Leaves exactly 5 after a sale of `points`, so the check below proves the price was taken
        // exactly: glasses at 10 start from 15 and end at 5.
        canvas.score = points + 5;
        shopRow(screen, row);
        Phone.key(Phone.FIRE);
        assertEquals("points taken", 5, canvas.score);
        assertFalse("the menu closes", canvas.menuActive);
        if (sequence != null) {
            assertSame(sequence, canvas.sceneSequence);
        }
        // Screen 1 rows map to layers 0 to 3 and screen 5 rows to layers row + 5, so the pop CD at
        // screen 5 row 0 is layer 5.
        assertTrue("the item shown", canvas.menu.getLayerAt(screen == 5 ? row + 5 : row).isVisible());
    }

    @Test
    public void itemsAreSoldInChainOrder() throws Exception
    {
        StateTable s = canvas.scenes;
        // Each purchase follows the one it depends on: the four screen 1 items at 10 to 40 points,
        // then the five CDs at 10 to 50 once the CD player is owned.
        buy(1, 0, 10, s.glassesBoughtSeq);
        assertTrue(canvas.hasGlasses);
        buy(1, 1, 20, s.balalaikaSeq);
        assertTrue(canvas.hasBalalaika);
        buy(1, 2, 30, s.kimonoSeq);
        assertTrue(canvas.hasKimono);
        buy(1, 3, 40, s.cdPlayerBoughtSeq);
        assertTrue(canvas.hasCdPlayer);
        buy(5, 0, 10, s.cdPopSeq);
        assertTrue(canvas.hasCdPop);
        buy(5, 1, 20, s.cdTwistSeq);
        assertTrue(canvas.hasCdTwist);
        buy(5, 2, 30, s.cdHiphopSeq);
        assertTrue(canvas.hasCdHiphop);
        buy(5, 3, 40, s.cdJacksonSeq);
        assertTrue(canvas.hasCdJackson);
        buy(5, 4, 50, s.cdBestSeq);
        assertTrue(canvas.hasCdBest);
    }

    @Test
    public void noSaleWithoutThePointsOrThePreviousItem() throws Exception
    {
        canvas.hasGlasses = false;
        canvas.hasBalalaika = false;
        canvas.hasCdPlayer = false;
        // Five points is below the glasses' price of 10, so the first FIRE must refuse the sale.
        canvas.score = 5;
        shopRow(1, 0);
        Phone.key(Phone.FIRE);
        assertFalse("short of points", canvas.hasGlasses);
        assertEquals(5, canvas.score);
        // A refused sale keeps the menu open, whereas buy expects a sale to close it.
        assertTrue(canvas.menuActive);

        // Ninety points covers the balalaika, so its refusal can only come from the missing
        // glasses.
        canvas.score = 90;
        Phone.key(Phone.DOWN);
        Phone.waitForRow(1);
        Phone.key(Phone.FIRE);
        assertFalse("no glasses, no balalaika", canvas.hasBalalaika);
        assertEquals(90, canvas.score);

        Phone.key(Phone.UP);
        Phone.waitForRow(0);
        Phone.key(Phone.UP);
        // Without the CD player, FIRE on "continue" leaves the shop on screen 1.
        Phone.key(Phone.FIRE);
        assertEquals("continue only after the CD player", 1, MenuScreen.screen);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
    }
}
