package com.prinofen.asw.core;

import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.repository.IRepositoryProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Repository stored as files of an Eclipse project under repositoryPath. The categories live in
 * the subfolders scs, sps and templates/parameters.
 */
public abstract class ASWRepositoryProvider implements IRepositoryProvider {
	
	protected IProject project;
	protected String repositoryPath;
	
	

	/**
	 * Constructor for the Repository Provider.
	 * 
	 * @param project
	 * @param repositoryPath
	 */
	public ASWRepositoryProvider(IProject project, String repositoryPath) {
		this.project = project;
		this.repositoryPath = repositoryPath;
	}
	
	public String getURL() {
		return repositoryPath; 
	}

	/**
	 * 
	 * @return List with project-relative paths
	 *         to all Service Components.
	 */
	public List<String> listServiceComponents() {
		// Collects only direct children whose extension is exactly "scs" (case-sensitive). A
		// missing folder is logged and yields an empty list.
		ArrayList<String> components = new ArrayList<String>();
		
		try {
			IFolder scFolder = this.project.getFolder(this.repositoryPath+"/scs");			
		    for (IResource resource: scFolder.members()) {
		    	   if (resource.getFileExtension() != null)
		    	   if (resource.getFileExtension().equals("scs"))
		    			components.add(resource.getProjectRelativePath().toString()); 
		    }
		} catch (CoreException x) {
			Core.log(IStatus.ERROR, "Cannot access local folder: " + this.repositoryPath+"/scs", x, true);
		}
		return components;
	}
	
	/**
	 * 
	 * @return List with project-relative paths
	 *         to all Service Products.
	 */
	public List<String> listServiceProducts() {
		ArrayList<String> products = new ArrayList<String>();
		try {
			IFolder spFolder = this.project.getFolder(this.repositoryPath+"/sps");
			for (IResource resource: spFolder.members()) {
				  if (resource.getFileExtension() != null)
					if (resource.getFileExtension().equals("sps")) 
					  products.add(resource.getProjectRelativePath().toString());
			}
		} catch (CoreException x) {
			Core.log(IStatus.ERROR, "Cannot access local file: " + this.repositoryPath+"/sps", x, true);
		}	
		return products;
	}
	
	/**
	 * 
	 * @return List with project-relative paths
	 *         to all parameter templates.
	 */
	public List<String> listTemplates() {
		// Unlike the other list methods, a failure here returns an empty list without logging.
		ArrayList<String> templates = new ArrayList<String>();
		try {
			IFolder templateFolder = this.project.getFolder(this.repositoryPath+"/templates/parameters");
			for (IResource resource: templateFolder.members()) {
				  if (resource.getFileExtension() != null)
					if (resource.getFileExtension().equals("template")) 
						templates.add(resource.getProjectRelativePath().toString());
			}
		} catch (CoreException x) {
		}	
		return templates;	
	}

	/**
	 * Returns an input stream for the entity denoted by the given path.
	 * 
	 * @param path
	 * @return An InputStream object for the desired entity.
	 */
	@Override
	public InputStream input(String path) {
		try {
			// path is project-relative, in the form the list methods return.
			IFile file = this.project.getFile(path);
			return file.getContents();			
		} catch (CoreException x) {
			Core.log(IStatus.ERROR, "Cannot access local file: " + path, x, true);
			// Returns null on failure, so callers must check the result.
			return null;
		}
	}

	/**
	 * Returns an output stream for the entity denoted by the given path.
	 * 
	 * @param path
	 * @return An OutputStream object for the desired entity.
	 * @throws RepositoryIsNotEditableException
	 */
	@Override
	public OutputStream output(String path)	throws RepositoryIsNotEditableException {
		return new ASWOutputStream(path);
	}

	/**
	 * Deletes the entity denoted by the given path from the repository.
	 * 
	 * @param path
	 * @throws RepositoryIsNotEditableException
	 */
	@Override
	public void delete(String path)	throws RepositoryIsNotEditableException {
		try {
			IFile file = this.project.getFile(path);
			file.delete(true,null);
		} catch (CoreException x) {
			Core.log(IStatus.ERROR, "Cannot delete file: " + path, x, true);
		}
	}
	
	@Override
	public boolean isEditable() {
		return true;
	}
	
	/**
	 * Buffers every byte written and rewrites the whole file after each write. The file
	 * therefore always holds everything written so far.
	 */
	class ASWOutputStream extends ByteArrayOutputStream {
		private String path;
		
		
		public ASWOutputStream(String path) {
			this.path = path;
		}
		
		@Override
		public void write(int b) {
			write(new byte[] {(byte)b},0,1);
		}
		
		@Override
		public void write(byte[] b, int off, int len) {
			super.write(b,off,len);	
			// toByteArray copies the entire buffer, so the cost of each write grows with the total
			// size.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(super.toByteArray());
			IFile file = project.getFile(path);
			if (!file.exists()) {
				try {
					file.create(inputStream,true,null);
				} catch (CoreException x) {
					Core.log(IStatus.ERROR,x.getMessage(),x,true);
				}
			} else {
				try {
					// IResource.NONE means no force, so a file out of sync with the file system
					// makes setContents fail and log.
					file.setContents(inputStream,IResource.NONE,null);
				} catch (CoreException x) {
					Core.log(IStatus.ERROR,x.getMessage(),x,true);
				}			
			}
		}
	}
}
