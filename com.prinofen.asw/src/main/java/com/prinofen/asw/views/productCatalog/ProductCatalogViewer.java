/*
 * Eclipse view that shows the product catalog in three tabs: a category tree, a flat list and a
 * search panel, all sharing one label provider. createPartControl builds the widgets and actions
 * and loads the current project's catalog if there is one. It then registers a listener with
 * Core's viewer handler. That listener turns refresh, focus, input and highlight events into calls
 * to refresh, setSelection and setInput, and dispose removes it. The same action instances serve
 * every context menu. updateContextMenu retargets and enables them from the selection each time a
 * menu opens.
 */
package com.prinofen.asw.views.productCatalog;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.CopyURIToClipboardAction;
import com.prinofen.asw.actions.DeleteServiceAction;
import com.prinofen.asw.actions.DeleteServiceVersionAction;
import com.prinofen.asw.actions.ManageCategoriesAction;
import com.prinofen.asw.actions.NewProductAction;
import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.actions.ReloadProjectAction;
import com.prinofen.asw.actions.SwitchVersionAction;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.asw.views.handler.ViewerAdapter;
import com.prinofen.asw.widgets.componentcatalog.SearchResultsContentProvider;
import com.prinofen.asw.widgets.componentcatalog.ServiceLabelProvider;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.util.regex.Pattern;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * <p>
 * Viewer for the product catalog.
 * </p>
 * 
 */


public class ProductCatalogViewer extends ViewPart {
    
    // ************************* Fields *****************************************
    
    private ServiceProductCatalog catalog = null;

    /**
     * Holds the three tabs, and each tab's control is one of the viewers or the search panel
     * below.
     */
    private CTabFolder tabbedFolder;
    
    private TreeViewer productCatalogTreeViewer; // View of inventory by category
    private TableViewer productCatalogListViewer; // List of inventory
    
    private Composite searchPanel; // Panel for searching inventory
    private Text searchTextField; // Seach entry field
    private Button searchButton; // Search button
    private TableViewer searchResults; // Search results list viewer
    
    /**
     * These actions are created once in createPartControl and shared by the context menus of all
     * three viewers.
     */
    private ReloadProjectAction reloadProjectAction;
    private OpenEditorAction openEditorAction;
    private CopyURIToClipboardAction copyURIToClipboardAction;
    private NewProductAction newProductAction;
    private DeleteServiceAction deleteProductAction;
    private DeleteServiceVersionAction deleteProductVersionAction;
    private ManageCategoriesAction manageCategoriesAction;
    
    private ViewerAdapter viewerListener; // Catalog events for this view, removed in dispose
    
    // ************************* Methods ****************************************

    /**
     * Create the SAWE viewer. This method is called by Eclipse when the view
     * is launched.
     * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
     */
    public void createPartControl(Composite parent) {
        
        // The actions start with no target. updateContextMenu and the double-click listener set
        // the product before they run.
        reloadProjectAction     = new ReloadProjectAction(null);
        openEditorAction        = new OpenEditorAction(null);
        copyURIToClipboardAction = new CopyURIToClipboardAction(null);
        newProductAction        = new NewProductAction();
        deleteProductAction     = new DeleteServiceAction(null);
        deleteProductVersionAction = new DeleteServiceVersionAction(null);
        manageCategoriesAction  = new ManageCategoriesAction(null);        
        
        tabbedFolder = new CTabFolder(parent, SWT.BORDER | SWT.FLAT | SWT.TOP );
        
        // Tab for by-category viewer
        CTabItem treeViewerItem = new CTabItem(tabbedFolder, SWT.NONE );
        treeViewerItem.setText("Categories");
        treeViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("view_tree"));
        
