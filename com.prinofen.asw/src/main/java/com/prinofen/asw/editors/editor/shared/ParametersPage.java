/*
 * Form page of the service editor that carries the id "parameters" and the title "Parameters", and
 * whose form heading also reads "Parameters".
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class ParametersPage extends FormPage
	{
	//*********************************************************************************************************************************
	// Constants
	//*********************************************************************************************************************************
	public static final String PAGE_ID = "parameters";
	
	//*********************************************************************************************************************************
	// Constructors
	//*********************************************************************************************************************************
	public ParametersPage(ServiceEditor editor)
		{
		super(editor, PAGE_ID, "Parameters");
		}
	
	//*********************************************************************************************************************************
	// Methods
	//*********************************************************************************************************************************
	@Override
	protected void createFormContent(IManagedForm managedForm)
		{
		// The superclass builds the form content first, and then only the form heading text is set
		// here.
		super.createFormContent(managedForm);
		managedForm.getForm().setText("Parameters");
		}
	}
