package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents <b>enablers</b>.
 * <p>
 * A Enabler contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>conjunction</b></li>
 *   <li>parent is <code>null</code>.</li>
 * </ul></p>
 */
public class Enabler extends Conjunction
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (the lowest-level attribute).
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Enabler
  (Service service, StructureAttribute parent, Element domElement)
  {
    // The conjunction is read from the nested "enabler" child, not from domElement itself.
    super(service, parent, "enabler",
          XML.getChildElement(domElement, "enabler"));
    // The parent ID that super stored is cleared, because the enabler is a top-level conjunction
    // with no Conjunction above it.
    this.parent = null;
  }
  /*****************************************************************************/
  /**Constructor to create a Enabler instance for a parameter that does
   * not yet have one.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (the lowest-level attribute).
   */
  public Enabler
  (Service service, StructureAttribute parent)
  {
    // Creates an enabler for a parameter that has none yet, without any DOM source.
    super(service, parent, "enabler", AND);
    this.parent = null;
  }
  /*****************************************************************************/
  private Enabler
  (Service service, Enabler original)
  {
    // The copy takes the original's parent field, which is null for every Enabler built here.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Enabler cloneTo(Service service)
  {
    return new Enabler(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this enabler.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    Element myElement =
      super.toDOMElement(document, parentDOMElement, "enabler");
    // The conjunction value is written as its token. It must be a valid index into
    // conjunctionToken.
    myElement.setAttribute("conjunction", conjunctionToken[conjunction]);
    return myElement;
  }
}
