package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.Description;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.shared.State;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "scs"-Element. The root of a ServiceComponent's attribute tree: state, description, semantics,
 * parameters, resources and changelog. URI and version are attributes of the service itself and
 * are only written onto the root element here.
 * 
 * @see com.prinofen.libasscl2.internal.StructureAttribute
 * @see com.prinofen.libasscl2.scs.ServiceComponent
 */
public class Scs extends StructureAttribute {
  
  //--------------------------------------------------------------------------
  public Scs(Service service, StructureAttribute parent, Element domElement) {
    super(service,null,"scs");
    // The children register under their own names ("state", "description", ...), so they are
    // created without a parent.
    childAttributes.add(new State(service,null,domElement));
    childAttributes.add(new Description(service,null,domElement));
    childAttributes.add(new Semantics_SCS(service,null,domElement));
    childAttributes.add(new Parameters(service,null,domElement));
    childAttributes.add(new Resources(service,null,domElement));
    childAttributes.add(new Changelog(service,null,domElement));
  }
  
  private Scs(Service service, Scs source) {
    super(service, source);
  }
  
  //--------------------------------------------------------------------------
  protected Scs cloneTo(Service service) {
    return new Scs(service,this);
  }
  
  public Description getDescription() {
    return (Description) service.getAttribute("description");
  }
  
  //--------------------------------------------------------------------------
  public Element toDOMElement(Document document, Element parentDOMElement) {
    Element myElement = toDOMElement(document,parentDOMElement,"scs");
    service.getAttribute("uri").toDOMElement(document,myElement);
    service.getAttribute("version").toDOMElement(document,myElement);
    return myElement;
  }
}
