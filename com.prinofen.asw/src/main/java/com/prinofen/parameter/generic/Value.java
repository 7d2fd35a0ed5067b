/*
 * Wraps the text attribute named "value" that each ParameterContent adds as a child, handing
 * parsing and serialization to DerivableTextAttribute under that fixed name.
 */
package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.DerivableTextAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Declaration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Value extends DerivableTextAttribute
{
  public Value(Service service, StructureAttribute parent, Element domElement, Declaration declaration)
  {
    super(service, parent, "value", domElement, "value", true, declaration);
    
    return;
  }
  
  
  
  private Value(Service service, Value value)
  {
    super(service, value);
    
    return;
  }
  
  
  
  /**
   * Called when the owning structure is cloned. Value has no fields of its own, so the copy
   * constructor passes everything to the superclass, and the clone is built against the given
   * service.
   */
  protected Value cloneTo(Service service)
  {
    return new Value(service, this);
  }
  
  
  
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    return toDOMElement(document, parentDOMElement, "value", true);
  }
}
