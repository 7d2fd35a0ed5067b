/*
 * Represents a text parameter content. The shared ParameterContent constructor parses id, name,
 * assignment and any range or list from the DOM element. This class names the attribute and writes
 * those fields back as a <text> element.
 */
package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Declaration;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Text extends ParameterContent
{
  public Text(Service service, StructureAttribute parent, Element domElement, Declaration declaration)
  {
    // The attribute name depends only on the element's id: "title" gives "text[title]", and an
    // absent id attribute gives "text[]".
    super(service, parent, buildName(domElement), domElement, declaration);
  }
  
  
  
  private Text(Service service, Text text)
  {
    super(service, text);
    
    return;
  }
  
  
  
  protected Text cloneTo(Service service)
  {
    return new Text(service, this);
  }
  
  
  
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    Element myElement = super.toDOMElement(document, parentDOMElement,   "text");
    
    myElement.setAttribute("id", id);
    
    myElement.setAttribute("name", name);
    
    myElement.setAttribute("assignment", assignment);
    
    // A range is written as one <range> element, with min from index 0 and max from index 1.
    // Otherwise, in list mode, every entry becomes its own <item> text node, so the list order is
    // kept.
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
    return "text[" + domElement.getAttribute("id") + "]";
  }

}
