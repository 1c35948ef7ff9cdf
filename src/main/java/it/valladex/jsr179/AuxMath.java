package it.valladex.jsr179;

/**
 * Math helpers.
 */
public class AuxMath
  {
    /**
     * The nearest whole number; halves round up.
     */
    public static long round (final double value)
      { return Math.round(value); }
  }
