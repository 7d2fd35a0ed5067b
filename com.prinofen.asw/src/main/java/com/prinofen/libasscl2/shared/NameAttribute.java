package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableTokenAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>name</b>.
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
public class NameAttribute extends DerivableTokenAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   * @param declaration Initial declaration.
   */
  public NameAttribute
  (Service service, StructureAttribute parent, Element domElement,
   Declaration declaration)
  {
    super(service, parent, "name", domElement, "name", false, declaration);
  }
  /*****************************************************************************/
  /**Constructor to create a Name instance with text.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param initialData the initial display data, or null for
   *                    no initial display data.
   * @param declaration Initial declaration.
   */
  public NameAttribute
  (Service service, StructureAttribute parent, String initialData,
   Declaration declaration)
  {
    // A null initialData creates the name with no initial display data. The declaration is still
    // passed to the base class.
    super(service, parent, "name", initialData, declaration);
  }
  /*****************************************************************************/
  private NameAttribute
  (Service service, NameAttribute original)
  {
    // Private copy constructor, so copies are made only through cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public NameAttribute cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new NameAttribute(service, this);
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
    // Writes a "name" element with the same false flag used when reading.
    return toDOMElement(document, parentDOMElement, "name", false);
  }
}
