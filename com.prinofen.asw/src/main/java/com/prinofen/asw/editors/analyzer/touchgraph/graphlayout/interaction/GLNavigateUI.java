/*
 * Mouse navigation for a graph panel, with AWT mouse events driving SWT context menus. Once
 * activated, a listener on the panel handles each left press: on empty space it pans the view, and
 * on a node it drags that node. A single left click centres the node under the pointer and a
 * double click shows its children. A popup trigger opens either a node menu or the panel's own
 * menu. The node menu is built once on the SWT display thread and re-enabled from the node's state
 * each time it opens. Every menu action reads the shared mPopUpNode field, so that field must be
 * set before the action runs.
 */
package com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.interaction;

import com.prinofen.asw.actions.OpenEditorAction;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.Edge;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.GLPanel;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.Node;
import com.prinofen.asw.editors.analyzer.touchgraph.graphlayout.TGPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

/**
 * Attached to and detached from the panel through activate and deactivate. Between those calls it
 * owns the mouse handling for pan, drag, click and context menus.
 */
public class GLNavigateUI extends TGUserInterface {

	/**
	 * Source of the scroll helpers used for panning, rotation and centring.
	 */
	GLPanel glPanel;
	TGPanel tgPanel;
	GLNavigateMouseListener ml;
	/**
	 * Drag handlers taken from the panel's scroll controls, so a pan started here moves the same
	 * scroll state those controls show.
	 */
	TGAbstractDragUI hvDragUI, rotateDragUI;
	DragNodeUI dragNodeUI;
	LocalityScroll localityScroll;
	/**
	 * Stays null until buildPopUpMenus runs. showNodePopup and showEdgePopup test it to build the
	 * menus lazily on first use.
	 */
	private Menu mSWTNodePopup;
	private Menu mSWTEdgePopup;
	private Menu mSubMenuConsumer;
	private MenuItem mSubMenuItemConsumer;
	private Menu mSubSubMenuConsumerProducts;
	private Menu mSubSubMenuConsumerComponents;
	private MenuItem mSubMenuItemConsumerProducts;
	private MenuItem mSubMenuItemConsumerComponents;
	private Menu mSubMenuParent;
	private MenuItem mSubMenuItemParent;
	private Menu mSubMenuChildren;
	private MenuItem mSubMenuItemChilds;
	private Menu mSubMenuRessourceInterfaces;
	private MenuItem mSubMenuItemRessoucre;
	/**
	 * Node that every node-menu action works on. It is written by the mouse listener on the AWT
	 * thread and written again on the display thread in showNodePopup. It is null when the pointer
	 * was over no node.
	 */
	private Node mPopUpNode;
	/**
	 * Edge under the pointer at the last popup trigger. Only hideComponentEdge acts on it.
	 */
	private Edge popupEdge;
	private MenuItem mMenuItemCenter;
	private MenuItem mMenuItemEdit;
	private MenuItem mMenuItemCollapse;
	private MenuItem mMenuItemHide;
	private MenuItem mMenuItemShow_Parent;
	private MenuItem mMenuItemHide_Parent;
	private MenuItem mMenuItemShowChildren;
	private MenuItem mMenuItemHideChildren;
	private MenuItem mMenuItemShowConsumer_Products;
	private MenuItem mMenuItemHideConsumerComponents;
	private MenuItem mMenuItemHideConsumerProducts;
	private MenuItem mMenuItemShowConsumer_Components;
	private MenuItem mMenuItemShowRessource;
	private MenuItem mMenuItemHideRessource;

	/**
	 * Collects its collaborators from the panel but registers nothing. The listener has no effect
	 * until activate is called.
	 */
	public GLNavigateUI(GLPanel glp) {
		glPanel = glp;
		tgPanel = glPanel.getTGPanel();
		localityScroll = glPanel.getLocalityScroll();
		hvDragUI = glPanel.getHVScroll().getHVDragUI();
		rotateDragUI = glPanel.getRotateScroll().getRotateDragUI();
		// Node dragging gets its own handler bound to the same panel, unlike the shared pan and
		// rotate handlers.
		dragNodeUI = new DragNodeUI(tgPanel);
		ml = new GLNavigateMouseListener();
	}

