package com.prinofen.libasscl2.scs;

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
import com.prinofen.libasscl2.xml.ServiceComponentXMLHandler;
import com.prinofen.parameter.internal.Parameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

/**
 * Holds one ServiceComponentSet per URI. Root and lost&found are identified by their parent URI
 * text during rebuildChildRelations.
 */
public class ServiceComponentCatalog extends ServiceCatalog {
  
  private HashMap<String, ServiceComponentSet> serviceComponents = new HashMap<String, ServiceComponentSet>();
  private ServiceComponentSet rootComponent;
  private ServiceComponentSet lostFoundComponent;
  
  /**
   * Creates the catalog and adds the internal ServiceComponent and LostFound components to it.
   */
  public ServiceComponentCatalog(ServiceProject project) {
    this.project = project;
    
    ServiceComponentXMLHandler componentXMLHandler = project.getComponentXMLHandler();
    
    // Add ServiceComponent to Catalog
    InputStream serviceComponentStream = getClass().getClassLoader().getResourceAsStream("files/ServiceComponent.scs");
    // A parse failure is reported as fatal but construction goes on, so the catalog can lack this
    // component. The stream is closed either way.
    try {
      Document domDocument = componentXMLHandler.parse(serviceComponentStream,"[internal]");
      addService(project.getRepository("[internal]"),domDocument,"[internal]");
    } catch (ServiceInvalidException x) {
      project.getMessageHandler().fireFatalOccured(x);
    }
    try {
      serviceComponentStream.close();
    } catch (IOException x) {
      project.getMessageHandler().fireErrorOccured(x);
    }
    
    // Add LostFound to Catalog
    InputStream lostFoundStream = getClass().getClassLoader().getResourceAsStream("files/LostFound.scs");
    try {
      Document domDocument = componentXMLHandler.parse(lostFoundStream, "[internal]");
      addService(project.getRepository("[internal]"),domDocument,"[internal]");
    } catch (ServiceInvalidException x) {
      project.getMessageHandler().fireFatalOccured(x);
    }
    try {
      lostFoundStream.close();
    } catch (IOException x) {
      project.getMessageHandler().fireErrorOccured(x);
    }
  }
  
  /**
   * Rebuilds the catalog structure.
   * 
   * Goes through the whole catalog and sets the active version of
   * all service components sets. Then relinks all child components
   * with their parents again.
   */
  public void buildCatalog() {
    // Active versions are set first because rebuildChildRelations reads each set's active version.
    // Consistency is checked only after the relations are rebuilt.
    for (ServiceComponentSet s : serviceComponents.values()) {
      s.setActiveVersion();
    }
    rebuildChildRelations();
    for (ServiceComponentSet s : serviceComponents.values()) {
      s.getActiveVersion().checkConsistency();
    }
  }
  
  public ServiceComponent getService(String uri) {
    // Returns null for an unknown URI. getParentComponent relies on this to fall back to
    // lost&found.
    if (serviceComponents.containsKey(uri)) {
      return serviceComponents.get(uri).getActiveVersion();
    } else {
      return null;
    }
  }
  
  public Service getServiceVersion(String uri, String version) {
    if (serviceComponents.containsKey(uri)) {
      return serviceComponents.get(uri).getVersion(version);
    } else {
      return null;
    }
  }
  
  /**
   * Get the root component.
   * 
   * @return The root component.
   */
  public ServiceComponent getRootService() {
    // rootComponent and lostFoundComponent are assigned only in rebuildChildRelations, so a
    // rebuild must have run before these getters are used.
    return rootComponent.getActiveVersion();
  }
  
  /**
   * Get the lost&found component.
   * 
   * @return The lost&found component.
   */
  public ServiceComponent getLostFoundService() {
    return lostFoundComponent.getActiveVersion();
  }
  
  /**
   * Returns the active version of every component in the catalog.
   */
  public List<ServiceComponent> getServices() {
    ArrayList<ServiceComponent> components = new ArrayList<ServiceComponent>();
    for (ServiceComponentSet s : serviceComponents.values()) {
      components.add(s.getActiveVersion());
    }
    return components;
  }
  
