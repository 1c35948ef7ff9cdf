package it.valladex.location.gps.event;

import it.valladex.location.gps.GenericGPSReceiver;

/**********************************************************************************************************************
 *
 * A listener for events sent by a GPSReceiver.
 *
 **********************************************************************************************************************/
public interface GPSListener
  {
    /*******************************************************************************************************************
     *
     * Called when receiver connects.
     *
     *******************************************************************************************************************/
    public void receiverConnected (GenericGPSReceiver receiver);
    
    /*******************************************************************************************************************
     *
     * Called when receiver fails to connect.
     *
     *******************************************************************************************************************/
    public void receiverConnectionFailed (GenericGPSReceiver receiver, Throwable throwable);
    
    /*******************************************************************************************************************
     *
     * Called when receiver is disconnected.
     *
     *******************************************************************************************************************/
    public void receiverDisconnected (GenericGPSReceiver receiver);
    
    /*******************************************************************************************************************
     *
     * Called when an RMC sentence is received.
     *
     *******************************************************************************************************************/
    public void rmcSentenceReceived (GenericGPSReceiver receiver, RMCSentence sentence);
    
    /*******************************************************************************************************************
     *
     * Called when a GGA sentence is received.
     *
     *******************************************************************************************************************/
    public void ggaSentenceReceived (GenericGPSReceiver receiver, GGASentence sentence);
    
    /*******************************************************************************************************************
     *
     * Called when a GSV sentence is received.
     *
     *******************************************************************************************************************/
    public void gsvSentenceReceived (GenericGPSReceiver receiver, GSVSentence sentence);
    
    /*******************************************************************************************************************
     *
     * Called when a GSA sentence is received.
     *
     *******************************************************************************************************************/
    public void gsaSentenceReceived (GenericGPSReceiver receiver, GSASentence sentence);
  }
