/*
 * Holds a one-page wizard for picking a Service from a catalog. A subclass calls init to build the
 * page. The page's selection listener stores an accepted Service through setSelectedService, and
 * callers read it with getSelectedService once the dialog closes. Cancelling resets it to null.
 */
package com.prinofen.asw.wizards.selection.service;

import com.prinofen.asw.views.shared.ServiceSelectionHandler;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;

import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;

public abstract class SelectServiceWizard extends Wizard {
    private SelectServiceWizardPage1 page1;
    private Service selectedService = null;

    /** Adds the selection page for the given catalog. The given unselectable Services are mapped to the index of their error message. */
    protected void init(String pageName, String title, ImageDescriptor titleImage, ServiceCatalog catalog, Hashtable<Service, Integer> unselectableServices, String[] errorMessages, Service initialSelection) {
        page1 = new SelectServiceWizardPage1(
            pageName, title, titleImage,
            catalog, new ServiceSelectionHandler(unselectableServices, errorMessages),
            initialSelection
        );
        addPage(page1);
    }

    public boolean performFinish() {
        return true;
    }

    public boolean performCancel() {
        // Clearing here lets callers treat a null result as no choice, even if the page had stored
        // a selectable Service before the cancel.
        selectedService = null;

        return true;
    }

    public void setSelectedService(Service service) {
        selectedService = service;
    }

    public Service getSelectedService() {
        return selectedService;
    }
}
