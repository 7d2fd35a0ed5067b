package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "2.1 URI" - Element
 * 
 * 	<uri>file:/ASSCL/service/productcomponent/amm5</uri>
 */
public class ServiceURI extends ServiceAttribute {
	private String uri;

	public ServiceURI(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, "uri");
		// The URI is an attribute of the given element, not a child element. DOM returns an empty
		// string when the attribute is absent.
		uri = domElement.getAttribute("uri");
	}
	
	/** Creates a new service-attribute from a given URI. Only use it for new Services. */
	public ServiceURI(Service service, StructureAttribute parent, String initialURI) {
		super(service, parent, "uri");
		uri = initialURI;
	}
	
	public String getText() { return uri; }
	public boolean equalsText(String text) { return uri.equals(text); }
	/**
	 * Returns a new String with the same characters.
	 */
	public String toString() { return(new String(uri)); }

	// @see common specification in ServiceAttribute
	// @see specific specification below
	public ServiceURI cloneTo(Service service) {
		return (null);
	}

	// common specification in ServiceAttribute is acceptable
	public boolean checkConsistency() {
		return(true);
	}
	
	// common specification in ServiceAttribute is acceptable
	public void restoreConsistency() throws AttributeChangeException {
		return;
	}

	/**
	 * Produces the xml-code for this attribute.
	 */
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Written back as an attribute of the parent element, matching what the constructor reads.
		parentDOMElement.setAttribute("uri", uri);
		return(parentDOMElement);
	}

	public boolean searchFor(Pattern search) {
		// since this is the URI (and unchangable), we do not search it...
		// > false <
		return(false);
	}

}
