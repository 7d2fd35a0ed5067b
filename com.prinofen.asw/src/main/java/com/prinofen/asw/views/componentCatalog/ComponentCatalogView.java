/*
 * Shows the current project's component catalog in one ComponentCatalogViewer with three
 * sub-viewers (taxonomy, list and search) and lets the user act on the selected component.
 * createPartControl builds the actions once, with no target, and gives each sub-viewer its own
 * context menu that holds these same instances. Just before a menu shows, the selection decides
 * each action's target and whether it is enabled. A ViewerAdapter registered with Core's
 * ViewerHandler applies catalog events to the viewer until dispose removes it.
 */
package com.prinofen.asw.views.componentCatalog;

import com.prinofen.asw.actions.CopyURIToClipboardAction;
import com.prinofen.asw.actions.DeleteServiceAction;
import com.prinofen.asw.actions.DeleteServiceVersionAction;
import com.prinofen.asw.actions.DeriveNewComponentAction;
import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.actions.ReloadProjectAction;
import com.prinofen.asw.actions.RestoreDerivationConsistencyAction;
import com.prinofen.asw.actions.RestoreDerivationConsistencyIncludingChildrenAction;
import com.prinofen.asw.actions.SwitchVersionAction;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.views.handler.ViewerAdapter;
import com.prinofen.asw.widgets.componentcatalog.ComponentCatalogViewer;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.part.ViewPart;

/*****************************************************************
/* @description: Komponenten                                     *  
/* - Dient zur Überprüfung, Bearbeitung der Komponenten des aktuell*     
/*   gewählten Projektes                                         *  
/* - Widget eingebunden, welches den Explorers zeigt             *
/*                                                               *
 *****************************************************************/

public class ComponentCatalogView extends ViewPart implements IDoubleClickListener {

    /**
     * Der Zeiger für die View, die eingebunden wird
     */
    
    private ComponentCatalogViewer viewer;
    /**
     * One instance of each action is shared by all three context menus and the double-click
     * handler; its target is reset from the selection each time a menu is about to show.
     */
    private ReloadProjectAction reloadProjectAction;
    private OpenEditorAction openEditorAction;
    private CopyURIToClipboardAction copyURIToClipboardAction;
    private DeriveNewComponentAction deriveNewComponentAction;
    private DeleteServiceAction deleteComponentAction;
    private DeleteServiceVersionAction deleteComponentVersionAction;
    private RestoreDerivationConsistencyAction restoreDerivationConsistencyAction;
    private RestoreDerivationConsistencyIncludingChildrenAction restoreDerivationConsistencyIncludingChildrenAction;
    /**
     * Receives the catalog events while the view is open; dispose removes it.
     */
    private ViewerAdapter viewerListener;
    
