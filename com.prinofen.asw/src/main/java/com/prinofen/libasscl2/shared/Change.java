/*
 * A Change is one changelog entry. It is built either from a DOM element, using its date attribute
 * and the text of its first child node, or from explicit values. Either way it adds Version,
 * State, UserName and Date children in that order. The getters fetch those children from the
 * service by a path that contains the stored date. Text edits are allowed only on the catalog's
 * current service object, and they fire an attribute-changed event. Serialization writes the
 * structure element and then appends the description as a text node.
 */
package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** A single entry of an ASS-CL Changelog, holding version, state, user name,
 * date and a description text.
 * 
 */
public class Change extends StructureAttribute {
	/**
	 * Only the constructors set this, so it forms both the local name "change[date]" and every
	 * lookup path used by the getters.
	 */
	private String changeDate;
	/**
	 * Stays empty when the DOM element has no child node.
	 */
	protected String changeDescription = "";

	public Change(Service service, StructureAttribute parent, Element domElement) {
		// The name comes from a static helper because no instance state can be used before super()
		// returns.
		super(service,parent, buildName(domElement));
		// extract default entries
		changeDate = domElement.getAttribute("date");
		// Each child reads its own value from the same element.
		childAttributes.add(new Version(service, this, domElement));
		childAttributes.add(new State(service, this, domElement));
		childAttributes.add(new UserName(service, this, domElement));
		childAttributes.add(new Date(service, this, domElement));
		// extract change description
		if (domElement.getFirstChild() != null)
			changeDescription = domElement.getFirstChild().getNodeValue();
	}
	
	/** Creates a change from the given values.
	 */
	protected Change(Service service, StructureAttribute parent, String version, String state, String user, String date, String description) {
		// Same name format as buildName, so a date "d1" yields "change[d1]" from either
		// constructor.
		super(service,parent, "change["+date+"]");
		changeDate = date;
		childAttributes.add(new Version(service, this, version));
		childAttributes.add(new State(service, this, state));
		childAttributes.add(new UserName(service, this, user));
		childAttributes.add(new Date(service, this, date));
		changeDescription = description;
	}
	
	private Change(Service service, Change change) {
		super(service,change);
		changeDate = change.changeDate;
		changeDescription = change.changeDescription;
	}

	@Override
	protected ServiceAttribute cloneTo(Service service) {
		return new Change(service, this);
	}

	
	public Version getVersion() {
		// For date "d1" the path is "changelog.change[d1].version". Two entries sharing a date
		// produce the same path string.
		return (Version)service.getAttribute("changelog.change["+changeDate+"].version");
	}

	public State getState() {
		return (State)service.getAttribute("changelog.change["+changeDate+"].state");
	}

	public UserName getUserName() {
		return (UserName)service.getAttribute("changelog.change["+changeDate+"].user");
	}

	public Date getDate() {
		return (Date)service.getAttribute("changelog.change["+changeDate+"].date");
	}

	public void setText(String text) throws AttributeChangeException {
		// Rejects a service object that is not the one the catalog currently returns for its URI.
		if (!this.service.equals(this.service.getCatalog().getService(this.service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(this.service);
		// Outside the working repository the call returns with no change and no event.
		if (this.service.isInWorkingRepository()) {
			changeDescription = text;
			// trigger event
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}
	
	public void appendText(String text) throws AttributeChangeException {
		// Goes through setText, so the same checks apply and the append is dropped when setText
		// makes no change.
		setText(getText() + text);
	}
	
	public String getText() {
		return changeDescription;
	}

	@Override
	public String toString() {
		return new String(changeDescription);
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		Element myElement = super.toDOMElement(document, parentDOMElement, "change");
		// The parsing constructor reads the description back from the element's first child node.
		myElement.appendChild(document.createTextNode(changeDescription));
		return myElement;
	}
	
	private static String buildName(Element domElement) {
		return "change["+domElement.getAttribute("date")+"]";
	}

	@Override
	protected void dropSelf() {
		super.dropSelf();
	}
}
