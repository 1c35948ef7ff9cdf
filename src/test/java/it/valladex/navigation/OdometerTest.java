/*
 * Walks an Odometer through fixes and a reset, using a CountingState that counts store() calls to
 * show the state is saved after each change.
 */
package it.valladex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ext.javax.microedition.location.Coordinates;

import org.junit.Test;

public class OdometerTest
  {
    private static class CountingState extends OdometerState
      {
        int stores;

        public void store()
          { stores++; }
      }

    /**
     * The sign applies to the whole sum: degrees(-37, 57, 3.7203) is -(37 + 0.95 + 0.0010334) =
     * -37.9510334.
     */
    private static double degrees (final double degrees, final double minutes, final double seconds)
      { return Math.signum(degrees) * (Math.abs(degrees) + minutes / 60 + seconds / 3600); }

    @Test
    public void addsTheWGS84DistanceBetweenFixesSinceTheLatestReset()
      {
        final CountingState state = new CountingState();
        // A reset time ten seconds back makes the elapsed time 10 s, as long as the test runs
        // quickly.
        state.setLatestResetTime(System.currentTimeMillis() - 10000);
        final Odometer odometer = new Odometer(state);
        final Coordinates flindersPeak = new Coordinates(degrees(-37, 57, 3.72030), degrees(144, 25, 29.52440), 0);
        final Coordinates buninyong = new Coordinates(degrees(-37, 39, 10.15610), degrees(143, 55, 35.38390), 0);

        odometer.positionChanged(flindersPeak);
        assertEquals(0, odometer.getDistance(), 0);
        assertEquals(1, state.stores);

        odometer.positionChanged(buninyong);
        // The first fix added nothing, so this is the whole WGS84 distance between the two points.
        assertEquals(54972.271, odometer.getDistance(), 0.001);
        assertEquals(10, odometer.getElapsedTime());
        assertEquals(54972.271 / 10, odometer.getAverageSpeed(), 0.001);
        assertEquals(2, state.stores);

        odometer.positionChanged(buninyong);
        assertEquals(54972.271, odometer.getDistance(), 0.001);

        odometer.reset();
        assertEquals(0, odometer.getDistance(), 0);
        assertNull(state.getLatestPosition());
        assertEquals(0, odometer.getElapsedTime());
        // stores rose from 2 to 4, so the repeated fix and the reset account for two more saves.
        assertEquals(4, state.stores);
      }
  }
