/*
 * Models one interface as a derivable structure attribute named "interface[<id>]" with four
 * children: name, description, enabler and constraints. The getters find the children through the
 * service, using this attribute's local ID plus a suffix. Declaration changes on the interface are
 * passed to the enabler and constraints, with OVERRIDDEN turned into NEW for them.
 * checkConsistency tests that mapping and restoreConsistency enforces it.
 */
package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.DerivableStructureAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ResourceInterface extends DerivableStructureAttribute {

	protected String id;

	/**
	 * Name and description receive the interface's declaration as it stands after the super call;
	 * enabler and constraints are built from the element without it.
	 */
	public ResourceInterface(Service service, StructureAttribute parent, Element domElement) {
		super(service, parent, buildName(domElement), domElement);
		this.id = domElement.getAttribute("id");
		this.childAttributes.add(new NameAttribute(service, this, domElement, this.declaration));
		this.childAttributes.add(new DescriptionDerviable(service, this, domElement, this.declaration));
		this.childAttributes.add(new Enabler(service, this, domElement));
		this.childAttributes.add(new Constraints(service, this, domElement));
	}

	/**
	 * Builds an interface from values, using the same "interface[id]" name form as buildName so
	 * both constructors agree.
	 */
	public ResourceInterface(Service service, StructureAttribute parent, String name, String id, String description) {
		super(service, parent, "interface[" + id + "]");
		this.id = id;
		this.childAttributes.add(new NameAttribute(service, this, name, this.declaration));
		this.childAttributes.add(new DescriptionDerviable(service, this, description, this.declaration));
		this.childAttributes.add(new Enabler(service, this));
		this.childAttributes.add(new Constraints(service, this));
	}

	/**
	 * Copy constructor for cloneTo; only id is copied here, and anything else is up to the
	 * superclass constructor.
	 */
	private ResourceInterface(Service service, ResourceInterface resource) {
		super(service, resource);
		this.id = resource.id;
	}

	@Override
	public ResourceInterface cloneTo(Service service) {
		return new ResourceInterface(service, this);
	}

	/**
	 * Resets only the enabler and constraints; name, description and this interface's own
	 * declaration are untouched.
	 */
	public void _reset() {
		getEnabler()._reset();
		getConstraints()._reset();
	}

	public String getID() {
		return this.id;
	}

	public NameAttribute getName() {
		// Expects the child's local ID to be this local ID plus ".name"; the other getters use
		// ".description", ".enabler" and ".constraints" the same way.
		return (NameAttribute) service.getAttribute(localID + ".name");
	}

	public DescriptionDerviable getDescription() {
		return (DescriptionDerviable) service.getAttribute(localID + ".description");
	}

	public Enabler getEnabler() {
		return (Enabler) this.service.getAttribute(this.localID + ".enabler");
	}

	public Constraints getConstraints() {
		return (Constraints) this.service.getAttribute(this.localID + ".constraints");
	}
	
	/**
	 * Protected, so subclasses and classes in this package can read the declaration object.
	 */
	protected Declaration getDeclaration() {
		return this.declaration;
	}

	@Override
	public void setDeclaration(int declaration) throws AttributeChangeException {
		super.setDeclaration(declaration);
		// The super call runs first, so this.declaration is updated before the children. On a
		// locked service it has branched, and the branch's interface has set its own children.
		if(service.isLocked()) return;
		// OVERRIDDEN maps to NEW for the children; other values pass through.
		if(declaration == Declaration.OVERRIDDEN) {
			getEnabler().setDeclaration(Declaration.NEW);
			getConstraints().setDeclaration(Declaration.NEW);
		} else {
			getEnabler().setDeclaration(declaration);
			getConstraints().setDeclaration(declaration);
		}
	}

	@Override
	public void setDeclaration(String declaration) throws AttributeChangeException {
		super.setDeclaration(declaration);
		// As above, a locked service has been branched by the super call.
		if(service.isLocked()) return;
		// "overridden" maps to NEW for the children. A null declaration throws NullPointerException
		// here.
		if(declaration.equals("overridden")) {
			getEnabler().setDeclaration(Declaration.NEW);
			getConstraints().setDeclaration(Declaration.NEW);
		} else {
			getEnabler().setDeclaration(declaration);
			getConstraints().setDeclaration(declaration);
		}
	}

	@Override
	public boolean checkConsistency() {
		// Each branch returns false only when neither child matches, since the two tests are
		// joined with &&. For DERIVED, one child declared DERIVED or one declared OVERRIDDEN is
		// enough to pass.
		if(hasDeclaration(Declaration.NEW) || hasDeclaration(Declaration.DELETED)) {
			if(!getEnabler().hasDeclaration(this.declaration.getText()) && !getConstraints().hasDeclaration(this.declaration.getText())) return false;
		} else if(hasDeclaration(Declaration.OVERRIDDEN)) {
			if(!getEnabler().hasDeclaration(Declaration.NEW) && !getConstraints().hasDeclaration(Declaration.NEW)) return false;
		} else if(hasDeclaration(Declaration.DERIVED)) {
			if(!getEnabler().hasDeclaration(Declaration.DERIVED) && !getConstraints().hasDeclaration(Declaration.DERIVED)) {
				if(!getEnabler().hasDeclaration(Declaration.OVERRIDDEN) && !getConstraints().hasDeclaration(Declaration.OVERRIDDEN)) return false;
			}
		}
		return super.checkConsistency();
	}

	@Override
	public void restoreConsistency() throws AttributeChangeException {
		// Forces both children to match, using the same OVERRIDDEN to NEW mapping as setDeclaration.
		if(hasDeclaration(Declaration.NEW) || hasDeclaration(Declaration.DELETED) || hasDeclaration(Declaration.DERIVED)) {
			// Passes the declaration text, so NEW, DELETED and DERIVED reach the children
			// unchanged.
			getEnabler().setDeclaration(this.declaration.getText());
			getConstraints().setDeclaration(this.declaration.getText());
		} else if(hasDeclaration(Declaration.OVERRIDDEN)) {
			getEnabler().setDeclaration(Declaration.NEW);
			getConstraints().setDeclaration(Declaration.NEW);
		}
		super.restoreConsistency();
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// Writes an "interface" element carrying the id attribute that the DOM constructor and
		// buildName read.
		Element myElement = super.toDOMElement(document, parentDOMElement, "interface");
		myElement.setAttribute("id", id);
		return myElement;
	}

	/**
	 * Static because it runs inside the super(...) argument list, before instance members can be
	 * used.
	 */
	private static String buildName(Element domElement) {
		return "interface[" + domElement.getAttribute("id") + "]";
	}

}
