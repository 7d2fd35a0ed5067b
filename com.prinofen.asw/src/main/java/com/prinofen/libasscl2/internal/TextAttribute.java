/*
 * Abstract DataAttribute subtype that adds no behaviour of its own; its three protected
 * constructors, from a DOM element, from a default value, or copying another TextAttribute, pass
 * straight to DataAttribute.
 */
package com.prinofen.libasscl2.internal;

import org.w3c.dom.Element;

public abstract class TextAttribute extends DataAttribute {

	protected TextAttribute(Service aService, StructureAttribute aParentAttribute, String aName, Element aElement, String aNameInDOMTree, boolean aIsChildElement) {
		super(aService, aParentAttribute, aName, aElement, aNameInDOMTree, aIsChildElement);
	}
	
	protected TextAttribute(Service aService, StructureAttribute aParentAttribute, String aName, String aDefaultValue) {
		super(aService, aParentAttribute, aName, aDefaultValue);
	}
	
	protected TextAttribute(Service aService, TextAttribute aCopyFrom) {
		super(aService, aCopyFrom);
	}

}
