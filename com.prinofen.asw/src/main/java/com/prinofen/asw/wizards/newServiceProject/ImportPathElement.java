/*
 * Holds one repository import path and whether the wizards mark it as cached.
 */
package com.prinofen.asw.wizards.newServiceProject;

public class ImportPathElement {
	public String importPath;
	public boolean cacheImport;
	
	public ImportPathElement(String importPath,boolean cacheImport) {
		this.importPath=importPath;
		this.cacheImport=cacheImport;
	}
}
