/*
 * Represents one entry of the "If ... then ..." choice. An entry is either an if/then pair of
 * R-group ids rendered as text, or the single shared "none" entry.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

public class RlogicConditionalOption {

    public static RlogicConditionalOption build(int ifId, int thenId) {
        // A then id of -1 means no condition. All such calls return the same shared instance,
        // whatever ifId is.
        if (thenId == -1) {
            return defaultCondition;
        } else {
            return new RlogicConditionalOption(ifId, thenId);
        }
    }

    private static final RlogicConditionalOption defaultCondition = new RlogicConditionalOption.DefaultRlogicConditionalOption();

    private final int ifId;
    private final int thenId;


    private RlogicConditionalOption(int ifId, int thenId) {
        this.ifId = ifId;
        this.thenId = thenId;
    }

    @Override
    public String toString() {
        return "If R" + formatId(ifId) + " then R" + formatId(thenId);
    }

    private String formatId(int id) {
        // Id 0 prints as a bare R, so build(3, 5) reads "If R3 then R5" while build(0, 5) reads
        // "If R then R5".
        return (id == 0) ? "" : Integer.toString(id);
    }

    public int getOtherId() {
        return thenId;
    }

    private static class DefaultRlogicConditionalOption extends RlogicConditionalOption {

        private DefaultRlogicConditionalOption() {
            super(0, -1);
        }

        @Override
        public int getOtherId() {
            return -1;
        }

        @Override
        public String toString() {
            return "none";
        }
    }
}
