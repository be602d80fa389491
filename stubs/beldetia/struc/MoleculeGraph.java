// Stand-in for the structure library's molecule (not part of this project).
package beldetia.struc;

public class MoleculeGraph {
}
