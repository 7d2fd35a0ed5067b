/*
 * A Changelog holds the Change entries of one service, parsed from the "changelog" child of a DOM
 * element in document order. addChange first checks that the service is the catalog's current
 * object and that its repository is editable. It then appends an entry stamped with the
 * Environment user name and date, and fires an attribute-changed event. _reset can drop all
 * entries and add one, with neither check and no event.
 */
package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.Environment;
import com.prinofen.libasscl2.toolbox.XML;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Handles the operational implementation of an ASS-CL Changelog. 
 * Only the Changelog is able to add new Changes
 * (StructureAttribute.childAttributes is manipulated).
 * 
 */
public class Changelog extends StructureAttribute {
	public Changelog(Service service, StructureAttribute parent, Element domElement) {
		super(service, null, "changelog");
		
		// Entries are read from the "changelog" child of the given element, not from the element
		// itself.
		Element myElement = XML.getChildElement(domElement, "changelog");
		// append subtrees
		for (Element e : XML.getChildElementList(myElement, "change")) {
			childAttributes.add(new Change(service, this, e));
		}
	}

	/** private cloning constructor used by cloneTo()
	 */
	private Changelog(Service service, Changelog changelog) {
		super(service, changelog);
	}

	@Override
	protected ServiceAttribute cloneTo(Service service) {
		return new Changelog(service, this);
	}

	public void _reset(boolean clearLog, String version, String state, String comment) {
		if (clearLog) {
			// dropSelf is called on each Change before the list is emptied.
			for (ServiceAttribute a : childAttributes) {
				((Change)a).dropSelf();
			}
			childAttributes.clear();
		}
		// Unlike addChange, this skips the working-version and editability checks and fires no
		// event.
		childAttributes.add(new Change(service, this, version,state,Environment.getUsername(),Environment.getDate(),comment));
	}
	
	public Change addChange(String version, String state, String comment) throws AttributeChangeException {
		if (!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);
		// A read-only repository gives null rather than an exception, so callers must handle null.
		if (!service.getCatalog().getProject().getRepository(service.getRepositoryURL()).isEditable())
			return null;
		Change c = new Change(service, this, version,state,Environment.getUsername(),Environment.getDate(),comment); 
		childAttributes.add(c);
		// trigger event
		service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, localID);
		return c;
	}
	
	public List<Change> getChanges() {
		// A fresh list is built on each call, so changing it leaves childAttributes as it was.
		ArrayList<Change> changes = new ArrayList<Change>();
		for (ServiceAttribute a : childAttributes) {
			changes.add((Change)a);
		}
		return changes;
	}

	public Change getChange(String date) {
		// Linear scan that returns the first entry whose Date matches, or null if none does.
		for (ServiceAttribute a : childAttributes) {
			if (((Change)a).getDate().equalsText(date))
				return (Change)a;
		}
		return null;
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		return toDOMElement(document, parentDOMElement, "changelog");
	}
	
}
