package com.prinofen.libasscl2.repository;

import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Provider interface for repositories.
 * 
 */
public interface IRepositoryProvider
{	
	/** Returns the URL which points to the repository.
	 * 
	 * @return Repository URL.
	 */
	String getURL();

	/** Returns a list of all SCS file contained in the repository.
	 * 
	 * @return List of SCS file names.
	 */
	List<String> listServiceComponents();
	
	/** Returns a list of all SPS file contained in the repository.
	 * 
	 * @return List of SPS file names.
	 */
	List<String> listServiceProducts();
	
	/** Returns a list of all template file contained in the repository.
	 * 
	 * @return List of template file names.
	 */
	List<String> listTemplates();
	
	/** Opens a stream for reading the given file.
	 * 
	 * @param path File path.
	 * @return Input stream or null if not available.
	 */
	InputStream input(String path);
	
	/** Opens a stream for writing the given file.
	 * 
	 * @param path File path.
	 * @return Output stream.
	 * @throws RepositoryIsNotEditableException if the repository is read only.
	 */
	OutputStream output(String path) throws RepositoryIsNotEditableException;
	
	/** Deletes the given file.
	 * 
	 * @param path File path.
	 * @throws RepositoryIsNotEditableException if the repository is read only.
	 */
	void delete(String path) throws RepositoryIsNotEditableException;
	
	/** Indicates if the repository is editable.
	 * 
	 * @return True if repository is editable; false otherwise.
	 */
	boolean isEditable();
}
