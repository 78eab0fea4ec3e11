package android.support.v4.content;

/** Stand-in for the support library's ContextCompat under its short name: the same calls. */
public class a_2 extends ContextCompat {
}
