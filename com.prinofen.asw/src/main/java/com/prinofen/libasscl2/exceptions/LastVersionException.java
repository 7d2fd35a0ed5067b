package com.prinofen.libasscl2.exceptions;

/**
 * Es wurde versucht, die letzte Version einer Komponente zu löschen.
 */
public class LastVersionException extends Exception {
	private static final long serialVersionUID = -4477536017944712028L;

	private String component;
	
	/**
	 * This is not an AttributeChangeException, so attribute-edit handlers do not catch it, and the
	 * message points to deleting the component.
	 */
	public LastVersionException(String component) {
		this.component = component;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Cannot delete the last Version of a Service Component. You have to delete the Service Component itself: " + this.component;
	}
}
