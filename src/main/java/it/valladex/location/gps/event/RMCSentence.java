/*
 * Parses an RMC line after its header, consuming time, status, latitude, longitude, speed, course,
 * date and magnetic variation in that order. Time and date are merged into dateTimeOfFix, status
 * sets the inherited warning flag, and an empty speed field becomes 0 instead of failing.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.StringTokenizer;

/**********************************************************************************************************************
 *
 * An RMC sentence.
 *
 **********************************************************************************************************************/
public class RMCSentence extends Sentence
  {
    public static final String HEADER = "$GPRMC";
    public String courseMadeGood, dateTimeOfFix, magneticVariation;
    private Latitude latitude = new Latitude();
    private Longitude longitude = new Longitude();
    private double groundSpeed;

    public Latitude getLatitude()
      {
        return latitude;
      }
    
    public Longitude getLongitude()
      {
        return longitude;
      }
    
    public double getGroundSpeed()
      {
        return groundSpeed;
      }
    
    public void parse (final String sentence, final StringTokenizer tokenizer)
      {
        this.sentence = sentence;
        String str = tokenizer.next(); // UTC time
        // Takes three digit pairs, so time '123519' gives '12:35:19'; a field shorter than six
        // characters throws and aborts the parse.
        dateTimeOfFix = str.substring(0, 2) + ":" + str.substring(2, 4) + ":" + str.substring(4, 6);
        // Warning is true only for status 'V'; any other status clears it.
        warning = tokenizer.next().equals(WARNING);
        latitude.parse(tokenizer.next(), tokenizer.next());
        longitude.parse(tokenizer.next(), tokenizer.next());
        final String sog = tokenizer.next();
        groundSpeed = sog.equals("") ? 0 : Double.parseDouble(sog);
        courseMadeGood = tokenizer.next();
        str = tokenizer.next(); // UTC date
        // The date's three digit pairs are appended after a slash and joined by dots, giving the
        // form 'hh:mm:ss/xx.xx.xx'.
        dateTimeOfFix += "/" + str.substring(0, 2) + "." + str.substring(2, 4) + "." + str.substring(4, 6);
        magneticVariation = tokenizer.next();
      }
  }
