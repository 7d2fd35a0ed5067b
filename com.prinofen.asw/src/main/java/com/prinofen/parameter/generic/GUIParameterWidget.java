package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** 
 * Diese Klasse repräsentiert die Basis für alle GUI-Komponenten,
 * die beim Editor für die Eingabe der Parameter benötigt werden.
 */
public abstract class GUIParameterWidget {

	/**
	 * All widget fields stay null until the matching add method runs, so the getters return null
	 * before that. Each add call replaces the previously stored widget.
	 */
	private FormToolkit mToolkit;
	private Composite mParent;
	private ParameterDetailsSection mParameterDetailsSection;

	private Label mNameLabel;
	private Label mInfoLabelRange;
	
	protected ModifyListener mModifyListener;
	
	private org.eclipse.swt.widgets.Text mValueText;
	private Spinner mValueSpinner;
	private CCombo mComboList;
	
	private ParameterContent mParameterContent;

	
	/**
	 * Konstruktor.
	 * 
	 * Ein Objekt dieses Typs kann nur mit den Argumenten des Konstruktors
	 * erzeugt werden.
	 * 
	 * @param parent
	 * 				das Gitternetz in welchem alle Komponenten eines 
	 * 				GUIParameterWidgets angeordnet werden
	 * @param aParameterDetailsSection
	 * 				das Detail Abschnitt, das bestimmt, welches Parameter Widget 
	 * 				angezeigt werden muss
	 * @param aParameterContent
	 * 				das Modell
	 * @param toolkit
	 * 				die Grundeinstellungen der graphischen Ansicht (z.B. Border)
	 */
	public GUIParameterWidget(Composite parent, 
			ParameterDetailsSection aParameterDetailsSection,
			ParameterContent aParameterContent,
			FormToolkit toolkit) {
		// Only stores the arguments and creates no widget. Subclasses must call the add methods in
		// column order before refresh, commit or setReadonly touch the widgets.
		mParent = parent;
		mToolkit = toolkit;
		mParameterDetailsSection = aParameterDetailsSection;
		mParameterContent = aParameterContent;		
	}
	
	
	/**
	 * Liefert das aktuellen Modell (ParameterContent)
	 */
	public ParameterContent getParameterContent() {
		return mParameterContent;
	}
	
	
	/**
	 * Refresh
	 */
	abstract void refresh();


	/**
	 * Commit
	 */
	abstract void commit();


	/**
	 * Liefert die Grundeinstellungen der graphischen Ansicht (Border, Color)
	 */
	public FormToolkit getToolkit() {
		return mToolkit;
	}
	
	
	/**
	 * Liefert das Gitternetz, indem das Text Widget dargestellt (angezeigt) wird.
	 * 
	 * @return
	 * 				mParent
	 */
	public Composite getParent() {
		return mParent;
	}


