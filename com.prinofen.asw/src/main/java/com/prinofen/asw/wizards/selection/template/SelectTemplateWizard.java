/*
 * Lets the user pick a parameter template and, on Finish, adds it to the given Service's
 * "parameters" attribute, keeping the returned Parameter for getCreatedParameter. init must run
 * before the page is created, because the page reads the service field.
 */
package com.prinofen.asw.wizards.selection.template;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;

public class SelectTemplateWizard extends Wizard {
    private SelectTemplateWizardPage1 page1;

    protected Service service;
    protected Parameter newParameter = null;

    public boolean performFinish() {
        try {
            newParameter = ((Parameters)service.getAttribute("parameters")).addParameter(page1.selectedTemplate);
        } catch (AttributeChangeException x) {
            // A failed add is logged and the wizard still closes, so getCreatedParameter stays
            // null.
            Core.log(IStatus.ERROR, x.getMessage(), x, true);
        }

        return true;
    }

    public void init(Service service) {
        this.service = service;

        page1 = new SelectTemplateWizardPage1();

        addPage(page1);
    }

    public Parameter getCreatedParameter() {
        return newParameter;
    }
}
