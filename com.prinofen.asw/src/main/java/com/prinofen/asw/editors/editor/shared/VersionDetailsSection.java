/*
 * A details page that shows the text of a Change selected in the version history and lets the user
 * edit it. selectionChanged stores the selected change and refreshes the page. Typing marks the
 * page dirty unless it is stale, and moving focus away from the field commits a dirty page. commit
 * writes the text back to the change with the commit flag set, so the changelog event that the
 * write raises does not mark the page stale. Changelog changes to the input from any other source
 * do mark it stale. The field is editable only for the current version while the service is in
 * development.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Change;
import com.prinofen.libasscl2.shared.State;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class VersionDetailsSection extends ServiceEditorDetailsPart {

	/**
	 * Null until the first selection arrives from the master list.
	 */
	protected Change change;
	protected Section section;
	protected Text changeText;
	
	public VersionDetailsSection(FormPage page) {
		
		super(page);
		change = null;
	}
	
	@Override
	public void createContents(Composite parent) {
		
		super.createContents(parent);
		
		// FillLayout makes the single section fill the whole details area.
		parent.setLayout(new FillLayout());
	
		// Create a section with which to section away the releation details... in order to give the control a box
		section = toolkit.createSection(parent, Section.TITLE_BAR);	
		section.setText("Change Description");
		section.setToolTipText("Select one change from the history list on the left\nside and you will see the change's details here.");
		section.marginWidth = 5;
		section.marginHeight = 5;
		Composite client = toolkit.createComposite(section);
		section.setClient(client);
		client.setLayout(new GridLayout());
		
		changeText = this.toolkit.createText(client, "", SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
		changeText.setLayoutData(new GridData(GridData.FILL_BOTH  | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		
		// A text set while the page is stale (refresh sets it before super.refresh clears the
		// stale flag) is not treated as a user edit.
		changeText.addModifyListener(
			new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (!isStale())
						markDirty();
				}
			}
		);
		
		// Losing focus commits the edit straight away, so the text reaches the change without a
		// save.
		changeText.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (isDirty())
					commit(false);
			}
		});
		
		this.toolkit.paintBordersFor(client);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void refresh() {
		
		// When there is no change, or the change has no version, the text and its enabled state
		// are left as they were.
		if (change != null && change.getVersion() != null) {
			changeText.setText(change.toString());
			// Only the change for the service's current version can be edited, and only while the
			// state is DEVELOPMENT.
			if (change.getVersion().equals(input.getVersion()) && ((State) input.getAttribute("state")).equalsValue(State.DEVELOPMENT)) {
				changeText.setEnabled(true);
			} else {
				changeText.setEnabled(false);
			}
		}
		super.refresh();
	}
	
	@Override
	public void commit(boolean onSave) {
			
		// The flag is set before super.commit and before the write, so every attribute event
		// raised during the write is ignored.
		commit = true;
		
		// The base commit clears the dirty state before the text is written.
		super.commit(onSave);
			
		try {
			change.setText(changeText.getText());
		} catch (AttributeChangeException x) {
			// A rejected change is logged, and the flag below is still reset afterwards.
			Core.log(IStatus.ERROR, "Cannot change Attribute: " + change.getLocalID(), x, true);
		}
		
		commit = false;
	}
	
	public void selectionChanged(IFormPart part, ISelection selection) {

		// Only the first selected element is used; the cast relies on the page being registered
		// for Change objects.
		change = (Change)((IStructuredSelection)selection).getFirstElement();
		refresh();
	}

	public void attributeChangedEvent(Service updatedService, String attributeID)  {
		
		// Matches by prefix, so any attribute ID that starts with "changelog" on the shown service
		// marks the page stale, unless this page is committing.
		if (!commit &&  updatedService.equals(input) && attributeID.startsWith("changelog")) {
			markStale();
		}
	}
}
