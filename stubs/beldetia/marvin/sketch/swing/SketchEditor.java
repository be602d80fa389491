// Stand-in for the sketcher's editor (not part of this project): it prints what it is told.
package beldetia.marvin.sketch.swing;

public class SketchEditor {
	public void edit(int what, Object mol) {
		System.out.println("edit " + what + ": " + mol);
	}

	public void historize(boolean b) {
		System.out.println("historize " + b);
	}
}
