/*
 * A multi-page editor for a service product. addPages adds the overview, semantics, parameters,
 * resources, version and XML pages in that tab order. Taking focus highlights the edited product
 * in the product catalog view.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;
import com.prinofen.asw.editors.editor.shared.ServiceEditorInput;
import com.prinofen.asw.editors.editor.shared.VersionPage;
import com.prinofen.asw.editors.editor.shared.XMLPage;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PartInitException;

public class ServiceProductEditor extends ServiceEditor {

	protected void addPages() {
		// If one page fails to initialise, the error is logged and the pages after it are not
		// added.
		try {
			addPage(new ProductOverviewPage(this));
			addPage(new ProductSemanticsPage(this));
			addPage(new ProductParametersPage(this));
			addPage(new ProductResourcesPage(this));
			addPage(new VersionPage(this));
			addPage(new XMLPage(this));
		} catch (PartInitException x) {
			Core.log(IStatus.ERROR, "Cannot open Service Product Editor: " + x.getMessage(), x, true);
		}
	}
	
	public void setFocus() {
		super.setFocus();
		ServiceProduct p = (ServiceProduct)((ServiceEditorInput)getEditorInput()).getService();
		Core.getViewerHandler().fireProductCatalogHighlight(p);
	}
}
