/*
 * Wires a touchgraph controller's panel into SWT through the embedder controller in one of two
 * ways. The public init puts it into a host composite. The private init, reached from main,
 * creates its own display and shell, embeds the panel there and runs the event loop until the
 * shell is disposed. getATGTouchgraphController returns null until one of the two init methods has
 * run.
 */
package com.prinofen.asw.editors.analyzer.menu.main_controller;

import com.prinofen.asw.editors.analyzer.embedder.embedder_controller.ASATouchGraphEmbedderController;
import com.prinofen.asw.editors.analyzer.touchgraph.touchgraph_controller.ATGTouchgraphController;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ASAMainController {
	
	private Display mMainDisplay;
	private ASAMainShellController mATGMainShellController;
	private ASATouchGraphEmbedderController mATGTouchGraphEmbedderController;
	private ATGTouchgraphController mATGTouchgraphController;
	
	public void init( Composite aComposite ) {
		mATGTouchgraphController = new ATGTouchgraphController();
		mATGTouchGraphEmbedderController = new ASATouchGraphEmbedderController();
		// The Composite overload sets no layout on the host, and it prints rather than throws any
		// error raised while embedding.
		mATGTouchGraphEmbedderController.embedInShell(aComposite, mATGTouchgraphController.getTouchGraphPanel());	
	}
	
	public ATGTouchgraphController getATGTouchgraphController() {
		return mATGTouchgraphController;
	}
	
	private void init() {
		mMainDisplay = new Display();
		mATGMainShellController = new ASAMainShellController( mMainDisplay );
		mATGTouchgraphController = new ATGTouchgraphController();
		
		mATGTouchGraphEmbedderController = new ASATouchGraphEmbedderController(); 
		// The Shell overload puts a horizontal FillLayout on the shell so that the embedded panel
		// fills it.
		mATGTouchGraphEmbedderController.embedInShell(mATGMainShellController.getShell(), mATGTouchgraphController.getTouchGraphPanel() ); 

		// The shell is opened only after embedding, so it first appears with the panel already in
		// place.
		mATGMainShellController.open();

		// This loop holds the calling thread until the shell is disposed, for example through
		// close on the shell controller.
		while( !mATGMainShellController.isShellDisposed() ) {
			if( ! mMainDisplay.readAndDispatch() ) {
				mMainDisplay.sleep();
			}
		}
		
		mMainDisplay.dispose();		
	}	
	
	public static void main(String[] args) {
		new ASAMainController().init();
	}
	
	public void close() {
		// mMainDisplay is non-null only after the standalone init(), which created the display
		// itself. The embedded init() makes no shell of its own: the host disposes its composite,
		// and the embedded frame with it.
		if(mMainDisplay == null){
			if(mATGMainShellController != null)
				mATGMainShellController.close();
		}else{
			mMainDisplay.dispose();
		}
	}

}
