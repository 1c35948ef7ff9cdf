/*
 * Drives BlueToothGPSReceiver end to end against GPSDevice instances running on BlueCove's
 * emulated Bluetooth stack. Each test starts a device with lines and a pause, then connects a
 * receiver to the URL the device publishes. It reads the listener callbacks back as strings from
 * RecordingListener's queue. The tests cover line skipping, reconnection at end of stream,
 * stopping a silent link, retrying failed connections and logging levels.
 */
package it.valladex.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.valladex.location.gps.event.DebugGPSListener;
import it.valladex.location.gps.event.GGASentence;
import it.valladex.location.gps.event.GPSListener;
import it.valladex.location.gps.event.GSASentence;
import it.valladex.location.gps.event.GSVSentence;
import it.valladex.location.gps.event.RMCSentence;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GPSDevice;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

public class BlueToothGPSReceiverTest
  {
    private static final String RMC = "$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*6A";
    private static final String GGA = "$GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47";
    private static final String GSV = "$GPGSV,2,1,08,01,40,083,46,02,17,308,41,12,07,344,39,14,22,228,45*75";
    private static final String GSA = "$GPGSA,A,3,04,05,,09,12,,,24,,,,,2.5,1.3,2.1*39";
    /**
     * Like RMC but later, with status V, southern and western hemispheres and an empty speed
     * field, which the receiver reports as 0.0.
     */
    private static final String RMC_NO_SPEED = "$GPRMC,123521,V,4807.038,S,01131.000,W,,084.4,230394,003.1,W*6A";

    /** Records each event as a line of text, copying the values out of the reused sentences. */
    private static class RecordingListener implements GPSListener
      {
        /**
         * The queue is thread-safe because callbacks come from the receiver's thread while next()
         * polls from the test thread.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();

        public void receiverConnected (final GenericGPSReceiver receiver)
          { events.add("connected"); }

        public void receiverConnectionFailed (final GenericGPSReceiver receiver, final Throwable throwable)
          { events.add("failed"); }

        public void receiverDisconnected (final GenericGPSReceiver receiver)
          { events.add("disconnected"); }

        public void rmcSentenceReceived (final GenericGPSReceiver receiver, final RMCSentence sentence)
          {
            events.add("RMC " + sentence.dateTimeOfFix + " " + sentence.getLatitude() + " " + sentence.getLongitude()
                    + " " + sentence.getGroundSpeed() + " " + sentence.courseMadeGood + " " + sentence.magneticVariation);
          }

        public void ggaSentenceReceived (final GenericGPSReceiver receiver, final GGASentence sentence)
          { events.add("GGA " + sentence.getAltitude() + " " + sentence.satelliteCount + " " + sentence.quality); }

        /**
         * GSV and GSA events are compared with the raw constants, so getAsString must return the
         * line as sent, without the CR LF the device appends.
         */
        public void gsvSentenceReceived (final GenericGPSReceiver receiver, final GSVSentence sentence)
          { events.add(sentence.getAsString()); }

        public void gsaSentenceReceived (final GenericGPSReceiver receiver, final GSASentence sentence)
          { events.add(sentence.getAsString()); }

        String next()
          throws InterruptedException
          {
            // Waiting at most 10 seconds turns a missing event into a clear assertion failure well
            // inside each test's 30-second timeout.
            final String event = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no event in time", event);
            return event;
          }
      }

    @BeforeClass
    public static void startEmulator()
      throws Exception
      {
        // The emulator server is started once for the class; each device then runs on a further
        // emulated stack in startDevice, so receiver and device are separate emulated devices.
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        // The receiver's own thread has no stack of its own: it uses this one.
        BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
      }

    /**
     * getConnectionURL blocks until the device's run() has opened its service, so the returned URL
     * can be connected to at once; pause is the milliseconds the device waits after each line.
     */
    private static String startDevice (final long pause, final String ... lines)
      throws Exception
      {
        final GPSDevice device = new GPSDevice(Arrays.asList(lines), pause);
        EmulatorTestsHelper.runNewEmulatorStack(device);
        return device.getConnectionURL();
      }

    @Test(timeout = 30000)
    public void receivesSentencesSkipsBadLinesAndReconnectsAtEndOfStream()
      throws Exception
      {
        // Besides the five valid sentences, the device sends an empty line, a truncated RMC, a
        // line that is no sentence and a VTG sentence; none of these may produce an event.
        final String url = startDevice(100, RMC, "", "$GPRMC,123520,A,4807.038,N", "no sentence", GGA,
                                       "$GPVTG,054.7,T,034.4,M,005.5,N,010.2,K*48", GSV, GSA, RMC_NO_SPEED);
        final GenericGPSReceiver receiver = new BlueToothGPSReceiver(url);
        final RecordingListener listener = new RecordingListener();
        receiver.addListener(listener);
        final List<String> pass = Arrays.asList(
                "RMC 12:35:19/23.03.94 N 48\u00B07.038' E 11\u00B031.0' 22.4 084.4 003.1",
                "GGA 545.4 8 1",
                GSV,
                GSA,
                "RMC 12:35:21/23.03.94 S 48\u00B07.038' W 11\u00B031.0' 0.0 084.4 003.1");
        // The device closes the link after its last line and then accepts the next client. The
        // receiver must report the disconnection, reconnect on its own and receive the same five
        // events again, 13 events in all.
        final List<String> expected = new ArrayList<String>();
        expected.add("connected");
        expected.addAll(pass);
        expected.add("disconnected");
        expected.add("connected");
        expected.addAll(pass);

        receiver.start();
        final List<String> events = new ArrayList<String>();

        while (events.size() < expected.size())
          { events.add(listener.next()); }

        // The device is about to close the link: stop() must not wait on the reader's disconnection.
        receiver.stop();
        assertEquals(expected, events);
        // The queue is copied to read its last element; after stop() the final recorded event must
        // be a disconnection.
        assertEquals("disconnected", new ArrayList<String>(listener.events).get(listener.events.size() - 1));
      }

    @Test(timeout = 30000)
    public void stopClosesALinkWhoseDeviceIsSilent()
      throws Exception
      {
        // A 60-second pause keeps the link open but silent after the single GSA line, far longer
        // than the test may wait.
        final GenericGPSReceiver receiver = new BlueToothGPSReceiver(startDevice(60000, GSA));
        final RecordingListener listener = new RecordingListener();
        receiver.addListener(listener);

        receiver.start();
        assertEquals("connected", listener.next());
        assertEquals(GSA, listener.next());
        Thread.sleep(500); // the reader waits in read() for a line that does not come
        final long stoppingAt = System.currentTimeMillis();
        receiver.stop();
        // stop() must end the blocked read by closing the link instead of waiting for the device
        // to send or close.
        assertTrue(System.currentTimeMillis() - stoppingAt < 2000);
        // next() has already taken two events, so only this one may remain: exactly one
        // disconnection, with no reconnect or failure.
        assertEquals(Arrays.asList("disconnected"), new ArrayList<String>(listener.events));
      }

    @Test(timeout = 30000)
    public void retriesAFailedConnectionUntilStoppedAndStartsAgain()
      throws Exception
      {
        // No emulated device answers this address, so every connection attempt fails.
        final GenericGPSReceiver receiver =
                new BlueToothGPSReceiver("btspp://0B10000000FF:1;authenticate=false;encrypt=false;master=false");
        final RecordingListener listener = new RecordingListener();
        receiver.addListener(listener);

        receiver.start();
        assertEquals("failed", listener.next());
        final long failedAt = System.currentTimeMillis();
        assertEquals("failed", listener.next());
        // Consecutive failures must be at least 2400 ms apart, so the receiver pauses between
        // attempts instead of retrying at once.
        assertTrue(System.currentTimeMillis() - failedAt >= 2400);
        receiver.stop();
        assertEquals("disconnected", listener.next());

        // A stopped receiver can be started again, and a listener removed beforehand must receive
        // nothing from the new run.
        final RecordingListener another = new RecordingListener();
        receiver.removeListener(listener);
        receiver.addListener(another);
        receiver.start();
        assertEquals("failed", another.next());
        receiver.stop();
        assertEquals("disconnected", another.next());
        assertTrue(listener.events.isEmpty());
      }

    @Test(timeout = 30000)
    public void debugListenerLogsTheLevelsThatAreSet()
      throws Exception
      {
        final String url = startDevice(100, RMC, GGA);
        final GenericGPSReceiver receiver = new BlueToothGPSReceiver(url);
        final RecordingListener listener = new RecordingListener();
        receiver.addListener(new DebugGPSListener());
        receiver.addListener(listener);
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        final PrintStream systemErr = System.err;
        System.setErr(new PrintStream(err, true));
        Logger.setLevel(Logger.FINE | Logger.FINER);

        try
          {
            receiver.start();
            assertEquals("connected", listener.next());
            // Takes one sentence event, so that a sentence has been received before stop() and the
            // log is expected to hold the FINER line for it.
            listener.next();
            receiver.stop();
          }
        finally
          {
            // Reset in finally so a failed assertion does not leave System.err redirected or the
            // logging level changed for other tests.
            Logger.setLevel(-1);
            System.setErr(systemErr);
          }

        final String log = err.toString();
        assertTrue(log, log.contains("FINE:  Connecting..."));
        assertTrue(log, log.contains("FINER:  RMC received"));
        assertTrue(log, !log.contains("FINEST"));
      }
  }
