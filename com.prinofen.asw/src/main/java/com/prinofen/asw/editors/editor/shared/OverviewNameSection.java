/*
 * Shows and edits a service's name in a single-line text field. Edits mark the part dirty and are
 * committed when the field loses focus. commit writes the name attribute, sets the editor tab
 * title from the stored value and refreshes the matching catalog view. A change to the name made
 * outside this part's own commit marks the part stale so that refresh reloads the field.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Name;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class OverviewNameSection extends ServiceEditorSectionPart {
	protected Text nameText;

	public OverviewNameSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
		// Keeps the page so that commit can reach the editor whose tab title it sets.
		this.page = page;
	}

	public void initialize(IManagedForm form) {
		super.initialize(form);
		
		getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getSection().setText("Name");
		getSection().setToolTipText("This is the name of the service component. It should\n" +
				"be meaningful for a human user.");
		final Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		
		client.setLayout(new GridLayout(1, false));
		getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameText = toolkit.createText(client, "", SWT.SINGLE);
		GridData textData = new GridData(GridData.FILL_HORIZONTAL);
		// A zero width hint keeps a long name from widening the section; the field still fills the
		// width it is given.
		textData.widthHint = 0;
		nameText.setLayoutData(textData);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (!isStale()) {
					markDirty();
				}
			}
		});
		nameText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isDirty()) {
					commit(false);
				}
			}
		});
		
		toolkit.paintBordersFor(client);
	}
	
	public void refresh() {
		nameText.setText(input.getAttribute("description.name").toString());
		super.refresh();
	}
	
	public void commit(boolean onSave) {
		// Set while the name is written and the views are refreshed, so the resulting change event
		// does not mark this part stale.
		commit = true;
		super.commit(onSave);
		try {
			((Name)input.getAttribute("description.name")).setText(nameText.getText());
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, "Cannot change Attribute: Name", x, true);
		}
		((ServiceEditor)page.getEditor()).setPartName(input.getAttribute("description.name").toString());
		// The tab title has just been set to the stored name, so a rejected text does not show.
		// Components and products refresh their own catalog view; any other input refreshes
		// neither.
		if (input instanceof ServiceComponent) {
			Core.getViewerHandler().fireComponentCatalogRefresh();
		} else if (input instanceof ServiceProduct) {
			Core.getViewerHandler().fireProductCatalogRefresh();
		}
		commit = false;
	}
	
	/**
	 * Reacts only to name changes on the edited service that this part did not make itself.
	 */
	public void attributeChangedEvent(Service service, String attributeID) {
		if (commit == false) {
			if (service.equals(input)) {
				if (attributeID.equals("description.name")) {
					markStale();
				}
			}
		}
	}

}
