package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TokenAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>name</b>.<br>
 * <p>
 * The <b>name</b> of a property or setting is just an identifier.
 * </p>
 * <p>
 * A Name contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>name</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class Name extends TokenAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Name
  (Service service, StructureAttribute parent, Element domElement)
  {
    super(service, parent, "name", domElement, "name", true);
  }
  /*****************************************************************************/
  public Name
  (Service service, Name original)
  {
    // Public copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Name cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new Name(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this name.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created name DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "name" element with the same true flag used when reading.
    return toDOMElement(document, parentDOMElement, "name", true);
  }
}
