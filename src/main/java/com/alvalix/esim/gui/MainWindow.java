/*
 * Builds the simulator's main Swing window and keeps it in step with the shared data held in
 * Launcher.dat. The window has a central EFPanel drawing area, a side column with charge buttons,
 * paint-mode checkboxes and a charge list, and a bottom strip with sliders, readouts and
 * clear/redraw buttons. Buttons and menu items pass their action-command strings to one
 * MainWinActionHandler, while mouse and key listeners in this class handle selection, dragging and
 * deletion directly. currentCharge is the selection that the list, canvas clicks, the Delete key
 * and the labels all read and change. initialize builds the popup menus before the main panel,
 * because getEFPanel attaches them to the drawing area.
 */
package com.alvalix.esim.gui;

import com.alvalix.esim.core.Calc;
import com.alvalix.esim.core.Charge;
import com.alvalix.esim.core.Launcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The window registers itself as key listener on the frame and on several of its panels, so a
 * Delete pressed while any of them has focus reaches keyPressed.
 */
public class MainWindow
		extends JFrame
		implements KeyListener {

	public Color				backColor				= null;
	public JPanel				bottomPanel				= null;
	public JPanel				buttonPanel				= null;
	public JPanel				controls				= null;
	public JPanel				mainPanel				= null;
	public JPanel				numLinesAndResPanel		= null;
	public JPanel				auxPanel				= null;
	public JPanel				paintModePanel			= null;
	public JPanel				statusPanel				= null;
	public JPanel				clearAndReDrawPanel		= null;
	/**
	 * The selected charge, shared by the list listener, canvas clicks, drags and the Delete key.
	 * It is null before any selection, after removeAll, and when nextCurrent finds no charge left.
	 */
	public Charge				currentCharge;
	/**
	 * The field has the same name as its type. In expressions such as EFPanel.repaint() Java
	 * resolves the name to this field, while new EFPanel() still names the class.
	 */
	public EFPanel				EFPanel					= null;
	public OptionsFrame			optwin					= null;

	private JList<Charge>		chargeList				= null;
	private JButton				clearButton				= null;
	private JButton				editButton				= null;
	private JButton				reDrawButton			= null;
	private JButton				removeButton			= null;
	private JButton				addChargeButton			= null;
	private JCheckBox			fieldLineBox			= null;
	private JCheckBox			potLinesBox				= null;
	private JSlider				fieldLineSlider			= null;
	private JSlider				potResSlider			= null;
	private URL					imageURL				= null;
	private JLabel				statusLabel				= null;
	private JLabel				numLinesLabel			= null;
	private JLabel				forceLabel				= null;
	private JLabel				distLabel				= null;
	private JLabel				potentialLabel			= null;
	private JLabel				potResLabel				= null;
	private JScrollPane			listScrollPane			= null;
	private JMenu				menuActions				= null;
	private JMenu				menuFile				= null;
	private JMenu				menuHelp				= null;
	private JMenuItem			menuActionsAdd			= null;
	private JMenuItem			menuActionsEdit			= null;
	private JMenuItem			menuActionsRemove		= null;
	private JMenuItem			menuActionsRemoveAll	= null;
	private JMenuItem			menuFileExit			= null;
	private JMenuItem			menuFileLoad			= null;
	private JMenuItem			menuFileOptions			= null;
	private JMenuItem			menuFilePageSetup		= null;
	private JMenuItem			menuFilePrint			= null;
	private JMenuItem			menuFileSave			= null;
	private JMenuItem			menuHelpAbout			= null;

	private JMenuBar			menuBar;
	/**
	 * One handler receives every button and menu action and tells them apart by command string.
	 * The Edit button, the Actions menu item and the popup item all send "EDIT", so they behave
	 * the same.
	 */
	private MainWinActionHandler	mwah					= new MainWinActionHandler();
	private JMenuItem			popAddLine				= null;
	private JMenuItem			popAddPoint				= null;
	private JMenuItem			popDrawPE				= null;
	private JMenuItem			popDrawPE2				= null;
	private JMenuItem			popEdit					= null;
	private JMenuItem			popRemove				= null;
	private JPopupMenu			popAltMenu				= null;
	private JPopupMenu			popUpMenu				= null;
	/**
	 * clickX and clickY hold the point of the last right click on empty space, where popAltMenu
	 * opened.
	 */
	protected ArrayList<Double>		peClicks			= new ArrayList<>();
	protected int				clickX, clickY;

	/**
	 * This is the default constructor
	 */
	public MainWindow() {
		super();
		// initialize reads Launcher.dat right away, so the shared data must exist before this
		// window is constructed.
		initialize();
	}

	/**
	 * This is the height of the EFPanel
	 * @return
	 */
	public int getEFHeight() {
		// Valid only after initialize has created EFPanel. Swing reports 0 until the panel has
		// been laid out.
		return EFPanel.getHeight();
	}

	/**
	 * this is the width of the EFPanel
	 * @return
	 */
	public int getEFWidth() {
		return EFPanel.getWidth();
	}

	/* Here are handlers for keyboard events. */
	@Override
	public void keyPressed(KeyEvent e) {
		// Deletes the current charge, moves the selection to the first non-null charge left, then
		// updates the scales, rebuilds the list and redraws.
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			Launcher.dat.removeCharge(currentCharge);
			// This runs after the removal so that the deleted charge cannot be picked again as the
			// new selection.
			nextCurrent();
			Launcher.dat.updateScales();
			updateList();
			reDraw();
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
		// keyPressed has already removed the charge for this keystroke.
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {
			Launcher.dat.removeCharge(currentCharge);
			nextCurrent();
			updateList();
			EFPanel.repaint();
		}

	}

	/**
	 * 
	 * 
	 * redraws the visible rendering of the data to the screen
	 * 
	 * @param none
	 * 
	 * @return true
	 */
	public boolean reDraw() {
		// drawOffScreen runs before repaint so the queued paint sees its result. Handlers that
		// only change the selection, such as the list listener, call repaint alone. The return
		// value is always true.
		EFPanel.drawOffScreen();
		EFPanel.repaint();
		return true;
	}

	/**
	 * This method removes all of the charges from memory. use cautiously. no way to recover from this
	 */
	@Override
	public void removeAll() {
		// This overrides Container.removeAll, so any call to removeAll on this frame clears
		// charges instead of removing child components.
		for (int i = 0; i < Launcher.dat.getChargeLength(); i++) {
			Launcher.dat.flushCharges();
		}
		// Dropping the selection keeps later handlers such as chargeMove and the distance readout
		// from using a charge that is no longer in the data.
		currentCharge = null;
		updateList();
		EFPanel.repaint();
	}

	/**
	 * 
	 * sets the text of the status JLabel
	 * 
	 * @param text
	 * 
	 * @return
	 */
	public void setStatusLabel(String text) {
		statusLabel.setText(text);
	}

	/**
	 * 
	 * updates the visual rendering of the data
	 * 
	 * 
	 * 
	 */
	public void updateAll() {
		// Full refresh after the data has changed elsewhere: it redraws the canvas, shows the
		// current charge in the status label and reloads the list from Launcher.dat.
		EFPanel.drawOffScreen();
		EFPanel.repaint();
		updateLabel();
		updateList();
	}

	/**
	 * 
	 * this moves the currently selected charge to the location described by the passed MouseEvent
	 * 
	 * @param MouseEvent
	 * 
	 * @return
	 */
	private void chargeMove(MouseEvent e) {
		// During a drag only the charge outline is drawn straight onto the panel. The full field
		// is rebuilt on mouse release through reDraw. The Graphics object comes from getGraphics
		// here, so this method disposes of it.
		if (currentCharge != null) {
			currentCharge.setX(e.getX());
			currentCharge.setY(e.getY());
			Graphics g = EFPanel.getGraphics();
			currentCharge.drawOutline(g);
			g.dispose();
		}

	}

	/**
	 * 
	 * this checks for if the clicked location has a charge that corresponds to it, and if it does, it returns true
	 * 
	 * and sets the current charge to the clicked charge
	 * 
	 * @param MouseEvent
	 * 
	 * @return boolean
	 */
	private boolean checkSel(MouseEvent e) {
		// Every charge loses isSel, and only the first charge in list order that accepts the click
		// is selected. Example: if A and B both lie under the cursor and A comes first, A becomes
		// current and B stays unselected. When nothing is hit, currentCharge keeps its old value
		// but with isSel false.
		boolean b = false;
		for (Charge charge : Launcher.dat.getCharges()) {
			charge.isSel = false;
			if (charge.checkClick(e))
				if (!b) {
					charge.isSel = true;
					// Changing the list selection can fire the list listener, which sets
					// currentCharge to the charge at this index. The assignment below sets the
					// same charge again, so both stay in step.
					chargeList.setSelectedIndex(Launcher.dat.getChargeIndex(charge));
					currentCharge = charge;
					updateLabel();
					b = true;
				}
		}
		return b;
	}

	/**
	 * This method initializes addChargeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getAddChargeButton() {
		// Each getter here builds its component once and returns the same instance on later calls,
		// so the layout code can reach a component from more than one place.
		if (addChargeButton == null) {
			addChargeButton = new JButton("Add");
			addChargeButton.setActionCommand("ADD");
			addChargeButton.addActionListener(mwah);
		}
		return addChargeButton;
	}

	/**
	 * This method initializes auxPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getAuxPanel() {
		if (auxPanel == null) {
			// The force and potential labels are created here but placed in statusPanel, and
			// auxPanel itself gets no children. getBottomPanel calls this before getStatusPanel,
			// so the labels exist when they are added.
			potentialLabel = new JLabel();
			forceLabel = new JLabel();
			auxPanel = new JPanel();
			auxPanel.addKeyListener(this);
			auxPanel.setLayout(new GridBagLayout());
			forceLabel.setText("Add charge to calculate force");
			potentialLabel.setText("Move mouse to calculate potential");
		}
		return auxPanel;
	}

	/**
	 * This method initializes bottomPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel();
			bottomPanel.addKeyListener(this);
			bottomPanel.setLayout(new BorderLayout());
			bottomPanel.add(getClearAndReDrawPanel(), BorderLayout.EAST);
			bottomPanel.add(getAuxPanel(), BorderLayout.NORTH);
			// Must follow getAuxPanel, since getStatusPanel adds forceLabel and potentialLabel,
			// which only getAuxPanel creates.
			bottomPanel.add(getStatusPanel(), BorderLayout.SOUTH);
			bottomPanel.add(getNumLinesAndResPanel(), BorderLayout.WEST);
		}
		return bottomPanel;
	}

	/**
	 * This method initializes buttonPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel();
			buttonPanel.setName("Button Panel");
			buttonPanel.setPreferredSize(new Dimension(313, 136));
			buttonPanel.add(getAddChargeButton(), null);
			buttonPanel.add(getEditButton(), null);
			buttonPanel.add(getRemoveButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes chargeList
	 * 
	 * @return javax.swing.JList
	 */
	private JList<Charge> getChargeList() {
		if (chargeList == null) {
			// The list starts with the array Launcher.dat gives now. updateList reloads it with
			// setListData after charges are added or removed.
			chargeList = new JList<>(Launcher.dat.getChargeArray());
			chargeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			chargeList.addListSelectionListener(new ListSelectionListener() {

				@Override
				public void valueChanged(ListSelectionEvent e) {
					// The old selection is cleared first so that at most one charge carries isSel
					// after a change in the list.
					if (currentCharge != null)
						currentCharge.isSel = false;
					int b = chargeList.getSelectedIndex();

					// The range check covers -1, which the list reports when its selection is
					// cleared, for example by setListData. It also covers an index beyond the
					// current charge count. In both cases currentCharge stays as it was, with
					// isSel false.
					if (b >= 0 && b < Launcher.dat.getChargeLength()) {
						currentCharge = Launcher.dat.getCharge(b);
						currentCharge.isSel = true;
					}
					EFPanel.repaint();
				}
			});

			chargeList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					/* if it is not a left click */
					if (e.getButton() != MouseEvent.BUTTON1) {
						// Any button other than the left one opens the charge menu at the click
						// point over the list. The charge it acts on is whatever the selection
						// listener last made current.
						popUpMenu.show(chargeList, e.getX(), e.getY());
					}
				}
			});

		}
		return chargeList;
	}

	/**
	 * This method initializes clearAndReDrawPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getClearAndReDrawPanel() {
		if (clearAndReDrawPanel == null) {
			clearAndReDrawPanel = new JPanel();
			clearAndReDrawPanel.add(getClearButton(), null);
			clearAndReDrawPanel.add(getReDrawButton(), null);
		}
		return clearAndReDrawPanel;
	}

	/**
	 * This method initializes clearButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton("Clear Screen");
			clearButton.setActionCommand("CLEAR");
			clearButton.addActionListener(mwah);
		}
		return clearButton;
	}

	/**
	 * This method initializes controls
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getControls() {
		if (controls == null) {
			// A single column: the button panel is in row 0, the paint-mode checkboxes in row 1
			// and the list in row 2. Only the list has weights and fill BOTH, so it takes all
			// extra height and width.
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridy = 2;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.weighty = 1.0;
			gridBagConstraints10.gridx = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 0;
			controls = new JPanel();
			controls.addKeyListener(this);
			controls.setLayout(new GridBagLayout());
			controls.setPreferredSize(new Dimension(208, 203));
			controls.setMinimumSize(new Dimension(130, 203));
			controls.add(getButtonPanel(), gridBagConstraints6);
			controls.add(getPaintModePanel(), gridBagConstraints8);
			controls.add(getListScrollPane(), gridBagConstraints10);
		}
		return controls;
	}

	/**
	 * This method initializes editButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getEditButton() {
		if (editButton == null) {
			editButton = new JButton("Edit");
			editButton.setActionCommand("EDIT");
			editButton.addActionListener(mwah);
		}
		return editButton;
	}

	/**
	 * This method initializes EFPanel
	 * 
	 * @return EFPanel
	 */
	private EFPanel getEFPanel() {
		if (EFPanel == null) {
			// resetSize runs before reDraw so that the redraw follows the panel's new size.
			EFPanel = new EFPanel();
			EFPanel.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					EFPanel.resetSize();
					reDraw();
				}
			});
			// Both popup menus must already exist. initialize calls setupPopUpJMenu before
			// getMainPanel, which is what reaches this getter.
			EFPanel.add(popAltMenu);
			EFPanel.add(popUpMenu);
			EFPanel.addKeyListener(this);

			EFPanel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					boolean b;
					// The click gives the field the focus, so the Delete key reaches keyPressed.
					EFPanel.requestFocusInWindow();
					// Selection runs for every button, so a right click on a charge selects it
					// before its menu opens. A right click on empty space stores the point in clickX
					// and clickY for the alternate menu.
					b = checkSel(e);
					if (e.getButton() != MouseEvent.BUTTON1) {
						if (b)
							popUpMenu.show(EFPanel, e.getX(), e.getY());
						else {
							clickX = e.getX();
							clickY = e.getY();
							popAltMenu.show(EFPanel, e.getX(), e.getY());
						}
					}
					EFPanel.repaint();
				}

				@Override
				public void mouseReleased(MouseEvent e) {

					// A release ends any drag. chargeMove drew only outlines while dragging, so
					// this refreshes the status text and runs a full reDraw.
					updateLabel();
					EFPanel.repaint();
					reDraw();
				}
			});

			/*
			 * This tracks mouse drags (moving charges) and moves (updating the force, potential and distance labels)
			 */
			EFPanel.addMouseMotionListener(new MouseMotionAdapter() {

				@Override
				public void mouseDragged(MouseEvent e) {
					// Selection is rechecked on every drag event before the move. If the cursor
					// slips off every charge, checkSel leaves currentCharge as it was, so
					// chargeMove keeps moving the last charge that was hit.
					checkSel(e);
					if (e.getButton() != MouseEvent.NOBUTTON)
						return;
					chargeMove(e);
					// The list draws its cells from the Charge objects, so repainting it shows
					// their changed values while the drag goes on.
					chargeList.repaint();
				}

				@Override
				public void mouseMoved(MouseEvent e) {
					// f[0] is the force magnitude and f[1] the angle in degrees at the cursor
					// position, as the label text below shows.
					double[] f = Calc.totalForceAngle(e.getX(), e.getY());
					StringBuilder str = new StringBuilder();
					str.append(Calc.toTruncString(f[0], 2));
					String angle = "" + f[1];
					// Keeps at most five characters of the angle's text, so 123.456789 becomes
					// 123.4. A shorter text such as 90.0 makes substring(0, 5) throw, and the
					// fallback keeps three characters, giving 90.
					try {
						angle = angle.substring(0, 5);
					} catch (RuntimeException re) {
						angle = angle.substring(0, 3);
					}
					str.append(" Newtons @ " + angle + "\u00ba");
					forceLabel.setText(str.toString());
					str = new StringBuilder();
					str.append(Calc.toTruncString(Calc.totalPE(e.getX(), e.getY()), 2));
					potentialLabel.setText(str.toString() + " Volts");
					if (currentCharge == null)
						distLabel.setText("");
					else if (currentCharge != null) {
						// The distance is taken in pixels from the cursor to the selected charge,
						// then divided by siFactor and then by the current scale to be shown in
						// metres. Example: 200 pixels with siFactor 10 and scale 2 gives 10m.
						double dist = Calc.dist(e.getX(), e.getY(), currentCharge.getX(), currentCharge.getY());
						str = new StringBuilder();
						str.append(" Distance: ");
						dist = dist / Launcher.dat.siFactor;
						dist = dist / Launcher.dat.getScale();
						str.append(Calc.toTruncString(dist, 2));
						str.append("m");
						distLabel.setText(str.toString());
					}
				}

			});
		}
		return EFPanel;
	}

	/**
	 * This method initializes fieldLineBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getFieldLineBox() {
		if (fieldLineBox == null) {
			fieldLineBox = new JCheckBox("Field Lines");
			fieldLineBox.setMinimumSize(new Dimension(70, 23));
			// The box starts from the stored flag, and its listener writes each change back to
			// Launcher.dat before redrawing.
			fieldLineBox.setSelected(Launcher.dat.fieldLinesOn);
			fieldLineBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					Launcher.dat.fieldLinesOn = fieldLineBox.isSelected();
					reDraw();
				}
			});
		}
		return fieldLineBox;
	}

	/**
	 * This method initializes fieldLineSlider
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getFieldLineSlider() {
		if (fieldLineSlider == null) {
			fieldLineSlider = new JSlider();
			fieldLineSlider.setMinimum(0);
			fieldLineSlider.setPaintTicks(true);
			fieldLineSlider.setPaintLabels(true);
			fieldLineSlider.setToolTipText("Move slider to set total number of Field Lines.");
			// The value is set before the listener is attached, so building the slider neither
			// writes back to Launcher.dat nor redraws. The maximum is left at JSlider's default of
			// 100, and the model clamps any larger stored count to it.
			fieldLineSlider.setValue(Launcher.dat.getNumLines());
			fieldLineSlider.setMajorTickSpacing(20);
			fieldLineSlider.setMinorTickSpacing(5);
			fieldLineSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					Launcher.dat.setNumLines(fieldLineSlider.getValue());
					reDraw();
				}
			});
		}
		return fieldLineSlider;
	}

	/**
	 * This method initializes listScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setAutoscrolls(true);
			listScrollPane.setViewportView(getChargeList());
		}
		return listScrollPane;
	}

	

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			statusLabel = new JLabel();
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			statusLabel.setText("Loading...");
			mainPanel.add(getControls(), BorderLayout.EAST);
			mainPanel.add(statusLabel, BorderLayout.NORTH);
			mainPanel.add(getBottomPanel(), BorderLayout.SOUTH);
			mainPanel.add(getEFPanel(), BorderLayout.CENTER);
			mainPanel.addKeyListener(this);
		}
		return mainPanel;
	}

	/**
	 * This method returns menuActionsRemoveAll
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getMenuActionsRemoveAll() {
		if (menuActionsRemoveAll == null) {

		}
		return menuActionsRemoveAll;
	}

	/**
	 * This method initializes numLinesAndResPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getNumLinesAndResPanel() {
		if (numLinesAndResPanel == null) {
			potResLabel = new JLabel();
			potResLabel.setText("Potential resolution:");
			numLinesLabel = new JLabel();
			numLinesLabel.setText("Field Line Density");
			numLinesAndResPanel = new JPanel();
			numLinesAndResPanel.add(numLinesLabel, null);
			numLinesAndResPanel.add(getFieldLineSlider(), null);
			numLinesAndResPanel.add(potResLabel, null);
			numLinesAndResPanel.add(getPotResSlider(), null);
		}
		return numLinesAndResPanel;
	}

	/**
	 * This method initializes paintModePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPaintModePanel() {
		if (paintModePanel == null) {
			paintModePanel = new JPanel();
			paintModePanel.setMinimumSize(new Dimension(300, 60));
			paintModePanel.setPreferredSize(new Dimension(196, 13));
			paintModePanel.add(getFieldLineBox(), null);
			paintModePanel.add(getPotLinesBox(), null);
		}
		return paintModePanel;
	}

	/**
	 * This method initializes potLinesBox
	 * 
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getPotLinesBox() {
		if (potLinesBox == null) {
			potLinesBox = new JCheckBox("Potential Lines");
			potLinesBox.setSelected(Launcher.dat.potentialLinesOn);
			potLinesBox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					Launcher.dat.potentialLinesOn = potLinesBox.isSelected();
					reDraw();
				}
			});
		}
		return potLinesBox;
	}

	/**
	 * This method initializes potResSlider
	 * 
	 * @return javax.swing.JSlider
	 */
	private JSlider getPotResSlider() {
		if (potResSlider == null) {
			potResSlider = new JSlider();
			potResSlider.setSize(new Dimension(198, 56));
			potResSlider.setMajorTickSpacing(3);
			// The range is 1 to 16, and the stored resolution is applied before the listener is
			// attached. With major spacing 3 counted from the minimum, ticks and labels fall at 1,
			// 4, 7, 10, 13 and 16.
			potResSlider.setMaximum(16);
			potResSlider.setMinimum(1);
			potResSlider.setPaintLabels(true);
			potResSlider.setPaintTicks(true);
			potResSlider.setPaintTrack(true);
			potResSlider.setToolTipText("Change to increase Potential line resolution");
			potResSlider.setValue(Launcher.dat.getPeRes());
			potResSlider.setInverted(false);
			potResSlider.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					Launcher.dat.setPeRes(potResSlider.getValue());
					reDraw();
				}
			});
		}
		return potResSlider;
	}

	/**
	 * This method initializes reDrawButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getReDrawButton() {
		if (reDrawButton == null) {
			reDrawButton = new JButton("Redraw Screen");
			reDrawButton.setActionCommand("REDRAW");
			reDrawButton.addActionListener(mwah);
		}
		return reDrawButton;
	}

	/**
	 * This method initializes removeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRemoveButton() {
		if (removeButton == null) {
			removeButton = new JButton("Remove");
			removeButton.setActionCommand("REMOVE");
			removeButton.addActionListener(mwah);
		}
		return removeButton;
	}

	/**
	 * This method initializes statusPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStatusPanel() {
		if (statusPanel == null) {
			distLabel = new JLabel();
			statusPanel = new JPanel();
			statusPanel.addKeyListener(this);
			statusPanel.setLayout(new BorderLayout());
			distLabel.setText("Add charge to calculate distance");
			statusPanel.add(forceLabel, BorderLayout.WEST);
			statusPanel.add(potentialLabel, BorderLayout.EAST);
			statusPanel.add(distLabel, BorderLayout.CENTER);
		}
		return statusPanel;

	}

	/**
	 * This method is used to setup the basic GUI
	 * 
	 */
	private void initialize() {
		MetalLookAndFeel newTheme = new MetalLookAndFeel();
		try {
			// The look and feel is set before any component is built, so every component created
			// afterwards uses Metal.
			UIManager.setLookAndFeel(newTheme);
		} catch (UnsupportedLookAndFeelException e) {
		}
		backColor = Launcher.dat.backgroundColor;
		imageURL = MainWindow.class.getResource("ef.png");
		this.setIconImage(Toolkit.getDefaultToolkit().createImage(imageURL));
		this.setName("Main Window");
		this.setTitle("Electric Field SIM - " + Launcher.version);
		if (Launcher.isApplet)
			this.setTitle(this.getTitle() + " - APPLET");
		addKeyListener(this);
		// The stored window size is used as both preferred and minimum size, so at startup the
		// frame cannot be made smaller than the size it had last.
		this.setPreferredSize(new Dimension(Launcher.dat.mainWinWidth, Launcher.dat.MainWinHeight));
		this.setMinimumSize(new Dimension(Launcher.dat.mainWinWidth, Launcher.dat.MainWinHeight));
		this.setSize(Launcher.dat.mainWinWidth, Launcher.dat.MainWinHeight);
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				EFPanel.resetSize();
				// Heights under 300 and widths under 500 are pushed back up, then the final size
				// is stored. Example: a resize to 450x250 becomes 450x300 and then 500x300, and
				// 500 and 300 go to Launcher.dat.
				if (getHeight() < 300)
					setSize(getWidth(), 300);
				if (getWidth() < 500)
					setSize(500, getHeight());
				
				Launcher.dat.MainWinHeight = getHeight();
				Launcher.dat.mainWinWidth = getWidth();
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Launcher.Exit(0);
			}
		});
		// The order matters here. The popups must exist before getMainPanel builds EFPanel, and
		// chargeList exists only after getMainPanel, so updateList has to come last.
		this.setJMenuBar(setupJMenu());
		setupPopUpJMenu();
		this.add(getMainPanel());
		updateList();
	}

	private JMenuBar setupJMenu() {
		menuBar = new JMenuBar();

		menuFile = new JMenu("File");
		menuFileExit = new JMenuItem("Exit");
		menuFileExit.setActionCommand("EXIT");
		menuFileExit.addActionListener(mwah);

		menuFileOptions = new JMenuItem("Options...");
		menuFileOptions.setActionCommand("OPTIONS");
		menuFileOptions.addActionListener(mwah);

		menuFileLoad = new JMenuItem("Load...");
		menuFileLoad.setActionCommand("LOAD");
		menuFileLoad.addActionListener(mwah);

		menuFilePageSetup = new JMenuItem("Page Setup...");
		menuFilePageSetup.setActionCommand("PSETUP");
		menuFilePageSetup.addActionListener(mwah);

		menuFilePrint = new JMenuItem("Print...");
		menuFilePrint.setActionCommand("PRINT");
		menuFilePrint.addActionListener(mwah);

		menuFileSave = new JMenuItem("Save...");
		menuFileSave.setActionCommand("SAVE");
		menuFileSave.addActionListener(mwah);

		menuActions = new JMenu("Actions");
		menuActionsAdd = new JMenuItem("Add...");
		menuActionsAdd.setActionCommand("ADD");
		menuActionsAdd.addActionListener(mwah);
		menuActionsRemove = new JMenuItem("Remove");
		menuActionsRemove.setActionCommand("REMOVE");
		menuActionsRemove.addActionListener(mwah);
		menuActionsRemoveAll = new JMenuItem("Remove All");
		menuActionsRemoveAll.setActionCommand("REMOVE ALL");
		menuActionsRemoveAll.addActionListener(mwah);
		menuActionsEdit = new JMenuItem("Edit...");
		menuActionsEdit.setActionCommand("EDIT");
		menuActionsEdit.addActionListener(mwah);

		menuHelp = new JMenu("Help");
		menuHelpAbout = new JMenuItem("About...");
		menuHelpAbout.setActionCommand("ABOUT");
		menuHelpAbout.addActionListener(mwah);

		menuFile.add(menuFileOptions);
		// Both indices are at or past the item count when called, so each separator is added at
		// the end. The result is Options, separator, Load, Save, separator, Print, Exit.
		menuFile.insertSeparator(2);
		menuFile.add(menuFileLoad);
		menuFile.add(menuFileSave);
		menuFile.insertSeparator(4);
		menuFile.add(menuFilePrint);
		menuFile.add(menuFileExit);

		menuActions.add(menuActionsAdd);
		menuActions.add(menuActionsRemove);
		// The item was already built a few lines above, so this getter just returns it.
		menuActions.add(getMenuActionsRemoveAll());
		menuActions.add(menuActionsEdit);

		menuHelp.add(menuHelpAbout);
		menuBar.add(menuFile);
		menuBar.add(menuActions);
		menuBar.add(menuHelp);

		// Loading and saving are switched off when running as an applet, while the other File
		// items stay enabled.
		if (Launcher.isApplet) {
			menuFileLoad.setEnabled(false);
			menuFileSave.setEnabled(false);
		}

		return menuBar;
	}

	private void setupPopUpJMenu() {
		popAddLine = new JMenuItem("Add Line Charge");
		popAddLine.setActionCommand("ADDLINEHERE");
		popAddLine.addActionListener(mwah);
		// The line-charge item starts disabled, so at first only point charges can be added from
		// the empty-space menu.
		popAddLine.setEnabled(false);

		popAddPoint = new JMenuItem("Add Point Charge");
		popAddPoint.setActionCommand("ADDPOINTHERE");
		popAddPoint.addActionListener(mwah);

		popDrawPE = new JMenuItem("Draw Potential");
		popDrawPE.setActionCommand("DRAWHERE");
		popDrawPE.addActionListener(mwah);

		popDrawPE2 = new JMenuItem("Draw Potential...");
		popDrawPE2.setActionCommand("DRAWHERE...");
		popDrawPE2.addActionListener(mwah);

		popEdit = new JMenuItem("Edit...");
		popEdit.setActionCommand("EDIT");
		popEdit.addActionListener(mwah);

		popRemove = new JMenuItem("Remove");
		popRemove.setActionCommand("REMOVE");
		popRemove.addActionListener(mwah);

		// popUpMenu opens over a hit charge or the list. popAltMenu opens on empty canvas, where
		// clickX and clickY give its target point.
		popUpMenu = new JPopupMenu("PopUpJMenu");

		popUpMenu.add(popEdit);
		popUpMenu.add(popRemove);

		popAltMenu = new JPopupMenu("Alt PopUpJMenu");

		popAltMenu.add(popAddPoint);
		popAltMenu.add(popAddLine);
		popAltMenu.addSeparator();
		popAltMenu.add(popDrawPE);
		popAltMenu.add(popDrawPE2);

	}

	private void updateLabel() {
		// With no selection the status text is left unchanged instead of being cleared.
		if (currentCharge != null)
			statusLabel.setText(currentCharge.toString());

	}

	protected void nextCurrent() {
		// Picks the first non-null charge in list order. If there is none, currentCharge is null.
		currentCharge = null;
		for (Charge charge : Launcher.dat.getCharges()) {
			if (charge != null) {
				currentCharge = charge;
				break;
			}
		}
	}

	protected void updateList() {
		// Replacing the data clears any selection in the list. That fires the selection listener,
		// which sets isSel of currentCharge to false while leaving currentCharge in place.
		chargeList.setListData(Launcher.dat.getChargeArray());
	}

}
