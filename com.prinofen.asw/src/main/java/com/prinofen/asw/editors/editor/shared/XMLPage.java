/*
 * Adds an editor page titled XML whose body holds a single XMLSection, laid out to fill the whole
 * page.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * XML-Seite, zum Anzeigen des XML-Dokuments
 * 
 *
 */
public class XMLPage extends FormPage {
	/**
	 * Identifier handed to FormPage; the editor tells its pages apart by it.
	 */
	public static final String PAGE_ID = "xml";
	
	/**
	 * The given editor becomes the page's owner, and its tab label is XML.
	 */
	public XMLPage(ServiceEditor editor) {
		super(editor, PAGE_ID, "XML");
	}

	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().setText("XML");
		
		Composite body = managedForm.getForm().getBody();
    	body.setLayout(new FillLayout());
    	
    	// FillLayout lets the single XML section fill the whole body.
    	managedForm.addPart(new XMLSection(this, body, ExpandableComposite.NO_TITLE));
	}

}
