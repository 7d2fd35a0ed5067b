/*
 * Supplies the fixed user-facing strings for the parameter widgets: short info labels, their
 * tooltips, the range error box, and full tooltips for each content kind. The three assignment
 * constants are the values an assignment is compared against with equals, both here and in the
 * widgets. Each tooltip builder starts with the type description, adds one line for a matching
 * assignment and, for decimals and integers, a range line.
 */
package com.prinofen.parameter.generic;

import java.util.List;

public final class GUIInfo
{
	/**
	 * An assignment matching none of these three gets no assignment line in any tooltip and no
	 * info label from GUIDecimal.init.
	 */
	public static String TEMPLATE = "template";
	public static String SPECIFICATION = "specification";
	public static String INSTANCE = "instance";

	public static String getInstanceInfo()
	{
		return "* Assigned at instantiation time";
	}

	public static String getInstanceInfoToolTip()
	{
		return "The values of this parameter are assigned at the instantiation time.\n You can still set a default value.";
	}

	public static String getTemplateInfo()
	{
		return "* Assigned in template";
	}

	public static String getTemplateInfoToolTip()
	{
		return "The assignment from this parameter occurs in template and is not editable here.";
	}

	public static String getSpecificationInfo()
	{
		return "* Assigned at specification time";
	}

	public static String getSpecificationInfoToolTip()
	{
		return "The assignment from this parameter occurs at the specification time, i.e. now.";
	}
	
	/**
	 * Expects at least two entries, minimum then maximum; a range of "1" and "5" gives "* Range:
	 * 1...5".
	 */
	public static String getRangeInfo(List<String> range)
	{
		return "* Range: " + range.get(0) + "..." + range.get(1);
	}
	
	public static String getRangeInfoToolTip(List<String> range)
	{	
		return "The value of this parameter has a range with a minimum value of " + range.get(0) + " and maximum value of " + range.get(1) + "\n Choose only values within range!";
	}
	
	/**
	 * For a decimal named rate with instance assignment and a range, the result is the type line,
	 * the value hint, the instance tooltip and then the range tooltip, each joined with a newline.
	 */
	public static String getDecimalToolTipText(Decimal aDecimal)
	{
		String text = "The parameter " + aDecimal.getName() + " is from the type \"Decimal\"";
		text += "\nA Decimal has an decimal value of 0 or greater, e.g.: 1.0";
		if (aDecimal.getAssignment().equals(INSTANCE))
		{
			text += "\n" + getInstanceInfoToolTip();
		}
		else if (aDecimal.getAssignment().equals(TEMPLATE))
		{
			text += "\n" + getTemplateInfoToolTip();
		}
		else if (aDecimal.getAssignment().equals(SPECIFICATION))
		{
			text += "\n" + getSpecificationInfoToolTip();
		}
		// A null or empty range adds nothing; a non-empty range is read at index 0 and 1.
		if (aDecimal.getRange() != null && aDecimal.getRange().size() > 0)
		{
			text += "\n" + getRangeInfoToolTip(aDecimal.getRange());
		}
		return text;
	}
	
	public static String getIntToolTipText(Int aInt)
	{
		String text = "This parameter " + aInt.getName() + " is from the type \"Integer\"";
		text += "\nA Integer has an integer value of 0 or greater.";
		if (aInt.getAssignment().equals(INSTANCE))
		{
			text += "\n" + getInstanceInfoToolTip();
		}
		else if (aInt.getAssignment().equals(TEMPLATE))
		{
			text += "\n" + getTemplateInfoToolTip();
		}
		else if (aInt.getAssignment().equals(SPECIFICATION))
		{
			text += "\n" + getSpecificationInfoToolTip();
		}
		if (aInt.getRange() != null && aInt.getRange().size() > 0)
		{
			text += "\n" + getRangeInfoToolTip(aInt.getRange());
		}
		return text;
	}
	
	/**
	 * Text and token tooltips have no range part.
	 */
	public static String getTextToolTipText(Text aText)
	{
		String text = "The parameter " + aText.getName() + " is from the type \"Text\"";
		text += "\nA Text has an alphanumeric text value with word wrap.";
		if (aText.getAssignment().equals(INSTANCE))
		{
			text += "\n" + getInstanceInfoToolTip();
		}
		else if (aText.getAssignment().equals(TEMPLATE))
		{
			text += "\n" + getTemplateInfoToolTip();
		}
		else if (aText.getAssignment().equals(SPECIFICATION))
		{
			text += "\n" + getSpecificationInfoToolTip();
		}
		return text;
	}
	
	public static String getTokenToolTipText(Token aToken)
	{
		String text = "The parameter " + aToken.getName() + " is from the type \"token\"";
		text += "\nA Token has an alphameric value with the maximum length of 80 chracters.";
		if (aToken.getAssignment().equals(INSTANCE))
		{
			text += "\n" + getInstanceInfoToolTip();
		}
		else if (aToken.getAssignment().equals(TEMPLATE))
		{
			text += "\n" + getTemplateInfoToolTip();
		}
		else if (aToken.getAssignment().equals(SPECIFICATION))
		{
			text += "\n" + getSpecificationInfoToolTip();
		}
		return text;
	}
	
	public static String getRangeErrorTitle()
	{
		return "Range Error";
	}
	
	/**
	 * Shown by GUIDecimal.commit when a range check fails; the model keeps its old value.
	 */
	public static String getRangeError()
	{
		return "You select a value outside the range. The changes have no effect.";
	}
}
