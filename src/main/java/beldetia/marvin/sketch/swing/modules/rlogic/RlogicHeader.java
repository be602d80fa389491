/*
 * Provides the table's title line as four bold HTML labels, placed in the same columns as the
 * R-group rows.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import javax.swing.JLabel;

public class RlogicHeader extends RlogicElement {
    
    private final JLabel rlabelLabel = new JLabel("<html><b>R-group</b></html>");
    private final JLabel rangeLabel = new JLabel("<html><b>Occurrence range</b></html>");
    private final JLabel restHLabel = new JLabel("<html><b>Rest H</b></html>");
    private final JLabel conditionalLabel = new JLabel("<html><b>If ... then ...</b></html>");
    
    public RlogicHeader() {
        // No molecule is passed, because the header never reads rgmol.
        super(null);
    }

    @Override
    protected JLabel getRlabel() {
        return this.rlabelLabel;
    }

    @Override
    protected JLabel getRange() {
        return this.rangeLabel;
    }

    @Override
    protected JLabel getRestH() {
        return this.restHLabel;
    }

    @Override
    protected JLabel getConditional() {
        return this.conditionalLabel;
    }

    /**
     * Headings hold no editable data, so the header never makes RlogicComponent report a change.
     */
    @Override
    public boolean applyChanges() {
        return false;
    }
}
