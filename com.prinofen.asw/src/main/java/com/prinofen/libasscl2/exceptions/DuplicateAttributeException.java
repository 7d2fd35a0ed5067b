package com.prinofen.libasscl2.exceptions;

/**
 * In einem StructureAttribute ist bereits ein Feld mit dieser ID vorhanden.
 */
public class DuplicateAttributeException extends AttributeChangeException {
	private static final long serialVersionUID = 5825644229230171634L;

	private String attributeID;
	
	/**
	 * Holds the ID that is already present in the structure, and the message repeats it unchanged.
	 */
	public DuplicateAttributeException(String attributeID) {
		this.attributeID = attributeID;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Duplicate Attribute: " + this.attributeID;
	}
}
