/*
 * Static helpers for the model: checking identifier syntax, parsing decimal or 0x-prefixed
 * hexadecimal strings to BigInteger, joining path segments with dots, and aligning values.
 * parseBigInteger relies on the nested Radix enum, which first picks the base from the prefix and
 * then strips that prefix before BigInteger parses the digits.
 */
package com.elnerix.tools.sysgen.model;

import java.math.BigInteger;

public class ModelUtil
{
     /**
      * An identifier is non-empty, starts with an underscore or a letter, and continues with
      * underscores, letters or digits; Character.isLetter also accepts non-ASCII letters, so "_a1"
      * and "é" pass while "1a" fails. Null throws instead of returning false.
      */
     public static final boolean isValidIdentifier(String word)
     {
          if (null == word)
          {
               throw new IllegalArgumentException();
          }
          
          if (word.isEmpty())
          {
               return false;
          }
          
          char[] wordArray = word.toCharArray();

          if (wordArray[0] != '_' && !Character.isLetter(wordArray[0]))
          {
               return false;
          }

          for (int i = 1; i < wordArray.length; i++)
          {
               if (wordArray[i] != '_' && !Character.isLetter(wordArray[i])
                    && !Character.isDigit(wordArray[i]))
               {
                    return false;
               }
          }

          return true;
     }

     /**
      * For example "0x1F" is read as HEX, stripped to "1F" and parsed with radix 16 to 31; a
      * malformed digit string makes the BigInteger constructor throw NumberFormatException.
      */
     public static BigInteger parseBigInteger(String str)
          throws NumberFormatException
     {
          if (null == str)
          {
               throw new IllegalArgumentException();
          }
          
          Radix radix = Radix.getRadix(str);

          return new BigInteger(radix.stripRadix(str), radix.radix());
     }

     /**
      * Put all paths elems assigned in paths variable on one string, elem path
      * separator being '.' point.
      * 
      * @param paths
      *            vararg of path elems
      * 
      * @return constructed path
      */
     public static String path(Object... paths)
     {
          // For example path("TIMING_PROTECTION", "TIMEFRAME") first builds
          // "TIMING_PROTECTION.TIMEFRAME." and the last dot is then cut; with no arguments the
          // result stays empty and is returned as is.
          String result = "";
          
          for (Object path : paths)
          {
               result += path + ".";
          }
          
          /* remove trailing '.' separator */
          return result.isEmpty() ? result : result.substring(0, result.length() - 1);
     }
     
     /**
      * Align the value to the specified alignment.
      * 
      * @param val value to be aligned
      * 
      * @param align alignment
      * 
      * @return aligned value.
      */
     public static long align(long val, int align)
     {
          return (val + align) & (~align);
     }
     
     public enum Radix
     {
          HEX(16), DEC(10);

          private final int _radix;
          
          /**
           * Only a lowercase or uppercase 0x prefix selects HEX; anything else, including a
           * leading sign, is treated as decimal.
           */
          public static Radix getRadix(String str)
          {
               if (null == str)
               {
                    throw new IllegalArgumentException();
               }
               
               Radix radix = DEC;

               if (str.startsWith("0x") || str.startsWith("0X"))
               {
                    radix = HEX;
               }

               return radix;
          }

          private Radix(int radix)
          {
               _radix = radix;
          }

          public int radix()
          {
               return _radix;
          }

          public String stripRadix(String str)
          {
               if (null == str)
               {
                    throw new IllegalArgumentException();
               }
               
               String ss = null;

               switch (this)
               {
                    case HEX :
                        ss = str.substring(2);
                        break;
                    default :
                        ss = str;
                        break;
               }

               return ss;
          }
     }
}
