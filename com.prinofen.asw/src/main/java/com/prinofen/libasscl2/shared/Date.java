package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.internal.TokenAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>date</b>.<br>
 * <p>
 * A Date contains the following fields (<b>bold</b> fields are needed
 * for the serialization):
 * <ul>
 *   <li><b>date</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class Date extends TokenAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Date
  (Service service, StructureAttribute parent, Element domElement)
  {
    super(service, parent, "date", domElement, "date", false);
  }
  /*****************************************************************************/
  /**Constructor to create a Date instance with text.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param initialData the initial display data, or null for
   *                    no initial display data.
   */
  public Date
  (Service service, StructureAttribute parent, String initialData)
  {
    // A null initialData creates the date with no initial display data.
    super(service, parent, "date", initialData);
  }
  /*****************************************************************************/
  public Date
  (Service service, Date original)
  {
    // Copy constructor used by cloneTo. Unlike most sibling classes, it is public.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Date cloneTo(Service service)
  {
    return new Date(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this date.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "date" element with the same false flag used when reading.
    return toDOMElement(document, parentDOMElement, "date", false);
  }
}
