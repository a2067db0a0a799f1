/*
 * One styled run of text in a terminal row: the column it starts at, its colours, its attribute
 * bits (bold, dim, italic, underline, invisible, strike, wide) and its text.
 */
package terminal;

public final class TerminalCell {
    public final int column;
    public final int foregroundColor;
    public final int backgroundColor;
    public final int attributes;
    public final String text;

    public TerminalCell(int column, int foregroundColor, int backgroundColor, int attributes, String text) {
        this.column = column;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.attributes = attributes;
        this.text = text;
    }
}
