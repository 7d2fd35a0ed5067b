/*
 * Builds the plugin's default window arrangement and its perspective shortcuts.
 * createInitialLayout splits a column off the left of the editor area, stacks three folders in it
 * and fills them with views by id. It then calls fillPerspectiveMenu, which reads the platform
 * extension registry, so shortcuts are added only for the two wanted perspectives that are
 * actually installed.
 */
package com.prinofen.asw.perspective;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Benutzeroberfläche die mit eingefügt wird
 */
public class ServiceWorkbenchPerspective implements IPerspectiveFactory {

    /**
     * The constructor.
     */
    public ServiceWorkbenchPerspective() {
        super();
    }

    /**
     * Creates the initial layout of the perspective.
     */
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        //////////////////// Left Side /////////////////////////
        IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, (float) 0.25, editorArea);
        topLeft.addView("com.prinofen.asw.views.project");
        topLeft.addView("org.eclipse.ui.views.ResourceNavigator");
       
        // Each folder is placed relative to one created earlier, by its id string, so this order
        // must be kept. With BOTTOM, the upper part keeps the given ratio: topLeft keeps 0.2 of
        // the column height and midLeft gets 0.8. bottomLeft then halves midLeft, which gives 20%,
        // 40% and 40% from top to bottom.
        IFolderLayout midLeft = layout.createFolder("midLeft", IPageLayout.BOTTOM, (float) 0.2, "topLeft");
        midLeft.addView("com.prinofen.asw.views.product_catalog");

        IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, (float) 0.5, "midLeft");
        bottomLeft.addView("com.prinofen.asw.views.component_catalog");

        fillPerspectiveMenu(layout);
    }    

    /**
     * Hier wird das Menü mit Verknüpfungen zur Perspektive unseres Plugins und zur SVN-Perspektive gefüllt
     */

    public static void fillPerspectiveMenu(IPageLayout layout) {
    	IExtensionRegistry reg = Platform.getExtensionRegistry();
		try {
			// Walks every contribution to the perspectives extension point and uses only its
			// "perspective" elements.
			for (IConfigurationElement element : reg.getConfigurationElementsFor("org.eclipse.ui.perspectives")) {
				if (element.getName().equals("perspective")) {
					String perspId = element.getAttribute("id");
					// If an invalid registry object throws, the loop ends there; shortcuts already
					// added stay, and later elements are skipped.
					if (perspId.equals("org.tigris.subversion.subclipse.ui.svnPerspective") || perspId.equals("com.prinofen.asw.perspective")) {
						layout.addPerspectiveShortcut(perspId);
					}
				}
				
			}
		} catch (InvalidRegistryObjectException ex) {
			// invalid registry objects are ignored
		}
	}

}
