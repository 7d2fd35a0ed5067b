/*
 * Runs each job of a service project against a fresh copy of a sample project, through the same
 * library calls the plug-in makes. Before every test, open copies the sample into a temporary
 * folder and keeps the opened project, its component catalog and its working repository in fields
 * that the tests share. A test changes the project through the catalogs, services and their
 * attributes. It then usually opens the folder again with new SampleProject(folder) to check that
 * the change reached the files on disk. The assertions also fix the library's rules: which edits
 * branch a new version, which deletions are refused, and how files that break the schemas are
 * reported and skipped.
 */
package com.prinofen.libasscl2;

import static com.prinofen.libasscl2.SampleProject.BACKUP;
import static com.prinofen.libasscl2.SampleProject.FILE_STORAGE;
import static com.prinofen.libasscl2.SampleProject.NAS;
import static com.prinofen.libasscl2.SampleProject.OFFICE;
import static com.prinofen.libasscl2.SampleProject.ORPHAN;
import static com.prinofen.libasscl2.SampleProject.STORAGE;
import static com.prinofen.libasscl2.SampleProject.parameters;
import static com.prinofen.libasscl2.SampleProject.resources;
import static com.prinofen.libasscl2.SampleProject.value;
import static com.prinofen.libasscl2.SampleProject.version;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinofen.libasscl2.exceptions.NoWorkingRepositoryException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotInDevelopmentStateException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.messages.MessageAdapter;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.shared.Change;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.Constraint;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.ResourceInterface;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of a service project, one test each, through the library as the plug-in uses it.
 */
class ServiceProjectTest {

	/**
	 * JUnit creates a new empty directory for each test, so a change one test writes to the
	 * sample's files is never seen by another test.
	 */
	@TempDir
	Path folder;

	/**
	 * The project opened from this test's copy, the object whose state the assertions compare
	 * against what a reopened copy reads from disk.
	 */
	SampleProject project;
	ServiceComponentCatalog catalog;
	/**
	 * The repository under the copied folder that new versions are written to; its URL also builds
	 * the file URLs of new branches and products.
	 */
	Repository working;

	/**
	 * Runs before every test; the catalog and working repository can only be read once copyAndOpen
	 * has loaded the project.
	 */
	@BeforeEach
	void open() throws Exception {
		project = SampleProject.copyAndOpen(folder);
		catalog = project.getComponentCatalog();
		working = project.getWorkingRepository();
	}

	/**
	 * Checks what loading gives without any edit: the version history, the parent and child tree,
	 * the lost and found service, locks, declarations, the product catalog and the templates.
	 */
	@Test
	void loadsTheWorkingAndTheImportedRepository() {
		ServiceComponent storage = project.component(STORAGE);
		ServiceComponent fileStorage = project.component(FILE_STORAGE);
		assertEquals("1.2.0", storage.getVersion().toString());
		// getVersions lists the newest version first, so Storage's history reads "1.2.0" before
		// "1.0.0", and the current version is the head of that list.
		assertEquals(Arrays.asList("1.2.0", "1.0.0"), storage.getVersions());
		assertEquals(Arrays.asList(storage), catalog.getRootService().getChildComponents());
		assertEquals(Arrays.asList(fileStorage), storage.getChildComponents());
		// A component whose parent cannot be found is hung under the lost and found service
		// instead of being dropped.
		assertEquals(catalog.getLostFoundService(), project.component(ORPHAN).getParentComponent());
		assertEquals(Arrays.asList(ORPHAN), catalog.getLostFoundService().getChildComponentURIs());
		// Storage comes from the imported repository and is locked, while FileStorage lives in the
		// working repository and is not.
		assertTrue(storage.isLocked());
		assertFalse(fileStorage.isLocked());
		assertTrue(fileStorage.isConsistent());
		assertTrue(parameters(fileStorage).getParameter("capacity").hasDeclaration(Declaration.DERIVED));
		assertTrue(parameters(fileStorage).getParameter("tier").hasDeclaration(Declaration.OVERRIDDEN));
		assertTrue(resources(fileStorage).getResourceInterface("network").hasDeclaration(Declaration.NEW));
		assertEquals("gold", value(fileStorage, "tier", "level").getText());

		ServiceProductCatalog products = project.getProductCatalog();
		assertEquals(2, products.getServices().size());
		// The categories are compared as sets, so neither their order nor a repeated category
		// makes a difference.
		assertEquals(new HashSet<String>(Arrays.asList("Storage", "Office")), new HashSet<String>(products.getCategories()));
		assertEquals("Nightly Backup", products.getService(BACKUP).getSPS().getDescription().getName().getText());
		// built-in templates and those of the imported repository
		assertNotNull(project.getTemplateCatalog().getParameterTemplate("availability"));
		assertNotNull(project.getTemplateCatalog().getParameterTemplate("retention"));
	}

