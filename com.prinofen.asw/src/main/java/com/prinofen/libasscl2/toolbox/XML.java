package com.prinofen.libasscl2.toolbox;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class contains static methods for reading DOM trees.
 * 
 */
public abstract class XML {
  /**
   * The first direct child element of that name, or null.
   */
  public static Element getChildElement(Element element, String name) {
    List<Element> elements = getChildElementList(element, name);
    return elements.isEmpty() ? null : elements.get(0);
  }
  
  /**
   * The direct child elements of that name, in document order.
   */
  public static List<Element> getChildElementList(Element element, String name) {
    List<Element> elements = new ArrayList<Element>();
    for (Element child : getChildElementList(element)) {
      // Namespace-aware parsing gives the local name; a document without namespaces only the node name.
      String childName = (child.getLocalName() != null) ? child.getLocalName() : child.getNodeName();
      if (childName.equals(name)) elements.add(child);
    }
    return elements;
  }
  
  /**
   * The direct child elements, in document order.
   */
  public static List<Element> getChildElementList(Element element) {
    List<Element> elements = new ArrayList<Element>();
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) elements.add((Element) child);
    }
    return elements;
  }
}
