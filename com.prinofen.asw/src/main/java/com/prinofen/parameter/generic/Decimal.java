/*
 * Models a decimal parameter content that is read from a DOM element and written back as a
 * <decimal> element. The shared ParameterContent constructor does the reading: it fills id, name,
 * assignment and the range-or-list data. This class supplies the element tag, the attribute name
 * and the matching write-out.
 */
package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Declaration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Decimal extends ParameterContent
{
  public Decimal(Service service, StructureAttribute parent, Element domElement, Declaration declaration)
  {
    // buildName runs before the superclass constructor, so it can use only the DOM element; an id
    // of "rate" gives the attribute name "decimal[rate]".
    super(service, parent, buildName(domElement), domElement, declaration);
  }
  
  
  
  private Decimal(Service service, Decimal decimal)
  {
    super(service, decimal);
    
    return;
  }
  
  
  
  protected Decimal cloneTo(Service service)
  {
    return new Decimal(service, this);
  }
  
  
  
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    Element myElement = super.toDOMElement(document, parentDOMElement, "decimal");
    
    myElement.setAttribute("id", id);
    
    myElement.setAttribute("name", name);
    
    myElement.setAttribute("assignment", assignment);
    
    // Range is tested before list, as in the constructor, so in range mode rangeOrList holds min
    // at index 0 and max at index 1; in list mode each entry becomes one item text node, in order.
    if (hasRange)
    {
      Element rangeElement = document.createElement("range");
      
      rangeElement.setAttribute("min", rangeOrList.get(0));
      rangeElement.setAttribute("max", rangeOrList.get(1));
      
      myElement.appendChild(rangeElement);
    }
    else if (hasList)
    {
      Element listElement = document.createElement("list");
      
      for (String item : rangeOrList)
      {
        Element itemElement = document.createElement("item");
        
        itemElement.appendChild(document.createTextNode(item));
        
        listElement.appendChild(itemElement);
      }
      
      myElement.appendChild(listElement);
    }
    
    return myElement;
  }
  
  
  
  private static String buildName(Element domElement)
  {
    return "decimal[" + domElement.getAttribute("id") + "]";
  }
}
