/*
 * Edits an existing constraint of a service through the same page used to create constraints. On
 * finish it builds the attribute text from the page's combos: only the self combo for an is-a
 * operator, otherwise self.parameter.content. It then takes either the constant text or a dotted
 * reference, and writes attribute, operator, constant flag and text onto the constraint, logging
 * any change failure. The wizard registers with the project's event handler in init and
 * unregisters in dispose. It also follows branch switches, so it keeps editing the matching
 * constraint in the new current service.
 */
package com.prinofen.asw.wizards.newConstraint;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.events.LibASSCLEventListener;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.shared.Constraint;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;

public class EditConstraintWizard extends Wizard implements LibASSCLEventListener
{
	private NewConstraintWizardPage1 page1;
	protected Service service;
	protected Constraint constraint;
	
	
	public boolean performFinish() 
	{
		String attributeString;
		// For example self A, parameter B and content C give "A.B.C", while is-a with self A gives
		// just "A".
		if (page1.operatorCombo.getText().equals("is-a"))
			attributeString = page1.selfCombo.getText(); 
		else
			attributeString = page1.selfCombo.getText()+"."+page1.parameterCombo.getText()+"."+page1.contentCombo.getText();
				
		boolean isConstant;
		String constantOrReferenceString;
		
		if (page1.constantButton.getSelection())
		{		
			isConstant = true;
			constantOrReferenceString = page1.constantText.getText();
		}
		else
		{
			isConstant = false;
			constantOrReferenceString = page1.referenceSelfCombo.getText()+"."+page1.referenceParameterCombo.getText()+"."+page1.referenceContentCombo.getText();
		}
	
		// The writes run in order. If one throws, the earlier ones stay applied and the later ones
		// are skipped, and the wizard still closes.
		try 
		{
			constraint.getAttribute().setText(attributeString);
			constraint.getOperator().setText(page1.operatorCombo.getText());
			constraint.getConstantOrReference().setConstant(isConstant);
			constraint.getConstantOrReference().setText(constantOrReferenceString);
		} 
		catch (AttributeChangeException x) 
		{	
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
		}	
				
		return true;
	}

	
	public void init(Service service, Constraint constraint)
	{
		this.service = service;
		this.constraint = constraint;
		page1 = new NewConstraintWizardPage1();
		addPage(page1);
		service.getCatalog().getProject().getEventHandler().addEventListener(this);
	}
	
	
	@Override
	public void dispose() 
	{
		super.dispose();
		service.getCatalog().getProject().getEventHandler().removeEventListener(this);
	}
	
	
	// ****************************************************************
	//							LibASSCLEventListener
	// ****************************************************************
		
	@Override
	public void attributeChangedEvent(Service service, String attributeID)
	{
		
	}

	@Override
	public void consistencyChangedEvent(Service service) 
	{
		
	}

	@Override
	public void componentCatalogStructureChangedEvent(ServiceProject serviceProject)
	{
		
	}

	@Override
	public void currentBranchChangedEvent(Service oldService, Service newService)
	{
		// Only a switch away from the edited service matters; the constraint is then looked up
		// again by its local ID in the new service.
		if (oldService.equals(service))
		{
			this.service = newService;
			constraint = (Constraint)newService.getAttribute(constraint.getLocalID());
		}		
	}

	@Override
	public void createdBranchEvent(Service oldService, Service newService)
	{
		
	}

	@Override
	public void deletedBranchEvent(Service deletedService) 
	{
		
	}
	
}
