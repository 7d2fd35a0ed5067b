/*
 * Edits one Decimal parameter content, either as a combo of its listed values when it has a list
 * and is not template-assigned, or otherwise as a single-line text field filtered keystroke by
 * keystroke. Text edits are range-checked as they happen, turning the field red when out of range,
 * and only in-range edits mark the details section dirty. refresh loads the model into the control
 * with listeners detached, setReadonly locks it, and commit writes the shown value back to the
 * Decimal's value.
 */
package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GUIDecimal extends GUIParameterWidget
{

	private Decimal mDecimal;
	/**
	 * Both colours are set only on the text path; mColorDefault is the field's own background,
	 * restored once a value is back in range.
	 */
	private Color mColorDefault;
	private Color mColorRed;
	private VerifyListener mVerifyListener;
	private FocusAdapter mComboFocus;
	private FocusAdapter mValueTextFocus;

	public GUIDecimal(Composite parent, ParameterDetailsSection aParameterDetailsSection, Decimal aDecimal, FormToolkit toolkit)
	{
		super(parent, aParameterDetailsSection, aDecimal, toolkit);
		mDecimal = aDecimal;
		init();
	}

	private Decimal getDecimal()
	{
		return mDecimal;
	}

	public void commit()
	{
		try
		{
			if (getCCombo() == null)
			{
				// A failed range check leaves the model untouched and only shows the error box,
				// e.g. 12 against a range of 0..10.
				if (checkRange())
				{
					String pText = getValueText().getText();
					// Input with a leading separator is stored with a zero in front, e.g. ".5"
					// becomes "0.5".
					if (pText.startsWith("."))
					{
						pText = "0" + pText;
					}

					getDecimal().getValue().setText(pText);
				}
				else
				{
					MessageBox pM = new MessageBox(getParent().getShell(), SWT.ICON_ERROR | SWT.OK);

					pM.setText(GUIInfo.getRangeErrorTitle());
					pM.setMessage(GUIInfo.getRangeError());
					pM.open();
				}
			}
			else if (getCCombo().getSelectionIndex() >= 0)
			{
				getDecimal().getValue().setText(getCCombo().getItem(getCCombo().getSelectionIndex()));
			}
		}
		catch (AttributeChangeException e1)
		{
			// A rejected change is only printed; the widget keeps showing the rejected text.
			e1.printStackTrace();
		}
	}

	private VerifyListener getVerifyListener()
	{
		if (mVerifyListener == null)
		{
			mVerifyListener = new VerifyListener()
			{
				public void verifyText(VerifyEvent e)
				{
					verifyInsertedText(e);
				}
			};
		}
		return mVerifyListener;
	}

	public void init()
	{
		addNameLabel();

		// The same test picks the control in refresh and setReadonly, so the combo and text
		// branches stay in step; a template-assigned decimal uses the text field even when it has
		// a list.
		if (getDecimal().hasList() && !getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
		{
			addCombo();
		}
		else
		{
			addValueText(SWT.SINGLE);
			mColorRed = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_RED);
			mColorDefault = getValueText().getBackground();
		}

		if (getDecimal().getAssignment().equals(GUIInfo.INSTANCE))
		{
			addInstanceInfo();
		}
		else if (getDecimal().getAssignment().equals(GUIInfo.SPECIFICATION))
		{
			addSpecificationInfo();
		}
		else if (getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
		{
			addTemplateInfo();
		}

		if (getDecimal().hasRange())
		{
			addRangeInfo(getDecimal().getRange());
		}

		addEmptyLabel();
		addEmptyLabel();
		// Listeners are attached only once the controls exist, since addListener picks the combo
		// or the text field by which one was created.
		addListener();
	}

	private boolean checkRange()
	{
		// Range entries 0 and 1 are the minimum and maximum, parsed as doubles, and both bounds
		// are inclusive: with range 0..10, "10" passes while "10.5" turns red and fails.
		if (getDecimal().hasRange())
		{
			Double pMinValue;
			Double pMaxValue;

			pMinValue = Double.valueOf(getDecimal().getRange().get(0));
			pMaxValue = Double.valueOf(getDecimal().getRange().get(1));

			if (getValueText().getText() != null && !getValueText().getText().equals(""))
			{
				// A leading separator gets a zero in front, as in commit, so a lone "." reads as 0.
				String pText = getValueText().getText();
				Double pNewValue = Double.valueOf(pText.startsWith(".") ? "0" + pText : pText);
				if (getValueText() != null)
				{
					if (pNewValue > pMaxValue || pNewValue < pMinValue)
					{
						getValueText().setBackground(mColorRed);
						return false;
					}
					else
					{
						getValueText().setBackground(mColorDefault);
						return true;
					}
				}
				else
				{
					return true;
				}
			}
			else
			{
				// An empty field fails only for specification-assigned decimals; other assignments
				// accept it.
				if (mDecimal.getAssignment().equals(GUIInfo.SPECIFICATION))
				{
					getValueText().setBackground(mColorRed);
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		else
		{
			return true;
		}
	}

	protected ModifyListener getModifyListener()
	{
		if (mModifyListener == null)
		{
			mModifyListener = new ModifyListener()
			{
				public void modifyText(ModifyEvent e)
				{
					if (checkRange())
					{
						getParameterDetailsSection().markDirty();
					}
				}
			};
		}
		return mModifyListener;
	}

	private void addListener()
	{
		if (getCCombo() == null)
		{
			getValueText().addModifyListener(getModifyListener());
			getValueText().addVerifyListener(getVerifyListener());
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
			getValueText().removeModifyListener(getModifyListener());
			getValueText().removeVerifyListener(getVerifyListener());
		}
		else
		{
			getCCombo().removeModifyListener(getModifyListener());
		}
	}

	public void refresh()
	{
		// Listeners come off while the model is loaded: the modify listener would otherwise mark
		// the section dirty on every reload, and the verify listener would reject the programmatic
		// setText, whose event carries no typed character.
		removeListener();
		getNameLabel().setText(getDecimal().getName());

		if (getDecimal().hasList() && !getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
		{
			// The combo is emptied and refilled from the list each time; a model value not in the
			// list leaves nothing selected.
			getCCombo().clearSelection();
			getCCombo().removeAll();

			Iterator<String> iter = getDecimal().getList().iterator();
			while (iter.hasNext())
			{
				getCCombo().add(iter.next());
			}

			int i = getCCombo().indexOf(getDecimal().getValue().getText());
			if (i >= 0)
			{
				getCCombo().select(i);
			}

			String tooltip = GUIInfo.getDecimalToolTipText(getDecimal());
			getCCombo().setToolTipText(tooltip);
			getNameLabel().setToolTipText(tooltip);
		}
		else
		{
			getValueText().setText(getDecimal().getValue().getText());
			if (getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
			{
				getValueText().setEditable(false);
			}
			else
			{
				getValueText().setEditable(true);
			}
			getValueText().setToolTipText(GUIInfo.getDecimalToolTipText(getDecimal()));
			getNameLabel().setToolTipText(GUIInfo.getDecimalToolTipText(getDecimal()));
			// Reloading clears any red left over from an earlier out-of-range edit.
			getValueText().setBackground(mColorDefault);
			if (getDecimal().hasRange())
			{
				getInfoLabelRange().setToolTipText(GUIInfo.getRangeInfoToolTip(getDecimal().getRange()));
			}
		}
		addListener();
	}

	private void verifyInsertedText(VerifyEvent e)
	{
		// Character.isDigit also accepts non-ASCII digits, which the switch then rejects; a digit
		// typed with any modifier held is rejected too.
		if (Character.isDigit(e.character))
		{
			if (e.stateMask == 0)
			{
				switch (e.character)
				{
					case '0':
					case '1':
					case '2':
					case '3':
					case '4':
					case '5':
					case '6':
					case '7':
					case '8':
					case '9':
						break;
					default:
						e.doit = false;
					break;
				}
			}
			else
			{
				e.doit = false;
			}
		}
		else if (e.character == ',')
		{
			if (getValueText().getText().contains("."))
			{
				e.doit = false;
			}
			else
			{
				e.text = ".";
			}
		}
		else if (e.character == '.')
		{
			if (getValueText().getText().contains("."))
			{
				e.doit = false;
			}
		}
		else if (e.keyCode == SWT.BS || e.keyCode == SWT.DEL)
		{
			// deletion keys are always allowed
		}
		else
		{
			e.doit = false;
		}
	}

	private FocusListener getValueTextFocusListener()
	{
		if (mValueTextFocus == null)
		{
			mValueTextFocus = new FocusAdapter()
			{
				public void focusGained(FocusEvent e)
				{
					// While read-only, gaining focus hands it straight to the parent, so the field
					// cannot keep the caret.
					getValueText().getParent().forceFocus();
				}
			};
		}

		return mValueTextFocus;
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
			// Each lock removes the focus listener before adding it, so repeated refresh calls
			// register it only once; the combo is disabled, but the text field is only made
			// non-editable, so it stays enabled and gets no border from the connector's paint
			// listener.
			if (getDecimal().hasList() && !getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
			{
				getCCombo().removeFocusListener(getCComboFocusListener());
				getCCombo().setEnabled(false);
				getCCombo().addFocusListener(getCComboFocusListener());
			}
			else
			{
				getValueText().removeFocusListener(getValueTextFocusListener());
				getValueText().setEditable(false);
				getValueText().addFocusListener(getValueTextFocusListener());
			}
		}
		else
		{
			if (getDecimal().hasList() && !getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
			{
				if (!getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
				{
					getCCombo().removeFocusListener(getCComboFocusListener());
					getCCombo().setEnabled(true);
				}
				else
				{
					getCCombo().removeFocusListener(getCComboFocusListener());
					getCCombo().setEnabled(false);
					getCCombo().addFocusListener(getCComboFocusListener());
				}
			}
			else
			{
				// A template-assigned text field stays non-editable even when unlocked, matching
				// refresh.
				if (!getDecimal().getAssignment().equals(GUIInfo.TEMPLATE))
				{
					getValueText().removeFocusListener(getValueTextFocusListener());
					getValueText().setEditable(true);
				}
				else
				{
					getValueText().removeFocusListener(getValueTextFocusListener());
					getValueText().setEditable(false);
					getValueText().addFocusListener(getValueTextFocusListener());
				}
			}
		}
	}
}