    @Override
    public void createPartControl(Composite parent) {


    	/**
         * Hier werden die einzelnen Actions, die wir definiert haben, bei Aufruf instanziert 
         * 
         */
    	
        reloadProjectAction = new ReloadProjectAction(null);
        openEditorAction = new OpenEditorAction(null);
        copyURIToClipboardAction = new CopyURIToClipboardAction(null);
        deriveNewComponentAction = new DeriveNewComponentAction(null);
        deleteComponentAction = new DeleteServiceAction(null);
        deleteComponentVersionAction = new DeleteServiceVersionAction(null);
        restoreDerivationConsistencyAction = new RestoreDerivationConsistencyAction(null);
        restoreDerivationConsistencyIncludingChildrenAction = new RestoreDerivationConsistencyIncludingChildrenAction(null);
        // The actions are built before the viewer because the context menus and doubleClick, wired
        // up below, use them.
        viewer = new ComponentCatalogViewer(parent);
        // Double clicks from all three sub-viewers reach the same doubleClick method.
        viewer.getTaxonomyViewer().addDoubleClickListener(this);
        viewer.getListViewer().addDoubleClickListener(this);
        viewer.getSearchViewer().addDoubleClickListener(this);
        

        // Without a project, the viewer gets no input and only the title changes; otherwise
        // setInput sets both the title and the input.
        if (Core.getServiceProject() == null) {
            setPartName("Components: (No Project)");
        } else {
            setInput(Core.getServiceProject().getComponentCatalog());
        }

        /**
         * Symbolleiste mit der Reload-Action, danach die Kontextmenüs der einzelnen Viewer
         */
        
        IActionBars actionBars = getViewSite().getActionBars();
        // The toolbar holds only the reload action; all other actions are reached through the
        // context menus.
        actionBars.getToolBarManager().add(reloadProjectAction);

        // Each sub-viewer gets its own menu manager, so the selection read for a menu is the one
        // in the sub-viewer that opened it.
        createContextMenu(viewer.getTaxonomyViewer());
        createContextMenu(viewer.getListViewer());
        createContextMenu(viewer.getSearchViewer());
        
        
        /**
         * Hier wird definiert was passiert bei verschiedenen Triggers
         */

        viewerListener = new ViewerAdapter() {
            @Override
            public void componentCatalogRefresh() {
                viewer.refresh();
            }

            @Override
            public void componentCatalogSetFocus(ServiceComponent component) {
                // The component is wrapped in a one-element selection, so it replaces whatever was
                // selected before.
                viewer.setSelection(new StructuredSelection(component));
            }
 
            @Override
            public void componentCatalogSetInput(ServiceComponentCatalog catalog) {
            	setInput(catalog);
            }

            @Override
            public void componentCatalogHighlight(ServiceComponent component) {
            	/**
                 * hebt die Komponente in der Ansicht hervor
                 */
            	viewer.setHighlight(component);
            }
            
            /**
             * Bei Hervorhebung eines Produkts wird die Markierung der Komponenten entfernt
             */

            @Override
            public void productCatalogHighlight(ServiceProduct product) {           	
            	viewer.setHighlight(null);
            }
        };
        // Registered only after the viewer exists, because every callback above calls methods on
        // it.
        Core.getViewerHandler().addCatalogViewerListener(viewerListener);
    }

    @Override
    public void setFocus() {
    }

    /**
     * Once the view is closed, no catalog event reaches its disposed viewer.
     */
    @Override
    public void dispose() {
        Core.getViewerHandler().removeCatalogViewerListener(viewerListener);
        super.dispose();
    }

    
    /**
     * 
     * Setzt den Katalog als Eingabe des Viewers und passt den Titel der View an
     */
    
    public void setInput(ServiceComponentCatalog catalog) {
        // A null catalog clears the viewer and sets the title to "(No Project)". Otherwise the
        // title names the current project, for example "Components: demo" for a project named
        // demo.
        if (catalog != null) {
            setPartName("Components: " + Core.getCurrentIProject().getName());
        } else {
            setPartName("Components: (No Project)");
        }

        viewer.setInput(catalog);
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        // Only the first selected element is opened; any others in a multi-selection are ignored.
        openEditorAction.setService((ServiceComponent) ((IStructuredSelection) event.getSelection())
                .getFirstElement());
        openEditorAction.run();
    }

    /**
     * Erstellt das Kontextmenü mit den Actions für den übergebenen Viewer
     */
    
