/*
 * Creates a new constraint inside a conjunction from the values on the constraint page. Finish
 * builds the attribute and constant-or-reference strings the same way the edit wizard does. It
 * passes them, with the operator and the behind element given to init, to the parent's
 * addConstraint, so init must run first.
 */
package com.prinofen.asw.wizards.newConstraint;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Conjunction;
import com.prinofen.libasscl2.shared.ConstraintOrConjunction;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;

public class NewConstraintWizard extends Wizard 
{
	private NewConstraintWizardPage1 page1;
	protected Service service;
	protected Conjunction parent;
	protected ConstraintOrConjunction behind;
	
	
	public boolean performFinish() 
	{
		String attributeString;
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
		
		// A failed add is only logged; performFinish still returns true, so the wizard closes
		// either way.
		try 
		{
			parent.addConstraint(attributeString, page1.operatorCombo.getText(), constantOrReferenceString, isConstant, behind);
		} 
		catch (AttributeChangeException x) 
		{
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
		}
		
		return true;
	}

	
	public void init(Service service, Conjunction parent, ConstraintOrConjunction behind)
	{
		this.service = service;
		this.parent = parent;
		this.behind = behind;
		page1 = new NewConstraintWizardPage1();
		addPage(page1);
	}
	
	
}
