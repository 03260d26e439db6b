import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Job 14: applyAlpha makes one colour transparent, one opaque, and the rest as alpha says. */
public class PixelAlphaTest
{
    @Test
    public void alphaColourClearSolidColourOpaqueOthersGivenAlpha()
    {
        int[] rgb = { 0xff00ff00, 0x00ff0000, 0x12102030, 0x00000000 };
        PixelAlpha.applyAlpha(rgb, 128, 0x00ff00, 0xff0000);
        assertArrayEquals(new int[] { 0x0000ff00, 0xffff0000, 0x80102030, 0x80000000 }, rgb);

        int[] none = { 0x7f102030 };
        PixelAlpha.applyAlpha(none, -5, 0x00ff00, 0xff0000);
        assertArrayEquals("no alpha above 0 gives 0", new int[] { 0x00102030 }, none);
    }
}
