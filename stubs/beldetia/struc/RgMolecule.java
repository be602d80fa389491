// Stand-in for the structure library's R-group molecule (not part of this project):
// it holds R-group definitions in order, each with its R-logic value and occurrence range.
package beldetia.struc;

import java.util.ArrayList;
import java.util.List;

public class RgMolecule extends MoleculeGraph {
	private static final String TERM = "\\s*(\\d+(\\s*-\\s*\\d+)?|[<>]\\s*\\d+)\\s*";
	private final List<Integer> ids = new ArrayList<Integer>();
	private final List<Integer> rlogics = new ArrayList<Integer>();
	private final List<String> ranges = new ArrayList<String>();

	public void addRgroup(int id) {
		ids.add(id);
		rlogics.add(id);
		ranges.add("");
	}

	public int getRgroupCount() {
		return ids.size();
	}

	public int getRgroupId(int i) {
		return ids.get(i);
	}

	public int findRgroupIndex(int id) {
		return ids.indexOf(id);
	}

	public int getRlogic(int i) {
		return rlogics.get(i);
	}

	public void setRlogic(int i, int rlogic) {
		rlogics.set(i, rlogic);
	}

	public String getRlogicRange(int i) {
		return ranges.get(i);
	}

	public void setRlogicRange(int i, String range) {
		ranges.set(i, range);
	}

	public String checkRlogicRange(int i, String range) {
		if (!range.isEmpty() && !range.matches(TERM + "(," + TERM + ")*")) {
			throw new IllegalArgumentException("R" + ids.get(i) + ": illegal occurrence range \"" + range + "\"");
		}
		return range.replaceAll("\\s", "");
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("RgMolecule");
		for (int i = 0; i < ids.size(); ++i) {
			sb.append(" R").append(ids.get(i)).append(" 0x").append(Integer.toHexString(rlogics.get(i)))
				.append(" \"").append(ranges.get(i)).append('"');
		}
		return sb.toString();
	}
}
