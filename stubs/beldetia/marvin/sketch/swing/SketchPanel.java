// Stand-in for the sketcher's panel (not part of this project).
package beldetia.marvin.sketch.swing;

import beldetia.marvin.common.swing.MolPanel;

import javax.swing.JDialog;

public class SketchPanel extends MolPanel {
	private final SketchEditor editor = new SketchEditor();

	public SketchEditor getEditor() {
		return editor;
	}

	public void closeRlogicDialog(JDialog dialog) {
		dialog.dispose();
	}
}
