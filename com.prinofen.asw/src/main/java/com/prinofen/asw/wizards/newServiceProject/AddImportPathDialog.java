package com.prinofen.asw.wizards.newServiceProject;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits one import path as a protocol plus a path. The result is read through getImportPathElement
 * after the dialog closes.
 */
public class AddImportPathDialog extends Dialog {
	/**
	 * Set only by cancelPressed; nothing here resets it.
	 */
	private boolean canceled=false;
	private Composite dialogArea;
	private Combo  protocolCombo;
	private Text pathText;
	private Button browseButton;
	private Button cachePathButton;
	private ImportPathElement importPathElement=null;

	public AddImportPathDialog(Shell parentShell) {
		super(parentShell);
	}

	public AddImportPathDialog(Shell parentShell,ImportPathElement importPathElement) {
		super(parentShell);

		this.importPathElement=importPathElement;
	}
	
  public Control createDialogArea(Composite parent) {
    dialogArea = (Composite) super.createDialogArea(parent);

    getShell().setText("Add import path...");
    
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    dialogArea.setLayout(gridLayout);

    protocolCombo=new Combo(dialogArea, SWT.READ_ONLY);
    protocolCombo.add("file://");
    protocolCombo.add("http://");
    protocolCombo.add("https://");
    protocolCombo.select(0);
    
    protocolCombo.addSelectionListener(new SelectionAdapter() {  
			public void widgetSelected(SelectionEvent e) {
				//If file:// is not selected
				if (!protocolCombo.getText().equals("file://")) {
					browseButton.setEnabled(false);
				} else {
					browseButton.setEnabled(true);
				}
			}
    });    
    
    
    pathText=new Text(dialogArea, SWT.BORDER);
    pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    browseButton=new Button(dialogArea,SWT.PUSH);
    browseButton.setText("Browse");
    browseButton.addSelectionListener(new SelectionAdapter() {  
			public void widgetSelected(SelectionEvent e) {
		    DirectoryDialog directoryDialog=new DirectoryDialog(getShell());
		    directoryDialog.setText("Choose Import Path");
		    // open returns null when the directory chooser is cancelled, leaving the path field as
		    // it was.
		    String newImportPath=directoryDialog.open();
		    if (newImportPath!=null) {
		    	String path=new Path(newImportPath).toString();
		    	if (path.charAt(0)!='/') path="/"+path;
		    	pathText.setText(path);
		    }
			}
    });
   
    cachePathButton=new Button(dialogArea, SWT.CHECK);
    // The trailing spaces widen the label.
    cachePathButton.setText("Cache path in project (recommended)                                               ");
    GridData cachePathButtonGridData=new GridData();
    cachePathButtonGridData.horizontalSpan=3;
    cachePathButton.setLayoutData(cachePathButtonGridData);
    cachePathButton.setSelection(true);    

    if (importPathElement!=null) {
    	if (importPathElement.importPath.substring(0,7).equals("file://")) {
    		protocolCombo.select(0);
    		pathText.setText(importPathElement.importPath.substring(7));
    	}
    	else if (importPathElement.importPath.substring(0,7).equals("http://")) {
    		protocolCombo.select(1);
    		// select() fires no selection event, so the combo listener does not run here and
    		// Browse has to be disabled by hand.
    		browseButton.setEnabled(false);
    		pathText.setText(importPathElement.importPath.substring(7)); 
    	}
    	else if (importPathElement.importPath.substring(0,8).equals("https://")) {
    		protocolCombo.select(2);
    		browseButton.setEnabled(false);
    		pathText.setText(importPathElement.importPath.substring(8)); 
    	}
    	cachePathButton.setSelection(importPathElement.cacheImport);
    }

    return dialogArea;
  }
  
  

  public void okPressed() {
  	importPathElement=new ImportPathElement(protocolCombo.getText()+pathText.getText().replaceAll(" ","%20").replaceAll("\\\\","/"),cachePathButton.getSelection());
    super.okPressed();
  }

  public void cancelPressed() {
  	// Recorded before super.cancelPressed closes the dialog.
  	canceled=true;
    super.cancelPressed();
  }
  
  /**
   * Null when no element was passed in and OK was not pressed. Otherwise this is the passed-in
   * element until OK replaces it.
   */
  public ImportPathElement getImportPathElement() {
  	return importPathElement;
  }
  
  public boolean isCanceled() {
  	return canceled;
  }
}
