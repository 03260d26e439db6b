import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 13: the frame rate, averaged over 20 ticks, and the timeline's delay drawn from it. */
public class FpsCounterTest
{
    @Test
    public void twentyTicksGiveTheAverageAndTheDelay() throws Exception
    {
        FpsCounter counter = new FpsCounter();
        for (int tick = 1; tick < 20; tick++) {
            counter.tick();
            Thread.sleep(210);
        }
        assertEquals("no delay before the buffer is full", 0, counter.delay);
        counter.tick();
        // Ticks 2 to 19 measured 4 frames a second, tick 1 nothing: (17 * 4) / 19 + 1 = 4.
        assertEquals((19 - 4) * 3200, counter.delay);
    }

    @Test
    public void ticksWithinOneMillisecondKeepCounting()
    {
        FpsCounter counter = new FpsCounter();
        // A thousand ticks in a row: many fall within the same millisecond as the one before.
        for (int tick = 0; tick < 1000; tick++) {
            counter.tick();
        }
    }
}