  /**
   * Returns the complete ServiceComponentSet for the specified component.
   * 
   * @param uri
   */
  protected ServiceComponentSet getServiceComponentSet(String uri) {
    return serviceComponents.get(uri);
  }
  
  /**
   * Add a ServiceComponent to the catalog.
   * 
   * Note: Be careful, this method doesn't check consistency and may corrupt the catalog.
   */
  public ServiceComponent addService(Repository repository, Document domDocument, String url) {
    ServiceComponent c = new ServiceComponent(this,repository,domDocument,url);
    String uri = c.getURI().getText();
    // Another version of a known URI joins the existing set. buildCatalog later picks the active
    // version of every set.
    if (serviceComponents.containsKey(uri)) {
      serviceComponents.get(uri).addService(c);
    } else {
      ServiceComponentSet set = new ServiceComponentSet();
      set.addService(c);
      serviceComponents.put(uri,set);
    }
    // With a null repository the component exists only in the catalog.
    if (repository!=null) {
      repository.add(c);
    }
    return c;
  }
  
  /**
   * Create a new ServiceComponent with the given parameters.
   * The parent component is identified by its URI.
   * 
   * This method is only for initial creation of components.
   */
  public ServiceComponent deriveService(String parentURI, Repository repository, String uri, String url) {
    return deriveService(getService(parentURI),repository,uri,url);
  }
  
  /**
   * This method is only for initial creation of components.
   */
  public ServiceComponent deriveService(ServiceComponent parentComponent, Repository repository, String uri, String url) {
    ServiceComponent c = new ServiceComponent(parentComponent,repository,uri,url,"Initial Creation of Component.");
    ServiceComponentSet newComponentSet = new ServiceComponentSet();
    newComponentSet.addServiceAndActivate(c);
    // put replaces any existing set for this URI, including all its versions.
    serviceComponents.put(uri,newComponentSet);
    
    // Only the parent's child list is updated here, with no full rebuild and no structure event.
    // The parent URI must already be in the catalog.
    serviceComponents.get(parentComponent.getURI().getText()).childComponentURIs.add(uri);
    
    repository.add(c);
    return c;
  }
  
  /**
   * Creates a new version of a ServiceComponent.
   * 
   * This method is used by aCSA-GClient to create a new branch of a component.
   */
  public ServiceComponent branchService(String sourceURI, Repository repository, String branchVersion, String state, String url, String comment) {
    return branchService(getService(sourceURI),repository,branchVersion,state,url,comment);
  }
  
  public ServiceComponent branchService(Service sourceComponent, Repository repository, String branchVersion, String state, String url, String comment) {
    ServiceComponent c = new ServiceComponent((ServiceComponent) sourceComponent, repository, branchVersion, state, url, comment);
    // The branch becomes the active version of the source's set. sourceComponent must be a
    // ServiceComponent because of the cast.
    serviceComponents.get(sourceComponent.getURI().getText()).addServiceAndActivate(c);
    repository.add(c);
    // The copy starts out consistent; it works out its own state, so that a copy of an
    // inconsistent component can be restored.
    c.checkConsistency();
    getProject().getEventHandler().fireBranchEvent(sourceComponent, c);
    return c;
  }
  
  public Service branchService(Service source) throws NoWorkingRepositoryException {
    Repository workingRepository = getProject().getWorkingRepository();
    if (workingRepository == null) {
      throw new NoWorkingRepositoryException(source.getURI().getText());
    }
    
    int[] nextVersion = source.getNextDevelopmentVersionNumber();
    // Example: nextVersion {1, 3, 0} gives "1.3.0", which is then used in both the version and the
    // URL.
    String version = nextVersion[0] + "." + nextVersion[1] + "." + nextVersion[2];
    String url = ServiceComponent.generateURL(workingRepository.getURL(), source.getURI().getText(), version);
    return branchService(source,workingRepository,version,"development",url,
            "Branch created automatically from Version " + source.getVersion().toString());
  }
  
