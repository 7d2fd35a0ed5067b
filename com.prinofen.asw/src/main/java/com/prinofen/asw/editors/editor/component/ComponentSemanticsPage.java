/*
 * Builds the semantics page of a service component editor by adding three sections (parent,
 * classtype and URI path) after the inherited form content has been created.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.SemanticsPage;
import com.prinofen.asw.editors.editor.shared.SemanticsURIPathSection;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Semantics Page
 * for the ServiceComponent
 * 
 */
public class ComponentSemanticsPage extends SemanticsPage
{
	/* Init -------------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	public ComponentSemanticsPage(ServiceEditor editor)
	{
		super(editor);
	}

	/* Content ----------------------------------------------------------------------
	 *------------------------------------------------------------------------------*/
	protected void createFormContent(IManagedForm managedForm)
	{
		super.createFormContent(managedForm);

		// Each section is registered with the managed form as a part, with a title bar style and
		// the inherited leftPanel as its parent composite, so they stack in the order they are
		// added.
		managedForm.addPart(new ComponentSemanticsParentSection(this, leftPanel, Section.TITLE_BAR));
		managedForm.addPart(new ComponentSemanticsClasstypeSection(this, leftPanel, Section.TITLE_BAR));
		managedForm.addPart(new SemanticsURIPathSection(this, leftPanel, Section.TITLE_BAR));
	}
}
