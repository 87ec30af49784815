// Stand-in for an obfuscated AndroidX holder (a.b.k.o) whose nested i.a(boolean, message) is an argument check
// (Preconditions.checkArgument): a false expression throws IllegalArgumentException with the message.
package a.b.k;

public class o {

    public static class i {

        public static void a(boolean expression, Object message) {
            if (!expression) {
                throw new IllegalArgumentException(String.valueOf(message));
            }
        }
    }
}
