/*
 * Checks CoordinateFormat's degree-minute-second strings, especially the carries needed when
 * rounded seconds reach 60.
 */
package it.valladex.navigation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordinateFormatTest
  {
    @Test
    public void hemisphereLetterComesFromTheSign()
      {
        assertEquals("N 48\u00B0 07' 02.280\"", CoordinateFormat.formatLatitude(48.1173));
        assertEquals("S 48\u00B0 07' 02.280\"", CoordinateFormat.formatLatitude(-48.1173));
        // Negative zero still gives N, and zero degrees keeps no padding, while minutes and
        // seconds are padded to two digits.
        assertEquals("N 0\u00B0 00' 00.000\"", CoordinateFormat.formatLatitude(-0.0));
        assertEquals("E 11\u00B0 31' 00.000\"", CoordinateFormat.formatLongitude(11.516666666));
        assertEquals("W 11\u00B0 31' 00.000\"", CoordinateFormat.formatLongitude(-11.516666666));
      }

    @Test
    public void roundingCarriesIntoMinutesAndDegrees()
      {
        // 0.9999999° is 59' 59.99964", which rounds to 60.000" and must carry through 60' into
        // 11°.
        assertEquals("N 11\u00B0 00' 00.000\"", CoordinateFormat.formatLatitude(10.9999999));
      }

    @Test
    public void aWholeMinuteIsNotPrintedAsSixtySeconds()
      {
        // 0.2° is exactly 12', but double arithmetic can leave 11' 59.999...", which must still
        // print as 12' 00.000".
        assertEquals("N 1\u00B0 12' 00.000\"", CoordinateFormat.formatLatitude(1.2));
      }

    @Test
    public void fractionRoundingUpCarriesIntoTheSeconds()
      {
        assertEquals("W 179\u00B0 06' 18.000\"", CoordinateFormat.formatLongitude(-179.105));
      }
  }
