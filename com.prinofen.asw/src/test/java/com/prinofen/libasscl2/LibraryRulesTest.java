/*
 * Tests the service library against a sample project that is copied into a new temporary folder
 * before each test, so no test sees another's changes. Each test edits FileStorage, its parent
 * Storage or a Nas child derived from it. It then checks version numbers, consistency with the
 * parent, declarations or the saved XML. SampleProject saves every changed or branched service at
 * once. So reloaded, which opens a second project on the same folder, shows what reached the files
 * and not only what is held in memory.
 */
package com.prinofen.libasscl2;

import static com.prinofen.libasscl2.SampleProject.BACKUP;
import static com.prinofen.libasscl2.SampleProject.FILE_STORAGE;
import static com.prinofen.libasscl2.SampleProject.STORAGE;
import static com.prinofen.libasscl2.SampleProject.parameters;
import static com.prinofen.libasscl2.SampleProject.resources;
import static com.prinofen.libasscl2.SampleProject.value;
import static com.prinofen.libasscl2.SampleProject.version;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Conjunction;
import com.prinofen.libasscl2.shared.ConstraintOrConjunction;
import com.prinofen.libasscl2.shared.Declaration;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.shared.ResourceInterface;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.xml.XMLHandler;
import com.prinofen.parameter.internal.Parameter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the jobs of a service project rest on. Declarations are changed and checked as the
 * editors' Derive, Override and Delete buttons do it.
 */
class LibraryRulesTest {

	/**
	 * Class-path resources of the schemas that saved components and products are validated
	 * against.
	 */
	static final String SCS = "schemas/scs_v1.1.5.xsd";
	static final String SPS = "schemas/sps_v1.1.6.xsd";

	/**
	 * JUnit makes a new empty folder for each test and removes it afterwards.
	 */
	@TempDir
	Path folder;

	SampleProject project;
	ServiceComponent fileStorage;

	@BeforeEach
	void open() throws Exception {
		project = SampleProject.copyAndOpen(folder);
		fileStorage = project.component(FILE_STORAGE);
	}

	/**
	 * A second project opened on the same folder reads the files again, so its FileStorage holds
	 * only what was saved.
	 */
	ServiceComponent reloaded() throws Exception {
		return new SampleProject(folder).component(FILE_STORAGE);
	}

	/**
	 * An odd minor number is a development line, an even one a stable line; the highest version
	 * of a component is the active one.
	 */
	@Nested
	class VersionNumbering {

		@Test
		void nextVersionsStepFromEvenAndOddMinorsAndSkipVersionsTaken() throws Exception {
			ServiceComponent storage = project.component(STORAGE);
			assertEquals("1.3.0", version(storage.getNextDevelopmentVersionNumber()));
			assertEquals("1.2.1", version(storage.getNextStableVersionNumber()));
			// FileStorage is at 0.1.0, an odd and so development minor: its next development
			// number raises the patch to 0.1.1, and its next stable one moves to the even minor
			// 0.2.0.
			assertEquals("0.1.1", version(fileStorage.getNextDevelopmentVersionNumber()));
			assertEquals("0.2.0", version(fileStorage.getNextStableVersionNumber()));

			// Branching takes 0.1.1, so the next free development number becomes 0.1.2.
			project.getComponentCatalog().branchService(fileStorage);
			assertEquals("0.1.2", version(fileStorage.getNextDevelopmentVersionNumber()));
		}

		@Test
		void theHighestVersionIsActiveComparedAsNumbers() throws Exception {
			Repository working = project.getWorkingRepository();
			// 1.10.0 is branched first and 1.9.0 last; compared as strings, 1.9.0 would rank above
			// 1.10.0.
			for (String version : new String[] {"1.10.0", "1.9.0"}) {
				project.getComponentCatalog().branchService(FILE_STORAGE, working, version, "active",
						ServiceComponent.generateURL(working.getURL(), FILE_STORAGE, version), "Released.");
			}
			// In the running project the catalog is expected to return the version branched last.
			assertEquals("1.9.0", project.component(FILE_STORAGE).getVersion().toString());

			// After a reload the active version is the highest by number, and getVersions lists
			// the versions from highest to lowest.
			ServiceComponent active = reloaded();
			assertEquals("1.10.0", active.getVersion().toString());
			assertEquals(Arrays.asList("1.10.0", "1.9.0", "0.1.0"), active.getVersions());
		}
	}

	/**
	 * When a component no longer matches its parent, and how restoreConsistency makes it match.
	 */
	@Nested
	class Consistency {

