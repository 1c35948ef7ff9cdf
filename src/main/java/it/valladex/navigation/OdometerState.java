/*
 * Holds the odometer's distance, reset time and latest position as plain fields that Odometer
 * reads and writes. store does nothing here, so the data lives only in memory unless a subclass
 * overrides it; Odometer calls it after each change.
 */
package it.valladex.navigation;

import ext.javax.microedition.location.Coordinates;

public abstract class OdometerState
  {
    protected double distance;
    protected long latestResetTime;
    protected Coordinates latestPosition;
    
    public OdometerState()
      {
        // Elapsed time counts from construction until the first reset.
        latestResetTime = System.currentTimeMillis();
      }
    
    public void setDistance (double distance)
      {
        this.distance = distance;
      }

    public double getDistance()
      {
        return distance;
      }

    public void setLatestResetTime (long latestResetTime)
      {
        this.latestResetTime = latestResetTime;
      }

    public long getLatestResetTime()
      {
        return latestResetTime;
      }

    public void setLatestPosition (Coordinates latestPosition)
      {
        this.latestPosition = latestPosition;
      }

    public Coordinates getLatestPosition()
      {
        return latestPosition;
      }

    public void store()
      {
      }
  }
