/*
 * A text field that shows a faded placeholder word when its logical value equals the given empty
 * value, and returns that empty value from getText in place of the placeholder. The raw helpers
 * reach the JTextField text and colour directly, bypassing these overrides. A focus listener
 * removes the placeholder while the field has focus and restores it when the field is left empty.
 */
package beldetia.marvin.sketch.swing.modules.rlogic;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class SelfLabelingTextField extends JTextField {
    
    private static final int OPACITY = 127;
    private final String emptyValue;
    private final String placeholder;
    private Color placeholderColor = new Color(0x00, 0x00, 0x00, OPACITY);
    private Color textColor = new Color(0x00, 0x00 ,0x00);

    public SelfLabelingTextField(String text, String emptyValue, String placeholder) {
        super(text);
        this.emptyValue = emptyValue;
        this.placeholder = placeholder;
        initColors();
        // Field initializers run only after super(text) returns, so the text is set again here,
        // now that emptyValue and placeholder are assigned.
        this.setText(text);
        this.addFocusListener(new SelfLabelingListener());
    }

    private void initColors() {
        this.textColor = this.getRawForeground();
        // Same RGB as the text colour with alpha 127 of 255, so the placeholder is drawn
        // semi-transparent.
        this.placeholderColor = new Color(textColor.getRed(), textColor.getGreen(), textColor.getBlue(), OPACITY);
    }

    private String getRawText() {
        return super.getText();
    }

    private void setRawText(String text) {
        super.setText(text);
    }

    private Color getRawForeground() {
        return super.getForeground();
    }

    private void setRawForeground(Color c) {
        super.setForeground(c);
    }

    @Override
    public void setForeground(Color c) {
        this.setRawForeground(c);
        initColors();

        // Both colours are rederived from the new one, and the placeholder stays faded if it is
        // showing.
        if (this.getDocument() != null) {
            if (this.getRawText().equals(this.placeholder)) {
                this.setRawForeground(this.placeholderColor);
            } else {
                this.setRawForeground(this.textColor);
            }
        }
    }

    @Override
    public String getText() {
        // Raw text that equals the placeholder word, even if typed by the user, is reported as
        // emptyValue.
        return this.getRawText().equals(this.placeholder)
                ? this.emptyValue
                : this.getRawText();
    }

    @Override
    public void setText(String text) {
        if (text.equals(this.emptyValue) || text.equals(this.placeholder)) {
            this.setRawText(this.placeholder);
            this.setRawForeground(this.placeholderColor);
        } else {
            this.setRawText(text);
            this.setRawForeground(this.textColor);
        }
    }

    private class SelfLabelingListener implements FocusListener {

        @Override
        public void focusGained(FocusEvent fe) {
            if (getRawText().equals(placeholder)) {
                // On focus the placeholder is replaced by the empty value, so typing starts in an
                // empty field.
                setRawText(emptyValue);
            }
            setRawForeground(textColor);
        }

        @Override
        public void focusLost(FocusEvent fe) {
            // Leaving the field holding the empty value or the placeholder word restores the faded
            // placeholder.
            if (getRawText().equals(emptyValue) || getRawText().equals(placeholder)) {
                setRawText(placeholder);
                setRawForeground(placeholderColor);
            } else {
                setRawForeground(textColor);
            }
        }
    }
}
