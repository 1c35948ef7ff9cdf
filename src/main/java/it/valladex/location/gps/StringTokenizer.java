/*
 * Splits a line on commas one field at a time, tracking the start of the current field and the
 * position of the next comma. A field is returned only when a comma follows it: for
 * '$GPGGA,12,34', next() gives '$GPGGA' then '12', after which hasNext() is false and '34' is
 * never returned. Empty fields come back as ''.
 */
package it.valladex.location.gps;

import java.util.NoSuchElementException;

/*** A minimal tokenizer for comma-separated sentences. ***/

public class StringTokenizer
  {
    private static final String DELIMITER = ",";
    private String string;
    private int currentPosition, nextPosition;
    
    public StringTokenizer (final String string)
      {
        this.string = string;
        this.currentPosition = 0;
        this.nextPosition = string.indexOf(DELIMITER, currentPosition);
      }
    
    public boolean hasNext()
      {
        if ((nextPosition == -1) || (currentPosition > nextPosition))
          { return false; }
        else
          { return true; }
      }
    
    public String next()
      throws NoSuchElementException
      {
        if (!hasNext())
          { throw new NoSuchElementException(); }
        
        final String next = string.substring(currentPosition, nextPosition);
        currentPosition = nextPosition + 1;
        nextPosition = string.indexOf(DELIMITER, currentPosition);
        return next;
      }
  }
