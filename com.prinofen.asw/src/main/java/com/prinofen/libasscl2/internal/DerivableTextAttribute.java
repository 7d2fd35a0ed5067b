package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Text attribute with a Declaration. For a ServiceComponent declared DERIVED, the
 * text must equal the parent component's attribute with the same localID.
 */
public abstract class DerivableTextAttribute extends TextAttribute {
	
	protected Declaration declaration;
	
	protected boolean declarationExternal;
	
	protected DerivableTextAttribute(Service service, StructureAttribute parentAttribute, String attributeName, Element domElement, String elementOrAttributeName, boolean isChildElement) {
		super(service,parentAttribute,attributeName,domElement,elementOrAttributeName,isChildElement);
		
		// DOM getAttribute returns the empty string when the attribute is absent, and that case
		// becomes a none declaration.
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

	/**
	 * The caller's Declaration is stored as given, so it counts as external and is not serialised
	 * by this attribute.
	 */
	protected DerivableTextAttribute(Service service, StructureAttribute parentAttribute, String attributeName, Element domElement, String elementOrAttributeName, boolean isChildElement, Declaration declaration)   {
		super(service,parentAttribute,attributeName,domElement,elementOrAttributeName,isChildElement);
		
		this.declaration = declaration;
		declarationExternal = true;	
	}	
	
	protected DerivableTextAttribute (Service service, StructureAttribute parentAttribute, String attributeName, String initialData) {
		super(service,parentAttribute,attributeName,initialData);
		
		try {
			declaration = new Declaration("new");
		}
		catch (AttributeChangeException x) {}
		declarationExternal = false;					
	}
	
	protected DerivableTextAttribute (Service service, StructureAttribute parentAttribute, String attributeName, String initialData, Declaration declaration) {
		super(service,parentAttribute,attributeName,initialData);
		
		this.declaration = declaration;
		declarationExternal = true;
	}	
	
	protected DerivableTextAttribute (Service service, DerivableTextAttribute a) {
		super(service,a);
		
		this.declaration = new Declaration(a.declaration);
		this.declarationExternal = a.declarationExternal;
	}
	
	/**
	 * The base class stores the text first. Then the owning component's own check and its
	 * children's check run again, because child components' DERIVED attributes compare against
	 * this component's values.
	 */
	public void setText(String text) throws AttributeChangeException {
		super.setText(text);
		
		if (service instanceof ServiceComponent) { 
			((ServiceComponent)service).checkConsistency();
			((ServiceComponent)service).checkConsistencyOfChildren();
		}
	}		
	
	public boolean hasDeclaration(int declarationValue) {
		return declaration.equalsValue(declarationValue);
	}
	
	public boolean hasDeclaration(String declarationText) {
		return declaration.equalsText(declarationText);
	}
	
	/**
	 * On a locked service nothing changes here: branchService returns a branch, and the same call
	 * is repeated on that branch's attribute with this localID. Otherwise the value changes in
	 * place and listeners are told which localID changed.
	 */
	public void setDeclaration(int declarationValue) throws AttributeChangeException {
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((DerivableTextAttribute)s.getAttribute(localID)).setDeclaration(declarationValue);			
		}
		else {
			declaration.setValue(declarationValue);
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service,localID);
		}
	}
	
	public void setDeclaration(String declarationText) throws AttributeChangeException {						
		if (service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((DerivableTextAttribute)s.getAttribute(localID)).setDeclaration(declarationText);						
		}
		else {						
			declaration.setText(declarationText);			
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service,localID);
		}
	}
	
	/**
	 * Returns false only for a ServiceComponent with a DERIVED declaration whose parent component
	 * lacks this localID or holds different text. For example, data abc against parent text abd
	 * fails.
	 */
	public boolean checkConsistency() {
		if (service instanceof ServiceComponent) 
			if (declaration.equalsValue(Declaration.DERIVED)) {											
				DerivableTextAttribute parentAttribute = (DerivableTextAttribute)((ServiceComponent)service).getParentComponent().getAttribute(localID);				
				if (parentAttribute == null || !parentAttribute.equalsText(data)) return false;
			}		
		
		return true;			
	}
	
	public void restoreConsistency() throws AttributeChangeException {						
		if (!checkConsistency()) {
			// Only reached for a ServiceComponent, since checkConsistency returns true otherwise;
			// setText then re-runs the checks. Without a parent attribute there is no text to copy.
			DerivableTextAttribute parentAttribute = (DerivableTextAttribute)((ServiceComponent)service).getParentComponent().getAttribute(localID);
			if (parentAttribute != null) setText(parentAttribute.getText());			
		}
	}
	
	protected Element toDOMElement(Document document, Element parentDOMElement, String elementOrAttributeName, boolean isChildElement) {
		Element myElement = super.toDOMElement(document,parentDOMElement,elementOrAttributeName,isChildElement);						
				
		// Only a declaration read from XML or created as new is written back.
		if (!declarationExternal) myElement.setAttribute("declaration",declaration.toString());
		
		return myElement;
	}	

}
