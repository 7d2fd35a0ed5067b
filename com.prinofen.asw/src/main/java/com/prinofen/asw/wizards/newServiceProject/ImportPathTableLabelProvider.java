/*
 * Supplies the cell text of the import path table from an ImportPathElement, and no cell images.
 */
package com.prinofen.asw.wizards.newServiceProject;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Column 0 shows the import path, column 1 whether it is cached in the project.
 */
public class ImportPathTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		ImportPathElement importPathElement = (ImportPathElement) element;
		if (columnIndex == 0)
			return importPathElement.importPath;
		// Every column other than 0 falls through to here, so column 1 reads "true" or "false"
		// through Boolean.toString.
		return Boolean.toString(importPathElement.cacheImport);
	}
}
