/*
 * Shows the edited service's resources attribute as a flat table of resource interfaces on an
 * editor overview page, with icons and colors chosen by declaration. attributeChangedEvent marks
 * the section stale when a resources attribute of that service changes, and refresh then reloads
 * the viewer input. initialize builds the table, sets the content and label providers, and hooks
 * hover and selection listeners. The hover listeners share the label provider for normal and hover
 * colors. Any selection change switches the editor to the resources page and passes the selection
 * to that page's master section.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.ResourceInterface;
import com.prinofen.libasscl2.shared.Resources;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Uses the inherited input, toolkit and page fields. initialize must run before refresh, because
 * refresh uses the viewer that initialize creates.
 */
public class OverviewResourceInterfacesSection extends ServiceEditorSectionPart
{
	/* ==================================================================== **
	** STATIC VARIABLES
	** ==================================================================== */
	
	//	name of section
	private static String NAME = "Resource Interfaces";
	
	//	tracked attribute
	private static String ATTRIBUTE_ID = "resources";
	
	//	editor page opened on selection
	private static String PAGE_NAME = ResourcesPage.PAGE_ID;
	
	
	/* ==================================================================== **
	** MEMBER VARIABLES
	** ==================================================================== */

	//	table
	private Table mResourcesTable;
	
	//	viewer
	private TableViewer mResourcesViewer;
	
	//	label provider for mResourcesViewer
	private ResourcesLabelProvider mResourcesLabelProvider;


	/* ==================================================================== **
	** CONSTRUCTORS
	** ==================================================================== */
	
	public OverviewResourceInterfacesSection(FormPage page, Composite parent, int style)
	{
		super(page, parent, style);
	}


	/* ==================================================================== **
	** CALLBACK HANDLERS
	** ==================================================================== */
	
	public void attributeChangedEvent(Service service, String attributeID)
	{
		// Events for other services are ignored. Attribute ids are matched by prefix, so any id
		// beginning with "resources" triggers a reload.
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
		
		Composite pClient = toolkit.createComposite(getSection());
		getSection().setClient(pClient);
		pClient.setLayout(new GridLayout(1, false));
		
		// SWT.SINGLE allows one selected row at a time, so the selection passed to the resources
		// page holds at most one interface.
		mResourcesTable = toolkit.createTable(pClient, SWT.SINGLE);

		GridData pGD = new GridData(GridData.FILL_BOTH);
		// Zero size hints keep the table's rows from setting the section's preferred size;
		// FILL_BOTH then sizes the table from the space available.
		pGD.heightHint = 0;
		pGD.widthHint = 0;
		
		mResourcesTable.setLayoutData(pGD);
		
		mResourcesViewer = new TableViewer(mResourcesTable);
		mResourcesViewer.setContentProvider(new ResourcesContentProvider());
		
		mResourcesLabelProvider = new ResourcesLabelProvider();
		
		mResourcesViewer.setLabelProvider(mResourcesLabelProvider);
		
		// The hover listeners are added after the label provider is set, because they read colors
		// from it. There is no double-click handler, since a flat table has nothing to expand.
		addMouseTrackListener();
		
		addMouseMoveListener();

		addSelectionChangeListener();
	}