		@Test
		void aDerivedValueThatDiffersFromTheParentIsSetBack() throws Exception {
			// After the restore the expected size is 100, so setting 200 makes the derived value
			// differ from the parent's.
			value(fileStorage, "capacity", "size").setText("200");
			assertFalse(fileStorage.isConsistent());

			fileStorage.restoreConsistency();
			assertTrue(fileStorage.isConsistent());
			// The value is read from the reloaded file, so the check covers the save as well as
			// the restore.
			assertEquals("100", value(reloaded(), "capacity", "size").getText());
		}

		@Test
		void aChildDerivedInTheSessionFollowsAValueChangeOfItsParent() throws Exception {
			ServiceComponent nas = project.deriveNas();
			// The parent is fetched again from the catalog; Nas, derived in this session, is then
			// checked against that changed value.
			value(project.component(FILE_STORAGE), "share", "path").setText("/srv/other");
			assertFalse(nas.checkConsistency());

			nas.restoreConsistency();
			assertEquals("/srv/other", value(nas, "share", "path").getText());
		}

		@Test
		void aParameterTheParentDeletesIsDroppedFromTheChild() throws Exception {
			ServiceComponent nas = project.deriveNas();
			parameters(fileStorage).getParameter("capacity").setDeclaration(Declaration.DELETED);
			// The parent is checked first and then its children; this leaves FileStorage
			// consistent and marks Nas as inconsistent.
			fileStorage.checkConsistency();
			fileStorage.checkConsistencyOfChildren();
			assertTrue(fileStorage.isConsistent());
			assertFalse(nas.isConsistent());

			nas.restoreConsistency();
			assertTrue(nas.isConsistent());
			assertNull(parameters(nas).getParameter("capacity"));
		}

		@Test
		void aNewParameterTheParentGetsTooBecomesOverridden() throws Exception {
			ServiceComponent nas = project.deriveNas();
			// Nas adds users as its own parameter first; when FileStorage later adds the same
			// template, the child's copy clashes with the parent until restoreConsistency marks it
			// overridden.
			parameters(nas).addParameter(project.getTemplateCatalog().getParameterTemplate("users"));
			parameters(fileStorage).addParameter(project.getTemplateCatalog().getParameterTemplate("users"));
			assertFalse(nas.isConsistent());

			nas.restoreConsistency();
			assertTrue(nas.isConsistent());
			assertTrue(parameters(nas).getParameter("users").hasDeclaration(Declaration.OVERRIDDEN));
		}

		@Test
		void aDerivedConjunctionOfTheOtherKindIsSetBack() throws Exception {
			// switchAndOr turns the derived constraint conjunction of disk into the other kind;
			// the final assertion expects AND once more after the restore.
			resources(fileStorage).getResourceInterface("disk").getConstraints().switchAndOr();
			assertFalse(fileStorage.isConsistent());

			fileStorage.restoreConsistency();
			assertTrue(fileStorage.isConsistent());
			assertTrue(resources(reloaded()).getResourceInterface("disk").getConstraints().is(Conjunction.AND));
		}

		@Test
		void aLockedChildIsRestoredInItsNewBranch() throws Exception {
			// The value is changed first and the state is set to active afterwards, so the restore
			// meets a locked version.
			value(fileStorage, "capacity", "size").setText("200");
			((State) fileStorage.getAttribute("state")).setText("active");

			// The test expects the restore to create branch 0.1.1, which the catalog then returns
			// as FileStorage, which is consistent and which has a file of its own.
			fileStorage.restoreConsistency();
			ServiceComponent branch = project.component(FILE_STORAGE);
			assertEquals("0.1.1", branch.getVersion().toString());
			assertTrue(branch.isConsistent());
			assertTrue(Files.exists(project.file(branch)));
			assertEquals("100", value(reloaded(), "capacity", "size").getText());
		}

		@Test
		void aConstraintDerivedAgainAfterTheParentDeletedItIsDropped() throws Exception {
			ServiceComponent nas = project.deriveNas();
			// Nas overrides c4 inside c3 of network, and then the parent deletes its own c4, so
			// the child keeps a constraint the parent no longer has.
			Conjunction c3 = (Conjunction) resources(nas).getResourceInterface("network").getConstraints().getChildConstraintOrConjunction("c3");
			ConstraintOrConjunction c4 = c3.getChildConstraintOrConjunction("c4");
			c4.setDeclaration(Declaration.OVERRIDDEN);
			Conjunction parentC3 = (Conjunction) resources(fileStorage).getResourceInterface("network").getConstraints().getChildConstraintOrConjunction("c3");
			parentC3.delete(parentC3.getChildConstraintOrConjunction("c4"));
			assertFalse(nas.isConsistent());

			// the editor's Derive
			c4.setDeclaration(Declaration.DERIVED);
			// The constraint alone is restored first, as the button does; the service-wide restore
			// after it is expected to drop c4, since the parent has none left.
			c4.restoreConsistency();
			nas.restoreConsistency();
			assertTrue(nas.isConsistent());
			assertNull(c3.getChildConstraintOrConjunction("c4"));
		}

