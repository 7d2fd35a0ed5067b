/*
 * Shows the workspace root as a single-selection tree, using this package's content and label
 * providers. Selecting, expanding or collapsing a node runs a SetCatalogAction for that node's
 * project. The context menu holds new, manage, delete and rebuild-cache actions. Each time the
 * menu opens, the last three are pointed at the selected resource's project, or disabled when
 * nothing is selected. A workspace change listener refreshes the tree on the display thread and is
 * removed in dispose. A logo is painted centred on ViewForm controls found around the parent
 * composite.
 */
package com.prinofen.asw.views.project;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.DeleteProjectAction;
import com.prinofen.asw.actions.ManageProjectAction;
import com.prinofen.asw.actions.NewProjectAction;
import com.prinofen.asw.actions.RebuildCacheAction;
import com.prinofen.asw.actions.internal.SetCatalogAction;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Class represents the treeview '<em><b>ServiceProjectViewer</b></em>'.
 * 
 */
public class ServiceProjectViewer extends ViewPart {

	// Declaration of the treeviewer for the ServiceProject.
	protected TreeViewer treeViewer;
	
	// ActionObjects for the specific scenarios
	private NewProjectAction newProjectAction;
	/**
	 * These three are created without a project. The menu listener sets their project each time
	 * the menu opens, so they act on whatever is selected at that moment.
	 */
	private ManageProjectAction manageProjectAction;
	private DeleteProjectAction deleteProjectAction;
	private RebuildCacheAction rebuildCacheAction;
	
	// The workspace listener, removed again when the view is disposed
	private IResourceChangeListener changeListener;
	

	/**
	 * Creates the treeviewer for the ServiceProject.
	 */
	@Override
	public void createPartControl(Composite parent) {
		
		this.newProjectAction = new NewProjectAction();
		this.manageProjectAction = new ManageProjectAction(null);
		this.deleteProjectAction = new DeleteProjectAction(null);
		this.rebuildCacheAction = new RebuildCacheAction(null);
		
		
		// With SWT.SINGLE, getFirstElement in the listeners below covers the whole selection.
		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		treeViewer.setContentProvider(new ServiceProjectViewContentProvider());
		treeViewer.setLabelProvider(new ServiceProjectViewLabelProvider());
		// The workspace root is the input, so the content provider decides which projects and
		// resources appear under it.
		treeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		
		
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {


			/**
			 * When selected the Serviceproject, the Service Catalog will be refreshed.
			 */
			public void selectionChanged(SelectionChangedEvent event) {
				// An emptied selection has a null first element; the check stops the IResource
				// cast and getProject call from running on null.
				if (((IStructuredSelection)event.getSelection()).getFirstElement() != null) {
					// For an IProject, getProject returns the project itself; for a folder or file
					// it returns the project that contains it.
					new SetCatalogAction(
						((IResource) ((IStructuredSelection)event.getSelection())
							.getFirstElement()).getProject(), false).run();	
				}
			}
			
		});
		
		/**
		 * When collapsed / expanded the ServiceProject, the Service Catalog will be refreshed.
		 */
		treeViewer.addTreeListener(new ITreeViewerListener() {
		
			public void treeCollapsed(TreeExpansionEvent event) {
				// Collapse and expand trigger the same action for the node's project, just as
				// selection does.
				new SetCatalogAction(((IResource) event.getElement()).getProject(), false).run();	
			}




			public void treeExpanded(TreeExpansionEvent event) {
				new SetCatalogAction(((IResource) event.getElement()).getProject(), false).run();	
			}
			
		});
		
		
		/**
		 * Creates the context menu and hands in the project actions (new, manage, delete, rebuild cache).
		 */
		MenuManager contextMenuManager = new MenuManager();

		contextMenuManager.add(this.newProjectAction);
		contextMenuManager.add(this.manageProjectAction);
		contextMenuManager.add(this.deleteProjectAction);
		contextMenuManager.add(this.rebuildCacheAction);
		// The MB_ADDITIONS group marks where menu contributions registered through
		// registerContextMenu below are inserted.
		contextMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		// This runs before every display of the menu, so enablement and target project always
		// follow the current tree selection.
		contextMenuManager.addMenuListener(new IMenuListener() {
		public void menuAboutToShow(IMenuManager manager) {
			IResource selectedResource = (IResource)((IStructuredSelection)ServiceProjectViewer.this.treeViewer.getSelection()).getFirstElement();
			if (selectedResource == null) {
				ServiceProjectViewer.this.manageProjectAction.setEnabled(false);
				ServiceProjectViewer.this.deleteProjectAction.setEnabled(false);
				ServiceProjectViewer.this.rebuildCacheAction.setEnabled(false);
			} else {
				IProject project = selectedResource.getProject();
				ServiceProjectViewer.this.manageProjectAction.setProject(project);
				ServiceProjectViewer.this.manageProjectAction.setEnabled(true);
				ServiceProjectViewer.this.deleteProjectAction.setProject(project);
				ServiceProjectViewer.this.deleteProjectAction.setEnabled(true);
				ServiceProjectViewer.this.rebuildCacheAction.setProject(project);
				ServiceProjectViewer.this.rebuildCacheAction.setEnabled(true);
			}
		}
		});
		Menu contextMenu = contextMenuManager.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(contextMenu);
		// Registering with the site lets the workbench add contributed items to this menu for the
		// tree viewer's selection.
		getSite().registerContextMenu(contextMenuManager, treeViewer);
		
