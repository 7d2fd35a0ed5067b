/*
 * Turns free text into one capitalized, concatenated identifier, swapping words found in a
 * property list that is loaded once for the class.
 */
package com.prinofen.libasscl2.toolbox;

import java.util.regex.Pattern;

public abstract class NameBuilder {
  
  private static Pattern nonAlphaNumeric = Pattern.compile("\\W");
  private static Pattern whitespace   = Pattern.compile(" ");
  
  private static NameReplacementWords replacementWords = new NameReplacementWords();
  
  
  public static String cleanUp(String p_uri) {
    
    // \W matches anything but ASCII letters, digits and underscore, so 'my-service uri' becomes
    // 'my service uri'; the loops then give 'My Service Uri' and finally 'MyServiceUri'.
    p_uri = nonAlphaNumeric.matcher(p_uri).replaceAll(" ");
    boolean l_start = true;
    char[] l_chars = p_uri.toCharArray();
    
    for (int i=0; i<l_chars.length; i++) {
      if (Character.isWhitespace(l_chars[i])) {
        l_start = true;
      }
      else {
        if (l_start)
          l_chars[i] = Character.toUpperCase(l_chars[i]);
        else
          l_chars[i] = Character.toLowerCase(l_chars[i]);
        l_start = false;
      }
    }
    
    String[] l_words = whitespace.split(new String(l_chars));
    
    for (int i=0; i<l_words.length; i++) {
      // Lookups use the capitalized form, so list keys must read 'Uri', not 'uri'; the empty words
      // that repeated spaces produce append nothing.
      if (replacementWords.getProperty(l_words[i])!=null)
        l_words[i] = replacementWords.getProperty(l_words[i]);
    }
    
    StringBuffer l_buffer = new StringBuffer();
    for (String l_word : l_words) {
      l_buffer.append(l_word);
    }
    
    return l_buffer.toString();
  }
}
