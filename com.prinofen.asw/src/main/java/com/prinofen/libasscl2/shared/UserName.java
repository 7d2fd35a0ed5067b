package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TokenAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "2.9 User" - Element
 * 
 *   <user>user_name</user>
 */
public class UserName extends TokenAttribute {

	/** Instantiates a new user block. */
	public UserName(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, "user", domElement, "user", false);
	}

	/** Instantiates a new user block. */
	public UserName(Service service, StructureAttribute parent, String initialData) {
		super(service, parent, "user", initialData);
	}
	
	/** Special cloneTo-constructor. */
	public UserName(Service service, UserName userName) {
		super(service, userName);
	}

	/** Specialized version of the clone-function. */
	@Override
	public UserName cloneTo(Service service) {
		return (new UserName(service, this));
	}

	/** Produces XML-code representing this attribute.
	 */
	public Element toDOMElement(Document document, Element parentDOMElement) {
		return(toDOMElement(document, parentDOMElement, "user", false));
	}

}
