package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.DerivableTextAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Constant or Reference (Value) used in Constraints
 * 
 */
public class ConstantOrReference extends DerivableTextAttribute {
	
	/**
	 * is this Constant or Reference a constant?
	 */
	protected boolean isConstant;

	/**
	 * 
	 * @param service
	 * @param parent
	 * @param domElement
	 * @param declaration
	 * @param isConstant
	 */
	public ConstantOrReference(Service service, StructureAttribute parent, Element domElement, Declaration declaration, boolean isConstant) {
		super(service, parent, "constantOrReference", domElement, isConstant ? "constant" : "reference", true, declaration);
		
		this.isConstant = isConstant;
	}

	/**
	 * 
	 * @param service
	 * @param parent
	 * @param initialData
	 * @param declaration
	 * @param isConstant
	 */
	public ConstantOrReference(Service service, StructureAttribute parent, String initialData, Declaration declaration, boolean isConstant) {
		super(service, parent, "constantOrReference", initialData, declaration);
		
		this.isConstant = isConstant;
	}

	/**
	 * used in cloneTo
	 * @param s
	 * @param c
	 */
	private ConstantOrReference(Service s, ConstantOrReference c) {
		super(s, c);
		
		isConstant = c.isConstant;
	}

	/**
	 * clone this branch to another service
	 */
	@Override
	public ConstantOrReference cloneTo(Service s) {
		
		return new ConstantOrReference(s, this);
	}

	/**
	 * is this a constant?
	 */
	public boolean isConstant() {
		return isConstant;
	}

	/**
	 * set this to be a constant or a reference
	 * @param isConstant 
	 */
	public void setConstant(boolean isConstant) throws AttributeChangeException {
		
		// The consistency checks run after both branches, so when the service was locked they
		// check this service, not the new branch.
		if(!service.equals(service.getCatalog().getService(service.getURI().toString())))
			throw new ServiceIsNotTheWorkingVersionException(service);

		if(service.isLocked()) {
			Service s = service.getCatalog().branchService(service);
			((ConstantOrReference) s.getAttribute(localID)).setConstant(isConstant);
		} else {
			this.isConstant = isConstant;
			
			// fire event
			service.getCatalog().getProject().getEventHandler().fireAttributeChangedEvent(service, localID);
		}
		
		// immediate check of consistency (and checking children)
		if(service instanceof ServiceComponent) {
			((ServiceComponent) service).checkConsistency();
			((ServiceComponent) service).checkConsistencyOfChildren();
		}
	}

	@Override
	public Element toDOMElement(Document document, Element parentDOMElement) {
		// The element name follows the current isConstant, so setConstant changes the name written
		// out.
		return toDOMElement(document, parentDOMElement, isConstant ? "constant" : "reference", true);
	}
}
