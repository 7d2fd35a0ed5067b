/*
 * Broadcasts info, error and fatal messages to the registered listeners, calling each one in
 * registration order on the caller's thread.
 */
package com.prinofen.libasscl2.messages;

import java.util.ArrayList;

public class MessageHandler {

	/**
	 * Duplicates are kept, so a listener added twice is called twice, and a remove drops only its
	 * first occurrence.
	 */
	private ArrayList<IMessageListener> listeners;
	
	public MessageHandler() {
		listeners = new ArrayList<IMessageListener>();
	}
	
	public void addMessageListener(IMessageListener aListener) {
		listeners.add(aListener);
	}
	
	public void removeMessageListener(IMessageListener aListener) {
		listeners.remove(aListener);
	}
	
	public void fireErrorOccured(Exception aException) {
		for (IMessageListener iListener : listeners) {
			iListener.errorOccured(aException);
		}
	}

	public void fireFatalOccured(Exception aException) {
		for (IMessageListener iListener : listeners) {
			iListener.fatalOccured(aException);
		}
	}

	public void fireInfoMessage(String aMessage) {
		for (IMessageListener iListener : listeners) {
			iListener.infoMessage(aMessage);
		}
	}
	
}
