/*
 * Builds the page of the constraint wizards where a constraint is put together from an attribute,
 * an operator, and either a constant or a reference. createControl lays out three widget groups.
 * Chained modify listeners fill each combo from the service's own parameters or from the project's
 * component and product catalogs. Every listener ends in checkFinish, which sets the page
 * description and the completion flag, while refresh enables the constant or the reference
 * controls to match the radio choice. When an EditConstraintWizard hosts the page, fillValues
 * splits the existing constraint's texts back into the widgets before the first refresh and check.
 */
package com.prinofen.asw.wizards.newConstraint;

import com.prinofen.asw.PrinofenServiceWorkbenchPlugin;
import com.prinofen.asw.wizards.selection.service.SelectServiceWizard;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.shared.Constraint;
import com.prinofen.libasscl2.shared.Operator;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewConstraintWizardPage1 extends WizardPage {

	protected Composite wizardPage;
	
	/**
	 * Attribute widgets: the self scope ("this" or "resource"), then a parameter ID and a content
	 * ID, the three parts that fillValues splits from dotted text.
	 */
	protected Group selfGroup;
	protected Combo selfCombo;
	protected Combo parameterCombo;
	protected Combo contentCombo;
	
	protected Group operatorGroup;
	protected Combo operatorCombo;
	
	protected Group constantOrReferenceGroup;
	protected Button constantButton;
	protected Composite constantComposite;
	protected Text constantText;
	protected Button constantBrowseButton;
	/**
	 * The reference side repeats the attribute's three combos, so a reference names another
	 * self.parameter.content triple.
	 */
	protected Button referenceButton;
	protected Composite referenceComposite;
	protected Combo referenceSelfCombo;
	protected Combo referenceParameterCombo;
	protected Combo referenceContentCombo;
	
	public NewConstraintWizardPage1(){
		super("New Constraint","New/Edit Constraint", PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin
		        ("com.prinofen.asw", "icons/wizard_empty.gif"));
	}
	
	public void createControl(Composite parent) {
		final Service service;
		// The page must be hosted by one of these two wizards, since any other wizard type fails
		// the cast; the service read here feeds all the listeners below.
		if (getWizard() instanceof NewConstraintWizard) service=((NewConstraintWizard)getWizard()).service;
		else service=((EditConstraintWizard)getWizard()).service;

		wizardPage = new Composite(parent, SWT.NONE);
		this.setControl(wizardPage);
		wizardPage.setLayout(new GridLayout());
		
		// Attribute
		selfGroup = new Group(wizardPage,SWT.NONE);
		selfGroup.setText("Attribute");
		selfGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		selfGroup.setLayout(new GridLayout(3,false));
		
		selfCombo = new Combo(selfGroup,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		selfCombo.setItems(new String[] {"this", "resource"});
		selfCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				
				// For "this", the choices are the IDs in the service's own "parameters" attribute,
				// sorted but not deduplicated.
				if (selfCombo.getText().equals("this")) {
					ArrayList<String> parameters = new ArrayList<String>();
					
					for (Parameter p : ((Parameters)service.getAttribute("parameters")).getParameters()){
                        parameters.add(p.getID());						
					}
					
					String[] parameterStrings = new String[parameters.size()];
					Collections.sort(parameters);
					parameters.toArray(parameterStrings);
					
					parameterCombo.setItems(parameterStrings);
				} else if (selfCombo.getText().equals("resource")){
					// For "resource", IDs come from the component catalog, and the contains check
					// drops duplicates before sorting, so an ID shared by several parameters
					// appears once.
					List<Parameter> parameters = service.getCatalog().getProject().getComponentCatalog().getParameters();
					ArrayList<String> parameterIDs = new ArrayList<String>();
					
					for (Parameter p : parameters) {
						if (!parameterIDs.contains(p.getID())) parameterIDs.add(p.getID());
					}
					
					String[] parameterStrings = new String[parameterIDs.size()];
					Collections.sort(parameterIDs);
					parameterIDs.toArray(parameterStrings);
					
					parameterCombo.setItems(parameterStrings);
				}
				
				// Content IDs belong to the previously chosen parameter, so they are cleared until
				// a new parameter is picked.
				contentCombo.setItems(new String[0]);
				
				checkFinish();
			}
		});
		
		parameterCombo = new Combo(selfGroup,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		parameterCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		parameterCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The list starts empty, so when no component parameter matches, the combo just
				// ends up with no items.
				List<String> contentIDs = new ArrayList<String>();
				for (Parameter p : service.getCatalog().getProject().getComponentCatalog().getParameters()) {
					if (p.getID().equals(parameterCombo.getText())) {
						contentIDs=p.getContentIDs();
						break;
					}
				}
				
				// The product catalog is searched only when the matching component parameter
				// returned null content IDs.
				if (contentIDs==null) {
					for(Parameter p : service.getCatalog().getProject().getProductCatalog().getParameters()) {
						if (p.getID().equals(parameterCombo.getText())) {
							contentIDs=p.getContentIDs();
							break;
						}
					}
				}
				
				// The list is sorted before it is copied into the array; the array length is fixed
				// first, which is fine because sorting does not change the size.
				String[] contentStrings = new String[contentIDs.size()];
				Collections.sort(contentIDs);
				contentIDs.toArray(contentStrings);
				
				contentCombo.setItems(contentStrings);
				
				checkFinish();
			}
		});
		
		contentCombo = new Combo(selfGroup,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		contentCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		contentCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkFinish();
			}
		});
		
		// Operator
		operatorGroup = new Group(wizardPage,SWT.NONE);
		operatorGroup.setText("Operator");
		operatorGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		operatorGroup.setLayout(new GridLayout());
		
		operatorCombo = new Combo(operatorGroup,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		operatorCombo.setItems(new String[]{"is-a","==", "!=", ">=", "<=", ">", "<"});
		// The default is set before the listener is attached, because the listener touches
		// constantButton and the other controls that do not exist yet.
		operatorCombo.setText("==");
		operatorCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// is-a compares against a class, so the constant side is forced and the parameter
				// and content combos are disabled; refresh then enables Browse because the
				// constant is selected.
				if (operatorCombo.getText().equals("is-a")) {
					constantButton.setSelection(true);
					// Selecting a radio button from code does not deselect its sibling, so the
					// reference button is cleared explicitly.
					referenceButton.setSelection(false);
					referenceButton.setEnabled(false);
					refresh();
					parameterCombo.setEnabled(false);
					contentCombo.setEnabled(false);
				} else {
					// Browse is only useful for is-a, so any other operator disables it even when
					// the constant is selected.
					constantBrowseButton.setEnabled(false);
					parameterCombo.setEnabled(true);
					contentCombo.setEnabled(true);
					referenceButton.setEnabled(true);
				}
				
				checkFinish();
			}
		});
		
		// Constant or Reference
		constantOrReferenceGroup = new Group(wizardPage, SWT.NONE);
		constantOrReferenceGroup.setText("Constant or Reference");
		constantOrReferenceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		constantOrReferenceGroup.setLayout(new GridLayout());
		
		constantButton = new Button(constantOrReferenceGroup, SWT.RADIO);
		constantButton.setText("Constant:");
		constantButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refresh();
				checkFinish();
			}
		});
		
		constantComposite = new Composite(constantOrReferenceGroup, SWT.NONE);
		constantComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		constantComposite.setLayout(new GridLayout(2,false));
		
		constantText = new Text(constantComposite, SWT.BORDER | SWT.SINGLE);
		constantText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		constantText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkFinish();
			}
		});
		
		constantBrowseButton = new Button(constantComposite, SWT.PUSH);
		constantBrowseButton.setText("Browse");
		// Starts disabled; only refresh, with the constant selected and operator is-a, turns it
		// on.
		constantBrowseButton.setEnabled(false);
		constantBrowseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				SelectClassWizard wizard = new SelectClassWizard();
				// The current constant text is looked up in the component catalog so the dialog
				// can open with that service preselected.
				Service selection = service.getCatalog().getProject().getComponentCatalog().getService(constantText.getText());
				wizard.init(service,selection);
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(),wizard);
				dialog.open();
				// The constant becomes the chosen service's URI string; closing the dialog with
				// nothing selected leaves the text unchanged.
				if (wizard.getSelectedService()!=null) constantText.setText(wizard.getSelectedService().getURI().toString());
			}
		});
		
		
		referenceButton = new Button(constantOrReferenceGroup, SWT.RADIO);
		referenceButton.setText("Reference:");
		referenceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refresh();
				checkFinish();
			}
		});
		
		referenceComposite = new Composite(constantOrReferenceGroup, SWT.NONE);
		referenceComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		referenceComposite.setLayout(new GridLayout(3,false));
		
		referenceSelfCombo = new Combo(referenceComposite,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		referenceSelfCombo.setItems(new String[] {"this", "resource"});
		referenceSelfCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				
				// Same filling rules as the attribute's self combo, applied to the reference
				// combos.
				if (referenceSelfCombo.getText().equals("this")) {
					ArrayList<String> parameters = new ArrayList<String>();
					
					for (Parameter p : ((Parameters)service.getAttribute("parameters")).getParameters()){
                        parameters.add(p.getID());						
					}
					
					String[] parameterStrings = new String[parameters.size()];
					Collections.sort(parameters);
					parameters.toArray(parameterStrings);
					
					
					referenceParameterCombo.setItems(parameterStrings);
				} else if (referenceSelfCombo.getText().equals("resource")){
					List<Parameter> parameters = service.getCatalog().getProject().getComponentCatalog().getParameters();
					ArrayList<String> parameterIDs = new ArrayList<String>();
					
					for (Parameter p : parameters) {
						if (!parameterIDs.contains(p.getID())) parameterIDs.add(p.getID());
					}
					
					String[] parameterStrings = new String[parameterIDs.size()];
					Collections.sort(parameterIDs);
					parameterIDs.toArray(parameterStrings);
					
					referenceParameterCombo.setItems(parameterStrings);
				}
				
				referenceContentCombo.setItems(new String[0]);
				
				checkFinish();
			}
		});
		
		referenceParameterCombo = new Combo(referenceComposite,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		referenceParameterCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		referenceParameterCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				List<String> contentIDs = new ArrayList<String>();
				for (Parameter p : service.getCatalog().getProject().getComponentCatalog().getParameters()) {
					if (p.getID().equals(referenceParameterCombo.getText())) {
						contentIDs=p.getContentIDs();
						break;
					}
				}
				
				// As for the attribute, the product catalog is consulted only after a component
				// match yielded null.
				if (contentIDs==null) {
					for(Parameter p : service.getCatalog().getProject().getProductCatalog().getParameters()) {
						if (p.getID().equals(referenceParameterCombo.getText())) {
							contentIDs=p.getContentIDs();
							break;
						}
					}
				}
				
				String[] contentStrings = new String[contentIDs.size()];
				Collections.sort(contentIDs);
				contentIDs.toArray(contentStrings);
				
				referenceContentCombo.setItems(contentStrings);
				
				checkFinish();
			}
		});
		
		referenceContentCombo = new Combo(referenceComposite,SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		referenceContentCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		referenceContentCombo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkFinish();
			}
		});
		
		// Values are filled only after every widget and listener exists. The final refresh and
		// checkFinish bring enablement and the description into line with whatever fillValues set.
		fillValues();
		
		refresh();
		checkFinish();
	}
	
	public void dispose() {
		super.dispose();
	}
	
	private void refresh() {
		// With the constant chosen, the reference combos are disabled; otherwise the constant text
		// and Browse are disabled and the reference combos enabled.
		if (constantButton.getSelection()) {
			constantText.setEnabled(true);
			if (operatorCombo.getText().equals("is-a")) constantBrowseButton.setEnabled(true);
			
			referenceSelfCombo.setEnabled(false);
			referenceParameterCombo.setEnabled(false);
			referenceContentCombo.setEnabled(false);
		} else {
			constantText.setEnabled(false);
			constantBrowseButton.setEnabled(false);
			
			referenceSelfCombo.setEnabled(true);
			referenceParameterCombo.setEnabled(true);
			referenceContentCombo.setEnabled(true);
		}
	}
	
	private void fillValues() {
		// Edit mode copies the existing constraint into the widgets. selfCombo is set before
		// parameterCombo, so its listener fills the read-only parameter items that the next
		// setText must match.
		if (getWizard() instanceof EditConstraintWizard) {
			Constraint c = ((EditConstraintWizard)getWizard()).constraint;
			
			// When the operator is IS_A, the attribute text is the whole self value.
			// Otherwise it is split at the first and last dot, e.g. "this.size.max" gives "this",
			// "size" and "max". Text without a dot throws StringIndexOutOfBoundsException.
			String attributeString = c.getAttribute().getText();
			if (c.getOperator().equalsValue(Operator.IS_A)){
				selfCombo.setText(attributeString);
				
			} else {
				selfCombo.setText(attributeString.substring(0, attributeString.indexOf('.')));
				parameterCombo.setText(attributeString.substring(attributeString.indexOf('.')+1, attributeString.lastIndexOf('.'))); 
				contentCombo.setText(attributeString.substring(attributeString.lastIndexOf('.')+1));
			}
			
			// Setting the operator runs its listener, which for is-a forces the constant side
			// before the branch below picks the constant or reference.
			operatorCombo.setText(c.getOperator().getText());
			
			if (c.getConstantOrReference().isConstant()) {
				constantButton.setSelection(true);
				constantText.setText(c.getConstantOrReference().getText());
			} else {
				referenceButton.setSelection(true);
				// Split at the first and last dot, so "a.b.c.d" gives self "a", parameter "b.c"
				// and content "d"; text without a dot throws StringIndexOutOfBoundsException.
				String referenceString = c.getConstantOrReference().getText();
				referenceSelfCombo.setText(referenceString.substring(0, referenceString.indexOf('.')));
				referenceParameterCombo.setText(referenceString.substring(referenceString.indexOf('.')+1, referenceString.lastIndexOf('.'))); 
				referenceContentCombo.setText(referenceString.substring(referenceString.lastIndexOf('.')+1));
			}
		} else {
			// A new constraint defaults to the constant side.
			constantButton.setSelection(true);
		}
	}
	
	/**
	 * The checks run in order and the first failing one marks the page incomplete with the same
	 * prompt. For example, with operator "==", self "this", a parameter chosen but no content, the
	 * second check fails. With operator is-a, self "resource" and constant text "x", every check
	 * passes.
	 */
	private void checkFinish() {
		if (selfCombo.getText().equals("")) {
			setDescription("Fill in the Attribute, Operator and Constant/Reference for the Constraint.");
			setPageComplete(false);
			return;
		}
		
		// is-a uses the self value alone, so parameter and content are only required for the other
		// operators.
		if (!operatorCombo.getText().equals("is-a")) {
			if(parameterCombo.getText().equals("") || contentCombo.getText().equals("")) {
				setDescription("Fill in the Attribute, Operator and Constant/Reference for the Constraint.");
				setPageComplete(false);
				return;
			}
		}
		
		if (constantButton.getSelection()) {
			if (constantText.getText().equals("")) {
				setDescription("Fill in the Attribute, Operator and Constant/Reference for the Constraint.");
				setPageComplete(false);
				return;
			}
		}
		// With the reference chosen, all three reference combos must be filled, whatever the
		// operator.
		if (referenceButton.getSelection()) {
			if (referenceSelfCombo.getText().equals("") || referenceParameterCombo.getText().equals("") || referenceContentCombo.getText().equals("")) {
				setDescription("Fill in the Attribute, Operator and Constant/Reference for the Constraint.");
				setPageComplete(false);
				return;
			}
		}
		
		// Only reached when every active field is filled; completing the page enables Finish in
		// the wizard.
		setDescription("Press \"Finish\" to commit the Changes.");
		setPageComplete(true);
	}
	
	/**
	 * Service picker for the Browse button, shown over the component catalog with this page's own
	 * title and prompts.
	 */
	private class SelectClassWizard extends SelectServiceWizard{
        private final String[] errorMessages= {"Select a Class", "Press Finish to select this Class"};
		
		public void init(Service service, Service selection){
			// An empty table is passed, so this code marks no service as unselectable.
			Hashtable<Service, Integer> unselectableServices=new Hashtable<Service, Integer>();
			super.init("Choose Class", "Choose Class", PrinofenServiceWorkbenchPlugin.imageDescriptorFromPlugin
			        ("com.prinofen.asw", "icons/wizard_empty.gif"), service.getCatalog().getProject()
			        .getComponentCatalog(), unselectableServices, errorMessages, selection);
		}
		
		/**
		 * Finishing only closes the dialog; the Browse listener reads the selected service
		 * afterwards.
		 */
		public boolean performFinish(){
			return true;
		}
	}

}
