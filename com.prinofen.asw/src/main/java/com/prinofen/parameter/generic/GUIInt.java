/*
 * Edits one Int parameter content, as a combo of listed values when it has a list and is not
 * template-assigned, and otherwise as a spinner. refresh detaches the modify listener, loads the
 * list, bounds and value, then reattaches it, so the inherited modify listener does not see the
 * reload. setReadonly disables the control, which also earns it the connector's disabled border,
 * and commit writes the chosen item or the spinner's number back as text.
 */
package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.Iterator;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GUIInt extends GUIParameterWidget
{
	private Int mInt;
	private FocusAdapter mComboFocus;
	private FocusAdapter mSpinnerFocus;

	public GUIInt(Composite parent, ParameterDetailsSection aParameterDetailsSection, Int aInt, FormToolkit toolkit)
	{
		super(parent, aParameterDetailsSection, aInt, toolkit);
		mInt = aInt;
		init();
	}

	public void init()
	{
		addNameLabel();

		if (getInt().hasList() && !getInt().getAssignment().equals(GUIInfo.TEMPLATE))
		{
			addCombo();
		}
		else
		{
			addSpinner();
		}

		// Unlike GUIDecimal, the info label for the assignment comes from one inherited call.
		addInfoLabel(getInt().getAssignment());

		if (getInt().hasRange())
		{
			addRangeInfo(getInt().getRange());
		}
		addEmptyLabel();
		addEmptyLabel();
		addListener();
	}

	private Int getInt()
	{
		return mInt;
	}

	public void refresh()
	{
		removeListener();
		getNameLabel().setText(getInt().getName());

		if (getInt().hasList() && !getInt().getAssignment().equals(GUIInfo.TEMPLATE))
		{
			getCCombo().clearSelection();
			getCCombo().removeAll();
			Iterator<String> iter = getInt().getList().iterator();
			while (iter.hasNext())
			{
				getCCombo().add(iter.next());
			}
			int i = getCCombo().indexOf(getInt().getValue().getText());
			if (i >= 0)
			{
				getCCombo().select(i);
			}
			String tooltip = GUIInfo.getIntToolTipText(getInt());
			getCCombo().setToolTipText(tooltip);
			getNameLabel().setToolTipText(tooltip);
		}
		else
		{
			// Bounds are set before the selection so the spinner fits the value to them: with a
			// range of 1..5 a stored 9 shows as 5, and without a range the bounds are 0 to
			// Integer.MAX_VALUE.
			if (getInt().hasRange())
			{
				// Range entries must parse as integers, or Integer.parseInt throws
				// NumberFormatException.
				getSpinner().setMinimum(Integer.parseInt(getInt().getRange().get(0)));
				getSpinner().setMaximum(Integer.parseInt(getInt().getRange().get(1)));
			}
			else
			{
				getSpinner().setMinimum(0);
				getSpinner().setMaximum(Integer.MAX_VALUE);
			}

			// A null or empty stored value leaves the spinner's previous selection in place.
			if (getInt().getValue().getText() != null && !getInt().getValue().getText().equals(""))
			{
				getSpinner().setSelection(Integer.parseInt(getInt().getValue().getText()));
			}
			getSpinner().setToolTipText(GUIInfo.getIntToolTipText(getInt()));
			getNameLabel().setToolTipText(GUIInfo.getIntToolTipText(getInt()));
		}
		// The range tooltip is set in both branches, so the range info label must exist whenever
		// hasRange holds, which init ensures.
		if (getInt().hasRange())
		{
			getInfoLabelRange().setToolTipText(GUIInfo.getRangeInfoToolTip(getInt().getRange()));
		}
		
		addListener();
	}

	private void addListener()
	{
		if (getCCombo() == null)
		{
			getSpinner().addModifyListener(getModifyListener());
		}
		else
		{
			getCCombo().addModifyListener(getModifyListener());
		}
	}

	private void removeListener()
	{
		if (getCCombo() == null)
		{
			getSpinner().removeModifyListener(getModifyListener());
		}
		else
		{
			getCCombo().removeModifyListener(getModifyListener());
		}
	}

	public void commit()
	{
		try
		{
			if (getCCombo() == null)
			{
				// The spinner path has no range check, as the spinner's bounds already hold the
				// value; it always writes, e.g. a selection of 3 becomes "3".
				getInt().getValue().setText(String.valueOf(getSpinner().getSelection()));
			}
			else if (getCCombo().getSelectionIndex() >= 0)
			{
				getInt().getValue().setText(getCCombo().getItem(getCCombo().getSelectionIndex()));
			}
		}
		catch (AttributeChangeException e)
		{
			e.printStackTrace();
		}
	}

	private FocusListener getSpinnerFocusListener()
	{
		if (mSpinnerFocus == null)
		{
			mSpinnerFocus = new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					getSpinner().getParent().forceFocus();
				}
			};
		}

		return mSpinnerFocus;
	}

	private FocusListener getCComboFocusListener()
	{
		if (mComboFocus == null)
		{
			mComboFocus = new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					getCCombo().getParent().forceFocus();
				}
			};
		}

		return mComboFocus;

	}

	public void setReadonly(boolean readonly)
	{
		if (readonly)
		{
			// Both controls are disabled rather than made non-editable, and the focus listener is
			// removed before being added so it is registered only once.
			if (getInt().hasList() && !getInt().getAssignment().equals(GUIInfo.TEMPLATE))
			{
				getCCombo().removeFocusListener(getCComboFocusListener());
				getCCombo().setEnabled(false);
				getCCombo().addFocusListener(getCComboFocusListener());
			}
			else
			{
				getSpinner().removeFocusListener(getSpinnerFocusListener());
				getSpinner().setEnabled(false);
				getSpinner().addFocusListener(getSpinnerFocusListener());
			}
		}
		else
		{
			if (getInt().hasList() && !getInt().getAssignment().equals(GUIInfo.TEMPLATE))
			{
				getCCombo().setEnabled(true);
				getCCombo().removeFocusListener(getCComboFocusListener());
			}
			else
			{
				getSpinner().removeFocusListener(getSpinnerFocusListener());
				getSpinner().setEnabled(true);
			}
		}
	}
}
