/*
 * Hosts an AWT panel inside SWT by creating a composite with the SWT.EMBEDDED style, opening an
 * AWT Frame on it through SWT_AWT, and adding the panel to that frame. The two embedInShell
 * overloads differ only in the parent they take and in layout and error handling. main reaches the
 * private constructor, which builds its own display and shell around a new GLPanel and pumps SWT
 * events until the shell is closed.
 */
package com.prinofen.asw.editors.analyzer.embedder.embedder_controller;

import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.GLPanel;

import java.awt.Frame;
import java.awt.Panel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ASATouchGraphEmbedderController {

	public ASATouchGraphEmbedderController() {}

	/**
	 * With standalone false this constructor does nothing.
	 */
	private ASATouchGraphEmbedderController(boolean standalone) {
		if (standalone) {
			Display aDisplay = new Display() ;
			Shell   aShell   = new Shell(aDisplay);
			aShell.setText("SWT Elements");
			
			GLPanel pGLPanel = new GLPanel();
			
			embedInShell(aShell, pGLPanel);
			
			aShell.open() ;
	
			// The loop blocks until the user closes the shell; when no event is waiting, sleep
			// parks the thread instead of spinning.
			while( ! aShell.isDisposed() ) {
				if( ! aDisplay.readAndDispatch() ) {
					aDisplay.sleep();
				}
			}
			// The display is disposed only after the loop ends, so its widgets stay usable while
			// the shell is open.
			aDisplay.dispose();
		}
	}
	
	public void embedInShell(Shell aShell, Panel aAWTPanel) {
		// FillLayout lets the single embedded composite take the whole client area of the shell.
		FillLayout pFL = new FillLayout( SWT.HORIZONTAL );
		aShell.setLayout( pFL );
		
		// SWT_AWT.new_Frame needs a composite created with SWT.EMBEDDED.
		Composite     SWT_AWT_container = new Composite(aShell , SWT.EMBEDDED);
		Frame  pAwtFrame =  SWT_AWT.new_Frame(SWT_AWT_container);
		pAwtFrame.add(aAWTPanel);
	}
	
	/**
	 * Unlike the shell overload, this sets no layout on the parent. Exceptions while embedding
	 * are printed, not passed to the caller.
	 */
	public void embedInShell(Composite aComposite, Panel aAWTPanel) {
		try {
			Composite     SWT_AWT_container = new Composite(aComposite , SWT.EMBEDDED);
			Frame  pAwtFrame =  SWT_AWT.new_Frame(SWT_AWT_container);
			pAwtFrame.add(aAWTPanel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		new ASATouchGraphEmbedderController(true);
	}

}
