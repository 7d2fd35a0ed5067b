/*
 * Forwards open, disposed checks and disposal to an ASAMainShell, which is built either from a
 * display or from an existing shell.
 */
package com.prinofen.asw.editors.analyzer.menu.main_controller;

import com.prinofen.asw.editors.analyzer.main.main_views.ASAMainShell;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ASAMainShellController {
	ASAMainShell mATGMainShell;
	
	public ASAMainShellController(Display aDisplay) {
		mATGMainShell = new ASAMainShell(aDisplay);
	}
	
	public ASAMainShellController(Shell aShell) {
		mATGMainShell = new ASAMainShell(aShell);
	}

	public void open() {
		mATGMainShell.getShell().open();
	}	
	
	public boolean isShellDisposed() {
		return mATGMainShell.isDisposed();
	}	
	
	public Shell getShell() {
		return mATGMainShell.getShell();
	}	
	
	/**
	 * Disposing the shell ends any loop that waits on isShellDisposed, such as the one in
	 * ASAMainController's standalone init.
	 */
	public void close() {
		getShell().dispose();		
	}

}