		// Register a changelistener
		changeListener = new ServiceProjectChangedListener(this);
		// The listener receives every workspace resource change. It may be called off the UI
		// thread, which is why refresh goes through syncExec.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(changeListener);
		
		// Adds the Logo as an background image to the view
		addBackgroundImage(parent);
	}
	/**
	 * ******************************************************************************************
	 * Methods for Backgroundimage
	 */
	
	private void addBackgroundImage(Composite parent) {
		// The search starts two levels above parent and goes down through two levels of Composite
		// children, calling the listener helpers on each ViewForm found at the third level.
		// Reassigning composites inside a loop does not change the array that loop is already
		// iterating; an enhanced for evaluates its array once.
		Control[] composites = parent.getParent().getParent().getChildren();
		
		for (Control child: composites) {
			if(child instanceof Composite)
				composites = ((Composite) child).getChildren();
			else 
				continue;
			
			for (Control grandchild: composites) {
				if(grandchild instanceof Composite)
					composites = ((Composite) grandchild).getChildren();
				else 
					continue;
					
				for(Control control : composites){
					if(control instanceof ViewForm){
						addPaintListener(control);
						addControlListener(control);
					}
				}
			}
		}
	}
	
	private void addPaintListener(Control viewForm) {
		// The logo image is looked up once and captured by the paint listener; each repaint reuses
		// it.
		final Image backgroundImage = PrinofenServiceWorkbenchPlugin
			.getDefault().getImageRegistry().get("asw-version-logo");
		
		((ViewForm) viewForm).setBackground(new Color(PlatformUI.getWorkbench().getDisplay(), 231, 231, 239));
		((ViewForm) viewForm).addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				GC gc = e.gc;
				
				// The image's top-left corner is placed so the image sits centred, using integer
				// division. For example, a control 300 wide with an image 100 wide gives x = 150 -
				// 50 = 100.
				int x = ((Control) e.getSource()).getBounds().width / 2 - backgroundImage.getImageData().width / 2;
				int y = ((Control) e.getSource()).getBounds().height / 2 - backgroundImage.getImageData().height / 2;
				
				gc.drawImage(backgroundImage, x, y);
			}
		});
	}

	private void addControlListener(final Control viewForm) {
		// The centred position depends on the control's bounds, so a move or resize forces a
		// redraw that repaints the logo in its new place.
		viewForm.addControlListener(new ControlListener() {
			
			public void controlMoved(ControlEvent e) {
				viewForm.redraw();
			}
			
			public void controlResized(ControlEvent e) {
				viewForm.redraw();
			}


			
		});
	}

	/**
	 * Refreshes the current treeviewer when the view gets the focus.
	 */
	@Override
	public void setFocus() {
		// syncExec runs the refresh on the display thread and blocks the caller until it has
		// finished.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable () {
			public void run() {
			  treeViewer.refresh();
			}
		});
	}
	
	
	/**
	 * Unregisters the changelistener, so that no workspace change reaches the disposed treeviewer.
	 */
	@Override
	public void dispose() {
		// Removing the listener here stops later workspace changes from refreshing a disposed tree
		// viewer.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(changeListener);
		super.dispose();
	}
	
	
	/**
	 * Refreshs the current treeviewer.
	 */
	public void refresh() {
		// refresh is what the change listener calls, often from a non-UI thread; syncExec hands
		// the work to the display thread and waits for it.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable () {
			public void run() {
			  treeViewer.refresh();
			}
		});
	}
	

/********************************************************************
 * CHANGELISTENER ( will be invoked, if something has been changed  *
 * in the project directory                                         *
 ********************************************************************/
	private class ServiceProjectChangedListener implements IResourceChangeListener {
		/**
		 * Every resource change event, whatever its type or delta, leads to a full refresh of the
		 * tree.
		 */
		private ServiceProjectViewer serviceProjectViewer;
		
		public ServiceProjectChangedListener(ServiceProjectViewer serviceProjectViewer) {
			this.serviceProjectViewer = serviceProjectViewer;
		}

		public void resourceChanged(IResourceChangeEvent event) {
			serviceProjectViewer.refresh();
		}

	}
}
