/*
 * Creates a new service component from the New wizard. init picks an optional parent from the
 * workbench selection and adds the single input page. performFinish derives the component from
 * that parent, names it, refreshes and focuses the component catalog, logs the creation and opens
 * the component in an editor.
 */
package com.prinofen.asw.wizards.newServiceComponent;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.scs.ServiceComponent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewServiceComponentWizard extends Wizard implements INewWizard {

	private NewServiceComponentWizardPage1 wizardPage1;

	// FINISH
	public boolean performFinish() {
		// The component's file goes to the working repository URL plus "/scs/" plus the typed
		// filename plus ".scs", the same path the page shows around its filename field.
		ServiceComponent component = Core.getServiceProject().getComponentCatalog().deriveService(
			wizardPage1.parentText.getText(),
			Core.getServiceProject().getWorkingRepository(),
			wizardPage1.uriText.getText(),
			Core.getServiceProject().getWorkingRepository().getURL() + "/scs/" + wizardPage1.filenameText.getText() + ".scs"
		);

		try {
			component.getSCS().getDescription().getName().setText(wizardPage1.nameText.getText());
		}catch (AttributeChangeException x) {
			Core.log(IStatus.ERROR, x.getMessage(), x, true);
		}

		Core.getViewerHandler().fireComponentCatalogRefresh();
		Core.getViewerHandler().fireComponentCatalogSetFocus(component);

		Core.log(IStatus.INFO, "Created new Service Component: " + wizardPage1.nameText.getText(), null, false);

		new OpenEditorAction(component).run();

		return true;
	}

	// INIT
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Only a ServiceComponent becomes the parent. An empty selection, or any other element,
		// leaves the parent field blank.
		wizardPage1 = new NewServiceComponentWizardPage1(
			"New Service Component",
			"New Service Component",
			PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"),
			(selection.getFirstElement() instanceof ServiceComponent) ? (ServiceComponent)selection.getFirstElement() : null
			);
		addPage(wizardPage1);
	}
}