	/**
	 * Liefert den Detail Abschnitt der Parameter.
	 * 
	 * @return
	 * 				mParameterDetailsSection
	 */
	public ParameterDetailsSection getParameterDetailsSection() {
		return mParameterDetailsSection;
	}

	
	/**
	 * Liefert das Label, das den Namen des Parameters anzeigt.
	 * 
	 * @return
	 * 				mNameLabel
	 */
	public Label getNameLabel() {
		return mNameLabel;
	}

	
	/**
	 * Liefert das Label, das den Bereich anzeigt, in dem sich der Wert
	 * eines Parameters befinden muss.
	 * 
	 * @return
	 * 				mInfoLabelRange
	 */
	public Label getInfoLabelRange() {
		return mInfoLabelRange;
	}

	
	/**
	 * Liefert die Liste, welche die Werte für die Parameter anzeigt.
	 * 
	 * @return
	 * 				mComboList
	 */
	public CCombo getCCombo() {
		return mComboList;
	}

	
	/**
	 * Liefert das Text Widget.
	 * 
	 * @return
	 * 				mValueText
	 */
	public org.eclipse.swt.widgets.Text getValueText() {
		return mValueText;
	}

	
	/** 
	 * Liefert das Spinner Widget.
	 * 
	 * @return
	 * 				mValueSpinner
	 */
	public Spinner getSpinner() {
		return mValueSpinner;
	}
	
	
	/**
	 * Hinzufügen der Information zu den Spezifikationsparametern
	 */
	protected void addSpecificationInfo() {
		// The empty label fills one grid cell so the info text lands in the next cell. Each info
		// method creates the same pair of labels.
		mToolkit.createLabel(mParent, "", SWT.WRAP);
		Label pLabelSpecification = mToolkit.createLabel(mParent, GUIInfo.getSpecificationInfo(), SWT.WRAP);
		pLabelSpecification.setToolTipText(GUIInfo.getSpecificationInfoToolTip());
	}
	
	
	/**
	 * Hinzufügen der Information zu den Template-Parametern
	 */
	protected void addTemplateInfo() {
		mToolkit.createLabel(mParent, "", SWT.WRAP);
		Label pLabelTemplate = mToolkit.createLabel(mParent, GUIInfo.getTemplateInfo(), SWT.WRAP);
		pLabelTemplate.setToolTipText(GUIInfo.getTemplateInfoToolTip());
	}
	
	
	/**
	 * Hinzufügen der Information zu den Instanz-Parametern
	 */
	protected void addInstanceInfo() {
		mToolkit.createLabel(mParent, "", SWT.WRAP);
		Label pLabelInstance = mToolkit.createLabel(mParent, GUIInfo.getInstanceInfo(), SWT.WRAP);
		pLabelInstance.setToolTipText(GUIInfo.getInstanceInfoToolTip());
	}
	
	
	/**
	 * Hinzufügen der Information zu dem Bereich für die mögl. Werte
	 */
	protected void addRangeInfo(List<String> aRange){
		mToolkit.createLabel(mParent, "", SWT.WRAP);
		// Unlike the other info labels, this one is kept so getInfoLabelRange can return it.
		mInfoLabelRange = mToolkit.createLabel(mParent, GUIInfo.getRangeInfo(aRange), SWT.WRAP);
		mInfoLabelRange.setToolTipText(GUIInfo.getRangeInfoToolTip(aRange));
	}

	
	/**
	 * Liefert den aktuellen ModifyListener.
	 * 
	 * @return
	 * 				the modification listener
	 */
	protected ModifyListener getModifyListener() {
		// Created once and cached, because subclasses detach and re-attach this listener around
		// programmatic updates, and removeModifyListener only matches the same instance. Any text
		// change, typed or set from code, marks the section dirty.
		if (mModifyListener == null) {
			mModifyListener = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					mParameterDetailsSection.markDirty();
				}
			};
		}
		return mModifyListener;
	}
	
	
	/**
	 * adds a label for the name which is always the first column in a line 
	 */
	public void addNameLabel() {
		mNameLabel = mToolkit.createLabel(mParent, "", SWT.WRAP);
		// Vertical top alignment keeps the name level with the first line of a taller widget
		// beside it.
		GridData pGD = new GridData(SWT.TOP, SWT.TOP, false, false);
		mNameLabel.setLayoutData(pGD);
	}
	
	
	/**
	 * adds the read-only CCombo that shows the list of possible values
	 */
	public void addCombo() {
		mComboList = new CCombo(mParent, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		mToolkit.adapt(mComboList);
		// widthHint 0 keeps the preferred width, which grows with the longest item, from widening
		// the column. FILL_HORIZONTAL then gives the combo whatever width is left.
		GridData pGD = new GridData(GridData.FILL_HORIZONTAL);
		pGD.widthHint=0;
		mComboList.setLayoutData(pGD);
		// Leaving the combo commits only when the section is dirty, so tabbing through unchanged
		// fields commits nothing.
		mComboList.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if(getParameterDetailsSection().isDirty()) {
					getParameterDetailsSection().commit(false);
				}
			}
		});
	}
	
	
	/**
	 * adds the text widget
	 * 
	 * @param style
	 * 			SWT.SINGLE for a single-line text, otherwise a multi-line
	 * 			wrapping text with a vertical scrollbar
	 */
	public void addValueText(int style) {
		// Only the exact value SWT.SINGLE gives a single-line field. Any other value, SWT.MULTI
		// included, gives the multi-line variant, and the bits of style are never passed to the
		// widget.
		if (style == SWT.SINGLE) {
			mValueText = mToolkit.createText(mParent, "");
			GridData pGD = new GridData(GridData.FILL_HORIZONTAL);
			pGD.widthHint=0;
			mValueText.setLayoutData(pGD);
		} else {			
			mValueText = getToolkit().createText(mParent, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL); 
			GridData pGD = new GridData(GridData.FILL_HORIZONTAL);
			pGD.widthHint=0;
			// Fixed height of 100 pixels; longer text is reached through the vertical scrollbar.
			pGD.heightHint=100;
			mValueText.setLayoutData(pGD);
		}
		
		mValueText.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if(getParameterDetailsSection().isDirty()) {
					getParameterDetailsSection().commit(false);
				}
			}
		});
	}
	
	
	/**
	 * adds an empty label to the Composite parent
	 */
	public void addEmptyLabel() {
		mToolkit.createLabel(mParent, "");
	}
	
	
	/**
	 * adds the Spinner widget
	 */
	public void addSpinner() {
		mValueSpinner = new Spinner(mParent, SWT.FLAT);
		mToolkit.adapt(mValueSpinner);
		GridData pGD = new GridData(GridData.FILL_HORIZONTAL);
		pGD.widthHint=0;
		mValueSpinner.setLayoutData(pGD);
		// SWT.FLAT draws no frame, so the spinner is tagged for FormToolkit's border painting to
		// get the same border as a text field.
		mValueSpinner.setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
		mValueSpinner.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if(getParameterDetailsSection().isDirty()) {
					getParameterDetailsSection().commit(false);
				}
			}
		});
	}
	
	
	/**
	 * Liefert die Info Label
	 * 
	 * @param assignment
	 * 			bestimmt das Anzeige Info an, ob es sich um die Instanzparameter oder um die
	 * 			Template-Parameter oder um die Spezifikationsparameter handelt
	 */
	public void addInfoLabel(String assignment) {
		// assignment must not be null. A value that matches none of the three constants adds no
		// labels, and the row is then two cells shorter.
		if (assignment.equals(GUIInfo.INSTANCE))
			addInstanceInfo();
		else if (assignment.equals(GUIInfo.SPECIFICATION))
			addSpecificationInfo();
		else if (assignment.equals(GUIInfo.TEMPLATE))
			addTemplateInfo();
	}

	
	/**
	 * Setzt die Widgets schreibgeschützt oder gibt sie frei
	 */
	abstract void setReadonly(boolean readonly);

}
