/*
 * JFace action that branches a Service into a new version in the project's working repository and
 * can then delete the version it came from. The run step calls the catalog's branchService with
 * the state "development", a URL built for the branch and the given comment. When deleteAncestor
 * is set, it then runs DeleteServiceVersionAction on the original service.
 */
package com.prinofen.asw.actions.internal;

import com.prinofen.asw.actions.DeleteServiceVersionAction;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.jface.action.Action;

public class BranchServiceAction extends Action {

	private Service service;
	private String branchVersion;
	private String comment;
	private boolean deleteAncestor;

	public BranchServiceAction(Service service, String branchVersion,
			String comment, boolean deleteAncestor) {

		this.service = service;
		this.branchVersion = branchVersion;
		this.comment = comment;
		this.deleteAncestor = deleteAncestor;
	}

	/**
	 * The delete comes after the branch call, so the original service is still in place when
	 * branchService reads it.
	 */
	@Override
	public void run() {

		// 1. Create Branch
		service.getCatalog().branchService(service,
				service.getCatalog().getProject().getWorkingRepository(),
				branchVersion, "development", generateURL(), comment);

		// 2. Delete Parent
		if (deleteAncestor)
			new DeleteServiceVersionAction(service).run();
	}

	/**
	 * Builds the branch URL from the working repository URL, the service URI and branchVersion,
	 * using the static generator of the concrete type. A Service that is neither a
	 * ServiceComponent nor a ServiceProduct gets the empty string.
	 */
	private String generateURL() {

		if (service instanceof ServiceComponent) {

			// generate component url
			return ServiceComponent.generateURL(
					service.getCatalog().getProject().getWorkingRepository()
							.getURL(), service.getURI().toString(),
					branchVersion);
		} else if (service instanceof ServiceProduct) {

			// generate product url
			return ServiceProduct.generateURL(
					service.getCatalog().getProject().getWorkingRepository()
							.getURL(), service.getURI().toString(),
					branchVersion);
		}

		return "";
	}
}
