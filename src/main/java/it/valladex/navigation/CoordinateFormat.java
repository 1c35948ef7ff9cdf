package it.valladex.navigation;

import it.valladex.jsr179.AuxMath;

/**
 * The <code>CoordinateFormat</code> class contains coordinate formatting
 * utilities for WGS84 coordinate system.
 *
 */
public class CoordinateFormat {

    /**
     * Steps per degree: 1000 * 60 * 60 = 3,600,000, so positions are resolved to thousandths of an
     * arc second.
     */
    private static final int RESOLUTION = (int)1e3*60*60;    
    private static final char NORTH = 'N';
    private static final char SOUTH = 'S';
    private static final char WEST = 'W';
    private static final char EAST = 'E';
    
    /**
     * Creates a String representing the given latitude 
     * in WGS84 degrees-minutes-seconds format.
     *
     * @param  lat latitude in WGS84 degrees
     * @return string representation of the latitude
     */
    public static String formatLatitude(double lat) {
        return format(lat, NORTH, SOUTH);
    }

    /**
     * Creates a String representing the given longitude 
     * in WGS84 degrees-minutes-seconds format.
     *
     * @param  lon longitude in WGS84 degrees
     * @return string representation of the longitude
     */    
    public static String formatLongitude(double lon) {
        return format(lon, EAST, WEST);
    }
    
    private static String format(double v, char positivePrefix, char negativePrefix) {
        StringBuffer sb = new StringBuffer();
        
        // The hemisphere letter is chosen from the sign before abs() drops it. Zero, including
        // -0.0, gets the positive letter.
        sb.append(v>=0?positivePrefix:negativePrefix).append(" ");
        v = Math.abs(v);
        
        // Rounding happens before the value is split, so a carry rolls into minutes and degrees.
        // For example, 10.9999999 becomes 11.0 and prints 11° 00' 00.000" rather than 60 seconds.
        // The whole number of steps is split, so a whole minute never comes out just below itself.
        final long steps = AuxMath.round(v * RESOLUTION);
        int intV = (int)(steps / RESOLUTION);
        sb.append(intV).append((char)0x00b0).append(' ');
        
        intV = (int)(steps % RESOLUTION / (RESOLUTION / 60));
        sb.append(pad2(intV)).append("\' ");
        
        v = steps % (RESOLUTION / 60) / 1e3;
        sb.append(formatSeconds(v)).append('\"');
                
        return sb.toString();
    }
    
    private static String pad2(int v) {
        return v>=10 ? Integer.toString(v) : (new StringBuffer("0").append(Integer.toString(v)).toString());
    }

    private static String pad3(int v) {
        return v>=100 ? Integer.toString(v) : v>=10 
            ? (new StringBuffer("0").append(Integer.toString(v)).toString()) 
            : (new StringBuffer("00").append(Integer.toString(v)).toString());
    }

    private static String formatSeconds(double v) {
        StringBuffer sb = new StringBuffer();
        sb.append(pad2((int)(v)));
        v = v-(int)v;
        // The fractional second is shown as three digits, matching RESOLUTION.
        int intV = (int)AuxMath.round(1e3 * v);
        sb.append('.').append(pad3(intV));
        
        return sb.toString();
    }    
}
