/*
 * Shows the project's parameter templates as a tree grouped by category, with a read-only
 * description box, and flags templates whose ID the Service already has. The page reads the
 * Service from its SelectTemplateWizard, so that wizard's init must have run first. The chosen
 * template is left in selectedTemplate for the wizard's performFinish.
 */
package com.prinofen.asw.wizards.selection.template;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SelectTemplateWizardPage1 extends WizardPage {
    private Composite wizardPage;
    private TreeViewer templateTree;
    private Text templateDescription;

    /**
     * Finish is enabled only while the current selection is a template whose ID the Service does
     * not yet hold.
     */
    protected Parameter selectedTemplate = null;

    public SelectTemplateWizardPage1() {
        super(
            "Select Template",
            "Select Template",
            PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin("com.prinofen.asw", "icons/wizard_empty.gif")
        );
    }

    public void createControl(Composite parent) {
        wizardPage = new Composite(parent, SWT.NONE);
        setControl(wizardPage);
        wizardPage.setLayout(new FillLayout());

        templateTree = new TreeViewer(wizardPage, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        templateTree.setContentProvider(new SelectTemplateContentProvider());
        templateTree.setLabelProvider(new SelectTemplateLabelProvider());
        templateTree.setSorter(new ViewerSorter());
        // The input is the Parameters collection from the template catalog of the Service's
        // project; the content provider below casts it and builds the category level from it.
        templateTree.setInput(((SelectTemplateWizard)getWizard()).service.getCatalog().getProject().getTemplateCatalog().getParameterTemplates());
        templateTree.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                Service service = ((SelectTemplateWizard)getWizard()).service;

                Object selection = ((IStructuredSelection)templateTree.getSelection()).getFirstElement();
                if (selection instanceof Parameter) {
                    selectedTemplate = (Parameter)selection;

                    // templateDescription is created after this listener is added, but the
                    // listener only runs on a selection change, which comes after createControl
                    // has finished.
                    templateDescription.setText(selectedTemplate.getDescription().toString());

                    // A template counts as already present when the Service's parameters hold one
                    // with the same ID.
                    if (((Parameters)service.getAttribute("parameters")).getParameter(selectedTemplate.getID()) != null) {
                        setErrorMessage("This Parameter is already in the Service.");
                        setPageComplete(false);
                    } else {
                        setErrorMessage(null);
                        setDescription("Press \"Finish\" to add this Parameter to the Service.");
                        setPageComplete(true);
                    }

                } else {
                    // Selecting a category node keeps Finish disabled and restores the prompt,
                    // while selectedTemplate keeps its last value.
                    setDescription("Select a Template and press \"Finish\".");
                    setPageComplete(false);
                }
            }
        });

        templateDescription = new Text(wizardPage, SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.MULTI);

        setDescription("Select a Template and press \"Finish\".");
        setPageComplete(false);
    }

    /**
     * Two-level tree: category names as Strings at the root, Parameters under them. The Parameters
     * input is remembered in getElements so that getChildren can look up the members of a
     * category.
     */
    private class SelectTemplateContentProvider implements ITreeContentProvider {
        private Parameters parameters = null;

        public Object[] getElements(Object inputElement) {
            if (inputElement != null) {
                parameters = (Parameters)inputElement;

                if (parameters.getCategories() != null) {
                    return parameters.getCategories().toArray();
                }
            }

            return null;
        }

        public Object[] getChildren(Object parentElement) {
            // Any String is taken as a category name, which matches hasChildren answering true for
            // every String.
            if (parentElement instanceof String && parameters != null) {
                return parameters.getParametersInCategory((String)parentElement).toArray();
            }

            return null;
        }

        public Object getParent(Object element) {
            // The parent of a template is its category as a String, matching the root elements.
            if (element instanceof Parameter && ((Parameter)element).getCategory() != null) {
                return ((Parameter)element).getCategory().toString();
            }

            return null;
        }

        public boolean hasChildren(Object element) {
            if (element instanceof String) return true;
            return false;
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    private class SelectTemplateLabelProvider extends LabelProvider {
        public String getText(Object element) {
            if (element instanceof Parameter) {
                return ((Parameter)element).getName().toString();
            }

            // Category nodes are Strings, so their own text is the label.
            return element.toString();
        }
    }
}