	private void addSelectionChangeListener()
	{
		mResourcesViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// The table has no category rows to filter out, so every selection change, empty
				// or not, leads to the resources page.
				IStructuredSelection pIS = (IStructuredSelection) mResourcesViewer.getSelection();

				try
				{
					// The page switch comes first, so the active page instance read next is the
					// resources page if the switch worked. Any other page type is skipped.
					page.getEditor().setActivePage(PAGE_NAME);
					
					Object pO = page.getEditor().getActivePageInstance();
					
					
					if (pO instanceof ResourcesPage)
					{
						ResourcesPage pRP = (ResourcesPage) pO;
						
						IFormPart[] pI = pRP.getManagedForm().getParts();
						
						ResourcesMasterSection pRMS = null;
						
						// Searches the page's form parts for its master section. Setting i to the
						// length stops the loop after the first match.
						for (int i = 0; i < pI.length; i++)
						{
							pO = pRP.getManagedForm().getParts()[i];

							if (pO instanceof ResourcesMasterSection)
							{
								pRMS = (ResourcesMasterSection) pO;
								
								// The list is flat, so the selection object is handed straight to
								// the master viewer with no expanding first.
								pRMS.getResourcesViewer().setSelection(pIS);
								
								i = pI.length;
							}
						}
					}
				}
				catch (Exception e)
				{
					// Any failure during navigation is printed and not passed on to the viewer.
					e.printStackTrace();
				}
			}
		});
	}
	
	private void addMouseMoveListener()
	{
		mResourcesTable.addMouseMoveListener(new MouseMoveListener()
		{
			public void mouseMove(MouseEvent e)
			{
				// get current table element
				TableItem pT = mResourcesTable.getItem(new Point(e.x, e.y));
				
				// set all colors back to normal
				for (int i = 0; i < mResourcesTable.getItemCount(); i++)
				{
					// The item under the pointer is looked up before this reset. Every row then
					// returns to its normal color, so only the row now under the pointer keeps the
					// hover color set below.
					mResourcesTable.getItem(i).setForeground(mResourcesLabelProvider.getForeground(mResourcesTable.getItem(i).getData()));
				}

				// if current table element is null then set cursor to ARROW
				if (pT == null)
				{
					mResourcesTable.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
				}
				else
				{
					// else set cursor to HAND
					mResourcesTable.setCursor(PlatformUI.getWorkbench().getDisplay().getSystemCursor(SWT.CURSOR_HAND));
					
					// and set table element to highlight color
					pT.setForeground(mResourcesLabelProvider.getHighlightForeground(pT.getData()));
				}
			}
		});
	}
	
	private void addMouseTrackListener()
	{
		mResourcesTable.addMouseTrackListener(new MouseTrackAdapter()
		{
			public void mouseExit(MouseEvent e)
			{
				for (int i = 0; i < mResourcesTable.getItemCount(); i++)
				{
					// When the pointer leaves the table, every row returns to its label-provider
					// color, so no hover color stays behind.
					mResourcesTable.getItem(i).setForeground(mResourcesLabelProvider.getForeground(mResourcesTable.getItem(i).getData()));
				}
			}
		});
	}
	
	public void refresh()
	{		
		// The input is the service's resources attribute, which ResourcesContentProvider casts to
		// Resources.
		mResourcesViewer.setInput(input.getAttribute(ATTRIBUTE_ID));
		
		mResourcesViewer.refresh();
		
		super.refresh();
	}
	
	
	/* ==================================================================== **
	** HELPER CLASSES
	** ==================================================================== */
	
	private class ResourcesContentProvider
	implements IStructuredContentProvider
	{
		public Object[] getElements(Object inputElement)
		{			
			// The input must be a Resources object. Each interface in its list becomes one table
			// row, in list order.
			return ((Resources) inputElement).getResourceInterfaces().toArray();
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
	private class ResourcesLabelProvider
	extends LabelProvider
	implements IColorProvider
	{
		public String getText(Object element)
		{
			if (element instanceof String)
			{
				return (String) element;
			}
			else if (element instanceof ResourceInterface)
			{
				return ((ResourceInterface) element).getName().toString();
			}
			
			// Rows of any other type get empty text.
			return "";
		}
		
		public Image getImage(Object element)
		{
			if (element instanceof String)
			{
				// String rows always get the grey dot.
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_grey");
			}
			else if (element instanceof ResourceInterface)
			{
				// Declarations are checked in order NEW to DELETED, and the first match picks the icon. An
				// interface with none of them gets no icon.
				if (((ResourceInterface)element).hasDeclaration(Declaration.NEW))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_green");
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DERIVED))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_white");
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get("dot_blue");
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DELETED))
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
				// String rows, and interfaces declared NEW, DERIVED or OVERRIDDEN, all share the
				// list foreground color.
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
			}
			else if (element instanceof ResourceInterface)
			{
				if (((ResourceInterface)element).hasDeclaration(Declaration.NEW))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DERIVED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DELETED))
				{
					// Among interfaces, only DELETED, with none of NEW to OVERRIDDEN, gets a different
					// normal color.
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
				}
			}

			// Anything else falls back to the list foreground, including an interface with none of
			// the four declarations.
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND);
		}
		
		public Color getHighlightForeground(Object element)
		{
			// Every branch returns the list selection color, so the hover color is the same for
			// every row and declaration kind.
			if (element instanceof String)
			{
				return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
			}
			else if (element instanceof ResourceInterface)
			{
				if (((ResourceInterface)element).hasDeclaration(Declaration.NEW))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DERIVED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.OVERRIDDEN))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
				else if (((ResourceInterface)element).hasDeclaration(Declaration.DELETED))
				{
					return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
				}
			}

			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		}
	}

}
