package com.prinofen.libasscl2.exceptions;

/**
 * Es wurde versucht, an einem Repository Änderungen vorzunehmen, das nur lesbar ist.
 */
public class RepositoryIsNotEditableException extends Exception {
	private static final long serialVersionUID = 3638623493027429021L;

	private String repositoryURL;
	
	/**
	 * Takes a repository URL rather than a file path, unlike the other repository exceptions.
	 */
	public RepositoryIsNotEditableException(String repositoryURL) {
		this.repositoryURL = repositoryURL;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		return "The Repository is only readable: " + this.repositoryURL;
	}
}
