/*
 * A form item that draws a drop-down style box showing the text of the selected option. The
 * options are the item's children fetched with getChildren(38), and selectedIndex points into that
 * list. layout sizes the box from the widest option, wraps it to a new line when it does not fit,
 * and registers the item as interactive. paint then draws the box, its button pane, the arrow and
 * the selected text.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PopupChoice extends FormItem {

    //--------------------
    // Implementation
    //--------------------
    private String label;
    /**
     * Not range-checked when set; the getters below return null while it falls outside the
     * options.
     */
    private int selectedIndex;
    private Font font;

    //--------------------
    // Getters and setters
    //--------------------

    public String getLabel() {
        return label;
    }

    public String getSelectedString() {
        return getSelectedLabel();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns null for any index outside the options, including when there are no options at all,
     * and getSelectedLabel and getSelectedText pass that null on.
     */
    public ChoiceOption getSelectedOption() {
        Vector options = getChildren(38);

        if(selectedIndex < 0 || selectedIndex >= options.size()) {
            return null;
        }

        return (ChoiceOption)options.elementAt(selectedIndex);
    }

    public String getSelectedLabel() {
        ChoiceOption option = getSelectedOption();
        return (option == null) ? null : option.getLabel();
    }

    /**
     * Returns the option's text as built by appendText, the same text that layout measures and
     * paint draws, rather than its label.
     */
    public String getSelectedText() {
        ItemContainer option = getSelectedOption();
        if(option == null) return null;

        StringBuffer sb = new StringBuffer();
        option.appendText(sb);

        return sb.toString();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    //--------------------
    // Public API
    //--------------------

    public PopupChoice(ItemContainer container, String label) {
        super(container, 39);
        selectedIndex = 0;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

        this.label = label;
        // Being interactive makes layout register this item.
        interactive = true;
    }

    //--------------------
    // FormItem implementation
    //--------------------

    public void layout(LayoutContext layout)
    {
        // The width comes from the widest option's text. For example, options measuring 40 and 62
        // px give maxWidth 62 + 20 = 82.
        Vector options = getChildren(38);
        int size = options.size();
        int maxWidth = 0;
        
        for(int i = 0; i < size; ++i) {
            ItemContainer option = (ChoiceOption)options.elementAt(i);
            StringBuffer stringBuffer = new StringBuffer();
            option.appendText(stringBuffer);
            String optionText = stringBuffer.toString();
            int w = font.stringWidth(optionText);

            if(w > maxWidth) {
                maxWidth = w;
            }
        }

        // room for the drop-down button
        maxWidth += 20;

        setWidth(maxWidth);
        setHeight(font.getHeight() + 2);

        int x = layout.cursorX;
        // If the box would run past the right edge, it starts a new line and takes the cursor
        // position from there.
        if((x + maxWidth) > layout.getWidth()) {
            newLine(layout);
            x = layout.cursorX;
        }

        layout.items.addElement(this);
        setX(x);
        // The cursor moves past this item so the next item is placed to its right.
        layout.cursorX = x + getWidth();

        if (interactive) {
            layout.register(this);
        }
    }

    public void setHighlighted(boolean highlight) {
        highlighted = highlight;
    }

    public void paint(Graphics g) {
        int x = getX();
        int y = getY();
        // The width and height are reduced so that drawRect, which covers width+1 by height+1
        // pixels, stays inside the item.
        int width = getWidth() - 2;
        int height = getHeight() - 1;

        int buttonWidth = 15;
        int arrowSize = 4;

        // fill the item area with red
        g.setColor(0xFFFF0000);
        g.fillRect(x, y, width, height);

        if(!isVisible(g, x, y, width, height))
            return;

        // The button pane is the right-most 15 px of the box; for a width of 80 it starts at x +
        // 65, and its centre is at x + 72.
        int arrowRow = x + width - buttonWidth;
        int buttonPane_x = arrowRow;
        int buttonPane_y = y;
        int buttonPane_width = buttonWidth;
        int buttonPane_height = height;

        int buttonPane_centerX = buttonPane_x + (buttonPane_width / 2);
        int buttonPane_centerY = buttonPane_y + (buttonPane_height / 2);

        // Item background
        g.setColor(255,255,255);
        g.fillRect(x, y, width, height);

        // Item border
        g.setColor(160, 160, 160);
        g.drawRect(x, y, width, height);

        // Button Pane Border
        g.drawRect(buttonPane_x, buttonPane_y, buttonPane_width, buttonPane_height);

        // Button Pane background
        g.setColor(224, 224, 224);
        g.fillRect(buttonPane_x + 1, buttonPane_y + 1, buttonPane_width - 1, buttonPane_height - 1);

        // Draw arrow
        g.setColor(0xFF000000);
        // The arrow points down, 8 px wide and 4 px tall, around the pane's centre.
        g.fillTriangle(buttonPane_centerX - arrowSize, buttonPane_centerY - 2, buttonPane_centerX + arrowSize, buttonPane_centerY - 2, buttonPane_centerX, buttonPane_centerY + 2);

        // Draw text
        g.setColor(0xFF000000);
        String text = getSelectedText();
        
        if(text != null) {
            g.setFont(getFont());
            g.setColor(0xFF000000);
            // An anchor of 0 is treated as TOP|LEFT in MIDP, so the text starts 5 px in from the
            // left and 2 px down from the top.
            g.drawString(text, x + 5, y + 2, 0);
        }
    }


}
