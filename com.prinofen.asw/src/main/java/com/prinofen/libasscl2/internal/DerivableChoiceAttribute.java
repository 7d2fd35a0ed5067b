package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Basisklasse für Choice-Attribute, die einen der Werte aus einer begrenzten Sammlung beinhalten können,
 * bei denen aber die Möglichkeit besteht, sie als Ableitung anzugeben.
 */
public abstract class DerivableChoiceAttribute extends ChoiceAttribute {

	protected Declaration declaration;
	protected boolean declarationExternal;

	protected DerivableChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement, String name, boolean isChildElement) {
		super(parentService, parentAttribute, attributeName, serviceElement, name, isChildElement);
		// The declaration is read from the child element even when isChildElement is false, so that
		// element must exist.
		final String declarationName = XML.getChildElement(serviceElement, name).getAttribute("declaration");
		try {
			// No declaration attribute means "none", marked external so it is not written back on
			// serialisation.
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
	 * A declaration supplied from outside is kept by reference and never serialised with this
	 * attribute.
	 */
	public DerivableChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, Element serviceElement, String name, boolean isChildElement, Declaration declaration) {
		super(parentService, parentAttribute, attributeName, serviceElement, name, isChildElement);
		this.declaration = declaration;
		this.declarationExternal = true;
	}

	protected DerivableChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, String initialValue) {
		super(parentService, parentAttribute, attributeName, initialValue);
		try {
			this.declaration = new Declaration("new");
		} catch (AttributeChangeException e) {
		}
		this.declarationExternal = false;
	}

	protected DerivableChoiceAttribute(Service parentService, StructureAttribute parentAttribute, String attributeName, String initialValue, Declaration declaration) {
		super(parentService, parentAttribute, attributeName, initialValue);
		this.declaration = declaration;
		this.declarationExternal = true;
	}

	protected DerivableChoiceAttribute(Service parentService, DerivableChoiceAttribute derivableChoiceAttribute) {
		super(parentService, derivableChoiceAttribute);
		// The copy gets its own Declaration object rather than sharing the source's.
		this.declaration = new Declaration(derivableChoiceAttribute.declaration);
		this.declarationExternal = derivableChoiceAttribute.declarationExternal;
	}

	public boolean hasDeclaration(int declaration) {
		return this.declaration.equalsValue(declaration);
	}

	public boolean hasDeclaration(String declaration) {
		return this.declaration.equalsText(declaration);
	}

	public void setDeclaration(int declaration) throws AttributeChangeException {
		// A locked service is branched and the declaration change is redone there, looked up by
		// local ID.
		if (this.service.isLocked()) {
			final Service branchService = this.service.getCatalog().branchService(service);
			((DerivableChoiceAttribute)branchService.getAttribute(this.localID)).setDeclaration(declaration);
		}
		else {
			this.declaration.setValue(declaration);
			// The event reports this attribute's local ID even though only its declaration
			// changed.
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}

	public void setDeclaration(String declaration) throws AttributeChangeException {
		if (this.service.isLocked()) {
			final Service branchService = this.service.getCatalog().branchService(service);
			((DerivableChoiceAttribute)branchService.getAttribute(this.localID)).setDeclaration(declaration);
		}
		else {
			this.declaration.setText(declaration);
			this.service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(this.service, this.localID);
		}
	}
	
	@Override
	public void setText(String text) throws AttributeChangeException {
		// After the text changes, the component and its children are rechecked, because children
		// declared DERIVED compare their value to this one.
		super.setText(text);
		if (this.service instanceof ServiceComponent) {
			((ServiceComponent)this.service).checkConsistency();
			((ServiceComponent)this.service).checkConsistencyOfChildren();
		}
	}
	
	/**
	 * Setzt den Inhalt des Attributs auf den Wert an der Stelle value im Array der Subklasse
	 * und prüft danach die Konsistenz der Komponente und ihrer Kinder.
	 */
	public void setValue(int value) throws AttributeChangeException {
		super.setValue(value);
		if (this.service instanceof ServiceComponent) {
			((ServiceComponent)this.service).checkConsistency();
			((ServiceComponent)this.service).checkConsistencyOfChildren();
		}
	}

	/**
	 * Prüft, ob der interne Wert des Objekts dem des Vorgänger-Attributs (mit derselben ID) entspricht, falls
	 * die Deklaration den Wert DERIVED hat
	 */
    public boolean checkConsistency() {
		// Declaration DERIVED ties this value to the parent component's attribute with the same
		// local ID.
		if (this.service instanceof ServiceComponent && this.declaration.equalsValue(Declaration.DERIVED)) {
			// getParentComponent must be non-null here, and a missing parent attribute counts as
			// inconsistent rather than as an error.
			final DerivableChoiceAttribute parentAttribute = (DerivableChoiceAttribute)((ServiceComponent)this.service).getParentComponent().getAttribute(this.localID); 
			if (parentAttribute == null || !parentAttribute.equalsText(this.data)) {
				return false;
			}
			else {
				return true;
			}
		}
		return true;
    }

	/**
	 * Übernimmt den Wert des Vorgänger-Attributs (mit derselben ID), falls das Attribut inkonsistent ist
	 */
	public void restoreConsistency() throws AttributeChangeException {
		if (!this.checkConsistency()) {
			// Copies the parent's text through setText, so branching, events and child rechecks
			// apply; without a parent attribute there is no text to copy and this one stays.
			final DerivableChoiceAttribute parentAttribute = (DerivableChoiceAttribute)((ServiceComponent)this.service).getParentComponent().getAttribute(this.localID);
			if (parentAttribute != null) this.setText(parentAttribute.getText());
		}
	}
	
	/**
	 * Serialisiert das Attribut
	 */
	protected Element toDOMElement(Document document,
			Element parentDOMElement, String name, boolean isChildElement) {
		final Element myElement = super.toDOMElement(document, parentDOMElement, name, isChildElement);
		// External declarations were either absent or supplied by the caller, so only internal
		// ones are written back.
		if (!this.declarationExternal) {
			myElement.setAttribute("declaration", this.declaration.toString());
		}
		return myElement;
	}
}
