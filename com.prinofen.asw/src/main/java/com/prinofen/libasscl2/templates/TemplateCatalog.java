/*
 * Builds a template catalog around one shared ParameterTemplatePool. The constructor parses the
 * bundled parameter template through the project's template handler, wraps the result in that pool
 * and adds the pool to the '[internal]' repository. addTemplate later folds parameter documents
 * from other repositories into the pool, and getParameterTemplates and getParameterTemplate read
 * from it. Parse problems go to the project's message handler instead of being thrown.
 */
package com.prinofen.libasscl2.templates;

import com.prinofen.libasscl2.exceptions.LastVersionException;
import com.prinofen.libasscl2.exceptions.NoSuchVersionException;
import com.prinofen.libasscl2.exceptions.NoWorkingRepositoryException;
import com.prinofen.libasscl2.exceptions.ServiceInvalidException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.internal.ServiceCatalog;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.libasscl2.xml.TemplateXMLHandler;
import com.prinofen.parameter.internal.Parameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;

public class TemplateCatalog extends ServiceCatalog {
  protected ServiceProject project;
  /**
   * Target of every merge in addTemplate; created once in the constructor and never replaced.
   */
  protected ParameterTemplatePool parameterTemplatePool;
  public TemplateCatalog(ServiceProject p_project) {
    project = p_project;
    TemplateXMLHandler xmlHandler = project.getTemplateXMLHandler();
    Document l_parameterTemplateDOMDocument = null;
    InputStream l_parameterTemplateInputStream = getClass().getClassLoader().getResourceAsStream("files/templates/parameter.template");
    try {
      // The path string is only a label: an invalid resource raises ServiceInvalidException naming
      // '[internal]', which is reported below as fatal, while an I/O failure is reported as a
      // plain error.
      l_parameterTemplateDOMDocument = xmlHandler.parse(l_parameterTemplateInputStream, "[internal]");
      l_parameterTemplateInputStream.close();
    }
    catch(ServiceInvalidException x) {
      p_project.getMessageHandler().fireFatalOccured(x);
    } catch (IOException x) {
      p_project.getMessageHandler().fireErrorOccured(x);
    }
    this.parameterTemplatePool = new ParameterTemplatePool(this, p_project.getRepository("[internal]"), l_parameterTemplateDOMDocument);
    // The repository looked up here is the same '[internal]' one the pool was constructed with.
    p_project.getRepository("[internal]").add(parameterTemplatePool);
  }
  @Override
  public void buildCatalog() {
  }
  public void addTemplate(Repository p_repository, Document p_domDocument, String p_path) {
    // Only a document whose root element's first child is named 'parameters' is merged; any other
    // document is ignored without a message.
    if (p_domDocument.getDocumentElement().getFirstChild().getNodeName().equals("parameters")) {
      // The temporary pool exists just to parse the document into Parameters; mergeTo passes each
      // one to the shared pool's _mergeParameter, so definitions accumulate across calls.
      TemplatePool l_templatePool = new ParameterTemplatePool(this, p_repository, p_domDocument);
      l_templatePool.mergeTo(parameterTemplatePool);
    }
  }
  @Override
  public List<? extends Service> getServices() {
    return null;
  }
  @Override
  public Service getService(String p_serviceUri) {
    return null;
  }
  @Override
  public Service getServiceVersion(String p_serviceUri, String p_version) {
    return null;
  }
  @Override
  public Service addService(Repository p_repository, Document p_domDocument, String p_path) {
    return null;
  }
  @Override
  public Service branchService(String p_serviceURI, Repository p_repository, String p_version, String p_releaseStatus, String p_path, String p_comment) {
    return null;
  }
  @Override
  public Service branchService(Service p_service, Repository p_repository, String p_version, String p_releaseStatus, String p_path, String p_comment) {
    return null;
  }
  @Override
  public Service branchService(Service p_service) throws NoWorkingRepositoryException {
    return null;
  }
  @Override
  public void removeAllServiceVersions(String p_serviceUri) {
  }
  @Override
  public void removeServiceVersion(String p_serviceUri, String p_version) throws NoSuchVersionException, LastVersionException {
  }
  @Override
  public List<Parameter> getParameters() {
    return null;
  }
  @Override
  public List<Service> searchFor(Pattern p_searchPattern) {
    return null;
  }
  public Parameters getParameterTemplates() {
    return parameterTemplatePool.getParameterTemplates();
  }
  public Parameter getParameterTemplate(String p_id) {
    return parameterTemplatePool.getParameterTemplates().getParameter(p_id);
  }
}
