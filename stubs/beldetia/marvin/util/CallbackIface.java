// Stand-in for the sketcher's module interface (not part of this project).
package beldetia.marvin.util;

public interface CallbackIface {
	Object callback(String methodName, Object value);
}
