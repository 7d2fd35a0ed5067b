package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.DerivableStructureAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.toolbox.XML;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class ParameterContent extends DerivableStructureAttribute
{ 
  protected String    id         = null;
  protected String    name       = null;
  protected String    assignment = null;
  
  protected boolean              hasRange      = false;
  protected boolean              hasList       = false;
  /**
   * Storage shared by both modes: with hasRange it holds [min, max], with hasList it holds the
   * item texts in order, and with neither flag it stays null.
   */
  protected ArrayList<String>    rangeOrList   = null;


  
  public ParameterContent(Service service, StructureAttribute parent, String attributeName, Element domElement, Declaration declaration)
  {
    super(service, parent, attributeName, domElement, declaration);
    
    id         = domElement.getAttribute("id");
    name       = domElement.getAttribute("name");
    assignment = domElement.getAttribute("assignment"); 
    
    Element rangeElement = XML.getChildElement(domElement, "range");
    Element listElement  = XML.getChildElement(domElement, "list");
    
    // If both a range and a list element are present, only the range is read. Missing min or max
    // attributes give empty strings, per DOM getAttribute.
    if (rangeElement != null)
    {
      hasRange = true;
      
      rangeOrList = new ArrayList<String>();
      
      rangeOrList.add(rangeElement.getAttribute("min"));
      rangeOrList.add(rangeElement.getAttribute("max"));
    }
    else if (listElement != null)
    {
      hasList = true;
      
      rangeOrList = new ArrayList<String>();
     
      List <Element> childElementList = XML.getChildElementList(listElement, "item");
      
      for (Element childElement : childElementList)
      {
        // An item element with no child node gives an empty entry.
        rangeOrList.add(childElement.getFirstChild() == null ? "" : childElement.getFirstChild().getNodeValue());
      }
    }
    
    // The Value child reads from the same DOM element and is the child that getValue later
    // returns.
    childAttributes.add(new Value(service, this, domElement, this.declaration));
    
    return;
  }
  
  
  
  protected ParameterContent(Service service, ParameterContent content)
  {
    super(service, content);
    
    this.id         = content.id;
    this.name       = content.name;
    this.assignment = content.assignment;
 
    this.hasRange      = content.hasRange;
    this.hasList       = content.hasList;
    
    // A fresh list is built, so the clone and the source do not share rangeOrList; when neither
    // flag is set, the clone's list stays null.
    if (this.hasRange || this.hasList)
    {
      this.rangeOrList = new ArrayList<String>();
      
      for (String rangeOrListEntry : content.rangeOrList)
      {
        this.rangeOrList.add(rangeOrListEntry);
      }
    }
    
    return;
  }
  
  
  
  public String getID()
  {
    return id;
  }
  
  
  
  public String getName()
  {
    return name;
  }
  
  
  
  public String getAssignment()
  {
    return assignment;
  }
  
  
  
  /**
   * Returns the first Value among the children, or null when there is none.
   */
  public Value getValue()
  {
    for (ServiceAttribute child : childAttributes)
    {
      if (child instanceof Value)
      {
        return (Value)child;
      }
    }
    
    return null;
  }
  
  
  
  public boolean hasList()
  {
    return hasList;
  }
  
  
  
  /**
   * Returns the internal list itself, not a copy, and returns null unless list mode is set;
   * getRange behaves the same way for range mode.
   */
  public List<String> getList()
  {
    return hasList ? rangeOrList : null;
  }
  
  
  
  public boolean hasRange()
  {
    return hasRange;
  }
  
  
  
  public List<String> getRange()
  {
    return hasRange ? rangeOrList : null;
  }
  
  
  
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    return null;
  }
  
  



}
