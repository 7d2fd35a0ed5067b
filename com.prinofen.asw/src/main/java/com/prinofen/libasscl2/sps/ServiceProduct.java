package com.prinofen.libasscl2.sps;

import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.repository.Repository;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.ServiceURI;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.shared.Version;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceProduct extends Service {
	
//===================
//MAJOR METHODS START
//===================

	protected ServiceProduct(ServiceProductCatalog catalog, Repository repository, Document domDocument, String url) {
		super(url);
		this.catalog=catalog;
		this.repository=repository;

		// Only the root element is used; its uri and version attributes name this version, and the
		// whole element is passed on to Sps.
		Element domElement = domDocument.getDocumentElement();
		//Main Attributes
		new ServiceURI(this, null, domElement.getAttribute("uri"));
		new Version(this, null, domElement.getAttribute("version") );

		//Children
		new Sps(this, domElement);
	}

	protected ServiceProduct(ServiceProductCatalog catalog, Repository repository, Document domDocument, String uri, String url, String comment) {
		super(url);
		this.catalog=catalog;
		this.repository=repository;

		Element domElement = domDocument.getDocumentElement();
		//Main Attributes
		new ServiceURI(this, null, uri);
		// The uri comes from the argument and the version is fixed at 0.1.0, so no uri or version
		// attribute on the template root is read; after Sps is built, state and changelog are
		// reset to development.
		new Version(this, null, "0.1.0");
		//Children
		new Sps(this, domElement);

//		Reset initial states
		((State) getAttribute("state"))._reset("development");
		((Changelog) getAttribute("changelog"))._reset(true, "0.1.0", "development", comment);
	}

	protected ServiceProduct(ServiceProduct sourceProduct, Repository repository, String uri, String url, String comment) {
		super(url);
		this.catalog=sourceProduct.catalog;
		this.repository=repository;

		//Main Attributes
		new ServiceURI(this, null, uri);
		// Sps is copied from the source's Sps rather than parsed, then state and changelog are
		// reset to development at 0.1.0 with the given comment.
		new Version(this, null, "0.1.0");
		//Children
		new Sps(this, (Sps) sourceProduct.getAttribute("sps"));

//		Reset initial states
		((State) getAttribute("state"))._reset("development");
		((Changelog) getAttribute("changelog"))._reset(true, "0.1.0", "development", comment);
	}

	protected ServiceProduct(ServiceProduct sourceProduct, Repository repository, String branchVersion, String state, String url, String comment) {
		super(url);
		this.catalog=sourceProduct.catalog;
		this.repository=repository;

		//Main Attributes
		new ServiceURI(this, null, ((ServiceURI) sourceProduct.getAttribute("uri")).getText());
		// The URI text copied just above from the source means the branch differs from it only by
		// branchVersion, and the catalog files it in the source's set under that URI.
		new Version(this, null, branchVersion);
		//Children
		new Sps(this, (Sps) sourceProduct.getAttribute("sps") );

//		Reset initial states
		((State) getAttribute("state"))._reset(state);
		((Changelog) getAttribute("changelog"))._reset(false, branchVersion, state, comment);
	}

//=================
//MAJOR METHODS END
//=================
	
//==================
//GETTERS AND SETTER
//==================

	@Override
	public ServiceProductCatalog getCatalog() {
		return (ServiceProductCatalog) super.getCatalog();
	}
	
//=========================
//GETTERS AND SETTER - END
//=========================

//===============
//OTHER METHODS
//===============

	@Override
	public Document toDOMDocument() {
		Document document = catalog.getProject().getProductXMLHandler().getDocumentBuilder().newDocument();
		// Appending the stylesheet instruction before Sps writes its root places it ahead of the
		// root element in the document.
		document.appendChild(document.createProcessingInstruction("xml-stylesheet", "type=\"text/xsl\" href=\"styles/sps_std_v1.2.xsl\""));
		getAttribute("sps").toDOMElement(document, null);
		
		return document;
	}
	
	/**
	 * Two ServiceProducts are equal when both their ServiceURIs and their Versions are equal.
	 * @return <b>true</b> when the ServiceURIs and Versions of both ServiceProducts are equal, otherwise <b>false</b>
	 */
	public boolean equals(Object o) {
		if (o instanceof ServiceProduct) {
			// URIs are compared by text and versions by Version.equals; a null or
			// non-ServiceProduct argument falls through to false.
			if (((ServiceURI) getAttribute("uri"))
					.equalsText(((ServiceURI) ((ServiceProduct) o).getAttribute("uri")).getText())
				&& ((Version) getAttribute("version"))
					.equals(((ServiceProduct) o).getAttribute("version"))) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean checkConsistency() {
		return consistent;
	}

	@Override
	public void restoreConsistency() throws AttributeChangeException {
	}
	
	public Sps getSPS() {
		return (Sps) getAttribute("sps");
	}
	
	/**
	 * For example repositoryURL "repo" with version "1.2.0" gives "repo/sps/" +
	 * generateFilename(uri) + "_1.2.0.sps"; the version is inserted as given.
	 */
	public static String generateURL(String repositoryURL, String uri, String version) {
		StringBuffer url = new StringBuffer(repositoryURL);
		url.append("/sps/").append(generateFilename(uri)).append("_").append(version).append(".sps");
		return url.toString();
	}
	
//=====================
//OTHER METHODS - END
//=====================
	
}
