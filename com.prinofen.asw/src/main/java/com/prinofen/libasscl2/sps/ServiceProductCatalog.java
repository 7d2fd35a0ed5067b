package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.LastVersionException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.NoWorkingRepositoryException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.exceptions.ServiceInvalidException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotInDevelopmentStateException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.xml.ServiceProductXMLHandler;
import com.prinofen.parameter.internal.Parameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

/**
 * Keyed by service URI; each entry holds every loaded version of that product, one of them active.
 * Lookups without a version return the active one.
 */
public class ServiceProductCatalog extends ServiceCatalog {
	
//===========
//ATTRIBUTES
//===========
	
	private HashMap<String, ServiceProductSet> serviceProducts;
	/**
	 * Template parsed once from the classpath; every product made by newService starts from it.
	 */
	private Document emptyServiceProductDocument;
	
//======================
//ATTRIBUTES - END
//======================
	
//===================
//MAJOR METHODS START
//===================

	public ServiceProductCatalog(ServiceProject project) {
		serviceProducts = new HashMap<String, ServiceProductSet>();
		
		this.project = project;
		
//		Parse empty scheme
		ServiceProductXMLHandler productXMLHandler = project.getProductXMLHandler();
		InputStream serviceProductStream = this.getClass().getClassLoader().getResourceAsStream("files/ServiceProduct.sps");
		try {
			// A parse failure is reported as fatal, but construction goes on with the template
			// left null.
			emptyServiceProductDocument = productXMLHandler.parse(serviceProductStream, "[internal]");
		} catch (ServiceInvalidException x) {
			project.getMessageHandler().fireFatalOccured(x);
		}
		// Closed in its own try so a close failure is reported as an ordinary error, not a fatal
		// one.
		try {
			serviceProductStream.close();
		} catch (IOException x) {
			project.getMessageHandler().fireErrorOccured(x);
		}
	}

//=================================================
//FACTORY METHODS FOR PRODUCTS AND SOLUTIONS START
//=================================================
	
	public void buildCatalog() {
		// Must run after all stored products have been added, because addService only collects
		// versions and never activates one.
		for (ServiceProductSet s : serviceProducts.values()) { s.setActiveVersion(); }
	}

	/**
	 * Returns the active version of the ServiceProduct specified by the given <ServiceURI>.
	 * @param <uri> then <ServiceURI> of the requested <ServiceProduct>.
	 * @return the requested <ServiceProduct> when it is in the catalog, otherwise <b>null</b>
	 */
	@Override
	public ServiceProduct getService(String uri) {
		if (serviceProducts.containsKey(uri)) {
			return serviceProducts.get(uri).getActiveVersion(); 
		}
		return null;
	}
	
	/**
	 * Returns an instance of the ServiceProduct specified by the given <ServiceURI> and version.
	 * @param <uri> then <ServiceURI> of the requested <ServiceProduct>.
	 * @param <version> then version of the requested <ServiceProduct>.
	 * @return the requested <ServiceProduct> when it is in the catalog, otherwise <b>null</b>
	 */
	@Override
	public Service getServiceVersion(String uri, String version) {
		if (serviceProducts.containsKey(uri)) {
			return serviceProducts.get(uri).getVersion(version); 
		}
		return null;
	}
	
	/**
	 * Returns an ArrayList with the active versions of all products in the catalog.
	 * @return an ArrayList with the active versions of all Products in the ProductCatalog.
	 */
	@Override
	public List<ServiceProduct> getServices() {
		// One entry per URI, in HashMap order, which is not stable between runs.
		ArrayList<ServiceProduct> products = new ArrayList<ServiceProduct>();
		for (ServiceProductSet s : serviceProducts.values()) { products.add(s.getActiveVersion()); }
		return products;
	}
	
	protected ServiceProductSet getServiceProductSet(String uri) {
		return serviceProducts.get(uri);
	}
	
	/**
	 * Creates and returns a ServiceProduct with the given parameters and adds it to the ProductCatalog.
	 * @param <repository>
	 * @param <domDocument>
	 * @param <url>
	 * @return the created ServiceProduct
	 */
	@Override
	public ServiceProduct addService(Repository repository, Document domDocument, String url) {
		// Versions of the same URI share one set; the new version is not made active here, which
		// is left to buildCatalog.
		ServiceProduct p = new ServiceProduct(this, repository, domDocument, url);
		String uri = p.getURI().getText();
		if (serviceProducts.containsKey(uri)) {
			serviceProducts.get(uri).addService(p);
		}
		else {
			ServiceProductSet set = new ServiceProductSet();
			set.addService(p);
			serviceProducts.put(uri, set);
		}
		repository.add(p);
		return p;
	}
	
	public ServiceProduct cloneService(String sourceURI, Repository repository, String uri, String path) {
		return cloneService(getService(sourceURI), repository, uri, path);
	}
	
	/**
	 * Replaces any set already under uri with a new set holding only the clone, which becomes
	 * active at once.
	 */
	public ServiceProduct cloneService(ServiceProduct sourceProduct, Repository repository, String uri, String path) {
		ServiceProduct p = new ServiceProduct(sourceProduct, repository, uri, path, "Initial Creation of Product.");
		ServiceProductSet newProductSet = new ServiceProductSet();
		newProductSet.addServiceAndActivate(p);
		serviceProducts.put(uri, newProductSet);
		repository.add(p);
		return p;
	}
	
	/**
	 * Unlike cloneService, the product is added without activation; put also replaces any set
	 * already under uri.
	 */
	public ServiceProduct newService(Repository repository, String uri, String path) {
		ServiceProduct p = new ServiceProduct(this, repository, emptyServiceProductDocument, uri, path, "Initial Creation of Product.");
		ServiceProductSet set = new ServiceProductSet();
		set.addService(p);
		serviceProducts.put(uri, set);
		repository.add(p);
		return p;
	}
	
