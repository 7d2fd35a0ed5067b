/*
 * Exception holding a string rejected as a URI; getMessage appends it unchanged to a fixed prefix,
 * and a null value prints as "null".
 */
package com.prinofen.libasscl2.exceptions;

/**
 * Eine Zeichenkette ist keine gültige URI.
 */
public class InvalidURIException extends AttributeChangeException {
	private static final long serialVersionUID = -5972851345428932894L;

	private String invalidURI;
	
	public InvalidURIException(String invalidURI) {
		this.invalidURI = invalidURI;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Not a valid URI: " + this.invalidURI;
	}
}
