/*
 * Builds the wizard page that shows a service catalog as a tree, with a read-only description box
 * beside it, and picks the viewer by the catalog's runtime type. A ServiceSelectionHandler decides
 * which Services may be picked and supplies the page's prompt and error messages. Each selection
 * change updates the description, the message and page completion, and passes an acceptable
 * Service to the owning wizard. The page must be added to a SelectServiceWizard, because the
 * listeners cast getWizard() to that type.
 */
package com.prinofen.asw.wizards.selection.service;

import com.prinofen.asw.views.productCatalog.ProductCatalogTreeViewerContentProvider;
import com.prinofen.asw.views.shared.ServiceSelectionHandler;
import com.prinofen.asw.widgets.componentcatalog.ComponentCatalogViewer;
import com.prinofen.asw.widgets.componentcatalog.ServiceLabelProvider;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SelectServiceWizardPage1 extends WizardPage {
    /**
     * The catalog's runtime type chooses the branch in createControl. A catalog of neither handled
     * type gets an empty composite with only the prompt message.
     */
    private ServiceCatalog catalog;
    /**
     * Shown as selected when the page opens. Null leaves the tree without a selection and the page
     * incomplete.
     */
    private Service initialSelection = null;
    private ServiceSelectionHandler selectionHandler = null;

    private Text serviceDescription;

    public SelectServiceWizardPage1(String pageName, String title, ImageDescriptor titleImage, ServiceCatalog catalog, ServiceSelectionHandler selectionHandler, Service initialSelection) {
        super(pageName, title, titleImage);

        this.catalog = catalog;
        this.selectionHandler = selectionHandler;
        this.initialSelection = initialSelection;
    }

    public void createControl(Composite parent) {
        // With FillLayout's default horizontal fill, the composite is split into equal cells in
        // creation order, so the viewer gets the first half and the description box the second, 5
        // pixels apart.
        Composite wizardPage = new Composite(parent, SWT.NONE);
        setControl(wizardPage);
        FillLayout layout = new FillLayout();
        layout.spacing = 5;
        wizardPage.setLayout(layout);

        if (catalog instanceof ServiceComponentCatalog) { // ************************************************************ //
            final ComponentCatalogViewer serviceCatalogViewer = new ComponentCatalogViewer(wizardPage);
            serviceDescription = new Text(wizardPage, SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);

            serviceCatalogViewer.setInput((ServiceComponentCatalog)catalog);
            serviceCatalogViewer.addSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                    // Only the first selected element is read, and the cast expects every element
                    // of this viewer to be a ServiceComponent.
                    ServiceComponent c = (ServiceComponent)serviceCatalogViewer.getSelection().getFirstElement();

                    if (c != null) {
                        // toString is called on the attribute's value, so each Component shown
                        // needs a "description.function" attribute.
                        serviceDescription.setText(c.getAttribute("description.function").toString());

                        // An unselectable Service leaves the wizard's stored selection as it was;
                        // only the error message and the disabled Finish button reflect the
                        // choice.
                        if (!selectionHandler.isSelectable(c)) {
                            setErrorMessage(selectionHandler.getMessage(c));
                            setPageComplete(false);
                        } else {
                            ((SelectServiceWizard)getWizard()).setSelectedService(c);
                            setErrorMessage(null);
                            // The FINISH message prompts the user to press Finish.
                            setMessage(selectionHandler.getMessage(ServiceSelectionHandler.FINISH));
                            setPageComplete(true);
                        }
                    } else {
                        // An empty selection clears the description and goes back to the INITIAL
                        // prompt.
                        serviceDescription.setText("");
                        setErrorMessage(null);
                        setMessage(selectionHandler.getMessage(ServiceSelectionHandler.INITIAL));
                        setPageComplete(false);
                    }
                }
            });

            // setSelection notifies the listener above, so the initial Service is handled like a
            // user selection, and the page is complete only if the listener took it.
            if (initialSelection != null) {
                serviceCatalogViewer.setSelection(new StructuredSelection(initialSelection));
                // This is non-null only if the listener stored a Service, which happens when the
                // initial Service was selectable and the viewer actually selected it; an
                // unselectable initial Service leaves the page incomplete.
                setPageComplete(((SelectServiceWizard)getWizard()).getSelectedService() != null);
            } else {
                setPageComplete(false);
            }
        } else if (catalog instanceof ServiceProductCatalog) { // ******************************************************* //
            // Product catalogs have no dedicated viewer class, so a plain TreeViewer is built from
            // a content provider, a label provider that is given the selection handler, and the
            // default sorter.
            final TreeViewer serviceCatalogViewer = new TreeViewer(wizardPage, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
            serviceDescription = new Text(wizardPage, SWT.V_SCROLL | SWT.BORDER | SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
            serviceCatalogViewer.setContentProvider(new ProductCatalogTreeViewerContentProvider());
            serviceCatalogViewer.setLabelProvider(new ServiceLabelProvider(selectionHandler));
            serviceCatalogViewer.setSorter(new ViewerSorter());
            serviceCatalogViewer.setInput(catalog);
            // The catalog's first level of children is shown expanded when the page opens.
            serviceCatalogViewer.expandToLevel(1);
            serviceCatalogViewer.addSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent e) {
                    // The element is read from the event, and it may be something other than a
                    // Service, which the branch below handles.
                    Object object = ((IStructuredSelection)e.getSelection()).getFirstElement();

                    if (object != null && object instanceof Service) { // A Service is selected.
                        serviceDescription.setText(((Service)object).getAttribute("description.function").toString());

                        if (!selectionHandler.isSelectable(object)) { // This Service cannot be selected.
                            setErrorMessage(selectionHandler.getMessage((Service)object));
                            setPageComplete(false);
                        } else {
                            ((SelectServiceWizard)getWizard()).setSelectedService((Service)object);
                            setErrorMessage(null);
                            setMessage(selectionHandler.getMessage(ServiceSelectionHandler.FINISH));
                            setPageComplete(true);
                        }
                    } else { // A Service is not selected. Not allowed to press Finish.
                        serviceDescription.setText("");
                        setErrorMessage(null);
                        setMessage(selectionHandler.getMessage(ServiceSelectionHandler.INITIAL));
                        setPageComplete(false);
                    }
                }
            });

            if (initialSelection != null) {
                serviceCatalogViewer.setSelection(new StructuredSelection(initialSelection));
                // Same completion rule as the component branch: Finish is enabled only if the
                // listener accepted the initial Service.
                setPageComplete(((SelectServiceWizard)getWizard()).getSelectedService() != null);
            } else {
                setPageComplete(false);
            }
        }

        // This runs after any initial selection, so the page opens with the INITIAL prompt even
        // when a Service is shown. It is also the only message for other catalog types.
        setMessage(selectionHandler.getMessage(ServiceSelectionHandler.INITIAL));
    }
}
