package com.prinofen.libasscl2.exceptions;

/**
 * Die Datei ist kein gültiges XML-Dokument.
 */
public class ServiceInvalidException extends Exception {
	private static final long serialVersionUID = 4829298999646537145L;

	private String path;
	
	/**
	 * The path names the file whose content could not be read as XML.
	 */
	public ServiceInvalidException(String path) {
		this.path = path;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "The File does not contain valid XML: " + this.path;
	}
}
