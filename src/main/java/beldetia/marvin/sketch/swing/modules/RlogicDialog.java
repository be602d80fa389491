/*
 * Declares an R-logic dialog that takes a molecule graph and can be shown.
 */
package beldetia.marvin.sketch.swing.modules;

import beldetia.struc.MoleculeGraph;

public interface RlogicDialog {
	void show();

	void setMol(MoleculeGraph mol);
}
