/*
 * Holds one position as plain mutable fields. The constructor and setters store values as given,
 * with no range check or wrapping, so callers such as the example and Odometer must supply signed
 * decimal degrees and metres themselves.
 */
package ext.javax.microedition.location;

/**
 * A position: latitude and longitude in degrees, altitude in metres.
 */
public class Coordinates
  {
    private double latitude;
    private double longitude;
    private float altitude;

    public Coordinates (double latitude, double longitude, float altitude)
      {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
      }

    public double getLatitude()
      {
        return latitude;
      }

    public void setLatitude (double latitude)
      {
        this.latitude = latitude;
      }

    public double getLongitude()
      {
        return longitude;
      }

    public void setLongitude (double longitude)
      {
        this.longitude = longitude;
      }

    public float getAltitude()
      {
        return altitude;
      }

    public void setAltitude (float altitude)
      {
        this.altitude = altitude;
      }
  }
