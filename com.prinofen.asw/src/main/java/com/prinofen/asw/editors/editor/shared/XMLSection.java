/*
 * Shows the input service serialized as XML in a read-only, multi-line, wrapping text widget.
 * refresh() writes the service's DOM document into an in-memory stream through the project's
 * component or product XML handler, then puts the stream's text into the widget. Any attribute
 * change, on any service, marks the section stale so the next refresh writes the XML again.
 */
package com.prinofen.asw.editors.editor.shared;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;

import java.io.ByteArrayOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;

/**
 * Section, welche das XML-Dokument in einem Textwidget anzeigt. 
 * 
 *
 */
public class XMLSection extends ServiceEditorSectionPart {
	
	protected Text xmlText;
	
	public XMLSection(FormPage page, Composite parent, int style) {
		super(page, parent, style);
	}
	
	public void initialize(IManagedForm form) {
		super.initialize(form);
		Composite client = toolkit.createComposite(getSection());
		getSection().setClient(client);
		FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 10;
		client.setLayout(fillLayout);
		
		xmlText = toolkit.createText(client, "", SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
	}
	
	public void refresh() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// An input that is neither a component nor a product leaves the stream empty, so the
		// widget is cleared.
		if(input instanceof ServiceComponent) {
			input.getCatalog().getProject().getComponentXMLHandler().write(stream, input.toDOMDocument());
		} else if(input instanceof ServiceProduct) {
			input.getCatalog().getProject().getProductXMLHandler().write(stream, input.toDOMDocument());
		}
		// toString() decodes the bytes with the platform default charset.
		xmlText.setText(stream.toString());
		super.refresh();
	}

	public void attributeChangedEvent(Service service, String attributeID) {
		markStale();
	}
}
