/*
 * Turns a PrintStream into a text callback: every print and println overload converts its argument
 * to a String and passes it to the subclass's doWrite. The ByteArrayOutputStream handed to the
 * superclass only satisfies the PrintStream constructor; none of the overloads here write to it.
 */
package com.calnolio.log._internal;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class PrintRedirector extends PrintStream {

    private static final String EMPTY = "";

    protected PrintRedirector(){
        super(new ByteArrayOutputStream());
    }

    /**
     * Receives exactly one call for each print or println call on this stream.
     */
    protected abstract void doWrite(String text);

    @Override public final void print(boolean b){ doWrite(String.valueOf(b)); }

    @Override public final void print(char c){ doWrite(String.valueOf(c)); }

    @Override public final void print(int i){ doWrite(String.valueOf(i)); }

    @Override public final void print(long l){ doWrite(String.valueOf(l)); }

    @Override public final void print(float v){ doWrite(String.valueOf(v)); }

    @Override public final void print(double v){ doWrite(String.valueOf(v)); }

    @Override public final void print(char[] chars){ doWrite(new String(chars)); }

    @Override public final void print(String s){ if(s == null) s = "null"; doWrite(s); }

    @Override public final void print(Object o){ doWrite(String.valueOf(o)); }

    /**
     * println adds no line separator: println() passes an empty string and println(x) passes just
     * the text of x, so a subclass sees one call per line.
     */
    @Override public final void println() { doWrite(EMPTY); }

    @Override public final void println(boolean b){ doWrite("" + b); }

    @Override public final void println(char c) { doWrite("" + c); }

    @Override public final void println(int i){ doWrite("" + i); }

    @Override public final void println(long l){ doWrite("" + l); }

    @Override public final void println(float v){ doWrite("" + v); }

    @Override public final void println(double v){ doWrite("" + v); }

    @Override public final void println(char[] chars){ doWrite("" + new String(chars)); }

    @Override public final void println(String s){ doWrite("" + s); }

    @Override public final void println(Object o){ doWrite("" + o); }
}
