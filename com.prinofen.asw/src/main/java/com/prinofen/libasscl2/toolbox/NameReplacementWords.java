package com.prinofen.libasscl2.toolbox;

import java.io.IOException;
import java.util.Properties;

/**
 * A Properties instance used for replacing of words in the uri.
 * 
 */
class NameReplacementWords extends Properties {
  private static final long serialVersionUID = 608982482148694295L;
  public NameReplacementWords() {
    try {
      // If reading the list fails, the message is printed and no word is ever replaced.
      load(getClass().getClassLoader().getResourceAsStream("files/ReplaceWords.list"));
    } catch (IOException x) {
      System.out.println("The JAR is broken !!!");
    }
  }
}
