/*
 * Builds one ASAMainController when the class loads, and the static getter returns that same
 * shared instance to every caller.
 */
package com.prinofen.asw.editors.analyzer.main;

import com.prinofen.asw.editors.analyzer.menu.main_controller.ASAMainController;

public final class ASAMain {
	private static ASAMainController mATGMainController = new ASAMainController();

	public static ASAMainController getATGMainController() {
		return mATGMainController;
	}
}
