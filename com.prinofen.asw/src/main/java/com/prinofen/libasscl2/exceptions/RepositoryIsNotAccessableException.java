package com.prinofen.libasscl2.exceptions;

/**
 * Auf das Repository kann aus anderen Gründen nicht zugegriffen werden.
 */
public class RepositoryIsNotAccessableException extends Exception {
	private static final long serialVersionUID = -7628222058096320212L;

	private String path;
	
	/**
	 * Covers access failures that the missing-path and not-a-folder exceptions do not describe.
	 */
	public RepositoryIsNotAccessableException(String path) {
		this.path = path;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "Repository is not accessable: " + this.path;
	}
}
