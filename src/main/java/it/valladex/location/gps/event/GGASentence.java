/*
 * Parses a GGA line after its header: it skips time, fills latitude and longitude, stores fix
 * quality and satellite count, skips dilution, parses altitude and keeps geoidal separation and
 * its unit as text. Fields are consumed strictly in that order from the tokenizer the receiver
 * passes in.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.StringTokenizer;

/**********************************************************************************************************************
 *
 * A GGA sentence.
 *
 **********************************************************************************************************************/
public class GGASentence extends Sentence
  {
    public static final String HEADER = "$GPGGA";
    public Latitude latitude = new Latitude();
    public Longitude longitude = new Longitude();
    private double altitude;
    public String geoidalSeparation;
    public String geoidalSeparationUnit;
    public String quality;
    public int satelliteCount;
    
    public double getAltitude()
      {
        return altitude;
      }
    
    public void parse (final String sentence, final StringTokenizer tokenizer)
      {
        this.sentence = sentence;
        tokenizer.next(); // UTC time
        latitude.parse(tokenizer.next(), tokenizer.next());
        longitude.parse(tokenizer.next(), tokenizer.next());
        quality = tokenizer.next();
        // An empty or non-numeric count throws NumberFormatException, leaving the earlier fields
        // already updated from this line.
        satelliteCount = Integer.parseInt(tokenizer.next());
        tokenizer.next(); // horizontal dilution of precision
        altitude = Double.parseDouble(tokenizer.next());
        final String altitudeUnit = tokenizer.next();

        // A unit other than 'm' is reported on standard error, but altitude is kept as parsed
        // without conversion.
        if (!altitudeUnit.equalsIgnoreCase("m"))
          { System.err.println("ALTITUDE UNIT " + altitudeUnit); }
        
        geoidalSeparation = tokenizer.next();
        geoidalSeparationUnit = tokenizer.next();
      }
  }
