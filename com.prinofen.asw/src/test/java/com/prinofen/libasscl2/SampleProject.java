package com.prinofen.libasscl2;

import com.prinofen.libasscl2.events.LibASSCLEventAdapter;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.messages.MessageAdapter;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.repository.FileRepositoryProvider;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.parameter.generic.Parameter;
import com.prinofen.parameter.generic.Value;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * The sample service project of the tests, joined as ASWServiceProject joins an Eclipse project:
 * the read-only import repository "import/" (as RepositoryBuilder opens a file:// URL), then the
 * working repository "/repository.local", everything loaded and built, and every changed or
 * branched service saved at once. An error or fatal message of the library fails the test.
 */
class SampleProject extends ServiceProject {

	static final String ROOT = "http://prinofen.com/sscl/ServiceComponent";
	static final String STORAGE = "http://example.com/scs/Storage";
	static final String FILE_STORAGE = "http://example.com/scs/FileStorage";
	static final String ORPHAN = "http://example.com/scs/Orphan";
	static final String BACKUP = "http://example.com/sps/Backup";
	static final String OFFICE = "http://example.com/sps/Office";
	static final String NAS = "http://example.com/scs/Nas";

	final Path folder;

	/**
	 * Opens the project in folder, as it was left by an earlier one.
	 */
	SampleProject(Path folder) throws Exception {
		this.folder = folder;
		addRepository(new Repository(this, new FileRepositoryProvider(folder.resolve("import").toUri().toString(), false)));
		Repository working = new Repository(this, new WorkingRepositoryProvider(folder));
		addRepository(working);
		setWorkingRepository(working.getURL());
		for (Repository repository : repositories.values()) {
			repository.load();
		}
		buildProject();
		getEventHandler().addEventListener(new LibASSCLEventAdapter() {
			public void createdBranchEvent(Service oldService, Service newService) {
				newService.doSave();
			}

			public void attributeChangedEvent(Service service, String attributeID) {
				service.doSave();
			}
		});
	}

	/**
	 * Copies the sample from the test class path into folder and opens it.
	 */
	static SampleProject copyAndOpen(Path folder) throws Exception {
		Path sample = Paths.get(SampleProject.class.getResource("/sample").toURI());
		Stream<Path> paths = Files.walk(sample);
		try {
			for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
				Path source = it.next();
				Path target = folder.resolve(sample.relativize(source).toString());
				if (Files.isDirectory(source)) Files.createDirectories(target);
				else Files.copy(source, target);
			}
		} finally {
			paths.close();
		}
		return new SampleProject(folder);
	}

	protected void initializeMessageHandler() {
		getMessageHandler().addMessageListener(new MessageAdapter() {
			public void errorOccured(Exception x) {
				throw new AssertionError("library error: " + x, x);
			}

			public void fatalOccured(Exception x) {
				throw new AssertionError("library fatal error: " + x, x);
			}
		});
	}

	ServiceComponent component(String uri) {
		return getComponentCatalog().getService(uri);
	}

	/**
	 * A child of FileStorage, made as NewServiceComponentWizard makes it.
	 */
	ServiceComponent deriveNas() throws Exception {
		Repository working = getWorkingRepository();
		ServiceComponent nas = getComponentCatalog().deriveService(FILE_STORAGE, working, NAS, working.getURL() + "/scs/Nas_0.1.0.scs");
		nas.getSCS().getDescription().getName().setText("NAS");
		return nas;
	}

	static Parameters parameters(Service service) {
		return (Parameters) service.getAttribute("parameters");
	}

	static Resources resources(Service service) {
		return (Resources) service.getAttribute("resources");
	}

	/**
	 * The file a service of this project is saved in.
	 */
	Path file(Service service) {
		return Paths.get(WorkingRepositoryProvider.resolve(folder, service.getURL()));
	}

	/**
	 * The value of a parameter content, e.g. value(c, "share", "path").
	 */
	static Value value(Service service, String parameterID, String contentID) {
		Parameter parameter = (Parameter) parameters(service).getParameter(parameterID);
		return parameter.getContents().get(parameter.getContentIDs().indexOf(contentID)).getValue();
	}

	/**
	 * The document the library saves for a service.
	 */
	String xml(Service service) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		getComponentXMLHandler().write(out, service.toDOMDocument());
		return out.toString("UTF-8");
	}

	static String version(int[] number) {
		return number[0] + "." + number[1] + "." + number[2];
	}

	/**
	 * The working repository as ASWWorkingRepositoryProvider serves it: URL "/repository.local",
	 * new files named relative to the project folder.
	 */
	static class WorkingRepositoryProvider extends FileRepositoryProvider {

		private final Path projectFolder;

		WorkingRepositoryProvider(Path projectFolder) throws Exception {
			super(projectFolder.resolve("repository.local").toUri().toString(), true);
			this.projectFolder = projectFolder;
		}

		public String getURL() {
			return "/repository.local";
		}

		public InputStream input(String path) {
			return super.input(resolve(projectFolder, path));
		}

		public OutputStream output(String path) throws RepositoryIsNotEditableException {
			return super.output(resolve(projectFolder, path));
		}

		public void delete(String path) throws RepositoryIsNotEditableException {
			super.delete(resolve(projectFolder, path));
		}

		/**
		 * Listed files have absolute paths; generated ones start with "/repository.local".
		 */
		static String resolve(Path projectFolder, String path) {
			return path.startsWith("/repository.local") ? projectFolder + path : path;
		}
	}
}
