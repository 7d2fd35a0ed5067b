package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.InvalidURIException;

import java.net.URI;
import java.net.URISyntaxException;

import org.w3c.dom.Element;

/**
 * Abstract class for all URI attributes
 */
public abstract class URIAttribute extends DataAttribute {

	/**
	 * Protected constructor
	 * @param aService Service
	 * @param aParentAttribute Parent attribute
	 * @param aName Name of the attribute
	 * @param aElement The attributes DOM-representation
	 * @param aNameInDOMTree The attributes name in the DOM-representation
	 * @param aIsChildElement If the value is held in a child element rather than in an XML attribute
	 */
	protected URIAttribute(Service aService, StructureAttribute aParentAttribute, String aName, Element aElement, String aNameInDOMTree, boolean aIsChildElement) {
		super(aService, aParentAttribute, aName, aElement, aNameInDOMTree, aIsChildElement);
	}
	
	/**
	 * Protected constructor
	 * @param aService Service
	 * @param aParentAttribute Parent attribute
	 * @param aName Name of the attribute
	 * @param aDefaultValue Default value of the attribute to be set
	 */
	protected URIAttribute(Service aService, StructureAttribute aParentAttribute, String aName, String aDefaultValue) {
		super(aService, aParentAttribute, aName, aDefaultValue);
	}
	
	/**
	 * Protected constructor (copy constructor)
	 * @param aService Service
	 * @param aCopyFrom URIAttribute instance to be copied from
	 */
	protected URIAttribute(Service aService, URIAttribute aCopyFrom) {
		super(aService, aCopyFrom);
	}
	
	/**
	 * @see com.prinofen.libasscl2.internal.DataAttribute#setText(java.lang.String)
	 */
	public void setText(String aText) throws AttributeChangeException {
		// throw an exception, if it isn't a valid URI
		try {
			// The URI object is built only to run the syntax check and is then discarded. A null
			// text makes the URI constructor throw NullPointerException, not InvalidURIException.
			new URI(aText);
		} catch (URISyntaxException x) {
			// The throw comes before super.setText runs, so text that fails the check never
			// becomes the attribute's value.
			throw new InvalidURIException(aText);
		}
		
		// default behaviour
		super.setText(aText);
	}

}
