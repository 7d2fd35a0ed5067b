package com.prinofen.libasscl2.exceptions;

/**
 * Der Dienst kann nicht geändert werden, da ein neuer erzeugt werden muss, dafür aber kein
 * Repository zur Verfügung steht, in dem dieser neue Dienst abgelegt werden könnte.
 */
public class NoWorkingRepositoryException extends AttributeChangeException {
	private static final long serialVersionUID = 9094513488945290821L;

	private String serviceURI;
	
	/**
	 * An AttributeChangeException because it arises while editing: a locked service must branch,
	 * and the branch needs a working repository.
	 */
	public NoWorkingRepositoryException(String serviceURI) {
		this.serviceURI = serviceURI;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "The Service needs to be branched, but there is no Working Repository for putting in the Branch: " + this.serviceURI;
	}
}
