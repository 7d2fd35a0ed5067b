/*
 * Groups the versions of one service in a map keyed by the numeric value of each version and
 * tracks which one is active. The active service is chosen by version or, when unset, as the
 * highest key. Removals check that the version exists and is not the last before the file is
 * deleted. The map is then updated, and if the removed version was active, the active pointer
 * moves and an event fires.
 */
package com.prinofen.libasscl2.internal;

import com.prinofen.libasscl2.exceptions.LastVersionException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotInDevelopmentStateException;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.shared.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class ServiceSet {
	
	/**
	 * Keys come from Version.getValue and Version.parseVersion; adding a second service with the
	 * same version replaces the first.
	 */
	protected HashMap<Long,Service> serviceMap = new HashMap<Long,Service>();
	protected Service activeService = null;

	
	public void setActiveVersion(String version) throws NoSuchVersionException {
		if (serviceMap.containsKey(Version.parseVersion(version)))
			activeService = serviceMap.get(Version.parseVersion(version));
		else
			throw new NoSuchVersionException(version);
	}
	
	public void setActiveVersion(long version) throws NoSuchVersionException {
		if (serviceMap.containsKey(version)) { 
			activeService = serviceMap.get(version);			
		}
		else throw new NoSuchVersionException(new Long(version).toString());
	}
	
	public void setActiveVersion() {
		long highest = 0;
		
		// On an empty map highest stays 0, so the lookup normally finds nothing and activeService
		// becomes null.
		for (long i: serviceMap.keySet()) if (i > highest) highest = i;									
		
		activeService = serviceMap.get(highest);		
	}
	
	public Service getActiveVersion() {		
		if (activeService == null) setActiveVersion();
		return activeService;
	}
	
	public Service getVersion(String version) {
		return serviceMap.get(Version.parseVersion(version));		
	}
	
	public Service getVersion(int major, int minor, int build) throws NoSuchVersionException {
		return getVersion(major + "." + minor + "." + build);		
	}
	
	public List<String> getVersions() {	
		// Sorted ascending and then reversed, so the newest version comes first, and each is
		// formatted back to text.
		ArrayList<Long> versionsPlain = new ArrayList<Long>(serviceMap.keySet());
		Collections.sort(versionsPlain);
		Collections.reverse(versionsPlain);
		
		ArrayList<String> versions = new ArrayList<String>();
		
		for (long i: versionsPlain) versions.add(Version.formatVersion(i));
		
		return versions;
	}
	
	public void addService(Service service) {		
		service.set = this;
		// Also sets the service's back-pointer, which getVersions and changeActiveVersion rely on.
		serviceMap.put(((Version)service.getAttribute("version")).getValue(),service);
	}
	
	public void addServiceAndActivate(Service service) {		
		// Read from the field rather than getActiveVersion, so the event fires only when a service
		// had already been made active.
		Service oldService = activeService;
		
		addService(service);		
		activeService = service;
		
		if (oldService != null) service.getCatalog().getProject().getEventHandler().fireCurrentBranchChangedEvent(oldService,service);
	}
	
	public void removeVersion(String version) throws NoSuchVersionException, LastVersionException, RepositoryIsNotEditableException, ServiceIsNotInDevelopmentStateException {
		Service s = serviceMap.get(Version.parseVersion(version));
		if (s == null) throw new NoSuchVersionException(version);
		if (isLast()) throw new LastVersionException(s.getURI().getText());
		
		// doDelete runs before the map changes, so a refused deletion leaves the set intact.
		s.doDelete();								
		
		serviceMap.remove(Version.parseVersion(version));
		
		// If nothing was active yet, getActiveVersion now picks the highest remaining version,
		// which cannot be s, so no event fires.
		if (getActiveVersion().equals(s)) {
			setActiveVersion();
			s.getCatalog().getProject().getEventHandler().fireCurrentBranchChangedEvent(s,getActiveVersion());
		}
	}
	
	public void removeAll() throws RepositoryIsNotEditableException, ServiceIsNotInDevelopmentStateException {
		// Every version is validated before any file is touched; isDeletable throws rather than
		// returning false.
		if (isDeletable()) { 
			for (Service s: serviceMap.values()) {
				s.doDelete();				
			}
		}
	}
	
	protected boolean isDeletable() throws RepositoryIsNotEditableException, ServiceIsNotInDevelopmentStateException {
		for (Service s: serviceMap.values()) {
			if (!s.getCatalog().getProject().getRepository(s.getRepositoryURL()).isEditable()) throw new RepositoryIsNotEditableException(s.getRepositoryURL());
			if (!((State)s.getAttribute("state")).equalsValue(State.DEVELOPMENT)) throw new ServiceIsNotInDevelopmentStateException(s);
		}
		
		return true;
	}
	
	protected boolean isLast() {
		// True for exactly one version; an empty set does not count as last.
		if (serviceMap.size() == 1) return true;
		return false;
	}
	
	
}
