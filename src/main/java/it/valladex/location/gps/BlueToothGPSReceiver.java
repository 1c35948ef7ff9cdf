package it.valladex.location.gps;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**********************************************************************************************************************
 *
 * A BlueTooth-specific implementation of GPSReceiver.
 *
 **********************************************************************************************************************/
public class BlueToothGPSReceiver extends GenericGPSReceiver
  {
    private static final String CLASS = "it.valladex.location.gps.BlueToothGPSReceiver";
    private static final Logger logger = Logger.getLogger(CLASS);
    private StreamConnection connection;
    private InputStream input;
    
    /**
     * The url becomes connectionObject, and connect() casts it to String, so only a String works
     * here. A null url is rejected by the superclass constructor.
     */
    public BlueToothGPSReceiver (final String url)
      { super(url); }
    
    protected synchronized void connect()
      throws IOException
      { 
        logger.fine("Connecting...");
        // Opened read-only. The cast needs the URL scheme to give back a StreamConnection.
        connection = (StreamConnection)Connector.open((String)connectionObject, Connector.READ);
        // If the stream can't be opened, the connection is closed before the next retry replaces it.
        try
          { input = connection.openInputStream(); }
        catch (IOException e)
          {
            disconnect();
            throw e;
          }

        reader = new InputStreamReader(input);
        logger.finer(">>>> connected");
      }
    
    /**
     * Input stream and connection are closed in separate try blocks, so an exception closing one
     * does not stop the other being closed. The stream is closed rather than the reader, whose
     * close() would wait for a read blocked in run(); closing both ends that read. Both fields are
     * nulled so that isConnected() turns false and run() reconnects.
     */
    protected synchronized void disconnect()
      {
        logger.fine("Disconnecting...");
          
        try
          {
            if (reader != null)
              {
                input.close();
                reader = null;
              }
          }
        catch (IOException e)
          {
            // nothing
          }

        try
          {
            if (connection != null)
              {
                connection.close();
                connection = null;
              }
          }
        catch (IOException e)
          {
            // nothing
          }
        
        logger.finer(">>>> disconnected");
      }
    
    /**
     * Both must be set; run() reconnects whenever either is null.
     */
    public synchronized boolean isConnected()
      { return ((connection != null) && (reader != null)); }
  }
