/*
 * Holds the services of one repository and moves them between a provider and the enclosing service
 * project. load reads every component, product and template file the provider lists, parses each
 * with the project's matching XML handler and hands the DOM document to the matching catalog along
 * with this repository. add stores services in a map keyed by their URL, which getService,
 * getServiceURLs and write look up. delete and write go through the provider, which may refuse
 * them with RepositoryIsNotEditableException.
 */
package com.prinofen.libasscl2.repository;

import com.prinofen.libasscl2.exceptions.RepositoryIsNotEditableException;
import com.prinofen.libasscl2.exceptions.ServiceInvalidException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.project.ServiceProject;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;
import com.prinofen.libasscl2.xml.XMLHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import org.w3c.dom.Document;

/**
 * Represents repository on which services can be loaded via provider.
 * 
 */
public class Repository
{
	/** Repository provider to load/save certain repository. */	
	private IRepositoryProvider repositoryProvider;
	
	/** Encapsulating service project. */
	private ServiceProject project;
	
	/** Loaded services.
	 * Key ist the URL and content is the service object.
	 */
	private HashMap<String, Service> services;

	/** Constructor. Creates new repository instance.
	 * 
	 * @param project Encapsulating service project.
	 * @param repositoryProvider.
	 */
	public Repository(ServiceProject project, IRepositoryProvider repositoryProvider)
	{
		services = new HashMap<String, Service>();

		this.repositoryProvider = repositoryProvider;
		
		this.project = project;		
	}
	
	/** Loads all services from repository given by provider. */
	public void load()
	{
		// Each category has its own XML handler, so this variable is reassigned before the product
		// and template loops.
		XMLHandler xmlHandler = project.getComponentXMLHandler();
		
		for(String componentFilename : repositoryProvider.listServiceComponents())
		{
			// try-with-resources closes each stream after parsing; a failure on one file is
			// reported to the message handler and the loop goes on with the next file, so one bad
			// file does not stop the rest from loading.
			try (InputStream stream = repositoryProvider.input(componentFilename))
			{			
				Document domDocument = xmlHandler.parse(stream, componentFilename);					
				
				project.getComponentCatalog().addService(this, domDocument, componentFilename);
			}
			catch (FileNotFoundException x)
			{
				project.getMessageHandler().fireFatalOccured(x);
			}
			catch (ServiceInvalidException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
			catch (IOException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
		}
		
		
		
		xmlHandler = project.getProductXMLHandler();
		
		for(String productFilename : repositoryProvider.listServiceProducts())
		{
			try (InputStream stream = repositoryProvider.input(productFilename))
			{			
				Document domDocument = xmlHandler.parse(stream, productFilename);					
				
				project.getProductCatalog().addService(this, domDocument, productFilename);
			}
			catch (FileNotFoundException x)
			{
				project.getMessageHandler().fireFatalOccured(x);
			}
			catch (ServiceInvalidException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
			catch (IOException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
		}		
		
		
		
		xmlHandler = project.getTemplateXMLHandler();
		
		for(String templateFilename : repositoryProvider.listTemplates())
		{
			try (InputStream stream = repositoryProvider.input(templateFilename))
			{			
				Document domDocument = xmlHandler.parse(stream, templateFilename);					
				
				// Templates go to the template catalog through addTemplate rather than addService.
				project.getTemplateCatalog().addTemplate(this, domDocument, templateFilename);
			}
			catch (FileNotFoundException x)
			{
				project.getMessageHandler().fireFatalOccured(x);
			}
			catch (ServiceInvalidException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
			catch (IOException x)
			{
				project.getMessageHandler().fireErrorOccured(x);
			}
		}	
	}
	
	public void add(Service service)
	{
		// A service with a URL that is already present replaces the earlier entry.
		services.put(service.getURL(), service);
	}

	public void delete(String url) throws RepositoryIsNotEditableException
	{
		repositoryProvider.delete(url);	
	}
	
	public void write(String url) throws RepositoryIsNotEditableException
	{
		// The provider is asked for the stream before anything else, so a read-only provider
		// throws here and nothing is written.
		OutputStream outputStream = repositoryProvider.output(url);
		
		Service s =	services.get(url);
			
		// Only components and products are written, each with its own handler; for any other
		// service, or a URL that was never added, nothing is written.
		if(s instanceof ServiceComponent)
			project.getComponentXMLHandler().write(outputStream, s.toDOMDocument());
		else
		if(s instanceof ServiceProduct)
			project.getProductXMLHandler().write(outputStream, s.toDOMDocument());		
		
		try
		{
			outputStream.close();
		}
		catch (IOException x)
		{
			project.getMessageHandler().fireErrorOccured(x);
		}
	}
	

	// ====== GETTERS ======	

	public ServiceProject getProject()
	{
		return project;
	}
	
	public String getURL()
	{
		return repositoryProvider.getURL();
	}
	
	public boolean isEditable()
	{
		return repositoryProvider.isEditable();
	}

	public Service getService(String url)
	{
		return services.get(url);
	}
	
	public Collection<String> getServiceURLs()
	{
		// This is the map's live key set, so it reflects services added after the call.
		return services.keySet();
	}
}
