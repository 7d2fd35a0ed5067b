/*
 * No-op IMessageListener base, so subclasses override only the callbacks they need.
 */
package com.prinofen.libasscl2.messages;

public abstract class MessageAdapter implements IMessageListener {

	public void errorOccured(Exception aException) {}

	public void fatalOccured(Exception aException) {}

	public void infoMessage(String aMessage) {}
	
}
