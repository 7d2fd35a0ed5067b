/*
 * Multi-page editor for a service component: it adds six pages in a fixed order, and whenever it
 * gains focus it highlights the edited component in the component catalog.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;
import com.prinofen.asw.editors.editor.shared.ServiceEditorInput;
import com.prinofen.asw.editors.editor.shared.VersionPage;
import com.prinofen.asw.editors.editor.shared.XMLPage;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.ui.PartInitException;

/**
 * Service Component Editor
 * 
 */
public class ServiceComponentEditor extends ServiceEditor
{
    /* Init -------------------------------------------------------------------------
     *------------------------------------------------------------------------------*/
	// MultiPageEditorPart
	protected void addPages()
	{
        try
        {
        	// Pages appear in the order they are added. A PartInitException from any addPage skips
        	// the remaining pages and is logged.
        	addPage(new ComponentOverviewPage(this));
        	addPage(new ComponentSemanticsPage(this));
        	addPage(new ComponentParametersPage(this));
        	addPage(new ComponentResourcesPage(this));
			addPage(new VersionPage(this));
			addPage(new XMLPage(this));
        }
        catch(PartInitException x)
        {
            Core.log(IStatus.ERROR, "Cannot open Service Component Editor: " + x.getMessage(), x, true);
        }
	}

	/* GUI --------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	// Focus behavior
	public void setFocus()
	{
		super.setFocus();
		
		// The editor input must be a ServiceEditorInput whose service is a ServiceComponent;
		// otherwise these casts throw a ClassCastException.
		ServiceComponent c = (ServiceComponent)((ServiceEditorInput)getEditorInput()).getService();
		Core.getViewerHandler().fireComponentCatalogHighlight(c);
	}
}
