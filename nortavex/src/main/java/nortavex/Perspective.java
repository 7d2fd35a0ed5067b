/*
 * Defines a perspective whose initial page layout adds no views or folders.
 */
package nortavex;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	/**
	 * Leaves the layout exactly as the workbench supplies it.
	 */
	public void createInitialLayout(IPageLayout layout) {

	}
}
