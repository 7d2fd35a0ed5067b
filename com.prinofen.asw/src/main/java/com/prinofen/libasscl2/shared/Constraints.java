package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents <b>constraints</b>.
 * <p>
 * Constraints describe a condition that some property needs to fulfill.
 * </p>
 * <p>
 * A Constraints contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li>conjunction</li>
 *   <li>parent is <code>null</code>.</li>
 * </ul></p>
 */
public class Constraints extends Conjunction
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (the lowest-level attribute).
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Constraints
  (Service service, StructureAttribute parent, Element domElement)
  {
    // The conjunction is read from the nested "constraints" child, not from domElement itself.
    // Callers therefore pass the enclosing element.
    super(service, parent, "constraints",
          XML.getChildElement(domElement, "constraints"));
    // The parent ID that super stored is cleared, because Constraints is the top-level conjunction
    // with no Conjunction above it. The parent argument is still used by super.
    this.parent = null;
  }
  /*****************************************************************************/
  /**Constructor to create a Constraints instance for a parameter that does
   * not yet have one.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (the lowest-level attribute).
   */
  public Constraints
  (Service service, StructureAttribute parent)
  {
    // Creates the constraints for a parameter that has none yet, without any DOM source.
    super(service, parent, "constraints", AND);
    this.parent = null;
  }
  /*****************************************************************************/
  private Constraints
  (Service service, Constraints original)
  {
    // The copy takes the original's parent field, which is null for every Constraints built here.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Constraints cloneTo(Service service)
  {
    return new Constraints(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of these constraints.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    Element myElement =
      super.toDOMElement(document, parentDOMElement, "constraints");
    // The conjunction value is written as its token. It must be a valid index into
    // conjunctionToken.
    myElement.setAttribute("conjunction", conjunctionToken[conjunction]);
    return myElement;
  }
}
