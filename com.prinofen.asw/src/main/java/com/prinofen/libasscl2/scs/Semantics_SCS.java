/*
 * Groups a component's parent and classtype attributes under a "semantics" element. The reading
 * constructor finds the nested "semantics" child of the given DOM element and builds both leaf
 * attributes from it. The getters do not use the child list. They look the attributes up again on
 * the owning service by the dotted paths "semantics.parent" and "semantics.classtype".
 */
package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "semantics"-Element. Contains attributes specific for a ServiceComponent.
 * 
 * @see com.prinofen.libasscl2.internal.StructureAttribute
 * @see com.prinofen.libasscl2.scs.Scs
 */
public class Semantics_SCS extends StructureAttribute {
  
  //--------------------------------------------------------------------------
  public Semantics_SCS(Service service, StructureAttribute parent, Element domElement) {
    // Passes null as the parent, so the parent argument plays no part in this constructor.
    super(service,null,"semantics");
    // The leaf attributes read the nested "semantics" element, not domElement itself.
    Element myElement = XML.getChildElement(domElement,"semantics");
    childAttributes.add(new ParentURI(service,this,myElement));
    childAttributes.add(new Classtype(service,this,myElement));
  }
  
  public Semantics_SCS(Service service, Semantics_SCS source) {
    super(service, source);
  }
  
  //--------------------------------------------------------------------------
  protected Semantics_SCS cloneTo(Service service) {
    return new Semantics_SCS(service,this);
  }
  
  public ParentURI getParentURI() {
    // The cast throws a ClassCastException if something other than a ParentURI is registered under
    // this path.
    return (ParentURI) service.getAttribute("semantics.parent");
  }
  
  public Classtype getClasstype() {
    return (Classtype) service.getAttribute("semantics.classtype");
  }
  
  //--------------------------------------------------------------------------
  public Element toDOMElement(Document document, Element parentDOMElement) {
    // Unlike the leaf attributes, this call passes no boolean flag.
    return toDOMElement(document,parentDOMElement,"semantics");
  }
}
