/*
 * Builds a generic parameter whose children are, first, the name, class, category and description
 * attributes added by the internal base constructor, then one content object for each recognized
 * child element. The content kind is chosen by element name. Both accessors filter the shared
 * child list by type, so the base attributes never appear in their results.
 */
package com.prinofen.parameter.generic;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceAttribute;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Parameter extends com.prinofen.parameter.internal.Parameter 
{
  public Parameter(Service service, StructureAttribute parent, Element domElement)
  {
    super(service, parent, domElement);
    
    // Child elements are visited in document order, so the content objects keep that order; any
    // element other than token, text, int or decimal is skipped without error.
    List <Element> contentElementList = XML.getChildElementList(domElement);
    
    for (Element contentElement : contentElementList)
    {
      if (contentElement.getNodeName().equals("token"))
      {
        childAttributes.add(new Token(service, this, contentElement, declaration));
      }
      else if (contentElement.getNodeName().equals("text"))
      {
        childAttributes.add(new Text(service, this, contentElement, declaration));
      }
      else if (contentElement.getNodeName().equals("int"))
      {
        childAttributes.add(new Int(service, this, contentElement, declaration));
      }
      else if (contentElement.getNodeName().equals("decimal"))
      {
        childAttributes.add(new Decimal(service, this, contentElement, declaration));
      }
    }
    
    return;
  }
  
  
  
  private Parameter(Service service, Parameter parameter)
  {
    super(service, parameter);
    
    return;
  }
  
  
  
  public Parameter cloneTo(Service service)
  {
    return new Parameter(service, this);
  }
  
  
  
  /**
   * The four base attributes are left out by the type test; a parameter with no content elements
   * yields an empty list, not null. getContents below filters the same way but returns the objects
   * themselves.
   */
  public List<String> getContentIDs()
  {
    ArrayList<String> contentIDList = new ArrayList<String>();

    for (ServiceAttribute content : childAttributes)
    {
      if (content instanceof ParameterContent)
      {
        contentIDList.add(((ParameterContent)content).getID());
      }
    }
    
    return contentIDList;
  }
  
  
  
  public List<ParameterContent> getContents()
  {
    ArrayList<ParameterContent> contentList = new ArrayList<ParameterContent>();

    for (ServiceAttribute content : childAttributes)
    {
      if (content instanceof ParameterContent)
      {
        contentList.add((ParameterContent)content);
      }
    }
    
    return contentList;
  }
  
}
