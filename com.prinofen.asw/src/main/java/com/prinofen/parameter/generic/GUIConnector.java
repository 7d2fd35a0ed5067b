/*
 * Builds the editing form for one parameter: it gives the composite a two-column grid, creates one
 * widget per content entry of a generic Parameter (token, text, integer or decimal), and keeps
 * each widget in a map keyed by its content. refresh pushes model values into every widget and
 * locks or unlocks them by the parameter's declarations, and commit writes every widget's value
 * back. createContents runs build before refresh, since refresh only reaches widgets already in
 * the map.
 */
package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.libasscl2.shared.Declaration;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GUIConnector extends com.prinofen.parameter.internal.GUIConnector
{
	/**
	 * Lazily created by getWidgetHash; a Hashtable gives its values in no set order, so refresh
	 * and commit reach the widgets in hash order, not screen order.
	 */
	private Hashtable<ParameterContent, GUIParameterWidget> mParameterContentCompHash;

	public GUIConnector(FormToolkit toolkit, Composite parent, ParameterDetailsSection aParameterDetailsSection, com.prinofen.parameter.internal.Parameter parameter)
	{
		super(toolkit, parent, aParameterDetailsSection, parameter);
	}

	public Composite createContents()
	{
		super.createContents();
		build();
		refresh();
		return composite;
	}

	private List<ParameterContent> getParameterContent()
	{
		// Only a generic Parameter carries a contents list; any other parameter type yields null.
		if (Parameter.class.isInstance(parameter))
		{
			return ((Parameter) parameter).getContents();
		}
		else
		{
			return null;
		}
	}

	private Hashtable<ParameterContent, GUIParameterWidget> getWidgetHash()
	{
		if (mParameterContentCompHash == null)
		{
			mParameterContentCompHash = new Hashtable<ParameterContent, GUIParameterWidget>();
		}
		return mParameterContentCompHash;
	}

	private void build()
	{
		GUIParameterWidget pGUIParameterWidget;
		GridLayout pG = new GridLayout(2, false);
		composite.setLayout(pG);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		List<ParameterContent> pPCList = getParameterContent();

		Iterator<ParameterContent> iter = pPCList.iterator();
		while (iter.hasNext())
		{
			// Entries of other types, and null entries, match none of the branches and get no
			// widget.
			ParameterContent pPC = iter.next();
			if (Token.class.isInstance(pPC))
			{
				pGUIParameterWidget = new GUIToken(composite, mParameterDetailsSection, (Token) pPC, toolkit);
				getWidgetHash().put(pPC, pGUIParameterWidget);
			}
			else if (Text.class.isInstance(pPC))
			{
				pGUIParameterWidget = new GUIText(composite, mParameterDetailsSection, (Text) pPC, toolkit);
				getWidgetHash().put(pPC, pGUIParameterWidget);
			}
			else if (Int.class.isInstance(pPC))
			{
				pGUIParameterWidget = new GUIInt(composite, mParameterDetailsSection, (Int) pPC, toolkit);
				getWidgetHash().put(pPC, pGUIParameterWidget);
			}
			else if (Decimal.class.isInstance(pPC))
			{
				pGUIParameterWidget = new GUIDecimal(composite, mParameterDetailsSection, (Decimal) pPC, toolkit);
				getWidgetHash().put(pPC, pGUIParameterWidget);
			}
		}

		// Draws a rectangle in the toolkit's border colour one pixel outside each disabled child,
		// so controls that setReadonly disables still show an outline.
		composite.addPaintListener(new PaintListener()
		{
			@Override
			public void paintControl(PaintEvent event)
			{
				for (Control c : composite.getChildren())
				{
					if (!c.isEnabled())
					{
						Rectangle b = c.getBounds();
						GC gc = event.gc;
						gc.setForeground(toolkit.getColors().getBorderColor());
						gc.drawRectangle(b.x - 1, b.y - 1, b.width + 1, b.height + 1);
					}
				}
			}
		});
		toolkit.paintBordersFor(composite);
	}

	/**
	 * Each widget reloads its values first; it is then read-only if declared DELETED or DERIVED,
	 * otherwise editable.
	 */
	public void refresh()
	{
		for (GUIParameterWidget pWidget : getWidgetHash().values())
		{
			pWidget.refresh();

			if (parameter.hasDeclaration(Declaration.DELETED))
			{
				pWidget.setReadonly(true);
			}
			else if (parameter.hasDeclaration(Declaration.DERIVED))
			{
				pWidget.setReadonly(true);
			}
			else
			{
				pWidget.setReadonly(false);
			}
		}
		// Lays the parent out again, since reloaded names and tooltips may change the widgets'
		// sizes.
		parent.layout();
	}

	public void commit()
	{
		for (GUIParameterWidget pWidget : getWidgetHash().values())
		{
			pWidget.commit();
		}
	}

}
