/*
 * Declares four string operations: key lookup, matching, resolving and formatting with arguments.
 */
package unnamed;

public interface StringResolver {
    boolean contains(String key);

    boolean matches(String str);

    String resolve(String str);

    String format(String formatStr, Object... args);
}