		@Test
		void anInterfaceRestoredFromTheParentHasItsPartsDerived() throws Exception {
			ServiceComponent nas = project.deriveNas();
			// Restoring brings network back from the parent, and each of its parts, down to c4
			// inside c3, is expected back with a derived declaration.
			resources(nas).deleteResourceInterface("network");
			assertFalse(nas.isConsistent());

			nas.restoreConsistency();
			ResourceInterface network = resources(nas).getResourceInterface("network");
			assertTrue(network.getEnabler().getChildConstraintOrConjunction("c2").hasDeclaration(Declaration.DERIVED));
			Conjunction c3 = (Conjunction) network.getConstraints().getChildConstraintOrConjunction("c3");
			assertTrue(c3.hasDeclaration(Declaration.DERIVED));
			assertTrue(c3.getChildConstraintOrConjunction("c4").hasDeclaration(Declaration.DERIVED));
		}
	}

	/**
	 * A declaration stands on a parameter, interface or conjunction and holds for its parts.
	 */
	@Nested
	class Declarations {

		@Test
		void derivingAnOverriddenParameterTakesTheParentsValues() throws Exception {
			// tier is overridden in FileStorage; deriving it and restoring only this parameter is
			// expected to take the parent's level, silver.
			Parameter tier = parameters(fileStorage).getParameter("tier");
			tier.setDeclaration(Declaration.DERIVED);
			tier.restoreConsistency();
			assertTrue(fileStorage.checkConsistency());
			assertEquals("silver", value(fileStorage, "tier", "level").getText());

			// The reload shows that the declaration and the value were both saved.
			ServiceComponent reloaded = reloaded();
			assertTrue(parameters(reloaded).getParameter("tier").hasDeclaration(Declaration.DERIVED));
			assertEquals("silver", value(reloaded, "tier", "level").getText());
		}

		@Test
		void anOverriddenInterfaceHasNewPartsAndADeletedOneNone() throws Exception {
			ResourceInterface disk = resources(fileStorage).getResourceInterface("disk");
			// Overriding the interface is expected to mark its enabler and its constraint c1 as
			// new.
			disk.setDeclaration(Declaration.OVERRIDDEN);
			assertTrue(fileStorage.checkConsistency());
			assertTrue(disk.getEnabler().hasDeclaration(Declaration.NEW));
			assertTrue(disk.getConstraints().getChildConstraintOrConjunction("c1").hasDeclaration(Declaration.NEW));

			// Deleting it instead is expected to mark its constraints deleted and, in the saved
			// file, to leave them with no children.
			disk.setDeclaration(Declaration.DELETED);
			assertTrue(fileStorage.checkConsistency());
			ResourceInterface reloaded = resources(reloaded()).getResourceInterface("disk");
			assertTrue(reloaded.hasDeclaration(Declaration.DELETED));
			assertTrue(reloaded.getConstraints().hasDeclaration(Declaration.DELETED));
			assertTrue(reloaded.getConstraints().getChildConstraintsOrConjunction().isEmpty());
		}

		@Test
		void aDeclarationChangeOfALockedServiceGoesToOneBranch() throws Exception {
			((State) fileStorage.getAttribute("state")).setText("active");
			ResourceInterface disk = resources(fileStorage).getResourceInterface("disk");
			disk.setDeclaration(Declaration.DELETED);
			// The locked object itself is expected to stay as it was: constraints still derived,
			// with their one child.
			assertTrue(disk.getConstraints().hasDeclaration(Declaration.DERIVED));
			assertEquals(1, disk.getConstraints().getChildConstraintsOrConjunction().size());

			// A single branch, 0.1.1, is expected for the whole change, and it carries the deleted
			// interface.
			ServiceComponent branch = project.component(FILE_STORAGE);
			assertEquals(Arrays.asList("0.1.1", "0.1.0"), branch.getVersions());
			assertTrue(resources(branch).getResourceInterface("disk").hasDeclaration(Declaration.DELETED));
			assertTrue(branch.checkConsistency());
		}

		/**
		 * Each step below looks the component up again before locking it, so it acts on whatever
		 * version the catalog returns as FileStorage after the step before.
		 */
		ServiceComponent lockedCurrent() throws Exception {
			ServiceComponent current = project.component(FILE_STORAGE);
			((State) current.getAttribute("state")).setText("active");
			return current;
		}

