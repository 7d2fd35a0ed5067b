/*
 * Gives every ViewerListener callback an empty body. A subclass such as the anonymous listener in
 * ComponentCatalogView then overrides only the events it handles and ignores the rest.
 */
package com.prinofen.asw.views.handler;

import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

public abstract class ViewerAdapter implements ViewerListener 
{
    public void componentCatalogSetFocus(ServiceComponent component) {}

    public void productCatalogSetFocus(ServiceProduct product) {}

    public void componentCatalogRefresh() {}

    public void productCatalogRefresh() {}

    public void componentCatalogSetInput(ServiceComponentCatalog componentCatalog) {}

    public void productCatalogSetInput(ServiceProductCatalog productCatalog) {}
    
    public void componentCatalogHighlight(ServiceComponent component) {}
    
    public void productCatalogHighlight(ServiceProduct product) {}    
}
