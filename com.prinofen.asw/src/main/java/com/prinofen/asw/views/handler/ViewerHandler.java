/*
 * Broadcasts catalog events to registered listeners. Each fire method calls the matching
 * ViewerListener callback on every listener, in the order they were added, and passes its argument
 * on unchanged, null included.
 */
package com.prinofen.asw.views.handler;

import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.util.ArrayList;

public class ViewerHandler 
{
    /**
     * Plain list: the same listener added twice is called twice per event.
     */
    private ArrayList<ViewerListener> listeners;

    public ViewerHandler() {
        this.listeners = new ArrayList<ViewerListener>();
    }

    public void addCatalogViewerListener(ViewerListener listener) {
        this.listeners.add(listener);
    }

    /**
     * ArrayList.remove takes out only the first matching entry, so a listener added twice needs
     * two calls to remove.
     */
    public void removeCatalogViewerListener(ViewerListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Adding or removing a listener from inside a callback changes the list while this for-each
     * loop iterates over it, and the ArrayList iterator then throws
     * ConcurrentModificationException.
     */
    public void fireComponentCatalogRefresh() {
        for (ViewerListener l : listeners)
            l.componentCatalogRefresh();
    }

    public void fireProductCatalogRefresh() {
        for (ViewerListener l : listeners)
            l.productCatalogRefresh();
    }

    public void fireComponentCatalogSetFocus(ServiceComponent c) {
        for (ViewerListener l : listeners)
            l.componentCatalogSetFocus(c);
    }

    public void fireProductCatalogSetFocus(ServiceProduct p) {
        for (ViewerListener l : listeners)
            l.productCatalogSetFocus(p);
    }

    public void fireComponentCatalogSetInput(ServiceComponentCatalog cc) {
        for (ViewerListener l : listeners)
            l.componentCatalogSetInput(cc);
    }

    public void fireProductCatalogSetInput(ServiceProductCatalog pc) {
        for (ViewerListener l : listeners)
            l.productCatalogSetInput(pc);
    }
    
    public void fireComponentCatalogHighlight(ServiceComponent c) {
        for (ViewerListener l : listeners)
            l.componentCatalogHighlight(c);
    }
    
    public void fireProductCatalogHighlight(ServiceProduct p) {
        for (ViewerListener l : listeners)
            l.productCatalogHighlight(p);
    }
}
