package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TokenAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Category extends TokenAttribute {
	
	public Category(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, "category", domElement, "category", true);
	}
	
	/**
	 * Copy constructor used by cloneTo to bind the copy to another Service.
	 */
	public Category (Service service, Category category) {
		super (service, category);
	}
	
	@Override
	public Category cloneTo(Service service) {
		return new Category(service, this);
	}
	
	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		return toDOMElement(document, parentDOMElement, "category", true);
	}
	
}
