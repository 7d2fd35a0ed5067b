/*
 * Supplies icons, text, fonts and foreground colours for catalog elements shown in JFace viewers.
 * An icon name is chosen from the element's kind, its state attribute and, for components, its
 * consistency; the name is then looked up in the plugin's image registry. Abstract components are
 * drawn in italics and the element whose URI matches the highlight is drawn in bold, or in bold
 * italic when both apply. Elements are greyed out only when a selection handler is given and
 * rejects them. Each instance creates its own bold-italic font and releases it in dispose.
 */
package com.prinofen.asw.widgets.componentcatalog;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.views.shared.ServiceSelectionHandler;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.Classtype;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ServiceLabelProvider extends LabelProvider implements IColorProvider, IFontProvider {
	
	
	/**
	 * Static fonts are fetched from the theme's font registry when the class is loaded, so the
	 * workbench must already be running. The registry owns these fonts, and dispose leaves them
	 * alone.
	 */
	private static Font italicFont = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry().getItalic("");
	private static Font boldFont = PlatformUI.getWorkbench().getThemeManager().getCurrentTheme().getFontRegistry().getBold("");
	/**
	 * Created per instance in setupBoldItalic and disposed in dispose.
	 */
	private Font boldItalicFont = null;
	
	
	/**
	 * When null, getForeground returns null for every element.
	 */
	private ServiceSelectionHandler selectionHandler = null;
	/**
	 * URI text of the highlighted element; null means no highlight.
	 */
	private String highlight = null;
	
	
	
	public ServiceLabelProvider() {
		this.setupBoldItalic();
	}
	
	public ServiceLabelProvider(ServiceSelectionHandler selectionHandler) {
		this.selectionHandler = selectionHandler;
		this.setupBoldItalic();
	}
	
	
	/**
	 * getImageName gives "dot_grey" rather than null for unknown elements, and the registry lookup
	 * yields null if a name was never registered.
	 */
	public Image getImage(Object element) {
		String imageName = this.getImageName(element);
		if (imageName != null)
			return PrinofenServiceWorkbenchPlugin.getDefault().getImageRegistry().get(imageName);
		else
			return null;
	}
	
	// state values: DEVELOPMENT, ACTIVE, PHASE_OUT, END_OF_LIFE
	public String getImageName(Object element) {
		if (element instanceof Service) {
			// The state is read for every Service before its kind is checked, and the attribute is
			// cast to State. For example, an ACTIVE component that is not consistent gets
			// "service_component_active_inconsistent", while a product's name ignores consistency.
			State s = (State) ((Service) element).getAttribute("state");
			if (element instanceof ServiceComponent) {
				ServiceComponent c = (ServiceComponent) element;
				if (s.equalsValue(State.DEVELOPMENT))
					if (c.isConsistent())
						return "service_component_development";
					else
						return "service_component_development_inconsistent";
				else if (s.equalsValue(State.ACTIVE))
					if (c.isConsistent())
						return "service_component_active";
					else
						return "service_component_active_inconsistent";
				else if (s.equalsValue(State.PHASE_OUT))
					if (c.isConsistent())
						return "service_component_phase_out";
					else
						return "service_component_phase_out_inconsistent";
				else if (s.equalsValue(State.END_OF_LIFE))
					if (c.isConsistent())
						return "service_component_end_of_life";
					else
						return "service_component_end_of_life_inconsistent";
				else
					return "service_component";
			} else if (element instanceof ServiceProduct) {
				if (s.equalsValue(State.DEVELOPMENT))
					return "service_product_development";
				else if (s.equalsValue(State.ACTIVE))
					return "service_product_active";
				else if (s.equalsValue(State.PHASE_OUT))
					return "service_product_phase_out";
				else if (s.equalsValue(State.END_OF_LIFE))
					return "service_product_end_of_life";
				else
					return "service_product";
			}
		}
		// Non-Service elements, and Services that are neither components nor products, fall
		// through to here.
		return "dot_grey";
	}
	
	
	public String getText(Object element) {
		// Services show their "description.name" attribute. Other elements show their toString,
		// and the empty string is labelled "- no Category -".
		if (element instanceof Service)
			return ((Service) element).getAttribute("description.name").toString();
		else if (element.equals(""))
			return "- no Category -";
		else
			return element.toString();
	}
	
	
	// classtype ABSTRACT marks abstract components, which are shown in italics
	public Font getFont(Object element) {
		// There are four outcomes: an abstract, highlighted component gets bold italic; an
		// abstract component gets italic; any other highlighted Service gets bold; everything else
		// gets null, which is the viewer's default font.
		if (element instanceof ServiceComponent && ((Classtype) ((ServiceComponent) element).getAttribute("semantics.classtype")).equalsValue(Classtype.ABSTRACT))
			if (((Service) element).getURI().equalsText(this.highlight))
				return this.boldItalicFont;
			else
				return italicFont;
		else if (element instanceof Service && ((Service) element).getURI().equalsText(this.highlight))
			return boldFont;
		else
			return null;
	}
	
	
	/**
	 * A rejected element gets the system's inactive-title colour, which the display owns and which
	 * is not disposed here.
	 */
	public Color getForeground(Object element) {
		if (this.selectionHandler == null)
			return null;
		else if (!this.selectionHandler.isSelectable(element))
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
		else
			return null;
	}
	
	public Color getBackground(Object element) {
		return null;
	}
	
	
	public void setHighlight(String uri) {
		this.highlight = uri;
	}
	
	
	/**
	 * Copies the first FontData of the theme's bold font, sets it to bold plus italic, and builds
	 * a new Font on the workbench display that this instance owns.
	 */
	private void setupBoldItalic() {
		FontData boldItalicFontData = boldFont.getFontData()[0];
		boldItalicFontData.setStyle(SWT.BOLD | SWT.ITALIC);
		this.boldItalicFont = new Font(PlatformUI.getWorkbench().getDisplay(), boldItalicFontData);
	}
	
	@Override
	public void dispose() {
		// Only the bold-italic font is disposed here, because it is the only font this instance
		// created.
		super.dispose();
		this.boldItalicFont.dispose();
	}


}
