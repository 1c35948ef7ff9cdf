/*
 * Implements every GPSListener callback as an empty body, so a subclass overrides only the events
 * it needs and inherits no-ops for the rest. An instance passed directly to addListener ignores
 * all seven events.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.GenericGPSReceiver;

/**********************************************************************************************************************
 *
 * A noop implementation of GPSListener.
 *
 **********************************************************************************************************************/
public class GPSAdapter 
  implements GPSListener
  {
    public void receiverConnected (final GenericGPSReceiver receiver)
      { /* nothing */ }
    
    public void receiverConnectionFailed (final GenericGPSReceiver receiver, final Throwable throwable)
      { /* nothing */ }
    
    public void receiverDisconnected (final GenericGPSReceiver receiver)
      { /* nothing */ }
    
    /**
     * Sentence callbacks receive the receiver's reused sentence objects, so an override that keeps
     * one sees it change on the next line of that type.
     */
    public void rmcSentenceReceived (final GenericGPSReceiver receiver, final RMCSentence sentence)
      { /* nothing */ }
    
    public void ggaSentenceReceived (final GenericGPSReceiver receiver, final GGASentence sentence)
      { /* nothing */ }

    public void gsvSentenceReceived (final GenericGPSReceiver receiver, final GSVSentence sentence)
      { /* nothing */ }
    
    public void gsaSentenceReceived (final GenericGPSReceiver receiver, final GSASentence sentence)
      { /* nothing */ }
  }
