/*
 * Shows the edited service's parameters attribute as a two-level tree on an editor overview page:
 * category strings at the top, each category's Parameter objects beneath it, with icons and colors
 * chosen by declaration. attributeChangedEvent marks the section stale when a parameters attribute
 * of that service changes, and refresh then reloads the viewer input and expands every category.
 * initialize builds the tree, sets the content and label providers, and hooks the mouse and
 * selection listeners. The mouse listeners share the label provider for normal and hover colors.
 * Selecting a parameter switches the editor to the parameters page and selects the same parameter
 * in that page's master section.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Uses the inherited input (the edited Service), toolkit and page fields. initialize must run
 * before refresh or any listener, since they use the tree, viewer and label provider it creates.
 */
public class OverviewParametersSection extends ServiceEditorSectionPart
{
	/* ==================================================================== **
	** STATIC VARIABLES
	** ==================================================================== */
	
	//	name of section
	private static String NAME = "Parameters";
	
	//	tracked attribute
	private static String ATTRIBUTE_ID = "parameters";
	
	//	editor page opened on selection
	private static String PAGE_NAME = ParametersPage.PAGE_ID;

	
	/* ==================================================================== **
	** MEMBER VARIABLES
	** ==================================================================== */

	//	tree
	private Tree mParametersTree;
	
	//	viewer
	private TreeViewer mParametersViewer;
	
	//	label provider for mParametersViewer
	private ParameterLabelProvider mParameterLabelProvider;


	/* ==================================================================== **
	** CONSTRUCTORS
	** ==================================================================== */
	
	public OverviewParametersSection(FormPage page, Composite parent, int style)
	{
		super(page, parent, style);
	}


	/* ==================================================================== **
	** CALLBACK HANDLERS
	** ==================================================================== */
	
	public void attributeChangedEvent(Service service, String attributeID)
	{
		// Events for other services are ignored. Attribute ids are matched by prefix, so any id
		// beginning with "parameters" counts, not only the exact id.
		if (service.equals(input))
		{
			if (attributeID.startsWith(ATTRIBUTE_ID))
			{
				// Only flags the section; the viewer is rebuilt later in refresh.
				markStale();
			}
		}
	}


	/* ==================================================================== **
	** PUBLIC API
	** ==================================================================== */

	public void initialize(IManagedForm form)
	{
		super.initialize(form);

		getSection().setLayoutData(new GridData(GridData.FILL_BOTH));
		
		getSection().setText(NAME);
		
		// The tree sits in its own client composite with a one-column grid, so the GridData given
		// to the tree below takes effect.
		Composite pClient = toolkit.createComposite(getSection());
		getSection().setClient(pClient);
		pClient.setLayout(new GridLayout(1, false));
		
		mParametersTree = toolkit.createTree(pClient, 21);

		GridData pGD = new GridData(GridData.FILL_BOTH);
		// Zero size hints keep the tree's rows from setting the section's preferred size;
		// FILL_BOTH then sizes the tree from the space the layout gives it.
		pGD.heightHint = 0;
		pGD.widthHint = 0;
		
		mParametersTree.setLayoutData(pGD);
		
		mParametersViewer = new TreeViewer(mParametersTree);
		// The content provider is set here, but the input arrives only in refresh, because JFace
		// needs a content provider before setInput.
		mParametersViewer.setContentProvider(new ParameterContentProvider());
		
		mParameterLabelProvider = new ParameterLabelProvider();
		
		mParametersViewer.setLabelProvider(mParameterLabelProvider);
		
		// Listeners are added after the label provider is set, because the mouse handlers read
		// colors from mParameterLabelProvider.
		addMouseTrackListener();
		
		addMouseListener();
		
		addMouseMoveListener();

		addSelectionChangeListener();
	}

