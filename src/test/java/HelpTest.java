import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: the help screen (main row 3) shows the rules until a key is pressed. */
public class HelpTest
{
    @Test
    public void helpShowsTheRulesUntilAKey() throws Exception
    {
        BearCanvas canvas = Phone.startGame();
        Phone.menuRow(3);
        Phone.key(Phone.FIRE);
        assertTrue(canvas.introTextPending);
        assertFalse(canvas.menuActive);
        Phone.waitFor("the rules on black", 3000, () -> Phone.pixel(2, 2) == 0 && Phone.pixel(10, 210) == 0);
        Phone.key(Phone.FIRE);
        assertFalse(canvas.introTextPending);
        assertTrue("back to the menu", canvas.menuActive);
    }
}
