/*
 * Exception holding the local ID of an attribute that may not be changed; getMessage appends that
 * ID to a fixed text each time it is called.
 */
package com.prinofen.libasscl2.exceptions;

/**
 * Ein Attribut kann nicht geändert werden.
 */
public class AttributeNotChangeableException extends AttributeChangeException {
	private static final long serialVersionUID = 2040776355942267294L;

	private String localID;
	
	public AttributeNotChangeableException(String localID) {
		this.localID = localID;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Attribute not alterable: " + this.localID;
	}
}
