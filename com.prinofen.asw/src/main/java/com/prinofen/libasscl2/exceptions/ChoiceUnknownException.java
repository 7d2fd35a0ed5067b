package com.prinofen.libasscl2.exceptions;

/**
 * Es wurde versucht, einen String in ein Datenattribut zu schreiben,
 * das keinem Choice-Attribute entspricht. 
 */
public class ChoiceUnknownException extends AttributeChangeException {
	private static final long serialVersionUID = 1082201002884112893L;

	private String unknownToken;
	
	/**
	 * Thrown by ChoiceAttribute.setText when the text matches none of the allowed tokens exactly.
	 */
	public ChoiceUnknownException(String unknownToken) {
		this.unknownToken = unknownToken;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Not a valid choice: " + this.unknownToken;
	}
}
