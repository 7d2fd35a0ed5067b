/*
 * Builds the product editor's Overview tab. The shared overview page first lays out its two
 * panels. Five sections are then added to the managed form: name, functional synopsis and
 * annotation stacked in the left panel, and parameters and resource interfaces in the right panel.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.OverviewAnnotationSection;
import com.prinofen.asw.editors.editor.shared.OverviewFunctionSection;
import com.prinofen.asw.editors.editor.shared.OverviewNameSection;
import com.prinofen.asw.editors.editor.shared.OverviewPage;
import com.prinofen.asw.editors.editor.shared.OverviewParametersSection;
import com.prinofen.asw.editors.editor.shared.OverviewResourceInterfacesSection;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

public class ProductOverviewPage extends OverviewPage {

	public ProductOverviewPage(ServiceEditor editor) {
		super(editor);
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		// This call must come first because it creates leftPanel and rightPanel; before it both
		// are still null and could not parent the sections.
		super.createFormContent(managedForm);
		managedForm.addPart(new OverviewNameSection(this, leftPanel, Section.TITLE_BAR));
		managedForm.addPart(new OverviewFunctionSection(this, leftPanel, Section.TITLE_BAR));
		managedForm.addPart(new OverviewAnnotationSection(this, leftPanel, Section.TITLE_BAR));
		managedForm.addPart(new OverviewParametersSection(this, rightPanel, Section.TITLE_BAR));
		managedForm.addPart(new OverviewResourceInterfacesSection(this, rightPanel, Section.TITLE_BAR));
		
	}
}
