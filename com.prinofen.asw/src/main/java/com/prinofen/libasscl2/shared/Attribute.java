package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableTokenAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Representation of a value of an ASS-CL Attribute
 * 
 */
public class Attribute extends DerivableTokenAttribute {

	public Attribute(Service service, StructureAttribute parent, Element domElement, Declaration declaration) {
		super(service, parent, "attribute", domElement, "attribute", true, declaration);
	}

	/**
	 * Builds the value from a plain string instead of a DOM element, for attributes not yet stored
	 * in a document.
	 */
	public Attribute(Service service, StructureAttribute parent, String initialData, Declaration declaration) {
		super(service, parent, "attribute", initialData, declaration);
	}
	
	/** private cloning constructor used by cloneTo()
	 */
	private Attribute(Service s, Attribute a) {
		super(s, a);
	}

	/** Returns a clone of the receiver, representing it within
	 * the ASS-CL service tree of the given service.
	 * @param s The service the clone belongs to.
	 * @return A copy of the receiver.
	 */
	@Override
	public Attribute cloneTo(Service s) {
		return new Attribute(s, this);
	}
	
	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Uses the same "attribute" tag the constructor reads, so a written service can be parsed
		// again.
		return toDOMElement(document, parentDOMElement, "attribute", true);
	}
}
