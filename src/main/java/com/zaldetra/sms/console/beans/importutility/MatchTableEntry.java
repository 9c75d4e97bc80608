/*
 * Builds one match table entry for smm import and renders it as text. The constructor sets the
 * table name, entry name, tag, referenced classes and comment, and sizes the input and output
 * arrays. Callers then fill those slots through the 1-based setters and may attach active and
 * except timeframe lists. toString assembles the entry from the bracketed lists produced by the
 * get...List methods, which all share appendItem for comma separation, and finishes it with END.
 */
package com.zaldetra.sms.console.beans.importutility;

import com.zaldetra.sms.util.StringUtilities;

/**
 * Encapsulates information regarding a match table entry according to the match table specifications for smm
 * import.
 */
public class MatchTableEntry
{
    private static final String SQUARE_BRACKET_OPEN  = "[";
    private static final String SQUARE_BRACKET_CLOSE = "]";

  // Internal Variables
  private String _matchTableName;
  private String _entryName;
  private String _entryTag;
  private String [] _inputMatch;
  private String [] _refInstancesClasses;
  /**
   * The output, active and except arrays stay null until they are allocated or set; a null array
   * means toString leaves out the matching line and its getter returns null.
   */
  private String [] _outputExpressions = null;
  private String [] _activeList        = null;
  private String [] _exceptList        = null;
  private String  _comment;

  /**
   * MatchTableEntry constructor.
   */
  public MatchTableEntry (
      String tableName,
      String entryName,
      String entryTag,
      int    inputSize,
      int    outputSize,
      String[] refClasses,
      String commentStr)
  {
    _matchTableName = tableName;
    _entryName = entryName;
    _entryTag = entryTag;
    // Input slots start as null; getInputList passes each slot, filled or not, to
    // StringUtilities.quote4Baroc.
    _inputMatch = new String [inputSize];

    // With an outputSize of 0 or less no output array is made, so the entry renders without an
    // output_expressions line.
    if (outputSize > 0)
    {
      _outputExpressions = new String [outputSize];
    }

    _refInstancesClasses = refClasses;
    _comment = commentStr;

  } // end constructor

  public String getEntryName()
  {
    return _entryName;
  }

  public String getEntryTag()
  {
    return _entryTag;
  }

  public String getRefClassesList()
  {
    // Class names are appended without quote4Baroc, unlike the other lists; for refClasses A and B
    // the result is [A, B].
    StringBuffer refClassesList = new StringBuffer();

    refClassesList.append(SQUARE_BRACKET_OPEN);

    for (int j=0; j<_refInstancesClasses.length; j++)
    {
        appendItem (j, refClassesList,
                    _refInstancesClasses [j]);
    }

    refClassesList.append(SQUARE_BRACKET_CLOSE);

    return refClassesList.toString();

  } // end getRefClassesList

  /**
   * Sets an input match value; the index is 1-based.
   */
  public void setInputMatch(int index,
                            String input)
  {
    // The caller's index is shifted down by one: index 1 fills slot 0, and an index of 0 or above
    // the constructor's inputSize throws ArrayIndexOutOfBoundsException.
    _inputMatch[index - 1] = input;

  } // end setInputMatch


  public String getInputList()
  {
    if (_inputMatch != null)
    {
      StringBuffer inputMatchList = new StringBuffer();

      inputMatchList.append(SQUARE_BRACKET_OPEN);

      for (int k=0; k<_inputMatch.length; k++)
      {
        appendItem (k, inputMatchList,
                   StringUtilities.quote4Baroc (_inputMatch [k]));
      }

      inputMatchList.append(SQUARE_BRACKET_CLOSE);

      return inputMatchList.toString();
    }
    else
    {
      return null;
    }

  } // end getInputList


  /**
   * Sets an output expression; the index is 1-based.
   */
  public void setOutputExpressions(int index,
                                   String output)
  {
    // Uses the same 1-based shift as setInputMatch and requires that the constructor received an
    // outputSize above 0.
    _outputExpressions[index - 1] = output;

  } // end setOutputExpressions

