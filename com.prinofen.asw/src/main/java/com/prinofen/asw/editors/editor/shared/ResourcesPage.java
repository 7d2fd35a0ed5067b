/*
 * Editor page with the ID "resources" and the tab title "Resource Interfaces". createFormContent
 * only puts the same text in the form heading, on top of the default FormPage content.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class ResourcesPage extends FormPage {

	public static final String PAGE_ID = "resources";
	
	public ResourcesPage(ServiceEditor editor) {
		super(editor, PAGE_ID, "Resource Interfaces");
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().setText("Resource Interfaces");
	}

}
