package com.prinofen.libasscl2.shared;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.ChoiceUnknownException;

/**An object of this class represents the declaration of a declerable item.
 * <p>
 * This class stores the declaration property.
 * </p>
 */
public class Declaration
{
  /** List of the names of the allowable tokens. */
  private static final String[] allowedToken = { "none", "new",
                                                 "derived", "overridden", "deleted" };
  /** Value identifier for zero ==none. */
  public static final int NONE = 0;
  /** Value identifier for one ==new. */
  public static final int NEW = 1;
  /** Value identifier for two ==derived. */
  public static final int DERIVED = 2;
  /** Value identifier for three ==overridden. */
  public static final int OVERRIDDEN = 3;
  /** Value identifier for four ==deleted. */
  public static final int DELETED = 4;
  /** Current token. */
  private String token = "";
  //--------------------------------------------------------------------------
  /**Constructor.
   * @param token initial token.
   * @throws AttributeChangeException if Inserted token does not exist in the
   *                                  list or parameters.
   */
  public Declaration
  (String token)
  throws AttributeChangeException
  {
    // Only the five listed tokens are accepted, and the match is case-sensitive. Any other text,
    // including null, throws ChoiceUnknownException.
    if (isAllowedToken(token))
      this.token = token;
    else
      throw new ChoiceUnknownException(token);
  }
  /*****************************************************************************/
  /**Constructor.
   * @param original object to be cloned.
   */
  public Declaration(Declaration original)
  {
    // Copies the token only. No validation is needed, because the original already holds an
    // allowed token.
    token = original.token;
  }
  /*****************************************************************************/
  /**Set the token to <code>text</code>.
   * @param text token.
   * @throws AttributeChangeException if Inserted token does not exist in the
   *                                  list or parameters.
   */
  public void setText
  (String text)
  throws AttributeChangeException
  {
    // On rejection, the exception is thrown before assignment, so the previous token is kept.
    if (isAllowedToken(text))
      token = text;
    else
      throw new ChoiceUnknownException(text);
  }
  /*****************************************************************************/
  /**Set the token to the fitting allowedToken[<code>value</code>]
   * @param value index in the allowedToken list.
   */
  public void setValue(int value)
  {
    // Not validated. The constants NONE to DELETED are positions in allowedToken, so
    // setValue(DERIVED) sets "derived", and an index outside 0..4 throws
    // ArrayIndexOutOfBoundsException.
    token = allowedToken[value];
  }
  /*****************************************************************************/
  /**Return token. Like {@link #toString()} but can be overridden in any
   * derived class.
   * @return token.
   */
  public String getText()
  {
    return token;
  }
  /*****************************************************************************/
  /**Return String representation.
   * @return {@link #getText()}.
   */
  @Override public String toString()
  {
    // Returns a new String equal to the token.
    return new String(token);
  }
  /*****************************************************************************/
  /** Check if a String equals to this token.
   * @param text String for comparison.
   * @return true if they are equal.
   */
  public boolean equalsText(String text)
  {
    // A null text returns false.
    return token.equals(text);
  }
  /*****************************************************************************/
  /** Check if an integer equals to this token.
   * @param value int for comparison.
   * @return true if they are equal.
   */
  public boolean equalsValue(int value)
  {
    // Uses the same index mapping as setValue. For example, equalsValue(DELETED) compares against
    // "deleted", and an index outside 0..4 throws.
    return token.equals(allowedToken[value]);
  }
  /*****************************************************************************/
  private boolean isAllowedToken
  (String token)
  {
    // Linear, case-sensitive scan, so "New" is rejected.
    for(String s: allowedToken)
      if (s.equals(token))
        return true;
    return false;
  }
}
