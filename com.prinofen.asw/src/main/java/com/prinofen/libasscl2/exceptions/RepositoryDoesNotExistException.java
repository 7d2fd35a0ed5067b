package com.prinofen.libasscl2.exceptions;

/**
 * Das als Repository angegebene Verzeichnis ist nicht vorhanden.
 */
public class RepositoryDoesNotExistException extends Exception {
	private static final long serialVersionUID = 3795970901334351895L;

	private String path;
	
	/**
	 * One of three repository path failures, beside a path that is not a folder and one that is
	 * otherwise inaccessible.
	 */
	public RepositoryDoesNotExistException(String path) {
		this.path = path;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Repository does not exist: " + this.path;
	}
}
