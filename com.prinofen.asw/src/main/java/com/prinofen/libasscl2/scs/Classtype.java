package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.internal.ChoiceAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * "classtype"-Attribute.
 * 
 * The attribute classtype expresses, whether or not a component is abstract or concrete
 * (compare (@see aSSCL). An abstract component can contain placeholders, which are filled
 * out during the building of a concrete component.
 * 
 * @see com.prinofen.libasscl2.internal.ChoiceAttribute
 * @see com.prinofen.libasscl2.scs.Semantics_SCS
 */
public class Classtype extends ChoiceAttribute {
  
  /**
   * Token order must match the constants below: index ABSTRACT (0) is "abstract" and index
   * CONCRETE (1) is "concrete". Reordering the array changes which value each constant selects.
   */
  private static final String[] allowedToken = {"abstract", "concrete"};
  
  /**
   * Value of the possible selections.
   */
  public static final int ABSTRACT = 0;
  public static final int CONCRETE = 1;
  
  public Classtype(Service service, StructureAttribute parent, Element element) {
    super(service,parent,"classtype",element,"classtype",true);
  }
  
  public Classtype(Service service, Classtype source) {
    super(service, source);
  }
  
  /**
   * The copy is built for the given service through the copy constructor, so it belongs to that
   * service and not to the source's.
   */
  protected Classtype cloneTo(Service service) {
    return new Classtype(service,this);
  }
  
  protected String[] getAllowedToken() {
    return allowedToken;
  }
  
  public Element toDOMElement(Document document, Element parentDOMElement) {
    return toDOMElement(document,parentDOMElement,"classtype",true);
  }
}
