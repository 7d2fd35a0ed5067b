/*
 * Abstract source of login strings for a user and repository URL, which HTTPRepositoryProvider
 * sends as Basic credentials.
 */
package com.prinofen.libasscl2.repository;

import java.net.URL;

public abstract class Authentification {
	
	public static String NOT_SET = "not set";
	 
	public abstract String getUserPasswordPair(String aUsername, URL aURL);
	
	public abstract String askForNewPassword(String aUsername, URL aURL, boolean aRetry);
}
