/*
 * The base Overview page. It creates a form titled Overview whose body holds two side-by-side
 * panels with grid layouts, for subclasses to fill with sections after calling createFormContent.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class OverviewPage extends FormPage {

	public static final String PAGE_ID = "overview";	
	
	public OverviewPage(ServiceEditor editor) {
		super(editor, PAGE_ID, "Overview");
	}

	/**
	 * Null until createFormContent runs.
	 */
	protected Composite leftPanel;
	protected Composite rightPanel;
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().setText("Overview");
		Composite body = managedForm.getForm().getBody();
		// FillLayout gives the two panels equal shares of the body width.
		body.setLayout(new FillLayout());
		
		leftPanel = managedForm.getToolkit().createComposite(body);
		leftPanel.setLayout(new GridLayout());
		rightPanel = managedForm.getToolkit().createComposite(body);
		rightPanel.setLayout(new GridLayout());
		
	}
}
