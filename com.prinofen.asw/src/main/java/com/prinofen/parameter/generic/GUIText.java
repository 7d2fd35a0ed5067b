package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Diese Klasse gestattet das Eingeben und Bearbeiten des String Parameters. 
 * Der Wert kann im Text Widget eingegeben oder aus der CCombo neben 
 * dem Name des Parameters ausgewählt werden. 
 */
public class GUIText extends GUIParameterWidget {
	
	private Text mText;
	
	private SelectionAdapter mSelectionAdapter;
	
	private FocusAdapter mComboFocus;
	private FocusAdapter mValueTextFocus;
	
	
	/**
	 * Konstruktor.
	 * 
	 * Ein GUIText Objekt kann nur mit den Argumenten des Konstruktors
	 * GUIParameterWidget(parent,
	 * 					aParameterDetailsSection,
	 * 					model,
	 * 					toolkit)
	 * erzeugt werden.
	 * 
	 * @param parent
	 * 				das Gitternetz in welchem alle Komponenten des GUITexts
	 * 				angeordnet werden
	 * @param aParameterDetailsSection
	 * 				das Detail Abschnitt, das bestimmt, welches Parameter Widget 
	 * 				angezeigt werden muss
	 * @param aText
	 * 				das Modell
	 * @param toolkit
	 * 				die Grundeinstellungen der graphischen Ansicht (z.B. Border)
	 */
	public GUIText(Composite parent, 
					ParameterDetailsSection aParameterDetailsSection, 
					Text aText,
					FormToolkit toolkit) {
		super(parent, aParameterDetailsSection, aText, toolkit);
		mText = aText;
		init();
	}
	
	
	/** 
	 * Spiegelt die Änderungen an der GUI zum Modell.
	 */
	public void commit() {
		try {
			// A rejected change is only printed. The caller is not told, and the field keeps the
			// text the model refused.
			getText().getValue().setText(getValueText().getText());
		} catch (AttributeChangeException e1) {
			e1.printStackTrace();
		}
	}
	
	
	/**
	 * Bestimmt den Text welches das Modell repräsentiert.
	 * @return
	 * 				mText
	 */
	private Text getText(){
		return mText;
	}
	
	
	/**
	 * Initialisiert den GUI Parameter
	 */
	private void init() {
		//first column
		addNameLabel();
		//second column
		if(getText().hasList() && !getText().getAssignment().equals(GUIInfo.TEMPLATE)){
			// The combo exists only for a list on a parameter that is not a template. refresh and
			// setReadonly test the same condition before using getCCombo(), which is null
			// otherwise.
			addCombo();
			//third column
			addEmptyLabel();
		}
		//second column
		addValueText(SWT.MULTI);
		//continue third column
		addInfoLabel(getText().getAssignment());
		//fourth column
		addEmptyLabel();
		//fifth column
		addEmptyLabel();
		//add ModifyListener to the valueText and the Combo List 
		addListener();
	}
	
	
	/**
	 * Hinzufügung des SelectionListeners und des ModifyListeners
	 */
	private void addListener() {
		//anlegen des SelectionListeners für die Liste
		if(mSelectionAdapter == null && (getCCombo() != null)) {
			// Created once so removeListener detaches the same instance. The index is looked up in
			// getList() rather than in the combo items, because long items are shortened; this
			// relies on refresh adding items in list order. The setText fires the modify listener
			// and marks the section dirty.
			mSelectionAdapter = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int i = getCCombo().getSelectionIndex();
					getValueText().setText(getText().getList().get(i));
				}
			};
		}	
		if(getCCombo() != null) {
			getCCombo().addSelectionListener(mSelectionAdapter);
		}		
		getValueText().addModifyListener(getModifyListener());
	}
	
	
	/**
	 * Entfernung der Listener
	 */
	private void removeListener() {
		if(getCCombo() != null) {
			getCCombo().removeSelectionListener(mSelectionAdapter);
		}
		getValueText().removeModifyListener(getModifyListener());
	}
	
	
	/** 
	 * Spiegelt die Änderungen des Modells zur GUI.
	 */
	public void refresh() {
		/*first column */
		//Namen des Parameters ins Label schreiben
		removeListener();
		// Listeners were detached just above so the programmatic setText calls below do not mark
		// the section dirty. addListener at the end restores them.
		getNameLabel().setText(getText().getName());
		
		
		/*second column */
		//falls Liste verfügbar, diese mit den Values des Parameters versehen
		if(getText().hasList() && !getText().getAssignment().equals(GUIInfo.TEMPLATE)){
			//Liste löschen
			getCCombo().clearSelection();
			getCCombo().removeAll();		
			//Inhalt der Liste setzen
			Iterator<String> iter = getText().getList().iterator();
			while(iter.hasNext()) {
				//Inhalt des Attributs einfügen
				//für den Fall, dass der Eintrag zu lang ist
				//wird er verkürzt
				String pItem = iter.next();
				// Entries over 40 characters show their first 40 characters plus "<...>", so a
				// 50-character entry appears as 45 characters. A shortened item never equals the
				// model value, so indexOf below finds no match for such a value.
				if(pItem.length() > 40){
					getCCombo().add(pItem.substring(0, 40) + "<...>");
				} else {
					getCCombo().add(pItem);							
				}
			}
			//Verfügbaren Wert auswählen
			int i = getCCombo().indexOf(getText().getValue().getText());
			// A value missing from the list leaves the combo unselected while the value text still
			// shows it.
			if(i>= 0) {
				getCCombo().select(i);
			}
			//ToolTipText anzeigen in der Liste
			String tooltip = GUIInfo.getTextToolTipText(getText());
			getCCombo().setToolTipText(tooltip);
		} 
		
		
		/*third column*/
		getValueText().setText(getText().getValue().getText());
		//im Falle einer Buchse die Liste auf jeden read-only setzen!
		if(getText().getAssignment().equals(GUIInfo.TEMPLATE) || getText().hasList()) {
			// With a list, the text stays read-only even when the parameter is not a template, so
			// the value can only come from the combo. A template parameter with a list has no
			// combo and cannot be edited here.
			getValueText().setEditable(false);
		} else {
			getValueText().setEditable(true);
		}
		
		getValueText().setEnabled(true);
		//ToolTipText anzeigen im ValueText
		getValueText().setToolTipText(GUIInfo.getTextToolTipText(getText()));
		//ToolTipText anzeigen im NamenLabel
		getNameLabel().setToolTipText(GUIInfo.getTextToolTipText(getText()));
		//add ModifyListener to the valueText and the Combo List 
		addListener();
	}
	
	
	/**
	 * Liefert den FocusListener, der den Fokus vom ValueText an das
	 * Elternelement weitergibt
	 * @return
	 * 				new FocusAdapter() mit Überschreibung der Methode focusGained
	 */
	private FocusListener getValueTextFocusListener() {
		if(mValueTextFocus == null) {
			mValueTextFocus = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					getValueText().getParent().forceFocus();
				}
			};
		}
		return mValueTextFocus;
	}
	
	
	/**
	 * Liefert den FocusListener, der den Fokus von der Combo List an das
	 * Elternelement weitergibt
	 * @return
	 * 				new FocusAdapter() mit Überschreibung der Methode focusGained
	 */
	private FocusListener getCComboFocusListener() {
		if(mComboFocus == null) {
			mComboFocus = new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					getCCombo().getParent().forceFocus();
				}
			};
		}
		return mComboFocus;
	}
	
	
	/**
	 * Setzt die Widgets schreibgeschützt oder gibt sie frei
	 * @param readonly
	 * 				true, um die Eingabe zu sperren
	 */
	public void setReadonly(boolean readonly) {
		if (readonly) {
			/* first case */
			if(getText().hasList() && !getText().getAssignment().equals(GUIInfo.TEMPLATE)){
										
					// Removing before adding keeps exactly one redirect listener however often
					// setReadonly runs. The listener pushes focus to the parent, so a locked
					// widget cannot hold it.
					getCCombo().removeFocusListener(getCComboFocusListener());
					getCCombo().setEnabled(false);
					getCCombo().addFocusListener(getCComboFocusListener());
			} 
			
			/* second case */
			getValueText().removeFocusListener(getValueTextFocusListener());
			getValueText().setEditable(false);
			getValueText().addFocusListener(getValueTextFocusListener());

		} else {
			/* third case */
			if(getText().hasList() && !getText().getAssignment().equals(GUIInfo.TEMPLATE)){
			
				//Felder freigeben
				getCCombo().setEnabled(true);
				getCCombo().removeFocusListener(getCComboFocusListener());
				getValueText().removeFocusListener(getValueTextFocusListener());
				// Even in editable mode the text stays locked when a combo exists, since the combo
				// is the input.
				getValueText().setEditable(false);
				getValueText().addFocusListener(getValueTextFocusListener());

			} 
			/* fourth case */
			else if(getText().getAssignment().equals(GUIInfo.TEMPLATE)){
				
				getValueText().removeFocusListener(getValueTextFocusListener());
				getValueText().setEditable(false);
				getValueText().addFocusListener(getValueTextFocusListener());	
				
				} else {
					/* fifth case */
				getValueText().setEditable(true);
				// Free text: the redirect is dropped so the field can take focus again.
				getValueText().removeFocusListener(getValueTextFocusListener());
			}
		}
	}

}
