/*
 * Shows and edits a service's annotation in a multi-line, wrapping field that fills its section.
 * Edits mark the part dirty and are written to the annotation attribute on focus loss, on commit,
 * or after the context-menu action inserts the parent component's annotation. That action is
 * offered only when the input is a service component. A change to the annotation made outside this
 * part's own commit marks the part stale so that refresh reloads the field.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Annotation;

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

public class OverviewAnnotationSection extends ServiceEditorSectionPart {
	protected Text annotationText;

	public OverviewAnnotationSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
		
		getSection().setLayoutData(new GridData(GridData.FILL_BOTH));
		getSection().setText("Annotation");
		getSection().setToolTipText("Place any other verbal restrictions, requirements and\ncomments here.");
		final Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		
		client.setLayout(new GridLayout());
		annotationText = toolkit.createText(client, "", SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
		GridData textData = new GridData(GridData.FILL_BOTH);
		// Zero size hints stop the text's content from growing the section; the field takes only
		// the space FILL_BOTH gives it.
		textData.widthHint = 0;
		textData.heightHint = 0;
		annotationText.setLayoutData(textData);
		annotationText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Text set while the part is stale, as refresh does before super.refresh() runs,
				// does not count as a user edit.
				if (!isStale()) {
					markDirty();
				}
			}
		});
		annotationText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// Only a dirty field is committed, so moving focus away without editing writes
				// nothing.
				if (isDirty()) {
					commit(false);
				}
			}
		});
		
		toolkit.paintBordersFor(client);
		
		if (input instanceof ServiceComponent) {
			MenuManager contextMenuManager = new MenuManager();
			contextMenuManager.add(new CopyAnnotationFromParentAction((ServiceComponent)input));
			Menu contextMenu = contextMenuManager.createContextMenu(annotationText);
			annotationText.setMenu(contextMenu);
		}
	}
	
	public void refresh() {
		annotationText.setText(input.getAttribute("description.annotation").toString());
		super.refresh();
	}
	
	public void commit(boolean onSave) {
		// Raised for the duration of the write so that attributeChangedEvent ignores the event
		// caused by this part's own change.
		commit = true;
		super.commit(onSave);
		try {
			((Annotation)input.getAttribute("description.annotation")).setText(annotationText.getText());
		} catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, "Cannot change Attribute: Annotation", x, true);
		}
		commit = false;
	}
	
	public void attributeChangedEvent(Service service, String attributeID) {
		if (commit == false) {
			if (service.equals(input)) {
				if (attributeID.equals("description.annotation")) {
					markStale();
				}
			}
		}
	}

	private class CopyAnnotationFromParentAction extends Action {
		private ServiceComponent c;
		public CopyAnnotationFromParentAction(ServiceComponent c) {
			this.c = c;
			setText("Copy Annotation from Parent");
		}
		
		public void run() {
			String parentAnnotation = c.getParentComponent().getAttribute("description.annotation").toString();
			StringBuffer newAnnotation = new StringBuffer();
			// Inserts the parent's annotation at the caret. For example, with text "abcd", caret
			// at 2 and parent annotation "XY", the result is "abXYcd".
			newAnnotation.append(annotationText.getText().substring(0, annotationText.getCaretPosition())).append(parentAnnotation).append(annotationText.getText().substring(annotationText.getCaretPosition()));
			annotationText.setText(newAnnotation.toString());
			// Writes the combined text to the model at once instead of waiting for focus loss.
			commit(false);
		}
	}

}
