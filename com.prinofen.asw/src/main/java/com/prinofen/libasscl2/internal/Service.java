/*
 * Holds one version of a service: its attributes keyed by localID, the repository that stores it,
 * its catalog, and the ServiceSet that groups its versions. Attributes register themselves when
 * constructed and are fetched by localID, for example uri, version, state and description.name.
 * Lock, delete and save decisions combine the state attribute with the repository's editability.
 * Proposals for new version numbers probe the catalog until a free number is found.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotInDevelopmentStateException;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.ServiceURI;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.shared.Version;
import com.prinofen.libasscl2.toolbox.NameBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public abstract class Service {	
	
	protected String url;
		
	/**
	 * Back-pointer set by ServiceSet.addService; version listing and switching go through it.
	 */
	protected ServiceSet set;
	
	protected Repository repository = null;		
	
	protected ServiceCatalog catalog;
	
	/**
	 * Filled by ServiceAttribute constructors; a second attribute with the same localID replaces
	 * the first.
	 */
	protected HashMap<String, ServiceAttribute> attributes = new HashMap<String, ServiceAttribute>();	
	
	protected boolean consistent = true;
	
	protected Service(String url) {		
		this.url = url;
	}
	
	public String toString() {						
		// Relies on an attribute registered as description.name.
		return getAttribute("description.name").toString();
	}
	
	public void changeActiveVersion(String version) throws AttributeChangeException, NoSuchVersionException {
		set.setActiveVersion(version);
		
		// The second argument is whatever the catalog returns for this service's URI text once the
		// set's active version has changed.
		getCatalog().getProject().getEventHandler().fireCurrentBranchChangedEvent(this,getCatalog().getService(getURI().getText()));
	}
	
	public List<String> getVersions() {
		return set.getVersions();
	}	
	
	public ServiceAttribute getAttribute(String localID) {
		return attributes.get(localID);
	}
	
	protected void registerAttribute(ServiceAttribute attribute) {
		attributes.put(attribute.getLocalID(),attribute);
	}
	
	protected void dropAttribute(ServiceAttribute attribute) {
		attributes.remove(attribute.getLocalID());
	}
	
	public ServiceURI getURI() {
		return (ServiceURI)getAttribute("uri");
	}
	
	public Version getVersion() {		
		return (Version)getAttribute("version");
	}
	
	public String getURL() {		
		return url;
	}
	
	public boolean isConsistent() {
		return consistent;
	}
	
	public abstract boolean checkConsistency();
	
	public abstract void restoreConsistency() throws AttributeChangeException;
	
	/**
	 * Locked outside the working repository or in any state other than DEVELOPMENT; setDeclaration
	 * then edits a branch.
	 */
	public boolean isLocked() {
		return !isInWorkingRepository() || !((State)getAttribute("state")).equalsValue(State.DEVELOPMENT);
	}
	
	public boolean isDeletable() {
		try {
			// ServiceSet.isDeletable reports failure by throwing, and any exception here becomes
			// false.
			set.isDeletable();
		}
		catch (Exception x) {
			return false;
		}
		
		return true;		
	}
	
	/**
	 * Needs an editable repository, state DEVELOPMENT and another version left in the set.
	 */
	public boolean isDeletableVersion() {
		if (!getCatalog().getProject().getRepository(getRepositoryURL()).isEditable()) return false;
		
		if (!((State)getAttribute("state")).equalsValue(State.DEVELOPMENT)) return false;
		
		if (set.isLast()) return false;
		
		return true;
	}
	
	public abstract Document toDOMDocument();
	
	
	public ServiceCatalog getCatalog() {
		return catalog;
	}

	public String getRepositoryURL() {								
		return repository.getURL();		
	}		
	
	public boolean isInWorkingRepository() {
		return repository.equals(getCatalog().getProject().getWorkingRepository());		
	}
	
	public void doSave() {
		try {		
			// A read-only repository is reported through the message handler rather than thrown to
			// the caller.
			repository.write(getURL());
		}
		catch (RepositoryIsNotEditableException x) {
			getCatalog().getProject().getMessageHandler().fireErrorOccured(x);
		}
	}	
	
	/**
	 * Refuses unless state is DEVELOPMENT, then deletes the file before firing the event.
	 */
	void doDelete() throws ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException {
		if (!((State)getAttribute("state")).equalsValue(State.DEVELOPMENT)) throw new ServiceIsNotInDevelopmentStateException(this);
		
		repository.delete(getURL());
		getCatalog().getProject().getEventHandler().fireDeletedBranchEvent(this);
	}

	public static String generateFilename(String URI) {	
			// Keeps the text after the last slash, or the whole string when there is none, and
			// passes it to NameBuilder.cleanUp. For example, a/b/svc hands svc to cleanUp.
			return NameBuilder.cleanUp(URI.substring(URI.lastIndexOf('/')+1));						
	}
	
	public int[] getCurrentVersionNumber() {
		return new int[] {getVersion().getMajor(),getVersion().getMinor(),getVersion().getBuild()};
	}
	
	public int[] getNextDevelopmentVersionNumber() {
		int minor;
		int build;
		
		// The result always has an odd minor. An even minor is bumped with build 0, and an odd
		// minor is kept while the build is bumped: 1.2.5 gives 1.3.0, and 1.3.4 gives 1.3.5.
		if (getVersion().getMinor() % 2 == 0) {
			minor = getVersion().getMinor() + 1;
			build = 0;
		}
		else {
			minor = getVersion().getMinor();
			build = getVersion().getBuild() + 1;
		}
		
		// Skips builds the catalog already has: if 1.3.0 exists, the proposal becomes 1.3.1, and
		// so on.
		while (getCatalog().getServiceVersion(getURI().toString(),getVersion().getMajor() + "." + minor + "." + build) != null) {
			build++;
		}
		
		return new int[] {getVersion().getMajor(),minor,build};
	}
	
	public int[] getNextStableVersionNumber() {
		int minor;
		int build;
		
		// Same scheme with an even minor in the result: 1.3.4 gives 1.4.0 and 1.4.2 gives 1.4.3,
		// then existing builds are skipped.
		if (getVersion().getMinor() % 2 == 1) {
			minor = getVersion().getMinor() + 1;
			build = 0;
		}
		else {
			minor = getVersion().getMinor();
			build = getVersion().getBuild() + 1;
		}
		
		while (getCatalog().getServiceVersion(getURI().toString(),getVersion().getMajor() + "." + minor + "." + build) != null) {
			build++;
		}
		
		return new int[] {getVersion().getMajor(),minor,build};
	}
	
	public boolean searchFor(Pattern search) {		
		for (ServiceAttribute a: attributes.values()) {
			// Stops at the first matching attribute; the unordered map does not affect a yes or no
			// result.
			if (a.searchFor(search)) return true;
		}
		
		return false;
	}

	
}
