package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.toolbox.XML;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ServiceAttribute, das Textdaten enthält.
 */
public abstract class DataAttribute extends ServiceAttribute {

	protected String data;
	
	protected DataAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement, String name, boolean isChildElement) {
		super(parentService, parentAttribute, attributeName);
		// Starts empty, so a missing child element or one without child nodes leaves the field
		// empty rather than null.
		this.data = "";
		// isChildElement == true: Inhalt steht in einem Kindelement, sonst in einem XML-Attribut
		if (isChildElement) {
			final Element myElement = XML.getChildElement(serviceElement, name);
			if (myElement != null && myElement.getFirstChild() != null) {
				// Only the first child node is read, so text split across several nodes keeps just
				// its first part.
				this.data = myElement.getFirstChild().getNodeValue();
			}
		}
		else {
			// DOM getAttribute returns an empty string for a missing attribute, so data stays
			// non-null here.
			this.data = serviceElement.getAttribute(name);
		}
	}	

	protected DataAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, String initialValue) {
		super(parentService, parentAttribute, attributeName);
		// Goes through _reset, so no attribute event fires during construction.
		this._reset(initialValue);
	}

	protected DataAttribute(Service parentService, DataAttribute dataAttribute) {
		super(parentService, dataAttribute);
		this.data = dataAttribute.data;
	}

    /**
     * Ersetzt den alten Text mit dem neuen. Ist der Dienst gesperrt, wird eine Verzweigung
     * des Dienstes erzeugt und die Änderung dort vorgenommen.
     *
     * @param text Wert, auf den der Dienst gesetzt werden wird, wenn es erlaubt ist.
     * @throws AttributeChangeException Jegliche andere Probleme mit dem Ändern von Inhalten
     */
	public void setText(String text) throws AttributeChangeException {
		// es können nur Versionen geändert werden, die auch im Katalog als Arbeitsversion zu finden sind
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString()))) {
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		}
		// A locked service is not edited in place; the change is redone on a new branch, found by
		// local ID, and the branch must then be the catalog's working version or the recursive
		// call throws.
		if (this.service.isLocked()) {
			final Service branchService = this.service.getCatalog().branchService(service);
			((DataAttribute)branchService.getAttribute(this.localID)).setText(text);
		}
		else {
			this.data = text;
			// The event fires only on this path, because the branched path fires it from the
			// branch's own setText.
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}

    /**
     * Ersetzt den Inhalt des Datenfeldes. Dies wird NICHT in einem Event gemeldet.
     */
	public void _reset(String data) {
		this.data = data;
	}
    
    /**
     * @return Inhalt des Datenfeldes
     */
	public String getText() {
		return this.data;
	}
    
    /**
     * @return Entspricht der Text des Datenfeldes dem übergebenen Text?
     */
	public boolean equalsText(String text) {
		return this.data.equals(text);
	}
    
    /**
     * @return Inhalt des Datenfeldes
     */
    public String toString() {
        return new String(this.data);
    }

	/**
	 * Wenn ein DataAttribute nicht overridet (= besteht nur aus einem Text), ist der Inhalt immer korrekt.
	 */
    public boolean checkConsistency() {
        return true;
    }

    /**
     * Tut nichts, da kein Inhalt korrigiert werden muss.
     * 
     * @see #checkConsistency()
     */
	public void restoreConsistency() throws AttributeChangeException {
	}
	
	/**
	 * Serialisiert das Attribut
	 */
	protected Element toDOMElement(Document document,
			Element parentDOMElement, String name, boolean isChildElement) {
		// true writes a child element holding a text node; false writes an XML attribute and
		// returns parentDOMElement itself.
		if (isChildElement) {
			final Element dataElement = document.createElement(name);
			dataElement.appendChild(document.createTextNode(this.data));
			parentDOMElement.appendChild(dataElement);
			return dataElement;
		}
		else {
			parentDOMElement.setAttribute(name, this.data);
			return parentDOMElement;
		}
	}

	/**
	 * Prüft, ob der gesamte Inhalt des Datenfeldes auf das Suchmuster passt.
	 */
	public boolean searchFor(final Pattern search) {
		// matches() requires the whole text to fit the pattern, so a partial hit returns false.
		if (search.matcher(this.data).matches()) {
			return true;
		}
		// DataAttribute hat keine weiteren Nachkommen
        return false;
	}
}
