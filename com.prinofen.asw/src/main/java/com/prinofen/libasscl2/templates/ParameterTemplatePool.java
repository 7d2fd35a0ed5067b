/*
 * Holds the parameter definitions read from one template DOM document and can copy them into
 * another pool. mergeTo hands each of its parameters to the target's merge call, so the argument
 * must be a ParameterTemplatePool or the cast fails.
 */
package com.prinofen.libasscl2.templates;

import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.Parameters;
import com.prinofen.parameter.internal.Parameter;

import org.w3c.dom.Document;

public class ParameterTemplatePool extends TemplatePool {
  public ParameterTemplatePool(TemplateCatalog p_catalog, Repository p_repository, Document p_domDocument) {
    super(p_catalog, p_repository, p_domDocument);
    new Parameters(this, null, p_domDocument.getDocumentElement());
  }
  public void mergeTo(TemplatePool p_templatePool) {
    ParameterTemplatePool l_templates = (ParameterTemplatePool)p_templatePool;
    for (Parameter l_parameter : getParameterTemplates().getParameters())
      ((Parameters)l_templates.getAttribute("parameters"))._mergeParameter(l_parameter);
  }
  public Parameters getParameterTemplates() {
    return (Parameters)getAttribute("parameters");
  }
}
