/*
 * Mirrors the derivable text attribute over a TokenAttribute base. The declaration comes from XML,
 * from the caller, or is created as new. For ServiceComponents, a DERIVED token must equal the
 * same-localID attribute of the parent component. Declaration edits on a locked service go to a
 * branch from the catalog, and unlocked edits fire an attribute-changed event. Setting the token
 * re-runs the component's checks, including those of its children.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Token attribute with a Declaration. For a ServiceComponent declared DERIVED, the
 * token must equal the parent component's attribute with the same localID.
 */
public abstract class DerivableTokenAttribute extends TokenAttribute {

	/**
	 * Each copy made by the copy constructor holds a distinct Declaration object, so changing one
	 * does not touch the other.
	 */
	protected Declaration declaration;
	
	protected boolean declarationExternal;
	
	protected DerivableTokenAttribute(Service service, StructureAttribute parentAttribute,
			String attributeName, Element domElement,
			String elementOrAttributeName, boolean isChildElement) {
		super(service,parentAttribute,attributeName,domElement,elementOrAttributeName,isChildElement);
		
		// An absent declaration attribute comes back from DOM as the empty string and is treated
		// as none.
		String declarationName = XML.getChildElement(domElement,elementOrAttributeName).getAttribute("declaration");
		
		try {
			if (declarationName.equals("")) {
				declaration = new Declaration("none");
				declarationExternal = true;
			}
			else {
				declaration = new Declaration(declarationName);
				declarationExternal = false;
			}
		}
		catch (AttributeChangeException x) {}
	}

	protected DerivableTokenAttribute(Service service, StructureAttribute parentAttribute,
			String attributeName, Element domElement,
			String elementOrAttributeName, boolean isChildElement, Declaration declaration) {
		super(service,parentAttribute,attributeName,domElement,elementOrAttributeName,isChildElement);
		
		this.declaration = declaration;
		// A caller-supplied Declaration object is kept by reference and never serialised here.
		declarationExternal = true;	
	}
	
	protected DerivableTokenAttribute (Service service, StructureAttribute parentAttribute, String attributeName, String initialData) {
		super(service,parentAttribute,attributeName,initialData);
		
		try {
			declaration = new Declaration("new");
		}
		catch (AttributeChangeException x) {}
		// A new declaration is not external, so it appears in the XML output.
		declarationExternal = false;					
	}
	
	protected DerivableTokenAttribute (Service service, StructureAttribute parentAttribute, String attributeName, String initialData, Declaration declaration) {
			super(service,parentAttribute,attributeName,initialData);
			
			this.declaration = declaration;
			declarationExternal = true;
	}		
	
	protected DerivableTokenAttribute (Service service, DerivableTokenAttribute a) {
		super(service,a);
		
		this.declaration = new Declaration(a.declaration);
		this.declarationExternal = a.declarationExternal;
	}
	
	public boolean hasDeclaration(int declarationValue) {
		return declaration.equalsValue(declarationValue);
	}
	
	public boolean hasDeclaration(String declarationText) {
		return declaration.equalsText(declarationText);
	}		
	
	public void setDeclaration(int declarationValue) throws AttributeChangeException {
		// A locked service gets a branch from the catalog, and the change is applied to the
		// attribute with this localID in that branch. Otherwise the value changes here and an
		// attribute-changed event fires.
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((DerivableTokenAttribute)s.getAttribute(localID)).setDeclaration(declarationValue);			
		}
		else {
			declaration.setValue(declarationValue);
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service,localID);
		}
	}
	
	public void setDeclaration(String declarationText) throws AttributeChangeException {
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((DerivableTokenAttribute)s.getAttribute(localID)).setDeclaration(declarationText);						
		}
		else {
			declaration.setText(declarationText);			
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service,localID);
		}
	}		
	
	/**
	 * After storing the token, the owning component and its children are checked again, because
	 * children declared DERIVED compare their attributes with this component's.
	 */
	public void setText(String text) throws AttributeChangeException {
		super.setText(text);
		
		if (service instanceof ServiceComponent) { 
			((ServiceComponent)service).checkConsistency();
			((ServiceComponent)service).checkConsistencyOfChildren();
		}
	}
	
	/**
	 * Returns false only when the owner is a ServiceComponent, the declaration is DERIVED, and the
	 * parent component's attribute with this localID is missing or holds different text.
	 */
	public boolean checkConsistency() {
		if (service instanceof ServiceComponent)
			if (declaration.equalsValue(Declaration.DERIVED)) {				
				DerivableTokenAttribute parentAttribute = (DerivableTokenAttribute)((ServiceComponent)service).getParentComponent().getAttribute(localID);				
				if (parentAttribute == null || !parentAttribute.equalsText(data)) return false;
			}		
		
		return true;			
	}
	
	public void restoreConsistency() throws AttributeChangeException {					
		if (!checkConsistency()) {
			// The cast is safe to reach only because checkConsistency is true for anything but a
			// ServiceComponent. Without a parent attribute there is no text to copy.
			DerivableTokenAttribute parentAttribute = (DerivableTokenAttribute)((ServiceComponent)service).getParentComponent().getAttribute(localID);
			if (parentAttribute != null) setText(parentAttribute.getText());			
		}
	}
	
	protected Element toDOMElement(Document document, Element parentDOMElement, String elementOrAttributeName, boolean isChildElement) {
		Element myElement = super.toDOMElement(document,parentDOMElement,elementOrAttributeName,isChildElement);						
				
		// Adds the declaration only when it was read from XML or created as new.
		if (!declarationExternal) {
			myElement.setAttribute("declaration",declaration.toString());
		}
		
		return myElement;
	}

}
