/*
 * Wraps an SWT shell and exposes it and its disposed state. The shell is either created on a given
 * display with a fixed title or taken as passed in.
 */
package com.prinofen.asw.editors.analyzer.main.main_views;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ASAMainShell {
	private Shell mMainShell;

	public ASAMainShell(Display aDisplay) {
		init(aDisplay);
	}

	/**
	 * The shell passed in keeps its own title, because init is not called.
	 */
	public ASAMainShell(Shell aShell) {
		mMainShell = aShell;
	}

	private void init(Display aDisplay) {
		mMainShell = new Shell(aDisplay);
		mMainShell.setText("PrinofenTouchGraph");
	}

	public boolean isDisposed() {
		return mMainShell.isDisposed();
	}

	public Shell getShell() {
		return mMainShell;
	}
}
