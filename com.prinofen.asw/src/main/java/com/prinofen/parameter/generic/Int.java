package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Declaration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Int content of a parameter. ParameterContent does all the parsing; this class only builds
 * the node name and writes it back as an "int" element.
 */
public class Int extends ParameterContent
{
  public Int(Service service, StructureAttribute parent, Element domElement, Declaration declaration)
  {
    // buildName is static because it must run before the superclass constructor receives the name.
    super(service, parent, buildName(domElement), domElement, declaration);
  }
  
  
  
  private Int(Service service, Int aInt)
  {
    super(service, aInt);
    
    return;
  }
  
  
  
  protected Int cloneTo(Service service)
  {
    return new Int(service, this);
  }
  
  
  
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    Element myElement = super.toDOMElement(document, parentDOMElement, "int");
    
    myElement.setAttribute("id", id);
    
    myElement.setAttribute("name", name);
    
    myElement.setAttribute("assignment", assignment);
    
    // A range wins: when hasRange is set, no list is written.
    if (hasRange)
    {
      Element rangeElement = document.createElement("range");
      
      // For a range, rangeOrList holds min at index 0 and max at index 1, so [1, 10] gives min="1"
      // max="10".
      rangeElement.setAttribute("min", rangeOrList.get(0));
      rangeElement.setAttribute("max", rangeOrList.get(1));
      
      myElement.appendChild(rangeElement);
    }
    else if (hasList)
    {
      Element listElement = document.createElement("list");
      
      // Items keep their list order, each as the text of its own item element.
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
  
  
  
  /**
   * For id "count" this gives "int[count]". A missing id gives "int[]".
   */
  private static String buildName(Element domElement)
  {
    return "int[" + domElement.getAttribute("id") + "]";
  }
}
