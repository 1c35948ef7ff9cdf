/*
 * Holds only the raw GSA line: parse() stores the string and leaves the tokenizer unread, so
 * listeners must split getAsString() themselves to reach any field.
 */
package it.valladex.location.gps.event;

import it.valladex.location.gps.StringTokenizer;

/**********************************************************************************************************************
 *
 * A GSA sentence (fields are not parsed).
 *
 **********************************************************************************************************************/
public class GSASentence extends Sentence
  {
    public static final String HEADER = "$GPGSA";
    
    public void parse (final String sentence, final StringTokenizer tokenizer)
      {
        this.sentence = sentence;
      }
  }
