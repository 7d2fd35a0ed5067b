/*
 * JFace action that moves a Service into a new state, either by branching it into a new version or
 * by changing the current version in place. When branchVersion differs from the current version,
 * the catalog creates a branch in the working repository with the new state, a built URL and the
 * comment. Otherwise the service's "state" attribute is overwritten and a matching entry is added
 * to its "changelog" attribute. Attribute change failures are logged rather than thrown.
 */
package com.prinofen.asw.actions.internal;

import com.prinofen.asw.core.Core;
import com.prinofen.libasscl2.exceptions.AttributeChangeException;
import com.prinofen.libasscl2.internal.Service;
import com.prinofen.libasscl2.scs.ServiceComponent;
import com.prinofen.libasscl2.shared.Changelog;
import com.prinofen.libasscl2.shared.State;
import com.prinofen.libasscl2.sps.ServiceProduct;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;

public class ChangeStateAction extends Action {

	private Service service;
	private String state;
	private String branchVersion;
	private String comment;

	public ChangeStateAction(Service service, String state,
			String branchVersion, String comment) {

		this.service = service;
		this.state = state;
		this.branchVersion = branchVersion;
		this.comment = comment;
	}

	@Override
	public void run() {

		// The two paths are chosen by comparing version text: current "1.0" with branchVersion
		// "1.1" branches, while "1.0" with "1.0" updates the existing version.
		if (!service.getVersion().equalsText(branchVersion)) {
			// branch
			service.getCatalog().branchService(service,
					service.getCatalog().getProject().getWorkingRepository(),
					branchVersion, state, generateURL(), comment);
		} else {
			// update this version

			try {

				State currentState = (State) service.getAttribute("state");
				// The state is set before the changelog entry is written; if setText throws, the
				// changelog is left untouched.
				currentState.setText(state);
				((Changelog) service.getAttribute("changelog")).addChange(service.getVersion().toString(), state, comment);

			} catch (AttributeChangeException x) {
				Core.log(IStatus.ERROR, x.getMessage(), x, true);
			}
		}
	}

	/**
	 * Same URL rule as in BranchServiceAction: the concrete type selects the generator, and any
	 * other Service subtype gives the empty string.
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
