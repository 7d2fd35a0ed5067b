/*
 * Adds a Declaration to a structure attribute, with a flag saying whether that declaration belongs
 * to this attribute. Constructors either create or read an own declaration (flag false) or take
 * one from the caller or fall back to "none" (flag true), and only an own declaration is written
 * back as the "declaration" XML attribute. Both setters redo the change on a branch when the
 * service is locked; otherwise they change the declaration in place and fire an attribute change
 * event.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.shared.Declaration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Basisklasse für StructureAttribute, bei denen die Möglichkeit besteht, sie als Ableitung anzugeben.
 */
public abstract class DerivableStructureAttribute extends StructureAttribute {

	/**
	 * May be the very same object as other attributes' declarations, so changing it in place
	 * changes it for all of them.
	 */
	protected Declaration declaration;
	protected boolean declarationExternal;

	/**
	 * A missing "declaration" XML attribute reads as "", which gives "none" marked external, so
	 * saving adds no such attribute.
	 */
	protected DerivableStructureAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement) {
		super(parentService, parentAttribute, attributeName);
		final String declarationName = serviceElement.getAttribute("declaration");
		try {
			if (declarationName.equals("")) {
				this.declaration = new Declaration("none");
				this.declarationExternal = true;
			}
			else {
				this.declaration = new Declaration(declarationName);
				this.declarationExternal = false;
			}
		} catch (AttributeChangeException e) {
		}
	}
	
	/**
	 * Keeps the caller's declaration object itself, so both sides see later changes; it is never
	 * serialized here.
	 */
	protected DerivableStructureAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement, Declaration declaration) {
		super(parentService, parentAttribute, attributeName);
		this.declaration = declaration;
		this.declarationExternal = true;
	}

	/**
	 * A newly created attribute owns a "new" declaration, which is serialized.
	 */
	protected DerivableStructureAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName) {
		super(parentService, parentAttribute, attributeName);
		try {
			this.declaration = new Declaration("new");
		} catch (AttributeChangeException e) {
		}
		this.declarationExternal = false;
	}

	protected DerivableStructureAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Declaration declaration) {
		super(parentService, parentAttribute, attributeName);
		this.declaration = declaration;
		this.declarationExternal = true;
	}
	
	protected DerivableStructureAttribute(Service parentService, DerivableStructureAttribute structureAttribute) {
		super(parentService, structureAttribute);
		// The copy gets its own Declaration object, not the source's. The copied parts that shared
		// the source's declaration share the copy's one again.
		this.declaration = new Declaration(structureAttribute.declaration);
		this.declarationExternal = structureAttribute.declarationExternal;
		// Runs after the superclass copy has built the children, and relies on copy and source
		// children sitting at the same indices with the same types.
		shareDeclaration(this, structureAttribute, structureAttribute.declaration, this.declaration);
	}
	
	/**
	 * Matches by identity (==), not equality. Example: source S holds D, child A also holds D,
	 * child B holds its own D2; in the copy A' is repointed to the copy's D', while B' keeps
	 * whatever its own copy constructor gave it. Recursion enters every nested StructureAttribute,
	 * matched or not, so grandchildren holding D are found too.
	 */
	private static void shareDeclaration(StructureAttribute copy, StructureAttribute source, Declaration sourceDeclaration, Declaration copyDeclaration) {
		for (int i = 0; i < copy.childAttributes.size(); i++) {
			final ServiceAttribute child = copy.childAttributes.get(i);
			final ServiceAttribute sourceChild = source.childAttributes.get(i);
			// The first matching type wins, and the source child is cast to the copy child's type,
			// so trees that differ throw ClassCastException.
			if (child instanceof DerivableStructureAttribute && ((DerivableStructureAttribute)sourceChild).declaration == sourceDeclaration)
				((DerivableStructureAttribute)child).declaration = copyDeclaration;
			else if (child instanceof DerivableTextAttribute && ((DerivableTextAttribute)sourceChild).declaration == sourceDeclaration)
				((DerivableTextAttribute)child).declaration = copyDeclaration;
			else if (child instanceof DerivableTokenAttribute && ((DerivableTokenAttribute)sourceChild).declaration == sourceDeclaration)
				((DerivableTokenAttribute)child).declaration = copyDeclaration;
			else if (child instanceof DerivableChoiceAttribute && ((DerivableChoiceAttribute)sourceChild).declaration == sourceDeclaration)
				((DerivableChoiceAttribute)child).declaration = copyDeclaration;
			if (child instanceof StructureAttribute)
				shareDeclaration((StructureAttribute)child, (StructureAttribute)sourceChild, sourceDeclaration, copyDeclaration);
		}
	}
	
	public boolean hasDeclaration(int declaration) {
		return this.declaration.equalsValue(declaration);
	}

	public boolean hasDeclaration(String declaration) {
		return this.declaration.equalsText(declaration);
	}

	/**
	 * When the service is locked, the catalog branches it and the change is redone on the branch's
	 * attribute with the same local ID, so the locked service stays unchanged. Otherwise the
	 * change is made in place, which also affects every attribute sharing this declaration, but
	 * the event names only this local ID.
	 */
	public void setDeclaration(int declaration) throws AttributeChangeException {
		if (this.service.isLocked()) {
			final Service branchService = this.service.getCatalog().branchService(service);
			((DerivableStructureAttribute)branchService.getAttribute(this.localID)).setDeclaration(declaration);
		}
		else {
			this.declaration.setValue(declaration);
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}

	public void setDeclaration(String declaration) throws AttributeChangeException {
		if (this.service.isLocked()) {
			final Service branchService = this.service.getCatalog().branchService(service);
			((DerivableStructureAttribute)branchService.getAttribute(this.localID)).setDeclaration(declaration);
		}
		else {
			this.declaration.setText(declaration);
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}
	
	/**
	 * Serialisiert das Attribut
	 */
	protected Element toDOMElement(Document document,
			Element parentDOMElement, String name) {
		final Element myElement = super.toDOMElement(document, parentDOMElement, name);
		// Only an own declaration is written, on the element that the superclass returned.
		if (!this.declarationExternal) {
			myElement.setAttribute("declaration", this.declaration.toString());
		}
		return myElement;
	}

	public void dropSelf() {
		super.dropSelf();
	}
}
