package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ResourcesMasterSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.ResourceInterface;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Resources Master Section
 * for the ServiceComponent
 * 
 */
public class ComponentResourcesMasterSection extends ResourcesMasterSection
{
	protected Button	deriveButton;
	protected Button	overrideButton;
	
	public ComponentResourcesMasterSection(FormPage page, Composite parent, int flags)
	{	
		super(page, parent, flags);
	}

	public void createSpecificButtons()
	{
		// Derive Button - enabled in *refreshButtonBar()*
		deriveButton = toolkit.createButton(buttonBar, "Derive", SWT.PUSH);
		deriveButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		deriveButton.addSelectionListener(new SelectionAdapter()
		{ public void widgetSelected(SelectionEvent e)
		  {
            // The cast relies on refreshButtonBar enabling this button only when the first
            // selected element is a ResourceInterface; with several rows selected, only the first
            // is changed.
            ResourceInterface r = (ResourceInterface)((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
            try
            {
                // set the declaration to derived
                r.setDeclaration(Declaration.DERIVED);
                // On a locked component setDeclaration has branched it, and input has followed
                // the branch: the interface is taken from it again, so that the branch is restored.
                r = (ResourceInterface)input.getAttribute(r.getLocalID());
                // The interface is reset and made consistent on its own before the component-wide
                // checks run, so those checks see its derived state. Children are checked too,
                // unlike in override.
                r._reset();
                r.restoreConsistency();

                // global consistency for me and my children
                if (input instanceof ServiceComponent)
                {
                    ((ServiceComponent)input).checkConsistency();
                	((ServiceComponent)input).checkConsistencyOfChildren();
                }
            }
            catch (AttributeChangeException x)
            {
            	Core.log(IStatus.ERROR, "Cannot derive Resource Interface: " + r.getName().toString(), x, true);
            }
			// Runs even when the change failed, so the viewer and buttons show whatever the model
			// now holds.
			refresh();
		  }
		});

		// Override Button - enabled in *refreshButtonBar()*
		overrideButton = toolkit.createButton(buttonBar, "Override", SWT.PUSH);
		overrideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		overrideButton.addSelectionListener(new SelectionAdapter()
		{ public void widgetSelected(SelectionEvent e)
		  {
            ResourceInterface r = (ResourceInterface)((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
            // Unlike derive, there is no reset and only the component itself is rechecked, not its
            // children.
            try
            {
                // set the declaration to overridden
                r.setDeclaration(Declaration.OVERRIDDEN);

                // global consistency for me
                if (input instanceof ServiceComponent)
                	((ServiceComponent)input).checkConsistency();
            }
            catch (AttributeChangeException x)
            {
            	Core.log(IStatus.ERROR, "Cannot override Resource Interface: " + r.getName().toString(), x, true);
            }
			refresh();
		  }
		});
	}

	/* GUI --------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public void refresh()
	{
		super.refresh();
		refreshButtonBar();
	}
	
	/**
	 * Derive (which sets DERIVED) is offered only for OVERRIDDEN or DELETED, and override (which
	 * sets OVERRIDDEN) only for DERIVED or DELETED. So neither button is enabled when the
	 * interface already has the value it would set.
	 */
	protected void refreshButtonBar()
	{
		// Buttons
		super.refreshButtonBar();

		// Resource related Buttons
		Object o = ((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
		// An empty selection gives null here and disables both buttons.
		if (o != null && o instanceof ResourceInterface)
		{
			ResourceInterface r = (ResourceInterface)o;
			deriveButton.setEnabled(r.hasDeclaration(Declaration.OVERRIDDEN) || r.hasDeclaration(Declaration.DELETED));
			overrideButton.setEnabled(r.hasDeclaration(Declaration.DERIVED) || r.hasDeclaration(Declaration.DELETED));
		}
		else
		{
			deriveButton.setEnabled(false);
			overrideButton.setEnabled(false);
		}
	}
}
