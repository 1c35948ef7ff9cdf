/*
 * Works like Latitude but with three degree digits: '01131.000','E' gives degrees 11 and minutes
 * 31.0, so toRadians() returns +radians(11.5167) ≈ 0.2010; any letter but 'E' gives a negative
 * value.
 */
package it.valladex.location.gps.event;

public class Longitude
  {
    private char direction = 'W';
    private int degrees;
    private double minutes;
    
    public double toRadians()
      { return (direction == 'E' ? +1 : -1) * Math.toRadians(degrees + minutes/60); }
    
    public void parse (final String str, final String dir)
      {
        degrees = Integer.parseInt(str.substring(0, 3));
        minutes = Double.parseDouble(str.substring(3));
        direction = dir.toUpperCase().charAt(0);
      }
    
    public String toString()
      { return direction + " " + degrees + "\u00B0" + minutes + "'"; }
  }
