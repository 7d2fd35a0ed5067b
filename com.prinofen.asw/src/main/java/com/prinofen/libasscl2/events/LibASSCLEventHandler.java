/*
 * Keeps an ordered list of listeners and forwards each kind of library event to all of them. Every
 * fire method calls the listeners one after another on the caller's thread, in registration order,
 * and an exception thrown by one listener stops delivery to the ones after it.
 */
package com.prinofen.libasscl2.events;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;

import java.util.ArrayList;

/**
 * Ereignisdispatcher für LibASSCLEvents.
 */
public class LibASSCLEventHandler {

	/**
	 * Duplicates are allowed: a listener added twice is called twice per event, and each
	 * removeEventListener call takes away only one entry.
	 */
	private ArrayList<LibASSCLEventListener> listeners;
	
	public LibASSCLEventHandler() {
		listeners = new ArrayList<LibASSCLEventListener>();
	}
	
	public void addEventListener(LibASSCLEventListener listener) {
		listeners.add(listener);
	}
	public void removeEventListener(LibASSCLEventListener listener) {
		listeners.remove(listener);
	}
	
	public void fireConsistencyChangedEvent(Service service) {
		for (LibASSCLEventListener l : listeners) {
			l.consistencyChangedEvent(service);
		}
	}

	/**
	 * Delivers createdBranchEvent to the listeners, although the method name leaves out "created".
	 */
	public void fireBranchEvent(Service oldService, Service newService) {
		for (LibASSCLEventListener l : listeners) {
			l.createdBranchEvent(oldService, newService);
		}
	}

	public void fireComponentCatalogStructureChangedEvent(ServiceProject project) {
		for (LibASSCLEventListener l : listeners) {
			l.componentCatalogStructureChangedEvent(project);
		}
	}

	public void fireAttributeChangedEvent(Service service, String attributeID) {
		for (LibASSCLEventListener l : listeners) {
			l.attributeChangedEvent(service, attributeID);
		}
	}

	public void fireCurrentBranchChangedEvent(Service oldService, Service newService) {
		for (LibASSCLEventListener l : listeners) {
			l.currentBranchChangedEvent(oldService, newService);
		}
	}

	public void fireDeletedBranchEvent(Service service) {
		for (LibASSCLEventListener l : listeners) {
			l.deletedBranchEvent(service);
		}
	}
}
