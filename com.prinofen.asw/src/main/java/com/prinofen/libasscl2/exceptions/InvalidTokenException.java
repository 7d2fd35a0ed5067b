/*
 * Exception holding a rejected token; getMessage appends the token to a fixed text that names the
 * 80 character and line break limits.
 */
package com.prinofen.libasscl2.exceptions;

public class InvalidTokenException extends AttributeChangeException {
	private static final long serialVersionUID = 5429131710717720094L;

	private String invalidToken;
	
	public InvalidTokenException(String invalidToken) {
		this.invalidToken = invalidToken;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Token is longer than 80 Characters or contains Line Breaks: " + this.invalidToken;
	}
}
