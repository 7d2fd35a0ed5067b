/*
 * Callback contract through which MessageHandler delivers info, error and fatal messages.
 */
package com.prinofen.libasscl2.messages;

public interface IMessageListener {

	public void infoMessage(String aMessage);
	
	public void errorOccured(Exception aException);
	
	public void fatalOccured(Exception aException);
	
}