		@Test
		void movesAndDeletesOfALockedServiceGoToItsBranch() throws Exception {
			ResourceInterface network = resources(lockedCurrent()).getResourceInterface("network");
			network.getEnabler().delete(network.getEnabler().getChildConstraintOrConjunction("c2"));
			Conjunction c3 = (Conjunction) resources(lockedCurrent()).getResourceInterface("network").getConstraints().getChildConstraintOrConjunction("c3");
			c3.moveDown(c3.getChildConstraintOrConjunction("c4"));
			Resources resources = resources(lockedCurrent());
			resources.moveResourceInterfaceUp(resources.getResourceInterface("network"));
			Parameters parameters = parameters(lockedCurrent());
			parameters.moveParameterDown(parameters.getParameter("tier"));

			// All four edits are expected in the reloaded active version: c2 gone from the
			// enabler, c5 ahead of c4, network first, and legacy at index 1 after tier moved down.
			ServiceComponent reloaded = reloaded();
			network = resources(reloaded).getResourceInterface("network");
			assertTrue(network.getEnabler().getChildConstraintsOrConjunction().isEmpty());
			c3 = (Conjunction) network.getConstraints().getChildConstraintOrConjunction("c3");
			assertEquals("c5", c3.getChildConstraintsOrConjunction().get(0).getID());
			assertEquals(network, resources(reloaded).getResourceInterfaces().get(0));
			assertEquals("legacy", parameters(reloaded).getParameters().get(1).getID());
		}
	}

	/**
	 * Documents are saved as they were read, and what the library writes passes the bundled
	 * schemas (the parser refuses what a schema rejects, so a document that failed would not load).
	 */
	@Nested
	class XmlRoundTrip {

		void validate(String schema, InputStream document) throws Exception {
			// The schema is loaded by URL from the class path; validate throws on the first schema
			// error, which fails the test.
			SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(getClass().getClassLoader().getResource(schema))
					.newValidator().validate(new StreamSource(document));
		}

		/**
		 * The saved document, read back by the same handler, equals the file the service came from.
		 */
		void assertSavedAsRead(Service service, XMLHandler handler, String schema) throws Exception {
			// The written bytes must pass the schema before they are compared.
			byte[] written = project.xml(service).getBytes("UTF-8");
			validate(schema, new ByteArrayInputStream(written));
			// The original is read from the service's URL as a file path. isEqualNode compares
			// both trees node by node with child order kept, so a dropped, added or reordered
			// element fails, and the written text becomes the failure message.
			assertTrue(handler.parse(Files.newInputStream(Paths.get(service.getURL())), "read")
					.isEqualNode(handler.parse(new ByteArrayInputStream(written), "written")), new String(written, "UTF-8"));
		}

		@Test
		void everyElementOfAComponentIsSavedAsItWasRead() throws Exception {
			assertSavedAsRead(fileStorage, project.getComponentXMLHandler(), SCS);
		}

		@Test
		void aProductWithoutDeclarationsIsSavedAsItWasRead() throws Exception {
			assertSavedAsRead(project.getProductCatalog().getService(BACKUP), project.getProductXMLHandler(), SPS);
		}

		@Test
		void newDocumentsAndTheBundledOnesPassTheSchemas() throws Exception {
			ServiceComponent nas = project.deriveNas();
			parameters(nas).addParameter(project.getTemplateCatalog().getParameterTemplate("contact"));
			// A new interface Power gets an OR that holds one constraint comparing a resource
			// value with a parameter path.
			Conjunction constraints = resources(nas).addResourceInterface("Power", "power", "").getConstraints();
			constraints.addOr(null).addConstraint("resource.power.watts", "<", "this.share.quota", false, null);
			validate(SCS, new ByteArrayInputStream(project.xml(nas).getBytes("UTF-8")));
			Repository working = project.getWorkingRepository();
			// A new product in the working repository, named by its URI and given a file URL in
			// the same repository.
			ServiceProduct product = project.getProductCatalog().newService(working, "http://example.com/sps/Cafe", working.getURL() + "/sps/Cafe_0.1.0.sps");
			validate(SPS, new ByteArrayInputStream(project.xml(product).getBytes("UTF-8")));

			// Each row pairs a schema with a bundled file that has to pass it; the last row checks
			// a parameter template against the templates schema.
			String[][] bundled = {{SCS, "files/ServiceComponent.scs"}, {SCS, "files/LostFound.scs"}, {SPS, "files/ServiceProduct.sps"},
					{"schemas/templates_v1.1.1.xsd", "files/templates/parameter.template"}};
			for (String[] file : bundled) {
				validate(file[0], getClass().getClassLoader().getResourceAsStream(file[1]));
			}
		}
	}
}
