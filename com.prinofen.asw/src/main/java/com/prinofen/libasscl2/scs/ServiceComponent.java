/*
 * Represents one version of a component, identified by its URI text together with its version. It
 * is built in one of three ways: from a parsed DOM document, derived as a new child of another
 * component at version 0.1.0, or branched as a new version of an existing one. The attribute
 * objects are created with this service and later reached only through getAttribute by names such
 * as "uri", "scs" or "semantics.parent". Parent and child navigation goes through the catalog and
 * this version's set. The consistent field tracks the last checked result, and every change to it
 * fires an event through the project's event handler.
 */
package com.prinofen.libasscl2.scs;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.ServiceIsNotTheWorkingVersionException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.Annotation;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.Function;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.shared.Resources;
import com.prinofen.libasscl2.shared.ServiceURI;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.shared.Version;

import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;

/**
 * ServiceComponent is the implementation of a component
 * in aCSA-GClient. A component can be considered as the
 * building-block in aCSA-GClient.
 * 
 * A ServiceComponent consists of:<br>
 * - an URI, a character-string to identify it<br>
 * - a version, a number of 3 integers in the format iii.iii.iii<br>
 * - a state, a character-string describing the state of the ServiceComponent<br>
 * 
 * <ul>
 * <li>see com.prinofen.libasscl2.internal.Service</li>
 * <li>see com.prinofen.libasscl2.scs.Scs</li>
 * <li>see com.prinofen.libasscl2.scs.ServiceComponentSet</li>
 * </ul>
 * 
 */
public class ServiceComponent extends Service {
  
  //--------------------------------------------------------------------------
  protected ServiceComponent(ServiceComponentCatalog catalog, Repository repository, Document domDocument, String url) {
    super(url);
    this.catalog = catalog;
    this.repository = repository;
    
    // The URI and version come from attributes of the document's root element, and the whole root
    // element is handed to Scs.
    Element domElement = domDocument.getDocumentElement();
    new ServiceURI(this,null,domElement.getAttribute("uri"));
    new Version(this,null,domElement.getAttribute("version"));
    new Scs(this,null,domElement);
  }
  
  /**
   * Derives a new component whose parent is parentComponent. It copies the parent's scs tree and
   * then resets the parent URI to the parent's URI, the state to development, and the function,
   * annotation, parameters, resources and changelog.
   */
  protected ServiceComponent(ServiceComponent parentComponent, Repository repository, String uri, String url, String comment) {
    super(url);
    this.catalog = parentComponent.catalog;
    this.repository = repository;
    
    new ServiceURI(this,null,uri);
    new Version(this,null,"0.1.0");
    ((Scs) parentComponent.getAttribute("scs")).cloneTo(this);
    
    // Special creation of a new child component
    ((ParentURI) getAttribute("semantics.parent"))._reset(((ServiceURI) parentComponent.getAttribute("uri")).getText());
    // Reset some attributes:
    ((State) getAttribute("state"))._reset("development");
    ((Function) getAttribute("description.function"))._reset("");
    ((Annotation) getAttribute("description.annotation"))._reset("");
    ((Parameters) getAttribute("parameters"))._reset();
    ((Resources) getAttribute("resources"))._reset();
    ((Changelog) getAttribute("changelog"))._reset(true,"0.1.0", "development",comment);
  }
  
  /**
   * Creates another version of the same URI. The scs tree is copied from sourceComponent, and only
   * the state and the changelog are reset, with the changelog given the branch version and
   * comment.
   */
  protected ServiceComponent(ServiceComponent sourceComponent, Repository repository, String branchVersion, String state, String url, String comment) {
    super(url);
    this.catalog = sourceComponent.catalog;
    this.repository = repository;
    
    // Attributes copied from source of branching:
    new ServiceURI(this,null,((ServiceURI) sourceComponent.getAttribute("uri")).getText());
    new Version(this,null,branchVersion);
    ((Scs) sourceComponent.getAttribute("scs")).cloneTo(this);
    
    // Attributes set by aCSA-GClient:
    ((State) getAttribute("state"))._reset(state);
    ((Changelog) getAttribute("changelog"))._reset(false,branchVersion, state, comment);
  }
  
  //--------------------------------------------------------------------------
  public ServiceComponentCatalog getCatalog() {
    // The cast holds only while the catalog passed in at construction is a
    // ServiceComponentCatalog.
    return (ServiceComponentCatalog) super.getCatalog();
  }
  
  //--------------------------------------------------------------------------
  public Document toDOMDocument() {
    Document document = catalog.getProject().getComponentXMLHandler().getDocumentBuilder().newDocument();
    ProcessingInstruction xslt = document.createProcessingInstruction("xml-stylesheet","type=\"text/xsl\" href=\"styles/scs_std_v1.2.xsl\"");
    // The stylesheet instruction is appended before the scs element is written, so it comes ahead
    // of the root element.
    document.appendChild(xslt);
    
    getAttribute("scs").toDOMElement(document,null);
    return document;
  }
  