	/**
	 * Deriving a child writes it to disk straight away, under a file name made of the component
	 * name and its first version, 0.1.0.
	 */
	@Test
	void derivedChildIsSavedAndReloadsEqual() throws Exception {
		ServiceComponent nas = project.deriveNas();
		assertTrue(Files.exists(folder.resolve("repository.local/scs/Nas_0.1.0.scs")));
		assertEquals(FILE_STORAGE, nas.getParentComponent().getURI().getText());
		assertEquals(Arrays.asList(nas), project.component(FILE_STORAGE).getChildComponents());
		// parameters and interfaces become derived, the one the parent deleted is dropped
		assertNull(parameters(nas).getParameter("legacy"));
		assertTrue(parameters(nas).getParameter("tier").hasDeclaration(Declaration.DERIVED));
		assertTrue(resources(nas).getResourceInterface("network").getEnabler().hasDeclaration(Declaration.DERIVED));
		// Deriving adds exactly one entry to the child's changelog.
		assertEquals(1, ((Changelog) nas.getAttribute("changelog")).getChanges().size());
		assertTrue(nas.checkConsistency());

		SampleProject reloaded = new SampleProject(folder);
		// The XML of the child in memory must equal the XML of the child read back from disk, so
		// everything that was saved survives a reload.
		assertEquals(project.xml(nas), reloaded.xml(reloaded.component(NAS)));
		assertTrue(reloaded.component(NAS).isConsistent());
	}

	/**
	 * Follows the wizard steps: branch a development version, mark it active in place, then branch
	 * a stable version. Reloading checks that both versions and the in-place change were stored.
	 */
	@Test
	void branchesAVersionAndChangesItsStateInPlaceAndWithANewVersion() throws Exception {
		// BranchServiceAction with the version BranchVersionWizardPage1 offers
		ServiceComponent source = project.component(FILE_STORAGE);
		// From FileStorage at 0.1.0 the next development number is 0.1.1, which the assertion
		// below confirms.
		String development = version(source.getNextDevelopmentVersionNumber());
		ServiceComponent branch = catalog.branchService(source, working, development, "development",
				ServiceComponent.generateURL(working.getURL(), FILE_STORAGE, development), "Branched.");
		assertEquals("0.1.1", development);
		// After branching, the catalog hands out the new branch as the current FileStorage, and
		// the branch has a file of its own.
		assertEquals(branch, project.component(FILE_STORAGE));
		assertTrue(Files.exists(project.file(branch)));
		// ChangeStateAction for the same version
		((State) branch.getAttribute("state")).setText("active");
		((Changelog) branch.getAttribute("changelog")).addChange(development, "active", "Released.");
		// ChangeStateAction for the version ChangeStateWizardPage2 offers
		String stable = version(branch.getNextStableVersionNumber());
		// From 0.1.1 the next stable number is 0.2.0; this branch is made in state "active" and
		// becomes the current version.
		catalog.branchService(branch, working, stable, "active", ServiceComponent.generateURL(working.getURL(), FILE_STORAGE, stable), "Stable.");

		ServiceComponentCatalog reloaded = new SampleProject(folder).getComponentCatalog();
		// getServiceVersion reaches a version that is no longer current, here the 0.1.1 branch
		// that was changed in place.
		Service released = reloaded.getServiceVersion(FILE_STORAGE, "0.1.1");
		assertTrue(((State) released.getAttribute("state")).equalsValue(State.ACTIVE));
		List<Change> changes = ((Changelog) released.getAttribute("changelog")).getChanges();
		assertEquals("Released.", changes.get(changes.size() - 1).getText());
		ServiceComponent active = reloaded.getService(FILE_STORAGE);
		assertEquals("0.2.0", active.getVersion().toString());
		assertTrue(((State) active.getAttribute("state")).equalsValue(State.ACTIVE));
		// After two branches the history holds three versions, newest first.
		assertEquals(Arrays.asList("0.2.0", "0.1.1", "0.1.0"), active.getVersions());
	}

