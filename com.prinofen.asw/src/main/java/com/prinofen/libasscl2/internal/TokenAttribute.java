/*
 * Abstract DataAttribute subtype with no behaviour of its own; each protected constructor forwards
 * unchanged to DataAttribute, whether it builds from a DOM element, from a default value, or as a
 * copy of another TokenAttribute.
 */
package com.prinofen.libasscl2.internal;

import org.w3c.dom.Element;

public abstract class TokenAttribute extends DataAttribute {

	protected TokenAttribute(Service aService, StructureAttribute aParentAttribute, String aName, Element aElement, String aNameInDOMTree, boolean aIsChildElement) {
		super(aService, aParentAttribute, aName, aElement, aNameInDOMTree, aIsChildElement);
	}
	
	protected TokenAttribute(Service aService, StructureAttribute aParentAttribute, String aName, String aDefaultValue) {
		super(aService, aParentAttribute, aName, aDefaultValue);
	}
	
	protected TokenAttribute(Service aService, TokenAttribute aCopyFrom) {
		super(aService, aCopyFrom);
	}

}
