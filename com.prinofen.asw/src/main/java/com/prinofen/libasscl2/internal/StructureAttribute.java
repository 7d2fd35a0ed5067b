/*
 * Attribute that only groups child attributes. Consistency checks, restoration, removal, cloning
 * and XML output are passed to each child in list order.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class StructureAttribute extends ServiceAttribute {
	
	protected ArrayList<ServiceAttribute> childAttributes = new ArrayList<ServiceAttribute>();
	
	protected StructureAttribute(Service service, StructureAttribute parentAttribute, String attributeName) {
				
		super(service, parentAttribute, attributeName);							
	}

	protected StructureAttribute(Service service, StructureAttribute a) {
		
		// The super call registers this structure first; each child is then cloned into the target
		// service.
		super(service, a);
		
		for (ServiceAttribute source: a.childAttributes) {
			childAttributes.add(source.cloneTo(service));
		}
	}
	
	protected void dropSelf() {
		
		// Children leave the service map before the structure itself.
		for (ServiceAttribute a: childAttributes) {
			a.dropSelf();
		}
		
		super.dropSelf();
	}
	
	public boolean checkConsistency() {
		for (ServiceAttribute a: childAttributes) {
			// Stops at the first failing child; a structure with no children counts as consistent.
			if (!a.checkConsistency()) return false;
		}
		
		return true;
	}
	
	public void restoreConsistency() throws AttributeChangeException {
		for (ServiceAttribute a: childAttributes) {
			a.restoreConsistency();			
		}
	}
	
	protected Element toDOMElement(Document document, Element parentDOMElement, String elementName) {
		Element myElement = document.createElement(elementName);
		
		for (ServiceAttribute a: childAttributes) {
			a.toDOMElement(document,myElement);
		}		
		
		// A null parent makes this element the document's root.
		if (parentDOMElement == null) document.appendChild(myElement);
		else parentDOMElement.appendChild(myElement); 
		
		return myElement;
	}
	
	public boolean searchFor(Pattern search) {		
		// The structure holds no text of its own. Its children register in the service map through
		// ServiceAttribute's constructor, so Service.searchFor visits them directly.
		return false;
	}
	
}
