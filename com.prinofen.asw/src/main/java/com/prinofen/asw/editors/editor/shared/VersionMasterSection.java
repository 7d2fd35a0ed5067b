/*
 * Builds the version-control section of a service editor form: an info panel with the current
 * version, state and user, two buttons that open the branch and state-change wizards, a changelog
 * table with a context menu, and an icon legend. refresh() copies the input service's version,
 * state attribute and changelog attribute into these widgets. Selections in the table are passed
 * on to the managed form as coming from this part. After either wizard closes, commit(false) runs
 * with the commit flag set and then asks for a component or product catalog refresh. Creating a
 * branch, changing an attribute of the input outside a commit, or deleting a service with the same
 * URI text marks the section stale.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.DeleteServiceVersionAction;
import com.prinofen.asw.actions.SwitchVersionAction;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.asw.wizards.branchVersion.BranchVersionWizard;
import com.prinofen.asw.wizards.branchVersion.ChangeStateWizard;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Change;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.toolbox.Environment;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * "Master"-Teil für das Aktualisieren der History und dem ändern des Dienstestatuses.
 * 
 *
 */
public class VersionMasterSection extends ServiceEditorSectionPart {
	
	protected Composite infoPanel;
	protected Label currentVersionLabel;
	protected Label currentVersionText;
	protected Label currentStateLabel;
	protected Label currentStateText;
	protected Label userLabel;
	protected Label userText;
	
	protected Composite buttonPanel;
	protected Button branchButton;
	protected Button stateButton;
	
	protected Table changelogTable;
	protected TableColumn imageColumn;
	protected TableColumn versionColumn;
	protected TableColumn stateColumn;
	protected TableColumn userColumn;
	protected TableColumn dateColumn;
	
	protected TableViewer changelogViewer;
	/**
	 * Both actions are created without a target; the menu listener sets the service and version
	 * just before the menu opens.
	 */
	protected SwitchVersionAction switchVersionAction;
	protected DeleteServiceVersionAction deleteServiceVersionAction;
	
	protected Group captionGroup;
	protected FormText captionText;
	
