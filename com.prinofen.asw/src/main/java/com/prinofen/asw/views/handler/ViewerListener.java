/*
 * Declares the eight catalog callbacks. There are four kinds for each of the component and product
 * catalogs: set focus to an element, refresh, set a new catalog as input, and highlight an
 * element. ViewerHandler's fire methods call them.
 */
package com.prinofen.asw.views.handler;

import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

public interface ViewerListener 
{
    public void componentCatalogSetFocus(ServiceComponent component);
    public void productCatalogSetFocus(ServiceProduct product);
    public void componentCatalogRefresh();
    public void productCatalogRefresh();
    public void componentCatalogSetInput(ServiceComponentCatalog catalog);
    public void productCatalogSetInput(ServiceProductCatalog catalog);
    public void componentCatalogHighlight(ServiceComponent component);
    public void productCatalogHighlight(ServiceProduct product);
}
