/*
 * Specializes the shared XML setup for template documents: it compiles the bundled template schema
 * from the classpath and creates the document builder that parse uses, so each parse validates
 * against that schema.
 */
package com.prinofen.libasscl2.xml;

import com.prinofen.libasscl2.project.ServiceProject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class TemplateXMLHandler extends XMLHandler {
  public TemplateXMLHandler(ServiceProject p_project) {
    super(p_project);
    //-- Load internal template schema-file (using InputStream).
    InputStream l_templateSchema = getClass().getClassLoader().getResourceAsStream("schemas/templates_v1.1.1.xsd");
    try {
      this.schema = schemaFactory.newSchema(new StreamSource(l_templateSchema));
      l_templateSchema.close();
    } catch (SAXException x) {
      p_project.getMessageHandler().fireFatalOccured(x);
    } catch (IOException x) {
      p_project.getMessageHandler().fireErrorOccured(x);
    }
    // The schema has to be on the factory before newDocumentBuilder runs, because the builder
    // takes the factory's settings at creation.
    this.builderFactory.setSchema(schema);
    try {
      this.builder = builderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException x) {
      p_project.getMessageHandler().fireFatalOccured(x);
    }
  }
}
