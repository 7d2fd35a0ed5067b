package com.prinofen.asw.widgets.componentcatalog;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Lists the hits of a catalog search; the input is the list that searchFor returns.
 */
public class SearchResultsContentProvider extends ArrayContentProvider {
}
