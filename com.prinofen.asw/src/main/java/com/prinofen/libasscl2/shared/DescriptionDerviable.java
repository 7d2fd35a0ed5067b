package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableTextAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a derivable <b>description</b> text.<br>
 * <p>
 * A DescriptionDerviable contains the following fields (<b>bold</b> fields are
 * needed for the serialization, non-highlighted fields exist only temporarily
 * for the client's convience):
 * <ul>
 *   <li><b>description</b> is of the type {@link String}.</li>
 *   <li><b>declaration</b> is of the type {@link Declaration}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class DescriptionDerviable extends DerivableTextAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   * @param declaration Initial declaration.
   */
  public DescriptionDerviable
  (Service service, StructureAttribute parent, Element domElement,
   Declaration declaration)
  {
    super(service, parent, "description", domElement,
          "description", true, declaration);
  }
  /*****************************************************************************/
  /**Constructor to create a Description instance with text.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param initialData the initial display data, or null for
   *                    no initial display data.
   * @param declaration Initial declaration.
   */
  public DescriptionDerviable
  (Service service, StructureAttribute parent, String initialData,
   Declaration declaration)
  {
    // A null initialData creates the attribute with no initial display data. The declaration is
    // still required by the base class.
    super(service, parent, "description", initialData, declaration);
  }
  /*****************************************************************************/
  public DescriptionDerviable
  (Service service, DescriptionDerviable original)
  {
    // Public copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public DescriptionDerviable cloneTo(Service service)
  {
    // Returns a copy registered with the given service.
    return new DescriptionDerviable(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this DescriptionDerviable.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created root DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "description" element with the same true flag used when reading.
    return toDOMElement(document, parentDOMElement, "description", true);
  }
}
