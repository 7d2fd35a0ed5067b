package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableTokenAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a class.
 * <p>
 * A Class contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>class</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class ParameterClass extends DerivableTokenAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   * @param declaration Initial declaration.
   */
  public ParameterClass
  (Service service, StructureAttribute parent, Element domElement,
   Declaration declaration)
  {
    super(service, parent, "class", domElement, "class", false, declaration);
  }
  /*****************************************************************************/
  public ParameterClass
  (Service service, ParameterClass original)
  {
    // Public copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public ParameterClass cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new ParameterClass(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this class.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created root DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "class" element with the same false flag used when reading.
    return toDOMElement(document, parentDOMElement, "class", false);
  }
}
