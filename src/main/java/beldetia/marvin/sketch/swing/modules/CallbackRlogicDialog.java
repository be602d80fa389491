/*
 * Lets the user edit the R-logic of each R-group in an RgMolecule, driven through the string-keyed
 * callback method. "setSketchPanel" has to come first: it creates the JDialog under the panel's
 * window. "show" then rebuilds the dialog's content for the given molecule. Each row decodes a
 * packed R-logic int into a range field, a Rest H check box and an if-then combo box, and OK
 * encodes them again and writes any changes back. The per-row arrays are parallel, indexed by
 * R-group index, and are refilled on every show.
 */
package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.util.CallbackIface;
import beldetia.struc.RgMolecule;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

public class CallbackRlogicDialog
    implements CallbackIface, Serializable, WindowListener, ActionListener, FocusListener {
	private static final int MAX_RANGE = 40;
	private SketchPanel sketchPanel = null;
	private JDialog dialog = null;
	private transient RgMolecule molecule = null;
	/**
	 * R-group numbers from the low six bits of each R-logic value; index i matches R-group index i
	 * in the molecule and in the other per-row arrays.
	 */
	private transient int[] rgroupNumbers = null;
	private transient JTextField[] rangeFields = null;
	private transient JCheckBox[] flagCheckBoxes = null;
	private transient JComboBox[] thenCombos = null;
	/** thenGroupIds[rgroupIndex][thenComboItemIndex] */
	private int[][] thenGroupIds = null;

	public CallbackRlogicDialog() {
	}

	/**
	 * Any other method name does nothing, and null is returned in every case.
	 */
	public Object callback(String methodName, Object value) {
		if (methodName.equals("setSketchPanel")) {
			sketchPanel = (SketchPanel) value;
			initDialog();
		}
		else if (methodName.equals("show")) {
			molecule = (RgMolecule) value;
			buildDialog();
		}
		return null;
	}

	/**
	 * Walks up the parents to the enclosing Window. A Dialog owner gets a JDialog(Dialog)
	 * constructor found by reflection; a Frame owner gets a JDialog(Frame).
	 */
	private void initDialog() {
		java.awt.Component c = sketchPanel;
		while (c != null && !(c instanceof java.awt.Window)) {
			c = c.getParent();
		}
		if (c instanceof java.awt.Dialog) {
			try {
				Constructor[] constructors = JDialog.class.getConstructors();
				for (int i = 0; i < constructors.length && dialog == null; ++i) {
					Class[] parameterTypes = constructors[i].getParameterTypes();
					if (parameterTypes.length == 1 && parameterTypes[0] == java.awt.Dialog.class) {
						dialog = (JDialog) constructors[i].newInstance(new Object[] { c });
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// No Dialog-owned JDialog was made, so the walk continues upward to a Frame for the
			// branch below.
			if (dialog == null) {
				while (c != null && !(c instanceof java.awt.Frame)) {
					c = c.getParent();
				}
			}
		}

		if (c instanceof java.awt.Frame) {
			dialog = new JDialog((java.awt.Frame) c);
		}
		dialog.setTitle("R-logic");
	}

	/**
	 * Clears and refills the content pane on each show; grid row 0 holds the column headings and
	 * each R-group gets one row beneath.
	 */
	private void buildDialog() {
		Container contentPane = dialog.getContentPane();
		contentPane.removeAll();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		contentPane.setLayout(gbl);

		FontMetrics fm = sketchPanel.getFontMetrics(sketchPanel.getFont());

		gbc.gridx = 0;
		gbc.gridy = 0;

		int rgcount = molecule.getRgroupCount();
		int defaultWidth = fm.stringWidth("aa");

		if (rgcount != 0) {
			gbc.ipadx = defaultWidth;
			JLabel[] columnLabels = new JLabel[] {
				new JLabel("R-group"),
				new JLabel("Occurence Range"),
				new JLabel("Rest H"),
				new JLabel("If .. then ..")
			};
			for (int i = 0; i < columnLabels.length; ++i) {
				gbc.gridx = i;
				gbl.setConstraints(contentPane.add(columnLabels[i]), gbc);
			}
			gbc.ipadx = 0;

			rgroupNumbers = new int[rgcount];
			rangeFields = new JTextField[rgcount];
			flagCheckBoxes = new JCheckBox[rgcount];
			thenCombos = new JComboBox[rgcount];
			thenGroupIds = new int[rgcount][];

			for (int rgindex = 0; rgindex < rgcount; ++rgindex) {
				int rlogic = molecule.getRlogic(rgindex);
				// Packed layout: bits 0-5 hold the R-group number, bits 6-11 the "then" R-group
				// id, bit 12 Rest H. For example, 0x10C2 (4290) gives number 2, then id 3, with
				// Rest H set.
				rgroupNumbers[rgindex] = (rlogic & 0x3F);
				int thenRgroupId = (rlogic >> 6) & 0x3F;
				// bit 12 of the R-logic value is the "Rest H" flag
				boolean restH = (rlogic & 0x1000) != 0;
				gbc.gridy += 1;
				gbc.gridx = 0;
				JLabel rLabel = new JLabel("R" + rgroupNumbers[rgindex]);
				gbl.setConstraints(contentPane.add(rLabel), gbc);

				rangeFields[rgindex] = new JTextField(molecule.getRlogicRange(rgindex));
				rangeFields[rgindex].addActionListener(this);
				// Enter in the field fires the same "ok" command as the OK button, so it commits
				// the whole dialog.
				rangeFields[rgindex].setActionCommand("ok");
				rangeFields[rgindex].addFocusListener(this);
				gbc.fill = GridBagConstraints.BOTH;
				gbc.gridx = 1;
				gbl.setConstraints(contentPane.add(rangeFields[rgindex]), gbc);

				flagCheckBoxes[rgindex] = new JCheckBox("", restH);
				gbc.fill = GridBagConstraints.NONE;
				gbc.gridx = 2;
				gbl.setConstraints(contentPane.add(flagCheckBoxes[rgindex]), gbc);

				// One slot for "none" plus one per other R-group. thenGroupIds maps combo index k
				// > 0 to the id stored at k - 1.
				String[] groupStrings = new String[rgcount];
				groupStrings[0] = "none";
				thenGroupIds[rgindex] = new int[rgcount - 1];
				int groupStringIndex = 1;
				int selectedIndex = 0;
				for (int i = 0; i < rgcount; ++i) {
					if (rgroupNumbers[i] != rgroupNumbers[rgindex]) {
						int thenId = molecule.getRgroupId(i);
						groupStrings[groupStringIndex] = "If R" + rgroupNumbers[rgindex] + " then R" + thenId;
						thenGroupIds[rgindex][groupStringIndex - 1] = thenId;
						// Selects the entry whose id equals the stored "then" id; if none matches,
						// index 0 ("none") stays selected.
						if (thenId == thenRgroupId) {
							selectedIndex = groupStringIndex;
						}
						++groupStringIndex;
					}
				}
				thenCombos[rgindex] = new JComboBox(groupStrings);
				thenCombos[rgindex].setSelectedIndex(selectedIndex);
				gbc.gridx = 3;
				gbl.setConstraints(contentPane.add(thenCombos[rgindex]), gbc);
			}
			gbc.gridy += 1;
			gbc.gridx = 0;
			gbc.gridwidth = columnLabels.length;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1;
			Container buttonPanel = new JPanel();
			gbl.setConstraints(contentPane.add(buttonPanel), gbc);
			JButton okButton = new JButton("OK");
			buttonPanel.add(okButton);
			okButton.setMnemonic('O');
			okButton.addActionListener(this);
			okButton.setActionCommand("ok");

			JButton cancelButton = new JButton("Cancel");
			buttonPanel.add(cancelButton);
			cancelButton.setMnemonic('C');
			cancelButton.addActionListener(this);
			cancelButton.setActionCommand("cancel");
		}
		else {
			JLabel rLabel = new JLabel("No R-groups in this molecule");
			gbl.setConstraints(contentPane.add(rLabel), gbc);
			JButton okButton = new JButton("Close");
			okButton.setMnemonic('C');
			okButton.addActionListener(this);
			okButton.setActionCommand("ok");
			// Sets the Close button apart from the message by the width of "aa".
			gbc.insets.top = defaultWidth;
			gbc.gridy = 1;
			gbl.setConstraints(contentPane.add(okButton), gbc);
		}

		dialog.addWindowListener(this);
		dialog.pack();
		// setLocationRelativeTo is called reflectively; if that fails, the error is ignored and
		// the packed dialog keeps its default position.
		try {
			java.lang.reflect.Method setLocationRelativeTo =
				JDialog.class.getMethod("setLocationRelativeTo", new Class[] { java.awt.Component.class });
			setLocationRelativeTo.invoke(dialog, new Object[] { sketchPanel });
		} catch (Exception ex) {
		}

		// Showing is deferred 20 ms by a one-shot Swing timer. actionPerformed recognises the
		// event by its Timer source and asks the panel to show the dialog.
		Timer timer = new Timer(20, this);
		timer.setRepeats(false);
		timer.start();
	}

	public void windowOpened(WindowEvent we) {
	}

	/**
	 * Cancel, a successful OK and the close box all end here, and the panel closes this dialog.
	 */
	public synchronized void windowClosing(WindowEvent we) {
		sketchPanel.closeRlogicDialog(dialog);
	}

	public void windowClosed(WindowEvent we) {
	}

	public void windowIconified(WindowEvent we) {
	}

	public void windowDeiconified(WindowEvent we) {
	}

	public void windowActivated(WindowEvent we) {
	}

	public void windowDeactivated(WindowEvent we) {
	}

	/**
	 * For "ok", every row is encoded again and its range is normalized and applied. A bad range
	 * shows an error and keeps the dialog open, but the remaining rows are still processed.
	 */
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (event.getSource() instanceof Timer) {
			sketchPanel.showWindow(dialog);
		}
		else if (command.equals("cancel")) {
			windowClosing(null);
		}
		else if (command.equals("ok")) {
			boolean errorOccured = false;

			if (rgroupNumbers != null) {
				boolean changed = false;
				for (int i = 0; i < rgroupNumbers.length; ++i) {
					boolean restH = flagCheckBoxes[i].isSelected();
					int selectedIndex = thenCombos[i].getSelectedIndex();
					// Combo index 0 ("none") encodes as then id 0.
					int thenRgroupId = selectedIndex > 0 ? thenGroupIds[i][selectedIndex - 1] : 0;
					// Rows whose R-group number the molecule no longer finds are skipped.
					if (molecule.findRgroupIndex(rgroupNumbers[i]) >= 0) {
						// Example: number 2, then id 3 and Rest H give 2 | 192 | 4096 = 4290.
						int rlogic = rgroupNumbers[i] | (thenRgroupId << 6);
						if (restH) {
							rlogic |= 0x1000;
						}
						if (molecule.getRlogic(i) != rlogic) {
							molecule.setRlogic(i, rlogic);
							changed = true;
						}

						try {
							normalizeRange(i);
							changed |= applyRange(i);
						} catch (IllegalArgumentException iae) {
							showError(iae);
							errorOccured = true;
						}
					}
				}
				// A single editor call reports all rows, made only when some value actually
				// differed.
				if (changed) {
					sketchPanel.getEditor().edit(4, molecule);
				}
			}
			if (!errorOccured) {
				windowClosing(null);
			}
		}
	}

	public void focusGained(FocusEvent fe) {
	}

	/**
	 * Normalizes a range as soon as its field loses focus, so errors appear before OK. The source
	 * is matched to a row by identity.
	 */
	public void focusLost(FocusEvent fe) {
		Object src = fe.getSource();
		for (int i = 0; i < rangeFields.length; ++i) {
			if (src == rangeFields[i]) {
				try {
					normalizeRange(i);
				} catch (IllegalArgumentException iae) {
					showError(iae);
				}
				break;
			}
		}
	}

	/**
	 * Joins whitespace-separated tokens, keeping one space only between letters or digits. For
	 * example, " 1 - 3 , > 5 " becomes "1-3,>5". The molecule's checkRlogicRange then yields the
	 * text written back to the field, and an IllegalArgumentException goes to the callers, which
	 * show it. An all-blank field is left untouched.
	 */
	private void normalizeRange(int i) throws IllegalArgumentException {
		String newRange = rangeFields[i].getText().trim();
		StringTokenizer st = new StringTokenizer(newRange, " \t\n\r");
		if (st.hasMoreTokens()) {
			StringBuffer sb = new StringBuffer(st.nextToken());
			while (st.hasMoreTokens()) {
				char lastCh = sb.charAt(sb.length() - 1);
				String nextToken = st.nextToken();
				char nextCh = nextToken.charAt(0);
				if (Character.isLetterOrDigit(lastCh) && Character.isLetterOrDigit(nextCh)) {
					sb.append(' ');
				}
				sb.append(nextToken);
			}
			newRange = sb.toString();
			// A leading "=" is dropped only when the rest is an int, so "=2" becomes "2" while
			// "=a" stays as it is.
			if (newRange.charAt(0) == '=') {
				try {
					Integer.parseInt(newRange.substring(1));
					newRange = newRange.substring(1);
				} catch (NumberFormatException nfe) {
				}
			}

			newRange = molecule.checkRlogicRange(i, newRange);
			rangeFields[i].setText(newRange);
		}
	}

	/**
	 * Writes the trimmed text only when it differs from the molecule's current range. The result
	 * feeds the caller's changed flag.
	 */
	private boolean applyRange(int i) throws IllegalArgumentException {
		String newRange = rangeFields[i].getText().trim();
		if (!molecule.getRlogicRange(i).equals(newRange)) {
			molecule.setRlogicRange(i, newRange);
			return true;
		}
		return false;
	}

	/**
	 * Shows the exception's message in an error box over the R-logic dialog.
	 */
	private void showError(IllegalArgumentException iae) {
		JOptionPane.showMessageDialog(
			dialog,
			iae.getMessage(),
			"Illegal occurence range",
			JOptionPane.ERROR_MESSAGE);
	}
}
