/*
 * Holds a component's parent URI as a URI attribute read from and written to a "parent" entry.
 * When its text is changed on a ServiceComponent, the catalog relinks every parent-child relation,
 * and then the owning component and its current children re-check their consistency.
 */
package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.URIAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "parent"-Attribute
 * 
 * The parent attribute specifies the URI of this components
 * parent component.
 * 
 * @see com.prinofen.libasscl2.internal.URIAttribute
 * @see com.prinofen.libasscl2.scs.Semantics_SCS
 */
public class ParentURI extends URIAttribute {
  
  //--------------------------------------------------------------------------
  public ParentURI(Service service, StructureAttribute parent, Element domElement) {
    super(service,parent,"parent",domElement,"parent",true);
  }
  
  /**
   * Copy constructor reached through cloneTo when a whole attribute tree is copied onto another
   * service.
   */
  public ParentURI(Service service, ParentURI source) {
    super(service, source);
  }
  
  //--------------------------------------------------------------------------
  public ParentURI cloneTo(Service service) {
    return new ParentURI(service,this);
  }
  
  /**
   * Needed to rebuild the child-parent relationsships, when the
   * value is changed.
   */
  public void setText(String text) throws AttributeChangeException {
    // The new text is stored before the catalog rebuild, so rebuildChildRelations reads the new
    // parent URI. The consistency checks run afterwards because checkConsistencyOfChildren walks
    // the child lists that the rebuild has just refilled.
    super.setText(text);
    // For any other kind of service only the text changes, and no relinking happens.
    if (service instanceof ServiceComponent) {
      ((ServiceComponent) service).getCatalog().rebuildChildRelations();
      ((ServiceComponent) service).checkConsistency();
      ((ServiceComponent) service).checkConsistencyOfChildren();
    }
  }
  
  public Element toDOMElement(Document document, Element parentDOMElement) {
    return toDOMElement(document, parentDOMElement, "parent", true);
  }
}
