package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.internal.ServiceSet;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A ServiceComponentSet is an encapsulation of a class, that belongs to
 * a unique aCSA ServiceComponent identified by an URI. It contains the
 * classes of all different versions for this component.
 * 
 * In opposite to the ServiceSet, a ServiceComponentSet has a
 * link to a number of all child-components of the currently active component.
 * This link has to be build whenever the active version is changed or at
 * initialization.
 * 
 * @see com.prinofen.libasscl2.scs.ServiceComponent
 */
public class ServiceComponentSet extends ServiceSet {
  
  /**
   * A list of the unique URI of all child-components of the current service.
   */
  protected ArrayList<String> childComponentURIs = new ArrayList<String>();
  
  //--------------------------------------------------------------------------
  public ServiceComponent getActiveVersion() {
    return (ServiceComponent) super.getActiveVersion();
  }
  
  //--------------------------------------------------------------------------
  
  protected boolean hasChildComponents() {
    if (childComponentURIs.size()>0) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Returns the Components for all child-components of this component.
   */
  protected Collection<ServiceComponent> getChildComponents() {
    ArrayList<ServiceComponent> components = new ArrayList<ServiceComponent>();
    for (String s : childComponentURIs) {
      // Each URI resolves through the catalog to its active version. A URI missing from the
      // catalog yields a null entry.
      components.add( ((ServiceComponent) activeService).getCatalog().getService(s) );
    }
    return components;
  }
  
  /**
   * Returns all child-components of this component and their children and so on.
   */
  protected Collection<ServiceComponent> getDescendantComponents() {
    ArrayList<ServiceComponent> components = new ArrayList<ServiceComponent>();
    // Each level's direct children are added before recursing into them. Example: A has children B
    // and C, and B has child D, which gives [B, C, D].
    childrenCollector(components);
    return components;
  }
  
  protected Collection<String> getChildComponentURIs() {
    // Returns the live list itself, so changes by the caller change this set's child links.
    return childComponentURIs;
  }
  
  protected Collection<String> getDescendantComponentURIs() {
    ArrayList<String> componentURIs = new ArrayList<String>();
    for (ServiceComponent c : getDescendantComponents()) {
      componentURIs.add(c.getURI().getText());
    }
    return componentURIs;
  }
  
  //--------------------------------------------------------------------------
  private void childrenCollector(ArrayList<ServiceComponent> collector) {
    collector.addAll(getChildComponents());
    // Each child URI must have a set in the catalog, or the recursion fails on the lookup.
    for (String s : childComponentURIs) {
      ((ServiceComponent) activeService).getCatalog().getServiceComponentSet(s).childrenCollector(collector);
    }
  }
}
