/*
 * Base for template pools: a Service created with the '[internal]' identifier that keeps the
 * catalog and repository it was built with. Subclasses read the DOM document themselves and supply
 * mergeTo, and consistency checks always succeed.
 */
package com.prinofen.libasscl2.templates;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.repository.Repository;

import org.w3c.dom.Document;

public abstract class TemplatePool extends Service {
  public TemplatePool(TemplateCatalog p_catalog, Repository p_repository, Document p_domDocument) {
    super("[internal]");
    this.catalog = p_catalog;
    this.repository = p_repository;
  }
  public abstract void mergeTo(TemplatePool p_templatePool);
  @Override
  public boolean checkConsistency() {
    return true;
  }
  @Override
  public void restoreConsistency() throws AttributeChangeException {}
  @Override
  public Document toDOMDocument() {
    return null;
  }
}