  //--------------------------------------------------------------------------
  public boolean equals(Object o) {
    if (o instanceof ServiceComponent) {
      // Two components are equal when their URI text matches and their versions are equal. For
      // example, the same URI at 0.1.0 and at 0.2.0 gives false, and any object that is not a
      // ServiceComponent also gives false.
      if (((ServiceURI) getAttribute("uri")).equalsText(((ServiceURI) ((ServiceComponent) o).getAttribute("uri")).getText()) &&
          ((Version) getAttribute("version")).equals(((ServiceComponent) o).getAttribute("version"))) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isChildOf(ServiceComponent c) {
    // Compares against the resolved parent, which is the lost&found component when the stored
    // parent URI is not in the catalog.
    return getParentComponent().equals(c);
  }
  
  public boolean isDescendantOf(ServiceComponent c) {
    // Walks up the parent chain one component per recursive call, and stops with true at the first
    // parent equal to c.
    if (getParentComponent()==null || c==null) {
      return false;
    } else if (getParentComponent().equals(c)) {
      return true;
    } else {
      return getParentComponent().isDescendantOf(c);
    }
  }
  
  //--------------------------------------------------------------------------
  public boolean checkConsistency() {
    boolean checkedConsistency = ((Scs) getAttribute("scs")).checkConsistency();
    // An event fires only when the result differs from the stored value, so repeated checks that
    // give the same result stay silent.
    if (consistent!=checkedConsistency) {
      consistent = checkedConsistency;
      catalog.getProject().getEventHandler().fireConsistencyChangedEvent(this);
    }
    return consistent;
  }
  
  public void checkConsistencyOfChildren() {
    // Only direct children are checked, because checkConsistency on a child does not go on to that
    // child's own children.
    for (ServiceComponent c : getCatalog().getServiceComponentSet(getAttribute("uri").toString()).getChildComponents()) {
      c.checkConsistency();
    }
  }
  
  //--------------------------------------------------------------------------
  public void restoreConsistency() throws AttributeChangeException {
    // Does nothing when the component is already marked consistent.
    if (!consistent) {
      // Only the version the catalog currently returns for this URI may be restored. An older
      // version of the same URI throws instead.
      if (!equals(getCatalog().getService(getURI().toString()))) {
        throw new ServiceIsNotTheWorkingVersionException(this);
      }
      
      // A locked version is not edited. A development branch is created in the working repository
      // (inconsistent like this object) and restored instead, and this object stays inconsistent.
      if (isLocked()) {
        // branchService throws NoWorkingRepositoryException when the project has no working
        // repository.
        Service s = getCatalog().branchService(this);
        s.restoreConsistency();
      } else {
        ((Scs) getAttribute("scs")).restoreConsistency();
        // The flag is set and the event fired only after the scs restore returns. If the restore
        // throws, the component stays marked inconsistent.
        consistent = true;
        catalog.getProject().getEventHandler().fireConsistencyChangedEvent(this);
        
        // The children are re-checked after this component has become consistent.
        checkConsistencyOfChildren();
      }
    }
  }
  
  //--------------------------------------------------------------------------
  public Scs getSCS() {
    return (Scs) getAttribute("scs");
  }
  
  public ServiceComponent getParentComponent() {
    // The parent is resolved from the text of "semantics.parent" through the catalog's active
    // versions. A URI that no component has, such as "none" on the root, resolves to the
    // lost&found component.
    ServiceComponent c = getCatalog().getService(getAttribute("semantics.parent").toString());
    if (c == null) {
      return getCatalog().getLostFoundService();
    } else {
      return c;
    }
  }
  
  public boolean hasChildComponents() {
    // The child lists are those filled by the catalog's last rebuildChildRelations, so they
    // reflect relations only as of that rebuild.
    return ((ServiceComponentSet) set).hasChildComponents();
  }
  
  public Collection<ServiceComponent> getChildComponents() {
    return ((ServiceComponentSet) set).getChildComponents();
  }
  
  public Collection<ServiceComponent> getDescendantComponents() {
    return ((ServiceComponentSet) set).getDescendantComponents();
  }
  
  public Collection<String> getChildComponentURIs() {
    return ((ServiceComponentSet) set).getChildComponentURIs();
  }
  
  public Collection<String> getDescendantComponentURIs() {
    return ((ServiceComponentSet) set).getDescendantComponentURIs();
  }
  
  //--------------------------------------------------------------------------
  public void changeActiveVersion(String text) throws AttributeChangeException, NoSuchVersionException {
    // A new active version can carry a different parent URI, so the whole tree is relinked right
    // after the switch.
    super.changeActiveVersion(text);
    // Notify ServiceComponentCatalog to rebuild the structure:
    getCatalog().rebuildChildRelations();
    
    // The component is fetched again because, after the switch, this object may no longer be the
    // active version for its URI.
    ServiceComponent newBranch = getCatalog().getService(getURI().getText());
    newBranch.checkConsistency();
    newBranch.checkConsistencyOfChildren();
  }
  
  //--------------------------------------------------------------------------
  public static String generateURL(String repositoryURL, String uri, String version) {
    // Builds repositoryURL plus "/scs/", then the generated file name of the uri, then "_" plus
    // the version and ".scs". For example, repositoryURL "repo" and version "0.1.0" give
    // "repo/scs/" followed by the file name and "_0.1.0.scs".
    StringBuffer url = new StringBuffer(repositoryURL);
    url.append("/scs/");
    url.append(generateFilename(uri));
    url.append("_");
    url.append(version);
    url.append(".scs");
    return url.toString();
  }
}
