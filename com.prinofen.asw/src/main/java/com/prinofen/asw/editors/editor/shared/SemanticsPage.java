/*
 * Editor page titled "Semantics" with the ID "semantics_description". createFormContent fills the
 * form body with two composites side by side, leftPanel then rightPanel, each using a one-column
 * GridLayout. Both fields are protected and stay null until createFormContent has run.
 */
package com.prinofen.asw.editors.editor.shared;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class SemanticsPage extends FormPage {

	public final static String PAGE_ID = "semantics_description";

	protected Composite leftPanel;

	protected Composite rightPanel;

	public SemanticsPage(ServiceEditor editor) {
		super(editor, PAGE_ID, "Semantics");
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
		managedForm.getForm().setText("Semantics");
		Composite parent = managedForm.getForm().getBody();
		// A default FillLayout is horizontal and gives each child an equal share, so the two
		// panels split the body width in half.
		parent.setLayout(new FillLayout());
		leftPanel = managedForm.getToolkit().createComposite(parent);
		leftPanel.setLayout(new GridLayout());
		rightPanel = managedForm.getToolkit().createComposite(parent);
		rightPanel.setLayout(new GridLayout());
	}

}
