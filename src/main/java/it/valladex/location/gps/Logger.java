/*
 * Prints messages to standard error when their level bit is set in a static bitmask shared by all
 * callers, and getLogger returns one instance whatever the name. The default -1 has every bit set,
 * so all levels print; setLevel(FINE | FINER), i.e. 6, hides FINEST.
 */
package it.valladex.location.gps;

public class Logger
  {
    private static Logger instance;
    private static int level = -1;
    
    public static final int FINE = 2;
    public static final int FINER = 4;
    public static final int FINEST = 8;
    
    private Logger() 
      { }
    
    public static void setLevel (final int level)
      { Logger.level = level; }
    
    public static final Logger getLogger (final String name)
      {
        if (instance == null)
          { instance = new Logger(); }

        return instance;
      }

    public void fine (final String message)
      { if ((level & FINE) != 0) System.err.println("FINE:  " + message); }

    public void finer (final String message)
      { if ((level & FINER) != 0) System.err.println("FINER:  " + message); }

    public void finest (final String message)
      { if ((level & FINEST) != 0) System.err.println("FINEST: " + message); }
  }
