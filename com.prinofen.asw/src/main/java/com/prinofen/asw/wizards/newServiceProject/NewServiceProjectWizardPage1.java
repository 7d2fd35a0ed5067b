/*
 * Wizard page that collects a service project's name, an ordered list of import paths with a
 * cached flag, and product and component URI prefixes. createControl must run before the getters,
 * because they read the SWT text fields it creates. When constructed with a project, createControl
 * prefills the fields from that project's service properties; otherwise they start empty. The Add,
 * Edit and Delete buttons change the importPaths list and refresh the table, and each of those
 * changes and each text edit runs checkComplete, which sets the page's completeness and messages.
 */
package com.prinofen.asw.wizards.newServiceProject;

import com.prinofen.asw.core.Core;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page to configure a new service project
 * 
 */
public class NewServiceProjectWizardPage1 extends WizardPage implements ModifyListener {

	/**
	 * Existing project being edited, or null for a new one; it decides whether createControl
	 * prefills the fields and which description text appears.
	 */
	private IProject project = null;

	private Text nameText;

	private TableViewer importTable;
	private Button addImportButton;
	private Button editImportButton;
	private Button deleteImportButton;

	private Text defaultProductURIPrefixText;
	private Text defaultComponentURIPrefixText;

	/**
	 * Backing list for the import table; the viewer receives this same object as input, so the
	 * button handlers change the list directly and then only refresh the viewer.
	 */
	private ArrayList<ImportPathElement> importPaths;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 * @param aTitle
	 * @param anImageDescriptor
	 */
	public NewServiceProjectWizardPage1(String pageName, String aTitle, ImageDescriptor anImageDescriptor) {
		super(pageName, aTitle, anImageDescriptor);

		importPaths = new ArrayList<ImportPathElement>();
	}

