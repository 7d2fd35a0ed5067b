/*
 * Lists the catalog's categories, minus the empty one, in a single-column editable table. Each
 * cell edit renames that category in the catalog at once, logs any rename failure, then refreshes
 * this table and asks the core viewer handler to refresh product catalog views. The page reads the
 * catalog from its owning ManageCategoriesWizard, so that wizard's init must have set the catalog
 * before this control is created.
 */
package com.prinofen.asw.wizards.manageCategories;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class ManageCategoriesWizardPage1 extends WizardPage 
{
	private TableViewer categoriesTableViewer;
	
	
	public ManageCategoriesWizardPage1()
	{
		super("Rename Categories", "Rename Categories", PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"));
	}

	/**
	 *	Create the Table Viewer to manage the list of Categories
	 */
	public void createControl(Composite parent)
	{
		Composite wizardPage = new Composite(parent, SWT.NONE);
		setControl(wizardPage);
		wizardPage.setLayout(new FillLayout());

		categoriesTableViewer = new TableViewer(wizardPage);
		categoriesTableViewer.setContentProvider(new CategoriesTableContentProvider());
		categoriesTableViewer.setInput(((ManageCategoriesWizard)getWizard()).catalog);
		// The single property name pairs column zero with the one text cell editor; the cell
		// modifier ignores the property because every cell is editable.
		categoriesTableViewer.setColumnProperties(new String[]{"Category"});
		categoriesTableViewer.setCellEditors(new TextCellEditor[]{new TextCellEditor(categoriesTableViewer.getTable())});
		categoriesTableViewer.setCellModifier(new ICellModifier(){
			public boolean canModify(Object element, String property) 
			{
				return true;
			}

			public Object getValue(Object element, String property) 
			{
				return element.toString();
			}

			@Override
			public void modify(Object element, String property, Object value) 
			{
				// The viewer passes the TableItem here, so its text is the old category name and
				// value holds the new one.
				try 
				{
					((ManageCategoriesWizard)getWizard()).catalog.renameCategory(((TableItem)element).getText(), value.toString());
				} 
				catch (AttributeChangeException x)
				{
					Core.log(IStatus.ERROR, x.getMessage(), x, true);
				}
				// Runs even after a failed rename, so the table is rebuilt from whatever names the
				// catalog now holds.
				categoriesTableViewer.refresh();
				Core.getViewerHandler().fireProductCatalogRefresh();
			}
		});

		setDescription("Rename the Categories and press \"Finish\" to close.");
		// Marked complete from the start because edits are applied as they are made and Finish has
		// nothing left to collect.
		setPageComplete(true);
	}

	
	/**
	 *	Content Table Provider for the Table Viewer
	 */
	private class CategoriesTableContentProvider implements
			IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			Collection<String> categories = ((ServiceProductCatalog)inputElement).getCategories();
			// Drops the empty-string category so it gets no row and cannot be renamed.
			categories.remove("");
			return categories.toArray();
		}

		public void dispose() {
			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			
		}
		
	}
	
	
}
