/*
 * Base for one line of the R-logic table. It supplies four cells (label, range, Rest H, condition)
 * and adds them to GroupLayout groups, either together as a row or spread across column groups.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import beldetia.struc.RgMolecule;

import javax.swing.GroupLayout.Group;
import javax.swing.JComponent;

public abstract class RlogicElement {

    protected final RgMolecule rgmol;
    protected JComponent rlable;
    protected JComponent range;
    protected JComponent restH;
    protected JComponent conditional;

    public RlogicElement(RgMolecule rgmol) {
        this.rgmol = rgmol;
    }

    protected abstract JComponent getRlabel();

    protected abstract JComponent getRange();
    protected abstract JComponent getRestH();
    protected abstract JComponent getConditional();

    public abstract boolean applyChanges();

    /**
     * Each getter must return the same component on every call. Each component is added once here
     * and once in addComponentsToGroups, and both additions must refer to the same object.
     */
    public void addComponentsToGroup(Group rowGroup) {
        rowGroup.addComponent(getRlabel())
                .addComponent(getRange())
                .addComponent(getRestH())
                .addComponent(getConditional());
    }

    public void addComponentsToGroups(Group labelGroup, Group rangeGroup, Group restHGroup, Group conditionalGroup) {
        labelGroup.addComponent(getRlabel());
        rangeGroup.addComponent(getRange());
        restHGroup.addComponent(getRestH());
        conditionalGroup.addComponent(getConditional());
    }
}
