package com.prinofen.libasscl2.events;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

import java.util.ArrayList;

/**
 * Ereignisdispatcher für LibASSCLEvents.
 */
public class LibASSCLEventHandler {

	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private ArrayList<LibASSCLEventListener> listener;
	
	public LibASSCLEventHandler() {
		listener = new ArrayList<LibASSCLEventListener>();
	}
	
	public void addEventListener(LibASSCLEventListener _listener) {
		listener.add(_listener);
	}
	/**
	 * Removes only the first occurrence, matched by equals.
	 */
	public void removeEventListener(LibASSCLEventListener _listener) {
		listener.remove(_listener);
	}
	
	public void fireConsistencyChangedEvent(Service service) {
		// A listener that adds or removes listeners while being notified makes this loop throw
		// ConcurrentModificationException.
		for (LibASSCLEventListener l : listener) {
			l.consistencyChangedEvent(service);
		}
	}

	/**
	 * Dispatches createdBranchEvent to every listener.
	 */
	public void fireBranchEvent(Service oldService, Service newService) {
		for (LibASSCLEventListener l : listener) {
			l.createdBranchEvent(oldService, newService);
		}
	}

	public void fireComponentCatalogStructureChangedEvent(ServiceProject project) {
		for (LibASSCLEventListener l : listener) {
			l.componentCatalogStructureChangedEvent(project);
		}
	}

	public void fireAttributeChangedEvent(Service service, String attributeID) {
		for (LibASSCLEventListener l : listener) {
			l.attributeChangedEvent(service, attributeID);
		}
	}

	public void fireCurrentBranchChangedEvent(Service oldService, Service newService) {
		for (LibASSCLEventListener l : listener) {
			l.currentBranchChangedEvent(oldService, newService);
		}
	}

	public void fireDeletedBranchEvent(Service service) {
		for (LibASSCLEventListener l : listener) {
			l.deletedBranchEvent(service);
		}
	}
}
