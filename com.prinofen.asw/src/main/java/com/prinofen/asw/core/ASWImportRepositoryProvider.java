/*
 * Serves a read-only repository that either forwards every listing and read to a source provider
 * or, when cached, answers from a folder inside the Eclipse project through the inherited
 * file-based methods. Writes and deletes always fail with RepositoryIsNotEditableException
 * carrying the URL. syncCache fills that folder. It builds the folder tree and bundled style files
 * when the folder is missing. It then mirrors each of the three remote lists into its subfolder
 * and removes local files that have no remote counterpart.
 */
package com.prinofen.asw.core;

import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.repository.IRepositoryProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

public class ASWImportRepositoryProvider extends ASWRepositoryProvider {

	/**
	 * Read from only when cached is false, but syncCache also reads from it in cached mode.
	 */
	private IRepositoryProvider sourceRepositoryProvider; 
	
	private String url;
	private boolean cached = false;
	
	public ASWImportRepositoryProvider(IProject project, String repositoryPath, IRepositoryProvider sourceRepositoryProvider, String url, boolean cached) {
		super(project,repositoryPath);
		this.sourceRepositoryProvider = sourceRepositoryProvider;
		this.url = url;
		this.cached = cached;
	}
	
	@Override
	public String getURL() {
		return url; 
	}	

	@Override
	public List<String> listServiceComponents() {
		if (this.cached)
			return super.listServiceComponents();
		else
			return this.sourceRepositoryProvider.listServiceComponents();
	}

	@Override
	public List<String> listServiceProducts() {
		if (this.cached)
			return super.listServiceProducts();
		else
			return this.sourceRepositoryProvider.listServiceProducts();
	}
	
	@Override
	public List<String> listTemplates() {
		if (this.cached)
			return super.listTemplates();
		else
			return this.sourceRepositoryProvider.listTemplates();
	}
	
	
	@Override
	public InputStream input(String path) {
		if (this.cached)
			return super.input(path);
		else
			return this.sourceRepositoryProvider.input(path);
	}

	@Override
	public OutputStream output(String path) throws RepositoryIsNotEditableException {
		throw new RepositoryIsNotEditableException(url);
	}

	@Override
	public void delete(String path)	throws RepositoryIsNotEditableException {
		throw new RepositoryIsNotEditableException(url);
	}
	
	@Override
	public boolean isEditable() {
		return false;
	}
	
	public void syncCache() {
		if (cached) {
			// The tree and bundled files are created only when the root folder is missing, and an
			// existing root is not checked for its subfolders. A CoreException is logged and the
			// sync below still runs.
			IFolder repositoryFolder = this.project.getFolder(this.repositoryPath);
			if (!repositoryFolder.exists()) {
				try {
					repositoryFolder.create(true,true,null);
					this.project.getFolder(this.repositoryPath+"/scs").create(true, true, null);
					this.project.getFolder(this.repositoryPath+"/scs/styles").create(true, true, null);
					this.project.getFolder(this.repositoryPath+"/sps").create(true, true, null);
					this.project.getFolder(this.repositoryPath+"/sps/styles").create(true, true, null);
					this.project.getFolder(this.repositoryPath+"/templates").create(true, true, null);
					this.project.getFolder(this.repositoryPath+"/templates/parameters").create(true, true, null);
					// Style files are copied from class loader resources that are looked up by
					// bare file name.
					createFile(this.project, this.repositoryPath+"/scs/styles/", "scs_std_v1.2.xsl");
					createFile(this.project, this.repositoryPath+"/scs/styles/", "scs_std_v1.0.css");
					createFile(this.project, this.repositoryPath+"/sps/styles/", "sps_std_v1.2.xsl");
					createFile(this.project, this.repositoryPath+"/sps/styles/", "sps_std_v1.0.css");					
				} catch (CoreException x) {
					Core.log(IStatus.ERROR, "Cannot rebuild Cache: " + repositoryPath, x, true);				
				}
			}
			// Local lists come from the inherited methods, so they hold project-relative paths
			// under this folder; sync removes matched entries from them.
			List<String> remoteComponents = this.sourceRepositoryProvider.listServiceComponents();		
			List<String> localComponents = super.listServiceComponents();
			sync(remoteComponents,localComponents,"scs");
			List<String> remoteProducts = this.sourceRepositoryProvider.listServiceProducts();
			List<String> localProducts = super.listServiceProducts();
			sync(remoteProducts,localProducts,"sps");
			List<String> remoteParameterTemplates = this.sourceRepositoryProvider.listTemplates();
			List<String> localParameterTemplates = super.listTemplates();
			sync(remoteParameterTemplates,localParameterTemplates,"templates/parameters");
			
		}
	}
	
	/**
	 * Turns backslashes into slashes and returns the last segment. For example, a\b\c.scs becomes
	 * a/b/c.scs and yields c.scs. With no slash, lastIndexOf gives -1 and the whole string is
	 * returned.
	 */
	private String filename(String url) {
		try {
			url = url.replaceAll("\\\\","/");
		} catch (Exception x) {
			Core.log(IStatus.ERROR,"String replacement failed ... this is evil.",x,true);
		}
		return url.substring(url.lastIndexOf('/') + 1);
	}
	
	/**
	 * Matching is by file name only. Any exception ends the whole pass with one logged error,
	 * skipping the remaining files and all deletions. Example: remote x/a.scs and x/b.scs with
	 * local .../scs/a.scs and .../scs/c.scs writes a.scs and b.scs, removes a.scs from the local
	 * list, then deletes c.scs.
	 */
	private void sync(List<String> remoteList, List<String> localList, String subdir) {
		try {
			for (String remotePath: remoteList) {
				InputStream input = this.sourceRepositoryProvider.input(remotePath);
				IFile file = this.project.getFile(this.repositoryPath+"/"+subdir+"/"+filename(remotePath));
				if (!file.exists())
					file.create(input,true,null);
				else
					file.setContents(input, true, true, null);
				// Whatever is left in localList afterwards no longer exists remotely
				ListIterator<String> it = localList.listIterator();
				while (it.hasNext()) {
					String	localPath = it.next();
					if (filename(remotePath).equals(filename(localPath))) {
						it.remove();
						break;
					}
				}
			}
			for (String localPath: localList) {
				// Calls the inherited delete, which removes the file; this class's own delete
				// always throws.
				super.delete(localPath);
			}
		} catch (Exception x){
			Core.log(IStatus.ERROR, "Cannot rebuild Cache: " + repositoryPath, x, true);		
		}
	}

	
	/**
	 * Creates path+filename from the class-path resource of the same name, so path must end with a
	 * slash, as the callers' paths do. A failure to close the stream is only logged.
	 */
	private void createFile(IProject project, String path, String filename) throws CoreException {
		IFile file = project.getFile(path+filename);
		InputStream stream = this.getClass().getClassLoader().getResourceAsStream(filename);
		file.create(stream,true,null);
		try {
			stream.close();
		} catch (IOException x) {
			Core.log(IStatus.ERROR,"Can't close input stream with \""+filename+"\"",x,true);
		}
	}
	
}
