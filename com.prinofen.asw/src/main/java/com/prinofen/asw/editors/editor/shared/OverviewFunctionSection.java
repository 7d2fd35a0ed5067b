/*
 * Shows and edits a service's functional synopsis in a multi-line, wrapping text field that fills
 * its section. User edits mark the part dirty. The text is written to the function attribute when
 * the field loses focus while dirty, on an explicit commit, or after the context-menu action
 * splices in the parent component's synopsis. The context menu exists only when the input is a
 * service component. Changes to the attribute made outside this part's own commit mark it stale so
 * that refresh reloads the field.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Function;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

public class OverviewFunctionSection extends ServiceEditorSectionPart {
	protected Text functionText;

	public OverviewFunctionSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
		
		getSection().setLayoutData(new GridData(GridData.FILL_BOTH));
		getSection().setText("Functional Synopsis");
		getSection().setToolTipText("The functional synopsis is a short description of what" +
				"\nthe service components provides, i.e. what benefits" +
				"\nthe consumer receives.");
		final Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		
		client.setLayout(new GridLayout());
		functionText = toolkit.createText(client, "", SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
		GridData textData = new GridData(GridData.FILL_BOTH);
		// Both hints are zero so long or many-line text does not enlarge the section; the field
		// keeps the space given by FILL_BOTH.
		textData.widthHint = 0;
		textData.heightHint = 0;
		functionText.setLayoutData(textData);
		functionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Skipped while stale, so reloading the field through refresh does not make the
				// part dirty.
				if (!isStale()) {
					markDirty();
				}
			}
		});
		functionText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (isDirty()) {
					commit(false);
				}
			}
		});
		if (input instanceof ServiceComponent) {
			MenuManager contextMenuManager = new MenuManager();
			contextMenuManager.add(new CopyFunctionalSynopsisFromParentAction((ServiceComponent)input));
			Menu contextMenu = contextMenuManager.createContextMenu(functionText);
			functionText.setMenu(contextMenu);
		}
		
		toolkit.paintBordersFor(client);
	}
	
	public void refresh() {
		functionText.setText(input.getAttribute("description.function").toString());
		super.refresh();
	}
	
	public void commit(boolean onSave) {
		// The flag stays up only while the function attribute is written, so attributeChangedEvent
		// skips the event that this write causes.
		commit = true;
		super.commit(onSave);
		try {
			((Function)input.getAttribute("description.function")).setText(functionText.getText());
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, "Cannot change Attribute: Functional Synopsis", x, true);
		}
		commit = false;
	}
	
	public void attributeChangedEvent(Service service, String attributeID) {
		// All three checks must pass: no own commit is in progress, the service is the input, and
		// the attribute is the function.
		if (commit == false) {
			if (service.equals(input)) {
				if (attributeID.equals("description.function")) {
					markStale();
				}
			}
		}
	}
	
	private class CopyFunctionalSynopsisFromParentAction extends Action {
		private ServiceComponent c;
		public CopyFunctionalSynopsisFromParentAction(ServiceComponent c) {
			this.c = c;
			setText("Copy Functional Synopsis from Parent");
		}
		
		public void run() {
			String parentFunction = c.getParentComponent().getAttribute("description.function").toString();
			StringBuffer newFunction = new StringBuffer();
			// Builds the text as the part before the caret, then the parent synopsis, then the
			// part after the caret. For example, text "Hello world" with the caret at 5 and parent
			// "!!" gives "Hello!! world".
			newFunction.append(functionText.getText().substring(0, functionText.getCaretPosition())).append(parentFunction).append(functionText.getText().substring(functionText.getCaretPosition()));
			functionText.setText(newFunction.toString());
			commit(false);
		}
	}

}
