/*
 * Base of every attribute of a Service. Each attribute gets a dotted localID from its parent chain
 * and registers itself in its service's attribute map while it is constructed.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ServiceAttribute {
	
	protected Service service;
	
	protected String localID;	
	
	protected ServiceAttribute(Service service, StructureAttribute parentAttribute, String attributeName) {		
		this.service = service;		
		localID = buildLocalID(parentAttribute,attributeName);			
		// Registration needs localID set first. The copy constructor reuses the source's localID
		// in the target service.
		service.registerAttribute(this);		
	}
	
	protected ServiceAttribute(Service service, ServiceAttribute a) {		
		this.service = service;		
		localID = a.localID;
		service.registerAttribute(this);		
	}
	
	protected abstract ServiceAttribute cloneTo(Service service);
	
	protected void dropSelf() {
		service.dropAttribute(this);			
	}
	
	protected Service getService() {
		return service;
	}
	
	public String getLocalID() {
		return localID;
	}		
	
	public abstract boolean checkConsistency();
	
	public abstract void restoreConsistency() throws AttributeChangeException;
	
	protected boolean equalsID(String localID) {
		return this.localID.equals(localID);		
	}
		
	public abstract Element toDOMElement(Document document, Element parentDOMElement);
	
	private static String buildLocalID(StructureAttribute parentAttribute, String attributeName) {
		// A top-level attribute keeps its plain name, and a nested one joins with a dot: parent
		// description and name give description.name.
		if (parentAttribute == null) return attributeName;
		else return parentAttribute.getLocalID() + "." + attributeName;
	}	
	
	public abstract boolean searchFor(Pattern search);
}
