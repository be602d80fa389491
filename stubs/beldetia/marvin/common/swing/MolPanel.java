// Stand-in for the sketcher's molecule panel (not part of this project).
package beldetia.marvin.common.swing;

import java.awt.Window;

import javax.swing.JPanel;

public class MolPanel extends JPanel {
	public void showWindow(Window window) {
		window.setVisible(true);
	}
}