	private void addSelectionChangeListener()
	{
		mParametersViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				IStructuredSelection pIS = (IStructuredSelection) mParametersViewer.getSelection();

				// Category rows are Strings and do not navigate, nor does an empty selection; only
				// Parameter rows open the parameters page.
				if (pIS.getFirstElement() instanceof Parameter)
				{
					try
					{
						// The page switch comes first, so the active page instance read next is
						// the parameters page if the switch worked. Any other page type is
						// skipped.
						page.getEditor().setActivePage(PAGE_NAME);
						
						Object pO = page.getEditor().getActivePageInstance();
						
						
						if (pO instanceof ParametersPage)
						{
							ParametersPage pPP = (ParametersPage) pO;
							
							IFormPart[] pI = pPP.getManagedForm().getParts();
							
							ParametersMasterSection pPMS = null;
							
							// Searches the page's form parts for its master section. Setting i to
							// the length stops the loop after the first match.
							for (int i = 0; i < pI.length; i++)
							{
								pO = pPP.getManagedForm().getParts()[i];

								if (pO instanceof ParametersMasterSection)
								{
									pPMS = (ParametersMasterSection) pO;
									
									// Expanding every category first makes sure the parameter's
									// row exists in the master tree before the same selection
									// object is applied to it.
									pPMS.getTreeViewer().expandAll();
									
									pPMS.getTreeViewer().setSelection(pIS);
									
									i = pI.length;
								}
							}
						}
					}
					catch (Exception e)
					{
						// Any failure during navigation is printed and not passed on to the
						// viewer.
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void addMouseMoveListener()
	{
		mParametersTree.addMouseMoveListener(new MouseMoveListener()
		{
			public void mouseMove(MouseEvent e)
			{
				// set all colors back to normal
				for (int i = 0; i < mParametersTree.getItemCount(); i++)
				{
					// Only second-level rows, the parameters, are reset here, because category
					// rows never get the hover color below. mouseExit resets both levels.
					TreeItem pTI = mParametersTree.getItem(i);

					for (int y = 0; y < pTI.getItemCount(); y++)
					{
						pTI.getItem(y).setForeground(mParameterLabelProvider.getForeground(pTI.getItem(y).getData()));
					}
				}
			
				// get current tree element
				TreeItem pT = mParametersTree.getItem(new Point(e.x, e.y));
				
				// if current tree element is null then set cursor to ARROW
				if (pT == null)
				{
					mParametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
				}
				else
				{
					// if tree element is string then set cursor to ARROW
					if (pT.getData() instanceof String)
					{
						mParametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
					}
					else
					{
						// else set cursor to HAND
						mParametersTree.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
						
						// and set tree element to highlight color
						mParametersTree.getItem(new Point(e.x, e.y)).setForeground(mParameterLabelProvider.getHighlightForeground(pT.getData()));
					}
				}
			}
		});
	}
	
	private void addMouseListener()
	{
		mParametersTree.addMouseListener(new MouseAdapter()
		{
			public void mouseDoubleClick(MouseEvent e)
			{
				// A double-click toggles the selected element, not the item under the pointer, by
				// rebuilding the viewer's whole expanded-elements array.
				IStructuredSelection	pIS		= (IStructuredSelection) mParametersViewer.getSelection();
				Object[]				pO		= mParametersViewer.getExpandedElements();
				Object[]				pON		= null;
				int						i		= 0;
				
				// A double-click on blank space with nothing selected has nothing to toggle.
				if (pIS.isEmpty()) return;
				
				// toggle expanded state of the selected element
				if (mParametersViewer.getExpandedState(pIS.getFirstElement()))
				{
					// Collapse: every expanded element except the selected one is copied. Example:
					// expanded [A, B, C] with B selected gives [A, C]. The array is one shorter
					// because B is in the expanded list exactly once.
					pON = new Object[pO.length - 1];
					
					int n = 0;
					
					for (; i < pO.length; i++)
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
					// Expand: every expanded element is copied and the selection is appended.
					// Example: [A, C] with B selected gives [A, C, B]; i ends at pO.length, which
					// is the last slot.
					pON = new Object[pO.length + 1];
					
					for (; i < pO.length; i++)
					{
						pON[i] = pO[i];
					}
					
					pON[i] = pIS.getFirstElement();
				}
				
				mParametersViewer.setExpandedElements(pON);
			}
		});
	}
	
	private void addMouseTrackListener()
	{
		mParametersTree.addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseExit(MouseEvent e)
			{
				try
				{
					for (int i = 0; i < mParametersTree.getItemCount(); i++)
					{
						// On leaving the tree, categories and their parameters get back their
						// normal label-provider color; any exception is printed rather than passed on.
						TreeItem pTI = mParametersTree.getItem(i);
						
						pTI.setForeground(mParameterLabelProvider.getForeground(pTI.getData()));
						
						for (int y = 0; y < pTI.getItemCount(); y++)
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
	
	public void refresh()
	{		
		// The input is the service's parameters attribute, which ParameterContentProvider casts to
		// Parameters.
		mParametersViewer.setInput(input.getAttribute(ATTRIBUTE_ID));
		
		// Every category is opened after each reload, so all parameters are visible without
		// clicking.
		mParametersViewer.expandAll();

		super.refresh();
	}


	/* ==================================================================== **
	** HELPER CLASSES
	** ==================================================================== */
	
	private class ParameterContentProvider
	implements ITreeContentProvider
	{
		/**
		 * Set by getElements and read by getChildren. Children can be found only after the viewer
		 * has asked for the top-level elements of the current input; the field is null until then.
		 */
		private Parameters	parameters	= null;

		public Object[] getElements(Object inputElement)
		{
			parameters = (Parameters) inputElement;
			
			return parameters.getCategories().toArray();
		}

		public Object[] getChildren(Object parentElement)
		{
			// Only category strings have children. Any other element, or the case where no input
			// has been seen yet, yields null.
			if ((parentElement instanceof String) && (parameters != null))
			{
				return parameters.getParametersInCategory((String) parentElement).toArray();
			}

			return null;
		}

		public Object getParent(Object element)
		{
			// Categories appear as String rows, so a parameter's parent is given as its category's
			// string form. A parameter without a category has no parent.
			if ((element instanceof Parameter) && (((Parameter) element).getCategory() != null))
			{
				return ((Parameter) element).getCategory().toString();
			}

			return null;
		}

		public boolean hasChildren(Object element)
		{
			// Every category reports children, even one whose parameter list is empty, so it
			// always shows an expander. Parameters are leaves.
			if (element instanceof String) return true;
			
			return false;
		}

		public void dispose()
		{}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{}
	}

	/**
	 * Supplies each row's text, icon and normal color. It also supplies the hover color through
	 * getHighlightForeground, which only this section's mouse listener calls.
	 */
	private class ParameterLabelProvider
	extends LabelProvider
	implements IColorProvider
	{
		public String getText(Object element)
		{
			if (element instanceof String)
			{
				return (String) element;
			}
			else if (element instanceof Parameter)
			{
				return ((Parameter) element).getName().toString();
			}
			
			// Rows of any other type get empty text.
			return "";
		}
		
		public Image getImage(Object element)
		{
			if (element instanceof String)
			{
				// Category rows always get the grey dot.
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_grey");
			}
			else if (element instanceof Parameter)
			{
				// Declarations are checked in order NEW to DELETED, and the first match picks the icon. A
				// parameter with none of them gets no icon.
				if (((Parameter)element).hasDeclaration(Declaration.NEW))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green");
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_white");
				}
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_blue");
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_red");
				}
			}

			return null;
		}

		public Color getBackground(Object element)
		{
			PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
			
			return null;
		}

		public Color getForeground(Object element)
		{
			if (element instanceof String)
			{
				// Categories, and parameters declared NEW, DERIVED or OVERRIDDEN, all share the
				// list foreground color.
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			}
			else if (element instanceof Parameter)
			{
				if (((Parameter)element).hasDeclaration(Declaration.NEW))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED))
				{
					// Among parameters, only DELETED, with none of NEW to OVERRIDDEN, gets a different
					// normal color.
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
				}
			}

			// Anything else falls back to the list foreground, including a parameter with none of
			// the four declarations.
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		}
		
		public Color getHighlightForeground(Object element)
		{
			// Every branch returns the list selection color, so the hover color is the same for
			// categories and for every declaration kind.
			if (element instanceof String)
			{
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			}
			else if (element instanceof Parameter)
			{
				if (((Parameter)element).hasDeclaration(Declaration.NEW))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DERIVED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((Parameter)element).hasDeclaration(Declaration.DELETED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
			}

			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		}
	}

}
