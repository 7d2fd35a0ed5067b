/*
 * Shows the input service's "resources" attribute as a single-selection table of resource
 * interfaces. Buttons and a context menu add, delete and reorder those interfaces. initialize
 * builds every widget and all three actions, so it has to run before refresh or refreshButtonBar,
 * which use them. A selection change is passed on to the managed form and also updates which
 * buttons are enabled. Attribute events whose ID starts with "resources" mark the part stale, and
 * refresh then reloads the table and reselects the same interface by ID. Row icons and colours
 * follow each entry's declaration (NEW, DERIVED, OVERRIDDEN, DELETED), and moving the mouse over a
 * row highlights it.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.asw.wizards.newResourceInterface.NewResourceInterfaceWizard;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.ResourceInterface;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.toolbox.NameBuilder;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormText;

public class ResourcesMasterSection extends ServiceEditorSectionPart
	 {
	protected Composite client;
	protected Table resourcesTable;
	protected TableViewer resourcesViewer;
	protected Composite buttonBar;
	protected Button newButton;
	protected Button deleteButton;
	protected Button upButton;
	protected Button downButton;
	protected Group captionGroup;
	protected FormText captionText;
	/**
	 * Kept as a field so the mouse listeners can ask it for a row's normal and hover foreground
	 * colours.
	 */
	private ResourcesLabelProvider mResourcesLabelProvider;
	private NewResourceInterfaceAction newResourceInterfaceAction;
	/**
	 * Shared by the Delete button and the context menu, so enabling it in refreshButtonBar affects
	 * both of them.
	 */
	private DeleteResourceInterfaceAction deleteResourceInterfaceAction;
	private AddResourceInterfaceForURIAction addResourceInterfaceForURIAction;

	public ResourcesMasterSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}

	public TableViewer getResourcesViewer() {
		return resourcesViewer;
	}

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		getSection().setText("Resource Interfaces");
		getSection().setToolTipText("This is a list of all resource interfaces that are\n"+
				"defined for the service component. You can add, edit\n"+
				"and delete them here. And you can change the order\n"+
				"how they are supposed to appear in documents.");
		getSection().marginWidth = 5;
		getSection().marginHeight = 5;
		// The two-column grid puts the table in the first column and the button bar in the second.
		// The caption group wraps to the first column of the next row.
		client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		client.setLayout(new GridLayout(2, false));
		resourcesTable = toolkit.createTable(client, SWT.SINGLE);
		GridData tableData = new GridData(GridData.FILL_BOTH);

		// With FILL_BOTH and zero hints, the table asks for no size of its own. It takes only the
		// space the section has left, so a long list does not make the section grow.
		tableData.heightHint = 0;
		tableData.widthHint = 0;

		resourcesTable.setLayoutData(tableData);
		resourcesViewer = new TableViewer(resourcesTable);
		resourcesViewer.setContentProvider(new ResourcesContentProvider());
		mResourcesLabelProvider = new ResourcesLabelProvider();
		resourcesViewer.setLabelProvider(mResourcesLabelProvider);

		// The listener below is an anonymous class in which this means the listener, so the
		// section is captured here and passed as the part that fired the event.
		final IFormPart formPart = this;
		resourcesViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				form.fireSelectionChanged(formPart,
						ResourcesMasterSection.this.resourcesViewer
								.getSelection());
				refreshButtonBar();
			}

		});
		// Must come before the Delete button is wired up, because that button runs
		// deleteResourceInterfaceAction, which is created here.
		createContextMenu(this.resourcesViewer);
		addMouseTrackListener();
		addMouseMoveListener();

		buttonBar = toolkit.createComposite(client);
		buttonBar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonBar.setLayout(LayoutToolbox.newButtonBarLayout());
		newButton = toolkit.createButton(buttonBar, "New", SWT.PUSH);
		newButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		newButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				// Builds a fresh action on each click instead of using the field. It opens the
				// same wizard and then refreshes and selects the result, just as the menu entry
				// does.
				new NewResourceInterfaceAction().run();

	
			}
			
		});

		deleteButton = toolkit.createButton(buttonBar, "Delete", SWT.PUSH);
		deleteButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		deleteButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				deleteResourceInterfaceAction.run();
				
			}
			
		});
		
		// Hook that lets subclasses add their own buttons to the bar between Delete and the move
		// arrows.
		createSpecificButtons();
				
		upButton = toolkit.createButton(buttonBar, "", SWT.PUSH);
		upButton.setImage(PrinofenServiceWorkbenchPlugin.getDefault()
				.getImageRegistry()
				.get("action_move_up"));
		upButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		upButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				// Only the first selected element is moved. refreshButtonBar disables this button
				// when nothing is selected or the first row is selected. A failed move is logged
				// rather than thrown.
				Object selection = ((IStructuredSelection) resourcesViewer
						.getSelection()).getFirstElement();
				try {
					((Resources) input.getAttribute("resources"))
							.moveResourceInterfaceUp((ResourceInterface) selection);

				} catch (AttributeChangeException x) {
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
				}
			}
			
		});
									
		downButton = toolkit.createButton(buttonBar, "", SWT.PUSH);
		downButton.setImage(PrinofenServiceWorkbenchPlugin.getDefault()
				.getImageRegistry()
				.get("action_move_down"));
		downButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		downButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				// Mirrors the up button. It is disabled on the last row, so for example with three
				// rows index 2 cannot move down.
				Object selection = ((IStructuredSelection) resourcesViewer
						.getSelection()).getFirstElement();
				try {
					((Resources) input.getAttribute("resources"))
							.moveResourceInterfaceDown((ResourceInterface) selection);

				} catch (AttributeChangeException x) {
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
				}
			}
			
		});


		// A legend that links each dot colour to a declaration, using the same image keys as
		// ResourcesLabelProvider.getImage.
		captionGroup = new Group(client, SWT.NONE);
		toolkit.adapt(captionGroup);
		captionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 5;
		fillLayout.marginWidth = 5;
		captionGroup.setLayout(fillLayout);
		captionGroup.setText(" Caption: ");

		captionText = toolkit.createFormText(captionGroup, false);
		captionText.setText(
			"<form>"
		+	"<li style=\"image\" value=\"dot_green\" indent=\"30\">new</li>"
		+	"<li style=\"image\" value=\"dot_white\" indent=\"30\">derived</li>"
		+	"<li style=\"image\" value=\"dot_blue\" indent=\"30\">overridden</li>"
		+	"<li style=\"image\" value=\"dot_red\" indent=\"30\">deleted</li>"
		+	"</form>", true, false);
		// Each image is registered under the key used in the value attribute of the form markup
		// above, so every bullet resolves to its dot.
		captionText.setImage("dot_green", 
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green"));
		captionText.setImage("dot_white", 
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_white"));
		captionText.setImage("dot_blue", 
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_blue"));
		captionText.setImage("dot_red", 
				PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red"));
		
		toolkit.paintBordersFor(client);

	}
	
	/**
	 * Empty by default. initialize calls it after the Delete button and before the up and down
	 * buttons.
	 */
	protected void createSpecificButtons() {
	 // To be implemented by derived classes
	}


	@Override
	public void refresh() {
		// The selection is read before setInput so the interface that was selected can be found
		// again in the new input.
		Object selected = ((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
		resourcesViewer.setInput(input.getAttribute("resources"));
		// After a branch the input holds other ResourceInterface objects: the selected interface
		// is selected again by its ID, so that the details follow it into the branch.
		if (selected instanceof ResourceInterface) {
			Object same = ((Resources)input.getAttribute("resources")).getResourceInterface(((ResourceInterface)selected).getID());
			if (same != null && same != selected) resourcesViewer.setSelection(new StructuredSelection(same));
		}
		// Runs after the viewer is updated and reselected, and refreshButtonBar runs last, so
		// button states match the final selection.
		super.refresh();
		refreshButtonBar();
	}

	/**
	 * Up is enabled unless the first row is selected, and down unless the last row is; for
	 * example, index 0 of three rows enables only down. Without a selected ResourceInterface, all
	 * three buttons and the delete action are turned off.
	 */
	protected void refreshButtonBar() {
		upButton.setEnabled(canMoveUp(resourcesTable));
		downButton.setEnabled(canMoveDown(resourcesTable));
		Object o = ((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
		if (o != null && o instanceof ResourceInterface) {
			// Entries already marked DELETED (and nothing else) cannot be deleted again.
			ResourceInterface r = (ResourceInterface)o;
			boolean enableDelete = r.hasDeclaration(Declaration.NEW) || 
								   r.hasDeclaration(Declaration.DERIVED) || 
								   r.hasDeclaration(Declaration.OVERRIDDEN);
			deleteButton.setEnabled(enableDelete);
			deleteResourceInterfaceAction.setEnabled(enableDelete);
		} else {
			deleteButton.setEnabled(false);
			deleteResourceInterfaceAction.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
	}
	
	@Override
	public void attributeChangedEvent(Service service, String attributeID) {
		// Reacts only to events for this editor's own input while the commit flag is not set. Any
		// attribute ID that begins with "resources" counts, so both "resources" and longer IDs
		// with that prefix mark the part stale.
		if (!commit && service.equals(input)) {
			if (attributeID.startsWith("resources"))
				markStale();
		}
	}
	
	/**
	 * Expects the Resources object as input and lists its interfaces in model order, which is the
	 * order the up and down buttons change.
	 */
	private class ResourcesContentProvider implements IStructuredContentProvider {
		
		public void dispose() {
		}

		public Object[] getElements(Object inputElement) {
			return ((Resources) inputElement).getResourceInterfaces().toArray();
		}
	    
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}
	
	private class ResourcesLabelProvider extends LabelProvider implements
	IColorProvider {

		/**
		 * Strings are shown as they are and a ResourceInterface by its name. Any other element
		 * gets an empty label.
		 */
		public String getText(Object element) {
			if (element instanceof String) {
				return (String) element;
			} else if (element instanceof ResourceInterface) {
				return ((ResourceInterface) element).getName().toString();
			} 
			return "";
		}
		

		public Image getImage(Object element) {
			// String elements get a grey dot, which the caption legend does not list.
			if (element instanceof String) {
				return PrinofenServiceWorkbenchPlugin.getDefault()
				.getImageRegistry().get(
						"dot_grey");
			} else if (element instanceof ResourceInterface) {
					// The first matching declaration wins, checked in the order NEW to DELETED. An entry
					// with none of them gets no image.
					if (((ResourceInterface)element).hasDeclaration(Declaration.NEW))
						return PrinofenServiceWorkbenchPlugin.getDefault()
						.getImageRegistry().get(
								"dot_green");
					else if (((ResourceInterface)element).hasDeclaration(Declaration.DERIVED))
						return PrinofenServiceWorkbenchPlugin.getDefault()
						.getImageRegistry().get(
								"dot_white");
					else if (((ResourceInterface)element).hasDeclaration(Declaration.OVERRIDDEN))
						return PrinofenServiceWorkbenchPlugin.getDefault()
						.getImageRegistry().get(
								"dot_blue");
					else if (((ResourceInterface)element).hasDeclaration(Declaration.DELETED))
						return PrinofenServiceWorkbenchPlugin.getDefault()
						.getImageRegistry().get(
								"dot_red");
			} 
			return null;
		}
		/**
		 * Returning null leaves the table's default background on every row.
		 */
		public Color getBackground(Object element) {
			PlatformUI.getWorkbench().getDisplay().getSystemColor(
						SWT.COLOR_LIST_BACKGROUND);
			return null;
		}

		/**
		 * Checks declarations in the same order as getImage. So an entry that also has NEW,
		 * DERIVED or OVERRIDDEN keeps the normal list colour even when it is marked DELETED.
		 */
		public Color getForeground(Object element) {
			if (element instanceof String) {
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(
						SWT.COLOR_LIST_FOREGROUND);
			} else if (element instanceof ResourceInterface) {
				ResourceInterface resourceInterface = (ResourceInterface) element;
				// Only entries marked DELETED differ from the normal list foreground.
				if (resourceInterface.hasDeclaration(Declaration.NEW))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(
							SWT.COLOR_LIST_FOREGROUND);
				else if (resourceInterface.hasDeclaration(Declaration.DERIVED))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(
							SWT.COLOR_LIST_FOREGROUND);
				else if (resourceInterface.hasDeclaration(Declaration.OVERRIDDEN))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(
							SWT.COLOR_LIST_FOREGROUND);
				else if (resourceInterface.hasDeclaration(Declaration.DELETED))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(
							SWT.COLOR_WIDGET_NORMAL_SHADOW);
			} 
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(
					SWT.COLOR_LIST_FOREGROUND);
		}

		
		/**
		 * Not part of IColorProvider and only called by the mouse-move listener. Every branch
		 * returns the list selection colour, so a hovered row looks the same whatever its
		 * declaration.
		 */
		public Color getHighlightForeground(Object element) {
			if (element instanceof String) {
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			} else if (element instanceof ResourceInterface) {
				ResourceInterface resourceInterface = (ResourceInterface) element;
				if (resourceInterface.hasDeclaration(Declaration.NEW))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (resourceInterface.hasDeclaration(Declaration.DERIVED))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (resourceInterface.hasDeclaration(Declaration.OVERRIDDEN))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (resourceInterface.hasDeclaration(Declaration.DELETED))
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			} 
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		}

	}

	/**
	 * Opens the new-interface wizard for the current input. If the wizard produced an interface,
	 * it reloads the table, marks the editor dirty and selects the new entry.
	 */
	protected class NewResourceInterfaceAction extends Action {

		public NewResourceInterfaceAction() {
			setText("Add Resource Interface");
			setImageDescriptor(PrinofenServiceWorkbenchPlugin
				.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/dot_green.gif"));
			
		}

		@Override
		public void run() {

			NewResourceInterfaceWizard wizard = new NewResourceInterfaceWizard();
			wizard.init(input);

			// Instantiates the wizard container with the wizard and opens it
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench()
					.getDisplay().getActiveShell(), wizard);
			// open blocks until the dialog closes, so the created interface is read only after the
			// wizard has finished or been cancelled.
			dialog.open();
			ResourceInterface r = wizard.getCreatedResourceInterface();
			if (r != null) {
				// The table is reloaded before selecting, so the new interface is already an
				// element of the viewer when setSelection looks for it.
				refresh();
				markDirty();
				resourcesViewer.setSelection(new StructuredSelection(r));
			}

		}

	}

	/**
	 * Treats the clipboard text as the URI of a service in the project's component catalog. It
	 * adds a resource interface built from that service's description and ties the interface to
	 * the URI with an is-a constraint.
	 */
	protected class AddResourceInterfaceForURIAction extends Action {

		private ServiceComponent clipboardComponent = null;

		public AddResourceInterfaceForURIAction() {
			setText("Add Resource Interface for ...");
			setImageDescriptor(PrinofenServiceWorkbenchPlugin
				.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/dot_green.gif"));
			
		}

		@Override
		public void run() {

			// clipboardComponent is set only by refresh(), which runs each time the context menu is
			// about to show. If no matching service was found there, running the action does nothing.
			if (clipboardComponent != null)
				try {
					// The name arguments are the service's description.name, once as it stands and
					// once passed through NameBuilder.cleanUp. The third argument is its
					// description.function.
					ResourceInterface r = ((Resources) input
							.getAttribute("resources"))
							.addResourceInterface(
									clipboardComponent.getAttribute(
											"description.name")
											.toString(),
									NameBuilder.cleanUp(clipboardComponent.getAttribute(
											"description.name")
											.toString()),
									clipboardComponent.getAttribute(
											"description.function")
											.toString());
					// Adds a "resource" "is-a" constraint whose value is the clipboard service's
					// URI.
					r
							.getConstraints()
							.addConstraint(
									"resource",
									"is-a",
									clipboardComponent.getURI()
											.toString(), true, null);
					resourcesViewer.setSelection(new StructuredSelection(r));
				} catch (AttributeChangeException e) {
					Core.log(IStatus.ERROR,e.getMessage(),e,true);
				}

		}

		/**
		 * Called from menuAboutToShow, so the entry's label and enablement match the clipboard at
		 * the moment the menu opens. For example, if the clipboard text is not a known service
		 * URI, the entry reads "Add Resource Interface for ..." and is disabled.
		 */
		public void refresh() {
			// Reads the system clipboard through AWT. A null result means the clipboard is empty
			// and goes straight to the reset below.
			Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
					.getContents(this);
			if (t != null) {
				try {
					String uri = t.getTransferData(DataFlavor.stringFlavor)
							.toString();
					// The text is looked up as a service URI in the component catalog of the
					// input's project. A miss gives null.
					clipboardComponent = input.getCatalog().getProject()
							.getComponentCatalog().getService(uri);
					if (clipboardComponent != null) {
						setText("Add Resource Interface for " + uri);
						setEnabled(true);
						return;
					}
					setText("Add Resource Interface for ...");
					setEnabled(false);
				} catch (UnsupportedFlavorException e) {
				} catch (IOException e) {
					Core.log(IStatus.ERROR,e.getMessage(),e,true);
				}
			}
			// Reached when the clipboard is empty, when the text names no service, or after an
			// exception. It leaves the action disabled and with nothing to add.
			clipboardComponent = null;
			setText("Add Resource Interface for ...");
			setEnabled(false);
		}
	}
	
	protected class DeleteResourceInterfaceAction extends Action {

		public DeleteResourceInterfaceAction() {
			setText("Delete");
			setImageDescriptor(PrinofenServiceWorkbenchPlugin
				.imageDescriptorFromPlugin("com.prinofen.asw",
						"icons/dot_red.gif"));
		}

		@Override
		public void run() {
			// Uses the first selected element. refreshButtonBar keeps this action disabled unless
			// a ResourceInterface with NEW, DERIVED or OVERRIDDEN is selected.
			ResourceInterface r = (ResourceInterface)((IStructuredSelection)resourcesViewer.getSelection()).getFirstElement();
			try {
				// An entry declared NEW is removed from Resources outright. Any other entry
				// stays in the list and is only marked DELETED, which the label provider then
				// shows in red with a shadow colour.
				if (r.hasDeclaration(Declaration.NEW)) {
					((Resources)input.getAttribute("resources")).deleteResourceInterface(r.getID());
				}
				else {
					r.setDeclaration(Declaration.DELETED);
				}
				// The editor is marked dirty before the consistency checks and the refresh. For a
				// ServiceComponent input, the component and its children are checked again after
				// the change.
				markDirty();
				if (input instanceof ServiceComponent) {
					((ServiceComponent)input).checkConsistency();
					((ServiceComponent)input).checkConsistencyOfChildren();
				}
				refresh();
			} catch (AttributeChangeException e) {
				// The message names the interface, and the exception is passed on to Core.log with
				// it.
				Core.log(IStatus.ERROR, "Cannot delete Resource Interface: "+r.getName().toString(), e, true);	
			}
		}
	}
	
	/**
	 * Creates all three actions. The order in the menu is add, add from clipboard, a separator,
	 * then delete.
	 */
	private void createContextMenu(Viewer viewer) {

		
		newResourceInterfaceAction = new NewResourceInterfaceAction();
		deleteResourceInterfaceAction = new DeleteResourceInterfaceAction();
		addResourceInterfaceForURIAction = new AddResourceInterfaceForURIAction();
		
		MenuManager contextMenuManager = new MenuManager();
		contextMenuManager.add(newResourceInterfaceAction);
		contextMenuManager.add(addResourceInterfaceForURIAction);
		contextMenuManager.add(new Separator());
		contextMenuManager.add(deleteResourceInterfaceAction);
		
		// The clipboard is read again each time the menu opens, so text copied after the last
		// opening is picked up.
		contextMenuManager.addMenuListener(new IMenuListener() {

			public void menuAboutToShow(IMenuManager manager) {
				addResourceInterfaceForURIAction.refresh();
			}
			
		});
		Menu contextMenu = contextMenuManager.createContextMenu(viewer
				.getControl());
		viewer.getControl().setMenu(contextMenu);
	}
	private void addMouseMoveListener() {
		this.resourcesTable.addMouseMoveListener(new MouseMoveListener() {

			public void mouseMove(MouseEvent e) {
				// Null when the pointer is over empty table area below the last row.
				TableItem hoveredItem = resourcesTable.getItem(new Point(e.x, e.y));

				// reset every row to its default foreground color
				for (int i = 0; i < resourcesTable.getItemCount(); i++) {
					resourcesTable.getItem(i).setForeground(
							mResourcesLabelProvider.getForeground(resourcesTable.getItem(i).getData()));
				}

				if (hoveredItem == null)
					resourcesTable.setCursor(PlatformUI.getWorkbench().getDisplay()
							.getSystemCursor(SWT.CURSOR_ARROW));
				else {
					resourcesTable.setCursor(PlatformUI.getWorkbench().getDisplay()
							.getSystemCursor(SWT.CURSOR_HAND));
					// highlight the row under the mouse
					hoveredItem.setForeground(
							mResourcesLabelProvider.getHighlightForeground(hoveredItem.getData()));
				}
			}
		});

	}

	private void addMouseTrackListener() {
		this.resourcesTable.addMouseTrackListener(new MouseTrackAdapter() {

			// Puts back each row's normal foreground so no hover highlight is left after the
			// pointer leaves the table.
			public void mouseExit(MouseEvent e) {
				for (int i = 0; i < resourcesTable.getItemCount(); i++) {

					resourcesTable.getItem(i).setForeground(
							mResourcesLabelProvider.getForeground(resourcesTable.getItem(i).getData()));
				}
			}
		});
	}
	
	/**
	 * Returns false when nothing is selected or when the first selected row is the last one. For
	 * example, with four rows, index 3 gives false and index 2 gives true.
	 */
	private boolean canMoveDown(Table table) {
		TableItem[] selectedItems = table.getSelection();
		if (selectedItems == null || selectedItems.length <= 0)
			return false;
		TableItem item = selectedItems[0];
		if (item == null)
			return false;
		int index = table.indexOf(item);
		if (index == table.getItemCount() - 1)
			return false;
		return true;
	}

	/**
	 * Checks whether the first selected row of the table can be moved up by one.
	 * 
	 * @return true if the selected row is not the first one, otherwise false
	 */
	private boolean canMoveUp(Table table) {
		TableItem[] selectedItems = table.getSelection();
		if (selectedItems == null || selectedItems.length <= 0)
			return false;
		TableItem item = selectedItems[0];
		if (item == null)
			return false;
		int index = table.indexOf(item);
		// Index 0 is the top row, which has nothing above it.
		if (index == 0)
			return false;
		return true;
	}
	}
