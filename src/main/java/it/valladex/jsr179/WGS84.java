/*
 * Computes the distance between two points by Vincenty's inverse method. It takes reduced
 * latitudes, then iterates the longitude on the auxiliary sphere, lambda, until a pass changes it
 * by no more than 1e-12 rad. It then applies the series corrections A and B for the ellipsoid's
 * shape.
 */
package it.valladex.jsr179;

/**
 * Geodesy on the WGS84 ellipsoid.
 */
public class WGS84
  {
    private static final double SEMI_MAJOR_AXIS = 6378137;
    private static final double FLATTENING = 1 / 298.257223563;

    /**
     * The distance in metres between two points given in degrees, by Vincenty's inverse formula on
     * the ellipsoid raised by altitude metres. Two equal points give 0.
     */
    public static double distance (final double lat1, final double lon1, final double lat2, final double lon2,
                                   final double altitude)
      {
        final double a = SEMI_MAJOR_AXIS + altitude;
        final double b = SEMI_MAJOR_AXIS * (1 - FLATTENING) + altitude;
        // Raising both axes by the same altitude lowers the flattening slightly; at altitude 0
        // this gives back FLATTENING.
        final double f = (a - b) / a;
        final double l = Math.toRadians(lon2 - lon1);
        final double u1 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat1)));
        final double u2 = Math.atan((1 - f) * Math.tan(Math.toRadians(lat2)));
        final double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1);
        final double sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = l, previousLambda;
        double sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
        // At most 100 passes are made; when lambda does not settle, as can happen for nearly
        // antipodal points, the values from the last pass are used.
        int iterations = 100;

        do
          {
            final double sinLambda = Math.sin(lambda), cosLambda = Math.cos(lambda);
            final double x = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda) + x * x);

            // Coincident points give sinSigma 0; returning here also keeps the division by
            // sinSigma below from running.
            if (sinSigma == 0)
              { return 0; }

            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            final double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            // On the equator cosSqAlpha is 0.
            cos2SigmaM = (cosSqAlpha == 0) ? 0 : cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha;
            final double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            previousLambda = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
          }
        while ((Math.abs(lambda - previousLambda) > 1e-12) && (--iterations > 0));

        // uSq weighs the ellipsoid's second eccentricity by the geodesic's direction, and bigA and
        // bigB are series in it. The result scales the corrected arc, sigma minus deltaSigma, by
        // the semi-minor axis b. OdometerTest expects 54972.271 m from this for its two points at
        // altitude 0.
        final double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        final double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        final double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        final double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        return b * bigA * (sigma - deltaSigma);
      }
  }
