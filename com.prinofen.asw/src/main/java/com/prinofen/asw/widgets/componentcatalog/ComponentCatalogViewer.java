/*
 * A three-tab panel (taxonomy tree, filterable list and search results) that shows one service
 * component catalog and acts as a single selection provider over it. All three viewers share one
 * label provider and one selected component, so a selection made in any tab is copied into the
 * other two. The syncingSelection flag keeps those copies from firing back, and registered
 * listeners then receive one event. setInput and refresh push their work onto the display thread
 * through syncExec. Searches run only after setInput has stored a non-null catalog.
 */
package com.prinofen.asw.widgets.componentcatalog;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ComponentCatalogViewer extends Composite implements ISelectionProvider {
	
	
	/**
	 * The last non-null catalog given to setInput, or null after setInput(null); both search
	 * handlers do nothing while it is null.
	 */
	private ServiceComponentCatalog catalog = null;
	/**
	 * The one selected component shared by all tabs; each viewer listener overwrites it with its
	 * own first element, which is null when that viewer's selection was emptied.
	 */
	private ServiceComponent selection = null;
	/**
	 * Registration does not check for duplicates, so a listener added twice is notified twice per
	 * change.
	 */
	private ArrayList<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	
	/**
	 * Owns the form widgets built below and is disposed in dispose.
	 */
	private FormToolkit toolkit;
	
	private CTabFolder tabbedView;
	
	private TreeViewer treeViewer;
	
	private Form listForm;
	private Button abstractButton;
	private Button concreteButton;
	private TableViewer listViewer;
	/**
	 * Kept as a field so the two check boxes can switch its filters and then refresh the list.
	 */
	private ComponentCatalogListViewerContentProvider listViewerContentProvider;
	
	private Form searchForm;
	private Text searchTextField;
	private Button searchButton;
	private TableViewer searchViewer;
	
	private ServiceLabelProvider labelProvider;
	
	// guards against the viewers re-triggering each other while their selections are synchronized
	private boolean syncingSelection = false;
	
	
	public ComponentCatalogViewer(Composite parent) {
		super(parent, SWT.NONE);
		
		this.setLayout(new FillLayout());
		
		this.toolkit = new FormToolkit(this.getDisplay());
		
		this.tabbedView = new CTabFolder(this, SWT.FLAT | SWT.BORDER | SWT.TOP);
		
		CTabItem treeViewerItem = new CTabItem(this.tabbedView, SWT.NONE);
		treeViewerItem.setText("Taxonomy");
		treeViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("view_tree"));
		
		CTabItem listViewerItem = new CTabItem(this.tabbedView, SWT.NONE);
		listViewerItem.setText("List");
		listViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("view_list"));
		
		CTabItem searchViewerItem = new CTabItem(this.tabbedView, SWT.NONE);
		searchViewerItem.setText("Search");
		searchViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("search"));
		
		// No selection handler is given, so this provider's getForeground returns null and no
		// element is greyed out in these viewers.
		this.labelProvider = new ServiceLabelProvider(null);
		
		
		this.treeViewer = new TreeViewer(this.tabbedView, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewerItem.setControl(this.treeViewer.getControl());
		this.treeViewer.setContentProvider(new ComponentCatalogTreeViewerContentProvider());
		this.treeViewer.setLabelProvider(this.labelProvider);
		this.treeViewer.setSorter(new ViewerSorter());
		this.treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (!syncingSelection) {
					syncingSelection = true;
					// getFirstElement is null for an empty selection; the cast holds only while
					// the tree's content provider yields ServiceComponent elements.
					selection = (ServiceComponent) ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
					// An emptied selection is not passed on, so the other tabs keep their
					// highlighted row, while listeners still receive an empty selection.
					if (selection != null) {
						ISelection s = new StructuredSelection(selection);
						listViewer.setSelection(s);
						searchViewer.setSelection(s);
					}
					fireSelectionChanged();
					syncingSelection = false;
				}
			}
		});
		
		
		this.listForm = this.toolkit.createForm(tabbedView);
		// Two equal-width columns, so the abstract and concrete check boxes sit side by side above
		// the table.
		this.listForm.getBody().setLayout(new GridLayout(2, true));
		this.abstractButton = this.toolkit.createButton(this.listForm.getBody(), "abstract", SWT.CHECK);
		this.abstractButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The content provider gets the new check state first, and refresh then rebuilds
				// the rows under the changed filter.
				listViewerContentProvider.showAbstract(abstractButton.getSelection());
				listViewer.refresh();
			}
		});
		this.concreteButton = this.toolkit.createButton(this.listForm.getBody(), "concrete", SWT.CHECK);
		this.concreteButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				listViewerContentProvider.showConcrete(concreteButton.getSelection());
				listViewer.refresh();
			}
		});
		// SWT's setSelection does not fire the selection listener, so only the box is ticked here
		// and the content provider is not told; its own starting state must match this tick.
		this.concreteButton.setSelection(true);
		this.listViewer = new TableViewer(this.listForm.getBody(), SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		this.listViewer.getTable().setLayoutData(LayoutToolbox.newGridData(GridData.FILL_BOTH, 2));
		this.listViewerContentProvider = new ComponentCatalogListViewerContentProvider();
		this.listViewer.setContentProvider(this.listViewerContentProvider);
		this.listViewer.setLabelProvider(this.labelProvider);
		this.listViewer.setSorter(new ViewerSorter());
		this.listViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (!syncingSelection) {
					syncingSelection = true;
					selection = (ServiceComponent) ((IStructuredSelection) listViewer.getSelection()).getFirstElement(); 
					if (selection != null) {
						ISelection s = new StructuredSelection(selection);
						treeViewer.setSelection(s);
						searchViewer.setSelection(s);
					}
					fireSelectionChanged();
					syncingSelection = false;
				}
			}
		});
		this.toolkit.paintBordersFor(this.listForm.getBody());
		listViewerItem.setControl(this.listForm);

		
		this.searchForm = this.toolkit.createForm(tabbedView);
		// Two columns of natural width: the text field grows across the row and the button keeps
		// its own size.
		this.searchForm.getBody().setLayout(new GridLayout(2, false));
		this.searchTextField = this.toolkit.createText(this.searchForm.getBody(), "", SWT.SINGLE);
		this.searchTextField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.searchTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter runs the same search as the button. The typed text is wrapped as .*text.*
				// and matched without regard to case, so "net" finds "Network Storage". The text
				// is read as a regular expression, so "a.c" also matches "abc", and text that is
				// not a valid expression makes Pattern.compile throw.
				if (e.keyCode == SWT.CR) {
					// With no catalog or an empty field nothing happens and the earlier results
					// stay in place.
					if (catalog != null && !searchTextField.getText().equals(""))
						searchViewer.setInput(catalog.searchFor(Pattern.compile(".*"+searchTextField.getText()+".*", Pattern.CASE_INSENSITIVE)));
				}
			}
		});
		this.searchButton = this.toolkit.createButton(this.searchForm.getBody(), "Search", SWT.PUSH);
		this.searchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (catalog != null && !searchTextField.getText().equals(""))
					searchViewer.setInput(catalog.searchFor(Pattern.compile(".*"+searchTextField.getText()+".*", Pattern.CASE_INSENSITIVE)));
			}
		});
		this.searchViewer = new TableViewer(this.searchForm.getBody(), SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		this.searchViewer.getTable().setLayoutData(LayoutToolbox.newGridData(GridData.FILL_BOTH, 2));
		this.searchViewer.setContentProvider(new SearchResultsContentProvider());
		this.searchViewer.setLabelProvider(this.labelProvider);
		this.searchViewer.setSorter(new ViewerSorter());
		this.searchViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				if (!syncingSelection) {
					syncingSelection = true;
					selection = (ServiceComponent) ((IStructuredSelection) searchViewer.getSelection()).getFirstElement(); 
					if (selection != null) {
						ISelection s = new StructuredSelection(selection);
						treeViewer.setSelection(s);
						listViewer.setSelection(s);
					}
					fireSelectionChanged();
					syncingSelection = false;
				}
			}
		});
		this.toolkit.paintBordersFor(this.searchForm.getBody());
		searchViewerItem.setControl(this.searchForm);
		
		
		// The Taxonomy tab is shown first.
		tabbedView.setSelection(treeViewerItem);
		
	}
	
	
	@Override
	public void dispose() {
		// The toolkit is disposed before the composite and its children are.
		this.toolkit.dispose();
		super.dispose();
	}
	
	
	public TreeViewer getTaxonomyViewer() {
		return this.treeViewer;
	}
	
	public TableViewer getListViewer() {
		return this.listViewer;
	}
	
	public TableViewer getSearchViewer() {
		return this.searchViewer;
	}
	
	
	/**
	 * syncExec runs the viewer updates on the display thread and blocks the caller until they
	 * finish, so this can be called from a background thread. The catalog field is set before the
	 * viewers are updated. The tree opens two levels deep. Search results are cleared because they
	 * came from the earlier catalog.
	 */
	public void setInput(ServiceComponentCatalog catalog) {
		if (catalog != null) {
			this.catalog = catalog;
			
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					ComponentCatalogViewer.this.treeViewer.setInput(catalog);
					ComponentCatalogViewer.this.treeViewer.expandToLevel(2);
					ComponentCatalogViewer.this.listViewer.setInput(catalog);
					ComponentCatalogViewer.this.searchViewer.setInput(null);
				}
			});
		} else {
			this.catalog = null;
			
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					// A null catalog empties all three viewers and turns off searching.
					ComponentCatalogViewer.this.treeViewer.setInput(null);
					ComponentCatalogViewer.this.listViewer.setInput(null);
					ComponentCatalogViewer.this.searchViewer.setInput(null);
				}
			});
		}
	}
	
	/**
	 * Viewers re-read their current inputs on the display thread. Search results are not run
	 * again, so they show the old matches.
	 */
	public void refresh() {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				ComponentCatalogViewer.this.treeViewer.refresh();
				ComponentCatalogViewer.this.listViewer.refresh();
				ComponentCatalogViewer.this.searchViewer.refresh();
			}
		});
	}
	
	/**
	 * Input that is not a structured selection starting with a ServiceComponent is ignored without
	 * any change. While the flag is set, a viewer that does not show the component (the list
	 * filter, the search results) cannot reset the shared selection; listeners are told once.
	 */
	public void setSelection(ISelection s) {
		// The whole selection s is handed to each viewer, not only its first element.
		if (s instanceof IStructuredSelection && ((IStructuredSelection) s).getFirstElement() instanceof ServiceComponent) {
			this.selection = (ServiceComponent) ((IStructuredSelection) s).getFirstElement();
			syncingSelection = true;
			this.treeViewer.setSelection(s);
			this.listViewer.setSelection(s);
			this.searchViewer.setSelection(s);
			syncingSelection = false;
			fireSelectionChanged();
		}
	}
	
	/**
	 * The label provider compares element URI text with the highlight, so the component is marked
	 * by its URI. reveal scrolls each viewer to it. A null component clears the highlight without
	 * scrolling. The refreshes are needed so the viewers ask for fonts again.
	 */
	public void setHighlight(ServiceComponent component) {
		if (component != null) {
			this.labelProvider.setHighlight(component.getURI().toString());
			this.treeViewer.reveal(component);
			this.listViewer.reveal(component);
			this.searchViewer.reveal(component);
		} else
			this.labelProvider.setHighlight(null);
		
		this.treeViewer.refresh();
		this.listViewer.refresh();
		this.searchViewer.refresh();
	}
	
	
	@Override
	public IStructuredSelection getSelection() {
		// A new selection object is built on each call and is empty when no component is selected.
		if (this.selection != null)
			return new StructuredSelection(this.selection);
		else
			return new StructuredSelection();
	}

	public void addSelectionChangedListener(ISelectionChangedListener l) {
		this.listeners.add(l);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener l) {
		this.listeners.remove(l);
	}
	
	/**
	 * Each listener gets a separate event with this viewer as its source, all carrying the same
	 * selection.
	 */
	private void fireSelectionChanged() {
		StructuredSelection s;
		if (this.selection != null)
			s = new StructuredSelection(this.selection);
		else
			s = new StructuredSelection();
		for (ISelectionChangedListener l : this.listeners)
			l.selectionChanged(new SelectionChangedEvent(this, s));
	}
	
}
