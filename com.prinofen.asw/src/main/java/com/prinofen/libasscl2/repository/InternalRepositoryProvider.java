/*
 * Acts as a provider with no content: it lists no files in any category, opens no streams (input
 * and output give null), ignores deletes and reports itself as not editable.
 */
package com.prinofen.libasscl2.repository;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Repository provider for handling files which are not really
 * loaded from an external repository.
 * 
 */
public class InternalRepositoryProvider implements IRepositoryProvider
{
	@Override
	public String getURL()
	{		
		// A fixed label, not an address that can be opened.
		return "[internal]";
	}

	@Override
	public List<String> listServiceComponents()
	{
		// A new empty list on each call, so anything a caller adds to it is not kept here.
		return new ArrayList<String>();
	}

	@Override
	public List<String> listServiceProducts()
	{
		return new ArrayList<String>();
	}

	@Override
	public List<String> listTemplates()
	{
		return new ArrayList<String>();
	}

	@Override
	public InputStream input(String path)
	{
		return null;
	}

	@Override
	public OutputStream output(String path)
	{
		return null;
	}

	@Override
	public void delete(String path) { }
	
	@Override
	public boolean isEditable()
	{
		return false;
	}

}
