/*
 * Shows the details of the parameter picked in a master list: a general section with name, ID,
 * category and a read-only description, and a specific section whose contents come from a
 * GUIConnector built anew for each selection. selectionChanged stores the first selected element,
 * builds the connector, swaps in its composite and calls refresh, which fills the labels and lets
 * the connector refresh. commit sets the inherited commit flag around the superclass and connector
 * commits, and attributeChangedEvent marks the part stale only while that flag is clear.
 * createContents must run before the first selection, because selectionChanged disposes
 * specificClient.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.parameter.internal.GUIConnector;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class ParameterDetailsSection extends ServiceEditorDetailsPart {
	protected Parameter parameter = null;
	protected GUIConnector guiConnector;

	protected Section generalSection;
	protected Composite client;

	protected Label nameLabel;
	protected Label nameText;
	protected Label idLabel;
	protected Label idText;
	protected Label categoryLabel;
	protected Label categoryText;
	protected Label descriptionLabel;
	protected Text descriptionText;

	protected Section specificSection;
	protected Composite specificClient;

	private FocusListener mDescriptionFocus;

	public ParameterDetailsSection(FormPage page) {
		super(page);
	}

	@Override
	public void createContents(Composite parent) {
		super.createContents(parent);
		// One-column grid, so the general section sits above the specific one; only the specific
		// section fills vertically and takes the spare height.
		parent.setLayout(new GridLayout());
		createGeneralSection(parent);
		createSpecificSection(parent);
	}

	private void createSpecificSection(Composite parent) {
		specificSection = toolkit.createSection(parent, Section.TITLE_BAR);
		GridData pGD = new GridData(GridData.FILL_BOTH);
		specificSection.setLayoutData(pGD);
		specificSection.setLayout(new GridLayout(1, false));
		specificSection.setText("Specific Parameter Details");
		specificSection
				.setToolTipText("Select one parameter from the list on the left side\n"
						+ "and you will see the parameter's details here.\n"
						+ "Specific Parameter Details are those that are specific\n"
						+ "for the selected parameter.");

		// Placeholder composite that is not set as the section client; selectionChanged disposes
		// it and replaces it with the connector's contents.
		specificClient = toolkit.createComposite(specificSection);

		toolkit.paintBordersFor(client);
	}

	private void createGeneralSection(Composite parent) {
		generalSection = toolkit.createSection(parent, Section.TITLE_BAR);
		GridData pGD = new GridData(GridData.FILL_HORIZONTAL);
		generalSection.setLayoutData(pGD);
		generalSection.setText("General Parameter Details");
		generalSection
				.setToolTipText("Select one parameter from the list on the left side\n"
						+ "and you will see the parameter's details here.\n"
						+ "General Parameter Details are those that apply for\n"
						+ "all parameters.");

		client = toolkit.createComposite(generalSection);

		generalSection.setLayout(new GridLayout());
		generalSection.setClient(client);

		pGD = new GridData(GridData.FILL_BOTH);
		client.setLayoutData(pGD);
		// Two columns, so each caption label and its value label share a row.
		client.setLayout(new GridLayout(2, false));

		nameLabel = toolkit.createLabel(client, "Name:");
		nameLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		nameText = toolkit.createLabel(client, "");
		nameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		idLabel = toolkit.createLabel(client, "ID:");
		idLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		idText = toolkit.createLabel(client, "");
		idText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		categoryLabel = toolkit.createLabel(client, "Category:");
		categoryLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		categoryText = toolkit.createLabel(client, "");
		categoryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		descriptionLabel = toolkit.createLabel(client, "Description:");
		descriptionLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_BEGINNING));
		descriptionText = toolkit.createText(client, "", SWT.MULTI | SWT.WRAP
				| SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// A height of 100 gives the description a fixed starting height; a width of 0 keeps long
		// text from widening the column, so wrapping follows the width that FILL_BOTH grants.
		gd.heightHint = 100;
		gd.widthHint = 0;
		descriptionText.setLayoutData(gd);
		// The getter returns one cached listener, so removing before adding keeps it from being
		// registered twice.
		descriptionText.removeFocusListener(getDescriptionFocusListener());
		descriptionText.addFocusListener(getDescriptionFocusListener());
		descriptionText.setEditable(false);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	// Moves focus away from the read-only description field
	private FocusListener getDescriptionFocusListener() {
		if (mDescriptionFocus == null) {
			// Created lazily and kept, so every call returns the same instance for removal and
			// addition.
			mDescriptionFocus = new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					descriptionText.getParent().forceFocus();
				}
			};
		}
		return mDescriptionFocus;
	}

	@Override
	public void refresh() {
		// With no selection or a nameless parameter the fields keep their old text, but the
		// superclass refresh still runs.
		if (parameter != null && parameter.getName() != null) {
			nameText.setText(parameter.getName().toString());
			idText.setText(parameter.getID());
			// Once the name is non-null, category and description must also be non-null, since
			// toString is called on them.
			categoryText.setText(parameter.getCategory().toString());
			descriptionText.setText(parameter.getDescription().toString());
			guiConnector.refresh();
		}

		super.refresh();
	}

	@Override
	public void commit(boolean onSave) {
		// While this inherited flag is set, attributeChangedEvent ignores changes, including those
		// the commit itself causes.
		this.commit = true;
		super.commit(onSave);
		if (parameter.getName() != null) {
			guiConnector.commit();
		}
		this.commit = false;
	}

	public void selectionChanged(IFormPart part, ISelection selection) {
		// Only the first element of the structured selection is used, and it must be a Parameter.
		parameter = (Parameter) ((IStructuredSelection) selection)
				.getFirstElement();
		// A new connector per selection, tied to the shared toolkit, the specific section, this
		// part and the chosen parameter.
		guiConnector = new com.prinofen.parameter.generic.GUIConnector(toolkit,
				specificSection, this, parameter);
		// The old composite is disposed before the connector creates the new one, which then
		// becomes the section's client.
		specificClient.dispose();
		specificClient = guiConnector.createContents();
		specificSection.setClient(specificClient);
		refresh();
	}

	@Override
	public void attributeChangedEvent(Service service, String attributeID) {
		// Stale only for a change on the editor's input service whose attribute ID equals the
		// shown parameter's local ID.
		if (!this.commit && service.equals(input)
				&& attributeID.equals(parameter.getLocalID())) {
			markStale();
		}
	}
}
