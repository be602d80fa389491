/*
 * Tests the older R-logic dialog, whose show() blocks until the dialog closes. Each test starts it
 * through later() and keeps the returned latch, so closing a dialog can be checked by awaiting
 * that latch. The tests cover what OK stores, how a reopened dialog reads those values back,
 * Cancel leaving the molecule unchanged, the message for a molecule without R-groups, and the
 * range check on focus loss.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import beldetia.marvin.sketch.swing.modules.DialogTestSupport;
import beldetia.struc.MoleculeGraph;
import beldetia.struc.RgMolecule;

import java.util.concurrent.CountDownLatch;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.Test;

public class DefaultRlogicDialogTest extends DialogTestSupport {

    /**
     * Replaced on each open, and counted down when that dialog's show() returns.
     */
    private CountDownLatch closed;

    private JDialog open(MoleculeGraph mol) throws Exception {
        closed = later(() -> new DefaultRlogicDialog(panel, mol).show());
        return showing("R-logic");
    }

    private void close(JDialog dialog, String button) throws Exception {
        press(dialog, button);
        // The wait is bounded so that a dialog which stays open fails the test instead of hanging
        // it.
        assertTrue(closed.await(5, SECONDS));
    }

    @Test
    public void okStoresChoicesAndReopensWithThem() throws Exception {
        RgMolecule mol = molecule(3);
        JDialog dialog = open(mol);
        onEdt(() -> {
            find(dialog, SelfLabelingTextField.class).get(0).setText("1-3");
            find(dialog, JCheckBox.class).get(0).setSelected(true);
            select(find(dialog, JComboBox.class).get(0), "If R1 then R2");
        });
        close(dialog, "OK");
        // This layout differs from the callback module: the R2 id is shifted left by 16, the
        // checkbox adds 0x8000, and the top bit 0x80000000 is set, which makes the int negative.
        assertEquals(1 | 0x8000 | (2 << 16) | 0x80000000, mol.getRlogic(0));
        assertEquals("1-3", mol.getRlogicRange(0));
        // R2 was not edited, so it keeps the rlogic value of 2 that it got when added.
        assertEquals(2, mol.getRlogic(1));

        JDialog again = open(mol);
        assertEquals("1-3", find(again, SelfLabelingTextField.class).get(0).getText());
        assertTrue(find(again, JCheckBox.class).get(0).isSelected());
        assertEquals("If R1 then R2", String.valueOf(find(again, JComboBox.class).get(0).getSelectedItem()));
        assertFalse(find(again, JCheckBox.class).get(1).isSelected());
        onEdt(() -> {
            find(again, SelfLabelingTextField.class).get(1).setText("5");
            find(again, JCheckBox.class).get(1).setSelected(true);
        });
        // The edits to the second row are dropped, so R2 keeps its value of 2 and its empty range.
        close(again, "Cancel");
        assertEquals(2, mol.getRlogic(1));
        assertEquals("", mol.getRlogicRange(1));
    }

    @Test
    public void moleculeWithoutRgroupsIsTold() throws Exception {
        // A plain MoleculeGraph gets only a message box with an OK button instead of the R-logic
        // form.
        JDialog dialog = open(new MoleculeGraph());
        assertEquals("There is no R-group definitions in this molecule", message(dialog));
        close(dialog, "OK");
    }

    @Test
    public void rangeIsCheckedWhenItsFieldLosesFocus() throws Exception {
        JDialog dialog = open(molecule(2));
        SelfLabelingTextField range = find(dialog, SelfLabelingTextField.class).get(0);
        onEdt(() -> {
            range.setText("=2");
            loseFocus(range);
        });
        // A valid range is normalised right on focus loss without any dialog, so "=2" becomes "2".
        assertEquals("2", range.getText());

        onEdt(() -> range.setText("2-"));
        // An invalid range opens a modal "Range error" message, so focus loss runs through later()
        // to keep this thread free to press OK.
        later(() -> loseFocus(range));
        press(showing("Range error"), "OK");
        onEdt(() -> { });
        assertEquals("", range.getText());
        // After the error the field text is empty, while its document holds the label
        // "unspecified".
        assertEquals("unspecified", range.getDocument().getText(0, range.getDocument().getLength()));
        close(dialog, "Cancel");
    }
}