        CTabItem listViewerItem = new CTabItem(tabbedFolder, SWT.NONE );
        listViewerItem.setText("List");
        listViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("view_list"));
        
        CTabItem searchViewerItem = new CTabItem(tabbedFolder, SWT.NONE );
        searchViewerItem.setText("Search");
        searchViewerItem.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("search"));
        
        // One label provider for all three viewers, so a highlight set through it shows in every
        // tab after a refresh.
        final ServiceLabelProvider labelProvider = new ServiceLabelProvider();
        
        productCatalogTreeViewer      = new TreeViewer( tabbedFolder, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL );
        
        treeViewerItem.setControl(productCatalogTreeViewer.getControl());
        
        productCatalogTreeViewer.setContentProvider(new ProductCatalogTreeViewerContentProvider());
        productCatalogTreeViewer.setLabelProvider(labelProvider);
        productCatalogTreeViewer.setSorter(new ViewerSorter());
        // Each viewer gets its own listener instance, but all of them drive the shared
        // openEditorAction.
        productCatalogTreeViewer.addDoubleClickListener(new ProductCatalogDoubleClickListener());
        
        productCatalogListViewer = new TableViewer( tabbedFolder, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL );
        
        listViewerItem.setControl( productCatalogListViewer.getControl() );
        
        productCatalogListViewer.setContentProvider(new ProductCatalogListViewerContentProvider());
        productCatalogListViewer.setLabelProvider(labelProvider);
        productCatalogListViewer.setSorter(new ViewerSorter());
        productCatalogListViewer.addDoubleClickListener(new ProductCatalogDoubleClickListener());
        
        // Setup the searching panel
        searchPanel = new Composite( tabbedFolder, SWT.NONE );
        
        // Two columns put the text field and the button on one row, with the results table
        // spanning both below.
        GridLayout twoColumn = new GridLayout();
        twoColumn.numColumns = 2;

        searchPanel.setLayout(twoColumn);
        
        searchTextField = new Text(searchPanel, SWT.BORDER | SWT.SINGLE );
        searchTextField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        searchTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only the Enter key runs a search, and it runs the same search as the button.
				if ( e.keyCode == SWT.CR ) {
					// The typed text is placed inside a regex as-is, so "abc" becomes ".*abc.*".
					// This matches any value containing abc in any case, and regex characters in
					// the text keep their special meaning. Empty text or no loaded catalog leaves
					// the results unchanged.
					if ( catalog != null && !searchTextField.getText().equals("")) {
						searchResults.setInput(catalog.searchFor(Pattern.compile(".*" + searchTextField.getText() + ".*",Pattern.CASE_INSENSITIVE)));
					}
				}
			}
        });
        
        searchButton = new Button(searchPanel, SWT.PUSH );
        searchButton.setText("Search");
        searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected( SelectionEvent e ) {
				if ( catalog != null && !searchTextField.getText().equals("")) {
					searchResults.setInput(catalog.searchFor(Pattern.compile(".*" + searchTextField.getText() + ".*",Pattern.CASE_INSENSITIVE)));
				}
			}
        });
        
        searchResults = new TableViewer(searchPanel, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        // Spans two columns so the table sits under both the text field and the button.
        searchResults.getTable().setLayoutData(LayoutToolbox.newGridData(GridData.FILL_BOTH,2));
        searchResults.setContentProvider(new SearchResultsContentProvider());
        searchResults.setLabelProvider(labelProvider);
        searchResults.setSorter(new ViewerSorter());
        searchResults.addDoubleClickListener(new ProductCatalogDoubleClickListener());
        
        searchViewerItem.setControl(searchPanel);

        // With no project the title says so; otherwise setInput names the part after the current
        // project. This runs once the search results exist, because setInput clears them.
        if ( Core.getServiceProject() == null ) {
        	
        	this.setPartName("Products: (No Project)");
        	
        }
        else {
        	
        	this.setInput(Core.getServiceProject().getProductCatalog());
        }
        
        // Manage-categories and reload are also offered on the view's toolbar, independent of any
        // selection.
        IActionBars actionBars = getViewSite().getActionBars();
        actionBars.getToolBarManager().add(manageCategoriesAction);
        actionBars.getToolBarManager().add(reloadProjectAction);
        
        this.createContextMenu(productCatalogTreeViewer);
        this.createContextMenu(productCatalogListViewer);
        this.createContextMenu(searchResults);
        
        // The Categories tab is shown first.
        tabbedFolder.setSelection(treeViewerItem);
        
        // These callbacks come from Core's viewer handler, so other views can refresh, retarget or
        // highlight this catalog view.
        viewerListener = new ViewerAdapter() {
        	
        	public void productCatalogRefresh() {
        		refresh();
        	}

        	public void productCatalogSetFocus( ServiceProduct product ) {
        		setSelection(product);
        	}

        	public void productCatalogSetInput( ServiceProductCatalog catalog ) {
        		setInput(catalog);
        	}
        	
        	public void productCatalogHighlight( ServiceProduct product ) {
        		if ( product != null ) {
            		// The highlight is keyed by the product's URI string. reveal scrolls each
            		// viewer to the product where it is shown.
            		labelProvider.setHighlight(product.getURI().toString());
            		productCatalogTreeViewer.reveal(product);
            		productCatalogListViewer.reveal(product);
            		searchResults.reveal(product);
        		}
        		else {
        			labelProvider.setHighlight("");
        		}
        		
        		// Labels are only redrawn on refresh, so without these calls a changed highlight
        		// would not appear.
        		productCatalogTreeViewer.refresh();
        		productCatalogListViewer.refresh();
        		searchResults.refresh();
        	}
        	
        	public void componentCatalogHighlight( ServiceComponent component ) {
        		// Highlighting a component passes null to the shared label provider and redraws,
        		// so the product highlight no longer applies here.
        		labelProvider.setHighlight(null);
        		productCatalogTreeViewer.refresh();
        		productCatalogListViewer.refresh();
        		searchResults.refresh();
        	}
        	
        };
        Core.getViewerHandler().addCatalogViewerListener(viewerListener);
    }

    /**
     * Stop the catalog events once the view is closed, so none reaches its disposed viewers.
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    public void dispose() {
    	Core.getViewerHandler().removeCatalogViewerListener(viewerListener);
    	super.dispose();
    }

    /**
     * Set focus to the viewer.
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus() {
        
    }

    /**
     * Refresh the viewer.
     */
    public void refresh() {
    	
		// syncExec runs the refresh on the UI thread and blocks the caller until it finishes, so
		// refresh can be called from a non-UI thread.
		PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {
			public void run() {
				productCatalogTreeViewer.refresh();
	    		productCatalogListViewer.refresh();
	    		searchResults.refresh();
			}
		});
    }
    
    /**
     * Set the catalog input for the viewer.
     */
    public void setInput( final ServiceProductCatalog catalog ) {
    	
    	if ( catalog != null ) {
    		
    		// The stored catalog is what the search field and button query.
    		this.catalog = catalog;
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {
    		     public void run() {
     		    	// The title uses the name of Core's current IProject, not anything taken from
     		    	// the catalog argument.
     		    	ProductCatalogViewer.this.setPartName("Products: " + Core.getCurrentIProject().getName());
     		    	
     		    	productCatalogTreeViewer.setInput(catalog);
     	 	        // expandAll opens every category, so all products show as soon as the catalog
     	 	        // loads.
     	 	        productCatalogTreeViewer.expandAll();
     	 	        
     	    		productCatalogListViewer.setInput(catalog);
     	    		
     	    		// Clears results from any earlier search, since they came from the previous
     	    		// catalog.
     	    		searchResults.setInput(null);
     	    		
     	    		// Manage-categories works on the catalog set here.
     	    		manageCategoriesAction.setCatalog(catalog);
    		     }
    		});

    	}
    	else {
    		
    		// With no catalog, searches are skipped because their handlers check this field.
    		this.catalog = null;
    		this.setPartName("Products: (No Project)");
    		
    		PlatformUI.getWorkbench().getDisplay().syncExec( new Runnable() {
   		     public void run() {
	    		productCatalogTreeViewer.setInput(null);
	    		productCatalogListViewer.setInput(null);
	    		searchResults.setInput(null);
   		     }
    		});
    		
    	}
    }
    
    /**
     * Set catalog focus to current service.
     */
    public void setSelection( ServiceProduct product ) {
		
    	// Only the tree and list are selected; the search results keep their own selection. A
    	// product that is not in the tree's input is not shown as selected there.
    	ISelection selection = new StructuredSelection(product);
    	productCatalogTreeViewer.setSelection(selection);
    	productCatalogListViewer.setSelection(selection);
    }

    // create context menu
    private void createContextMenu( final Viewer viewer ) {
        
        // Each viewer gets its own menu manager, but all of them hold the same action objects, so
        // enabling an action for one menu affects the others.
        final MenuManager contextMenuManager = new MenuManager();
        
        contextMenuManager.add(openEditorAction);
        
        contextMenuManager.add(new Separator());
        
        contextMenuManager.add(copyURIToClipboardAction);
        
        contextMenuManager.add(new Separator());
        
        contextMenuManager.add(newProductAction);
        contextMenuManager.add(deleteProductAction);
        contextMenuManager.add(deleteProductVersionAction);
        
        contextMenuManager.add(manageCategoriesAction);
        
        contextMenuManager.add(new Separator());
        
        final MenuManager switchVersionMenuManager = new MenuManager("Switch to Version ...");
        // The submenu is emptied each time it is shown, so the listener rebuilds the version items
        // for the current selection.
        switchVersionMenuManager.setRemoveAllWhenShown(true);
        switchVersionMenuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                // Only the first selected element counts. Anything other than a product leaves the
                // submenu empty.
                Object selection = ((IStructuredSelection )viewer.getSelection()).getFirstElement();
                updateVersionMenu(switchVersionMenuManager,selection);
            }
        });
        contextMenuManager.add(switchVersionMenuManager);

        // The additions group lets other plug-ins add items through the registration below.
        contextMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        
        contextMenuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                // Runs each time the menu opens, so the shared actions are retargeted to this
                // viewer's selection before they are shown.
                updateContextMenu((IStructuredSelection )viewer.getSelection());
                switchVersionMenuManager.add(openEditorAction);
            }
        });
        
        Menu contextMenu = contextMenuManager.createContextMenu( viewer.getControl() );
        viewer.getControl().setMenu(contextMenu);
        
        // Registering with the site exposes this menu and viewer selection to contributions from
        // the workbench.
        this.getSite().registerContextMenu( contextMenuManager, viewer );
    }
    
    
    // sets visibility of context menu actions
    private void updateContextMenu( IStructuredSelection selection ) {
        
        // New product and manage categories start enabled for any selection. The checks below turn
        // them off for an empty selection, and new product also for no project.
        this.newProductAction.setSelectedItem(selection);
        this.newProductAction.setEnabled(true);
        this.manageCategoriesAction.setEnabled(true);
        
        // For a product, open and copy URI always apply. The two delete actions each depend on the
        // product's own check.
        if ( selection.getFirstElement() instanceof ServiceProduct  ) {
            ServiceProduct product = (ServiceProduct) selection.getFirstElement();
            
            openEditorAction.setService( product );
            openEditorAction.setEnabled(true);

            copyURIToClipboardAction.setService(product);
            copyURIToClipboardAction.setEnabled(true);

            if ( product.isDeletable() ) {
            	// The service is set only when the action is enabled, so a disabled delete keeps
            	// its previous target.
            	deleteProductAction.setService(product);
            	deleteProductAction.setEnabled(true);
            }
        	else {
        		deleteProductAction.setEnabled(false);
        	}

            if ( product.isDeletableVersion() ) {
            	deleteProductVersionAction.setService(product);
            	deleteProductVersionAction.setEnabled(true);
            }
        	else {
        		deleteProductVersionAction.setEnabled(false);
        	}
        }
        else if ( selection.getFirstElement() instanceof String ) {
        	openEditorAction.setEnabled(false);
        	copyURIToClipboardAction.setEnabled(false);
        	deleteProductAction.setEnabled(false);
        	deleteProductVersionAction.setEnabled(false);
        }
        else if ( selection.getFirstElement() == null ) {
        	openEditorAction.setEnabled(false);
        	copyURIToClipboardAction.setEnabled(false);
        	deleteProductAction.setEnabled(false);
        	deleteProductVersionAction.setEnabled(false);
        	manageCategoriesAction.setEnabled(false);
        }
        
        // Runs last, so a missing project overrides the enable set at the start.
        if ( Core.getServiceProject() == null ) {
        	newProductAction.setEnabled(false);
        }
    }
    
    // Switch to version menu.
    private void updateVersionMenu(MenuManager menuManager, Object selection) {
        if(selection instanceof ServiceProduct) {
            // Adds one switch action per version of the product.
            for(String version : ((ServiceProduct) selection).getVersions()) {
                SwitchVersionAction versionAction = new SwitchVersionAction((ServiceProduct) selection, version);
                menuManager.add(versionAction);
                // The version the product is on now is listed but disabled. For versions 1.0 and
                // 2.0 with 2.0 current, only 1.0 can be chosen.
                if(((ServiceProduct) selection).getVersion().equalsText(version)) {
                    versionAction.setEnabled(false);
                }
            }
        }
    }

    // Aciviated double click on an item.
	private class ProductCatalogDoubleClickListener implements IDoubleClickListener {
		public void doubleClick(DoubleClickEvent e) {
			
			// Only a product opens an editor. Double-clicking a category does nothing here.
			Object selection = ((IStructuredSelection) e.getSelection()).getFirstElement();
			
			if ( selection instanceof ServiceProduct ) {
				
				// The shared open action is retargeted before running, so it opens this product
				// whatever the context menu last set.
				openEditorAction.setService((ServiceProduct) selection);
				openEditorAction.run();
			}
		}
	}
}
