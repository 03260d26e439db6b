/*
 * Drives the three background events of a running game, the gull flight, the plane flyby and the
 * snowfall, and checks that they come in the order 0, 1, 2 with idle gaps between them. The snow
 * layer's flake motion is then tested on its own. The first test waits for each event and holds
 * the frame loop while it pushes that event to its end: it moves the gull to late waypoints, puts
 * the plane at depth 1020, or drops the flakes low. It then restarts the loop and waits for
 * cycleReady with no event flag set. Both tests share one canvas, started once in start().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.game.Layer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 3: the gull, the plane and the snowfall come by in turn, one every sceneDuration. */
public class EventsTest
{
    static BearCanvas canvas;

    @BeforeClass
    public static void start() throws Exception
    {
        canvas = Phone.startGame();
    }

    static int event()
    {
        // Turns the three event flags into one code: 0 gull, 1 plane, 2 snow, -1 none; gullFlight
        // is checked first, so if two flags were set the earlier one wins.
        return canvas.gullFlight ? 0 : canvas.flyby ? 1 : canvas.snowing ? 2 : -1;
    }

    @Test
    public void gullPlaneAndSnowComeInTurn() throws Exception
    {
        Phone.waitFor("the first event", 3000, () -> event() >= 0);
        int previous = -1;
        for (int n = 0; n < 4; n++) {
            int event = event();
            // While an event runs, cycleReady must be false; the end-of-event wait below relies on
            // it turning true.
            assertFalse(canvas.cycleReady);
            if (previous >= 0) {
                // Each event must follow the one before it modulo 3; for example, a previous 2
                // (snow) must be followed by 0 (gull).
                assertEquals((previous + 1) % 3, event);
            }
            // The frame loop is held while fields are changed, so no frame runs on a half-changed
            // state.
            Phone.pauseLoop(true);
            if (event == 0) {
                // The owner is null because waypointIndex and waypointTicks are static fields of
                // BearCanvas; late values push the gull's flight towards its end.
                Phone.set(BearCanvas.class, null, "waypointIndex", 20);
                Phone.set(BearCanvas.class, null, "waypointTicks", 60);
            } else if (event == 1) {
                Phone.set(canvas, "planeZ", 1020);
            } else {
                // Zero snow time left and every flake at y 220 let the snowfall end; the wait
                // below then expects snowScreen to be null.
                canvas.snowDuration = 0;
                for (int i = 0; i < canvas.snowScreen.getSize(); i++) {
                    Layer flake = canvas.snowScreen.getLayerAt(i);
                    flake.setPosition(flake.getX(), 220);
                }
            }
            Phone.pauseLoop(false);
            // An event has ended only once cycleReady is set and no event flag remains set.
            Phone.waitFor("the end of event " + event, 5000, () -> canvas.cycleReady && event() < 0);
            if (event == 2) {
                assertNull(canvas.snowScreen);
            }
            // A long snowDuration again, so the next snowfall does not end as soon as it starts.
            canvas.snowDuration = 50000;
            // Only the first round checks the idle gap: 1.5 s after the event with the starting
            // sceneDuration, nothing has begun. A sceneDuration of 1000 then keeps the later gaps
            // short.
            if (n == 0) {
                Thread.sleep(1500);
                assertEquals("nothing before sceneDuration", -1, event());
                canvas.sceneDuration = 1000;
            }
            Phone.waitFor("the next event", 3000, () -> event() >= 0);
            previous = event;
        }
    }

    @Test
    public void flakesFallDriftAndWrapUntilTheEndingLetsThemOut() throws Exception
    {
        // The frame loop is held throughout, so only the calls below move the flakes.
        Phone.pauseLoop(true);
        try {
            canvas.snowDone = false;
            // With snowDone false, flakes that pass the bottom wrap to the top instead of being
            // removed.
            SnowScreen snow = new SnowScreen(canvas);
            Layer flake = snow.getLayerAt(0);
            assertEquals(20, flake.getX());
            assertEquals(-200, flake.getY());
            for (int i = 0; i < 4; i++) {
                snow.updateFlakes();
            }
            // After four updates x has gone from 20 to 21 and y from -200 to -196: one pixel down
            // per update, one sideways every fourth update.
            assertEquals("one sideways step every fourth", 21, flake.getX());
            assertEquals(-196, flake.getY());
            for (int i = 4; i < 64; i++) {
                snow.updateFlakes();
            }
            // 64 updates give 16 sideways steps: 15 to the right and one back after the turn, so
            // 20 + 15 - 1 = 34.
            assertEquals("the sway turns after 15 steps", 34, flake.getX());

            // A flake at y 225 is taken by the next update to y -5, with x unchanged.
            flake.setPosition(50, 225);
            snow.updateFlakes();
            assertEquals("wrapped to the top", -5, flake.getY());
            assertEquals(50, flake.getX());

            // With snowDone set, flakes past the bottom are removed instead of wrapped.
            // resetPending stays false while any flake remains and is set by the update that
            // follows the last removal.
            canvas.snowDone = true;
            for (int i = 0; i < snow.getSize(); i++) {
                snow.getLayerAt(i).setPosition(0, 225);
            }
            while (snow.getSize() > 0) {
                assertFalse(canvas.resetPending);
                snow.updateFlakes();
            }
            snow.updateFlakes();
            assertTrue(canvas.resetPending);
        } finally {
            // Restored in finally, so a failed assertion does not leave the loop held or the flags
            // set for the next test.
            canvas.resetPending = false;
            canvas.snowDone = false;
            Phone.pauseLoop(false);
        }
    }
}
