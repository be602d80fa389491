package beldetia.marvin.sketch.swing.modules;

import beldetia.marvin.sketch.swing.SketchPanel;
import beldetia.struc.RgMolecule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Base of the dialog tests: the sketcher's frame, and helpers to find components and press buttons. */
public abstract class DialogTestSupport {

    /** Held by a shown JFrame, as the sketcher has it. */
    protected final SketchPanel panel = new SketchPanel();

    /**
     * The panel must sit in a shown Frame, because the module climbs to that Frame for its owner.
     */
    @Before
    public void openSketcher() throws Exception {
        onEdt(() -> {
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
    }

    @After
    public void closeSketcher() throws Exception {
        onEdt(() -> SwingUtilities.getWindowAncestor(panel).dispose());
    }

    public static RgMolecule molecule(int rgroups) {
        RgMolecule mol = new RgMolecule();
        for (int id = 1; id <= rgroups; id++) {
            mol.addRgroup(id);
        }
        return mol;
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs r later on the event thread, where it may block in a modal dialog; the latch opens when it returns. */
    public static CountDownLatch later(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            r.run();
            done.countDown();
        });
        return done;
    }

    /** Waits for the showing dialog with that title. */
    public static JDialog showing(String title) throws Exception {
        // Polls up to 100 times, 50 ms apart, which is about five seconds.
        for (int tries = 0; tries < 100; tries++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    // Lets events already queued on the event thread finish before the dialog is
                    // used.
                    onEdt(() -> { });
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\" showing");
    }

    public static String message(JDialog dialog) {
        // Reads the first JOptionPane found below the dialog. String.valueOf also handles messages
        // that are not strings.
        return String.valueOf(find(dialog, JOptionPane.class).get(0).getMessage());
    }

    /** Presses the button with that text later on the event thread, since it may open a modal message. */
    public static void press(Container root, String text) {
        for (AbstractButton button : find(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                // Clicks via later, so a modal dialog opened by the click does not block the test
                // thread.
                later(button::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static void select(JComboBox<?> box, String item) {
        for (int i = 0; i < box.getItemCount(); i++) {
            // Compares by String.valueOf. The last match wins, and no match leaves the selection
            // unchanged.
            if (item.equals(String.valueOf(box.getItemAt(i)))) {
                box.setSelectedIndex(i);
            }
        }
    }

    public static void loseFocus(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            // Calls the listeners directly on the caller's thread, without moving real focus.
            l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
        }
    }

    /** The components of that type below root, in the order they were added. */
    public static <T> List<T> find(Container root, Class<T> type) {
        // Depth-first: each component comes before its children.
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
