package com.zaldetra.sms.imlang;

/**
 * Thrown by the Parser when the input does not follow the language; the message names the
 * position (line and column, both counted from 1) where reading stopped.
 */
public class ParseException extends Exception
{
  public ParseException(String msg, int line, int col)
  {
    super(msg + " (line " + line + ", column " + col + ")");
  }
}
