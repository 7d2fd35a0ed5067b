/*
 * Chooses a repository provider from the scheme prefix of a URL.
 */
package com.prinofen.libasscl2.repository;

import com.prinofen.libasscl2.exceptions.RepositoryDoesNotExistException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNoFolderException;
import com.prinofen.libasscl2.exceptions.RepositoryIsNotAccessableException;

import java.net.URISyntaxException;

public abstract class RepositoryBuilder
{
	public static IRepositoryProvider newRepositoryProvider(String url, Authentification aAuthentification) throws URISyntaxException, RepositoryDoesNotExistException, RepositoryIsNoFolderException, RepositoryIsNotAccessableException
	{
		if(url.startsWith("file://"))
		{
			return new FileRepositoryProvider(url, false);
		}
		else if(url.startsWith("http://"))
		{
			return new HTTPRepositoryProvider(url,aAuthentification);
		}
		else if(url.startsWith("https://"))
		{
			return new HTTPSRepositoryProvider(url,aAuthentification);
		}
		else
		{
		  return null;
		}
	}
}
