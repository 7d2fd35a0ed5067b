/*
 * Base parameter structure: it records the id from the DOM element and attaches name, class,
 * category and description attributes as children. The getters for those four do not walk the
 * child list; they ask the service for an attribute keyed by localID plus a fixed suffix. Their
 * results therefore depend on the service's lookup rather than on the children held here.
 */
package com.prinofen.parameter.internal;

import com.prinofen.libasscl2.internal.DerivableStructureAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.shared.DescriptionDerviable;
import com.prinofen.libasscl2.shared.NameAttribute;
import com.prinofen.libasscl2.shared.ParameterCategory;
import com.prinofen.libasscl2.shared.ParameterClass;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Parameter extends DerivableStructureAttribute
{
  protected String id = null;

  
  
  protected Parameter(Service service, StructureAttribute parent, Element domElement)
  {
    // buildName runs before any field is set; for example, id "p1" gives "parameter[p1]".
    super(service, parent, buildName(domElement), domElement);
    
    id = domElement.getAttribute("id");
    
    // These four adds place the base attributes ahead of any content children that a subclass
    // constructor appends afterwards.
    childAttributes.add(new NameAttribute(service, this, domElement, declaration));
    childAttributes.add(new ParameterClass(service, this, domElement, declaration));
    childAttributes.add(new ParameterCategory(service, this, domElement, declaration));
    childAttributes.add(new DescriptionDerviable(service, this, domElement, declaration));
    
    return;
  }
  
  
  
  protected Parameter(Service service, Parameter parameter)
  {
    super(service, parameter);
    
    id = parameter.id;
    
    return;
  }
  
  
  
  public Parameter cloneTo(Service service)
  {
    return new Parameter(service, this);
  }
  
  
  
  public String getID()
  {
    return id;
  }
  
  
  
  public NameAttribute getName()
  {
    // The cast expects the service to map localID + ".name" to a NameAttribute; any other type
    // stored there raises ClassCastException. The three getters below follow the same pattern with
    // their own suffixes.
    return (NameAttribute) service.getAttribute(localID + ".name");
  }
  
  
  
  public ParameterClass getDefiningClass()
  {
    return (ParameterClass) service.getAttribute(localID + ".class");
  }
  
  
  
  public ParameterCategory getCategory()
  {
    return (ParameterCategory) service.getAttribute(localID + ".category");
  }
  
  
  
  public DescriptionDerviable getDescription()
  {
    return (DescriptionDerviable) service.getAttribute(localID + ".description");
  }
  
  
  
  /**
   * Returns a one-entry list holding a fixed message; the generic subclass overrides this to
   * return the real content IDs.
   */
  public List<String> getContentIDs()
  {
    ArrayList<String> contentIDs = new ArrayList<String>();

    contentIDs.add("I'm a base class -- how did you do this?!");
    
    return contentIDs;   
  }

  
  
  /**
   * Adds only the id attribute here; the tag name "parameter" is passed to the inherited
   * three-argument form.
   */
  public Element toDOMElement(Document document, Element parentDOMElement)
  {
    Element myElement = super.toDOMElement(document, parentDOMElement, "parameter");
    
    myElement.setAttribute("id", id);
    
    return myElement;
  }
  
  
  
  private static String buildName(Element domElement)
  {
    return "parameter[" + domElement.getAttribute("id") + "]";
  }
  

  
  public void dropSelf()
  {
    super.dropSelf();
    
    return;
  }
}
