/*
 * Base class for the widgets tied to one parameter in a details section: subclasses get the
 * toolkit, parent and parameter at construction, build inside the composite from createContents,
 * and implement refresh and commit.
 */
package com.prinofen.parameter.internal;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Abstract class for GUI connection
 */

public abstract class GUIConnector {

	protected FormToolkit toolkit;
	protected Composite parent;
	protected Parameter parameter;
	/**
	 * Null until createContents runs; each later call replaces it with a new composite under
	 * parent.
	 */
	protected Composite composite;
	protected ParameterDetailsSection mParameterDetailsSection;

	protected GUIConnector(FormToolkit toolkit, Composite parent, ParameterDetailsSection parameterDetailsSection,
			Parameter parameter) {
		this.toolkit = toolkit;
		this.parent = parent;
		this.parameter = parameter;
		this.mParameterDetailsSection = parameterDetailsSection;
	}

	public Composite createContents() {
		composite = toolkit.createComposite(parent);
		return composite;
	}

	public Composite getComposite() {
		return composite;
	}

	public abstract void refresh();

	public abstract void commit();

}