	@Test
	void deletesABranchAndAllBranches() throws Exception {
		// The one-argument branchService picks the new version and repository itself; its file is
		// removed again below.
		Service branch = catalog.branchService(project.component(FILE_STORAGE));
		Path branchFile = project.file(branch);
		assertTrue(Files.exists(branchFile));
		catalog.removeServiceVersion(FILE_STORAGE, branch.getVersion().toString());
		assertFalse(Files.exists(branchFile));
		// Removing the newest branch makes the 0.1.0 version current again.
		assertEquals("0.1.0", project.component(FILE_STORAGE).getVersion().toString());

		// Removing every version takes the service out of the catalog and deletes its files, and a
		// fresh load does not find it either.
		catalog.removeAllServiceVersions(FILE_STORAGE);
		assertNull(project.component(FILE_STORAGE));
		assertFalse(Files.exists(folder.resolve("repository.local/scs/FileStorage_0.1.0.scs")));
		assertNull(new SampleProject(folder).component(FILE_STORAGE));
	}

	@Test
	void aVersionThatMayNotBeDeletedStaysWithItsService() throws Exception {
		// the imported version 1.0.0 of Storage is phased out
		assertThrows(ServiceIsNotInDevelopmentStateException.class, new Executable() {
			// Storage 1.0.0 is phased out, not in development, so removing it must throw.
			public void execute() throws Throwable {
				catalog.removeServiceVersion(STORAGE, "1.0.0");
			}
		});
		// The refused removal leaves both versions in the history.
		assertEquals(Arrays.asList("1.2.0", "1.0.0"), project.component(STORAGE).getVersions());
	}

	@Test
	void editOfALockedServiceWithoutWorkingRepositoryIsRefused() throws Exception {
		// With the working repository gone, an edit of a locked service has nowhere to branch to.
		project.removeRepository(working.getURL());
		assertThrows(NoWorkingRepositoryException.class, new Executable() {
			public void execute() throws Throwable {
				// Storage is imported and locked; changing a value would need a new branch, so the
				// edit must be refused.
				value(project.component(STORAGE), "tier", "level").setText("gold");
			}
		});
		assertThrows(NoWorkingRepositoryException.class, new Executable() {
			public void execute() throws Throwable {
				// The same refusal holds for an edit in the product catalog.
				project.getProductCatalog().getService(BACKUP).getSPS().getDescription().getName().setText("Backup");
			}
		});
		// No branch was created, because the history is still the one loaded.
		assertEquals(Arrays.asList("1.2.0", "1.0.0"), project.component(STORAGE).getVersions());
	}

