/*
 * Builds the touchgraph view for a service component and hands out its AWT panel for embedding, or
 * shows it in its own window when run alone. Both constructors create one ATGPanel through init,
 * so setComponent and getTouchGraphPanel always reach that same panel.
 */
package com.prinofen.asw.editors.analyzer.touchgraph.touchgraph_controller;

import com.prinofen.asw.editors.analyzer.touchgraph.touchgraph_views.ATGPanel;
import com.prinofen.libasscl2.scs.ServiceComponent;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ATGTouchgraphController {
	private ATGPanel mATGPanel;
	
	public ATGTouchgraphController() {
		init();
	}
	
	public void setComponent(ServiceComponent aServiceComponent) {
		mATGPanel.setComponent(aServiceComponent);
	}

	private void init() {
		mATGPanel = new ATGPanel();
	}
	
	/**
	 * Used only by main: with standalone true the panel is also placed in a frame.
	 */
	private ATGTouchgraphController(boolean standalone) {
		init(standalone);
	}
	
	private void init(boolean standalone) {
		mATGPanel = new ATGPanel();
		if(standalone)
			showFrame();
	}
	
	private void showFrame() {
		final Frame pFrame = new Frame();
		pFrame.addWindowListener(new WindowListener() {
			public void windowActivated(WindowEvent event) {}
			// Closing the window ends the whole JVM, which suits only the standalone run.
			public void windowClosing(WindowEvent event) {
				pFrame.dispose();
				System.exit(0);
			}
			public void windowDeiconified(WindowEvent event) {}
			public void windowIconified(WindowEvent event) {}
			public void windowOpened(WindowEvent event) {}
			public void windowClosed(WindowEvent e) {}
			public void windowDeactivated(WindowEvent e) {}
		});
		pFrame.setSize(new Dimension(640,480));
		pFrame.add(mATGPanel.getPanel());
		pFrame.setVisible(true);
	}
	
	public Panel getTouchGraphPanel() {
		return mATGPanel.getPanel();
	}
	
	public static void main(String[] args) {
		new ATGTouchgraphController(true);
	}

}
