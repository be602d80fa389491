/*
 * Shows a sketcher frame, then runs each R-logic dialog on a sample molecule. The older
 * DefaultRlogicDialog is shown directly, and the molecule is printed after its show() returns. The
 * CallbackRlogicDialog module is then driven through the callback interface. It is given the panel
 * with "setSketchPanel" and then a fresh sample with "show", the same order the tests use.
 */
package beldetia.example;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.marvin.sketch.swing.modules.CallbackRlogicDialog;
import beldetia.marvin.sketch.swing.modules.rlogic.DefaultRlogicDialog;
import beldetia.marvin.util.CallbackIface;
import beldetia.struc.RgMolecule;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Does the sketcher's part: opens the newer R-logic dialog, then the older one as a module. */
public class RlogicExample {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("R-logic example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            SketchPanel panel = new SketchPanel();
            panel.setPreferredSize(new Dimension(400, 300));
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);

            RgMolecule mol = sample();
            // Edits go into mol itself, which the next line prints.
            new DefaultRlogicDialog(panel, mol).show();
            System.out.println(mol);

            CallbackIface module = new CallbackRlogicDialog();
            module.callback("setSketchPanel", panel);
            module.callback("show", sample());
        });
    }

    private static RgMolecule sample() {
        RgMolecule mol = new RgMolecule();
        for (int id = 1; id <= 3; id++) {
            mol.addRgroup(id);
        }
        // The first argument is a list index, not an R-group id, so ">0" goes to the second
        // R-group, R2.
        mol.setRlogicRange(1, ">0");
        return mol;
    }
}
