/*
 * Opens the R-logic editor for the sketch's molecule, or an information message when the molecule
 * is not an RgMolecule or has no R-groups. The editor is a RlogicComponent shown in a modal
 * OK/Cancel dialog. Its edits reach the molecule only on OK, and the editor records a history step
 * only when writing them back changed something.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.RlogicDialog;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

import java.io.Serializable;

import javax.swing.JOptionPane;

public class DefaultRlogicDialog implements RlogicDialog, Serializable {

    private static final String NO_RLOGIC_TO_SET = "There is no R-group definitions in this molecule";
    private static final String DIALOG_TITLE = "R-logic";

    private final SketchPanel sketchPanel;
    private RgMolecule molecule;

    public DefaultRlogicDialog(SketchPanel sketchPanel, MoleculeGraph mol) {
        this.sketchPanel = sketchPanel;
        setMol(mol);
    }

    @Override
    public void show() {

        if ((molecule == null) || (molecule.getRgroupCount() <= 0)) {
            JOptionPane.showMessageDialog(sketchPanel, NO_RLOGIC_TO_SET, DIALOG_TITLE, JOptionPane.INFORMATION_MESSAGE);
        } else {
            RlogicComponent comp = new RlogicComponent(molecule);
            // The && short-circuits, so applyChanges runs only after OK; Cancel or closing the
            // dialog leaves the molecule untouched.
            boolean changed = (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(sketchPanel, comp.getComponent(), DIALOG_TITLE, JOptionPane.OK_CANCEL_OPTION)) && comp.applyChanges();
            if (changed) {
                sketchPanel.getEditor().historize(false);
            }
        }
    }

    @Override
    public void setMol(MoleculeGraph mol) {
        this.molecule = (mol instanceof RgMolecule) ? (RgMolecule)mol : null;
    }
}
