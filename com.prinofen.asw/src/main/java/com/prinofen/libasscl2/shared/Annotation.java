package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TextAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Representation of a value of an ASS-CL Annotation Pattern
 * 
 */
public class Annotation extends TextAttribute {
	public Annotation(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, "annotation", domElement, "annotation", true);
	}

	/** cloning constructor used by cloneTo()
	 */
	protected Annotation(Service service, Annotation a) {
		super(service,a);
	}

	/** Returns a clone of the receiver, representing it within
	 * the ASS-CL service tree of the given service.
	 * @param service The service the clone belongs to.
	 * @return A copy of the receiver.
	 */
	@Override
	public Annotation cloneTo(Service service) {
		return new Annotation(service, this);
	}
	
	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Uses the same "annotation" tag the constructor reads, so a written service can be parsed
		// again.
		return toDOMElement(document, parentDOMElement, "annotation", true);
	}
}
