/*
 * Serves a repository stored in a local folder given as a file URI. The constructor checks that
 * the folder exists, is a directory and is readable, in that order, and fails with the matching
 * exception. The list methods search the whole folder tree for files by extension and return
 * absolute paths, which input, output and delete then take as they are. Writing and deleting are
 * refused unless the provider was made writable.
 */
package com.prinofen.libasscl2.repository;

import com.prinofen.libasscl2.exceptions.RepositoryDoesNotExistException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNoFolderException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotAccessableException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileRepositoryProvider implements IRepositoryProvider {

	private File repositoryFolder;
	private boolean canWrite;
	
	public FileRepositoryProvider(String anURL, boolean aWritable) throws URISyntaxException, RepositoryDoesNotExistException, RepositoryIsNoFolderException, RepositoryIsNotAccessableException {
		canWrite = aWritable;
		// new File(URI) accepts only an absolute, hierarchical file: URI and throws
		// IllegalArgumentException for anything else.
		repositoryFolder = new File(new URI(anURL));
		if (!repositoryFolder.exists()) {
			throw new RepositoryDoesNotExistException(anURL);
		}
		if (!repositoryFolder.isDirectory()) {
			throw new RepositoryIsNoFolderException(anURL);
		}
		if (!repositoryFolder.canRead()) {
			throw new RepositoryIsNotAccessableException(anURL);
		}
	}
	
	/**
	 * Builds the folder's file: URL, which File.toURL ends with a slash for an existing directory;
	 * it returns an empty string if the URL cannot be formed.
	 */
	public String getURL() {
		URL url = null;
		try {
			url = repositoryFolder.toURL();
		} catch (MalformedURLException x) {
			return "";
		}
		return url.toString();
	}
	
	public List<String> listServiceComponents() {
		return getFilenames("scs");
	}
	
	public List<String> listServiceProducts() {
		return getFilenames("sps");
	}
	
	public List<String> listTemplates() {
		return getFilenames("template");
	}
	
	/**
	 * Takes a path, not a URL, as given by the list methods; it returns null when the file is
	 * missing or cannot be opened.
	 */
	public InputStream input(String aFilename) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new File(aFilename));
		} catch (FileNotFoundException x) {
			// just return null
		}
		return inputStream;
	}
	
	/**
	 * Creates or truncates the file; it still returns null, rather than throwing, when the file
	 * cannot be opened.
	 */
	public OutputStream output(String aFilename) throws RepositoryIsNotEditableException {
		if (!canWrite) {
			throw new RepositoryIsNotEditableException(this.getURL());
		}
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(new File(aFilename));
		} catch (FileNotFoundException x) {
			// just return null
		}
		return outputStream;
	}
	
	public void delete(String aFilename) throws RepositoryIsNotEditableException {
		if (!canWrite) {
			throw new RepositoryIsNotEditableException(this.getURL());
		}
		// The boolean result is ignored, so a failed delete is silent.
		new File(aFilename).delete();
	}
	
	public boolean isEditable() {
		return canWrite;
	}
	
	private List<String> getFilenames(final String anExtension) {
		ArrayList<File> folders = new ArrayList<File>();
		// Collects the root and every readable subfolder first, so the whole tree is searched.
		// Files come back grouped by folder, in depth-first order.
		getFolders(folders, repositoryFolder);
		ArrayList<String> filenames = new ArrayList<String>();
		for (File iFolder : folders) {
			File[] files = iFolder.listFiles(new FilenameFilter() {

				public boolean accept(File directory, String filename) {
					// Only the file name is lowercased, so A.SCS matches "scs", but the extension
					// passed in must itself be lowercase.
					return filename.toLowerCase().endsWith("." + anExtension);
				}
			});
			for (File iFile : files) {
				filenames.add(iFile.getAbsolutePath());
			}
		}
		return filenames;	
	}
	
	private void getFolders(ArrayList<File> someFolders, File aCurrentFolder) {
		// Pre-order: a folder is added before its subfolders. A subfolder that cannot be read is
		// left out, as listFiles gives null for it.
		someFolders.add(aCurrentFolder);
		for (File iSubFile : aCurrentFolder.listFiles()) {
			if (iSubFile.isDirectory() && iSubFile.canRead()) {
				getFolders(someFolders, iSubFile);
			}
		}
	}

}
