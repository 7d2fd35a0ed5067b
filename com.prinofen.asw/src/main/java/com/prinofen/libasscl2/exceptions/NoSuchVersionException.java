package com.prinofen.libasscl2.exceptions;

/**
 * Es wurde versucht, eine nicht existente Version auszuwählen.
 */
public class NoSuchVersionException extends Exception {
	private static final long serialVersionUID = -8486728881031115838L;

	private String version;
	
	/**
	 * A plain checked Exception outside the AttributeChangeException hierarchy that holds the
	 * requested version text.
	 */
	public NoSuchVersionException(String version) {
		this.version = version;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "No such Version: " + this.version;
	}
}
