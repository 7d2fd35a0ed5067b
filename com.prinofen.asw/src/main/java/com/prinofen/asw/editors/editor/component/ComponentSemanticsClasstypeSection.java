/*
 * Shows and edits the component's "semantics.classtype" attribute through two radio buttons,
 * abstract and concrete. refresh copies the attribute into the buttons. Selecting a button calls
 * commit, which writes the chosen value back and then asks the component catalog view to refresh.
 * While commit runs, the inherited commit flag is set, so attributeChangedEvent ignores the change
 * this section makes itself. Classtype changes made elsewhere mark the section stale instead.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditorSectionPart;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.Classtype;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Semantics Classtype Section
 * for the ServiceComponent
 * 
 */
public class ComponentSemanticsClasstypeSection extends ServiceEditorSectionPart
{
	// GUI
	protected Button	abstractButton;
	protected Button	concreteButton;

	/* Init -------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public ComponentSemanticsClasstypeSection(FormPage page, Composite parent, int style)
	{
		super(page, parent, style);
	}

	public void initialize(IManagedForm form)
	{
		super.initialize(form);

		getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getSection().setText("Classtype");
		getSection().setToolTipText(
			"Define here whether the service component is abstract\n" + 
			"or concrete. Abstract service components are only\n" + 
			"used to group other servicecomponents in the taxonomy\n" + 
			"but can not be instantiated. Onlyconcrete service\n" + 
			"components can be instatiated (i.e. being ordered,\n" + 
			"fulfilled and operated)."
		);

		Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		client.setLayout(new GridLayout());

		// SWT radio buttons in one composite are mutually exclusive, and both the newly selected
		// and the deselected button fire a selection event. Checking getSelection makes only the
		// newly selected button commit.
		abstractButton = toolkit.createButton(client, "abstract", SWT.RADIO);
		abstractButton.addSelectionListener(new SelectionAdapter()
		{ public void widgetSelected(SelectionEvent e)
		  {
			// We get/set from/into attribute
			if (abstractButton.getSelection())
				commit(false);
		  }
		});
		
		concreteButton = toolkit.createButton(client, "concrete", SWT.RADIO);
		concreteButton.addSelectionListener(new SelectionAdapter()
		{ public void widgetSelected(SelectionEvent e)
		  {
			// We get/set from/into attribute
			if (concreteButton.getSelection())
				commit(false);
		  }
		});
	}
	
	/**
	 * This returns concrete whenever abstract is not selected, including when neither button is
	 * selected.
	 */
	public Button getSelectedButton()
	{
		if(abstractButton.getSelection()) return abstractButton;
		else return concreteButton;
	}

	/* GUI --------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public void refresh()
	{
		// ABSTRACT selects abstract and CONCRETE selects concrete, matching commit. Any other value leaves
		// both unselected.
		abstractButton.setSelection(((Classtype)input.getAttribute("semantics.classtype")).equalsValue(Classtype.ABSTRACT));
		concreteButton.setSelection(((Classtype)input.getAttribute("semantics.classtype")).equalsValue(Classtype.CONCRETE));

		super.refresh();
	}

	/* Events -----------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public void commit(boolean onSave)
	{
		commit = true;
		super.commit(onSave);

		try
		{
			// If neither button is selected, the attribute is left unchanged. A refused change is
			// only logged, and the catalog refresh below still runs.
			if (abstractButton.getSelection())
				((Classtype)input.getAttribute("semantics.classtype")).setValue(Classtype.ABSTRACT);
			else if (concreteButton.getSelection())
				((Classtype)input.getAttribute("semantics.classtype")).setValue(Classtype.CONCRETE);
		}
		catch (AttributeChangeException x)
		{
			Core.log(IStatus.ERROR, "Cannot change Attribute: Classtype", x, true);
		}
		
		Core.getViewerHandler().fireComponentCatalogRefresh();
		commit = false;
	}

	// Observed Service
	public void attributeChangedEvent(Service service, String attributeID)
	{
		// The commit flag filters out the event caused by this section's own write. Only the
		// classtype attribute of the edited service marks the section stale; other attributes and
		// other services are ignored.
		if (!commit && service.equals(input))
		{
			if (attributeID.equals("semantics.classtype"))
				markStale();
		}
	}
}
