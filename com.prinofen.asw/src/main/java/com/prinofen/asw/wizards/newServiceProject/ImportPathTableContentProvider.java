package com.prinofen.asw.wizards.newServiceProject;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Rows of the import path table: the input is the page's list of ImportPathElement.
 */
public class ImportPathTableContentProvider extends ArrayContentProvider {
}