  /**
   * Remove ALL Versions of a specified ServiceComponent.
   * 
   * When a component is removed, then the children of this component
   * are not connected to the project and the full catalog has to
   * be rebuilt.
   * 
   * @param uri
   * 
   * @throws ServiceIsNotInDevelopmentStateException
   * @throws RepositoryIsNotEditableException
   */
  public void removeAllServiceVersions(String uri) throws ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException {
    // Removed from the set and then from the map. The rebuild moves former children of this URI
    // under lost&found.
    getServiceComponentSet(uri).removeAll();
    serviceComponents.remove(uri);
    rebuildChildRelations();    
  }
  
  /**
   * Deletes the specified component and all of its descendants.
   * The catalog is rebuilt.
   * 
   * @param uri
   */
  public void removeServiceWithDescendants(String uri) throws ServiceIsNotInDevelopmentStateException, RepositoryIsNotEditableException {
    // Descendant URIs are collected before any removal. Each removal below rebuilds the relations
    // on its own.
    for (String descendant : serviceComponents.get(uri).getDescendantComponentURIs()) {
      removeAllServiceVersions(descendant);
    }
    removeAllServiceVersions(uri);
    rebuildChildRelations();
  }
  
  /**
   * Remove a special Version of a ServiceComponent.
   */
  public void removeServiceVersion(String uri, String version)
          throws NoSuchVersionException, LastVersionException, RepositoryIsNotEditableException, ServiceIsNotInDevelopmentStateException {
    getServiceComponentSet(uri).removeVersion(version);
    rebuildChildRelations();
  }
  
  /**
   * Get a list of all Parameters from all Components
   * in the active version.
   */
  public List<Parameter> getParameters() {
    ArrayList<Parameter> parameters = new ArrayList<Parameter>();
    for (ServiceComponentSet s : serviceComponents.values()) {
      // Only parameters of the active version of each component are collected.
      for (Parameter p : ((Parameters) s.getActiveVersion().getAttribute("parameters")).getParameters()) {
        parameters.add(p);
      }
    }
    return parameters;
  }
  
  /**
   * Rebuilds the parent-child relationsships in the ServiceTree.
   */
  public void rebuildChildRelations() {
    // Orphans go to the set stored under the key "lost_found". The lostFoundComponent field is
    // instead set from parent text below, and the two can differ.
    ServiceComponentSet lostFoundComponent = getServiceComponentSet("lost_found");
    // Clear all child component references and find root and lost&found...
    for (ServiceComponentSet s : serviceComponents.values()) {
      // All child lists are cleared in this first pass before any are filled. Clearing while
      // filling would wipe links already added to sets visited earlier.
      s.childComponentURIs.clear();
      String parentURI = ((ParentURI) s.getActiveVersion().getAttribute("semantics.parent")).getText();
      // "none" marks the root and "lost_found" marks lost&found, and neither is added to any child
      // list. With several such sets, the last one in HashMap order wins.
      if (parentURI.equals("none")) {
        rootComponent = s;
      } else if (parentURI.equals("lost_found")) {
        this.lostFoundComponent = s;
      }
    }
    // ...first, and then fill the child component references.
    for (ServiceComponentSet s : serviceComponents.values()) {
      String parentURI = ((ParentURI) s.getActiveVersion().getAttribute("semantics.parent")).getText();
      if (!parentURI.equals("none") && !parentURI.equals("lost_found")) {
        ServiceComponentSet parentComponent = serviceComponents.get(parentURI);
        if (parentComponent!=null) {
          parentComponent.childComponentURIs.add(s.getActiveVersion().getURI().getText());
        } else {
          lostFoundComponent.childComponentURIs.add(s.getActiveVersion().getURI().getText());
        }
      }
    }
    // Fired once, after both passes.
    project.getEventHandler().fireComponentCatalogStructureChangedEvent(project);
  }
  
  public List<Service> searchFor(Pattern search) {
    ArrayList<Service> hits = new ArrayList<Service>();
    for (ServiceComponentSet s : serviceComponents.values()) {
      if (s.getActiveVersion().searchFor(search)) {
        hits.add(s.getActiveVersion());
      }
    }
    return hits;
  }

}
