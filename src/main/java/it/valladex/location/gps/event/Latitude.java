/*
 * Holds a latitude as degrees, decimal minutes and a hemisphere letter, parsed from
 * two-digit-degree 'ddmm.mmm' text. For '4807.038','N', degrees 48 and minutes 7.038 give
 * toRadians() = +radians(48.1173) ≈ 0.8398; any letter but 'N' negates the result.
 */
package it.valladex.location.gps.event;

public class Latitude
  {
    private char direction = 'N';
    private int degrees;
    private double minutes;
    
    public double toRadians()
      {
        return (direction == 'N' ? +1 : -1) * Math.toRadians(degrees + minutes/60);
      }
    
    public void parse (final String str, final String dir)
      {
        degrees = Integer.parseInt(str.substring(0, 2));
        minutes = Double.parseDouble(str.substring(2));
        direction = dir.toUpperCase().charAt(0);
      }
    
    public String toString()
      { return direction + " " + degrees + "\u00B0" + minutes + "'"; }
  }