    private void createContextMenu(Viewer viewer) {

    	// Menu order: open, copy URI, then derive, delete, delete version and the two restore
    	// actions, then the version submenu, then the additions slot.
    	MenuManager contextMenuManager = new MenuManager();
        contextMenuManager.add(openEditorAction);
        contextMenuManager.add(new Separator());
        contextMenuManager.add(copyURIToClipboardAction);
        contextMenuManager.add(new Separator());
        contextMenuManager.add(deriveNewComponentAction);
        contextMenuManager.add(deleteComponentAction);
        contextMenuManager.add(deleteComponentVersionAction);
        contextMenuManager.add(restoreDerivationConsistencyAction);
        contextMenuManager.add(restoreDerivationConsistencyIncludingChildrenAction);
        contextMenuManager.add(new Separator());

        // The submenu is emptied every time it opens and is then refilled from the current
        // selection, so its versions always match the component under the cursor.
        final MenuManager switchVersionMenuManager = new MenuManager("Switch to Version ...");
        switchVersionMenuManager.setRemoveAllWhenShown(true);
        switchVersionMenuManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                // Here viewer is the method parameter, the sub-viewer this menu belongs to, not
                // the field.
                ServiceComponent component = (ServiceComponent) ((IStructuredSelection) viewer.getSelection())
                        .getFirstElement();
                updateVersionMenu(switchVersionMenuManager, component);
            }
        });
        contextMenuManager.add(switchVersionMenuManager);

        // The MB_ADDITIONS separator, together with registerContextMenu below, gives the menu a
        // named slot for actions that other plugins contribute.
        contextMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        // The main menu is not cleared when it shows, so its items stay fixed; this listener only
        // retargets them and switches them on or off.
        contextMenuManager.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                ServiceComponent component = (ServiceComponent) ((IStructuredSelection) viewer.getSelection())
                        .getFirstElement();
                updateMenuActions(component);
                switchVersionMenuManager.add(openEditorAction);
            }
        });

        // The menu is attached to the sub-viewer's own control, so it opens only over that viewer.
        Menu contextMenu = contextMenuManager.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(contextMenu);
        getSite().registerContextMenu(contextMenuManager, viewer);
    }

    //Diese Methode entscheidet welche Aktionen aktiviert sind ausgehend von der Komponente
    private void updateMenuActions(ServiceComponent component) {
        // With a component, copy URI, derive and restore-with-children are always enabled; the
        // others depend on the checks below. With null, all seven actions are disabled. A disabled
        // action keeps its previous target but cannot run.
        if (component != null) { 	
        	openEditorAction.setService(component);
            // For either of the two URIs compared here the editor action stays disabled, even
            // though its target has already been set to the component.
            if (component.getURI().equalsText("http://prinofen.com/sscl/ServiceComponent") || component.getURI().equalsText("lost_found")) {
                openEditorAction.setEnabled(false);
            } else {
                openEditorAction.setEnabled(true);
            }
            copyURIToClipboardAction.setService(component);
            copyURIToClipboardAction.setEnabled(true);

            deriveNewComponentAction.setComponent(component);
            deriveNewComponentAction.setEnabled(true);
            
            restoreDerivationConsistencyIncludingChildrenAction.setComponent(component);
            restoreDerivationConsistencyIncludingChildrenAction.setEnabled(true);
            
            // The delete target is set only when deletion is allowed; otherwise the action is just
            // disabled.
            if (component.isDeletable()) {
                deleteComponentAction.setService(component);
                deleteComponentAction.setEnabled(true);
            } else {
                deleteComponentAction.setEnabled(false);
            }

            if (component.isDeletableVersion()) {
                deleteComponentVersionAction.setService(component);
                deleteComponentVersionAction.setEnabled(true);
            } else {
                deleteComponentVersionAction.setEnabled(false);
            }
            
          //Test auf Ableitungskonsistenz
            if(!component.isConsistent()){              
            	restoreDerivationConsistencyAction.setComponent(component);
                restoreDerivationConsistencyAction.setEnabled(true);
            }
            else restoreDerivationConsistencyAction.setEnabled(false);

        }
        else {
            // Reached when the selection is empty and getFirstElement returns null.
            openEditorAction.setEnabled(false);
            copyURIToClipboardAction.setEnabled(false);
            deriveNewComponentAction.setEnabled(false);
            deleteComponentAction.setEnabled(false);
            deleteComponentVersionAction.setEnabled(false);
            restoreDerivationConsistencyAction.setEnabled(false);
            restoreDerivationConsistencyIncludingChildrenAction.setEnabled(false);
        }
    }

    private void updateVersionMenu(MenuManager menuManager, ServiceComponent component) {
        // Adds one SwitchVersionAction per version, in the order getVersions returns them, and
        // disables the entry for the current version. For example, three versions with the second
        // one current give three entries, with the second greyed out. With no component the
        // submenu stays empty.
        if (component != null) {
            for (String version : component.getVersions()) {
                SwitchVersionAction versionAction = new SwitchVersionAction(component, version);
                menuManager.add(versionAction);
                if (component.getVersion().equalsText(version)) {
                    versionAction.setEnabled(false);
                }
            }
        }
        else menuManager.removeAll();
    }
}
