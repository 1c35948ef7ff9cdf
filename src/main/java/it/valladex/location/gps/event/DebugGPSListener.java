/*
 * Logs each receiver event through the shared Logger: connection events and sentence arrivals at
 * FINER, and selected sentence fields at FINEST, so the level bitmask picks how much is printed.
 * Its callbacks run on the receiver's reader thread, and any exception they throw is swallowed by
 * the receiver's fire methods. It only reads from the sentences and keeps no state, so one
 * instance can be registered on several receivers.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.GenericGPSReceiver;
import it.valladex.location.gps.Logger;

/**********************************************************************************************************************
 *
 * A listener implementation that logs events. Should be used for debug purposes only.
 *
 **********************************************************************************************************************/
public class DebugGPSListener 
  implements GPSListener
  {
    private static final String CLASS = "it.valladex.gps.event.DebugGPSListener";
    /**
     * This is the same shared instance every other caller gets; the CLASS name does not change
     * what is filtered.
     */
    private static final Logger logger = Logger.getLogger(CLASS);

    /*******************************************************************************************************************
     *
     * Called when receiver is connected.
     *
     *******************************************************************************************************************/
    public void receiverConnected (final GenericGPSReceiver receiver)
      { logger.finer("GPS connected"); }
    
    /*******************************************************************************************************************
     *
     * Called when receiver connection fails.
     *
     *******************************************************************************************************************/
    public void receiverConnectionFailed (final GenericGPSReceiver receiver, final Throwable throwable)
      { logger.finer("GPS connection failed: " + throwable); }
    
    /*******************************************************************************************************************
     *
     * Called when receiver is disconnected.
     *
     *******************************************************************************************************************/
    public void receiverDisconnected (final GenericGPSReceiver receiver)
      { logger.finer("GPS disconnected"); }

    /*******************************************************************************************************************
     *
     * Called when an RMC sentence is received.
     *
     *******************************************************************************************************************/
    public void rmcSentenceReceived (final GenericGPSReceiver receiver,
                                     final RMCSentence sentence)
      { 
        // This prints when bit 4 is set; the lines below need bit 8, so setLevel(4) shows only
        // arrivals.
        logger.finer("RMC received");
        // Latitude prints through its toString, e.g. 'N 48°7.038'' for a parsed '4807.038','N';
        // the value is whatever the latest RMC line stored.
        logger.finest(">>>> lat: " + sentence.getLatitude());
        logger.finest(">>>> lon: " + sentence.getLongitude());
        // Speed is printed as the parsed number; an empty speed field was stored as 0.
        logger.finest(">>>> spd: " + sentence.getGroundSpeed());
      }
    
    /*******************************************************************************************************************
     *
     * Called when a GGA sentence is received.
     *
     *******************************************************************************************************************/
    public void ggaSentenceReceived (final GenericGPSReceiver receiver, final GGASentence sentence)
      { 
        logger.finer("GGA received");
        logger.finest(">>>> alt: " + sentence.getAltitude());
        // Geoidal separation and its unit are kept as unparsed strings, so they print as received,
        // possibly empty.
        logger.finest(">>>> geo: " + sentence.geoidalSeparation + " " + sentence.geoidalSeparationUnit);
        // Quality is the raw field text; satelliteCount is already an int, since a non-numeric
        // count would have failed the parse and no event would have fired.
        logger.finest(">>>> satellites: " + sentence.satelliteCount + " quality: " + sentence.quality);
      }
    
    /*******************************************************************************************************************
     *
     * Called when a GSV sentence is received.
     *
     *******************************************************************************************************************/
    public void gsvSentenceReceived (final GenericGPSReceiver receiver, final GSVSentence sentence)
      { logger.finer("GSV received"); }

    /*******************************************************************************************************************
     *
     * Called when a GSA sentence is received.
     *
     *******************************************************************************************************************/
    public void gsaSentenceReceived (final GenericGPSReceiver receiver, final GSASentence sentence)
      { logger.finer("GSA received"); }
  }
