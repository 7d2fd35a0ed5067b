package com.prinofen.libasscl2.exceptions;

/**
 * Der Text des Datenfeldes kann nicht in eine ServiceVersion geparst werden.
 */
public class InvalidVersionStringException extends AttributeChangeException {
	private static final long serialVersionUID = 7286917463841004780L;

	private String invalidVersion;
	
	/**
	 * Carries the field text that could not be parsed into a ServiceVersion, and the message
	 * repeats it.
	 */
	public InvalidVersionStringException(String invalidVersion) {
		this.invalidVersion = invalidVersion;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Not a valid Version String: " + this.invalidVersion;
	}
}