	/**
	 * Creates and returns a branch of the specified ServiceProduct and adds it to the ProductCatalog. The branch is added as the active version.
	 */
	@Override
	public ServiceProduct branchService(String sourceURI, Repository repository, String branchVersion, String state, String url, String comment) {
		return branchService(getService(sourceURI), repository, branchVersion, state, url, comment);
	}
	
	/**
	 * Creates and returns a branch of the specified ServiceProduct and adds it to the ProductCatalog. The branch is added as the active version.
	 */
	@Override
	public ServiceProduct branchService(Service sourceProduct, Repository repository, String branchVersion, String state, String url, String comment) {
		// The branch keeps the source URI, so it joins the source's set and becomes its active
		// version; the event fires only after the repository holds it.
		ServiceProduct p = new ServiceProduct((ServiceProduct) sourceProduct, repository, branchVersion, state, url, comment);
		serviceProducts.get(sourceProduct.getURI().getText()).addServiceAndActivate(p);
		repository.add(p);
		getProject().getEventHandler().fireBranchEvent(sourceProduct, p);
		return p;
	}

	/**
	 * Creates and returns a development branch of the specified service in the working repository,
	 * using the next development version number, and adds it to the ProductCatalog as the active version.
	 * @param <source>
	 * @return the created branch
	 * @exception NoWorkingRepositoryException
	 */
	@Override
	public ServiceProduct branchService(Service source) throws NoWorkingRepositoryException {
		Repository workingRepository = getProject().getWorkingRepository();
		
		if (workingRepository == null) {
			throw new NoWorkingRepositoryException(source.getURI().getText());
		}
		
		// Example: {1, 3, 0} becomes "1.3.0", and the URL is built under the working repository
		// with that version.
		int[] nextVersion = source.getNextDevelopmentVersionNumber();
		String version = nextVersion[0] + "." + nextVersion[1] + "." + nextVersion[2];
		String url = ServiceProduct.generateURL(workingRepository.getURL(),
				source.getURI().getText(), version);
		return branchService(source, workingRepository, version, "development", url,
				"Branch created automatically from Version " + source.getVersion().toString());
	}
	
//===============================================
//FACTORY METHODS FOR PRODUCTS AND SOLUTIONS END
//===============================================

//===========================================
//CATALOG HANDLING METHODS FOR PRODUCTS START
//===========================================

	/**
	 * Removes ALL versions of the ServiceProduct specified by the <ServiceURI>.
	 * @param <ServiceURI> of the ServiceProduct to be removed.
	 * @exception ServiceIsNotInDevelopmentStateException
	 * @exception RepositoryIsNotEditableException
	 */
	@Override
	public void removeAllServiceVersions(String uri) throws ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException {
		// The versions are removed before the key is dropped; if removeAll throws, the catalog
		// entry stays in place.
		getServiceProductSet(uri).removeAll();
		serviceProducts.remove(uri);
	}
	
	/**
	 * Removes a specified version of a ServiceProduct specified by the <ServiceURI>.
	 * @param uri <ServiceURI> of the ServiceProduct to be removed.
	 * @param version <Version> of the ServiceSet to be removed.
	 * @exception NoSuchVersionException
	 * @exception LastVersionException
	 */
	public void removeServiceVersion(String uri, String version) throws NoSuchVersionException, LastVersionException, ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException {
		getServiceProductSet(uri).removeVersion(version);
	}
	
	@Override
	public List<Parameter> getParameters() {
		ArrayList<Parameter> parameters = new ArrayList<Parameter>();
		for (ServiceProductSet s : this.serviceProducts.values()) {
			// Only parameters of active versions are collected; other versions contribute nothing.
			for (Parameter p : ((Parameters) s.getActiveVersion().getAttribute("parameters")).getParameters()) {
				parameters.add(p);
			}
		}
		return parameters;
	}

	/**
	 * Returns all categories in the catalog as an ArrayList of Strings.
	 * @return an ArrayList<String> with all categories in the catalog.
	 */
	public List<String> getCategories() {
		ArrayList<String> categories = new ArrayList<String>();
		for (ServiceProductSet s : serviceProducts.values()) {
			// Read from the active version only; a category is listed once, by its text, in
			// HashMap order.
			String category = s.getActiveVersion().getAttribute("semantics.category").toString();
				if (!categories.contains(category)) {
					categories.add(category);
				}
		}
		return categories;
	}
	
	/**
	 * Only active versions are renamed, so other versions keep the old category; one change event
	 * is fired per renamed product.
	 */
	public void renameCategory(String oldName, String newName) throws AttributeChangeException {
		for (ServiceProductSet s : serviceProducts.values()) {
			Category c = (Category) s.getActiveVersion().getAttribute("semantics.category");
			if (c.equalsText(oldName)) {
				c.setText(newName);
				getProject().getEventHandler().fireAttributeChangedEvent(s.getActiveVersion(), "semantics.category");
			}
		}
	}
	
	/**
	 * Performs a search over all active versions of all services in the catalog and returns an ArrayList of the matching active services.
	 * @param search as a Pattern to be matched.
	 * @return an ArrayList of the matching active services.
	 */
	@Override
	public List<Service> searchFor(Pattern search) {
		ArrayList<Service> hits = new ArrayList<Service>();
		for (ServiceProductSet s : serviceProducts.values()) {
			// Only active versions are searched and returned.
			if (s.getActiveVersion().searchFor(search)) {
				hits.add(s.getActiveVersion());
			}
		}
		return hits;
	}

//=========================================
//CATALOG HANDLING METHODS FOR PRODUCTS END
//=========================================

//=================
//MAJOR METHODS END
//=================

}
