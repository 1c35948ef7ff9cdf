/*
 * Stand-in for a Bluetooth GPS receiver (a device), for the example and the tests.
 *
 * It runs on BlueCove's emulated Bluetooth stack (-Dbluecove.stack=emulator), opens a serial-port
 * service and prints the btspp:// URL that a client opens. Each client that connects gets the
 * lines of an NMEA file, each ended by CR LF, with a pause between lines; then the connection is
 * closed, so the client sees end of stream, and the next client is awaited.
 *
 * Usage: stubs.GPSDevice <nmea file> [pause between lines in ms, default 500]
 */
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class GPSDevice implements Runnable
  {
    /** The Serial Port Profile's UUID, 0x1101. */
    private static final String SERIAL_PORT = "0000110100001000800000805F9B34FB";
    private final List<String> lines;
    private final long pause;
    private String connectionURL;

    public GPSDevice (final List<String> lines, final long pause)
      {
        this.lines = lines;
        this.pause = pause;
      }

    public static void main (final String[] args)
      throws IOException
      {
        final long pause = (args.length > 1) ? Long.parseLong(args[1]) : 500;
        new GPSDevice(Files.readAllLines(Paths.get(args[0])), pause).run();
      }

    /**
     * The URL a client opens; waits until run() has opened the service.
     */
    public synchronized String getConnectionURL()
      throws InterruptedException
      {
        while (connectionURL == null)
          { wait(); }

        return connectionURL;
      }

    public void run()
      {
        final StreamConnectionNotifier notifier;

        try
          {
            notifier = (StreamConnectionNotifier)Connector.open("btspp://localhost:" + SERIAL_PORT + ";name=GPS");

            synchronized (this)
              {
                connectionURL = LocalDevice.getLocalDevice().getRecord(notifier)
                        .getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
                notifyAll();
              }
          }
        catch (IOException e)
          { throw new IllegalStateException(e); }

        System.out.println(connectionURL);

        while (true)
          {
            try
              {
                final StreamConnection connection = notifier.acceptAndOpen();
                System.out.println("client connected");

                try (OutputStream out = connection.openOutputStream())
                  {
                    // Each client gets the list once and is then disconnected, whereas a real
                    // Bluetooth GPS keeps sending sentences until the client closes the link.
                    for (final String line : lines)
                      {
                        out.write((line + "\r\n").getBytes("US-ASCII"));
                        out.flush();
                        Thread.sleep(pause);
                      }
                  }
                finally
                  { connection.close(); }

                System.out.println("connection closed");
              }
            catch (IOException e)
              { System.out.println("client lost: " + e); }
            catch (InterruptedException e)
              { return; }
          }
      }
  }
