/*
 * Tests the R-logic dialog of the callback module. Each test loads it with "setSketchPanel" and
 * then "show", and waits for the dialog titled "R-logic". It then edits fields on the event
 * thread, presses a button and checks what the molecule holds.
 */
package beldetia.marvin.sketch.swing.modules;

import static org.junit.Assert.*;

import beldetia.marvin.util.CallbackIface;
import beldetia.struc.RgMolecule;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class CallbackRlogicDialogTest extends DialogTestSupport {

    /**
     * Both callbacks run in one invokeAndWait, so "show" has to return while the dialog stays
     * open, or this call would hang.
     */
    private JDialog load(RgMolecule mol) throws Exception {
        CallbackIface module = new CallbackRlogicDialog();
        onEdt(() -> {
            module.callback("setSketchPanel", panel);
            module.callback("show", mol);
        });
        return showing("R-logic");
    }

    @Test
    public void okStoresRlogicAndNormalisedRanges() throws Exception {
        RgMolecule mol = molecule(3);
        JDialog dialog = load(mol);
        List<JTextField> ranges = find(dialog, JTextField.class);
        onEdt(() -> {
            ranges.get(0).setText("= 2");
            ranges.get(1).setText(" 1 - 3 ");
            find(dialog, JCheckBox.class).get(0).setSelected(true);
            select(find(dialog, JComboBox.class).get(0), "If R1 then R2");
        });
        press(dialog, "OK");
        // press clicks through invokeLater, so this empty invokeAndWait queues behind the click
        // and the checks below see its result.
        onEdt(() -> { });
        // R1's id sits in the low bits, the combo box's R2 id is shifted left by 6, and the
        // checkbox adds 0x1000: 1 + 128 + 4096 = 4225.
        assertEquals(1 | (2 << 6) | 0x1000, mol.getRlogic(0));
        assertEquals(2, mol.getRlogic(1));
        assertEquals("2", mol.getRlogicRange(0));
        assertEquals("1-3", mol.getRlogicRange(1));
        // The third field was left untouched, so R3's range stays empty.
        assertEquals("", mol.getRlogicRange(2));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void illegalRangeIsShownAndNotStored() throws Exception {
        RgMolecule mol = molecule(2);
        JDialog dialog = load(mol);
        onEdt(() -> find(dialog, JTextField.class).get(1).setText("1-"));
        press(dialog, "OK");
        // The rejected range opens an error message that must be dismissed, and the R-logic dialog
        // stays open.
        press(showing("Illegal occurence range"), "OK");
        onEdt(() -> { });
        assertTrue(dialog.isShowing());
        assertEquals("", mol.getRlogicRange(1));
    }

    @Test
    public void moleculeWithoutRgroupsOnlyCloses() throws Exception {
        JDialog dialog = load(molecule(0));
        // With no R-groups the dialog shows only this label and a Close button.
        assertEquals("No R-groups in this molecule", find(dialog, JLabel.class).get(0).getText());
        press(dialog, "Close");
        onEdt(() -> { });
        assertFalse(dialog.isShowing());
    }
}
