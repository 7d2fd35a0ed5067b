package com.prinofen.libasscl2.exceptions;

/**
 * Supertyp aller Exceptions, die beim Editieren von Attributs-Inhalten geworfen werden.
 * 
 * <p>Die definierten Exceptions werden auch von {@link com.prinofen.libasscl2.internal.ServiceAttribute ServiceAttribute}-Subklassen
 * beim Editieren oder der Konsistenzprüfung geworfen.
 */
public abstract class AttributeChangeException extends java.lang.Exception {	
	/**
	 * A fixed serial ID keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 6502852603850467361L;

}
