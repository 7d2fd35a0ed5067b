/*
 * Lays out the resources master-details block on a form page: a ResourcesMasterSection is the
 * master, and a ResourceInterfaceDetailsSection is the details page for selected ResourceInterface
 * objects. MasterDetailsBlock calls createMasterPart, registerPages and createToolBarActions while
 * building its content, and this block adds no toolbar actions.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.shared.ResourceInterface;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.Section;

public class ResourcesMasterDetailsBlock extends MasterDetailsBlock
	{
	/**
	 * The owning form page, handed to both the master section and the details section.
	 */
	protected FormPage page;
	
	//*********************************************************************************************************************************
	// Constructors
	//*********************************************************************************************************************************
	public ResourcesMasterDetailsBlock(FormPage page)
		{
		super();
		
		this.page = page;
		}
	
	//*********************************************************************************************************************************
	// Methods
	//*********************************************************************************************************************************
	protected void createMasterPart(final IManagedForm managedForm, Composite parent)
		{
		// Added as a managed form part, so its selections reach the details part through the
		// managed form.
		managedForm.addPart(new ResourcesMasterSection(page, parent, Section.TITLE_BAR));
		}
	
	protected void createToolBarActions(IManagedForm managedForm)
		{
		}
	
	protected void registerPages(DetailsPart detailsPart)
		{
		// The details part chooses a page by the class of the selected object, so this page is
		// shown when a ResourceInterface is selected.
		detailsPart.registerPage(ResourceInterface.class, new ResourceInterfaceDetailsSection(page));
		}
	}
