/*
 * Runs a background thread that keeps a device link open, reads CR-terminated lines, parses four
 * NMEA sentence types and hands each parsed object to every registered GPSListener. Subclasses
 * supply connect(), disconnect() and isConnected(), and must set the shared reader field in
 * connect(), since readLine() reads from it. start() creates the thread that executes run();
 * stop() sets the volatile stopped flag, closes the link, interrupts and joins. run() reconnects
 * whenever isConnected() is false, pausing ERROR_WAIT milliseconds after a failed connect or a
 * read error, and every listener callback happens on the reader thread.
 */
package it.valladex.location.gps;

import it.valladex.location.gps.event.GGASentence;
import it.valladex.location.gps.event.GPSListener;
import it.valladex.location.gps.event.GSASentence;
import it.valladex.location.gps.event.GSVSentence;
import it.valladex.location.gps.event.RMCSentence;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**********************************************************************************************************************
 *
 * A receiver of GPS sentences. It runs in another thread and allows to register GPSListeners for receiving events.
 *
 **********************************************************************************************************************/
public abstract class GenericGPSReceiver
  implements Runnable
  {
    private static final String CLASS = "it.valladex.gps.GenericGPSReceiver";
    /**
     * Logger.getLogger ignores the name and returns the one shared Logger, so the CLASS string has
     * no effect on filtering.
     */
    protected static final Logger logger = Logger.getLogger(CLASS);
    /**
     * Milliseconds slept by pause() after a failed connect or a read error, so a device that keeps
     * failing is retried about every 2.5 seconds plus the time connect() takes.
     */
    private static final long ERROR_WAIT = 2500;
    /**
     * ASCII carriage return ends a line in readLine(); line feed is dropped wherever it appears.
     */
    private static final int CR = 13, LF = 10;
    /**
     * Written by stop() on the caller's thread and read by run() on the reader thread; volatile
     * makes the write visible to the loop without locking.
     */
    private volatile boolean stopped;
    /**
     * Set by the subclass's connect() and read only by readLine(); the Bluetooth subclass nulls it
     * in disconnect() so that isConnected() reports false.
     */
    protected InputStreamReader reader; 
    /**
     * Non-null from start() until stop() has joined the thread; start() uses it to ignore a second
     * call.
     */
    private Thread readerThread; 
    /**
     * Subclass-specific connection target, checked non-null by the constructor; the Bluetooth
     * subclass passes a URL string and casts it back in connect().
     */
    protected Object connectionObject;
    /**
     * Vector is synchronized, so add and remove may be called from any thread; each fire method
     * walks an Enumeration of it on the reader thread.
     */
    private Vector /*GPSListener*/ listeners = new Vector();
    
    public GenericGPSReceiver (final Object connectionObject)
      {
        if (connectionObject == null)
          { throw new IllegalArgumentException("null connectionObject"); }
        else
          { this.connectionObject = connectionObject; }
      }
    
    /*******************************************************************************************************************
     *
     * Adds an event listener.
     *
     *******************************************************************************************************************/
    public void addListener (final GPSListener listener)
      { listeners.addElement(listener); }
    
    /*******************************************************************************************************************
     *
     * Removes an event listener.
     *
     *******************************************************************************************************************/
    public void removeListener (final GPSListener listener)
      { listeners.removeElement(listener); }
    
    /*******************************************************************************************************************
     *
     * Checks if the Receiver is connected.
     *
     *******************************************************************************************************************/
    public abstract boolean isConnected();
    
    /*******************************************************************************************************************
     *
     * Starts the receiver thread.
     *
     *******************************************************************************************************************/
    public void start()
      {
        // A call while a thread exists does nothing, so repeated calls never spawn a second
        // reader.
        if (readerThread == null)
          {
            // Reset because a prior stop() left it true; without this a restarted run() would exit
            // at once.
            stopped = false;
            readerThread = new Thread(this);
            readerThread.start();
          }
      }
    
    /*******************************************************************************************************************
     *
     * Stops the receiver thread.
     *
     *******************************************************************************************************************/
    public void stop()
      {
        // Order matters: the connection is closed first, since interrupt does not end a read
        // blocked on a silent device; interrupt ends a pause() sleep early, and join waits for
        // run() to return. fireDisconnected is sent even if the receiver never connected. Not
        // synchronized: run() calls the synchronized disconnect() at end of stream, and would
        // wait forever for a lock held here during join.
        if (readerThread != null)
          {
            logger.fine("Stopping readerThread...");
            stopped = true;
            disconnect();
            
            try
              {
                readerThread.interrupt();
                readerThread.join();
              }
            catch (InterruptedException e)
              {
                // nothing
              }
            
            // Cleared so that a later start() creates a fresh thread.
            readerThread = null;
            logger.fine(">>>> readerThread stopped");
            // Closes any link that run() opened after the first disconnect, such as one connect()
            // set up after run() had already passed its stopped check.
            disconnect();
            fireDisconnected();
          }
      }

    /*******************************************************************************************************************
     * 
     * Connects to the device by establishing a connection.
     *
     *******************************************************************************************************************/
    protected abstract void connect()
      throws IOException;
    
    /*******************************************************************************************************************
     * 
     * Disconnects from the device.
     *   
     *******************************************************************************************************************/
    protected abstract void disconnect();
      
    /*******************************************************************************************************************
     *
     * The body of the receiver, responsible for getting and parsing data and calling listeners.
     *
     *******************************************************************************************************************/
    public void run ()
      { 
        // One parser object per type is created once per run() and reused for every line, so a
        // listener that keeps a sentence reference sees it overwritten by the next line of that
        // type, and a parse that throws midway leaves fields from two lines mixed.
        final RMCSentence rmcSentence = new RMCSentence();
        final GGASentence ggaSentence = new GGASentence();
        final GSVSentence gsvSentence = new GSVSentence();
        final GSASentence gsaSentence = new GSASentence();
        // Declared outside the read try so that the parse handler can log the offending line.
        String string = null; 
        boolean needReconnect = false;  
                    
        while (true)
          {
            // Checked once per pass, so stop() takes effect after the current read, connect or
            // pause ends.
            if (stopped)
              { break; }
            
            try
              {    
                // A fresh receiver and one whose link was dropped both take this branch.
                if (!isConnected())
                  {
                    try
                      {
                        connect();
                        fireConnected();
                      }
                    catch (Throwable e)
                      {
                        // Listeners learn of the failure before the rethrow sends an Exception to
                        // the outer pause-and-retry handler or an Error to the handler that ends
                        // the loop.
                        fireConnectionFailed(e);
                        throw e;
                      }
                  }
              
                try
                  {                    
                    // Blocks until a CR arrives; an empty line makes charAt(0) throw, which lands
                    // in the parse handler below.
                    string = readLine();
                    
                    if (string.charAt(0) == '$')
                      {    
                        // The first token is the header, e.g. '$GPRMC' from '$GPRMC,123519,A,...';
                        // each parse() then consumes the remaining fields from this tokenizer.
                        final StringTokenizer tokenizer = new StringTokenizer(string);
                        final String token = tokenizer.next();

                        // A header matching none of the four types is dropped without logging or
                        // an event.
                        if (token.equals(RMCSentence.HEADER))
                          {
                            rmcSentence.parse(string, tokenizer);
                            fireRMCSentenceReceived(rmcSentence);
                          }
                        else if (token.equals(GGASentence.HEADER))
                          {
                            ggaSentence.parse(string, tokenizer);
                            fireGGASentenceReceived(ggaSentence);
                          }
                        else if (token.equals(GSVSentence.HEADER))
                          {
                            gsvSentence.parse(string, tokenizer);
                            fireGSVSentenceReceived(gsvSentence);
                          }
                        else if (token.equals(GSASentence.HEADER))
                          {
                            gsaSentence.parse(string, tokenizer);
                            fireGSASentenceReceived(gsaSentence);
                          }
                      }
                    else
                      {
                        logger.fine("Unknown sentence: " + string);
                      }    
                  }
                catch (IOException e) /* e.g. device unplugged */
                  {
                    logger.fine("Error: " + e);
                    // A read ended by stop() closing the link is no device disconnection.
                    needReconnect = !stopped;
                  }
                catch (Exception e) /* parsing */
                  {
                    // Parse errors such as bad numbers, missing fields or short fields keep the
                    // link open; only this line is lost and no event fires for it.
                    logger.fine("Offending sentence: " + string);
                    System.err.println("Parse exception: " + e.getMessage());
                    e.printStackTrace();
                  }
                
                // After a read error the link is closed, listeners are told, and the loop waits
                // ERROR_WAIT before the next pass reconnects through the isConnected() check.
                if (needReconnect)
                  {
                    needReconnect = false;  
                    disconnect();
                    fireDisconnected(); 
                    pause();
                  }
              }  
            catch (Exception e) /* issues with connection */
              {
                // Reached when connect() failed with an Exception; the wait spaces out retries.
                pause();
              }
            catch (Throwable t)
              {
                // Any non-Exception throwable reaching here, such as an Error from connect(), sets
                // stopped so that the loop exits on its next check; no disconnected event is sent.
                stopped = true;
              } 
          }
      }
    
    /**
     * Each listener call is wrapped on its own, so a throwing listener neither stops the others
     * nor reaches run(); every fire method below follows the same pattern.
     */
    private void fireConnected()
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.receiverConnected(this);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }

    private void fireConnectionFailed(final Throwable throwable)
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.receiverConnectionFailed(this, throwable);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }

    private void fireDisconnected()
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.receiverDisconnected(this);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }
    
    private void fireGSASentenceReceived(final GSASentence sentence)
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.gsaSentenceReceived(this, sentence);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }
    
    private void fireGSVSentenceReceived(final GSVSentence sentence)
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.gsvSentenceReceived(this, sentence);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }
    
    private void fireGGASentenceReceived(final GGASentence sentence)
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.ggaSentenceReceived(this, sentence);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }
    
    private void fireRMCSentenceReceived(final RMCSentence sentence)
      {
        for (final Enumeration e = listeners.elements(); e.hasMoreElements(); )
          {
            try
              {
                final GPSListener listener = (GPSListener)e.nextElement();
                listener.rmcSentenceReceived(this, sentence);
              }
            catch (Throwable t)
              {
                // nothing
              }
          }
      }
    
    /**
     * Reads one char at a time until CR, dropping every LF: for input '$GPGSA,A\r\n$GPGSV,...' the
     * first call returns '$GPGSA,A' and the LF is skipped at the start of the next call. End of
     * stream becomes an IOException, which run() handles as a lost device.
     */
    private String readLine()
      throws IOException
      {
        final StringBuffer sb = new StringBuffer();
        int i = 0;
        
        while ((i = reader.read()) != CR)
          {
            if (i == -1)
              { throw new IOException("End of stream"); }

            if (i != LF)
              { sb.append((char)i); }
          }
        
        return sb.toString();
      }
    
    /**
     * An interrupt from stop() ends the sleep early and is swallowed; run() then sees stopped on
     * its next check.
     */
    private void pause()
      {
        try
          { Thread.sleep(ERROR_WAIT); }
        catch (InterruptedException e)
          {
            // nothing about that
          }
      }
  }
