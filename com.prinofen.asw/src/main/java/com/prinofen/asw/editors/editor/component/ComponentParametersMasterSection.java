package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.core.Core;
import com.prinofen.asw.editors.editor.shared.ParametersMasterSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormPage;

public class ComponentParametersMasterSection extends ParametersMasterSection {
	protected Button deriveButton;
	protected Button overrideButton;
	
	public ComponentParametersMasterSection(FormPage page, Composite parent, int sectionStyle) {
		super(page, parent, sectionStyle);
	}
	
	/**
	 * @see com.prinofen.asw.editors.editor.shared.ParametersMasterSection#createSpecificButtons()
	 */
	protected void createSpecificButtons() {
		// Derive sets the selected parameter to DERIVED, restores its consistency, then
		// rechecks the component and its children.
		deriveButton = toolkit.createButton(buttonBar, "Derive", SWT.PUSH);
		deriveButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		deriveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected element is used. The button is enabled only when that
				// element is a Parameter, as set in refreshButtonBar.
				Parameter p = (Parameter)((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
				try {
					p.setDeclaration(Declaration.DERIVED);
					// On a locked component setDeclaration has branched it, and input has followed
					// the branch: the parameter is taken from it again, so that the branch is restored.
					p = (Parameter)input.getAttribute(p.getLocalID());
					p.restoreConsistency();
					// Re-applying the current selection fires a selection change, so the details
					// part shows the new state.
					parametersViewer.setSelection(parametersViewer.getSelection());
					if(input instanceof ServiceComponent) {
						((ServiceComponent)input).checkConsistency();
						((ServiceComponent)input).checkConsistencyOfChildren();
					}
				} catch (AttributeChangeException x) {
					Core.log(IStatus.ERROR,
							"Cannot derive Parameter: " + p.getName().toString(),
							x, true);
				}
				
				// Refresh runs even after a logged failure, so the buttons always match the
				// current declaration.
				refresh();
				
			}
		});
		overrideButton = toolkit.createButton(buttonBar, "Override", SWT.PUSH);
		overrideButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		overrideButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Parameter p = (Parameter)((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
				try {
					// Override sets OVERRIDDEN without restoreConsistency and checks only the
					// component, not its children.
					p.setDeclaration(Declaration.OVERRIDDEN);
					if(input instanceof ServiceComponent)
						((ServiceComponent)input).checkConsistency();
				} catch (AttributeChangeException x) {
					Core.log(IStatus.ERROR,
							"Cannot override Parameter: " + p.getName().toString(),
							x, true);
				}
				refresh();
			}
		});
	}
	
	/**
	 * @see com.prinofen.asw.editors.editor.shared.ParametersMasterSection#refresh()
	 */
	public void refresh() {
		super.refresh();
		refreshButtonBar();
	}
	
	/**
	 * @see com.prinofen.asw.editors.editor.shared.ParametersMasterSection#refreshButtonBar()
	 */
	protected void refreshButtonBar() {
		super.refreshButtonBar();
		Object o = ((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
		if(o != null && o instanceof Parameter) {
			Parameter p = (Parameter)o;
			
			// Derive is offered for OVERRIDDEN or DELETED, and Override for DERIVED or DELETED. Anything else,
			// including an empty selection, disables both.
			deriveButton.setEnabled(p.hasDeclaration(Declaration.OVERRIDDEN) || p.hasDeclaration(Declaration.DELETED));
			overrideButton.setEnabled(p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.DELETED));
		} else {
			deriveButton.setEnabled(false);
			overrideButton.setEnabled(false);
		}
	}

}
