package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.Description;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.shared.State;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "sps"-Element. The root of a ServiceProduct's attribute tree: state, description, semantics,
 * parameters, resources and changelog. URI and version are attributes of the service itself and
 * are only written onto the root element here.
 */
public class Sps extends StructureAttribute {
	
	public Sps(Service service, Element domElement) {
		super(service, null, "sps");
		// The children register under their own names ("state", "description", ...), so they are
		// created without a parent.
		childAttributes.add(new State(service, null, domElement));
		childAttributes.add(new Description(service, null, domElement));
		childAttributes.add(new Semantics_SPS(service, null, domElement));
		childAttributes.add(new Parameters(service, null, domElement));
		childAttributes.add(new Resources(service, null, domElement));
		childAttributes.add(new Changelog(service, null, domElement));
	}
	
	public Sps(Service service, Sps sps) {
		super(service, sps);
	}

	@Override
	protected Sps cloneTo(Service service) {
		return new Sps(service, this);
	}
	
	public Description getDescription() {
		return (Description) service.getAttribute("description");
	}
	
	public Semantics_SPS getSemantics() {
		return (Semantics_SPS) service.getAttribute("semantics");
	}
	
	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		Element myElement = toDOMElement(document, parentDOMElement, "sps");
		service.getAttribute("uri").toDOMElement(document, myElement);
		service.getAttribute("version").toDOMElement(document, myElement);
		return myElement;
	}
	
}
