/*
 * Central object of a service project: it owns the repositories, keyed by URL, plus the message,
 * event and XML handlers and the component, product and template catalogs, each of which is handed
 * this project. The constructor builds them in a fixed order: handlers first, then the internal
 * repository, then the catalogs, so the handlers and the internal repository already exist when
 * each catalog is constructed. Callers then add repositories, choose a working one and call
 * buildProject.
 */
package com.prinofen.libasscl2.project;

import com.prinofen.libasscl2.events.LibASSCLEventHandler;
import com.prinofen.libasscl2.messages.MessageHandler;
import com.prinofen.libasscl2.repository.InternalRepositoryProvider;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.scs.ServiceComponentCatalog;
import com.prinofen.libasscl2.sps.ServiceProductCatalog;
import com.prinofen.libasscl2.templates.TemplateCatalog;
import com.prinofen.libasscl2.xml.ServiceComponentXMLHandler;
import com.prinofen.libasscl2.xml.ServiceProductXMLHandler;
import com.prinofen.libasscl2.xml.TemplateXMLHandler;

import java.util.Collection;
import java.util.HashMap;

public class ServiceProject {

	protected HashMap<String, Repository> repositories = new HashMap<String, Repository>();
	/**
	 * Only setWorkingRepository changes this, and only to a key registered at that moment;
	 * removeRepository does not reset it, so getWorkingRepository then returns null.
	 */
	protected String workingRepository = "";
	protected MessageHandler messageHandler = new MessageHandler();
	protected LibASSCLEventHandler eventHandler;
	protected ServiceComponentXMLHandler componentXMLHandler;
	protected ServiceProductXMLHandler productXMLHandler;
	protected TemplateXMLHandler templateXMLHandler;
	protected ServiceComponentCatalog componentCatalog;
	protected ServiceProductCatalog productCatalog;
	protected TemplateCatalog templateCatalog;
	
	public ServiceProject() {
		initializeMessageHandler();
		eventHandler = new LibASSCLEventHandler();
		componentXMLHandler = new ServiceComponentXMLHandler(this);
		productXMLHandler = new ServiceProductXMLHandler(this);
		templateXMLHandler = new TemplateXMLHandler(this);
		// internal repository
		repositories.put("[internal]", new Repository(this, new InternalRepositoryProvider()));
		componentCatalog = new ServiceComponentCatalog(this);
		productCatalog = new ServiceProductCatalog(this);
		templateCatalog = new TemplateCatalog(this);
	}
	
	/**
	 * Empty hook run first in the constructor; an override runs before the subclass's own field
	 * initializers, though messageHandler already exists.
	 */
	protected void initializeMessageHandler() {
		
	}
	
	/**
	 * Builds only the component catalog; the product and template catalogs are not touched here.
	 */
	public void buildProject() {
		componentCatalog.buildCatalog();
	}
	
	public ServiceComponentCatalog getComponentCatalog() {
		return componentCatalog;
	}
	
	public ServiceProductCatalog getProductCatalog() {
		return productCatalog;
	}
	
	public TemplateCatalog getTemplateCatalog() {
		return templateCatalog;
	}
	
	/**
	 * Keyed by the repository's URL, so adding one with an existing URL replaces the old entry.
	 */
	public void addRepository(Repository aRepository) {
		repositories.put(aRepository.getURL(), aRepository);
	}
	
	public void removeRepository(String anURL) {
		if (repositories.containsKey(anURL)) {
			repositories.remove(anURL);
		}
	}
	
	/**
	 * Returns the map's live key view, so later adds and removes show through it, and its order is
	 * not fixed.
	 */
	public Collection<String> getRepositoryNames() {
		return repositories.keySet();
	}
	
	public Repository getRepository(String anURL) {
		return repositories.get(anURL);
	}
	
	public void setWorkingRepository(String anURL) {
		if (repositories.containsKey(anURL)) {
			workingRepository = anURL;
		}
	}
	
	public Repository getWorkingRepository() {
		return repositories.get(workingRepository);
	}
	
	public MessageHandler getMessageHandler() {
		return messageHandler;
	}
	
	public LibASSCLEventHandler getEventHandler() {
		return eventHandler;
	}

	public ServiceComponentXMLHandler getComponentXMLHandler() {
		return componentXMLHandler;
	}

	public ServiceProductXMLHandler getProductXMLHandler() {
		return productXMLHandler;
	}

	public TemplateXMLHandler getTemplateXMLHandler() {
		return templateXMLHandler;
	}	
	
}
