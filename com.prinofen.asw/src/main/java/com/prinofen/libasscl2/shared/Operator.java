package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.internal.DerivableChoiceAttribute;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.StructureAttribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**An object of this class represents an <b>operator</b>.<br>
 * <p>
 * operators are binary functions that return Boolean values. They are
 * used for constraints.
 * </p>
 * <p>
 * operators have the following tokens:<br>
 * <ul>
 *   <li>{@link #EQ}</li>
 *   <li>{@link #NEQ}</li>
 *   <li>{@link #GEQ}</li>
 *   <li>{@link #LEQ}</li>
 *   <li>{@link #GT}</li>
 *   <li>{@link #LT}</li>
 *   <li>{@link #IS_A}</li>
 * </ul></p>
 * <p>
 * An Operator contains the following fields (<b>bold</b> fields are needed
 * for the serialization, non-highlighted fields exist only temporarily for the
 * client's convience):
 * <ul>
 *   <li><b>operator</b> is of the type {@link String}.</li>
 *   <li><b>declaration</b> is of the type {@link Declaration}.</li>
 *   <li>parent is of the type {@link StructureAttribute}.</li>
 * </ul></p>
 */
public class Operator extends DerivableChoiceAttribute
{
  /** List of the names of the allowable tokens. */
  private static final String[] allowedToken
    = {"is-a", "==", "!=", ">=", "<=", ">", "<"};
  /** Value identifier for zero ==is-a. */
  public static final int IS_A = 0;
  /** Value identifier for one ==is-equal-to. */
  public static final int EQ = 1;
  /** Value identifier for two ==is-not-equal-to. */
  public static final int NEQ = 2;
  /** Value identifier for three ==is-greater-than-or-equal-to. */
  public static final int GEQ = 3;
  /** Value identifier for four ==is-lesser-than-or-equal-to. */
  public static final int LEQ = 4;
  /** Value identifier for five ==is-greater-than. */
  public static final int GT = 5;
  /** Value identifier for six ==is-lesser-than. */
  public static final int LT = 6;
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param element corresponding element. Must not be
   *                   <code>null</code>.
   * @param declaration Initial declaration.
   */
  public Operator
  (Service service, StructureAttribute parent, Element element,
   Declaration declaration)
  {
    super(service, parent, "operator", element,
          "operator", true, declaration);
  }
  /*****************************************************************************/
  /**Constructor.
   * @param service service object this attribute is created for.
   * @param parent the parent attribute.
   * @param initialData Initial token, or null for no initial token.
   * @param declaration Initial declaration.
   */
  public Operator
  (Service service, StructureAttribute parent, String initialData,
   Declaration declaration)
  {
    // A null initialData creates the operator with no initial token.
    super(service, parent, "operator", initialData, declaration);
  }
  /*****************************************************************************/
  private Operator
  (Service service, Operator original)
  {
    // Private copy constructor, so copies are made only through cloneTo.
    super(service, original);
  }
  /*****************************************************************************/
  @Override public Operator cloneTo(Service service)
  {
    return new Operator(service, this);
  }
  //--------------------------------------------------------------------------
  /**Return list of allowed token.
   * @return list.
   */
  @Override protected String[] getAllowedToken()
  {
    // Returns the shared static array itself. The constants IS_A to LT are positions in it, so GEQ
    // (3) is ">=" and LT (6) is "<". Reordering the array changes what every constant means.
    return allowedToken;
  }
  /*****************************************************************************/
  /**Return DOM representation of this operator.
   * @param document document the element belongs to.
   * @param parentDOMElement element this one gets appended to as a child.
   * @return created operator DOM element.
   */
  @Override public Element toDOMElement
  (Document document, Element parentDOMElement)
  {
    // Writes an "operator" element with the same true flag used when reading.
    return toDOMElement(document, parentDOMElement, "operator", true);
  }
}
