/*
 * Shows a URL read-only, takes a user name and a masked password, and on OK joins them into one
 * string while recording whether the save checkbox was set. The caller opens the dialog, then
 * reads getUserPasswordCombination, saveCombination and isCanceled. These only hold values
 * captured in okPressed or cancelPressed, because the widgets are disposed once the dialog closes.
 * Cancel asks for confirmation before it closes the dialog, so a declined cancel leaves the dialog
 * open for another try.
 */
package com.prinofen.asw.wizards.newServiceProject;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for a user and password for the given URL and returns them as one "user:password" string.
 */
public class AuthentificationDialog extends Dialog {
	private boolean mIsCanceled = false;
	private Composite mDialogArea;
	private Text mUserText;
	private Text mPasswordText;
	private Button mSaveButton;
	private String mNewUserPass;
	private boolean mSave = false;
	private String mURLText;

	/**
	 * The URL is only shown as label text.
	 */
	protected AuthentificationDialog(Shell aParentShell, String aURLName) {
		super(aParentShell);
		mURLText = aURLName;
	}

	public Control createDialogArea(Composite parent) {
		getShell().setText("Enter valid authorization!");
		mDialogArea = (Composite) super.createDialogArea(parent);

		GridLayout pGridLayout = new GridLayout();
		pGridLayout.numColumns = 2;
		mDialogArea.setLayout(pGridLayout);

		// The dialog area is at least 200 pixels wide and takes spare space, aligned top left.
		GridData pGD4 = new GridData();
		pGD4.minimumWidth = 200;
		pGD4.horizontalAlignment = SWT.BEGINNING;
		pGD4.verticalAlignment = SWT.BEGINNING;
		pGD4.grabExcessHorizontalSpace = true;
		pGD4.grabExcessVerticalSpace = true;
		mDialogArea.setLayoutData(pGD4);
		
		// Labels and fields alternate in the two-column grid as URL, user and password rows, with
		// each label at the top left.
		Label pURLLabel = new Label(mDialogArea, SWT.WRAP);
		GridData pGD5 = new GridData();
		pGD5.horizontalAlignment = SWT.BEGINNING;
		pGD5.verticalAlignment = SWT.BEGINNING;
		pURLLabel.setLayoutData(pGD5);
		pURLLabel.setText("URL:");

		Label pURLNameLabel = new Label(mDialogArea, SWT.WRAP);
		GridData pGD6 = new GridData(GridData.FILL_HORIZONTAL);
		pURLNameLabel.setLayoutData(pGD6);
		// SWT labels reject null text, so aURLName must not be null.
		pURLNameLabel.setText(mURLText);

		Label pUserLabel = new Label(mDialogArea, SWT.WRAP);
		GridData pGD = new GridData();
		pGD.horizontalAlignment = SWT.BEGINNING;
		pGD.verticalAlignment = SWT.BEGINNING;
		pUserLabel.setLayoutData(pGD);
		pUserLabel.setText("User:");

		// The user and password fields fill the second column beside their labels.
		mUserText = new Text(mDialogArea, SWT.SINGLE | SWT.BORDER);
		GridData pGD2 = new GridData(GridData.FILL_HORIZONTAL);
		mUserText.setLayoutData(pGD2);

		Label pPasswordLabel = new Label(mDialogArea, SWT.WRAP);
		GridData pGD1 = new GridData();
		pGD1.horizontalAlignment = SWT.BEGINNING;
		pGD1.verticalAlignment = SWT.BEGINNING;
		pPasswordLabel.setLayoutData(pGD1);
		pPasswordLabel.setText("Password:");

		// SWT.PASSWORD masks the typed characters.
		mPasswordText = new Text(mDialogArea, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
		GridData pGD3 = new GridData(GridData.FILL_HORIZONTAL);
		mPasswordText.setLayoutData(pGD3);

		mSaveButton = new Button(mDialogArea, SWT.CHECK);
		mSaveButton.setText("Save this data (recommended)");
		GridData saveButtonGridData = new GridData();
		// The checkbox spans both columns and starts selected.
		saveButtonGridData.horizontalSpan = 2;
		mSaveButton.setLayoutData(saveButtonGridData);
		mSaveButton.setSelection(true);

		return mDialogArea;
	}

	public void okPressed() {
		// OK always leaves the canceled flag false.
		mIsCanceled = false;
		// A colon inside the password is kept as is, so bob and a:b give bob:a:b.
		if (mUserText.getText() != null && mPasswordText.getText() != null) {
			// Both parts are trimmed, so " bob " and "pw " give "bob:pw". They are read before
			// super.okPressed disposes the fields.
			mNewUserPass = mUserText.getText().trim() + ":" + mPasswordText.getText().trim();
			mSave = mSaveButton.getSelection();
		}
		super.okPressed();
	}

	public void cancelPressed() {
		// Cancel needs confirmation. Answering no leaves the dialog open and mIsCanceled
		// unchanged.
		if (MessageDialog.openQuestion(this.getParentShell(),
				"Password required",
				"If you cancel this, you cannot request the project information. Continue? ")) {
			mIsCanceled = true;
			super.cancelPressed();
		}
	}

	/**
	 * Null unless OK was pressed.
	 */
	public String getUserPasswordCombination() {
		return mNewUserPass;
	}

	/**
	 * True only after a confirmed cancel.
	 */
	public boolean isCanceled() {
		return mIsCanceled;
	}

	/**
	 * False unless OK was pressed, even though the checkbox starts selected.
	 */
	public boolean saveCombination() {
		return mSave;
	}
}
