package com.prinofen.libasscl2.exceptions;

/**
 * Bei dem als Repository angegebenen Verzeichnis handelt es sich nicht um ein folder.
 */
public class RepositoryIsNoFolderException extends Exception {
	private static final long serialVersionUID = 3177080029338029830L;

	private String path;
	
	/**
	 * Used when the path names something other than a directory, and the path is echoed unchanged.
	 */
	public RepositoryIsNoFolderException(String path) {
		this.path = path;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Repository is no folder: " + this.path;
	}
}
