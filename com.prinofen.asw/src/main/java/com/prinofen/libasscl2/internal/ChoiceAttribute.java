package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ChoiceUnknownException;

import org.w3c.dom.Element;

/**
 * Basisklasse für Attribute, die einen der Werte aus einer begrenzten Sammlung beinhalten können.
 */
public abstract class ChoiceAttribute extends DataAttribute {
	
	protected ChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement, String name, boolean isChildElement) {
		super(parentService, parentAttribute, attributeName, serviceElement, name, isChildElement);
	}

	protected ChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, String initialValue) {
		super(parentService, parentAttribute, attributeName, initialValue);
	}

	protected ChoiceAttribute(Service parentService, ChoiceAttribute attribute) {
		super(parentService, attribute);
	}

	/**
	 * Setzt den Inhalt des Attributs auf den von text.
	 * Muss einer der im Kindtyp gespeicherten Werte sein.
	 */
	public void setText(String text) throws AttributeChangeException {
		// Only an exact, case-sensitive match against the allowed tokens is stored, and anything
		// else, null included, is rejected.
		if (this.isAllowedToken(text)) {
			super.setText(text);
		}
		else {
			throw new ChoiceUnknownException(text);
		}
	}
	
	/**
	 * Setzt den Inhalt des Attributs auf den Wert an der Stelle value im Array der Subklasse.
	 */
	public void setValue(int value) throws AttributeChangeException {
		// value indexes getAllowedToken(), and outside 0 to length-1 it throws
		// ArrayIndexOutOfBoundsException instead of ChoiceUnknownException.
		this.setText(this.getAllowedToken()[value]);
	}

	/**
	 * Erfragt, ob der Inhalt des Attributs seinem Wert an der Stelle der value im Array der Subklasse
	 * entspricht.
	 */
	public boolean equalsValue(int value) {
		// Same index rule as setValue, and the comparison is against the token text, not a stored
		// index.
		return super.equalsText(this.getAllowedToken()[value]);
	}
	
	/**
	 * Muss von der abgeleiteten Klasse überladen werden
	 * @return Sammlung der Textkonstanten, die diesem Typ entspricht
	 */
	abstract protected String[] getAllowedToken();
	
	/**
	 * @return Ist der Text Konstante dieses Typs?
	 */
	protected boolean isAllowedToken(String token) {
		// A linear scan, so an empty token array rejects every text.
		for (String s : this.getAllowedToken()) {
			if (s.equals(token)) {
				return true;
			}
		}
		return false;
	}
}
