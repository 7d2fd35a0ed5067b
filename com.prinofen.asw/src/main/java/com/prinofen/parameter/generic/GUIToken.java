package com.prinofen.parameter.generic;

import com.prinofen.asw.editors.editor.shared.ParameterDetailsSection;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Diese Klasse gestattet das Eingeben und Bearbeiten des Token Parameters. 
 * Der Wert wird im Text Widget eingegeben oder, falls eine Liste vorhanden
 * ist, in der CCombo neben dem Name des Parameters ausgewählt. 
 */
public class GUIToken extends GUIParameterWidget {

	private Token mToken;
	
	private FocusAdapter mComboFocus;
	private FocusAdapter mValueTextFocus;
	
	
	/**
	 * Konstruktor.
	 * 
	 * Ein GUIToken Objekt kann nur mit den Argumenten des Konstruktors
	 * GUIParameterWidget(parent,
	 * 					aParameterDetailsSection,
	 * 					model,
	 * 					toolkit)
	 * erzeugt werden.
	 * 
	 * @param parent
	 * 				das Gitternetz in welchem alle Komponenten des GUITokens
	 * 				angeordnet werden
	 * @param aParameterDetailsSection
	 * 				das Detail Abschnitt, das bestimmt, welches Parameter Widget 
	 * 				angezeigt werden muss
	 * @param aToken
	 * 				das Modell
	 * @param toolkit
	 * 				die Grundeinstellungen der graphischen Ansicht (z.B. Border)
	 */
	public GUIToken(Composite parent, 
					ParameterDetailsSection aParameterDetailsSection,
					Token aToken,
					FormToolkit toolkit) {
		super(parent, aParameterDetailsSection, aToken, toolkit);
		mToken = aToken;
		init();
	}
	

