/*
 * Wraps one GLPanel created at construction, returning it as an AWT Panel and passing it the
 * service component to show.
 */
package com.prinofen.asw.editors.analyzer.touchgraph.touchgraph_views;

import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.GLPanel;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.TGException;
import com.prinofen.libasscl2.scs.ServiceComponent;

import java.awt.Panel;

public class ATGPanel {
	private GLPanel mGLPanel;
	
	public ATGPanel() {
		init();
	}
	
	public Panel getPanel() {
		return mGLPanel;
	}
	
	private void init() {
		mGLPanel = new GLPanel();
	}
	
	public void setComponent(ServiceComponent aServiceComponent) {
		try {
			mGLPanel.setComponent(aServiceComponent);
		} catch (TGException e) {
			System.err.println(e.getMessage());
			e.printStackTrace(System.err);
		}
	}
	
	
}
