package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;
import com.prinofen.libasscl2.toolbox.XML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents a <b>constraint</b>.
 * <p>
 * Constraints describe a condition that some property needs to fulfill.
 * </p>
 * <p>
 * A Constraint contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>attribute</b> is of the type {@link Attribute}.</li>
 *   <li><b>operator</b> is of the type {@link Operator}.</li>
 *   <li><b>constantOrReference</b> is of the type
 *       {@link ConstantOrReference}.</li>
 *   <li><b>id</b> is of the type {@link String}.</li>
 *   <li>parent is of the type {@link Conjunction}.</li>
 * </ul></p>
 */
public class Constraint extends ConstraintOrConjunction
{
  /* internal use only: last generated and non committed internal ID */
  private static String generatedId;
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  public Constraint
  (Service service, StructureAttribute parent, Element domElement)
  {
    // The name is built from the element's "id" attribute before the superclass runs, so buildName
    // has to be static. A constraint read from XML is named "constraint[<id>]".
    super(service, parent, buildName(domElement), domElement);
    // Children are registered in a fixed order: attribute, operator, then constant or reference.
    // Each child receives the declaration inherited from the base class.
    childAttributes.add
      (new Attribute(service, this, domElement, declaration));
    childAttributes.add
      (new Operator(service, this, domElement, declaration));
    // A "constant" child takes precedence over a "reference" child. If neither exists, no third
    // child is created.
    if (XML.getChildElement(domElement, "constant") != null)
      childAttributes.add
        (new ConstantOrReference(service, this, domElement, declaration, true));
    else if (XML.getChildElement(domElement, "reference") != null)
      childAttributes.add
        (new ConstantOrReference(service, this, domElement, declaration, false));
  }
  /*****************************************************************************/
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (must be a {@link Conjunction}).
   * @param attribute initial value of the attribute attribute.
   * @param operator initial value of the operator attribute.
   * @param constantOrReference initial value of the constantOrReference
   *                            attribute.
   * @param isConstant <code>true</code> for a constant,
   *                   <code>false</code> for a reference.
   */
  public Constraint
  (Service service, StructureAttribute parent, String attribute,
   String operator, String constantOrReference, boolean isConstant)
  {
    // buildRandom runs before super and stores its result in the static generatedId. The next line
    // copies that value into id.
    super(service, parent, buildRandom());
    // generatedId is static and shared by every Constraint, so it must be read straight after the
    // call that set it. Otherwise a later construction could overwrite it first.
    id = generatedId;
    childAttributes.add
      (new Attribute(service, this, attribute, declaration));
    childAttributes.add
      (new Operator(service, this, operator, declaration));
    childAttributes.add
      (new ConstantOrReference(service, this, constantOrReference,
                               declaration, isConstant));
  }
  /*****************************************************************************/
  private Constraint
  (Service service, Constraint original)
  {
    // Copy constructor used by cloneTo. The base class copies parent and id.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Constraint cloneTo(Service service)
  {
    return new Constraint(service, this);
  }
  //--------------------------------------------------------------------------
  /**Access to the constraint's attribute.
   * @return this constraint's attribute.
   */
  public Attribute getAttribute()
  {
    // The child is looked up in the service by path, not held as a reference. The path is this
    // constraint's local ID followed by ".attribute".
    return (Attribute)service.getAttribute(localID+".attribute");
  }
  /*****************************************************************************/
  /**Access to the constraint's operator.
   * @return this constraint's operator.
   */
  public Operator getOperator()
  {
    return (Operator)service.getAttribute(localID+".operator");
  }
  /*****************************************************************************/
  /**Access to the constraint's constantOrReference.
   * @return this constraint's constantOrReference.
   */
  public ConstantOrReference getConstantOrReference()
  {
    return (ConstantOrReference)
           service.getAttribute(localID+".constantOrReference");
  }
  //--------------------------------------------------------------------------
  /**Return String representation.
   * @return attribute, operator and constantOrReference texts separated by
   *         blanks.
   */
  @Override public String toString()
  {
    // For example, attribute "size", operator ">=" and constant "10" give "size >= 10".
    StringBuffer buffer = new StringBuffer(getAttribute().getText());
    buffer.append(" ");
    buffer.append(getOperator().getText());
    buffer.append(" ");
    buffer.append(getConstantOrReference().getText());
    return buffer.toString();
  }
  //--------------------------------------------------------------------------
  /**Return DOM representation of this constraint.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    Element myElement = super.toDOMElement(document, parentDOMElement,
                                           "constraint");
    // The id is written back as an attribute, so buildName can rebuild the same "constraint[<id>]"
    // name when the element is read again.
    myElement.setAttribute("id", id);
    return myElement;
  }
  /*****************************************************************************/
  private static String buildName(Element domElement)
  {
    return "constraint["+domElement.getAttribute("id")+"]";
  }
  /*****************************************************************************/
  /* Generates a random ID, stores it in generatedId and returns it wrapped
   * as "constraint[...]". */
  private static String buildRandom()
  {
    // Math.random() gives a value in [0,1). For example, "0.482913" becomes "482913" once the
    // leading "0." is removed.
    String random = ""+Math.random();
    generatedId   = random.substring(2);
    return "constraint["+generatedId+"]";
  }
}
