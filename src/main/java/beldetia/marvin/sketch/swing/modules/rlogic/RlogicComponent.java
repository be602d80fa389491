/*
 * Builds the R-logic table as a GroupLayout grid of four columns: one header element, then one row
 * element for each R-group. The constructor fills the element list before laying it out, because
 * both layout groups are built by walking that list. applyChanges forwards to each element and
 * reports whether any of them altered the molecule.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import beldetia.struc.RgMolecule;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.Group;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.JPanel;

public class RlogicComponent {

    private final RgMolecule molecule;
    private final JPanel panel = new JPanel();
    private final GroupLayout layout;
    private final List<RlogicElement> elements;

    public RlogicComponent(RgMolecule molecule) {
        this.molecule = molecule;
        this.layout = new GroupLayout(this.panel);
        this.panel.setLayout(layout);
        this.elements = new ArrayList<RlogicElement>();
        addHeader();
        addRows();
        applyLayout();
    }

    private void applyLayout() {
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        Group vertical = createVerticalGroup();
        Group horizontal = createHorizontalGroup();
        layout.setVerticalGroup(vertical);
        layout.setHorizontalGroup(horizontal);
    }

    private Group createHorizontalGroup() {
        ParallelGroup labelCol = layout.createParallelGroup(Alignment.LEADING);
        ParallelGroup rangeCol = layout.createParallelGroup(Alignment.CENTER, true);
        ParallelGroup restHCol = layout.createParallelGroup(Alignment.CENTER);
        ParallelGroup conditionalCol = layout.createParallelGroup(Alignment.TRAILING);
        for (RlogicElement element: this.elements) {
            element.addComponentsToGroups(labelCol, rangeCol, restHCol, conditionalCol);
        }
        // Columns run left to right in this order, and each element puts one component in each
        // column. With a header and two rows, each column therefore holds three components.
        return sequence(labelCol, rangeCol, restHCol, conditionalCol);
    }

    private Group createVerticalGroup() {
        // There is one baseline-aligned group per element, stacked in list order, so the header
        // comes first. GroupLayout needs every component in both the horizontal and the vertical
        // group, so each element is added once per direction.
        Group[] rowGroups = new Group[this.elements.size()];
        for (int i=0; i<rowGroups.length; i++) {
            rowGroups[i] = this.layout.createParallelGroup(Alignment.BASELINE);
            this.elements.get(i).addComponentsToGroup(rowGroups[i]);
        }
        return sequence(rowGroups);
    }

    private Group sequence(Group... groups) {
        Group ret = this.layout.createSequentialGroup();
        for (Group group: groups) {
            ret.addGroup(group);
        }
        return ret;
    }

    private void addHeader() {
        this.elements.add(new RlogicHeader());
    }

    private void addRows() {
        for (int i = 0; i < this.molecule.getRgroupCount(); i++) {
            this.elements.add(new RlogicRow(this.molecule, i));
        }
    }

    public Component getComponent() {
        return this.panel;
    }

    public boolean applyChanges() {
        boolean changed = false;
        for (RlogicElement element: this.elements) {
            // The non-short-circuit |= lets every row apply its edits even after an earlier row
            // has already reported a change.
            changed |= element.applyChanges();
        }
        return changed;
    }
}
