package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableStructureAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Element;

/**An object of this class represents a <b>constraint or conjunction</b>.
 * <p>
 * This class represents a conjunction or a single constraint - but not both.<br>
 * The class ConstraintOrConjunction holds information shared by both the
 * Constraint- and Conjunction-instances derived of it.
 * </p>
 * <p>
 * A ConstraintOrConjunction contains the following fields (<b>bold</b> fields
 * are needed for the serialization, non-highlighted fields exist only
 * temporarily for the client's convience):
 * <ul>
 *   <li>parent is of the type {@link Conjunction}.</li>
 *   <li><b>id</b> is of the type {@link String}.</li>
 * </ul></p>
 */
public abstract class ConstraintOrConjunction extends DerivableStructureAttribute
{
  /** Index of the parent (must be a {@link Conjunction}) that holds this
   * constraint. */
  protected String parent;
  /** Identifier unique to the holding {@link Conjunction}. */
  protected String id;
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (must be a {@link Conjunction}).
   * @param attributeName initial value of the name field.
   * @param domElement corresponding DOM element node. Must not be
   *                   <code>null</code>.
   */
  protected ConstraintOrConjunction
  (Service service, StructureAttribute parent, String attributeName,
   Element domElement)
  {
    super(service, parent, attributeName, domElement);
    // Only the parent's local ID is kept. getParent resolves it through the service, so the parent
    // must be registered there under that ID.
    this.parent = parent.getLocalID();
    // For DOM-built instances, the id comes from the element's "id" attribute.
    id          = domElement.getAttribute("id");
  }
  /***************************************************************************/
  /**Constructor without DOM element.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute (must be a {@link Conjunction}).
   * @param attributeName initial value of the name field.
   */
  protected ConstraintOrConjunction
  (Service service, StructureAttribute parent, String attributeName)
  {
    // No id is set here. Subclasses assign it themselves; Constraint takes it from its generated
    // value.
    super(service, parent, attributeName);
    this.parent = parent.getLocalID();
  }
  /***************************************************************************/
  protected ConstraintOrConjunction
  (Service service, ConstraintOrConjunction original)
  {
    // The clone keeps the same parent ID and id. This means getParent on the clone resolves the
    // parent through the target service by the same ID.
    super(service, original);
    this.parent = original.parent;
    this.id     = original.id;
  }
  //--------------------------------------------------------------------------
  /**Returns the parent {@link Conjunction} instance of this
   * ConstraintOrConjunction instance.
   * @return parent.
   */
  public Conjunction getParent()
  {
    // The cast requires the parent registered under this ID to be a Conjunction.
    return (Conjunction)service.getAttribute(parent);
  }
  /***************************************************************************/
  /**Access to the ID.
   * @return ID.
   */
  public String getID()
  {
    return id;
  }
}
