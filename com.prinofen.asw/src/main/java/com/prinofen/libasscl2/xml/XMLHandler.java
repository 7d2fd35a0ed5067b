/*
 * Shared base for reading and writing the project's XML. The constructor sets up a namespace-aware
 * builder factory that ignores element-content whitespace and external entities, a W3C XML Schema
 * factory, and a transformer that writes indented UTF-8; subclasses then set schema and builder.
 * parse validates through that builder and write serializes with the shared transformer. Failures
 * go to the project's message handler, except invalid input, which is thrown.
 */
package com.prinofen.libasscl2.xml;

import com.prinofen.libasscl2.exceptions.ServiceInvalidException;
import com.prinofen.libasscl2.project.ServiceProject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLHandler {
  
  protected ServiceProject project;
  protected DocumentBuilderFactory builderFactory;
  protected SchemaFactory schemaFactory;
  protected TransformerFactory transformerFactory;
  protected Transformer transformer;
  /**
   * Left null here; each subclass must create it after attaching its schema, since parse and
   * getDocumentBuilder use it directly.
   */
  protected DocumentBuilder builder;
  protected Schema schema;
  
  public XMLHandler(ServiceProject p_project) {

    this.project = p_project;
    
    /*
     * For all sources this is identical, so it's located in the superconstructor.
     */
    this.builderFactory = DocumentBuilderFactory.newInstance();
    this.builderFactory.setNamespaceAware(true);
    this.builderFactory.setIgnoringElementContentWhitespace(true);
    //-- Do not resolve external entities of parsed documents.
    try {
      // With both features off, external entity references in parsed documents are not fetched or
      // expanded.
      this.builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      this.builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException x) { p_project.getMessageHandler().fireFatalOccured(x); }
    
    this.schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

    this.transformerFactory = TransformerFactory.newInstance();
    try {
      this.transformer = transformerFactory.newTransformer();
    }
    catch (TransformerConfigurationException x) { p_project.getMessageHandler().fireFatalOccured(x); }
    this.transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    this.transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    // The indent width uses a processor-specific key, which the JDK's built-in transformer
    // recognizes.
    this.transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
  }
  
  /**
   * Returns the parsed document, or null after an I/O error; any parse or schema error becomes
   * ServiceInvalidException carrying only p_path, so the caller's label is all the message names.
   */
  public Document parse(InputStream p_inputStream, String p_path) throws ServiceInvalidException {
    Document l_document = null;
    try {
      // A schema violation is a recoverable error, which the builder only hands to its error
      // handler; this one makes it fail the parse as well.
      builder.setErrorHandler(new DefaultHandler() {
        // Warnings stay ignored by DefaultHandler; the handler is replaced on every call, so one
        // builder shared between parses keeps this behavior.
        public void error(SAXParseException x) throws SAXException {
          throw x;
        }
      });
      l_document = builder.parse(p_inputStream);
    } catch (IOException x)  {
      project.getMessageHandler().fireErrorOccured(x);
    } catch (SAXException x) {
      /*
       * A parse or validation error means the file is invalid,
       * thus this exception is thrown.
       */
      throw new ServiceInvalidException(p_path);
    }
    return l_document;
  }
  /**
   * Serializes the whole document as indented UTF-8 to the stream; a transformation failure is
   * reported as fatal and not thrown.
   */
  public void write(OutputStream p_outputStream, Document p_document) {
    DOMSource l_source = new DOMSource(p_document);
    StreamResult l_result = new StreamResult(p_outputStream);
    try {
      transformer.transform(l_source, l_result);
    }
    catch (TransformerException x) {
      project.getMessageHandler().fireFatalOccured(x);
    }
  }
  public DocumentBuilder getDocumentBuilder() {
    return builder;
  }
}