	/**
	 * Initialisiert den GUI Parameter
	 */
	private void init() {
		//first column
		addNameLabel();
		//second column
		if(getToken().hasList() && !getToken().getAssignment().equals(GUIInfo.TEMPLATE)){
			// Exactly one value widget exists: the combo for a list on a parameter that is not a
			// template, otherwise a single-line text. addListener, removeListener and commit pick
			// the widget by getCCombo() == null, while refresh and setReadonly re-test hasList and
			// the assignment, so both tests must keep agreeing.
			addCombo();
		} else {
			addValueText(SWT.SINGLE);
		}
		//third column
		addInfoLabel(getToken().getAssignment());
		//fourth column
		addEmptyLabel();
		//fifth column
		addEmptyLabel();
		//add ModifyListener to the valueText or the Combo List 
		addListener();
	}
	
	
	/**
	 * Hinzufügung des ModifyListener
	 */
	private void addListener() {
		// The modify listener goes on whichever widget exists. The cached instance lets
		// removeListener detach it.
		if(getCCombo() == null) {
			getValueText().addModifyListener(getModifyListener());
		}		
		else {
			getCCombo().addModifyListener(getModifyListener());
		}
	}
	
	
	/**
	 * Entfernung der ModifyListener
	 */
	private void removeListener() {
		if(getCCombo() == null) {
			getValueText().removeModifyListener(getModifyListener());
		}		
		else {
			getCCombo().removeModifyListener(getModifyListener());
		}
	}
	
	
	/**
	 * Bestimmt den Token welcher das Modell repräsentiert.
	 * @return
	 * 				mToken
	 */
	private Token getToken(){
		return mToken;
	}

	
	/** 
	 * Spiegelt die Änderungen des Modells zur GUI.
	 */
	public void refresh() {
		/*first column*/
		//Namen des Parameters ins Label schreiben
		removeListener();
		// Listeners were detached just above so the programmatic updates below do not mark the
		// section dirty.
		getNameLabel().setText(getToken().getName());
		/*second column*/
		//falls Liste verfügbar, diese mit den Values des Parameters versehen
		//falls nicht, wird das ValueText Widget verwendet
		if(getToken().hasList() && !getToken().getAssignment().equals(GUIInfo.TEMPLATE)){
			//Liste löschen
			getCCombo().clearSelection();
			getCCombo().removeAll();		
			//Inhalt der Liste setzen
			getToken().getList();
			Iterator<String> iter = getToken().getList().iterator();
			// Items are added in full, with no shortening as in GUIText, so indexOf can match any
			// value in the list.
			while(iter.hasNext()) {
				//Inhalt des Attributs einfügen
				getCCombo().add(iter.next());							
			}
			//Verfügbaren Wert auswählen
			int i = getCCombo().indexOf(getToken().getValue().getText());
			// A value missing from the list leaves no selection, so commit needs the user to pick
			// an item first.
			if(i >= 0) {
				getCCombo().select(i);
			}
			//ToolTipText anzeigen in der Liste
			String tooltip = GUIInfo.getTokenToolTipText(getToken());
			getCCombo().setToolTipText(tooltip);
			//ToolTipText anzeigen im Namenlabel
			getNameLabel().setToolTipText(tooltip);
			// Liste zum Readonly setzen
			getCCombo().setEditable(false);
		/*all others*/
		} else {
			//Inhalt vom ValueText setzen
			getValueText().setText(getToken().getValue().getText());
			//im Falle einer Buchse auf read-only setzen!
			if(getToken().getAssignment().equals(GUIInfo.TEMPLATE)) {
				// refresh never makes the text editable again; only setReadonly(false) does that
				// for parameters that are not templates.
				getValueText().setEditable(false);				
			}
			//ToolTipText anzeigen im ValueText
			getValueText().setToolTipText(GUIInfo.getTokenToolTipText(getToken()));
			//ToolTipText anzeigen im NamenLabel
			getNameLabel().setToolTipText(GUIInfo.getTokenToolTipText(getToken()));
		}
		//add ModifyListener to the valueText or the Combo List 
		addListener();
	}
	
	
	/** 
	 * Spiegelt die Änderungen an der GUI zum Modell.
	 */
	public void commit() {
		try{
			if(getCCombo() == null) {
				getToken().getValue().setText(getValueText().getText());			
			} else if(getCCombo().getSelectionIndex() >= 0) {
				// With no item selected, e.g. a stored value missing from the list, the stored
				// value stays.
				getToken().getValue().setText(getCCombo().getItem(getCCombo().getSelectionIndex()));
			}
		} catch (AttributeChangeException e) {
			// A rejected value is only printed; the caller is not told.
			e.printStackTrace();
		}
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
		/* % first case */
			if(getToken().hasList() && !getToken().getAssignment().equals(GUIInfo.TEMPLATE)){
				
				// Removing before adding keeps a single redirect listener however often this runs.
				// The listener moves focus to the parent so the disabled combo cannot keep it.
				getCCombo().removeFocusListener(getCComboFocusListener());
				getCCombo().setEnabled(false);
				getCCombo().addFocusListener(getCComboFocusListener());
				
			} 
		/* % second case */
			else {
				getValueText().removeFocusListener(getValueTextFocusListener());
				getValueText().setEditable(false);
				getValueText().addFocusListener(getValueTextFocusListener());
			}
		} 
		
		else {
			/* $ first case */
			if(getToken().hasList() && !getToken().getAssignment().equals(GUIInfo.TEMPLATE)){
				//Felder freigeben
				getCCombo().setEnabled(true);
				// Enabled again and the redirect dropped so the combo can take focus.
				getCCombo().removeFocusListener(getCComboFocusListener());
			} 
			/* $ second case */
			else if(getToken().getAssignment().equals(GUIInfo.TEMPLATE)){
				getValueText().removeFocusListener(getValueTextFocusListener());
				// Template parameters stay read-only even in editable mode.
				getValueText().setEditable(false);
				getValueText().addFocusListener(getValueTextFocusListener());
			}
			/* $ third case */
			else {
				getValueText().setEditable(true);
				getValueText().removeFocusListener(getValueTextFocusListener());
			}
			
		}
	}

}
