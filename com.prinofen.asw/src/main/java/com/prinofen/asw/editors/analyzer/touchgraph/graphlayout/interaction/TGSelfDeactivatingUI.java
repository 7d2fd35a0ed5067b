package com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.interaction;

/**
 * Abstract superclass for user interface objects that sometimes are passive.
 */
public abstract class TGSelfDeactivatingUI extends TGUserInterface {
	boolean selfDeactivate = true;
	/**
	 * selfDeactivate starts as true until a caller passes false here.
	 */
	public void setSelfDeactivate(boolean sd) { selfDeactivate = sd; }
}
