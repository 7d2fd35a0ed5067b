/*
 * Supplies the icon and the label for each workspace resource in the service project tree. Icons
 * come from the plugin's image registry, with the key chosen by the element's type, its folder
 * name or its parent folder's name, and its file extension. Folders directly under "imports" whose
 * names start with "path" are labelled with a value from the service project's properties rather
 * than their own name.
 */
package com.prinofen.asw.views.project;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.core.Core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Class for managing the corresponding icons for the diverse
 * resources within the serviceproject.
 *
 */
public class ServiceProjectViewLabelProvider extends LabelProvider {

	/**
	 * The checks run in a fixed order, so the first match wins. A folder named "imports" is tested
	 * before its children, and a folder whose parent is "imports" gets "import_path" even if it is
	 * itself named "scs" or "sps". A file whose extension is neither "scs" nor "sps", and any
	 * element that is not a project, folder or file, falls through to the "file" icon.
	 */
	public Image getImage(Object element) {
		if (element instanceof IProject) {
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
					.get("service_project");
		} else if (element instanceof IFolder) {
			if (((IFolder) element).getName().equals("imports"))
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("folder_imports");
			else if (((IFolder) element).getParent().getName().equals("imports"))
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("import_path");
			else if (((IFolder) element).getName().equals("scs")) {
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("folder_components");
			} else if (((IFolder) element).getName().equals("sps")) {
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("folder_products");
			} else {
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("folder");
			}
		} else if (element instanceof IFile) {
			// The extension is compared with "scs".equals(...), so a file with no extension (null)
			// simply skips to the next test.
			if ("scs".equals(((IFile) element).getFileExtension()))
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("service_component");
			else if ("sps".equals(((IFile) element).getFileExtension()))
				return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
						.get("service_product");
		}
		return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry()
				.get("file");
	}

	/**
	 * A folder "imports/path1" is shown as the value of the property key "path1" from the current
	 * service project's properties. Every other element is cast to IResource and shown by its
	 * plain name.
	 */
	public String getText(Object element) {
		// Display the path of imports instead
		if ((element instanceof IFolder)
				&& (((IFolder) element).getParent().getName().equals("imports")
				&& (((IFolder) element).getName().startsWith("path")))) {
			return Core.getServiceProject().getProperties().getProperty(
					((IFolder) element).getName());
		}
		return ((IResource) element).getName();
	}
}
