/*
 * Builds the product Semantics tab: after the shared semantics page prepares the form, a category
 * section and then a URI path section are added, both in the left panel.
 */
package com.prinofen.asw.editors.editor.product;

import com.prinofen.asw.editors.editor.shared.SemanticsPage;
import com.prinofen.asw.editors.editor.shared.SemanticsURIPathSection;
import com.prinofen.asw.editors.editor.shared.ServiceEditor;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

public class ProductSemanticsPage extends SemanticsPage {

	public ProductSemanticsPage(ServiceEditor editor) {
		super(editor);
	}
	
	protected void createFormContent(IManagedForm managedForm) {
		super.createFormContent(managedForm);
			
		managedForm.addPart(new ProductSemanticsCategorySection(this, leftPanel, Section.TITLE_BAR));
        managedForm.addPart(new SemanticsURIPathSection(this, leftPanel, Section.TITLE_BAR));
	}


}
