/*
 * Exception reporting a service that is not in the "development" state.
 */
package com.prinofen.libasscl2.exceptions;

import com.prinofen.libasscl2.internal.Service;

/**
 * Der Dienst befindet sich nicht im Zustand "development".
 */
public class ServiceIsNotInDevelopmentStateException extends Exception {
	private static final long serialVersionUID = -1292401251923762392L;

	private Service service;
	
	public ServiceIsNotInDevelopmentStateException(Service service) {
		this.service = service;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// Built from the stored service on each call, so a null service, URI or version makes this
		// throw NullPointerException.
		return "The Service is not in \"development\" State: " + this.service.getURI().toString() + ", " + this.service.getVersion().toString();
	}
}
