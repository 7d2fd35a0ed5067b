/*
 * Fills a service component's overview page with five form sections, each registered as a part of
 * the managed form so it takes part in the form's lifecycle.
 */
package com.prinofen.asw.editors.editor.component;

import com.prinofen.asw.editors.editor.shared.OverviewAnnotationSection;
import com.prinofen.asw.editors.editor.shared.OverviewFunctionSection;
import com.prinofen.asw.editors.editor.shared.OverviewNameSection;
import com.prinofen.asw.editors.editor.shared.OverviewPage;
import com.prinofen.asw.editors.editor.shared.OverviewParametersSection;
import com.prinofen.asw.editors.editor.shared.OverviewResourceInterfacesSection;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

public class ComponentOverviewPage extends OverviewPage {
	
	public ComponentOverviewPage(ServiceEditor editor) {
		super(editor);
	}
	
    protected void createFormContent(IManagedForm managedForm) {
    	
    	// The superclass content is built first; the sections below are then placed into the
    	// inherited leftPanel and rightPanel.
    	super.createFormContent(managedForm);
    	
    	managedForm.addPart(new OverviewNameSection(this, leftPanel, Section.TITLE_BAR));
    	
		managedForm.addPart(new OverviewFunctionSection(this, leftPanel, Section.TITLE_BAR));
		
		managedForm.addPart(new OverviewAnnotationSection(this, leftPanel, Section.TITLE_BAR));

		
		// The right column gets parameters, then resource interfaces, in creation order.
		managedForm.addPart(new OverviewParametersSection(this, rightPanel, Section.TITLE_BAR));
		
		managedForm.addPart(new OverviewResourceInterfacesSection(this, rightPanel, Section.TITLE_BAR));
	}

}
