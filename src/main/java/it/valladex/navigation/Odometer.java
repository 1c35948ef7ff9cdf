/*
 * Tracks the distance travelled across position updates and keeps its data in a shared
 * OdometerState, calling store after every change. positionChanged adds the WGS84 distance from
 * the stored fix to the new one, then copies the new fix into the state. Elapsed time is counted
 * in whole seconds from the state's reset time, and average speed is distance divided by it.
 */
package it.valladex.navigation;

import ext.javax.microedition.location.Coordinates;

import it.valladex.jsr179.WGS84;

public class Odometer
  {
    private OdometerState state;
    /**
     * Not kept in the state, so it stays 0 until an update arrives that has a stored fix.
     */
    private double averageSpeed;
    private int elapsedTime;

    public Odometer (OdometerState state)
      {
        this.state = state;
      }
    
    public double getDistance()
      {
        return state.getDistance();
      }
    
    public double getAverageSpeed()
      {
        return averageSpeed;
      }
    
    public int getElapsedTime()
      {
        computeElapsedTime();
        return elapsedTime;
      }
    
    public void reset()
      {
        state.setDistance(0);
        // A null position makes the next update only a starting point, with no distance added.
        state.setLatestPosition(null);
        state.setLatestResetTime(System.currentTimeMillis());
        state.store();
        averageSpeed = 0;
        elapsedTime = 0;
      }
    
    public void positionChanged (Coordinates currentPosition)
      {
        computeElapsedTime();
        Coordinates latestPosition = state.getLatestPosition();
        
        if (latestPosition != null)
          {
            double distance = state.getDistance();
            distance += WGS84.distance(
                    latestPosition.getLatitude(), latestPosition.getLongitude(), 
                    currentPosition.getLatitude(), currentPosition.getLongitude(), currentPosition.getAltitude());
            state.setDistance(distance);
            // Int seconds promote to double; under one second it is 0, giving Infinity, or NaN
            // when the distance is also 0.
            averageSpeed =  distance / elapsedTime;
          }

        if (latestPosition == null)
          {
            // The first fix gets its own object, so the state never holds the caller's
            // Coordinates.
            latestPosition = new Coordinates (0, 0, 0);
          }
        
        latestPosition.setLatitude(currentPosition.getLatitude());
        latestPosition.setLongitude(currentPosition.getLongitude());
        latestPosition.setAltitude(currentPosition.getAltitude());
        state.setLatestPosition(latestPosition);
        state.store();
      }

      // Seconds elapsed since the latest reset.
      private void computeElapsedTime()
        {
          elapsedTime = (int)((System.currentTimeMillis() - state.getLatestResetTime()) / 1000);
        }
}
