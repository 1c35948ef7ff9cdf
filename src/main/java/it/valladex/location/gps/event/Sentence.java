/*
 * Base for the parsed sentence types: it keeps the raw line and a warning flag that subclasses
 * set, and declares the parse contract the receiver uses, passing the whole line plus a tokenizer
 * already past the header. getAsString() returns null until the first parse.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.StringTokenizer;

/**********************************************************************************************************************
 *
 * A sentence received from the receiver.
 *
 **********************************************************************************************************************/
abstract class Sentence
  {
    /**
     * Status value that marks a sentence as a warning; in these files only RMC parsing compares
     * against it.
     */
    protected static final String WARNING = "V";
    protected boolean warning;
    protected String sentence;
    
    /*******************************************************************************************************************
     *
     * Returns the underlying string.
     *
     *******************************************************************************************************************/
    public String getAsString()
      { return sentence; }
    
    /*******************************************************************************************************************
     *
     * Parses a sentence from a StringTokenizer. Sentence header was already consumed.
     *
     *******************************************************************************************************************/
    public abstract void parse (String sentence, StringTokenizer tokenizer);
  }
