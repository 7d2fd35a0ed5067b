package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Semantics_SPS extends StructureAttribute {
	
	public Semantics_SPS(Service service, StructureAttribute parent, Element domElement) {
		super(service, null, "semantics");
		
		// The passed element must be the one that contains "semantics"; the Category is built from
		// that child element, not from the passed element itself.
		Element myElement = XML.getChildElement( domElement, "semantics" );
		childAttributes.add( new Category(service, this, myElement) );
	}
	
	public Semantics_SPS(Service service, Semantics_SPS semantics) {
		super(service, semantics);
	}

	@Override
	protected Semantics_SPS cloneTo(Service service) {
		return new Semantics_SPS(service, this);
	}
	
	public Category getCategory() {
		// The category is looked up through the service by the dotted path "semantics.category",
		// not read from childAttributes.
		return (Category) service.getAttribute("semantics.category");
	}
	
	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		return toDOMElement(document, parentDOMElement, "semantics");
	}
	
}