	public void activate() {
		tgPanel.addMouseListener(ml);
	}

	public void deactivate() {
		tgPanel.removeMouseListener(ml);
	}

	/**
	 * Routes raw AWT mouse events to dragging, centring, expanding or a context menu, depending on
	 * button, click count and what is under the pointer.
	 */
	class GLNavigateMouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			// Read once at the start, so the popup branch below uses this value, not a fresh
			// lookup after the mouse-over toggle.
			Node mouseOverN = tgPanel.getMouseOverN();
			// The old-style modifiers must equal BUTTON1_MASK exactly. A left press with Shift
			// held carries an extra modifier bit and starts no drag.
			if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
				if (mouseOverN == null) {
					hvDragUI.activate(e);
				} else {
					dragNodeUI.activate(e);
				}
			}

			// Some platforms report the popup trigger on press and others on release.
			// mouseReleased repeats this handling for the second group.
			if (e.isPopupTrigger()) {
				tgPanel.setMaintainMouseOver(false);
				mPopUpNode = mouseOverN;
				tgPanel.setMaintainMouseOver(true);
				popupEdge = tgPanel.getMouseOverE();

				if (mPopUpNode != null) {
					tgPanel.setMaintainMouseOver(true);
					showNodePopup();
				} else {
					// When an edge lies under the pointer and no node does, no menu opens on
					// press.
					if (popupEdge == null)
						glPanel.showSWTPopupMenu();
				}
			}
		}

		/**
		 * Re-reads the node under the pointer, so a click acts on the node present at click time.
		 */
		public void mouseClicked(MouseEvent e) {
			// mouseClicked always follows a mousePressed and therefore
			// mouseOverN
			// will be set.
			tgPanel.setMaintainMouseOver(false);
			mPopUpNode = tgPanel.getMouseOverN();
			tgPanel.setMaintainMouseOver(true);

			// Example: a left double click delivers one event with click count 1 and then one with
			// count 2. The first centres the node and the second shows its children.
			if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
				if (e.getClickCount() == 2) {
					Display pDisplay = PlatformUI.getWorkbench().getDisplay();
					try {
						// syncExec runs the expansion on the SWT display thread and blocks the AWT
						// thread until it ends. Any exception is printed and the click is
						// otherwise ignored.
						pDisplay.syncExec(new Runnable() {
							public void run() {
								showInheritComponents();
							}
						});
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					// With no node under the pointer, centerComponent only clears the mouse-over
					// state and repaints.
					centerComponent();
				}
			}
		}

		/**
		 * Release-side popup handling. A node opens the node menu, and an edge or empty space
		 * opens the panel's menu.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				tgPanel.setMaintainMouseOver(false);
				mPopUpNode = tgPanel.getMouseOverN();
				tgPanel.setMaintainMouseOver(true);
				popupEdge = tgPanel.getMouseOverE();

				if (mPopUpNode != null) {
					tgPanel.setMaintainMouseOver(true);
					showNodePopup();
				} else if (popupEdge != null) {
					glPanel.showSWTPopupMenu();
				} else {
					glPanel.showSWTPopupMenu();
				}
			} else
				tgPanel.setMaintainMouseOver(false);
		}
	}

	/**
	 * Builds the whole menu tree inside syncExec, so the caller waits until it is done. Menus are
	 * parented to whichever shell is active at that moment. If an exception is thrown part way, it
	 * is printed and the fields not yet assigned stay null.
	 */
	private void buildPopUpMenus() {

		// The display comes from the workbench, so it is the one all menus are created and shown
		// on.
		Display pDisplay = PlatformUI.getWorkbench().getDisplay();
		pDisplay.syncExec(new Runnable() {
			public void run() {

				try {

					mSWTNodePopup = new Menu(pDisplay.getActiveShell(),
							SWT.POP_UP);
					// The edge menu is created here, but this method adds no items to it.
					mSWTEdgePopup = new Menu(pDisplay.getActiveShell(),
							SWT.POP_UP);

					// Drop-down menus are created first, so the cascade items below can attach
					// them with setMenu.
					mSubMenuConsumer = new Menu(pDisplay.getActiveShell(),
							SWT.DROP_DOWN);
					mSubSubMenuConsumerProducts = new Menu(pDisplay
							.getActiveShell(), SWT.DROP_DOWN);
					mSubSubMenuConsumerComponents = new Menu(pDisplay
							.getActiveShell(), SWT.DROP_DOWN);
					mSubMenuParent = new Menu(pDisplay.getActiveShell(),
							SWT.DROP_DOWN);
					mSubMenuChildren = new Menu(pDisplay.getActiveShell(),
							SWT.DROP_DOWN);
					mSubMenuRessourceInterfaces = new Menu(pDisplay
							.getActiveShell(), SWT.DROP_DOWN);

					mMenuItemCenter = new MenuItem(mSWTNodePopup, SWT.CASCADE);
					mMenuItemCenter.setText("Center");
					// Both listener methods call the same action, so a normal selection and a
					// default selection behave alike. The same pattern holds for every item below.
					mMenuItemCenter.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							centerComponent();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							centerComponent();
						}
					});
					
					mMenuItemEdit = new MenuItem(mSWTNodePopup, SWT.CASCADE);
					mMenuItemEdit.setText("Edit");
					mMenuItemEdit.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							editComponent();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							editComponent();
						}
					});

					mMenuItemCollapse = new MenuItem(mSWTNodePopup,
							SWT.CASCADE);
					mMenuItemCollapse.setText("Collapse");
					mMenuItemCollapse.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							collapseAll();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							collapseAll();
						}
					});

					mMenuItemHide = new MenuItem(mSWTNodePopup, SWT.CASCADE);
					mMenuItemHide.setText("Hide");
					mMenuItemHide.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideComponent();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideComponent();
						}
					});

					// Divides actions on the node itself from the submenus that act on related
					// nodes.
					new MenuItem(mSWTNodePopup, SWT.SEPARATOR);

					// Parent, Children, Consumer and Ressource Interfaces cascades each hold a
					// Show item and a Hide item, filled in further down.
					mSubMenuItemParent = new MenuItem(mSWTNodePopup,
							SWT.CASCADE);
					mSubMenuItemParent.setText("Parent");
					mSubMenuItemParent.setMenu(mSubMenuParent);

					mSubMenuItemChilds = new MenuItem(mSWTNodePopup,
							SWT.CASCADE);
					mSubMenuItemChilds.setText("Children");
					mSubMenuItemChilds.setMenu(mSubMenuChildren);

					mSubMenuItemConsumer = new MenuItem(mSWTNodePopup,
							SWT.CASCADE);
					mSubMenuItemConsumer.setText("Consumer");
					mSubMenuItemConsumer.setMenu(mSubMenuConsumer);

					// Products and Components sit one level under Consumer, giving the deepest
					// branch of the menu.
					mSubMenuItemConsumerProducts = new MenuItem(
							mSubMenuConsumer, SWT.CASCADE);
					mSubMenuItemConsumerProducts.setText("Products");
					mSubMenuItemConsumerProducts
							.setMenu(mSubSubMenuConsumerProducts);

					mSubMenuItemConsumerComponents = new MenuItem(
							mSubMenuConsumer, SWT.CASCADE);
					mSubMenuItemConsumerComponents.setText("Components");
					mSubMenuItemConsumerComponents
							.setMenu(mSubSubMenuConsumerComponents);

					mSubMenuItemRessoucre = new MenuItem(mSWTNodePopup,
							SWT.CASCADE);
					mSubMenuItemRessoucre.setText("Ressource Interfaces");
					mSubMenuItemRessoucre.setMenu(mSubMenuRessourceInterfaces);

					mMenuItemShow_Parent = new MenuItem(mSubMenuParent,
							SWT.CASCADE);
					mMenuItemShow_Parent.setText("Show");
					mMenuItemShow_Parent.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							showParentComponent();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							showParentComponent();
						}
					});

					mMenuItemHide_Parent = new MenuItem(mSubMenuParent,
							SWT.CASCADE);
					mMenuItemHide_Parent.setText("Hide");
					mMenuItemHide_Parent.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideParentComponent();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideParentComponent();
						}
					});

					mMenuItemShowChildren = new MenuItem(mSubMenuChildren,
							SWT.CASCADE);
					mMenuItemShowChildren.setText("Show");
					mMenuItemShowChildren.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							showInheritComponents();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							showInheritComponents();
						}
					});

					mMenuItemHideChildren = new MenuItem(mSubMenuChildren,
							SWT.CASCADE);
					mMenuItemHideChildren.setText("Hide");
					mMenuItemHideChildren.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideInheritComponents();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideInheritComponents();
						}
					});

					mMenuItemShowConsumer_Products = new MenuItem(
							mSubSubMenuConsumerProducts, SWT.CASCADE);
					mMenuItemShowConsumer_Products.setText("Show");
					mMenuItemShowConsumer_Products.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							showConsumerProducts();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							showConsumerProducts();
						}
					});

					mMenuItemShowConsumer_Components = new MenuItem(
							mSubSubMenuConsumerComponents, SWT.CASCADE);
					mMenuItemShowConsumer_Components.setText("Show");
					mMenuItemShowConsumer_Components.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							showConsumerComponents();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							showConsumerComponents();
						}
					});

					mMenuItemHideConsumerProducts = new MenuItem(
							mSubSubMenuConsumerProducts, SWT.CASCADE);
					mMenuItemHideConsumerProducts.setText("Hide");
					mMenuItemHideConsumerProducts.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideConsumerProducts();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideConsumerProducts();
						}
					});

					mMenuItemHideConsumerComponents = new MenuItem(
							mSubSubMenuConsumerComponents, SWT.CASCADE);
					mMenuItemHideConsumerComponents.setText("Hide");
					mMenuItemHideConsumerComponents.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideConsumerComponents();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideConsumerComponents();
						}
					});

					mMenuItemShowRessource = new MenuItem(
							mSubMenuRessourceInterfaces, SWT.CASCADE);
					mMenuItemShowRessource.setText("Show");
					mMenuItemShowRessource.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							showRessources();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							showRessources();
						}
					});

					mMenuItemHideRessource = new MenuItem(
							mSubMenuRessourceInterfaces, SWT.CASCADE);
					mMenuItemHideRessource.setText("Hide");
					mMenuItemHideRessource.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							hideRessources();
						}
						
						public void widgetDefaultSelected(SelectionEvent e) {
							hideRessources();
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sets each item's enabled state from the current mPopUpNode. It must run on the display
	 * thread after the menus are built, with mPopUpNode not null.
	 */
	private void updateSWTNodePopup() {

		// Collapse is offered only while the node is not already collapsed.
		if (mPopUpNode.isCollapsed())
			mMenuItemCollapse.setEnabled(false);
		else
			mMenuItemCollapse.setEnabled(true);

		// Example: if children are visible and none are hidden, Hide is enabled and Show is
		// disabled. If no children are visible and the node has none, the whole Children submenu
		// is disabled.
		if (mPopUpNode.isChildrensVisible()) {
			mMenuItemHideChildren.setEnabled(true);
			if (mPopUpNode.isSomeChildrensHidden()) {
				mMenuItemShowChildren.setEnabled(true);
			}
			else {
				mMenuItemShowChildren.setEnabled(false);
			}
			mSubMenuItemChilds.setEnabled(true);
		} else {
			mSubMenuItemChilds.setEnabled(true);
			mMenuItemHideChildren.setEnabled(false);
			if (mPopUpNode.hasChildComponents()) {
				mMenuItemShowChildren.setEnabled(true);
			} else {
				mMenuItemShowChildren.setEnabled(false);
				mSubMenuItemChilds.setEnabled(false);
			}
		}

		// Hiding the node itself is allowed only while its parent is visible. Example: a node with
		// a hidden parent gets Hide disabled and a Parent submenu offering only Show.
		if (mPopUpNode.isParentVisible()) {
			mMenuItemHide_Parent.setEnabled(true);
			mMenuItemShow_Parent.setEnabled(false);
			mMenuItemHide.setEnabled(true);
			mSubMenuItemParent.setEnabled(true);

		} else {
			mMenuItemHide.setEnabled(false);
			if (mPopUpNode.hasParent()) {
				mSubMenuItemParent.setEnabled(true);
				mMenuItemHide_Parent.setEnabled(false);
				mMenuItemShow_Parent.setEnabled(true);
			} else {
				mSubMenuItemParent.setEnabled(false);
				mMenuItemHide_Parent.setEnabled(false);
				mMenuItemShow_Parent.setEnabled(false);
			}
		}

		// Same show/hide pattern as children, applied to consumer components and then to consumer
		// products.
		if (mPopUpNode.isConsumerComponentsVisible()) {
			mSubMenuItemConsumerComponents.setEnabled(true);
			mMenuItemHideConsumerComponents.setEnabled(true);
			if (mPopUpNode.isSomeConsumerComponentsHidden()) {
				mMenuItemShowConsumer_Components.setEnabled(true);
			}
			else {
				mMenuItemShowConsumer_Components.setEnabled(false);
			}
		} else {
			if (mPopUpNode.hasConsumerComponents()) {
				mSubMenuItemConsumerComponents.setEnabled(true);
				mMenuItemShowConsumer_Components.setEnabled(true);
				mMenuItemHideConsumerComponents.setEnabled(false);
			} else {
				mSubMenuItemConsumerComponents.setEnabled(false);
				mMenuItemShowConsumer_Components.setEnabled(false);
				mMenuItemHideConsumerComponents.setEnabled(false);
			}
		}

		if (mPopUpNode.isConsumerProductsVisible()) {
			mSubMenuItemConsumerProducts.setEnabled(true);
			mMenuItemHideConsumerProducts.setEnabled(true);
			if (mPopUpNode.isSomeConsumerProductsHidden()) {
				mMenuItemShowConsumer_Products.setEnabled(true);
			}
			else {
				mMenuItemShowConsumer_Products.setEnabled(false);
			}
		} else {
			if (mPopUpNode.hasConsumerProducts()) {
				mSubMenuItemConsumerProducts.setEnabled(true);
				mMenuItemShowConsumer_Products.setEnabled(true);
				mMenuItemHideConsumerProducts.setEnabled(false);
			} else {
				mSubMenuItemConsumerProducts.setEnabled(false);
				mMenuItemShowConsumer_Products.setEnabled(false);
				mMenuItemHideConsumerProducts.setEnabled(false);
			}
		}

		// Checked after both consumer submenus. The Consumer cascade is enabled when either kind
		// of consumer exists.
		if (!mPopUpNode.hasConsumerComponents()
				&& !mPopUpNode.hasConsumerProducts()) {
			mSubMenuItemConsumer.setEnabled(false);
		} else {
			mSubMenuItemConsumer.setEnabled(true);
		}

		// Resource interfaces follow the same pattern. The submenu is disabled only when none are
		// visible and the node has none.
		if (mPopUpNode.isRessourceVisible()) {
			mSubMenuItemRessoucre.setEnabled(true);
			mMenuItemHideRessource.setEnabled(true);
			if (mPopUpNode.isSomeRessoucresHidden()) {
				mMenuItemShowRessource.setEnabled(true);
			}
			else {
				mMenuItemShowRessource.setEnabled(false);
			}
		} else {
			mMenuItemHideRessource.setEnabled(false);
			if (mPopUpNode.hasRessources()) {
				mMenuItemShowRessource.setEnabled(true);
				mSubMenuItemRessoucre.setEnabled(true);
			} else {
				mMenuItemShowRessource.setEnabled(false);
				mSubMenuItemRessoucre.setEnabled(false);
			}
		}
	}

	/**
	 * Builds the menus on first call, then refreshes and shows the node menu from the display
	 * thread.
	 */
	public void showNodePopup() {
		if (mSWTNodePopup == null)
			buildPopUpMenus();

		Display pDisplay = PlatformUI.getWorkbench().getDisplay();
		// asyncExec returns at once, so the AWT thread is not held while the menu is open. The
		// node is taken when the runnable is queued, because later AWT events may replace mPopUpNode
		// before the runnable runs on the display thread.
		final Node popUpNode = mPopUpNode;
		pDisplay.asyncExec(new Runnable() {
			public void run() {
				// Restores the captured node, so both the refresh and any action chosen from this
				// menu see the node that was under the pointer.
				mPopUpNode = popUpNode;
				updateSWTNodePopup();
				mSWTNodePopup.setVisible(true);
			}
		});
	}

	/**
	 * Builds the shared menus if needed, then shows the edge menu through syncExec, blocking the
	 * caller until setVisible returns.
	 */
	public void showEdgePopup() {
		if (mSWTEdgePopup == null)
			buildPopUpMenus();

		Display pDisplay = PlatformUI.getWorkbench().getDisplay();
		pDisplay.syncExec(new Runnable() {
			public void run() {
				mSWTEdgePopup.setVisible(true);
			}
		});
	}

	/**
	 * A null node skips the graph change, but the mouse-over state is still cleared and the panel
	 * repainted. hideInheritComponents, hideConsumerComponents, collapseAll, hideRessources,
	 * hideConsumerProducts, hideComponent and showHiddenEdges share this shape.
	 */
	private void showInheritComponents() {
		if (mPopUpNode != null)
			tgPanel.showInheritComponents(mPopUpNode);
		// Clearing the mouse-over node after the graph changes drops any highlight left on a node
		// that may have moved or vanished.
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void hideInheritComponents() {
		if (mPopUpNode != null)
			tgPanel.hideInheritComponents(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void hideConsumerComponents() {
		if (mPopUpNode != null)
			tgPanel.hideConsumerComponents(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void collapseAll() {
		if (mPopUpNode != null)
			tgPanel.collapseAll(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void hideRessources() {
		if (mPopUpNode != null)
			tgPanel.hideRessources(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void hideConsumerProducts() {
		if (mPopUpNode != null)
			tgPanel.hideConsumerProducts(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	/**
	 * Unlike the hide actions, the parent, resource and consumer show actions only call the panel.
	 * They leave mouse-over state as it is and request no repaint here.
	 */
	private void showParentComponent() {
		if (mPopUpNode != null)
			tgPanel.showParentComponent(mPopUpNode);
	}

	private void hideParentComponent() {
		if (mPopUpNode != null)
			tgPanel.hideParentComponent(mPopUpNode);
	}

	/**
	 * Public, unlike its siblings, but it acts on mPopUpNode in the same way.
	 */
	public void showRessources() {
		if (mPopUpNode != null)
			tgPanel.showRessources(mPopUpNode);
	}

	private void showConsumerProducts() {
		if (mPopUpNode != null)
			tgPanel.showConsumerProducts(mPopUpNode);
	}

	private void showConsumerComponents() {
		if (mPopUpNode != null)
			tgPanel.showConsumerComponents(mPopUpNode);
	}

	private void hideComponent() {
		if (mPopUpNode != null)
			tgPanel.hideNode(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	/**
	 * Scrolls the node to the centre gradually through the panel's scroll control, not with a
	 * jump.
	 */
	private void centerComponent() {
		if (mPopUpNode != null)
			glPanel.getHVScroll().slowScrollToCenter(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	private void showHiddenEdges() {
		if (mPopUpNode != null)
			tgPanel.showHiddenEdges(mPopUpNode);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

	/**
	 * Expects mPopUpNode to be set, as it is whenever the node menu was opened for a node. The
	 * editor action runs on the calling thread, which is the display thread when it comes from a
	 * menu item.
	 */
	private void editComponent() {
		OpenEditorAction action = new OpenEditorAction(mPopUpNode.getServiceComponent());
		action.run();
	}

	/**
	 * Acts on the edge recorded at the last popup trigger rather than on a node, then resets
	 * mouse-over and repaints like the node actions.
	 */
	private void hideComponentEdge() {
		if (popupEdge != null)
			tgPanel.hideComponentEdge(popupEdge);
		tgPanel.setMaintainMouseOver(false);
		tgPanel.setMouseOverATGN(null);
		tgPanel.repaint();
	}

}// End of class GLNavigateUI