  public String getOutputList()
  {
    if (_outputExpressions != null)
    {
      StringBuffer outputList = new StringBuffer();

      outputList.append(SQUARE_BRACKET_OPEN);

      for (int k=0; k<_outputExpressions.length; k++)
      {
        appendItem (k, outputList,
                    StringUtilities.quote4Baroc (_outputExpressions[k]));
      }

      outputList.append(SQUARE_BRACKET_CLOSE);

      return outputList.toString();
    }
    else
    {
      return null;
    }

  } // end getOutputList

  /**
   * Sets the active timeframes.
   *
   * @param activeListArray the active timeframe names
   */
  public void setActiveList (String [] activeListArray)
  {
    // The array is stored as passed, so later changes made by the caller show up in getActiveList
    // and toString.
    _activeList = activeListArray;

  } // end setActiveList

  public String getActiveList()
  {
    if (_activeList != null)
    {
      StringBuffer activeList = new StringBuffer();

      activeList.append(SQUARE_BRACKET_OPEN);

      for (int k=0; k<_activeList.length; k++)
      {
        appendItem (k, activeList,
                    StringUtilities.quote4Baroc (_activeList[k]));
      }

      activeList.append(SQUARE_BRACKET_CLOSE);

      return activeList.toString();
    }
    else
    {
      return null;
    }

  } // end getActiveList

  /**
   * Sets the except timeframes.
   *
   * @param exceptListArray the except timeframe names
   */
  public void setExceptList (String [] exceptListArray)
  {
    _exceptList = exceptListArray;

  } // end setExceptList

  public String getExceptList()
  {
    if (_exceptList != null)
    {
      StringBuffer exceptList = new StringBuffer();

      exceptList.append(SQUARE_BRACKET_OPEN);

      for (int k=0; k<_exceptList.length; k++)
      {
        appendItem (k, exceptList,
                    StringUtilities.quote4Baroc (_exceptList[k]));
      }

      exceptList.append(SQUARE_BRACKET_CLOSE);

      return exceptList.toString();
    }
    else
    {
      return null;
    }

  } // end getExceptList

  /**
   * Method overridden to print a match table entry object.
   * @return String Match table entry object as a string.
   */
  @Override
  public String toString()
  {
    StringBuffer entryBuffer = new StringBuffer();

    // The comment text leads the entry, followed by the table name ending in a semicolon; each
    // field after that ends with a semicolon and a newline.
    entryBuffer.append("\n"+_comment);
    entryBuffer.append("\n"+_matchTableName+";\n");

    entryBuffer.append("name = "+"\""+_entryName+"\";\n");

    entryBuffer.append("tag = "+"'"+ _entryTag+"';\n");
    entryBuffer.append("input_match = ");
    entryBuffer.append(getInputList());
    entryBuffer.append(";\n");
    entryBuffer.append("ref_instances_classes = ");
    entryBuffer.append(getRefClassesList());
    entryBuffer.append(";\n");

    // Only lines whose arrays are non-null are written, so an entry with no outputs or timeframes
    // goes straight from ref_instances_classes to END.
    if (_outputExpressions != null)
    {
      entryBuffer.append("output_expressions = ");
      entryBuffer.append(getOutputList());
      entryBuffer.append(";\n");
    }

    if (_activeList != null)
    {
      entryBuffer.append("active_timeframes = ");
      entryBuffer.append(getActiveList());
      entryBuffer.append(";\n");
    }

    if (_exceptList != null)
    {
      entryBuffer.append("except_timeframes = ");
      entryBuffer.append(getExceptList());
      entryBuffer.append(";\n");
    }

    entryBuffer.append("END\n");

    return entryBuffer.toString();

  } // end toString

  private void appendItem (int itemNumber,
                           StringBuffer sb,
                           String s)
  {
    // A separator goes before every item except the first, so items a, b, c become a, b, c with
    // commas, and an empty array leaves just the brackets.
    if (itemNumber != 0)
    {
      sb.append (", ");
    }

    sb.append (s);

  } // end appendItem

} // end class
