/*
 * Reports the JVM's user name property and the current local time, formatted as year-month-day, a
 * literal T, then hours, minutes and seconds.
 */
package com.prinofen.libasscl2.toolbox;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class contains static methods for environmental information.
 * 
 */
public abstract class Environment {
  private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
  
  public static String getUsername() {
    return System.getProperty("user.name");
  }
  public static String getDate() {
    return dateFormat.format(new Date());
  }
}
