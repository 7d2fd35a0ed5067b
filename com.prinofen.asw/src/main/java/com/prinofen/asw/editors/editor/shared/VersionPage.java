/*
 * A form editor page with the id "version" and the title "Version Control". When its form content
 * is created, it sets the form heading and fills the body with a VersionMasterDetailsBlock built
 * for this page.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Seite für die Eingabe der Dienstversions-Historie 
 * 
 *
 */
public class VersionPage extends FormPage {
	public static final String PAGE_ID = "version";
	
	public VersionPage(ServiceEditor editor) {
		super(editor, PAGE_ID, "Version Control");
	}

	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().setText("Version Control");
		
    	// Integrieren des Master/Detail-Blocks
		VersionMasterDetailsBlock versionMasterDetailsBlock = new VersionMasterDetailsBlock(this);
		versionMasterDetailsBlock.createContent(managedForm);
	}

}
