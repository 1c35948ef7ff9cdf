/*
 * Connects to a Bluetooth GPS at the btspp URL given as the first argument, and prints fixes from
 * its sentences until a byte arrives on standard input. A DebugGPSListener logs every event. An
 * anonymous GPSAdapter prints connection changes and keeps the altitude of the latest GGA
 * sentence. On each RMC sentence it feeds a Coordinates to the Odometer and prints the fix with
 * the distance so far. The receiver delivers events on its own thread, so main only starts it,
 * waits and stops it.
 */
import ext.javax.microedition.location.Coordinates;

import it.valladex.location.gps.BlueToothGPSReceiver;
import it.valladex.location.gps.GenericGPSReceiver;
import it.valladex.location.gps.Logger;
import it.valladex.location.gps.event.DebugGPSListener;
import it.valladex.location.gps.event.GGASentence;
import it.valladex.location.gps.event.GPSAdapter;
import it.valladex.location.gps.event.RMCSentence;
import it.valladex.navigation.CoordinateFormat;
import it.valladex.navigation.Odometer;
import it.valladex.navigation.OdometerState;

/**
 * Receives a GPS over Bluetooth and prints each fix with an odometer, until Enter is pressed.
 *
 * Usage: GPSExample <btspp:// URL> [Logger level, e.g. 6 for FINE|FINER]
 */
public class GPSExample
  {
    public static void main (final String[] args)
      throws Exception
      {
        // The optional second argument is parsed as an int and passed unchanged to
        // Logger.setLevel; a non-numeric value ends main with NumberFormatException before
        // anything connects.
        if (args.length > 1)
          { Logger.setLevel(Integer.parseInt(args[1])); }

        final Odometer odometer = new Odometer(new OdometerState() { });
        // A missing first argument ends main here with ArrayIndexOutOfBoundsException.
        final BlueToothGPSReceiver receiver = new BlueToothGPSReceiver(args[0]);
        receiver.addListener(new DebugGPSListener());
        receiver.addListener(new GPSAdapter()
          {
            // Altitude of the most recent GGA sentence, 0 until one arrives; each RMC fix is
            // paired with it, so a fix may carry a height from an earlier sentence.
            private float altitude;

            public void receiverConnected (final GenericGPSReceiver receiver)
              { System.out.println("connected"); }

            public void receiverConnectionFailed (final GenericGPSReceiver receiver, final Throwable throwable)
              { System.out.println("connection failed: " + throwable); }

            public void receiverDisconnected (final GenericGPSReceiver receiver)
              { System.out.println("disconnected"); }

            public void ggaSentenceReceived (final GenericGPSReceiver receiver, final GGASentence sentence)
              { altitude = (float)sentence.getAltitude(); }

            public void rmcSentenceReceived (final GenericGPSReceiver receiver, final RMCSentence sentence)
              {
                // Converting through radians gives signed decimal degrees, the form both
                // Coordinates and CoordinateFormat take, where the sign chooses the hemisphere
                // letter.
                final double latitude = Math.toDegrees(sentence.getLatitude().toRadians());
                final double longitude = Math.toDegrees(sentence.getLongitude().toRadians());
                odometer.positionChanged(new Coordinates(latitude, longitude, altitude));
                System.out.println(sentence.dateTimeOfFix + "  " + CoordinateFormat.formatLatitude(latitude)
                        + "  " + CoordinateFormat.formatLongitude(longitude) + "  " + sentence.getGroundSpeed() + " kn  "
                        + String.format("%.1f m  %.1f m/s  %d s", odometer.getDistance(), odometer.getAverageSpeed(),
                                        odometer.getElapsedTime()));
              }
          });
        receiver.start();
        System.in.read();
        receiver.stop();
      }
  }