	/**
	 * Writes a copy of FileStorage, renamed and with an "overridden" declaration changed to
	 * "inherited", and an empty template file. Reopening must report both files as invalid XML,
	 * leave them out, and load the rest.
	 */
	@Test
	void filesThatBreakTheSchemasAreReportedAndLeftOut() throws Exception {
		Path broken = folder.resolve("repository.local/scs/Broken_0.1.0.scs");
		// The copy keeps the whole FileStorage content, so the swapped declaration value is what
		// breaks the schema.
		Files.write(broken, new String(Files.readAllBytes(project.file(project.component(FILE_STORAGE))), "UTF-8")
				.replace("FileStorage", "Broken").replace("declaration=\"overridden\"", "declaration=\"inherited\"").getBytes("UTF-8"));
		Path empty = folder.resolve("import/templates/empty.template");
		Files.write(empty, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<templates/>\n".getBytes("UTF-8"));
		final List<String> errors = new ArrayList<String>();
		// initializeMessageHandler is overridden so that a listener collects the errors raised
		// while the constructor loads the files; the list is checked right after construction.
		SampleProject reopened = new SampleProject(folder) {
			protected void initializeMessageHandler() {
				getMessageHandler().addMessageListener(new MessageAdapter() {
					public void errorOccured(Exception x) {
						errors.add(x.getMessage());
					}
				});
			}
		};

		// Compared as a set, since the test does not fix the order in which the two files are
		// reported.
		assertEquals(new HashSet<String>(Arrays.asList("The File does not contain valid XML: " + empty,
				"The File does not contain valid XML: " + broken)), new HashSet<String>(errors));
		assertNull(reopened.component("http://example.com/scs/Broken"));
		// The invalid copy does not affect the FileStorage it was made from, and the templates of
		// the imported repository still load.
		assertTrue(reopened.component(FILE_STORAGE).isConsistent());
		assertNotNull(reopened.getTemplateCatalog().getParameterTemplate("retention"));
	}

	/**
	 * Setting a value writes it to disk without a separate save, as the reload below shows.
	 */
	@Test
	void editedParameterValuesAreSaved() throws Exception {
		ServiceComponent fileStorage = project.component(FILE_STORAGE);
		value(fileStorage, "share", "protocol").setText("smb");
		value(fileStorage, "share", "path").setText("/export/home");
		value(fileStorage, "share", "quota").setText("750");
		value(fileStorage, "share", "fee").setText("12.50");

		ServiceComponent reloaded = new SampleProject(folder).component(FILE_STORAGE);
		// FileStorage is in development and not locked, so editing it does not branch; it is still
		// 0.1.0.
		assertEquals("0.1.0", reloaded.getVersion().toString());
		assertEquals("smb", value(reloaded, "share", "protocol").getText());
		assertEquals("/export/home", value(reloaded, "share", "path").getText());
		assertEquals("750", value(reloaded, "share", "quota").getText());
		assertEquals("12.50", value(reloaded, "share", "fee").getText());
	}

	/**
	 * Two edits that must branch: one of an imported, locked service, and one of a working service
	 * that is no longer in development.
	 */
	@Test
	void editOfALockedServiceBranchesIntoTheWorkingRepository() throws Exception {
		// imported
		ServiceComponent storage = project.component(STORAGE);
		// Editing the locked Storage 1.2.0 branches a 1.3.0 into the working repository. The
		// object the edit went through keeps "silver", and the new value lives only in the branch.
		value(storage, "tier", "level").setText("gold");
		ServiceComponent branch = project.component(STORAGE);
		assertEquals("1.3.0", branch.getVersion().toString());
		assertEquals("/repository.local", branch.getRepositoryURL());
		assertEquals("silver", value(storage, "tier", "level").getText());
		assertEquals("gold", value(new SampleProject(folder).component(STORAGE), "tier", "level").getText());
		// in the working repository, but no longer in development
		ServiceComponent fileStorage = project.component(FILE_STORAGE);
		((State) fileStorage.getAttribute("state")).setText("active");
		// Once FileStorage is active, an edit branches 0.1.1 and leaves the 0.1.0 object holding
		// "/export/data".
		value(fileStorage, "share", "path").setText("/srv");
		assertEquals("0.1.1", project.component(FILE_STORAGE).getVersion().toString());
		assertEquals("/export/data", value(fileStorage, "share", "path").getText());
		assertEquals("/srv", value(new SampleProject(folder).component(FILE_STORAGE), "share", "path").getText());
	}

	/**
	 * A parameter added from a template is declared NEW and takes the template's category and
	 * default value, here "99.0" for percent, and the component stays consistent.
	 */
	@Test
	void addsAParameterFromATemplate() throws Exception {
		parameters(project.component(FILE_STORAGE)).addParameter(project.getTemplateCatalog().getParameterTemplate("availability"));

		ServiceComponent reloaded = new SampleProject(folder).component(FILE_STORAGE);
		assertTrue(parameters(reloaded).getParameter("availability").hasDeclaration(Declaration.NEW));
		assertEquals("Service Level", parameters(reloaded).getParameter("availability").getCategory().getText());
		assertEquals("99.0", value(reloaded, "availability", "percent").getText());
		assertTrue(reloaded.isConsistent());
	}

	/**
	 * Each step is saved as it happens: adding an interface and a constraint, deleting the
	 * constraint, then deleting the interface. Every step is checked against a fresh reload.
	 */
	@Test
	void addsAndDeletesAResourceInterfaceAndAConstraint() throws Exception {
		Resources resources = resources(project.component(FILE_STORAGE));
		ResourceInterface backup = resources.addResourceInterface("Backup", "backup", "Where copies go.");
		Constraint constraint = backup.getConstraints().addConstraint("resource", "is-a", BACKUP, true, null);

		ResourceInterface reloaded = resources(new SampleProject(folder).component(FILE_STORAGE)).getResourceInterface("backup");
		assertEquals("Backup", reloaded.getName().getText());
		// A constraint prints as its subject, relation and target separated by spaces, here
		// "resource is-a" followed by the BACKUP URI.
		assertEquals("resource is-a " + BACKUP, reloaded.getConstraints().getChildConstraintOrConjunction(constraint.getID()).toString());

		// After the delete, the reloaded interface still exists but has no constraints or
		// conjunctions left.
		backup.getConstraints().delete(constraint);
		assertTrue(resources(new SampleProject(folder).component(FILE_STORAGE)).getResourceInterface("backup")
				.getConstraints().getChildConstraintsOrConjunction().isEmpty());
		resources.deleteResourceInterface("backup");
		assertNull(resources(new SampleProject(folder).component(FILE_STORAGE)).getResourceInterface("backup"));
	}

	/**
	 * A parameter added to the parent makes the derived child inconsistent. restoreConsistency
	 * brings the new parameter in as DERIVED and saves the child.
	 */
	@Test
	void childGoesInconsistentWhenItsParentChangesAndIsRestored() throws Exception {
		ServiceComponent nas = project.deriveNas();
		parameters(project.component(FILE_STORAGE)).addParameter(project.getTemplateCatalog().getParameterTemplate("users"));
		assertFalse(nas.isConsistent());

		nas.restoreConsistency();
		assertTrue(nas.isConsistent());
		ServiceComponent reloaded = new SampleProject(folder).component(NAS);
		assertTrue(reloaded.isConsistent());
		assertTrue(parameters(reloaded).getParameter("users").hasDeclaration(Declaration.DERIVED));
	}

	@Test
	void createsAndClonesProductsAndRenamesACategory() throws Exception {
		// as NewServiceProductWizard does it
		ServiceProductCatalog products = project.getProductCatalog();
		// A new product needs its URI and the URL of its file in the working repository, with name
		// and version in the file name, as for components.
		ServiceProduct cafe = products.newService(working, "http://example.com/sps/Cafe", working.getURL() + "/sps/Cafe_0.1.0.sps");
		cafe.getSPS().getDescription().getName().setText("Cafe");
		cafe.getSPS().getSemantics().getCategory().setText("Office");
		// The clone copies BACKUP's content, including its retention value and storage interface,
		// under a new URI and starts at version 0.1.0.
		ServiceProduct weekly = products.cloneService(BACKUP, working, "http://example.com/sps/Weekly", working.getURL() + "/sps/Weekly_0.1.0.sps");
		weekly.getSPS().getDescription().getName().setText("Weekly Backup");
		weekly.getSPS().getSemantics().getCategory().setText("Storage");
		// Renaming the category changes it on every product that carries it, so Office and the new
		// Cafe both end up in "Workplace".
		products.renameCategory("Office", "Workplace");

		ServiceProductCatalog reloaded = new SampleProject(folder).getProductCatalog();
		assertEquals(new HashSet<String>(Arrays.asList("Storage", "Workplace")), new HashSet<String>(reloaded.getCategories()));
		assertEquals("Cafe", reloaded.getService("http://example.com/sps/Cafe").getSPS().getDescription().getName().getText());
		assertEquals("Workplace", reloaded.getService(OFFICE).getSPS().getSemantics().getCategory().getText());
		ServiceProduct clone = reloaded.getService("http://example.com/sps/Weekly");
		assertEquals("0.1.0", clone.getVersion().toString());
		assertEquals("30", value(clone, "retention", "days").getText());
		assertNotNull(resources(clone).getResourceInterface("storage"));
	}

	/**
	 * One case-insensitive pattern that matches "stor" anywhere goes through both catalogs'
	 * searchFor.
	 */
	@Test
	void searchesBothCatalogs() {
		// as the catalog views build the pattern
		Pattern search = Pattern.compile(".*stor.*", Pattern.CASE_INSENSITIVE);
		// Components are compared as sets, because the test does not fix the order of the results;
		// among components only Storage and FileStorage match.
		assertEquals(new HashSet<Service>(Arrays.asList(project.component(STORAGE), project.component(FILE_STORAGE))),
				new HashSet<Service>(catalog.searchFor(search)));
		assertEquals(Arrays.asList(project.getProductCatalog().getService(BACKUP)), project.getProductCatalog().searchFor(search));
	}
}
