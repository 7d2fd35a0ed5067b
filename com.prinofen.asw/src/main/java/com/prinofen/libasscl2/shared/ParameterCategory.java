package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableTokenAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a category.
 * <p>
 * A Category contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>category</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class ParameterCategory extends DerivableTokenAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   * @param declaration Initial declaration.
   */
  public ParameterCategory
  (Service service, StructureAttribute parent, Element domElement,
   Declaration declaration)
  {
    super(service, parent, "category", domElement, "category", 
          false, declaration);
  }
  /*****************************************************************************/
  public ParameterCategory
  (Service service, ParameterCategory original)
  {
    // Public copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public ParameterCategory cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new ParameterCategory(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this category.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created root DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "category" element with the same false flag used when reading.
    return toDOMElement(document, parentDOMElement, "category", false);
  }
}
