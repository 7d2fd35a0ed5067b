package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TextAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>function</b>.<br>
 * <p>
 * <b>function</b> is a description natural language text field that describes
 * the function or purpose of the property.
 * </p>
 * <p>
 * A Function contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>function</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class Function extends TextAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Function
  (Service service, StructureAttribute parent, Element domElement)
  {
    super(service, parent, "function", domElement, "function", true);
  }
  /*****************************************************************************/
  public Function
  (Service service, Function original)
  {
    // Public copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Function cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new Function(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this function.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created function DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "function" element with the same true flag used when reading.
    return toDOMElement(document, parentDOMElement, "function", true);
  }
}
