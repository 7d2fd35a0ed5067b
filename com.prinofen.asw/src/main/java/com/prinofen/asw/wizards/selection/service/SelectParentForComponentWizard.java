package com.prinofen.asw.wizards.selection.service;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;

import java.util.Hashtable;

public class SelectParentForComponentWizard extends SelectServiceWizard {
    /**
     * The order of these messages matters. The page shows index 0 when nothing is selected and
     * index 1 when a selectable Component is selected. Indices 2 and 3 are the values stored for
     * unselectable Services in init.
     */
    private static final String[] errorMessages = new String[] {
        "Select a Service Component as Parent",
        "Press Finish to select this Service Component as Parent",
        "The Service Component cannot be it's own Parent",
        "The Parent of a Service Component cannot be one of it's own Descendants"
    };

    /** Sets up the wizard for choosing a parent of the given Service Component.
     * The Component itself and its Descendants cannot be selected,
     * because Components cannot have themselves (or their Descendants) as their parent. */
    public void init(ServiceComponent component) {
        Hashtable<Service, Integer> unselectableServices = new Hashtable<Service, Integer>();

        // Value 2 is the index of the "own Parent" message.
        unselectableServices.put(component, 2);

        for (ServiceComponent c : component.getDescendantComponents()) {
            // Value 3 is the index of the "Descendants" message.
            unselectableServices.put(c, 3);
        }

        super.init(
            "Choose Parent",
            "Choose Parent",
            PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif"),
            component.getCatalog(),
            unselectableServices,
            errorMessages,
            component.getParentComponent()
        );
    }

    public boolean performFinish() {
        return true;
    }
}
