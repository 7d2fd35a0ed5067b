/*
 * Specializes the shared XML setup for service component documents: it compiles the bundled SCS
 * schema from the classpath and builds the document builder that parse uses, so every parse
 * validates against that schema.
 */
package com.prinofen.libasscl2.xml;

import com.prinofen.libasscl2.project.ServiceProject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class ServiceComponentXMLHandler extends XMLHandler {
  public ServiceComponentXMLHandler(ServiceProject p_project) {
    super(p_project);
    //-- Load internal SCS schema-file (using InputStream).
    InputStream l_scsSchema = getClass().getClassLoader().getResourceAsStream("schemas/scs_v1.1.5.xsd");
    try {
      this.schema = schemaFactory.newSchema(new StreamSource(l_scsSchema));
      l_scsSchema.close();
    } catch (SAXException x) {
      p_project.getMessageHandler().fireFatalOccured(x);
    } catch (IOException x) {
      p_project.getMessageHandler().fireErrorOccured(x);
    }
    // The schema must be on the factory before newDocumentBuilder runs, because the builder takes
    // the factory's settings when it is created.
    this.builderFactory.setSchema(schema);
    try {
      this.builder = builderFactory.newDocumentBuilder();
    }
    catch (ParserConfigurationException x) {
      p_project.getMessageHandler().fireFatalOccured(x);
    }
  }
}
