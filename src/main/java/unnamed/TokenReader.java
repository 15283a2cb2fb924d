/*
 * Splits single-byte text into tokens for a tag-like syntax, reading one character at a time with
 * a one-character pushback. Each read method stops at its delimiter and pushes it back, so the
 * next call sees it. The buffer holds at most 200 characters.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class TokenReader extends StreamReader {

    private boolean pushedBack = false;
    private char current = '\n';
    private char[] buffer = new char[200];
    private int column = 0;
    private int line = 1;

    public TokenReader(final InputStream stream) {
        super(stream);
    }

    public final char nextChar() throws IOException {
        // A pushed-back character is returned again without touching line or column, so the counts
        // stay correct.
        if (this.pushedBack) {
            this.pushedBack = false;
            return this.current;
        }
        this.current = this.readCp1251Char();
        ++this.column;
        if (this.current == '\n') {
            this.column = 0;
            ++this.line;
        }
        return this.current;
    }

    public final void skipWhitespace() throws IOException {
        do {
            this.nextChar();
        } while (this.current == ' ' || this.current == '\t' || this.current == '\n' || this.current == '\r' || this.current == '=');
        this.pushedBack = true;
    }

    public final String readUntilLessThan(final char stop) throws IOException {
        int i = 0;
        do {
            this.buffer[i] = this.nextChar();
            ++i;
        } while (this.current != '<' && i < 200);
        this.pushedBack = true;
        // When the very first character is '<', nothing comes before it and null is returned.
        // After 200 characters without a '<', the last one is pushed back and left out, so at most
        // 199 are returned.
        if (i == 1) {
            return null;
        }
        return new String(this.buffer, 0, i - 1);
    }

    public final String readToken() throws IOException {
        int i = 0;
        do {
            this.buffer[i] = this.nextChar();
            ++i;
        } while (this.current != ' ' && this.current != '\t' && this.current != '\n' && this.current != '\r' && this.current != '\0' && this.current != '<' && this.current != '>' && this.current != '=' && i < 200);
        this.pushedBack = true;
        if (i == 1) {
            return null;
        }
        return new String(this.buffer, 0, i - 1);
    }

    public final String readQuoted() throws IOException {
        this.nextChar();
        // Anything other than an opening quote is pushed back and null is returned; the closing
        // quote is consumed, and an empty "" also yields null.
        if (this.current != '\"') {
            this.pushedBack = true;
            return null;
        }
        int i = 0;
        do {
            this.buffer[i] = this.nextChar();
            ++i;
        } while (this.current != '\"' && i < 200);
        if (i == 1) {
            return null;
        }
        return new String(this.buffer, 0, i - 1);
    }

    public final void unreadChar() {
        this.pushedBack = true;
    }
}
