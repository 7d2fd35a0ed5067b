/*
 * Edits a service product's category through an editable combo box, with a button that opens a
 * category wizard on the product's catalog. refresh loads the sorted catalog categories and the
 * stored value, and commit writes the combo text into the Category attribute. The inherited commit
 * flag is true only while commit runs, which keeps attributeChangedEvent from marking the part
 * stale over its own write.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditorSectionPart;
import com.prinofen.asw.wizards.manageCategories.ManageCategoriesWizard;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.sps.Category;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class ProductSemanticsCategorySection extends ServiceEditorSectionPart {
	protected CCombo categoryCombo;
	
	protected Button manageCategoryButton;

	public ProductSemanticsCategorySection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
		
		getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getSection().setText("Category");

		Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		
		client.setLayout(new GridLayout());
		categoryCombo = new CCombo(client, SWT.NONE);
		toolkit.adapt(categoryCombo);
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);
		comboData.widthHint = 0;
		categoryCombo.setLayoutData(comboData);
		categoryCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Text set while the part is stale, such as the value refresh sets before
				// super.refresh() runs, is not treated as a user edit.
				if (!isStale()) {
					markDirty();
				}
			}
		});
		categoryCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Picking an item from the list writes it to the model at once; typed text only
				// marks the part dirty and waits for a later commit.
				commit(false);
			}
		});
		
		manageCategoryButton = toolkit.createButton(client, "Rename Categories", SWT.PUSH);
		manageCategoryButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		manageCategoryButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				ManageCategoriesWizard wizard = new ManageCategoriesWizard();
				wizard.init((ServiceProductCatalog)input.getCatalog());
				WizardDialog dialog = new WizardDialog(
						PlatformUI.getWorkbench().getDisplay().getActiveShell(),
						wizard);
				dialog.open();
				
			}
		});


		toolkit.paintBordersFor(client);
	}
	
	public CCombo getCategoryCombo() {
		return categoryCombo;
	}
	
	public void refresh() {
		List<String> categories = ((ServiceProduct)input).getCatalog().getCategories();
		// Sorts the returned list in place, so the combo lists categories in natural String order.
		Collections.sort(categories);
		String[] items = new String[categories.size()];
		categories.toArray(items);
		categoryCombo.setItems(items);
		categoryCombo.setText(input.getAttribute("semantics.category").toString());
		super.refresh();
	}
	
	public void commit(boolean onSave) {
		// Set before the attribute is written so that attributeChangedEvent ignores any change
		// event this write triggers instead of marking this part stale.
		commit = true;
		super.commit(onSave);
		try {
			((Category)input.getAttribute("semantics.category")).setText(categoryCombo.getText());
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, "Cannot change Attribute: Category", x, true);
		}
		// The product catalog view is refreshed after every commit, even when the attribute change
		// was rejected and logged.
		Core.getViewerHandler().fireProductCatalogRefresh();
		commit = false;
	}
	
	/**
	 * Marks the part stale only for a change to this product's category made outside this part's
	 * own commit.
	 */
	public void attributeChangedEvent(Service service, String attributeID) {
		if (commit == false) {
			if (service.equals(input)) {
				if (attributeID.equals("semantics.category")) {
					markStale();
				}
			}
		}
	}
}
