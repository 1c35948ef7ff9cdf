package it.valladex.location.gps;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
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
        reader = new InputStreamReader(((InputConnection)connection).openInputStream());
        logger.finer(">>>> connected");
      }
    
    /**
     * Reader and connection are closed in separate try blocks, so an exception closing one does
     * not stop the other being closed. Both fields are nulled so that isConnected() turns false
     * and run() reconnects.
     */
    protected synchronized void disconnect()
      {
        logger.fine("Disconnecting...");
          
        try
          {
            if (reader != null)
              {
                reader.close();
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
                ((Connection)connection).close();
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
