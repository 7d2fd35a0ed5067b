/*
 * Declares a model class holding one private Hashtable and no methods.
 */
package com.prinofen.asw.editors.analyzer.touchgraph.model;

import java.util.Hashtable;

public class ATGModel {

	private Hashtable mHashTable;

	
}