	public VersionMasterSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
		
	}

	/**
	 * Creates every widget that refresh() later writes to, so this must run before the first
	 * refresh.
	 */
	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		getSection().setText("Change Log");
		getSection().setToolTipText("Here you can change the current state of the service\n" +
				"and you see its history. Select one entry from the\n" +
				"history table and you see the change details on the\n" +
				"right side.");
		getSection().marginWidth = 5;
		getSection().marginHeight = 5;
		Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		// Two columns: the info panel and the button panel share the first row, and the table and
		// caption group are placed below them.
		client.setLayout(new GridLayout(2, false));
		
		infoPanel = toolkit.createComposite(client);
		infoPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		infoPanel.setLayout(new GridLayout(2, false));
		
		currentVersionLabel = toolkit.createLabel(infoPanel, "Current Version:");
		currentVersionLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		// The value labels start empty and are filled by refresh().
		currentVersionText = toolkit.createLabel(infoPanel, "");
		currentVersionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		currentStateLabel = toolkit.createLabel(infoPanel, "Current State:");
		currentStateLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		currentStateText = toolkit.createLabel(infoPanel, "");
		currentStateText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		userLabel = toolkit.createLabel(infoPanel, "Current User:");
		userLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		userText = toolkit.createLabel(infoPanel, "");
		userText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		buttonPanel = toolkit.createComposite(client);
    	buttonPanel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
    	buttonPanel.setLayout(LayoutToolbox.newButtonBarLayout());
    	
    	branchButton = toolkit.createButton(buttonPanel, "New Branch", SWT.PUSH);
    	branchButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	branchButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			BranchVersionWizard wizard = new BranchVersionWizard();
    			// The wizard works on the same input service. Because a WizardDialog blocks in
    			// open(), commit(false) runs once the dialog closes, whether it was finished or
    			// cancelled.
    			wizard.init(input);
    			new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
    						wizard).open();
    			commit(false);
    		}
    	});
    	
    	stateButton = toolkit.createButton(buttonPanel, "Change State", SWT.PUSH);
    	stateButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    	stateButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			ChangeStateWizard wizard = new ChangeStateWizard();
    			wizard.init(input);
    			new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),
    						wizard).open();
    			commit(false);
    		}
    	});
    	
		changelogTable = toolkit.createTable(client,
													SWT.SINGLE | // Einfachauswahl
													SWT.FULL_SELECTION); // Markiert die ganzen Zeilen
		changelogTable.setLayoutData(LayoutToolbox.newGridData(GridData.FILL_BOTH, 2));
		// Column 0 has no title; the label provider puts only the status icon here and fills text
		// into columns 1 to 4.
		imageColumn = new TableColumn(changelogTable, SWT.CENTER);
		imageColumn.setWidth(20);
		
		versionColumn = new TableColumn(changelogTable, SWT.LEFT);
		versionColumn.setWidth(60);
		versionColumn.setText("Version");
		
		stateColumn = new TableColumn(changelogTable, SWT.LEFT);
		stateColumn.setWidth(100);
		stateColumn.setText("State");
		
		userColumn = new TableColumn(changelogTable, SWT.LEFT);
		userColumn.setWidth(100);
		userColumn.setText("User");
		
		dateColumn = new TableColumn(changelogTable, SWT.LEFT);
		dateColumn.setWidth(100);
		dateColumn.setText("Change Date");
		
		changelogTable.setHeaderVisible(true);
		
		changelogViewer = new TableViewer(changelogTable);
		
		changelogViewer.setLabelProvider(new ChangelogLabelProvider());
		changelogViewer.setContentProvider(new ChangelogContentProvider());
		// The sorter puts the newest change first; see ChangelogViewerSorter.
		changelogViewer.setSorter(new ChangelogViewerSorter());

		// Inside the anonymous listener, this would be the listener itself, so the part is
		// captured here to name it as the source of the selection.
		final IFormPart formPart = this;
		changelogViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				form.fireSelectionChanged(formPart, changelogViewer.getSelection());
			}
		});
		
		// The null arguments are placeholders only: the actions stay disabled until the menu
		// listener assigns a service.
		deleteServiceVersionAction = new DeleteServiceVersionAction(null);
		
		switchVersionAction = new SwitchVersionAction(null, null);
		
		MenuManager contextMenuManager = new MenuManager();
		contextMenuManager.add(deleteServiceVersionAction);
		contextMenuManager.add(switchVersionAction);
		// The additions group gives other menu contributions a place below the two actions.
		contextMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		contextMenuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				// The cast assumes the viewer holds Change objects, which is what the content
				// provider supplies. An empty selection gives null, and both actions are then
				// disabled.
				Change c = (Change)((IStructuredSelection)changelogViewer.getSelection()).getFirstElement();
				if(c != null) {
					// Looks up the catalog entry for this change's version under the input's URI;
					// null means that version is not present.
					Service s = input.getCatalog().getServiceVersion(input.getURI().toString(), c.getVersion().toString());
					// Vorgang soll nur dann erlaubt sein, wenn es nicht die aktuelle Version ist,
					// diese Version existiert
					// und der Status den Wert DEVELOPMENT hat
					if(!c.getVersion().equals(input.getVersion()) &&
						s != null &&
						((State)s.getAttribute("state")).equalsValue(State.DEVELOPMENT)) {
						// For example, a row with an older version that still exists in
						// DEVELOPMENT state enables both actions. The current version, a missing
						// version, or any other state disables both.
						deleteServiceVersionAction.setService(s);
						deleteServiceVersionAction.setEnabled(true);
						
						switchVersionAction.setService(input);
						switchVersionAction.setVersion(c.getVersion().toString());
						switchVersionAction.setEnabled(true);
					} else {
						deleteServiceVersionAction.setEnabled(false);
						switchVersionAction.setEnabled(false);
					}
				} else {
					deleteServiceVersionAction.setEnabled(false);
					switchVersionAction.setEnabled(false);
				}
			}
		});
		Menu contextMenu = contextMenuManager.createContextMenu(changelogViewer.getControl());
		changelogViewer.getControl().setMenu(contextMenu);
		
		captionGroup = new Group(client, SWT.NONE);
		toolkit.adapt(captionGroup);
		captionGroup.setLayoutData(LayoutToolbox.newGridData(GridData.FILL_HORIZONTAL, 2));
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 5;
		fillLayout.marginWidth = 5;
		captionGroup.setLayout(fillLayout);
		captionGroup.setText(" Caption: ");
		
		// The legend explains the icons in column 0. Each value attribute in the markup must match
		// a key passed to setImage below.
		captionText = toolkit.createFormText(captionGroup, false);
		captionText.setText("<form>" +
				"<li style=\"image\" value=\"service_component\" indent=\"30\">Current Service version</li>" +
				"<li style=\"image\" value=\"dot_green\" indent=\"30\">Service Version present</li>" +
				"<li style=\"image\" value=\"dot_red\" indent=\"30\">Service Version not present</li>" +
				"</form>", true, false);
		captionText.setImage("service_component",
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("service_component"));
		captionText.setImage("dot_green",
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green"));
		captionText.setImage("dot_red",
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red"));
		
		// Draws the toolkit's flat-look borders around the table and other children of client.
		toolkit.paintBordersFor(client);
	}
	
	/**
	 * The state attribute must be a State, or the cast fails. Change State is disabled while that
	 * state is END_OF_LIFE.
	 */
	public void refresh() {
		currentVersionText.setText(input.getVersion().toString());
		// The state text is whatever toString() of the state attribute returns, so it can differ
		// from the State constants used in the checks below.
		currentStateText.setText(input.getAttribute("state").toString());
		userText.setText(Environment.getUsername());
		stateButton.setEnabled(!((State)input.getAttribute("state")).equalsValue(State.END_OF_LIFE));
		// Setting the input rebuilds the rows through the content provider. Every row then does a
		// catalog lookup in the label provider, which also updates the icons after a version is
		// added or removed.
		changelogViewer.setInput(input.getAttribute("changelog"));
		super.refresh();
	}
	
	/**
	 * The commit flag is set only around super.commit, so attributeChangedEvent ignores events
	 * that arrive while it is being written back.
	 */
	public void commit(boolean onSave) {
		commit = true;
		super.commit(onSave);
		// A ServiceComponent input refreshes the component catalog, and a ServiceProduct input
		// refreshes the product catalog. Any other input type refreshes neither.
		if(input instanceof ServiceComponent) {
			Core.getViewerHandler().fireComponentCatalogRefresh();
		} else if(input instanceof ServiceProduct) {
			Core.getViewerHandler().fireProductCatalogRefresh();
		}
		commit = false;
	}
	
	/**
	 * The section is marked stale for any branch creation, whichever service was branched, so that
	 * the changelog and current version are reread.
	 */
	public void createdBranchEvent(Service oldService, Service newService) {
		super.createdBranchEvent(oldService, newService);
		markStale();
	}
	
	public void attributeChangedEvent(Service service, String attributeID) {
		// service must not be null, because equals is called on it. Changes to other services are
		// ignored.
		if(!commit && service.equals(input)) {
			markStale();
		}
	}
	
	public void deletedBranchEvent(Service deletedService) {
		// Matches on URI text only, not on version, so deleting any version under the input's URI
		// marks the section stale.
		if(deletedService.getURI().equalsText(input.getURI().getText())) {
			markStale();
		}
	}

	private class ChangelogLabelProvider extends LabelProvider implements ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			Change c = (Change)element;
			Service s = input.getCatalog().getServiceVersion(input.getURI().toString(), c.getVersion().toString());
			// The current-version check comes first. A row for the input's own version shows the
			// component icon even though its catalog entry exists; other rows show green when the
			// version exists and red when it does not.
			if(columnIndex == 0) {
				// Prüft ob aktuelle version, ansonsten ob es eine Version gibt oder nicht
				if(c.getVersion().equals(input.getVersion())) return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("service_component");
				else if(s != null)  return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green");
				else  return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red");
			}
			// Text columns 1 to 4 carry no image.
			return null;
		}

		public String getColumnText(Object element, int columnIndex) {
			Change c = (Change)element;
			// Column 0 falls through to null, so it shows only the icon.
			switch(columnIndex) {
				case 1: return c.getVersion().toString();
				case 2: return c.getState().toString();
				case 3: return c.getUserName().toString();
				case 4: return c.getDate().toString();
			}
			return null;
		}
		
	}
	
	private class ChangelogContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof Changelog) {
				// Any input other than a Changelog yields null rather than an array of rows.
				return ((Changelog)inputElement).getChanges().toArray();
			}
			return null;
		}

		public void dispose() {
			//nop
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			//nop
		}
		
	}
	
	private class ChangelogViewerSorter extends ViewerSorter {

		public int compare(Viewer viewer, Object e1, Object e2) {
			// Swapping e1 and e2 sorts in descending order. It compares the dates' string forms,
			// so the order is chronological only if that text sorts lexicographically in date
			// order.
			return ((Change)e2).getDate().toString().compareTo(((Change)e1).getDate().toString());
		}
		
	}

}
