package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>description</b>.<br>
 * A Description contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>name</b> is of the type {@link Name}.</li>
 *   <li><b>function</b> is of the type {@link Function}.</li>
 *   <li><b>annotation</b> is of the type {@link Annotation}.</li>
 * </ul></p>
 */
public class Description extends StructureAttribute
{
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent not used; the description is created without a parent.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Description
  (Service service, StructureAttribute parent, Element domElement)
  {
    // The parent argument is ignored; the description is always registered with a null parent.
    super(service, null, "description");
    // The children read from the nested "description" child, not from domElement itself.
    Element myElement = XML.getChildElement(domElement, "description");
    // Children are registered in the order name, function, annotation. The getters below find them
    // under "description.<child>".
    childAttributes.add
      (new Name(service, this, myElement));
    childAttributes.add
      (new Function(service, this, myElement));
    childAttributes.add
      (new Annotation(service, this, myElement));
  }
  /*****************************************************************************/
  private Description
  (Service service, Description original)
  {
    // Copy constructor used by cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override protected Description cloneTo(Service service)
  {
    // Unlike the sibling classes, cloneTo stays protected here.
    return new Description(service, this);
  }
  //--------------------------------------------------------------------------
  /**Access to name attribute of this description.
   * @return reference to the name attribute registered to this object.
   */
  public Name getName()
  {
    // The lookup path is fixed rather than built from a local ID. It finds whatever is registered
    // as "description.name" in this service.
    return (Name)service.getAttribute("description.name");
  }
  /*****************************************************************************/
  /**Access to function attribute of this description.
   * @return reference to the function attribute registered to this object.
   */
  public Function getFunction()
  {
    return (Function)service.getAttribute("description.function");
  }
  /*****************************************************************************/
  /**Access to annotation attribute of this description.
   * @return reference to the annotation attribute registered to this object.
   */
  public Annotation getAnnotation()
  {
    return (Annotation)service.getAttribute("description.annotation");
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this description.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created description DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes a "description" element. Each child then adds its own element under it.
    return toDOMElement(document, parentDOMElement, "description");
  }
}
