/*
 * Shows the component's "semantics.parent" attribute in a read-only text field and lets the user
 * pick a new parent through a selection wizard. The chosen parent's URI is put into the field and
 * then committed into the ParentURI attribute, and refresh copies the attribute's string back into
 * the field. While committing, the inherited commit flag is set, so attributeChangedEvent skips
 * the section's own change. Parent changes made elsewhere mark the section stale.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ServiceEditorSectionPart;
import com.prinofen.asw.wizards.selection.service.SelectParentForComponentWizard;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ParentURI;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Semantics Parent Section
 * for the ServiceComponent
 * 
 */
public class ComponentSemanticsParentSection extends ServiceEditorSectionPart
{
	// GUI
	protected Text		parentText;
	protected Button	browseParentButton;

	/* Init -------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public ComponentSemanticsParentSection(FormPage page, Composite parent, int style)
	{
		super(page, parent, style);
	}

	public void initialize(IManagedForm form)
	{
		super.initialize(form);

		getSection().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getSection().setText("Parent");
		getSection().setToolTipText(
			"You can change the service component's parent here,\n" + 
			"i.e. you are changing the service components place\n" + 
			"within the taxonomie. Be careful, due to the inheritance\n" + 
			"this might also change several details of the service\n" + 
			"components parameters, resource interfaces and others."
		);

		Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		client.setLayout(new GridLayout(2, false));

		// The user cannot type into this field; it is filled only by the Browse wizard or by
		// refresh.
		parentText = toolkit.createText(client, "", SWT.READ_ONLY | SWT.SINGLE);
		GridData pG = new GridData(GridData.FILL_HORIZONTAL);
		// A width hint of 0 with FILL_HORIZONTAL stops a long URI from widening the column. The
		// field takes the width the layout gives it instead.
		pG.widthHint = 0;
		parentText.setLayoutData(pG);
		
		browseParentButton = toolkit.createButton(client, "Browse", SWT.PUSH);
		browseParentButton.addSelectionListener(new SelectionAdapter() 
		{
			public void widgetSelected(SelectionEvent e) 
			{
				SelectParentForComponentWizard wizard = new SelectParentForComponentWizard();
				wizard.init((ServiceComponent)input);
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard);
				// open blocks until the dialog closes. If getSelectedService then returns null,
				// both the field and the attribute stay as they were.
				dialog.open();
				
				if (wizard.getSelectedService() != null)
				{
					parentText.setText(wizard.getSelectedService().getURI().toString());
					// The field is set before commit because commit reads the new parent from
					// parentText, not from the wizard.
					commit(false);
				}
			}
		});
		
        toolkit.paintBordersFor(client);
	}

	/* GUI --------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public void refresh()
	{
		parentText.setText(input.getAttribute("semantics.parent").toString());
		super.refresh();
	}
	
	public Button getBrowseParentButton()
	{
		return browseParentButton;
	}

	/* Events -----------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public void commit(boolean onSave)
	{
		commit = true;
		super.commit(onSave);

		// The attribute takes the parent as text. If the change is refused, the error is logged
		// and the field keeps showing the rejected text until the next refresh.
		try
		{
			((ParentURI)input.getAttribute("semantics.parent")).setText(parentText.getText());
		}
		catch (AttributeChangeException x)
		{
			Core.log(IStatus.ERROR, "Cannot change Attribute: Parent", x, true);
		}
		
		commit = false;
	}

	// Observed Service
	public void attributeChangedEvent(Service service, String attributeID)
	{
		// Only a change to the parent attribute of the edited service, made outside this section's
		// commit, marks the section stale.
		if (!commit && service.equals(input))
		{
			if (attributeID.equals("semantics.parent"))
				markStale();
		}
	}
}