	/**
	 * Constructor
	 * 
	 * @param aProject
	 * @param pageName
	 * @param aTitle
	 * @param anImageDescriptor
	 */
	public NewServiceProjectWizardPage1(IProject aProject, String pageName, String aTitle,
			ImageDescriptor anImageDescriptor) {
		super(pageName, aTitle, anImageDescriptor);

		importPaths = new ArrayList<ImportPathElement>();
		this.project = aProject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {
		Composite wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);

		// Three columns: a label, the main control, and either the control's span or the side
		// button bar.
		wizardPage.setLayout(new GridLayout(3, false));

		Label nameLabel = new Label(wizardPage, SWT.NONE);
		nameLabel.setText("Name: ");

		nameText = new Text(wizardPage, SWT.BORDER);
		GridData nameTextGridData = new GridData(GridData.FILL_HORIZONTAL);
		// Spans the second and third columns so the name field lines up with the table plus button
		// bar below it.
		nameTextGridData.horizontalSpan = 2;
		nameText.setLayoutData(nameTextGridData);
		nameText.addModifyListener(this);

		/*
		 * Create import table
		 */
		Label importLabel = new Label(wizardPage, SWT.NONE);
		importLabel.setText("Import Paths: ");
		importLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		/*
		 * the table
		 */
		Composite importTablePanel = new Composite(wizardPage, SWT.NONE);
		importTablePanel.setLayout(new FillLayout());
		GridData importTableGridData = new GridData(GridData.FILL_HORIZONTAL);
		importTableGridData.heightHint = 200;
		importTablePanel.setLayoutData(importTableGridData);

		// SWT.SINGLE allows at most one selected row, so edit and delete act on getFirstElement
		// only.
		importTable = new TableViewer(importTablePanel, SWT.SINGLE | SWT.BORDER);

		/*
		 * table properties / columns
		 */
		Table table = importTable.getTable();

		// first column: import path
		TableColumn importPathColumn = new TableColumn(table, SWT.LEFT);
		importPathColumn.setText("Import Path");
		importPathColumn.setWidth(200);

		TableColumn cachedColumn = new TableColumn(table, SWT.CENTER);
		cachedColumn.setText("Cached");
		cachedColumn.setWidth(80);

		table.setHeaderVisible(true);

		/*
		 * content provider
		 */
		importTable.setContentProvider(new ImportPathTableContentProvider());

		/*
		 * label provider
		 */
		importTable.setLabelProvider(new ImportPathTableLabelProvider());

		/*
		 * selection listener
		 */
		importTable.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent e) {
				// Edit and delete start disabled and are enabled only while a row is selected,
				// which lets their handlers assume getFirstElement returns an element.
				if (((StructuredSelection)importTable.getSelection()).isEmpty()) {
					editImportButton.setEnabled(false);
					deleteImportButton.setEnabled(false);
				} else {
					editImportButton.setEnabled(true);
					deleteImportButton.setEnabled(true);
				}
			}
		});

		Composite sideButtonBar = new Composite(wizardPage, SWT.NONE);
		GridLayout sideButtonBarLayout = new GridLayout();
		sideButtonBarLayout.marginWidth = 0;
		sideButtonBarLayout.marginHeight = 0;
		sideButtonBar.setLayout(sideButtonBarLayout);
		sideButtonBar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// add import path
		addImportButton = new Button(sideButtonBar, SWT.PUSH);
		addImportButton.setText("Add");
		addImportButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addImportButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				AddImportPathDialog addImportPathDialog = new AddImportPathDialog(getShell());
				addImportPathDialog.open();

				// Nothing changes if the dialog was canceled; otherwise the new element is
				// appended at the end and the page is revalidated, since the new path may not be a
				// valid URI.
				if (!addImportPathDialog.isCanceled()) {
					importPaths.add(addImportPathDialog.getImportPathElement());
					importTable.refresh();
					checkComplete();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// edit import path
		editImportButton = new Button(sideButtonBar, SWT.PUSH);
		editImportButton.setText("Edit");
		editImportButton.setEnabled(false);
		editImportButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		editImportButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ImportPathElement selectedElement = (ImportPathElement)((IStructuredSelection)importTable.getSelection())
						.getFirstElement();
				AddImportPathDialog addImportPathDialog = new AddImportPathDialog(getShell(), selectedElement);
				addImportPathDialog.open();

				if (!addImportPathDialog.isCanceled()) {
					// Removing and reinserting at the same index keeps the edited path in its
					// place; editing the second of three paths leaves it second.
					int index = importPaths.indexOf(selectedElement);
					importPaths.remove(index);
					importPaths.add(index, addImportPathDialog.getImportPathElement());
					importTable.refresh();
					checkComplete();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// delete import path
		deleteImportButton = new Button(sideButtonBar, SWT.PUSH);
		deleteImportButton.setText("Delete");
		deleteImportButton.setEnabled(false);
		deleteImportButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deleteImportButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				ImportPathElement selectedElement = (ImportPathElement)((IStructuredSelection)importTable.getSelection())
						.getFirstElement();
				// Revalidating after removal clears the error message if the removed path was the
				// only invalid one.
				importPaths.remove(selectedElement);
				importTable.refresh();
				checkComplete();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		Label defaultProductURIPrefixLabel = new Label(wizardPage, SWT.NONE);
		defaultProductURIPrefixLabel.setText("Product URI Prefix");
		defaultProductURIPrefixText = new Text(wizardPage, SWT.BORDER);
		GridData defaultProductURIPrefixGridData = new GridData(GridData.FILL_HORIZONTAL);
		defaultProductURIPrefixGridData.horizontalSpan = 2;
		defaultProductURIPrefixText.setLayoutData(defaultProductURIPrefixGridData);
		defaultProductURIPrefixText.addModifyListener(this);

		Label defaultComponentURIPrefixLabel = new Label(wizardPage, SWT.NONE);
		defaultComponentURIPrefixLabel.setText("Component URI Prefix: ");
		defaultComponentURIPrefixText = new Text(wizardPage, SWT.BORDER);
		GridData defaultComponentURIPrefixGridData = new GridData(GridData.FILL_HORIZONTAL);
		defaultComponentURIPrefixGridData.horizontalSpan = 2;
		defaultComponentURIPrefixText.setLayoutData(defaultComponentURIPrefixGridData);
		defaultComponentURIPrefixText.addModifyListener(this);


		// The loop reads repository.0, repository.1 and so on, and stops at the first missing
		// index: with repository.0 and repository.1 set and repository.2 absent, it adds two rows.
		// A row's cached flag is true only when repository_cached.<i> equals "true". That value is
		// dereferenced, so it is expected to exist for each repository index that is read.
		if (project != null) {
			nameText.setText(Core.getServiceProject(project, false).getName());
			for (int i = 0; Core.getServiceProject(project, false).getProperties()
					.containsKey("repository." + i); i++) {
				importPaths.add(new ImportPathElement(
						Core.getServiceProject(project, false).getProperties().getProperty("repository." + i),
						Core.getServiceProject(project, false).getProperties()
								.getProperty("repository_cached." + i).equals("true")));
			}
			defaultComponentURIPrefixText.setText(Core.getServiceProject(project, false)
					.getDefaultComponentURIPrefix());
			defaultProductURIPrefixText.setText(Core.getServiceProject(project, false)
					.getDefaultProductURIPrefix());
		}

		// Set after prefilling, so the table's first render already shows the loaded paths.
		importTable.setInput(importPaths);

		// An existing project starts complete without running checkComplete; a new project stays
		// incomplete until a name is typed.
		if (project != null) {
			setDescription("Press \"Finish\" to close");
			setPageComplete(true);
		} else {
			setDescription("Please fill in the Name of the Service Project");
			setPageComplete(false);
		}

		nameText.setFocus();

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		// Runs for edits to the name and to both prefix fields; the prefix values themselves are
		// not validated in checkComplete.
		checkComplete();
	}

	/**
	 * Checks in order: empty name first, then import path URIs, then success. It clears the error
	 * message first, so a problem that has been fixed stops showing. Each failure returns early
	 * and leaves the page incomplete.
	 */
	private void checkComplete() {
		setErrorMessage(null);

		if (nameText.getText().equals("")) {
			setPageComplete(false);
			setDescription("Please fill in the name of the Service Project");
			return;
		} else {
			String invalidURI = _checkValidURIs();
			if (!invalidURI.equals("")) {
				setPageComplete(false);
				setErrorMessage(invalidURI + " is not a valid URI");
				return;
			}
		}

		if (project != null) {
			setDescription("Press \"Finish\" to close");
		} else {
			setDescription("Press \"Finish\" to create the new service project");
		}
		setPageComplete(true);
	}
	
	/**
	 * Returns the first import path that java.net.URI rejects, such as one containing a space. It
	 * returns an empty string when every path parses or the list is empty, and checkComplete reads
	 * the empty string as no error.
	 */
	private String _checkValidURIs() {
		for (ImportPathElement importPathElement : importPaths) {
			 try {
				new URI(importPathElement.importPath);
			} catch (URISyntaxException e) {
				return importPathElement.importPath;
			}
		}
		
		return "";
	}

	/**
	 * @return the project name
	 */
	public String getProjectName() {
		return nameText.getText();
	}

	/**
	 * Returns the field itself, so changes the caller makes to it also change the list the table
	 * shows.
	 */
	public List<ImportPathElement> getImportPaths() {
		return importPaths;
	}

	/**
	 * @return the default component URI prefix
	 */
	public String getDefaultComponentURIPrefix() {
		return defaultComponentURIPrefixText.getText();
	}

	/**
	 * @return the default product URI prefix
	 */
	public String getDefaultProductURIPrefix() {
		return defaultProductURIPrefixText.getText();
	}
}
