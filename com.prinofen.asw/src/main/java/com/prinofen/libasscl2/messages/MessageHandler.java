package com.prinofen.libasscl2.messages;

import java.util.ArrayList;

public class MessageHandler {

	/**
	 * Listeners are called in the order they were registered. A listener added twice is called
	 * twice, and remove takes out only one entry.
	 */
	private ArrayList<IMessageListener> listener;
	
	public MessageHandler() {
		listener = new ArrayList<IMessageListener>();
	}
	
	public void addMessageListener(IMessageListener aListener) {
		listener.add(aListener);
	}
	
	public void removeMessageListener(IMessageListener aListener) {
		listener.remove(aListener);
	}
	
	public void fireErrorOccured(Exception aException) {
		// A listener must not add or remove listeners while it is being notified, or the for-each
		// loop throws ConcurrentModificationException.
		for (IMessageListener iListener : listener) {
			iListener.errorOccured(aException);
		}
	}

	public void fireFatalOccured(Exception aException) {
		for (IMessageListener iListener : listener) {
			iListener.fatalOccured(aException);
		}
	}

	public void fireInfoMessage(String aMessage) {
		for (IMessageListener iListener : listener) {
			iListener.infoMessage(aMessage);
		}
	}
	
}
