/*
 * Fixed version labels for the component, product and template schemas and for the stylesheets,
 * kept as public compile-time string constants.
 */
package com.prinofen.libasscl2;

/**
 * Sammlung von Schlüsselwerten zur Steuerung der Bibliothek
 */
public class Settings {
	public static final String componentSchemaVersion = "v1.1.5";
	public static final String productSchemaVersion   = "v1.1.6";
	public static final String templateSchemaVersion  = "v1.1.1";

	public static final String componentStylesheetVersion = "v1.2.0";
	public static final String productStylesheetVersion   = "v1.2.0";

}
