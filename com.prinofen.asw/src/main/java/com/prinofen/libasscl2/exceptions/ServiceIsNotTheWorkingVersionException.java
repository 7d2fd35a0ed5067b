package com.prinofen.libasscl2.exceptions;

import com.prinofen.libasscl2.internal.Service;

/**
 * Es wurde versucht, den Inhalt eines Datenfeldes zu verändern, in dem nicht die Arbeitsversion eines Dienstes diese Änderung beauftragte.
 */
public class ServiceIsNotTheWorkingVersionException extends AttributeChangeException {
	private static final long serialVersionUID = -8031503359420516931L;

	private Service service;
	
	public ServiceIsNotTheWorkingVersionException(Service service) {
		this.service = service;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// The name attribute and version are read at call time; a null attribute prints as "null",
		// but a null version throws NullPointerException.
		return "The Service is not the working Version: " + this.service.getAttribute("description.name") + " (" + this.service.getVersion().toString() + ")";
	}
}
