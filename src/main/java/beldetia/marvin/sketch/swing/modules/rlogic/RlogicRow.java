/*
 * Edits the R-logic of one R-group, chosen by its index in the molecule: an occurrence range, the
 * Rest H flag and an optional "then" R-group. The constructor loads the current values into
 * widgets. A focus listener normalises and validates the range when the field is left.
 * applyChanges packs the widgets back into a range string and an int value, writing only the parts
 * that differ.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import beldetia.struc.RgMolecule;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class RlogicRow extends RlogicElement {
    
    private final int rowIndex;
    
    private JLabel rgroupLabel = null;
    private SelfLabelingTextField rangeField = null;
    private JCheckBox restHBox = null;
    private JComboBox conditionalBox;
    
    public RlogicRow(RgMolecule molecule, int rowIndex) {
        super(molecule);
        this.rowIndex = rowIndex;
        this.rgroupLabel = new JLabel("R" + formatId(molecule.getRgroupId(rowIndex)));
        // An empty stored range shows as the faded "unspecified" placeholder.
        this.rangeField = new SelfLabelingTextField(
                rgmol.getRlogicRange(rowIndex),
                "",
                "unspecified");
        this.restHBox = new JCheckBox("", isRestHSet(rgmol.getRlogic(rowIndex)));
        this.conditionalBox = createConditionalBox();
        this.rangeField.addFocusListener(new RlogicRangeFocusListener());
    }

    private String formatId(int id) {
        return (id == 0) ? "" : Integer.toString(id);
    }

    // the highest bit of the R-logic value holds the Rest H flag
    private boolean isRestHSet(int rlogic) {
        return (rlogic & 0x80000000) != 0;
    }

    private JComboBox createConditionalBox() {
        int otherId = extractOtherId(this.rgmol.getRlogic(rowIndex));
        RlogicConditionalOption[] options = createOptions();
        JComboBox box = new JComboBox(options);
        // An R-logic with no then id gives -1, which matches the "none" option at index 0. If no
        // option matches, the box keeps its first item.
        for (int i=0; i<options.length; i++) {
            if (otherId == options[i].getOtherId()) {
                box.setSelectedIndex(i);
            }
        }
        return box;
    }

    /**
     * "none" comes first, then one option for every other R-group in molecule order. For ids 1, 2
     * and 3 on the row of R1, that gives none, "If R1 then R2", "If R1 then R3".
     */
    private RlogicConditionalOption[] createOptions() {
        List<RlogicConditionalOption> options = new ArrayList<RlogicConditionalOption>();
        options.add(RlogicConditionalOption.build(0, -1));
        for (int i=0; i<this.rgmol.getRgroupCount(); i++) {
            if (i != this.rowIndex) {
                options.add(RlogicConditionalOption.build(
                        this.rgmol.getRgroupId(this.rowIndex),
                        this.rgmol.getRgroupId(i)));
            }
        }
        return options.toArray(new RlogicConditionalOption[0]);
    }

    // the "then" R-group id is stored in bits 16-30; -1 if none is set
    private int extractOtherId(int rlogic) {
        // Example: 0x00028001 >> 16 & 0x7FFF gives 2.
        return ((rlogic & 0x7FFF0000) != 0)
                ? (rlogic >> 16) & 0x7FFF
                : -1;
    }

    @Override
    protected JLabel getRlabel() {
        return this.rgroupLabel;
    }

    @Override
    protected SelfLabelingTextField getRange() {
        return this.rangeField;
    }

    @Override
    protected JCheckBox getRestH() {
        return this.restHBox;
    }

    @Override
    protected JComboBox getConditional() {
        return this.conditionalBox;
    }

    @Override
    public boolean applyChanges() {
        boolean changed = false;
        // getText returns an empty string while the placeholder shows, so an untouched empty range
        // compares equal to an empty stored range and is not rewritten.
        if (!this.rgmol.getRlogicRange(this.rowIndex).equals(this.rangeField.getText())) {

            this.rgmol.setRlogicRange(this.rowIndex, this.rangeField.getText());
            changed = true;
        }
        
        // The value is rebuilt from scratch: the R-group id in the low bits, bit 15 plus the then
        // id shifted left by 16 when a condition is chosen, and the top bit for Rest H. For id 1,
        // then R2 and Rest H checked: 1 | 0x8000 | 0x20000 | 0x80000000 = 0x80028001.
        int rlogic = this.rgmol.getRgroupId(this.rowIndex);
        if (((RlogicConditionalOption)this.conditionalBox.getSelectedItem()).getOtherId() != -1) {
            rlogic |= 0x8000;
            rlogic |= ((RlogicConditionalOption)this.conditionalBox.getSelectedItem()).getOtherId() << 16;
        }
        if (this.restHBox.isSelected()) {
            rlogic |= 0x80000000;
        }
        if (this.rgmol.getRlogic(this.rowIndex) != rlogic) {
            this.rgmol.setRlogic(this.rowIndex, rlogic);
            changed = true;
        }
        return changed;
    }

    private class RlogicRangeFocusListener implements FocusListener {
        @Override
        public void focusGained(FocusEvent fe) {
        }

        @Override
        public void focusLost(FocusEvent fe) {
            if (fe.getSource() instanceof JTextField) {
                JTextField source = ((JTextField)fe.getSource());
                // While the placeholder shows, getText yields "", so leaving an empty field
                // validates an empty range. One leading "=" is dropped, so "=2" is checked and
                // stored as "2".
                String s = source.getText().trim();
                if (s.startsWith("=")) {
                    s = s.substring(1);
                }
                try {
                    rgmol.checkRlogicRange(rowIndex, s);
                    source.setText(s);
                } catch (IllegalArgumentException ex) {
                    JOptionPane.showMessageDialog(source, ex.getMessage(), "Range error", JOptionPane.ERROR_MESSAGE);
                    // Clearing the field makes it fall back to the placeholder.
                    source.setText("");
                }
            }
        }
    }

}
