/*
 * Builds and drives the master side of the parameters page. It shows a single-selection tree whose
 * top level holds category names as Strings and whose children are the Parameter objects of each
 * category, read from the input's "parameters" attribute. A button bar beside the tree creates
 * parameters through a template wizard, deletes them or marks them deleted, and moves categories
 * or parameters up and down. A caption under the tree explains the coloured dots that the label
 * provider draws for each declaration. Each tree selection is passed to the managed form for other
 * parts and recomputes which buttons are enabled, while refresh reloads the input and keeps the
 * selection.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.SaveServiceAction;
import com.prinofen.asw.core.Core;
import com.prinofen.asw.toolbox.LayoutToolbox;
import com.prinofen.asw.wizards.selection.template.SelectTemplateWizard;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormText;

/**
 * The widget fields are protected so subclasses can reach them, and subclasses add their own
 * buttons through createSpecificButtons.
 */
public class ParametersMasterSection extends ServiceEditorSectionPart
	{
	//*********************************************************************************************************************************
	// Members
	//*********************************************************************************************************************************
	protected Composite client;
	/**
	 * Backing widget of parametersViewer. canMoveUp, canMoveDown and the mouse listeners work on
	 * its TreeItems directly rather than on the viewer's elements.
	 */
	protected Tree      parametersTree;
	protected TreeViewer parametersViewer;
	
	protected Composite buttonBar;
	protected Button    newButton;
	protected Button    deleteButton;
	
	protected Button    upButton;
	protected Button    downButton;
	
	protected Group     captionGroup;
	protected FormText  captionText;
	
	/**
	 * Kept as a field so the mouse listeners can reapply its plain and highlight foregrounds to
	 * tree items outside the viewer's own labelling.
	 */
	private ParameterLabelProvider mParameterLabelProvider;
	
	//*********************************************************************************************************************************
	// Constructors
	//*********************************************************************************************************************************
	public ParametersMasterSection(FormPage page, Composite parent, int style)
		{
		super(page, parent, style);
		}
	
	//*********************************************************************************************************************************
	// Methods
	//*********************************************************************************************************************************
	public TreeViewer getTreeViewer()
		{
		return parametersViewer;
		}
	
	@Override
	public void initialize(final IManagedForm form)
		{
		super.initialize(form);
		
		this.getSection().setText("Parameters");
		this.getSection().setToolTipText("This is a list of all parameters that are defined for\n" +
		                                 "the service component. You can add, edit and delete\n" +
		                                 "them here. And you can change the order how they are\n" +
		                                 "supposed to appear in documents.");
		this.getSection().marginWidth = 5;
		this.getSection().marginHeight = 5;
		
		client = toolkit.createComposite(this.getSection());
		this.getSection().setClient(client);
		// Two columns: the tree takes the first cell and the button bar the second, so the caption
		// group created last wraps to the next row under the tree.
		client.setLayout(new GridLayout(2, false));
		
		parametersTree = toolkit.createTree(client, SWT.SINGLE);
		GridData pGD = new GridData(GridData.FILL_BOTH);
		// Zero size hints stop the tree's preferred size from growing with its content, so
		// FILL_BOTH sizes it from the space the section has.
		pGD.heightHint = 0;
		pGD.widthHint  = 0;
		parametersTree.setLayoutData(pGD);
		
		parametersViewer = new TreeViewer(parametersTree);
		parametersViewer.setContentProvider(new ParameterContentProvider());
		mParameterLabelProvider = new ParameterLabelProvider();
		parametersViewer.setLabelProvider(mParameterLabelProvider);
		// Inside the anonymous listener "this" is the listener itself, so the part is captured
		// here for fireSelectionChanged.
		IFormPart formPart = this;
		parametersViewer.addSelectionChangedListener(new ISelectionChangedListener()
			{
			public void selectionChanged(SelectionChangedEvent event)
				{
				// Passes the selection to the other parts of the managed form, so they can show
				// details for the chosen parameter.
				form.fireSelectionChanged(formPart, parametersViewer.getSelection());
				refreshButtonBar();
				}
			});
		
		addMouseListener();
		addMouseMoveListener();
		addMouseTrackListener();
		
		buttonBar = toolkit.createComposite(client);
		buttonBar.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		buttonBar.setLayout(LayoutToolbox.newButtonBarLayout());
		
		newButton = toolkit.createButton(buttonBar, "New", SWT.PUSH);
		newButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		newButton.addSelectionListener(new SelectionAdapter()
			{
			public void widgetSelected(SelectionEvent e)
				{
				// The wizard gets the edited service as input; getCreatedParameter stays null when
				// the dialog is cancelled, and then nothing below runs.
				SelectTemplateWizard wizard = new SelectTemplateWizard();
				wizard.init(input);
				// WizardDialog blocks, so the code after open runs only once the wizard has
				// closed.
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), wizard);
				dialog.open();
				if (wizard.getCreatedParameter() != null)
					{
					// Refresh comes before setSelection so the new parameter is already an element
					// of the viewer when it is selected; unlike Delete, creation saves the service
					// at once.
					refresh();
					new SaveServiceAction(input).run();
					
					parametersViewer.setSelection(new StructuredSelection(wizard.getCreatedParameter()));
					}
				}
			});
		
		deleteButton = toolkit.createButton(buttonBar, "Delete", SWT.PUSH);
		deleteButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		deleteButton.addSelectionListener(new SelectionAdapter()
			{
			public void widgetSelected(SelectionEvent e)
				{
				// Delete is enabled only while a Parameter is selected (see refreshButtonBar), so
				// the first element is a Parameter here.
				Parameter p = (Parameter)((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
				try
					{
					// Parameters declared as new are removed, all others are only marked as deleted
					if (p.hasDeclaration(Declaration.NEW))
						{
						((Parameters)input.getAttribute("parameters")).deleteParameter(p.getID());
						}
					else
						{
						// DELETED is drawn with the red dot that the caption calls deleted;
						// the parameter stays in the tree.
						p.setDeclaration(Declaration.DELETED);
						}
					// Only marks the editor dirty; the change is written when the user saves.
					markDirty();
					// Consistency is checked again only for ServiceComponent inputs, for the
					// component and then for its children.
					if (input instanceof ServiceComponent)
						{
						((ServiceComponent)input).checkConsistency();
						((ServiceComponent)input).checkConsistencyOfChildren();
						}
					refresh();
					}
				catch (AttributeChangeException x)
					{
					Core.log(IStatus.ERROR, "Cannot delete Parameter: " + p.getName().toString(), x, true);
					}
				}
			});
		
		// Hook for subclass buttons, placed between Delete and the arrow buttons in the button
		// bar.
		createSpecificButtons();
		
		upButton = toolkit.createButton(buttonBar, "", SWT.PUSH);
		upButton.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("action_move_up"));
		upButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		upButton.addSelectionListener(new SelectionAdapter()
			{
			public void widgetSelected(SelectionEvent e)
				{
				Object selection = ((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
				try
					{
					// A selected category String moves the whole category; a selected Parameter
					// moves it within its own category.
					if (selection instanceof String)	((Parameters)input.getAttribute("parameters")).moveCategoryUp((String)selection);
					else if (selection instanceof Parameter)((Parameters)input.getAttribute("parameters")).moveParameterUp((Parameter)selection);
					}
				catch (AttributeChangeException x)
					{
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
					}
				}
			});
		
		downButton = toolkit.createButton(buttonBar, "", SWT.PUSH);
		downButton.setImage(PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("action_move_down"));
		downButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		downButton.addSelectionListener(new SelectionAdapter()
			{
			public void widgetSelected(SelectionEvent e)
				{
				Object selection = ((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
				try
					{
					if (selection instanceof String)	((Parameters)input.getAttribute("parameters")).moveCategoryDown((String)selection);
					else if (selection instanceof Parameter)((Parameters)input.getAttribute("parameters")).moveParameterDown((Parameter)selection);
					}
				catch (AttributeChangeException x)
					{
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
					}
				}
			});
		
		// Created after the button bar, so the grid places it in the second row, first column.
		captionGroup = new Group(client, SWT.NONE);
		toolkit.adapt(captionGroup);
		captionGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginHeight = 5;
		fillLayout.marginWidth = 5;
		captionGroup.setLayout(fillLayout);
		captionGroup.setText(" Caption: ");
		
		captionText = toolkit.createFormText(captionGroup, false);
		// The image values name the keys registered with setImage below; the arguments parse the
		// markup as tags and do not turn URLs into links.
		captionText.setText("<form><li style=\"image\" value=\"dot_green\" indent=\"30\">new</li>" +
		                           "<li style=\"image\" value=\"dot_white\" indent=\"30\">derived</li>" +
		                           "<li style=\"image\" value=\"dot_blue\" indent=\"30\">overridden</li>" + 
		                           "<li style=\"image\" value=\"dot_red\" indent=\"30\">deleted</li></form>", true, false);
		captionText.setImage("dot_green", PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green"));
		captionText.setImage("dot_white", PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_white"));
		captionText.setImage("dot_blue",  PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_blue"));
		captionText.setImage("dot_red",   PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red"));
		
		// Draws the form toolkit's borders around the client's controls, such as the tree.
		toolkit.paintBordersFor(client);
		}
	
	/**
	 * Empty by default; subclasses override it to add buttons to buttonBar.
	 */
	protected void createSpecificButtons()
		{
		
		}
	
	@Override
	public void refresh()
		{
		// Read before setInput, which rebuilds the tree items and can drop the selection.
		Object selected = ((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
		parametersViewer.setInput(input.getAttribute("parameters"));
		// Every category is opened, so all parameters are visible after each refresh.
		parametersViewer.expandAll();
		// After a branch the input holds other Parameter objects: the selected parameter is
		// selected again by its ID, so that the details follow it into the branch.
		if (selected instanceof Parameter)
			{
			Object same = ((Parameters)input.getAttribute("parameters")).getParameter(((Parameter)selected).getID());
			if (same != null && same != selected) parametersViewer.setSelection(new StructuredSelection(same));
			}
		super.refresh();
		// Runs last so the buttons match the selection that the restore above may have changed.
		refreshButtonBar();
		}
	
	/**
	 * Up and down first follow the item's position among its siblings. Anything but a Parameter
	 * or a category then disables all three buttons, and a category disables Delete. Delete is
	 * allowed only for declarations NEW to OVERRIDDEN, so a parameter already DELETED cannot be deleted again.
	 */
	protected void refreshButtonBar()
		{
		upButton.setEnabled(canMoveUp(parametersTree));
		downButton.setEnabled(canMoveDown(parametersTree));
		Object o = ((IStructuredSelection)parametersViewer.getSelection()).getFirstElement();
		if (o != null && o instanceof Parameter)
			{
			Parameter p = (Parameter)o;
			deleteButton.setEnabled(p.hasDeclaration(Declaration.NEW) || p.hasDeclaration(Declaration.DERIVED) || p.hasDeclaration(Declaration.OVERRIDDEN));
			}
		else
			{
			deleteButton.setEnabled(false);
			// An empty selection yields null and also ends up here, so up and down are disabled as
			// well as Delete.
			if (!(o instanceof String))
				{
				upButton.setEnabled(false);
				downButton.setEnabled(false);
				}
			}
		}
	
	private void addMouseMoveListener()
		{
		parametersTree.addMouseMoveListener(new MouseMoveListener()
			{
			public void mouseMove(MouseEvent e)
				{
				// Only second-level items are reset, because the hover highlight below is applied
				// only to parameters and never to category items.
				for (int i=0; i<parametersTree.getItemCount(); i++)
					{
					TreeItem pTI = parametersTree.getItem(i);
					for (int y=0; y<pTI.getItemCount(); y++)
						{
						pTI.getItem(y).setForeground(mParameterLabelProvider.getForeground(pTI.getItem(y).getData()));
						}
					}
				
				// Finds the item under the pointer; null when the pointer is over empty tree
				// space.
				TreeItem pT = parametersTree.getItem(new Point(e.x, e.y));
				
				if (pT == null)
					{
					parametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
					}
				else
					{
					if (pT.getData() instanceof String) parametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
					else
						{
						parametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
						// The hand cursor and the selection colour mark a hovered parameter; the
						// next mouse move resets it before another item is highlighted.
						parametersTree.getItem(new Point(e.x, e.y)).setForeground(mParameterLabelProvider.getHighlightForeground(pT.getData()));
						}
					}
				}
			});
		}
	
	private void addMouseListener()
		{
		parametersTree.addMouseListener(new MouseAdapter()
			{
			// Toggles the expansion state of the selected element
			public void mouseDoubleClick(MouseEvent e)
				{
				IStructuredSelection pIS = (IStructuredSelection)parametersViewer.getSelection();
				
				// Rebuilds the expanded-element array with the selected element removed or added.
				// With [A, B, C] expanded, double-clicking expanded B gives [A, C];
				// double-clicking collapsed D gives [A, B, C, D].
				Object[] pO  = parametersViewer.getExpandedElements();
				Object[] pON = null;
				
				int i=0;
				if (parametersViewer.getExpandedState(pIS.getFirstElement()))
					{
					// One slot fewer, since the selected element appears exactly once among the
					// expanded elements when its state is expanded.
					pON = new Object[pO.length-1];
					
					int n=0;
					for (i=0; i<pO.length; i++)
						{
						if (!pO[i].equals(pIS.getFirstElement()))
							{
							pON[n] = pO[i];
							n++;
							}
						}
					}
				else
					{
					pON = new Object[pO.length+1];
					for (i=0; i<pO.length; i++) pON[i] = pO[i];
					// After the copy loop i equals pO.length, the extra last slot.
					pON[i] = pIS.getFirstElement();
					}
				
				parametersViewer.setExpandedElements(pON);
				}
			});
		}
	
	/**
	 * On leaving the tree, categories and their parameters get their plain colour back.
	 */
	private void addMouseTrackListener()
		{
		parametersTree.addMouseTrackListener(new MouseTrackAdapter()
			{
			public void mouseExit(MouseEvent e)
				{
				try
					{
					// Unlike mouseMove, top-level category items are reset too, so every item has
					// its plain colour once the pointer leaves.
					for (int i=0; i<parametersTree.getItemCount(); i++)
						{
						TreeItem pTI = parametersTree.getItem(i);
						pTI.setForeground(mParameterLabelProvider.getForeground(pTI.getData()));
						for (int y=0; y<pTI.getItemCount(); y++)
							{
							pTI.getItem(y).setForeground(mParameterLabelProvider.getForeground(pTI.getItem(y).getData()));
							}
						}
					}
				catch (Exception e1)
					{
					e1.printStackTrace();
					}
				}
			});
		}
	
	private boolean canMoveDown(Tree aTree)
		{
		// For the first selected item, reports whether it has a following sibling, either among
		// the top-level categories or within its parent category.
		TreeItem[] pTA = aTree.getSelection();
		if (pTA != null && pTA.length > 0)
			{
			TreeItem pT = pTA[0];
			if (pT == null) return false;
			
			TreeItem pParent = pT.getParentItem();
			if (pParent == null)
				{
				int index = aTree.indexOf(pT);
				// A top-level item can move down unless it is the last category.
				if (index == aTree.getItemCount()-1) return false;
				else return true;
				}
			
			TreeItem[] pParentChildsArray = pParent.getItems();
			// With three children, the item at index 2 gives 3 > 3, false; the item at index 1
			// gives 3 > 2, true.
			if (pParentChildsArray.length > pParent.indexOf(pT)+1) return true;
			}
		
		return false;
		}
	
	private boolean canMoveUp(Tree aTree)
		{
		TreeItem[] pTA = aTree.getSelection();
		if (pTA != null && pTA.length > 0)
			{
			TreeItem pT = pTA[0];
			if (pT == null) return false;
			
			TreeItem pParent = pT.getParentItem();
			if (pParent == null)
				{
				int index = aTree.indexOf(pT);
				// A top-level item can move up unless it is the first category.
				if (index == 0) return false;
				else return true;
				}
			
			// A parameter can move up only if it is not the first child of its category.
			if (pParent.indexOf(pT) > 0) return true;
			}
		
		return false;
		}
	
	@Override
	public void attributeChangedEvent(Service service, String attributeID)
		{
		// Changes made while commit is set are skipped, and so are changes to other services or to
		// attributes not prefixed "parameters". markStale lets the managed form call refresh later
		// rather than rebuilding the tree here.
		if (commit == false && service.equals(input) && attributeID.startsWith("parameters"))
			{
			markStale();
			}
		}
	
	//*********************************************************************************************************************************
	// Parameter Content Provider
	//*********************************************************************************************************************************
	private class ParameterContentProvider implements ITreeContentProvider
		{
		/**
		 * Set by getElements and used by getChildren, so children can be resolved only after the
		 * viewer has asked for the elements of the current input.
		 */
		private Parameters parameters = null;
		
		ParameterContentProvider()
			{
			}
		
		public Object[] getElements(Object inputElement)
			{
			if (inputElement != null)
				{
				parameters = (Parameters)inputElement;
				// The category names are the root elements; a null category list yields no roots.
				if (parameters.getCategories() != null) return parameters.getCategories().toArray();
				else                                   return null;
				}
			else return null;
			}
		
		public void dispose() {}
		
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		
		public Object[] getChildren(Object parentElement)
			{
			// Only categories have children; for a category the parameters assigned to it are
			// returned.
			if (parentElement instanceof String && parameters != null) return parameters.getParametersInCategory((String)parentElement).toArray();
			else {
				return null;
				}
			}
		
		public Object getParent(Object element)
			{
			// The parent is the category name as a String, matching the root elements given by
			// getElements.
			if      (element instanceof Parameter && ((Parameter)element).getCategory() != null)   return ((Parameter)element).getCategory().toString();
			else
				{
				return null;
				}
			}
		
		public boolean hasChildren(Object element)
			{
			// Every category reports children, even one with no parameters, so the viewer asks
			// getChildren when it is expanded.
			if      (element instanceof String)    return true;
			else return false;
			}
		}
	
	//*********************************************************************************************************************************
	// Parameter Label Provider
	//*********************************************************************************************************************************
	private class ParameterLabelProvider extends LabelProvider implements IColorProvider
		{
		public String getText(Object element)
			{
			// Categories show their name, parameters their name's text, and any other element
			// shows an empty label.
			if      (element instanceof String)    return (String)element;
			else if (element instanceof Parameter) return ((Parameter)element).getName().toString();
			else                                   return "";
			}
		/**
		 * The first declaration that matches, checked from NEW to DELETED, picks the dot. Each colour
		 * matches its caption entry.
		 */
		public Image getImage(Object element)
			{
			if (element instanceof String)
				{
				// Categories always get the grey dot, which has no caption entry.
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_grey");
				}
			else if (element instanceof Parameter)
				{
				if      (((Parameter)element).hasDeclaration(Declaration.NEW)) return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green");
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED)) return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_white");
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN)) return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_blue");
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED)) return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red");
				else                                             return null;
				}
			else return null;
			}
		
		public Color getBackground(Object element)
			{
			PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			// Returning null leaves the tree's default background for every element.
			return null;
			}
		
		/**
		 * Only DELETED, when none of NEW to OVERRIDDEN also matches, is greyed with the shadow colour.
		 * Everything else uses the list foreground.
		 */
		public Color getForeground(Object element)
			{
			Color pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			if (element instanceof String)         pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			else if (element instanceof Parameter)
				{
				if      (((Parameter)element).hasDeclaration(Declaration.NEW)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
				}
			else pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			return pC;
			}
		
		public Color getHighlightForeground(Object element)
			{
			// Every branch yields the list selection colour, so the hover highlight is the same
			// whatever the declaration.
			Color pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			if (element instanceof String)         pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			else if (element instanceof Parameter)
				{
				if      (((Parameter)element).hasDeclaration(Declaration.NEW)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED)) pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
			else pC = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			return pC;
			}
		}
	}
