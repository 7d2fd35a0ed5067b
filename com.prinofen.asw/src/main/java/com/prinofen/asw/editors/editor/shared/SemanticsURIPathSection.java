/*
 * Shows the edited service's URI and path in two read-only, single-line text fields, each next to
 * a label, inside a form section. initialize builds a two-column grid client for the section, and
 * refresh copies the current input's URI and URL into the fields before the base refresh runs. The
 * fields exist only after initialize, so refresh must not run before it. Attribute change events
 * are ignored, so the fields change only when the part is refreshed, for example after a branch
 * event in the base class swaps the input and marks the part stale.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.internal.Service;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class SemanticsURIPathSection extends ServiceEditorSectionPart {

	protected Label uriLabel;
	protected Text uriText;
	protected Label pathLabel;
	protected Text pathText;
	
	public SemanticsURIPathSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}
	
	@Override
	public void initialize(IManagedForm form) {
		
		super.initialize(form);
		
		this.getSection().setText("URI and Path");
		Composite client = toolkit.createComposite(this.getSection());
		this.getSection().setClient(client);
		client.setLayout(new GridLayout(2, false));
		
		// The section fills its grid cell horizontally but takes no extra space from the
		// surrounding layout.
		getSection().setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		
		uriLabel = toolkit.createLabel(client, "URI: ");
		uriLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		uriText = toolkit.createText(client, "", SWT.SINGLE | SWT.READ_ONLY);
		GridData uriGridData = new GridData(GridData.FILL_HORIZONTAL);
		// A zero width hint keeps a long URI from widening the section's preferred size, so the
		// field takes only the width the column gives it.
		uriGridData.widthHint = 0;
		uriText.setLayoutData(uriGridData);
		
		pathLabel = toolkit.createLabel(client, "Path: ");
		pathLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		pathText = toolkit.createText(client, "", SWT.SINGLE | SWT.READ_ONLY);
		GridData pathGridData = new GridData(GridData.FILL_HORIZONTAL);
		pathGridData.widthHint = 0;
		pathText.setLayoutData(pathGridData);
	}
	
	@Override
	public void refresh() {
		
		// input may be a branch that the base class swapped in, so each refresh shows whichever
		// service is current.
		uriText.setText(input.getURI().toString());
		pathText.setText(input.getURL());
		
		super.refresh();
	}

	/**
	 * Left empty, so attribute edits never mark this section stale.
	 */
	public void attributeChangedEvent(Service service, String attributeID) {
	
	}
}
